/*
 * Lists the images under one album folder in a sticky-header grid, lets the user toggle which ones
 * to send, and passes the chosen paths on to the send screen. loadPhotos queries the media store
 * on a worker thread, then posts the results to the main thread, which replaces photoList and
 * starts thumbnail loading. The scroll listener records the visible data range, and loadThumbnails
 * decodes bitmaps for that range on another worker thread while recycleOffscreenBitmaps frees
 * bitmaps far outside it. Worker threads check the shared flags stopLoading and isScrolling to
 * quit early, and they ask for a grid refresh by sending message 1 to uiHandler.
 */
package com.dalmerel.genie.turbo.ui;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.dalmerel.common.widget.CommonSwipeRefreshLayout;
import com.dalmerel.genie.turbo.pojo.TBPhotoInfo;
import com.dalmerel.genie.turbo.widget.stickyheader.StickyGridHeadersGridView;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import com.dalmerel.R;
import unnamed.GroupedPhotoAdapter;
import unnamed.MessageDialog;
import unnamed.TransferState;

public class TurboTransferPhotoListActivity extends AppCompatActivity {

	private StickyGridHeadersGridView photoGridView;
	private List<TBPhotoInfo> photoList;
	private GroupedPhotoAdapter<TBPhotoInfo> photoAdapter = null;
	/**
	 * Target edge in pixels that decodeSampledBitmap scales toward when the media store has no
	 * thumbnail for an image.
	 */
	private int thumbnailSize = 120;
	/**
	 * Trimmed file paths of the selected photos, in click order. The list is created in setupViews
	 * and handed to the sender when OK is pressed.
	 */
	private List<String> selectedPaths = null;
	private AppCompatButton okButton;

	/**
	 * Set true in onDestroy so worker loops exit. loadPhotos sets it back to false when it starts
	 * and again in its finally block.
	 */
	private boolean stopLoading = false;
	/**
	 * Data-item indexes of the visible range, written on the main thread by the scroll listener
	 * and read by the thumbnail and recycling threads.
	 */
	private int firstVisibleItem = 0;
	private int lastVisibleItem = 0;
	/**
	 * Replaced together with photoList on every load, so it mirrors the paths currently in the
	 * grid.
	 */
	private List<String> loadedPaths;
	/**
	 * Album folder from the launching intent, kept with a trailing separator and used as a
	 * substring filter in the media query.
	 */
	private String albumsPath;
	private boolean isScrolling = false;
	/**
	 * Lets the first onScroll that reports laid-out items trigger the initial thumbnail load,
	 * before the user has scrolled.
	 */
	private boolean needsThumbnailUpdate = true;
	private CommonSwipeRefreshLayout swipeRefreshLayout;

	/**
	 * Created during activity construction, so it runs on the main thread. Workers post runnables
	 * to it, and message 1 makes it refresh the adapter.
	 */
	private Handler uiHandler = new Handler() {
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 1:
				if (photoAdapter != null) {
					photoAdapter.notifyDataSetChanged();
				}
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setupViews must run before loadPhotos, because the runnable that loadPhotos posts fills
		// photoList and loadedPaths, which setupViews creates.
		setContentView(R.layout.activtiy_turbo_transfer_photo_list);
		setupToolbar();
		setupViews();
		loadPhotos();
	}
	
