package isel.adeetc.saso.logisimLibs.PAL.components.variables;

import isel.adeetc.saso.logisimLibs.PAL.components.PALexpressionOutput;
import isel.adeetc.saso.logisimLibs.PAL.components.expressions.IPALexpression;

/**
 * Interface that defines all the operations that allow the
 * simplification of the source code structure. This interface is used
 * by PALvariables that will always provide an OUT value.
 * <p>
 * Design Patterns Used: Interface
 */
public interface IPALvariable {

    public PALexpressionOutput getOutput();

    /**
     * Allows the getting of the output variable name. If the object was set
     * with internal variables, this methods returns always the variable which
     * was passed through the {@link IPALvariable#setOutputVariable(String)} method.
     * 
     * @return Name of the output variable.
     */
    public String getOutputVariable();

    /**
     * @return Pin number associated with the variable. If equal to
     *         <code>-1</code>, then the pin has not been defined.
     */
    public int getPinNr();

    public PAL750cVariableType getType();

	/**
	 * @return The internal {@link IPALexpression} object associated with this
	 *         object.
	 */
	public IPALexpression getInputExpression();

    /**
     * Assigns a name to the output variable in the case that the external code
     * uses user defined variable names.
     * 
     * @param output_var
     *            Variable name associated with the output data value.
     */
    public IPALvariable setOutputVariable(String output_var);

    /**
     * Assigns an output enable expression to the object.
     * 
     * @param expression
     */
    public IPALvariable setOutputEnable(IPALexpression expression);

    public IPALvariable setPinNr(int pinNr);

    /**
     * Assigns an input expression to the variable.
     * 
     * @param input_expression
     * @return Reference to the same IPALvariable object so operation can be
     *         chained.
     */
    public IPALvariable setInputExpression(IPALexpression input_expression);

	/**
	 * Sets the value provided by the object when requested through the
	 * {@link IPALvariable#getOutput()} method.
	 * 
	 * @param value
	 *            Value to be provided by the object.
	 * @return {@link IPALvariable} which will allow method chaining.
	 */
	public IPALvariable setOutput(PALexpressionOutput value);
    
}
