/*
 * Lexer of a WinCUPL DOC file of an ATF750C (device v750c).
 *
 * Each entry of the "Expanded Product Terms" part ("Y =>" or "Q.d =>" and its
 * product terms, over several lines) is one token below 7: PLAIN_TERM for a
 * plain variable, EXTENDED_TERM for name.ext. Each row of the "Symbol Table"
 * ("[!] name [ext] pin type ...") is one SYMBOL token. The rest is skipped.
 */
package isel.adeetc.saso.logisimLibs;

%%

%public
%class PALlexer
%int
%unicode

%{
    /** An expanded product term entry of a plain variable. */
    public static final int PLAIN_TERM = 0;
    /** An expanded product term entry of a name.ext variable. */
    public static final int EXTENDED_TERM = 2;
    /** A row of the symbol table. */
    public static final int SYMBOL = 7;
%}

NL = \r\n | \r | \n
SP = [ \t]
NAME = [A-Za-z_][A-Za-z0-9_]*
EXT = [A-Za-z]+
TERMS = "=>" [^\r\n]* ({NL} {SP}+ [^ \t\r\n] [^\r\n]*)*

%state PRODUCT_TERMS, SYMBOL_TABLE, SKIP_REST

%%

<YYINITIAL, PRODUCT_TERMS> {
    "Expanded Product Terms"        { yybegin(PRODUCT_TERMS); }
    "Symbol Table"                  { yybegin(SYMBOL_TABLE); }
}

<PRODUCT_TERMS> {
    ^ {NAME} {SP}* {TERMS}          { return PLAIN_TERM; }
    ^ {NAME} "." {EXT} {SP}* {TERMS} { return EXTENDED_TERM; }
}

<SYMBOL_TABLE> {
    ^ {SP}* ("!" {SP}+)? {NAME} ({SP}+ {EXT})? {SP}+ [0-9]+ {SP}+ [A-Z] [^\r\n]*
                                    { return SYMBOL; }
    "LEGEND"                        { yybegin(SKIP_REST); }
}

[^]                                 { }
