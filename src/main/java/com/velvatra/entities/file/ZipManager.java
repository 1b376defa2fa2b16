/*
 * Extracts zip archives into a directory and builds zip archives from files and folders, reporting
 * progress as a percentage through an Integer callback. Both directions share the static volatile
 * cancelProgress flag, which the copy loops poll as they go. unzipFile and zipFiles reset it to
 * false before starting. The callback receives -1 on cancel or error and 100 on completion. The
 * inner helpers report raw chunk lengths in bytes. The outer lambdas add these up against a total
 * computed beforehand and turn the running sum into a percentage.
 */
package com.velvatra.entities.file;

import android.util.Log;

import com.velvatra.entities.listener.CallBackListener;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

public class ZipManager {

  /**
   * Copy buffer of 10 KiB, used for both reading and writing.
   */
  private static final int BUFFER = 1024 * 10;
  /**
   * Another thread sets this to true to stop an operation in progress. The volatile modifier makes
   * that write visible to the copy loops.
   */
  public static volatile boolean cancelProgress = false;
  /**
   * Resets cancellation, then extracts every entry, because a null keyword disables filtering.
   */
  public static List<File> unzipFile(final File zipFile, final File destDir, CallBackListener<Integer> onProcessListenner) throws IOException {
    cancelProgress = false;
    return unzipFileByKeyword(zipFile, destDir, null, onProcessListenner);
  }

  /**
   * Returns the files created, in entry order and including directories. Returns null for null
   * arguments or when cancelled between entries. If a child write fails or is cancelled mid-file,
   * it returns the list gathered so far without sending 100. Opening the ZipFile happens outside
   * the try, so its IOException reaches the caller.
   */
  public static List<File> unzipFileByKeyword(final File zipFile, final File destDir, String keyword, CallBackListener<Integer> onProcessListenner)
          throws IOException {
    if (zipFile == null || destDir == null) return null;
    List<File> files = new ArrayList<>();
    ZipFile zip = new ZipFile(zipFile);
    // total uncompressed size, used for the progress percentage
    long totalSize = 0;
    Enumeration<?> entries = zip.entries();
    while (entries.hasMoreElements()) {
      totalSize += ((ZipEntry) entries.nextElement()).getSize();
    }
    // A one-element array lets the lambdas below update a running total, since lambdas can only
    // capture effectively final locals.
    final long[] writtenSize = {0};
    entries = zip.entries();
    try {
      // A null, empty or whitespace-only keyword means every entry is extracted.
      if (isSpace(keyword)) {
        while (entries.hasMoreElements()) {
          if (cancelProgress){
            zip.close();
            if (onProcessListenner != null) {
              onProcessListenner.onResult(-1);
            }
            return null;
          }
          ZipEntry entry = ((ZipEntry) entries.nextElement());
          entry.getSize();
          String name = entry.getName();
          // Backslashes are normalised first, so the "../" check and the File path also cover
          // Windows-style entry names.
          name = name.replace("\\", "/");
          // skip entries that would escape the destination directory
          if (name.contains("../")) continue;
          // Holds the last percentage sent for this entry, so repeated values from successive
          // chunks are not sent again.
          AtomicInteger pre = new AtomicInteger();
          final long finalTotalSize = totalSize;
          if (!unzipChildFile(destDir, files, zip, entry, name, chunkLength -> {
            writtenSize[0] += chunkLength;
            // Example: with 2,000,000 bytes in total and 250,000 written, 25,000,000 / 2,000,000 =
            // 12.5, which truncates to 12. Values of 100 or more are held back here, and the final
            // 100 is sent after the loop.
            int cur = (int) (writtenSize[0] * 100.0f / finalTotalSize);
            Log.i("XXX", cur + "");

            if (onProcessListenner != null && pre.get() != cur && cur < 100) {
              pre.set(cur);
              onProcessListenner.onResult(cur);
            }
          })) return files;
        }
      } else {
        while (entries.hasMoreElements()) {
          if (cancelProgress){
            zip.close();
            if (onProcessListenner != null) {
              onProcessListenner.onResult(-1);
            }
            return null;
          }
          ZipEntry entry = ((ZipEntry) entries.nextElement());
          String name = entry.getName();
          name = name.replace("\\", "/");
          // skip entries that would escape the destination directory
          if (name.contains("../")) continue;
          // A plain substring test on the normalised path. For example, the keyword "images/"
          // keeps "images/a.png".
          if (!name.contains(keyword)) continue;
          AtomicInteger pre = new AtomicInteger();
          final long finalTotalSize = totalSize;
          if (!unzipChildFile(destDir, files, zip, entry, name, chunkLength -> {
            writtenSize[0] += chunkLength;
            int cur = (int) (writtenSize[0] * 100.0f / finalTotalSize);
            Log.i("XXX", cur + "");

            if (onProcessListenner != null && pre.get() != cur && cur < 100) {
              pre.set(cur);
              onProcessListenner.onResult(cur);
            }
          })) return files;
        }
      }
      // Sent only after every entry has been processed without an early return.
      if (onProcessListenner != null) {
        onProcessListenner.onResult(100);
      }
    } catch (Exception e) {
      if (onProcessListenner != null) {
        onProcessListenner.onResult(-1);
      }
    } finally {
      // This also runs after the cancel branch has already closed the archive. Closing a ZipFile
      // that is already closed has no effect.
      zip.close();
    }
    return files;
  }

