/*
 * Runs a StreamFilter over files named on the command line or picked in a file dialog. It either
 * rewrites each file in place or sends the output to standard output or a text area. Before each
 * filterStream call the wrap methods store the file name, size, reader and options in static
 * fields. The static getters read that same state while the filter runs, so they only make sense
 * during a wrap call and only one run can be in progress.
 */
package uk.co.alverel.gidds.misc;

import java.awt.BorderLayout;
import java.awt.FileDialog;
import java.awt.TextArea;
import java.awt.event.KeyEvent;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.Vector;

import uk.co.alverel.gidds.io.PositionReader;
import uk.co.alverel.gidds.io.StreamFilter;
import uk.co.alverel.gidds.io.TextAreaWriter;
import uk.co.alverel.gidds.ui.StdDialog;

public class FileAppWrapper
{
   public static final String BACKUP_EXTENSION = ".bak";


   // The following are set from the command arguments
   private static String filename;
   /**
    * Holds the options without their leading '-'. Each wrap call starts a new vector, and
    * arguments are handled left to right, so a file sees only the options that came before it.
    */
   private static Vector options;
   /**
    * Holds the size in bytes from File.length(), or -1 for standard input.
    */
   private static long length;

   // For processing in progress
   private static PositionReader reader;


   // For use on single files.  String[] args is the command-line arguments: options
   // start with a '-', followed by filenames.  If no command-line filenames given,
   // allow selection in a dialog.
   public static void wrapReplacing(StreamFilter app, String appName, String[] args) throws Exception {
      // Sort out options and work out filenames
      options = new Vector();
      boolean gotFilename = false;
      for (int i = 0;  i < args.length;  i++) {
         // A bare "-" counts as an option here and adds an empty string, unlike wrapToStdout,
         // where it means standard input.
         if (args[i].startsWith("-")) {
            options.add(args[i].substring(1));
         } else {
            gotFilename = true;
            filename = args[i];
            processReplacing(app);
         }
      }

      // If no filenames given, ask user for one
      if (!gotFilename) {
         FileDialog fd = new FileDialog(StdDialog.getDummyFrame(appName), appName, FileDialog.LOAD);
         fd.pack();
         // Offers the dialog again after each file, whether it succeeded or not, until the user
         // cancels, which leaves getFile null.
         while (true) {
            fd.show();
            if (fd.getFile() != null) {
               filename = fd.getDirectory() + fd.getFile();
               try {
                  processReplacing(app);
                  StdDialog.okDialog(null, appName, filename + " processed successfully");
               } catch (Exception e) {
                  // A failure is reported and the loop goes on to the next choice instead of
                  // ending the run.
                  e.printStackTrace();
                  StdDialog.cancelDialog(null, appName, new String[] {"Can't process " + filename, e.toString()});
               }
            } else
               break;
         }
      }
   }


   private static String[] toStringArray(Vector v) {
      String[] sa = new String[v.size()];
      for (int i = v.size() - 1;  i >= 0;  i--)
         sa[i] = (String)v.elementAt(i);
      return sa;
   }


   // Move the file to a backup, then filter the backup into the original name
   private static void processReplacing(StreamFilter app) throws Exception {
      File inFile = new File(filename);
      length = inFile.length();
      File backupFile = new File(filename + BACKUP_EXTENSION);
      // An older backup is removed first, because renaming onto an existing file can fail.
      if (backupFile.exists())
         backupFile.delete();
      // Renaming frees the original name, so the filter writes fresh output there while reading
      // the old text from the backup. If the filter throws, the backup still holds the unfiltered
      // text.
      if (inFile.renameTo(backupFile)) {
         reader = new PositionReader(new FileReader(backupFile));
         try {
            BufferedWriter writer = new BufferedWriter(new FileWriter(inFile));
            try {
               app.filterStream(reader, writer);
            } finally {
               // Both streams are closed in finally blocks, so they are released even when
               // filterStream throws.
               writer.close();
            }
         } finally {
            reader.close();
         }
      } else
         throw new IOException("Can't rename " + inFile.getPath() + " to " + backupFile.getPath());
   }


