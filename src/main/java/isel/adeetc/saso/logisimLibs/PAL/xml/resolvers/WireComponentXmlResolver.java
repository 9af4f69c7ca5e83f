/*
 * Wire template with four placeholders: start x and y, then end x and y, filled in order.
 */
package isel.adeetc.saso.logisimLibs.PAL.xml.resolvers;

/**
 *
 * Class that resolves a wire
 * 
 */
public class WireComponentXmlResolver extends AbstractComponentXmlResolver {

	@Override
	public String getParamString() {
		return "<wire from=\"(?,?)\" to=\"(?,?)\"/>";
	}
	
}
