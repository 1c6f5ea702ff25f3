import java.util.Random;

// The shared random source of the exercises.
public class MathExercises {

    private static final MathExercises instance = new MathExercises();

    private final Random random = new Random();

    public static MathExercises getInstance() {
        return instance;
    }

    // 0 .. n-1
    public int randomInt(int n) {
        // n must be positive, or nextInt throws.
        return random.nextInt(n);
    }

    // lo .. hi, both included
    public int randomInt(int lo, int hi) {
        // For example, 3..5 draws nextInt(3) and adds 3. If hi is below lo, the bound is not
        // positive and nextInt throws.
        return lo + random.nextInt(hi - lo + 1);
    }

    // [0, 1)
    public double randomDouble() {
        return random.nextDouble();
    }
}
