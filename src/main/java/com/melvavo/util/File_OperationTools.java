/*
 * Copies and deletes files and directories, either on the local file system or on SMB shares
 * through jcifs, and reports each file's progress or failure through a File_Operation_Interface
 * callback. Failures are also appended to the shared static errorlist. Copy_FileorDirectory and
 * Delete_FileorDirectory dispatch on the source and target FileType to private helpers, which walk
 * directories depth-first by recursion. Delete_FileorDirectory clears errorlist before it starts,
 * but the copy path only appends, so copy errors stay in the list until the next delete.
 * paste_FileOrDirectory instead hands the whole job to a FileOrDirectoryPasteRunnable on a new
 * thread.
 */
package com.melvavo.util;

import android.content.Context;
import android.os.Handler;

import com.dalmerel.R;
import com.dalmerel.genie.melvavo.pojo.ClipboardItemFileInfo;
import com.dalmerel.genie.melvavo.pojo.ClipboardItemInfo;
import com.dalmerel.genie.melvavo.pojo.FileOperationItem;
import com.dalmerel.genie.melvavo.pojo.File_Operation_Interface;
import com.dalmerel.genie.melvavo.pojo.File_error;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import jcifs.smb.SmbFile;
import jcifs.smb.SmbFileInputStream;

public class File_OperationTools {

	/**
	 * Static and shared by every call in the process; the copy helpers only append to it, and only
	 * Delete_FileorDirectory resets it.
	 */
	public static List<File_error> errorlist = new ArrayList<File_error>();
	/**
	 * Running count of bytes written for the single file currently being copied; each file copy
	 * resets it to 0, so within a directory copy it restarts for every file.
	 */
	private static int bytesum = 0;
	

	/**
	 * 复制文件或者文件夹
	 * 
	 * @param clipboardItemList
	 *            待复制文件或者文件夹列表
	 * @param filetype
	 *            目的路径所处盘符 本地|局域网|USB
	 * @param newPath
	 *            待复制文件或者文件夹的目的路径
	 * @param context
	 *            Context
	 * @param back
	 *            回调接口File_Operation_Interface
	 */
	public static void Copy_FileorDirectory(
			List<ClipboardItemInfo> clipboardItemList, ClipboardItemInfo.FileType filetype,
			String newPath, Context context, File_Operation_Interface back) {
		// Each clipboard entry is dispatched first on its own source type, then on the destination
		// type; only local-to-local and LAN/USB-to-local do any work, and every other pairing is
		// silently skipped.
		for (ClipboardItemInfo clipboardinfo : clipboardItemList) {
			switch (clipboardinfo.getFileType()) {
			case LocalFile:
				switch (filetype) {
				case LocalFile:// 本地到本地
					// Falls back to "Error" if the string resource lookup throws.
					String error = "Error";
					try {
						error = context.getResources().getString(
								R.string.tb_notexistfile);
					} catch (Exception e) {

					}
					for (ClipboardItemFileInfo clip_file : clipboardinfo
							.getFilePaths()) {
						if (clip_file != null && clip_file.getFilePath() != null) {
							String path = clip_file.getFilePath();
							File fileordir = new File(path);
							if (fileordir != null && fileordir.exists()) {
								if (fileordir.isFile()) {
									// A file's target is the directory plus its name, e.g.
									// "/sdcard/a.txt" pasted into "/mnt/x" is written to
									// "/mnt/x/a.txt"; a directory is passed only newPath because
									// the directory helper appends the name itself.
									Copy_LocaltoLocal_File(fileordir, newPath
											+ File.separator + fileordir.getName(), context, back);
								} else if (fileordir.isDirectory()) {
									Copy_LocaltoLocal_Directory(fileordir,
											newPath, context, back);
								}
							} else {// 当前文件不存在
								// A missing source is recorded in errorlist and reported as a
								// failed copy with both size arguments 0.
								File_error fileerror = new File_error();
								fileerror.setFilename(path);
								fileerror
										.setFileType(File_error.File_Type.File);
								fileerror.setFileerror(error);
								errorlist.add(fileerror);

								back.Callback_Copy_Operation(
										path,
										File_error.File_Type.File,
										0,
										0,
										false,
										"");
							}
						}
					}
					break;
				case LANFile:
					break;
				case USBFile:
					break;
				}
				break;
			// LAN and USB sources are both opened as SMB URLs through jcifs.
			case LANFile:
			case USBFile:
				switch (filetype) {
				case LocalFile:// 远程到本地
					String error = "Error";
					try {
						error = context.getResources().getString(
								R.string.tb_notexistfile);
					} catch (Exception e) {

					}
					for (ClipboardItemFileInfo clip_fileabs : clipboardinfo
							.getFilePaths()) {
						if (clip_fileabs != null
								&& clip_fileabs.getFilePath() != null) {
							String path = clip_fileabs.getFilePath();
							try {
								// Constructing the SmbFile can throw for a malformed URL, and
								// exists() can throw on network errors; both land in the catch
								// below.
								SmbFile fileordir = new SmbFile(path);
								if (fileordir != null && fileordir.exists()) {
									if (fileordir.isFile()) {
										Copy_RemotetoLocal_File(fileordir, newPath
												+ File.separator + fileordir.getName(), context, back);
									} else if (fileordir.isDirectory()) {
										Copy_RemotetoLocal_Directory(
												fileordir, newPath, context,
												back);
									}
								} else {
									File_error fileerror = new File_error();
									fileerror.setFilename(path);
									fileerror
											.setFileType(File_error.File_Type.File);
									fileerror.setFileerror(error);
									errorlist.add(fileerror);

									back.Callback_Copy_Operation(
											path,
											File_error.File_Type.File,
											0,
											0,
											false,
											"");
								}
							} catch (Exception e) {

								// Any exception from opening or probing the SMB path is reported
								// the same way as a missing file, with the not-exist message.
								File_error fileerror = new File_error();
								fileerror.setFilename(path);
								fileerror.setFileType(File_error.File_Type.File);
								fileerror.setFileerror(error);
								errorlist.add(fileerror);

								back.Callback_Copy_Operation(
										path,
										File_error.File_Type.File,
										0,
										0,
										false,
										"");
							}
						}
					}
					break;
				case USBFile:
					break;
				}
				break;

			default:

				break;
			}
		}
	}

