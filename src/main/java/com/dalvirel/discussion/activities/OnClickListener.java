package com.dalvirel.discussion.activities;

import android.view.View;

/**
 * Click listener for the forum's own controls, such as the new post button.
 */
public interface OnClickListener extends View.OnClickListener {
}
