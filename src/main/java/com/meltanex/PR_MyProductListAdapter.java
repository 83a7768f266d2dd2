/*
 * Turns each PRMyProductItem of the list into one row, reusing recycled row views through a
 * ViewHolder kept in the view's tag. The list is held by reference, so changes its owner makes
 * show once the adapter is notified. Rows are filled only in getView, by position in datalist.
 */
package com.meltanex;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalmerel.R;
import com.dalmerel.genie.common.routermodel.RouterIconDefines;
import com.meltanex.pojo.PRMyProductItem;

import java.util.List;

/**
 * Rows of PR_MyProductListView's "my products" list: name, serial, warranty end (or expired),
 * contract yes/no and the product's icon.
 */
public class PR_MyProductListAdapter extends BaseAdapter {

	private Context context;
	private List<PRMyProductItem> datalist;

	public PR_MyProductListAdapter(Context context, List<PRMyProductItem> datalist) {
		this.context = context;
		this.datalist = datalist;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list view shows no rows.
		return null != datalist ? datalist.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		ViewHolder viewHolder;
		// A row is inflated only when no recycled view is passed in; the holder stored in its tag
		// spares the findViewById lookups when the view is reused.
		if (null == view) {
			view = LayoutInflater.from(context).inflate(R.layout.product_myproduct_item, null);
			viewHolder = new ViewHolder();
			viewHolder.img_DeviceIco = (ImageView) view.findViewById(R.id.pr_myproduct_item_ico);
			viewHolder.txt_DeviceName = (TextView) view.findViewById(R.id.pr_myproduct_item_name);
			viewHolder.txt_DeviceSerialNum = (TextView) view.findViewById(R.id.pr_myproduct_item_serial);
			viewHolder.txt_isContract = (TextView) view.findViewById(R.id.pr_myproduct_item_contractstate);
			viewHolder.txt_isWarranty = (TextView) view.findViewById(R.id.pr_myproduct_item_warrantystate);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		// A position past the end of the list leaves the view as it was passed in.
		if (null != datalist && position < datalist.size()) {
			PRMyProductItem productItem = datalist.get(position);
			viewHolder.txt_DeviceName.setText(productItem.getProductName());
			viewHolder.txt_DeviceSerialNum.setText(productItem.getSerialNumber());
			// A null or empty warranty date shows the expired text instead of a date.
			if (null != productItem.getWarrantyTill() && !"".equals(productItem.getWarrantyTill())) {
				viewHolder.txt_isWarranty.setText(productItem.getWarrantyTill());
			} else {
				viewHolder.txt_isWarranty.setText(context.getString(R.string.product_expired));
			}
			viewHolder.txt_isContract.setText(productItem.isContract() ? R.string.commongenie_yes : R.string.commongenie_no);
			// -1 means the item has no type icon, so the icon is looked up by product name. A
			// result of 0 or below leaves the image unchanged.
			if (productItem.getProductTypeIco() != -1) {
				viewHolder.img_DeviceIco.setImageResource(productItem.getProductTypeIco());
			} else {
				int routericon = RouterIconDefines.getRouterIcon(productItem.getProductName());
				if (routericon > 0) {
					viewHolder.img_DeviceIco.setImageResource(routericon);
				}
			}
		}
		return view;
	}

	protected class ViewHolder {
		ImageView img_DeviceIco;
		TextView txt_DeviceName;
		TextView txt_DeviceSerialNum;
		TextView txt_isWarranty;
		TextView txt_isContract;
	}
}
