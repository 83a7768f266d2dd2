package com.dalmerel.genie.melvavo.pojo;

/**
 * Callback of the file operations in File_OperationTools and of a paste
 * (FileOrDirectoryPasteRunnable); the paste posts its calls through its Handler.
 */
public interface File_Operation_Interface {
	/**
	 * One file or directory copied or not.
	 * @param total bytes the source still had to give when the step was reported (0 on failure)
	 * @param copied bytes copied so far (0 on failure)
	 */
	void Callback_Copy_Operation(String path, File_error.File_Type fileType, int total,
			int copied, boolean success, String error);

	/** One file or directory deleted or not. */
	void Callback_Delete_Operation(String name, File_error.File_Type fileType, boolean success,
			String error);

	/** The paste is done (also after a cancel). */
	void Callback_Finished();

	/** The paste had no paths to work on. */
	void Callback_No_Operation(String msg);

	/** The paste failed; msgId is a string resource id. */
	void showErrorMessage(int msgId);

	/** (percent) or (percent, current item number from 1, item count) */
	void updateProgress(Integer... progress);

	/** (percent) of the item being pasted */
	void updateChildProress(Integer... progress);
}
