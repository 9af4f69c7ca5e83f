/*
 * Simulates an HD44780-style character LCD as a Logisim component. propagate samples the pins,
 * builds a ten-character string of RS, R/W, D7..D0 on each falling edge of E and passes it to
 * LCDVirtualState, which holds the dot matrix, cursor and display flags. During a read it drives
 * D0..D7 from that state's output data. paintInstance draws the visible part of the matrix dot by
 * dot and overlays the cursor underline and blinking block. A daemon timer, started the first time
 * blinking is painted, keeps repainting the project.
 */
package isel.adeetc.saso.logisimLibs.LCD;

import com.cburch.logisim.data.Attribute;
import com.cburch.logisim.data.Bounds;
import com.cburch.logisim.data.Direction;
import com.cburch.logisim.data.Value;
import com.cburch.logisim.instance.Instance;
import com.cburch.logisim.instance.InstanceFactory;
import com.cburch.logisim.instance.InstancePainter;
import com.cburch.logisim.instance.InstanceState;
import com.cburch.logisim.instance.Port;
import com.cburch.logisim.instance.StdAttr;

import isel.adeetc.saso.logisimLibs.commons.TimedBlinkingTask;

import java.awt.Color;
import java.awt.Graphics;
import java.util.Timer;

/**
 * HD44780 character LCD: the circuit drives RS, R/W, E and D0..D7,
 * each falling edge of E hands the instruction to LCDVirtualState.
 */
public class LCDVirtual extends InstanceFactory {

    /**
     * Port indices follow PORT_NAMES, so data bit n is port D0 + n, e.g. D7 is port 10.
     */
    private final int RS = 0;
    private final int RW = 1;
    private final int E = 2;
    private final int D0 = 3;
    private final int DATA_WIDTH = 8;
    private final String[] PORT_NAMES = {"RS", "R/W", "E", "D0", "D1", "D2", "D3", "D4", "D5", "D6", "D7"};

    private final int SPACE_BETWEEN_PINS = 20;
    private final int WIDTH = 300;
    private final int HEIGHT = 100;
    private final int DOT_SIZE = 3;
    private final int CHAR_SPACE = 2;
    private final int MARGIN = 10;
    private final int BLINK_PERIOD = 500;

    private final Color BACKGROUND = new Color(150, 190, 60);
    private final Color DOT_OFF = new Color(135, 175, 50);
    private final Color DOT_ON = Color.BLACK;

    public LCDVirtual() {
        super("LCD");

        setAttributes(new Attribute[] {StdAttr.LABEL}, new Object[] {""});
        setOffsetBounds(Bounds.create(0, 0, WIDTH, HEIGHT));
        Port[] ps = new Port[PORT_NAMES.length];
        for (int i = 0; i < ps.length; i++) {
            // Pins are spaced 20 units apart along the bottom edge. RS, R/W and E (indices below
            // D0) are inputs, while the data pins are bidirectional so that a read can drive them.
            ps[i] = new Port((i + 1) * SPACE_BETWEEN_PINS, HEIGHT, i < D0 ? Port.INPUT : Port.INOUT, 1);
        }
        setPorts(ps);
    }

    @Override
    protected void configureNewInstance(Instance instance) {
        instance.addAttributeListener();
        Bounds bds = instance.getBounds();
        instance.setTextField(StdAttr.LABEL, StdAttr.LABEL_FONT, bds.getX() + bds.getWidth() / 2, bds.getY() - 2,
                0, 2);
    }