	/**
	 * 删除文件或者文件夹
	 * 
	 * @param selectedFileList
	 *            待删除文件或者文件夹列表
	 * @param filetype
	 *            待删除文件或者文件夹所处盘符 本地|局域网|USB
	 * @param context
	 *            Context
	 * @param back
	 *            回调接口File_Operation_Interface
	 * @return 空字符串
	 */
	public static String Delete_FileorDirectory(List<String> selectedFileList,
			ClipboardItemInfo.FileType filetype, Context context, File_Operation_Interface back) {
		try {
			// Resetting here makes errorlist hold only the failures from this delete run.
			if (errorlist == null) {
				errorlist = new ArrayList<File_error>();
			} else {
				errorlist.clear();
			}
			switch (filetype) {
			case LocalFile:
				for (String path : selectedFileList) {
					Delete_Local_FileorDirectory(path, context, back);
				}
				break;
			case LANFile:
			case USBFile:
				for (String path : selectedFileList) {
					Delete_Remote_FileorDirectory(path, context, back);
				}
				break;

			default:
				break;
			}

		} catch (Exception e) {
			// Exceptions that escape the helpers are printed and swallowed, so the method always
			// returns "".
			e.printStackTrace();

		}
		return "";
	}

	/*
	 * 删除本地文件或者文件夹
	 */
	private static void Delete_Local_FileorDirectory(String path,
			Context context, File_Operation_Interface back) {
		// Only the last path segment is kept, for reporting, e.g. "/sdcard/dir/a.txt" has its last
		// separator at index 11, giving "a.txt"; a path with no separator is kept whole, and a
		// null path ends up as "***".
		String filename = "";
		try {
			filename = path.substring(path.lastIndexOf(File.separator) + 1,
					path.length());
		} catch (Exception e) {
			filename = "***";
		}
		boolean flag;
		String error = "";
		try {
			flag = false;
			File file = new File(path);
			if (file != null && file.exists()) {
				if (file.isFile()) {
					Delete_Local_File(file, context, back);
				} else if (file.isDirectory()) {
					Delete_Local_Directory(file, context, back);
				}
			} else {
				try {
					error = context.getResources().getString(
							R.string.tb_notexistfile);
				} catch (Exception e) {
					error = "Error";
				}
				flag = true;
			}
		} catch (Exception e) {
			try {
				error = context.getResources().getString(
						R.string.tb_notexistfile);
			} catch (Exception e2) {
				error = "Error";
			}
			flag = true;

		}
		// A missing or unreadable path is reported through the callback as a failed delete
		// carrying the not-exist message.
		if (flag) {
			File_error fileerror = new File_error();
			fileerror.setFilename(filename);
			fileerror.setFileType(File_error.File_Type.File);
			fileerror.setFileerror(error);
			back.Callback_Delete_Operation(filename, File_error.File_Type.File,
					false, error);
		}
	}

