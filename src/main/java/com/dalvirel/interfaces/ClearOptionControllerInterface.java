package com.dalvirel.interfaces;

import android.content.Context;

/** An option whose given answer can be cleared. */
public interface ClearOptionControllerInterface {
    void clearAnswer(Context context);
}
