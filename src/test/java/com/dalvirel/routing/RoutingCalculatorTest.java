/*
 * Tests RoutingCalculator's routing language against an anonymous subclass whose four lookups
 * return fixed values. Because of this, calculate runs with a null Context. route evaluates in the
 * Routing state and casts the result to Boolean. The cases cover selected and answered, the word
 * and symbol forms of and, or and not, precedence and parentheses, and condition by position. They
 * also check that unreadable input yields false. The last test pipes answers into text through
 * PipingHandler, which reads the calculator from the static sShared. An @After step clears that
 * field again.
 */
package com.dalvirel.routing;

import android.content.Context;

import com.dalvirel.dao.Selection;
import com.dalvirel.piping.PipingHandler;

import org.junit.After;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Options 1 and 2 are selected, question 10 was answered "Bike", condition 1 is "selected(1)".
 */
public class RoutingCalculatorTest {

    private final RoutingCalculator mCalculator = new RoutingCalculator() {
        @Override
        protected boolean isSelected(Context context, long optionId) {
            return optionId == 1 || optionId == 2;
        }

        @Override
        protected String getAnswerText(Context context, long questionId) {
            return questionId == 10 ? "Bike" : "";
        }

        @Override
        protected String getConditionLogic(Context context, int position) {
            return position == 1 ? "selected(1)" : "selected(3)";
        }

        @Override
        protected List<Selection> getSelections(Context context, long questionId) {
            List<Selection> selections = new ArrayList<>();
            // Question 10 gets one empty Selection and every other question gets none.
            // answered(10) and answered(11) are checked against this.
            if (questionId == 10) {
                selections.add(new Selection());
            }
            return selections;
        }
    };

    private boolean route(String logic) {
        return (Boolean) mCalculator.calculate(null, logic, RoutingCalculator.ConditionState.Routing);
    }

    @After
    public void resetShared() {
        // sShared is static, so it is cleared after each test. Otherwise the piping test's
        // calculator would leak into later tests.
        RoutingCalculator.sShared = null;
    }

    @Test
    public void selectedAndAnswered() {
        assertTrue(route("selected(1)"));
        assertFalse(route("selected(3)"));
        assertTrue(route("answered(10)"));
        assertFalse(route("answered(11)"));
    }

    @Test
    public void operatorsAndPrecedence() {
        assertTrue(route("selected(1) and selected(2)"));
        assertFalse(route("selected(1) && selected(3)"));
        assertTrue(route("selected(3) || selected(2)"));
        assertTrue(route("not selected(3)"));
        assertFalse(route("!selected(1)"));
        // and binds tighter than or, not tighter than and
        assertTrue(route("selected(1) or selected(3) and selected(3)"));
        assertFalse(route("(selected(1) or selected(3)) and selected(3)"));
        assertFalse(route("not selected(1) and selected(2)"));
    }

    @Test
    public void conditionByPosition() {
        // condition(1) looks up "selected(1)", which is true. condition(2) falls back to
        // "selected(3)", which is false.
        assertTrue(route("condition(1)"));
        assertFalse(route("condition(2)"));
    }

    @Test
    public void unreadableLogicDoesNotRoute() {
        // Each malformed or unknown expression must come back as false instead of throwing.
        assertFalse(route(""));
        assertFalse(route("selected(1"));
        assertFalse(route("selected(1) selected(2)"));
        assertFalse(route("unknown(1)"));
        assertFalse(route("answer(10)"));
        assertFalse(route("selected(1) % selected(2)"));
    }

    @Test
    public void pipingShowsEarlierAnswers() {
        RoutingCalculator.sShared = mCalculator;
        assertEquals("You travel by Bike.", PipingHandler.pipeText(null, "You travel by {{answer:10}}."));
        // Question 11 has no answer text, so its pipe becomes an empty string.
        assertEquals("Bike and .", PipingHandler.pipeText(null, "{{answer:10}} and {{answer:11}}."));
        assertEquals("No pipes", PipingHandler.pipeText(null, "No pipes"));
        assertNull(PipingHandler.pipeText(null, null));
    }
}
