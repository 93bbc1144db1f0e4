package com.dalvirel.api.tools;

import java.io.File;

/** A file to send in a multipart request, with the server id of the selection it belongs to. */
public class UploadFile {

    private final File mFile;
    private final String mType;
    private final Long mSelection;

    public UploadFile(File file, String type, Integer size, Long selection) {
        mFile = file;
        mType = type;
        mSelection = selection;
    }

    public File getFile() {
        return mFile;
    }

    public String getName() {
        return mFile.getName();
    }

    public Long getSelection() {
        return mSelection;
    }

    /** The file type when it is a MIME type ("audio/mp4"), else a generic one. */
    public String getContentType() {
        return mType != null && mType.contains("/") ? mType : "application/octet-stream";
    }
}
