package uk.co.alverel.gidds.text;

import java.io.UnsupportedEncodingException;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 *  Useful text manipulation methods.
 *  They're packaged here to allow maintenance from one location.
 */
public final class TextUtils {
	/**
	 * Returns an array of bytes from a string.
	 */
	private static byte[] getBytes(String input) {
		int maxIndex = input.length();
		char[] result = new char[maxIndex];
		input.getChars(0, maxIndex, result, 0);
		byte[] outputBytes = new byte[maxIndex];
		for (int i = 0; i < maxIndex; i++) {
			outputBytes[i] = (byte) result[i];
		}
		return outputBytes;
	}
	/**
	 * Returns an array of bytes from a StringBuffer.
	 */
	private static byte[] getBytes(StringBuffer input) {
		int maxIndex = input.length();
		char[] result = new char[maxIndex];
		input.getChars(0, maxIndex, result, 0);
		byte[] outputBytes = new byte[maxIndex];
		for (int i = 0; i < maxIndex; i++) {
			outputBytes[i] = (byte) result[i];
		}
		return outputBytes;
	}
	/**
	 *  Convert a string (usually one read in by a filter reader) to unicode.
	 *
	 *  @return The new unicode String.
	 */
	public static String convertToUnicode(String original) {
		return new String(getBytes(original));
	}
	/**
	 *  Convert a string (usually one read in by a filter reader) to unicode.
	 *
	 *  @return The new unicode String.
	 */
	public static String convertToUnicode(StringBuffer original) {
		return new String(getBytes(original));
	}

	/**
	 *  Convert a string (usually one read in by a filter reader) to unicode.
	 *  This version allows an alternate charset.
	 *
	 *  @return The new unicode String.
	 */
	public static String convertToUnicode(String original, String charSet) {
		try {
			return new String(getBytes(original), charSet);
		} catch (UnsupportedEncodingException ueEx) {
			ueEx.printStackTrace();
			return original;
		}
	}

	/**
	 *  True iff all the characters in a string are numeric.
	 */
	public static boolean isDigits(String checkDigits) {
		for (int i = 0; i < checkDigits.length(); i++) {
			if (Character.isDigit(checkDigits.charAt(i)) == false) {
				return false;
			}
		}
		return true;
	}

	/**
	 *  Replace <CODE>toReplace</CODE> characters in <CODE>string</CODE>
	 *  starting at <CODE>offset</CODE> with <CODE>replaceWith</CODE>.
	 *
	 *  @return The changed <CODE>String</CODE>.
	 */
	public static String replace(
			String string,
			int offset,
			int toReplace,
			String replaceWith) {
		return string.substring(0, offset)
				+ replaceWith
				+ string.substring(offset + toReplace);
	}

	/**
	 *  Insert <CODE>replaceWith</CODE> characters into
	 *  <CODE>string</CODE> at <CODE>offset</CODE>.
	 *
	 *  @return The changed <CODE>String</CODE>.
	 */
	public static String insert(String string, int offset, String replaceWith) {
		return string.substring(0, offset)
				+ replaceWith
				+ string.substring(offset);
	}

	/**
	 *  Remove <CODE>toRemove</CODE> characters from
	 *  <CODE>string</CODE> at <CODE>offset</CODE>.
	 *
	 *  @return The changed <CODE>String</CODE>.
	 */
	public static String delete(String string, int offset, int toRemove) {
		return string.substring(0, offset) + string.substring(offset + toRemove);
	}

	/**
	 *  Replace all instances of a given string with another.
	 *
	 *  @return The changed <CODE>String</CODE>.
	 */
	public static String replaceAll(
			String big,
			String toReplace,
			String replaceWith) {
		StringBuffer bigBuffer = new StringBuffer(big);

		int replaceIndex;
		int searchFrom = 0;

		// Continue searching after each replacement so the inserted text isn't matched again.
		while ((replaceIndex = bigBuffer.indexOf(toReplace, searchFrom)) >= 0) {
			bigBuffer.replace(
					replaceIndex,
					replaceIndex + toReplace.length(),
					replaceWith);
			searchFrom = replaceIndex + replaceWith.length();
		}

		return bigBuffer.toString();
	}

	/**
	 *  Make the case of <CODE>toChange</CODE> have the same case as
	 *  <CODE>aStringOfThisCase</CODE>. This uses the heuristic of
	 *  looking for prefix and postfix similarity in the case of two
	 *  words.<P>
	 *
	 *  Run time is linear with respect to the length of <CODE>toChange</CODE>
	 *  or <CODE>aStringOfThisCase</CODE> (whichever is larger) as long
	 *  as <CODE>Character.toUpper</CODE>, <CODE>Character.toLower</CODE>,
	 *  and <CODE>Character.toTitle</CODE>
	 *  are all constant time methods.<P>
	 *
	 *  <CODE>toChange</CODE> is modified in place.
	 */
	public static void copyCase(
			StringBuffer toChange,
			String aStringOfThisCase) {
		int start    = 0;
		int endT2C   = toChange.length() - 1;
		int endOWTC  = aStringOfThisCase.length() - 1;

		// -----
		// Remove identical prefixes.
		//
		while ((start <= endT2C) && (start <= endOWTC) && (Character.toLowerCase(toChange.charAt(start)) == Character.toLowerCase(aStringOfThisCase.charAt(start)))) {
			toChange.setCharAt(start, aStringOfThisCase.charAt(start));
			start++;
		}

		// -----
		// Now do postfixes.
		//
		while ((endOWTC >= start) && (endT2C >= start) && (Character.toLowerCase(toChange.charAt(endT2C)) == Character.toLowerCase(aStringOfThisCase.charAt(endOWTC)))) {
			toChange.setCharAt(endT2C--, aStringOfThisCase.charAt(endOWTC--));
		}

		// -----
		// Try to infer something about the case of the remainder.
		//
		if (start <= endT2C && endOWTC >= 0) {
			char someChar = aStringOfThisCase.charAt(Math.min(start, aStringOfThisCase.length() - 1));

			for (int i = start; i <= endT2C; i++) {
				// This loop isn't strictly correct since several unique
				// case types can be represented in shorter strings
				// than can be demonstrated by longer ones.
				//
				if (i <= endOWTC) { someChar = aStringOfThisCase.charAt(i); }

				if (Character.isTitleCase(someChar)) {
					toChange.setCharAt(i, Character.toTitleCase(toChange.charAt(i)));
				} else if (Character.isUpperCase(someChar)) {
					toChange.setCharAt(i, Character.toUpperCase(toChange.charAt(i)));
				} else { toChange.setCharAt(i, Character.toLowerCase(toChange.charAt(i))); }
			}
		}
	}

