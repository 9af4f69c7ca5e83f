package isel.adeetc.saso.logisimLibs.PAL.xml.resolvers;

/**
*
* Class that resolves a flipflop component to xml format
* 
*/
public class FlipFlopComponentXmlResolver extends AbstractComponentXmlResolver {

	@Override
	public String getParamString() {
		return "<comp lib=\"4\" loc=\"(?,?)\" name=\"D Flip-Flop\"/>";
	}

}
