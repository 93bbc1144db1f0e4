package com.dalvirel.surveyprobes;

public interface ProbeDownloadListener {
    /**
     * @param jsonResponse the probe JSON, from the server or the stored copy
     * @param error null when jsonResponse may be parsed
     */
    void probeDownloaded(String jsonResponse, String error);
}
