/*
 * Simulates an ATF750C PAL whose logic comes from the WinCUPL DOC file that an attribute names.
 * getModule parses that file into a PAL750cModule and caches it with its path in the instance
 * data, parsing again only when the path changes. propagate copies each non-output pin into the
 * module, lets the module evaluate, then drives the output pins with the results and leaves the
 * others UNKNOWN. A popup menu item writes the module as a .circ file beside the DOC file.
 */
package isel.adeetc.saso.logisimLibs.PAL;

import com.cburch.logisim.data.Attribute;
import com.cburch.logisim.data.Attributes;
import com.cburch.logisim.data.Bounds;
import com.cburch.logisim.data.Direction;
import com.cburch.logisim.data.Value;
import com.cburch.logisim.instance.Instance;
import com.cburch.logisim.instance.InstanceDataSingleton;
import com.cburch.logisim.instance.InstanceFactory;
import com.cburch.logisim.instance.InstancePainter;
import com.cburch.logisim.instance.InstanceState;
import com.cburch.logisim.instance.Port;
import com.cburch.logisim.instance.StdAttr;
import com.cburch.logisim.proj.Project;
import com.cburch.logisim.tools.MenuExtender;

import isel.adeetc.saso.logisimLibs.PAL.components.PAL750cModule;
import isel.adeetc.saso.logisimLibs.PAL.components.PALExporterToXML;
import isel.adeetc.saso.logisimLibs.commons.PALUtils;
import isel.adeetc.saso.logisimLibs.commons.PointToPointPathResolver;
import isel.adeetc.saso.logisimLibs.keyboard.KeyboardStringGetter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.AbstractMap;
import java.util.Map;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * ATF750C PAL: its pins follow the equations of the WinCUPL DOC file the DOC File attribute names.
 */
public class PAL750cVirtual extends InstanceFactory {

	/**
	 * Path of the WinCUPL DOC file.
	 */
	public static final Attribute<String> DOC_FILE_ATTR = Attributes.forString("doc_file",
			new KeyboardStringGetter("DOC File"));

	// pins with a port: 12 (GND) and 24 (VCC) have none
	private final int[] PINS = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23};

	private final int SPACE_BETWEEN_PINS = 20;
	private final int WIDTH = 100;
	/**
	 * Thirteen pin spaces let pins 1..12 sit at y = 20..240 on each side.
	 */
	private final int HEIGHT = 13 * SPACE_BETWEEN_PINS;

	public PAL750cVirtual() {
		super("PAL ATF750C");

		setAttributes(new Attribute[] {StdAttr.LABEL, DOC_FILE_ATTR}, new Object[] {"", ""});
		setOffsetBounds(Bounds.create(0, 0, WIDTH, HEIGHT));
		Port[] ps = new Port[PINS.length];
		// For right-side pins y is (25 - pin) * 20: pin 13 lands at 240, opposite pin 12, and pin
		// 23 at 40, opposite pin 2. Pin 13 stays an input, and the other right-side pins are
		// bidirectional.
		for (int i = 0; i < PINS.length; i++) {
			// DIP order: 1..12 down the left side, 13..24 up the right side
			if (PINS[i] <= 12)
				ps[i] = new Port(0, PINS[i] * SPACE_BETWEEN_PINS, Port.INPUT, 1);
			else
				ps[i] = new Port(WIDTH, (25 - PINS[i]) * SPACE_BETWEEN_PINS, PINS[i] == 13 ? Port.INPUT : Port.INOUT, 1);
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
	protected void instanceAttributeChanged(Instance instance, Attribute<?> attr) {
		// Only a repaint is requested here; the new file is parsed on the next propagate, through
		// getModule.
		if (attr == DOC_FILE_ATTR)
			instance.fireInvalidated();
	}

	@Override
	public void paintInstance(InstancePainter painter) {
		painter.drawBounds();
		painter.drawLabel();
		Bounds bds = painter.getBounds();
		painter.getGraphics().drawString("ATF750C", bds.getX() + 28, bds.getY() + 14);
		for (int i = 0; i < PINS.length; i++)
			painter.drawPort(i, String.valueOf(PINS[i]), PINS[i] <= 12 ? Direction.WEST : Direction.EAST);
	}

	/**
	 * The module of the DOC file the attribute names, read again when the attribute changes.
	 */
	private PAL750cModule getModule(InstanceState state) {
		String doc_file = state.getAttributeValue(DOC_FILE_ATTR);
		InstanceDataSingleton data = (InstanceDataSingleton) state.getData();
		// The singleton's value is the (path, module) pair stored below.
		Map.Entry<String, PAL750cModule> loaded = data != null ? (Map.Entry<String, PAL750cModule>) data.getValue() : null;
		if (loaded == null || !loaded.getKey().equals(doc_file)) {
			// The new pair replaces the old one, so switching back to an earlier file parses it
			// again.
			loaded = new AbstractMap.SimpleEntry<>(doc_file, new PAL750cModule(doc_file));
			state.setData(new InstanceDataSingleton(loaded));
		}
		return loaded.getValue();
	}

	@Override
	public void propagate(InstanceState state) {
		PAL750cModule module = getModule(state);
		// Inputs are written before updateModule so that the evaluation sees this propagate's pin
		// values. Output pins are skipped because the module sets them.
		for (int i = 0; i < PINS.length; i++)
			if (!module.isOutput(PINS[i]))
				module.setValue(PINS[i], PALUtils.castValueToPALexpressionOutput(state.getPort(i)));
		module.updateModule();
		for (int i = 0; i < PINS.length; i++) {
			// Non-output pins are driven UNKNOWN so that they don't conflict with what the circuit
			// drives on them.
			Value value = Value.UNKNOWN;
			if (module.isOutput(PINS[i]))
				value = PALUtils.castPALexpressionOutputToValue(module.getValue(PINS[i]));
			state.setPort(i, value, 1);
		}
	}

	@Override
	protected Object getInstanceFeature(final Instance instance, Object key) {
		// The MenuExtender key supplies the right-click menu entry. Other keys go to the default
		// handling.
		if (key == MenuExtender.class) {
			return new MenuExtender() {
				@Override
				public void configureMenu(JPopupMenu menu, final Project proj) {
					JMenuItem export = new JMenuItem("Export to Logisim circuit");
					export.addActionListener(new ActionListener() {
						@Override
						public void actionPerformed(ActionEvent e) {
							exportModule(instance, proj);
						}
					});
					menu.addSeparator();
					menu.add(export);
				}
			};
		}
		return super.getInstanceFeature(instance, key);
	}

	/**
	 * Writes the loaded module as a Logisim circuit beside the DOC file, with its name and .circ.
	 */
	public boolean exportModule(Instance instance, Project proj) {
		String doc_file = instance.getAttributeValue(DOC_FILE_ATTR);
		// getModule runs on the project's current circuit state, so it returns the module cached
		// for this instance or parses the current path now.
		PAL750cModule module = getModule(proj.getCircuitState().getInstanceState(instance));
		// Only a final extension after the last separator is removed: "lab/pal.doc" gives
		// "lab/pal.circ", and "v1.2/pal" gives "v1.2/pal.circ".
		String circ_file = doc_file.replaceFirst("\\.[^./\\\\]*$", "") + ".circ";
		// The writer's result is returned, and the menu action ignores it.
		return new PALExporterToXML(circ_file, module, new PointToPointPathResolver()).writePALtoXML();
	}
}
