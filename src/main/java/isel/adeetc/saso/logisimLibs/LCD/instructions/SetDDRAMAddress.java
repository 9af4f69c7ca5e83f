/*
 * Passes the seven bits after a "001" prefix to the display interface as the DDRAM address.
 */
package isel.adeetc.saso.logisimLibs.LCD.instructions;

import isel.adeetc.saso.logisimLibs.LCD.AbstractLcdInstructionInterpreter;
import isel.adeetc.saso.logisimLibs.LCD.ILcdInterface;

public class SetDDRAMAddress extends AbstractLcdInstructionInterpreter {
	
	public SetDDRAMAddress(final ILcdInterface lcdInstance) {
		super(lcdInstance);
	}

	public boolean runInstruction(final String data) {
		// The last seven characters are taken left to right, so "0011000001" yields true, then
		// five falses, then true.
		int idx = data.length() - 7;
		boolean[] acg = new boolean[7];
		for(int i = 0; i < acg.length; i++){
			acg[i] = data.charAt(idx) == '1';
			idx++;
		}
		lcdInstance.setDDramAddress(acg);
		return true;
	}
	
	public String myEvaluationExpression() {
		return "0{2}1{1}[0-1]{7}";
	}		
}
