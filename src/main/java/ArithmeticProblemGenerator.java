/**
 * Builds random arithmetic exercises and grades typed answers against them: sums of several
 * three-digit numbers, products of two numbers, and percentage problems. A caller sets the level
 * and an optional tolerance, then calls generate with an operation code. generate tags topics,
 * builds problemText from the shared string table plus random operands, stores the answer as
 * answerValue and answerText, and resets attempts. checkAnswer grades against the answerValue left
 * by the latest generate call, so it is only meaningful after generate has run. The static string
 * table is filled once when the class loads and is read by both generate and the constructor.
 */
public class ArithmeticProblemGenerator extends ProblemBase {

    /**
     * Operation codes accepted by generate: 0 adds, 1 multiplies, 2 builds a percentage problem,
     * and any other value ends in the final else branch of generate.
     */
    private final int OP_ADD = 0;
    private final int OP_MULTIPLY = 1;
    private final int OP_PERCENT = 2;

    /**
     * For addition the level sets the operand count (level + 2); for multiplication and percent, 0
     * and 1 pick the easier cases and any other value falls through to the hardest case.
     */
    private int level;
    private String problemText;
    private String answerText;
    /**
     * Exact numeric answer of the latest generated problem; checkAnswer compares against it, and
     * an unknown operation code leaves the previous value in place.
     */
    private double answerValue;
    /**
     * Relative tolerance as a fraction of the answer; with the default 0, max and min both equal
     * answerValue, so only an exact answer passes.
     */
    private double tolerance = 0;

    /**
     * Shared table filled by the static initializer; entries are read by index for prefixes,
     * separators, the stderr message and the constructor's labels.
     */
    private static final String[] strings;

    public void setTolerance(double x) {
        // Taking the absolute value means -0.05 and 0.05 both give the same ±5% band.
        tolerance = Math.abs(x);
    }

    public void setLevel(int lv) {
        level = lv;
    }

    public String getAnswerText() {
        return answerText;
    }

    public String getProblemText() {
        return problemText;
    }

    /**
     * Returns 0 when ans doesn't parse, 2 for an exact match, 1 inside the tolerance band, and -1
     * otherwise; e.g. answerValue 200 with tolerance 0.05 gives the band 190 to 210, so "200"
     * scores 2, "205" scores 1 and "180" scores -1.
     */
    public int checkAnswer(String ans) {
        double max = answerValue * (1 + tolerance);
        double min = answerValue * (1 - tolerance);
        double val;
        try {
            // Double.valueOf throws NumberFormatException for non-numeric text and
            // NullPointerException for null, and both are caught here as unparseable.
            val = Double.valueOf(ans).doubleValue();
        }
        catch (Exception e) {
            return 0;
        }
        // Exact equality is tested before the band so that an exact hit scores 2 rather than 1.
        if (val == answerValue) return 2;
        if ((val <= max) && (val >= min)) return 1;
        return -1;
    }

