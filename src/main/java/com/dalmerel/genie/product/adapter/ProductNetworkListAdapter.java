/*
 * Binds ProductNetworkItem records to rows with an icon, name, serial, current-product label, a
 * register button or registered label, and a not-mine link. The register button passes the trimmed
 * serial, row view and position to ProductListViewActivity.registerProductInNetwork, so the
 * adapter's context must be that activity. The not-mine link runs setNotMineRouter, which appends
 * the serial to a string in shared preferences and to the activity's static NotMineSerialList,
 * then slides the row out and drops the item from datalist. The list is held by reference, so that
 * removal also changes the caller's list.
 */
package com.dalmerel.genie.product.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatButton;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalmerel.genie.common.routermodel.RouterIconDefines;
import com.dalmerel.genie.product.R;
import com.dalmerel.genie.product.pojo.ProductNetworkItem;
import com.dalmerel.genie.product.ui.ProductListViewActivity;

import java.util.List;

/**
 * @des <p>My Network List适配器</p>
 */
public class ProductNetworkListAdapter extends BaseAdapter
{
    private Context context;
    private List<ProductNetworkItem> datalist;
    /**
     * Loaded once in the constructor and applied as the tint of each newly inflated register
     * button.
     */
    private ColorStateList colorStateList_blue;


    public ProductNetworkListAdapter(Context context, List<ProductNetworkItem> datalist)
    {
        this.context = context;
        this.datalist = datalist;
        colorStateList_blue = ContextCompat.getColorStateList(context,  R.color.commongenie_button_colorbg_blue_selector);
    }


    @Override
    public int getCount()
    {
        return null != datalist ? datalist.size() : 0;
    }

    @Override
    public Object getItem(int position)
    {
        return null;
    }

    @Override
    public long getItemId(int position)
    {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup)
    {
        ViewHolder viewHolder = null;

        try
        {


            if (null == view)
            {
                view = LayoutInflater.from(context).inflate(R.layout.product_networkproduct_item, null);

                viewHolder = new ViewHolder();

                viewHolder.img_DeviceIco = (ImageView) view.findViewById(R.id.pr_networkproduct_item_ico);
                viewHolder.txt_DeviceName = (TextView) view.findViewById(R.id.pr_networkproduct_item_name);
                viewHolder.txt_DeviceSerialNum = (TextView) view.findViewById(R.id.pr_networkproduct_item_serial);
                viewHolder.btn_Register = (AppCompatButton) view.findViewById(R.id.pr_networkproduct_item_register);

                // The tint and underline are set only when the row is inflated. They stay on the
                // view when it is reused, so binding does not repeat them.
                viewHolder.btn_Register.setSupportBackgroundTintList(colorStateList_blue);

                viewHolder.txt_NotMine = (TextView) view.findViewById(R.id.pr_networkproduct_item_notmine);
                viewHolder.txt_NotMine.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

                viewHolder.txt_isCurrentProduct = (TextView) view.findViewById(R.id.pr_networkproduct_item_iscurrent);

                viewHolder.txt_isRegistered = (TextView) view.findViewById(R.id.pr_networkproduct_item_isregistered);

                view.setTag(viewHolder);
            } else
            {
                viewHolder = (ViewHolder) view.getTag();
            }

            // Positions at or past the list size leave the reused row unchanged.
            if (null != datalist && position < datalist.size())
            {
                ProductNetworkItem productItem = datalist.get(position);
                viewHolder.txt_DeviceName.setText(productItem.getProductName());
                viewHolder.txt_DeviceSerialNum.setText(productItem.getSerialNumber());

                int typeico = productItem.getProductTypeIco();
                // -1 means no type icon, so the product name is looked up in RouterIconDefines;
                // only a positive result replaces the image.
                if (typeico != -1)
                {
                    viewHolder.img_DeviceIco.setImageResource(typeico);
                }else
                {
                    int routericon= RouterIconDefines.getRouterIcon(productItem.getProductName());
                    if(routericon>0)
                    {
                        viewHolder.img_DeviceIco.setImageResource(routericon);
                    }
                }

                if (productItem.isCurrentProduct())
                {
                    // Shown only for the current product. Other rows hide it with GONE so it takes
                    // no space.
                    viewHolder.txt_isCurrentProduct.setText("(" + context.getResources().getString(R.string.product_currentproduct) + ")");
                    viewHolder.txt_isCurrentProduct.setVisibility(View.VISIBLE);
                } else
                {
                    viewHolder.txt_isCurrentProduct.setVisibility(View.GONE);
                }

                // Captured as final so both click handlers and the later animation act on this
                // row's view. The listeners are replaced on every bind, so a reused view always
                // holds handlers for its current item and position.
                final View itemView = view;
                // The item is carried in the button's tag and read back on click, so the handler
                // sees the item bound most recently.
                viewHolder.btn_Register.setTag(productItem);
                viewHolder.btn_Register.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        ProductNetworkItem itemview = (ProductNetworkItem) v.getTag();
                        // Requires a non-blank serial. The cast below throws ClassCastException if
                        // the context is not a ProductListViewActivity, and it runs at click time,
                        // outside getView's try block.
                        if (itemview != null && itemview.getSerialNumber() != null && !"".equals(itemview.getSerialNumber().trim()))
                        {
                            //注册产品
                            ((ProductListViewActivity) context).registerProductInNetwork(itemview.getSerialNumber().trim(), itemView, position);
                        }

                    }
                });


