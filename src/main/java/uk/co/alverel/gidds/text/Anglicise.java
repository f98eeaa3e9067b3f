/*
 * Replaces spellings in a file line by line, using from/to pairs loaded from the classpath and
 * matched by a StringDFA that is fed one character at a time. main passes an instance to
 * FileAppWrapper.wrapReplacing, which calls filterStream for each file. For every match,
 * okayToReplace decides from the entry's rating and the mode. When it has to ask, it shows the
 * word in context in a Swing frame. An All or None answer changes that entry's rating for the rest
 * of the run.
 */
package uk.co.alverel.gidds.text;

import java.awt.GridLayout;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import uk.co.alverel.gidds.io.IOUtils;
import uk.co.alverel.gidds.io.StreamFilter;
import uk.co.alverel.gidds.misc.FileAppWrapper;
import uk.co.alverel.gidds.ui.JOptionFrame;

public class Anglicise implements StreamFilter
{

   private static final String TITLE = "ANGLICISE v1.01";
   private static final String COPYRIGHT = "(c) UK  Jane Example  2004";
   private static final String LICENCE = "Released under the GPL (see http://www.gnu.org/licenses/gpl.txt).";

   public static final String SPELLING_FILE = "uk/co/alverel/gidds/text/Anglicise_replacements.txt";


   public static void main(String[] args) throws Exception {
      System.out.println(TITLE + "  " + COPYRIGHT);
      System.out.println(LICENCE);
      FileAppWrapper.wrapReplacing(new Anglicise(), "Anglicise", args);
      // Ends explicitly, because the Swing frame used for questions would otherwise keep the JVM
      // running.
      System.exit(0);
   }


   // -------------------------------------------------------------------------


   // Storage of replacement data
   private static class Replacement implements Serializable
   {
      public final String match;
      public final String replaceString;
      /**
       * Starts as NORMAL or QUESTIONABLE from the table. An All or None answer rewrites it to
       * ALWAYS or NEVER, and the new rating then holds for every later match of this entry.
       */
      public int when;

      public Replacement(String from, String to, int when) {
         match = from;
         replaceString = to;
         this.when = when;
      }
   }


   /**
    * Built on the first filterStream call and kept for later files.
    */
   private StringDFA _dfa = null;
   /**
    * By default only entries marked '?' are asked about.
    */
   private int _mode = ASK_QUESTIONABLES;   // set to ASK_ALL by '-a' option
   /**
    * Once set, okayToReplace refuses every further replacement.
    */
   private boolean _quitting = false;  // to indicate QUIT response
   private JOptionFrame _frame;
   private JLabel _label1, _label2;


   private static final int ALWAYS = 0;
   private static final int QUESTIONABLE = 1;
   private static final int NORMAL = 2;
   private static final int NEVER = 3;

   private static final int ASK_ALL = 0;
   private static final int ASK_QUESTIONABLES = 1;
   private static final int ASK_NONE = 2;


   /**
    * Roughly how many characters of context are kept on each side of the word shown to the user.
    */
   private static final int CONTEXT_SIZE = 45;

   private static final String LABEL_FORMAT = "<html><font size=\"+1\">";

   private static final int YES_MNEMONIC = 'y';
   private static final int NO_MNEMONIC = 'n';
   private static final int ALL_MNEMONIC = 'a';
   private static final int NONE_MNEMONIC = 'o';


   public void filterStream(BufferedReader in, BufferedWriter out) throws Exception {
      // Get command-line options
	   String[] options = FileAppWrapper.getOptions();
	   // Accepts a single option, "a" or "n". Anything else, including two options, prints the
	   // flags and exits.
	   if (options.length > 0) {
	      if (options.length == 1 && options[0].equals("a"))
	    	  _mode = ASK_ALL;
	      else if (options.length == 1 && options[0].equals("n"))
	    	  _mode = ASK_NONE;
	      else {
	          System.err.println("Flags: -a to ask about all replacements, -n to ask about none.");
	          System.exit(0);
	      }
	   }

      initDFA();

      // Reading one line ahead keeps the next line available as context. previousLine is the
      // already rewritten line before, and is empty for the first line.
      String transformedLine = "", previousLine, currentLine, nextLine = in.readLine();
      while (true) {
         previousLine = transformedLine;
         currentLine = nextLine;
         if (currentLine == null)
            return;
         nextLine = in.readLine();

         // The platform separator is written whatever ending the input had.
         transformedLine = currentLine + IOUtils.LINE_SEPARATOR;  // reinstate newline
         _dfa.reset();
         _dfa.nextState(' ');  // start off with leading space to match words at line beginning
         int i = 0;
         while (i < transformedLine.length()) {
            char ch = transformedLine.charAt(i);
            // Characters outside the 256-entry table are fed as spaces. A non-null result is the
            // entry whose match ends at this character.
            Replacement repl = (Replacement)_dfa.nextState(ch < 256 ? ch : ' ');
            if (repl != null) {
               // A '!' at either end of a match uses up one matched character that is kept, not
               // replaced. For example, "!color" ending at 10 gives startPos 5, moved to 6, so
               // positions 6 to 10 are replaced and 5 stays.
               int startPos = i - repl.match.length() + 1;
               if (repl.match.startsWith("!"))
                  ++startPos;
               int stopPos = i;
               if (repl.match.endsWith("!"))
                  --stopPos;
               String replaceString = TextUtils.copyCase(repl.replaceString, transformedLine.substring(startPos, stopPos + 1));
               if (okayToReplace(previousLine, transformedLine, nextLine, startPos, stopPos, replaceString, repl)) {
                  transformedLine = transformedLine.substring(0, startPos) + replaceString + transformedLine.substring(stopPos + 1);
                  // Shifts i by the change in length. For example, "colour" over a five-character
                  // span adds one.
                  i += repl.replaceString.length() - (stopPos + 1 - startPos);

                  // Back up to the start of the current word and reset state machine
                  while (--i > -1 && Character.isLetter(transformedLine.charAt(i)))
                     ;
                  _dfa.reset();
                  _dfa.nextState(' ');
               }
            }
            ++i;
         }
         out.write(transformedLine);
      }
   }

