/*
 * Browses SMB shares on LAN computers in one tab, with two grids: saved computers loaded from a
 * ComputerStore, and the files of the current remote folder. Tapping a computer logs on in an
 * AsyncTask. On success, browse() lists the folder on a worker thread, sorts it, and hands the
 * result to the UI thread through the shared handler, which also refreshes the grid and shows
 * toasts. Scrolling starts a thumbnail task that downloads the visible images and caches scaled
 * bitmaps on their entries. Copy, cut, rename and delete act on Melvavo_MainTab.selectedPaths, and
 * rename, delete and create reuse the auth that login stored.
 */
package com.dalmerel.genie.melvavo;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.DhcpInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.dalmerel.genie.melvavo.pojo.ClipboardItemFileInfo;
import com.dalmerel.genie.melvavo.pojo.ClipboardItemInfo;
import com.dalmerel.genie.melvavo.pojo.ComputerConnInfo;
import com.dalmerel.genie.melvavo.pojo.Smb_FileInfo;
import com.dalmerel.genie.melvavo.util.LanScanTask;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.Inet4Address;
import java.net.MalformedURLException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import jcifs.UniAddress;
import jcifs.smb.NtlmPasswordAuthentication;
import jcifs.smb.SmbException;
import jcifs.smb.SmbFile;
import jcifs.smb.SmbFileInputStream;
import jcifs.smb.SmbFilenameFilter;
import jcifs.smb.SmbSession;

import unnamed.ComputerListAdapter;
import unnamed.ComputerStore;
import unnamed.FileListAdapter;
import unnamed.R;

public class Melvavo_Network_Fragment  extends Fragment {
	/*******************************************
	 * data
	 ******************************************/
	public List<Smb_FileInfo> fileInfos = new ArrayList<Smb_FileInfo>();
	public SmbFile currentFile;
	
	/**
	 * Set in onCreate, so getInstance() returns the most recently created fragment, or null before
	 * any onCreate.
	 */
	public static Melvavo_Network_Fragment instance;
	private Melvavo_MainTab mainTab;
	/** 所有可用的电脑连接 */
	public static List<ComputerConnInfo> computerList = new ArrayList<ComputerConnInfo>();
	/** 当前选择的电脑信息 */
	private ComputerConnInfo currentComputer;
	/** 保存可用电脑（用于持久保存） */
	private ComputerStore computerStore = null;
	/** 判断是否成功登录电脑 */
	private boolean loggedIn = false;
	/** 进度对话框 */
	private ProgressDialog progressDialog = null;
	private GridView computerGrid;
	private GridView fileGrid;
	/** 电脑文件列表适配器 */
	private ComputerListAdapter computerAdapter;
	private FileListAdapter fileAdapter;
	/** true显示电脑列表，false显示文件列表 */
	private boolean showingComputers = true;
	/**
	 * Credentials set by login() on the AsyncTask's background thread and passed to later browse,
	 * rename, delete and create calls. goToParent() resets them to null when returning to the
	 * computer list.
	 */
	private NtlmPasswordAuthentication auth = null;
	/**
	 * Only the latest thumbnail task is kept; each scroll event cancels it and starts a new one.
	 */
	private AsyncTask<Integer, Integer, String> thumbnailTask;
	/**
	 * browse() starts a new listing thread only when this one is null or finished, so at most one
	 * listing runs at a time.
	 */
	private Thread loadThread;
	private SmbFilenameFilter filenameFilter;
	/**
	 * Keeps at most two decimal places, so 1536 bytes becomes "1.5" before the unit is added.
	 */
	private DecimalFormat sizeFormat = new DecimalFormat("#.##");
	private static final int MEG = 1024 * 1024;
	/**
	 * 1024 * 1024 * 1024 = 1073741824 still fits in an int.
	 */
	private static final int GIG = MEG * 1024;
	/**
	 * The 1024L factor makes the multiplication long; in int arithmetic, GIG * 1024 would
	 * overflow.
	 */
	private static final long TEB = GIG * 1024L;
	
