/*
 * Writes the character map with one added character and reads it back through XMLHandler, checking
 * that the new glyph and an existing one both come back. The shipped map file is saved as bytes
 * first and restored in finally, since writeXMLfile overwrites it.
 */
package isel.adeetc.saso.logisimLibs.commons.handlers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import isel.adeetc.saso.logisimLibs.commons.models.LCDCharacters;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.Test;

public class XMLHandlerTest {

    @Test
    public void characterMapWrittenIsReadBack() throws Exception {
        // the handler writes the map the LCD reads: keep the shipped one
        Path map = Paths.get("char_map_jaxb.xml");
        byte[] shipped = Files.readAllBytes(map);
        try {
            LCDCharacters chars = new XMLHandler().readXMLfile(null);
            assertEquals(96, chars.getCharsOrderedById().size());
            long[] smiley = {0, 0b01010, 0b01010, 0, 0b10001, 0b01110, 0, 0};
            // Code 0x80 is not among the 96 characters the map holds, so the count grows to 97
            // instead of one being replaced.
            chars.addChar(0x80, 5, 8, smiley);
            new XMLHandler().writeXMLfile(chars);

            LCDCharacters read = new XMLHandler().readXMLfile(null);
            assertEquals(97, read.getCharsOrderedById().size());
            assertArrayEquals(smiley, read.getChar(0x80, 5, 8).getData());
            assertArrayEquals(chars.getChar('H', 5, 8).getData(), read.getChar('H', 5, 8).getData());
        } finally {
            Files.write(map, shipped);
        }
    }
}
