/*
 * Deletes and copies files, choosing java.io.File for local paths and jcifs SmbFile URLs for both
 * LAN and USB sources. Deletion walks directories depth-first, so children go before their parent,
 * and reports outcomes through File_Operation_Interface.Callback_Delete_Operation. Copying acts
 * only when the target is the local file system: it streams 1024-byte chunks and calls
 * Callback_Copy_Operation after each chunk with the running byte count. Failures collect in the
 * shared static errorlist, which a delete call clears first and copy calls only append to. Pasting
 * is handed to a FileOrDirectoryPasteRunnable on a new thread.
 */
package com.dalmerel.genie.melvavo.util;

import android.content.Context;
import android.os.Handler;

import com.dalmerel.genie.melvavo.R;
import com.dalmerel.genie.melvavo.pojo.ClipboardItemFileInfo;
import com.dalmerel.genie.melvavo.pojo.ClipboardItemInfo;
import com.dalmerel.genie.melvavo.pojo.FileOperationItem;
import com.dalmerel.genie.melvavo.pojo.File_Operation_Interface;
import com.dalmerel.genie.melvavo.pojo.File_error;
import com.dalmerel.genie.melvavo.pojo.File_error.File_Type;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import jcifs.smb.SmbFile;

/**
 * Every member is static, so all callers share one error list and one byte counter.
 */
public class File_OperationTools {

    /**
     * Delete_FileorDirectory clears this list, or recreates it if null, before it starts; the copy
     * methods only append. After a copy the list may still hold entries from earlier calls. Each
     * entry has a name, a File or Directory type and sometimes a message.
     */
    public static List<File_error> errorlist = new ArrayList<File_error>();
    /**
     * Each copy helper sets this back to 0 before it streams a file, so progress values start from
     * zero for every file.
     */
    private static int bytesum = 0;// 已复制字节大小

