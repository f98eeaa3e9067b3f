package uk.co.alverel.gidds.ui;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

/**
 * Test helper: waits for a showing window whose title starts with a prefix, so that a test can
 * answer a window that blocks its own thread.
 */
public final class ShowingWindow
{
   public static Window await(String titlePrefix) throws InterruptedException {
      for (int tries = 0;  tries < 200;  tries++) {
         Window[] windows = Window.getWindows();
         for (int i = 0;  i < windows.length;  i++) {
            String title = windows[i] instanceof Frame ? ((Frame)windows[i]).getTitle()
                  : windows[i] instanceof Dialog ? ((Dialog)windows[i]).getTitle() : null;
            if (windows[i].isShowing() && title != null && title.startsWith(titlePrefix))
               return windows[i];
         }
         Thread.sleep(50);
      }
      throw new IllegalStateException("No window titled " + titlePrefix);
   }

   // Runs the action on a new thread, so that the caller can block in a window it answers.
   public static void later(final Answer answer) {
      new Thread() {
         public void run() {
            try {
               answer.run();
            } catch (Exception e) {
               e.printStackTrace();
            }
         }
      }.start();
   }

   public interface Answer
   {
      void run() throws Exception;
   }
}
