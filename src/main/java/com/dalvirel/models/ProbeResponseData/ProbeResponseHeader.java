/*
 * Section header row of the probe response list, holding only a title and typed as list data
 * through CLAdapterData.
 */
package com.dalvirel.models.ProbeResponseData;

import com.dalvirel.models.CLAdapterData;

public class ProbeResponseHeader implements CLAdapterData {

    private String title;

    public ProbeResponseHeader(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
