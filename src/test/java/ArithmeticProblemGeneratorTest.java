/*
 * Checks that operation 1 gives a multiplication whose answer text is the grouped product, how
 * checkAnswer grades exact, near, far and unreadable input, and that an unknown operation yields a
 * single space.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Locale;
import org.junit.Test;

public class ArithmeticProblemGeneratorTest {

    @Test
    public void multiplicationAnswerIsTheProductOfItsFactors() {
        for (int level = 0; level < 3; level++) {
            ArithmeticProblemGenerator generator = new ArithmeticProblemGenerator();
            generator.setLevel(level);
            // The problem reads as two factors around a spaced multiplication sign; at level 0
            // both lie in 11..99, at higher levels only the lower bound holds.
            String[] factors = generator.generate(1).split(" \u00D7 ");
            int s = Integer.parseInt(factors[0]), u = Integer.parseInt(factors[1]);
            assertTrue(s >= 11 && u >= 11 && (level > 0 || s <= 99 && u <= 99));
            assertEquals(String.format(Locale.ROOT, "%,d", s * u), generator.getAnswerText());
            assertEquals(2, generator.checkAnswer("" + s * u));
        }
    }

    @Test
    public void answersAreExactWithinToleranceOutsideOrUnreadable() {
        ArithmeticProblemGenerator generator = new ArithmeticProblemGenerator();
        generator.generate(1);
        double answer = Double.parseDouble(generator.getAnswerText().replace(",", ""));
        // With this tolerance, exact grades 2, answers 9 percent off either way grade 1, 11
        // percent off grades -1 and text that is no number grades 0.
        generator.setTolerance(-0.1);

        assertEquals(2, generator.checkAnswer("" + answer));
        assertEquals(1, generator.checkAnswer("" + answer * 1.09));
        assertEquals(1, generator.checkAnswer("" + answer * 0.91));
        assertEquals(-1, generator.checkAnswer("" + answer * 1.11));
        assertEquals(0, generator.checkAnswer("6 thousand"));
    }

    @Test
    public void unknownOperationGivesABlankProblem() {
        assertEquals(" ", new ArithmeticProblemGenerator().generate(7));
    }
}
