/*
 * Turns a formula string into a flat list of Instruction objects in postfix order and hands that
 * list to an ExprSink. parse resets the scanner through init and reads the first token with
 * nextToken. It then descends through parseSum, parseFactor, parseMulDiv, parseNegation,
 * parsePower, parsePostfix and parseTerm, each of which reads the current token from fields and
 * calls nextToken to move on. Operands are emitted before their operator, so the list can be
 * evaluated with a stack. Each recorded token's text and span is kept so that throwError can raise
 * a TextPositionException pointing into the input; all scanner and parser state lives in instance
 * fields shared across calls.
 */
import java.io.Serializable;
import java.util.Vector;

class FormulaParser implements Serializable {
    private static final long serialVersionUID = 7212283179010298879L;

    /**
     * User-defined functions, checked by name ignoring case after the built-ins; a match gives
     * token type 12 and its index goes to functionIndex. The array starts empty, so by default no
     * name matches here.
     */
    private FunctionDef[] functions = new FunctionDef[0];
    /**
     * Kind of the current token: -1 end of input, -2 bad character or malformed number, 0 to 8 the
     * operators + - * / ( ) , power and !, 9 number, 10 single name, 11 built-in function, 12 user
     * function, 100 the constant that yields Math.PI.
     */
    private int tokenType = -1;
    private String tokenText = "";
    /**
     * Text of the most recently recorded token, set by addToken; parseTerm passes it to the
     * Instructions it builds.
     */
    private String lastText = "";
    private char[] input;
    /**
     * pos is the next unread index into input; startPos is where the current token's scan began.
     */
    private int pos = 0;
    private int startPos = 0;
    /**
     * Index into function_names for type 11 or into functions for type 12. It survives the
     * following '(' token because only name tokens overwrite it.
     */
    private int functionIndex = 0;
    /**
     * Value of the last number token, or Math.PI after the constant token.
     */
    private double numberValue = 0.0d;
    /**
     * True when the current token was preceded by prefixChar, which can happen only when
     * allowPrefix is set; allowPrefix starts false.
     */
    private boolean implicitMul = false;
    private Vector instructions;
    private int sp;
    private boolean allowPrefix = false;
    private char prefixChar = '_';
    /**
     * When true, an unknown name of several letters is read one letter at a time, so "xy" yields x
     * and then y.
     */
    private boolean splitTokens = true;
    /**
     * Parallel lists with one entry per addToken call: text, start index and end index (start plus
     * text length). Only throwError reads them.
     */
    private Vector tokenTexts = new Vector(20);
    private Vector tokenStarts = new Vector(20);
    private Vector tokenEnds = new Vector(20);
    private String pos_context = "";
    /**
     * Fixed texts built at class load by decodeChars and decodeString; each index is used below as
     * an error message piece or a token text.
     */
    private static final String[] messages = {decodeString(decodeChars("")), decodeString(decodeChars("")),
            decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
            decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
            decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
            decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
            decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
            decodeString(decodeChars("")), decodeString(decodeChars(""))};
    /**
     * Built-in function names and, at the same index, their argument counts; nextToken matches the
     * names ignoring case and parseArgument reads the count.
     */
    private static final String[] function_names;
    private static final int[] function_arity;

