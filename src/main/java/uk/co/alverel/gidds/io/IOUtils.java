/*
 * Holds the platform line separator and its length, both read once when the class loads.
 */
package uk.co.alverel.gidds.io;

public final class IOUtils
{
   // Useful constants
   public static final String LINE_SEPARATOR = System.getProperty("line.separator");
   public static final int LINE_SEPARATOR_LENGTH = LINE_SEPARATOR.length();
}
