/*
 * Implements a NORMAL-type variable whose output is gated by an enable expression, _oe, that is
 * built lazily when first needed. While the enable reads TRUE, the variable reports either a
 * manually stored value or the result of its input expression. Otherwise it reports UNDEFINED.
 */
package isel.adeetc.saso.logisimLibs.PAL.components.variables;

import isel.adeetc.saso.logisimLibs.PAL.components.IPALmodule;
import isel.adeetc.saso.logisimLibs.PAL.components.PALexpressionOutput;
import isel.adeetc.saso.logisimLibs.PAL.components.expressions.IPALexpression;
import isel.adeetc.saso.logisimLibs.PAL.components.expressions.NotNotPAL750cExpression;

public class PAL750cNormalVariable extends AbstractPAL750cVariable {

	public PAL750cNormalVariable(IPALmodule modulo, String var_name,
		IPALexpression input_expression) {
		this.modulo = modulo;
		this.var_name = var_name;
		this.input_expression = input_expression;
	}

	/**
	 * A null expression string marks the variable as manually driven. Otherwise the module's
	 * expressionResolver parses the string into the input expression.
	 */
	public PAL750cNormalVariable(IPALmodule modulo, String var_name,
		String var_expression) {
		this.modulo = modulo;
		this.var_name = var_name;
		this.output_value = PALexpressionOutput.FALSE;
		if (var_expression == null)
			this.manual_output = true;
		else
			this.input_expression = modulo.expressionResolver(var_expression);
	}

	@Override
	public PALexpressionOutput getOutput() {
		// With no enable assigned, an expression is built from "1" on this module and kept for
		// later calls.
		if (this._oe == null)
			this._oe = new NotNotPAL750cExpression("1", modulo);
		PALexpressionOutput tmp_out = this._oe.getOutput();
		// Any enable result other than TRUE, including UNDEFINED, disables the variable.
		if (tmp_out != PALexpressionOutput.TRUE)
			return PALexpressionOutput.UNDEFINED;
		// an input pin marked "!" holds its inverter as expression: the equations see its inverse
		if (this.manual_output)
			return this.input_expression != null ? PALexpressionOutput.not(this.output_value) : this.output_value;

		// Without an input expression, tmp_out still holds TRUE from the enable check, so the
		// variable reads TRUE.
		if (this.input_expression != null)
			tmp_out = this.input_expression.getOutput();
		return tmp_out;
	}

	@Override
	public PAL750cVariableType getType() {
		return PAL750cVariableType.NORMAL;
	}
}
