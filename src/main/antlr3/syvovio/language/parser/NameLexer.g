/*
 * Lexer of the name patterns expanded by NameCompletionParser.
 */
lexer grammar NameLexer;

@header {
package syvovio.language.parser;
}

LEFT_SQUARE_BRACKET : '[' ;
RIGHT_SQUARE_BRACKET : ']' ;
COMMA : ',' ;
MINUS : '-' ;
NUMBER : '0'..'9'+ ;
TEXT : ('a'..'z' | 'A'..'Z' | '_' | '.' | '*' | '?')+ ;
/* Any other character: the parser rejects it. */
OTHER : . ;
