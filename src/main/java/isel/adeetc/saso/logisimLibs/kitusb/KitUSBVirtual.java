/*
 * Logisim component with eight one-bit output pins and eight one-bit input pins along its top
 * edge. Each propagation packs the input pins into an int and hands it to the per-instance
 * KitUSBVirtualData. It then drives each output pin from the data's last output value and copies
 * the server address into a read-only attribute. Painting draws the box, the label, a name for
 * each pin and a coloured square per pin.
 */
package isel.adeetc.saso.logisimLibs.kitusb;

import com.cburch.logisim.data.Attribute;
import com.cburch.logisim.data.AttributeSet;
import com.cburch.logisim.data.BitWidth;
import com.cburch.logisim.data.Bounds;
import com.cburch.logisim.data.Direction;
import com.cburch.logisim.data.Location;
import com.cburch.logisim.data.Value;
import com.cburch.logisim.instance.Instance;
import com.cburch.logisim.instance.InstanceFactory;
import com.cburch.logisim.instance.InstancePainter;
import com.cburch.logisim.instance.InstanceState;
import com.cburch.logisim.instance.Port;
import com.cburch.logisim.instance.StdAttr;

import isel.adeetc.saso.logisimLibs.VirtualLabLibraryExternal;

import java.awt.Color;
import java.awt.Graphics;

public class KitUSBVirtual extends InstanceFactory  {

	private final int OUT_WIDTH = 8;
	private final int IN_WIDTH = 8;
	private final int SPACE_BETWEEN_PINS = 20;
    private final int HEIGHT = 40;
    /**
     * (8 + 8 + 2) * 20 = 360 pixels: one slot per pin, one gap slot between the two groups and one
     * margin slot.
     */
    private final int WIDTH = (OUT_WIDTH+IN_WIDTH+2)*SPACE_BETWEEN_PINS;
    
	public KitUSBVirtual() {
		super("Kit USB Virtual");
		
		setAttributes(new Attribute[] {StdAttr.FACING, StdAttr.LABEL, VirtualLabLibraryExternal.SERVER_ADDR},
				new Object[] {Direction.EAST, "", "not set"});
		setOffsetBounds(Bounds.create(0, 0, WIDTH, HEIGHT));
		// Indices 0 to 7 are outputs and 8 to 15 are inputs; getInputValue, propagate and the
		// painting loops all rely on this split.
		Port[] ps = new Port[IN_WIDTH+OUT_WIDTH];
		int pos = 0;
		    	
        // Outputs run right to left: index 7 sits at x = 20 and index 0 at x = 160.
        for (int i=OUT_WIDTH-1 ; i>=0; i--) {
	    	pos += SPACE_BETWEEN_PINS;
	        ps[i] = new Port(pos, 0, Port.OUTPUT, 1);
        }
        // An empty slot separates the groups, so input 15 sits at x = 200 and input 8 at x = 340.
        pos += SPACE_BETWEEN_PINS;
        for (int i=IN_WIDTH+OUT_WIDTH-1 ; i>=OUT_WIDTH; i--) {
	    	pos += SPACE_BETWEEN_PINS;
	        ps[i] = new Port(pos, 0, Port.INPUT, 1);
        }
		
		setPorts(ps);
	}
	
    @Override
	protected void configureNewInstance(Instance instance) {
        instance.addAttributeListener();
        computeTextField(instance);
		
	}
    private void computeTextField(Instance instance) {
      Bounds bds = instance.getBounds();
      int x = bds.getX() + bds.getWidth() / 2;
      int y = bds.getY() + bds.getHeight() / 2;
      // label centered in both directions
      int halign = 0; 
      int valign = 0;
      instance.setTextField(StdAttr.LABEL, StdAttr.LABEL_FONT, x, y,
              halign, valign);
    }

