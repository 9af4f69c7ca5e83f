/*
 * Simulates a character LCD inside a Logisim component as per-instance state: a dot matrix, custom
 * (CGRAM) and fixed (CGROM) glyph tables, an address counter kept in dot coordinates, and the
 * control flags. processInstruction takes each latched 10-character bit string and enforces timing
 * and the power-up sequence. It then hands the string to every interpreter in
 * interpretadores_instrucoes whose isItMe accepts it. The interpreters call back into the
 * ILcdInterface methods here, such as writeData or setDDramAddress, which draw glyphs and move the
 * counter. In 4-bit mode two nibble writes are joined into one 10-character instruction first.
 * Read operations set toOutput and outputData for the caller to pick up, and get(InstanceState)
 * creates the state the first time it is asked for.
 */
package isel.adeetc.saso.logisimLibs.LCD;

import com.cburch.logisim.data.Value;
import com.cburch.logisim.instance.InstanceData;
import com.cburch.logisim.instance.InstanceState;

import isel.adeetc.saso.logisimLibs.LCD.instructions.BusyFlagAddress;
import isel.adeetc.saso.logisimLibs.LCD.instructions.ClearDisplayInstruction;
import isel.adeetc.saso.logisimLibs.LCD.instructions.CursorHomeInstruction;
import isel.adeetc.saso.logisimLibs.LCD.instructions.CursorShiftInstruction;
import isel.adeetc.saso.logisimLibs.LCD.instructions.DisplayControlInstruction;
import isel.adeetc.saso.logisimLibs.LCD.instructions.EntryModeSetInstruction;
import isel.adeetc.saso.logisimLibs.LCD.instructions.FunctionSetInstruction;
import isel.adeetc.saso.logisimLibs.LCD.instructions.NopInstruction;
import isel.adeetc.saso.logisimLibs.LCD.instructions.ReadDataInstruction;
import isel.adeetc.saso.logisimLibs.LCD.instructions.SetCGRAMAddressInstruction;
import isel.adeetc.saso.logisimLibs.LCD.instructions.SetDDRAMAddress;
import isel.adeetc.saso.logisimLibs.LCD.instructions.WriteDataInstruction;
import isel.adeetc.saso.logisimLibs.commons.BitwiseUtils;

import java.util.LinkedList;
import java.util.Timer;

public class LCDVirtualState implements InstanceData, Cloneable, ILcdInterface {

    /**
     * Glyph width in dots, used for drawing and shifting; CHAR_LED_WIDTH is the cell pitch used in
     * address-counter arithmetic and is not changed anywhere in this class.
     */
    private final int CHAR_LED_WIDTH_FIXED = 5;

    private int CHAR_LED_WIDTH = CHAR_LED_WIDTH_FIXED;

    @Override
    public int getCharLedWidth() {
        return CHAR_LED_WIDTH;
    }

    /**
     * Glyph height in dots; drawing always copies these 8 rows, while CHAR_LED_HEIGHT becomes 10
     * under setFont(true) and then only changes the vertical address arithmetic.
     */
    private final int CHAR_LED_HEIGHT_FIXED = 8;

    private int CHAR_LED_HEIGHT = CHAR_LED_HEIGHT_FIXED;

    @Override
    public int getCharLedHeight() {
        return CHAR_LED_HEIGHT;
    }

    private DDRAM ddram = new DDRAM();

    @Override
    public int getDotColumns() {
        return ddram.DOT_COLUMNS;
    }



    @Override
    public int getVisibleDotColumns() {
        return ddram.VISIBLE_DOT_COLUMNS;
    }

    @Override
    public int getDotLines() {
        return ddram.DOT_LINES;
    }

    @Override
    public int getVisibleDotLines() {
        return ddram.VISIBLE_DOT_LINES;
    }

    @Override
    public boolean[][] getDotMatrix() {
        // Returns ddram.ram itself, so callers read and write the live matrix, and a later
        // createNewDotMatrix leaves them holding the old array.
        return ddram.ram;
    }


    @Override
    public void createNewDotMatrix(){
        ddram.newRam();
    }

    /**
     * Chooses the target of writeData, readData and readBusyFlagAndAddress: true means the DDRAM
     * address counter, false means the CGRAM slot; setDDramAddress and setCGramAddress switch it.
     */
    private boolean DDramAddr = true;