   private void initDFA() throws IOException {
      if (_dfa != null)
         return;

      List matches = new ArrayList();
      List replacements = new ArrayList();
      InputStream inStream = ClassLoader.getSystemResourceAsStream(SPELLING_FILE);
      if (inStream == null)
         throw new FileNotFoundException("Spelling file " + SPELLING_FILE +
               " not in classpath");
      BufferedReader reader = new BufferedReader(new InputStreamReader(inStream));
      try {

      String line;
      int lineNumber = 0;
      while ((line = reader.readLine()) != null) {
         lineNumber++;

         // Remove comments
         int commentPos = line.indexOf('#');
         // Cuts from the '#' and any whitespace just before it, so "color\tcolour  # note" keeps
         // "color\tcolour".
         if (commentPos >= 0) {
            while (commentPos > 0 && Character.isWhitespace(line.charAt(commentPos - 1)))
               commentPos--;
            line = line.substring(0, commentPos);
         }

         // Ignore blank lines and check properly formed line
         if (line.length() == 0)
            continue;
         // Each line must be exactly two tab-separated fields: the text to find and its
         // replacement.
         int tabPos = line.indexOf('\t');
         if (tabPos < 0) {
            throw new IllegalArgumentException("Only one field on line " + lineNumber);
         }
         String from = line.substring(0, tabPos);
         if (line.indexOf('\t', tabPos + 1) >= 0) {
            throw new IllegalArgumentException("More than two fields on line " + lineNumber);
         }
         String to = line.substring(tabPos + 1);
         // Rejects a replacement that contains its own match, such as "color" to "colors". Because
         // the rewritten word is scanned again, such an entry would match again every time.
         if (to.indexOf(from) >= 0) {
            throw new IllegalArgumentException("Recursive replacement ('" + from + "' by '" + to + "')");
         }

         // Work out relevance
         int when = NORMAL;
         // A trailing '?' marks the entry as questionable and is dropped from the replacement
         // text.
         if (to.endsWith("?")) {
            when = QUESTIONABLE;
            to = to.substring(0, to.length() - 1);
         }

         // The two lists stay parallel: each match belongs to the Replacement at the same index.
         matches.add(from);
         replacements.add(new Replacement(from, to, when));
      }

      } finally { reader.close(); }

      // Maps the 256 character codes for the matcher. The upper- and lower-case forms of each
      // listed letter both map to the upper-case letter, so matching ignores case. The hyphen maps
      // to itself, and all other codes stay zero.
      char[] chars = new char[256];
      for (int i = 0;  i < "ABCDEFGHIJKLMNOPQRSTUVWXYZÀÁÂÃÄÅÆÇÐÈÉÊËÌÍÎÏÑÒÓÔÕÖØÙÚÛÜÝ".length();  i++) {
         char ch = "ABCDEFGHIJKLMNOPQRSTUVWXYZÀÁÂÃÄÅÆÇÐÈÉÊËÌÍÎÏÑÒÓÔÕÖØÙÚÛÜÝ".charAt(i);
         chars[ch] = ch;
         chars[Character.toLowerCase(ch)] = ch;
      }
      chars['-'] = '-';  // hyphens count as word characters

      _dfa = new StringDFA((String[])matches.toArray(new String[0]), (Replacement[])replacements.toArray(new Replacement[0]), chars);
   }


   // Create custom frame with required labels
   private void initFrame() {
      // The frame and labels are built once. Only the title is refreshed for each question, adding
      // the percentage read when one is known.
      if (_frame == null) {
         _label1 = new JLabel((String)null, SwingConstants.CENTER);
         _label2 = new JLabel((String)null, SwingConstants.CENTER);

         JPanel p = new JPanel(new GridLayout(2, 1));
         p.add(_label1);
         p.add(_label2);

         _frame = new JOptionFrame("", p,
         new String[] {"Yes", "No", "All", "None"},
         new int[] {YES_MNEMONIC, NO_MNEMONIC, ALL_MNEMONIC, NONE_MNEMONIC}, 1);
      }

      String filePercentage = FileAppWrapper.getFilePercentageDone();
      if (filePercentage == null)
         _frame.setTitle("Anglicise " + FileAppWrapper.getFilename());
      else
         _frame.setTitle("Anglicise " + FileAppWrapper.getFilename() + " (" + filePercentage + ")");
   }