	public void setupToolbar(){
		Toolbar toolbar = (Toolbar)this.findViewById(R.id.toolbar);

		ImageButton leftBtn = (ImageButton)toolbar.findViewById(R.id.common_toolbar_leftbtn);
		leftBtn.setImageResource(R.drawable.commongenie_back);
		leftBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TurboTransferPhotoListActivity.this.finish();
			}
		});
		
		TextView tv = (TextView)toolbar.findViewById(R.id.common_toolbar_title);
		tv.setText(getTitle());
		
	}
	
	private void setupViews() {
		
		// If the intent has no extras, albumsPath stays null. Otherwise a separator is appended
		// when missing, for example "/sdcard/DCIM" becomes "/sdcard/DCIM/".
		Bundle bundle = this.getIntent().getExtras();
		if(bundle != null){	
			albumsPath =bundle.getString("Turbo_AlbumsPath");
			if(albumsPath != null && !albumsPath.endsWith(File.separator)){
				albumsPath += File.separator;
			}
		}
		
		swipeRefreshLayout = (CommonSwipeRefreshLayout)findViewById(R.id.tb_photo_swiperefresh_layout);
		swipeRefreshLayout.setColorSchemeResources(R.color.commongenie_blue);
        // A pull-to-refresh reruns the whole query. The spinner is stopped in the finally block of
        // loadPhotos.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
            	loadPhotos();
            }
        });
		
		photoGridView = (StickyGridHeadersGridView) findViewById(R.id.tb_photo_list1);
		swipeRefreshLayout.setScrollView(photoGridView);
		
		photoList = new ArrayList<TBPhotoInfo>();
		photoAdapter = new GroupedPhotoAdapter<TBPhotoInfo>(
				TurboTransferPhotoListActivity.this, photoList,R.layout.turbo_photo_stickyheader,
				R.layout.turbo_photo_item_view);
		photoGridView.setAdapter(photoAdapter); 

		photoGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				if(photoList == null){
					return;
				}
				
				if (position > -1 && position < photoList.size()) {
					TBPhotoInfo photoInfo = photoList.get(position);
					// Files of zero or negative size show a message. Files under 2^31 bytes toggle
					// their selection. Anything larger, such as 3,000,000,000 bytes, shows the
					// too-large tip.
					if (photoInfo.filesize <= 0) {
						showMessage(R.string.turbo_fileisempty);
					}else if(photoInfo.filesize < 2147483648L){//2G
						if (photoInfo.isSelected) {
							photoInfo.isSelected = false;

						} else {
							photoInfo.isSelected = true;
						}

						// Refreshes the grid so the cell redraws with its new selection state.
						uiHandler.sendEmptyMessage(1);
						
						if(photoInfo.filePath != null){
							if(photoInfo.isSelected){
								// Each path is stored only once, in trimmed form, and is removed
								// in trimmed form when the photo is deselected.
								if(!selectedPaths.contains(photoInfo.filePath)){
									selectedPaths.add(photoInfo.filePath.trim());
								}
								
							}else{
								selectedPaths.remove(photoInfo.filePath.trim());
							}
						}
						
						// The button is enabled only while something is selected and shows the
						// count after the OK text, for example "(3)" for three photos.
						if(okButton != null && selectedPaths != null){
							okButton.setEnabled(false);
							if(selectedPaths.size() > 0){
								okButton.setEnabled(true);
								okButton.setText(getResources().getText(R.string.commongenie_ok)+"("+selectedPaths.size()+")");
							}else{
								okButton.setEnabled(false);
								okButton.setText(R.string.commongenie_ok);
							}				
						}
						
					}else{
						showFileTooLargeTip();
					}

				}
			}
		});
		
		photoGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));

		photoGridView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int mState) {
				// When scrolling stops, the visible range is recorded and thumbnails are loaded
				// for it. While scrolling, isScrolling makes the worker loops stop.
				if (mState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					isScrolling = false;
					firstVisibleItem = photoGridView.getFirstVisibleDataItem();
					lastVisibleItem = photoGridView.getLastVisibleDataItem();
					loadThumbnails(photoList);
				} else {
					isScrolling = true;
				}
				

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleIndex,
					int visibleItemCount, int totalItemCount) {
				
				// load the first visible thumbnails once the grid has been laid out
				if(needsThumbnailUpdate){
					// Waits until the grid reports items, so that the visible range it returns is
					// meaningful.
					if(totalItemCount > 0 && visibleItemCount > 0){
						firstVisibleItem = photoGridView.getFirstVisibleDataItem();
						lastVisibleItem = photoGridView.getLastVisibleDataItem();
						loadThumbnails(photoList);
						needsThumbnailUpdate = false;
					}
				}

			}

		});

		// Created after the listeners are registered, which still comes before any click can
		// arrive, because clicks are delivered on the main thread after onCreate.
		selectedPaths = new ArrayList<String>();
		okButton = (AppCompatButton) findViewById(R.id.tb_photo_ok);
        ColorStateList colorStateList = ContextCompat.getColorStateList(this, R.color.commongenie_button_colorbg_blue_selector);
        okButton.setSupportBackgroundTintList(colorStateList);
        
		
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				if(selectedPaths == null || selectedPaths.size() <= 0){
					showMessage(R.string.turbo_notselected_file_msg);
				}else{
					
					// Gives the selected list to the sender held by TransferState, then opens the
					// send screen. This activity stays on the back stack.
					TransferState.getSender().setSelectedPaths(selectedPaths);
					
					Intent intent = new Intent(TurboTransferPhotoListActivity.this, TurboTransferSendFileActivity.class);
	    			ActivityCompat.startActivity(TurboTransferPhotoListActivity.this, intent,null);
	    			
				}
				
			}
		});
		
		needsThumbnailUpdate = true;
		loadedPaths = new ArrayList<String>();
	}

   public void loadPhotos() {

		// Each call starts a new thread, so a refresh can run while an earlier load is still in
		// progress.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {

					String status = Environment.getExternalStorageState();
					// When external storage is not mounted, a toast is posted to the main thread
					// instead of querying.
					if (status.equals(Environment.MEDIA_MOUNTED)) {
						stopLoading = false;

						String[] columns = { MediaStore.Images.Media.DATA,
								MediaStore.Images.Media._ID,
								MediaStore.Images.ImageColumns.TITLE,
								MediaStore.Images.Media.DISPLAY_NAME,
								MediaStore.Images.ImageColumns.SIZE,
								MediaStore.Images.ImageColumns.DATE_ADDED };
						
						String sdcardPath = Environment.getExternalStorageDirectory().getPath();
						if(!sdcardPath.endsWith(File.separator)){
							sdcardPath += File.separator;
						}
						
						// The LIKE pattern matches any image whose path contains albumsPath, which
						// includes subfolders. Rows come newest first by DATE_ADDED.
						Cursor cur = getContentResolver()
								.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
										columns,
										MediaStore.Images.Media.DATA+" LIKE ? ",
										new String[]{"%"+albumsPath+"%"} ,
										MediaStore.Images.Media.DATE_ADDED + " desc");
						
						
						// True when the album is the storage root. In that case only files lying
						// directly in the root are kept, as filtered below.
						boolean isCurDir = sdcardPath.equals(albumsPath) ?true: false; 

						// An early return still runs the outer finally block, which stops the
						// refresh spinner.
						if (cur == null) {
							return;
						}
						int dataIndex = cur
								.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
						int idIndex = cur
								.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
						int displayNameIndex = cur
								.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME);
						int sizeIndex = cur
								.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.SIZE);
						int dateAddedIndex = cur
								.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATE_ADDED);
						
						try {
							// Results are collected in local lists and swapped into photoList only
							// on the main thread, so the adapter never sees a list that is half
							// filled.
							final List<TBPhotoInfo> newPhotos = new ArrayList<TBPhotoInfo>();
							final List<String> newPaths = new ArrayList<String>();
							if (cur != null) {

								String name;
								int id;
								String imgPath;
								long size;
								long dateAdd;
								int j = 0;

								// The loop stops early when the activity is being destroyed.
								while (!stopLoading && cur.moveToNext()) {
									name = cur.getString(displayNameIndex);
									id = cur.getInt(idIndex);
									imgPath = cur.getString(dataIndex);
									size = cur.getLong(sizeIndex);// byte
									// DATE_ADDED is stored in seconds. Multiplying by 1000 gives
									// milliseconds, so 1000 becomes 1,000,000.
									dateAdd = cur.getLong(dateAddedIndex) * 1000;// second

									// Rows with an empty display name or an empty data path are
									// skipped.
									if (name != null && !"".equals(name)) {
										if (!"".equals(cur.getString(dataIndex))) {

											// for the storage root, only take images directly in it
											if(isCurDir){
												// With a root of "/storage/emulated/0/",
												// "/storage/emulated/0/DCIM/a.jpg" leaves
												// "DCIM/a.jpg", which contains a separator and is
												// skipped. "/storage/emulated/0/a.jpg" leaves
												// "a.jpg" and is kept.
												String path = imgPath.replace(sdcardPath, "");
												if(path.indexOf(File.separator) !=-1){
													continue;
												}
												
											}
											// Removes duplicate paths with a linear search, so the
											// check costs O(n²) over a large album.
											if (!newPaths.contains(imgPath)) {
												TBPhotoInfo info = new TBPhotoInfo();
												info.id = id;
												info.isSelected = false;
												info.filePath = imgPath;
												info.filesize = size;
												info.addDate = dateAdd;
												newPhotos.add(info);
												newPaths.add(imgPath);

											}
											if (j == 10) {
												j = 0;
											}
											j++;
										}
									}

								}
								
								// The old contents of photoList and loadedPaths are replaced on
								// the main thread, and then thumbnails for the current visible
								// range are requested.
								uiHandler.post(new Runnable() {
									public void run() {
										photoList.clear();
										photoList.addAll(newPhotos);
										loadedPaths.clear();
										loadedPaths.addAll(newPaths);
										if (photoAdapter != null) {
											photoAdapter.notifyDataSetChanged();
										}
										loadThumbnails(photoList);
									}
								});
							}
						} catch (Exception e) {
							e.printStackTrace();
						} catch (OutOfMemoryError error) {
							error.printStackTrace();
						} finally {
							if (cur != null) {
								cur.close();
							}

							stopLoading = false;
							
							
						}

					} else {
						uiHandler.post(new Runnable() {
							public void run() {
								Toast.makeText(TurboTransferPhotoListActivity.this,
										R.string.nofind_sdcard,
										Toast.LENGTH_LONG).show();
							}
						});
					}

				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// Runs on every exit path, including a failed query, so the refresh spinner
					// never stays on.
					uiHandler.post(new Runnable() {
						public void run() {
							if(swipeRefreshLayout != null){							
								swipeRefreshLayout.setRefreshing(false);
							}
							
						}
					});
				}
			}
		}).start();
	}

	/**
	 * Decodes bitmaps from firstVisibleItem - 1 to lastVisibleItem + 1 on a new thread. For
	 * example, with a range of 4 to 15 it processes indexes 3 to 16, skipping negative indexes and
	 * stopping at the end of the list.
	 */
	private void loadThumbnails(final List<TBPhotoInfo> list) {
		if (list == null) {
			return;
		}

		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// This call starts its own thread and returns at once, so recycling runs
					// alongside the decoding below.
					recycleOffscreenBitmaps(list);
					int j = 0;
					for (int i = firstVisibleItem - 1; i <= lastVisibleItem + 1; i++) {

						if (stopLoading || isScrolling) {
							break;
						}
						if (i < 0) {
							continue;
						}
						if (i >= list.size()) {
							break;
						}
						TBPhotoInfo pinfo = list.get(i);
						// Only photos without a bitmap are decoded, so photos already loaded cost
						// nothing.
						if (pinfo != null && pinfo.bitmap == null) {

							BitmapFactory.Options opts = new BitmapFactory.Options();
							// RGB_565 takes 2 bytes per pixel instead of 4, which halves the
							// memory used by each thumbnail.
							opts.inPreferredConfig = Bitmap.Config.RGB_565;
							opts.inDither = false;
							try {
								Bitmap bitmap = MediaStore.Images.Thumbnails
										.getThumbnail(
												TurboTransferPhotoListActivity.this
														.getContentResolver(),
												pinfo.id,
												MediaStore.Images.Thumbnails.MINI_KIND,
												opts);
								// Falls back to decoding the file itself when the media store
								// returns no MINI_KIND thumbnail for this id.
								if (bitmap == null) {
									bitmap = decodeSampledBitmap(new File(
											pinfo.filePath));

								}

								pinfo.bitmap = bitmap;

							} catch (Exception e) {
								e.printStackTrace();
							} catch (OutOfMemoryError error) {
								error.printStackTrace();
							}

						}

						// Because j is checked before it is incremented, the grid refreshes after
						// the 6th, 11th and 16th processed index, and so on. The finally block
						// sends one more refresh for the remaining photos.
						if (j == 5) {
							uiHandler.sendEmptyMessage(1);
							j = 0;
						}
						j++;
					}

					
				} catch (Exception e) {
					e.printStackTrace();
				} catch (Error e) {
					e.printStackTrace();
				} finally {
					uiHandler.sendEmptyMessage(1);
				}

			}
		}).start();
	}

	/**
	 * On a new thread, recycles every bitmap more than 80 items outside the visible range. For
	 * example, with a range of 100 to 120, indexes below 20 or above 200 are freed. Each freed
	 * field is set to null, so loadThumbnails decodes the image again when it comes back into
	 * view.
	 */
	private void recycleOffscreenBitmaps(final List<TBPhotoInfo> list) {
		if (list == null) {
			return;
		}

		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					for (int i = 0; i < list.size() && !stopLoading && !isScrolling; i++) {

						if (i < firstVisibleItem - 80
								|| i > lastVisibleItem + 80) {
							TBPhotoInfo pinfo = list.get(i);
							if (pinfo != null && pinfo.bitmap != null
									&& !pinfo.bitmap.isRecycled()) {
								try {
									pinfo.bitmap.recycle();
									pinfo.bitmap = null;
								} catch (Exception e) {
									e.printStackTrace();
								} catch (Error le) {

								}
							}
						}

					}
					
				} catch (Exception e) {
					e.printStackTrace();
				} catch (Error e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * Makes two passes over the file. The first reads only the dimensions, and the second decodes
	 * with a sample size equal to the longer side divided by thumbnailSize. A 4000x3000 image gets
	 * 4000/120 = 33, and images of 120 pixels or less on both sides decode at full size. Returns
	 * null if the file is missing or the decode fails.
	 */
	private Bitmap decodeSampledBitmap(File file) {
		Bitmap bitmap = null;
		try {
			if (file == null || (file != null && !file.exists())) {
				return bitmap;
			}

			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(file.getPath(), options);

			int bitmapSize = thumbnailSize;
			if (bitmapSize != 0 && (options.outWidth > bitmapSize
					|| options.outHeight > bitmapSize)) {
				if (options.outWidth > options.outHeight) {
					options.inSampleSize = options.outWidth / bitmapSize;
				} else {
					options.inSampleSize = options.outHeight / bitmapSize;
				}
			}

			options.inJustDecodeBounds = false;
			// Gives the decoder a 1 KiB scratch buffer.
			options.inTempStorage = new byte[1024];
			bitmap = BitmapFactory.decodeFile(file.getPath(), options);

		} catch (Exception e) {
			e.printStackTrace();
		} catch (Error e) {
			e.printStackTrace();
		}

		return bitmap;
	}

	/**
	 * Recycles every bitmap, empties photoList and refreshes the adapter, so the grid no longer
	 * refers to recycled bitmaps.
	 */
	private void clearPhotos() {

		if (photoList == null) {
			return;
		}
		synchronized (photoList) {
			Iterator<TBPhotoInfo> iterator = photoList.iterator();
			TBPhotoInfo photoInfo;
			while (iterator.hasNext()) {
				photoInfo = iterator.next();
				if (photoInfo.bitmap != null && !photoInfo.bitmap.isRecycled()) {
					try {
						photoInfo.bitmap.recycle();
					} catch (Exception e) {
						e.printStackTrace();
					}

					photoInfo.bitmap = null;
				}

				iterator.remove();
			}

			System.gc();
			uiHandler.sendEmptyMessage(1);
		}
	}

	/**
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	protected void onDestroy() {

		// The flag is set first, so that running worker loops stop before the list is cleared.
		stopLoading = true;
		clearPhotos();
		super.onDestroy();
	}

	/**
	 * Shows the dialog and dismisses it after 1000 ms from a Timer thread. The task then cancels
	 * itself.
	 */
	private void showFileTooLargeTip() {
		final MessageDialog dialog = MessageDialog.create(TurboTransferPhotoListActivity.this,
				R.string.tb_filetoolarge);
		dialog.show();
		new Timer().schedule(new TimerTask() {
			@Override
			public void run() {

				if (dialog != null) {
					dialog.dismiss();
				}

				cancel();
			}
		}, 1000);

	}
	
	/**
	 * Shows the message dialog and closes it after 1000 ms. Any exception thrown while creating or
	 * showing the dialog is swallowed, so a click never fails because of it.
	 */
	private void showMessage(final int resId){
		
		try{
			final MessageDialog dialog = MessageDialog.create(TurboTransferPhotoListActivity.this, resId);
			dialog.show();
			new Timer().schedule(new TimerTask() {
				@Override
				public void run() {
					if (dialog != null)
						dialog.cancel();
					cancel();
				}
			}, 1000);
		}catch(Exception ex){
			
		}
		
	}

}
