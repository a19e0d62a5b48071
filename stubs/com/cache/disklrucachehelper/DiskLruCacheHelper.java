/* Stand-in for DiskLruCacheHelper (not served): a string cache of one file per key in the app's cache directory, oldest entries dropped past 10 MB. */
package com.cache.disklrucachehelper;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Stores each value as a UTF-8 file named by the MD5 hex of its key, without the journal that the
 * library's DiskLruCache keeps; file modification times stand in for access order.
 */
public class DiskLruCacheHelper {

    private static final String DIR_NAME = "diskCache";
    private static final long MAX_SIZE = 10 * 1024 * 1024;
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private final File mDirectory;

    public DiskLruCacheHelper(Context context) throws IOException {
        mDirectory = new File(context.getCacheDir(), DIR_NAME);
        if (!mDirectory.isDirectory() && !mDirectory.mkdirs()) {
            throw new IOException("cannot create " + mDirectory);
        }
    }

    public synchronized void put(String key, String value) {
        File file = fileFor(key);
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(value.getBytes(UTF_8));
        } catch (IOException e) {
            file.delete();
        } finally {
            closeQuietly(out);
        }
        trimToSize();
    }

    /** The value stored under key, or null. */
    public synchronized String getAsString(String key) {
        File file = fileFor(key);
        if (!file.isFile()) return null;
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            byte[] data = new byte[(int) file.length()];
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) break;
                read += n;
            }
            // Touching the file on read keeps it from being the first one trimmed, since
            // trimToSize deletes files in order of modification time, oldest first.
            file.setLastModified(System.currentTimeMillis());
            return new String(data, 0, read, UTF_8);
        } catch (IOException e) {
            return null;
        } finally {
            closeQuietly(in);
        }
    }

    /** Removes every entry. */
    public synchronized void delete() throws IOException {
        File[] files = mDirectory.listFiles();
        if (files == null) return;
        for (File f : files) {
            if (!f.delete()) throw new IOException("cannot delete " + f);
        }
    }

    private void trimToSize() {
        File[] files = mDirectory.listFiles();
        if (files == null) return;
        long total = 0;
        for (File f : files) total += f.length();
        if (total <= MAX_SIZE) return;
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        for (File f : files) {
            if (total <= MAX_SIZE) break;
            long len = f.length();
            if (f.delete()) total -= len;
        }
    }

    private File fileFor(String key) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes(UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) sb.append(String.format("%02x", b));
            return new File(mDirectory, sb.toString());
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void closeQuietly(java.io.Closeable c) {
        if (c == null) return;
        try {
            c.close();
        } catch (IOException ignored) {
        }
    }
}
