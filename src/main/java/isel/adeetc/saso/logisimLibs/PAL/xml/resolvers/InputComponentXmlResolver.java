package isel.adeetc.saso.logisimLibs.PAL.xml.resolvers;

/**
*
* Class that resolves a input component to xml format
* 
*/
public class InputComponentXmlResolver extends AbstractComponentXmlResolver {

	@Override
	public String getParamString() {
		return "<comp lib=\"0\" loc=\"(?,?)\" name=\"Pin\">\n" + 
			   "\t<a name=\"tristate\" val=\"false\"/>\n" +
			   "\t<a name=\"label\" val=\"?\"/>\n" +
			   "</comp>";
	}

}
