package com.dalmerel.genie.melvavo.pojo;

/**
 * One failed copy or delete, kept in File_OperationTools.errorlist: the file or directory name,
 * which of the two it was, and the error text.
 */
public class File_error {
	/**
	 * This is the same type the File_Operation_Interface callbacks report.
	 */
	public enum File_Type {
		File, Directory
	}

	private String filename;
	private File_Type fileType;
	/**
	 * The error text is stored as given, and null is kept as null.
	 */
	private String fileerror;

	public String getFilename() {
		return filename;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}

	public File_Type getFileType() {
		return fileType;
	}

	public void setFileType(File_Type fileType) {
		this.fileType = fileType;
	}

	public String getFileerror() {
		return fileerror;
	}

	public void setFileerror(String fileerror) {
		this.fileerror = fileerror;
	}
}