    @Override
    public void paintInstance(InstancePainter painter) {
        LCDVirtualState lcd = painter.getShowState() ? (LCDVirtualState) painter.getData() : null;
        Bounds bds = painter.getBounds();
        Graphics g = painter.getGraphics();
        Color deflt = g.getColor();
        // With no state to show, the 16x2 characters of 5x8 dots are used as defaults, and every
        // dot is drawn off.
        int columns = lcd != null ? lcd.getVisibleDotColumns() : 16 * 5;
        int lines = lcd != null ? lcd.getVisibleDotLines() : 2 * 8;
        int char_width = lcd != null ? lcd.getCharLedWidth() : 5;
        int char_height = lcd != null ? lcd.getCharLedHeight() : 8;

        g.setColor(BACKGROUND);
        // The background height is fixed at two 8-dot lines plus one character gap, whatever the
        // state reports.
        g.fillRect(bds.getX() + MARGIN / 2, bds.getY() + MARGIN / 2, WIDTH - MARGIN,
                2 * 8 * DOT_SIZE + CHAR_SPACE + MARGIN);
        boolean on = lcd != null && lcd._D;
        boolean blink_on = on && lcd._B && blinkState(lcd, painter);
        boolean cursor = on && lcd._C && lcd.isCursorVisible();
        boolean[][] dots = lcd != null ? lcd.getDotMatrix() : null;
        for (int line = 0; line < lines; line++) {
            for (int column = 0; column < columns; column++) {
                boolean at_cursor = lcd != null && column >= lcd.getXXposition() && column < lcd.getXXposition() + char_width
                        && line >= lcd.getYYposition() && line < lcd.getYYposition() + char_height;
                // dots is read only when on is true, which needs a state. Blinking lights the
                // whole cell, while the cursor lights only the cell's bottom line.
                boolean lit = on && (dots[line][column]
                        || (at_cursor && blink_on)
                        || (at_cursor && cursor && line == lcd.getYYposition() + char_height - 1));
                g.setColor(lit ? DOT_ON : DOT_OFF);
                // Each dot takes DOT_SIZE pixels, and a CHAR_SPACE gap follows each full
                // character. Column 7 with width 5 lands at 7*3 + 1*2 = 23 pixels past the margin.
                g.fillRect(bds.getX() + MARGIN + column * DOT_SIZE + (column / char_width) * CHAR_SPACE,
                        bds.getY() + MARGIN + line * DOT_SIZE + (line / char_height) * CHAR_SPACE,
                        DOT_SIZE - 1, DOT_SIZE - 1);
            }
        }
        g.setColor(deflt);

        painter.drawBounds();
        painter.drawLabel();
        for (int i = 0; i < PORT_NAMES.length; i++) {
            painter.drawPort(i, PORT_NAMES[i], Direction.SOUTH);
        }
    }

    /**
     * The blinking character's phase: a timer repaints the canvas while blinking is on.
     */
    private boolean blinkState(LCDVirtualState lcd, InstancePainter painter) {
        // The state keeps one timer, created on first need. It is a daemon, and its task gets only
        // the project.
        if (lcd.blinkingTimer == null) {
            lcd.blinkingTimer = new Timer(true);
            lcd.blinkingTimer.scheduleAtFixedRate(new TimedBlinkingTask(painter.getProject()), BLINK_PERIOD,
                    BLINK_PERIOD);
        }
        long now = System.currentTimeMillis();
        // The phase flips at most once per BLINK_PERIOD, measured by wall-clock time between
        // paints, so the timer's repaints are what advance it.
        if (now - lcd.blink_last_on_at >= BLINK_PERIOD) {
            lcd.blinkingState = !lcd.blinkingState;
            lcd.blink_last_on_at = now;
        }
        return lcd.blinkingState;
    }

    private char bit(InstanceState state, int port) {
        // Any value other than TRUE, including unknown or error, reads as 0.
        return state.getPort(port) == Value.TRUE ? '1' : '0';
    }

    @Override
    public void propagate(InstanceState state) {
        LCDVirtualState lcd = LCDVirtualState.get(state);
        Value enable = state.getPort(E);
        // An instruction is taken only on a TRUE-to-FALSE change of E. last_enable is updated on
        // every propagate, so E staying low never repeats it.
        if (lcd.last_enable == Value.TRUE && enable == Value.FALSE) {
            // RS, R/W, D7 ... D0
            StringBuilder instruction = new StringBuilder().append(bit(state, RS)).append(bit(state, RW));
            // D7 comes first: RS=1, R/W=0 with data 0x41 gives "1001000001".
            for (int i = DATA_WIDTH - 1; i >= 0; i--) {
                instruction.append(bit(state, D0 + i));
            }
            lcd.processInstruction(instruction.toString());
        }
        lcd.last_enable = enable;

        boolean read = state.getPort(RW) == Value.TRUE;
        // outputData[i] is the bit for Di. Outside a read with pending data the pins are released
        // to UNKNOWN so that the circuit can drive them for writes.
        for (int i = 0; i < DATA_WIDTH; i++) {
            Value value = Value.UNKNOWN;
            if (lcd.toOutput && read && lcd.outputData != null) {
                value = lcd.outputData[i] ? Value.TRUE : Value.FALSE;
            }
            state.setPort(D0 + i, value, 1);
        }
    }
}
