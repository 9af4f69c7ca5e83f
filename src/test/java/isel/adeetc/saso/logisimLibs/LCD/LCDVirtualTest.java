/*
 * Drives a virtual HD44780 LCD through Logisim input pins on its 11 ports and checks the dots it
 * shows. Each write sets RS, R/W and D0..D7, then raises and lowers E with a propagation after
 * each level, so the LCD takes the instruction on the falling edge. write4 splits a byte into two
 * such pulses on D7..D4. Every test that expects characters runs an initialization sequence first,
 * and assertChar compares a 5-dot row pattern with the state's dot matrix at a dot offset.
 */
package isel.adeetc.saso.logisimLibs.LCD;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.cburch.logisim.comp.Component;
import com.cburch.logisim.data.Location;
import com.cburch.logisim.data.Value;
import com.cburch.logisim.instance.Instance;

import isel.adeetc.saso.logisimLibs.SimulatedCircuit;

import org.junit.Test;

public class LCDVirtualTest {

    // ports: RS, R/W, E, D0..D7
    private static final int RS = 0, RW = 1, E = 2, D0 = 3;

    /**
     * Rows top to bottom of the expected H and i glyphs, leftmost dot in bit 4, the 5-dot width
     * assertChar reads.
     */
    private static final long[] H = {0b10001, 0b10001, 0b10001, 0b11111, 0b10001, 0b10001, 0b10001, 0};
    private static final long[] I = {0b00100, 0, 0b01100, 0b00100, 0b00100, 0b00100, 0b01110, 0};

    private final SimulatedCircuit circuit = new SimulatedCircuit();

    private final Component lcd = circuit.add(new LCDVirtual(), Location.create(100, 100));

    private final Instance instance = Instance.getInstanceFor(lcd);

    private final Component[] pins = new Component[11];

    public LCDVirtualTest() {
        for (int i = 0; i < pins.length; i++) {
            // Every port starts driven FALSE, and the propagation below lets the LCD see E low
            // before any test raises it.
            pins[i] = circuit.inputPin(instance.getPortLocation(i), Value.FALSE);
        }
        circuit.propagateAndGet(instance.getPortLocation(E));
    }

    private LCDVirtualState state() {
        return (LCDVirtualState) circuit.getState().getData(lcd);
    }

    /**
     * Only sets the pins; nothing propagates until enable, so the whole bus is in place before E
     * changes.
     */
    private void setBus(int rs, int rw, int data) {
        circuit.set(pins[RS], rs == 1 ? Value.TRUE : Value.FALSE);
        circuit.set(pins[RW], rw == 1 ? Value.TRUE : Value.FALSE);
        for (int i = 0; i < 8; i++) {
            circuit.set(pins[D0 + i], ((data >> i) & 1) == 1 ? Value.TRUE : Value.FALSE);
        }
    }

    private void enable(Value value) {
        circuit.set(pins[E], value);
        circuit.propagateAndGet(instance.getPortLocation(E));
    }

    // one E pulse, after the longest wait the initialization asks for (15 ms)
    private void write(int rs, int data) throws InterruptedException {
        // Real time: each write costs at least 16 ms, so an 8-bit initialization alone takes over
        // 128 ms.
        Thread.sleep(16);
        setBus(rs, 0, data);
        enable(Value.TRUE);
        enable(Value.FALSE);
    }

    // 4-bit interface: the nibble goes on D7..D4
    private void write4(int rs, int data) throws InterruptedException {
        // High nibble first, then the low nibble moved up: 'H' (0x48) goes out as 0x40 then 0x80.
        write(rs, data & 0xF0);
        write(rs, (data << 4) & 0xF0);
    }

    private void init8bits() throws InterruptedException {
        // The HD44780 8-bit sequence: three 0x30 function sets, 0x38 for 8 bits, 2 lines and 5x8
        // dots, display off, clear, increment without shift, display on with the cursor off.
        for (int inst : new int[] {0x30, 0x30, 0x30, 0x38, 0x08, 0x01, 0x06, 0x0C}) {
            write(0, inst);
        }
    }

    private void assertChar(long[] rows, int xx, int yy) {
        boolean[][] dots = state().getDotMatrix();
        for (int line = 0; line < rows.length; line++) {
            for (int column = 0; column < 5; column++) {
                assertEquals("dot " + line + "," + column, ((rows[line] >> (4 - column)) & 1) == 1,
                        dots[yy + line][xx + column]);
            }
        }
    }

    private void assertBlank() {
        for (boolean[] line : state().getDotMatrix()) {
            for (boolean dot : line) {
                assertFalse(dot);
            }
        }
    }

    @Test
    public void eightBitInitializationThenCharactersOnBothLines() throws InterruptedException {
        init8bits();
        write(1, 'H');
        write(0, 0xC0);
        write(1, 'i');

        assertChar(H, 0, 0);
        assertChar(I, 0, 8);
    }

    @Test
    public void fourBitInitializationThenCharacter() throws InterruptedException {
        init4bits();
        write4(1, 'H');
        write4(0, 0xC0);
        write4(1, 'i');

        assertChar(H, 0, 0);
        assertChar(I, 0, 8);
    }

