/*
 * Classifies variables as normal or flip-flop, and checks whether a string exactly matches one of
 * five fixed lowercase keywords; null, empty or differently cased input fails.
 */
package isel.adeetc.saso.logisimLibs.PAL.components.variables;

public enum PAL750cVariableType {
    NORMAL,
    FLIP_FLOP;

    public static boolean checkIfStringIsAValidPALexpressionType(String input) {
        if (input == null || input.isEmpty())
            return false;

        String[] types = { "ar", "sp", "oe", "d", "ck" };
        for (int i = 0; i < types.length; i++)
            if (types[i].equals(input))
                return true;

        return false;
    }
}
