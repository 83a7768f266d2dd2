/*
 * Binds a list of ProductItem records to rows showing an icon, name, serial number, warranty date
 * and contract state. Rows reuse recycled views through a ViewHolder kept in the view's tag. Any
 * exception while binding is printed, and the view is returned as it stands. getItem and getItemId
 * return null and 0, so they carry no row data.
 */
package com.dalmerel.genie.product.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalmerel.genie.common.routermodel.RouterIconDefines;
import com.dalmerel.genie.product.R;
import com.dalmerel.genie.product.pojo.ProductItem;

import java.util.List;

/**
 * @des <p>My Product List适配器</p>
 */
public class ProductListAdapter extends BaseAdapter
{
    private Context context;
    /**
     * Held by reference, so changes the caller makes to this list show up after
     * notifyDataSetChanged.
     */
    private List<ProductItem> datalist;

    public ProductListAdapter(Context context, List<ProductItem> datalist)
    {
        this.context = context;
        this.datalist = datalist;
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
    public View getView(int position, View view, ViewGroup viewGroup)
    {
        ViewHolder viewHolder = null;

        try
        {


            // The five child views are inflated and looked up only for a new row. Recycled rows
            // take the cached holder from the tag.
            if (null == view)
            {
                view = LayoutInflater.from(context).inflate(R.layout.product_myproduct_item, null);

                viewHolder = new ViewHolder();

                viewHolder.img_DeviceIco = (ImageView) view.findViewById(R.id.pr_myproduct_item_ico);
                viewHolder.txt_DeviceName = (TextView) view.findViewById(R.id.pr_myproduct_item_name);
                viewHolder.txt_DeviceSerialNum = (TextView) view.findViewById(R.id.pr_myproduct_item_serial);
                viewHolder.txt_isContract = (TextView) view.findViewById(R.id.pr_myproduct_item_contractstate);
                viewHolder.txt_isWarranty = (TextView) view.findViewById(R.id.pr_myproduct_item_warrantystate);


                view.setTag(viewHolder);
            } else
            {
                viewHolder = (ViewHolder) view.getTag();
            }

            // Positions at or past the list size leave the reused row showing what it already had.
            if (null != datalist && position < datalist.size())
            {
                ProductItem productItem = datalist.get(position);
                viewHolder.txt_DeviceName.setText(productItem.getProductName());
                viewHolder.txt_DeviceSerialNum.setText(productItem.getSerialNumber());
                // A null or empty warranty date shows the product_expired string instead of a
                // date.
                if (null != productItem.getWarrantyTill() && !"".equals(productItem.getWarrantyTill()))
                {
                    viewHolder.txt_isWarranty.setText(productItem.getWarrantyTill());
                } else
                {
                    viewHolder.txt_isWarranty.setText(context.getString(R.string.product_expired));
                }

                // setText with a resource id picks the yes or no string from the contract flag.
                viewHolder.txt_isContract.setText(productItem.isContract() ? R.string.commongenie_yes : R.string.commongenie_no);

                int typeico = productItem.getProductTypeIco();
                // -1 means there is no type icon, so the product name is looked up in
                // RouterIconDefines. A lookup result of 0 or less leaves the ImageView as it was.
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

            }


        } catch (Exception ex)
        {
            ex.printStackTrace();

        }


        return view;
    }


    /**
     * Caches the row's child views so each bind avoids repeated findViewById calls.
     */
    protected class ViewHolder
    {
        ImageView img_DeviceIco;
        TextView txt_DeviceName;
        TextView txt_DeviceSerialNum;
        TextView txt_isWarranty;
        TextView txt_isContract;
    }
}