                // A registered item shows the label and hides the button, and an unregistered one
                // the reverse, so exactly one of the two is visible.
                if (productItem.isRegistered())
                {
                    viewHolder.txt_isRegistered.setVisibility(View.VISIBLE);
                    viewHolder.btn_Register.setVisibility(View.GONE);
                } else
                {
                    viewHolder.txt_isRegistered.setVisibility(View.GONE);
                    viewHolder.btn_Register.setVisibility(View.VISIBLE);
                }


                viewHolder.txt_NotMine.setTag(productItem);
                viewHolder.txt_NotMine.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        ProductNetworkItem itemview = (ProductNetworkItem) v.getTag();
                        // Same non-blank serial check as the register button, applied before the
                        // row is marked as not mine.
                        if (itemview != null && itemview.getSerialNumber() != null && !"".equals(itemview.getSerialNumber().trim()))
                        {
                            setNotMineRouter(itemView, itemview);
                        }
                    }
                });
        }


        } catch (Exception ex)
        {
            ex.printStackTrace();

        }


        return view;
    }


    /**
     * @param itemView
     * @param itemval
     * @des 不是我的产品。
     */
    private void setNotMineRouter(final View itemView, final ProductNetworkItem itemval)
    {

        // Serial numbers are trimmed and upper-cased before being stored or compared, so " abc1 "
        // and "ABC1" count as the same router.
        if (itemval != null)
        {

            String serialnum = itemval.getSerialNumber();
            if (serialnum != null)
            {
                // Mode 0 is Context.MODE_PRIVATE. The file keeps one string of serials joined by
                // semicolons.
                SharedPreferences notmineRouter = context.getSharedPreferences("NOTMINE_ROUTERS", 0);
                String serialarray = notmineRouter.getString("NOTMINE_ROUTERS_SERIALARRAY", "");
                // Presence is tested as a substring search on the joined string. A serial found
                // anywhere inside it counts as already recorded, and nothing further happens.
                if (null != serialarray && serialarray.indexOf(serialnum.trim().toUpperCase()) == -1)
                {
                    //无记录
                    if (serialarray.endsWith(";"))
                    {
                        serialarray = serialarray + serialnum.trim().toUpperCase();
                    } else
                    {
                        serialarray = serialarray + ";" + serialnum.trim().toUpperCase();
                    }

                    SharedPreferences.Editor editor = notmineRouter.edit();
                    if (null != editor)
                    {
                        editor.putString("NOTMINE_ROUTERS_SERIALARRAY", serialarray);
                        // commit writes synchronously and returns only after the preference file
                        // is updated.
                        editor.commit();

                        // The static list is checked separately from the preferences, so the
                        // slide-out runs only when the serial is new to that list as well.
                        if (!ProductListViewActivity.NotMineSerialList.contains(serialnum.trim().toUpperCase()))
                        {
                            ProductListViewActivity.NotMineSerialList.add(serialnum.trim().toUpperCase());
                            Animation aAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_out_left);
                            aAnimation.setAnimationListener(new Animation.AnimationListener()
                            {
                                @Override
                                public void onAnimationStart(Animation animation)
                                {
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation)
                                {

                                }

                                @Override
                                public void onAnimationEnd(Animation animation)
                                {
                                    // Removal waits for the animation to end, so the row slides
                                    // out before the list shrinks. remove(Object) drops the first
                                    // element equal to itemval.
                                    datalist.remove(itemval);
                                    ProductNetworkListAdapter.this.notifyDataSetChanged();
                                }
                            });

                            itemView.startAnimation(aAnimation);
                        }


                    }


                }
            }
        }
    }


    /**
     * Holds the seven child views found at inflation so recycled rows skip findViewById.
     */
    protected class ViewHolder
    {
        ImageView img_DeviceIco;
        TextView txt_DeviceName;
        TextView txt_DeviceSerialNum;
        AppCompatButton btn_Register;
        TextView txt_NotMine;
        TextView txt_isCurrentProduct;
        TextView txt_isRegistered;
    }
}
