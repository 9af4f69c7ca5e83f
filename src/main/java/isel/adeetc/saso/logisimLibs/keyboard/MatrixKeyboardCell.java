package isel.adeetc.saso.logisimLibs.keyboard;

import com.cburch.logisim.data.Location;
import com.cburch.logisim.data.Value;
import com.cburch.logisim.instance.InstancePainter;
import com.cburch.logisim.instance.InstanceState;
import com.cburch.logisim.util.GraphicsUtil;

import isel.adeetc.saso.logisimLibs.VirtualLabLibraryExternal;

import java.awt.Color;
import java.awt.Graphics;

/**
 * One key of the matrix keyboard: a contact between its line and its column.
 */
public class MatrixKeyboardCell {

	private final String label;
	private final int column_port;
	private final int line_port;
	private final int x;
	private final int y;
	private final int side;

	public MatrixKeyboardCell(String label, int column_port, int line_port, int x, int y, int side) {
		this.label = label;
		this.column_port = column_port;
		this.line_port = line_port;
		this.x = x;
		this.y = y;
		this.side = side;
	}

	public void paintPressedButton(InstancePainter painter, Color color) {
		paintButton(painter, color);
	}

	public void paintReleasedButton(InstancePainter painter, Color color) {
		paintButton(painter, color);
	}

	// the key square, in the given colour, with its label
	private void paintButton(InstancePainter painter, Color color) {
		Location loc = painter.getLocation();
		Graphics g = painter.getGraphics();
		Color deflt = g.getColor();
		g.setColor(color);
		g.fillRect(loc.getX() + x, loc.getY() + y, side, side);
		g.setColor(Color.BLACK);
		g.drawRect(loc.getX() + x, loc.getY() + y, side, side);
		GraphicsUtil.drawCenteredText(g, label, loc.getX() + x + side / 2, loc.getY() + y + side / 2);
		g.setColor(deflt);
	}

	// while pressed the output side carries the input side's value; released, it is left open
	public void processMouseEventToCircuit(boolean pressed, InstanceState state) {
		boolean columns_in = VirtualLabLibraryExternal.IO_POS_DEFAULT_ATTR.equals(
				state.getAttributeValue(VirtualLabLibraryExternal.IO_POS_ATTR));
		int in_port = columns_in ? column_port : line_port;
		int out_port = columns_in ? line_port : column_port;
		state.setPort(out_port, pressed ? state.getPort(in_port) : Value.UNKNOWN, 1);
	}
}
