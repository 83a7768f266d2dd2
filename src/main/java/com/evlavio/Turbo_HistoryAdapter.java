/*
 * Binds a list of Turbo_HistoryInfo records to list rows, showing each record's name, update time,
 * thumbnail and formatted size. Each row shows either a drop-down menu (delete and share) or a
 * checkbox, depending on the select mode fixed at construction. Row views are inflated once and
 * reused through a ViewHolder, and listeners are attached only at inflation. Those listeners find
 * the current record through the tag set on the menu or checkbox at the end of every getView call.
 * Deleting removes the database row first and only then the file and list entry, while checkbox
 * toggles update the static selectedFile map and ask the host activity to refresh its OK button.
 */
package com.evlavio;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalmerel.R;
import com.evlavio.db.TurboHistoryDBHelper;
import com.evlavio.widget.HistoryItemDropDownButton;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Turbo_HistoryAdapter extends BaseAdapter
{
    /**
     * Caches the child views of one inflated row so a recycled row skips repeated findViewById
     * lookups; it is stored as the row view's tag.
     */
    class ViewHolder
    {
        ImageView icon;
        TextView textview_name;
        HistoryItemDropDownButton menu;
        TextView textview_updatedt;//更新时间
        TextView textview_size;//文件大小
        CheckBox checkBox;
    }

    private List<Turbo_HistoryInfo> list = null;
    private Context context;
    /**
     * Always shows two decimals, so 1536 bytes reads 1.50KB.
     */
    private DecimalFormat df = new DecimalFormat("#0.00");
    /**
     * When true, rows show the checkbox and hide the menu; when false, the reverse. It is set only
     * in the constructor.
     */
    private boolean isSelect = false;
    /**
     * Fallback thumbnail, decoded once per adapter and shared by every row whose record has no
     * bitmap of its own.
     */
    private Bitmap default_Img = null;
    /**
     * Static, so the checked id-to-path entries are shared by every adapter instance and outlive
     * any one of them; nothing in this adapter clears it.
     */
    public static Map<Integer, String> selectedFile = new HashMap<Integer, String>();
    
    private TurboHistoryDBHelper dbHelper;

    public Turbo_HistoryAdapter(Context mcontext, List<Turbo_HistoryInfo> mlist, boolean m_isSelect, TurboHistoryDBHelper db)
    {
        list = mlist;
        context = mcontext;
        isSelect = m_isSelect;
        dbHelper = db;
        default_Img = BitmapFactory.decodeResource(context.getResources(),R.drawable.tb_img_default);
    }

    @Override
    public int getCount()
    {
        // A null list counts as empty and yields zero rows.
        return list != null && list.size() > 0 ? list.size() : 0;
    }

    /**
     * Rows are not exposed through getItem or getItemId; listeners reach their record through view
     * tags instead.
     */
    @Override
    public Object getItem(int arg0)
    {
        return null;
    }

    @Override
    public long getItemId(int arg0)
    {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup arg2)
    {
        ViewHolder holder = null;

        // Only a freshly inflated view gets listeners, and a recycled view keeps the ones attached
        // here, so they must not capture a position or record directly.
        if (view == null)
        {
            view = LayoutInflater.from(context).inflate(R.layout.turbo_historyitem,null);
            holder = new ViewHolder();
            holder.icon = (ImageView) view.findViewById(R.id.tb_histroryitem_ico);
            holder.textview_name = (TextView) view.findViewById(R.id.tb_historyitem_name);
            holder.textview_updatedt = (TextView) view.findViewById(R.id.tb_historyitem_dt);
            holder.textview_size = (TextView) view.findViewById(R.id.tb_historyitem_size);
            holder.menu = (HistoryItemDropDownButton) view.findViewById(R.id.tb_historyitem_menu);
            
            // Captured so the nested listeners can read the menu's current tag, which getView
            // updates on every bind.
            final HistoryItemDropDownButton dropdownBtn = holder.menu; 
            holder.menu.setResIdAndViewCreatedListener(R.layout.turbo_historyitem_menu,new HistoryItemDropDownButton.ViewCreatedListener(){

                @Override
                public void onViewCreated(View v)
                {
                    // Delete removes the database row, and only if that reports success does it
                    // delete the file (transport type 2 only), drop the record from the list and
                    // refresh. The menu is dismissed in every case.
                    v.findViewById(R.id.historymenu_delete).setOnClickListener(new View.OnClickListener(){

                        @Override
                        public void onClick(View v)
                        {
                            Turbo_HistoryInfo info = (Turbo_HistoryInfo)dropdownBtn.getTag();
                            if(info!=null && dbHelper != null)
                            {
                                try
                                {
                                   if(dbHelper.deleteByID(info.getId()))
                                   {
                                       // Exceptions and Errors while deleting the file are
                                       // ignored, so the list still drops a record whose database
                                       // row is already gone.
                                       try
                                       {
                                           if(info.getTransporttype()==2)
                                           {
                                               String fpath=info.getFilepath();
                                               File f=new File(fpath);
                                               if(f.exists())
                                                   f.delete();
                                           }
                                       }catch (Exception | Error e)
                                       { }
                                       list.remove(info);
                                       notifyDataSetChanged();
                                   }
                                }catch(Exception e)
                                {
                                  e.printStackTrace();
                                }
                            }
                            dropdownBtn.dismiss();
                            
                            
                        }
                    });
                    
                    View sharebutton =  v.findViewById(R.id.historymenu_share);
                    sharebutton.setOnClickListener(new View.OnClickListener(){

                        @Override
                        public void onClick(View v)
                        {
                            Turbo_HistoryInfo info = (Turbo_HistoryInfo)dropdownBtn.getTag();
                            // Type 8 records are not shared; clicking share on one just closes the
                            // menu.
                            if(info!=null && 8!=info.getFileType())
                            {
                                Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                                // Type 1 is sent as plain text. Otherwise an existing regular file
                                // is attached as an image stream, and a missing path or a non-file
                                // falls back to plain text with no attachment.
                                if(1==info.getFileType()) {
                                    intent.setType("text/plain");
                                } else {
                                    File f =new File(info.getFilepath());
                                    if(f!=null && f.exists() && f.isFile()) {
                                        intent.setType("image/*");
                                        Uri u=Uri.fromFile(f);
                                        intent.putExtra(Intent.EXTRA_STREAM, u);
                                    } else {
                                        intent.setType("text/plain");
                                    }
                                }
                                intent.putExtra(Intent.EXTRA_SUBJECT,  "Genie");
                                intent.putExtra(Intent.EXTRA_TEXT, "Share");
                                // Needed because context may not be an Activity, and starting an
                                // activity from a non-Activity context requires a new task.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(Intent.createChooser(intent, "Genie")); 
                            }
                            dropdownBtn.dismiss();
                        }
                    });
                    
                    // Share-button visibility is decided from the tag present when this callback
                    // runs, and the button is hidden for type 8.
                    Turbo_HistoryInfo info = (Turbo_HistoryInfo)dropdownBtn.getTag();
                    if(info!=null && 8==info.getFileType())
                    {
                        v.findViewById(R.id.historymenu_share).setVisibility(View.GONE);//gone share button!
                        
                    }
                    else
                    {
                        v.findViewById(R.id.historymenu_share).setVisibility(View.VISIBLE);
                    }
                }
                
            });
            
            holder.checkBox = (CheckBox) view.findViewById(R.id.tb_historyitem_check);
            holder.checkBox.setOnClickListener(new View.OnClickListener()
            {

                @Override
                public void onClick(View v)
                {
                    // The tag is the record bound by the last getView, or null for an out-of-range
                    // row, in which case the click does nothing.
                    Turbo_HistoryInfo info = (Turbo_HistoryInfo) v.getTag();
                    if (info != null)
                    {
                        // Toggles the record's own checked flag, which getView reads back so the
                        // state survives view recycling. The map is then kept in step, adding the
                        // entry on check and removing it on uncheck.
                        info.setChecked(info.isChecked() ? false : true);
                        
                        if(info.isChecked())
                        {
                            if (!selectedFile.containsKey(info.getId()))
                            {
                                selectedFile.put(info.getId(), info.getFilepath());
                            }
                        }
                        else
                        {
                            if (selectedFile.containsKey(info.getId()))
                            {
                                selectedFile.remove(info.getId());
                            }
                        }

                        // Only a Turbo_HistoryFileActivity host is told to refresh its OK button.
                        if (context != null && context instanceof Turbo_HistoryFileActivity)
                        {
                            ((Turbo_HistoryFileActivity) context).reflashOkButton();
                        }
                    }
                }
            });
            view.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) view.getTag();
        }
        
        Turbo_HistoryInfo info = null;
        // Leaves info null for a position beyond the list, which skips binding and sets null tags
        // below.
        if(list!=null&&list.size()>position)
            info = list.get(position);
        
        if (holder != null && info != null)
        {
            // An exception during binding stops the remaining steps for this row without failing
            // getView, and the tags below are still set.
            try
            {
                holder.textview_name.setText(info.getFilename());
                
                // With no update time, the date field is left unchanged.
                if(info.getUpdatedatetime()!=null)
                    holder.textview_updatedt.setText((new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")).format(info.getUpdatedatetime()));

                if(holder.icon!=null)
                {
                    if(info.getThumbBitmap()!=null)
                    {
                        // Type 1 thumbnails are scaled to fit the view. Others are only shrunk
                        // when larger than the view and never enlarged.
                        if(1==info.getFileType())
                        {
                            holder.icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        }
                        else
                        {
                            holder.icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                        }
                        holder.icon.setImageBitmap(info.getThumbBitmap());
                    }
                    else
                    {
                        holder.icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                        holder.icon.setImageBitmap(default_Img);
                    }
                }
                
                // Type 8 records get no size text. Otherwise the largest unit with a value of at
                // least 1 is used: 500 gives 500B, 1536 gives 1.50KB, 3145728 gives 3.00MB, and
                // anything from 1024^3 bytes up is shown in G.
                if(info.getFileType()!=8)
                {
                    //文件大小:
                    long size=info.getFilesize();
                    if (size< 1024)
                    {
                        holder.textview_size.setText(size+"B");
                    }
                    else if(size >= 1024 && size < 1024 * 1024)
                    {
                        holder.textview_size.setText(df.format(size / 1024.0)+"KB");
                    }
                    else if(size>=1024*1024 && size< 1024 * 1024 *1024)
                    {
                        holder.textview_size.setText(df.format(size/(1024.0*1024.0))+"MB");
                    }
                    else
                    {
                        holder.textview_size.setText(df.format(size/(1024.0*1024.0*1024.0))+"G");
                    }
                }
                // Restores the checkbox from the record, since a recycled checkbox still shows the
                // previous row's state.
                if(holder.checkBox!=null)
                holder.checkBox.setChecked(info.isChecked());
                
                if(isSelect)
                {
                    // INVISIBLE rather than GONE keeps the hidden control's space, so the row
                    // layout is the same in both modes.
                    if (holder.menu != null)
                        holder.menu.setVisibility(View.INVISIBLE);
                    if (holder.checkBox != null)
                        holder.checkBox.setVisibility(View.VISIBLE);
                }
                else
                {
                    if (holder.menu != null)
                        holder.menu.setVisibility(View.VISIBLE);
                    if (holder.checkBox != null)
                        holder.checkBox.setVisibility(View.INVISIBLE);
                }
            }
            catch (Exception e) { }
        }
        
        // Tags are set on every bind, even to null, so listeners attached at inflation act on the
        // record now shown rather than the one the view first displayed.
        if(holder.menu!=null)
            holder.menu.setTag(info);
        
        if (holder.checkBox != null)
            holder.checkBox.setTag(info);
        
        return view;
    }
    
    /**
     * Builds a dialog that closes on an outside touch and replaces its window content with the
     * delete-history layout.
     */
    private void showConfirmDeleteDialog(Turbo_HistoryInfo info) {
        
        AlertDialog.Builder b =  new AlertDialog.Builder(context);
        
        final AlertDialog dialog = b.create();
        dialog.setCanceledOnTouchOutside(true);
        // show() must come before setContentView, because the dialog installs its own content when
        // first shown, which would otherwise replace this layout.
        dialog.show();
        Window w = dialog.getWindow();
        w.setContentView(R.layout.tb_deletehistory_alertview);
        
        
    }
}
