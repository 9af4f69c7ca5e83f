package isel.adeetc.saso.logisimLibs.LCD;

/**
 * One HD44780 instruction: recognizes its RS, R/W, D7..D0 pattern and runs it on the LCD.
 */
public abstract class AbstractLcdInstructionInterpreter {

    protected ILcdInterface lcdInstance;

    public AbstractLcdInstructionInterpreter(final ILcdInterface lcdInstance) {
        this.lcdInstance = lcdInstance;
    }

    public abstract boolean runInstruction(final String data);

    /**
     * @return the regular expression the instruction's 10 characters match
     */
    public abstract String myEvaluationExpression();

    public boolean isItMe(final String data) {
        return data.matches(myEvaluationExpression());
    }
}
