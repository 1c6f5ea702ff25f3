// A user function known to FormulaParser: its name and number of arguments.
class FunctionDef {
    /**
     * Both fields start as null and 0; nothing here sets them.
     */
    String name;
    int argCount;
}
