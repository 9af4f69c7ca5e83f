/*
 * Lists what the instruction interpreters may ask of an LCD: the size of its dot matrix and
 * visible window, the cursor position, and one setter or action per HD44780 instruction field,
 * given as flags or bit arrays taken from the instruction.
 */
package isel.adeetc.saso.logisimLibs.LCD;

/**
 * What the HD44780 instructions can do to the LCD.
 */
public interface ILcdInterface {

    int getCharLedWidth();

    int getCharLedHeight();

    int getDotColumns();

    int getVisibleDotColumns();

    int getDotLines();

    int getVisibleDotLines();

    /**
     * LCDVirtual.paintInstance indexes this matrix as [line][column].
     */
    boolean[][] getDotMatrix();

    void createNewDotMatrix();

    /**
     * The painter treats these positions as dot units: the cursor cell starts here and spans one
     * character's width and height.
     */
    int getXXposition();

    void setXXposition(int x);

    int getYYposition();

    void setYYposition(int y);

    void setIncrement(boolean increment);

    void setShift(boolean shift);

    void clearDisplay();

    void setCursor(boolean on);

    void setDisplay(boolean on);

    void setBlinking(boolean on);

    void setFont(boolean font);

    void setInterfaceDataLength(boolean four_bits);

    void setNumberOfDisplayLines(boolean two);

    void setCGramAddress(boolean[] address_bits);

    void cursorOrDisplayShift(boolean shift, boolean direction);

    void setDDramAddress(boolean[] address_bits);

    void writeData(boolean[] data);

    void readData();

    void readBusyFlagAndAddress(boolean[] args);
}
