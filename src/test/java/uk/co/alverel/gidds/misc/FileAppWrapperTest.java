/*
 * Runs FileAppWrapper.wrapToStdout over a file, standard input and an empty file, with a filter
 * that upper-cases lines and records what the wrapper reports about the current input. The filter
 * is called once per input, in argument order, and each call adds four entries to seen, so entries
 * 0-3, 4-7 and 8-11 belong to the three inputs in turn.
 */
package uk.co.alverel.gidds.misc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import uk.co.alverel.gidds.io.StreamFilter;

public class FileAppWrapperTest
{
   @Rule
   public TemporaryFolder tmp = new TemporaryFolder();

   @Test
   public void filtersFilesAndStandardInputToStandardOutput() throws Exception {
      File file = tmp.newFile("in.txt");
      File empty = tmp.newFile("empty.txt");
      Files.writeString(file.toPath(), "one\ntwo\n");
      final List seen = new ArrayList();
      StreamFilter upper = new StreamFilter() {
         public void filterStream(BufferedReader in, BufferedWriter out) throws Exception {
            String line;
            while ((line = in.readLine()) != null)
               out.write(line.toUpperCase() + "\n");
            seen.add(FileAppWrapper.getOptions());
            seen.add(FileAppWrapper.getFilename());
            seen.add(FileAppWrapper.getFileSize());
            seen.add(FileAppWrapper.getFilePercentageDone());
         }
      };

      // System.out and System.in are swapped for byte buffers and put back in finally, so a
      // failure can't leave later tests writing into the buffer or reading the canned input.
      PrintStream oldOut = System.out;
      InputStream oldIn = System.in;
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      System.setOut(new PrintStream(bytes, true));
      System.setIn(new ByteArrayInputStream("three\n".getBytes()));
      try {
         FileAppWrapper.wrapToStdout(upper, "Upper", new String[] {"-x", file.getPath(), "-y", "-", empty.getPath()});
      } finally {
         System.setOut(oldOut);
         System.setIn(oldIn);
      }

      assertEquals("ONE\nTWO\nTHREE\n", bytes.toString());
      // Options lose their dash and build up as arguments are read: the file sees only "x", while
      // "-" after "-y" sees both; 8 is the byte length of "one\ntwo\n".
      assertArrayEquals(new String[] {"x"}, (String[])seen.get(0));
      assertEquals(file.getPath(), seen.get(1));
      assertEquals(8L, seen.get(2));
      assertEquals("100%", seen.get(3));
      assertArrayEquals(new String[] {"x", "y"}, (String[])seen.get(4));
      // A lone "-" names standard input, which has no size (-1) and no percentage (null).
      assertEquals("-", seen.get(5));
      assertEquals(-1L, seen.get(6));
      assertNull(seen.get(7));
      // All of an empty file is read.
      assertEquals("100%", seen.get(11));
   }
}
