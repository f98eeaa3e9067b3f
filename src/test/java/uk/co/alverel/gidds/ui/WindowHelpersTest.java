/*
 * Checks window helpers: CentredDialog placement, UIUtils.expandToPreferredSize, JUIUtils column
 * widths and the hourglass glass pane, and JOptionFrame.getResponse returning when the frame is
 * disposed from another thread. The frames are real and shown, so each test's frames are disposed
 * afterwards.
 */
package uk.co.alverel.gidds.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Canvas;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTable;

import org.junit.After;
import org.junit.Test;

public class WindowHelpersTest
{
   @After
   public void closeFrames() {
      Frame[] frames = Frame.getFrames();
      for (int i = 0;  i < frames.length;  i++)
         frames[i].dispose();
   }

   @Test
   public void helpersPlaceSizeAndMarkWindows() throws Exception {
      // A CentredDialog is centred over its visible parent.
      Frame parent = new Frame("parent");
      parent.setBounds(100, 100, 400, 300);
      parent.setVisible(true);
      // getLocationOnScreen needs the frame on screen, so the test waits until it is showing.
      while (!parent.isShowing())
         Thread.sleep(20);
      Point parentLoc = parent.getLocationOnScreen();
      CentredDialog dialog = new CentredDialog(parent, "centred", false);
      dialog.setSize(100, 50);
      dialog.setVisible(true);
      // (400 - 100) / 2 = 150 and (300 - 50) / 2 = 125, measured from the parent's screen
      // location.
      assertEquals(new Point(parentLoc.x + 150, parentLoc.y + 125), dialog.getLocation());
      dialog.dispose();

      // expandToPreferredSize grows a window to its padded preferred size around the same centre.
      Frame win = new Frame("grow");
      Canvas canvas = new Canvas();
      canvas.setPreferredSize(new Dimension(100, 80));
      win.add(canvas);
      win.setBounds(200, 200, 50, 50);
      Dimension preferred = win.getPreferredSize();
      UIUtils.expandToPreferredSize(win, 50, 20);
      Rectangle grown = win.getBounds();
      assertEquals(new Dimension(preferred.width + 50, preferred.height + 20), grown.getSize());
      // The old bounds (200, 200, 50, 50) have their centre at (225, 225); the delta of 1 allows
      // for rounding when halving.
      assertEquals(225, grown.x + grown.width / 2, 1);
      assertEquals(225, grown.y + grown.height / 2, 1);

      // setColumnWidths widens a column to its longest cell, but no further than the cap.
      String longCell = "a cell a good deal wider than its heading";
      JTable table = new JTable(new Object[][] {{"x", longCell + longCell + longCell}, {longCell, "y"}},
            new Object[] {"A", "B"});
      // Column 0 should get the renderer's preferred width of its longest cell, longCell at row 1,
      // plus one pixel; column 1's longest cell is three times as long, so it stops at the cap of
      // longWidth + 10.
      int longWidth = table.getDefaultRenderer(Object.class)
            .getTableCellRendererComponent(table, longCell, false, false, 1, 0).getPreferredSize().width + 1;
      JUIUtils.setColumnWidths(table, longWidth + 10);
      assertEquals(longWidth, table.getColumnModel().getColumn(0).getPreferredWidth());
      assertEquals(longWidth + 10, table.getColumnModel().getColumn(1).getPreferredWidth());

      // setHourglass shows and hides the waiting glass pane that initHourglass set up.
      JFrame frame = new JFrame("busy");
      JUIUtils.initHourglass(frame);
      assertEquals(Cursor.WAIT_CURSOR, frame.getGlassPane().getCursor().getType());
      JUIUtils.setHourglass(frame, true);
      assertTrue(frame.getGlassPane().isVisible());
      JUIUtils.setHourglass(frame, false);
      assertFalse(frame.getGlassPane().isVisible());
   }

   @Test(timeout = 20000)
   public void disposingFromAnotherThreadEndsAWaitingResponse() throws Exception {
      final JOptionFrame question = new JOptionFrame("question", new JLabel("Go on?"),
            new String[] {"Yes"}, new int[] {'y'}, 0);
      ShowingWindow.later(new ShowingWindow.Answer() {
         public void run() throws Exception {
            ShowingWindow.await("question");
            question.dispose();
         }
      });
      // getResponse blocks the test thread until the frame ends; disposing it from the helper
      // thread must make it return WINDOW_CLOSED.
      assertEquals(JOptionFrame.WINDOW_CLOSED, question.getResponse());
   }
}