    /**
     * writeData treats character codes below cgram.ram.length as custom glyphs from this table,
     * and updateCGramAddress wraps cgram.address within the same length.
     */
    private CGRAM cgram = new CGRAM(8);

    private CGROM cgrom = new CGROM();

    /**
     * Horizontal position in dots, not in characters: each character moves it by CHAR_LED_WIDTH,
     * so cell 3 is x = 15.
     */
    private int address_counter_xx_position = 0;

    @Override
    public int getXXposition() {
        return address_counter_xx_position;
    }

    @Override
    public void setXXposition(int x) {
        this.address_counter_xx_position = x;
    }

    /**
     * Vertical position in dots: 0 on the first text line and CHAR_LED_HEIGHT on the second.
     */
    private int address_counter_yy_position = 0;

    @Override
    public int getYYposition() {
        return address_counter_yy_position;
    }

    @Override
    public void setYYposition(int y) {
        this.address_counter_yy_position = y;
    }

    /**
     * Compares cell indexes, not dots, with integer division on both sides; for example x = 15
     * with width 5 is cell 3, which is visible when 3 < VISIBLE_DOT_COLUMNS / 5, and y is checked
     * the same way.
     */
    public boolean isCursorVisible(){
        if(((this.address_counter_xx_position / CHAR_LED_WIDTH) < (ddram.VISIBLE_DOT_COLUMNS /
                CHAR_LED_WIDTH))
        && ((this.address_counter_yy_position / CHAR_LED_HEIGHT) < (ddram.VISIBLE_DOT_LINES /
                CHAR_LED_HEIGHT))
        ){
            return true;
        }
        return false;
    }

    /**
     * Direction for both address counters after each data write or read, and it also sets the
     * display-shift direction when _S is on.
     */
    private boolean _InotD = false;
    /**
     * Increment / Decrement
     * 1 ‐> I/D = High: Increments the DRAM address automatically after a data write or read.
     * 2 ‐> I/D = Low: Decrements the DRAM address automatically after a data write or read.
     */

    private boolean _S = false;

    public boolean _C = false;

    public boolean _D = false;

    public boolean _B = false;

    public boolean blinkingState = false;

    public long blink_last_on_at = 0l;

    private boolean _DL = false;

    public boolean _N = false;

    public boolean _F = false;

    /**
     * Set when an instruction breaks the timing or the power-up sequence; only a valid first
     * initialization instruction clears it again.
     */
    private boolean INVALID_STATE = false;

    /**
     * Raised by readData and readBusyFlagAndAddress; nothing in this class lowers it again.
     */
    public boolean toOutput = false;

    /**
     * Filled only by readBusyFlagAndAddress; readData sets toOutput but leaves this array as it
     * was.
     */
    public boolean[] outputData;

    /**
     * setBlinking(false) cancels this timer and sets it back to null, so a later start can test
     * for null.
     */
    public Timer blinkingTimer = null;

    // level of E at the last propagation: instructions are latched on its falling edge
    public Value last_enable = Value.UNKNOWN;

    /**
     * processInstructionInternally8Bits runs every interpreter that accepts a string, not just the
     * first, so the list order is the order in which matching instructions take effect.
     */
    private LinkedList<AbstractLcdInstructionInterpreter> interpretadores_instrucoes;

    /**
     * The three tables below are indexed by initialization_idx: required patterns in 8-bit mode,
     * required patterns in 4-bit mode, and minimum milliseconds since the previous instruction.
     */
    private final String[] initalizing_instructions_data_8_bits;
    private final String[] initalizing_instructions_data_4_bits;
    private final int[] initalizing_instructions_timmings;

    /**
     * Private, so instances come only from get; the final tables are filled before the
     * interpreters receive this.
     */
    private LCDVirtualState(){
        initalizing_instructions_timmings = setLCDinitializationTimmings();
        initalizing_instructions_data_8_bits = setLCDinitializationData8bits();
        initalizing_instructions_data_4_bits = setLCDinitializationData4bits();

        interpretadores_instrucoes = new LinkedList<>();

        interpretadores_instrucoes.add(new NopInstruction(this));

        interpretadores_instrucoes.add(new ClearDisplayInstruction(this));

        interpretadores_instrucoes.add(new CursorHomeInstruction(this));

        interpretadores_instrucoes.add(new EntryModeSetInstruction(this));

        interpretadores_instrucoes.add(new DisplayControlInstruction(this));

        interpretadores_instrucoes.add(new CursorShiftInstruction(this));

        interpretadores_instrucoes.add(new FunctionSetInstruction(this));

        interpretadores_instrucoes.add(new SetCGRAMAddressInstruction(this));

        interpretadores_instrucoes.add(new SetDDRAMAddress(this));

        interpretadores_instrucoes.add(new BusyFlagAddress(this));

        interpretadores_instrucoes.add(new ReadDataInstruction(this));

        interpretadores_instrucoes.add(new WriteDataInstruction(this));


    }

