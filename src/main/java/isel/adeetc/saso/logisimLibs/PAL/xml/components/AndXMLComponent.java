/*
 * Models an AND gate for Logisim XML output, with a fixed 30x30 size and the AND resolver. The
 * inherited writeComponent passes x, y and the input count to that resolver, which fills its
 * placeholders in that order.
 */
package isel.adeetc.saso.logisimLibs.PAL.xml.components;

import isel.adeetc.saso.logisimLibs.PAL.xml.resolvers.AbstractComponentXmlResolver;
import isel.adeetc.saso.logisimLibs.PAL.xml.resolvers.AndComponentXmlResolver;

import java.awt.Dimension;
import java.awt.Point;
import java.io.Writer;

public class AndXMLComponent extends AbstractXMLComponent {

	private int nr_params;
	
	public AndXMLComponent(Point top_left_point, Integer nr_params) {
		super(top_left_point, new Dimension(30, 30), new AndComponentXmlResolver(), null);
		// A null count falls back to 2, which avoids unboxing null.
		this.nr_params = nr_params != null ? nr_params.intValue() : 2;
	}
	
	public AndXMLComponent(Point top_left_point, Dimension component_dimension, AbstractComponentXmlResolver resolver, Writer destiny) {
		super(top_left_point, component_dimension, (resolver != null) ? resolver : new AndComponentXmlResolver(), destiny);
		// This constructor takes no count, so it always uses 2.
		this.nr_params = 2;
	}

	@Override
	public String[] getComponentParams() {
		// Placeholders fill left to right, so order matters: (40,60) with 3 inputs gives "40",
		// "60", "3".
		return new String[]{ String.valueOf(this.getTopLeftPoint().x), String.valueOf(this.getTopLeftPoint().y), String.valueOf(this.nr_params)};
	}

}
