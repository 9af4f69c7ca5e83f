/*
 * Decodes "00001" plus five bits into data-length, line-count and font settings on the display
 * interface.
 */
package isel.adeetc.saso.logisimLibs.LCD.instructions;

import isel.adeetc.saso.logisimLibs.LCD.AbstractLcdInstructionInterpreter;
import isel.adeetc.saso.logisimLibs.LCD.ILcdInterface;

public class FunctionSetInstruction extends AbstractLcdInstructionInterpreter {
	
	public FunctionSetInstruction(final ILcdInterface lcdInstance) {
		super(lcdInstance);
	}
	
	public boolean runInstruction(final String data){
		// The data-length flag is inverted, so a '1' at length-5 passes false.
		lcdInstance.setInterfaceDataLength(
				! (data.charAt(data.length()-5 ) == '1'));
		boolean display_lines = data.charAt(data.length()-4 ) == '1';
		lcdInstance.setNumberOfDisplayLines(display_lines);
		// Font is forced false whenever the line flag is set, as in "0000111000", which sets lines
		// true and font false.
		lcdInstance.setFont(!display_lines && 
				(data.charAt(data.length()-3 ) == '1'));
		return true;
	}


	public String myEvaluationExpression() {
		return "0{4}1{1}[0-1]{5}";
	}

}
