/*
 * Lexes the sample DOC file from the classpath and checks that only product-term entries and
 * symbol-table rows come out as tokens, 13 and 21 of them. Each token is recorded as its kind and
 * its text with whitespace collapsed, so column spacing in the file does not affect the
 * comparison; entries come first, symbol rows from index 13.
 */
package isel.adeetc.saso.logisimLibs;

import static org.junit.Assert.assertEquals;

import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class PALlexerTest {

    @Test
    public void docFileGivesOneTokenPerProductTermEntryAndSymbolRowOnly() throws Exception {
        PALlexer lexer = new PALlexer(new InputStreamReader(
                getClass().getResourceAsStream("/pal/sample750c.doc"), "US-ASCII"));
        List<String> tokens = new ArrayList<>();
        int token;
        while ((token = lexer.yylex()) != -1)
            tokens.add(token + " " + lexer.yytext().trim().replaceAll("\\s+", " "));

        // header, table headings, legend, fuse plot and chip diagram are skipped
        assertEquals(13 + 21, tokens.size());
        assertEquals("2 QD.d => A & B", tokens.get(0));
        assertEquals("2 QT.ckmux => CLK", tokens.get(8));
        assertEquals("0 Y => A & B # !C", tokens.get(10));
        assertEquals("2 Z.oe => 1", tokens.get(12));
        assertEquals("7 CLK 1 V - - -", tokens.get(13));
        assertEquals("7 ! Y 21 V 2 8 1", tokens.get(31));
        assertEquals("7 Z oe 20 X 1 1 1", tokens.get(33));
    }
}
