package syvovio;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Set;
import java.util.TreeSet;

import org.junit.After;
import org.junit.Before;

import syvovio.api.PhysicalMachine;
import syvovio.api.VirtualMachine;
import syvovio.executor.ActionExecutorImpl;
import syvovio.language.result.ResNode;
import syvovio.parser.GridParser;

/**
 * Starts SyvoVio as its main class does (settings, example grid) in a scratch folder, and runs
 * console lines and the periodic tasks by hand.
 */
public abstract class SyvoVioTestCase {

    protected File dir;
    protected ByteArrayOutputStream out = new ByteArrayOutputStream();
    private PrintStream stdout = System.out;

    /** The settings file the program starts with. */
    protected String settingsFile() {
        return "settings/dummy.properties";
    }

    /** Extra settings lines, after the shipped ones. */
    protected String moreSettings() {
        return "";
    }

    @Before
    public void startProgram() throws Exception {
        dir = Files.createTempDirectory("syvovio").toFile();
        File descriptions = new File(dir, "descriptions");
        descriptions.mkdir();
        for (File f : new File("descriptions").listFiles()) {
            Files.copy(f.toPath(), new File(descriptions, f.getName()).toPath());
        }
        new File(dir, "scripts").mkdir();
        File settings = new File(dir, "settings.properties");
        Files.write(settings.toPath(), (new String(Files.readAllBytes(Paths.get(settingsFile())))
                + "\nsyvovio.descriptions=" + descriptions + "/\nsyvovio.scripts=" + dir
                + "/scripts/\n" + moreSettings()).getBytes());
        new AllFactories(settings.getPath());
        if (AllFactories.getFactory().getPhysicalTypes().isEmpty()) {
            new GridParser().parse("example");
        }
        System.setOut(new PrintStream(out, true));
    }

    @After
    public void restoreOutput() {
        System.setOut(stdout);
    }

    /** One console line; its results, sorted and joined by commas. */
    protected String run(String pLine) throws Exception {
        Set<String> results = new TreeSet<String>();
        for (ResNode rn : AllFactories.getConsole().analyze(pLine, false)) {
            results.add(rn.getResult());
        }
        return String.join(",", results);
    }

    /** The executor and monitoring periods, until the queued actions are done. */
    protected void execute() {
        for (int i = 0; i < 10; i++) {
            ((ActionExecutorImpl) AllFactories.getActionExecutor()).run();
            AllFactories.getMonitoringModule().run();
        }
    }

    protected VirtualMachine vm(String pName) {
        return (VirtualMachine) AllFactories.getFactory().getFromName(pName);
    }

    protected PhysicalMachine pm(String pName) {
        return (PhysicalMachine) AllFactories.getFactory().getFromName(pName);
    }
}
