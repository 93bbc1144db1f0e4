package com.dalvirel.managers.resources;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

/**
 * An image file of a project's resources, decoded on first use and kept until delete.
 * The scaling mode says how asBitmap(context, width) treats the width: ALWAYS scales to it,
 * NEVER only shrinks images wider than it.
 */
public class Resource {

    public static final int ALWAYS = 1;
    public static final int NEVER = 0;

    private final long mProjectId;
    private final String mName;
    private final int mScaling;
    private Bitmap mBitmap;

    public Resource(Long projectId, String name, int scaling) {
        mProjectId = projectId;
        mName = name;
        mScaling = scaling;
    }

    public String getName() {
        return mName;
    }

    public long getProjectId() {
        return mProjectId;
    }

    /** The image at its own size, or null when the file is missing or unreadable. */
    public synchronized Bitmap asBitmap(Context context) {
        if (mBitmap == null) {
            try {
                String path = ResourceManager.getDecryptedProjectResourceFileName(context, mProjectId, mName);
                if (path != null) {
                    mBitmap = BitmapFactory.decodeFile(path);
                    if (path.startsWith(context.getCacheDir().getAbsolutePath())) {
                        new File(path).delete();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return mBitmap;
    }

    /** The image scaled to width, keeping its proportions (see the scaling mode). */
    public Bitmap asBitmap(Context context, int width) {
        Bitmap bitmap = asBitmap(context);
        if (bitmap == null || width <= 0 || bitmap.getWidth() == width
                || (mScaling == NEVER && bitmap.getWidth() < width)) {
            return bitmap;
        }
        int height = Math.max(1, bitmap.getHeight() * width / bitmap.getWidth());
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    public synchronized long getBitmapByteCount() {
        return mBitmap == null ? 0 : (long) mBitmap.getRowBytes() * mBitmap.getHeight();
    }

    /** Frees the decoded image. */
    public synchronized void delete() {
        mBitmap = null;
    }
}
