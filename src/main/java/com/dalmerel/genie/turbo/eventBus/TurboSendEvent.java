/*
 * Describes an outgoing transfer: the target host, a list of file paths, the own and receiving
 * device names and types, a numeric core value and a send type that defaults to GENIETURBO. The
 * string fields start empty, but filepath stays null until setFilepath is called.
 */
package com.dalmerel.genie.turbo.eventBus;

import java.util.List;

public class TurboSendEvent {
    private long core=0;

    private String host="";

    private List<String> filepath;

    private String owndevice="";
    private String owntype="";

    private String recdevice="";
    private String rectype="";

    private String sendtype = "GENIETURBO";

    public long getCore() {
        return core;
    }

    public void setCore(long core) {
        this.core = core;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public List<String> getFilepath() {
        return filepath;
    }

    /**
     * Returns the paths as an array; if filepath was never set, toArray throws, the exception is
     * printed and null is returned, so callers must handle null. The list is kept by reference, so
     * changes made through getFilepath show up here.
     */
    public Object[] getFilePath(){
        Object [] fileobj = null;
        try {
            fileobj = filepath.toArray();
        }catch (Exception e){
            e.printStackTrace();
        }
        return fileobj;
    }

    public void setFilepath(List<String> filepath) {
        this.filepath = filepath;
    }

    public String getOwndevice() {
        return owndevice;
    }

    public void setOwndevice(String owndevice) {
        this.owndevice = owndevice;
    }

    public String getOwntype() {
        return owntype;
    }

    public void setOwntype(String owntype) {
        this.owntype = owntype;
    }

    public String getRecdevice() {
        return recdevice;
    }

    public void setRecdevice(String recdevice) {
        this.recdevice = recdevice;
    }

    public String getRectype() {
        return rectype;
    }

    public void setRectype(String rectype) {
        this.rectype = rectype;
    }

    public String getSendtype() {
        return sendtype;
    }

    public void setSendtype(String sendtype) {
        this.sendtype = sendtype;
    }
}
