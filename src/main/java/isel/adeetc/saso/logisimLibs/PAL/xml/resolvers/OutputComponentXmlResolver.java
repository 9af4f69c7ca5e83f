/*
 * Supplies the template for an LED labelled on its east side, leaving location and label as '?'
 * marks.
 */
package isel.adeetc.saso.logisimLibs.PAL.xml.resolvers;

public class OutputComponentXmlResolver extends AbstractComponentXmlResolver {

	@Override
	public String getParamString() {
		return "<comp lib=\"5\" loc=\"(?,?)\" name=\"LED\">\n" + 
			   "\t<a name=\"label\" val=\"?\"/>\n" +
			   "\t<a name=\"labelloc\" val=\"east\"/>\n" +
			   "</comp>";
	}

}
