import java.util.Vector;

// Receives the instruction list of a parsed formula.
class ExprSink {
    /**
     * Stays null until setInstructions is called; the list passed in is held as it is.
     */
    private Vector instructions;

    void setInstructions(Vector instructions) {
        this.instructions = instructions;
    }

    Vector getInstructions() {
        return instructions;
    }
}
