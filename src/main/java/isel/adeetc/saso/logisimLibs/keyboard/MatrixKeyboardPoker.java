package isel.adeetc.saso.logisimLibs.keyboard;

import com.cburch.logisim.instance.InstanceDataSingleton;
import com.cburch.logisim.instance.InstancePoker;
import com.cburch.logisim.instance.InstanceState;

import java.awt.event.MouseEvent;
import java.util.Map;

public class MatrixKeyboardPoker extends InstancePoker {
			
	@Override
	public void mousePressed(final InstanceState state, MouseEvent e) {
		// Tell the simulator to update our chip
        setValue(state, new Map.Entry<MouseEvent, Boolean>() {

			public MouseEvent getKey() {
				return e;
			}

			public Boolean getValue() {				
				return true;
			}

			public Boolean setValue(Boolean value) {
				// ignore return!
				return false;
			}
        	
        });
    }
	
	@Override
    public void mouseReleased(final InstanceState state, MouseEvent e) {
        // Tell the simulator to update our chip
        setValue(state, new Map.Entry<MouseEvent, Boolean>() {

			public MouseEvent getKey() {
				return e;
			}

			public Boolean getValue() {				
				return false;
			}

			public Boolean setValue(Boolean value) {
				// ignore return!
				return false;
			}
        	
        });
    }
	
	// store the last mouse event and its pressed state in the instance data
    private void setValue(InstanceState state, Map.Entry<MouseEvent, Boolean> val) {

        // Retrieve any data
        InstanceDataSingleton data = (InstanceDataSingleton) state.getData();

        // If there is no data, then create it with an initial value
        if (data == null) {
            state.setData(new InstanceDataSingleton(val));
        }
        // Otherwise, just set it to the new value
        else {
            data.setValue(val);
        }

        // Tell the simulator it should update this chip
        state.getInstance().fireInvalidated();
    }
	
}
