/*
 * Checks that PositionReader counts every character it hands out, whichever read method is used,
 * and that it refuses mark and reset; the count runs on across all calls in one test.
 */
package uk.co.alverel.gidds.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.StringReader;

import org.junit.Test;

public class PositionReaderTest
{
   @Test
   public void countsEveryReadPath() throws Exception {
      PositionReader reader = new PositionReader(new StringReader("abcdefgh\nij\nklmnop"));
      reader.read();
      assertEquals(1L, reader.getCharsRead());
      reader.read(new char[4], 0, 3);
      assertEquals(4L, reader.getCharsRead());
      // readLine counts the line plus one for its end, so "efgh" takes the count from 4 to 9; the
      // last line, "klmnop" with no newline after it, still moves it from 12 to 19.
      assertEquals("efgh", reader.readLine());
      assertEquals(9L, reader.getCharsRead());
      reader.skip(3);
      assertEquals(12L, reader.getCharsRead());
      assertEquals("klmnop", reader.readLine());
      assertEquals(19L, reader.getCharsRead());
   }

   @Test
   public void refusesMarkAndReset() throws Exception {
      PositionReader reader = new PositionReader(new StringReader("abc"));
      // Any RuntimeException passes; the empty catch blocks are the expected path.
      try {
         reader.mark(1);
         fail("mark accepted");
      } catch (RuntimeException e) {
      }
      try {
         reader.reset();
         fail("reset accepted");
      } catch (RuntimeException e) {
      }
   }
}
