/*
 * Builds a two-by-two grid of buttons, lays it out at its preferred size and prints each button's
 * bounds. It then prints a multiplication problem, its answer and the grade of that answer, a
 * formatted number, a parsed formula's instruction list and the error position of an unclosed
 * parenthesis.
 */
import java.awt.Component;
import javax.swing.JButton;
import javax.swing.JPanel;

// Runs the library's jobs once, headless, and prints what they give.
public class Example {

    public static void main(String[] args) throws TextPositionException {
        // Set before any Swing component is created, so the panel and buttons are built without a
        // display.
        System.setProperty("java.awt.headless", "true");

        JPanel panel = new JPanel(new AlignedGridLayout(2, 2, ""));
        panel.add(new JButton("1"));
        panel.add(new JButton("22"));
        panel.add(new JButton("333"));
        panel.add(new JButton("4444"));
        panel.setSize(panel.getPreferredSize());
        panel.doLayout();
        for (Component c : panel.getComponents())
            System.out.println("button " + ((JButton) c).getText() + " at " + c.getBounds());

        ArithmeticProblemGenerator generator = new ArithmeticProblemGenerator();
        generator.setLevel(0);
        System.out.println("problem: " + generator.generate(1));
        System.out.println("answer: " + generator.getAnswerText());
        // The answer text carries thousands commas, as in 3,015, so they are stripped before the
        // check.
        String typed = generator.getAnswerText().replace(",", "");
        System.out.println("check " + typed + ": " + generator.checkAnswer(typed));

        System.out.println("123456.789 to 3 digits: " + NumberUtil.formatDecimal(123456.789, 3));

        ExprSink sink = new FormulaParser().parse("2x^2+3", new ExprSink());
        System.out.println("2x^2+3: " + sink.getInstructions());
        try {
            new FormulaParser().parse("(1+2", new ExprSink());
        } catch (TextPositionException e) {
            System.out.println("(1+2: error at " + e.start);
        }
    }
}
