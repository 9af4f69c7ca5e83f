/*
 * Defines a Logisim 4x4 keypad component, 120 units square, whose sixteen keys are labelled 0 to f
 * in row-major order. MatrixKeyboardPoker stores the last mouse event and a pressed flag in the
 * instance data. paintInstance and propagate both read that entry and turn its coordinates into a
 * key position relative to the instance location. paintInstance draws that key red while the left
 * button is held, and propagate hands the pressed state to that key's cell, which acts on the
 * circuit. The key cells are built once per factory, so every placed keyboard uses the same cell
 * objects.
 */
package isel.adeetc.saso.logisimLibs.keyboard;

import com.cburch.logisim.data.Attribute;
import com.cburch.logisim.data.Bounds;
import com.cburch.logisim.data.Direction;
import com.cburch.logisim.instance.Instance;
import com.cburch.logisim.instance.InstanceDataSingleton;
import com.cburch.logisim.instance.InstanceFactory;
import com.cburch.logisim.instance.InstancePainter;
import com.cburch.logisim.instance.InstanceState;
import com.cburch.logisim.instance.Port;
import com.cburch.logisim.instance.StdAttr;

import isel.adeetc.saso.logisimLibs.VirtualLabLibraryExternal;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.util.Map;

public class KeyboardVirtual extends InstanceFactory {
	
	private final int WIRE_OFFSET = 25;
	private final int KEY_SIDE_SIZE = 30;
	private final int MATRIX_SIDE = 4;
	/**
	 * 30 * 4 = 120: the side of the component bounds, and the coordinate of the bottom row of
	 * column pins and the right-hand column of line pins.
	 */
	private final int COMPONENT_SIDE_SIZE = KEY_SIDE_SIZE * MATRIX_SIDE;
	
	/**
	 * Indexed [row][column]. These cells belong to the factory, not to an instance.
	 */
	private final MatrixKeyboardCell[][] matrix_cell = new MatrixKeyboardCell[MATRIX_SIDE][MATRIX_SIDE];

	public KeyboardVirtual() {
		super("4x4 Matrix Keyboard");
		setKeyboardCharacteristics();
	}
	
	@Override
	protected void configureNewInstance(Instance instance) {
		instance.addAttributeListener();
		computeTextField(instance);
	}
	
    private void computeTextField(Instance instance) {
        Bounds bds = instance.getBounds();
        int x = bds.getX() + bds.getWidth() / 2;
        int y = bds.getY() - 2;
        instance.setTextField(StdAttr.LABEL, StdAttr.LABEL_FONT, x, y, 0, 2);
    }
    
    // add MatrixKeyboardCell in matrix
	private void setMatrix(){
		// c runs in row-major order, so cell [2][3] gets label Integer.toHexString(11) = "b". The
		// argument j + MATRIX_SIDE equals the index of column j's port in setKeyboardPorts, and i
		// equals the index of line i's port.
		int c = 0;
		for(int i=0; i < MATRIX_SIDE; i++)
			for(int j=0; j < MATRIX_SIDE; j++)
				matrix_cell[i][j] = new MatrixKeyboardCell(Integer.toHexString(c++), j + MATRIX_SIDE,
						i, j * KEY_SIDE_SIZE, i * KEY_SIDE_SIZE, KEY_SIDE_SIZE);
	}
	
	// set keyboard incoming/outgoing ports
	// ports[0 : MATRIX_SIDE - 1] - line pins
	// ports[MATRIX_SIDE : MATRIX_SIDE * 2 - 1] - column pins
	private void setKeyboardPorts(){
		Port[] ports = new Port[MATRIX_SIDE * 2];
		// c starts at -20 and gains 30 before each use, so column pins 4 to 7 sit at x = 10, 40,
		// 70 and 100 on the bottom edge, each 10 units into its key's 30-wide column.
		for(int i=MATRIX_SIDE, c = -20; i<MATRIX_SIDE*2; i++){
			c += KEY_SIDE_SIZE;
			ports[i] = new Port(c, COMPONENT_SIDE_SIZE, Port.INOUT, 1);
			ports[i].setToolTip(new KeyboardStringGetter(new StringBuilder("column ").append(i-MATRIX_SIDE).toString()));		
		}
		// Uses the same offsets on the right edge: line pins 0 to 3 sit at x = 120 and y = 10, 40,
		// 70 and 100.
		for(int i=0, c = -20; i<MATRIX_SIDE; i++){
			c += KEY_SIDE_SIZE;
			ports[i] = new Port(COMPONENT_SIDE_SIZE, c, Port.INOUT, 1);
			ports[i].setToolTip(new KeyboardStringGetter(new StringBuilder("line ").append(i).toString()));
		}
		
		setPorts(ports);
	}
	
