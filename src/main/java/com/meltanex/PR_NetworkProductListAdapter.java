/*
 * Turns each PRInNetworkProductItem into a row, reusing recycled views through a ViewHolder. Each
 * bind stores the item in the tag of the Register button and of the "not mine" text, so their
 * click handlers read the item the row shows now. Register passes the trimmed serial, the row view
 * and its position to the hosting screen, which the context must be. "Not mine" records the
 * serial, slides the row out, and only when the animation ends removes the item and refreshes the
 * list.
 */
package com.meltanex;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalmerel.R;
import com.dalmerel.genie.common.routermodel.RouterIconDefines;
import com.meltanex.pojo.PRInNetworkProductItem;

import java.util.List;

/**
 * Rows of PR_MyProductListView's "products in my network" list: name, serial, icon, whether it is
 * the current router or already registered; Register asks the screen to register the serial, and
 * "not mine" remembers the serial (upper case, in the NOTMINE_ROUTERS preferences and the screen's
 * list) and slides the row away.
 */
public class PR_NetworkProductListAdapter extends BaseAdapter {

	private Context context;
	private List<PRInNetworkProductItem> datalist;

	public PR_NetworkProductListAdapter(Context context, List<PRInNetworkProductItem> datalist) {
		this.context = context;
		this.datalist = datalist;
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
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
	public View getView(final int position, View view, ViewGroup viewGroup) {
		ViewHolder viewHolder;
		// The underline on the "not mine" text is set once, when the row view is created, and kept
		// on reuse.
		if (null == view) {
			view = LayoutInflater.from(context).inflate(R.layout.product_networkproduct_item, null);
			viewHolder = new ViewHolder();
			viewHolder.img_DeviceIco = (ImageView) view.findViewById(R.id.pr_networkproduct_item_ico);
			viewHolder.txt_DeviceName = (TextView) view.findViewById(R.id.pr_networkproduct_item_name);
			viewHolder.txt_DeviceSerialNum = (TextView) view.findViewById(R.id.pr_networkproduct_item_serial);
			viewHolder.btn_Register = (Button) view.findViewById(R.id.pr_networkproduct_item_register);
			viewHolder.txt_NotMine = (TextView) view.findViewById(R.id.pr_networkproduct_item_notmine);
			viewHolder.txt_NotMine.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
			viewHolder.txt_isCurrentProduct = (TextView) view.findViewById(R.id.pr_networkproduct_item_iscurrent);
			viewHolder.txt_isRegistered = (TextView) view.findViewById(R.id.pr_networkproduct_item_isregistered);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		// A position past the end of the list leaves the view unfilled.
		if (null != datalist && position < datalist.size()) {
			PRInNetworkProductItem productItem = datalist.get(position);
			viewHolder.txt_DeviceName.setText(productItem.getProductName());
			viewHolder.txt_DeviceSerialNum.setText(productItem.getSerialNumber());
			if (productItem.getProductTypeIco() != -1) {
				viewHolder.img_DeviceIco.setImageResource(productItem.getProductTypeIco());
			} else {
				int routericon = RouterIconDefines.getRouterIcon(productItem.getProductName());
				if (routericon > 0) {
					viewHolder.img_DeviceIco.setImageResource(routericon);
				}
			}
			// The current-product label is wrapped in parentheses, for example "(" + text + ")".
			if (productItem.isCurrentProduct()) {
				viewHolder.txt_isCurrentProduct.setText("(" + context.getResources().getString(R.string.product_currentproduct) + ")");
				viewHolder.txt_isCurrentProduct.setVisibility(View.VISIBLE);
			} else {
				viewHolder.txt_isCurrentProduct.setVisibility(View.GONE);
			}

			// The row view is captured so the handlers can pass it on or animate it.
			final View itemView = view;
			viewHolder.btn_Register.setTag(productItem);
			viewHolder.btn_Register.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					PRInNetworkProductItem item = (PRInNetworkProductItem) v.getTag();
					// Only a serial that is not blank after trimming reaches registration. The
					// context is cast to PR_MyProductListView, so a different host throws
					// ClassCastException here.
					if (item != null && item.getSerialNumber() != null && !"".equals(item.getSerialNumber().trim())) {
						((PR_MyProductListView) context).registerProductInNetwork(item.getSerialNumber().trim(), itemView, position);
					}
				}
			});
			// A registered product shows its label in place of the Register button.
			if (productItem.isRegistered()) {
				viewHolder.txt_isRegistered.setVisibility(View.VISIBLE);
				viewHolder.btn_Register.setVisibility(View.GONE);
			} else {
				viewHolder.txt_isRegistered.setVisibility(View.GONE);
				viewHolder.btn_Register.setVisibility(View.VISIBLE);
			}

			viewHolder.txt_NotMine.setTag(productItem);
			viewHolder.txt_NotMine.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					PRInNetworkProductItem item = (PRInNetworkProductItem) v.getTag();
					if (item != null && item.getSerialNumber() != null && !"".equals(item.getSerialNumber().trim())) {
						setNotMineRouter(itemView, item);
					}
				}
			});
		}
		return view;
	}

	private void setNotMineRouter(final View itemView, final PRInNetworkProductItem item) {
		// Trimming and upper-casing make "ab12 " and "AB12" the same stored serial.
		String serial = item.getSerialNumber().trim().toUpperCase();
		SharedPreferences notmine = context.getSharedPreferences(PR_MyProductListView.NOTMINE_ROUTERS, 0);
		String serialarray = notmine.getString(PR_MyProductListView.NOTMINE_ROUTERS_SERIALARRAY, "");
		// If the serial text already occurs anywhere in the stored string, the method returns
		// without touching the list or the row.
		if (serialarray.indexOf(serial) != -1) {
			return;
		}
		// A separator is added unless the stored text already ends with one: "A1" plus "B2" gives
		// "A1;B2", and "A1;" plus "B2" also gives "A1;B2".
		serialarray = serialarray.endsWith(";") ? serialarray + serial : serialarray + ";" + serial;
		// commit writes the preference synchronously before the row is animated.
		notmine.edit().putString(PR_MyProductListView.NOTMINE_ROUTERS_SERIALARRAY, serialarray).commit();
		// The row slides away only when the serial is new to the screen's static list; otherwise
		// only the preference is updated.
		if (!PR_MyProductListView.NotMineSerialList.contains(serial)) {
			PR_MyProductListView.NotMineSerialList.add(serial);
			Animation animation = AnimationUtils.loadAnimation(context, R.anim.slide_out_left);
			animation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					// The item is removed only after the slide ends, so the row stays drawn during
					// the animation. notifyDataSetChanged then rebinds the remaining rows at their
					// new positions.
					datalist.remove(item);
					notifyDataSetChanged();
				}
			});
			itemView.startAnimation(animation);
		}
	}

	protected class ViewHolder {
		ImageView img_DeviceIco;
		TextView txt_DeviceName;
		TextView txt_DeviceSerialNum;
		Button btn_Register;
		TextView txt_NotMine;
		TextView txt_isCurrentProduct;
		TextView txt_isRegistered;
	}
}