    /**
     * Once true, processInstruction stops checking patterns; initialization_idx stays at 7 (8-bit)
     * or 12 (4-bit), where the timing table holds 0, so the timing check can no longer fail.
     */
    private boolean initialized = false;
    private int initialization_idx = 0;
    /**
     * Starts at construction, so the very first instruction must arrive at least 15 ms after this
     * state is created.
     */
    private long last_measured_time = System.currentTimeMillis();

    /**
     * The array has 15 entries, so every index initialization_idx can reach, up to 12, is in
     * range; only the first instruction (15 ms) and the third (5 ms) require a gap.
     */
    public int[] setLCDinitializationTimmings(){
        int[] array = new int[15];
        array[0] = 15;
        array[1] = 0;
        array[2] = 5;
        array[3] = 0;
        array[4] = 0;
        array[5] = 0;
        array[6] = 0;
        array[7] = 0;
        array[8] = 0;
        array[9] = 0;
        array[10] = 0;
        array[11] = 0;
        array[12] = 0;
        array[13] = 0;
        array[14] = 0;
        return array;
    }

    /**
     * Every pattern matches a 10-character string of '0' and '1'; the first four entries are the
     * same, and at index 3 characters 6 and 7 are free and are read as N and F.
     */
    public String[] setLCDinitializationData8bits(){
        String[] array = new String[7];
        array[0] = "0{4}1{2}[0-1]{4}";
        array[1] = "0{4}1{2}[0-1]{4}";
        array[2] = "0{4}1{2}[0-1]{4}";
        array[3] = "0{4}1{2}[0-1]{4}";
        array[4] = "0{6}1{1}0{3}";
        array[5] = "0{9}1{1}";
        array[6] = "0{7}1{1}[0-1]{2}";
        return array;
    }

    /**
     * Index 3 differs from the 8-bit table only in character 5 being '0', which is how
     * processInstruction detects 4-bit mode; from index 4 on the entries come in high/low nibble
     * pairs (4–5, 6–7, 8–9, 10–11), and index 5 accepts any data.
     */
    public String[] setLCDinitializationData4bits(){
        String[] array = new String[12];

        array[0] = "0{4}1{2}[0-1]{4}";
        array[1] = "0{4}1{2}[0-1]{4}";
        array[2] = "0{4}1{2}[0-1]{4}";
        array[3] = "0{4}1{1}0{1}[0-1]{4}";

        array[4] = "0{4}1{1}0{1}[0-1]{4}";
        array[5] = "0{2}[0-1]{8}";

        array[6] = "0{6}[0-1]{4}";
        array[7] = "0{2}1{1}0{3}[0-1]{4}";

        array[8] = "0{6}[0-1]{4}";
        array[9] = "0{5}1{1}[0-1]{4}";

        array[10] = "0{6}[0-1]{4}";
        array[11] = "0{3}1{1}[0-1]{6}";
        return array;
    }