	/*
	 * 删除本地文件夹
	 */
	private static void Delete_Local_Directory(final File file,
			Context context, File_Operation_Interface back) {
		try {
			// The method accepts plain files as well, so the recursion below can call it on every
			// child without checking its type first.
			if (file != null && file.isFile()) {
				Delete_Local_File(file, context, back);
			} else if (file.isDirectory()) {
				File[] childFile = file.listFiles();
				// listFiles() returns null when the directory cannot be read; an empty or
				// unreadable directory is removed through Delete_Local_File and is therefore
				// reported as File type.
				if (childFile == null || childFile.length == 0) {
					Delete_Local_File(file, context, back);
					return;
				}
				// Children are removed first because File.delete() fails on a non-empty directory.
				for (File file2 : childFile) {
					Delete_Local_Directory(file2, context, back);
				}
				try {
					// File.delete() returns false on failure instead of throwing, so a false
					// result is turned into an exception and reported by the catch below.
					if (!file.delete()) {
						throw new Exception();
					}
					back.Callback_Delete_Operation(file.getName(),
							File_error.File_Type.Directory, true, "");
				} catch (Exception e) {

					back.Callback_Delete_Operation(file.getName(),
							File_error.File_Type.Directory, false, "");
					File_error fileerror = new File_error();
					fileerror.setFilename(file.getName());
					fileerror.setFileType(File_error.File_Type.Directory);
					errorlist.add(fileerror);
					// 将未删除的文件夹提示错误！
				}
			} else {
				// Reached when the path is neither file nor directory; the entry goes into
				// errorlist with the not-exist message, without a callback.
				String error;
				try {
					error = context.getResources().getString(
							R.string.tb_notexistfile);
				} catch (Exception e) {
					error = "Error";
				}
				// 提示文件夹不存在
				File_error fileerror = new File_error();
				fileerror.setFilename(file.getName());
				fileerror.setFileType(File_error.File_Type.Directory);
				fileerror.setFileerror(error);

				errorlist.add(fileerror);
			}
		} catch (Exception e) {
			// Unexpected exceptions are recorded without a message.
			File_error fileerror = new File_error();
			fileerror.setFilename(file.getName());
			fileerror.setFileType(File_error.File_Type.Directory);

			errorlist.add(fileerror);
		}
	}

	/*
	 * 删除本地文件
	 */
	private static void Delete_Local_File(File file, Context context,
			File_Operation_Interface back) {
		try {
			// A false result from delete() is turned into an exception so the catch reports it.
			if (!file.delete()) {
				throw new Exception();
			}

			back.Callback_Delete_Operation(file.getName(),
					File_error.File_Type.File, true, "");
		} catch (Exception e) {

			// On failure the callback gets false with an empty message, and the entry is added to
			// errorlist.
			back.Callback_Delete_Operation(file.getName(),
					File_error.File_Type.File, false, "");
			File_error fileerror = new File_error();
			fileerror.setFilename(file.getName());
			fileerror.setFileType(File_error.File_Type.File);
			errorlist.add(fileerror);
			// 当前文件删除失败
		}
	}

