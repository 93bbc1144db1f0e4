/*
 * Pins down ValidationHandler's emptiness and e-mail checks with examples that pass and fail.
 */
package com.dalvirel.handlers;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ValidationHandlerTest {

    @Test
    public void emptyMeansNullBlankOrNothing() {
        // Null, empty and whitespace-only strings count as empty; a non-space character counts as
        // content, even when it is padded.
        assertTrue(ValidationHandler.isEmpty(null));
        assertTrue(ValidationHandler.isEmpty(""));
        assertTrue(ValidationHandler.isEmpty("   "));
        assertFalse(ValidationHandler.isEmpty(" a "));
    }

    @Test
    public void emailNeedsNameAtDomainWithTopLevel() {
        assertTrue(ValidationHandler.isEmail("jane.doe@example.com"));
        assertTrue(ValidationHandler.isEmail("j+test@mail.example.co.uk"));
        // Rejected: no @, no dot in the domain, nothing before the @, a space, and a doubled @.
        assertFalse(ValidationHandler.isEmail("jane.doe"));
        assertFalse(ValidationHandler.isEmail("jane@example"));
        assertFalse(ValidationHandler.isEmail("@example.com"));
        assertFalse(ValidationHandler.isEmail("jane doe@example.com"));
        assertFalse(ValidationHandler.isEmail("jane@@example.com"));
    }
}