    public void processInstruction(String data){
        long time_diference;
        // last_measured_time is updated before the checks, so after a rejected instruction the
        // next one is timed from the rejected one.
        time_diference = System.currentTimeMillis() - last_measured_time;
        last_measured_time = System.currentTimeMillis();
        // verify initial time
        if(time_diference < initalizing_instructions_timmings[initialization_idx]){
            setLCDInInvalidState();
            return;
        }
        // verify initialize machine up to 3 initialization idx, only 8bits
        if(initialization_idx < 3) {
            if (data.matches(initalizing_instructions_data_8_bits[initialization_idx])) {
                // INVALID_STATE is cleared only here, by a correct first instruction after a
                // failure.
                if (initialization_idx == 0 && INVALID_STATE){
                    INVALID_STATE = false;
                }
                initialization_idx++;
            } else {
                setLCDInInvalidState();
                return;
            }
        }
        // verify up to 4 initialization idx
        else if(initialization_idx == 3){
            if (data.matches(initalizing_instructions_data_8_bits[initialization_idx])) {
                initialization_idx++;
                _DL = false;
                _N = (data.charAt(6)== '1');
                _F = (data.charAt(7)== '1');
            }else
            if(data.matches(initalizing_instructions_data_4_bits[initialization_idx])) {
                initialization_idx++;
                _DL = true;
            }
            else {
                setLCDInInvalidState();
                return;
            }
        }
        // verify the rest of initialization idx
        else if(!initialized && initialization_idx > 3){
            if(_DL) { // 4
                if(initialization_idx < initalizing_instructions_data_4_bits.length
                        && !data.matches(initalizing_instructions_data_4_bits[initialization_idx])){
                    setLCDInInvalidState();
                    return;
                }
                else {
                    initialization_idx++;

                    // In 4-bit mode the index counts nibbles, so the pair at indexes 4 and 5
                    // becomes one full instruction only when the second nibble arrives.
                    processInstructionInternally4Bits(data);

                    if(initialization_idx >= initalizing_instructions_data_4_bits.length){
                        initialized = true;
                    }
                }
            }
            else { // 8
                if(initialization_idx < initalizing_instructions_data_8_bits.length
                        && !data.matches(initalizing_instructions_data_8_bits[initialization_idx])){
                    setLCDInInvalidState();
                    return;
                }
                else {
                    initialization_idx++;

                    processInstructionInternally8Bits(data);

                    if(initialization_idx >= initalizing_instructions_data_8_bits.length){
                        initialized = true;
                    }
                }
            }
        }
        else{
            if(_DL){
                processInstructionInternally4Bits(data);
            }
            else{
                processInstructionInternally8Bits(data);
            }
        }

    }

    /**
     * All interpreters are asked; every one whose isItMe returns true runs on the same string.
     */
    private void processInstructionInternally8Bits(String data){
        // parse instruction
        for(AbstractLcdInstructionInterpreter inst: interpretadores_instrucoes)
            if(inst.isItMe(data)) {
                inst.runInstruction(data);
            }
    }

    /**
     * Holds the first 6 characters of a high nibble (2 prefix characters and 4 data bits) until
     * its low nibble arrives; highpart tells which half comes next.
     */
    private StringBuffer inst_buff = new StringBuffer(10);
    private boolean highpart = true;

    /**
     * A full instruction is the stored prefix and high bits plus characters 2 to 5 of the low
     * nibble, giving 6 + 4 = 10 characters for the 8-bit path.
     */
    private void processInstructionInternally4Bits(String data){
        if(highpart) {
            inst_buff.append(data.substring(0, 6));
            highpart = false;
        }
        else{
            // If the two prefix characters differ from those of the stored high nibble, the halves
            // cannot belong together, so this nibble is kept as a new high part and nothing runs.
            if(!data.substring(0,2).equals(inst_buff.substring(0,2))){
                inst_buff.delete(0,inst_buff.length());
                inst_buff.append(data.substring(0,6));
                highpart = false;
                return;
            }
            inst_buff.append(data.substring(2,6));
            highpart = true;
            data = inst_buff.toString();
            inst_buff.delete(0,inst_buff.length());
            processInstructionInternally8Bits(data);
        }
    }

    /**
     * Also empties the nibble buffer so the next 4-bit write is taken as a high part; initialized
     * is not reset.
     */
    private void setLCDInInvalidState(){
        INVALID_STATE = true;
        initialization_idx = 0;
        inst_buff.delete(0,inst_buff.length());
        highpart = true;
        return;
    }

