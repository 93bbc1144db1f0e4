/*
 * Feeds the upload controller list to a list view, holding the very list passed in rather than a
 * copy; each row view is built by ResponseViewFactory.
 */
package com.dalvirel.upload;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

public class UploadListAdapter extends BaseAdapter {

    ArrayList<BaseResponseController> mUploadControllers;

    public UploadListAdapter(ArrayList<BaseResponseController> uploadControllers) {
        mUploadControllers = uploadControllers;
    }

    @Override
    public int getCount(){
        return mUploadControllers.size();
    }

    @Override
    public Object getItem(int i){
        return mUploadControllers.get(i);
    }

    @Override
    public long getItemId(int i){
        // The position serves as the id, so ids shift whenever a controller is inserted at the
        // front, which is why hasStableIds returns false.
        return i;
    }

    @Override
    public boolean hasStableIds(){
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent){
        return ResponseViewFactory.createResponseView(parent.getContext(), (BaseResponseController)(getItem(position)), convertView, parent);
    }

}