	/*
	 * 删除远程文件或者文件夹
	 */
	private static void Delete_Remote_FileorDirectory(String path,
			Context context, File_Operation_Interface back) {
		String filename = "";
		try {
			filename = path.substring(path.lastIndexOf(File.separator) + 1,
					path.length());
		} catch (Exception e) {
			filename = "***";
		}
		boolean flag;
		String error = "";
		try {
			flag = false;
			// SmbFile construction or exists() may throw; the catch below turns that into a
			// not-exist report.
			SmbFile file = new SmbFile(path);
			if (file != null && file.exists()) {
				if (file.isFile()) {
					Delete_Remote_File(file, context, back);
				} else if (file.isDirectory()) {
					Delete_Remote_Directory(file, context, back);
				}
			} else {
				try {
					error = context.getResources().getString(
							R.string.tb_notexistfile);
				} catch (Exception e) {
					error = "Error";
				}
				flag = true;
			}
		} catch (Exception e) {
			try {
				error = context.getResources().getString(
						R.string.tb_notexistfile);
			} catch (Exception e2) {
				error = "Error";
			}
			flag = true;
		}
		if (flag) {
			File_error fileerror = new File_error();
			fileerror.setFilename(filename);
			fileerror.setFileType(File_error.File_Type.File);
			fileerror.setFileerror(error);

			back.Callback_Delete_Operation(filename, File_error.File_Type.File,
					false, error);
		}

	}

	/*
	 * 删除远程文件夹
	 */
	private static void Delete_Remote_Directory(final SmbFile file,
			Context context, File_Operation_Interface back) {
		try {
			if (file != null && file.isFile()) {
				Delete_Remote_File(file, context, back);
			} else if (file.isDirectory()) {
				// The same child-first order as the local version: contents are deleted before the
				// directory itself.
				SmbFile[] childFile = file.listFiles();
				if (childFile == null || childFile.length == 0) {
					Delete_Remote_File(file, context, back);
					return;
				}
				for (SmbFile file2 : childFile) {
					Delete_Remote_Directory(file2, context, back);
				}
				try {
					// jcifs SmbFile.delete() returns nothing and signals failure by throwing
					// SmbException, so the catch handles failure without checking a result.
					file.delete();
					back.Callback_Delete_Operation(file.getName(),
							File_error.File_Type.Directory, true, "");
				} catch (Exception e) {

					back.Callback_Delete_Operation(file.getName(),
							File_error.File_Type.Directory, false, "");
					File_error fileerror = new File_error();
					fileerror.setFilename(file.getName());
					fileerror.setFileType(File_error.File_Type.Directory);
					errorlist.add(fileerror);
					// 将未删除的文件夹提示错误！
				}
			} else {
				String error;
				try {
					error = context.getResources().getString(
							R.string.tb_notexistfile);
				} catch (Exception e) {
					error = "Error";
				}
				// 提示文件夹不存在
				File_error fileerror = new File_error();
				fileerror.setFilename(file.getName());
				fileerror.setFileType(File_error.File_Type.Directory);
				fileerror.setFileerror(error);

				errorlist.add(fileerror);
			}
		} catch (Exception e) {
			File_error fileerror = new File_error();
			fileerror.setFilename(file.getName());
			fileerror.setFileType(File_error.File_Type.Directory);

			errorlist.add(fileerror);
		}
	}

	/*
	 * 删除远程文件
	 */
	private static void Delete_Remote_File(SmbFile file, Context context,
			File_Operation_Interface back) {
		try {
			// Failure arrives as an exception, so the success callback runs only when delete()
			// returned normally.
			file.delete();
			back.Callback_Delete_Operation(file.getName(),
					File_error.File_Type.File, true, "");
		} catch (Exception e) {
			back.Callback_Delete_Operation(file.getName(),
					File_error.File_Type.File, false, "");
			File_error fileerror = new File_error();
			fileerror.setFilename(file.getName());
			fileerror.setFileType(File_error.File_Type.File);
			errorlist.add(fileerror);
		}
	}

