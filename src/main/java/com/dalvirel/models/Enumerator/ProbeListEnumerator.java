/*
 * Builds the data for one probe list row from a probe container: the text of the probe's last
 * message and the display name of that message's author, found through the container. A probe with
 * no messages, or whose author is not in the container, gets empty strings.
 */
package com.dalvirel.models.Enumerator;

import com.dalvirel.models.Author;
import com.dalvirel.models.CMessage;
import com.dalvirel.models.CProbeContainer;
import com.dalvirel.models.Probe;
import com.dalvirel.models.ProbeItemData;

public class ProbeListEnumerator {

    /**
     * The row for the probe at index shows its latest message and that message's author.
     */
    public static ProbeItemData getAtIndex(CProbeContainer container, int index) {
        // An index outside 0 to getProbeCount() - 1 throws ArrayIndexOutOfBoundsException.
        Probe probe = container.getProbes()[index];
        CMessage[] messages = probe.getMessages();
        String authorName = "";
        String text = "";
        if (messages != null && messages.length > 0) {
            // The last array element counts as the latest, e.g. three messages give messages[2].
            CMessage latest = messages[messages.length - 1];
            text = latest.getText();
            Author author = container.findAuthorById(latest.getAuthor_id());
            if (author != null) {
                authorName = ProbeResponseEnumerator.getName(author);
            }
        }
        return new ProbeItemData(probe.getId(), authorName, text);
    }
}
