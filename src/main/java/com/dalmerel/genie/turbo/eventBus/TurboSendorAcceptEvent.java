/*
 * Carries a send-or-accept choice and the reply to it: a flag, a file type code defaulting to
 * TurboDefines.Turbo_FileSend, a boolean reply, and a reply string defaulting to
 * TurboDefines.Turbo_Reject. The boolean and the string are separate fields, so setting one does
 * not change the other.
 */
package com.dalmerel.genie.turbo.eventBus;

import com.dalmerel.genie.turbo.pojo.TurboDefines;

public class TurboSendorAcceptEvent {
    private boolean isSendOrAccept = false;
    private int filetype = TurboDefines.Turbo_FileSend;
    private boolean replyAccept = true;
    private String replyStr = TurboDefines.Turbo_Reject;

    public boolean isSendOrAccept() {
        return isSendOrAccept;
    }

    public void setSendOrAccept(boolean sendOrAccept) {
        isSendOrAccept = sendOrAccept;
    }

    public int getFiletype() {
        return filetype;
    }

    public void setFiletype(int filetype) {
        this.filetype = filetype;
    }

    public boolean isReplyAccept() {
        return replyAccept;
    }

    public void setReplyAccept(boolean replyAccept) {
        this.replyAccept = replyAccept;
    }

    public String getReplyStr() {
        return replyStr;
    }

    public void setReplyStr(String replyStr) {
        this.replyStr = replyStr;
    }
}
