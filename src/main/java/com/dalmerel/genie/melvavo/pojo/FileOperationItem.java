package com.dalmerel.genie.melvavo.pojo;

/**
 * One path handed to a paste (FileOrDirectoryPasteRunnable), with what to do with it when the
 * target already holds the same name: skip it, or paste it under a free "name(n)" name.
 */
public class FileOperationItem {
	/**
	 * Only matters when the target already has the name. With no clash, the item is pasted as it
	 * is.
	 */
	public enum FileOperationType {
		Skip, Rename
	}

	private String path;
	/** null pastes the item under its own name */
	private FileOperationType operationType;

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public FileOperationType getOperationType() {
		return operationType;
	}

	/**
	 * Setting null goes back to pasting the item under its own name.
	 */
	public void setOperationType(FileOperationType operationType) {
		this.operationType = operationType;
	}
}
