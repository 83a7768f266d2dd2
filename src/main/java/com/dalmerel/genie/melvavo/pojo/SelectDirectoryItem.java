package com.dalmerel.genie.melvavo.pojo;

/**
 * A folder offered in a choose-a-folder list. The name may end with "/".
 */
public class SelectDirectoryItem {
	/**
	 * The same folder may come with or without a trailing "/", so compare names with that in mind.
	 */
	private String name;
	private boolean extSdCardRootPath;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isExtSdCardRootPath() {
		return extSdCardRootPath;
	}

	public void setExtSdCardRootPath(boolean extSdCardRootPath) {
		this.extSdCardRootPath = extSdCardRootPath;
	}
}
