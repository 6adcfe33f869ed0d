/*
 * Static helpers for local files: creating files and directories, recursive deleting, clearing and
 * sizing, name and extension parsing from paths or URLs, whole-file byte reads and writes, and zip
 * and gzip extraction. The write and extract methods create missing parent directories before
 * writing. The gzip path decompresses everything into memory and then hands the bytes to
 * writeBytesToFile. The stream-based methods catch any exception, log it through LogUtils and
 * report failure as false or null instead of throwing. deleteFileOrDir and clearDir recurse
 * through each other: clearDir removes each child via deleteFileOrDir, which empties a directory
 * before deleting it.
 */
package com.selralor.dawanjia.util;

import com.weldera.androidfk.util.LogUtils;
import com.weldera.androidfk.util.StreamUtils;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 文件工具类：文件创建、删除、读写、解压
 */
public class FileUtils {

    /**
     * 创建文件，并级联创建父目录
     *
     * @param file 文件
     * @return 是否新建了文件
     */
    public static boolean createFile(File file) {
        // Stays false when the file already existed, so false does not by itself mean failure.
        boolean result = false;
        //先创建父目录
        File parentFile = file.getParentFile();
        // The path needs a parent component; getParentFile returns null for a bare name such as
        // "a.txt". If mkdirs fails, createNewFile throws and the exception is logged.
        if (!parentFile.exists()) {
            parentFile.mkdirs();
        }
        try {
            if (!file.exists()) {
                result = file.createNewFile();
            }
        } catch (IOException e) {
            LogUtils.e(e);
        }
        return result;
    }

    /**
     * 创建文件夹，可以级联创建
     *
     * @param dir 文件夹
     */
    public static void mkdirs(File dir) {
        dir.mkdirs();
    }

    /**
     * 删除文件或者文件夹，文件夹递归删除
     *
     * @param file 文件或者文件夹
     */
    public static void deleteFileOrDir(File file) {
        // Directories are emptied first because File.delete only removes empty directories.
        if (file.exists()) {
            if (file.isDirectory()) {
                clearDir(file);
            }
            file.delete();
        }
    }

    /**
     * 递归清空文件夹及其子目录
     *
     * @param parentDir 文件夹
     */
    public static void clearDir(File parentDir) {
        if (parentDir.exists() && parentDir.isDirectory()) {
            // listFiles returns null on an I/O error, which is treated as an empty directory.
            File[] files = parentDir.listFiles();
            if (files != null) {
                for (File file : files) {
                    deleteFileOrDir(file);
                }
            }
        }
    }

    /**
     * 递归清空文件，并保留文件夹
     *
     * @param parentDir 文件夹
     */
    public static void deleteSubfileAndRetainSubdir(File parentDir) {
        // Only regular files are deleted; each subdirectory is walked but kept, so the directory
        // tree survives empty.
        if (parentDir.exists() && parentDir.isDirectory()) {
            File[] files = parentDir.listFiles();
            if (files != null) {
                for (File file : files) {
                    if (file.isFile()) {
                        file.delete();
                    } else if (file.isDirectory()) {
                        deleteSubfileAndRetainSubdir(file);
                    }
                }
            }
        }
    }

    /**
     * 递归计算文件或者文件夹的大小（注意：文件可能被删除）
     *
     * @param fileOrDir 文件或者文件夹
     * @return 文件失效或者不存在返回0，否则返回实际的文件大小值
     */
    public static long getFileOrDirSize(File fileOrDir) {
        long size = 0;

        if (fileOrDir.exists()) {
            if (fileOrDir.isFile()) {
                size += fileOrDir.length();
            } else if (fileOrDir.isDirectory()) {
                File[] files = fileOrDir.listFiles();
                if (files != null) {
                    for (File file : files) {
                        // An entry deleted between listFiles and this call fails exists() and adds
                        // 0.
                        size += getFileOrDirSize(file);
                    }
                }
            }
        }

        return size;
    }

    /**
     * 从URL或者文件路径中获取取文件的简单名字
     * 示例：D:/image/image.jpg --> image
     */
    public static String getFileSimpleName(String filePath) {
        String fileName;

        // Taking the larger index handles both "/" and "\"; with neither present it is -1, so the
        // name starts at index 0.
        int separatorIndex = Math.max(filePath.lastIndexOf("/"), filePath.lastIndexOf("\\"));
        // Searches from the last separator for the first dot, so "D:/image/image.tar.gz" gives
        // separator 8, dot 14 and the name "image".
        int pointIndex = filePath.indexOf(".", separatorIndex);

        // With no dot the name runs to the end, e.g. "/tmp/readme" gives "readme".
        if (pointIndex < 0) {// can't find point
            pointIndex = filePath.length();
        }

        fileName = filePath.substring(separatorIndex + 1, pointIndex);

        return fileName;
    }

