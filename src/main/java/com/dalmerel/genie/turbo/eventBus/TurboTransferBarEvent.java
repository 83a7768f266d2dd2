/*
 * Carries one transfer progress update: total and current amounts, a progress value, the file
 * name, a type code defaulting to 1, an int sock, and a first flag that starts true. No method
 * here derives iProgress from sum and current, so it holds whatever value was set.
 */
package com.dalmerel.genie.turbo.eventBus;

public class TurboTransferBarEvent {
    private long sum = 0;
    private long current = 0;
    private double iProgress = 0;
    private String filename = "";
    private int type = 1;
    private int sock=0;
    private boolean first = true;

    public long getSum() {
        return sum;
    }

    public void setSum(long sum) {
        this.sum = sum;
    }

    public long getCurrent() {
        return current;
    }

    public void setCurrent(long current) {
        this.current = current;
    }

    public double getiProgress() {
        return iProgress;
    }

    public void setiProgress(double iProgress) {
        this.iProgress = iProgress;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getSock() {  return sock;  }

    public void setSock(int sock) {   this.sock = sock;  }

    public boolean isFirst() { return first;  }

    public void setFirst(boolean first) {  this.first = first; }
}
