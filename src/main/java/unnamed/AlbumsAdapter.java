/*
 * Binds a list of album entries to rows of an AdapterView. Each row is inflated once, and its
 * child views are cached in a holder stored as the row's tag, so recycled rows skip the view
 * lookups. The list passed to the constructor is kept by reference and read on every getCount and
 * getView call, and a null list gives zero rows.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalmerel.genie.turbo.ui.TurboTransferAlbumsListActivity;

import java.util.List;

/**
 * 相册列表adapter
 */
public class AlbumsAdapter extends BaseAdapter {

    private Context context = null;
    private List<TurboTransferAlbumsListActivity.AlbumInfo> albums;

    @Override
    public int getCount() {
        // A null album list is treated as an empty adapter rather than an error.
        return albums == null ? 0 : albums.size();
    }

    @Override
    public Object getItem(int position) {
        // No position returns an item, so album entries are only read inside getView.
        return null;
    }

    public AlbumsAdapter(Context context, List<TurboTransferAlbumsListActivity.AlbumInfo> a) {
        super();
        this.context = context;
        albums = a;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = convertView;
        // The holder comes from one of two places: a new one for a freshly inflated row, or the
        // one read back from the tag of a recycled row.
        AlbumHolder holder = null;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.turbo_album_item_view, null);
            holder = new AlbumHolder();
            holder.icon = (ImageView) view.findViewById(R.id.albums_ico);
            holder.thumbnail = (ImageView) view.findViewById(R.id.albums_thumbico);
            holder.nameView = (TextView) view.findViewById(R.id.albums_name);
            holder.countView = (TextView) view.findViewById(R.id.albums_picnum);
            view.setTag(holder);
        } else {
            holder = (AlbumHolder) view.getTag();
        }

        // The size check skips binding for positions past the end of the list and returns the row
        // unchanged.
        if (holder != null && albums != null && albums.size() > position) {

            TurboTransferAlbumsListActivity.AlbumInfo ai = albums.get(position);
            if (ai != null) {
                if (holder.nameView != null) {
                    holder.nameView.setText(ai.name);
                    // The folder path goes onto the thumbnail view's tag, but only when the name
                    // view was found.
                    holder.thumbnail.setTag(ai.folderPath);
                }
                if (holder.countView != null) {
                    holder.countView.setText("(" + ai.imageCount + ")");
                }

                // set thumbnail
                if (ai.thumbnail != null) {
                    // Only albums that carry a bitmap change the thumbnail image.
                    holder.thumbnail.setImageBitmap(ai.thumbnail);
                }
            }
        }
        return view;
    }

    /**
     * Per-row cache of the child views found at inflation time, kept in the row view's tag.
     */
    public class AlbumHolder {
        public ImageView icon;
        public ImageView thumbnail;
        public TextView nameView;
        public TextView countView;
    }
}
