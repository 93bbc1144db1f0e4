package com.dalvirel.interfaces;

import com.dalvirel.question.mediacapture.MediaQuestionFragment;

/** What media options and the audio recorder call on the media question's fragment. */
public interface MediaFragmentInterface {
    void onRecordStart();

    void onRecordStop();

    void onRecordRestart();

    void setSelectedOption(Long selectedOption);

    void setMediaOptionInterface(MediaQuestionFragment.MediaOptionResultInterface mediaInterface);
}
