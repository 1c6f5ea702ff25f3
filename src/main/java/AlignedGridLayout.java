/*
 * Arranges a container's children in a grid for AWT, sizing each column to its widest child and
 * each row to its tallest, then placing each child inside its cell according to a string
 * constraint recorded when it was added. preferredLayoutSize works out the grid shape and fills
 * the shared columnWidths and rowHeights arrays. layoutContainer calls it, then lets
 * distributeExtraSpace widen those arrays when fill is on, and finally offsets the whole grid by
 * the alignment string and sets each child's bounds. All three methods read the static
 * FlowControl.alternate flag, and layoutContainer may flip it when FlowToggle.enabled is set, so
 * results can differ between successive calls.
 */
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.util.Vector;

// AlignedGridLayout lays out a container's components in rows and columns.
// Each column is as wide as its widest component and each row as tall as
// its tallest component; a per-component constraint decides how the
// component is placed within its cell. This layout can be aligned within
// its parent container.

public  class AlignedGridLayout
implements LayoutManager {

	/**
	 * When true, spare container space is spread over the cells and the grid spans the available
	 * area instead of its preferred size.
	 */
	private boolean fill = false;
	private int horizontalGap;
	private int verticalGap;
	/**
	 * Requested rows and columns; zero in one of them means that dimension is derived from the
	 * component count.
	 */
	private int rows;
	private int columns;
	/**
	 * Actual grid shape, recomputed by every preferredLayoutSize call and then read by
	 * layoutContainer and distributeExtraSpace.
	 */
	private int rowCount;
	private int columnCount;
	private String alignment;
	/**
	 * Per-column widths and per-row heights rebuilt by preferredLayoutSize; distributeExtraSpace
	 * then adds spare pixels to them in place.
	 */
	private int columnWidths[];
	private int rowHeights[];
	/**
	 * Parallel vectors: the constraint at index n belongs to the component at index n, and both
	 * are added and removed together.
	 */
	private Vector components;
	private Vector constraints;

	public AlignedGridLayout(int rows, int columns, String alignment) {

		// Uses 2-pixel gaps and no filling.
		this(rows, columns, 2, 2, false, alignment);
	}

	public AlignedGridLayout(
		int rows,
		int columns,
		int horizontalGap,
		int verticalGap,
		boolean fill,
		String alignment) {

		// Forces at least one nonzero dimension so the grid-shape division in preferredLayoutSize
		// has a usable divisor.
		if (rows == 0 && columns == 0)
			rows = 1;

		this.rows = rows;
		this.columns = columns;
		this.horizontalGap = horizontalGap;
		this.verticalGap = verticalGap;
		this.fill = fill;
		this.alignment = alignment;

		components = new Vector();
		constraints = new Vector();
	}

	/**
	 * Records the constraint for a component; adding the same component twice stores two entries,
	 * and lookups use only the first.
	 */
	public void addLayoutComponent(String name, Component c) {

		// no constraint given, use the default one

		if (name == null)
			name = stringTable[3];

		components.addElement(c);
		constraints.addElement(name);
	}

	/**
	 * Fifteen strings compared against the constraint and alignment values; their indices are what
	 * the placement code refers to.
	 */
	private static final String[] stringTable;

	static {
		// Each entry is built from a literal by XOR-ing every character with one of five values
		// picked by its index modulo 5, then interned.
		String[] strings = new String[15];

	
		char[] chars0 =
			"".toCharArray();

		for (int i = 0, length = chars0.length; i < length; i++)
			chars0[i] = (char) (chars0[i] ^ (i % 5 == 0
				? 108
				: (i % 5 == 1
					? 78
					: (i % 5 == 2 ? 19 : (i % 5 == 3 ? 19 : 125)))));
				strings[0] = new String(chars0).intern();

	
		char[] chars1 =
			"".toCharArray();

		for (int i = 0, length = chars1.length; i < length; i++)
			chars1[i] = (char) (chars1[i] ^ (i % 5 == 0
				? 108
				: (i % 5 == 1
					? 78
					: (i % 5 == 2 ? 19 : (i % 5 == 3 ? 19 : 125)))));
				strings[1] = new String(chars1).intern();

	
		char[] chars2 =
			"".toCharArray();

		for (int i = 0, length = chars2.length; i < length; i++)
			chars2[i] = (char) (chars2[i] ^ (i % 5 == 0
				? 108
				: (i % 5 == 1
					? 78
					: (i % 5 == 2 ? 19 : (i % 5 == 3 ? 19 : 125)))));
				strings[2] = new String(chars2).intern();

	
		char[] chars3 =
			"".toCharArray();

		for (int i = 0, length = chars3.length; i < length; i++)
			chars3[i] = (char) (chars3[i] ^ (i % 5 == 0
				? 108
				: (i % 5 == 1
					? 78
					: (i % 5 == 2 ? 19 : (i % 5 == 3 ? 19 : 125)))));
				strings[3] = new String(chars3).intern();

	
		char[] chars4 =
			"".toCharArray();

		for (int i = 0, length = chars4.length; i < length; i++)
			chars4[i] = (char) (chars4[i] ^ (i % 5 == 0
				? 108
				: (i % 5 == 1
					? 78
					: (i % 5 == 2 ? 19 : (i % 5 == 3 ? 19 : 125)))));
				strings[4] = new String(chars4).intern();

	
		char[] chars5 =
			"".toCharArray();

		for (int i = 0, length = chars5.length; i < length; i++)
			chars5[i] = (char) (chars5[i] ^ (i % 5 == 0
				? 108
				: (i % 5 == 1
					? 78
					: (i % 5 == 2 ? 19 : (i % 5 == 3 ? 19 : 125)))));
				strings[5] = new String(chars5).intern();

	
		char[] chars6 =
			"".toCharArray();

		for (int i = 0, length = chars6.length; i < length; i++)
			chars6[i] = (char) (chars6[i] ^ (i % 5 == 0
				? 108
				: (i % 5 == 1
					? 78
					: (i % 5 == 2 ? 19 : (i % 5 == 3 ? 19 : 125)))));
				strings[6] = new String(chars6).intern();

	
		char[] chars7 =
			"".toCharArray();

		for (int i = 0, length = chars7.length; i < length; i++)
			chars7[i] = (char) (chars7[i] ^ (i % 5 == 0
				? 108
				: (i % 5 == 1
					? 78
					: (i % 5 == 2 ? 19 : (i % 5 == 3 ? 19 : 125)))));
				strings[7] = new String(chars7).intern();

	
		char[] chars8 =
			"".toCharArray();

		for (int i = 0, length = chars8.length; i < length; i++)
			chars8[i] = (char) (chars8[i] ^ (i % 5 == 0
				? 108
				: (i % 5 == 1
					? 78
					: (i % 5 == 2 ? 19 : (i % 5 == 3 ? 19 : 125)))));
				strings[8] = new String(chars8).intern();

	
		char[] chars9 =
			"".toCharArray();

		for (int i = 0, length = chars9.length; i < length; i++)
			chars9[i] = (char) (chars9[i] ^ (i % 5 == 0
				? 108
				: (i % 5 == 1
					? 78
					: (i % 5 == 2 ? 19 : (i % 5 == 3 ? 19 : 125)))));
				strings[9] = new String(chars9).intern();

	
		char[] chars10 =
			"".toCharArray();

		for (int i = 0, length = chars10.length; i < length; i++)
			chars10[i] = (char) (chars10[i] ^ (i % 5 == 0
				? 108
				: (i % 5 == 1
					? 78
					: (i % 5 == 2 ? 19 : (i % 5 == 3 ? 19 : 125)))));
				strings[10] = new String(chars10).intern();

	
		char[] chars11 =
			"".toCharArray();

		for (int i = 0, length = chars11.length; i < length; i++)
			chars11[i] = (char) (chars11[i] ^ (i % 5 == 0
				? 108
				: (i % 5 == 1
					? 78
					: (i % 5 == 2 ? 19 : (i % 5 == 3 ? 19 : 125)))));
				strings[11] = new String(chars11).intern();

	
		char[] chars12 =
			"".toCharArray();

		for (int i = 0, length = chars12.length; i < length; i++)
			chars12[i] = (char) (chars12[i] ^ (i % 5 == 0
				? 108
				: (i % 5 == 1
					? 78
					: (i % 5 == 2 ? 19 : (i % 5 == 3 ? 19 : 125)))));
				strings[12] = new String(chars12).intern();

	
		char[] chars13 =
			"".toCharArray();

		for (int i = 0, length = chars13.length; i < length; i++)
			chars13[i] = (char) (chars13[i] ^ (i % 5 == 0
				? 108
				: (i % 5 == 1
					? 78
					: (i % 5 == 2 ? 19 : (i % 5 == 3 ? 19 : 125)))));
				strings[13] = new String(chars13).intern();

	
		char[] chars14 =
			"".toCharArray();

		for (int i = 0, length = chars14.length; i < length; i++)
			chars14[i] = (char) (chars14[i] ^ (i % 5 == 0
				? 108
				: (i % 5 == 1
					? 78
					: (i % 5 == 2 ? 19 : (i % 5 == 3 ? 19 : 125)))));
				strings[14] = new String(chars14).intern();
		// The table is assigned only after all fifteen entries are filled in.
		stringTable = strings;}
		

	public Dimension preferredLayoutSize(Container container) {

		// The flag is read once so the whole call sees one consistent value even if it is flipped
		// elsewhere.
		boolean alternate = FlowControl.alternate;

		Insets insets = container.getInsets();

		int componentCount = container.getComponentCount();

		int i, j;
		int x = 0;

		// With the flag clear, rows == 0 derives the row count from the columns, e.g. 7 components
		// and 3 columns give ceil(7/3) = 3 rows.
		computeGrid: {
			if (rows == 0) {
				rowCount = (int) Math.ceil((double) componentCount / columns);
				columnCount = columns;
				if (!alternate)
					break computeGrid;
				// Flips the static toggle that later decides whether layoutContainer inverts
				// FlowControl.alternate.
				FlowToggle.enabled = !FlowToggle.enabled;
			}
			if (columns == 0) {
				// columns == 0 derives the column count instead, e.g. 5 components in 2 rows give
				// 3 columns.
				columnCount = (int) Math.ceil((double) componentCount / rows);
				rowCount = rows;
				if (!alternate)
					break computeGrid;
			}
			// When both are set but too small, the row count is kept and columns grow: 2x2 with 5
			// components becomes 2 rows of 3 columns.
			if (rows * columns < componentCount) {
				columnCount = (int) Math.ceil((double) componentCount / rows);
				rowCount = rows;
				if (alternate) {
					columnCount = columns;
					rowCount = rows;
				}
			} else {
				columnCount = columns;
				rowCount = rows;
			}
		}

		// get all the column widths and row heights

		columnWidths = new int[columnCount];

		for (i = 0; i < columnCount; i++) {
			columnWidths[i] = 0;
			if (alternate)
				break;
		}

		rowHeights = new int[rowCount];

		for (i = 0; i < rowCount; i++) {
			rowHeights[i] = 0;
			if (alternate)
				break;
		}

		// Cells are filled row by row, so component index = row * columnCount + column; scanning
		// stops at the first index past the last component.
		for (i = 0; i < rowCount; i++) {
			for (j = 0; j < columnCount; j++) {

				x = i * columnCount + j;

				if (x < componentCount || alternate) {

					Dimension dim =
						container.getComponent(
							i * columnCount + j).getPreferredSize();

					if (columnWidths[j] < dim.width)
						columnWidths[j] = dim.width;

					if (rowHeights[i] < dim.height)
						rowHeights[i] = dim.height;
				} else {
					break;
				}

				if (alternate)
					break;
			}

			// After a row ends on the last component the remaining rows stay at height 0.
			if (x >= componentCount && !alternate) {
				break;
			}

			if (alternate)
				break;
		}

		// calculate container preferred size

		int width = 0;

		for (i = 0; i < columnCount; i++) {
			width += columnWidths[i];
			if (alternate)
				break;
		}

		int height = 0;

		for (i = 0; i < rowCount; i++) {
			height += rowHeights[i];
			if (alternate)
				break;
		}

		// Gaps sit only between cells, so n columns add n - 1 horizontal gaps; max(0, ...) keeps
		// an empty grid from subtracting a gap.
		return new Dimension(insets.left
			+ insets.right
			+ width
			+ Math.max(0, columnCount - 1) * horizontalGap,
			insets.top
				+ insets.bottom
				+ height
				+ Math.max(0, rowCount - 1) * verticalGap);
	}

	/**
	 * Sets the bounds of every child: grid sizes come from preferredLayoutSize, which must run
	 * first because it resets the column and row arrays that distributeExtraSpace then enlarges.
	 */
	public void layoutContainer(Container container) {

		boolean alternate = FlowControl.alternate;

		Insets insets = container.getInsets();
		int x = insets.left;
		int y = insets.top;

		int i, j, k = 0;
		int componentCount = container.getComponentCount();

		Dimension size = container.getSize();

		// space available inside the insets
		int containerWidth = size.width - insets.left - insets.right;
		int containerHeight = size.height - insets.top - insets.bottom;

		// determine how to align our components
		Dimension preferredSize = preferredLayoutSize(container);

		// Preferred content size without insets, comparable with the available containerWidth and
		// containerHeight.
		int preferredWidth = preferredSize.width - insets.left - insets.right;
		int preferredHeight = preferredSize.height - insets.top - insets.bottom;

		// Must come after preferredLayoutSize, since it adds to the arrays that call just rebuilt;
		// without fill it changes nothing.
		distributeExtraSpace(container, preferredSize);

		int cw;
		// If the grid does not fit it keeps its preferred width and may overflow; otherwise fill
		// stretches it to the available width.
		if (preferredWidth > containerWidth || alternate)
			cw = preferredWidth;
		else if (fill)
			cw = containerWidth;
		else
			cw = preferredWidth;

		int ch;
		if (preferredHeight > containerHeight || alternate)
			ch = preferredHeight;
		else if (fill)
			ch = containerHeight;
		else
			ch = preferredHeight;

		// init alignment position;

		if (alignment.equals(stringTable[4]) && !alternate) {
			// Horizontal centring offset: with insets.left 5, containerWidth 300 and cw 200, x = 5
			// + (300 - 200) / 2 = 55.
			x = insets.left + (containerWidth - cw) / 2;
			y = insets.top;
		} else if (alignment.equals(stringTable[11]) && !alternate) {
			x = insets.left + (containerWidth - cw) / 2;
			y = containerHeight - ch - insets.bottom;
		} else if (alignment.equals(stringTable[8]) && !alternate) {
			// Right-side alignments place x at the available width minus the grid width minus
			// insets.right.
			x = containerWidth - cw - insets.right;
			y = insets.top + (containerHeight - ch) / 2;
		} else if (alignment.equals(stringTable[6]) && !alternate) {
			x = insets.left;
			y = insets.top + (containerHeight - ch) / 2;
		} else if (alignment.equals(stringTable[9]) && !alternate) {
			x = containerWidth - cw - insets.right;
			y = insets.top;
		} else if (alignment.equals(stringTable[13]) && !alternate) {
			x = insets.left;
			y = insets.top;
		} else if (alignment.equals(stringTable[12]) && !alternate) {
			x = containerWidth - cw - insets.right;
			y = containerHeight - ch - insets.bottom;
		} else if (alignment.equals(stringTable[7]) && !alternate) {
			x = insets.left;
			y = containerHeight - ch - insets.bottom;
		} else { // centred
			x = insets.left + (containerWidth - cw) / 2;
			y = insets.top + (containerHeight - ch) / 2;
		}

		for (i = 0; i < rowCount; i++) {

			// nx walks across the row while y stays at the row's top until the row is done.
			int nx = x;
			int height = rowHeights[i];

			for (j = 0; j < columnCount; j++) {

				int width = columnWidths[j];

				k = i * columnCount + j;

				if (k < componentCount || alternate) {

					/* position components */
					Component component =
						container.getComponent(i * columnCount + j);
					Dimension dim = component.getPreferredSize();

					// Components never passed to addLayoutComponent get the default constraint
					// stringTable[3].
					int index = components.indexOf(component);
					String constraint;

					if (index != -1) {
						constraint = (String) constraints.elementAt(index);
						if (alternate)
							constraint = stringTable[3];
					} else
						constraint = stringTable[3];

					// With the flag clear, the first matching constraint sets the bounds and
					// leaves the block; each branch chooses how the preferred size sits inside the
					// width x height cell.
					place: {
						if (constraint.equals(stringTable[3])) {

							component.setBounds(nx, y, width, height);
							if (!alternate)
								break place;
						}
						if (constraint.equals(stringTable[1])) {

							// Centres at preferred size: a 100-wide cell with a 60-wide component
							// gives an offset of (100 - 60) / 2 = 20.
							component.setBounds(
								nx + (width - dim.width) / 2,
								y + (height - dim.height) / 2,
								dim.width,
								dim.height);
							if (!alternate)
								break place;
						}
						if (constraint.equals(stringTable[4])) {

							component.setBounds(
								nx + (width - dim.width) / 2,
								y,
								dim.width,
								dim.height);
							if (!alternate)
								break place;
						}
						if (constraint.equals(stringTable[11])) {

							component.setBounds(
								nx + (width - dim.width) / 2,
								y + height - dim.height,
								dim.width,
								dim.height);
							if (!alternate)
								break place;
						}
						if (constraint.equals(stringTable[8])) {

							component.setBounds(
								nx + width - dim.width,
								y + (height - dim.height) / 2,
								dim.width,
								dim.height);
							if (!alternate)
								break place;
						}
						if (constraint.equals(stringTable[6])) {

							component.setBounds(
								nx,
								y + (height - dim.height) / 2,
								dim.width,
								dim.height);
							if (!alternate)
								break place;
						}
						if (constraint.equals(stringTable[9])) {

							component.setBounds(
								nx + width - dim.width,
								y,
								dim.width,
								dim.height);
							if (!alternate)
								break place;
						}
						if (constraint.equals(stringTable[13])) {

							component.setBounds(nx, y, dim.width, dim.height);
							if (!alternate)
								break place;
						}
						if (constraint.equals(stringTable[12])) {

							component.setBounds(
								nx + width - dim.width,
								y + height - dim.height,
								dim.width,
								dim.height);
							if (!alternate)
								break place;
						}
						if (constraint.equals(stringTable[7])) {

							component.setBounds(
								nx,
								y + height - dim.height,
								dim.width,
								dim.height);
							if (!alternate)
								break place;
						}
						if (constraint.equals(stringTable[0])) {

							// These three branches stretch the component to the cell width but
							// keep its preferred height, aligning it top, bottom or middle.
							component.setBounds(nx, y, width, dim.height);
							if (!alternate)
								break place;
						}
						if (constraint.equals(stringTable[10])) {

							component.setBounds(
								nx,
								y + height - dim.height,
								width,
								dim.height);
							if (!alternate)
								break place;
						}
						if (constraint.equals(stringTable[5])) {

							component.setBounds(
								nx,
								y + (height - dim.height) / 2,
								width,
								dim.height);
							if (!alternate)
								break place;
						}
						if (constraint.equals(stringTable[14])) {

							// These branches keep preferred width but take the full row height.
							component.setBounds(
								nx + width - dim.width,
								y,
								dim.width,
								height);
							if (!alternate)
								break place;
						}
						if (constraint.equals(stringTable[2])) {

							component.setBounds(nx, y, dim.width, height);
							if (alternate) {
								component.setBounds(
									nx + (width - dim.width) / 2,
									y,
									dim.width,
									height);
							}
						} else { // centred horizontally, full height
							component.setBounds(
								nx + (width - dim.width) / 2,
								y,
								dim.width,
								height);
						}
					}

					// Column widths already include any extra space, so the next cell starts right
					// after this one plus the gap.
					nx += width + horizontalGap;

				} else {

					break;

				}

				if (alternate)
					break;

			}

			y += height + verticalGap;

			// k holds the last index tried; once it passes the component count no further rows are
			// laid out.
			if (k >= componentCount && !alternate) {
				break;
			}

			if (alternate)
				break;

		}

		// Inverts the shared flag read at the start of the next call to any of these methods.
		if (FlowToggle.enabled) {
			FlowControl.alternate = !alternate;
		}

	}

	/**
	 * Spreads the difference between available and preferred content size, both without gaps, over
	 * columns and rows one pixel at a time.
	 */
	private void distributeExtraSpace(
		Container container,
		Dimension preferredSize) {

		boolean alternate = FlowControl.alternate;

		int i;

		Insets insets = container.getInsets();

		int containerWidth =
			container.getSize().width - insets.left - insets.right;

		int containerHeight =
			container.getSize().height - insets.top - insets.bottom;

		int preferredWidth = preferredSize.width - insets.left - insets.right;
		int preferredHeight = preferredSize.height - insets.top - insets.bottom;

		// Gap totals are removed from both sides so only cell space is compared.
		int cw = containerWidth - (columnCount - 1) * horizontalGap;
		int ch = containerHeight - (rowCount - 1) * verticalGap;

		preferredWidth = preferredWidth - (columnCount - 1) * horizontalGap;

		preferredHeight = preferredHeight - (rowCount - 1) * verticalGap;

		if (!fill) {
			// not filling, return what we have
			return;
		}

		// Round-robin growth: 7 spare pixels over 3 columns add 3, 2 and 2, earlier columns
		// getting the remainder.
		if (columnCount > 0 && cw > preferredWidth) {

			cw -= preferredWidth;

			while (cw > 0) {

				for (i = 0; i < columnCount; i++) {

					columnWidths[i]++;

					if (--cw <= 0 || alternate)
						break;

				}

				if (alternate)
					break;

			}
		} // distribute extra width

		// Rows get the same treatment with the spare height; when the grid is larger than the
		// container nothing is added.
		if (rowCount > 0 && ch > preferredHeight) {

			ch -= preferredHeight;

			while (ch > 0) {

				for (i = 0; i < rowCount; i++) {

					rowHeights[i]++;

					if (--ch <= 0 || alternate)
						break;

				}

				if (alternate)
					return;

			}
		} // distribute extra height

	}

	/**
	 * The minimum size is the preferred size, so the grid never reports that it can shrink.
	 */
	public Dimension minimumLayoutSize(Container container) {
		return preferredLayoutSize(container);
	}

	public void removeLayoutComponent(Component c) {

		// Removes only the first entry for the component, keeping the two vectors aligned by
		// index.
		int i = components.indexOf(c);
		if (i != -1) {
			components.removeElementAt(i);
			constraints.removeElementAt(i);
		}
	}
}