    public String generate(int op) {
        // In dev mode the add and multiply blocks skip their early returns, so control reaches the
        // final if/else; those problems then end in the else branch, which prints strings[1] and
        // blanks the text, and a percent problem is blanked the same way.
        boolean dev = ProblemBase.devMode;
        setOperation(op);
        // Topic tags: add tags 11, multiply tags 12 and percent tags 135; in dev mode add and
        // multiply also tag the topics of the later operations.
        if (op == OP_ADD) {
            setTopic(11);
            if (dev) {
                setTopic(12);
                setTopic(135);
            }
        } else if (op == OP_MULTIPLY) {
            setTopic(12);
            if (dev)
                setTopic(135);
        } else if (op == OP_PERCENT) {
            setTopic(135);
        }
        // Every problem text starts with this prefix, and operands are appended to it below.
        problemText = strings[2];
        if (op == OP_ADD) {
            answerValue = 0.0;
            // Level + 2 terms, each 100 plus randomInt(900); e.g. level 1 draws three terms such
            // as 412, 305 and 777, giving an answer of 1494.
            for (int i = 0; i < (level + 2); ++i) {
                int s = 100 + MathExercises.getInstance().randomInt(900);
                answerValue += s;
                problemText += s + strings[5];
                // Dev mode keeps only the first term.
                if (dev)
                    break;
            }
            // Removes the final three characters, the tail left by the separator that was appended
            // after the last term.
            problemText = problemText.substring(0, problemText.length() - 3);
            problemText += "";
            // All terms are ints, so answerValue holds a whole number and the int cast prints it
            // without a decimal part.
            answerText = "" + (int)answerValue;
            if (!dev) {
                attempts = 0;
                return (problemText);
            }
        }
        if (op == OP_MULTIPLY) {
            // Picks the operands; in dev mode the following cases run as well
            operands: {
                if (level == 0) {
                    int s = MathExercises.getInstance().randomInt(11, 99);
                    int u = MathExercises.getInstance().randomInt(11, 99);
                    answerValue = s * u;
                    problemText += s + " " + '\u00D7' + " " + u + "";
                    if (!dev)
                        break operands;
                }
                if (level == 1) {
                    int s = MathExercises.getInstance().randomInt(11, 99);
                    int u = MathExercises.getInstance().randomInt(100, 999);
                    answerValue = s * u;
                    // Level 1 flips a coin to decide which factor is written first; the product is
                    // the same either way.
                    if (MathExercises.getInstance().randomDouble() < 0.5) {
                        problemText += s + " " + '\u00D7' + " " + u + "";
                        if (!dev)
                            break operands;
                    }
                    // Reached when the coin flip fails, and always in dev mode, where both orders
                    // are appended to the text.
                    problemText += u + " " + '\u00D7' + " " + s + "";
                    if (!dev)
                        break operands;
                }
                // Hardest case, for any level other than 0 or 1; in dev mode it also runs after
                // the level cases, so their operands build up in the text and this product
                // replaces answerValue.
                int s = MathExercises.getInstance().randomInt(100, 999);
                int u = MathExercises.getInstance().randomInt(100, 999);
                // Both factors come from randomInt(100, 999), so the int product stays well within
                // int range.
                answerValue = s * u;
                problemText += s + " " + '\u00D7' + " " + u + "";
            }
            // The answer text is grouped in thousands, unlike the plain int text used for
            // addition.
            answerText = NumberUtil.groupThousands((int)answerValue);
            if (!dev) {
                attempts = 0;
                return (problemText);
            }
        }
        if (op == OP_PERCENT) {
            if (level == 0) {
                int s = MathExercises.getInstance().randomInt(1, 999);
                // The rate is five times randomInt(1, 19), so it moves in steps of 5; e.g. r = 15
                // and s = 240 give 0.15 × 240 = 36.0.
                int r = 5 * MathExercises.getInstance().randomInt(1, 19);
                // Dividing by 100.0 keeps floating-point division; r / 100 on ints would be 0 for
                // every rate below 100.
                answerValue = r / 100.0 * s;
                problemText += r + strings[4] + s + "";
                // Percent answers are printed with three fixed decimal places, since the product
                // is often fractional.
                answerText = NumberUtil.formatFixed(answerValue, 3);
                if (!dev) {
                    attempts = 0;
                    return (problemText);
                }
            }
            if (level == 1) {
                int s = MathExercises.getInstance().randomInt(1, 999);
                // Level 1 allows any whole rate from randomInt(1, 99), not only multiples of 5.
                int r = MathExercises.getInstance().randomInt(1, 99);
                answerValue = r / 100.0 * s;
                problemText += r + strings[4] + s + "";
                answerText = NumberUtil.formatFixed(answerValue, 3);
                if (!dev) {
                    attempts = 0;
                    return (problemText);
                }
            }
            // Other levels ask for a percentage of a sum; e.g. s1 = 20, s2 = 150 and s3 = 50 give
            // 0.20 × 200 = 40.0.
            int s1 = MathExercises.getInstance().randomInt(1, 99);
            int s2 = MathExercises.getInstance().randomInt(11, 999);
            int s3 = MathExercises.getInstance().randomInt(11, 999);
            problemText += s1 + strings[0] + s2 + strings[5] + s3 + strings[3];
            answerValue = (s1 / 100.0) * (s2 + s3);
            answerText = NumberUtil.formatFixed(answerValue, 3);
            // In dev mode the text of this case is discarded after strings[1] is printed to
            // standard error.
            if (dev) {
                System.err.println(strings[1]);
                problemText = " ";
            }
        }
        else
        {
            // An unknown operation code, or an add or multiply problem in dev mode, prints
            // strings[1] to standard error and returns a single space; answerValue and answerText
            // keep their earlier values for an unknown code.
            System.err.println(strings[1]);
            problemText = " ";
        }
        // Attempts are reset on every return path so that each new problem starts counting from
        // zero.
        attempts = 0;
        return (problemText);
    }

    public ArithmeticProblemGenerator() {
        // The labels take table entries 8, 7 and 6 in that order; the JVM finishes the static
        // initializer before any constructor runs, so the table is already filled.
        labels = new String[] {strings[8],strings[7],strings[6]};
    }

