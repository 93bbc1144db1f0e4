/*
 * Checks Sort.runSort, which turns a bracketed list of ids into an order. Bad input yields an
 * empty list, plain ids keep their order, and an inner bracket is shuffled only within its own
 * slots.
 */
package com.dalvirel;

import org.junit.Test;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class SortTest {

    @Test
    public void emptyOrUnreadableSortKeepsStoredOrder() {
        assertTrue(Sort.runSort(null).isEmpty());
        assertTrue(Sort.runSort("").isEmpty());
        assertTrue(Sort.runSort("not a sort").isEmpty());
    }

    @Test
    public void idsKeepTheirGivenOrder() {
        assertEquals(Arrays.asList(3L, 1L, 2L), Sort.runSort("[3,1,2]"));
    }

    @Test
    public void groupIsShuffledInItsPlace() {
        Set<List<Long>> orders = new HashSet<>();
        for (int i = 0; i < 50; i++) {
            List<Long> ids = Sort.runSort("[1,[2,3,4,5,6],7]");
            assertEquals(7, ids.size());
            assertEquals(Long.valueOf(1), ids.get(0));
            assertEquals(Long.valueOf(7), ids.get(6));
            assertEquals(new HashSet<>(Arrays.asList(2L, 3L, 4L, 5L, 6L)), new HashSet<>(ids.subList(1, 6)));
            orders.add(ids);
        }
        // The inner group has 5! = 120 orders, so 50 identical runs would be very unlikely; more
        // than one distinct order shows the shuffle happens.
        assertTrue(orders.size() > 1);
    }
}
