package syvovio.language.console;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

import org.antlr.runtime.ANTLRStringStream;
import org.antlr.runtime.CommonTokenStream;
import org.antlr.runtime.RecognitionException;
import org.apache.log4j.Logger;

import syvovio.AllFactories;
import syvovio.UuidManager;
import syvovio.api.Operation;
import syvovio.exception.ResultException;
import syvovio.language.SyvoVioStack;
import syvovio.language.parser.VMLexer;
import syvovio.language.parser.SyvoVioParser;
import syvovio.language.result.ResNodeSet;
import syvovio.parser.GridGenerator;

/**
 * Interactive console that reads lines from standard input. Each line is either a console command
 * (:bscript, :escript, :eval, :save), a line of a script being recorded, or a query that is parsed
 * and executed. Recorded expressions are kept by id so they can be looked up again.
 */
public class TextConsole
{
    /**
     * Logger.
     */
    private static final Logger logger = Logger
            .getLogger(TextConsole.class.getSimpleName());

    /**
     * Command to exit the console.
     */
    private String exit;

    /**
     * The start beginning of the console.
     */
    private String oldStartLine = "";

    /**
     * The start beginning of the console.
     */
    private String startLine;

    /**
     * Current script.
     */
    private boolean scripting = false;

    /**
     * The script name.
     */
    private String scriptName;

    /**
     * The current script definition.
     */
    private String buffer = "";

    /**
     * UUID manager to support history.
     */
    private final UuidManager uuidManager;

    /**
     * History: record the expression with an id to reuse it.
     */
    private Map<Long, String> expressions = new HashMap<Long, String>();

    /**
     * Build a new console.
     * 
     * @param pExit
     *            the request to leave the console
     * @param pStartLine
     *            the sign of beginning
     */
    public TextConsole(final String pExit, final String pStartLine)
    {
        uuidManager = AllFactories.getUuidManager();
        exit = pExit;
        // A trailing space is added to the prompt, so "vm>" prints as "vm> ".
        startLine = pStartLine + " ";
    }

    /**
     * Clear the console and the current state of the supervisor.
     */
    public void clear()
    {
        uuidManager.clear();
        expressions.clear();
    }

    /**
     * Launching script.
     * 
     * @param pName
     *            name of the script
     */
    public void beginScript(final String pName)
    {
        buffer = "";
        scripting = true;
        scriptName = pName;
        // The current prompt is saved so that endScript can restore it after recording ends.
        oldStartLine = startLine;
        startLine = "SCRIPTING>";
    }

    /**
     * Launching script.
     */
    public void beginScript()
    {
        // This overload leaves both the prompt and oldStartLine unchanged.
        buffer = "";
        scriptName = "";
        scripting = true;
    }

    /**
     * Write the script in a file.
     */
    public void endScript()
    {
        scripting = false;
        // The script name is appended directly with no separator, so the scripts path must end
        // with one for the file to land inside it.
        final String path = AllFactories.getProperties().getScriptsPath()
                + scriptName;
        writeInFile(path, buffer);
        // Restores the prompt saved by beginScript(String).
        startLine = oldStartLine;
    }

    /**
     * Get an expression.
     * 
     * @param pUuid
     *            the Uuid of the expression
     * @return the expression as a String
     */
    public String getExpression(final long pUuid)
    {
        return expressions.get(pUuid);
    }

    /**
     * Write a message in a file.
     * 
     * @param pPath
     *            path of the file to write
     * @param pMessage
     *            message to write
     */
    private void writeInFile(final String pPath, final String pMessage)
    {
        try
        {
            final File file = new File(pPath);
            // FileOutputStream truncates an existing file, so the buffer replaces any earlier
            // script of the same name.
            file.createNewFile();
            final PrintWriter printwriter = new PrintWriter(
                    new FileOutputStream(file));
            printwriter.append(pMessage);
            printwriter.close();
        }
        catch (final FileNotFoundException e)
        {
            System.out.println("Log file does not exist!");
        }
        catch (final IOException e)
        {
            System.out.println(e.getMessage());
        }
    }

    /**
     * Execute a script line by line.
     * 
     * @param pName
     *            name of the script
     * @throws IOException
     *             if the script cannot be read
     * @throws RecognitionException
     *             if an error occurs during parser
     * @throws ResultException
     *             if an error occurs during analysis
     */
    public void eval(final String pName) throws IOException,
            RecognitionException, ResultException
    {
        // Each file line is analysed as its own query and its result is printed. The first line
        // that throws stops the rest of the script.
        final FileInputStream fis = new FileInputStream(AllFactories
                .getProperties().getScriptsPath()
                + pName);
        final DataInputStream in = new DataInputStream(fis);
        final BufferedReader br = new BufferedReader(new InputStreamReader(in));
        String line = null;
        try
        {
            while ((line = br.readLine()) != null)
            {
                analyze(line, true);
            }
        }
        finally
        {
            in.close();
        }
    }

