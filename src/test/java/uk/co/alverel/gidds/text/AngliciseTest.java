/*
 * Runs Anglicise through FileAppWrapper.wrapReplacing on temporary files. With "-n" the normal
 * entries are replaced without any window and the old text is kept in a ".bak" file. Without it, a
 * frame titled "Anglicise <path>" asks about each match and wrapReplacing blocks until it is
 * answered, so each such test starts its answer on another thread with ShowingWindow.later before
 * making the call.
 */
package uk.co.alverel.gidds.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import uk.co.alverel.gidds.misc.FileAppWrapper;
import uk.co.alverel.gidds.ui.ShowingWindow;

public class AngliciseTest
{
   @Rule
   public TemporaryFolder tmp = new TemporaryFolder();

   @Test
   public void replacesNormalEntriesInPlaceWithoutAsking() throws Exception {
      File file = tmp.newFile("notes.txt");
      String original = "The Color of the CENTER\nwas gray in the laboratory; check it.\n";
      Files.writeString(file.toPath(), original);

      FileAppWrapper.wrapReplacing(new Anglicise(), "Anglicise", new String[] {"-n", file.getPath()});

      // Case follows the replaced word ("CENTER" becomes "CENTRE"), and "check" is left alone
      // under "-n", while the interactive tests below turn it into "cheque".
      assertEquals("The Colour of the CENTRE\nwas grey in the laboratory; check it.\n", Files.readString(file.toPath()));
      assertEquals(original, Files.readString(new File(file.getPath() + ".bak").toPath()));
   }

   @Test
   public void missingFileCannotBeRenamed() throws Exception {
      String missing = new File(tmp.getRoot(), "missing.txt").getPath();
      try {
         FileAppWrapper.wrapReplacing(new Anglicise(), "Anglicise", new String[] {"-n", missing});
         fail("no exception");
      } catch (IOException e) {
         // The message shows the failure comes from the rename, because the file does not exist.
         assertTrue(e.getMessage(), e.getMessage().startsWith("Can't rename"));
      }
   }

   /**
    * Disposes every frame after each test, so a window left by one test can't be found by the next
    * test's await.
    */
   @After
   public void closeFrames() {
      Frame[] frames = Frame.getFrames();
      for (int i = 0;  i < frames.length;  i++)
         frames[i].dispose();
   }

   @Test(timeout = 30000)
   public void allAnswersEveryMatchOfTheEntry() throws Exception {
      final File file = tmp.newFile("all.txt");
      Files.writeString(file.toPath(), "check one, check two\n");
      ShowingWindow.later(new ShowingWindow.Answer() {
         public void run() throws Exception {
            final JFrame frame = (JFrame)ShowingWindow.await("Anglicise " + file.getPath());
            SwingUtilities.invokeLater(new Runnable() {
               public void run() {
                  // The answer buttons are taken to be the siblings of the frame's default button;
                  // clicking "All" answers this match and the later "check" as well.
                  Component[] buttons = frame.getRootPane().getDefaultButton().getParent().getComponents();
                  for (int i = 0;  i < buttons.length;  i++)
                     if (((JButton)buttons[i]).getText().equals("All"))
                        ((JButton)buttons[i]).doClick();
               }
            });
         }
      });

      FileAppWrapper.wrapReplacing(new Anglicise(), "Anglicise", new String[] {file.getPath()});

      assertEquals("cheque one, cheque two\n", Files.readString(file.toPath()));
   }

   @Test(timeout = 30000)
   public void closingTheFrameStopsAllReplacements() throws Exception {
      final File file = tmp.newFile("close.txt");
      String original = "check the color, check\n";
      Files.writeString(file.toPath(), original);
      ShowingWindow.later(new ShowingWindow.Answer() {
         public void run() throws Exception {
            Window frame = ShowingWindow.await("Anglicise " + file.getPath());
            // Closing the frame through WINDOW_CLOSING leaves the file exactly as it was: neither
            // "check" nor "color" is replaced.
            frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING));
         }
      });

      FileAppWrapper.wrapReplacing(new Anglicise(), "Anglicise", new String[] {file.getPath()});

      assertEquals(original, Files.readString(file.toPath()));
   }
}
