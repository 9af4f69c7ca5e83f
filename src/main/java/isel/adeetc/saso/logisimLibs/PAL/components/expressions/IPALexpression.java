package isel.adeetc.saso.logisimLibs.PAL.components.expressions;

import isel.adeetc.saso.logisimLibs.PAL.components.PALexpressionOutput;

import java.util.Collection;

/**
 * Interface that defines all the operations that allow the construction
 * and use of a logic expression.
 * <p>
 * Design Patterns Used: Interface
 * 
 * @see OrPAL750cExpression
 * @see AndPAL750cExpression
 * @see NotPAL750cExpression
 */
public interface IPALexpression
{
	/**
	 * Method that provides the output of an expression. This output in the case of
	 * a {@link NotPAL750cExpression} is provided after the negation of the
	 * internal output. In the case of an {@link AndPAL750cExpression}, this method
	 * will return <code>1</code> if <b>all</b> the input variables return
	 * <code>1</code>. As for the case of an {@link OrPAL750cExpression} instance
	 * it will return <code>1</code> if <b>any</b> of the input variables returns
	 * <code>1</code>.
	 * 
	 * @return The <code>0/1</code> output of the final expression.
	 * @throws ArithmeticException
	 * @throws NullPointerException
	 */
	public PALexpressionOutput getOutput() throws ArithmeticException, NullPointerException;


	/**
	 * Retrieves a collection containing the expression input variables.
	 * 
	 * @return List containing all the input variables of an expression.
	 */
	public Collection<String> getInputVars();

	/**
	 * Allows the setting of the input variables of an expression.
	 * 
	 * @param input_nodes
	 *            Input nodes that will be used on the construction of the
	 *            expression.
	 */
	public IPALexpression setInputVars(Collection<String> input_nodes);

	/**
	 * Allows the addition of input variables to the object instance.
	 * 
	 * @param var
	 *            Input variable.
	 * @return Reference to the same IPALexpression instance, in order to simplify
	 *         multiple operations on the same object.
	 */
	public IPALexpression addInputVar(String var);

	/**
	 * @return PAL750cExpressionType element representing the expression type.
	 */
	public PAL750cExpressionType getType();
	
	
	/**
	 * Removes all the input variables of the expression.
	 * 
	 * @return IPALexpression with sole purpose of allowing method chain.
	 */
	public IPALexpression clearInputVars();

}
