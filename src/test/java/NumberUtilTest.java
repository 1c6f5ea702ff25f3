/*
 * Pins the output of NumberUtil's helpers: rounding to a digit count, the switch to scientific
 * form for large and tiny values, zero padding, thousands grouping, precision trimming and moving
 * the decimal point by an exponent.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class NumberUtilTest {

    @Test
    public void formatDecimalRoundsToTheDigits() {
        assertEquals("3.142", NumberUtil.formatDecimal(3.14159, 3));
    }

    @Test
    public void formatDecimalTurnsScientificOutsideTheRange() {
        assertEquals("1.235E5", NumberUtil.formatDecimal(123456.0, 3));
        assertEquals("1.235E-5", NumberUtil.formatDecimal(0.000012345, 3));
    }

    @Test
    public void zerosPadTheFractionAndNoDigitsRoundsWhole() {
        assertEquals("5.000", NumberUtil.formatDecimal(5.0, 3));
        assertEquals("1.500", NumberUtil.formatFixed(1.5, 3));
        // A half rounds up here: 2.5 with no digits gives 3.
        assertEquals("3", NumberUtil.formatDecimal(2.5, 0));
        assertEquals("4", NumberUtil.formatFixed(3.6, 0));
    }

    @Test
    public void groupThousandsPutsACommaEveryThreeDigits() {
        assertEquals("1,234,567", NumberUtil.groupThousands(1234567));
        assertEquals("-123,456", NumberUtil.groupThousands(-123456));
    }

    @Test
    public void trimPrecisionKeepsTheFewestDigitsWithinATolerance() {
        assertEquals(3.1416, NumberUtil.trimPrecision(3.14159265), 0.0);
    }

    @Test
    public void expandExponentShiftsThePointRight() {
        assertEquals("1500", NumberUtil.expandExponent("1.5e3"));
        assertEquals("123.45", NumberUtil.expandExponent("1.2345e2"));
        assertEquals("5000", NumberUtil.expandExponent("5e3"));
        assertEquals("-1500", NumberUtil.expandExponent("-1.5e3"));
    }

    @Test
    public void expandExponentShiftsThePointLeft() {
        // A negative exponent moves the point left, 12e-1 becoming 1.2, while a positive one pads
        // zeros, as 5e3 became 5000.
        assertEquals("1.2", NumberUtil.expandExponent("12e-1"));
        assertEquals("1.25", NumberUtil.expandExponent("12.5e-1"));
        assertEquals("1.234", NumberUtil.expandExponent("123.4e-2"));
    }
}
