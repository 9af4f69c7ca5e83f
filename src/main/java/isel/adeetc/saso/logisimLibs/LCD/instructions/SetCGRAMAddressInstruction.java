/*
 * Extracts the six address bits after a "0001" prefix and sets them as the CGRAM address on the
 * display interface.
 */
package isel.adeetc.saso.logisimLibs.LCD.instructions;

import isel.adeetc.saso.logisimLibs.LCD.AbstractLcdInstructionInterpreter;
import isel.adeetc.saso.logisimLibs.LCD.ILcdInterface;

public class SetCGRAMAddressInstruction extends AbstractLcdInstructionInterpreter {
	
	public SetCGRAMAddressInstruction(final ILcdInterface lcdInstance) {
		super(lcdInstance);
	}
	
	public boolean runInstruction(final String data){
		// Starting six characters from the end keeps acg in string order, so "0001101001" yields
		// true, false, true, false, false, true.
		int idx = data.length()- 6;
		boolean[] acg = new boolean[6];
		for(int i = 0; i < acg.length; i++){
			acg[i] = data.charAt(idx) == '1';
			idx++;
		}
		lcdInstance.setCGramAddress(acg);
		return true;
	}
	
	/**
	 * 0001AAAAAA
	 */
	public String myEvaluationExpression() {
		return "0{3}1{1}[0-1]{6}";
	}
}
