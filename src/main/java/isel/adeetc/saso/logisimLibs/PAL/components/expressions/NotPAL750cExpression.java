package isel.adeetc.saso.logisimLibs.PAL.components.expressions;

import isel.adeetc.saso.logisimLibs.PAL.components.IPALmodule;
import isel.adeetc.saso.logisimLibs.PAL.components.PAL750cModule;
import isel.adeetc.saso.logisimLibs.PAL.components.PALexpressionOutput;

import java.util.LinkedList;

public class NotPAL750cExpression extends AbstractPAL750cExpression {

	private IPALexpression inputExpression;

	/**
	 * Constructor that allows the contruction of the expression. This method
	 * automatically extracts the input variables from the expression string
	 * supplied.
	 * 
	 * @param expression
	 *            Single sub expression that will be negated.
	 * @param modulo
	 *            Already constructed {@link IPALmodule} object. This object will be
	 *            the one responsible for the resolution of the sub expression
	 *            variables.
	 */
	public NotPAL750cExpression(String expression, IPALmodule modulo) {
		this.modulo = modulo;
		LinkedList<String> input_vars = new LinkedList<String>();
		if (expression.startsWith("!")) {
			expression = expression.substring(expression.lastIndexOf("!") + 1);
		}
		input_vars.add(expression);
		setInputVars(input_vars);
	}

	public NotPAL750cExpression(IPALexpression inputExpression, PAL750cModule modulo) {
		this.modulo = modulo;
		this.inputExpression = inputExpression;
	}

	@Override
	public PALexpressionOutput getOutput() throws ArithmeticException,
		NullPointerException {
		if (this.inputExpression != null) {
			return PALexpressionOutput.not(this.inputExpression.getOutput());
		} else {
			if (this.input_variables.isEmpty())
				throw new NullPointerException("There are no input variables.");
			if (this.input_variables.size() > 1)
				throw new ArithmeticException("There are too many input variables.");
			// else, we have only one place to get the values from...
			String var = this.input_variables.peekFirst();
			if (var.equals("1") || var.equals("0")) {// constant value
				return var.equals("0") ? PALexpressionOutput.TRUE
					: PALexpressionOutput.FALSE;
			} else {
				return PALexpressionOutput.not(modulo.getValue(var));
			}
		}
	}

	@Override
	public PAL750cExpressionType getType() {
		return PAL750cExpressionType.NOT;
	}

	@Override
	public String toString() {
		// an inverted input pin wraps no expression and has no input variables
		if (inputExpression != null || input_variables == null) {
			StringBuilder sb = new StringBuilder();
			sb.append("not[ ").append(this.inputExpression).append(" ] ");
			return sb.toString();
		}
		return super.toString();
	}
}