	/*
	 * 本地复制本地文件
	 */
	private static void Copy_LocaltoLocal_File(File oldfile, String newPath,
			Context context, File_Operation_Interface back) {
		// The full source path, not just the name, identifies the file in error reports and
		// callbacks.
		String filename = oldfile.getPath();
		boolean flag;
		String error = "";

		try {
			// Reset per file, so progress callbacks report bytes of this file only.
			bytesum = 0;
			flag = true;
			if (oldfile.exists()) {
				InputStream inStream = new FileInputStream(oldfile.getPath());
				FileOutputStream fs = new FileOutputStream(newPath);
				// The file is copied in 1024-byte chunks.
				byte[] buffer = new byte[1024];
				int byteread = 0;
				while ((byteread = inStream.read(buffer)) != -1) {
					bytesum += byteread;
					fs.write(buffer, 0, byteread);
					// One callback per chunk, with available() from the input stream and the
					// cumulative count, e.g. a 2500-byte file gives three callbacks with bytesum
					// 1024, 2048 and 2500.
					back.Callback_Copy_Operation(oldfile.getPath(),
							File_error.File_Type.File, inStream.available(),
							bytesum, true, "");
				}
				fs.flush();
				fs.close();
				inStream.close();
			} else {
				flag = false;
				try {
					error = context.getResources().getString(
							R.string.tb_notexistfile);

				} catch (Exception e) {
					error = "Error";
				}
			}
		} catch (Exception e) {
			// An I/O error leaves error as "", so the recorded entry has an empty message.
			flag = false;
		}

		// Every failure, whether a missing source or an exception, ends in one errorlist entry and
		// one failed callback with zero sizes.
		if (flag == false) {
			File_error fileerror = new File_error();
			fileerror.setFilename(filename);
			fileerror.setFileType(File_error.File_Type.File);
			fileerror.setFileerror(error);

			errorlist.add(fileerror);
			back.Callback_Copy_Operation(
					filename,
					File_error.File_Type.File,
					0,
					0,
					false,
					"");
		}

	}

	/*
	 * 本地复制远程文件
	 */
	private static void Copy_RemotetoLocal_File(SmbFile oldfile,
			String newPath, Context context, File_Operation_Interface back) {
		String filename = oldfile.getPath();
		boolean flag;
		String error = "";

		try {
			bytesum = 0;
			flag = true;
			if (oldfile.exists()) {
				// Same chunked copy as the local version, but reading from the SMB share through
				// SmbFileInputStream.
				InputStream inStream = new SmbFileInputStream(oldfile);
				FileOutputStream fs = new FileOutputStream(newPath);
				byte[] buffer = new byte[1024];
				int byteread = 0;
				while ((byteread = inStream.read(buffer)) != -1) {
					bytesum += byteread;
					fs.write(buffer, 0, byteread);
					back.Callback_Copy_Operation(oldfile.getPath(),
							File_error.File_Type.File, inStream.available(),
							bytesum, true, "");
				}
				fs.flush();
				fs.close();
				inStream.close();
			} else {
				flag = false;
				try {
					error = context.getResources().getString(
							R.string.tb_notexistfile);

				} catch (Exception e) {
					error = "Error";
				}
			}
		} catch (Exception e) {
			flag = false;
		}

		if (flag == false) {
			File_error fileerror = new File_error();
			fileerror.setFilename(filename);
			fileerror.setFileType(File_error.File_Type.File);
			fileerror.setFileerror(error);

			errorlist.add(fileerror);
			back.Callback_Copy_Operation(
					filename,
					File_error.File_Type.File,
					0,
					0,
					false,
					"");
		}

	}

	/*
	 * 本地复制本地文件夹
	 */
	private static void Copy_LocaltoLocal_Directory(File oldfile,
			String newPath, Context context, File_Operation_Interface back) {
		boolean flag;
		try {
			// The source directory's name becomes a subdirectory of the target, e.g. copying
			// "/sdcard/photos" into "/mnt/x" fills "/mnt/x/photos".
			String newpathfile = newPath + File.separator + oldfile.getName();
			// mkdirs() returns false when the directory already exists, so an existing
			// directory is also accepted as the target.
			File newdir = new File(newpathfile);
			flag = newdir.mkdirs() || newdir.isDirectory();
			String error = "创建文件夹失败";
			// If the target directory cannot be made, the failure is recorded and reported, and
			// none of the children are copied.
			if (flag == false) {
				File_error fileerror = new File_error();
				fileerror.setFilename(oldfile.getPath());
				fileerror.setFileType(File_error.File_Type.File);
				fileerror.setFileerror(error);

				errorlist.add(fileerror);
				back.Callback_Copy_Operation(oldfile.getPath(),
						File_error.File_Type.Directory, 0, 0, false, error);
			} else {
				// Children are copied in listing order; subdirectories recurse with the new
				// directory as their target.
				File[] childFile = oldfile.listFiles();
				if (childFile != null && childFile.length > 0) {
					for (File file2 : childFile) {
						if (file2.isFile()) {
							Copy_LocaltoLocal_File(file2, newpathfile + File.separator
									+ file2.getName(), context, back);
						} else if (file2.isDirectory()) {
							Copy_LocaltoLocal_Directory(file2, newpathfile,
									context, back);
						}
					}

				}
			}

		} catch (Exception e) {
			// An exception partway through stops this directory's copy and is recorded without a
			// message; children copied before it stay in place.
			File_error fileerror = new File_error();
			fileerror.setFilename(oldfile.getPath());
			fileerror.setFileType(File_error.File_Type.Directory);

			errorlist.add(fileerror);
		}
	}

