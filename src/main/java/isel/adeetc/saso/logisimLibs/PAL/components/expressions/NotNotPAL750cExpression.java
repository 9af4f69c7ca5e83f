package isel.adeetc.saso.logisimLibs.PAL.components.expressions;

import isel.adeetc.saso.logisimLibs.PAL.components.IPALmodule;
import isel.adeetc.saso.logisimLibs.PAL.components.PALexpressionOutput;

import java.util.LinkedList;

/**
 * Expression construction class that keeps the logic value of a single input
 * unchanged (double NOT). It is used, for instance, to provide constant
 * default expressions such as the output enable of a variable.
 */
public class NotNotPAL750cExpression extends AbstractPAL750cExpression {

	public NotNotPAL750cExpression(String expression, IPALmodule modulo) {
		this.modulo = modulo;
		LinkedList<String> input_vars = new LinkedList<String>();
		input_vars.add(expression);
		setInputVars(input_vars);
	}

	@Override
	public PALexpressionOutput getOutput() throws ArithmeticException,
		NullPointerException {
		if (this.input_variables.isEmpty())
			throw new NullPointerException("There are no input variables.");
		if (this.input_variables.size() > 1)
			throw new ArithmeticException("There are too many input variables.");
		// else, we have only one place to get the values from...
		String var = this.input_variables.peekFirst();
		if (var.equals("1") || var.equals("0")) {// constant value
			return var.equals("1") ? PALexpressionOutput.TRUE
				: PALexpressionOutput.FALSE;
		} else {
			return modulo.getValue(var);
		}
	}

	@Override
	public PAL750cExpressionType getType() {
		return PAL750cExpressionType.NOTNOT;
	}
}
