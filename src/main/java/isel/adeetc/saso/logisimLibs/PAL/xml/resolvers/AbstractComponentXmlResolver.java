package isel.adeetc.saso.logisimLibs.PAL.xml.resolvers;

import java.io.IOException;
import java.io.Writer;
import java.util.regex.Matcher;

/**
*
* Class that resolves a component to xml format
* 
*/
public abstract class AbstractComponentXmlResolver {

	/*
	 * Method to return the string that represents a given component
	 */
	public abstract String getParamString();
	
	/*
	 * Method that fills the question marks in a given string with the param given
	 */
	public String fillParamString(String param_str, String[] params){
		String res = param_str;
		for (String p : params) {
			res = res.replaceFirst("\\?", Matcher.quoteReplacement(p));
		}
		return res;
	}

	/*
	 * Method to resolve a given component given the params that the given component parameter string requires
	 */
	public void resolve(String[] params, Writer destiny) throws IOException {
		destiny.write(fillParamString(getParamString(), params));
		destiny.write("\n");
	}	
}
