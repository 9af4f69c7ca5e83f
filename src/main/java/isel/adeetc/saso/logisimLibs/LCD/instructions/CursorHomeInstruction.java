/*
 * Moves the LCD cursor to column and row zero for any bit string matching eight zeros, a one, then
 * any final bit, which is ignored.
 */
package isel.adeetc.saso.logisimLibs.LCD.instructions;

import isel.adeetc.saso.logisimLibs.LCD.AbstractLcdInstructionInterpreter;
import isel.adeetc.saso.logisimLibs.LCD.ILcdInterface;

public class CursorHomeInstruction extends AbstractLcdInstructionInterpreter {
	
	public CursorHomeInstruction(final ILcdInterface lcdInstance) {
		super(lcdInstance);
	}
	
	public boolean runInstruction(final String data) {
		lcdInstance.setXXposition(0);
		lcdInstance.setYYposition(0);
		return true;
	}

	public String myEvaluationExpression() {
		// Ten characters in all, so both values of the last bit select this same command.
		return "000000001[0-1]";
	}

}