    static {
        String[] strArr = new String[29];
        function_names = strArr;
        strArr[0] = decodeString(decodeChars(""));
        function_names[1] = decodeString(decodeChars(""));
        function_names[2] = decodeString(decodeChars(""));
        function_names[3] = decodeString(decodeChars(""));
        function_names[4] = decodeString(decodeChars(""));
        function_names[5] = decodeString(decodeChars(""));
        function_names[6] = decodeString(decodeChars(""));
        function_names[7] = decodeString(decodeChars(""));
        function_names[8] = decodeString(decodeChars(""));
        function_names[9] = decodeString(decodeChars(""));
        function_names[10] = decodeString(decodeChars(""));
        function_names[11] = decodeString(decodeChars(""));
        function_names[12] = decodeString(decodeChars(""));
        function_names[13] = decodeString(decodeChars(""));
        function_names[14] = decodeString(decodeChars(""));
        function_names[15] = decodeString(decodeChars(""));
        function_names[16] = decodeString(decodeChars(""));
        function_names[17] = decodeString(decodeChars(""));
        function_names[18] = decodeString(decodeChars(""));
        function_names[19] = decodeString(decodeChars(""));
        function_names[20] = decodeString(decodeChars(""));
        function_names[21] = decodeString(decodeChars(""));
        function_names[22] = decodeString(decodeChars(""));
        function_names[23] = decodeString(decodeChars(""));
        function_names[24] = decodeString(decodeChars(""));
        function_names[25] = decodeString(decodeChars(""));
        function_names[26] = decodeString(decodeChars(""));
        function_names[27] = decodeString(decodeChars(""));
        function_names[28] = decodeString(decodeChars(""));
        // Index 12 takes five arguments; every other entry takes one.
        function_arity = new int[]{1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 5, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1};
    }

    FormulaParser() {
        this.sp = 50;
    }

    /**
     * Builds a fresh instruction list on each call, so a sink never shares a list with an earlier
     * parse. On a syntax error the exception propagates and setInstructions is not called.
     */
    ExprSink parse(String formula, ExprSink sink) throws TextPositionException {
        this.instructions = new Vector();
        parseInput(formula);
        sink.setInstructions(this.instructions);
        return sink;
    }

    /**
     * Must run before the first nextToken of a parse; it resets the position and the token record
     * lists. instructions is not touched here because parse replaces it.
     */
    private void init(String str) {
        this.input = str.toCharArray();
        this.pos = 0;
        this.startPos = 0;
        this.tokenText = "";
        this.tokenType = -1;
        this.tokenTexts.clear();
        this.tokenStarts.clear();
        this.tokenEnds.clear();
    }

    /**
     * Records the current token's span. For operator tokens tokenText is empty, so the recorded
     * start equals the end.
     */
    private void addToken() {
        this.lastText = this.tokenText;
        this.tokenStarts.add(new Integer(this.startPos));
        this.tokenEnds.add(new Integer(this.startPos + this.tokenText.length()));
        this.tokenTexts.add(this.tokenText);
    }

