package isel.adeetc.saso.logisimLibs.PAL.components.variables;

import isel.adeetc.saso.logisimLibs.PAL.components.IPALmodule;
import isel.adeetc.saso.logisimLibs.PAL.components.PALexpressionOutput;
import isel.adeetc.saso.logisimLibs.PAL.components.PALvariableType;

/**
 * Implementation for the T flip flop. On a triggering clock edge the internal
 * value is toggled whenever the input expression is true.
 */
public class PAL750cFlipFlopVariableTypeT extends PAL750cFlipFlopVariableTypeD {

	/**
	 * Main and only constructor.
	 * 
	 * @param modulo
	 * @param var_name
	 */
	public PAL750cFlipFlopVariableTypeT(IPALmodule modulo, String var_name) {
		super(modulo, var_name);
	}

	/**
	 * Takes over the entries of a flip flop read before its "t" entry.
	 * 
	 * @param modulo
	 * @param var_name
	 * @param previous
	 */
	public PAL750cFlipFlopVariableTypeT(IPALmodule modulo, String var_name, PAL750cFlipFlopVariableTypeD previous) {
		// Control expressions are carried over, but the data input, latched value, clock history
		// and pin 1 check state start fresh.
		super(modulo, var_name);
		this._ar = previous._ar;
		this._sp = previous._sp;
		this._ck = previous._ck;
		this._ckmux_var = previous._ckmux_var;
		this._oe = previous._oe;
	}

	@Override
	protected void evaluateInternalVariable() {
		if (this.input_expression == null)
			throw new NullPointerException(
				"Input expression for T variable can not be null");
		// XOR toggles the state: TRUE with input TRUE gives FALSE, and input FALSE keeps the
		// value.
		this.internal_output = PALexpressionOutput.xor(this.internal_output,
			this.input_expression.getOutput());
	}

	@Override
	public boolean containsInputType(String input_type) {
		if (super.containsInputType(input_type))
			return true;

		// T is answered here because the base class reports false for it.
		PALvariableType type =
			PALvariableType.checkIfStringIsAValidPALexpressionType(input_type);
		if (type == PALvariableType.T && this.input_expression != null)
			return true;
		else
			return false;
	}
}
