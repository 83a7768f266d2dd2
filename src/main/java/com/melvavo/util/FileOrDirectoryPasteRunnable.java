/*
 * Runs a copy or move of a list of clipboard items between local storage and SMB locations, which
 * are opened with jcifs SmbFile for the LAN and USB types, on whatever thread executes it. run
 * picks copy or cut from the operation type. Each of those picks one of four branches from the
 * source and target types, walks the item list, skips Skip items and chooses a free name for
 * Rename items through getNewNameForFile. The branch helpers recurse through directories and
 * stream files in 1024-byte chunks, and cut reuses them before deleting the source. Progress,
 * completion and errors are posted through the Handler, and the shared isCancel flag is polled
 * between items, children and chunks.
 */
package com.melvavo.util;

import android.os.Handler;
import android.util.Log;

import com.dalmerel.R;
import com.dalmerel.genie.melvavo.pojo.ClipboardItemInfo;
import com.dalmerel.genie.melvavo.pojo.FileOperationItem;
import com.dalmerel.genie.melvavo.pojo.File_Operation_Interface;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import jcifs.smb.SmbException;
import jcifs.smb.SmbFile;
import jcifs.smb.SmbFileInputStream;
import jcifs.smb.SmbFileOutputStream;

/**
 * Holds all job parameters as fields set once in the constructor; only isCancel changes after
 * that.
 */
public class FileOrDirectoryPasteRunnable implements Runnable {

	/**
	 * Handler that progress, finish and error notifications are posted to; it must be non-null
	 * whenever back is non-null, because every post goes through it.
	 */
	private Handler mHandler;
	private ClipboardItemInfo.OperationType operationType;
	/**
	 * Items to paste, each with a path and a per-item operation type such as Skip or Rename; a
	 * null or empty list makes run report no operation.
	 */
	private List<FileOperationItem> filePaths;
	/**
	 * Source and target kinds: LocalFile paths are opened with java.io.File and any other kind
	 * with jcifs SmbFile.
	 */
	private ClipboardItemInfo.FileType currentFiletype;
	private ClipboardItemInfo.FileType targetFiletype;
	/**
	 * Receiver of progress, finish and error notifications; each notification is skipped when it
	 * is null.
	 */
	private File_Operation_Interface back;
	/**
	 * Destination directory path or SMB URL shared by all items; when it names an existing file,
	 * directories are placed beside it in its parent.
	 */
	private String targetPath;
	/**
	 * Cancellation flag polled by the loops; cancelling ends the work early without throwing, so
	 * run still posts Callback_Finished.
	 */
	private boolean isCancel = false;

	public FileOrDirectoryPasteRunnable(Handler mHandler,
			ClipboardItemInfo.OperationType operationType,
			List<FileOperationItem> filepaths,
			ClipboardItemInfo.FileType currentFileType, String targetpath,
			ClipboardItemInfo.FileType targetFiletype,
			File_Operation_Interface back) {
		this.mHandler = mHandler;
		this.operationType = operationType;
		this.filePaths = filepaths;
		this.currentFiletype = currentFileType;
		this.targetPath = targetpath;
		this.targetFiletype = targetFiletype;
		this.back = back;
	}

