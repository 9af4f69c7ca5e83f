/*
 * Decodes an LCD display-control command, six zeros, a one, then three flag bits, into the
 * display, cursor and blinking switches of the LCD instance.
 */
package isel.adeetc.saso.logisimLibs.LCD.instructions;

import isel.adeetc.saso.logisimLibs.LCD.AbstractLcdInstructionInterpreter;
import isel.adeetc.saso.logisimLibs.LCD.ILcdInterface;

public class DisplayControlInstruction extends AbstractLcdInstructionInterpreter {

	public DisplayControlInstruction(final ILcdInterface lcdInstance) {
		super(lcdInstance);
	}
	
	public boolean runInstruction(final String data){
		// The last three characters map in order to display, cursor and blink. For example,
		// "0000001101" turns the display on, the cursor off and blinking on.
		lcdInstance.setDisplay(data.charAt(data.length()-3 ) == '1');
		lcdInstance.setCursor(data.charAt(data.length()-2 ) == '1');
		lcdInstance.setBlinking(data.charAt(data.length()-1 ) == '1');
		return true;
	}

	public String myEvaluationExpression() {
		return "0{6}1{1}[0-1]{3}";
	}


}
