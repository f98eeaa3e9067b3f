package uk.co.alverel.gidds.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import uk.co.alverel.gidds.misc.FileAppWrapper;

public class AngliciseTest
{
   @Rule
   public TemporaryFolder tmp = new TemporaryFolder();

   @Test
   public void replacesNormalEntriesInPlaceWithoutAsking() throws Exception {
      File file = tmp.newFile("notes.txt");
      String original = "The Color of the CENTER\nwas gray in the laboratory; check it.\n";
      Files.writeString(file.toPath(), original);

      FileAppWrapper.wrapReplacing(new Anglicise(), "Anglicise", new String[] {"-n", file.getPath()});

      assertEquals("The Colour of the CENTRE\nwas grey in the laboratory; check it.\n", Files.readString(file.toPath()));
      assertEquals(original, Files.readString(new File(file.getPath() + ".bak").toPath()));
   }

   @Test
   public void missingFileCannotBeRenamed() throws Exception {
      String missing = new File(tmp.getRoot(), "missing.txt").getPath();
      try {
         FileAppWrapper.wrapReplacing(new Anglicise(), "Anglicise", new String[] {"-n", missing});
         fail("no exception");
      } catch (IOException e) {
         assertTrue(e.getMessage(), e.getMessage().startsWith("Can't rename"));
      }
   }
}