    /**
     * Launch the console loop.
     */
    public void launch()
    {
        String line = "";
        System.out.println("Enter " + exit + " to exit.");
        final BufferedReader reader = new BufferedReader(
                new InputStreamReader(System.in));
        // The exit line goes through the dispatch below before this test sees it.
        while (!line.equals(exit))
        {
            try
            {
                System.out.print(startLine);
                line = reader.readLine();
                // The end of the input ends the console as the exit command does.
                if (line == null)
                {
                    line = exit;
                }

                // The commands match anywhere in the line, checked in this order. Commands are
                // still honoured while a script is being recorded, so they are never buffered.
                if (line.contains(":bscript"))
                {
                    // The line is split on single spaces and exactly two tokens are required.
                    // ":bscript a" is accepted, but ":bscript  a" (two spaces) gives three tokens
                    // and is rejected.
                    final String[] name = line.split(" ");
                    if (name.length != 2)
                    {
                        System.out
                                .println("Syntax error, expected ':bscript name'");
                    }
                    else
                    {
                        beginScript(name[1]);
                    }
                }
                else if (line.contains(":escript"))
                {
                    if (scripting)
                    {
                        endScript();
                    }
                    else
                    {
                        System.out.println("No script begun.");
                    }
                }
                else if (line.contains(":eval"))
                {
                    final String[] name = line.split(" ");
                    if (name.length != 2)
                    {
                        System.out
                                .println("Syntax error, expected ':eval name'");
                    }
                    else
                    {
                        eval(name[1]);
                    }
                }
                else if (scripting)
                {
                    buffer += line + "\n";
                }
                else
                {
                    if (line.contains(":save"))
                    {
                        // There is no length check here: ":save" alone makes name[1] throw, and
                        // the catch below prints the error.
                        final String[] name = line.split(" ");
                        new GridGenerator().generate(name[1]);
                    }
                    else
                    {
                        analyze(line, true);
                    }
                }
            }
            catch (final Exception e)
            {
                System.out.println(e);
            }
        }
    }

    /**
     * Create the input Stream.
     * 
     * @param pExp
     *            the expression to analyze
     * @return the Stream
     */
    private CommonTokenStream makeInput(final String pExp)
    {
        // A fresh lexer and token stream are built for each query.
        return new CommonTokenStream(new VMLexer(
                new ANTLRStringStream(pExp)));
    }

    /**
     * Interpret a query.
     * 
     * @param pQuery
     *            the query to analyze
     * @param pPrint
     *            true if the result should be print
     * @return the result of the query
     * @throws ResultException
     *             problem in the execution of the query
     */
    public ResNodeSet analyze(final String pQuery, final boolean pPrint)
            throws ResultException
    {
        logger.info("CONSOLE> Analyze: " + pQuery);

        try
        {
            final SyvoVioParser parser = new SyvoVioParser(makeInput(pQuery));
            parser.navigate();
            // Some parse errors are recorded on the parser instead of being thrown, so both paths
            // end as a ResultException.
            if (parser.exception != null)
            {
                throw new ResultException("Parsing error: "
                        + parser.exception);
            }
        }
        catch (final RecognitionException e)
        {
            throw new ResultException("Parsing error: " + e);
        }

        ResNodeSet result = new ResNodeSet();

        // Each stack's top operation runs and pops its own operands. Draining stops at a for-loop
        // marker, which is left in place. Only the last result is returned; the earlier ones are
        // only printed. An operation that throws drops the stacks still queued, so the next query
        // does not run them.
        try
        {
            while (!SyvoVioStack.isEmpty() && !SyvoVioStack.isForLoop())
            {
                final Stack<Operation> stack = SyvoVioStack.first();
                final Operation op = stack.pop();
                result = op.exec(stack);
                if (pPrint)
                {
                    final String display = result.toString();
                    // Empty results print nothing.
                    if (!display.equals(""))
                    {
                        System.out.println(display);
                    }
                }
            }
        }
        catch (final ResultException | RuntimeException e)
        {
            while (!SyvoVioStack.isEmpty())
            {
                SyvoVioStack.first();
            }
            throw e;
        }

        // Any query containing "c:" or "e:" anywhere is recorded in the history.
        if (pQuery.contains("c:") || pQuery.contains("e:"))
        {
            // The id is one less than what the manager reports: a report of 8 records the query
            // under 7.
            final long uuid = uuidManager.getUuid() - 1;

            // The first query recorded under an id is kept; later ones with the same id are
            // ignored.
            if (!expressions.containsKey(uuid))
            {
                logger.info("CONSOLE> Record: " + pQuery
                        + " with the uuid '" + uuid + "'.");

                expressions.put(uuid, pQuery);
            }
        }

        return result;
    }
}
