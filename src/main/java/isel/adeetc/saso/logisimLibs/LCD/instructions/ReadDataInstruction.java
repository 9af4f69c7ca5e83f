/*
 * Its expression is "11" followed by any eight bits, and running it triggers a data read on the
 * display interface; the trailing bits are never inspected, and success is always reported.
 */
package isel.adeetc.saso.logisimLibs.LCD.instructions;

import isel.adeetc.saso.logisimLibs.LCD.AbstractLcdInstructionInterpreter;
import isel.adeetc.saso.logisimLibs.LCD.ILcdInterface;

public class ReadDataInstruction extends AbstractLcdInstructionInterpreter {
	
	public ReadDataInstruction(final ILcdInterface lcdInstance) {
		super(lcdInstance);
	}
	
	public boolean runInstruction(final String data) {
		lcdInstance.readData();
		return true;
	}

	public String myEvaluationExpression() {
		return "1{2}[0-1]{8}";
	}

}
