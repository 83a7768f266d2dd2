/*
 * Shows a two-page intro carousel in a ViewPager with a row of page-indicator dots, where the
 * second page carries a button that stores a preference flag and opens MainActivity. onCreate
 * attaches the adapter to the shared, still empty viewList before initIntroPager fills it and
 * notifies the adapter. initPagerNum builds the dots once with the first one lit, and each page
 * selection relights them through setCurrentPager.
 */
package com.bribetix;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dalmerel.genie.main.ui.MainActivity;
import com.dalmerel.R;

import java.util.ArrayList;
import java.util.List;

/**
 * genie客户端引导界面
 * 
 */
public class Introduce_Activity extends Activity {

	/**
	 * Shared by reference with the adapter, so pages added here appear in the pager once
	 * notifyDataSetChanged is called.
	 */
	private List<View> viewList = new ArrayList<View>();
	private PagerAdapter pagerAdapter;
	private LinearLayout pagerNumView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.intro_view);

		ViewPager viewPager = (ViewPager) findViewById(R.id.intro_viewpager);
		// The list is still empty at this point; initIntroPager, called at the end of onCreate,
		// adds the pages.
		pagerAdapter = new MyViewPagerAdapter(viewList);
		viewPager.setAdapter(pagerAdapter);
		// A limit of 3 is larger than the two pages, so both pages stay attached while the user
		// swipes.
		viewPager.setOffscreenPageLimit(3); // 设置预加载的页面数
		viewPager.setPageMargin(5); // 设置页面间隔
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int arg0) {
				// arg0 is the index of the newly selected page.
				setCurrentPager(arg0);
			}
		});

		// Must be looked up before initIntroPager runs, because initPagerNum silently draws
		// nothing while this is null.
		pagerNumView = (LinearLayout) findViewById(R.id.intro_pagerindex);

		initIntroPager();
	}

	private void initIntroPager() {
		ImageView imgView1 = new ImageView(this);
		imgView1.setImageResource(R.drawable.intro_1);
		ImageView imgView2 = new ImageView(this);
		imgView2.setImageResource(R.drawable.intro_2);

		Button indexBtn = new Button(this);
		indexBtn.setBackgroundResource(R.drawable.rs_login_btn_selector);
		indexBtn.setText("进入");
		indexBtn.setTextColor(Color.WHITE);
		indexBtn.setPadding(20, 10, 20, 10);
		indexBtn.setMinWidth(200);
		indexBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Stores IsShow=true in the private IsShow_Introduce preferences; commit writes
				// synchronously, so the flag is saved before MainActivity starts.
				SharedPreferences isShow_Introduce = getSharedPreferences(
						"IsShow_Introduce", MODE_PRIVATE);
				if (isShow_Introduce != null) {
					SharedPreferences.Editor editor = isShow_Introduce.edit();
					if (editor != null) {
						editor.putBoolean("IsShow", true);
						editor.commit();
					}
				}

				Intent intent = new Intent(Introduce_Activity.this,
						MainActivity.class);

				startActivity(intent);
				// Removes this screen from the back stack, so Back from MainActivity does not
				// return to the intro.
				finish();
			}
		});

		// Wrapping the second image in a FrameLayout lets the button overlay it, centred
		// horizontally and 100 px above the bottom edge.
		FrameLayout frameLayout = new FrameLayout(this);
		frameLayout.addView(imgView2);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
		params.bottomMargin = 100;
		frameLayout.addView(indexBtn, params);

		viewList.add(imgView1);
		viewList.add(frameLayout);
		// The adapter is already attached to the pager, so it must be told the list grew.
		if (pagerAdapter != null) {
			pagerAdapter.notifyDataSetChanged();
		}

		// With two pages this draws two dots, the first one lit.
		initPagerNum(viewList.size(), 0);
	}

	// ===========================================页面切换数字设置===================================================
	private void initPagerNum(int totalCount, int currIndex) {
		if (pagerNumView != null) {
			pagerNumView.removeAllViews();
			for (int i = 0; i < totalCount; i++) {
				ImageView imageView = new ImageView(this);
				if (i == currIndex) {
					imageView.setImageResource(R.drawable.page_on);
				} else {
					imageView.setImageResource(R.drawable.page_off);
				}
				pagerNumView.addView(imageView);
			}
			pagerNumView.invalidate();
		}
	}

	private void setCurrentPager(int currIndex) {
		// Skips indexes outside the dots, for example 2 when only two dots exist; with two dots,
		// index 1 lights the second and dims the first.
		if (pagerNumView != null && pagerNumView.getChildCount() > currIndex
				&& currIndex != -1) {
			for (int i = 0; i < pagerNumView.getChildCount(); i++) {
				ImageView imageView = (ImageView) pagerNumView.getChildAt(i);
				if (i == currIndex) {
					imageView.setImageResource(R.drawable.page_on);
				} else {
					imageView.setImageResource(R.drawable.page_off);
				}
			}
		}
	}

	// ==========================================viewpager的adapter======================================================
	class MyViewPagerAdapter extends PagerAdapter {
		/**
		 * The same list object as viewList, so size and contents always match the activity's
		 * pages.
		 */
		private List<View> mListViews;

		public MyViewPagerAdapter(List<View> mListViews) {
			this.mListViews = mListViews;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(mListViews.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(mListViews.get(position), 0);
			return mListViews.get(position);
		}

		@Override
		public int getCount() {
			return mListViews.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Each page view is itself the key returned by instantiateItem, so identity comparison
			// is enough.
			return arg0 == arg1;
		}
	}
}
