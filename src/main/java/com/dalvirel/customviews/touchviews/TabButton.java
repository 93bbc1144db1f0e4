/*
 * Pairs two tab buttons so that selecting one deselects its partner. Colours, bottom margin and
 * bottom padding change to mark the active tab. A listener is notified only when a click selects a
 * tab that was not already selected. setOtherButton must be called before select, and the button
 * must sit in a LinearLayout, because select and deselect cast its layout params.
 */
package com.dalvirel.customviews.touchviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.dalvirel.customviews.CLButton;
import com.dalvirel.live.R;

public class TabButton extends CLButton implements View.OnClickListener {
    
    public interface SelectListener {
        void onTabButtonSelected();
    }

    /**
     * Kept apart from View's own selected state; isSelected is overridden to report this flag.
     */
    private boolean mSelected = false;
    private TabButton mOtherButton = null;
    private SelectListener mSelectListener = null;

    /**
     * Unlike the other constructors, this one does not register the click listener, so a button
     * built in code ignores clicks unless the caller wires one.
     */
    public TabButton(Context context) {
        super(context);
    }

    public TabButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setOnClickListener(this);
    }

    public TabButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.setOnClickListener(this);
    }
    
    public void setOtherButton(TabButton otherButton) {
    	mOtherButton = otherButton;
    }
    
    public void setOnSelectListener(SelectListener listener) {
    	mSelectListener = listener;
    }
    
    /**
     * deselect does not call back into its partner, so two buttons pointing at each other do not
     * recurse.
     */
    public void select() {
    	mSelected = true;
        mOtherButton.deselect();
    	this.setBackgroundColor(this.getResources().getColor(R.color.C_TAB_SELECTED_BACKGROUND));
    	this.setTextColor(this.getResources().getColor(R.color.C_TAB_SELECTED_TEXT));
        
    	LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) this.getLayoutParams();
    	// The same dimension moves from bottom margin to bottom padding, so the selected tab
    	// reaches down to the edge below it. deselect reverses this swap.
    	params.setMargins(params.leftMargin, params.topMargin, params.rightMargin, 0);
    	this.setLayoutParams(params);
        this.setPadding(0, 0, 0, (int)getContext().getResources().getDimension(R.dimen.task_list_button_padding));
    }
    
    public void deselect() {
    	mSelected = false;
    	this.setBackgroundColor(this.getResources().getColor(R.color.C_TAB_UNSELECTED_BACKGROUND));
    	this.setTextColor(this.getResources().getColor(R.color.C_TAB_UNSELECTED_TEXT));
        
    	LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) this.getLayoutParams();
    	params.setMargins(params.leftMargin, params.topMargin, params.rightMargin, (int)getContext().getResources().getDimension(R.dimen.task_list_button_padding));
    	this.setLayoutParams(params);
        this.setPadding(0, 0, 0, 0);
    }
    
    @Override
    public boolean isSelected() {
    	return mSelected;
    }

    @Override
    public void onClick(View v) {
    	// Clicking the already selected tab does nothing, and calling select() directly never
    	// notifies the listener.
    	if (!mSelected) {
    		select();
            if (mSelectListener != null)
            	mSelectListener.onTabButtonSelected();
        }
    }
}
