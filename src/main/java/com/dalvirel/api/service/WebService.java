/*
 * Turns one configured request into a BaseWebResponse. Headers and parameters are collected first.
 * request() then opens the connection, calls writeBody for POST and PUT, and reads the reply
 * through readBody on success or as text otherwise. Subclasses override writeBody, readBody and
 * parse. cancel() may come from another thread while request() blocks, so the live connection is
 * kept in a volatile field. Every failure, a thrown exception included, comes back as an
 * ErrorWebResponse instead of being thrown.
 */
package com.dalvirel.api.service;

import com.dalvirel.api.core.HTTPCommand;
import com.dalvirel.api.response.BaseWebResponse;
import com.dalvirel.api.response.ErrorWebResponse;
import com.dalvirel.api.response.NoContentWebResponse;
import com.dalvirel.api.response.SuccessWebResponse;
import com.google.common.io.ByteStreams;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One HTTP exchange over HttpURLConnection. request() is the single request path every service
 * uses; subclasses only change how the body is written, read and parsed.
 */
public abstract class WebService extends RunnableService {

    public enum ServiceType { GET, POST, PUT }

    protected static final String UTF8 = "UTF-8";

    private final String mUrl;
    private final ServiceType mType;
    private final HashMap<String, String> mHeaders = new HashMap<>();
    /**
     * Order is kept and duplicate names are allowed, so one name can be sent twice. ApiService
     * reads this list directly for its multipart parts.
     */
    protected final List<String[]> mParameters = new ArrayList<>();
    /**
     * Holds a value only while request() runs, so that cancel() on another thread can disconnect
     * it.
     */
    private volatile HttpURLConnection mConnection;

    protected WebService(String url, ServiceType type, ResponseListener listener) {
        super(listener);
        mUrl = url;
        mType = type;
    }

    /** A null value is not sent. */
    public void addHeader(String name, String value) {
        if (value != null) {
            mHeaders.put(name, value);
        }
    }

    /** Query string on GET, form field otherwise. A null value is not sent. */
    public void addParameter(String name, String value) {
        if (value != null) {
            mParameters.add(new String[]{name, value});
        }
    }

    /** Also aborts a running exchange; it then ends as an ErrorWebResponse. */
    @Override
    public void cancel() {
        super.cancel();
        // The field is read once into a local, because request() may clear it between the check
        // and the disconnect.
        HttpURLConnection connection = mConnection;
        if (connection != null) {
            connection.disconnect();
        }
    }

    /**
     * Blocks until the reply is read: 2xx gives a SuccessWebResponse, 304 a NoContentWebResponse,
     * anything else (or no connection, status 0) an ErrorWebResponse with the body as text.
     */
    public BaseWebResponse request() {
        HttpURLConnection connection = null;
        try {
            String url = mUrl;
            if (mType == ServiceType.GET && !mParameters.isEmpty()) {
                // Appends to an existing query: "/a?x=1" with parameter y=2 becomes "/a?x=1&y=2".
                url += (url.contains("?") ? "&" : "?") + encodeParameters();
            }
            connection = (HttpURLConnection) new URL(url).openConnection();
            mConnection = connection;
            // The check comes after mConnection is set. A cancel before this point is caught here,
            // and a cancel after it disconnects the connection. Either way the request ends as an
            // ErrorWebResponse.
            if (isCancelled()) {
                throw new IOException("Cancelled");
            }
            // Times are in milliseconds: 15 seconds to connect and 60 seconds of silence while
            // reading.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(60000);
            connection.setRequestMethod(mType.name());
            for (Map.Entry<String, String> header : mHeaders.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            // Only POST and PUT write a body; for GET the parameters are already in the URL.
            if (mType != ServiceType.GET) {
                connection.setDoOutput(true);
                writeBody(connection);
            }

            // Sends the request if it has not gone yet, and blocks until the status line arrives.
            int status = connection.getResponseCode();
            BaseWebResponse response;
            // 304 is tested before the 2xx range, and no body is read for it.
            if (status == HttpURLConnection.HTTP_NOT_MODIFIED) {
                response = new NoContentWebResponse();
            } else if (status >= 200 && status < 300) {
                response = new SuccessWebResponse();
                response.setBody(readBody(connection.getInputStream()));
            } else {
                response = new ErrorWebResponse();
                // getErrorStream can give null, which readText turns into an empty body.
                response.setBody(readText(connection.getErrorStream()));
            }
            // Only this path sets a status; the response built in the catch block leaves it unset.
            response.setStatus(status);
            for (String name : connection.getHeaderFields().keySet()) {
                // HttpURLConnection lists the status line under a null key, which is skipped. For
                // a repeated header, getHeaderField keeps only the last value.
                if (name != null) {
                    response.addHeader(name, connection.getHeaderField(name));
                }
            }
            return response;
        } catch (Exception e) {
            ErrorWebResponse error = new ErrorWebResponse();
            // String.valueOf records a null exception message as the text null instead of failing.
            error.setBody(String.valueOf(e.getMessage()));
            return error;
        } finally {
            // The field is cleared before disconnecting, so a late cancel() no longer reaches this
            // connection.
            mConnection = null;
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /** Turns a successful body into what the listener gets; runs where the listener runs. */
    public Object parse(HTTPCommand command, Object body) throws IOException {
        // The body is passed on unchanged; JSONService overrides this to run its parser.
        return body;
    }

    /** Default body: the parameters, url-encoded. */
    protected void writeBody(HttpURLConnection connection) throws IOException {
        // With no parameters, the body is empty and its declared length is zero.
        writeBytes(connection, "application/x-www-form-urlencoded; charset=UTF-8", encodeParameters().getBytes(UTF8));
    }

    protected Object readBody(InputStream in) throws IOException {
        return readText(in);
    }

    protected static void writeBytes(HttpURLConnection connection, String contentType, byte[] body) throws IOException {
        connection.setRequestProperty("Content-Type", contentType);
        // The byte count is declared up front, so the body streams out instead of being buffered
        // by the connection first.
        connection.setFixedLengthStreamingMode(body.length);
        OutputStream out = connection.getOutputStream();
        out.write(body);
        out.close();
    }

    private static String readText(InputStream in) throws IOException {
        if (in == null) {
            // A missing stream reads as an empty string rather than an error.
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ByteStreams.copy(in, out);
        } finally {
            in.close();
        }
        // Bytes are always decoded as UTF-8, whatever charset the reply declares.
        return out.toString(UTF8);
    }

    private String encodeParameters() throws IOException {
        StringBuilder builder = new StringBuilder();
        for (String[] parameter : mParameters) {
            if (builder.length() > 0) {
                builder.append('&');
            }
            // Names and values are both form-encoded: "a b" becomes "a+b" and "&" becomes "%26".
            builder.append(URLEncoder.encode(parameter[0], UTF8)).append('=').append(URLEncoder.encode(parameter[1], UTF8));
        }
        return builder.toString();
    }
}
