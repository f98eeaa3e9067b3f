/*
 * Checks StringDFA, which is fed one character at a time and returns the matched string's target
 * when a string ends at that character. The same matches must come back after a serialisation
 * round trip and after optimise, and bad sets of strings must be refused.
 */
package uk.co.alverel.gidds.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.junit.Test;

public class StringDFATest
{
   // Each match as "position:string", positions counted from 0.
   private static String matches(StringDFA dfa, String text) {
      StringBuffer found = new StringBuffer();
      // Reset first, so state from an earlier text can't carry into this one.
      dfa.reset();
      for (int i = 0;  i < text.length();  i++) {
         Object match = dfa.nextState(text.charAt(i));
         if (match != null)
            found.append(i).append(':').append(match).append(' ');
      }
      return found.toString();
   }

   @Test
   public void reportsMatchesAtTheirLastCharacter() throws Exception {
      StringDFA dfa = new StringDFA(new String[] {"cat", "log", "tall"});
      // Indices count from 0: "cat" ends at 2 and "log" at 6 inside "catalog", "tall" at 14; with
      // the one-argument constructor each target prints as its own string.
      assertEquals("2:cat 6:log 14:tall ", matches(dfa, "catalog; a tall"));

      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      ObjectOutputStream out = new ObjectOutputStream(bytes);
      out.writeObject(dfa);
      out.close();
      StringDFA copy = (StringDFA)new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
      assertEquals("2:cat 6:log 14:tall ", matches(copy, "catalog; a tall"));

      dfa.optimise();
      assertEquals("2:cat 6:log 14:tall ", matches(dfa, "catalog; a tall"));
   }

   @Test
   public void refusesBadStrings() {
      // A duplicate string and a string containing another string are both refused.
      String[][] bad = {{"log", "log"}, {"catalog", "log"}};
      for (int i = 0;  i < bad.length;  i++) {
         try {
            new StringDFA(bad[i]);
            fail("accepted " + bad[i][0] + " and " + bad[i][1]);
         } catch (IllegalArgumentException e) {
         }
      }
      try {
         new StringDFA(new String[] {"cat", "log"}, new Object[] {"cat"});
         fail("accepted two strings and one target");
      } catch (IllegalArgumentException e) {
      }
   }
}
