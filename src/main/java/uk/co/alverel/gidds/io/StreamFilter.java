/*
 * One hook: a filter reads one buffered stream and writes another.
 */
package uk.co.alverel.gidds.io;

import java.io.BufferedReader;
import java.io.BufferedWriter;

public interface StreamFilter
{
   public void filterStream(BufferedReader inStream, BufferedWriter outStream) throws Exception;
}