	/**
	 *  Make the case of <CODE>toChange</CODE> have the same case as
	 *  <CODE>aStringOfThisCase</CODE>. This uses the heuristic of
	 *  looking for prefix and postfix similarity in the case of two
	 *  words.<P>
	 *
	 *  Run time is linear with respect to the length of <CODE>toChange</CODE>
	 *  or <CODE>aStringOfThisCase</CODE> (whichever is larger) as long
	 *  as <CODE>Character.toUpper</CODE>, <CODE>Character.toLower</CODE>,
	 *  and <CODE>Character.toTitle</CODE>
	 *  are all constant time methods.
	 *
	 *  @return The case-adjusted string.
	 */
	public static String copyCase(String toChange, String aStringOfThisCase) {
		StringBuffer resultBuffer = new StringBuffer(toChange);
		copyCase(resultBuffer, aStringOfThisCase);

		return resultBuffer.toString();
	}

	// -----
	// Persistent members used to speed up the splitting methods.
	//
	private static Vector words = new Vector();
	/**
	 * Splits a string on whitespace into a bunch of words.
	 */

	public static synchronized String[] splitWords(String item) {
		StringTokenizer tokens = new StringTokenizer(item);

		while (tokens.hasMoreTokens()) { words.addElement(tokens.nextToken()); }

		String result[] = new String[words.size()];
		words.copyInto(result);

		words.removeAllElements();

		return result;
	}

	/**
	 * Splits a string on whitespace into a bunch of words,
	 * and returns the java hashCodes of the words.
	 */
	public static synchronized long[] splitWordsToHashCodes(String item) {
		StringTokenizer tokens = new StringTokenizer(item);

		while (tokens.hasMoreTokens()) { words.addElement(tokens.nextToken()); }

		long result[] = new long[words.size()];

		for (int i = 0; i < result.length; i++) {
			result[i] = words.elementAt(i).hashCode();
		}

		words.removeAllElements();

		return result;
	}

	public static boolean isDigitLike(char character) {
		return (Character.isDigit(character)
				// The three fraction chars.
				|| (character == '\u00bc')
				|| (character == '\u00bd')
				|| (character == '\u00be')
				// The three superscript chars.
				|| (character == '\u00b9')
				|| (character == '\u00b2')
				|| (character == '\u00b3'));
	}

	/**
	 *  @param item     What to search.
	 *  @param position Start position of search <I>from</I>.
	 *                  Not the location of the found string.
	 */
	public static String getPrevWord(String item, int position) {
		int prevLimit;

		// -----
		// Start before the character.
		//
		for (prevLimit = position - 1;
				(prevLimit >= 0)
						&& (Character.isLetter(item.charAt(prevLimit)) == false);
				prevLimit--) {
		}

		if (prevLimit < 0) { return null; }

		int prevPreLimit;

		for (prevPreLimit = prevLimit - 1;
				(prevPreLimit >= 0)
						&& (Character.isLetter(item.charAt(prevPreLimit))
						|| (item.charAt(prevPreLimit) == '\'')
						|| (item.charAt(prevPreLimit) == '\u2019'));
				prevPreLimit--) {
		}

		return item.substring(prevPreLimit + 1, prevLimit + 1);
	}

	/**
	 *  @param item     What to search.
	 *  @param position Start position of search <I>from</I>.
	 *                  Not the location of the found string.
	 */
	public static String getNextWord(String item, int position) {
		int nextStart;

		int nextLimit = item.length();

		// -----
		// Start after the character.
		//
		for (nextStart = position + 1;
				(nextStart < nextLimit)
						&& (Character.isLetter(item.charAt(nextStart)) == false);
				nextStart++) {
		}

		if (nextStart >= nextLimit) { return null; }

		// -----
		// Back up one character for the apostrophe.
		//
		if ((nextStart > 0)
				&& (((item.charAt(nextStart - 1)) == '\'')
				|| (item.charAt(nextStart - 1) == '\u2019'))) {
			nextStart--;
		}

		int nextEnd;

		for (nextEnd = nextStart + 1;
				(nextEnd < nextLimit)
						&& (Character.isLetter(item.charAt(nextEnd))
						|| (item.charAt(nextEnd) == '\'')
						|| (item.charAt(nextEnd) == '\u2019'));
				nextEnd++) {
		}

		// -----
		// Drop a trailing apostrophe.
		//
		if ((nextEnd > 0)
				&& (((item.charAt(nextEnd - 1)) == '\'')
				|| (item.charAt(nextEnd - 1) == '\u2019'))) {
			nextEnd--;
		}

		return item.substring(nextStart, nextEnd);
	}

}
