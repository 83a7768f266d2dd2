/*
 * Coordinates file transfers for a service. On construction it opens the history database,
 * registers with the event bus, picks the save directory, builds the progress notification and,
 * unless power mode is on, starts the transfer listener. Event-bus handlers then drive each
 * transfer: an incoming request opens the receive activity, accept or reject replies go to the
 * transfer engine, progress events update the notification and are reposted as sticky progress
 * models, and finish events clear the notification and reset the shared state. Session values live
 * in the static TransferState, which the handlers read and write in turn.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.widget.RemoteViews;

import com.dalmerel.FileTransfer;
import com.dalmerel.common.wifi.WifiReceiver;
import com.dalmerel.genie.turbo.pojo.TurboDefines;
import com.dalmerel.genie.turbo.ui.TurboTransferReceiveFileActivity;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.dalmerel.common.system.CommonContext;

public class TurboTransferManager {

	private FileTransfer fileTransfer = null;
	private Service service;
	private static TurboTransferManager instance;
	private NotificationManager notificationManager = null;
	private Notification downloadNotification;
	private HistoryDbHelper historyDb;

	private TurboTransferManager(Service service) {
		this.service = service;
		historyDb = new HistoryDbHelper(CommonContext.getInstance(), "TurboHistory", null, 3);
		// Registration comes before initStorage, so the manager is already subscribed while the
		// notification and listener are being set up.
		EventBus.getDefault().register(this);
		initStorage();
	}

	/**
	 * Returns the single manager, creating it for the given service on first use.
	 */
	public static TurboTransferManager getInstance(Service service) {
		// Only the service from the first call is used; later calls return the existing manager
		// and ignore their argument.
		if (instance == null) {
			instance = new TurboTransferManager(service);
		}
		return instance;
	}

	/**
	 * Sets up the save directory, the progress notification and the listener.
	 */
	private void initStorage() {
		try {
			String sDir = Environment.getExternalStorageDirectory().getPath().toString();
			// Appends TurboShare with exactly one separator whether or not the storage path
			// already ends in one; for example /storage gives /storage/TurboShare/.
			TransferState.setSaveDir(sDir.endsWith(File.separator) ? sDir + "TurboShare" + File.separator : (sDir + File.separator + "TurboShare" + File.separator));

			// a path saved in the preferences overrides the default directory
			String savedPath = TurboPrefs.getInstance().loadPath();
			// A saved path replaces the default as stored, without a trailing separator added, and
			// its directory is created if it is missing.
			if (!StringUtils.isNullOrNotAvailable(savedPath)) {
				File file = new File(savedPath);
				if (!file.exists()) {
					file.mkdirs();
				}
				TransferState.setSaveDir(savedPath);
			}

			createNotification();
			startListening(false);

		} catch (Exception e) {
			// A failure anywhere above is printed and swallowed, and any step after it is skipped.
			e.printStackTrace();
		}
	}

	public void startListening(boolean force) {
		// Creates the engine only when none is held, and only when forced or when power mode is
		// off. The two port numbers are passed to the engine as given.
		if ((force || !RouterSettings.getInstance().getPowerMode()) && fileTransfer == null) {
			fileTransfer = FileTransfer.getInstance();
			fileTransfer.startListen(TransferState.getFileSize(), 7777, 7778);
		}
	}

	public void stopListening() {
		try {
			if (fileTransfer != null) {
				fileTransfer.stopListen(TransferState.getFileSize());
				FileTransfer.destroy(TransferState.getFileSize());
				// Clearing the reference lets a later startListening create a fresh engine.
				fileTransfer = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onBonjourDeviceEvent(BonjourDevice bonjourDevice) {
		// Every announced device goes into the shared cache.
		DeviceCache.addDevice(bonjourDevice);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onAcceptEvent(TransferRecord transferInfo) {
		// When the file-name field holds an IPv4 address, it becomes the device id, and the
		// thumb-path field becomes the device address; an unknown sender is cached as a Turbo
		// device.
		if (DeviceInfo.isIpv4Address(transferInfo.getFileName())) {
			if (!DeviceCache.getDevices().containsKey(transferInfo.getFileName().trim())) {
				BonjourDevice device = new BonjourDevice();
				device.setAddress(transferInfo.getThumbPath());
				device.setId(transferInfo.getFileName());
				device.setUpdateDateTime(transferInfo.getUpdateDateTime());
				device.setKind(BonjourDevice.Kind.Turbo);
				DeviceCache.addDevice(device);
			}
		}

		String size = TransferState.formatMegabytes(transferInfo.getFileSize());
		String fileInfo;
		// The transport type acts as the file count. Any value other than 1 shows the first path,
		// an ellipsis, the localized total with that count, and the size; exactly 1 shows only the
		// path and the size.
		if (transferInfo.getTransportType() != 1) {
			String totalString = CommonContext.getInstance().getResources().getString(R.string.turbo_totalfiles).replace("{filecount}", String.valueOf(transferInfo.getTransportType()));
			fileInfo = transferInfo.getFilePath() + "..." + "(" + totalString + "," + size + ")";
		} else
			fileInfo = transferInfo.getFilePath() + "(" + size + ")";

		TransferState.setRemoteAddress(CommonContext.getInstance().getResources().getText(R.string.turbo_file_accept_request).toString().replace("{ip}", transferInfo.getThumbPath()).replace("{filename}", fileInfo));

		Intent intentDialog = new Intent();
		intentDialog.setClass(service, TurboTransferReceiveFileActivity.class);
		// NEW_TASK is needed because the activity is started from a service context rather than
		// from an activity.
		intentDialog.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// A single item with remark F is saved to the save directory joined with its path, using
		// one separator; everything else is saved into the directory itself.
		if (transferInfo.getTransportType() == 1 && "F".equals(transferInfo.getRemark())) {
			intentDialog.putExtra("SavePath", TransferState.getSaveDir().endsWith(File.separator) ? TransferState.getSaveDir() + transferInfo.getFilePath() : TransferState.getSaveDir() + File.separator + transferInfo.getFilePath());
		} else
			intentDialog.putExtra("SavePath", TransferState.getSaveDir());
		service.startActivity(intentDialog);

	}

	/**
	 * Runs on a background thread. Without success, the send is stopped and the progress
	 * notification cancelled. With success but the cache flag off, the transfer is stopped with
	 * the accept code. Otherwise the reply goes out: an accepted reply marks the transfer running
	 * and sends its own text, while a declined one clears running and always sends the reject
	 * text.
	 */
	@Subscribe(threadMode = ThreadMode.ASYNC)
	public void onSendorAcceptEvent(AcceptReplyEvent reply) {
		if (reply.getSuccess()) {
			if (TransferState.isCacheEnabled()) {
				String text = reply.getRejectMessage();
				if (reply.getAccepted()) {
					TransferState.setRunning(true);
				} else {
					TransferState.setRunning(false);
					text = TurboDefines.Turbo_Reject;
				}
				fileTransfer.replyAccept(TransferState.getFileSize(), text, TransferState.getTransferCount());
			} else {
				fileTransfer.stopTransfer(TransferState.getFileSize(), TurboDefines.Turbo_FileonAccept, TransferState.getTransferCount());
			}
		} else {
			fileTransfer.stopTransfer(TransferState.getFileSize(), TurboDefines.Turbo_FileSend, TransferState.getTransferCount());

			notificationManager.cancel(TurboDefines.Turbo_Notification_ID);

		}

	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onAcceptFinishedEvent(TransferRequest transferInfo) {
		// Each finished request is written to the history database.
		historyDb.recordTransfer(transferInfo);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onTransferEvent(TransferProgressEvent task) {

		// On the first progress event of a session, while progress is still 0, the total size in
		// megabytes is stored and sets the thread count: 1 above 150, 2 above 100, 3 above 50,
		// otherwise 4. For example, 120 MB gives 2.
		if (TransferState.getProgress() == 0) {
			TransferState.setProgress(task.getTotalBytes() / 1024.0f / 1024.0f);

			if (TransferState.getProgress() > 150) {
				TransferState.setThreadCount(1);
			} else if (TransferState.getProgress() > 100) {
				TransferState.setThreadCount(2);
			} else if (TransferState.getProgress() > 50) {
				TransferState.setThreadCount(3);
			} else {
				TransferState.setThreadCount(4);
			}
		}
		int progressInt = 0;
		// Percentage of bytes moved; for example, 30 of 120 bytes gives 25.0 and a progressInt of
		// 25.
		double progress = (double) task.getTransferredBytes() / task.getTotalBytes() * 100;
		progressInt = (int) progress;
		String fileInfo = "";

		if (task.getFileCount() == 2)
			fileInfo = task.getFileName();
		else
			fileInfo = task.getFileName();
		String fileSize = TransferState.formatProgress(task.getTotalBytes(), task.getTransferredBytes());
		ProgressBarModel model = new ProgressBarModel();
		model.setLabel(fileSize);

		model.setMessage(task.getFileName());

		// The cache flag marks the first progress event after a reply. The model starts at 0 of
		// 100, the flag is cleared, and the notification is shown at 0 percent. Later events set
		// an Update state only when progress lies above 0 and at most 100.
		if (TransferState.isCacheEnabled()) {
			model.setState(TurboDefines.BarState.Start);
			model.setMaximum(100);
			model.setProgress(0);
			TransferState.setCacheEnabled(false);
			downloadNotification.contentView.setProgressBar(R.id.turbo_download_bar, 100, 0, false);
			downloadNotification.contentView.setTextViewText(R.id.turbo_download_fileinfo, fileInfo);
			downloadNotification.contentView.setTextViewText(R.id.turbo_download_progressValue, "0" + "%");
			downloadNotification.contentView.setTextViewText(R.id.turbo_download_filesize, fileSize);
			notificationManager.notify(TurboDefines.Turbo_Notification_ID, downloadNotification);
		} else {
			if (progress > 0 && progress <= 100) {
				model.setState(TurboDefines.BarState.Update);
				model.setProgress(progressInt);
			}
		}
		// The notification refreshes only once progress passes the downloaded mark, or repeatedly
		// at 100 once the mark has reached 100.
		if ((progress > TransferState.getDownloaded())
				|| (TransferState.getDownloaded() >= 100 && progress == 100)) {
			if (progress <= 100) {
				// The mark advances by the thread count, so larger files refresh in coarser steps.
				// Example: with a step of 2 and a mark of 10, progress 10.5 refreshes and the mark
				// becomes 12, so the next refresh waits for progress above 12.
				TransferState.addDownloaded(TransferState.getThreadCount());
				downloadNotification.contentView.setTextViewText(R.id.turbo_download_fileinfo, fileInfo);
				downloadNotification.contentView.setTextViewText(R.id.turbo_download_progressValue, TurboDefines.df.format(progress) + "%");
				downloadNotification.contentView.setProgressBar(R.id.turbo_download_bar, 100, (int) (progress), false);
				downloadNotification.contentView.setTextViewText(R.id.turbo_download_filesize, fileSize);
				notificationManager.notify(TurboDefines.Turbo_Notification_ID, downloadNotification);
			}
		}

		// Posted sticky so a progress view that subscribes later still receives the latest state.
		postSticky(model);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onFinishedEvent(IndexedItem event) {
		try {
			if (notificationManager != null) {
				// Any code other than Turbo_Finish_Busy and 114 cancels the notification and posts
				// a sticky Finish model carrying the code, but only when the notification manager
				// exists.
				if (event.getIndex() != TurboDefines.Turbo_Finish_Busy
						&& event.getIndex() != 114) {
					notificationManager.cancel(TurboDefines.Turbo_Notification_ID);
					ProgressBarModel model = new ProgressBarModel();
					model.setState(TurboDefines.BarState.Finish);
					model.setIndex(event.getIndex());
					postSticky(model);
				}
			}
			// Those two codes keep the notification and only show their matching message as a
			// toast.
			if (event.getIndex() == TurboDefines.Turbo_Finish_Busy
					|| event.getIndex() == 114) {
				int id = event.getIndex();
				String msg = TurboDefines.getTurboMessage(id);
				CommonContext.CreateInstance().ShowToast(msg);
			}

			// The shared state is reset for every finish code, busy included.
			TransferState.reset();
		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	@Subscribe(threadMode = ThreadMode.ASYNC)
	public void onSendFilesEvent(SendFilesEvent request) {
		try {
			FeatureUsageTracker.trackFeature(FeatureNames.turboTransfer, FeatureNames.turboTransfer);

			// Runs on a background thread. The id returned by the engine is stored as the transfer
			// count and is passed back with later replies and stops.
			int transportId = fileTransfer.sendFiles(
					TransferState.getFileSize(),
					request.getRemoteAddress(),
					request.toObjectArray(),
					request.getSourceDir(),
					request.getTransferName(),
					request.getOwnerName(),
					request.getToken(),
					request.getAppKey());

			TransferState.setTransferCount(transportId);
			if (transportId == -1) {
				// a result of -1 means that sending failed
				postSticky(new IndexedItem(TurboDefines.Turbo_Finish_SendFailed));
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * This method carries no Subscribe annotation, so it runs only when called directly. A
	 * connected Wi-Fi state restarts the listener if this manager holds an engine; any non-Wi-Fi
	 * state stops listening on the engine instance; Wi-Fi that is not connected does nothing.
	 */
	public void onWifiStateChanged(WifiState event) {
		if (event.getState() == WifiReceiver.NetworkType.WIFI && event.isConnected()) {
			if (fileTransfer != null)
			{
				if (TransferState.getFileSize() > 0 && FileTransfer.getInstance() != null) {
					try {
						FileTransfer.getInstance().restartListen(TransferState.getFileSize());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		} else if (event.getState() != WifiReceiver.NetworkType.WIFI) {
			if (FileTransfer.getInstance() != null) {
				try {
					FileTransfer.getInstance().stopListen(TransferState.getFileSize());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}


	/**
	 * Builds an ongoing notification from a custom layout with its bar at 0 of 100; tapping it
	 * broadcasts the cancel-transfer action. If this fails, the fields assigned so far remain and
	 * the rest stay null.
	 */
	private void createNotification() {
		try {
			notificationManager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
			downloadNotification = new Notification(
					R.drawable.commongenie_ic_launcher,
					"DownLoadManager",
					100);
			// Ongoing keeps the notification shown until the code cancels it.
			downloadNotification.flags |= Notification.FLAG_ONGOING_EVENT;
			downloadNotification.contentView = new RemoteViews(service.getPackageName(),
					R.layout.turbo_download_notification);

			downloadNotification.contentView.setProgressBar(R.id.turbo_download_bar, 100, 0, false);
			Intent in = new Intent(TurboDefines.CANCEL_TRANSFER);
			PendingIntent contentIntent = PendingIntent.getBroadcast(
					service,
					0,
					in,
					0);
			downloadNotification.contentIntent = contentIntent;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void postSticky(Object message) {
		// Sticky posting keeps the last message of each type for subscribers that register later.
		EventBus.getDefault().postSticky(message);

	}	

}
