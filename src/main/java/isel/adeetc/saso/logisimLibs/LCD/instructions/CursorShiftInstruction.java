/*
 * Decodes an LCD shift command, five zeros, a one, then four free bits, and forwards two of those
 * bits as flags to the LCD's cursorOrDisplayShift.
 */
package isel.adeetc.saso.logisimLibs.LCD.instructions;

import isel.adeetc.saso.logisimLibs.LCD.AbstractLcdInstructionInterpreter;
import isel.adeetc.saso.logisimLibs.LCD.ILcdInterface;

public class CursorShiftInstruction extends AbstractLcdInstructionInterpreter {
	
	public CursorShiftInstruction(final ILcdInterface lcdInstance){
		super(lcdInstance);
	}
	
	
	public boolean runInstruction(final String data){
		// Indices count from the end, so for "0000011000" the bits read are 1 and 0, giving true,
		// false; the last two bits are ignored.
		lcdInstance.cursorOrDisplayShift(data.charAt(data.length()-4 ) == '1',
				data.charAt(data.length()-3 ) == '1');
		return true;
	}


	public String myEvaluationExpression() {
		return "0{5}1{1}[0-1]{4}";
	}

}
