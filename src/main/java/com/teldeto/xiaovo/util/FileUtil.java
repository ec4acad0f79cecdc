/*
 * File helpers: write a byte array to a path, take a file name's extension, format a byte count
 * with a unit, total the sizes under a directory tree, and delete a directory's direct entries and
 * then the directory. Each method stands alone and shares no state. Errors are mostly caught and
 * turned into a false result or printed.
 */
package com.teldeto.xiaovo.util;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;

public class FileUtil {
  /**
   * Returns true only once the write finished; an existing file is overwritten. A failed open or
   * write, null bytes included, is printed and gives false, while a failure while closing still
   * leaves true.
   */
  public static boolean writeBytesToFile(byte[] bytes, String filePath) {
    boolean flag = false;
    File file = new File(filePath);
    FileOutputStream fileOutputStream = null;
    try {
      fileOutputStream = new FileOutputStream(file);
      fileOutputStream.write(bytes);
      flag = true;
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      try {
        if (fileOutputStream != null) {
          fileOutputStream.close();
        }
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
    return flag;
  }

  /**
   * 获取文件扩展名
   */
  public static String getFileExtension(String filename) {
    // Text after the last dot: "a.tar.gz" gives "gz", and a name with no dot gives the whole name,
    // since lastIndexOf returns -1 and +1 makes it 0.
    return StringUtil.isEmpty(filename) ? "" : filename.substring(filename
        .lastIndexOf('.') + 1);
  }

  /**
   * 转换文件大小
   */
  public static String formatFileSize(long fileS) {
    // Units step by 1024 with one decimal place: 1536 gives "1.5KB", 512 gives "512.0B", and from
    // 1073741824 up the suffix is "G".
    DecimalFormat df = new DecimalFormat("#.0");
    String fileSizeString = "";
    if (fileS < 1024) {
      fileSizeString = df.format((double) fileS) + "B";
    } else if (fileS < 1048576) {
      fileSizeString = df.format((double) fileS / 1024) + "KB";
    } else if (fileS < 1073741824) {
      fileSizeString = df.format((double) fileS / 1048576) + "MB";
    } else {
      fileSizeString = df.format((double) fileS / 1073741824) + "G";
    }
    return fileSizeString;
  }

  /**
   * 获取目录文件大小
   */
  public static long getDirectorySize(File dir) {
    long dirSize = 0;
    // Returns 0 for null, a non-directory or an unreadable listing; subdirectories are walked
    // recursively.
    if (dir != null && dir.isDirectory()) {
      File[] files = dir.listFiles();
      if (files == null) {
        return dirSize;
      }
      for (File file : files) {
        if (file.isFile()) {
          dirSize += file.length();
        } else if (file.isDirectory()) {
          dirSize += file.length();
          dirSize += getDirectorySize(file); // 递归调用继续统计
        }
      }
    }
    return dirSize;
  }

  public static boolean deleteDirectory(String path) {
    boolean result = false;
    SecurityManager checker = new SecurityManager();
    // Deletes only the direct entries and then the directory; the boolean results of delete are
    // not checked, so true means the loop ran, not that everything was removed.
    if (!path.equals("")) {
      File dir = new File(path);
      checker.checkDelete(dir.toString());
      if (dir.isDirectory()) {
        String[] fileName = dir.list();
        try {
          for (int i = 0; i < fileName.length; i++) {
            File f = new File(dir.toString() + "/" + fileName[i].toString());
            f.delete();
          }
          dir.delete();
          Log.i("DirectoryManager deleteDirectory", path);
          result = true;
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }
    return result;
  }
}