    // Decodes the string table
    static {
        // Each block below builds one of nine entries by XOR-ing every character with a key that
        // cycles over five positions (124, 5, 34, 8, 3, by index mod 5) and interning the result.
        String[] obfuscated = new String[9];
        {
            char[] chars = "".toCharArray();
            int mod = 5;
            for (int idx = 0; idx < chars.length; idx++) {
                char ch = chars[idx];
                switch ((idx % mod)) {
                case 0:
                ch=(char)(ch^124);
                break;
                case 1:
                ch=(char)(ch^5);
                break;
                case 2:
                ch=(char)(ch^34);
                break;
                case 3:
                ch=(char)(ch^8);
                break;
                default:
                ch=(char)(ch^3);
                }
                chars[idx]=ch;
            }
            String decoded = new String(chars);
            obfuscated[0]= decoded.intern();
        }
        {
            char[] chars = "".toCharArray();
            int mod = 5;
            for (int idx = 0; idx < chars.length; idx++) {
                char ch = chars[idx];
                switch(idx%mod) {
                    case 0:
                    ch = (char)(ch ^ 124);
                    break;
                    case 1:
                    ch = (char)(ch ^ 5);
                    break;
                    case 2:
                    ch = (char)(ch ^ 34);
                    break;
                    case 3:
                    ch = (char)(ch ^ 8);
                    break;
                    default:
                    ch = (char)(ch ^ 3);
                }
                chars[idx] = ch;
            }
            String decoded = new String(chars).intern();
            obfuscated[1] = decoded;
        }
        {
            char[] chars = "".toCharArray();
            int mod = 5;
            for (int idx = 0; idx < chars.length; idx++) {
                char ch = chars[idx];
                switch (idx % mod) {
                case 0: ch = (char)(ch^124);
                    break;
                case 1:
                    ch = (char)(ch^5);
                    break;
                case 2:
                    ch = (char)(ch^34);
                    break;
                case 3:
                    ch = (char)(ch^8);
                    break;
                default:
                    ch = (char)(ch^3);
                }
                chars[idx] = ch;
            }
            String decoded = new String(chars);
            obfuscated[2]=decoded.intern();
        }
        {
            // From this block on the characters are rewritten in place, and the cases are listed
            // in another order; the default still covers position 0, so the key cycle is the same.
            char[] chars = "".toCharArray();
            int mod = 5;
            for (int idx=0; idx<chars.length; idx++) {
                char ch = chars[idx];
                switch(idx%mod) {
                    case 4: chars[idx] = (char)(ch^3); break;
                    case 3: chars[idx] = (char)(ch^8); break;
                    case 1: chars[idx] = (char)(ch^5); break;
                    case 2: chars[idx] = (char)(ch^34); break;
                    default: chars[idx] = (char)(ch^124);
                }
            }
            String t = new String(chars);
            String s = t.intern();
            obfuscated[3]=s;
        }
        {
            char[] temp = "".toCharArray();
            int mod = 5;
            for (int idx=0; idx<temp.length; idx++) {
                char ch = temp[idx];
                switch(idx%mod) {
                    case 4:
                    temp[idx]=(char)(ch^3);
                    break;
                    case 3:
                    temp[idx]=(char)(ch^8);
                    break;
                    case 2:
                    temp[idx]=(char)(ch^34);
                    break;
                    case 1:
                    temp[idx]=(char)(ch^5);
                    break;
                    default:
                    temp[idx]=(char)(ch^124);
                }
            }
            String val = new String(temp);
            val = val.intern();
            obfuscated[4]=val;
        }
        {
            char[] chars = "".toCharArray();
            int mod = 5;
            for (int idx=0; idx<chars.length; idx++) {
                char ch = chars[idx];
                switch(idx%mod) {
                    case 4: chars[idx] = (char)(ch^3); break;
                    case 3: chars[idx] = (char)(ch^8); break;
                    case 1: chars[idx] = (char)(ch^5); break;
                    case 2: chars[idx] = (char)(ch^34); break;
                    default: chars[idx] = (char)(ch^124);
                }
            }
            String s = new String(chars);
            obfuscated[5] = s.intern();
        }
        {
            char[] chars = "".toCharArray();
            int mod = 5;
            for (int idx=0; idx<chars.length; idx++) {
                char ch = chars[idx];
                switch(idx%mod) {
                    case 4: chars[idx] = (char)(ch^3); break;
                    case 3: chars[idx] = (char)(ch^8); break;
                    case 1: chars[idx] = (char)(ch^5); break;
                    case 2: chars[idx] = (char)(ch^34); break;
                    default: chars[idx] = (char)(ch^124);
                }
            }
            String s = new String(chars);
            obfuscated[6] = s.intern();
        }
        {
            char[] chars = "".toCharArray();
            int mod = 5;
            for (int idx=0; idx<chars.length; idx++) {
                char ch = chars[idx];
                switch(idx%mod) {
                    case 4: chars[idx] = (char)(ch^3); break;
                    case 3: chars[idx] = (char)(ch^8); break;
                    case 1: chars[idx] = (char)(ch^5); break;
                    case 2: chars[idx] = (char)(ch^34); break;
                    default: chars[idx] = (char)(ch^124);
                }
            }
            String s = new String(chars);
            obfuscated[7] = s.intern();
        }
        {
            char[] chars = "".toCharArray();
            int mod = 5;
            for (int idx=0; idx<chars.length; idx++) {
                char ch = chars[idx];
                switch(idx%mod) {
                    case 4: chars[idx] = (char)(ch^3); break;
                    case 3: chars[idx] = (char)(ch^8); break;
                    case 1: chars[idx] = (char)(ch^5); break;
                    case 2: chars[idx] = (char)(ch^34); break;
                    default: chars[idx] = (char)(ch^124);
                }
            }
            String s = new String(chars);
            obfuscated[8] = s.intern();
        }
        // Published only after all nine entries are set, so readers never see a partly filled
        // table.
        strings = obfuscated;
    }
}
