package com.dalvirel.api.s3services;

import com.dalvirel.DalviRelAPI;
import com.dalvirel.api.service.WebService;
import com.google.common.io.ByteStreams;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Downloads an absolute file URL into a file, sending the stored ETag if there is one. The file
 * is replaced only once the whole body has arrived.
 */
public class S3FileService extends WebService {

    private final File mFile;

    public S3FileService(String url, File file, String eTag) {
        super(url, ServiceType.GET, null);
        mFile = file;
        addHeader(DalviRelAPI.IF_NONE_MATCH, eTag);
    }

    @Override
    protected Object readBody(InputStream in) throws IOException {
        mFile.getAbsoluteFile().getParentFile().mkdirs();
        File part = new File(mFile.getPath() + ".part");
        OutputStream out = new FileOutputStream(part);
        try {
            ByteStreams.copy(in, out);
        } finally {
            out.close();
            in.close();
        }
        if (!part.renameTo(mFile)) {
            throw new IOException("Could not write " + mFile);
        }
        return mFile;
    }
}