    /**
     * Scans one token starting at pos, sets tokenType and tokenText plus numberValue or
     * functionIndex where they apply, and usually records the token with addToken. A number is
     * digits, an optional '.' that must be followed by a digit, and an optional 'e' or 'E'
     * exponent with an optional '-'; afterwards pos is just past the token.
     */
    private void nextToken() {
        boolean hasNumeral = false;
        String numberText = "";
        this.implicitMul = false;
        // startPos is taken before whitespace is skipped, so a token's recorded start includes any
        // spaces in front of it.
        this.startPos = this.pos;
        while (this.pos < this.input.length && Character.isWhitespace(this.input[this.pos])) {
            this.pos_context += " ";
            this.pos++;
        }
        // At end of input an end token (-1) is recorded; parseInput needs it to accept the whole
        // formula.
        if (this.pos >= this.input.length) {
            this.tokenType = -1;
            addToken();
            this.pos_context = "";
            return;
        }
        if (this.allowPrefix && this.input[this.pos] == this.prefixChar) {
            this.pos++;
            if (this.pos >= this.input.length) {
                this.tokenType = -2;
                this.tokenText = messages[3];
                addToken();
                this.pos_context = "";
                return;
            }
            this.implicitMul = true;
        }
        if (Character.isDigit(this.input[this.pos])) {
            while (this.pos < this.input.length && Character.isDigit(this.input[this.pos])) {
                numberText = numberText + this.input[this.pos];
                this.pos++;
            }
            hasNumeral = true;
        }
        // A '.' must be followed by a digit. For "3." at the end the result is an end token with
        // messages[6] as text, and for "3.x" an error token whose text is "x".
        if (this.pos < this.input.length && this.input[this.pos] == '.') {
            this.pos++;
            if (this.pos >= this.input.length || !Character.isDigit(this.input[this.pos])) {
                this.tokenType = this.pos >= this.input.length ? -1 : -2;
                this.tokenText = this.pos >= this.input.length ? messages[6] : "" + this.input[this.pos];
                addToken();
                this.pos_context = "";
                return;
            }
            numberText = numberText + ".";
            while (this.pos < this.input.length && Character.isDigit(this.input[this.pos])) {
                numberText = numberText + this.input[this.pos];
                this.pos++;
            }
            hasNumeral = true;
        }
        // An 'e' counts as an exponent only after digits have been read; otherwise it falls
        // through to the name scan.
        if (this.pos < this.input.length && (this.input[this.pos] == 'e' || this.input[this.pos] == 'E') && hasNumeral) {
            boolean skipExponent = false;
            this.pos++;
            // Here the 'e' is not followed by '-' or a digit. The letters after it, lower-cased,
            // are compared with the built-in names, and a match rolls pos back to the 'e'. A lone
            // 'e', as in "2e" or "2e+1", also rolls back and sets skipExponent, so the number ends
            // before the 'e' and the 'e' is read next as a name. Any other letters give an error
            // token.
            if (this.pos >= this.input.length || (this.input[this.pos] != '-' && !Character.isDigit(this.input[this.pos]))) {
                // The 'e' may start a name instead of an exponent
                boolean isName = false;
                StringBuffer nameBit = new StringBuffer();
                int rollback = this.pos - 1;
                nameBit.append('e');
                while (this.pos < this.input.length && Character.isLetter(this.input[this.pos])) {
                    nameBit.append(this.input[this.pos++]);
                }
                String lowered = nameBit.toString().toLowerCase();
                for (int i = 0; i < function_names.length; i++) {
                    if (function_names[i].equals(lowered)) {
                        numberText = numberText.substring(0, numberText.length() - 1);
                        this.pos = rollback;
                        hasNumeral = true;
                        isName = true;
                        break;
                    }
                }
                if (nameBit.length() == 1) {
                    this.pos = rollback;
                    isName = true;
                    hasNumeral = true;
                    skipExponent = true;
                }
                if (!isName) {
                    this.tokenType = this.pos >= this.input.length ? -1 : -2;
                    this.tokenText = this.pos >= this.input.length ? messages[1] : "" + this.input[this.pos];
                    addToken();
                    this.pos_context = "";
                    return;
                }
            }
            // Appends the exponent text; a '-' right after the 'e' becomes its sign, as in "2e-3".
            if (!skipExponent) {
                numberText = numberText + "e";
                boolean noSign = true;
                if (this.input[this.pos] == '-') {
                    numberText = numberText + '-';
                    this.pos++;
                    noSign = false;
                }
                // No digit follows the 'e' or the 'e-'. Without a sign the letters are again
                // checked against the built-in names; otherwise an error or end token is produced,
                // with messages[4] as the text at end of input.
                if (this.pos >= this.input.length || !Character.isDigit(this.input[this.pos])) {
                    boolean isName = false;
                    if (noSign) {
                        StringBuffer nameBit = new StringBuffer();
                        int rollback = this.pos - 1;
                        while (this.pos < this.input.length && Character.isLetter(this.input[this.pos])) {
                            nameBit.append(this.input[this.pos++]);
                        }
                        String lowered = nameBit.toString().toLowerCase();
                        for (int i = 0; i < function_names.length; i++) {
                            if (function_names[i].equals(lowered)) {
                                numberText = numberText.substring(0, numberText.length() - 1);
                                this.pos = rollback;
                                hasNumeral = true;
                                isName = true;
                                break;
                            }
                        }
                    }
                    if (!isName) {
                        this.tokenType = this.pos >= this.input.length ? -1 : -2;
                        this.tokenText = this.pos >= this.input.length ? messages[4] : "" + this.input[this.pos];
                        addToken();
                        this.pos_context = "";
                        return;
                    }
                }
                while (this.pos < this.input.length && Character.isDigit(this.input[this.pos])) {
                    numberText = numberText + this.input[this.pos];
                    this.pos++;
                }
            }
        }
        if (hasNumeral) {
            if (numberText.compareTo("" + this.prefixChar) == 0) {
                this.tokenType = -2;
                this.pos_context = "";
                return;
            }
            if (numberText.charAt(0) == this.prefixChar) {
                numberText = numberText.substring(1);
            }
            // With an exponent, the mantissa is parsed as a double and scaled by Math.pow(10,
            // exponent). So "1.5e3" gives 1.5 * 1000 = 1500 and "2e-3" gives 2 * 0.001. An
            // exponent too long for an int makes an error token.
            int ePos = numberText.indexOf("e");
            if (ePos == -1) {
                ePos = numberText.indexOf("E");
            }
            if (ePos != -1) {
                String eString = numberText.substring(ePos + 1);
                String mantissaString = numberText.substring(0, ePos);
                int exponent;
                try {
                    exponent = Integer.parseInt(eString);
                } catch (NumberFormatException e) {
                    // Like the other error exits in the number path, this returns without
                    // addToken, so an error raised from it points at the previous recorded token.
                    this.tokenType = -2;
                    this.pos_context = "";
                    return;
                }
                this.numberValue = Double.parseDouble(mantissaString);
                if (exponent != 0) {
                    this.numberValue = this.numberValue * Math.pow(10.0d, exponent);
                }
            } else {
                this.numberValue = Double.parseDouble(numberText);
            }
            this.tokenType = 9;
            this.tokenText = numberText;
            addToken();
            this.pos_context = "";
            return;
        }
        // A name is a letter followed by letters or digits. It is checked, ignoring case, first
        // against the constant name in messages[2], then against the built-in names, then against
        // the user functions; the first match wins.
        if (this.pos < this.input.length && Character.isLetter(this.input[this.pos])) {
            this.tokenText = "" + this.input[this.pos++];
            int apos = this.pos;
            while (this.pos < this.input.length && (Character.isLetter(this.input[this.pos]) || Character.isDigit(this.input[this.pos]))) {
                this.tokenText += this.input[this.pos++];
            }
            if (this.tokenText.compareToIgnoreCase(messages[2]) == 0) {
                this.tokenType = 100;
                this.numberValue = Math.PI;
                addToken();
                this.pos_context = "";
                return;
            }
            for (int i = 0; i < function_names.length; i++) {
                if (function_names[i].compareToIgnoreCase(this.tokenText) == 0) {
                    this.tokenType = 11;
                    this.functionIndex = i;
                    addToken();
                    this.pos_context = "";
                    return;
                }
            }
            for (int i = 0; i < this.functions.length; i++) {
                if (this.functions[i].name.compareToIgnoreCase(this.tokenText) == 0) {
                    this.tokenType = 12;
                    this.functionIndex = i;
                    addToken();
                    this.pos_context = "";
                    return;
                }
            }
            // An unknown name becomes a variable. With splitTokens on, only its first letter is
            // kept and pos goes back to just after it, so "ab" becomes a and then b, which
            // parseMulDiv joins by implicit multiplication.
            this.tokenType = 10;
            if (this.splitTokens && this.tokenText.length() > 1) {
                this.pos = apos;
                this.tokenText = this.tokenText.substring(0, 1);
            }
            this.pos_context += this.tokenText;
            addToken();
            return;
        }
        if (this.pos < this.input.length) {
            switch (this.input[this.pos]) {
                case '!':
                    this.tokenText = "";
                    this.tokenType = 8;
                    break;
                case '(':
                    this.tokenText = "";
                    this.tokenType = 4;
                    break;
                case ')':
                    this.tokenText = "";
                    this.tokenType = 5;
                    break;
                case '*':
                    // "**" is the power operator
                    this.pos++;
                    // "**" records messages[5] as text and type 7, the same type as '^'. The pos++
                    // after addToken then steps over the second '*'.
                    if (this.pos < this.input.length && this.input[this.pos] == '*') {
                        this.tokenText = messages[5];
                        this.tokenType = 7;
                        break;
                    }
                    // A single '*': step back so that the shared pos++ below consumes only this
                    // character.
                    this.pos--;
                    this.tokenText = "";
                    this.tokenType = 2;
                    break;
                case '+':
                    this.tokenText = "";
                    this.tokenType = 0;
                    break;
                case ',':
                    this.tokenText = "";
                    this.tokenType = 6;
                    break;
                case '-':
                    this.tokenText = "";
                    this.tokenType = 1;
                    break;
                case '/':
                    this.tokenText = "";
                    this.tokenType = 3;
                    break;
                case '^':
                    this.tokenText = "";
                    this.tokenType = 7;
                    break;
                default:
                    // Any other character is an error token; it is not recorded and pos does not
                    // move past it.
                    this.tokenText = "" + this.input[this.pos];
                    this.tokenType = -2;
                    this.pos_context = "";
                    return;
            }
            // The operator is recorded before its character is consumed.
            addToken();
            this.pos++;
            if (this.tokenType == 4) {
                return;
            }
            this.pos_context = "";
            return;
        }
        this.tokenText = messages[0];
        this.tokenType = -1;
        addToken();
        this.pos_context = "";
    }