	@Override
	public void paintInstance(InstancePainter painter) {
		painter.drawBounds();
		painter.drawLabel();

		//Paint KitUsb LEDs
        drawKitUSBLeds(painter);
        // Inputs are numbered from 0, so port 10 is labelled i2.
        for (int i=OUT_WIDTH-1 ; i>=0; i--)
	        painter.drawPort(i, String.format("      o%d", i), Direction.SOUTH);
        for (int i=IN_WIDTH+OUT_WIDTH-1 ; i>=OUT_WIDTH; i--)
	        painter.drawPort(i, String.format("      i%d", i-OUT_WIDTH), Direction.SOUTH);
	}

    private void drawKitUSBLeds(InstancePainter painter) {
    	// paint out pins:
    	int led_size = 10;
    	Color yes = Color.RED;
    	int yes_int = 0;
    	Color no = Color.BLACK;

    	Location component_location = painter.getLocation();
    	// Shifting left by half an LED centres each square on its pin. The first square spans x +
    	// 15 to x + 25 around the pin at x + 20.
    	int x = component_location.getX()-(led_size >> 1);
    	int y = component_location.getY()+ (led_size >> 1);
    	Graphics gphcs = painter.getGraphics();
    	Color deflt = gphcs.getColor();
		for (int i=OUT_WIDTH-1 ; i>=0; i--) {
			// yes_int is 0, so a pin reading 0 is painted red and any other value black.
			if (painter.getPort(i).toIntValue() == yes_int) {
				gphcs.setColor(yes);
			} else {
				gphcs.setColor(no);
			}
			x+=SPACE_BETWEEN_PINS;
			gphcs.fillRect(x, y, led_size, led_size);
		}
		x+=SPACE_BETWEEN_PINS;
		for (int i=IN_WIDTH+OUT_WIDTH-1 ; i>=OUT_WIDTH; i--) {
			if (painter.getPort(i).toIntValue() == yes_int) {
				gphcs.setColor(yes);
			} else {
				gphcs.setColor(no);
			}
			x+=SPACE_BETWEEN_PINS;
			gphcs.fillRect(x, y, led_size, led_size);
		}

		// Restores the caller's colour so drawing after this method is not tinted.
		gphcs.setColor(deflt);
	}

    private int getInputValue(InstanceState state){
    	int value = 0;  	
        for(int i=OUT_WIDTH; i<(OUT_WIDTH+IN_WIDTH); i++){
        	// Each port sets a distinct bit, so XOR acts as OR here; pins that are unknown or 0
        	// add nothing. For example, ports 8 and 10 high give 0b101 = 5.
        	value ^= (state.getPort(i).toIntValue() == 1 ? 1 << (i-OUT_WIDTH) : 0);
        }
        return value;
    }


    @Override
   	public void propagate(InstanceState state) {
        KitUSBVirtualData data = KitUSBVirtualData.get(state);
        // Holding the data's monitor keeps the input write, output read and address copy together
        // for this instance.
        synchronized (data) {
        	// read from port in
        	data.setLastInput(getInputValue(state));

        	// get value to drive the output pins
            int value = data.getLastOutput();
            // Bit i drives port i after a delay of 1; for example, value 5 drives o0 and o2 high.
            for (int i=0; i < OUT_WIDTH; i++) {
            	if (((value >> i) & 1) == 0) {
            	    state.setPort(i, Value.createKnown(BitWidth.ONE, 0), 1);
            	}else{
            	    state.setPort(i, Value.createKnown(BitWidth.ONE, 1), 1);
            	}
            }
        	// update address to show something here
            AttributeSet attrs = state.getAttributeSet();
            // The attribute is writable only around this update, so the code can set it while it
            // stays read-only otherwise.
            attrs.setReadOnly(VirtualLabLibraryExternal.SERVER_ADDR, false);
            attrs.setValue(VirtualLabLibraryExternal.SERVER_ADDR, data.getAddress());
            attrs.setReadOnly(VirtualLabLibraryExternal.SERVER_ADDR, true);
        }
    }
}
