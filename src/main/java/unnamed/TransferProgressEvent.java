/*
 * Progress snapshot for a transfer: total and transferred byte counts, the current file name, the
 * file count and index, plus a size in megabytes and an active flag.
 */
package unnamed;

public class TransferProgressEvent {
	/**
	 * The consumer divides transferred bytes by this value to get a percentage.
	 */
	private long totalBytes = 0;
	private long transferredBytes = 0;
	private double sizeMegabytes = 0;
	private String fileName = "";
	/**
	 * Defaults to a single file.
	 */
	private int fileCount = 1;
	private int fileIndex = 0;
	private boolean active = true;
	
	public TransferProgressEvent(){
		
	}
	
	public long getTotalBytes(){
		return totalBytes;
	}
	
	public void setTotalBytes(long totalBytes){
		this.totalBytes = totalBytes;
	}
	
	public long getTransferredBytes(){
		return transferredBytes;
	}
	
	public void setTransferredBytes(long transferredBytes)
	{
		this.transferredBytes = transferredBytes;
	}
	
	public void setSizeMegabytes(double sizeMegabytes){
		this.sizeMegabytes = sizeMegabytes;
	}
	
	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	
	public int getFileCount(){
		return fileCount;
	}

	public void setFileCount(int fileCount) {
		this.fileCount = fileCount;
	}

	public void setFileIndex(int fileindex){
		this.fileIndex=fileindex;
	}
}
