/*
 * Wraps a fixed string as a Logisim StringGetter, returning the same text on every get.
 */
package isel.adeetc.saso.logisimLibs.keyboard;

import com.cburch.logisim.util.StringGetter;

public class KeyboardStringGetter implements StringGetter {

    private String output;

    public KeyboardStringGetter(String data){
        output = data;
    }

    @Override
    public String get() {
        return this.output;
    }
}
