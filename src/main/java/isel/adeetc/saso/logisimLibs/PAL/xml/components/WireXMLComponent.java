/*
 * Describes a wire whose start point is held by the base class as its top-left point and whose end
 * point is kept here. Both points are reported as coordinate strings.
 */
package isel.adeetc.saso.logisimLibs.PAL.xml.components;

import isel.adeetc.saso.logisimLibs.PAL.xml.resolvers.AbstractComponentXmlResolver;
import isel.adeetc.saso.logisimLibs.PAL.xml.resolvers.WireComponentXmlResolver;

import java.awt.Dimension;
import java.awt.Point;
import java.io.Writer;

/**
 *
 * Class that resolves a wire
 * 
 */
public class WireXMLComponent extends AbstractXMLComponent {

	private Point end_point;

	public WireXMLComponent(Point initial_point, Point end_point) {
		super(initial_point, new Dimension(2, 2), new WireComponentXmlResolver(), null);
		this.end_point = end_point;
	}

	public WireXMLComponent(Point initial_point, Point end_point, Dimension dimension, AbstractComponentXmlResolver resolver, Writer destiny) {
		// Unlike the other components, this passes the resolver on as given, with no default
		// substituted for null.
		super(initial_point, dimension, resolver, destiny);
		this.end_point = end_point;
	}

	@Override
	public String[] getComponentParams() {
		// The order is start x, start y, end x, end y, so a wire from (10, 20) to (50, 20) gives
		// {"10", "20", "50", "20"}.
		return new String[] { String.valueOf(this.getTopLeftPoint().x),
				String.valueOf(this.getTopLeftPoint().y),
				String.valueOf(this.end_point.x), String.valueOf(this.end_point.y) };
	}
}
