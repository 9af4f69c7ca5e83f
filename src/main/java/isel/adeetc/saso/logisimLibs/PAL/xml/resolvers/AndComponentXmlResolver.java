/*
 * Supplies the template for a size-30 AND gate, leaving location and input count as '?' marks.
 */
package isel.adeetc.saso.logisimLibs.PAL.xml.resolvers;

public class AndComponentXmlResolver extends AbstractComponentXmlResolver {

	@Override
	public String getParamString() {
		return "<comp lib=\"1\" loc=\"(?,?)\" name=\"AND Gate\">\n" + 
			   "\t<a name=\"size\" val=\"30\"/>\n" +
			   "\t<a name=\"inputs\" val=\"?\"/>\n" +
			   "</comp>";
	}

}
