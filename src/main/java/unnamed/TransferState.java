/*
 * Keeps process-wide state for a file transfer service in static fields, so every caller sees one
 * copy. It holds the running flag, the sender's address, the save folder, counters, progress, and
 * the shared receiver and sender objects. Helpers build the localized send title and format byte
 * counts as megabyte text. reset() restores the flags and counters, but leaves the save folder,
 * file size, transfer count, current name and both shared objects as they are.
 */
package unnamed;

import android.content.Context;

import java.io.File;
import java.text.DecimalFormat;
import com.dalmerel.common.system.CommonContext;

/**
 * 传输状态
 */
public class TransferState
{
	/**
	 * Created once at class load and handed out by the getters, so callers change these shared
	 * instances in place; reset() does not replace them.
	 */
	private static TransferRecord receiver = new TransferRecord();
	private static SendFilesEvent sender = new SendFilesEvent();
	private static String appName = "GENIETURBO";
	/** 是否正在运行 **/
	private static boolean started = false;
	/** 客户端IP **/
	private static String remoteAddress = "";
	/**
	 * Size of the current file, set by callers through setFileSize and not cleared by reset().
	 */
	private static long fileSize = 0;
	/** 传输个数 **/
	private static int transferCount = 0;

	/** 保存目录 **/
	private static String saveDir = "";
	private static boolean serviceEnabled = true;
	private static String rejectMode = "REJECT";
	/** 线程数量 **/
	private static int threadCount = 4;

	/**
	 * Last value given to setProgress; reset() sets it back to 0.
	 */
	private static double progress = 0;

	private static boolean cacheEnabled = true;

	/**
	 * Running total that addDownloaded adds to; only reset() sets it back to 0.
	 */
	private static double downloaded = 0;
	
	/**
	 * File label made by the last buildSendTitle call that had files, used again when a later call
	 * finds none; reset() does not clear it.
	 */
	private static String currentName= "";


	/**
	 * 服务是否运行
	 * 
	 * @return
	 */
	public static boolean isRunning()
	{
		return started;
	}

	/**
	 * 设置服务是否运行
	 */
	public static void setRunning(boolean running)
	{
		started = running;
	}

	/**
	 * 发送方IP地址
	 * 
	 * @return
	 */
	public static String getRemoteAddress()
	{
		return remoteAddress;
	}

	/**
	 * 设置发送方IP地址
	 */
	public static void setRemoteAddress(String ip)
	{
		remoteAddress = ip;
	}

