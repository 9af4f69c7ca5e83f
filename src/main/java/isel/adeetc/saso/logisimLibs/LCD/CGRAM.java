package isel.adeetc.saso.logisimLibs.LCD;

/**
 * The user characters and the address of the one being written.
 */
public class CGRAM {

    public DotPixelChar[] ram;

    public int address = 0;

    public CGRAM(int size) {
        ram = new DotPixelChar[size];
    }

    public DotPixelChar getCharAtCurrentAddress() {
        if (ram[address] == null) {
            ram[address] = new DotPixelChar(5, 8, null);
        }
        return ram[address];
    }
}
