package isel.adeetc.saso.logisimLibs.PAL.components;

import com.google.java.contract.Ensures;
import com.google.java.contract.Requires;

import isel.adeetc.saso.logisimLibs.PAL.components.expressions.IPALexpression;
import isel.adeetc.saso.logisimLibs.PAL.components.variables.IPALvariable;
import isel.adeetc.saso.logisimLibs.PAL.components.variables.PAL750cFlipFlopVariableTypeD;

import java.io.IOException;
import java.util.Map;

public interface IPALmodule {
	/**
	 * Stores a given variable's expression from the input string.
	 * @param index - index of the variable to be loaded
	 * @param inputString
	 * @throws IOException
	 */
	void saveVariableFromInputString(final int index, final String inputString) throws IOException;

	/**
	 * Store a new variable with the given name and expression
	 * @param newVariableName
	 * @param newVariableExpression
	 * @throws IOException
	 */
	void saveVar(final String newVariableName, final String newVariableExpression) throws IOException;

	/**
	 * Store a new FlipFlopVariable with the given name and expression
	 * @param newFlipFlopName
	 * @param newFlipFlopExpression
	 */
	void saveFlipFlopVar(final String newFlipFlopName, final String newFlipFlopExpression);

	/**
	 * Update the value of the variable that corresponds to the given touple (pin_number, pin_state),
	 * @param varName
	 * @throws NullPointerException
	 * @throws IOException
	 */
	void setPinInVariable(final String varName) throws NullPointerException, IOException;

	/**
	 * Sets the new given value in the given position
	 * @param pin_number
	 * @param value
	 * @throws IllegalArgumentException
	 */
	@Ensures("getValue(pin_number) == value")
	void setValue(final int pin_number, final PALexpressionOutput value) throws IllegalArgumentException;

	/**
	 * Retrieves the value present in the given pin
	 * @param pin_number where we want to obtain the value
	 * @return the value associated with this pin.
	 * Should not be a pullup nor pulldown type variable
	 * @throws IllegalArgumentException
	 */
	@Requires( "pin_number >= 0" ) 
	PALexpressionOutput getValue(int pin_number) throws IllegalArgumentException;

	/**
	 * Retrieves the value present in the given pin
	 * @param name where we want to obtain the value
	 * Should not be a pullup nor pulldown type variable
	 * returns the value associated with this pin.
	 * @throws IllegalArgumentException
	 */
	PALexpressionOutput getValue(String name) throws IllegalArgumentException;

	/**
	 * Updates the module.
	 */
	void updateModule();
	
	/**
	 * When the flipflop is attached to the module it will maintain itself
	 * as the internal variable is missing when resetting. The flipflop variable
	 * should be removed from the map of variables and added to the map of Flipflops.
	 * After being used that way it should be iterated and for each variable it should 
	 * eval the expression associated with the variable name marked with an assterisk.
	 * This expression's evaluation should have ADSHS as auxiliary parameters.
	 */
	void updateFlipFlopsInternalVars();
	
	/**
	 * Should the aux variables from the flipflops and also store new output vars {Q1, Q2}
	 */
	void updateFlipFlopsOutputVars();

	/**
	 * Retrieve the list of variable names used by this module
	 * @return the list of variable names
	 */
	Iterable<String> getVariablesNames();

	/**
	 * Retrieve the map of variables used by this module
	 * @return the map of variables
	 */
	Map<String, IPALvariable> getVariables();

	/**
	 * Retrieve the map of output pin variables
	 * @return the map of output pin variables
	 */
	Map<Integer, IPALvariable> getPinVariables();
	
	/**
	 * Retrieve the map of Flip Flop variables
	 * @return the map of Flip Flop variables
	 */
	Map<String, PAL750cFlipFlopVariableTypeD> getFlipFlops();

	/**
	 * Resolves the expression using parsing trees
	 * @param expression
	 * @return the expression associated with the given variable
	 */
	IPALexpression expressionResolver(final String expression);

	/**
	 * Retrieve the variable from a given pin
	 * @param pin_nr - the pin of that variable
	 * @return the variable instance
	 */
	@Requires( "pin_nr >=0 " ) 
	IPALvariable getVariableInPin(int pin_nr);

	/**
	 * Retrieve the variable from a given name
	 * @param name - the name of that variable
	 * @return the variable instance
	 */
	IPALvariable getVariableWithName(final String name);

    /**
	 * Retrieve the previously saved "shadow" state of the pads variables. This is used in the state transition graphs,
	 * to achieve combinatorial equivalent clock triggering of the flip flops.
	 * @return a map with the pad variables identifiers and their respective previous state.
	 */
	Map<Integer, PALexpressionOutput> getShadowState();

    /**
	 * Saves the given shadow state
	 * @param new_shadow_state
	 */
	@Ensures("getShadowState() == new_shadow_state")
	void saveShadowState(final Map<Integer, PALexpressionOutput> new_shadow_state);

	/**
	 * Retrieves if a pin is present in the list of outputs of this module
	 * @param pin_nr
	 * @return true if it is an output, false otherwise.
	 */
	@Requires( "pin_nr >=0 " ) 
	boolean isOutput(int pin_nr);
}
