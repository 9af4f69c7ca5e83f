/*
 * Passes the eight bits that follow a "10" prefix to the display interface as data to write.
 */
package isel.adeetc.saso.logisimLibs.LCD.instructions;

import isel.adeetc.saso.logisimLibs.LCD.AbstractLcdInstructionInterpreter;
import isel.adeetc.saso.logisimLibs.LCD.ILcdInterface;

public class WriteDataInstruction extends AbstractLcdInstructionInterpreter {
	
	public WriteDataInstruction(final ILcdInterface lcdInstance) {
		super(lcdInstance);
	}
	
	public boolean runInstruction(final String data){
		boolean[] res = new boolean[8];
		int i = 0;
		while(i < res.length){
			// Offset 2 skips the prefix, so res[0] takes index 2 and res[7] takes the last
			// character, index 9.
			res[i] = data.charAt(i + 2) == '1';
			i++;
		}
		lcdInstance.writeData(res);
		return true;
	}
	
	public String myEvaluationExpression() {
		return "1{1}0{1}[0-1]{8}";
	}
	
}