	/*
	 * 本地复制远程文件夹
	 */
	private static void Copy_RemotetoLocal_Directory(SmbFile oldfile,
			String newPath, Context context, File_Operation_Interface back) {
		boolean flag;
		try {
			// jcifs gives directory names with a trailing "/", which File accepts when building
			// the local target path.
			String newpathfile = newPath + File.separator + oldfile.getName();
			// As in the local case, an existing target directory is also accepted.
			File newdir = new File(newpathfile);
			flag = newdir.mkdirs() || newdir.isDirectory();
			String error = "创建文件夹失败";
			if (flag == false) {
				File_error fileerror = new File_error();
				fileerror.setFilename(oldfile.getPath());
				fileerror.setFileType(File_error.File_Type.File);
				fileerror.setFileerror(error);

				errorlist.add(fileerror);
				back.Callback_Copy_Operation(oldfile.getPath(),
						File_error.File_Type.Directory, 0, 0, false, error);
			} else {
				// SMB children are copied one by one to the local tree, recursing into
				// subdirectories.
				SmbFile[] childFile = oldfile.listFiles();
				if (childFile != null && childFile.length > 0) {
					for (SmbFile file2 : childFile) {
						if (file2.isFile()) {
							Copy_RemotetoLocal_File(file2, newpathfile
									+ File.separator + file2.getName(),
									context, back);
						} else if (file2.isDirectory()) {
							Copy_RemotetoLocal_Directory(file2, newpathfile,
									context, back);
						}
					}

				}

			}

		} catch (Exception e) {
			// An exception, for example from an SMB listing, stops this directory and is recorded
			// without a message.
			File_error fileerror = new File_error();
			fileerror.setFilename(oldfile.getPath());
			fileerror.setFileType(File_error.File_Type.Directory);

			errorlist.add(fileerror);
		}
	}

	/**
	 * 粘贴 文件/文件夹，在新线程中执行
	 * 
	 * @param operationType
	 *            操作类型
	 * @param selectedFileList
	 *            剪贴板列表
	 * @param filetype
	 *            源文件所处盘符
	 * @param targetPath
	 *            目标路径
	 * @param targetFiletype
	 *            目标路径所处盘符
	 * @param mHandler
	 *            Handler
	 * @param back
	 *            回调接口File_Operation_Interface
	 * @return 已启动的粘贴任务
	 */
	public static FileOrDirectoryPasteRunnable paste_FileOrDirectory(
			ClipboardItemInfo.OperationType operationType,
			List<FileOperationItem> selectedFileList,
			ClipboardItemInfo.FileType filetype,
			String targetPath,
			ClipboardItemInfo.FileType targetFiletype,
			Handler mHandler,
			File_Operation_Interface back) {

		// The runnable receives the handler and callback, so progress can reach the UI thread from
		// the worker thread.
		FileOrDirectoryPasteRunnable copyrunn = new FileOrDirectoryPasteRunnable(
				mHandler, operationType, selectedFileList, filetype,
				targetPath, targetFiletype, back);
		// The thread is started and never joined, so the method returns at once while the paste
		// continues; the returned runnable is the caller's only handle to it.
		Thread copyThread = new Thread(copyrunn);
		copyThread.start();
		return copyrunn;
	}
}
