// Base of the problem generators: the operation and topic of the current
// problem, the attempts made at it and the labels it shows.
public class ProblemBase {

    /**
     * Static, so one setting covers every generator.
     */
    public static boolean devMode = false;

    protected int attempts;
    protected String[] labels;
    private int operation;
    private int topic;

    public void setOperation(int op) {
        operation = op;
    }

    public void setTopic(int t) {
        topic = t;
    }
}
