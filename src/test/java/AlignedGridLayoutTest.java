/*
 * Checks AlignedGridLayout's sizing and placement of fixed-size boxes inside an empty border with
 * insets top 1, left 2, bottom 3, right 4. It covers gaps, spreading spare space when fill is on,
 * and how a missing row or column count follows from the component count.
 */
import static org.junit.Assert.assertEquals;

import java.awt.Dimension;
import java.awt.Rectangle;
import javax.swing.BorderFactory;
import javax.swing.JPanel;
import org.junit.Test;

public class AlignedGridLayoutTest {

    private static JPanel box(int width, int height) {
        JPanel box = new JPanel();
        box.setPreferredSize(new Dimension(width, height));
        return box;
    }

    private static JPanel grid(AlignedGridLayout layout, JPanel... boxes) {
        JPanel panel = new JPanel(layout);
        panel.setBorder(BorderFactory.createEmptyBorder(1, 2, 3, 4));
        for (JPanel b : boxes)
            panel.add(b);
        return panel;
    }

    @Test
    public void columnsTakeTheWidestAndRowsTheTallestWithGaps() {
        JPanel a = box(10, 5), b = box(30, 8), c = box(20, 12), d = box(5, 7);
        // Column widths are the widest member, max(10, 20) = 20 and max(30, 5) = 30; row heights
        // are the tallest, max(5, 8) = 8 and max(12, 7) = 12.
        JPanel panel = grid(new AlignedGridLayout(2, 2, 3, 4, false, ""), a, b, c, d);

        // columns 20 and 30, rows 8 and 12, gaps 3 and 4, insets 1, 2, 3, 4
        assertEquals(new Dimension(2 + 20 + 3 + 30 + 4, 1 + 8 + 4 + 12 + 3), panel.getPreferredSize());

        panel.setSize(panel.getPreferredSize());
        panel.doLayout();
        // Each box gets its whole cell, not its preferred size: b starts at 2 + 20 + 3 = 25 and c
        // at 1 + 8 + 4 = 13.
        assertEquals(new Rectangle(2, 1, 20, 8), a.getBounds());
        assertEquals(new Rectangle(25, 1, 30, 8), b.getBounds());
        assertEquals(new Rectangle(2, 13, 20, 12), c.getBounds());
        assertEquals(new Rectangle(25, 13, 30, 12), d.getBounds());
    }

    @Test
    public void fillSpreadsTheExtraSpaceOverColumnsAndRows() {
        JPanel a = box(40, 20), b = box(60, 30);
        JPanel panel = grid(new AlignedGridLayout(1, 2, 0, 0, true, ""), a, b);

        // 11 extra pixels wide and 7 high inside the insets
        panel.setSize(2 + 100 + 11 + 4, 1 + 30 + 7 + 3);
        panel.doLayout();
        // The 11 spare pixels split 6 and 5, so a is 46 wide and b starts at 48; the single row
        // takes all 7, giving both 37.
        assertEquals(new Rectangle(2, 1, 46, 37), a.getBounds());
        assertEquals(new Rectangle(48, 1, 65, 37), b.getBounds());
    }

    @Test
    public void missingRowsOrColumnsFollowFromTheComponentCount() {
        // With the short constructor the gap is 2, so two 10-pixel cells span 22 and three span
        // 34.
        JPanel[] boxes = {box(10, 10), box(10, 10), box(10, 10)};

        // two columns: two rows
        assertEquals(new Dimension(2 + 22 + 4, 1 + 22 + 3),
            grid(new AlignedGridLayout(0, 2, "") , boxes).getPreferredSize());
        // two rows: two columns
        assertEquals(new Dimension(2 + 22 + 4, 1 + 22 + 3),
            grid(new AlignedGridLayout(2, 0, ""), boxes).getPreferredSize());
        // neither: one row
        assertEquals(new Dimension(2 + 34 + 4, 1 + 10 + 3),
            grid(new AlignedGridLayout(0, 0, ""), boxes).getPreferredSize());
        // too few cells: the columns grow
        assertEquals(new Dimension(2 + 34 + 4, 1 + 10 + 3),
            grid(new AlignedGridLayout(1, 1, ""), boxes).getPreferredSize());
    }
}
