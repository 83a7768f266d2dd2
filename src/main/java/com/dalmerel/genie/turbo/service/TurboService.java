/*
 * Runs the file-transfer side of a background Android Service as a lazily created singleton, which
 * subscribes itself to the default EventBus when built. Construction resolves the receive folder,
 * prepares an ongoing progress notification and starts FileTransfer listening unless
 * RouterSettings reports power mode on. Incoming accept requests open the receive activity. Send
 * requests and accept or reject replies go to FileTransfer on background threads, while progress
 * and finish events update the notification and are re-posted as sticky TurboProgressBarEvents.
 * Per-transfer state such as the socket, the first-event flag, the total size and the progress
 * step is shared between these handlers through static calls on CommonTurboInfo.
 */
package com.dalmerel.genie.turbo.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.widget.RemoteViews;

import com.dalmerel.FileTransfer;
import unnamed.WifiState;
import com.dalmerel.common.system.CommonContext;
import unnamed.StringUtils;
import com.dalmerel.common.system.CommonSystem;
import com.dalmerel.common.wifi.WifiReceiver;
import com.dalmerel.discover.airplay.eventBus.BonjourDeviceEvent;
import com.dalmerel.discover.airplay.tools.CommonAirplayInfo;
import unnamed.RouterSettings;
import com.dalmerel.genie.turbo.R;
import com.dalmerel.genie.turbo.db.TurboHistoryDBHelper;
import com.dalmerel.genie.turbo.eventBus.TurboAcceptEvent;
import com.dalmerel.genie.turbo.eventBus.TurboAcceptFinishEvent;
import com.dalmerel.genie.turbo.eventBus.TurboFinishedEvent;
import com.dalmerel.genie.turbo.eventBus.TurboProgressBarEvent;
import com.dalmerel.genie.turbo.eventBus.TurboSendEvent;
import com.dalmerel.genie.turbo.eventBus.TurboSendorAcceptEvent;
import com.dalmerel.genie.turbo.eventBus.TurboTransferBarEvent;
import com.dalmerel.genie.turbo.pojo.TurboDefines;
import com.dalmerel.genie.turbo.preferences.PreferencesTurbo;
import com.dalmerel.genie.turbo.ui.TurboTransferReceiveFileActivity;
import com.dalmerel.tools.CommonTurboInfo;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TurboService
{
	// 业务办理类
	private static TurboService truboService;

	// 数据库保存记录帮助类
	private TurboHistoryDBHelper dbHelper;

	// service
	private Service service;
	
	/**
	 * Non-null only between StartFileTransfer and StopFileTransfer; the send and reply handlers
	 * use it directly, so they need a started transfer.
	 */
	private FileTransfer fileTransfer = null ;
	/**
	 * Both set by InitNotification and left null if it throws; onFinishedEvent checks
	 * noticeManager before using it.
	 */
	private NotificationManager noticeManager = null;
	private Notification notification ;

	
	private TurboService(Service service)
	{
		this.service = service;
		dbHelper=new TurboHistoryDBHelper(CommonContext.getInstance(),"TurboHistory", null, 3);
		
		EventBus.getDefault().register(this);
		InitData();
	}

	/**
	 * Only the Service passed on the first call is kept; later arguments are ignored, though
	 * setService can replace it.
	 */
	public static TurboService CreateInstance(Service service)
	{
		if (truboService == null)
		{
			truboService = new TurboService(service);
		}
		return truboService;
	}
	
	private void InitData()
	{
		try
		{
			// Builds the default folder as a fixed subfolder of external storage, adding a
			// separator only when the root lacks one, e.g. /storage/emulated/0 becomes
			// /storage/emulated/0/<subfolder>/.
			String path= Environment.getExternalStorageDirectory().getPath().toString();
			if(path.endsWith(File.separator))
				path=path+"NetgearGenie"+File.separator;
			else
				path=path+File.separator+"NetgearGenie"+File.separator;
			
			//set Default_SavePath
			CommonTurboInfo.setDefault_SavePath(path);
		
			// A path saved through PreferencesTurbo overrides the default and is created on disk
			// if it does not exist yet.
			String savepath=PreferencesTurbo.CreateInstance().get_SavePath();
			
			if(!StringUtils.isNullOrNotAvailable(savepath))
			{    
				File f = new File(savepath);
				if(!f.exists())
					f.mkdirs();
				//set Default_SavePath
				CommonTurboInfo.setDefault_SavePath(savepath);
			}
			
			// Any exception in this sequence is only printed, and the later steps are then
			// skipped.
			InitNotification();
			
			StartFileTransfer(false);
			
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
	}
	
	public void StartFileTransfer(boolean isstart)
	{
		// A true argument forces the start; otherwise it runs only while power mode is off, and
		// repeated calls do nothing while fileTransfer is set.
		if(isstart || !RouterSettings.getInstance().getPowerMode())
		{
			if(fileTransfer == null)
			{
				fileTransfer = FileTransfer.getInstance();
				fileTransfer.startListen(CommonTurboInfo.getUdtno(), 7777, 7778);
			}
		}
	}
	
	public void StopFileTransfer()
	{
		try
		{
			if(fileTransfer != null)
			{
				// Stops and destroys the transfer for the current udtno, then clears the field so
				// StartFileTransfer can create a new one.
				fileTransfer.stopListen(CommonTurboInfo.getUdtno());
				FileTransfer.destroy(CommonTurboInfo.getUdtno());
				fileTransfer = null;			
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onBonjourDeviceEvent(BonjourDeviceEvent bonjourDeviceEvent)
	{
		CommonAirplayInfo.ChangeDevice(bonjourDeviceEvent);
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onAcceptEvent(TurboAcceptEvent turboAcceptEvent)
	{
		// When the sender's host is a valid IP not yet in the Turbo device map, it is registered
		// as a Turbo device built from the request's name, host and type.
		if(CommonSystem.is_IPAddress(turboAcceptEvent.getHost()) && !CommonAirplayInfo.getTurbo_deviceMap()
			.containsKey(turboAcceptEvent.getHost().trim()))
		{
			BonjourDeviceEvent bonjourDeviceEvent=new BonjourDeviceEvent();
			bonjourDeviceEvent.setDeviceName(turboAcceptEvent.getSenddevice());
			bonjourDeviceEvent.setAddressIP(turboAcceptEvent.getHost());
			bonjourDeviceEvent.setType(turboAcceptEvent.getSenddevicetype());
			bonjourDeviceEvent.setBonjourType(BonjourDeviceEvent.BonjourType.Turbo);
			CommonAirplayInfo.ChangeDevice(bonjourDeviceEvent);
		}			

		String totalsize= CommonTurboInfo.getfile_totalsize(turboAcceptEvent.getFilesize());
		
		String message;
		
		// For several files the text is the first name, an ellipsis and the localized count with
		// total size, e.g. three files starting with a.jpg give a.jpg...(<count text with
		// 3>,<size>); a single file gives name(size).
		if(turboAcceptEvent.getFilecount()!=1)
		{

			String totalStr = CommonContext.getInstance().getResources()
					.getString(R.string.turbo_totalfiles);
			totalStr=totalStr.replace("{filecount}", String.valueOf(turboAcceptEvent.getFilecount()));
			message = turboAcceptEvent.getFilename()+"..."+
					"("+totalStr+","+totalsize+")";
		}
		else
		{
			message = turboAcceptEvent.getFilename() +"("+totalsize+")";
		}
		
		String tip = CommonContext.getInstance().getResources()
				.getText(R.string.turbo_file_accept_request).toString();

		// {ip} is filled with the sender's device name, not its address, and {filename} with the
		// message above; the result is stored in CommonTurboInfo.
		CommonTurboInfo.setAcceptmessage(tip.replace("{ip}",turboAcceptEvent.getSenddevice()).replace("{filename}", message));

		Intent intent = new Intent();
		intent.setClass(service, TurboTransferReceiveFileActivity.class);
		// NEW_TASK is required because the activity is started from a Service context rather than
		// an Activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);		
		
		// For a single item of type "F", the save path includes the file name as checked by
		// resolveSavePath; otherwise only the folder is passed.
		if(turboAcceptEvent.getFilecount()==1 && "F".equals(turboAcceptEvent.getFiletype()))
			intent.putExtra("SavePath", resolveSavePath(CommonTurboInfo.getDefault_SavePath(), turboAcceptEvent.getFilename()));
		else
			intent.putExtra("SavePath", CommonTurboInfo.getDefault_SavePath());
		

		service.startActivity(intent);	
		
	}
	
	@Subscribe(threadMode = ThreadMode.ASYNC)
	public void onSendorAcceptEvent(TurboSendorAcceptEvent turboSendorAcceptEvent)
	{
		// Runs on an EventBus background thread. A true isSendOrAccept means a reply to an
		// incoming request: while isFirst is still set, the reply string (or Turbo_Reject when
		// declined) is sent on the stored socket, and once progress has started the transfer is
		// stopped as an accept-side cancel. A false value stops a send and removes the progress
		// notification.
		if(turboSendorAcceptEvent.isSendOrAccept())
		{
			if(CommonTurboInfo.isFirst())
			{
				String replyStr = turboSendorAcceptEvent.getReplyStr();
				if(turboSendorAcceptEvent.isReplyAccept())
					CommonTurboInfo.setIsSending(true);
				else
				{
					CommonTurboInfo.setIsSending(false);
					replyStr = TurboDefines.Turbo_Reject;
				}
				fileTransfer.replyAccept(CommonTurboInfo.getUdtno(), replyStr, CommonTurboInfo.getUdtsock());
			}
			else
			{
				fileTransfer.stopTransfer(CommonTurboInfo.getUdtno(), TurboDefines.Turbo_FileonAccept, CommonTurboInfo.getUdtsock());
			}
				
		}
		else
		{
			fileTransfer.stopTransfer(CommonTurboInfo.getUdtno(), TurboDefines.Turbo_FileSend, CommonTurboInfo.getUdtsock());
			noticeManager.cancel(TurboDefines.Turbo_Notification_ID);
		}
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onAcceptFinishedEvent(TurboAcceptFinishEvent turboAcceptFinishEvent)
	{
		// Saves the finished receive into the history database.
		dbHelper.savaTurboHistory(turboAcceptFinishEvent);
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onTransferEvent(TurboTransferBarEvent turboTransferBarEvent)
	{
		// The total is captured in megabytes only while sumsize is 0, and it picks a step: over
		// 150 gives 1, over 100 gives 2, over 50 gives 3, else 4; e.g. a 120 MB sum gives step 2.
		if(CommonTurboInfo.getSumsize()==0)
		{
			CommonTurboInfo.setSumsize((float)turboTransferBarEvent.getSum()/1024/1024);
			if(CommonTurboInfo.getSumsize()>150)
				CommonTurboInfo.setBarnumber(1);
			else if(CommonTurboInfo.getSumsize()>100)
				CommonTurboInfo.setBarnumber(2);
			else if(CommonTurboInfo.getSumsize()>50)
				CommonTurboInfo.setBarnumber(3);
			else
				CommonTurboInfo.setBarnumber(4);
		}
		
		// Percentage done, e.g. 30 MB of 120 MB gives 25.0; a zero sum yields NaN or infinity,
		// which every range check below rejects.
		double bar=((double)turboTransferBarEvent.getCurrent()/(double)turboTransferBarEvent.getSum())*100;
		
		String filesize;
		String titlemessage;
		
		if(turboTransferBarEvent.getType()==2)
		{
			titlemessage=turboTransferBarEvent.getFilename();
		}
		else
		{
			titlemessage=turboTransferBarEvent.getFilename(); 
		}
		
		filesize=CommonTurboInfo.getfile_size(turboTransferBarEvent.getSum(), turboTransferBarEvent.getCurrent());

		
		TurboProgressBarEvent turboProgressBarEvent = new TurboProgressBarEvent();
		turboProgressBarEvent.setFilesize(filesize);
		turboProgressBarEvent.setFilename(turboTransferBarEvent.getFilename());
		
		
		// The first progress event posts a Start state at 0 and shows the notification; clearing
		// isFirst here also changes how onSendorAcceptEvent treats a later reply.
		if(CommonTurboInfo.isFirst())
		{
			
			turboProgressBarEvent.setBarState(TurboDefines.BarState.Start);
			turboProgressBarEvent.setBar_Max(100);
			turboProgressBarEvent.setFilebar(0);
			
			CommonTurboInfo.setIsFirst(false);
			
			notification.contentView.setProgressBar(R.id.turbo_download_bar, 100, 0, false);
			notification.contentView.setTextViewText(R.id.turbo_download_fileinfo, titlemessage);
			notification.contentView.setTextViewText(R.id.turbo_download_progressValue, "0" +"%");
			notification.contentView.setTextViewText(R.id.turbo_download_filesize, filesize);
			
			noticeManager.notify(TurboDefines.Turbo_Notification_ID, notification);
		}
		else
		{
			// Later events get the Update state only for a percentage in (0, 100]; for other
			// values no bar state is set.
			if(bar > 0 && bar <=100)
			{
				turboProgressBarEvent.setBarState(TurboDefines.BarState.Update);
				turboProgressBarEvent.setFilebar((int)bar);
				
			}
		}
		
		// The notification is refreshed when the percentage exceeds the stored ProgressCurrentNum,
		// or equals 100 while that number is already at least 100; the stored number is then
		// replaced by the step chosen above.
		if((bar > CommonTurboInfo.getProgressCurrentNum() || (CommonTurboInfo.getProgressCurrentNum() >= 100 && bar == 100)) && bar <= 100)
		{
			CommonTurboInfo.setProgressCurrentNum(CommonTurboInfo.getBarnumber());
			notification.contentView.setTextViewText(R.id.turbo_download_fileinfo, titlemessage);
			notification.contentView.setTextViewText(R.id.turbo_download_progressValue,TurboDefines.df.format(bar) + "%");
			notification.contentView.setProgressBar(R.id.turbo_download_bar, 100, (int)bar, false);
			
			notification.contentView.setTextViewText(R.id.turbo_download_filesize, filesize);
			
			noticeManager.notify(TurboDefines.Turbo_Notification_ID, notification);
		}
		
		// Every call posts the progress event, whether or not the notification was refreshed.
		EventBusPost(turboProgressBarEvent);
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onFinishedEvent(TurboFinishedEvent turboFinishedEvent)
	{
		try
		{

			if(noticeManager!=null)
			{
				// Except for the busy code and code 114, finishing cancels the notification and
				// posts a Finish state carrying the code; those two codes show a toast from
				// TurboDefines instead.
				if(turboFinishedEvent.getType() != TurboDefines.Turbo_Finish_Busy && turboFinishedEvent.getType() != 114)
				{
					noticeManager.cancel(TurboDefines.Turbo_Notification_ID);

					TurboProgressBarEvent turboProgressBarEvent = new TurboProgressBarEvent();
					turboProgressBarEvent.setBarState(TurboDefines.BarState.Finish);
					turboProgressBarEvent.setCode(turboFinishedEvent.getType());

					EventBusPost(turboProgressBarEvent);
				}
			}
			
			if(turboFinishedEvent.getType() == TurboDefines.Turbo_Finish_Busy || turboFinishedEvent.getType() == 114)
			{
				int finishType = turboFinishedEvent.getType();
				CommonContext.CreateInstance().ShowToast(TurboDefines.getTurboMessage(finishType));
			}
			
			// Runs after either branch; an exception earlier in the block skips it.
			CommonTurboInfo.InitTransferFinished();
			
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	@Subscribe(threadMode = ThreadMode.ASYNC)
	public void onSendFilesEvent(TurboSendEvent turboSendEvent)
	{
		int sock;
		try
		{
			// The returned socket is stored for later reply and stop calls; both -1 and any
			// exception end in a SendFailed finish event.
			sock=fileTransfer.sendFiles(CommonTurboInfo.getUdtno(), turboSendEvent.getHost(),
					turboSendEvent.getFilePath(), turboSendEvent.getOwndevice(),
					turboSendEvent.getOwntype(), turboSendEvent.getRecdevice(),
					turboSendEvent.getRectype(),turboSendEvent.getSendtype());
			CommonTurboInfo.setUdtsock(sock);
			
			if(sock==-1)
			{
				EventBusPost(new TurboFinishedEvent(TurboDefines.Turbo_Finish_SendFailed));
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			CommonTurboInfo.setUdtsock(-1);
			EventBusPost(new TurboFinishedEvent(TurboDefines.Turbo_Finish_SendFailed));
		}
	}
	
	/**
	 * 
	 * Description:wifi事件响应
	 * 
	 * @param wifiEvent
	 */
	public void onWifiEvent(WifiState wifiEvent)
	{
		// Has no @Subscribe annotation, so it runs only when called directly. On connected Wi-Fi,
		// listening restarts if a transfer exists with a positive udtno; on any other network type
		// it stops; Wi-Fi that is not connected changes nothing.
		if(wifiEvent.getState()==WifiReceiver.NetworkType.WIFI && wifiEvent.isConnected())
		{
			if(fileTransfer!=null && CommonTurboInfo.getUdtno()>0 && FileTransfer.getInstance()!=null)
			{
				try
				{
					FileTransfer.getInstance().restartListen(CommonTurboInfo.getUdtno());
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}
		else if(wifiEvent.getState()!=WifiReceiver.NetworkType.WIFI && FileTransfer.getInstance()!=null )
		{
			try
			{
				FileTransfer.getInstance().stopListen(CommonTurboInfo.getUdtno());
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		
	}
	
	private void InitNotification()
	{
		try
		{
			// Builds an ongoing notification with a custom RemoteViews layout, which the user
			// cannot swipe away while the flag is set.
			noticeManager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
			notification = new Notification(R.mipmap.commongenie_ic_launcher, "DownLoadManager", 100);
			notification.flags |= Notification.FLAG_ONGOING_EVENT;
			
			notification.contentView = new RemoteViews(service.getPackageName(), R.layout.turbo_download_notification);
			notification.contentView.setProgressBar(R.id.turbo_download_bar, 100, 0, false);
			Intent notificationIntent = new Intent(TurboDefines.CANCEL_TRANSFER);
			// Tapping the notification broadcasts TurboDefines.CANCEL_TRANSFER instead of opening
			// an activity.
			PendingIntent contentIntent = PendingIntent.getBroadcast(service, 0, notificationIntent, 0);
			notification.contentIntent = contentIntent;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public Service getService()
	{
		return service;
	}

	/**
	 * Replaces the Service used for starting activities; the notification was already built from
	 * the previous one.
	 */
	public void setService(Service service)
	{
		this.service = service;
	}

	public NotificationManager getNoticeManager()
	{
		return noticeManager;
	}

	public void setNoticeManager(NotificationManager noticeManager)
	{
		this.noticeManager = noticeManager;
	}

	public Notification getNotification()
	{
		return notification;
	}

	public void setNotification(Notification notification)
	{
		this.notification = notification;
	}
	private void EventBusPost(Object object)
	{
		// Every event from this class goes out as a sticky post, so the latest one of each type is
		// still delivered to subscribers that register later.
		EventBus.getDefault().postSticky(object);
	}

	/**
	 * Appends fileName to basePath only when the canonical result stays under the canonical base,
	 * e.g. base /a/ with ../b resolves to /b and falls back to /a/. A null name, a target outside
	 * the base or an I/O error all return basePath. The name is joined without a separator, so
	 * basePath needs to end with one.
	 */
	private static String resolveSavePath(String basePath, String fileName)
	{
		if (fileName == null)
			return basePath;
		try
		{
			String base = new File(basePath).getCanonicalPath();
			String target = new File(basePath + fileName).getCanonicalPath();
			// The trailing separator stops /a/dir from matching a sibling such as /a/dir2.
			String prefix = base.endsWith(File.separator) ? base : base + File.separator;
			if (target.startsWith(prefix))
				return basePath + fileName;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return basePath;
	}
	
}
