package com.dalvirel.events;

/** Posted when the pending probe responses have been uploaded. */
public class ProbeResponsesUploaded {
}
