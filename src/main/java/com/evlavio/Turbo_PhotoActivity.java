/*
 * Lets the user pick images from the folder passed in the "Turbo_AlbumsPath" extra and hands the
 * chosen paths to FileService before opening the send screen. A worker thread queries the
 * MediaStore for images whose path contains that folder, newest first, and appends a TBPhotoInfo
 * per row to datalist on the UI thread. Thumbnails are decoded on further threads, but only for
 * the visible range that the grid's scroll listener writes into startIndex and endIndex; bitmaps
 * far outside that range are recycled. The shared flags isBack (set on destroy) and isCancelLoad
 * (set while scrolling) make those worker loops stop early. Any thread can post REFLASHLIST to the
 * handler to redraw the grid.
 */
package com.evlavio;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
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
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.dalmerel.R;
import com.filebrowse.FileService;
import com.evlavio.widget.stickyheader.StickyGridHeadersGridView;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class Turbo_PhotoActivity extends Activity {

	/**
	 * Holds datalist by reference, so every change to that list must be followed by
	 * notifyDataSetChanged, either directly or through REFLASHLIST.
	 */
	private Turbo_PhotoStickyHeadersAdapter<TBPhotoInfo> photoAdapter = null;
	
	private StickyGridHeadersGridView photoList;
	
	private List<TBPhotoInfo> datalist;
	// 图片的分辨率
	private int ImageWidth = 120;	
	
	// 选中的文件路径
	private List<String> selectedFileList = null;

	private Button okButton;
	
	// 文件路径
	private String filePath;

	/**
	 * A file is selectable only if its size is below 2 * Size_G, which is 2147483648 bytes.
	 */
	private static final long Size_G = 1024L * 1024L * 1024L; // 1GB
	
	/**
	 * Set in onDestroy so the query, thumbnail and cache loops break out; getAllPhoto's thread
	 * sets it back to false when it starts and when it ends.
	 */
	private boolean isBack = false;

	// 消息
	private static final int REFLASHLIST = 1;
	
	/**
	 * Adapter positions of the first and last visible data items. They are written on the UI
	 * thread by the scroll listener and read by the thumbnail and cache threads.
	 */
	private int startIndex = 0;
	private int endIndex = 0;
	
	// 是否要中断加载
	private boolean isCancelLoad = false;
	
	/**
	 * No idle scroll state arrives until the user scrolls, so the first onScroll that has visible
	 * items starts one thumbnail load and then clears this flag.
	 */
	private boolean isFirst = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Display d = this.getWindowManager().getDefaultDisplay(); // 为获取屏幕宽、高
		int window_w = d.getWidth();
		int window_h = d.getHeight();

		// Both sides must be at least 854 pixels for the large theme; a 480x854 screen gets the
		// regular one.
		if (window_w >= 854 && window_h >= 854) {
			setTheme(R.style.bigactivityTitlebarNoSearch);
		} else {
			setTheme(R.style.activityTitlebarNoSearch);
		}
		// The custom title feature must be requested before setContentView; Android throws if
		// content is already set.
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.turbo_photolist);
		if (window_w >= 854 && window_h >= 854) {
			getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
					R.layout.titlebar_big);
		} else {
			getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
					R.layout.titlebar);
		}
		InitTitleView();

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			this.filePath = extras.getString("Turbo_AlbumsPath");
			// Appends a trailing separator so the path matches rootPath exactly when it is the
			// storage root, e.g. "/sdcard/DCIM" becomes "/sdcard/DCIM/".
			if (filePath!=null&&!filePath.endsWith(File.separator)) {
				filePath+=File.separator;
			}
		}
		photoList = (StickyGridHeadersGridView) this
				.findViewById(R.id.tb_photo_list1);
		datalist = new ArrayList<TBPhotoInfo>();
		photoAdapter = new Turbo_PhotoStickyHeadersAdapter<TBPhotoInfo>(this,datalist,R.layout.stickyheader,R.layout.tb_photoitem);
		photoList.setAdapter(photoAdapter);	
		photoList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position,
					long arg3) {
				if (datalist==null) {
					return;
				}
				if (position > -1 && position < datalist.size()) {
					TBPhotoInfo info = datalist.get(position);
					// A size of zero or less is treated as an empty file: the notice dialog is
					// shown and the selection is not toggled.
					if (info.filesize <= 0) {
						// 显示对话框
						showNoticeDialog(R.string.turbo_fileisempty);
					} else {
						if (info.filesize < 2 * Size_G) {
							if (info.isSelected) {
								info.isSelected = false;
							} else {
								info.isSelected = true;
							}
							// Redraws so the cell's selection sign matches the new state.
							handler.sendEmptyMessage(REFLASHLIST);
							if (info.filePath != null) {
								if (info.isSelected) {
									// The path is added only once, so tapping the same item twice
									// cannot list it twice.
									if (!selectedFileList
											.contains(info.filePath)) {
										selectedFileList.add(info.filePath.trim());
									}
								} else {
									selectedFileList.remove(info.filePath
											.trim());
								}
							}
							// The button label shows the selection count, e.g. "OK(3)" with three
							// files, and goes back to the plain label at zero.
							if (okButton != null && selectedFileList != null) {
								if (selectedFileList.size() > 0) {
									okButton.setText(Turbo_PhotoActivity.this
											.getResources().getText(
													R.string.ok)
											+ "("
											+ selectedFileList.size() + ")");
								} else {
									okButton.setText(R.string.ok);
								}
							}
						} else {
							// 显示对话框
							show_TooBig_Alert();
						}
					}
				}
			}
		});
		photoList.setSelector(new ColorDrawable(Color.TRANSPARENT));
		photoList.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Once scrolling stops, the cancel flag is cleared and thumbnails load for the new
				// visible range; any other scroll state sets isCancelLoad so running loops stop.
				if(scrollState==AbsListView.OnScrollListener.SCROLL_STATE_IDLE){ 
					isCancelLoad = false;
					startIndex = photoList.getFirstVisibleDataItem();
					endIndex = photoList.getLastVisibleDataItem();
					startGetThumbImg(datalist);
				}else{
					isCancelLoad = true;
				}
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				if (isFirst&&totalItemCount>0&&visibleItemCount>0) {
					startIndex = photoList.getFirstVisibleDataItem();
					endIndex = photoList.getLastVisibleDataItem();
					startGetThumbImg(datalist);
					isFirst = false;
				}
			}});
		
		selectedFileList = new ArrayList<String>();
		okButton = (Button) this.findViewById(R.id.tb_photo_ok);
		okButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Sending needs both a target device in Turbo_DevicelistActivity.recdeviceinfo and
				// at least one selected file; if FileService.fileservice is null, the click does
				// nothing.
				if (Turbo_DevicelistActivity.recdeviceinfo != null
						&& selectedFileList.size() > 0) {
					if (FileService.fileservice != null) {
						FileService.fileservice.setFilepath(selectedFileList);
						Intent sendIntent = new Intent();
						sendIntent.setClass(Turbo_PhotoActivity.this,
								Turbo_SendfileActivity.class);
						Turbo_PhotoActivity.this.startActivity(sendIntent);
					}
				} else if (selectedFileList == null
						|| ((selectedFileList != null) && (selectedFileList
								.size() == 0))) {
					AlertDialog.Builder b = new AlertDialog.Builder(
							Turbo_PhotoActivity.this);
					final AlertDialog dialog = b.create();
					dialog.setCanceledOnTouchOutside(true);
					dialog.show();
					Window window = dialog.getWindow();
					window.setContentView(R.layout.tb_alertdialog_content);
					TextView textView = (TextView) window
							.findViewById(R.id.tb_alert_info);
					textView
							.setText(R.string.notselected_file_msg);
					// The dialog closes itself after 1000 ms, and the TimerTask cancels itself
					// after running once.
					Timer timer = new Timer();
					timer.schedule(new TimerTask() {
						public void run() {
							dialog.cancel();
							this.cancel();
						}
					}, 1000);
				}
			}
		});

		okButton.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					((Button) v).setTextColor(getResources().getColor(
							R.color.DimGray));
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					((Button) v).setTextColor(getResources().getColor(
							R.color.white));
				}
				// Returning false leaves the event unconsumed, so the click listener above still
				// fires.
				return false;
			}

		});

		isFirst = true;
		// Must exist before getAllPhoto starts the thread that reads and fills it.
		photopathList = new ArrayList<String>();
		// 得到所有图片列表
		getAllPhoto();
	}

	public void InitTitleView() {
		Button back = (Button) this.findViewById(R.id.back);
		Button about = (Button) this.findViewById(R.id.about);
		TextView tvTitle = (TextView) this.findViewById(R.id.netgeartitle);
		// 初始化标题
		tvTitle.setText(R.string.tb_picturelist);
		back.setBackgroundResource(R.drawable.title_bt_bj);
		about.setVisibility(View.GONE);

		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Turbo_PhotoActivity.this.finish();
				Turbo_PhotoActivity.this.overridePendingTransition(
						android.R.anim.slide_in_left,
						android.R.anim.slide_out_right);
			}
		});
		back.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					v.setBackgroundResource(R.drawable.title_bt_fj);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					v.setBackgroundResource(R.drawable.title_bt_bj);
				}
				return false;
			}

		});
	}

	/**
	 * 键盘事件，按下返回键时的动作
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key finishes with the same slide animation as the title bar's back button.
		boolean handle = false;
		// 按动的是返回键，返回到上一个Activity
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
			this.overridePendingTransition(android.R.anim.slide_in_left,
					android.R.anim.slide_out_right);
			handle = true;
		} else {
			handle = super.onKeyDown(keyCode, event);
		}
		return handle;
	}
	/**
	 * Paths already added to datalist. It is read and written only on the query thread, to skip
	 * duplicate cursor rows.
	 */
	private List<String> photopathList;
	/***
	 * 从媒体库中得到当前路径下所有照片的list
	 */
	public void getAllPhoto() {
		
		Thread m_IconThread = new Thread(new Runnable() {
			public void run() {

				boolean sdCardExist = Environment.getExternalStorageState()
						.equals(android.os.Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
				if (!sdCardExist) {
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							Toast.makeText(Turbo_PhotoActivity.this,
									R.string.nofind_sdcard, Toast.LENGTH_LONG)
									.show();

						}
					});

					return;
				}
				// Clears a true value left by an earlier onDestroy so this query can run.
				isBack = false;
				Cursor cursor = null;

				final String[] projection = { MediaStore.Images.Media.DATA,
						MediaStore.Images.Media._ID,
						MediaStore.Images.Media.TITLE,
						MediaStore.Images.Media.DISPLAY_NAME,
						MediaStore.Images.ImageColumns.SIZE,
						MediaStore.Images.ImageColumns.DATE_ADDED };

				String rootPath = Environment.getExternalStorageDirectory()
						.getPath();
				if (!rootPath.endsWith(File.separator)) {
					rootPath += File.separator;
				}

				// WHERE data LIKE "%FILEPATH%"
				cursor = getContentResolver().query(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						projection,
						MediaStore.Images.Media.DATA + " LIKE ? ",
						new String[] { "%" + filePath + "%" },
						MediaStore.Images.Media.DATE_ADDED + " desc");
				boolean isRootPath = false;
				if (rootPath.equals(filePath)) {
					isRootPath = true;
				}
				if (cursor != null) {
					final int img_path_idx = cursor
							.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					final int img_id_id = cursor
							.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
					final int img_name_id = cursor
							.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME);
					final int img_size_id = cursor
							.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.SIZE);
					final int img_date_id = cursor
							.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATE_ADDED);
					final Cursor fcursor = cursor;
					if ((fcursor != null)) {
						try {
							int now_count = 0;
							// Only isBack stops the query loop; scrolling cancels thumbnail
							// loading alone.
							while ((!isBack) && (fcursor.moveToNext())) {
								String filename = fcursor.getString(img_name_id);
								int id = fcursor.getInt(img_id_id);
								String fpath = fcursor.getString(img_path_idx);
								final long filesize = fcursor
										.getLong(img_size_id);
								// DATE_ADDED is stored in seconds; multiplying by 1000 gives
								// milliseconds.
								final long addDate = fcursor.getLong(img_date_id) * 1000;

								// Rows with a null or empty display name, or an empty path, are
								// skipped.
								if ((filename != null)
										&& !("".equals(filename))
										&& !("".equals(fcursor
												.getString(img_path_idx)))) {
									// At the storage root only files directly in it are kept: with
									// rootPath "/sdcard/", "/sdcard/DCIM/a.jpg" leaves
									// "DCIM/a.jpg", which contains a separator and is skipped,
									// while "/sdcard/a.jpg" leaves "a.jpg" and is kept.
									if (isRootPath) {
										String path1 = fpath
												.replace(rootPath, "");
										if (path1.indexOf(File.separator) != -1) {
											continue;
										}
									}
									if (!photopathList.contains(fpath)) {
										final TBPhotoInfo info = new TBPhotoInfo();
										info.id = id;
										info.isSelected = false;
										info.filePath = fpath;
										info.filesize = filesize;
										info.addDate = addDate;
										// datalist is the adapter's backing list, so it is changed
										// on the UI thread together with the notify.
										runOnUiThread(new Runnable() {
											@Override
											public void run() {
												datalist.add(info);
												photoAdapter.notifyDataSetChanged();
											}
										});
										photopathList.add(fpath);
									}
									if (now_count == 10) {
										now_count = 0;
									}
									now_count++;
								}
							}
							// After the cursor is used up, the grid is redrawn and thumbnails
							// start for the range already visible.
							handler.sendEmptyMessage(REFLASHLIST);

							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									startGetThumbImg(datalist);
								}
							});
						} catch (Exception ex) {
							ex.printStackTrace();
						} catch (OutOfMemoryError err) {
							err.printStackTrace();
						} finally {
							// The cursor is closed even if reading fails, and isBack is reset.
							if (fcursor != null) {
								fcursor.close();
							}
							isBack = false;
						}
					}
				}
			}
		});
		m_IconThread.start();
	}

	/*
	 * Handler消息处理类
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {

			switch (msg.what) {
			//刷新GridView
			
			case REFLASHLIST:
				if (photoAdapter != null) {
					photoAdapter.notifyDataSetChanged();
				}
				break;

			}
		};
	};

	//获取文件的缩略图
	private void startGetThumbImg(final List<TBPhotoInfo> list){
		if (list!=null) {
			Thread thread = new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						int now_count = 0;

						clearNotNeedPhotoCache(list);
						
						// For example, startIndex 10 and endIndex 21 visit items 9 through 22;
						// negative indexes are skipped and the loop stops at the end of the list.
						for (int i = startIndex - 1; i <= endIndex + 1; i++) {
							if (isBack||isCancelLoad) {
								break;
							}
							if (i<0) {
								continue;
							}
							if (i>=list.size()) {
								break;
							}
							TBPhotoInfo info = list.get(i);
							// Only items without a bitmap are decoded, so items already loaded are
							// kept.
							if (info != null&&info.bitmap==null) {
								// 得到缩略图
								BitmapFactory.Options opt = new BitmapFactory.Options();
								// RGB_565 uses two bytes per pixel, half of what ARGB_8888 needs.
								opt.inPreferredConfig = Bitmap.Config.RGB_565;
								opt.inDither = false;
								Bitmap bitmap = null;
								try {
									bitmap = MediaStore.Images.Thumbnails.getThumbnail(getContentResolver(),
										info.id,MediaStore.Images.Thumbnails.MINI_KIND, opt);
									// 若系统自带解析方法解析失败则 采用自有方法转换
									if (bitmap == null) {
										bitmap = getImageResources(new File(info.filePath));
									}
									info.bitmap = bitmap;
								} catch (Exception e) {
									e.printStackTrace();
								} catch (OutOfMemoryError err) {
									err.printStackTrace();
								}
							}
							
							// now_count is checked before it is incremented, so redraws happen on
							// the 6th, 11th, 16th item and so on.
							if (now_count == 5) {
								now_count = 0;
								Turbo_PhotoActivity.this.handler
										.sendEmptyMessage(REFLASHLIST);
							}
							
							now_count++;
							
						}
					} catch (Exception ex) {
						ex.printStackTrace();
					} catch (Error err) {
						err.printStackTrace();
					} finally{
						// A final redraw shows whatever was decoded, even when the loop ends early
						// or fails.
						Turbo_PhotoActivity.this.handler
						.sendEmptyMessage(REFLASHLIST);
					}
				}
			});
			thread.start();
		}
	}
	
	/**
	 * On its own thread, recycles bitmaps more than 80 positions outside the visible range; with
	 * startIndex 100 and endIndex 110, items 20 through 190 keep their bitmaps.
	 */
	private void clearNotNeedPhotoCache(final List<TBPhotoInfo> list) {
		if (list!=null) {
			Thread thread = new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						for (int i=0;i<list.size();i++) {
							if (isBack||isCancelLoad) {
								break;
							}
							if (i >= (startIndex - 80) && i <= (endIndex + 80)) {
								continue;
							}
							TBPhotoInfo info = list.get(i);
							if (info!=null&&info.bitmap!=null&&(!info.bitmap.isRecycled())) {
								try{
									info.bitmap.recycle();
									info.bitmap = null;
								}catch(Exception e) {
									e.printStackTrace();
								}catch (Error e) {
								}
							}
						}
					} catch (Exception ex) {
						ex.printStackTrace();
					} catch (Error err) {
						err.printStackTrace();
					}
				}
			});
			thread.start();
		}
	}
	
	/**
	 * Scans filePath and its subfolders on a new thread when storage is mounted and the path
	 * exists.
	 */
	private void getPhotoList() {
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				boolean sdCardExist = Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
				if (sdCardExist&&filePath!=null) {
					File parentFile = new File(filePath);
					if (parentFile.exists()) {
						findExistPic(parentFile);
					}
				}
			}
		});
		
		thread.start();
	}
	
	/*
	 * 当前路径下所有存在的图片格式的文件生成TBPhotoInfo
	 */
	private void findExistPic(File f) {
		if (f != null && f.exists() && (f.listFiles() != null)) {
			File[] files = f.listFiles();
			for (File f1 : files) {
				if (isBack) {
					break;
				}
				if (f1.isFile()) {
					try {
						String filename = f1.getName();
						// The suffix is taken after the last dot, e.g. "a.b.jpg" gives "jpg";
						// names without a dot are ignored.
						if (filename.lastIndexOf(".") != -1) {
							String suffix = filename.substring(
									filename.lastIndexOf(".") + 1,
									filename.length());
							if ("jpg".equals(suffix) || "jpeg".equals(suffix)
									|| "bmp".equals(suffix)
									|| "gif".equals(suffix)
									|| "png".equals(suffix)) {
								
								// 得到缩略图
								TBPhotoInfo info = new TBPhotoInfo();
								info.bitmap = getImageResources(f1);
								info.isSelected = false;
								info.filePath = f1.getAbsolutePath();
								datalist.add(info);
								handler.sendEmptyMessage(REFLASHLIST);
							}
						}
					} catch (Exception ex) {
						ex.printStackTrace();
					} catch (Error e) {
						e.printStackTrace();
					}
				} else {
					findExistPic(f1);
				}
			}
		}
	}

	// 通过File得到BitMap资源
	private Bitmap getImageResources(File f) {
		try {
			if (f != null && f.exists()) {
				BitmapFactory.Options opt = new BitmapFactory.Options();
				opt.inPreferredConfig = Bitmap.Config.RGB_565;
				opt.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(f.getPath(), opt);
				int SampleSize = ImageWidth;
				// 当图片的长与宽有任一个大于ImageWidth时，按比例缩小读取
				if (SampleSize != 0
						&& (opt.outWidth > SampleSize || opt.outHeight > SampleSize)) {
					if (opt.outWidth > opt.outHeight) {
						opt.inSampleSize = opt.outWidth / SampleSize;
					} else {
						opt.inSampleSize = opt.outHeight / SampleSize;
					}
				}
				opt.inJustDecodeBounds = false;
				// Sets a 1024-byte scratch buffer for the decoder.
				opt.inTempStorage = new byte[1024];
				return BitmapFactory.decodeFile(f.getPath(), opt);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} catch (Error e) {
			e.printStackTrace();
		}
		return null;
	}
	
	// 释放缓冲
	private void clearCache() {
		if (datalist != null) {
			synchronized (datalist) {
				Iterator<TBPhotoInfo> iterator = datalist.iterator();
				while (iterator.hasNext()) {
					TBPhotoInfo info = iterator.next();
					if (info.bitmap != null) {
						if (!info.bitmap.isRecycled()) {
							info.bitmap.recycle();
							info.bitmap = null;
						}
					}
					iterator.remove();
				}
				System.gc();
				handler.sendEmptyMessage(REFLASHLIST);
			}
		}
	}
	
	
	@Override
	protected void onDestroy() {
		// isBack is set before the cache is cleared so worker loops stop touching datalist and its
		// bitmaps.
		isBack = true;
		clearCache();
		super.onDestroy();
	}

	// 当文件不小于2G时候弹出的对话框
	private void show_TooBig_Alert() {
		AlertDialog.Builder b = new AlertDialog.Builder(
				Turbo_PhotoActivity.this);
		final AlertDialog dialog = b.create();
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(R.layout.tb_alertdialog_content);
		TextView textView = (TextView) window.findViewById(R.id.tb_alert_info);
		textView.setText(R.string.tb_filetoolarge);
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			public void run() {
				dialog.cancel();
				this.cancel();
			}
		}, 1000);
	}

	// 消息提示
	private void showNoticeDialog(int msg_id) {
		try {
			AlertDialog.Builder b = new AlertDialog.Builder(this);
			final AlertDialog dialog = b.create();
			dialog.setCanceledOnTouchOutside(true);
			dialog.show();
			Window window = dialog.getWindow();
			window.setContentView(R.layout.tb_alertdialog_content);
			TextView infoText = (TextView) window
					.findViewById(R.id.tb_alert_info);
			infoText.setText(msg_id);
			Timer timer = new Timer();
			timer.schedule(new TimerTask() {
				public void run() {
					dialog.cancel();
					this.cancel();
				}
			}, 1000);
		} catch (Exception e1) {
		}
	}
}