	public void run() {
		try {
			// Posts an initial 0 so the callback can reset its display before any branch reports.
			updateProgress(0);
			if (filePaths != null && filePaths.size() > 0) {

				// Operation types other than Copy and Cut do nothing here and are still reported
				// as finished.
				switch (operationType) {
				case Copy:
					copy();
					break;
				case Cut:
					cut();
					break;
				}
				if (back != null) {
					mHandler.post(new Runnable() {
						public void run() {
							back.Callback_Finished();
						}
					});
				}
			} else {
				if (back != null) {
					// Called directly on this thread with an empty message rather than posted
					// through the handler.
					back.Callback_No_Operation("");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (back != null) {
				try {
					// copy and cut rethrow failures with a string resource id as the message, e.g.
					// String.valueOf(R.string.rs_msg_copyfiles_fail), so parsing it back gives the
					// id for showErrorMessage. An exception with a non-numeric or null message
					// fails the parse and is only printed.
					final int msgID = Integer.parseInt(e.getMessage());
					mHandler.post(new Runnable() {
						public void run() {
							back.showErrorMessage(msgID);
						}
					});
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}
		}

	}

	private void copy() throws Exception {
		try {
			double d = 100.0 / filePaths.size();
			// Reports overall percent 0 and item 1 of N before the first item; this three-value
			// form carries percent, current item number and total.
			updateProgress(0, 1, filePaths.size());
			// The four branches cover local to local, local to LAN/USB, LAN/USB to local, and
			// every remaining pair, which is treated as SMB to SMB.
			if (currentFiletype == ClipboardItemInfo.FileType.LocalFile
					&& targetFiletype == ClipboardItemInfo.FileType.LocalFile) {
				for (int i = 0; i < filePaths.size(); i++) {
					if (!isCancel) {
						FileOperationItem item = filePaths.get(i);
						// Skipped items copy nothing but still advance the progress below.
						if (item.getOperationType() != FileOperationItem.FileOperationType.Skip) {
							String fpath = item.getPath();
							String newName = null;
							// Rename items get a numbered free name in the target; if the source
							// does not exist, newName stays null and the original name is used.
							if (item.getOperationType() == FileOperationItem.FileOperationType.Rename) {
								File f = new File(fpath);
								if (f.exists()) {
									newName = getNewNameForFile(targetFiletype,
											targetPath, f.getName());
								}
							}
							copyLocalToLocal(fpath, targetPath, newName);
						}
						// Percent after finishing item i, e.g. with 3 items it posts 33, 66 and
						// then 100, because the cast truncates 66.6 to 66.
						updateProgress((int) (((i + 1) / (filePaths.size() * 1.0)) * 100),
								i + 1, filePaths.size());
					} else {
						break;
					}
				}
			} else if (currentFiletype == ClipboardItemInfo.FileType.LocalFile
					&& (targetFiletype == ClipboardItemInfo.FileType.LANFile || targetFiletype == ClipboardItemInfo.FileType.USBFile)) {

				for (int i = 0; i < filePaths.size(); i++) {
					if (!isCancel) {
						FileOperationItem item = filePaths.get(i);
						if (item.getOperationType() != FileOperationItem.FileOperationType.Skip) {
							String fpath = item.getPath();
							String newName = null;
							if (item.getOperationType() == FileOperationItem.FileOperationType.Rename) {
								// A failure while choosing a new name is swallowed here, so the
								// item is then copied under its original name.
								try {
									File f = new File(fpath);
									if (f.exists()) {
										newName = getNewNameForFile(targetFiletype,
												targetPath, f.getName());
									}
								} catch (Exception e) {
									e.printStackTrace();

								}
							}
							// true lets the helper post child progress for this top-level item;
							// its recursive calls pass false.
							copyLocalToSmb(fpath, targetPath, newName, true);
						}
						updateProgress((int) (((i + 1) / (filePaths.size() * 1.0)) * 100),
								i + 1, filePaths.size());
					} else {
						break;
					}

				}
			} else if ((currentFiletype == ClipboardItemInfo.FileType.LANFile || currentFiletype == ClipboardItemInfo.FileType.USBFile)
					&& targetFiletype == ClipboardItemInfo.FileType.LocalFile) {

				for (int i = 0; i < filePaths.size(); i++) {
					if (!isCancel) {
						FileOperationItem item = filePaths.get(i);
						if (item.getOperationType() != FileOperationItem.FileOperationType.Skip) {
							String fpath = item.getPath();
							String newName = null;
							if (item.getOperationType() == FileOperationItem.FileOperationType.Rename) {
								try {
									// The source is an SMB URL here, so its existence is checked
									// with SmbFile while the free name is looked up against the
									// local target.
									SmbFile f = new SmbFile(fpath);
									if (f.exists()) {
										newName = getNewNameForFile(targetFiletype,
												targetPath, f.getName());
									}
								} catch (Exception e) {
									e.printStackTrace();

								}
							}
							copySmbToLocal(fpath, targetPath, newName, true);
						}
						updateProgress((int) (((i + 1) / (filePaths.size() * 1.0)) * 100),
								i + 1, filePaths.size());
					} else {
						break;
					}

				}
			} else {
				// Fallback branch: any pair not matched above, including SMB to SMB, goes through
				// copySmbToSmb, which takes no progress flag and posts no child progress.
				for (int i = 0; i < filePaths.size(); i++) {
					if (!isCancel) {
						FileOperationItem item = filePaths.get(i);
						if (item.getOperationType() != FileOperationItem.FileOperationType.Skip) {
							String fpath = item.getPath();
							String newName = null;
							if (item.getOperationType() == FileOperationItem.FileOperationType.Rename) {
								try {
									SmbFile f = new SmbFile(fpath);
									if (f.exists()) {
										newName = getNewNameForFile(targetFiletype,
												targetPath, f.getName());
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
							copySmbToSmb(fpath, targetPath, newName);
						}
						updateProgress((int) (((i + 1) / (filePaths.size() * 1.0)) * 100),
								i + 1, filePaths.size());
					} else {
						break;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Replaces whatever failed with a message that run can parse as the copy-failure
			// string resource id.
			throw new Exception(String.valueOf(R.string.rs_msg_copyfiles_fail));
		}
	}

	/**
	 * Copies one local file or directory into the local directory tPath, naming the copy newName
	 * when it is non-empty and the source name otherwise; nothing happens when either path is
	 * missing. Directories are created at the target and filled by recursing with a null name, so
	 * only the top-level item is renamed. Files are streamed byte for byte, and a cancelled copy
	 * leaves the partial target file in place.
	 */
	@SuppressWarnings("resource")
	private void copyLocalToLocal(String filepath, String tPath, String newName)
			throws Exception {
		try {

			File fromPath = new File(filepath);
			File toPath = new File(tPath);
			if (fromPath.exists() && toPath.exists()) {
				if (fromPath.isDirectory()) {
					File tempFilePath = null;
					// When the target is an existing file, the directory goes into that file's
					// parent, e.g. /a/b.txt with source directory pics gives /a/pics.
					if (toPath.isFile()) {
						String tempStr = toPath.getPath();
						int end = tempStr.lastIndexOf(File.separator);
						tempFilePath = new File(tempStr.substring(0, end)
								+ File.separator
								+ ((newName == null || "".equals(newName)) ? fromPath
										.getName() : newName));
					} else {
						String tempStr = toPath.getPath();
						// Drops one trailing separator so the join below does not double it, e.g.
						// /a/ and pics give /a/pics.
						String lastChar = tempStr.charAt(tempStr.length() - 1)
								+ "";
						if (File.separator.equals(lastChar)) {
							tempStr = tempStr
									.substring(0, tempStr.length() - 1);
						}
						tempFilePath = new File(tempStr
								+ File.separator
								+ ((newName == null || "".equals(newName)) ? fromPath
										.getName() : newName));
					}
					if (!tempFilePath.exists()) {
						// An existing directory of that name is merged into rather than replaced.
						tempFilePath.mkdirs();
					}
					File[] files = fromPath.listFiles();
					// An empty source directory yields just the created empty directory.
					if (files.length > 0) {
						for (File f : files) {
							if (!isCancel) {
								// Children keep their own names, and the loop checks cancellation
								// before each child.
								copyLocalToLocal(f.getPath(),
										tempFilePath.getPath(), null);
							} else {
								break;
							}

						}
					}
				} else if (fromPath.isFile()) {

					FileInputStream inStream = null;
					FileOutputStream outStream = null;
					File targetFile = null;
					try {
						String tempStr = toPath.getPath();
						if (tempStr.endsWith(File.separator)) {
							tempStr = tempStr.substring(0, tempStr.length() - 1);
						}
						String targetUrl = tempStr
								+ File.separator
								+ ((newName == null || "".equals(newName)) ? fromPath
										.getName() : newName);
						targetFile = new File(targetUrl);
						// An existing target file is overwritten, since FileOutputStream truncates
						// it on opening.
						if (!targetFile.exists()) {
							targetFile.createNewFile();
						}

						inStream = new FileInputStream(filepath);
						outStream = new FileOutputStream(targetFile);
						byte[] buffer = new byte[1024];
						int len = -1;
						while ((len = inStream.read(buffer)) != -1) {
							// The chunk just read is dropped on cancel, and everything written
							// before it stays in the target.
							if (isCancel) {
								break;
							}

							outStream.write(buffer, 0, len);

						}
					} catch (Exception e) {
						Log.i("LocationFileActivity", "copy file failed!");
						e.printStackTrace();
						throw e;
					} finally {
						try {
							outStream.close();
							inStream.close();
						} catch (IOException e) {
							Log.i("LocationFileActivity", "copy file failed!");
							e.printStackTrace();
						}
					}
				}
			}
		} catch (Exception e) {
			Log.i("FileListActivity", "copy file failed!");
			e.printStackTrace();
			throw e;
		}
	}

	/**
	 * Same layout rules as copyLocalToLocal, with the target built as a jcifs SmbFile. With
	 * isUpdateProgress set, a directory reports the share of its direct children finished and a
	 * file reports the share of its bytes written; nested calls pass false, so only the top-level
	 * item reports. On cancel, the file being written is deleted.
	 */
	@SuppressWarnings("resource")
	private void copyLocalToSmb(String filepath, String tPath,
			String newName, boolean isUpdateProgress) throws Exception {
        try {

            File fromPath = new File(filepath);
            SmbFile toPath = new SmbFile(tPath);
            if (fromPath.exists() && toPath.exists()) {
                if (fromPath.isDirectory()) {
                    SmbFile tempFilePath = null;

                    if (toPath.isFile()) {
                        String tempStr = toPath.getPath();
                        // SMB URLs are split on File.separator, which is the forward slash on
                        // Android and so matches the URL form.
                        int end = tempStr.lastIndexOf(File.separator);
                        tempFilePath = new SmbFile(tempStr.substring(0,
                                end)
                                + File.separator
                                + ((newName == null || "".equals(newName)) ? fromPath
                                .getName() : newName));
                    } else {
                        String tempStr = toPath.getPath();
                        if (tempStr.endsWith(File.separator)) {
                            tempStr = tempStr
                                    .substring(0, tempStr.length() - 1);
                        }
                        tempFilePath = new SmbFile(tempStr
                                + File.separator
                                + ((newName == null || "".equals(newName)) ? fromPath
                                .getName() : newName));
                    }
                    if (!tempFilePath.exists()) {
                        tempFilePath.mkdirs();
                    }
                    File[] files = fromPath.listFiles();
                    if (files.length > 0) {

                        for (int k = 0; k < files.length; k++) {
                            if (!isCancel) {
                                copyLocalToSmb(files[k].getPath(),
                                        tempFilePath.getPath(), null, false);
                                if (isUpdateProgress) {
                                    try {
                                        // e.g. with 4 children it posts 25, 50, 75 and 100 as each
                                        // child finishes, however large each child is.
                                        updateChildProgress((int) (((k + 1) / (files.length * 1.0)) * 100));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                            } else {
                                break;
                            }

                        }
                    }
                } else if (fromPath.isFile()) {

                    FileInputStream inStream = null;
                    BufferedOutputStream outStream = null;
                    SmbFile targetFile = null;
                    try {
                        String tempStr = toPath.getPath();
                        if (tempStr.endsWith(File.separator)) {
                            tempStr = tempStr.substring(0, tempStr.length() - 1);
                        }
                        String targetUrl = tempStr
                                + File.separator
                                + ((newName == null || "".equals(newName)) ? fromPath
                                .getName() : newName);
                        targetFile = new SmbFile(targetUrl);
                        if (!targetFile.exists()) {
                            targetFile.createNewFile();
                        }
                        inStream = new FileInputStream(fromPath);
                        outStream = new BufferedOutputStream(
                                new SmbFileOutputStream(targetFile));

                        byte[] buffer = new byte[1024];
                        int len = -1;
                        // The total comes from the local file's length, so the percent is bytes
                        // written over that, e.g. 2048 of 8192 gives 25.
                        long totalLength = fromPath.length();
                        long currentLength = 0;
                        while ((len = inStream.read(buffer)) != -1) {
                            if (isCancel) {
                                break;
                            }
                            outStream.write(buffer, 0, len);

                            if (isUpdateProgress) {
                                currentLength += len;
                                try {
                                    updateChildProgress((int) (((currentLength / (totalLength * 1.0)) * 100)));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        throw e;
                    } finally {
                        try {
                            outStream.close();
                            inStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // Only the file being written when cancellation was seen is deleted; files
                        // already finished earlier in the same directory stay.
                        if (isCancel && targetFile != null) {
                            // should clean the temp file that copy broken
                            try {
                                if (targetFile.exists()) {
                                    targetFile.delete();
                                }
                            } catch (Exception e) {
                            }

                        }

                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
	}

	/**
	 * Copies between two SMB locations with the same naming and directory rules as
	 * copyLocalToLocal, reading through SmbFileInputStream. It reports no progress, and a
	 * cancelled file copy is not removed.
	 */
	@SuppressWarnings("resource")
	private void copySmbToSmb(String filepath, String tPath, String newName)
			throws Exception {
		try {
			SmbFile fromPath = new SmbFile(filepath);
			SmbFile toPath = new SmbFile(tPath);
			if (fromPath.exists() && toPath.exists()) {
				if (fromPath.isDirectory()) {
					SmbFile tempFilePath = null;

					if (toPath.isFile()) {
						String tempStr = toPath.getPath();
						int end = tempStr.lastIndexOf(File.separator);
						tempFilePath = new SmbFile(tempStr.substring(0,
								end)
								+ File.separator
								+ ((newName == null || "".equals(newName)) ? fromPath
										.getName() : newName));
					} else {
						String tempStr = toPath.getPath();
						String lastChar = tempStr.charAt(tempStr.length() - 1)
								+ "";
						if (File.separator.equals(lastChar)) {
							tempStr = tempStr
									.substring(0, tempStr.length() - 1);
						}
						tempFilePath = new SmbFile(tempStr
								+ File.separator
								+ ((newName == null || "".equals(newName)) ? fromPath
										.getName() : newName));
					}
					if (!tempFilePath.exists()) {
						tempFilePath.mkdirs();
					}
					// Children are listed with SmbFile.listFiles, and each is recreated from its
					// URL in the recursive call.
					SmbFile[] files = fromPath.listFiles();
					if (files.length > 0) {
						for (SmbFile f : files) {
							if (!isCancel) {
								copySmbToSmb(f.getPath(),
										tempFilePath.getPath(), null);
							} else {
								break;
							}

						}
					}
				} else if (fromPath.isFile()) {

					BufferedInputStream inStream = null;
					BufferedOutputStream outStream = null;
					SmbFile targetFile = null;
					try {
						String sourceUrl = fromPath.getPath();
						String tempStr = toPath.getPath();
						if (tempStr.endsWith(File.separator)) {
							tempStr = tempStr.substring(0, tempStr.length() - 1);
						}
						String targetUrl = tempStr
								+ File.separator
								+ ((newName == null || "".equals(newName)) ? fromPath
										.getName() : newName);
						targetFile = new SmbFile(targetUrl);
						if (!targetFile.exists()) {
							targetFile.createNewFile();
						}

						// The source is reopened from its URL string, and both streams are
						// buffered, so the 1024-byte chunks are batched before they reach the
						// network.
						inStream = new BufferedInputStream(
								new SmbFileInputStream(new SmbFile(sourceUrl)));
						outStream = new BufferedOutputStream(
								new SmbFileOutputStream(targetFile));

						byte[] buffer = new byte[1024];
						int len = -1;
						while ((len = inStream.read(buffer)) != -1) {
							if (isCancel) {
								break;
							}
							outStream.write(buffer, 0, len);

						}

					} catch (Exception e) {
						e.printStackTrace();
						throw e;
					} finally {
						try {
							outStream.close();
							inStream.close();
						} catch (IOException e) {
							e.printStackTrace();
						}

					}
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}

	/**
	 * Downloads an SMB file or directory into the local directory tPath, mirroring copyLocalToSmb:
	 * the same naming rules, the same top-level-only child progress, and the same removal of a
	 * partly written file on cancel.
	 */
	@SuppressWarnings("resource")
	private void copySmbToLocal(String filepath, String tPath, String newName,
			boolean isUpdateProgress) throws Exception {
        try {

            SmbFile fromPath = new SmbFile(filepath);
            File toPath = new File(tPath);
            if (fromPath.exists() && toPath.exists()) {
                if (fromPath.isDirectory()) {
                    File tempFilePath = null;

                    if (toPath.isFile()) {
                        String tempStr = toPath.getPath();
                        int end = tempStr.lastIndexOf(File.separator);
                        tempFilePath = new File(tempStr.substring(0, end)
                                + File.separator
                                + ((newName == null || "".equals(newName)) ? fromPath
                                .getName() : newName));
                    } else {
                        String tempStr = toPath.getPath();
                        if (tempStr.endsWith(File.separator)) {
                            tempStr = tempStr
                                    .substring(0, tempStr.length() - 1);
                        }
                        tempFilePath = new File(tempStr
                                + File.separator
                                + ((newName == null || "".equals(newName)) ? fromPath
                                .getName() : newName));
                    }
                    if (!tempFilePath.exists()) {
                        tempFilePath.mkdirs();
                    }
                    SmbFile[] files = fromPath.listFiles();
                    if (files.length > 0) {
                        for (int k = 0; k < files.length; k++) {
                            if (!isCancel) {
                                copySmbToLocal(files[k].getPath(),
                                        tempFilePath.getPath(), null, false);

                                if (isUpdateProgress) {
                                    try {
                                        updateChildProgress((int) (((k + 1) / (files.length * 1.0)) * 100));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                            } else {
                                break;
                            }
                        }
                    }
                } else if (fromPath.isFile()) {

                    BufferedInputStream inStream = null;
                    BufferedOutputStream outStream = null;
                    File targetFile = null;
                    try {
                        String sourceUrl = fromPath.getPath();
                        String tempStr = toPath.getPath();
                        if (tempStr.endsWith(File.separator)) {
                            tempStr = tempStr.substring(0, tempStr.length() - 1);
                        }
                        String targetUrl = tempStr
                                + File.separator
                                + ((newName == null || "".equals(newName)) ? fromPath
                                .getName() : newName);
                        targetFile = new File(targetUrl);
                        if (!targetFile.exists()) {
                            targetFile.createNewFile();
                        }

                        inStream = new BufferedInputStream(
                                new SmbFileInputStream(new SmbFile(sourceUrl)));
                        outStream = new BufferedOutputStream(
                                new FileOutputStream(targetFile));

                        byte[] buffer = new byte[1024];
                        int len = -1;
                        // SmbFile.length supplies the total before the loop starts, e.g. 1024 of
                        // 3072 bytes gives 33.
                        long totalLength = fromPath.length();
                        long currentLength = 0;
                        while ((len = inStream.read(buffer)) != -1) {
                            if (isCancel) {
                                break;
                            }
                            outStream.write(buffer, 0, len);

                            if (isUpdateProgress) {
                                currentLength += len;
                                try {
                                    updateChildProgress((int) (((currentLength / (totalLength * 1.0)) * 100)));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        throw e;
                    } finally {
                        try {
                            outStream.close();
                            inStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        if (isCancel && targetFile != null) {
                            // should clean the temp file that copy broken
                            try {
                                if (targetFile.exists()) {
                                    targetFile.delete();
                                }
                            } catch (Exception e) {
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
	}

	/**
	 * Moves each item by copying it with the matching helper and then deleting the source; any
	 * failure becomes the cut-failure resource id for run.
	 */
	private void cut() throws Exception {
		try {
			if (currentFiletype == ClipboardItemInfo.FileType.LocalFile
					&& targetFiletype == ClipboardItemInfo.FileType.LocalFile) {
				for (int i = 0; i < filePaths.size(); i++) {
					if (!isCancel) {
						FileOperationItem item = filePaths.get(i);
						if (item.getOperationType() != FileOperationItem.FileOperationType.Skip) {
							String fpath = item.getPath();
							String newName = null;
							if (item.getOperationType() == FileOperationItem.FileOperationType.Rename) {
								File f = new File(fpath);
								if (f.exists()) {
									newName = getNewNameForFile(targetFiletype,
											targetPath, f.getName());
								}
							}
							cutLocalToLocal(fpath, targetPath, newName);
						}

						// Progress here counts items started rather than finished, e.g. with 4
						// items it posts 0, 25, 50 and 75 and no 100 from inside the loop, and it
						// carries only the percent.
						updateProgress((int) (((i) / (filePaths.size() * 1.0)) * 100));
					} else {
						break;
					}

				}
			} else if (currentFiletype == ClipboardItemInfo.FileType.LocalFile
					&& (targetFiletype == ClipboardItemInfo.FileType.LANFile || targetFiletype == ClipboardItemInfo.FileType.USBFile)) {

				for (int i = 0; i < filePaths.size(); i++) {
					if (!isCancel) {
						FileOperationItem item = filePaths.get(i);
						if (item.getOperationType() != FileOperationItem.FileOperationType.Skip) {
							String fpath = item.getPath();
							String newName = null;
							if (item.getOperationType() == FileOperationItem.FileOperationType.Rename) {
								try {
									File f = new File(fpath);
									if (f.exists()) {
										newName = getNewNameForFile(targetFiletype,
												targetPath, f.getName());
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
							// Only the overall percent is posted here, while cutLocalToSmb still
							// passes true so the copy helper posts child progress.
							cutLocalToSmb(fpath, targetPath, newName);
						}
						updateProgress((int) (((i) / (filePaths.size() * 1.0)) * 100));
					} else {
						break;
					}

				}
			} else if ((currentFiletype == ClipboardItemInfo.FileType.LANFile || currentFiletype == ClipboardItemInfo.FileType.USBFile)
					&& targetFiletype == ClipboardItemInfo.FileType.LocalFile) {

				for (int i = 0; i < filePaths.size(); i++) {
					if (!isCancel) {
						FileOperationItem item = filePaths.get(i);
						if (item.getOperationType() != FileOperationItem.FileOperationType.Skip) {
							String fpath = item.getPath();
							String newName = null;
							if (item.getOperationType() == FileOperationItem.FileOperationType.Rename) {
								try {
									SmbFile f = new SmbFile(fpath);
									if (f.exists()) {
										newName = getNewNameForFile(targetFiletype,
												targetPath, f.getName());
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
							cutSmbToLocal(fpath, targetPath, newName);
						}
						updateProgress((int) (((i) / (filePaths.size() * 1.0)) * 100));
					} else {
						break;
					}

				}
			} else {
				for (int i = 0; i < filePaths.size(); i++) {
					if (!isCancel) {
						FileOperationItem item = filePaths.get(i);
						if (item.getOperationType() != FileOperationItem.FileOperationType.Skip) {
							String fpath = item.getPath();
							String newName = null;
							if (item.getOperationType() == FileOperationItem.FileOperationType.Rename) {
								try {
									SmbFile f = new SmbFile(fpath);
									if (f.exists()) {
										newName = getNewNameForFile(targetFiletype,
												targetPath, f.getName());
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
							cutSmbToSmb(fpath, targetPath, newName);
						}
						updateProgress((int) (((i) / (filePaths.size() * 1.0)) * 100));
					} else {
						break;
					}

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new Exception(String.valueOf(R.string.rs_msg_cutfiles_fail));
		}
	}

	/**
	 * The source is deleted only if the copy was not cancelled and the target directory path
	 * exists; an exception from the copy skips the delete and is rethrown.
	 */
	private void cutLocalToLocal(String filepath, String tPath, String newName)
			throws Exception {
		try {
			copyLocalToLocal(filepath, tPath, newName);
			if (!isCancel && new File(tPath).exists()) {
				deleteLocalDirOrFile(new File(filepath));
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}

	/**
	 * The source is deleted whenever the copy returned without cancellation, with no existence
	 * check on the target.
	 */
	private void cutLocalToSmb(String filepath, String tPath, String newName)
			throws Exception {
		try {
			copyLocalToSmb(filepath, tPath, newName, true);
			if (!isCancel) {
				deleteLocalDirOrFile(new File(filepath));
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}

	private void cutSmbToLocal(String filepath, String tPath, String newName)
			throws Exception {
		try {
			copySmbToLocal(filepath, tPath, newName, true);
			if (!isCancel) {
				deleteSmbDirOrFile(new SmbFile(filepath));
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}

	private void cutSmbToSmb(String filepath, String tPath, String newName)
			throws Exception {
		try {
			copySmbToSmb(filepath, tPath, newName);
			if (!isCancel) {
				deleteSmbDirOrFile(new SmbFile(filepath));
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}

	/**
	 * Deletes a local file or a directory tree depth first. The returned flag reflects a file
	 * delete or an empty-directory delete; for a non-empty directory the final delete result is
	 * not stored, so it stays false, and callers here ignore it. After a cancel, the directory
	 * itself is still attempted, and File.delete leaves it in place while any child remains.
	 */
	private boolean deleteLocalDirOrFile(File file) throws Exception {
		boolean flag = false;
		try {
			if (file.isFile()) {
				flag = file.delete();
			} else if (file.isDirectory()) {
				File[] childFile = file.listFiles();
				if (childFile == null || childFile.length == 0) {
					flag = file.delete();
					return flag;
				}
				for (File f : childFile) {
					if (!isCancel) {
						deleteLocalDirOrFile(f);
					} else {
						break;
					}
				}
				file.delete();
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
		return flag;
	}

	/**
	 * SMB counterpart: the flag starts true and turns false only when deleting this item throws
	 * SmbException, and results from children are not folded in. Other exceptions from isFile,
	 * isDirectory or listFiles are rethrown.
	 */
	private boolean deleteSmbDirOrFile(SmbFile file) throws Exception {
		boolean flag = true;
		try {
			if (file.isFile()) {

				try {
					file.delete();
				} catch (SmbException e) {
					e.printStackTrace();
					flag = false;
				}
			} else if (file.isDirectory()) {
				SmbFile[] childFile = file.listFiles();
				if (childFile == null || childFile.length == 0) {
					try {
						file.delete();
					} catch (SmbException e) {
						e.printStackTrace();
						flag = false;
					}
					return flag;
				}
				for (SmbFile f : childFile) {
					if (!isCancel) {
						deleteSmbDirOrFile(f);
					} else {
						break;
					}
				}
				try {
					file.delete();
				} catch (SmbException e) {
					e.printStackTrace();
					flag = false;
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}

		return flag;
	}

	public boolean isCancel() {
		return isCancel;
	}

	/**
	 * Can be called from another thread to stop the job; the loops notice it at their next check.
	 */
	public void setIsCancel(boolean iscancel) {
		this.isCancel = iscancel;
	}

	/**
	 * Returns the first numbered variant of name that does not exist under path, checked with File
	 * for LocalFile and with SmbFile otherwise. The number goes before the last dot, e.g. a.b.txt
	 * gives a.b(1).txt, then a.b(2).txt. A name without a dot gets the suffix appended, e.g.
	 * notes(1). If every number up to 9999 is taken, the last candidate tried is returned anyway.
	 */
	private String getNewNameForFile(ClipboardItemInfo.FileType filetype,
			String path, String name) {
		int i = 1;
		String newName = name;
		while (i < 10000) {
			if(name.indexOf(".")!=-1)
			{
			  newName = name.substring(0, name.lastIndexOf("."))
						+ "(" + i + ")"
						+ name.substring(name.lastIndexOf("."), name.length());
			}
			else
			{
				newName = name
				+ "(" + i + ")";
			}
		

			if (ClipboardItemInfo.FileType.LocalFile == filetype) {
				File f = new File(path
						+ (path.endsWith(File.separator) ? newName
								: File.separator + newName));

				if (!f.exists()) {
					break;
				}
			} else {
				// An SMB error while checking a candidate moves on to the next number instead of
				// accepting that candidate.
				try {
					SmbFile f = new SmbFile(path
							+ (path.endsWith(File.separator) ? newName
									: File.separator + newName));

					if (!f.exists()) {
						break;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			i++;
		}

		return newName;
	}

	/**
	 * Posts the values to back.updateProgress on the handler's thread; callers pass either a lone
	 * percent or percent, current item and total.
	 */
	private void updateProgress(final Integer... progress) {
		final Integer[] mProgress = progress;
		if (back != null) {
			mHandler.post(new Runnable() {
				public void run() {
					back.updateProgress(mProgress);
				}
			});
		}
	}

	/**
	 * Posts an item's own percent, for directory children or bytes copied, to
	 * back.updateChildProress on the handler's thread.
	 */
	private void updateChildProgress(final Integer... progress) {
		final Integer[] mProgress = progress;
		if (back != null) {
			mHandler.post(new Runnable() {
				public void run() {
					back.updateChildProress(mProgress);
				}
			});
		}
	}
}
