package com.dalmerel.genie.melvavo.pojo;

import java.util.List;

/**
 * One copy or cut put on the clipboard (Melvavo_MainTab.clipboardItems): the paths taken, where
 * they are (LAN share, USB storage also reached over SMB, or the phone) and whether the source is kept.
 */
public class ClipboardItemInfo {
	public enum FileType {
		LANFile, USBFile, LocalFile
	}

	/**
	 * Cut takes the source away once the paste is done, while Copy leaves it in place.
	 */
	public enum OperationType {
		Copy, Cut
	}

	/** null until the first path is added */
	private List<ClipboardItemFileInfo> filePaths;
	private FileType fileType;
	private OperationType operationType;

	public List<ClipboardItemFileInfo> getFilePaths() {
		return filePaths;
	}

	/**
	 * Despite its singular name, this replaces the whole list. The list itself is kept, not
	 * copied, so later changes to it show here.
	 */
	public void setFilePath(List<ClipboardItemFileInfo> filePaths) {
		this.filePaths = filePaths;
	}

	public FileType getFileType() {
		return fileType;
	}

	public void setFileType(FileType fileType) {
		this.fileType = fileType;
	}

	public OperationType getOperationType() {
		return operationType;
	}

	public void setOperationType(OperationType operationType) {
		this.operationType = operationType;
	}
}