	private void setKeyboardCharacteristics(){
		// set Keyboard label
		// set keyboard default IO PORTS position (input line pins + output column pins)
		setAttributes(new Attribute[] {StdAttr.LABEL, VirtualLabLibraryExternal.IO_POS_ATTR},
				new Object[] {"", 
					VirtualLabLibraryExternal.IO_POS_DEFAULT_ATTR});
		setFacingAttribute(StdAttr.FACING);
		setOffsetBounds(Bounds.create(0, 0, COMPONENT_SIDE_SIZE, COMPONENT_SIDE_SIZE));
		setMatrix();
		setKeyboardPorts();
		setInstancePoker(MatrixKeyboardPoker.class);  // if you don't set this, you can't press the component
	}
	
	@Override
	public void paintInstance(InstancePainter painter) {	
		InstanceDataSingleton data = (InstanceDataSingleton) painter.getData();
		// Data stays null until the first mouse press. The cast relies on the poker always storing
		// a Map.Entry of MouseEvent and Boolean.
		Map.Entry<MouseEvent, Boolean> event = data != null ? (Map.Entry<MouseEvent, Boolean>)data.getValue() : null;
						
		int[] keys = null;
		if(event != null)
			keys = discoverWhichKeyByCoordinates(event.getKey().getX(), event.getKey().getY(), 
					painter.getLocation().getX(), painter.getLocation().getY());
				
		// c is the row-major key index and is compared with keys[0]; only a left-button event can
		// highlight a key.
		for(int i=0,c=0; i<MATRIX_SIDE; i++)
			for(int j=0; j<MATRIX_SIDE; j++){
				// the key under the last left-button press is painted red while held
				if(event != null && c == keys[0] 
						&& event.getKey().getButton() == MouseEvent.BUTTON1
							&& event.getValue()) matrix_cell[i][j].paintPressedButton(painter, Color.RED);
				else if(event != null && c == keys[0] 
						&& event.getKey().getButton() == MouseEvent.BUTTON1
							&& !event.getValue()) matrix_cell[i][j].paintReleasedButton(painter, Color.LIGHT_GRAY); 
				else matrix_cell[i][j].paintReleasedButton(painter, Color.LIGHT_GRAY);
								
				c++;
			}
						
		painter.drawBounds();
		painter.drawLabel();
		
		// With the default I/O position, line ports are labelled "out" and column ports "in"; any
		// other value swaps the two labels.
		String pos = painter.getAttributeValue(VirtualLabLibraryExternal.IO_POS_ATTR);
		// name the line and column ports according to the I/O position
		for(int i=0;i<MATRIX_SIDE; i++)			
			if(pos.equals(VirtualLabLibraryExternal.IO_POS_DEFAULT_ATTR))
				painter.drawPort(i, new StringBuilder("out ").append(i).toString(), Direction.EAST);
			else painter.drawPort(i, new StringBuilder("in ").append(i).toString(), Direction.EAST);
		for(int i=MATRIX_SIDE;i<MATRIX_SIDE*2; i++)			
			if(pos.equals(VirtualLabLibraryExternal.IO_POS_DEFAULT_ATTR))
				painter.drawPort(i, new StringBuilder("        in ").append(i - MATRIX_SIDE).toString(), Direction.NORTH);
			else painter.drawPort(i, new StringBuilder("        out ").append(i - MATRIX_SIDE).toString(), Direction.NORTH);						
	}

	@Override
	public void propagate(InstanceState state) {			
		InstanceDataSingleton data = (InstanceDataSingleton) state.getData();
		Map.Entry<MouseEvent, Boolean> event = data != null ? (Map.Entry<MouseEvent, Boolean>)data.getValue() : null;
		
		int[] keys = null;
		if(event != null)
			keys = discoverWhichKeyByCoordinates(event.getKey().getX(), event.getKey().getY(), 
					state.getInstance().getLocation().getX(), state.getInstance().getLocation().getY());
		
		if(keys != null){			
			// True only for a left-button press. A release, or any other button, sends false to
			// the cell.
			boolean pressed = (event.getKey().getButton() == MouseEvent.BUTTON1 && event.getValue());
			// if mouseevent happens in white space
			if(keys[1] >= matrix_cell.length || keys[1] < 0) return;
			// Applies the same bounds check to the column index, so an event outside the keys
			// leaves the outputs unchanged.
			if(keys[2] >= matrix_cell[keys[1]].length || keys[2] < 0) return;
			matrix_cell[keys[1]][keys[2]].processMouseEventToCircuit(pressed, state);
		}
	}
	
	/**
	 * Integer division of the offset from the instance location by the key size. For example, an
	 * offset of (65, 35) gives dx = 2 and dy = 1, so the result is {6, 1, 2}, which is cell [1][2]
	 * with label "6".
	 */
	private int[] discoverWhichKeyByCoordinates(int x, int y, int component_x, int component_y){
		int dx = (x - component_x) / KEY_SIDE_SIZE, 
				dy = (y - component_y) / KEY_SIDE_SIZE;		
		try {
			return new int[]{dy * MATRIX_SIDE + dx, dy, dx};
		} catch (Exception e) {
		}
		return new int[] {-1, dy, dx};
	}

}