    @Test
    public void fourBitInitializationBrokenAfterOneNibbleStartsOverClean() throws InterruptedException {
        // Three 0x30 and one 0x20 switch to 4 bits; the next 0x20 is the first nibble of a
        // function set, and the data nibble after it breaks the pair.
        for (int nibble : new int[] {0x30, 0x30, 0x30, 0x20, 0x20}) {
            write(0, nibble);
        }
        write(1, 0x40);
        // The H must then land at the first position with the right dots, so nothing left of the
        // broken pair may move the address or the nibble order.
        init4bits();
        write4(1, 'H');

        assertChar(H, 0, 0);
    }

    private void init4bits() throws InterruptedException {
        // The 0x20 after the three 0x30 is still a single 8-bit write; from 0x28 on, each
        // instruction goes out as two nibbles.
        for (int nibble : new int[] {0x30, 0x30, 0x30, 0x20}) {
            write(0, nibble);
        }
        for (int inst : new int[] {0x28, 0x08, 0x01, 0x06, 0x0C}) {
            write4(0, inst);
        }
    }

    @Test
    public void cgramCharacterDefinedThenWritten() throws InterruptedException {
        long[] arrow = {0b00100, 0b01110, 0b10101, 0b00100, 0b00100, 0b00100, 0b00100, 0b11111};
        long[] box = {0b11111, 0b10001, 0b10001, 0b10001, 0b10001, 0b10001, 0b11111, 0};
        init8bits();
        write(0, 0x48); // CGRAM address: character 1, row 0
        // Eight rows fill a 5x8 character, the last one included, so box starts on the next
        // character with no new address.
        for (long row : arrow) {
            write(1, (int) row);
        }
        // the address moved on to character 2
        for (long row : box) {
            write(1, (int) row);
        }
        // Back to DDRAM address 0; data 1 and 2 are CGRAM character codes, shown at dot columns 0
        // and 5.
        write(0, 0x80);
        write(1, 1);
        write(1, 2);

        assertChar(arrow, 0, 0);
        assertChar(box, 5, 0);
    }

    @Test
    public void cursorShiftLeftFromTheFirstColumnWrapsToTheLastCharacter() throws InterruptedException {
        init8bits();
        write(0, 0x10);
        write(1, 'H');

        assertChar(H, 195, 8);
    }

    @Test
    public void entryModeWithIncrementShiftsTheDisplayLeft() throws InterruptedException {
        init8bits();
        // 0x07 is entry mode with increment and display shift; after the write the H shows at dot
        // column 195 and the second character place, dot column 5, stays blank.
        write(0, 0x07);
        write(1, 'H');

        assertChar(H, 195, 0);
        assertChar(new long[8], 5, 0);
    }

    @Test
    public void instructionOutOfInitializationOrderLeavesDisplayUntouched() throws InterruptedException {
        // Data before any initialization, then 0x30 followed directly by clear, which breaks the
        // initialization order; neither H may reach the display.
        write(1, 'H');
        write(0, 0x30);
        write(0, 0x01);
        write(1, 'H');
        assertBlank();

        // a new initialization starts over
        init8bits();
        write(1, 'H');
        assertChar(H, 0, 0);
    }

    @Test
    public void instructionLatchesOnFallingEdgeOfE() throws InterruptedException {
        init8bits();
        Thread.sleep(16);
        setBus(1, 0, 'H');
        enable(Value.TRUE);
        assertBlank();

        enable(Value.FALSE);
        assertChar(H, 0, 0);

        // from an undriven E, a low level is no edge
        enable(Value.UNKNOWN);
        setBus(1, 0, 'i');
        enable(Value.FALSE);
        // Dot column 5 is where the i would have gone.
        assertChar(new long[8], 5, 0);
    }

    @Test
    public void busyFlagAndAddressReadDrivesDataPinsOnlyWhileRWIsHigh() throws InterruptedException {
        init8bits();
        write(0, 0xC3);
        // The bus pins are released so that only the LCD's own drive on D0..D7 propagates.
        for (int i = 0; i < 8; i++) {
            circuit.set(pins[D0 + i], Value.UNKNOWN);
        }
        Thread.sleep(16);
        // R/W high with RS still 0 selects the busy flag and address read.
        circuit.set(pins[RW], Value.TRUE);
        enable(Value.TRUE);
        enable(Value.FALSE);
        // busy flag 0 on D7, address counter 0x43 on D6..D0
        for (int i = 0; i < 8; i++) {
            assertEquals("D" + i, ((0x43 >> i) & 1) == 1 ? Value.TRUE : Value.FALSE,
                    circuit.propagateAndGet(instance.getPortLocation(D0 + i)));
        }

        circuit.set(pins[RW], Value.FALSE);
        // With R/W low the LCD stops driving, so D7 reads undefined again.
        assertEquals(Value.UNKNOWN, circuit.propagateAndGet(instance.getPortLocation(D0 + 7)));
    }
}