    /**
     * true moves one cell right, false one cell left. In two-line mode, moving past DOT_COLUMNS
     * goes to x = 0 on the next line (y += CHAR_LED_HEIGHT), and moving past DOT_LINES returns to
     * y = 0; in one-line mode it wraps straight to (0, 0). Decrement mirrors this, going to the
     * last cell at DOT_COLUMNS - CHAR_LED_WIDTH.
     */
    private void updateAddressCounterRightOrNotLeft(boolean increment){
        if(increment){
            address_counter_xx_position += CHAR_LED_WIDTH;
            if(_N){
                if(address_counter_xx_position >= ddram.DOT_COLUMNS){
                    address_counter_xx_position = 0;
                    address_counter_yy_position += CHAR_LED_HEIGHT;
                }
                if(address_counter_yy_position >= ddram.DOT_LINES){
                    address_counter_yy_position = 0;
                }
            }
            else{
                if(address_counter_xx_position >= ddram.DOT_COLUMNS){
                    address_counter_xx_position = 0;
                    address_counter_yy_position = 0;
                }
            }
        }
        else{
            address_counter_xx_position -= CHAR_LED_WIDTH;
            if(_N){
                if(address_counter_xx_position < 0){
                    address_counter_xx_position = ddram.DOT_COLUMNS - CHAR_LED_WIDTH;
                    address_counter_yy_position -= CHAR_LED_HEIGHT;
                }
                if(address_counter_yy_position < 0){
                    address_counter_yy_position = ddram.DOT_LINES - CHAR_LED_HEIGHT;
                }
            }
            else{
                if(address_counter_xx_position < 0){
                    address_counter_xx_position = ddram.DOT_COLUMNS - CHAR_LED_WIDTH;
                    address_counter_yy_position = 0;
                }
            }
        }
    }

    /**
     * Copies a 5×8 glyph into ddram.ram at the address counter; charr needs at least 8 rows, and
     * each row keeps its leftmost dot in bit 4.
     */
    private void drawCharInCurrentPosition(long[] charr){
        int max_width = CHAR_LED_WIDTH_FIXED;
        int max_height = CHAR_LED_HEIGHT_FIXED;
        int xxpos = address_counter_xx_position;
        int yypos = address_counter_yy_position;
        long bit_line = 0L;

        for(int line = 0; line < max_height; line++){
            if (_N && !_F){}
            else if (yypos >= CHAR_LED_HEIGHT){break;}
            else{}
            bit_line= charr[line];
            for(int column = 0; column < max_width; column++) {
                // Shift binds tighter than &, so this tests bit (4 - column); row 0b10001 lights
                // columns 0 and 4.
                ddram.ram[line + yypos][column + xxpos] =
                        (bit_line & 1 << (CHAR_LED_WIDTH - 1 - column)) >= 1 ? true: false;
            }
        }

    }

    /**
     * Definir I/D para incrementar ou decrementar o valor do registo de endereço do cursor (address counter)
     * cada vez que um dado é escrito ou lido!
     * @param increment
     */
    @Override
    public void setIncrement(boolean increment){this._InotD = increment;}

    /**
     * Definir o Shift Left ou Right tanto para o cursor ou para o display
     * dependendo do estado de S/C
     * @param shift
     */
    @Override
    public void setShift(boolean shift) {this._S = shift;}

    /**
     * limpar display e setar o cursor em home, ou seja, address counter -> 0 (0,0)
     */
    @Override
    public void clearDisplay() {
        this.createNewDotMatrix();
        this.address_counter_xx_position = 0;
        this.address_counter_yy_position = 0;
    }

    /**
     * Ligar e desligar o Cursor
     * @param on
     */
    @Override
    public void setCursor(boolean on) {
        this._C = on;
    }

    /**
     * Ligar e desligar o display
     * @param on
     */
    @Override
    public void setDisplay(boolean on){
        this._D = on;
    }

    /**
     * Ligar ou desligar Blink do cursor
     * if: false, (_B) -> we cancel the timer for blinking if mustn't be active.
     * @param on
     */
    @Override
    public void setBlinking(boolean on) {
        this._B = on;
        if(!on && blinkingTimer != null){
            blinkingTimer.cancel();
            blinkingTimer = null;
        }
    }

    /**
     * Ligar ou desligar a utilização de fontes 5x8 pixeis ou 5x10
     * pixeis quando estamos em modo 1 linha -> _F determina a forma possivel de fonte maxima para um mesmo caracter.
     * @param font
     */
    @Override
    public void setFont(boolean font) {
        // Only the vertical pitch changes: y positions, second-line addresses and visibility use
        // 10, while glyphs are still drawn 8 rows high.
        this._F = font;
        if(font) {CHAR_LED_HEIGHT = 10;}
        else {CHAR_LED_HEIGHT = CHAR_LED_HEIGHT_FIXED;}
    }

    /**
     * Ligar ou desligar o uso de 4 ou 8 linhas para a transmição de dados
     * DL = true: 4 linhas
     * DL = false: 8 linhas
     * @param four_bits
     */
    @Override
    public void setInterfaceDataLength(boolean four_bits) {
        this._DL = four_bits;
    }