    /**
     * 删除文件
     */
    public static String Delete_FileorDirectory(List<String> selectedFileList,
                                                ClipboardItemInfo.FileType filetype, Context context, File_Operation_Interface back) {
        try {
            // Only this method resets the list, so entries after this call come from this delete
            // run or from later operations.
            if (errorlist == null) {
                errorlist = new ArrayList<File_error>();
            } else {
                errorlist.clear();
            }
            // LANFile and USBFile paths are both opened as SmbFile URLs, and only LocalFile uses
            // java.io.File. Any other type reaches default and deletes nothing.
            switch (filetype) {
                case LANFile:// 远程文件
                case USBFile:// USB文件

                    for (String path : selectedFileList) {
                        Delete_Remote_FileorDirectory(path, context, back);
                    }
                    break;
                case LocalFile:// 本地文件

                    for (String path : selectedFileList) {
                        Delete_Local_FileorDirectory(path, context, back);
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The result is always the empty string; outcomes reach the caller only through the
        // callback and errorlist.
        return "";
    }

    /**
     * 删除本地文件或者目录
     *
     * @param path
     * @param context
     */
    private static void Delete_Local_FileorDirectory(String path,
                                                     Context context, File_Operation_Interface back) {
        String filename = "";
        try {
            // The display name is the text after the last separator: "/sdcard/a/b.txt" gives
            // "b.txt". With no separator, lastIndexOf gives -1, so the whole path is used. A null
            // path throws, and the name becomes "***".
            filename = path.substring(path.lastIndexOf(File.separator) + 1,
                    path.length());
        } catch (Exception e) {
            filename = "***";
        }

        boolean visable = false;
        String error = "";
        try {
            File file = new File(path);
            // A missing path does not throw. It sets visable and loads the tb_notexistfile text,
            // which falls back to "Error" if the resource lookup fails.
            if (file == null || !file.exists()) {
                visable = true;
                try {
                    error = context.getResources().getString(
                            R.string.tb_notexistfile);
                } catch (Exception e) {
                    error = "Error";
                }
            } else {
                // A path that exists but is neither a regular file nor a directory takes neither
                // branch and produces no callback.
                if (file.isFile()) {
                    Delete_Local_File(file, context, back);
                } else if (file.isDirectory()) {
                    Delete_Local_Directory(file, context, back);
                }
            }
        } catch (Exception e) {
            // An exception raised here, for example by a null path, gets the same not-exist
            // message as a missing path.
            visable = true;
            try {
                error = context.getResources().getString(
                        R.string.tb_notexistfile);
            } catch (Exception e2) {
                error = "Error";
            }
        }

        // A failure is sent to the callback as a File entry that carries the message text.
        if (visable) {
            File_error fileerror = new File_error();
            fileerror.setFilename(filename);
            fileerror.setFileType(File_Type.File);
            fileerror.setFileerror(error);
            back.Callback_Delete_Operation(filename, File_Type.File, false,
                    error);
        }
    }

    /**
     * 本地删除文件夹
     *
     * @param file
     * @param context
     */
    private static void Delete_Local_Directory(File file, Context context,
                                               File_Operation_Interface back) {
        // The method is recursive and is called for every child, so it also receives plain files,
        // which it passes to Delete_Local_File.
        try {
            if (file != null && file.isFile()) {
                Delete_Local_File(file, context, back);
            } else if (file.isDirectory()) {
                File[] childFile = file.listFiles();
                // listFiles returns null when the directory can't be read. An empty or unlistable
                // directory goes through Delete_Local_File, so its callback reports
                // File_Type.File, not Directory.
                if (childFile == null || childFile.length == 0) {
                    Delete_Local_File(file, context, back);
                } else {
                    // Children are deleted before their parent because File.delete refuses a
                    // non-empty directory. Take a/ holding b.txt and c/d.txt. The callbacks come
                    // as b.txt, d.txt, c, then a, with sibling order following listFiles.
                    for (File f : childFile) {
                        Delete_Local_Directory(f, context, back);
                    }
                    // If any child could not be removed, this delete fails too, and the parent is
                    // reported as a failed Directory.
                    try {
                        // File.delete reports failure by returning false rather than throwing, so
                        // a false result is routed to the failure branch.
                        if (!file.delete()) {
                            throw new Exception();
                        }
                        back.Callback_Delete_Operation(file.getName(),
                                File_Type.Directory, true, "");

                    } catch (Exception e) {
                        back.Callback_Delete_Operation(file.getName(),
                                File_Type.Directory, false, "");
                        File_error fileerror = new File_error();
                        fileerror.setFilename(file.getName());
                        fileerror.setFileType(File_Type.Directory);
                        errorlist.add(fileerror);
                    }
                }
            } else {
                // This branch runs when the entry is neither a file nor a directory, for example
                // when it vanished after listing. It is logged in errorlist with the not-exist
                // message, but no callback fires.
                String error = "";
                try {
                    error = context.getResources().getString(R.string.tb_notexistfile);
                } catch (Exception e) {
                    error = "Error";
                }
                File_error fileerror = new File_error();
                fileerror.setFilename(file.getName());
                fileerror.setFileType(File_Type.Directory);
                fileerror.setFileerror(error);
                errorlist.add(fileerror);
            }
        } catch (Exception e) {
            // An unexpected exception is only recorded in errorlist, with no message and no
            // callback.
            File_error fileerror = new File_error();
            fileerror.setFilename(file.getName());
            fileerror.setFileType(File_Type.Directory);
            errorlist.add(fileerror);
        }
    }

    /**
     * 本地删除文件
     *
     * @param file
     * @param context
     */
    private static void Delete_Local_File(File file, Context context,
                                          File_Operation_Interface back) {
        // The method handles both regular files and empty directories. Each call makes exactly one
        // callback; a failure also adds an errorlist entry with no message.
        try {
            // A false result from delete is routed to the failure branch below.
            if (!file.delete()) {
                throw new Exception();
            }
            back.Callback_Delete_Operation(file.getName(), File_Type.File, true,
                    "");
        } catch (Exception e) {
            back.Callback_Delete_Operation(file.getName(), File_Type.File,
                    false, "");
            File_error fileerror = new File_error();
            fileerror.setFilename(file.getName());
            fileerror.setFileType(File_Type.File);
            errorlist.add(fileerror);
        }
    }

    /**
     * 删除远程文件或者目录
     *
     * @param path
     * @param context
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

        boolean visable = false;
        String error = "";
        try {
            // The SmbFile constructor throws on a malformed URL, and exists() contacts the server
            // and may also throw; both cases land in the catch below.
            SmbFile file = new SmbFile(path);
            if (file == null || !file.exists()) {
                visable = true;
                try {
                    error = context.getResources().getString(
                            R.string.tb_notexistfile);
                } catch (Exception e) {
                    error = "Error";
                }
            } else {
                // An entry that is neither a file nor a directory produces no callback.
                if (file.isFile()) {
                    Delete_Remote_File(file, context, back);
                } else if (file.isDirectory()) {
                    Delete_Remote_Directory(file, context, back);
                }
            }
        } catch (Exception e) {
            // A URL or network error gets the same not-exist message as a missing path.
            visable = true;
            try {
                error = context.getResources().getString(
                        R.string.tb_notexistfile);
            } catch (Exception e2) {
                error = "Error";
            }
        }

        // A failure is sent to the callback as a File entry with the message.
        if (visable) {
            File_error fileerror = new File_error();
            fileerror.setFilename(filename);
            fileerror.setFileType(File_Type.File);
            fileerror.setFileerror(error);
            back.Callback_Delete_Operation(filename, File_Type.File, false,
                    error);
        }

    }

    /**
     * 远程删除文件夹
     *
     * @param file
     * @param context
     */
    private static void Delete_Remote_Directory(SmbFile file, Context context,
                                                File_Operation_Interface back) {
        // This mirrors Delete_Local_Directory for SmbFile: it works depth-first, and empty
        // directories go through Delete_Remote_File and are reported as File.
        try {
            if (file != null && file.isFile()) {
                Delete_Remote_File(file, context, back);
            } else if (file.isDirectory()) {
                // The listing is fetched from the server, so a network error here falls to the
                // outer catch.
                SmbFile[] childFile = file.listFiles();
                if (childFile == null || childFile.length == 0) {
                    Delete_Remote_File(file, context, back);
                } else {
                    for (SmbFile f : childFile) {
                        Delete_Remote_Directory(f, context, back);
                    }
                    try {
                        // SmbFile.delete returns nothing, so a failure shows only as a thrown
                        // exception, which takes the catch branch.
                        file.delete();
                        back.Callback_Delete_Operation(file.getName(),
                                File_Type.Directory, true, "");

                    } catch (Exception e) {
                        back.Callback_Delete_Operation(file.getName(),
                                File_Type.Directory, false, "");
                        File_error fileerror = new File_error();
                        fileerror.setFilename(file.getName());
                        fileerror.setFileType(File_Type.Directory);
                        errorlist.add(fileerror);
                    }
                }
            } else {
                // This branch covers an entry that is neither a file nor a directory. It is
                // recorded with the not-exist message and gets no callback.
                String error = "";
                try {
                    error = context.getResources().getString(R.string.tb_notexistfile);
                } catch (Exception e) {
                    error = "Error";
                }
                File_error fileerror = new File_error();
                fileerror.setFilename(file.getName());
                fileerror.setFileType(File_Type.Directory);
                fileerror.setFileerror(error);
                errorlist.add(fileerror);
            }
        } catch (Exception e) {
            // An exception is only recorded, with no message and no callback.
            File_error fileerror = new File_error();
            fileerror.setFilename(file.getName());
            fileerror.setFileType(File_Type.Directory);
            errorlist.add(fileerror);
        }

    }

    /**
     * 远程删除文件
     *
     * @param file
     * @param context
     */
    private static void Delete_Remote_File(SmbFile file, Context context,
                                           File_Operation_Interface back) {
        try {
            // Success is reported whenever delete returns without throwing.
            file.delete();
            back.Callback_Delete_Operation(file.getName(), File_Type.File, true,
                    "");
        } catch (Exception e) {
            back.Callback_Delete_Operation(file.getName(), File_Type.File,
                    false, "");

            File_error fileerror = new File_error();
            fileerror.setFilename(file.getName());
            fileerror.setFileType(File_Type.File);
            errorlist.add(fileerror);
        }

    }

    /**
     * 拷贝文件或者目录
     *
     * @param clipboardItemList
     * @param filetype
     * @param newPath
     * @param context
     */
    public static void Copy_FileorDirectory(
            List<ClipboardItemInfo> clipboardItemList,
            ClipboardItemInfo.FileType filetype, String newPath,
            Context context, File_Operation_Interface back) {

        // Each clipboard item has its own source type and list of paths. The outer switch picks
        // the source side and the inner switch picks the target side.
        for (ClipboardItemInfo clipboardinfo : clipboardItemList) {
            switch (clipboardinfo.getFileType()) {
                case LANFile:// 远程文件
                case USBFile:// USB文件

                    // Copy work runs only for a LocalFile target; LANFile and USBFile targets
                    // break out without copying.
                    switch (filetype) {
                        case LocalFile:// 目标为本地文件系统

                            // The message for a missing source is loaded once per clipboard item
                            // and stays "Error" if the resource lookup throws.
                            String error = "Error";
                            try {
                                error = context.getResources().getString(R.string.tb_notexistfile);
                            } catch (Exception e) {
                            }

                            for (ClipboardItemFileInfo clip_file : clipboardinfo
                                    .getFilePaths()) {
                                // Null entries and entries with a null path are skipped, with no
                                // callback and no error.
                                if (clip_file != null
                                        && clip_file.getFilePath() != null) {
                                    String path = clip_file.getFilePath();

                                    try {
                                        SmbFile fileordir = new SmbFile(path);

                                        // A missing source is recorded under its full path, not
                                        // just its name, and reported to the callback with both
                                        // sizes at 0.
                                        if (fileordir == null
                                                || !fileordir.exists()) {
                                            File_error fileerror = new File_error();
                                            fileerror.setFilename(path);
                                            fileerror
                                                    .setFileType(File_Type.File);
                                            fileerror.setFileerror(error);
                                            errorlist.add(fileerror);
                                            back.Callback_Copy_Operation(path,
                                                    File_Type.File, 0, 0,
                                                    false, "");
                                        } else {
                                            // A regular file goes straight into newPath. A
                                            // directory is rebuilt under newPath with the same
                                            // name.
                                            if (fileordir.isFile()) {
                                                Copy_RemotetoLocal_File(
                                                        fileordir, newPath,
                                                        context, back);
                                            } else if (fileordir.isDirectory()) {
                                                Copy_RemotetoLocal_Directory(
                                                        fileordir, newPath,
                                                        context, back);
                                            }
                                        }
                                    } catch (Exception e) {
                                        // A URL or network error from the SmbFile constructor or
                                        // from exists() is reported the same way as a missing
                                        // source.
                                        File_error fileerror = new File_error();
                                        fileerror.setFilename(path);
                                        fileerror.setFileType(File_Type.File);
                                        fileerror.setFileerror(error);
                                        errorlist.add(fileerror);
                                        back.Callback_Copy_Operation(path,
                                                File_Type.File, 0, 0, false, "");
                                    }
                                }
                            }
                            break;
                        case LANFile:// 目标为远程文件系统

                            break;
                        case USBFile:// 目标为USB文件系统

                            break;
                        default:
                            break;
                    }

                    break;
                case LocalFile:// 本地文件

                    switch (filetype) {
                        // For a local source the copy also runs only for a LocalFile target.
                        case LocalFile:// 目标仍为本地文件系统

                            String error = "Error";
                            try {
                                error = context.getResources().getString(R.string.tb_notexistfile);
                            } catch (Exception e2) {
                            }
                            for (ClipboardItemFileInfo clip_file : clipboardinfo
                                    .getFilePaths()) {
                                if (clip_file != null
                                        && clip_file.getFilePath() != null) {
                                    String path = clip_file.getFilePath();

                                    File fileordir = new File(path);

                                    // A missing local source gets the same error entry and
                                    // zero-size failure callback as the SMB branch.
                                    if (fileordir == null || !fileordir.exists()) {
                                        File_error fileerror = new File_error();
                                        fileerror.setFilename(path);
                                        fileerror.setFileType(File_Type.File);
                                        fileerror.setFileerror(error);
                                        errorlist.add(fileerror);
                                        back.Callback_Copy_Operation(path,
                                                File_Type.File, 0, 0, false, "");
                                    } else {
                                        // The same dispatch as the SMB branch: files are copied
                                        // into newPath, and directories are rebuilt there
                                        // recursively.
                                        if (fileordir.isFile()) {
                                            Copy_LocaltoLocal_File(fileordir,
                                                    newPath, context, back);
                                        } else if (fileordir.isDirectory()) {
                                            Copy_LocaltoLocal_Directory(
                                                    fileordir, newPath,
                                                    context, back);
                                        }
                                    }
                                }
                            }
                            break;
                        case LANFile:// 目标文件仍为远程文件系统

                            break;
                        case USBFile:// 目标文件为USB文件系统

                            break;
                        default:
                            break;
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 本地仍拷贝本地文件
     *
     * @param oldfile
     * @param newPath
     * @param context
     */
    private static void Copy_LocaltoLocal_File(File oldfile, String newPath,
                                               Context context, File_Operation_Interface back) {
        // The method streams one file into newPath under the same name and calls back after every
        // chunk. It is also called for each file inside a copied directory.
        boolean visable = false;
        int byteread = 0; // 读取的字节数

        String error = "";
        try {
            // The counter is reset so that it counts only this file's bytes.
            bytesum = 0;
            if (oldfile.exists()) {
                // The output stream opened next does not append, so a target file with the same
                // name is truncated and overwritten.
                InputStream inStream = new FileInputStream(oldfile.getPath()); // 读入原文件
                // newPath is the destination folder; the copy keeps the source file name inside it.
                FileOutputStream fs = new FileOutputStream(new File(newPath, oldfile.getName()));
                byte[] buffer = new byte[1024];
                // Take a 2500-byte file and the 1024-byte buffer. Reads typically return 1024,
                // 1024 and 452 bytes, so the callback sees bytesum 1024, 2048 and 2500. The size
                // argument is available(), the stream's estimate of the bytes still unread.
                while ((byteread = inStream.read(buffer)) != -1) {
                    bytesum += byteread; // 字节数 文件大小

                    fs.write(buffer, 0, byteread);

                    back.Callback_Copy_Operation(oldfile.getPath(),
                            File_Type.File, inStream.available(), bytesum,
                            true, "");
                }
                fs.flush();
                fs.close();
                inStream.close();
            } else {
                // The source no longer exists, so the not-exist message is used.
                visable = true;

                try {
                    error = context.getResources().getString(
                            R.string.tb_notexistfile);
                } catch (Exception e) {
                    error = "Error";
                }
            }

        } catch (Exception e) {
            // An I/O failure sets visable but leaves error empty, so that report carries no
            // message.
            visable = true;
        }

        // A failure gives one callback with zero sizes and false. Any progress callbacks for
        // chunks already written have been sent before it.
        if (visable) {
            File_error fileerror = new File_error();
            fileerror.setFilename(oldfile.getPath());
            fileerror.setFileType(File_Type.File);
            fileerror.setFileerror(error);
            errorlist.add(fileerror);
            back.Callback_Copy_Operation(oldfile.getPath(), File_Type.File, 0,
                    0, false, "");
        }
    }

    /**
     * 本地仍拷贝本地文件夹
     *
     * @param oldfile
     * @param newPath
     * @param context
     */
    private static void Copy_LocaltoLocal_Directory(File oldfile,
                                                    String newPath, Context context, File_Operation_Interface back) {
        try {
            // For example, copying /sdcard/docs into /mnt/x creates /mnt/x/docs. Each child is
            // then copied with that folder as its target, so the tree is rebuilt one level per
            // recursion.
            String newpathfile = newPath + File.separator + oldfile.getName();
            // mkdirs returns false when the directory already exists, so an existing directory
            // also counts as success.
            boolean result = new File(newpathfile).mkdirs() || new File(newpathfile).isDirectory();
            String error = "创建文件夹失败";
            // If the folder can't be made, the source's contents are never visited.
            if (!result) {
                File_error fileerror = new File_error();
                fileerror.setFilename(oldfile.getPath());
                fileerror.setFileType(File_Type.File);
                fileerror.setFileerror(error);
                errorlist.add(fileerror);
                back.Callback_Copy_Operation(oldfile.getPath(),
                        File_Type.Directory, 0, 0, false, error);
            } else {
                File[] childFile = oldfile.listFiles();
                // An empty or unlistable source leaves just the new empty folder, with no
                // callback.
                if (childFile == null || childFile.length <= 0) {
                } else {
                    // Entries that are neither files nor directories are skipped.
                    for (File file1 : childFile) {
                        if (file1.isFile()) {
                            Copy_LocaltoLocal_File(file1, newpathfile,
                                    context, back);
                        } else if (file1.isDirectory()) {
                            Copy_LocaltoLocal_Directory(file1, newpathfile,
                                    context, back);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // An exception is recorded without a message or a callback.
            File_error fileerror = new File_error();
            fileerror.setFilename(oldfile.getPath());
            fileerror.setFileType(File_Type.Directory);
            errorlist.add(fileerror);
        }
    }

    /**
     * 远程仍拷贝本地文件
     *
     * @param oldfile
     * @param newPath
     * @param context
     */
    private static void Copy_RemotetoLocal_File(SmbFile oldfile,
                                                String newPath, Context context, File_Operation_Interface back) {
        // The method works like the local file copy, but it reads through SmbFile.getInputStream
        // and writes to a local file.
        boolean visable = false;
        int byteread = 0; // 读取的字节数

        String error = "";
        try {
            // The counter is reset so that progress counts only this file.
            bytesum = 0;
            if (oldfile.exists()) {
                InputStream inStream = oldfile.getInputStream(); // 读入原文件
                // The target is a local file inside newPath named after the remote file. An
                // existing file of that name is truncated.
                FileOutputStream fs = new FileOutputStream(new File(newPath, oldfile.getName()));
                byte[] buffer = new byte[1024];
                // The loop sends one progress callback per chunk read from the network stream.
                // bytesum grows by each chunk's length.
                while ((byteread = inStream.read(buffer)) != -1) {
                    bytesum += byteread; // 字节数 文件大小

                    fs.write(buffer, 0, byteread);

                    back.Callback_Copy_Operation(oldfile.getPath(),
                            File_Type.File, inStream.available(), bytesum,
                            true, "");
                }
                fs.flush();
                fs.close();
                inStream.close();
            } else {
                visable = true;

                try {
                    error = context.getResources().getString(
                            R.string.tb_notexistfile);
                } catch (Exception e) {
                    error = "Error";
                }
            }

        } catch (Exception e) {
            // A network or I/O error leaves error empty, so the report carries no message.
            visable = true;
        }

        // A failure gives one callback with zero sizes and false.
        if (visable) {
            File_error fileerror = new File_error();
            fileerror.setFilename(oldfile.getPath());
            fileerror.setFileType(File_Type.File);
            fileerror.setFileerror(error);
            errorlist.add(fileerror);
            back.Callback_Copy_Operation(oldfile.getPath(), File_Type.File, 0,
                    0, false, "");
        }
    }

    /**
     * 远程仍拷贝本地文件夹
     *
     * @param oldfile
     * @param newPath
     * @param context
     */
    private static void Copy_RemotetoLocal_Directory(SmbFile oldfile,
                                                     String newPath, Context context, File_Operation_Interface back) {
        try {
            // The local folder is named with SmbFile.getName. The children are listed on the
            // server, and each is copied into the new local folder.
            String newpathfile = newPath + File.separator + oldfile.getName();
            // Same mkdirs rule as the local directory copy: an existing target counts as success.
            boolean result = new File(newpathfile).mkdirs() || new File(newpathfile).isDirectory();
            String error = "创建文件夹失败";
            if (!result) {
                File_error fileerror = new File_error();
                fileerror.setFilename(oldfile.getPath());
                fileerror.setFileType(File_Type.File);
                fileerror.setFileerror(error);
                errorlist.add(fileerror);
                back.Callback_Copy_Operation(oldfile.getPath(),
                        File_Type.Directory, 0, 0, false, error);
            } else {
                // listFiles queries the server, and a failure there falls to the catch below.
                SmbFile[] childFile = oldfile.listFiles();
                if (childFile == null || childFile.length <= 0) {
                } else {
                    for (SmbFile file1 : childFile) {
                        if (file1.isFile()) {
                            Copy_RemotetoLocal_File(file1, newpathfile,
                                    context, back);
                        } else if (file1.isDirectory()) {
                            Copy_RemotetoLocal_Directory(file1, newpathfile,
                                    context, back);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // An exception is recorded without a message or a callback.
            File_error fileerror = new File_error();
            fileerror.setFilename(oldfile.getPath());
            fileerror.setFileType(File_Type.Directory);
            errorlist.add(fileerror);
        }
    }

    /**
     * 粘贴文件或文件夹
     *
     * @param operationType
     * @param selectedFileList
     * @param filetype
     * @param targetPath
     * @param targetFiletype
     * @param mHandler
     * @param back
     */
    public static FileOrDirectoryPasteRunnable paste_FileOrDirectory(
            ClipboardItemInfo.OperationType operationType,
            List<FileOperationItem> selectedFileList,
            ClipboardItemInfo.FileType filetype, String targetPath,
            ClipboardItemInfo.FileType targetFiletype, Handler mHandler, File_Operation_Interface back) {
        // The runnable receives every argument and does the paste on a newly started thread, so
        // this method returns at once.
        FileOrDirectoryPasteRunnable runnable = new FileOrDirectoryPasteRunnable(
                mHandler, operationType, selectedFileList, filetype,
                targetPath, targetFiletype, back);
        Thread copyThread = new Thread(runnable);
        copyThread.start();
        // The caller gets the same instance that the thread is running.
        return runnable;
    }


}
