package isel.adeetc.saso.logisimLibs.PAL.components.variables;

import isel.adeetc.saso.logisimLibs.PAL.components.IPALmodule;
import isel.adeetc.saso.logisimLibs.PAL.components.PALexpressionOutput;
import isel.adeetc.saso.logisimLibs.PAL.components.PALvariableType;
import isel.adeetc.saso.logisimLibs.PAL.components.expressions.IPALexpression;
import isel.adeetc.saso.logisimLibs.PAL.components.expressions.NotNotPAL750cExpression;

import java.io.IOException;

/**
 * PAL flip flop variable representing the resources available in the
 * PALCE device.
 *
 * @see IPALvariable
 */
public class PAL750cFlipFlopVariableTypeD extends AbstractPAL750cVariable {

    /**
     * Value latched on a clock edge; it becomes visible only through updateOutputVariable, so all
     * flops can sample before any output changes.
     */
    protected PALexpressionOutput internal_output = PALexpressionOutput.FALSE;
    protected IPALexpression _ar;
    protected IPALexpression _sp;
    protected IPALexpression _ck;
    // undefined at start, so the first clock reading is only recorded
    protected PALexpressionOutput last_clock = PALexpressionOutput.UNDEFINED;

    /**
     * Flag which indicates that the CK expression assigned to this variable
     * resorts to a clock mux variable (CKMUX). Whenever that's the case, it
     * needs to be certified that the node is driven by a pin 1 signal. For
     * that, a special check is carried out validating the assigned
     * variable input sources.
     */
    protected boolean _ckmux_var = false;
    /**
     * Set once the pin 1 check has passed, so the check runs only once; a failed check is repeated
     * on the next update.
     */
    private boolean _ckmux_valid = false;

    /**
     * Constructor.
     * 
     * @param modulo
     * @param var_name
     */
    public PAL750cFlipFlopVariableTypeD(IPALmodule modulo, String var_name) {
        this.var_name = var_name;
        this.modulo = modulo;
        this.output_value = PALexpressionOutput.FALSE;
    }

    @Override
    public PALexpressionOutput getOutput() {
        // A missing AR is replaced by an expression built from "0".
        if (this._ar == null)
            this._ar = new NotNotPAL750cExpression("0", modulo);

        // AR clears the visible output at once, without waiting for a clock edge or for
        // updateOutputVariable.
        PALexpressionOutput tmp_out = this._ar.getOutput();
        // wait... verify if AR = 1, before evaluating the flip flop output...
        if (tmp_out == PALexpressionOutput.TRUE) {
            this.output_value = PALexpressionOutput.FALSE;
        }

        if (this._oe == null)
            this._oe = new NotNotPAL750cExpression("1", modulo);
        tmp_out = this._oe.getOutput();
        // Any OE result other than TRUE, UNDEFINED included, leaves the output undefined.
        if (tmp_out != PALexpressionOutput.TRUE)
            return PALexpressionOutput.UNDEFINED;
        // else, return the available internal
        return this.output_value;
    }

