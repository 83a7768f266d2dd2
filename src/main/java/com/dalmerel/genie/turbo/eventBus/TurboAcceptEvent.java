/*
 * Carries the details of an incoming transfer as plain bean properties: host, file name, count and
 * size, the sending and own device names and types, the send type and file type as text, and an
 * integer sock. Every string field starts as an empty string and every number as zero, so a newly
 * built event never returns null unless a setter is given null.
 */
package com.dalmerel.genie.turbo.eventBus;

public class TurboAcceptEvent {
    private String host ="";
    private String filename ="";
    private int filecount = 0;
    /**
     * A long, so byte counts past the int limit of about 2 GB are held without overflow.
     */
    private long filesize = 0;
    private String senddevice = "";
    private String senddevicetype = "";
    private String owndevice = "";
    private String owndevicetype = "";
    private String sendtype = "";
    private String filetype = "";
    private int sock=0;

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public int getFilecount() {
        return filecount;
    }

    public void setFilecount(int filecount) {
        this.filecount = filecount;
    }

    public long getFilesize() {
        return filesize;
    }

    public void setFilesize(long filesize) {
        this.filesize = filesize;
    }

    public String getSenddevice() {
        return senddevice;
    }

    public void setSenddevice(String senddevice) {
        this.senddevice = senddevice;
    }

    public String getSenddevicetype() {
        return senddevicetype;
    }

    public void setSenddevicetype(String senddevicetype) {
        this.senddevicetype = senddevicetype;
    }

    public String getOwndevice() {
        return owndevice;
    }

    public void setOwndevice(String owndevice) {
        this.owndevice = owndevice;
    }

    public String getOwndevicetype() {
        return owndevicetype;
    }

    public void setOwndevicetype(String owndevicetype) {
        this.owndevicetype = owndevicetype;
    }

    public String getSendtype() {
        return sendtype;
    }

    public void setSendtype(String sendtype) {
        this.sendtype = sendtype;
    }

    public String getFiletype() {
        return filetype;
    }

    public void setFiletype(String filetype) {
        this.filetype = filetype;
    }

    public int getSock() {   return sock;    }

    public void setSock(int sock) {  this.sock = sock;  }
}
