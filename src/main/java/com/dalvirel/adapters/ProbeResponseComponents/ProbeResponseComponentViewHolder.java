/*
 * Common bind call for probe row holders; the reply row receives null.
 */
package com.dalvirel.adapters.ProbeResponseComponents;

import com.dalvirel.models.CLAdapterData;

public interface ProbeResponseComponentViewHolder {
    void bindInfo(CLAdapterData data);
}