    /**
     * 从URL或者文件路径中获取取文件扩展名
     * 示例：D:/image/image.jpg、image.jpg --> jpg
     */
    public static String getFileNameExtension(String filePath) {
        String temp;

        int queryStringIndex = filePath.indexOf("?");
        if (queryStringIndex > -1) {
            temp = filePath.substring(0, queryStringIndex);
        } else {
            temp = filePath;
        }
        int separatorIndex = Math.max(temp.lastIndexOf("/"), temp.lastIndexOf("\\"));
        if (separatorIndex > -1) {
            temp = temp.substring(separatorIndex + 1);
        }

        // The last dot is used, so "a.tar.gz" yields "gz"; a name with no dot yields "".
        int pointIndex = temp.lastIndexOf(".");
        if (pointIndex > -1) {
            temp = temp.substring(pointIndex + 1);
        } else {
            temp = "";
        }

        return temp;
    }

    /**
     * 读取文件的数据到byte数组中
     *
     * @param file 文件
     * @return 文件数据，读取失败返回null
     */
    public static byte[] readFileToBytes(File file) {
        byte[] result = null;

        FileInputStream inputStream = null;
        ByteArrayOutputStream outputStream = null;

        try {
            inputStream = new FileInputStream(file);
            outputStream = new ByteArrayOutputStream();
            // The whole file ends up in the in-memory buffer, so its size is bounded by available
            // heap.
            StreamUtils.readStream(inputStream, outputStream);
            result = outputStream.toByteArray();
        } catch (Exception e) {
            LogUtils.e(e);
        } finally {
            StreamUtils.closeStream(inputStream);
            StreamUtils.closeStream(outputStream);
        }

        return result;
    }

    /**
     * 将byte数组的数据写入到文件中
     *
     * @param file  文件
     * @param bytes 数据
     * @return 是否写入成功
     */
    public static boolean writeBytesToFile(File file, byte[] bytes) {
        // bytes must not be null, because its length is read before any try block.
        return writeBytesToFile(file, bytes, 0, bytes.length);
    }

    /**
     * 将byte数组的数据写入到文件中
     *
     * @param file  文件
     * @param bytes 数据
     * @return 是否写入成功
     */
    public static boolean writeBytesToFile(File file, byte[] bytes, int offset, int count) {
        //先创建父目录
        File parentFile = file.getParentFile();
        // Like createFile, this needs a path with a parent component.
        if (!parentFile.exists()) {
            parentFile.mkdirs();
        }

        boolean result = false;

        FileOutputStream outputStream = null;
        BufferedOutputStream bufferedOutputStream = null;

        try {
            // Opening without append truncates any existing content, so the file ends up holding
            // only the count bytes from offset.
            outputStream = new FileOutputStream(file);
            bufferedOutputStream = new BufferedOutputStream(outputStream);
            // An offset or count outside the array throws here; the exception is caught, logged
            // and turned into false.
            bufferedOutputStream.write(bytes, offset, count);
            bufferedOutputStream.flush();
            result = true;
        } catch (Exception e) {
            LogUtils.e(e);
        } finally {
            StreamUtils.closeStream(bufferedOutputStream);
            StreamUtils.closeStream(outputStream);
        }

        return result;
    }

    /**
     * 解压一个zip文件，并将文件解压到压缩文件所在的目录中
     *
     * @param zipFile 压缩文件
     * @return 是否解压成功
     */
    public static boolean unZipFile(File zipFile) {
        // For a zip given by a bare name the parent is null; the canonical-path call below then
        // throws inside the try and the method returns false.
        return unZipFile(zipFile, zipFile.getParentFile());
    }

