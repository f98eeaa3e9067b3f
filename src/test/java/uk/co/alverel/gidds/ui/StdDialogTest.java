/*
 * Checks StdDialog.okCancelDialog, which blocks until its dialog is answered, using a click on OK,
 * Enter and Escape. Each answer is started on another thread before the call; it waits for the
 * showing dialog titled "Ask" and then answers it through the event queue.
 */
package uk.co.alverel.gidds.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.KeyboardFocusManager;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import org.junit.Test;

public class StdDialogTest
{
   /**
    * Searches nested containers depth first for the first AWT Button with that label, and returns
    * null if there is none.
    */
   private static Button findButton(Container cont, String label) {
      Component[] components = cont.getComponents();
      for (int i = 0;  i < components.length;  i++) {
         if (components[i] instanceof Button && ((Button)components[i]).getLabel().equals(label))
            return (Button)components[i];
         if (components[i] instanceof Container) {
            Button found = findButton((Container)components[i], label);
            if (found != null)
               return found;
         }
      }
      return null;
   }

   // Presses a key in the focus owner of the next "Ask" dialog.
   private static void pressLater(final int keyCode) {
      ShowingWindow.later(new ShowingWindow.Answer() {
         public void run() throws Exception {
            Window dialog = ShowingWindow.await("Ask");
            Component owner;
            // Waits until keyboard focus is on the dialog or inside it, so the key reaches the
            // dialog rather than whatever had focus before it opened.
            while ((owner = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner()) == null
                  || (owner != dialog && !dialog.isAncestorOf(owner)))
               Thread.sleep(50);
            Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(
                  new KeyEvent(owner, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, keyCode, KeyEvent.CHAR_UNDEFINED));
         }
      });
   }

   @Test(timeout = 30000)
   public void okCancelDialogAnswersFromButtonAndKeys() throws Exception {
      ShowingWindow.later(new ShowingWindow.Answer() {
         public void run() throws Exception {
            final Button ok = findButton(ShowingWindow.await("Ask"), "OK");
            EventQueue.invokeLater(new Runnable() {
               public void run() {
                  // The ActionEvent is sent straight to the button, as a click would send it.
                  ok.dispatchEvent(new ActionEvent(ok, ActionEvent.ACTION_PERFORMED, ok.getActionCommand()));
               }
            });
         }
      });
      assertTrue(StdDialog.okCancelDialog(null, "Ask", "Save the file?"));

      // Enter answers true like OK; Escape answers false.
      pressLater(KeyEvent.VK_ENTER);
      assertTrue(StdDialog.okCancelDialog(null, "Ask", "Save the file?"));

      pressLater(KeyEvent.VK_ESCAPE);
      assertFalse(StdDialog.okCancelDialog(null, "Ask", "Save the file?"));
   }
}
