/*
 * Shows the images of a history list full-screen in a swipeable gallery and lets the user share
 * the selected one. The list is the same object as Turbo_HistoryFileActivity.imageList, and the
 * gallery opens at that activity's selectedIndex. Each selection starts a background thread that
 * decodes bitmaps for the selected entry and up to three neighbours on each side. It drops bitmaps
 * outside that window and asks the adapter to redraw through the static handler. On destroy, every
 * bitmap is recycled and the shared list is emptied.
 */
package com.evlavio;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalmerel.R;

import java.io.File;
import java.text.DecimalFormat;
import java.util.List;

public class Turbo_HistoryImageView extends Activity {
	private static Turbo_HistoryImageView Instance; 
	private Turbo_HistoryImageAdapter adapter ;
	public static Gallery gallery;
	private List<Turbo_HistoryImageInfo> list;
	/**
	 * Set true only in onDestroy; it stops a running prefetch loop before the next neighbour is
	 * decoded.
	 */
	private boolean isBack = false;
	/**
	 * At most two decimals, so 1.333 formats as "1.33" and 1.5 as "1.5".
	 */
	private DecimalFormat df = new DecimalFormat("#.##");
	public LinearLayout imageInfoView;
	public TextView imageNameView;
	public TextView imageSizeView;
	public ProgressBar imageBar;
	private Thread loadImgThread;
	/**
	 * Created when the class is first initialized; background threads post adapter refreshes
	 * through it so they run on that handler's thread.
	 */
	public static  Handler handler = new Handler(){  
		public void handleMessage(Message msg) { 
			super.handleMessage(msg);
			
		}
	};
	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Display d = getWindowManager().getDefaultDisplay();
		int window_w  = d.getWidth();
		int window_h  = d.getHeight();		
		// The same display-size test picks both the theme here and the matching title layout
		// below, so the two stay consistent.
		if(window_w >= 854 && window_h >= 854)
		    setTheme(R.style.bigactivityTitlebarNoSearch);			    
		else
		    setTheme(R.style.activityTitlebarNoSearch);			    
		// The custom title feature must be requested before setContentView, and its layout can
		// only be set after it.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.turbo_historyimage);		
		
