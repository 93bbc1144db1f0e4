/*
 * Abstract base for one item in an upload list. Subclasses supply the item's data and its upload,
 * cancel and refresh actions, and this class keeps the shared progress, failure and uploading
 * flags. An item counts as uploaded once it holds a server id. It may start an upload only with at
 * least a 2G connection, no upload running and not yet uploaded, though subclasses may override
 * isUploaded to change that test.
 */
package com.dalvirel.upload;

import com.dalvirel.BaseApplication;
import com.dalvirel.api.service.JSONService;
import com.dalvirel.api.service.RunnableService;
import com.dalvirel.utils.Connectivity;

public abstract class BaseResponseController implements RunnableService.ResponseListener,JSONService.ObjectParser{

    int mCurrentProgress = 0;
    Long mServerId = null;
    boolean mFailed = false;
	/**
	 * Package-visible so subclasses in this package can set it; ProbeResponseController uses it as
	 * its uploaded flag.
	 */
	boolean isThreadHandlingCompleted=false;
    protected boolean mIsUploading = false;

    public Boolean isUploaded(){
        return (mServerId != null);
    }

    public int getProgress(){
        return mCurrentProgress;
    }

    public void setProgress(int progress) {
        mCurrentProgress = progress;
    }

    public void setFinished(long selectionId) {
    }

    abstract public void cancel();

    abstract public void refresh();

    abstract public void upload();

    abstract public long getCreatedAtTime();

    abstract public String getResponseId();
    abstract public String getTitle();
    abstract public String getIconImageName();
    abstract public int getIteration();
    abstract public int uploadedMediaCount();
    abstract public int mediaCount();
    abstract public boolean hasMediaToUpload();

    public Boolean canBeUploaded() {
        return (Connectivity.isAtLeast2G(BaseApplication.sApplicationContext)&& !mIsUploading && !isUploaded());
    }

    public void setFailed(long status) {
        mFailed = true;
    }

    public boolean hasMediaSelection(long mediaId){
        return false;
    }

    public boolean hasFailed(){
        return mFailed;
    }

    public abstract int getDefaultIconResourceId();

    public boolean hasIteration(){
        // -1 marks a controller without an iteration.
        return getIteration() != -1;
    }

}
