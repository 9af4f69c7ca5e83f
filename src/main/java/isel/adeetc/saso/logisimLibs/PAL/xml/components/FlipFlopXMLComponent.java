/*
 * Describes a flip-flop to be placed at a given corner of the circuit XML. When no resolver is
 * supplied, it uses a fixed 30 by 30 size and the flip-flop resolver. Its parameters are only its
 * position.
 */
package isel.adeetc.saso.logisimLibs.PAL.xml.components;

import isel.adeetc.saso.logisimLibs.PAL.xml.resolvers.AbstractComponentXmlResolver;
import isel.adeetc.saso.logisimLibs.PAL.xml.resolvers.FlipFlopComponentXmlResolver;

import java.awt.Dimension;
import java.awt.Point;
import java.io.Writer;

/**
 *
 * Class that resolves a flipflop component
 * 
 */
public class FlipFlopXMLComponent extends AbstractXMLComponent {

	public FlipFlopXMLComponent(Point top_left_point) {
		super(top_left_point, new Dimension(30, 30), new FlipFlopComponentXmlResolver(), null);
	}
	
	public FlipFlopXMLComponent(Point top_left_point, Dimension component_dimension, AbstractComponentXmlResolver resolver, Writer destiny) {
		super(top_left_point, component_dimension, (resolver != null) ? resolver : new FlipFlopComponentXmlResolver(), destiny);
	}

	@Override
	public String[] getComponentParams() {
		// Yields the corner's x then y, so a point at (120, 40) gives {"120", "40"}.
		return new String[]{ String.valueOf(this.getTopLeftPoint().x), String.valueOf(this.getTopLeftPoint().y)};
	}

}
