package com.dalvirel.api.response;

/** A 304 reply: the data held for the sent ETag is still current. */
public class NoContentWebResponse extends BaseWebResponse {
}