  private static boolean unzipChildFile(File destDir, List<File> files, ZipFile zipFile, ZipEntry entry, String name,
                                        CallBackListener<Integer> onProcessListenner) throws IOException {
    // The file is added before writing, so an entry that fails to write still appears in the
    // returned list.
    File file = new File(destDir, name);
    files.add(file);
    if (entry.isDirectory()) {
      return createOrExistsDir(file);
    } else {
      // Creates missing parent directories and an empty file. A path that already exists as a
      // directory makes this return false.
      if (!createOrExistsFile(file)) return false;
      InputStream is = null;
      OutputStream os = null;
      try {
        is = new BufferedInputStream(zipFile.getInputStream(entry));
        os = new BufferedOutputStream(new FileOutputStream(file));
        byte data[] = new byte[BUFFER];
        int len;
        while ((len = is.read(data)) != -1) {
          os.write(data, 0, len);
          // The check comes after the write, so the current chunk is on disk and the partial file
          // is left behind.
          if (cancelProgress){
            is.close();
            os.close();
            return false;
          }
          // Passes the byte count of this chunk. The caller's lambda converts it into a
          // percentage.
          if (onProcessListenner != null)
            onProcessListenner.onResult(len);
        }
      } finally {
        if (is != null) {
          is.close();
        }
        if (os != null) {
          os.close();
        }
      }
      return true;
    }
  }

  private static boolean createOrExistsFile(final File file) {
    if (file == null) return false;
    // An existing path counts only if it is a regular file.
    if (file.exists()) return file.isFile();
    if (!createOrExistsDir(file.getParentFile())) return false;
    try {
      return file.createNewFile();
    } catch (IOException e) {
      e.printStackTrace();
      return false;
    }
  }

  private static boolean createOrExistsDir(final File file) {
    // An existing path must be a directory. Otherwise mkdirs creates it together with any missing
    // parents.
    return file != null && (file.exists() ? file.isDirectory() : file.mkdirs());
  }

