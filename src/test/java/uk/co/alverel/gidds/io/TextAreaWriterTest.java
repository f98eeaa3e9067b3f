/*
 * Checks that TextAreaWriter shows text in its TextArea a whole line at a time, holds back the
 * unfinished tail until flush, and refuses writes once closed.
 */
package uk.co.alverel.gidds.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.awt.TextArea;
import java.io.IOException;

import org.junit.Test;

public class TextAreaWriterTest
{
   @Test
   public void showsWholeLinesAtOnceAndTheRestOnFlush() throws Exception {
      TextArea area = new TextArea();
      TextAreaWriter writer = new TextAreaWriter(area);
      writer.write("one\ntwo\nthr");
      // The newline after "two" is held back together with "thr"; flush adds both.
      assertEquals("one\ntwo", area.getText());
      writer.flush();
      assertEquals("one\ntwo\nthr", area.getText());
      writer.close();
      try {
         writer.write("x");
         fail("write after close accepted");
      } catch (IOException e) {
      }
   }
}