		if(window_w >= 854 && window_h >= 854)
		    getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar_big);
		else
		    getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar);
		InitTitleView();
		
		list = Turbo_HistoryFileActivity.imageList;
		adapter=new Turbo_HistoryImageAdapter(this,list );//创建一个图片适配器  
		
		gallery = (Gallery) findViewById(R.id.tb_hpv_gallery);
		gallery.setVerticalFadingEdgeEnabled(false);  
		gallery.setHorizontalFadingEdgeEnabled(false);
		gallery.setAdapter(adapter);
		gallery.setCallbackDuringFling(false);
		gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
	    {
	      public void onItemSelected(AdapterView<?> arg0, View view, int position, long arg3)
	      {		   
	    	   loadImage(position);
	    	   // Records the selection in the adapter; the share button reads it back through
	    	   // getSelectedIndex.
	    	   adapter.setSelected(position);	
	    	   // The cast needs each item view's tag to be its Turbo_HistoryImageInfo; without
	    	   // that tag, info.size would throw.
	    	   Turbo_HistoryImageInfo info = (Turbo_HistoryImageInfo)view.getTag();
	    	   long size = info.size;
	    	   String  sizeStr = "";
	    	   if(size< 1024){
	    		   sizeStr = size + "B";
	    	   } else if (size>=1024 && size<1024*1024) {
	    		   sizeStr = df.format(size/(double)1024) + "KB";
			   }  else if (size>=1024*1024 && size< 1024*1024*1024) {
				   sizeStr = df.format(size/(double)(1024*1024)) + "MB";
			   } else {
				   sizeStr = df.format(size/(double)(1024*1024*1024)) + "G";
			   }			
	    	   if(imageNameView!=null)imageNameView.setText(info.name+"("+sizeStr+")");
	    	   if(imageSizeView!=null) imageSizeView.setText("");
	      }

	      public void onNothingSelected(AdapterView<?> arg0)
	      {
	    	  System.out.println("nothing");
	      }
	    });
		// Catching Error as well means a NoSuchMethodError on a platform without this method is
		// swallowed instead of ending onCreate.
		try{
            gallery.setOverScrollMode(Gallery.OVER_SCROLL_NEVER);
		}catch(Exception | Error e){
			
		}
        imageInfoView = (LinearLayout) findViewById(R.id.tb_hpv_imageinfo);
        imageNameView = (TextView) findViewById(R.id.tb_hpv_imagename);
        imageSizeView = (TextView) findViewById(R.id.tb_hpv_imagesize);
        imageBar = (ProgressBar) findViewById(R.id.tb_hpv_progressbar);
        
        
		// Starts decoding around the entry chosen in the file list, then scrolls the gallery to
		// it.
		loadImage(Turbo_HistoryFileActivity.selectedIndex);
		gallery.setSelection(Turbo_HistoryFileActivity.selectedIndex);		

	}
	
	@Override 
	public boolean onKeyDown(int keyCode, KeyEvent event) { 
		// Key code 4 is the back key; finishing here adds the slide-out animation, and the event
		// still goes on to super.
		if (keyCode == 4) {
			finish();
			this.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
		} 
		return super.onKeyDown(keyCode, event); 
	}
	public void InitTitleView(){
		Button back, about;
		back = (Button)findViewById(R.id.back);
		about = (Button)findViewById(R.id.about);
		TextView title  = (TextView) findViewById(R.id.netgeartitle);
		title.setText(R.string.turbo_historyimage);	
		back.setBackgroundResource(R.drawable.title_bt_bj);
        about.setBackgroundResource(R.drawable.title_bt_bj);
		about.setText(R.string.turbo_historyimage_share);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				Turbo_HistoryImageView.this.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
			}
		});
		back.setOnTouchListener(new View.OnTouchListener(){
		@Override
		public boolean onTouch(View v, MotionEvent event) {

			// Swaps the pressed and normal backgrounds; returning false leaves the event
			// unconsumed, so the click listener still fires.
			if(event.getAction() == MotionEvent.ACTION_DOWN){
				v.setBackgroundResource(R.drawable.title_bt_fj);
			}else if(event.getAction() == MotionEvent.ACTION_UP){	       
				v.setBackgroundResource(R.drawable.title_bt_bj);
			}
			return false;
		}});
		about.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Shares only when the adapter's selected index points inside the list.
				if(adapter!=null&&list!=null&&adapter.getSelectedIndex()>=0&&list.size()>adapter.getSelectedIndex()){
    				Turbo_HistoryImageInfo  info = list.get(adapter.getSelectedIndex());
    				if(info!=null){
    					Intent intent = new Intent(Intent.ACTION_SEND);
        				File f = new File(info.path);
        				// The stream and image type are attached only for an existing regular
        				// file; otherwise the chooser gets just the subject and text.
        				if(f!=null&&f.exists()&&f.isFile()){
        					intent.setType("image/*");
        					Uri u = Uri.fromFile(f);
        					intent.putExtra(Intent.EXTRA_STREAM, u);
        				}
        				intent.putExtra(Intent.EXTRA_SUBJECT, "Genie");
        				intent.putExtra(Intent.EXTRA_TEXT, "Share");
        				intent.setFlags(268435456);
        				startActivity(Intent.createChooser(intent, "Genie"));
    				}	    				    				    			
    			}	
			}
		});
		about.setOnTouchListener(new View.OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if(event.getAction() == MotionEvent.ACTION_DOWN){
					v.setBackgroundResource(R.drawable.title_bt_fj);
				}else if(event.getAction() == MotionEvent.ACTION_UP){	       
					v.setBackgroundResource(R.drawable.title_bt_bj);
				}
				return false;
			}});
	}
	
	/**
	 * Each loadImage call sets this true so the prefetch loop of an earlier thread stops; the new
	 * thread clears it after its delay.
	 */
	private boolean isStopLoad = false;
	/**
	 * Position of the last finished load, or -1 before any; its side of the new position decides
	 * which bitmaps are dropped.
	 */
	private int lastIndex = -1;
	public void loadImage(final int position){
		isStopLoad = true;
		loadImgThread = new Thread(new Runnable() {
            public void run() {
            	try{
            		try{
            	    // The short pause gives a quick run of selections time to overwrite isStopLoad
            	    // before decoding begins.
            	    Thread.sleep(200);
            		}catch(Exception EX){}
					try {
						// Window of three on each side, clamped to the list, e.g. position 5 in a
						// 7-item list gives 2..6, and position 1 gives 0..4.
						int firstIndex = position-3;
						if(firstIndex<0)firstIndex = 0;
						int endIndex = position+3;
						if(endIndex>=list.size())endIndex = list.size()-1;
						// drop bitmaps that fell out of the window around the new position
						if(lastIndex!=-1){
							// Moving left frees entries past the new end; moving right frees
							// entries before the new start. The same position frees nothing.
							if(lastIndex>position){
								for(int i = endIndex+1; i<list.size(); i++){
									Turbo_HistoryImageInfo info = list.get(i);
									if(info!=null&&info.bitmap!=null&&!info.bitmap.isRecycled()){
										info.bitmap.isRecycled();
										info.bitmap = null;
									}
								}
							} else if(lastIndex<position){
								for(int i = firstIndex-1; i>=0; i--){
									Turbo_HistoryImageInfo info = list.get(i);
									if(info!=null&&info.bitmap!=null&&!info.bitmap.isRecycled()){
										info.bitmap.isRecycled();
										info.bitmap = null;
									}
								}
							}
							System.gc();
						}					
						isStopLoad = false;
		            	// The selected image is decoded first and shown at once, before the
		            	// neighbours.
		            	getImage(position);
		            	handler.post(new Runnable(){
	            		public void run(){
	            		     adapter.notifyDataSetChanged();
	            		}});
		            	for(int i = firstIndex; i<=endIndex&&!isBack&&!isStopLoad;i++){
		            		if(i!=position)
		                	getImage(i);
		    			}
					} catch (Exception EX) {
						EX.printStackTrace();
					}
            	}finally{
            		 // Runs even after an exception, so the gallery always refreshes and lastIndex
            		 // always advances.
            		 handler.post(new Runnable(){
                		public void run(){
                		     adapter.notifyDataSetChanged();
                		}});
            		 lastIndex = position;
            	}  
            }        
        });
		loadImgThread.start();
	}
	private void getImage(int position){
		Turbo_HistoryImageInfo info = null;
		try {
			if(list!=null&&list.size()>position&&position>=0){
    		info = list.get(position);
    		// Skips null entries and entries that already hold a bitmap, so each image is decoded
    		// at most once while it stays in the window.
    		if(info==null||(info!=null&&info.bitmap!=null))
    			return;
			info.isLoading = true;  
    		File newFile =  new File(list.get(position).path);     
    		if(newFile.exists()){
    			BitmapFactory.Options opt = new BitmapFactory.Options();  
    			opt.inPreferredConfig = Bitmap.Config.RGB_565;   
    			// The first decode reads only the image dimensions into opt, without allocating
    			// pixels.
    			opt.inJustDecodeBounds = true;  
    			BitmapFactory.decodeFile(newFile.getPath(), opt);  
    			int w = 480;int h = 800; 
    			if(gallery!=null){
    				w = gallery.getWidth();
    				h = gallery.getHeight();
    			}
    			// Before layout the gallery reports 0, so the screen metrics are used instead.
    			if(w == 0||h == 0){
    				w = gallery.getResources().getDisplayMetrics().widthPixels;                                   
                    h = gallery.getResources().getDisplayMetrics().heightPixels-95;
    			}
    			int SampleSize = 0;
   				if(w>h)SampleSize = w;
   				else SampleSize = h;
    			// The sample size is the image's longer side divided by the gallery's longer side.
    			// For example, a 3000x2000 image in a 480x800 gallery gives 3000/800 = 3. Images
    			// within the limit on both sides are decoded at full size.
    			if (SampleSize != 0 && (opt.outWidth > SampleSize || opt.outHeight > SampleSize )) {  
    				if (opt.outWidth > opt.outHeight) {  
    					opt.inSampleSize = opt.outWidth / SampleSize;  
    				} else {  
    					opt.inSampleSize = opt.outHeight / SampleSize;  
    				}  
    			}  
    			opt.inJustDecodeBounds = false;  
    			opt.inTempStorage = new byte[1024];  
    			System.out.println("position:"+position);
    			list.get(position).bitmap = BitmapFactory.decodeFile(newFile.getPath(), opt); 
    		} else {
    			System.out.println(position+"文件不存在");
    		}
			}
		}catch(Exception ex){
			ex.printStackTrace();
		} catch(OutOfMemoryError err){
			err.printStackTrace();
		}finally{
			// Clears the loading flag on every exit path, including errors.
			if(info!=null)info.isLoading = false;
		}
	}
	@Override  
    protected void onDestroy() {
		// Stops any prefetch loop still running before the bitmaps are recycled.
		isBack = true; 
		
		
		if(list!=null){
			for(Turbo_HistoryImageInfo info:list){
			  	Bitmap bitmap = info.bitmap;
			  	if(bitmap!=null&&!bitmap.isRecycled())
			  	bitmap.recycle();
			}		
			System.gc();
			
			// Clearing also empties Turbo_HistoryFileActivity.imageList, since both refer to the
			// same list.
			synchronized(list){
			list.clear();
			}
		}
		super.onDestroy();
    }

}