    /**
     * Encontra-se a trabalhar com one line or two line display ?
     * DUAS LINHAS ‐> True, UMA LINHA ‐> False
     * @param two
     */
    @Override
    public void setNumberOfDisplayLines(boolean two) {
        this._N = two;
        // One-line mode shows only the first 8 dot rows; two-line mode shows all of DOT_LINES.
        if(!two){ddram.VISIBLE_DOT_LINES = CHAR_LED_HEIGHT_FIXED;}
        else {ddram.VISIBLE_DOT_LINES = ddram.DOT_LINES;}
    }

    @Override
    public void setCGramAddress(boolean[] address_bits) {
        // address_bits[0] is the most significant bit; with 5×10 fonts bits 0–1 select one of 4
        // glyph slots and bits 2–5 the dot row, otherwise bits 0–2 the slot and bits 3–5 the row.
        // Example: 010011 gives slot 2 and row 3.
        if(address_bits.length != 6){return;}
        this.DDramAddr = false;
        int char_addr = 0; int dot_addr = 0;
        if(_F){
            for(int i = 1, sh = 0; i >= 0; i--, sh++) {
                // Each bit lands at a different position, so ^= here works the same as |=.
                char_addr ^= (address_bits[i] ? 1 << sh : 0);
            }
            for(int i = 5, sh = 0; i >= 2; i--, sh++) {
                dot_addr ^= (address_bits[i] ? 1 << sh : 0);
            }
            cgram.address = char_addr;
            cgram.getCharAtCurrentAddress().setDotCharAddress(dot_addr);
        }
        else {
            for(int i = 2, sh = 0; i >= 0; i--, sh++) {
                char_addr ^= (address_bits[i] ? 1 << sh : 0);
            }
            for(int i = 5, sh = 0; i >= 3; i--, sh++) {
                dot_addr ^= (address_bits[i] ? 1 << sh : 0);
            }
            cgram.address = char_addr;
            cgram.getCharAtCurrentAddress().setDotCharAddress(dot_addr);
        }

    }