    /**
     * Reports the span of recorded token ix, clamped into the valid range, as a start index and an
     * end index minus one. With no recorded tokens the span is 0 to 0. This method always throws.
     */
    private void throwError(String msg, int ix) throws TextPositionException {
        if (ix < 0) {
            ix = 0;
        }
        int ix2 = ix >= this.tokenTexts.size() ? this.tokenTexts.size() - 1 : ix;
        if (this.tokenTexts.size() == 0) {
            throw new TextPositionException(msg, new String(this.input), 0, 0);
        }
        throw new TextPositionException(msg, new String(this.input), ((Integer) this.tokenStarts.get(ix2)).intValue(), ((Integer) this.tokenEnds.get(ix2)).intValue() - 1);
    }

    /**
     * Points at the most recently recorded token, which is normally the one being looked at when
     * the error was found.
     */
    private void throwError(String msg) throws TextPositionException {
        throwError(msg, this.tokenTexts.size() - 1);
    }

    /**
     * Fails with messages[18] if tokens remain after a complete expression, for example the ')' in
     * "1)".
     */
    private void parseInput(String str) throws TextPositionException {
        init(str);
        nextToken();
        parseExpression();
        if (this.tokenType != -1) {
            throwError(messages[18]);
        }
    }

    private void parseExpression() throws TextPositionException {
        parseSum();
    }

