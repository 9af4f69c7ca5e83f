/*
 * Supplies the template for a size-30 OR gate, leaving location and input count as '?' marks.
 */
package isel.adeetc.saso.logisimLibs.PAL.xml.resolvers;

public class OrComponentXmlResolver extends AbstractComponentXmlResolver {

	@Override
	public String getParamString() {
		return "<comp lib=\"1\" loc=\"(?,?)\" name=\"OR Gate\">\n" + 
			   "\t<a name=\"size\" val=\"30\"/>\n" +
			   "\t<a name=\"inputs\" val=\"?\"/>\n" +
			   "</comp>";
	}

}
