// Flag that AlignedGridLayout reads after a layout pass.
public class FlowToggle {

	/**
	 * Static and shared by every layout; it starts false.
	 */
	public static boolean enabled = false;
}