    /**
     * A sum is a factor followed by any number of '+' or '-' factor pairs. Each operator is
     * emitted after its right operand and before the recursive call, so "a-b-c" becomes a b (2) c
     * (2), evaluated left to right.
     */
    private void parseSum() throws TextPositionException {
        parseFactor();
        parseAddSub();
    }

    private void parseAddSub() throws TextPositionException {
        if (this.tokenType == 0) {
            String tok = this.tokenText;
            nextToken();
            parseFactor();
            this.instructions.add(new Instruction(1, tok));
            parseAddSub();
            return;
        }
        if (this.tokenType == 1) {
            String tok = this.tokenText;
            nextToken();
            parseFactor();
            this.instructions.add(new Instruction(2, tok));
            parseAddSub();
        }
    }

    /**
     * Remembers the first token's text, and whether that token was a name, before parsing the
     * leading operand; both are handed to parseMulDiv.
     */
    private void parseFactor() throws TextPositionException {
        boolean maybeFunction = false;
        String name = this.tokenText;
        if (this.tokenType == 10) {
            maybeFunction = true;
        }
        parseNegation();
        parseMulDiv(maybeFunction, name);
    }

    /**
     * Explicit '*' and '/' emit codes 3 and 4 after the right operand. A following '(', name,
     * constant or function with no operator between counts as implicit multiplication: the next
     * operand is parsed and code 3 is emitted with messages[9] as text. So "2x" gives 2 x (3), and
     * "2(3)" multiplies as well.
     */
    private void parseMulDiv(boolean maybeFunction, String name) throws TextPositionException {
        if (this.tokenType == 2) {
            String tok = this.tokenText;
            nextToken();
            parseNegation();
            this.instructions.add(new Instruction(3, tok));
            parseMulDiv(false, name);
            return;
        }
        if (this.tokenType == 3) {
            String tok = this.tokenText;
            nextToken();
            parseNegation();
            this.instructions.add(new Instruction(4, tok));
            parseMulDiv(false, name);
            return;
        }
        if (this.tokenType == 4) {
            parseNegation();
            this.instructions.add(new Instruction(3, messages[9]));
            parseMulDiv(false, name);
            return;
        }
        if (this.tokenType == 10 || this.tokenType == 100) {
            parsePower();
            this.instructions.add(new Instruction(3, messages[9]));
            parseMulDiv(true, name);
            return;
        }
        if (this.tokenType == 11 || this.tokenType == 12) {
            parsePower();
            this.instructions.add(new Instruction(3, messages[9]));
            parseMulDiv(false, name);
        }
    }

