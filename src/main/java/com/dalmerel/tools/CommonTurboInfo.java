/*
 * Keeps process-wide static state for a file transfer: the shared send and accept event objects,
 * the accept/reject answer, the wait and sending flags, progress totals and the save folder, all
 * read and written through static accessors. It also builds the request text for an outgoing
 * transfer and formats byte counts as megabyte strings. InitTransferFinished returns the
 * per-transfer fields to their starting values, so it has to run before the next transfer reads
 * them. The event objects, save path, send type, file name, udtno and udtsock are not touched by
 * that reset.
 */
package com.dalmerel.tools;

import com.dalmerel.common.system.CommonContext;
import unnamed.StringUtils;
import com.dalmerel.genie.turbo.R;
import com.dalmerel.genie.turbo.eventBus.TurboAcceptEvent;
import com.dalmerel.genie.turbo.eventBus.TurboSendEvent;

import java.io.File;
import java.text.DecimalFormat;

public class CommonTurboInfo {

    private static String filesendtype = "GENIETURBO";

    private static String Default_SavePath = "";

    /**
     * Starts as "REJECT", and InitTransferFinished sets it back to that, so an answer has to be
     * stored again for each transfer.
     */
    private static String retuaccept = "REJECT";

    private static boolean isSending = false;

    private static String Acceptmessage = "";

    // 接收
    private static long udtno = 0l;
    /**
     * udtno and udtsock start at 0 and keep the last values given, since InitTransferFinished does
     * not reset them.
     */
    private static int udtsock = 0;


    private static boolean Appceptwait = true;
    /**
     * There is no setter for either event, so the getters return the same instance for the life of
     * the process.
     */
    private static TurboAcceptEvent turboAcceptEvent = new TurboAcceptEvent();

    // 发送
    private static TurboSendEvent turboSendEvent = new TurboSendEvent();

    private static double sumsize = 0;
    /**
     * Starts at 4 and is restored to 4 by InitTransferFinished.
     */
    private static int barnumber = 4;

    private static boolean isFirst = true;

    /**
     * Grows through setProgressCurrentNum and returns to 0 only in InitTransferFinished.
     */
    private static double progressCurrentNum = 0;

    /**
     * Written only by getSendMessage, and kept between transfers.
     */
    private static String sendfilename = "";

    /**
     * @return the filesendtype
     */
    public static String getFilesendtype() {
        return CommonTurboInfo.filesendtype;
    }

    /**
     * @param filesendtype the filesendtype to set
     */
    public static void setFilesendtype(String filesendtype) {
        CommonTurboInfo.filesendtype = filesendtype;
    }

    /**
     * @return the retuaccept
     */
    public static String getRetuaccept() {
        return CommonTurboInfo.retuaccept;
    }

    /**
     * @param retuaccept the retuaccept to set
     */
    public static void setRetuaccept(String retuaccept) {
        CommonTurboInfo.retuaccept = retuaccept;
    }

    /**
     * @return the isSending
     */
    public static boolean isSending() {
        return CommonTurboInfo.isSending;
    }

    /**
     * @param isSending the isSending to set
     */
    public static void setIsSending(boolean isSending) {
        CommonTurboInfo.isSending = isSending;
    }

    /**
     * @return the acceptmessage
     */
    public static String getAcceptmessage() {
        return CommonTurboInfo.Acceptmessage;
    }

    /**
     * @param acceptmessage the acceptmessage to set
     */
    public static void setAcceptmessage(String acceptmessage) {
        CommonTurboInfo.Acceptmessage = acceptmessage;
    }

