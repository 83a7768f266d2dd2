/*
 * Extracts a ZIP archive into a destination directory in archive order, creating folders for
 * directory entries and copying each file entry's bytes from the one shared stream. An entry whose
 * canonical path does not start with the canonical destination plus a separator is skipped. Open
 * and read errors propagate as IOException.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUtils {

    /**
     * 解压文件
     *
     * @param zipPath  要解压的目标文件
     * @param descDir  指定解压目录
     */
    public static void unzip(String zipPath, String descDir) throws IOException {
        File zipFile = new File(zipPath);
        ZipInputStream zis = new ZipInputStream(new FileInputStream(zipFile));
        //解压目录的规范路径，用于拒绝指向目录之外的条目
        String destPath = new File(descDir).getCanonicalPath() + File.separator;
        //获取文件输出流
        FileOutputStream fos = null;
        //获取压缩包实体
        ZipEntry entry = null;
        String dir = null;
        while ((entry = zis.getNextEntry()) != null) {
            //获取每一个实体对象的名称
            dir = entry.getName();
            //判断实体对象是否是文件夹 还是文件
            if (entry.isDirectory()) {
                // Directory entry names end with '/', which is dropped before the path is built.
                String sub_dir = dir.substring(0, dir.length() - 1);
                //根据压缩包内容 在指定解压目录内 创建文件夹
                File file = new File(descDir + File.separator + sub_dir);
                if (!file.getCanonicalPath().startsWith(destPath)) {
                    continue;
                }
                //递归创建文件夹
                file.mkdirs();
            } else {
                File file = new File(descDir + File.separator + dir);
                if (!file.getCanonicalPath().startsWith(destPath)) {
                    continue;
                }
                // Missing parent directories are created here, so a directory entry need not come
                // before its files.
                file.getParentFile().mkdirs();
                file.createNewFile();
                fos = new FileOutputStream(file);
                //创建字节数组
                byte[] b = new byte[1024];
                int len = -1;
                // read returns -1 at the end of the current entry, not of the archive, so this
                // loop copies one entry; getNextEntry then moves on.
                while ((len = zis.read(b)) != -1) {
                    //写入数据
                    fos.write(b, 0, len);
                    fos.flush();
                }
                fos.close();
            }
        }
        zis.close();
    }
}
