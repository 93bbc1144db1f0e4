package com.dalvirel.api.service;

public interface ProgressListener {
    /** @param num bytes of the file sent so far */
    void transferred(long num);
}