   // Check whether it is okay to replace a given portion of currentLine.
   private boolean okayToReplace(String previousLine, String currentLine, String nextLine, int startPos, int stopPos, String replaceString, Replacement repl)
   {
      // Handle cases of processing not requiring user confirmation
      if (_quitting || repl.when == Anglicise.NEVER)
         return false;
      if (repl.when == Anglicise.ALWAYS)
         return true;
      // With -n, normal entries are replaced and questionable ones are skipped without asking. In
      // the default mode only questionable entries reach the question below, while -a asks about
      // both kinds.
      if (_mode == ASK_NONE)
         return (repl.when == Anglicise.NORMAL);
      if (_mode == ASK_QUESTIONABLES && repl.when == Anglicise.NORMAL)
         return true;

      // Get whole words, for informing user
      int realStartPos = startPos;
      // Widens the span to the whole word for display. For example, replacing "color" with
      // "colour" inside "colorful" gives newWordStart "colour" and newWord "colourful", and
      // startPos and stopPos then cover "colorful".
      while (realStartPos > 0 && Character.isLetter(currentLine.charAt(realStartPos - 1)))
         --realStartPos;
      String newWordStart = new StringBuffer(currentLine.substring(realStartPos, startPos)).append(replaceString).toString();
      startPos = realStartPos;
      int realStopPos = stopPos;
      while (realStopPos + 1 < currentLine.length() && Character.isLetter(currentLine.charAt(realStopPos + 1)))
         ++realStopPos;
      String newWord = new StringBuffer(newWordStart).append(currentLine.substring(stopPos + 1, realStopPos + 1)).toString();
      stopPos = realStopPos;

      // Show highlighted word in context of previous and next lines
      if (previousLine.endsWith(IOUtils.LINE_SEPARATOR))
         previousLine = previousLine.substring(0, previousLine.length() - IOUtils.LINE_SEPARATOR_LENGTH);
      if (currentLine.endsWith(IOUtils.LINE_SEPARATOR))
         currentLine = currentLine.substring(0, currentLine.length() - IOUtils.LINE_SEPARATOR_LENGTH);
      if (nextLine == null)
         nextLine = "";
      else if (nextLine.endsWith(IOUtils.LINE_SEPARATOR))
         nextLine = nextLine.substring(0, nextLine.length() - IOUtils.LINE_SEPARATOR_LENGTH);
      // Joins the three lines with spaces and puts the word in bold tags. The offsets place the
      // word after the previous line and its joining space.
      String wholeText = previousLine + " "
            + currentLine.substring(0, startPos)
            + "<b>" + currentLine.substring(startPos, stopPos + 1) + "</b>" + currentLine.substring(stopPos + 1)
            + " " + nextLine;
      int textStartPos = startPos + previousLine.length() + 1;
      int textStopPos = stopPos + previousLine.length() + 1;

      // Shrink context to CONTEXT_SIZE if it's too long
      if (wholeText.length() > textStopPos + CONTEXT_SIZE) {
         int pos = wholeText.indexOf(" ", textStopPos + CONTEXT_SIZE);
         if (pos > 0)
            wholeText = wholeText.substring(0, pos);
      }
      // Drops everything up to the last space at or before CONTEXT_SIZE characters ahead of the
      // word. For example, with the word at 100 and a space at 52, the first 53 characters go.
      if (textStartPos > CONTEXT_SIZE) {
         int pos = wholeText.lastIndexOf(" ", textStartPos - CONTEXT_SIZE);
         if (pos > 0) {
            wholeText = wholeText.substring(pos + 1);
            int diff = pos + 1;
            textStartPos -= diff;
            textStopPos -= diff;
         }
      }

      initFrame();
      _label1.setText(new StringBuffer(LABEL_FORMAT)
            .append("Replace <b>").append(currentLine.substring(startPos, stopPos + 1)).append("</b>")
            .append(" with <b>").append(newWord).append("</b> in:").toString());
      _label2.setText(new StringBuffer(LABEL_FORMAT)
            .append(wholeText).toString());

      // Yes and All allow this replacement, and All also makes the entry ALWAYS. None makes it
      // NEVER, and closing the frame stops all further replacements.
      int option = _frame.getResponse();
      if (option == YES_MNEMONIC)
         return true;
      if (option == ALL_MNEMONIC) {
         repl.when = Anglicise.ALWAYS;
         return true;
      }
      if (option == NONE_MNEMONIC)
         repl.when = Anglicise.NEVER;
      else if (option == JOptionFrame.WINDOW_CLOSED)  // frame closed: stop asking
         _quitting = true;
      return false;
   }

}
