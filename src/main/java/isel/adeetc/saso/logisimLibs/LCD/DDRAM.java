package isel.adeetc.saso.logisimLibs.LCD;

/**
 * The display data as dots: 40 characters x 2 lines of 5x8 dots, 16x2 of them visible.
 */
public class DDRAM {

    public final int DOT_COLUMNS = 40 * 5;

    public final int VISIBLE_DOT_COLUMNS = 16 * 5;

    public final int DOT_LINES = 2 * 8;

    public int VISIBLE_DOT_LINES = DOT_LINES;

    public boolean[][] ram;

    public DDRAM() {
        newRam();
    }

    public void newRam() {
        ram = new boolean[DOT_LINES][DOT_COLUMNS];
    }
}