   // For use when output may go to standard output or a text area.
   public static void wrapToStdout(StreamFilter app, String appName, String[] args) throws Exception {
      // Sort out options and work out filenames
      options = new Vector();
      boolean filesProcessed = false;
      // One writer is shared by all command-line files, so their outputs follow each other in a
      // single stream. It is closed only at the end, which flushes it even if a filter threw.
      BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(System.out));
      try {
         for (int i = 0;  i < args.length;  i++) {
            // The length check lets a lone "-" fall through to the filename branch.
            if (args[i].startsWith("-") && args[i].length() > 1) {
               options.add(args[i].substring(1));
            } else {
               filesProcessed = true;
               filename = args[i];
               if (args[i].equals("-")) {  // "-" is stdin
                  reader = new PositionReader(new InputStreamReader(System.in));
                  length = -1L;
               } else {
                  reader = new PositionReader(new FileReader(args[i]));
                  length = (new File(args[i])).length();
               }
               try {
                  app.filterStream(reader, writer);
               } finally {
                  reader.close();
               }
            }
         }

         // If no filenames given, ask user for one
         if (!filesProcessed) {
            FileDialog fd = new FileDialog(StdDialog.getDummyFrame(appName), appName, FileDialog.LOAD);
            // With no file arguments, results go to a text area inside a Continue/Quit dialog,
            // which is cleared and refilled for each chosen file.
            StdDialog sd = new StdDialog(null, appName, new String[] {"Continue", "Quit"}, new int[] {KeyEvent.VK_ENTER, KeyEvent.VK_ESCAPE});
            TextArea ta = new TextArea("", 8, 60, TextArea.SCROLLBARS_VERTICAL_ONLY);
            sd.add(ta, BorderLayout.CENTER);
            sd.pack();
            BufferedWriter taWriter = new BufferedWriter(new TextAreaWriter(ta));
            while (true) {
               fd.show();
               if (fd.getFile() != null) {
                  filename = fd.getDirectory() + fd.getFile();
                  length = (new File(filename)).length();
                  ta.setText("");
                  try {
                     reader = new PositionReader(new FileReader(filename));
                     try {
                        app.filterStream(reader, taWriter);
                     } finally {
                        reader.close();
                     }
                     // The BufferedWriter holds output back, so it is flushed before the dialog is
                     // shown.
                     taWriter.flush();
                     sd.setVisible(true);
                     if (sd.getKey() == KeyEvent.VK_ESCAPE)  // Quit
                        break;
                  } catch (Exception e) {
                     e.printStackTrace();
                     StdDialog.cancelDialog(null, appName, new String[] {"Can't process " + filename, e.toString()});
                  }
               } else
                  break;
            }
         }
      }
      finally {
         writer.close();
      }
   }


   // Static methods to get information from the application during processing, for example to put it in the title bar of a progress indicator.

   // The name of the file currently being processed, or "-" if reading from standard input
   public static String getFilename() {
      return filename;
   }

   // The options which were in the command-line arguments, without their leading '-'
   public static String[] getOptions() {
      return toStringArray(options);
   }

   // The size of the file being processed, in bytes.  This is -1 if reading from the standard input.
   public static long getFileSize() {
      return length;
   }

   // The percentage of the current file read.  This is null if reading from the standard input.
   public static String getFilePercentageDone() {
      if (filename.equals("-"))
         return null;
      // Compares characters read with bytes on disk and truncates. For example, 500 characters of
      // a 2000-byte file gives "25%".
      // All of an empty file is read.
      long percentage = (length == 0) ? 100 : reader.getCharsRead() * 100 / length;
      return Long.toString(percentage) + "%";
   }

}