	public Melvavo_Network_Fragment(){
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance=this;
		// The cast requires the host activity to be a Melvavo_MainTab; mainTab is read later for
		// select mode and loading state.
		mainTab = ((Melvavo_MainTab)getActivity());
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent, so the layout's root layout parameters come from the
		// container's defaults.
		return inflater.inflate(R.layout.melvavo_lan, null);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		 // Saved computers persist under the name "ComputerInfo" and are read back by
		 // loadComputers().
		 computerStore = new ComputerStore(getActivity(),"ComputerInfo");
		// 电脑列表的Gridview
		computerGrid = (GridView) getView().findViewById(R.id.rs_computerlist_gridview);
		computerGrid.setSelector(R.color.rs_listitem_selector);
		// 文件列表的Gridview
		fileGrid = (GridView) getView().findViewById(R.id.rs_filelist_gridview);
		fileGrid.setSelector(R.color.rs_listitem_selector);
		
		computerAdapter = new ComputerListAdapter(getActivity(), computerList);
		
		computerGrid.setAdapter(computerAdapter);
		computerGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The clicked ComputerConnInfo is read from the item view's tag; views without a
				// tag are ignored.
				ComputerConnInfo ci = (ComputerConnInfo) arg1.getTag();
				if (ci != null) {
					connectComputer(ci);
				}
			}
		});
		
		computerGrid.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {


			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				ComputerConnInfo ci = (ComputerConnInfo) arg1.getTag();
				// Returning true consumes the long press, so no click follows it.
				return true;
			}
			
		});
		// Called after computerAdapter exists, because loadComputers() notifies that adapter.
		loadComputers();
		
		// 文件列表的适配器
		fileAdapter = new FileListAdapter(getActivity(), fileInfos);

		fileGrid.setAdapter(fileAdapter);
		fileGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The entry is a Smb_FileInfo. In select mode a tap toggles the entry's selection;
				// otherwise a readable folder is opened.
				Object obj = fileInfos.get(position);
				// Both the main tab and the entry must exist before select mode can be read or a
				// folder opened.
				if (mainTab == null || obj == null) {
					return;
				}
				// 当处于多选模式时
				if (mainTab.selectMode) {
					try {
						Smb_FileInfo fileInfo =(Smb_FileInfo) obj;
						if (fileInfo != null) {
							// 当文件目录已被选择时
							if (Melvavo_MainTab.selectedPaths
									.contains(fileInfo.getPath())) {
								mainTab.setItemSelected(fileInfo.getPath(), false);
							} else {
								mainTab.setItemSelected(fileInfo.getPath(), true);
							}
						// Redraws the file grid so the changed selection mark shows.
						handler.sendEmptyMessage(10002);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// 非多选模式
				else {
					try {
						// Smb_FileInfo is an SmbFile, so the entry can be used directly for
						// directory and read checks.
						SmbFile smbFile = (SmbFile) obj;
						if (smbFile.isDirectory() && smbFile.canRead()) {
							String url = smbFile.getPath();
							browse("smb://" + 
									url.substring(url.indexOf(currentComputer.getIp())), auth);
						} else if (smbFile.isFile()) {
							// A readable file gets no action here; an unreadable one is ignored.
							if (! smbFile.canRead()) {
								return;
							}
						}
					} catch (Exception e) {
						// Any failure while opening the entry ends in this toast.
						Toast.makeText(getActivity(),
								R.string.unInstall_application_to_open_file,
								Toast.LENGTH_SHORT).show();
						e.printStackTrace();
					}
				}
				
			}
		});
		fileGrid.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
					long id) {
				Object obj = fileInfos.get(position);
				if (obj != null && mainTab != null) {
					try {
						// A long press starts a new selection: earlier selected paths are dropped,
						// select mode is switched on, and only the pressed item is marked.
						Melvavo_MainTab.selectedPaths.clear();
						mainTab.setSelectMode(true);
						SmbFile file = (SmbFile)obj;
						mainTab.setItemSelected(file.getPath(), true);
						
						handler.sendEmptyMessage(10002);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				return true;
			}
			
		});
		fileGrid.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			
				
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// onScroll fires on every scroll step and on layout, and each call restarts the
				// thumbnail task for the visible range [first, first + visibleCount).
				loadThumbnails(firstVisibleItem, firstVisibleItem + visibleItemCount);
			}
			
		});
		
	}
	
	/**
	 * 检查WiFi状态并读取网关地址
	 */
	private void connectToGateway() {
		// Reached through handler message 10001. The DHCP gateway is read and converted only when
		// WiFi is enabled.
		WifiManager wifiManager = (WifiManager) this
				.getActivity().getSystemService(Context.WIFI_SERVICE);
		if ((!wifiManager.isWifiEnabled()) || wifiManager == null) {
			handler.post(new Runnable() {
				@Override
				public void run() {
				}
			});
		} else {
			DhcpInfo info = wifiManager.getDhcpInfo();
			intToIp(info.gateway);
				
		}
	}
	
	  /**
	   * The lowest byte of i becomes the first octet. For example, 0x0101A8C0 gives the bytes C0
	   * A8 01 01, which is 192.168.1.1. Any failure returns "".
	   */
	  private String intToIp(int i)
	  {
	    String str = "";
	    try
	    {
	      byte[] arrayOfByte = new byte[4];
	      arrayOfByte[0] = ((byte)(i & 0xFF));
	      arrayOfByte[1] = ((byte)((0xFF00 & i) >> 8));
	      arrayOfByte[2] = ((byte)((0xFF0000 & i) >> 16));
	      arrayOfByte[3] = ((byte)((0xFF000000 & i) >> 24));
	      str = Inet4Address.getByAddress(arrayOfByte).getHostAddress();
	    }
	    catch (Exception localException)
	    {
	      return str;
	    }
	    return str;
	  }

	
	
	/** 处理消息 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Message codes: 10001 reads the gateway, LanScanTask.MSG_SUCC adds a computer entry,
			// 10002 refreshes the file grid, 10004 toasts msg.obj.
			switch (msg.what) {
			case 10001:
				try {
					connectToGateway();
				}catch(Exception ex){
					ex.printStackTrace();
				}
				break;
			case LanScanTask.MSG_SUCC:
				// 添加电脑
				ComputerConnInfo ci = new ComputerConnInfo();
				computerList.add(ci);
				computerAdapter.notifyDataSetChanged();
				if (computerStore != null) {
					computerStore.save(ci);
				}
				break;
			case 10002:
				// 刷新文件列表
				if (fileAdapter != null) {
					fileAdapter.notifyDataSetChanged();
				}
				break;
			case 10004:
				// 显示提示信息
				String str = (String)msg.obj;
				if (str != null) {
					Toast.makeText(getActivity(), str, Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}
			// The superclass call runs for every code, including unknown ones.
			super.handleMessage(msg);
		}

	};
	
@Override
public void onResume() {
	super.onResume();
	
}


	
	@Override
	public void onPause() {

		super.onPause();
	}


	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
	
	}
	
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// Only menu items whose target view is tagged with a ComputerConnInfo are handled; every
		// other item goes to the superclass.
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)item.getMenuInfo();
		View targetView = info.targetView;
		if(targetView != null && targetView.getTag() instanceof ComputerConnInfo){	
			ComputerConnInfo ci = (ComputerConnInfo) targetView.getTag();
		        switch(item.getItemId())
		        {
		        case 0:
	        	if (ci != null) {
					Bundle data = new Bundle();
					data.putSerializable("ComputerInfo", ci);
				}
		        	
        	break;
		default:
			break;
		        }
		}
		return super.onContextItemSelected(item);
	}


	/**
	 * loadComputers()加载电脑信息
	 */
	private void loadComputers() {
		try {
			// load() runs before clear(), so if reading the store throws, the existing list is
			// left untouched.
			List<ComputerConnInfo> temp = computerStore.load();
			// 清空电脑列表
			computerList.clear();
			for (ComputerConnInfo ci : temp) {
				computerList.add(ci);
				// The adapter is notified after each added entry, so the grid follows the list as
				// it grows.
				computerAdapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}



	/**
	 * browse()浏览服务器下的文件
	 * 
	 * @param path
	 *          服务器上的一个路径
	 */
	@SuppressWarnings("unused")
	public void browse(final String path,final NtlmPasswordAuthentication authentication) {
			// Any dialog still open is replaced, so only one progress dialog is ever referenced.
			if (progressDialog != null && progressDialog.isShowing()){
		            progressDialog.dismiss();			
				progressDialog = null;
			}
			progressDialog = ProgressDialog.show(getActivity(), getResources().getString(R.string.under_loading) + "...",
				getResources()
						.getString(R.string.please_wait_a_moment) + "...", false,
				true);
				
			// Cancelling only closes the dialog; the listing thread keeps running and still
			// delivers its result.
			progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					dialog.dismiss();
				}
				});
			// Thumbnail loading for the old listing is stopped, with interruption, before
			// fileInfos is replaced.
			if (thumbnailTask != null && !thumbnailTask.isCancelled()) {
				thumbnailTask.cancel(true);
			}
			// If a listing thread is still alive, this call starts no new load.
			if (loadThread == null || (!loadThread.isAlive())) {
				mainTab.setLoading(true);
				loadThread = new Thread(new Runnable() {
					public void run() {
						try {
							
							int index = path.indexOf("//") == -1 ? 0 : path.indexOf("//") + 2;
							String splitPath = path.substring(index);
							String url = "smb://" + splitPath;
							SmbFile sfile;
							if (authentication != null) {
								sfile = new SmbFile(url, authentication);
							} else {
								sfile = new SmbFile(url);
							}

							// When the path does not exist, the grid and currentFile stay as they
							// were, and only the finally block runs.
							if (sfile.exists()) {
								// The network root maps to a null currentFile, the same state
								// goToParent() uses for the top level.
								if (("smb://").equals(sfile.getPath())) {
									currentFile = null;
								} else {
									currentFile = sfile;
								}
								long start = System.currentTimeMillis();
								SmbFile[] elements = null;
								final List<Smb_FileInfo> loaded = new ArrayList<Smb_FileInfo>();
								try {
									// fileInfos is the adapter's backing list. The new listing is
									// built in a separate list here and swapped into fileInfos on
									// the UI thread through the handler.
									if (filenameFilter != null) {
										elements = sfile.listFiles(filenameFilter);
									} else {
										elements = sfile.listFiles();
									}
								} catch(Exception ex) {
									ex.printStackTrace();
									// A listing failure is rethrown with a localized message; the
									// outer catch shows it as a toast through message 10004.
									throw new Exception(getString(R.string.file_failtoload));
								}
								long time = System.currentTimeMillis() - start;
								if (elements != null) {
									for (int i = 0; i < elements.length; i++) {
										SmbFile share = elements[i];
										// Names starting with "." are left out of the listing.
										if (share.getName() != null && !share.getName().startsWith(".")) {
											Smb_FileInfo fileInfo;
											if (authentication != null) {
												fileInfo = new Smb_FileInfo(share.getPath(), authentication);
											} else {
												fileInfo = new Smb_FileInfo(share.getPath());
											}
											// Type and size are worked out here on the worker
											// thread because both query the server; formatFileSize
											// even lists each subfolder to count its items.
											int fileType = getFileType(fileInfo);
											fileInfo.setFileType(fileType);
											String fileSize = formatFileSize(fileInfo);
											fileInfo.setFileSize(fileSize);
											loaded.add(fileInfo);
										}
									}

									// Folders come before files, and each group is ordered by
									// lowercase name. For example, "b/", "A.txt" and "a/" sort to
									// "a/", "b/", "A.txt". If the server query throws, the pair
									// compares as equal.
									Collections.sort(loaded, new Comparator() {

										public int compare(Object object1, Object object2)
									    {
									      return compareFiles((SmbFile)object1, (SmbFile)object2);
									    }

										public int compareFiles(SmbFile smbfile1, SmbFile smbfile2) {
								            int result = 0;
								            try 
								            {
								              String s1 = smbfile1.getName().toLowerCase(Locale.getDefault());
								              String s2 = smbfile2.getName().toLowerCase(Locale.getDefault());
								              if ((smbfile1.isDirectory()) && (smbfile2.isDirectory()))
								            	  result = s1.compareTo(s2);
								              else if ((smbfile1.isDirectory()) && (smbfile2.isFile()))
								            	  result = -1;
								              else if ((smbfile1.isFile()) && (smbfile2.isFile()))
								            	  result = s1.compareTo(s2);
								              else if ((smbfile1.isFile()) && (smbfile2.isDirectory()))
								            	  result = 1;
								            }
								            catch (Exception exception) 
								            {
								              Log.e("smbfile sort", exception.getMessage());
								            }
								            return result;
								        }
										
									});
									
									handler.sendEmptyMessage(10002);
								}
								// The new listing replaces fileInfos on the UI thread, so the
								// adapter's list never changes from the worker thread.
								handler.post(new Runnable() {
									public void run() {
										fileInfos.clear();
										fileInfos.addAll(loaded);
										if (fileAdapter != null) {
											fileAdapter.notifyDataSetChanged();
										}
									}
								});
								handler.post(new Runnable() {
									public void run() {
										Melvavo_MainTab tabActivity = (Melvavo_MainTab) getActivity();
										// Only tab 2 is told the new path; a null path means the
										// root.
										if (tabActivity != null && tabActivity.getCurrentTab() == 2) {
											tabActivity.updateTab(2, currentFile != null ? currentFile.getPath() : null);
										}
									}
								});
							}
						} catch(Exception ex){
							ex.printStackTrace();
							Log.e("错误", "--->" + ex.getMessage());
							// The exception text is carried in msg.obj, which message 10004 shows
							// as a toast.
							Message msg = new Message();
							msg.obj = ex.getMessage();
							msg.what = 10004;
							handler.sendMessage(msg);
						} finally {
							// Runs after both success and failure, so the progress dialog is
							// always closed when the thread ends.
							handler.post(new Runnable() {
								@Override
								public void run() {
									if (progressDialog != null) {
										// 卸载progressDialog
										progressDialog.dismiss();
									}
								}
								
							});
						}
					}
				});
				loadThread.start();
			}

	}
	/**
	 * 获取当前页面显示的缩略图，并缓存
	 * @param from 第一个显示的图片序号
	 * @param to 最后一个显示的图片序号
	 */
	private void loadThumbnails(int from, int to) {
		if (thumbnailTask != null && !thumbnailTask.isCancelled()) {
			// cancel(false) does not interrupt the running task; it stops at its next
			// isCancelled() check.
			thumbnailTask.cancel(false);
			thumbnailTask = null;
		}
		thumbnailTask = new AsyncTask<Integer, Integer, String>() {
	
			@Override
			protected String doInBackground(Integer... params) {
				return doLoad(params);
			}

			@Override
			protected void onProgressUpdate(Integer... values) {
				notifyChanged(values);
			}
			
			protected String doLoad(Integer... params) {
				
				try {
					try {
						// This 300 ms pause debounces scrolling: a burst of scroll events cancels
						// each earlier task during its pause, so only the last one reads images
						// over the network.
						Thread.sleep(300);
					} catch (Exception ex) {
					}
					// Both a start and an end index are needed.
					if (isCancelled() || params == null || params.length <= 1) {
						return null;
					}
					int start = params[0];
					int end = params[1];
					for (int i = start; i < end; i++) {
						if (isCancelled()) {
							break;
						}
						// Indices are checked against the current size because browse() can
						// replace the list while this loop runs.
						if (i >= 0 && i < fileInfos.size()) {
							Smb_FileInfo fileInfo = fileInfos.get(i);
							if (fileInfo == null) {
								continue;
							}
							// 跳过已缓存缩略图的图片（类型1为图片）
							int fileType = getFileType(fileInfo);
							// Only images (type 1) are loaded, and only when no bitmap is cached,
							// the cached one was collected, or it was recycled.
							if (fileType == 1 
									&& (
										fileInfo.getCacheBitmap() == null
										|| fileInfo.getCacheBitmap().get() == null
										|| fileInfo.getCacheBitmap().get().isRecycled()
									)
								) {
								byte[] fileBytes = readFileBytes(fileInfo);
								// 加载文件 --> byte[] --> Bitmap
									if (fileBytes != null) {
											BitmapFactory.Options opts = new BitmapFactory.Options();
										    opts.inPreferredConfig = Bitmap.Config.RGB_565;
											// The first decode reads only the image's width and
											// height, without allocating pixels.
											opts.inJustDecodeBounds = true;		
											BitmapFactory.decodeByteArray(fileBytes, 0, fileBytes.length, opts);							
											// The sample size is the longer side divided by 60.
											// For example, an 800x600 image gives 800 / 60 = 13,
											// which shrinks both sides by that factor.
											if (opts.outWidth > 60 || opts.outHeight > 60) {
												if (opts.outWidth > opts.outHeight) {
													opts.inSampleSize = opts.outWidth / 60;
												} else {
													opts.inSampleSize = opts.outHeight / 60;
												}
											}
											opts.inJustDecodeBounds = false;
											opts.inTempStorage = new byte[1024]; 
											Bitmap bmp = BitmapFactory.decodeByteArray(fileBytes, 0, fileBytes.length, opts);	
											if (bmp != null) {
												// A weak reference lets the collector reclaim
												// thumbnails under memory pressure; the check above
												// then reloads them on the next scroll.
												fileInfo.setCacheBitmap(new WeakReference<Bitmap>(bmp));
												// publishProgress runs notifyChanged on the UI
												// thread, which redraws the grid with the new
												// thumbnail.
												publishProgress(0);
											}
									}
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				} catch (Error e) {
					e.printStackTrace();
				}
				return null;
			}

			protected void notifyChanged(Integer... values) {
				super.onProgressUpdate(values);
				if (fileAdapter != null) {
					fileAdapter.notifyDataSetChanged();
				}
			}
		};
		// The two indices arrive in doLoad as params[0] and params[1].
		thumbnailTask.execute(from, to);
	}

	
	/**
	 * getInstance()获得Readyshare_Network_Fragment类实例
	 * 
	 * @return Melvavo_Network_Fragment类实例
	 */
	public static Melvavo_Network_Fragment getInstance() {
		return instance;
	}


	/**
	 * 读取文件byte流
	 * @param fileInfo 文件信息
	 * @return
	 */
	private byte[] readFileBytes(Smb_FileInfo fileInfo) {
		// The file is reopened by path with the current auth and read fully into memory. The
		// result is null if the file is missing, unreadable, larger than Integer.MAX_VALUE or
		// fails to read.
		BufferedInputStream bif = null;
		int main_Offset = 0;
		try {
			byte[] fileBytes = null;
			Smb_FileInfo file = null;
			if (auth != null) {
				file = new Smb_FileInfo(fileInfo.getPath(), auth);
			} else {
				file = new Smb_FileInfo(fileInfo.getPath());
			}
			if (file != null && file.exists() && file.canRead()) {
				bif = new BufferedInputStream(
						new SmbFileInputStream(file));
				long fileSize = file.length();
				int bufferSize = 1024;
				if (fileSize < 0 || fileSize > Integer.MAX_VALUE) {
					return null;
				}
				
				fileBytes = new byte[(int) fileSize];
				byte[] buffer = new byte[bufferSize];
				
				int off = 0;
				// Reads chunks of up to 1024 bytes, each capped at the space left, until the array
				// is full or the stream ends.
				while (main_Offset < fileBytes.length
						&& (off = bif.read(buffer, 0, Math.min(bufferSize, fileBytes.length - main_Offset))) != -1) {
					System.arraycopy(buffer, 0, fileBytes, main_Offset, off);
					main_Offset += off;
				}
			}
			return fileBytes;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} catch (Error e) {
			e.printStackTrace();
			return null;
		} finally {
			if (bif != null) {
				try {
					bif.close();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
	}
	/**
	 * Files get a size with a unit: 0 gives "0.0B", 500 gives "500B", 1536 gives "1.5KB" and
	 * 3145728 gives "3MB". Folders get their entry count followed by the items label. Any failure
	 * returns "".
	 */
	private String formatFileSize(SmbFile fileInfo) {
		String size = "";
		try {
			if (fileInfo.isFile()) {
				long len = fileInfo.length();
				if (len < 1024) {
					size = len == 0 ? "0.0B" : len + "B";
				} else if (len >= 1024 && len < MEG) {
					size = sizeFormat.format(((double) len) / 1024d) + "KB";
				} else if (len >= MEG && len < GIG) {
					size = sizeFormat.format(((double) len) / ((double) MEG)) + "MB";
				} else if (len >= GIG && len < TEB) {
					size = sizeFormat.format(((double) len) / ((double) GIG)) + "G";
				} else {
					size = sizeFormat.format(((double) len) / ((double) TEB)) + "T";
				}
			} else {
				String[] files = fileInfo.list();
				size = files.length + " " + getString(R.string.rs_label_items);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} catch (Error e) {
			e.printStackTrace();
		}
		return size;
	}
	
	/**
	 * 读取文件类型
	 * @param sfile
	 * @return 7目录，6 apk，2音频，3视频，1图片，4压缩包，5文本，0其他
	 */
	public int getFileType(SmbFile sfile) {
		// The type comes from the text after the last dot, lowercased and trimmed. For example,
		// "Photo.JPG" gives 1 and "backup.tar.gz" gives 4 from "gz". Names without a dot, and
		// unknown extensions, give 0.
		int result = 0;
		if (sfile == null) {
			return result;
		}
		try {
			if (sfile.isDirectory()) {
				return 7;
			} else {
				String filename = sfile.getName();
				if (filename != null && filename.lastIndexOf(".") != -1) {
					String ext = filename.substring(filename.lastIndexOf(".") + 1, filename.length());
					if (ext == null) {
						return result;
					}
					ext = ext.toLowerCase().trim();
					if ("apk".equals(ext)) {
						result = 6;
					} else if ("mp3".equals(ext) || "wav".equals(ext) || "wma".equals(ext)) {
						result = 2;
					} else if ("rmvb".equals(ext) || "rmb".equals(ext) || "avi".equals(ext)  
							|| "wmv".equals(ext) || "mp4".equals(ext)|| "3pg".equals(ext)
							|| "flv".equals(ext) || "mov".equals(ext) || "mkv".equals(ext) 
							) {
						result = 3;
					} else if ("jpg".equals(ext)|| "jpeg".equals(ext) || "bmp".equals(ext) || "gif".equals(ext)|| "png".equals(ext) || "ico".equals(ext)) {
						result = 1;
					} else if ("zip".equals(ext) || "tar".equals(ext) || "bar".equals(ext) || "rar".equals(ext)|| "bz2".equals(ext) || "bz".equals(ext) || "gz".equals(ext)) {
						result = 4;
					} else if ("txt".equals(ext)) {
						result = 5;
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return result;
		
	}

	
	/**
	 * 根据当前tab，更改两个listview的显示（电脑or文件）
	 */
	private void updateListVisibility() {
		// INVISIBLE hides a grid while keeping its layout space, so the two grids can swap without
		// the layout changing.
		if (showingComputers) {
			if (computerGrid != null) {
				computerGrid.setVisibility(View.VISIBLE);
			}
			if (fileGrid != null) {
				fileGrid.setVisibility(View.INVISIBLE);
			}
		} else {
			if (computerGrid != null) {
				computerGrid.setVisibility(View.INVISIBLE);
			}
			if (fileGrid != null) {
				fileGrid.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * 刷新其中一个列表
	 */
	public void refresh() {
		// For the file grid, the folder is listed again with the same credentials; at the root,
		// where currentFile is null, nothing is reloaded.
		if (showingComputers) {
			loadComputers();
		} else {
			if (currentFile != null) {
				browse(currentFile.getPath(), auth);
			}
		}
	}
	/**
	 * 刷新文件列表
	 */
	public void refreshFileList() {
		if (handler != null) {
			handler.sendEmptyMessage(10002);
		}
	}
	
	/**
	 * 改变显示样式（列表或表格）
	 */
	public void toggleColumns() {
		updateListVisibility();

		if (showingComputers) {
			if (computerAdapter != null && computerGrid != null) {
				// View mode 1 is a one-column list and 0 is an auto-fit grid, so each call flips
				// the grid that is currently shown.
				if (computerAdapter.getViewMode() == 1) {
					computerGrid.setNumColumns(GridView.AUTO_FIT);
					computerAdapter.setViewMode(0);
				} else {
					computerGrid.setNumColumns(1);
					computerAdapter.setViewMode(1);
				}
				computerAdapter.notifyDataSetChanged();
			}
		} else {
			if (fileAdapter != null && fileGrid != null) {
				if (fileAdapter.getViewMode() == 1) {
					fileGrid.setNumColumns(GridView.AUTO_FIT);
					fileAdapter.setViewMode(0);
				} else {
					fileGrid.setNumColumns(1);
					fileAdapter.setViewMode(1);
				}
				fileAdapter.notifyDataSetChanged();
			}
		}

		
	}
	
	/**
	 * 添加点击
	 */
	public void onAddClicked() {
		// Creating items is possible only while a folder is shown.
		if (!showingComputers) {
			showCreateDialog();
		}
	}
	
	
	/**
	 * 创建文件/文件夹对话框
	 */
	public void showCreateDialog() {
		// The index of the item chosen in this list decides what is created: 0 makes a file, 1
		// makes a folder.
		final String[] items = new String[]{getActivity().getResources().getString(R.string.file), getActivity().getResources().getString(R.string.folder)};
		new AlertDialog.Builder(getActivity())
				.setTitle(R.string.rs_menu_label_add)
				.setItems(items, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface di, final int item) {
						final View view = LayoutInflater.from(getActivity()).inflate(R.layout.rs_newfile_name, null);
						new AlertDialog.Builder(getActivity())
						.setTitle(R.string.radio_new)
						.setView(view)
						.setNegativeButton(R.string.ok, new DialogInterface.OnClickListener(){
							public void onClick(DialogInterface dialog, int which) {
								String newName = ((EditText)view.findViewById(R.id.newfile_name_text)).getText().toString();
								newName = newName.trim();
								if (currentFile != null) {
									String filePath = currentFile.getPath().toString();
									if (filePath != null) {
										// A trailing separator is added so the new name is joined
										// inside the current folder.
										if (!filePath.endsWith(File.separator)) {
											filePath = filePath + File.separator;
										}
										switch(item) {
										case 0:
											SmbFile newFile;
											// 新建
											try {
												newFile = new SmbFile(filePath + newName, auth);
												// 该文件或文件夹在当前目录下不存在
												if (!newFile.exists()) {
													newFile.createNewFile();
													String msg = getString(R.string.rs_msg_createfile_succ).replace("{filename}", newName);
													Toast.makeText(getActivity(),msg,Toast.LENGTH_SHORT).show();
												} else {
													String msg = getString(R.string.rs_msg_createfile_fail).replace("{filename}", newName);
													Toast.makeText(getActivity(),msg,Toast.LENGTH_SHORT).show();
												}
											} catch (Exception e) {
												String msg = getString(R.string.rs_msg_createfile_fail).replace("{filename}", newName);
												Toast.makeText(getActivity(),msg,Toast.LENGTH_SHORT).show();
												e.printStackTrace();
											}
											break;
										case 1:
											// 新文件夹
											try {
												newFile = new SmbFile(filePath + newName, auth);
												// 该文件或文件夹在当前目录下不存在
												if (!newFile.exists()) {
													newFile.mkdirs();
													String msg = getString(R.string.rs_msg_createfolder_succ).replace("{filename}", newName);
													Toast.makeText(getActivity(),msg,Toast.LENGTH_SHORT).show();
												} else {
													String msg = getString(R.string.rs_msg_createfolder_fail).replace("{filename}", newName);
													Toast.makeText(getActivity(),msg,Toast.LENGTH_SHORT).show();
												}
											} catch (Exception e) {
												String msg = getString(R.string.rs_msg_createfolder_fail).replace("{filename}", newName);
												Toast.makeText(getActivity(),msg,Toast.LENGTH_SHORT).show();
												e.printStackTrace();
											}
											break;
										}
										// The folder is listed again after either choice, whatever
										// the result.
										refresh();
									}
								}
							}
						})
						.setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								arg0.dismiss();
							}
						}).show();
					
				 }
			}).show();
	 }
	



	/**
	 * 返回到上一页
	 */
	public void goToParent() {
		if (currentFile != null) {
			if (("smb://").equals(currentFile.getParent())) {
				currentFile = null;
				auth = null;
				currentComputer = null;
				showingComputers = true;
				mainTab.setLoading(false);
				updateListVisibility();
				Melvavo_MainTab tabActivity = (Melvavo_MainTab) getActivity();
				if (tabActivity.getCurrentTab() == 2) {
					// currentFile was just set to null, so tab 2 receives a null path.
					tabActivity.updateTab(2, currentFile != null ? currentFile.getPath() : null);
				}
			} else {
				browse(currentFile.getParent().substring(currentFile.getParent().indexOf(currentComputer.getIp())), auth);
			}
		} else {
			if (getActivity() != null) {
				// With no folder open, going back closes the activity.
				getActivity().finish();
			}
		}
	}
	
	/**
	 * 获取当前显示的文件夹所属电脑
	 * @return
	 */
	public ComputerConnInfo getCurrentComputer() {
		return currentComputer;
	}

	/**
	 * 连接电脑
	 * @param computerInfo 选择的电脑(包含用户名和密码)
	 */
	private void connectComputer(final ComputerConnInfo computerInfo) {
		// onPreExecute shows the progress dialog on the UI thread, login() runs in the background,
		// and onPostExecute closes the dialog.
		new AsyncTask<ComputerConnInfo, String, String>() {
			@Override
			protected String doInBackground(ComputerConnInfo... params){
				return login(params);
			}
			@Override
			protected void onPostExecute(String result) {
				dismissProgress(result);
			}
			
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				if (progressDialog != null && progressDialog.isShowing()){
			           progressDialog.dismiss();			
					   progressDialog = null;
				}
				progressDialog = ProgressDialog.show(getActivity(), getResources().getString(R.string.under_loading) + "...",
					getResources()
							.getString(R.string.please_wait_a_moment) + "...", false,
					true);
					
				progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						dialog.dismiss();
					}
					});
				
			}
			
			// Runs on the background thread. Credentials are built for non-anonymous entries; an
			// anonymous entry logs on with anonymous credentials.
			protected String login(ComputerConnInfo... params) {
				if (params.length > 0) {
					ComputerConnInfo info = params[0];
					if (info != null) {
						try {
							// Resolves the computer's name or IP before logging on; a failure here
							// lands in the catch below.
							UniAddress ua = UniAddress.getByName(info.getIp());
							if (!info.isAnonymous()) {
								auth = new NtlmPasswordAuthentication(info.getIp(), info.getUsername(), info.getPassword());
							} else {
								auth = NtlmPasswordAuthentication.ANONYMOUS;
							}
							// Logging on checks the credentials against the server before any
							// listing; auth has already been stored whether or not this succeeds.
							SmbSession.logon(ua, auth);
							currentComputer = info;
							loggedIn = true;
						} catch (Exception e) {
							loggedIn = false;
							Log.e(getClass().getName(), "输入用户名或密码或IP地址错误！", e);
						} finally {
							if (loggedIn) {
								handler.post(new Runnable() {
									public void run() {
										// On the UI thread, the server's top level is listed and
										// the view switches from the computer grid to the file
										// grid.
										browse(currentComputer.getIp(), auth);
										showingComputers = false;
										updateListVisibility();
									}
								});
							} else {
								// This message carries no obj, so the handler's null check shows
								// no toast for a failed login.
								Message msg = new Message();
								msg.what = 10004;
								handler.sendMessage(msg);
							}
						}
					}
				}
				return null;
			}
			
			protected void dismissProgress(String str) {
				super.onPostExecute(str);
				if (progressDialog != null && progressDialog.isShowing()){
		            progressDialog.dismiss();			
					progressDialog = null;
				}
			}
		}.execute(computerInfo);
	}
	
	
	/**
	 * 选择所有当前目录的文件
	 * @param bChoice true 全选 false 全否
	 */
	public void selectAll(boolean bChoice) {
		try {
			// Marks or unmarks every entry of the current listing, then redraws the grid once at
			// the end.
			for (Smb_FileInfo info:fileInfos) {
				if (bChoice) {
					mainTab.setItemSelected(info.getPath(), true);
				} else {
					mainTab.setItemSelected(info.getPath(), false);
				}
			}
			handler.sendEmptyMessage(10002);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 复制选择的文件或文件夹
	 */
	public void copyItems() {
		if (Melvavo_MainTab.selectedPaths != null && Melvavo_MainTab.selectedPaths.size() > 0) {
			ClipboardItemInfo itemInfo = new ClipboardItemInfo();
			List<ClipboardItemFileInfo> filePaths = itemInfo.getFilePaths();
			for (String path :Melvavo_MainTab.selectedPaths) {
				if (filePaths == null) {
					filePaths = new ArrayList<ClipboardItemFileInfo>();
					itemInfo.setFilePath(filePaths);
				}
				try {
					// Each selected path is rebuilt as an smb URL that embeds the credentials, so
					// the clipboard entry can be opened without this fragment's auth.
					SmbFile file = new SmbFile(path);
					String tempPath = "smb://";
					if (auth != null) {
						tempPath += Uri.encode(auth.getUsername(), ";") + ":" + Uri.encode(auth.getPassword()) + "@";
					}
					tempPath += file.getServer() + file.getPath().substring(file.getPath().indexOf(file.getServer()) + file.getServer().length());
					ClipboardItemFileInfo fileInfo = new ClipboardItemFileInfo();
					fileInfo.setFilePath(tempPath);
					filePaths.add(fileInfo);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Copy and cut build the same entry and differ only in the operation type set below.
			itemInfo.setFileType(ClipboardItemInfo.FileType.LANFile);
			itemInfo.setOperationType(ClipboardItemInfo.OperationType.Copy);
			if (Melvavo_MainTab.clipboardItems != null) {
				Melvavo_MainTab.clipboardItems.add(itemInfo);
			}

			if (getActivity() != null) {
				((Melvavo_MainTab)getActivity()).notifyClipboardChanged();
			}

		}
	}
	
	/**
	 * 剪切选择的文件或文件夹
	 */
	public void cutItems() {
		if (Melvavo_MainTab.selectedPaths != null && Melvavo_MainTab.selectedPaths.size() > 0) {
			ClipboardItemInfo itemInfo = new ClipboardItemInfo();
			List<ClipboardItemFileInfo> filePaths = itemInfo.getFilePaths();
			for (String path :Melvavo_MainTab.selectedPaths) {
				if (filePaths == null) {
					filePaths = new ArrayList<ClipboardItemFileInfo>();
					itemInfo.setFilePath(filePaths);
				}
				try {
					// The URL is built as in copyItems, with the credentials embedded.
					SmbFile file = new SmbFile(path);
					String tempPath = "smb://";
					if (auth != null) {
						tempPath += Uri.encode(auth.getUsername(), ";") + ":" + Uri.encode(auth.getPassword()) + "@";
					}
					tempPath += file.getServer() + file.getPath().substring(file.getPath().indexOf(file.getServer()) + file.getServer().length());
					ClipboardItemFileInfo fileInfo = new ClipboardItemFileInfo();
					fileInfo.setFilePath(tempPath);
					filePaths.add(fileInfo);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			itemInfo.setFileType(ClipboardItemInfo.FileType.LANFile);
			itemInfo.setOperationType(ClipboardItemInfo.OperationType.Cut);
			if (Melvavo_MainTab.clipboardItems != null) {
				Melvavo_MainTab.clipboardItems.add(itemInfo);
			} 
			if (getActivity() != null) {
				((Melvavo_MainTab)getActivity()).notifyClipboardChanged();
			}
		}
	}
	
	/**
	 * 显示重命名对话框
	 */
	public void showRenameDialog() {
		if (Melvavo_MainTab.selectedPaths != null && Melvavo_MainTab.selectedPaths.size() > 0) {
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			final View layout =  getActivity().getLayoutInflater().inflate(R.layout.melvavo_rename_view, null);
			final EditText renameText = (EditText)layout.findViewById(R.id.txt_rename);
			
			final LinearLayout numLayout = (LinearLayout)layout.findViewById(R.id.rs_newname_more);
			final EditText startNumText = (EditText)layout.findViewById(R.id.txt_startnum);
		
			// With a single selection, the field is filled with the current name and the numbering
			// row is hidden.
			if (Melvavo_MainTab.selectedPaths.size() == 1) {
				try {
					SmbFile sfile = new SmbFile(Melvavo_MainTab.selectedPaths.get(0));
					renameText.setText(sfile.getName());
				} catch (MalformedURLException ex) {
					ex.printStackTrace();
				}
				numLayout.setVisibility(View.GONE);
			} else {
				numLayout.setVisibility(View.VISIBLE);
			}
			builder.setView(layout);
			builder.setTitle(R.string.rs_menu_label_rename);
			builder.setPositiveButton(R.string.ok,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							boolean renameFailed = false;
							if (Melvavo_MainTab.selectedPaths != null &&Melvavo_MainTab.selectedPaths.size() > 0) {
								int startNum = 1;
								// The start number defaults to 1, and an unparsable value also
								// leaves it at 1.
								if (!"".equals(startNumText.getText().toString().trim())) {
									try {
										startNum = Integer.parseInt(startNumText.getText().toString().trim());
									} catch (Exception ex) {
										ex.printStackTrace();
									}
								}
								String newBaseName = renameText.getText().toString().trim();
								for (int i = 0; i < Melvavo_MainTab.selectedPaths.size(); i++) {
									String path = Melvavo_MainTab.selectedPaths.get(i);
									try {
										SmbFile file = new SmbFile(path, auth);
										if (file != null) {
											String baseName =  file.getParent();
											
											String newName;
											// 批量重命名
											if (Melvavo_MainTab.selectedPaths.size() > 1) {
												String fileName = file.getName();
												if (fileName.lastIndexOf(".") != -1) {
													newName = newBaseName + startNum + fileName.substring(fileName.lastIndexOf("."));
												} else {
													newName = newBaseName +startNum;
												}
												startNum ++;
											} else {
												newName = newBaseName;
											}
											// The new name is placed in the same parent folder, so
											// the item is renamed in place.
											file.renameTo(new SmbFile(baseName + File.separator + newName, auth));
											// The folder is listed again after each rename.
											refresh();
										}
									} catch(Exception ex) {
										ex.printStackTrace();
										renameFailed = true;
									}
								}
							}
							// A failed rename is said, and the selection stays for another try.
							if (renameFailed) {
								Toast.makeText(getActivity(), R.string.rs_msg_rename_fail, Toast.LENGTH_SHORT).show();
							} else if (mainTab != null) {
								mainTab.setSelectMode(false);
							}
							dialog.dismiss();
						}
					});
			builder.setNegativeButton(R.string.cancel,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int which) {
							dialog.dismiss();
						}
					});
			AlertDialog dialog = builder.create();
			dialog.setCanceledOnTouchOutside(true);
			dialog.show();
		}
	}
	
	/**
	 * 显示删除对话框
	 */
	public void showDeleteDialog() {
		if (Melvavo_MainTab.selectedPaths != null && Melvavo_MainTab.selectedPaths.size() > 0) {
			StringBuffer deleteFileNames = new StringBuffer();
			// At most the first three names are shown. For example, five selected items give " a,
			// b, c... (5 items)".
			for (int i = 0;i <Melvavo_MainTab.selectedPaths.size() && i < 3; i++) {
				try {
					String path = Melvavo_MainTab.selectedPaths.get(i);
					SmbFile file = new SmbFile(path);
					deleteFileNames.append(" ").append(file.getName()).append(",");
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
			String deleteFiles;
			if (deleteFileNames.toString().endsWith(",")) {
				deleteFiles = deleteFileNames.substring(0, deleteFileNames.length() - 1).toString();
			} else {
				deleteFiles = deleteFileNames.toString();
			}
			if (Melvavo_MainTab.selectedPaths.size() > 3 ) {
				deleteFiles += "... (" + Melvavo_MainTab.selectedPaths.size() + " " + getString(R.string.rs_label_items) + ")";
			} else {
				deleteFiles += " (" + Melvavo_MainTab.selectedPaths.size() + " " + getString(R.string.rs_label_items) + ")";
			}
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setMessage(getResources().getString(R.string.sure_delete_files) + ":" + deleteFiles + "?");
			builder.setTitle(R.string.rs_menu_label_delete);
			builder.setPositiveButton(R.string.ok,
					new DialogInterface.OnClickListener() {
						public void onClick(final DialogInterface dialog, int which) {
							if (Melvavo_MainTab.selectedPaths != null && Melvavo_MainTab.selectedPaths.size() > 0) {
								// Each selected path that still exists is deleted with the current
								// auth; a failure on one path does not stop the others.
								for (String path:Melvavo_MainTab.selectedPaths) {
									try {
										SmbFile sfile = new SmbFile(path, auth);
										if (sfile.exists()) {
											deleteRecursive(sfile);
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
								refresh();
							}
							// Select mode is left after the delete, whether it succeeded or not.
							if (getActivity() != null) {
								((Melvavo_MainTab)getActivity()).setSelectMode(false);
							}
							dialog.dismiss();
						}
					});
			
			builder.setNegativeButton(R.string.commongenie_dismiss,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int which) {
							dialog.dismiss();

						}
					});
			AlertDialog dialog = builder.create();
			dialog.show();
		}

	}
	
	/**
	 * 递归删除子文件
	 * @param sfile 要删除的文件或文件夹
	 * @return true 成功 false 失败
	 */
	private boolean deleteRecursive(SmbFile sfile) {
		// Children are deleted before their folder. The result reflects only the delete of sfile
		// itself; failures among its children are not counted.
		boolean result = true;
		try {
			if (sfile.isFile()) {
				try {
					sfile.delete();
				} catch (SmbException ex) {
					ex.printStackTrace();
					result = false;
				}
			} else if (sfile.isDirectory()){
				SmbFile[] files = sfile.listFiles();
				// An empty folder, or one whose listing is null, is deleted directly.
				if (files != null && files.length != 0) {
					for (SmbFile sf : files) {
						deleteRecursive(sf);
					}
					try {
						sfile.delete();
					} catch (SmbException ex) {
						ex.printStackTrace();
						result = false;
					}
				} else {
					try {
						sfile.delete();
					} catch (SmbException ex) {
						ex.printStackTrace();
						result = false;
					}
					
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * 设置文件过滤器
	 * @param keyword 关键字 
	 */
	public void setFilter(final String keyword) {
		// The match is a case-insensitive substring test, so the keyword "pic" matches
		// "MyPictures.zip". A null keyword removes the filter, and the change applies at the next
		// browse().
		if (keyword != null) {
			filenameFilter = new SmbFilenameFilter() {
				@Override
				public boolean accept(SmbFile smbfile, String s) {
					return s.toLowerCase().indexOf(keyword.toLowerCase()) != -1;
				}
			};
		} else {
			filenameFilter = null;
		}
	}
	
	/**
	 * 获取状态(显示文件夹或文件列表)
	 * @return
	 */
	public boolean isShowingComputers() {
		return showingComputers;
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// An unfinished thumbnail task is cancelled with interruption when the view goes away.
		if (thumbnailTask != null && !thumbnailTask.isCancelled()) {
			thumbnailTask.cancel(true);
		}
	}
	
}
