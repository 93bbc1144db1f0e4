/*
 * Reuses WebService's request path but overrides writeBody, which request() calls only for POST
 * and PUT. Without a file, the url-encoded parameter body is sent. With a file set through
 * addFileToUpload, the parameters and the file are streamed as multipart parts of a length known
 * in advance. A file added to a GET request is never written.
 */
package com.dalvirel.api.service;

import com.dalvirel.api.tools.UploadFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

/**
 * A request whose successful body is handed on as raw text. With a file added, the parameters and
 * the file go as multipart/form-data.
 */
public class ApiService extends WebService {

    private String mFileField;
    private UploadFile mFile;
    private ProgressListener mProgressListener;

    public ApiService(String url, ServiceType type, ResponseListener listener) {
        super(url, type, listener);
    }

    /**
     * A second call replaces the earlier file, so at most one file part is sent.
     */
    public void addFileToUpload(String field, UploadFile file, ProgressListener progressListener) {
        mFileField = field;
        mFile = file;
        mProgressListener = progressListener;
    }

    @Override
    protected void writeBody(HttpURLConnection connection) throws IOException {
        if (mFile == null) {
            super.writeBody(connection);
            return;
        }
        // The boundary carries the current time in milliseconds, so it differs between requests
        // made at different moments.
        String boundary = "----DalvirelBoundary" + System.currentTimeMillis();
        StringBuilder head = new StringBuilder();
        for (String[] parameter : mParameters) {
            head.append("--").append(boundary).append("\r\nContent-Disposition: form-data; name=\"")
                    .append(parameter[0]).append("\"\r\n\r\n").append(parameter[1]).append("\r\n");
        }
        head.append("--").append(boundary).append("\r\nContent-Disposition: form-data; name=\"").append(mFileField)
                .append("\"; filename=\"").append(mFile.getName()).append("\"\r\nContent-Type: ")
                .append(mFile.getContentType()).append("\r\n\r\n");
        byte[] start = head.toString().getBytes(UTF8);
        byte[] end = ("\r\n--" + boundary + "--\r\n").getBytes(UTF8);
        File file = mFile.getFile();

        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        // The declared length must equal the bytes written. For example, a 200-byte head, a
        // 1,000-byte file and a 40-byte end give 1,240.
        connection.setFixedLengthStreamingMode(start.length + file.length() + end.length);
        OutputStream out = connection.getOutputStream();
        out.write(start);
        InputStream in = new FileInputStream(file);
        try {
            byte[] buffer = new byte[8192];
            long sent = 0;
            int read;
            // The file is read in 8 KB chunks, so a large file is never held in memory whole.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                sent += read;
                if (mProgressListener != null) {
                    // The running total is reported, not the chunk size. A 20,000-byte file read
                    // in full chunks reports 8192, 16384 and then 20000.
                    mProgressListener.transferred(sent);
                }
            }
        } finally {
            in.close();
        }
        // The closing boundary ends with two dashes, which marks the last part.
        out.write(end);
        out.close();
    }
}
