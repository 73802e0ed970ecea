/*
 * Expands a name pattern into the set of names: vm[1-3,7] gives vm1, vm2, vm3, vm7; a bound
 * written with leading zeros keeps its width; a comma outside brackets unites patterns.
 * Input that does not match throws RecognitionException.
 */
parser grammar NameCompletionParser;

options {
    tokenVocab = NameLexer;
}

@header {
package syvovio.language.parser;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
}

@members {
    @Override
    protected Object recoverFromMismatchedToken(IntStream pInput, int pType, BitSet pFollow)
            throws RecognitionException {
        throw new MismatchedTokenException(pType, pInput);
    }

    @Override
    public Object recoverFromMismatchedSet(IntStream pInput, RecognitionException pE, BitSet pFollow)
            throws RecognitionException {
        throw pE;
    }
}

@rulecatch {
catch (RecognitionException re) {
    throw re;
}
}

expression returns [Set<String> names]
@init { $names = new LinkedHashSet<String>(); }
    : p=pattern { $names.addAll($p.names); } (COMMA p=pattern { $names.addAll($p.names); })* EOF
    ;

pattern returns [List<String> names]
@init { $names = new ArrayList<String>(); $names.add(""); }
    : ( t=(TEXT | NUMBER | MINUS) {
            List<String> next = new ArrayList<String>();
            for (String n : $names) next.add(n + $t.text);
            $names = next;
        }
      | LEFT_SQUARE_BRACKET { List<String> all = new ArrayList<String>(); }
        r=range { all.addAll($r.numbers); } (COMMA r=range { all.addAll($r.numbers); })*
        RIGHT_SQUARE_BRACKET {
            List<String> next = new ArrayList<String>();
            for (String n : $names) for (String v : all) next.add(n + v);
            $names = next;
        }
      )+
    ;

range returns [List<String> numbers]
@init { $numbers = new ArrayList<String>(); }
    : a=NUMBER (MINUS b=NUMBER)? {
            String format = "\%0" + $a.text.length() + "d";
            int last = $b == null ? Integer.parseInt($a.text) : Integer.parseInt($b.text);
            for (int i = Integer.parseInt($a.text); i <= last; i++) $numbers.add(String.format(format, i));
        }
    ;
