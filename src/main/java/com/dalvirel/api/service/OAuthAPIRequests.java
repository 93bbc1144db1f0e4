package com.dalvirel.api.service;

public class OAuthAPIRequests {
    /** The API server, read once from the "dalvirel.server" system property. */
    public static final String BASEURL = System.getProperty("dalvirel.server", "http://localhost:8080");
    /** OAuth password grant endpoint. */
    public static final String TOKEN = "/oauth/token";
}
