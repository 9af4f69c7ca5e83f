package isel.adeetc.saso.logisimLibs.PAL.components.expressions;

import isel.adeetc.saso.logisimLibs.PAL.components.IPALmodule;
import isel.adeetc.saso.logisimLibs.PAL.components.PALexpressionOutput;

import java.util.LinkedList;

public class AndPAL750cExpression extends AbstractPAL750cExpression {

	/**
	 * Sole constructor that allows the contruction of the expression. This method
	 * automatically extracts the input variables from the expression.
	 * 
	 * @param expression
	 *            Sub expression that will be part of the final/global expression.
	 * @param modulo
	 *            Already constructed {@link IPALmodule} object. This object will be
	 *            the one responsible for the resolution of the sub expression
	 *            variables.
	 */
	public AndPAL750cExpression(String expression, IPALmodule modulo) {
		this.modulo = modulo;
		LinkedList<String> input_vars = new LinkedList<String>();
		// Each "&" separated term becomes one input variable, in order; e.g. "a&!b&1" gives "a",
		// "!b" and "1".
		for (String AND : expression.split("&")) {
			input_vars.add(AND);
		}
		setInputVars(input_vars);
	}

	@Override
	public PALexpressionOutput getOutput() throws ArithmeticException, NullPointerException {
		// Starts at TRUE so a term list made only of "1" yields TRUE; a single FALSE term wins
		// over any undefined one.
		PALexpressionOutput result = PALexpressionOutput.TRUE;
		for (String var : this.input_variables) {
			if (var.equals("1")) // constant true, no effect on an AND
				continue;
			else if (var.equals("0")) // false value
				return PALexpressionOutput.FALSE;
			else { // negated/normal output var
				PALexpressionOutput output = PALexpressionOutput.UNDEFINED;
				// Only the text after the last "!" is looked up, so "!!a" is read as one negation
				// of "a".
				if (var.contains("!")) {// negative expression var
					output = PALexpressionOutput.not(modulo.getValue(var.substring(var
							.lastIndexOf("!") + 1)));
				} else {// normal var
					output = modulo.getValue(var);
				}

				if (output == PALexpressionOutput.FALSE)
					return PALexpressionOutput.FALSE;
				else if (output == null || output == PALexpressionOutput.UNDEFINED)
					result = PALexpressionOutput.UNDEFINED; // unless another variable is false
			}
		}
		return result;
	}

	@Override
	public PAL750cExpressionType getType() {
		return PAL750cExpressionType.AND;
	}
}
