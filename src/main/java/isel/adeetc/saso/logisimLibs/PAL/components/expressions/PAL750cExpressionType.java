/*
 * Enumerates the kinds of PAL750c expression, one constant per operator.
 */
package isel.adeetc.saso.logisimLibs.PAL.components.expressions;

public enum PAL750cExpressionType {
	AND,
	OR,
	NOT,
	NOTNOT
}