    /**
     * 解压一个zip文件
     *
     * @param zipFile          压缩文件
     * @param targetFolderFile 指定的目标文件夹
     * @return 是否解压成功
     */
    public static boolean unZipFile(File zipFile, File targetFolderFile) {
        boolean result = false;

        FileInputStream fileInputStream = null;
        ZipInputStream zipInputStream = null;

        try {
            fileInputStream = new FileInputStream(zipFile);
            zipInputStream = new ZipInputStream(fileInputStream);
            ZipEntry zipEntry;
            String fileName;
            File fileTemp;
            // Canonical paths resolve ".." and symbolic links, so entry paths are compared by
            // their real locations.
            String targetPath = targetFolderFile.getCanonicalPath();

            while ((zipEntry = zipInputStream.getNextEntry()) != null) {
                fileName = zipEntry.getName();

                fileTemp = new File(targetFolderFile, fileName);
                // 拒绝解压到目标文件夹之外的条目
                String entryPath = fileTemp.getCanonicalPath();
                // An entry passes only if it equals the target or lies below target plus
                // separator; the separator stops "/data/out2/x" passing as inside "/data/out", and
                // "../evil" under "/data/out" resolves to "/data/evil" and is rejected.
                if (!entryPath.equals(targetPath) && !entryPath.startsWith(targetPath + File.separator)) {
                    // Throwing stops the whole extraction with false; entries already written stay
                    // on disk.
                    throw new IOException("Zip entry outside of target folder: " + fileName);
                }
                if (zipEntry.isDirectory()) {
                    fileTemp.mkdirs();
                } else {
                    // The entry's parent directory is created here, since zips may omit separate
                    // directory entries. createNewFile() does not create it.
                    fileTemp.getParentFile().mkdirs();
                    // Returns false for an existing file, which is then truncated when opened
                    // below.
                    fileTemp.createNewFile();

                    FileOutputStream outputStream = new FileOutputStream(fileTemp);
                    BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(outputStream);
                    try {
                        // ZipInputStream reports end of data at the end of the current entry, so
                        // this copies one entry and leaves the shared stream open for
                        // getNextEntry.
                        StreamUtils.readStream(zipInputStream, bufferedOutputStream);
                        // Closing inside the try lets a close failure reach the outer catch and
                        // fail the extraction; the finally handles the case where copying throws.
                        bufferedOutputStream.close();
                        outputStream.close();
                    } finally {
                        StreamUtils.closeStream(bufferedOutputStream);
                        StreamUtils.closeStream(outputStream);
                    }
                }
            }

            // Reached only after every entry has been processed without an exception.
            result = true;
        } catch (Exception e) {
            LogUtils.e(e);
        } finally {
            StreamUtils.closeStream(zipInputStream);
            StreamUtils.closeStream(fileInputStream);
        }

        return result;
    }

    /**
     * 解压缩一个.gz文件到压缩文件所在目录中，解压后的文件名为去掉最后一个后缀名的压缩文件名
     *
     * @param gzFile 压缩文件
     * @return 是否解压成功
     */
    public static boolean unGZipFile(File gzFile) {
        String gzFileName = gzFile.getName();
        String saveFileName = gzFileName;
        // 去掉最后一个后缀名
        int index = gzFileName.lastIndexOf('.');
        if (index > -1) {
            saveFileName = gzFileName.substring(0, index);
        }
        File saveFileFile = new File(gzFile.getParentFile(), saveFileName);

        return unGZipFile(gzFile, saveFileFile);
    }

    /**
     * 解压缩一个.gz文件
     *
     * @param gzFile  压缩文件
     * @param outFile 指定的目标文件名
     * @return 是否解压成功
     */
    public static boolean unGZipFile(File gzFile, File outFile) {
        boolean result = false;

        FileInputStream fileInputStream = null;
        GZIPInputStream gzipInputStream = null;
        ByteArrayOutputStream byteOutputStream = null;

        try {
            fileInputStream = new FileInputStream(gzFile);
            // Everything is decompressed into memory before writing, so the output file is not
            // touched if decompression fails part way.
            gzipInputStream = new GZIPInputStream(fileInputStream);
            byteOutputStream = new ByteArrayOutputStream();
            StreamUtils.readStream(gzipInputStream, byteOutputStream);

            byte[] data = byteOutputStream.toByteArray();

            // The result comes from writeBytesToFile, which also creates the parent directories
            // and reports write failures as false.
            result = writeBytesToFile(outFile, data);
        } catch (Exception e) {
            LogUtils.e(e);
        } finally {
            StreamUtils.closeStream(gzipInputStream);
            StreamUtils.closeStream(fileInputStream);
            StreamUtils.closeStream(byteOutputStream);
        }

        return result;
    }

}
