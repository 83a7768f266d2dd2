package com.dalmerel.genie.melvavo.pojo;

/**
 * One path of a clipboard entry. For a LAN file it is the full smb:// URL, with the user name and
 * password of the share in it when the share needs them.
 */
public class ClipboardItemFileInfo {
	private String filePath;

	public String getFilePath() {
		return filePath;
	}

	/**
	 * No check is made here; a null or empty path is stored as given.
	 */
	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}
}
