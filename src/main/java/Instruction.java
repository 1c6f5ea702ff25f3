// One step of a parsed formula, in the order FormulaParser adds them: an
// operation code, a number, a variable, a built-in or a user function, each
// with the token text it came from.
class Instruction {
    int code;
    double value;
    boolean implicitMul;
    String name;
    FunctionDef function;
    String text;

    /**
     * An operation with no operand, shown as "code n".
     */
    Instruction(int code, String text) {
        this.code = code;
        this.text = text;
    }

    /**
     * A number literal. implicitMul marks a term written straight after another, as in 2x.
     */
    Instruction(double value, boolean implicitMul, String text) {
        this.value = value;
        this.implicitMul = implicitMul;
        this.text = text;
    }

    Instruction(String name, String text, boolean implicitMul) {
        this.name = name;
        this.text = text;
        this.implicitMul = implicitMul;
    }

    /**
     * A built-in, told apart from a variable by a non-zero code.
     */
    Instruction(String name, int code, String text) {
        this.name = name;
        this.code = code;
        this.text = text;
    }

    Instruction(String name, FunctionDef function, String text) {
        this.name = name;
        this.function = function;
        this.text = text;
    }

    public String toString() {
        // The function check comes first, because a user function also has a name.
        if (function != null) return "function " + name;
        if (name != null) return code == 0 ? "variable " + name : "builtin " + code;
        return code == 0 ? "number " + value : "code " + code;
    }
}
