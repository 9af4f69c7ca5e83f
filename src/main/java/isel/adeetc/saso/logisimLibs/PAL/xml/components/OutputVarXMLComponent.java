/*
 * Describes a named output variable at a given corner. When no resolver is supplied, it uses the
 * LED resolver, and the short form fixes a 20 by 20 size. Its three parameters match, in count and
 * order, the three '?' marks of that resolver's template.
 */
package isel.adeetc.saso.logisimLibs.PAL.xml.components;

import isel.adeetc.saso.logisimLibs.PAL.xml.resolvers.AbstractComponentXmlResolver;
import isel.adeetc.saso.logisimLibs.PAL.xml.resolvers.OutputComponentXmlResolver;

import java.awt.Dimension;
import java.awt.Point;
import java.io.Writer;

public class OutputVarXMLComponent extends AbstractXMLComponent {

	private String name;
	
	public OutputVarXMLComponent(String name, Point top_left_point) {
		super(top_left_point, new Dimension(20, 20), new OutputComponentXmlResolver(), null);
		this.name = name;
	}
	
	public OutputVarXMLComponent(String name, Point top_left_point, Dimension component_dimension, AbstractComponentXmlResolver resolver, Writer destiny) {
		super(top_left_point, component_dimension, (resolver != null) ? resolver : new OutputComponentXmlResolver(), destiny);
		this.name = name;
	}

	@Override
	public String[] getComponentParams() {
		// The name comes after the coordinates, so name "Q0" at (60, 100) gives {"60", "100",
		// "Q0"}.
		return new String[]{ String.valueOf(this.getTopLeftPoint().x), String.valueOf(this.getTopLeftPoint().y), this.name };
	}
}
