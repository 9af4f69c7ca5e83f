package isel.adeetc.saso.logisimLibs.PAL.xml.resolvers;

/**
*
* Class that resolves a not component to xml format
* 
*/
public class NotComponentXmlResolver extends AbstractComponentXmlResolver {

	@Override
	public String getParamString() {
		return  "<comp lib=\"1\" loc=\"(?,?)\" name=\"NOT Gate\"/>";
	}

}
