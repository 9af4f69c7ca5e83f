/*
 * Its expression is the exact string "0000000001", and running it clears the display through the
 * display interface, ignoring the data argument and always reporting success.
 */
package isel.adeetc.saso.logisimLibs.LCD.instructions;

import isel.adeetc.saso.logisimLibs.LCD.AbstractLcdInstructionInterpreter;
import isel.adeetc.saso.logisimLibs.LCD.ILcdInterface;

public class ClearDisplayInstruction extends AbstractLcdInstructionInterpreter {
	
	public ClearDisplayInstruction(final ILcdInterface lcdInstance) {
		super(lcdInstance);
	}
	
	public boolean runInstruction(final String data) {
		lcdInstance.clearDisplay();
		return true;
	}

	public String myEvaluationExpression() {
		return "0000000001";
	}

}
