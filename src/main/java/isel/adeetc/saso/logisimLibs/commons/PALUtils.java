/*
 * Maps between Logisim's Value and PALexpressionOutput, pairing TRUE with TRUE and FALSE with
 * FALSE; any other input becomes the unknown or undefined value of the target type.
 */
package isel.adeetc.saso.logisimLibs.commons;

import com.cburch.logisim.data.Value;

import isel.adeetc.saso.logisimLibs.PAL.components.PALexpressionOutput;

public class PALUtils {

    public static Value castPALexpressionOutputToValue(PALexpressionOutput out){
        // A null argument also falls through to UNKNOWN.
        if(out == PALexpressionOutput.TRUE)
            return Value.TRUE;
        if(out == PALexpressionOutput.FALSE)
            return Value.FALSE;
        return Value.UNKNOWN;
    }

    public static PALexpressionOutput castValueToPALexpressionOutput(Value out){
        if(out == Value.TRUE)
            return PALexpressionOutput.TRUE;
        if(out == Value.FALSE)
            return PALexpressionOutput.FALSE;
        return PALexpressionOutput.UNDEFINED;
    }

}
