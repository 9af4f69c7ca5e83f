package isel.adeetc.saso.logisimLibs.LCD;

import isel.adeetc.saso.logisimLibs.commons.handlers.XMLHandler;
import isel.adeetc.saso.logisimLibs.commons.models.LCDChar;

/**
 * The character ROM, indexed by character code, read from the character map.
 */
public class CGROM {

    public DotPixelChar[] rom = new DotPixelChar[256];

    public CGROM() {
        for (LCDChar c : new XMLHandler().readXMLfile(null).getCharsOrderedById()) {
            rom[c.getIdentifier()] = new DotPixelChar(c.getWidth(), c.getHeight(), c.getData());
        }
    }
}
