// Flag that AlignedGridLayout reads at the start of its layout methods.
public class FlowControl {

	/**
	 * Static and shared by every layout; it starts false.
	 */
	public static boolean alternate = false;
}
