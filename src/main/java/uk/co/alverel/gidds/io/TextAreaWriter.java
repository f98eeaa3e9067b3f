/*
 * Collects written text in a buffer and appends it to an AWT text area when a write contains a
 * newline, and on flush or close. Once the writer is closed, every call throws.
 */
package uk.co.alverel.gidds.io;

import java.awt.TextArea;
import java.io.IOException;
import java.io.Writer;

public class TextAreaWriter extends Writer
{
   TextArea area;
   StringBuffer sb = new StringBuffer(80);
   boolean closed = false;


   public TextAreaWriter(TextArea textArea) { area = textArea; }


   public void write(char[] cBuf, int off, int len) throws IOException {
      if (closed)
         throw new IOException("Stream closed");
      // Scans back for the last newline in the chunk. For example, writing "ab\ncd" finds it at
      // index 2, shows "ab" at once and keeps "\ncd" buffered, so the newline waits for the next
      // flush.
      int bufPt = off + len - 1;
      while (bufPt >= off && cBuf[bufPt] != '\n')
         bufPt--;

      if (bufPt >= off) {
         sb.append(cBuf, off, bufPt - off);  // up to last newline
         flush();
         sb.append(cBuf, bufPt, len + off - bufPt);
      } else
         sb.append(cBuf, off, len);          // no newline; append all
   }


   public void flush() throws IOException {
      if (closed)
         throw new IOException("Stream closed");
      area.append(sb.toString());
      sb.setLength(0);
   }


   public void close() throws IOException {
      if (closed)
         throw new IOException("Stream closed");
      flush();
      closed = true;
   }
}
