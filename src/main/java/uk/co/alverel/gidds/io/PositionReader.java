/*
 * Wraps a buffered reader and keeps a running count of the characters it hands out, so a caller
 * can tell how far through the input a filter has got. Every read path adds to the same counter.
 * Mark and reset are refused, so the count only ever grows.
 */
package uk.co.alverel.gidds.io;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;

public class PositionReader extends BufferedReader
{
   protected long charsRead = 0L;


   public PositionReader(Reader in, int sz) {
      super(in, sz);
   }

   public PositionReader(Reader in) {
      super(in);
   }

   public int read() throws IOException {
      int read = super.read();
      if (read >= 0)
         ++charsRead;
      return read;
   }

   public int read(char[] cbuf, int off, int len) throws IOException {
      int read = super.read(cbuf, off, len);
      if (read > 0)
         charsRead += read;
      return read;
   }

   public String readLine() throws IOException {
      String line = super.readLine();
      if (line != null)
         charsRead += line.length() + 1;  // +1 for newline
      return line;
   }

   public long skip(long n) throws IOException {
      long result = super.skip(n);
      charsRead += result;
      return result;
   }


   public boolean markSupported() {
      return false;
   }
   public void mark(int readAheadLimit) {
      throw new RuntimeException("Mark/reset not supported for this stream");
   }
   public void reset() {
      throw new RuntimeException("Mark/reset not supported for this stream");
   }


   // Return the number of characters read
   public long getCharsRead() { return charsRead; }

}
