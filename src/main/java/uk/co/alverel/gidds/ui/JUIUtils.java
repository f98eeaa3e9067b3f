/*
 * Static Swing helpers for a busy state and for table column widths. initHourglass must be called
 * on a container before setHourglass is useful, because it is what gives the glass pane its wait
 * cursor and a mouse listener. Showing the glass pane then covers the content, so clicks stop at
 * the glass pane and the wait cursor appears. setColumnWidths sizes each column from the preferred
 * widths that its header and cell renderers report.
 */
package uk.co.alverel.gidds.ui;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseListener;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.RootPaneContainer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

/**
 * Static utility routines I'd like for Swing.
 *
 */

public final class JUIUtils
{
    /**
     * Created once, on the first initHourglass call, and then shared by every container passed in.
     */
    private static MouseListener dummyMouseListener;

    public static void initHourglass (final RootPaneContainer container)
    {
        // Set up the dummy mouse listener if not already done.
        if (dummyMouseListener == null)
            dummyMouseListener = new MouseAdapter() {};

        // Let the glass pane swallow mouse clicks, and show a wait cursor over it.

        container.getGlassPane().addMouseListener (dummyMouseListener) ;
        // A component with a mouse listener receives mouse events itself, so the empty adapter
        // stops clicks from reaching anything under the visible glass pane.
        container.getGlassPane().setCursor (Cursor.getPredefinedCursor (Cursor.WAIT_CURSOR));
    }

    public static void setHourglass (JComponent component,
                                    boolean hourglassState)
    {
        component.getRootPane().getGlassPane().setVisible (hourglassState);
    }

    public static void setHourglass (RootPaneContainer container,
                                    boolean hourglassState)
    {
        container.getGlassPane().setVisible (hourglassState);
    }

    public static void setColumnWidths(JTable table, int maxColWidth) {
        TableModel tm = table.getModel();

        int nCols = tm.getColumnCount();
        int nRows = tm.getRowCount();

        TableCellRenderer headerRenderer = table.getTableHeader().getDefaultRenderer();

        // Each column gets the widest of its header and its cells, plus one pixel, capped at
        // maxColWidth. For example, a header of 60, cells up to 80 and a cap of 100 give 81.
        for (int col = 0; col < nCols; col++) {
            TableColumn tc = table.getColumnModel().getColumn(col);

            // Get width based on column heading.
            Component headerComp = headerRenderer.getTableCellRendererComponent(table, tc.getHeaderValue(), false, false, 0, col);
            int colWidth = headerComp.getPreferredSize().width + 1;

            // Get width based on column contents.
            TableCellRenderer cellRenderer = table.getDefaultRenderer(tm.getColumnClass(col));
            // Scanning stops once the cap is reached, since any wider cell would be clipped to the
            // cap anyway.
            for (int row = 0; row < nRows && colWidth < maxColWidth; row++) {
                Object value = tm.getValueAt(row, col);
                Component cellComp = cellRenderer.getTableCellRendererComponent(table, value, false, false, row, col);
                int cellWidth = cellComp.getPreferredSize().width + 1;
                if (colWidth < cellWidth)
                    colWidth = cellWidth;
            }

            tc.setPreferredWidth(Math.min(maxColWidth, colWidth));
        }
    }
}
