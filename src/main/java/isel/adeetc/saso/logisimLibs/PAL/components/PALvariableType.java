package isel.adeetc.saso.logisimLibs.PAL.components;

/**
 * The flip flop inputs a DOC file names with an extension (Q.ar, Q.d, ...).
 */
public enum PALvariableType {
	AR,
	SP,
	CK,
	CKMUX,
	OE,
	D,
	T;

	/**
	 * @param input - the extension as the DOC file writes it
	 * @return the type it names, null if none
	 */
	public static PALvariableType checkIfStringIsAValidPALexpressionType(String input) {
		for (PALvariableType type : values())
			if (type.name().toLowerCase().equals(input))
				return type;
		return null;
	}
}
