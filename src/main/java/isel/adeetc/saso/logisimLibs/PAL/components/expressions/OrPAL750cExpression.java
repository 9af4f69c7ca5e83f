package isel.adeetc.saso.logisimLibs.PAL.components.expressions;

import isel.adeetc.saso.logisimLibs.PAL.components.IPALmodule;
import isel.adeetc.saso.logisimLibs.PAL.components.PALexpressionOutput;

import java.util.HashMap;
import java.util.LinkedList;

public class OrPAL750cExpression extends AbstractPAL750cExpression {

	/**
	 * AND sub-expressions keyed by their exact term text, so identical terms share one entry.
	 */
	private HashMap<String, IPALexpression> _ANDs = new HashMap<String, IPALexpression>();

	/**
	 * Sole constructor that allows the contruction of the expression. This method
	 * automatically extracts the input variables from the expression string
	 * supplied.
	 * 
	 * @param expression
	 *            Single sub expression that will be part of the final/global OR
	 *            expression.
	 * @param modulo
	 *            Already constructed {@link IPALmodule} object. This object will be
	 *            the one responsible for the resolution of the sub expression
	 *            variables.
	 */
	public OrPAL750cExpression(String expression, IPALmodule modulo) {
		this.modulo = modulo;
		LinkedList<String> input_vars = new LinkedList<String>();
		// Terms are separated by "#"; e.g. "a#b&c" gives the terms "a" and "b&c", the latter also
		// built as an AND.
		for (String OR : expression.split("#")) {
			if (OR.contains("&")) { // AND inside OR
				_ANDs.put(OR, new AndPAL750cExpression(OR, modulo));
			}
			// AND terms stay in the variable list as well, so getOutput walks every term in
			// written order.
			input_vars.add(OR);
		}
		setInputVars(input_vars);
	}

	@Override
	public PALexpressionOutput getOutput() throws ArithmeticException,
		NullPointerException {
		// Starts at FALSE so a term list made only of "0" yields FALSE; a single TRUE term wins
		// over any undefined one.
		PALexpressionOutput result = PALexpressionOutput.FALSE;
		for (String var : this.input_variables) {
			if (var.equalsIgnoreCase("0")) { // constant false, no effect on an OR
				continue;
			} else if (var.equalsIgnoreCase("1")) { // true value
				return PALexpressionOutput.TRUE;
			} else { // negated var or internal AND
				PALexpressionOutput output = PALexpressionOutput.UNDEFINED;
				// internal AND
				if (var.contains("&")) {
					// The lookup uses the same text the constructor used as key, so a term with
					// "&" needs an entry made there.
					output = _ANDs.get(var).getOutput();
				} else {
					// negated or inverted var
					if (var.contains("!")) {// negative expression var
						output = PALexpressionOutput.not(modulo.getValue(var
								.substring(var.lastIndexOf("!") + 1)));
					} else {// normal var
						output = modulo.getValue(var);
					}
				}
				if (output == PALexpressionOutput.TRUE)
					return PALexpressionOutput.TRUE;
				else if (output == null || output == PALexpressionOutput.UNDEFINED)
					result = PALexpressionOutput.UNDEFINED;// no value => OR can't
														 // be
														 // resolved, unless another term is true
			}
		}
		return result;
	}

	@Override
	public PAL750cExpressionType getType() {
		return PAL750cExpressionType.OR;
	}
}
