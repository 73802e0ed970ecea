/*
 * Tests the console language through run(), which returns a line's results sorted and joined by
 * commas. Name patterns are tested directly through the ANTLR lexer and parser in names(). The
 * expected values follow the example grid loaded by the base class: vm2 and vm4 have 1024 memory,
 * while vm1 and vm3 have 512.
 */
package syvovio.language;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashSet;

import org.antlr.runtime.ANTLRStringStream;
import org.antlr.runtime.CommonTokenStream;
import org.antlr.runtime.RecognitionException;
import org.junit.Test;

import syvovio.SyvoVioTestCase;
import syvovio.exception.ResultException;
import syvovio.language.parser.NameCompletionParser;
import syvovio.language.parser.NameLexer;

public class LanguageTest extends SyvoVioTestCase {

    /**
     * Builds a token stream from the pattern and returns what the expression rule yields, which is
     * compared with a set of names. A malformed pattern throws RecognitionException.
     */
    private Object names(String pPattern) throws RecognitionException {
        return new NameCompletionParser(new CommonTokenStream(new NameLexer(
                new ANTLRStringStream(pPattern)))).expression();
    }

    @Test
    public void selectsByNamePatternTypeAndNavigation() throws Exception {
        assertEquals("vm1", run("@vm1"));
        // A bracket range, a * wildcard, a comma list, an underscore type, and a slash navigation
        // to the VMs on node1.
        assertEquals("vm1,vm2,vm3", run("@vm[1-3]"));
        assertEquals("vm1,vm2,vm3,vm4", run("@vm*"));
        assertEquals("vm1,vm3", run("@vm1,@vm3"));
        assertEquals("vm1,vm2,vm3,vm4", run("_vm"));
        assertEquals("vm1,vm2", run("@node1/vm"));
    }

    @Test
    public void namePatternsExpand() throws Exception {
        // Ranges and single values mix inside brackets, and zero padding is kept, so 08-10 gives
        // vm08, vm09 and vm10. Dots and dashes are plain name characters, and n? is returned as
        // written.
        assertEquals(new HashSet<String>(Arrays.asList("vm1", "vm2", "vm3", "vm7")), names("vm[1-3,7]"));
        assertEquals(new HashSet<String>(Arrays.asList("vm08", "vm09", "vm10")), names("vm[08-10]"));
        assertEquals(new HashSet<String>(Arrays.asList("node-1.lyon.fr")), names("node-1.lyon.fr"));
        assertEquals(new HashSet<String>(Arrays.asList("vm1", "n?")), names("vm1,n?"));
    }

    @Test(expected = RecognitionException.class)
    public void aBadNamePatternThrows() throws Exception {
        names("vm[1-");
    }

    @Test
    public void readsAndSetsProperties() throws Exception {
        assertEquals("512", run("@vm1.mem"));
        run("@vm1.mem = 1024");
        assertEquals(1024, vm("vm1").getMemory());
    }

    @Test
    public void filtersWithPredicates() throws Exception {
        // Braces filter a selection: by a property, by a property reached through navigation, or
        // by a function. A chained brace applies to the previous result.
        assertEquals("vm2,vm4", run("_vm{.mem > 600}"));
        assertEquals("node1", run("_node{vm.mem == 1024}"));
        assertEquals("node1", run("_node{:size(vm) > 1}"));
        assertEquals("node1,node2", run("_node{:size(vm) > 0}{.mem < 5000}"));
    }

    @Test(expected = ResultException.class)
    public void aPlainValueCannotBeNavigated() throws Exception {
        run("x = @vm1.mem");
        // x holds a plain number, vm1's memory, so navigating from it throws.
        run("$x/vm");
    }

    @Test
    public void setFunctions() throws Exception {
        // min and max return the element, not the value: vm3 has the least memory of the two, and
        // node3 the fewest VMs. mean returns a value, so 768 is (512+1024+512+1024)/4.
        assertEquals("4", run("_vm:size"));
        assertEquals("node1", run("_node:max(vm)"));
        assertEquals("768", run("_vm:mean(mem)"));
        assertEquals("vm3", run("@vm[2-3]:min(mem)"));
        assertEquals("node3", run("_node:min(vm)"));
        assertEquals("1", run("_node:mean(vm)"));
    }

    @Test
    public void variablesKeepASelection() throws Exception {
        // x keeps vm2 and vm4. Both have 1024, so the sorted set in run() reduces $x.mem to one
        // value.
        run("x = _vm{.mem > 600}");
        assertEquals("vm2,vm4", run("$x"));
        assertEquals("1024", run("$x.mem"));
    }

    @Test
    public void displaysTheHierarchies() throws Exception {
        run("display physical");
        run("display logical");
        assertTrue(out.toString(), out.toString().contains("[site, node]"));
        assertTrue(out.toString(), out.toString().contains("[vjob, vm]"));
    }

    @Test
    public void addLoadsAVJob() throws Exception {
        // Once job2 is loaded, its VMs vm5 and vm6 can be reached by navigation.
        run("add \"job2\"");
        assertEquals("vm5,vm6", run("@job2/vm"));
    }

    @Test
    public void loopsAndConditionals() throws Exception {
        // The lines between for and done run once for each selected VM, with $v bound to it.
        // Between if, else and fi only the chosen branch runs, here the else branch because vm1
        // has 512.
        run("for v : _vm{.mem > 600}");
        run("$v.mem = 2048");
        run("done");
        assertEquals("2048", run("@vm[2,4].mem"));
        run("if @vm1.mem > 1000");
        run("@vm1.mem = 1");
        run("else");
        run("@vm1.mem = 2");
        run("fi");
        assertEquals(2, vm("vm1").getMemory());
    }

    @Test(expected = ResultException.class)
    public void aParseErrorIsReported() throws Exception {
        // A colon function with no selection in front of it does not parse, and the error is
        // reported as a ResultException.
        run(":start @vm1");
    }
}
