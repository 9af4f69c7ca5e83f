package isel.adeetc.saso.logisimLibs.keyboard;

import static org.junit.Assert.assertEquals;

import com.cburch.logisim.comp.Component;
import com.cburch.logisim.data.Location;
import com.cburch.logisim.data.Value;
import com.cburch.logisim.instance.Instance;

import isel.adeetc.saso.logisimLibs.SimulatedCircuit;
import isel.adeetc.saso.logisimLibs.VirtualLabLibraryExternal;

import java.awt.event.MouseEvent;

import javax.swing.JPanel;

import org.junit.Test;

public class KeyboardVirtualTest {

    private static final int KEY_SIDE = 30;

    private final SimulatedCircuit circuit = new SimulatedCircuit();

    private final Component keyboard = circuit.add(new KeyboardVirtual(), Location.create(100, 100));

    private final Instance instance = Instance.getInstanceFor(keyboard);

    private final MatrixKeyboardPoker poker = new MatrixKeyboardPoker();

    // pokes the key at the given line and column as Logisim's poke tool does
    private void poke(int id, int line, int column) {
        MouseEvent event = new MouseEvent(new JPanel(), id, 0, 0,
                100 + column * KEY_SIDE + KEY_SIDE / 2, 100 + line * KEY_SIDE + KEY_SIDE / 2,
                1, false, MouseEvent.BUTTON1);
        if (id == MouseEvent.MOUSE_PRESSED)
            poker.mousePressed(circuit.getState().getInstanceState(keyboard), event);
        else
            poker.mouseReleased(circuit.getState().getInstanceState(keyboard), event);
    }

    @Test
    public void pressedKeyJoinsItsLineToTheColumnTheCircuitDrives() {
        // key 6: line 1, column 2; ports 0..3 are the lines, 4..7 the columns
        Location line = instance.getPortLocation(1);
        Component column = circuit.inputPin(instance.getPortLocation(4 + 2), Value.TRUE);
        // Column 1 is driven to the opposite level, so the line's value can only come from the
        // pressed key's column 2.
        circuit.inputPin(instance.getPortLocation(4 + 1), Value.FALSE);

        poke(MouseEvent.MOUSE_PRESSED, 1, 2);
        assertEquals(Value.TRUE, circuit.propagateAndGet(line));

        circuit.set(column, Value.FALSE);
        // While the key stays pressed, the line follows the column's new level.
        assertEquals(Value.FALSE, circuit.propagateAndGet(line));

        poke(MouseEvent.MOUSE_RELEASED, 1, 2);
        // Released, the keyboard stops driving the line, which then reads undefined.
        assertEquals(Value.UNKNOWN, circuit.propagateAndGet(line));
    }

    @Test
    public void otherIoPositionDrivesTheColumnFromTheLine() {
        // The second option makes the lines the inputs and the columns the outputs, the reverse of
        // the default.
        keyboard.getAttributeSet().setValue(VirtualLabLibraryExternal.IO_POS_ATTR, "Lines in, columns out");
        Location column = instance.getPortLocation(4 + 3);
        circuit.inputPin(instance.getPortLocation(0), Value.TRUE);

        poke(MouseEvent.MOUSE_PRESSED, 0, 3);
        assertEquals(Value.TRUE, circuit.propagateAndGet(column));

        poke(MouseEvent.MOUSE_RELEASED, 0, 3);
        assertEquals(Value.UNKNOWN, circuit.propagateAndGet(column));
    }
}
