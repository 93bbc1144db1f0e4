/*
 * Keeps the probes and authors of one probe list response and finds either by id with a linear
 * scan. Both arrays start empty, so a container made with no arguments counts zero probes. The
 * two-argument constructor stores the arrays it is given as they are.
 */
package com.dalvirel.models;

import java.io.Serializable;

/**
 * The probes waiting for the user, as GET /me/probes returns them, with the authors their messages
 * refer to by id.
 */
public class CProbeContainer implements Serializable {

    /**
     * Start as empty arrays so a container made by the no-argument constructor reports zero probes
     * and no authors.
     */
    private Probe[] probes = new Probe[0];
    private Author[] authors = new Author[0];

    public CProbeContainer() {
    }

    public CProbeContainer(Probe[] probes, Author[] authors) {
        this.probes = probes;
        this.authors = authors;
    }

    /**
     * Accepts null, giving false for a null container or for one with zero probes.
     */
    public static boolean hasProbes(CProbeContainer container) {
        return container != null && container.getProbeCount() > 0;
    }

    public Probe[] getProbes() {
        return probes;
    }

    public Author[] getAuthors() {
        return authors;
    }

    public int getProbeCount() {
        return probes == null ? 0 : probes.length;
    }

    /**
     * Returns the first probe with that id if ids repeat, and null when none matches.
     */
    public Probe findProbeById(int probeId) {
        for (Probe probe : probes) {
            if (probe.getId() == probeId) {
                return probe;
            }
        }
        return null;
    }

    /**
     * Uses the same scan over authors, and a null authors array yields null.
     */
    public Author findAuthorById(int authorId) {
        if (authors != null) {
            for (Author author : authors) {
                if (author.getId() == authorId) {
                    return author;
                }
            }
        }
        return null;
    }
}