    /**
     * A prefix '-' binds looser than power: "-2^2" emits 2 2 (5) and then (6), so the power's
     * result is negated. Repeated signs nest, so "--a" negates twice.
     */
    private void parseNegation() throws TextPositionException {
        if (this.tokenType == 1) {
            String tok = this.tokenText;
            nextToken();
            parseNegation();
            this.instructions.add(new Instruction(6, tok));
            return;
        }
        parsePower();
    }

    private void parsePower() throws TextPositionException {
        parsePostfix();
        parsePowerOp();
    }

    /**
     * The right operand is read through parseNegation, which itself parses a full power. So
     * "2^3^2" emits 2 3 2 (5) (5), grouping right to left as 2^(3^2), and a signed exponent as in
     * "2^-1" is allowed.
     */
    private void parsePowerOp() throws TextPositionException {
        if (this.tokenType == 7) {
            String tok = this.tokenText;
            nextToken();
            parseNegation();
            this.instructions.add(new Instruction(5, tok));
            parsePowerOp();
        }
    }

    private void parsePostfix() throws TextPositionException {
        parseTerm();
        parseFactorial();
    }

    /**
     * '!' applies to the term just read and can repeat, as in "3!!". It binds tighter than power,
     * so "2^3!" applies '!' to 3.
     */
    private void parseFactorial() throws TextPositionException {
        if (this.tokenType == 8) {
            String tok = this.tokenText;
            nextToken();
            this.instructions.add(new Instruction(15, tok));
            parseFactorial();
        }
    }

    /**
     * Parses one operand starting at the current token, emits it and moves past it.
     */
    private void parseTerm() throws TextPositionException {
        switch (this.tokenType) {
            // A parenthesised group emits code 17 before the inner sum and codes 18 and 16 after
            // it; a missing ')' fails with messages[7].
            case 4:
                this.instructions.add(new Instruction(17, this.lastText));
                nextToken();
                parseSum();
                if (this.tokenType != 5) {
                    throwError(messages[7]);
                }
                this.instructions.add(new Instruction(18, this.lastText));
                this.instructions.add(new Instruction(16, this.lastText));
                nextToken();
                return;
            case 9:
                // The boolean passed with the number is implicitMul, which is true only when the
                // number followed prefixChar.
                if (this.implicitMul) {
                    this.instructions.add(new Instruction(this.numberValue, true, this.lastText));
                } else {
                    this.instructions.add(new Instruction(this.numberValue, false, this.lastText));
                }
                nextToken();
                return;
            case 10:
                this.instructions.add(new Instruction(this.tokenText, this.lastText, this.implicitMul));
                nextToken();
                return;
            // For a built-in call the arguments are emitted first, then the function instruction
            // tagged with 9.
            case 11: {
                String name = this.tokenText;
                nextToken();
                parseArgument(name);
                this.instructions.add(new Instruction(name, 9, name));
                return;
            }
            case 12: {
                String name = this.tokenText;
                // The FunctionDef is fetched before nextToken, while functionIndex still refers to
                // this name.
                FunctionDef function = this.functions[this.functionIndex];
                nextToken();
                parseUserArgument(name);
                this.instructions.add(new Instruction(name, function, name));
                return;
            }
            case 100:
                this.instructions.add(new Instruction(messages[2], 21, this.lastText));
                nextToken();
                return;
            case 101:
                this.instructions.add(new Instruction("", 20, this.lastText));
                nextToken();
                return;
            // An end or bad token where an operand is needed, as in "1+", fails with messages[10].
            // Any other token, such as the ')' in "()", gets a message built from its text and
            // type.
            default:
                if (this.tokenType == -2 || this.tokenType == -1) {
                    throwError(messages[10]);
                    return;
                }
                throwError(mkTokenMessage(this.tokenText, this.tokenType), this.tokenTexts.size() - 1);
        }
    }

