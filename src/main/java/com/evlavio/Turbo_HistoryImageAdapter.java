/*
 * Supplies gallery pages for the history image viewer. Each getView builds a new MyImageView
 * showing the record's bitmap under matrix scaling, or a default picture centered inside. For the
 * position set through setSelected, it also writes the record's name, formatted size and loading
 * state into the text views and progress bar of the Turbo_HistoryImageView host. No convertView is
 * reused, so each call yields a fresh view tagged with its record.
 */
package com.evlavio;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalmerel.R;
import com.evlavio.widget.MyImageView;

import java.text.DecimalFormat;
import java.util.List;

public class Turbo_HistoryImageAdapter extends BaseAdapter
{
    public Turbo_HistoryImageAdapter(Context m_context, List<Turbo_HistoryImageInfo> mlist)
    {
        list = mlist;
        context = m_context;
        // Decoded once and shown for every record whose bitmap is not yet set.
        file_image = BitmapFactory.decodeResource(context.getResources(), R.drawable.tb_img_default);
    }

    private List<Turbo_HistoryImageInfo> list;
    private Bitmap file_image;
    private Context context;
    /**
     * Drops trailing zeros, so 1536 bytes reads 1.5KB and 2097152 bytes reads 2MB.
     */
    private DecimalFormat df = new DecimalFormat("#.##");
    /**
     * -1 matches no position, so no page updates the host's labels until setSelected is called.
     */
    private int selectedIndex = -1;
    
    
    @Override
    public int getCount()
    {
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int arg0)
    {
        return list != null ? list.get(arg0) : null;
    }

    @Override
    public long getItemId(int arg0)
    {
        return 0;
    }
    
    public void setSelected(int index)
    {
        selectedIndex = index;
    }
    
    public int getSelectedIndex()
    {
        return selectedIndex;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // A new view is made on every call and convertView is ignored, so nothing from a previous
        // position carries over.
        final MyImageView imageView = new MyImageView(context);
        if(list!=null && position < list.size())
        {
            Turbo_HistoryImageInfo info = list.get(position);
            if(info!=null)
            {
                if(imageView != null)
                {
                    if (info.bitmap != null)
                    {
                        imageView.setImageBitmap(info.bitmap);
                        // The bitmap's width and height go to MyImageView along with the MATRIX
                        // scale type, so the view's own matrix, not a preset scale type, decides
                        // how the image is drawn.
                        imageView.setOriginalSize(info.bitmap.getWidth(), info.bitmap.getHeight());
                        imageView.setScaleType(ImageView.ScaleType.MATRIX);
                    }
                    else
                    {
                        imageView.setImageBitmap(file_image);
                        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    }
                    
                    // Fills the gallery cell in both directions.
                    imageView.setLayoutParams(new Gallery.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                    imageView.setTag(info);
                }
                if (context != null)
                {
                    // Only the selected position touches the host's shared labels, so binding
                    // neighbouring pages does not overwrite them.
                    if (position == selectedIndex)
                    {
                        long size = info.size;
                        String sizeStr = "";
                        if (size < 1024)
                        {
                            sizeStr = size + "B";
                        }
                        else if (size >= 1024 && size < 1024 * 1024)
                        {
                            sizeStr = df.format(size / 1024.0) + "KB";
                        }
                        else if (size >= 1024 * 1024 && size < 1024 * 1024 * 1024)
                        {
                            sizeStr = df.format(size / (1024.0 * 1024.0)) + "MB";
                        }
                        else
                        {
                            sizeStr = df.format(size / (1024.0 * 1024.0 * 1024.0)) + "G";
                        }

                        // context must be a Turbo_HistoryImageView here; any other host fails this
                        // cast.
                        TextView nameView = ((Turbo_HistoryImageView) context).imageNameView;
                        TextView sizeView = ((Turbo_HistoryImageView) context).imageSizeView;
                        ProgressBar progressBar = ((Turbo_HistoryImageView) context).imageBar;
                        
                        // Name and size share one label, e.g. photo.jpg(1.5KB), so the separate
                        // size label is blanked.
                        if (nameView != null)
                            nameView.setText(info.name + "(" + sizeStr + ")");

                        if (sizeView != null)
                            sizeView.setText("");

                        // Shows the spinner while this record is still loading and hides it
                        // otherwise.
                        if (progressBar != null)
                        {
                            if (info.isLoading)
                                progressBar.setVisibility(View.VISIBLE);
                            else
                                progressBar.setVisibility(View.GONE);
                        }
                    }
                }
                else
                {
                    TextView nameView = ((Turbo_HistoryImageView) context).imageNameView;
                    TextView sizeView = ((Turbo_HistoryImageView) context).imageSizeView;
                    ProgressBar progressBar = ((Turbo_HistoryImageView) context).imageBar;
                    if (nameView != null)
                        nameView.setText("");
                    if (sizeView != null)
                        sizeView.setText("");
                    if (info.isLoading)
                        progressBar.setVisibility(View.VISIBLE);
                    else
                        progressBar.setVisibility(View.GONE);
                }
            }
        }
        
        return imageView;
    }
}