  /**
   * Each source becomes a top-level entry named after itself. Returns false for null arguments,
   * cancellation or an exception. The progress total adds File.length of each top-level source
   * only, without walking into folders.
   */
  public static boolean zipFiles(final Collection<File> srcFiles, final File zipFile,CallBackListener<Integer> onProcessListenner)
          throws IOException {
    if (srcFiles == null || zipFile == null) return false;
    cancelProgress=false;
    ZipOutputStream zos = null;
    try {
      // FileOutputStream truncates any existing file at this path.
      zos = new ZipOutputStream(new FileOutputStream(zipFile));
      final long[] writtenSize = {0};
      long totalSize=0;
      for(File item:srcFiles){
        totalSize+=item.length();
      }
      for (File srcFile : srcFiles) {
        if (cancelProgress) {
          if (onProcessListenner != null) {
            onProcessListenner.onResult(-1);
          }
          // cancelled between files: drop the partial archive too
          zipFile.delete();
          return false;
        }
        AtomicInteger pre = new AtomicInteger();
        final long finalTotalSize = totalSize;
        if (!zipFile(srcFile, "", zos, null, chunkLength -> {
          writtenSize[0] += chunkLength;
          int cur = (int) (writtenSize[0] * 100.0f / finalTotalSize);
          if (onProcessListenner != null && pre.get() != cur && cur < 100) {
            pre.set(cur);
            onProcessListenner.onResult(cur);
          }
        })) {
          // zipping was cancelled: drop the partial archive
          zipFile.delete();
          return false;
        }
      }
      if (onProcessListenner != null) {
        onProcessListenner.onResult(100);
      }
      return true;
    } catch (Exception e) {
      if (onProcessListenner != null) {
        onProcessListenner.onResult(-1);
      }
      return false;
    } finally {
      if (zos != null) {
        // Finish writes the zip central directory. It also runs on the cancel path, after the file
        // has already been deleted.
        zos.finish();
        zos.close();
      }
    }
  }

  /**
   * Recursive. rootPath is the parent's path inside the archive and is empty at the top level. It
   * returns false only when cancelled, and that false propagates up through every level of
   * recursion.
   */
  private static boolean zipFile(File srcFile, String rootPath, ZipOutputStream zos, final String comment,
                                 CallBackListener<Integer> onProcessListenner) throws IOException {
    // Example: "" plus "photos" gives "photos". A child "a.jpg" then gets "photos" +
    // File.separator + "a.jpg".
    rootPath = rootPath + (isSpace(rootPath) ? "" : File.separator) + srcFile.getName();
    if (srcFile.isDirectory()) {
      File[] fileList = srcFile.listFiles();
      if (fileList != null && fileList.length > 0) {
        for (File file : fileList) {
          if (!zipFile(file, rootPath, zos, comment, onProcessListenner)) return false;
        }
      } else {
        // An empty folder gets its own entry. The trailing '/' marks it as a directory inside the
        // zip.
        ZipEntry entry = new ZipEntry(rootPath + '/');
        entry.setComment(comment);
        zos.putNextEntry(entry);
        zos.closeEntry();
      }
    } else {
      InputStream is = null;
      try {
        is = new BufferedInputStream(new FileInputStream(srcFile));
        ZipEntry entry = new ZipEntry(rootPath);
        entry.setComment(comment);
        zos.putNextEntry(entry);
        byte buffer[] = new byte[BUFFER];
        int len;
        while ((len = is.read(buffer, 0, BUFFER)) != -1) {
          // The check comes before writing, so a chunk read after cancellation is never added to
          // the archive.
          if (cancelProgress){
            zos.closeEntry();
            is.close();
            return false;
          }
          zos.write(buffer, 0, len);
          if (onProcessListenner != null)
            onProcessListenner.onResult(len);
        }
      } finally {
        if (zos != null) {
          zos.closeEntry();
        }
        if (is != null) {
          is.close();
        }
      }
    }
    return true;
  }

  /**
   * Null, empty and all-whitespace strings all count as blank.
   */
  private static boolean isSpace(final String s) {
    if (s == null) return true;
    for (int i = 0, len = s.length(); i < len; ++i) {
      if (!Character.isWhitespace(s.charAt(i))) {
        return false;
      }
    }
    return true;
  }
}
