/*
 * Lexer of the SyvoVio language, read by SyvoVioParser. The token numbers come from
 * SyvoVio.tokens, the parser's own numbering.
 */
lexer grammar VMLexer;

options {
    tokenVocab = SyvoVio;
}

@header {
package syvovio.language.parser;
}

SEMICOLON : ';' { $channel = HIDDEN; } ;
COLON : ':' ;
SLASH : '/' ;
AROBASE : '@' ;
DOLLAR : '$' ;
GETTER : '.' ;
COMMA : ',' ;
INTERVAL : '..' ;
AFFECT : '=' ;
MINUS : '-' ;
COMPARAISON : '==' | '<' | '>' | '<=' | '>=' ;
UNDERLINE : '_' ;
LEFT_BRACKET : '(' ;
RIGHT_BRACKET : ')' ;
LEFT_SQUARE_BRACKET : '[' ;
RIGHT_SQUARE_BRACKET : ']' ;
LEFT_BRACE : '{' ;
RIGHT_BRACE : '}' ;
STAR : '*' ;

FOR : 'for' ;
IF : 'if' ;
ELSE : 'else' ;
FI : 'fi' ;
DONE : 'done' ;
QUIT : ':quit' ;
ADD : 'add' ;
DISPLAY : 'display' ;
CREATE : ':createvm' ;
START : ':start' ;
STOP : ':stop' ;
DELETE_ELEM : ':del' ;
SUSPEND : ':suspend' ;
RESUME : ':resume' ;
REBOOT : ':reboot' ;
MIGRATE : ':migrate' ;
AFFECT_VM : ':affect' ;
FREE_VM : ':free' ;
PLACE : ':place' ;
SOLVE : ':solve' ;
CONSTRAINT : 'c:' ;
LS : 'ls' ;
ENABLE : 'enable' ;
DISABLE : '!enable' ;
DELETE : 'delete' ;
GROUP : 'group' ;
NOT_GROUP : '!group' ;
STATIC : 'static' ;
ON : 'on' ;
NOT_ON : '!on' ;
EVENT : 'e:' ;
SIZE : ':size' ;
MEAN : ':mean' ;
MAX : ':max' ;
MIN : ':min' ;

/* The quotes are not part of the text. */
STRING : '"' ~('"' | '\n' | '\r')* '"' { setText(getText().substring(1, getText().length() - 1)); } ;
WS : (' ' | '\t')+ ;
NUMBER : DIGIT+ ;
BLOCK : '#' ~('\n' | '\r')* { $channel = HIDDEN; } ;
ID : LETTER (LETTER | DIGIT | '_' | '-')* ;
/* A name pattern, expanded by NameCompletionParser: vm[1-3], vm*, vm1,@vm3. */
NAME : LETTER (LETTER | DIGIT | '_' | '-' | '[' | ']' | ',' | '*' | '?' | '@')* ;

fragment LETTER : 'a'..'z' | 'A'..'Z' ;
fragment DIGIT : '0'..'9' ;
