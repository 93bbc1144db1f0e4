package com.dalvirel.handlers;

import android.content.Context;

import com.google.common.io.ByteStreams;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Files of the app: internal storage under the app's files directory, external storage under the
 * app's external files directory, and copies between them.
 */
public class FileSystemHandler {

    /**
     * The file fileName in directory (relative to the app's files directory), creating the
     * directory. A null fileName gives the directory itself.
     */
    public static File getInternalFilePointer(Context context, String directory, String fileName) {
        return pointer(new File(context.getFilesDir(), directory), fileName);
    }

    /** Like getInternalFilePointer, under the external files directory (internal if none). */
    public static File getExternalFilePointer(Context context, String directory, String fileName) {
        File root = context.getExternalFilesDir(null);
        return pointer(new File(root != null ? root : context.getFilesDir(), directory), fileName);
    }

    private static File pointer(File directory, String fileName) {
        directory.mkdirs();
        return fileName == null ? directory : new File(directory, fileName);
    }

    /** A new empty file in the cache directory. */
    public static File getTempFile(Context context) {
        try {
            return File.createTempFile("download", null, context.getCacheDir());
        } catch (IOException e) {
            return new File(context.getCacheDir(), "download" + System.currentTimeMillis());
        }
    }

    /** The content of a file, decrypted when it was stored encrypted. */
    public static byte[] readInternalFile(File file) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        InputStream in = new BufferedInputStream(new FileInputStream(file));
        try {
            if (SecurityHandler.isStreamEncrypted(in)) {
                SecurityHandler.decrypt(in, out);
            } else {
                ByteStreams.copy(in, out);
            }
        } finally {
            in.close();
        }
        return out.toByteArray();
    }

    /** Copies the file source to destination, replacing it. */
    public static void copyDirectory(File source, File destination) {
        try {
            copyStreamToFile(new FileInputStream(source), destination);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** Writes the whole stream to file and closes the stream. */
    public static void copyStreamToFile(InputStream in, File file) {
        try {
            OutputStream out = new FileOutputStream(file);
            try {
                ByteStreams.copy(in, out);
            } finally {
                out.close();
                in.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
