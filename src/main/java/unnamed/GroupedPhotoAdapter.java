/*
 * Turns a list of items into photo cells and group headers for a grouped photo list. getView
 * reuses cells through a PhotoHolder tag. For TBPhotoInfo items it shows the item's bitmap, or a
 * placeholder decoded once at construction, and adds a check mark and overlay only to selected
 * items. getSectionKey and getHeaderView serve the GroupedAdapter side. For photos both are built
 * from the month of addDate, so a key and its header text describe the same month; for text items
 * both use the first character. Every item lookup goes through getItem, which never throws on a
 * bad index.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalmerel.genie.turbo.pojo.TBPhotoInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class GroupedPhotoAdapter<T> extends BaseAdapter implements GroupedAdapter
{
    protected static final String TAG = GroupedPhotoAdapter.class.getSimpleName();

    private List<T> items;
    private LayoutInflater inflater;
    /**
     * Used only for header views; photo cells inflate their own fixed layout in getView.
     */
    private int itemLayoutRes;
    private int columnCount;
    /**
     * Shared by every cell whose TBPhotoInfo has no bitmap of its own.
     */
    private Bitmap placeholderBitmap;

    public class HeaderHolder
    {
        public TextView titleView;

        protected HeaderHolder()
        {
        }
    }

    public class PhotoHolder
    {
        public ImageView    imageView;
        public AppCompatCheckBox checkBox;
        public FrameLayout  selectedBackground;
    }

    public GroupedPhotoAdapter(Context context, List<T> items, int layoutResourceId, int columnCount)
    {
        initialize(context, items, layoutResourceId, columnCount);
    }

    /**
     * Returning false makes the list view ask isEnabled for each position instead of treating
     * every row as enabled.
     */
    @Override
    public boolean areAllItemsEnabled()
    {
        return false;
    }

    ////////////////////////////////////////    Adapter implementation

    @Override
    public int getCount()
    {
        return items.size();
    }

    @Override
    public T getItem(int position)
    {
        // An index at or past the size skips the lookup, and a negative index throws inside get
        // and is caught. Both cases end in a fresh empty TBPhotoInfo, returned through an
        // unchecked cast to T.
        try
        {
            if(items.size() > position)
                return items.get(position);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // Out of range: fall back to an empty photo entry
        return (T)new TBPhotoInfo();
    }

    @Override
    public long getItemId(int position)
    {
        // Ids are plain positions, so an item's id changes when items before it are added or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        try
        {
            PhotoHolder holder = null;
            ImageView imageView = null;
            AppCompatCheckBox checkBox = null;
            if (convertView != null)
            {
                // A recycled view already carries the PhotoHolder that was set as its tag when it
                // was first inflated.
                holder = (PhotoHolder) convertView.getTag();
            } else
            {
                // Inflation uses the fixed photo cell layout, not itemLayoutRes, with no parent.
                // The holder caches the three child views so later binds skip findViewById.
                convertView = inflater.inflate(R.layout.turbo_photo_item_view, null);
                holder = new PhotoHolder();

                holder.imageView = (ImageView) convertView.findViewById(R.id.tb_photoitem_img);
                holder.checkBox = (AppCompatCheckBox) convertView.findViewById(R.id.tb_photoitem_sign);
                holder.selectedBackground = (FrameLayout) convertView.findViewById(R.id.tb_photoitem_selectedbg);
                convertView.setTag(holder);
            }

            // For a position outside the list the view is returned unbound, still showing whatever
            // it held before.
            if (convertView != null && items != null && items.size() > position)
            {
                imageView = holder.imageView;
                checkBox = holder.checkBox;

                T item = getItem(position);
                if(item != null)
                {
                    if(item instanceof TBPhotoInfo)
                    {
                        TBPhotoInfo photoInfo = (TBPhotoInfo)item;
                        if (imageView != null)
                        {
                            if (photoInfo.bitmap != null)
                            {
                                imageView.setImageBitmap(photoInfo.bitmap);
                            } else
                            {
                                imageView.setImageBitmap(this.placeholderBitmap);
                            }
                        }

                        if (checkBox != null)
                        {
                            // Every branch resets the checkbox visibility, the checked flag and
                            // the overlay, because cells are reused; without this a reused cell
                            // would keep the previous item's selection look. parseColor reads the
                            // leading 90 as alpha, so the overlay is a translucent white.
                            if (photoInfo.isSelected)
                            {
                                checkBox.setVisibility(View.VISIBLE);
                                checkBox.setChecked(true);
                                holder.selectedBackground.setBackgroundColor(Color.parseColor("#90ffffff"));
                            } else
                            {
                                checkBox.setVisibility(View.GONE);
                                checkBox.setChecked(false);
                                holder.selectedBackground.setBackgroundDrawable(null);
                            }

                        }
                    }
                }
            }

        }
        catch (Error error)
        {

        }
        catch (Exception exc)
        {

        }

        // Any Error or Exception during binding is caught, and the view is still returned as far
        // as binding got.
        return convertView;
    }


    ////////////////////////////////////////    Helpers

    private void initialize(Context context, List<T> items, int layoutResourceId, int columnCount)
    {
        // The list is kept by reference, so getCount and getView see changes made through the
        // caller's list.
        this.items = items;
        this.itemLayoutRes = layoutResourceId;
        this.columnCount = columnCount;
        inflater = LayoutInflater.from(context);
        placeholderBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.turbo_photo);
    }

    @Override
    public long getSectionKey(int position)
    {


        // A text item is keyed by the code of its first character. A null item gives 0, and any
        // other object is keyed by the first character of toString.
        T object = getItem(position);
        if (object instanceof CharSequence)
        {
            CharSequence cs = (CharSequence) object;
            return cs.subSequence(0, 1).charAt(0);
        }

        if(object instanceof TBPhotoInfo)
        {
            // Date.getYear (years since 1900) and the zero-based getMonth are joined as decimal
            // text and parsed. For example, March 2015 gives 115 and 2, then "1152", then key
            // 1152. Any failure leaves the key at 0.
            long sectionKey = 0;
            try
            {
                TBPhotoInfo photoInfo = (TBPhotoInfo)object;
                Date date = new Date(photoInfo.addDate);
                CharSequence cs = date.getYear() + "" + date.getMonth();
                sectionKey = Long.parseLong(cs + "");
            }
            catch (Exception exc)
            {
                //empty
            }
            return sectionKey;
        }

        if (object == null)
        {
            return 0;
        }
        else
        {
            CharSequence cs = object.toString();
            return cs.subSequence(0, 1).charAt(0);
        }
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent)
    {

        HeaderHolder holder;

        if (convertView == null)
        {
            // Headers use the constructor's layout, inflated against parent only for layout
            // params. The layout must contain a TextView with id android.R.id.text1.
            convertView = inflater.inflate(itemLayoutRes, parent, false);
            holder = new HeaderHolder();
            holder.titleView = (TextView) convertView.findViewById(android.R.id.text1);
            convertView.setTag(holder);
        } else
        {
            holder = (HeaderHolder) convertView.getTag();
        }

        T object = getItem(position);
        CharSequence text = "";
        if (object instanceof CharSequence)
        {
            text = (CharSequence) object;
            holder.titleView.setText(text.subSequence(0, 1));
        }

        // A photo header shows addDate as "yyyy-MM", so March 2015 gives "2015-03", the same month
        // getSectionKey groups by. If formatting throws, the text stays empty.
        if(object instanceof TBPhotoInfo)
        {
            try
            {
                TBPhotoInfo photoInfo = (TBPhotoInfo)object;
                Date date = new Date(photoInfo.addDate);
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
                text = sdf.format(date);
            }
            catch (Exception e)
            {

            }
            holder.titleView.setText(text);
        }
        else
        {
            // Every non-photo item, including a CharSequence already handled above, ends up
            // showing only the first character of toString.
            text = object.toString();
            holder.titleView.setText(text.subSequence(0, 1));
        }

        return convertView;
    }
}