    @Override
    public void cursorOrDisplayShift(boolean shift, boolean direction) {
        if(shift){ // DISPLAY SHIFT !!!!!!!!
            if(direction){ // DISPLAY SHIFT RIGHT
                int COLUMNS = CHAR_LED_WIDTH_FIXED;
                boolean [][] last_char= new boolean[COLUMNS][CHAR_LED_HEIGHT_FIXED];
                // get last char
                for(int l_dd = 0, l_char = 0; l_dd < ddram.DOT_LINES-CHAR_LED_HEIGHT_FIXED; l_dd++, l_char++){
                    for(int c_dd = ddram.DOT_COLUMNS-COLUMNS, c_char = 0; c_dd < ddram.DOT_COLUMNS;c_dd++, c_char++){
                        last_char[c_char][l_char] = ddram.ram[l_dd][c_dd];
                    }
                }
                for(int l_dd = 0; l_dd < ddram.DOT_LINES-CHAR_LED_HEIGHT_FIXED; l_dd++){
                    System.arraycopy(ddram.ram[l_dd], 0, ddram.ram[l_dd], COLUMNS, ddram.ram[l_dd].length - COLUMNS);
                }
                // put last char
                for(int l_dd = 0, l_char = 0; l_dd < CHAR_LED_HEIGHT_FIXED; l_dd++, l_char++){
                    for(int c_dd = 0, c_char = 0; c_dd < COLUMNS; c_dd++, c_char++){
                        ddram.ram[l_dd][c_dd] = last_char[c_char][l_dd];
                    }
                }
                // The last 8 dot rows, the second text line, are rotated only in two-line mode.
                if(_N){
                    for(int l_dd = ddram.DOT_LINES-CHAR_LED_HEIGHT_FIXED, l_char = 0; l_dd < ddram.DOT_LINES; l_dd++, l_char++){
                        for(int c_dd = ddram.DOT_COLUMNS-COLUMNS, c_char = 0; c_dd < ddram.DOT_COLUMNS;c_dd++, c_char++){
                            last_char[c_char][l_char] = ddram.ram[l_dd][c_dd];
                        }
                    }
                    for(int l_dd = ddram.DOT_LINES-CHAR_LED_HEIGHT_FIXED; l_dd < ddram.DOT_LINES; l_dd++){
                        System.arraycopy(ddram.ram[l_dd], 0, ddram.ram[l_dd], COLUMNS, ddram.ram[l_dd].length - COLUMNS);
                    }
                    // put last char
                    for(int l_dd = ddram.DOT_LINES-CHAR_LED_HEIGHT_FIXED, l_char = 0; l_dd < ddram.DOT_LINES; l_dd++, l_char++){
                        for(int c_dd = 0, c_char = 0; c_dd < COLUMNS; c_dd++, c_char++){
                            ddram.ram[l_dd][c_dd] = last_char[c_char][l_char];
                        }
                    }
                }
            }
            else{ // DISPLAY SHIFT LEFT
                int COLUMNS = CHAR_LED_WIDTH_FIXED;
                boolean [][] last_char= new boolean[COLUMNS][CHAR_LED_HEIGHT_FIXED];
                // get first char
                for(int l_dd = 0; l_dd < CHAR_LED_HEIGHT_FIXED; l_dd++){
                    for(int c_dd = 0; c_dd < COLUMNS;c_dd++){
                        last_char[c_dd][l_dd] = ddram.ram[l_dd][c_dd];
                    }
                }
                for(int l_dd = 0; l_dd < ddram.DOT_LINES-CHAR_LED_HEIGHT_FIXED; l_dd++){
                    System.arraycopy(ddram.ram[l_dd], COLUMNS, ddram.ram[l_dd], 0, ddram.ram[l_dd].length - COLUMNS);
                }
                // put first char at the end
                for(int l_dd = 0; l_dd < ddram.DOT_LINES-CHAR_LED_HEIGHT_FIXED; l_dd++){
                    for(int c_dd = ddram.DOT_COLUMNS-COLUMNS, c_char = 0; c_dd < ddram.DOT_COLUMNS; c_dd++, c_char++){
                        ddram.ram[l_dd][c_dd] = last_char[c_char][l_dd];
                    }
                }
                if(_N){
                    for(int l_dd = ddram.DOT_LINES-CHAR_LED_HEIGHT_FIXED, l_char = 0; l_dd < ddram.DOT_LINES; l_dd++, l_char++){
                        for(int c_dd = 0, c_char = 0; c_dd < COLUMNS;c_dd++, c_char++){
                            last_char[c_char][l_char] = ddram.ram[l_dd][c_dd];
                        }
                    }
                    for(int l_dd = ddram.DOT_LINES-CHAR_LED_HEIGHT_FIXED; l_dd < ddram.DOT_LINES; l_dd++){
                        System.arraycopy(ddram.ram[l_dd], COLUMNS, ddram.ram[l_dd], 0, ddram.ram[l_dd].length - COLUMNS);
                    }
                    // put first char at the end
                    for(int l_dd = ddram.DOT_LINES-CHAR_LED_HEIGHT_FIXED, l_char = 0; l_dd < ddram.DOT_LINES; l_dd++, l_char++){
                        for(int c_dd = ddram.DOT_COLUMNS-COLUMNS, c_char = 0; c_dd < ddram.DOT_COLUMNS; c_dd++, c_char++){
                            ddram.ram[l_dd][c_dd] = last_char[c_char][l_dd-CHAR_LED_HEIGHT_FIXED];
                        }
                    }
                }
            }
        }
        else{ // CURSOR SHIFT !!!!!!!!!!
            updateAddressCounterRightOrNotLeft(direction);
        }


    }

    /**
     * Definir um endereço da ddram para onde iremos transmitir dados
     * @param address_bits
     */
    @Override
    public void setDDramAddress(boolean[] address_bits){
        // address_bits[0] is the most significant bit; 0–63 select a cell on the first line and
        // 64–127 on the second, so 1000010 = 66 gives x = 10 and y = CHAR_LED_HEIGHT.
        if(address_bits.length != 7){return;}
        this.DDramAddr = true;
        int pos = 0;
        for(int i = address_bits.length-1, sh = 0; i >= 0; i--, sh++){
            pos |= (address_bits[i] ? 1 << sh : 0);
        }
        if(pos >= 0 && pos <= 63) {
            address_counter_xx_position = pos * CHAR_LED_WIDTH;
            address_counter_yy_position = 0;
        }else if(pos >= 64 && pos <= 127){
            address_counter_xx_position = (pos-64) * CHAR_LED_WIDTH;
            address_counter_yy_position = CHAR_LED_HEIGHT;
        }else{
            System.out.println("posError: " + pos);
        }

    }