    /**
     * Expects '(' followed by as many comma-separated sums as function_arity gives for this
     * function, then ')'. The index is copied first because parsing the arguments can meet other
     * function names and overwrite functionIndex. For the entry of arity 5 a call must look like
     * f(a,b,c,d,e).
     */
    private void parseArgument(String which) throws TextPositionException {
        int index = this.functionIndex;
        if (this.tokenType != 4) {
            throwError(messages[8]);
        }
        this.instructions.add(new Instruction(17, this.lastText));
        nextToken();
        parseSum();
        for (int argc = 1; argc < function_arity[index]; argc++) {
            // Too few commas for the arity fails with an arity message naming the function.
            if (this.tokenType != 6) {
                throwError(mkArityMessage(which, function_arity[index]));
            }
            nextToken();
            parseSum();
        }
        if (this.tokenType != 5) {
            // A comma where ')' is due means more arguments than the arity allows; any other token
            // means a missing ')'.
            if (this.tokenType == 6) {
                throwError(mkArityMessage(which, function_arity[index]));
            }
            throwError(messages[7]);
        }
        this.instructions.add(new Instruction(18, this.lastText));
        this.instructions.add(new Instruction(16, this.lastText));
        nextToken();
    }

    /**
     * Follows the same argument rules as parseArgument, but takes the count from the FunctionDef's
     * argCount.
     */
    private void parseUserArgument(String which) throws TextPositionException {
        int index = this.functionIndex;
        if (this.tokenType != 4) {
            throwError(messages[8]);
        }
        this.instructions.add(new Instruction(17, this.lastText));
        nextToken();
        parseSum();
        for (int argc = 1; argc < this.functions[index].argCount; argc++) {
            if (this.tokenType != 6) {
                throwError(mkArityMessage(which, this.functions[index].argCount));
            }
            nextToken();
            parseSum();
        }
        if (this.tokenType != 5) {
            if (this.tokenType == 6) {
                throwError(mkArityMessage(which, this.functions[index].argCount));
            }
            throwError(messages[7]);
        }
        this.instructions.add(new Instruction(18, this.lastText));
        this.instructions.add(new Instruction(16, this.lastText));
        nextToken();
    }

    /**
     * Builds a message from fixed pieces around the token text and its numeric type code.
     */
    private String mkTokenMessage(String text, int type) {
        return messages[13] + text + messages[11] + type + messages[12];
    }

    /**
     * Picks one of two trailing texts, one for an arity of 0 or 1 and the other for larger
     * arities.
     */
    private String mkArityMessage(String name, int arity) {
        if (arity == 0 || arity == 1) {
            return messages[15] + name + messages[17] + arity + messages[14];
        }
        return messages[15] + name + messages[17] + arity + messages[16];
    }

    /**
     * Turns the literal into chars, XORs a one-character literal with 73, and returns the array
     * for decodeString.
     */
    private static char[] decodeChars(String arg) {
        char[] chars = arg.toCharArray();
        if (chars.length == 1) {
            chars[0] = (char) (chars[0] ^ 73);
        }
        return chars;
    }

    /**
     * XORs each char in place with one of five constants chosen by the index modulo 5, so the key
     * repeats every five characters, and returns the interned result.
     */
    private static String decodeString(char[] chars) {
        int length = chars.length;
        for (int i = 0; length > i; i = i + 1) {
            int i3 = i % 5;
            chars[i] = (char) (chars[i] ^ (i3 != 0 ? i3 != 1 ? i3 != 2 ? i3 != 3 ? 73 : 109 : 45 : 86 : 68));
        }
        return new String(chars).intern();
    }
}
