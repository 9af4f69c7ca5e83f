/*
 * Builds one circuit named main in a new Logisim file and keeps a single CircuitState for it, so
 * tests can drive and read components with no project window. add inserts a component through a
 * CircuitMutation and set pokes a pin's value; both mark the component dirty. Nothing is evaluated
 * until propagateAndGet runs the propagator, so tests read results only through it.
 */
package isel.adeetc.saso.logisimLibs;

import com.cburch.logisim.circuit.Circuit;
import com.cburch.logisim.circuit.CircuitMutation;
import com.cburch.logisim.circuit.CircuitState;
import com.cburch.logisim.comp.Component;
import com.cburch.logisim.comp.ComponentFactory;
import com.cburch.logisim.data.Location;
import com.cburch.logisim.data.Value;
import com.cburch.logisim.file.Loader;
import com.cburch.logisim.file.LogisimFile;
import com.cburch.logisim.proj.Project;
import com.cburch.logisim.std.wiring.Pin;

/**
 * A circuit simulated by Logisim's own engine, without a window.
 */
public class SimulatedCircuit {

    private final Circuit circuit = new Circuit("main");

    private final CircuitState state;

    public SimulatedCircuit() {
        LogisimFile file = LogisimFile.createNew(new Loader(null));
        file.addCircuit(circuit);
        state = new CircuitState(new Project(file), circuit);
    }

    public Component add(ComponentFactory factory, Location loc) {
        Component comp = factory.createComponent(loc, factory.createAttributeSet());
        CircuitMutation mutation = new CircuitMutation(circuit);
        mutation.add(comp);
        mutation.execute();
        // Marking it dirty makes the next propagation evaluate the new component even if none of
        // its inputs changed.
        state.markComponentAsDirty(comp);
        return comp;
    }

    /** An input pin whose end is at loc, driving it with value. */
    public Component inputPin(Location loc, Value value) {
        Component pin = add(Pin.FACTORY, loc);
        set(pin, value);
        return pin;
    }

    public void set(Component pin, Value value) {
        // The value goes into the pin's instance state; the mark below makes the next propagation
        // put it on the wire.
        Pin.FACTORY.setValue(state.getInstanceState(pin), value);
        state.markComponentAsDirty(pin);
    }

    public CircuitState getState() {
        return state;
    }

    public Value propagateAndGet(Location loc) {
        state.getPropagator().propagate();
        return state.getValue(loc);
    }
}
