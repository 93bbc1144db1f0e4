/*
 * Started with a button and option, it fetches the option's image on a worker thread in
 * doInBackground, then on the UI thread sets it on the button, if any, and tells the listener.
 */
package com.dalvirel.iat.classes;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageButton;

import com.dalvirel.api.tools.CLog;
import com.dalvirel.iat.controllers.option.IATOptionController;
import com.dalvirel.iat.views.IATQuestionView;
import com.dalvirel.managers.resources.Resource;
import com.dalvirel.managers.resources.ResourceManager;

/**
 * Loads an IAT option's image for its button off the UI thread. The listener hears of every
 * button, also one whose image failed, so the question's timer can still start.
 */
public class IATLoadBitmap extends AsyncTask<Void, Void, Bitmap>
{
    private final Context                             mContext;
    private final ImageButton                         mButton;
    /**
     * Target width handed to asBitmap.
     */
    private final int                                 mWidth;
    private final IATOptionController                 mOption;
    private final IATQuestionView.ImageLoadedListener mListener;


    public IATLoadBitmap(Context context, ImageButton button, int width, int height, IATOptionController option,
                         IATQuestionView.ImageLoadedListener listener)
    {
        mContext  = context;
        mButton   = button;
        mWidth    = width;
        mOption   = option;
        mListener = listener;
    }

    @Override
    protected Bitmap doInBackground(Void... params)
    {
        try
        {
            // Resource.ALWAYS is passed as CompoundButtonFactory passes it for option images.
            Resource resource = ResourceManager.getResource(mContext, mOption.getImageName(), Resource.ALWAYS);
            return resource.asBitmap(mContext, mWidth);
        }
        catch (Exception e)
        {
            CLog.e("Failed to load image for iat option", e.toString());
            return null;
        }
        catch (OutOfMemoryError e)
        {
            CLog.e("Image load failed", e.toString());
            return null;
        }
    }

    @Override
    protected void onPostExecute(Bitmap bitmap)
    {
        // Null from a failed load keeps whatever image the button already had.
        if (bitmap != null)
        {
            mButton.setImageBitmap(bitmap);
        }
        // Called after the image is set, and also when loading failed.
        if (mListener != null)
        {
            mListener.imageLoaded(mButton);
        }
    }
}
