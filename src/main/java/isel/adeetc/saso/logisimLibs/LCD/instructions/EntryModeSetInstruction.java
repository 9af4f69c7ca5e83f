/*
 * Handles seven zeros, a one and two flag bits by setting the increment and shift modes on the
 * display interface.
 */
package isel.adeetc.saso.logisimLibs.LCD.instructions;

import isel.adeetc.saso.logisimLibs.LCD.AbstractLcdInstructionInterpreter;
import isel.adeetc.saso.logisimLibs.LCD.ILcdInterface;

public class EntryModeSetInstruction extends AbstractLcdInstructionInterpreter {
	
	public EntryModeSetInstruction(final ILcdInterface lcdInstance){
		super(lcdInstance);
	}
	
	public boolean runInstruction(final String data) {
		// Both flags are read from the end, so "0000000110" sets increment true and shift false.
		lcdInstance.setIncrement(data.charAt(data.length()-2) == '1');
		lcdInstance.setShift(data.charAt(data.length()-1) == '1');
		return true;
	}

	public String myEvaluationExpression() {
		return "0{7}1{1}[0-1]{2}";
	}

}
