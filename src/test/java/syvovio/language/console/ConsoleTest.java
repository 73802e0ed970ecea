/*
 * Drives the console end to end: most tests feed lines to a console started in this JVM with
 * System.in swapped, and one starts the main class as a child process. Each test then checks the
 * printed output, or a file the console wrote under the test's dir, against the VMs' preset
 * values.
 */
package syvovio.language.console;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.Test;

import syvovio.AllFactories;
import syvovio.SyvoVioTestCase;

public class ConsoleTest extends SyvoVioTestCase {

    /** Types the lines into the console; the end of the input ends it. */
    private String type(String pLines) {
        // System.in is process-wide, so the original is kept and restored in finally; without
        // that, later tests would read from this test's exhausted stream.
        InputStream stdin = System.in;
        System.setIn(new ByteArrayInputStream(pLines.getBytes()));
        try {
            AllFactories.getConsole().launch();
        } finally {
            System.setIn(stdin);
        }
        // Returns the text collected in the inherited out buffer, prompts included.
        return out.toString();
    }

    @Test
    public void theMainClassStartsOnTheExampleGrid() throws Exception {
        // The child JVM reuses this test's classpath; merging stderr into stdout keeps error text
        // in the captured output.
        Process p = new ProcessBuilder("java", "-cp", System.getProperty("java.class.path"),
                "syvovio.SyvoVio", "settings/dummy.properties", "example").redirectErrorStream(true).start();
        p.getOutputStream().write("@node1/vm\n:quit\n".getBytes());
        // Closing the pipe gives the child an end of input, so readAllBytes returns even if :quit
        // were not honoured.
        p.getOutputStream().close();
        String output = new String(p.getInputStream().readAllBytes());
        assertEquals(0, p.waitFor());
        // The VMs may be listed in either order, so both are accepted; (?s) lets . match line
        // breaks.
        assertTrue(output, output.matches("(?s).*(vm1, vm2|vm2, vm1)\\. .*"));
    }

    @Test
    public void recordsAndEvaluatesAScriptWithALoop() throws Exception {
        // Lines between :bscript and :escript are stored verbatim in scripts/s1, then :eval runs
        // the loop once per VM.
        String output = type(":bscript s1\nfor v : @vm[1-2]\n$v.mem\ndone\n:escript\n:eval s1\n");
        assertEquals("for v : @vm[1-2]\n$v.mem\ndone\n",
                new String(Files.readAllBytes(new File(dir, "scripts/s1").toPath())));
        assertTrue(output, output.contains("512. \n1024. \n") || output.contains("1024. \n512. \n"));
    }

    @Test
    public void savesTheGrid() throws Exception {
        type("@vm1.mem = 700\n:save copy\n");
        String saved = new String(Files.readAllBytes(new File(dir, "descriptions/copy.logical").toPath()));
        assertTrue(saved, saved.contains("700"));
    }

    @Test
    public void aLineThatFailsToParseLeavesNothingBehind() throws Exception {
        String output = type("_vm{.mem >}\n@vm1.mem\nfor v : _vm{.mem >}\n@vm2.mem\n");
        // Each bad line must be followed directly by a prompt that answers the next query, so no
        // half-read loop or expression lingers.
        assertTrue(output, output.matches("(?s).*Parsing error[^\n]*\n> 512\\. \n.*Parsing error[^\n]*\n> 1024\\. \n.*"));
    }

    @Test
    public void aFailingLoopLeavesNothingBehind() throws Exception {
        String output = type("for v : _vm\n$nope.mem\ndone\n@vm1.mem\n");
        // After the failing loop, the vm1 query still answers at a fresh prompt, and the final
        // prompt is left open at end of input.
        assertTrue(output, output.endsWith("> 512. \n> "));
    }

    @Test
    public void quitEndsTheConsole() throws Exception {
        String output = type(":quit\n@vm1\n");
        // Nothing typed after :quit is evaluated.
        assertFalse(output, output.contains("vm1."));
    }
}
