package isel.adeetc.saso.logisimLibs.PAL.components.expressions;

import isel.adeetc.saso.logisimLibs.PAL.components.IPALmodule;

import java.util.Collection;
import java.util.LinkedList;

public abstract class AbstractPAL750cExpression implements IPALexpression {

	/**
	 * Shared variables.
	 */
	protected IPALmodule modulo;
	protected LinkedList<String> input_variables;

	public LinkedList<String> getInputVars() {
		return input_variables;
	}

	public IPALexpression setInputVars(Collection<String> input_nodes) {
		if (input_variables == null)
			input_variables = new LinkedList<String>();
		else
			input_variables.clear();
		this.input_variables.addAll(input_nodes);
		return this;
	}

	/**
	 * Allows the addition of input variables to the object instance.
	 * 
	 * @param var
	 *            Input variable.
	 * @return Reference to the same IPALexpression instance, in order to simplify
	 *         multiple operations on the same object.
	 */
	public IPALexpression addInputVar(String var) {
		if (!this.input_variables.contains(var))
			this.input_variables.add(var);
		return this;
	}

	public IPALexpression clearInputVars() {
		this.input_variables.clear();
		return this;
	}

	@Override
	public String toString() {
		StringBuffer result = new StringBuffer();
		result.append(" type=");
		result.append(getType());
		result.append(", vars=");
		result.append("[");
		for (String var : input_variables) {
			result.append(var);
			result.append(" , ");
		}
		result.append("]");
		return result.toString();
	}
}
