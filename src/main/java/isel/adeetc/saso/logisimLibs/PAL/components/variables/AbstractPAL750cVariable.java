package isel.adeetc.saso.logisimLibs.PAL.components.variables;

import isel.adeetc.saso.logisimLibs.PAL.components.IPALmodule;
import isel.adeetc.saso.logisimLibs.PAL.components.PALexpressionOutput;
import isel.adeetc.saso.logisimLibs.PAL.components.expressions.IPALexpression;

/**
 * @see IPALvariable
 */
public abstract class AbstractPAL750cVariable implements IPALvariable {
    /**
     * Shared variables.
     */
    protected IPALmodule modulo;
    protected String var_name;
    protected PALexpressionOutput output_value = PALexpressionOutput.UNDEFINED;
    protected IPALexpression _oe;
    protected boolean manual_output = false;
    protected int pin_nr = -1;
    protected IPALexpression input_expression;

    @Override
    public String getOutputVariable() {
        return var_name;
    }

    /**
     * @return The pin number associated with this variable. If equal to -1, then
     *         the pin has not been defined.
     */
    public int getPinNr() {
        return pin_nr;
    }

	@Override
	public IPALexpression getInputExpression() {
		return input_expression;
	}

    @Override
    public IPALvariable setOutputVariable(String output_var) {
        this.var_name = output_var;
        return this;
    }

    @Override
    public IPALvariable setOutputEnable(IPALexpression expression) {
        _oe = expression;
        return this;
    }

    @Override
    public IPALvariable setPinNr(int pinNr) {
        this.pin_nr = pinNr;
        return this;
    }

    @Override
    public IPALvariable setInputExpression(IPALexpression input_expression) {
        this.input_expression = input_expression;
        return this;
    }

    @Override
    public IPALvariable setOutput(PALexpressionOutput value) {
        this.output_value = value;
        return this;
    }

    /**
     * Makes the variable provide the value set through
     * {@link IPALvariable#setOutput(PALexpressionOutput)}.
     */
    public void setManualOutput() {
        this.manual_output = true;
    }

    /**
     * @return Whether the variable provides the value set through
     *         {@link IPALvariable#setOutput(PALexpressionOutput)}, as an input does.
     */
    public boolean isManualOutput() {
        return this.manual_output;
    }

    /**
     * Removes the {@link AbstractPAL750cVariable#setManualOutput()} option.
     */
    public void removeManualOutput() {
        this.manual_output = false;
    }

    @Override
    public String toString() {
        StringBuffer result = new StringBuffer();
        result.append(" {var=");
        result.append(getOutputVariable());
        result.append(", expression=(");
        if (this.input_expression != null)
            result.append(this.input_expression.toString());
        result.append(")} ");
        return result.toString();
    }
}