    /**
     * escrever dados na DDRAM ou na CGRAM, consoante a variavel DDramAddr for verdadeira ou falsa,
     * atualizando depois o address counter (ou o endereço da CGRAM) na direção pretendida
     * @param data
     */
    @Override
    public void writeData(boolean[] data) {
        // data[0] is the most significant bit; codes below cgram.ram.length draw custom glyphs,
        // with an empty slot drawn as a solid block, and other codes draw the CGROM glyph or a
        // blank cell. For example, 01000001 = 65 reads cgrom.rom[65].
        if(data.length != 8) return;
        // write char in DDRAM position
        if(DDramAddr) {
            int calculated_idx = 0;
            for (int i = 7; i >= 0; i--) {
                calculated_idx ^= (data[i] ? 1 << (7-i) : 0);
            }
            if(calculated_idx < cgram.ram.length){
                if(cgram.ram[calculated_idx] != null){
                    drawCharInCurrentPosition(cgram.ram[calculated_idx].getDotValue());
                }
                else {
                    drawCharInCurrentPosition(new long[]{0b11111L,0b11111L,0b11111L,0b11111L,0b11111L,0b11111L,0b11111L,0b11111L});
                }
            }
            else if(calculated_idx < cgrom.rom.length && cgrom.rom[calculated_idx] != null){
                drawCharInCurrentPosition(cgrom.rom[calculated_idx].getDotValue());
            }
            else {
                drawCharInCurrentPosition(new long[]{0L,0L,0L,0L,0L,0L,0L,0L});
            }

            updateAddressCounterRightOrNotLeft(_InotD);
            // With shift on, the display moves opposite to the cursor: an incrementing write
            // shifts the display left.
            if(_S) {cursorOrDisplayShift(_S, !_InotD);}
        }
        // write char in DOT position
        else{
            // A slot's glyph is created on its first write with the current cell size, and later
            // writes fill it row by row; once it is complete, further writes to that slot are
            // ignored.
            DotPixelChar current_char = cgram.ram[cgram.address];
            if(current_char == null){
                current_char = cgram.ram[cgram.address] = new DotPixelChar(CHAR_LED_WIDTH, CHAR_LED_HEIGHT, null);
            }
            if(!current_char.isComplete()){
                int partial_dot_value = BitwiseUtils.fromBooleanArrayToInt(BitwiseUtils.reverseBooleanArray(data));
                // The CGRAM slot moves on only when fillChar returns true, not on every byte
                // written.
                if(current_char.fillChar(partial_dot_value)){
                    updateCGramAddress();
                }
            }
        }

    }

    /**
     * Moves the CGRAM slot in the _InotD direction and wraps; with 8 slots, 7 + 1 gives 0 and 0 -
     * 1 gives 7.
     */
    private void updateCGramAddress(){
        if(_InotD){
            this.cgram.address++;
            if(this.cgram.address >= this.cgram.ram.length){
                this.cgram.address = 0;
            }
        }
        else{
            this.cgram.address--;
            if(this.cgram.address < 0){
                this.cgram.address = this.cgram.ram.length-1;
            }
        }
    }

    @Override
    public void readData() {
        toOutput = true;
        if(DDramAddr) {
            updateAddressCounterRightOrNotLeft(_InotD);
        }
        else{
            updateCGramAddress();
        }
    }

    @Override
    public void readBusyFlagAndAddress(boolean[] args) {
        toOutput = true;
        int addr;
        if(DDramAddr){
            // Packs the cell index with the line index shifted to bit 6, so x = 15, y = 8 at
            // height 8 gives 3 | 64 = 67; in CGRAM mode the slot number is reported instead.
            addr = address_counter_xx_position / CHAR_LED_WIDTH;
            addr ^= (address_counter_yy_position / CHAR_LED_HEIGHT) << 6;
        }
        else {
            addr = cgram.address;
        }
        outputData = BitwiseUtils.fromIntToBooleanArray(addr);
        return;
    }


    /**
     * Returns the state already stored in the component, or creates one and stores it so later
     * calls reuse it.
     */
    public static LCDVirtualState get(InstanceState state) {
        LCDVirtualState lcd_state = state != null && state.getData() != null? (LCDVirtualState) state.getData(): null;
        if (lcd_state == null) {
            lcd_state = new LCDVirtualState();
            state.setData(lcd_state);
        }
        return lcd_state;
    }

    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }
}
