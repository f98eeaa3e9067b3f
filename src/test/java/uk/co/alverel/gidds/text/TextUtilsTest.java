/*
 * Checks TextUtils helpers: copying case, replacing text, finding the word next to a position,
 * splitting, classifying characters, recoding text, and splitting from two threads at once.
 */
package uk.co.alverel.gidds.text;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class TextUtilsTest
{
   @Test
   public void copyCase() {
      // Case is copied position by position from the second word: "theatER" makes positions 5 and
      // 6 upper case, giving "theatRE"; letters past the pattern's end, or with an empty pattern,
      // keep their own case.
      assertEquals("Colour", TextUtils.copyCase("colour", "Color"));
      assertEquals("theatRE", TextUtils.copyCase("theatre", "theatER"));
      assertEquals("CENTRE", TextUtils.copyCase("centre", "CENTER"));
      assertEquals("Colour", TextUtils.copyCase("Colour", ""));
   }

   @Test
   public void replaceAllDoesNotRescanItsInsertions() {
      // Scanning resumes after each inserted "aa", so the inserted text is never matched again.
      assertEquals("aab aab", TextUtils.replaceAll("ab ab", "a", "aa"));
   }

   @Test
   public void neighbouringWordsKeepApostrophes() {
      assertEquals("don't", TextUtils.getPrevWord("don't stop", 6));
      assertEquals("'twas", TextUtils.getNextWord("say 'twas it", 3));
      assertEquals("dogs", TextUtils.getNextWord("the dogs' bones", 3));
   }

   @Test
   public void splitsAndClassifies() {
      assertArrayEquals(new String[] {"one", "two", "three"}, TextUtils.splitWords(" one\ttwo  three\n"));
      assertTrue(TextUtils.isDigits("0123"));
      assertFalse(TextUtils.isDigits("12a"));
      assertTrue(TextUtils.isDigitLike('\u00bd'));
      assertFalse(TextUtils.isDigitLike('x'));
      // The input holds the two UTF-8 bytes of é as two chars; decoding them as UTF-8 gives é
      // back.
      assertEquals("caf\u00e9", TextUtils.convertToUnicode("caf\u00c3\u00a9", "UTF-8"));
   }

   @Test
   public void twoThreadsSplitTheirOwnWords() throws Exception {
      // A one-element array lets the inner class record a failure; a wrong word count or any
      // RuntimeException in either thread sets it.
      final boolean[] mixed = {false};
      Runnable split = new Runnable() {
         public void run() {
            for (int i = 0;  i < 20000;  i++)
               try {
                  if (TextUtils.splitWords("a b c").length != 3 || TextUtils.splitWordsToHashCodes("x y").length != 2)
                     mixed[0] = true;
               } catch (RuntimeException e) {
                  mixed[0] = true;
               }
         }
      };
      Thread other = new Thread(split);
      other.start();
      split.run();
      other.join();
      assertFalse(mixed[0]);
   }
}
