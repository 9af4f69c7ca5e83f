/*
 * Runs the PAL750c virtual component from a sample DOC file and checks its output pins against the
 * equations in the comment above DOC, then exports the design to a Logisim circuit and inspects
 * it. load sets the DOC file attribute, then adds input pins 1..6 driven FALSE; set drives one
 * input and propagates; outputs reads pins 23 down to 20 as the string "QD QT !Y Z". Tests that
 * alter the DOC write a copy into the temporary folder, keeping US-ASCII bytes and CRLF line ends
 * so the text around each edit still matches.
 */
package isel.adeetc.saso.logisimLibs.PAL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cburch.logisim.circuit.Circuit;
import com.cburch.logisim.circuit.Wire;
import com.cburch.logisim.comp.Component;
import com.cburch.logisim.data.Location;
import com.cburch.logisim.data.Value;
import com.cburch.logisim.file.Loader;
import com.cburch.logisim.file.LogisimFile;
import com.cburch.logisim.instance.Instance;
import com.cburch.logisim.instance.StdAttr;

import isel.adeetc.saso.logisimLibs.PAL.components.PAL750cModule;
import isel.adeetc.saso.logisimLibs.PAL.components.PALExporterToXML;
import isel.adeetc.saso.logisimLibs.SimulatedCircuit;
import isel.adeetc.saso.logisimLibs.commons.PointToPointPathResolver;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PAL750cVirtualTest {

    // CLK 1, A 2, B 3, C 4, RST 5, EN 6; QD 23 (D flip-flop, .d = A & B), QT 22 (T flip-flop, .t = EN),
    // !Y 21 (Y = A & B # !C), Z 20 (Z = !A)
    private static final String DOC = "src/test/resources/pal/sample750c.doc";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final SimulatedCircuit circuit = new SimulatedCircuit();

    private final Component pal = circuit.add(new PAL750cVirtual(), Location.create(100, 100));

    private final Instance instance = Instance.getInstanceFor(pal);

    private final Map<Integer, Component> inputs = new HashMap<>();

    // port of a pin: 12 and 24 have none
    private Location pin(int nr) {
        // Ports skip the two unconnected pins: pin 2 is port 1, pin 13 is port 11, pin 23 is port
        // 21.
        return instance.getPortLocation(nr < 12 ? nr - 1 : nr - 2);
    }

    private void load(String doc_file) {
        pal.getAttributeSet().setValue(PAL750cVirtual.DOC_FILE_ATTR, doc_file);
        for (int nr = 1; nr <= 6; nr++)
            inputs.put(nr, circuit.inputPin(pin(nr), Value.FALSE));
    }

    private void set(int nr, int value) {
        circuit.set(inputs.get(nr), value == 1 ? Value.TRUE : Value.FALSE);
        circuit.propagateAndGet(pin(nr));
    }

    private String outputs() {
        StringBuilder out = new StringBuilder();
        // Each character is a Value's display string, 0, 1 or x when undriven, as
        // missingDocFileLeavesOutputsUndriven expects.
        for (int nr = 23; nr >= 20; nr--)
            out.append(circuit.propagateAndGet(pin(nr)).toDisplayString());
        return out.toString();
    }

    @Test
    public void combinationalOutputsFollowTheirEquations() {
        load(DOC);
        // A B C -> QD QT !Y Z
        int[][] table = {{0, 0, 0}, {0, 0, 1}, {1, 1, 1}, {1, 0, 1}};
        // Row 000 gives Y = 0 # 1 = 1, so !Y is 0, and Z = !0 is 1, with both flip-flops still 0:
        // "0001". Row 101 gives Y = 0 # 0 = 0 and Z = 0: "0010".
        String[] expected = {"0001", "0011", "0000", "0010"};
        for (int i = 0; i < table.length; i++) {
            set(2, table[i][0]);
            set(3, table[i][1]);
            set(4, table[i][2]);
            assertEquals("A B C = " + table[i][0] + table[i][1] + table[i][2], expected[i], outputs());
        }
    }

    @Test
    public void flipFlopsChangeOnRisingClockEdgeAndResetAsynchronously() {
        load(DOC);
        set(2, 1);
        set(3, 1);
        set(6, 1);
        // A = B = EN = 1 but no clock edge yet, so both flip-flops are still 0.
        assertEquals("00", outputs().substring(0, 2));

        set(1, 1);
        // First rising edge: QD takes A & B = 1 and QT toggles from 0 to 1.
        assertEquals("11", outputs().substring(0, 2));
        set(2, 0);
        set(1, 0);
        assertEquals("falling edge", "11", outputs().substring(0, 2));

        set(1, 1);
        assertEquals("D takes A & B, T toggles", "00", outputs().substring(0, 2));
        set(1, 0);
        set(2, 1);
        set(6, 0);
        set(1, 1);
        assertEquals("T holds with EN = 0", "10", outputs().substring(0, 2));

        set(5, 1);
        assertEquals("reset without a clock edge", "00", outputs().substring(0, 2));
    }

    @Test
    public void undefinedInputDecidesAnOutputOnlyWhereNoOtherInputDoes() {
        load(DOC);
        set(4, 1);
        // A undefined and B = 0: A & B is 0 whatever A is, so !Y = !(A & B # !C) is 1
        circuit.set(inputs.get(2), Value.UNKNOWN);
        assertEquals(Value.TRUE, circuit.propagateAndGet(pin(21)));
        // B undefined with A = 1 and no other term true: Y is undefined
        set(2, 1);
        circuit.set(inputs.get(3), Value.UNKNOWN);
        assertEquals(Value.UNKNOWN, circuit.propagateAndGet(pin(21)));
        // T undefined on a clock edge: the T flip-flop's state is undefined
        circuit.set(inputs.get(6), Value.UNKNOWN);
        set(1, 1);
        assertEquals(Value.UNKNOWN, circuit.propagateAndGet(pin(22)));
    }

    @Test
    public void tEntryAfterTheFlipFlopsOtherEntriesKeepsThem() throws Exception {
        String doc = new String(Files.readAllBytes(Paths.get(DOC)), StandardCharsets.US_ASCII);
        String t_entry = "QT.t  =>\r\n    EN\r\n\r\n";
        File doc_file = folder.newFile("t_last.doc");
        // The QT.t entry, CRLF line ends included, is cut out and pasted in front of the QT.oe
        // entry.
        Files.write(doc_file.toPath(), doc.replace(t_entry, "").replace("QT.oe  =>", t_entry + "QT.oe  =>")
                .getBytes(StandardCharsets.US_ASCII));
        load(doc_file.getPath());
        set(6, 1);
        set(1, 1);
        // With EN = 1 the first clock edge toggles QT from 0 to 1, so the moved .t entry still
        // applies; the reset after it shows the flip-flop's reset entry was kept as well.
        assertEquals("T toggles on the clock", Value.TRUE, circuit.propagateAndGet(pin(22)));
        set(5, 1);
        assertEquals("reset", Value.FALSE, circuit.propagateAndGet(pin(22)));
    }

    @Test
    public void missingDocFileLeavesOutputsUndriven() {
        // A path that does not exist: every output stays undriven whatever the inputs.
        load(DOC + ".missing");
        set(2, 1);
        assertEquals("xxxx", outputs());
    }

    /** The sample DOC file with the given inputs marked active-low ("!") in its symbol table. */
    private File negatedDoc(String... names) throws Exception {
        String doc = new String(Files.readAllBytes(Paths.get(DOC)), StandardCharsets.US_ASCII);
        // The match needs exactly six spaces before the name at a line start ((?m) lets ^ match at
        // each line), and the replacement is also six characters, so the symbol table columns stay
        // aligned; only the first such row per name changes.
        for (String name : names)
            doc = doc.replaceFirst("(?m)^      " + name + " ", "  !   " + name + " ");
        // newFile fails if the file already exists, so this helper can run only once per test.
        File doc_file = folder.newFile("negated.doc");
        Files.write(doc_file.toPath(), doc.getBytes(StandardCharsets.US_ASCII));
        return doc_file;
    }

    @Test
    public void activeLowInputIsLeftUndrivenAndReadInverted() throws Exception {
        // Pin 2 is still driven by the test, and the PAL reads A as the inverse of its level.
        load(negatedDoc("A").getPath());
        set(3, 1);
        set(4, 1);
        // A B C at the pins -> Z = !A, !Y = !(A & B # !C) with A the inverse of its pin
        set(2, 1);
        assertEquals("pin A undriven by the PAL", Value.TRUE, circuit.propagateAndGet(pin(2)));
        // Pin A = 1 reads as A = 0: Z = 1, Y = 0 & 1 # 0 = 0 so !Y = 1, flip-flops 0: "0011".
        assertEquals("0011", outputs());
        set(2, 0);
        assertEquals(Value.FALSE, circuit.propagateAndGet(pin(2)));
        // Pin A = 0 reads as A = 1: Z = 0, and Y = 1 & 1 = 1 so !Y = 0.
        assertEquals("0000", outputs());
    }

    /** The locations that wires join to from. */
    private static Set<Location> joined(Circuit main, Location from) {
        // Breadth-first walk over wire ends only, never through components; Set.add returning
        // false stops a location being queued twice, so loops of wires end.
        Set<Location> joined = new HashSet<>(Collections.singleton(from));
        LinkedList<Location> todo = new LinkedList<>(joined);
        while (!todo.isEmpty()) {
            Location at = todo.removeFirst();
            for (Wire wire : main.getWires(at))
                if (joined.add(wire.getOtherEnd(at)))
                    todo.add(wire.getOtherEnd(at));
        }
        return joined;
    }

    @Test
    public void exportWritesACircuitLogisimOpens() throws Exception {
        // RST and EN as active-low inputs: the export draws an inverter for each, wired to its pin;
        // their routes would share the column half way
        File doc_file = negatedDoc("RST", "EN");
        // The circuit file goes into the temporary folder, which is removed after the test.
        File circ_file = new File(folder.getRoot(), "negated.circ");

        // The export reads the negated DOC through PAL750cModule and routes wires with the
        // point-to-point resolver; true means the circuit file was written.
        assertTrue(new PALExporterToXML(circ_file.getPath(), new PAL750cModule(doc_file.getPath()),
                new PointToPointPathResolver()).writePALtoXML());

        // Loading with Logisim's own Loader shows the file parses as a circuit file.
        LogisimFile file = new Loader(null).openLogisimFile(circ_file);
        assertEquals("Poke and Edit tools", 2, file.getOptions().getToolbarData().size());
        Circuit main = file.getCircuit("main");
        Map<String, Location> pins = new HashMap<>();
        List<Location> not_gates = new LinkedList<>();
        for (Component comp : main.getNonWires()) {
            if (comp.getFactory().getName().equals("Pin"))
                pins.put(comp.getAttributeSet().getValue(StdAttr.LABEL), comp.getLocation());
            else if (comp.getFactory().getName().equals("NOT Gate"))
                not_gates.add(comp.getLocation());
        }
        // Pins are keyed by label, so a duplicated label would leave fewer than 6 entries.
        assertEquals(6, pins.size());
        assertTrue(pins.keySet().containsAll(Arrays.asList("CLK", "A", "B", "C", "RST", "EN")));
        // One inverter for each of the two negated inputs, none for the other four.
        assertEquals(2, not_gates.size());

        // horizontal and vertical wires lead from each pin to its own inverter's input, 30 west of its output
        for (Wire wire : main.getWires())
            assertTrue(wire.toString(), wire.isVertical() || wire.getEnd0().getY() == wire.getEnd1().getY());
        Set<Location> reached = new HashSet<>();
        for (String name : Arrays.asList("RST", "EN")) {
            // A pin's net may touch an inverter input, the gate location moved 30 west, but never
            // an inverter output, which is the gate's own location.
            Set<Location> joined = joined(main, pins.get(name));
            int gate_inputs = 0;
            for (Location gate : not_gates) {
                assertFalse(name + " joined to a NOT gate's output", joined.contains(gate));
                if (joined.contains(gate.translate(-30, 0)))
                    gate_inputs++;
            }
            assertEquals(name + " joined to one NOT gate's input", 1, gate_inputs);
            // Each net is checked against those of the pins before it, so the RST and EN routes
            // must not merge where they share the column.
            assertTrue(name + " joined to another pin", Collections.disjoint(reached, joined));
            reached.addAll(joined);
        }

        // a destination that cannot be written is a failed export
        assertFalse(new PALExporterToXML(new File(folder.getRoot(), "missing/negated.circ").getPath(),
                new PAL750cModule(doc_file.getPath()), new PointToPointPathResolver()).writePALtoXML());
    }
}
