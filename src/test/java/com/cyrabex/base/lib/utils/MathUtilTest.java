/*
 * Tests MathUtil's arithmetic on decimal strings: how scale is kept or trimmed, how division
 * rounds, and that a zero divisor or an empty operand throws IllegalArgumentException.
 */
package com.cyrabex.base.lib.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.math.RoundingMode;

public class MathUtilTest {

    @Test
    public void decimalStringArithmetic() {
        // add and subtract keep the operands' scale, as "2.50" shows, while multiply trims
        // trailing zeros.
        assertEquals("2.50", MathUtil.add("1.50", "1"));
        assertEquals("-0.25", MathUtil.subtract("0.75", "1.00"));
        // 1.50 × 2 = 3.00 comes back as "3", and 12.5 × 8 = 100.0 as "100" rather than in exponent
        // form.
        assertEquals("3", MathUtil.multiply("1.50", "2"));
        assertEquals("0.36", MathUtil.multiply("0.6", "0.6"));
        assertEquals("100", MathUtil.multiply("12.5", "8"));
    }

    @Test
    public void divisionRoundsAndTrims() {
        // 1/8 = 0.125 gives "0.12" and 3/8 = 0.375 gives "0.38", so by default a tie at two places
        // rounds to the even digit.
        assertEquals("0.12", MathUtil.divide("1", "8"));
        assertEquals("0.38", MathUtil.divide("3", "8"));
        // With scale -1 and HALF_UP, 7/2 = 3.5 comes back as the whole number "4".
        assertEquals("4", MathUtil.divide("7", "2", -1, RoundingMode.HALF_UP));
        // At scale 2, 5/2 = 2.50 loses its trailing zero and 30/3 = 10.00 loses zeros and dot.
        assertEquals("2.5", MathUtil.divideWithSubZeroAndDot("5", "2", 2));
        assertEquals("10", MathUtil.divideWithSubZeroAndDot("30", "3", 2));
    }

    @Test(expected = IllegalArgumentException.class)
    public void zeroDivisorIsRejected() {
        // "0.00" counts as zero by value, not by text.
        MathUtil.divide("1", "0.00");
    }

    @Test(expected = IllegalArgumentException.class)
    public void emptyOperandIsRejected() {
        MathUtil.add("", "1");
    }
}
