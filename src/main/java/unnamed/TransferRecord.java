/*
 * Carries the fields of one transfer entry as plain properties, with no checks between them. Every
 * string starts empty and every number at 0, so an unset field reads as "" or 0, never null,
 * unless a setter is passed null. Description and state can be set but have no getter here.
 */
package unnamed;

public class TransferRecord
{
    private String fileName = "";
    private String filePath = "";
    /**
     * Starts at 0, whereas TransferRequest starts its transport type at 1.
     */
    private int transportType = 0;
    /**
     * A long, so sizes beyond the int range fit.
     */
    private long fileSize = 0;
    private String thumbPath = "";
    /**
     * The update time is kept as text, and this class enforces no format on it.
     */
    private String updateDateTime = "";
    private String mimeType = "";
    private String extension = "";
    private String description = "";
    private String remark = "";
    private int state = 0;

    public TransferRecord() {

    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public int getTransportType() {
        return transportType;
    }

    public void setTransportType(int transportType) {
        this.transportType = transportType;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    public String getUpdateDateTime() {
        return updateDateTime;
    }

    public void setUpdateDateTime(String updateDateTime) {
        this.updateDateTime = updateDateTime;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setState(int state)
    {
        this.state = state;
    }
}
