package isel.adeetc.saso.logisimLibs.PAL.components;

public enum PALexpressionOutput {
	TRUE,
	FALSE,
	UNDEFINED;

	public static PALexpressionOutput parseFromInt (int output){

		// 1 maps to TRUE, 0 to FALSE, and any other value to UNDEFINED.
		if (output == 1)
			return TRUE;
		else if (output == 0)
			return FALSE;
		else//vars sem ligações
			return UNDEFINED;
	}
	
	/**
	 * the inverse of the input, where true is false and vice-versa, makes 
	 * the input not
	 * 
	 * @param input - varsTypes
	 * @return if the input was an FALSE the output is TRUE and vice-versa,
	 * 			if the input was UNDEFINED returns UNDEFINED
	 */
	public static PALexpressionOutput not(PALexpressionOutput input){
		// A null input gives null rather than UNDEFINED.
		if (input == null) 
			return null;
		if (input == FALSE)
			return TRUE;
		if (input == TRUE)
			return FALSE;
		else
			return UNDEFINED;
	}
	
	public static PALexpressionOutput xor(PALexpressionOutput input1, PALexpressionOutput input2){
		// A null input wins over UNDEFINED. Otherwise, UNDEFINED in either input makes the result
		// UNDEFINED.
		if (input1 == null || input2 == null) 
			return null;
		if (input1 == UNDEFINED || input2 == UNDEFINED)
			return UNDEFINED;
		if (input1 != input2)
			return TRUE;
		else 
			return FALSE;
	}

}
