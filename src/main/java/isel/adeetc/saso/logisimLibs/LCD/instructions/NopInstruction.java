/*
 * Its expression is the all-zero ten-bit string, and running it prints "nop" to standard output
 * without touching the display; the data argument is ignored and success is always returned.
 */
package isel.adeetc.saso.logisimLibs.LCD.instructions;

import isel.adeetc.saso.logisimLibs.LCD.AbstractLcdInstructionInterpreter;
import isel.adeetc.saso.logisimLibs.LCD.ILcdInterface;

public class NopInstruction extends AbstractLcdInstructionInterpreter { 
	
	public NopInstruction(final ILcdInterface lcdInstance) {
		super(lcdInstance);
	}
	
	/**
	 * NOP
	 */
	public boolean runInstruction(final String data) {
		System.out.println("nop");
		return true;
	}

	/**
	 * 0000000000
	 */
	public String myEvaluationExpression() {
		return "0000000000";
	}

}
