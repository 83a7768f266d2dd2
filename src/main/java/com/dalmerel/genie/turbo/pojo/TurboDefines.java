package com.dalmerel.genie.turbo.pojo;

import com.dalmerel.R;
import com.dalmerel.common.system.CommonContext;

import java.text.DecimalFormat;
import java.util.Locale;

/**
 * Shared constants of turbo transfer: reply texts, which side stops a transfer, the finish codes
 * the transfer engine reports, and the progress bar states.
 */
public class TurboDefines {

    /** stop side: the sender stops (or its request is withdrawn) */
    public static final int Turbo_FileSend = 1;
    /** stop side: the receiver stops a transfer it accepted */
    public static final int Turbo_FileonAccept = 2;

    /** reply sent to a sender whose request was declined; an accepting reply carries the save path */
    public static final String Turbo_Reject = "REJECT";

    public static final int Turbo_Notification_ID = 7777;

    /** broadcast sent when the transfer notification is tapped */
    public static final String CANCEL_TRANSFER = "com.dalmerel.genie.turbo.CANCEL_TRANSFER";

    /** percentage shown in the notification, e.g. "42.5" */
    public static final DecimalFormat df = new DecimalFormat("0.#");

    /** finish codes, reported as IndexedItem(code) */
    public static final int Turbo_Finish_Success = 110;
    public static final int Turbo_Finish_Rejected = 111;
    public static final int Turbo_Finish_Stopped = 112;
    /** a request arrived while another transfer was running and was declined; shown as a toast only */
    public static final int Turbo_Finish_Busy = 113;
    public static final int Turbo_Finish_Failed = 115;
    /** the connection to the receiver could not be opened */
    public static final int Turbo_Finish_SendFailed = 116;

    /**
     * A transfer's progress goes Start, then Update any number of times, then Finish.
     */
    public enum BarState {
        Start, Update, Finish
    }

    /**
     * Text for a finish code; unknown codes give the general failure text.
     */
    public static String getTurboMessage(int code) {
        int resId;
        switch (code) {
            case Turbo_Finish_Success:
                resId = R.string.turbo_msg_transfer_success;
                break;
            case Turbo_Finish_Rejected:
                resId = R.string.turbo_msg_transfer_rejected;
                break;
            case Turbo_Finish_Stopped:
                resId = R.string.turbo_msg_transfer_stopped;
                break;
            case Turbo_Finish_Busy:
                resId = R.string.turbo_msg_transfer_busy;
                break;
            case Turbo_Finish_SendFailed:
                resId = R.string.turbo_msg_send_failed;
                break;
            default:
                resId = R.string.turbo_msg_transfer_failed;
                break;
        }
        // The text is looked up on each call, so it follows the current locale. CommonContext's
        // instance must exist by then.
        return CommonContext.getInstance().getResources().getString(resId);
    }

    /**
     * TurboFileType of a file from its extension, e.g. "a.JPG" gives TYPE_IMG; no or an unknown
     * extension gives TYPE_UNKOWN.
     */
    public static int getFileType(String fileName) {
        // A name without a dot is unknown. "a." gives an empty extension, which is also unknown.
        if (fileName == null || fileName.lastIndexOf(".") == -1) {
            return TurboFileType.TYPE_UNKOWN;
        }
        // Only the part after the last dot counts: "b.tar.gz" gives "gz" and TYPE_ZIP. Locale.US
        // keeps lower-casing the same in every locale, and trim lets "a.mp3 " match.
        String ext = fileName.substring(fileName.lastIndexOf(".") + 1).toLowerCase(Locale.US).trim();
        if ("jpg".equals(ext) || "jpeg".equals(ext) || "bmp".equals(ext) || "gif".equals(ext)
                || "png".equals(ext) || "ico".equals(ext)) {
            return TurboFileType.TYPE_IMG;
        } else if ("mp3".equals(ext) || "wav".equals(ext) || "wma".equals(ext) || "ogg".equals(ext)
                || "m4a".equals(ext)) {
            return TurboFileType.TYPE_MUSIC;
        } else if ("rmvb".equals(ext) || "rmb".equals(ext) || "avi".equals(ext) || "wmv".equals(ext)
                || "mp4".equals(ext) || "3gp".equals(ext) || "flv".equals(ext) || "mov".equals(ext)
                || "mkv".equals(ext) || "mpg".equals(ext) || "swf".equals(ext) || "rm".equals(ext)) {
            return TurboFileType.TYPE_VIDEO;
        } else if ("zip".equals(ext) || "tar".equals(ext) || "bar".equals(ext) || "rar".equals(ext)
                || "bz2".equals(ext) || "bz".equals(ext) || "gz".equals(ext)) {
            return TurboFileType.TYPE_ZIP;
        } else if ("txt".equals(ext)) {
            return TurboFileType.TYPE_TXT;
        } else if ("apk".equals(ext)) {
            return TurboFileType.TYPE_APK;
        }
        return TurboFileType.TYPE_UNKOWN;
    }
}
