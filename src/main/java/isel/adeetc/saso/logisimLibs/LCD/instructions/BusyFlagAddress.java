/*
 * Passes seven bits from a "01"-prefixed ten-bit string to the display interface's
 * busy-flag-and-address read, always reporting success.
 */
package isel.adeetc.saso.logisimLibs.LCD.instructions;

import isel.adeetc.saso.logisimLibs.LCD.AbstractLcdInstructionInterpreter;
import isel.adeetc.saso.logisimLibs.LCD.ILcdInterface;

public class BusyFlagAddress extends AbstractLcdInstructionInterpreter {
	
	public BusyFlagAddress(final ILcdInterface lcdInstance){
		super(lcdInstance);
	}

	public boolean runInstruction(final String data) {
		boolean[] args = new boolean[7];
		for(int i= 0; i < args.length; i++){
			// Offset 2 skips the prefix, so args[0] takes index 2 and args[6] takes index 8.
			args[i] = data.charAt(i + 2) == '1';
		}
		lcdInstance.readBusyFlagAndAddress(args);
		return true;
	}

	public String myEvaluationExpression() {
		return "0{1}1{1}[0-1]{8}";
	}

}
