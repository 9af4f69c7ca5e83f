package isel.adeetc.saso.logisimLibs;

import com.cburch.logisim.data.Attribute;
import com.cburch.logisim.data.Attributes;
import com.cburch.logisim.tools.AddTool;
import com.cburch.logisim.tools.Library;
import com.cburch.logisim.tools.Tool;

import isel.adeetc.saso.logisimLibs.LCD.LCDVirtual;
import isel.adeetc.saso.logisimLibs.PAL.PAL750cVirtual;
import isel.adeetc.saso.logisimLibs.keyboard.KeyboardStringGetter;
import isel.adeetc.saso.logisimLibs.keyboard.KeyboardVirtual;
import isel.adeetc.saso.logisimLibs.kitusb.KitUSBVirtual;

import java.util.Arrays;
import java.util.List;

/**
 * The Virtual Lab library: the class Logisim loads from the jar
 * (manifest entry Library-Class), listing each virtual component as a tool.
 */
public class VirtualLabLibraryExternal extends Library {

	/**
	 * Address the Kit USB server is bound to, shown read-only.
	 */
	public static final Attribute<String> SERVER_ADDR = Attributes.forString("server_address",
			new KeyboardStringGetter("Server Address"));

	/**
	 * Default keyboard I/O position: the circuit drives the columns and reads the lines.
	 */
	public static final String IO_POS_DEFAULT_ATTR = "Lines out, columns in";

	/**
	 * Keyboard I/O position: which side of the matrix the circuit drives.
	 */
	public static final Attribute<String> IO_POS_ATTR = Attributes.forOption("io_position",
			new KeyboardStringGetter("I/O Position"),
			new String[] {IO_POS_DEFAULT_ATTR, "Lines in, columns out"});

	private final List<Tool> tools = Arrays.asList(new Tool[] {
			new AddTool(new KitUSBVirtual()),
			new AddTool(new KeyboardVirtual()),
			new AddTool(new LCDVirtual()),
			new AddTool(new PAL750cVirtual())
	});

	@Override
	public String getDisplayName() {
		return "Virtual Lab";
	}

	@Override
	public List<? extends Tool> getTools() {
		return tools;
	}
}