    /**
     * @throws NullPointerException
     *             in case the object is missing some required PAL expressions,
     *             or there are expressions not validated by the
     *             {@link PAL750cFlipFlopVariableTypeD#addExpression(String, String)}
     *             method.
     */
    public void updateInternalVariable() throws ArithmeticException,
        NullPointerException {
        PALexpressionOutput temp_var = PALexpressionOutput.UNDEFINED;
        // Needs _ar set by addExpression or defaulted by getOutput. AR wins over SP and the clock,
        // and last_clock is not updated while it holds, so a clock that rose during reset counts
        // as a rising edge on the first update after it.
        if (_ar.getOutput() == PALexpressionOutput.TRUE) {// AR = 1 means reset
            // preemptive
            internal_output = PALexpressionOutput.FALSE;
            return;
        } else {// normal operation
            // Without a CK expression the flop never changes.
            if (this._ck == null)
                return;
            if (this._sp == null)
                this._sp = new NotNotPAL750cExpression("0", modulo);

            // Only names that resolve to a known variable are checked; constants and other
            // unresolved names are skipped.
            if (!_ckmux_valid && _ckmux_var) {
                // need to check if all associated vars of _ck use Pin 1...
                for (String var_name : _ck.getInputVars()) {
                    IPALvariable var = modulo.getVariableWithName(var_name);
                    if (var != null) {
                        // if the pin is not 1, then throw exception...
                        if (var.getPinNr() != 1)
                            throw new ArithmeticException(
                                "CKMUX not associated with variables from pin 1.");
                    }
                }
                _ckmux_valid = true;
                // else, all is good...
            }

            temp_var = _ck.getOutput();// bring clock
            // clock unchanged, nothing to do
            if (temp_var == last_clock) {
                return;
            }
            // only a rising edge triggers
            else if (temp_var == PALexpressionOutput.TRUE
                    & last_clock == PALexpressionOutput.FALSE) {
                last_clock = temp_var;
                // SP takes priority over the data input on a rising edge.
                if (this._sp.getOutput() == PALexpressionOutput.TRUE)
                    internal_output = PALexpressionOutput.TRUE;
                else
                    evaluateInternalVariable();
            } else
                // no rising edge, only the clock value is updated
                last_clock = temp_var;
        }
    }

    /**
     * This method simply evaluates the input expression and saves the value in
     * the object internal variable.
     */
    protected void evaluateInternalVariable() { // operation depends on the
        // flop type
        if (this.input_expression == null)
            throw new NullPointerException(
                "Input expression for D variable can not be null");
        // May store UNDEFINED when the data expression cannot be resolved.
        this.internal_output = this.input_expression.getOutput();
    }

    public void updateOutputVariable() {
        this.output_value = internal_output;
    }

    @Override
    public PAL750cVariableType getType() {
        return PAL750cVariableType.FLIP_FLOP;
    }

    /**
     * Allows the assignment of PAL flip flop expressions such as AR, SP, CK,
     * etc...
     * 
     * @param input_type
     *            Defines the type of the input expression. Equivalent to the
     *            variables present in the schematic.
     * @param expression
     *            Single input expression which will be parsed and evaluated.
     * @throws IOException
     */
    public void addExpression(String input_type, String expression) throws IOException {
        // Unknown input types are ignored and their expression is never resolved.
        PALvariableType type = PALvariableType
            .checkIfStringIsAValidPALexpressionType(input_type);
        if (type == null)
            return;
        IPALexpression exp = modulo.expressionResolver(expression);
        switch (type) {
            case AR:
                this._ar = exp;
                break;
            case SP:
                this._sp = exp;
                break;
            case CKMUX:
                // the purpose of this var is to flag a new/different
                // condition...
                this._ckmux_var = true;
            // CKMUX falls through to here, so both share _ck; a later CK entry replaces the
            // expression but keeps the pin 1 flag.
            case CK:
                this._ck = exp;
                break;
            case OE:
                this._oe = exp;
                break;
            // Every other valid type, D and T among them, becomes the data input.
            default: // data input of the flip flop
                this.input_expression = exp;
                break;
        }
    }

    public boolean containsInputType(String input_type) {
        PALvariableType type = PALvariableType
            .checkIfStringIsAValidPALexpressionType(input_type);
        if (type == null)
            return false;
        switch (type) {
            case D:
                if (this.input_expression != null)
                    return true;
                else
                    return false;
            case AR:
                if (this._ar != null)
                    return true;
                else
                    return false;
            case SP:
                if (this._sp != null)
                    return true;
                else
                    return false;
            // CKMUX and CK report the same slot.
            case CKMUX:
            case CK:
                if (this._ck != null)
                    return true;
                else
                    return false;
            case OE:
                if (this._oe != null)
                    return true;
                else
                    return false;
            default:
                return false;
        }
    }
}
