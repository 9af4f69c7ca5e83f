package isel.adeetc.saso.logisimLibs.LCD;

/**
 * A character as rows of dots, the leftmost dot in bit width-1.
 */
public class DotPixelChar {

    private final int width;

    private final long[] rows;

    // row the next fillChar stores
    private int dot_address;

    public DotPixelChar(int width, int height, long[] rows) {
        this.width = width;
        this.rows = rows != null ? rows : new long[height];
        this.dot_address = rows != null ? this.rows.length : 0;
    }

    public void setDotCharAddress(int dot_address) {
        this.dot_address = dot_address;
    }

    /**
     * Stores a row at the current dot address and moves to the next.
     * @return true once the character is complete
     */
    public boolean fillChar(int row) {
        rows[dot_address++] = row & ((1 << width) - 1);
        return isComplete();
    }

    public boolean isComplete() {
        return dot_address >= rows.length;
    }

    public long[] getDotValue() {
        return rows;
    }
}