    /**
     * @return the default_SavePath
     */
    public static String getDefault_SavePath() {
        try {
            // The folder is created only when isNullOrNotAvailable returns false. Each read makes
            // a missing directory. A failed mkdirs is ignored, and the path is returned either
            // way.
            if (!StringUtils.isNullOrNotAvailable(Default_SavePath)) {
                File file = new File(Default_SavePath);
                if (!file.exists()) {
                    file.mkdirs();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return Default_SavePath;
    }

    /**
     * @param default_SavePath the default_SavePath to set
     */
    public static void setDefault_SavePath(String default_SavePath) {
        CommonTurboInfo.Default_SavePath = default_SavePath;
    }

    /**
     * @return the isAppceptwait
     */
    public static boolean isAppceptwait() {
        return Appceptwait;
    }

    /**
     * @param _isAppceptwait the isAppceptwait to set
     */
    public static void setAppceptwait(boolean _isAppceptwait) {
        CommonTurboInfo.Appceptwait = _isAppceptwait;
    }

    /**
     * @return the udtno
     */
    public static long getUdtno() {
        return udtno;
    }

    /**
     * @param _udtno the udtno to set
     */
    public static void setUdtno(long _udtno) {
        CommonTurboInfo.udtno = _udtno;
    }

    /**
     * @return the udtsock
     */
    public static int getUdtsock() {
        return udtsock;
    }

    /**
     * @param _udtsock the udtsock to set
     */
    public static void setUdtsock(int _udtsock) {
        CommonTurboInfo.udtsock = _udtsock;
    }

    /**
     * @return the turboAcceptEvent
     */
    public static TurboAcceptEvent getTurboAcceptEvent() {
        return turboAcceptEvent;
    }

    /**
     * @return the turboSendEvent
     */
    public static TurboSendEvent getTurboSendEvent() {
        return turboSendEvent;
    }

    /**
     * @return the barnumber
     */
    public static int getBarnumber() {
        return barnumber;
    }

    /**
     * @param _barnumber the barnumber to set
     */
    public static void setBarnumber(int _barnumber) {
        CommonTurboInfo.barnumber = _barnumber;
    }

    /**
     * @return the sumsize
     */
    public static double getSumsize() {
        return sumsize;
    }

    /**
     * @param _sumsize the sumsize to set
     */
    public static void setSumsize(double _sumsize) {
        CommonTurboInfo.sumsize = _sumsize;
    }

    /**
     * @return the isFirst
     */
    public static boolean isFirst() {
        return isFirst;
    }

    /**
     * @param isFirst the isFirst to set
     */
    public static void setIsFirst(boolean isFirst) {
        CommonTurboInfo.isFirst = isFirst;
    }

    /**
     * @return the progressCurrentNum
     */
    public static double getProgressCurrentNum() {
        return progressCurrentNum;
    }

    /**
     * @param _progressCurrentNum the amount to add to progressCurrentNum
     */
    public static void setProgressCurrentNum(double _progressCurrentNum) {
        // The value accumulates: calls with 100 and then 250 leave 350 until InitTransferFinished
        // sets it to 0.
        CommonTurboInfo.progressCurrentNum += _progressCurrentNum;
    }

    public static String getSendFilename() {
        return CommonTurboInfo.sendfilename;
    }

    /**
     * 请求接收文件的内容
     *
     * @return
     */
    public static String getSendMessage() {
        // The resource text holds {ip} and {filename} placeholders, which are filled below.
        String message = CommonContext.getInstance().getResources().getString(R.string.turbo_send_requesttitle);
        message = message.replace("{ip}", getTurboSendEvent().getRecdevice());
        // When the list is null or empty, the file name is left as the last stored value (empty at
        // first), and that value fills {filename}.
        if (getTurboSendEvent().getFilepath() != null && getTurboSendEvent().getFilepath().size() > 0) {
            if (getTurboSendEvent().getFilepath().size() == 1) {
                File f = new File(getTurboSendEvent().getFilepath().get(0));
                sendfilename = f.getName();
            } else {
                // With several files, the first name is followed by a count. For three files
                // starting with /sdcard/a.jpg, this gives "a.jpg...(" plus the turbo_totalfiles
                // text with {filecount} set to 3, then ")".
                File f = new File(getTurboSendEvent().getFilepath().get(0));
                String totalstr = CommonContext.getInstance().getResources().getText(R.string.turbo_totalfiles).toString();
                totalstr = totalstr.replace("{filecount}", String.valueOf(getTurboSendEvent().getFilepath().size()));
                sendfilename = f.getName() + "...(" + totalstr + ")";
            }
        }

        message = message.replace("{filename}", sendfilename);

        return message;

    }

    /**
     * 获取文件的总大小
     *
     * @param sum
     * @return
     */
    public static String getfile_totalsize(long sum) {
        String ret = "";
        // The byte count is divided twice by 1024 to give megabytes. "#.##" keeps at most two
        // decimals and drops trailing zeros, so 1572864 gives "1.5M" and 5242880 gives "5M".
        float totol = sum / 1024f / 1024f;
        try {
            DecimalFormat df = new DecimalFormat("#.##");
            ret = df.format(totol) + "M";
        } catch (Exception ex) {
            ret = "0M";
        }

        return ret;
    }

    public static String getfile_size(long sum, long current) {
        String ret = "";
        float totol = sum / 1024f / 1024f;
        try {
            DecimalFormat df = new DecimalFormat("#.##");

            float tr_totol = current / 1024f / 1024f;
            // Both values use the same conversion: sum 10485760 with current 2621440 gives
            // "2.5M/10M".
            ret = df.format(tr_totol) + "M/" + df.format(totol) + "M";
        } catch (Exception ex) {
            ret = "0M/0M";
        }

        return ret;
    }

    /**
     * Only per-transfer values are reset; the udt fields, events, save path, send type and last
     * file name are kept.
     */
    public static void InitTransferFinished() {
        retuaccept = "REJECT";
        isSending = false;

        Acceptmessage = "";
        Appceptwait = true;

        sumsize = 0;
        barnumber = 4;

        isFirst = true;
        progressCurrentNum = 0;
    }


    /**
     * 获取设备对应的icon
     *
     * @param deviceType
     * @return
     */
    public static int getDeviceTypeIcon(String deviceType) {
        // Any type that is null or not listed falls back to the device icon.
        int ret = R.mipmap.turbo_device;
        try {

            if (deviceType != null) {
                // Lowercasing makes the match case-insensitive, so "iPhone" hits "iphone". A null
                // type skips this and matches none of the names.
                deviceType = deviceType.toLowerCase();
            }
            if ("androidphone".equals(deviceType)) {
                ret = R.mipmap.turbo_device;
            } else if ("androidtablet".equals(deviceType)) {
                ret = R.mipmap.turbo_device;
            } else if ("androiddevice".equals(deviceType)) {
                ret = R.mipmap.turbo_device;
            } else if ("amazonkindle".equals(deviceType)) {
                ret = R.mipmap.turbo_device;
            } else if ("windows".equals(deviceType)) {
                // Only the desktop names (windows, macbook, imac, macmini, macpro) pick turbo_pc;
                // every other listed name gives the same icon as the default.
                ret = R.mipmap.turbo_pc;
            } else if ("macbook".equals(deviceType)) {
                ret = R.mipmap.turbo_pc;
            } else if ("imac".equals(deviceType)) {
                ret = R.mipmap.turbo_pc;
            } else if ("macmini".equals(deviceType)) {
                ret = R.mipmap.turbo_pc;
            } else if ("macpro".equals(deviceType)) {
                ret = R.mipmap.turbo_pc;
            } else if ("ipad".equals(deviceType)) {
                ret = R.mipmap.turbo_device;
            } else if ("ipodtouch".equals(deviceType)) {
                ret = R.mipmap.turbo_device;
            } else if ("iphone".equals(deviceType)) {
                ret = R.mipmap.turbo_device;
            } else if ("ipadmini".equals(deviceType)) {
                ret = R.mipmap.turbo_device;
            } else if ("iphone5".equals(deviceType)) {
                ret = R.mipmap.turbo_device;
            } else if ("iphone6".equals(deviceType)) {
                ret = R.mipmap.turbo_device;
            }


        } catch (Exception ex) {

        }

        return ret;
    }
}