	/**
	 * 获取文件保存路径，如果路径不存在就创建路径
	 * 
	 * @return
	 */
	public static String getSaveDir()
	{
		try
		{
			// An empty or unavailable path is returned as it is without touching the disk.
			// Otherwise missing folders are created, and a failed mkdirs still returns the path.
			if (!StringUtils.isNullOrNotAvailable(saveDir))
			{
				File saveDirFile = new File(saveDir);
				if (!saveDirFile.exists())
				{
					saveDirFile.mkdirs();
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return saveDir;
	}

	/**
	 * 设置文件保存路径
	 */
	public static void setSaveDir(String saveDir)
	{
		TransferState.saveDir = saveDir;
	}

	/**
	 * 当前文件大小
	 * 
	 * @return
	 */
	public static long getFileSize()
	{
		return fileSize;
	}

	public static void setFileSize(long fileSize)
	{
		TransferState.fileSize = fileSize;
	}

	/**
	 * 传输文件个数
	 * 
	 * @return
	 */
	public static int getTransferCount()
	{
		return transferCount;
	}

	public static void setTransferCount(int transferCount)
	{
		TransferState.transferCount = transferCount;
	}

	public static TransferRecord getReceiver()
	{
		return receiver;
	}

	public static SendFilesEvent getSender()
	{
		return sender;
	}

	public static int getThreadCount()
	{
		return threadCount;
	}

	public static void setThreadCount(int threadCount)
	{
		TransferState.threadCount = threadCount;
	}

	public static double getProgress()
	{
		return progress;
	}

	public static void setProgress(double progress)
	{
		TransferState.progress = progress;
	}

	public static boolean isCacheEnabled()
	{
		return cacheEnabled;
	}

	public static void setCacheEnabled(boolean cacheEnabled)
	{
		TransferState.cacheEnabled = cacheEnabled;
	}

	public static double getDownloaded()
	{
		return downloaded;
	}

	public static void addDownloaded(double downloaded)
	{
		// Adds to the total rather than replacing it, so each chunk should be passed once; 1.5
		// then 2.5 gives 4.0.
		TransferState.downloaded = TransferState.downloaded + downloaded;
	}
	
	
	
	public static String getCurrentName()
	{
		return currentName;
	}
	/**
	 * 构造传输标题文字
	 * 
	 * @return
	 */
	@SuppressWarnings("rawtypes")
	public static String buildSendTitle()
	{
		Context context = CommonContext.getInstance();
		// The string resource is a template whose {ip} marker gets the sender's owner name and
		// whose {filename} marker gets the file label.
		String receiveTitle = context.getResources().getString(R.string.turbo_send_requesttitle);
		String filename = "";
		receiveTitle = receiveTitle.replace("{ip}", sender.getOwnerName());

		if (sender.getFileList() != null && sender.getFileList().size() > 0)
		{
			if (sender.getFileList().size() == 1)
			{
				File firstFile = new File(sender.getFileList().get(0));
				filename = firstFile.getName();
			}
			else
			{
				// With several files, the first file's name is followed by the total-files text
				// with its count filled in. For example, three files starting with a.jpg give
				// "a.jpg...(" plus that text for 3, then ")".
				File firstFile = new File(sender.getFileList().get(0));
				String allStr = context.getResources().getText(R.string.turbo_totalfiles).toString();
				allStr = allStr.replace("{filecount}", String.valueOf(sender.getFileList().size()));
				filename = firstFile.getName() + "...(" + allStr + ")";
			}
			currentName = filename;
		}
		// without files the previously built name is reused
		return receiveTitle.replace("{filename}", currentName);
	}

	public static String formatMegabytes(long bytes)
	{
		// Bytes become megabytes in base 1024, and "#.##" keeps at most two decimals and drops
		// trailing zeros. For example, 1572864 bytes gives "1.5M" and 0 gives "0M".
		float megabytes = bytes / 1024f / 1024f;

		DecimalFormat df = null;
		String rateMMStr = "0M";
		try
		{
			df = new DecimalFormat("#.##");
			rateMMStr = df.format(megabytes) + "M";
		}
		catch (Exception e)
		{
		}

		return rateMMStr;
	}

	public static String formatProgress(long totalBytes, long currentBytes)
	{
		// Both values use the same base-1024 conversion. For example, 524288 of 1048576 bytes
		// gives "0.5M/1M".
		float totalMB = totalBytes / 1024f / 1024f;
		float currentMB = currentBytes / 1024f / 1024f;
		DecimalFormat df = null;
		String rateMMStr = "0M/0M";

		try
		{
			df = new DecimalFormat("#.##");
			rateMMStr = df.format(currentMB) + "M/" + df.format(totalMB) + "M";
		}
		catch (Exception e)
		{
		}

		return rateMMStr;
	}

	/**
	 * 重置状态
	 */
	public static void reset()
	{
		// Restores the service flags and counters only; the save folder, file size, transfer
		// count, current name and the shared sender and receiver keep their values.
		rejectMode = "REJECT";
		started = false;
		remoteAddress = "";
		serviceEnabled = true;
		progress = 0;
		threadCount = 4;
		cacheEnabled = true;
		downloaded = 0;
	}
	

	/**
	 * 解析设备类型
	 * 
	 * @return
	 */
	public static int parseDeviceType(String deviceName)
	{
		// Matches the lowercased name against known device names. Desktop-style names map to
		// turbo_pc, and every other match, an unknown name or null keeps turbo_device.
		int defaultRes = R.drawable.turbo_device;
		try
		{
			if (deviceName != null)
			{
				deviceName = deviceName.toLowerCase();
			}
			if ("androidphone".equals(deviceName))
			{
				defaultRes = R.drawable.turbo_device;
			}
			else if ("androidtablet".equals(deviceName))
			{
				defaultRes = R.drawable.turbo_device;
			}
			else if ("androiddevice".equals(deviceName))
			{
				defaultRes = R.drawable.turbo_device;
			}
			else if ("amazonkindle".equals(deviceName))
			{
				defaultRes = R.drawable.turbo_device;
			}
			else if ("windows".equals(deviceName))
			{
				defaultRes = R.drawable.turbo_pc;
			}
			else if ("macbook".equals(deviceName))
			{
				defaultRes = R.drawable.turbo_pc;
			}
			else if ("imac".equals(deviceName))
			{
				defaultRes = R.drawable.turbo_pc;
			}
			else if ("macmini".equals(deviceName))
			{
				defaultRes = R.drawable.turbo_pc;
			}
			else if ("macpro".equals(deviceName))
			{
				defaultRes = R.drawable.turbo_pc;
			}
			else if ("ipad".equals(deviceName))
			{
				defaultRes = R.drawable.turbo_device;
			}
			else if ("ipodtouch".equals(deviceName))
			{
				defaultRes = R.drawable.turbo_device;
			}
			else if ("iphone".equals(deviceName))
			{
				defaultRes = R.drawable.turbo_device;
			}
			else if ("ipadmini".equals(deviceName))
			{
				defaultRes = R.drawable.turbo_device;
			}
			else if ("iphone5".equals(deviceName))
			{
				defaultRes = R.drawable.turbo_device;
			}
			else if ("iphone6".equals(deviceName))
			{
				defaultRes = R.drawable.turbo_device;
			}
		}
		catch (Exception e)
		{
		}
		return defaultRes;
	}
}
