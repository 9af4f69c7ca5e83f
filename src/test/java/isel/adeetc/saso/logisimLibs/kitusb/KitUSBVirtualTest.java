/*
 * Runs a Kit USB component in a simulated circuit and talks to the TCP server it opens, with the
 * same DataTransferObject exchange a remote client uses. Inputs are driven on ports 8..15 and
 * outputs read on ports 0..7; both travel inverted, so a WRITE of 0x5A shows 0xA5 on the outputs
 * and a READ returns the complement of the inputs as an int. A session ends with an ERROR request
 * answered END, after which the server accepts another client, and a newer Kit USB instance takes
 * the port over.
 */
package isel.adeetc.saso.logisimLibs.kitusb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cburch.logisim.comp.Component;
import com.cburch.logisim.data.Location;
import com.cburch.logisim.data.Value;
import com.cburch.logisim.instance.Instance;

import isel.adeetc.saso.logisimLibs.SimulatedCircuit;
import isel.adeetc.saso.logisimLibs.VirtualLabLibraryExternal;
import isel.adeetc.saso.logisimLibs.kitusb.tools.DataTransferObject;
import isel.adeetc.saso.logisimLibs.kitusb.tools.DataTransferObjectType;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.Socket;

import org.junit.Test;

public class KitUSBVirtualTest {

    private final SimulatedCircuit circuit = new SimulatedCircuit();

    private final Component kit = circuit.add(new KitUSBVirtual(), Location.create(100, 100));

    private final Instance instance = Instance.getInstanceFor(kit);

    // the client side of a session with the Kit USB server (USB_PORT.properties)
    private static class Client implements AutoCloseable {
        /**
         * Port 50000 matches the suffix the SERVER_ADDR attribute is checked for below.
         */
        private final Socket socket = new Socket("localhost", 50000);
        /**
         * The output stream's header is flushed before the input stream is built, because
         * ObjectInputStream's constructor blocks until it reads the peer's header; both sides
         * doing it the other way round would wait forever.
         */
        private final ObjectOutputStream out = new ObjectOutputStream(socket.getOutputStream());
        private final ObjectInputStream in;
        /**
         * Each request carries the next value of this counter as its stamp.
         */
        private long stamp = System.currentTimeMillis();

        Client() throws IOException {
            out.flush();
            in = new ObjectInputStream(socket.getInputStream());
        }

        DataTransferObject request(DataTransferObjectType type, int data) throws Exception {
            // writeExternal and readExternal are called directly rather than writeObject, so both
            // ends must agree on the field layout.
            new DataTransferObject(stamp++, type, data).writeExternal(out);
            out.flush();
            DataTransferObject answer = new DataTransferObject();
            answer.readExternal(in);
            return answer;
        }

        @Override
        public void close() throws IOException {
            socket.close();
        }
    }

    // the value the 8 output pins carry after the circuit propagates
    private int outputs() {
        int value = 0;
        // Bit i of the result is output port i, set only for TRUE; an undriven output counts as 0.
        for (int i = 0; i < 8; i++)
            if (circuit.propagateAndGet(instance.getPortLocation(i)) == Value.TRUE)
                value |= 1 << i;
        return value;
    }

    // drives the input pins of the Kit USB in a circuit and lets it propagate
    private static void driveInputs(SimulatedCircuit circuit, Instance kit, int inputs) {
        // New input pins are created on every call, so it runs once per circuit.
        for (int i = 0; i < 8; i++)
            circuit.inputPin(kit.getPortLocation(8 + i), ((inputs >> i) & 1) == 1 ? Value.TRUE : Value.FALSE);
        // Propagating lets the component see its inputs before any client connects.
        circuit.propagateAndGet(kit.getPortLocation(0));
    }

    @Test
    public void clientWritesOutputsReadsInputsAndEndsItsSession() throws Exception {
        int inputs = 0x3C;
        driveInputs(circuit, instance, inputs);
        String address = kit.getAttributeSet().getValue(VirtualLabLibraryExternal.SERVER_ADDR);
        assertTrue(address, address.endsWith(":50000"));
        assertTrue(kit.getAttributeSet().isReadOnly(VirtualLabLibraryExternal.SERVER_ADDR));

        try (Client client = new Client()) {
            assertEquals(DataTransferObjectType.OK, client.request(DataTransferObjectType.WRITE, 0x5A).request);
            assertEquals(~0x5A & 0xFF, outputs());

            DataTransferObject read = client.request(DataTransferObjectType.READ, 0);
            assertEquals(DataTransferObjectType.OK, read.request);
            // The int is complemented whole: ~0x3C is -61, not 0xC3.
            assertEquals(~inputs, read.data);

            // An ERROR request is answered with END, which closes the session and leaves the
            // outputs as last written.
            assertEquals(DataTransferObjectType.END, client.request(DataTransferObjectType.ERROR, 311).request);
            assertEquals(~0x5A & 0xFF, outputs());
        }
        // the session ended, so the server takes the next client
        try (Client next = new Client()) {
            assertEquals(~inputs, next.request(DataTransferObjectType.READ, 0).data);
        }
    }

    /**
     * Fails rather than hangs if no server accepts the connection or answers.
     */
    @Test(timeout = 10000)
    public void newSimulationOfTheKitTakesTheServerOver() throws Exception {
        driveInputs(circuit, instance, 0x01);
        // a simulation reset gives the Kit USB new data, and so a new server
        SimulatedCircuit reset = new SimulatedCircuit();
        Instance kit = Instance.getInstanceFor(reset.add(new KitUSBVirtual(), Location.create(100, 100)));
        // A new client reads this second kit's inputs (0x80), not the first kit's 0x01.
        driveInputs(reset, kit, 0x80);

        try (Client client = new Client()) {
            assertEquals(~0x80, client.request(DataTransferObjectType.READ, 0).data);
        }
    }
}
