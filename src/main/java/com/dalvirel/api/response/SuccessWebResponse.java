package com.dalvirel.api.response;

/** A 2xx reply; the body is what the service's parser made of it. */
public class SuccessWebResponse extends BaseWebResponse {
}
