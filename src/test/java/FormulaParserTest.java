/*
 * Checks FormulaParser through the string form of the instruction list it stores in an ExprSink,
 * operands before their operator. It covers precedence, associativity, unary minus, factorial,
 * implicit multiplication, number syntax, error positions and how TextPositionException clamps its
 * range.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

public class FormulaParserTest {

    private static String parse(String formula) throws TextPositionException {
        return new FormulaParser().parse(formula, new ExprSink()).getInstructions().toString();
    }

    private static double number(String formula) throws TextPositionException {
        return ((Instruction) new FormulaParser().parse(formula, new ExprSink()).getInstructions().get(0)).value;
    }

    private static int errorStart(String formula) {
        try {
            parse(formula);
        } catch (TextPositionException e) {
            return e.start;
        }
        fail(formula + " parsed");
        // Never reached, since fail throws; it only satisfies the compiler.
        return -1;
    }

    @Test
    public void parseGivesTheInstructionList() throws TextPositionException {
        // The power of x is built before the implicit product with 2, and the addition comes last,
        // after 3.
        assertEquals("[number 2.0, variable x, number 2.0, code 5, code 3, number 3.0, code 1]", parse("2x^2+3"));
    }

    @Test
    public void precedenceAndAssociativity() throws TextPositionException {
        assertEquals("[code 17, number 1.0, number 2.0, code 1, code 18, code 16, number 3.0, code 3]", parse("(1+2)*3"));
        assertEquals("[number 1.0, number 2.0, code 2, number 3.0, code 2]", parse("1-2-3"));
        // Minus groups left, giving 1 2 - 3 -, while power groups right, so 3^2 is built before 2
        // is raised to it.
        assertEquals("[number 2.0, number 3.0, number 2.0, code 5, code 5]", parse("2^3^2"));
    }

    @Test
    public void unaryMinusBindsLooserThanPowerAndFactorialTighter() throws TextPositionException {
        assertEquals("[number 2.0, number 2.0, code 5, code 6]", parse("-2^2"));
        assertEquals("[number 3.0, code 15]", parse("3!"));
    }

    @Test
    public void adjacentTermsMultiply() throws TextPositionException {
        assertEquals("[variable x, variable y, code 3]", parse("xy"));
        assertEquals("[number 2.0, code 17, number 1.0, code 18, code 16, code 3]", parse("2(1)"));
    }

    @Test
    public void numbersTakeAPointAndAnExponent() throws TextPositionException {
        assertEquals(1.5, number("1.5"), 0.0);
        assertEquals(2000, number("2e3"), 1e-9);
        assertEquals(0.02, number("2e-2"), 1e-12);
        assertEquals(1200, number("12E2"), 1e-9);
    }

    @Test
    public void errorsPointAtTheirPosition() {
        assertEquals(2, errorStart("1+"));
        assertEquals(2, errorStart("(1"));
        // Errors point where the text fails: at the end for a missing operand or closing
        // parenthesis, and at the digit for a number right after a variable.
        assertEquals(1, errorStart("x2"));
    }

    @Test
    public void textPositionExceptionClampsIntoTheSource() {
        TextPositionException e = new TextPositionException("m", "abc", -3, 99);
        // Start is clamped into 0..3 and end into start..3, so 9 and 1 give 3 and 3.
        assertEquals(0, e.start);
        assertEquals(3, e.end);
        e = new TextPositionException("m", "abc", 9, 1);
        assertEquals(3, e.start);
        assertEquals(3, e.end);
        e = new TextPositionException("m", "abc", 2, 0);
        assertEquals(2, e.end);
        // The text shows the source, then a line of spaces up to the start, and the message last.
        assertTrue(e.toString().startsWith("abc\n  "));
        assertTrue(e.toString().endsWith("m\n"));
    }
}
