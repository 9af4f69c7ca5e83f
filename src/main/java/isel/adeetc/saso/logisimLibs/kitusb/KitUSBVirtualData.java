package isel.adeetc.saso.logisimLibs.kitusb;

import com.cburch.logisim.instance.Instance;
import com.cburch.logisim.instance.InstanceData;
import com.cburch.logisim.instance.InstanceState;

import isel.adeetc.saso.logisimLibs.server.ServerRunnable;

public class KitUSBVirtualData implements InstanceData, Cloneable {
	
	// ServerRunnable deals with the server, the Java Sockets and messages.
	private String srv_addr = null;
	private ServerRunnable runner;
	// the last server started holds the port: a new one (simulation reset) stops it first
	private static ServerRunnable last_runner = null;
	private static Thread last_thread = null;
	
	private KitUSBVirtualData(Instance instance) {
		if (last_runner != null) {
			last_runner.stop();
			// a server waiting in accept frees the port only when its thread leaves it
			try {
				last_thread.join(1000);
			} catch (InterruptedException e) {
			}
		}
		runner = last_runner = new ServerRunnable(instance,false);
		(last_thread = new Thread(runner)).start();
		while (runner.getServerAddress() == null){
			// spin until the server socket is bound
		}
		srv_addr = runner.getServerAddress();
	}

	// dealing with logisim data for the component
	
	public static KitUSBVirtualData get(InstanceState state) {
		KitUSBVirtualData kit_data = (state == null || state.getData() == null) ? null : (KitUSBVirtualData) state.getData();
		if (kit_data == null) {
			kit_data = new KitUSBVirtualData(state.getInstance());
			state.setData(kit_data);
		}
		return kit_data;
	}

	
	// interface with runner 
	public void setLastInput(int inputValue) {
		runner.write_valid_data(~inputValue);
	}
	public String getAddress() {
		return srv_addr;
	}


	public int getLastOutput() {
		return ~runner.read_valid_data();
	}


	@Override
	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			return null;
		}
	}
	
}
