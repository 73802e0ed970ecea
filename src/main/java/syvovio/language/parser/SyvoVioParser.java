/*
 * Parses one command line of the SyvoVio console language from a token stream into a sequence of
 * Operation objects. navigate is the entry rule. It picks a branch from the first lookahead token
 * and descends through statement, constraint, event, if_instruction, timer_event and the shared
 * navigation and element rules. Each of these pushes its operations onto the single stack field in
 * the order they are recognized. At the end of navigate, a non-empty stack is passed to
 * SyvoVioStack unless a failure has been recorded. Every rule catches its own exceptions and
 * stores them in the public exception field, so callers check that field rather than catching
 * errors.
 */
package syvovio.language.parser;

import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;
import java.util.Stack;

import org.antlr.runtime.ANTLRStringStream;
import org.antlr.runtime.BitSet;
import org.antlr.runtime.CharStream;
import org.antlr.runtime.CommonTokenStream;
import org.antlr.runtime.EarlyExitException;
import org.antlr.runtime.MismatchedSetException;
import org.antlr.runtime.NoViableAltException;
import org.antlr.runtime.Parser;
import org.antlr.runtime.RecognitionException;
import org.antlr.runtime.RecognizerSharedState;
import org.antlr.runtime.Token;
import org.antlr.runtime.TokenStream;
import org.apache.log4j.Logger;

import syvovio.api.Operation;
import syvovio.language.SyvoVioStack;
import syvovio.language.operation.Action;
import syvovio.language.operation.AddParser;
import syvovio.language.operation.AffectVm;
import syvovio.language.operation.CreateVm;
import syvovio.language.operation.DisplayTypes;
import syvovio.language.operation.Event;
import syvovio.language.operation.GetVar;
import syvovio.language.operation.MathFunc;
import syvovio.language.operation.Migrate;
import syvovio.language.operation.PlaceVm;
import syvovio.language.operation.SetProperty;
import syvovio.language.operation.SetVar;
import syvovio.language.operation.Solve;
import syvovio.language.operation.StartVm;
import syvovio.language.operation.Timing;
import syvovio.language.operation.constraint.Constraint;
import syvovio.language.operation.constraint.DeleteConstraint;
import syvovio.language.operation.constraint.DisableConstraint;
import syvovio.language.operation.constraint.EnableConstraint;
import syvovio.language.operation.constraint.ListConstraint;
import syvovio.language.operation.instruction.BeginFor;
import syvovio.language.operation.instruction.Else;
import syvovio.language.operation.instruction.EndFor;
import syvovio.language.operation.instruction.Fi;
import syvovio.language.operation.instruction.If;
import syvovio.language.operation.model.Axe;
import syvovio.language.operation.model.ByName;
import syvovio.language.operation.model.GetProperty;
import syvovio.language.operation.model.Nav;
import syvovio.language.operation.model.Predicate;

/**
 * Recursive-descent recognizer whose token-type constants must keep their numeric values, because
 * several decisions test ranges instead of listing each type. Examples are ENABLE..DELETE,
 * GROUP..STATIC, ON..NOT_ON, SIZE..MIN, START..REBOOT and ID..NAME.
 */
public class SyvoVioParser extends Parser {
	/**
	 * Indexed by token type: each constant below equals the position of its name here. SEMICOLON=4
	 * comes right after the four reserved entries, and NAME=63 is the last of the 64 entries. The
	 * runtime reads these through getTokenNames when it formats messages about unexpected tokens.
	 */
	public static final String[] tokenNames = new String[] {
		"<invalid>", "<EOR>", "<DOWN>", "<UP>", "SEMICOLON", "COLON", "SLASH", 
		"AROBASE", "DOLLAR", "GETTER", "COMMA", "INTERVAL", "AFFECT", "MINUS", 
		"COMPARAISON", "UNDERLINE", "LEFT_BRACKET", "RIGHT_BRACKET", 
		"LEFT_SQUARE_BRACKET", "RIGHT_SQUARE_BRACKET", "LEFT_BRACE", 
		"RIGHT_BRACE", "STAR", "FOR", "IF", "ELSE", "FI", "DONE", "QUIT", 
		"ADD", "DISPLAY", "CREATE", "START", "STOP", "DELETE_ELEM", "SUSPEND", 
		"RESUME", "REBOOT", "MIGRATE", "AFFECT_VM", "FREE_VM", "PLACE", "SOLVE", 
		"CONSTRAINT", "LS", "ENABLE", "DISABLE", "DELETE", "GROUP", "NOT_GROUP", 
		"STATIC", "ON", "NOT_ON", "EVENT", "SIZE", "MEAN", "MAX", "MIN", 
		"STRING", "WS", "NUMBER", "BLOCK", "ID", "NAME"
	};
	/**
	 * The values, not the declaration order, are what count. For example, AROBASE=7 and DOLLAR=8
	 * are adjacent, which lets timer_event and constraint cover both with the single test AROBASE
	 * <= t <= DOLLAR.
	 */
	public static final int DOLLAR=8;
	public static final int STAR=22;
	public static final int REBOOT=37;
	public static final int MEAN=55;
	public static final int LS=44;
	public static final int LEFT_BRACKET=16;
	public static final int SUSPEND=35;
	public static final int MAX=56;
	public static final int FOR=23;
	public static final int ENABLE=45;
	public static final int AROBASE=7;
	public static final int ID=62;
	public static final int FREE_VM=40;
	/**
	 * EOF is the runtime's end-of-input type -1, so it has no entry in tokenNames. navigate and
	 * statement accept it so that an empty line parses without error.
	 */
	public static final int EOF=-1;
	public static final int INTERVAL=11;
	public static final int IF=24;
	public static final int QUIT=28;
	public static final int NAME=63;
	public static final int CREATE=31;
	public static final int SLASH=6;
	public static final int AFFECT_VM=39;
	public static final int COMMA=10;
	public static final int DONE=27;
	public static final int RIGHT_BRACKET=17;
	public static final int NOT_ON=52;
	public static final int DISABLE=46;
	public static final int AFFECT=12;
	public static final int ADD=29;
	public static final int RIGHT_BRACE=21;
	public static final int GETTER=9;
	public static final int STATIC=50;
	public static final int ELSE=25;
	public static final int NUMBER=60;
	public static final int ON=51;
	public static final int PLACE=41;
	public static final int STOP=33;
	public static final int SEMICOLON=4;
	public static final int DELETE=47;
	public static final int MIN=57;
	public static final int MINUS=13;
	public static final int EVENT=53;
	public static final int COMPARAISON=14;
	public static final int LEFT_SQUARE_BRACKET=18;
	public static final int FI=26;
	public static final int RIGHT_SQUARE_BRACKET=19;
	public static final int UNDERLINE=15;
	public static final int COLON=5;
	public static final int RESUME=36;
	public static final int GROUP=48;
	public static final int WS=59;
	public static final int NOT_GROUP=49;
	public static final int LEFT_BRACE=20;
	public static final int DELETE_ELEM=34;
	public static final int BLOCK=61;
	public static final int DISPLAY=30;
	public static final int MIGRATE=38;
	public static final int START=32;
	public static final int SOLVE=42;
	public static final int CONSTRAINT=43;
	public static final int SIZE=54;
	public static final int STRING=58;

	/**
	 * Starts with a fresh RecognizerSharedState, so no follow stack or error-recovery flag is
	 * carried over from another recognizer.
	 */
	public SyvoVioParser(TokenStream input) {
		this(input, new RecognizerSharedState());
	}
	/**
	 * The runtime Parser keeps the follow stack (state.following, topped at state._fsp) and the
	 * errorRecovery flag in this state, and the rules below read and write both directly.
	 */
	public SyvoVioParser(TokenStream input, RecognizerSharedState state) {
		super(input, state);
	}

	/**
	 * The runtime looks names up here to print a mismatched or missing token by name rather than
	 * by number.
	 */
	public String[] getTokenNames() { return SyvoVioParser.tokenNames; }
	public String getGrammarFileName() { return "syvovio/language/parser/SyvoVio.g"; }


		/**
		 * The logger category is the simple class name, "SyvoVioParser", not the qualified one.
		 */
		private final Logger logger = Logger.getLogger(SyvoVioParser.class.getSimpleName());
		/** Names resolved by the last get-by-name element. **/
		private Set<String> names = new HashSet<String>();
		/** Contains all operations. **/
		private Stack<Operation> stack = new Stack<Operation>();
		/** Last error caught while parsing, or null. **/
		public Throwable exception = null;



	// $ANTLR start "navigate"
	// navigate : statement | FOR WS ID ( WS )? COLON ( WS )? navigation | DONE | event | if_instruction | timer_event ;
	public final void navigate() throws RecognitionException {
		// Holds the loop variable token of a FOR line; only the FOR branch sets it.
		Token id=null;

		// A throw raised directly in this method, such as the NoViableAltException for an unknown
		// first token, jumps to the catch below. That catch only records the error, so the tail
		// that hands the stack to SyvoVioStack is skipped. Failures inside subrules are caught
		// there instead, so control comes back here and the tail's exception == null test keeps
		// the stack from being handed over.
		try {
			{
			// One token of lookahead is enough because every alternative begins with its own token
			// set. Anything that can open a statement, EOF included, selects branch 1, and FOR,
			// DONE, EVENT, IF/ELSE/FI and LEFT_SQUARE_BRACKET each select their own branch.
			int alt3=6;
			switch ( input.LA(1) ) {
			case DOLLAR:
			case AROBASE:
			case UNDERLINE:
			case ADD:
			case DISPLAY:
			case QUIT:
			case CONSTRAINT:
			case ID:
			case EOF:
				{
				alt3=1;
				}
				break;
			case FOR:
				{
				alt3=2;
				}
				break;
			case DONE:
				{
				alt3=3;
				}
				break;
			case EVENT:
				{
				alt3=4;
				}
				break;
			case IF:
			case ELSE:
			case FI:
				{
				alt3=5;
				}
				break;
			case LEFT_SQUARE_BRACKET:
				{
				alt3=6;
				}
				break;
			// A first token outside all those sets, such as a leading WS or NUMBER, has no branch.
			// The exception records decision 3 and the current stream position.
			default:
				NoViableAltException nvae =
					new NoViableAltException("", 3, 0, input);
				throw nvae;
			}
			// Branches 1 and 4 to 6 only delegate to a subrule. Branches 2 and 3 also do the loop
			// bookkeeping on the stack themselves.
			switch (alt3) {
				case 1 :
					{
					// pushFollow puts this call site's follow set on state.following before the
					// subrule runs, and the decrement after it pops the set again. Because every
					// rule here catches Exception itself, the subrule returns normally even when
					// it fails. The pop therefore always runs and the follow stack stays balanced.
					pushFollow(FOLLOW_statement_in_navigate55);
					statement();
					state._fsp--;

					}
					break;
				case 2 :
					{
					// FOR needs exactly one WS before the loop variable, while the WS tokens
					// around COLON are optional. Both "FOR WS ID COLON navigation" and "FOR WS ID
					// WS COLON WS navigation" parse.
					match(input,FOR,FOLLOW_FOR_in_navigate59); 
					match(input,WS,FOLLOW_WS_in_navigate61); 
					id=(Token)match(input,ID,FOLLOW_ID_in_navigate65); 
					// Optional-token decisions like this one look only at LA(1). A WS takes the
					// optional branch; anything else skips it and leaves the next match to enforce
					// what must follow.
					int alt1=2;
					int LA1_0 = input.LA(1);
					if ( (LA1_0==WS) ) {
						alt1=1;
					}
					switch (alt1) {
						case 1 :
							{
							match(input,WS,FOLLOW_WS_in_navigate67); 
							}
							break;

					}

					match(input,COLON,FOLLOW_COLON_in_navigate70); 
					int alt2=2;
					int LA2_0 = input.LA(1);
					if ( (LA2_0==WS) ) {
						alt2=1;
					}
					switch (alt2) {
						case 1 :
							{
							match(input,WS,FOLLOW_WS_in_navigate72); 
							}
							break;

					}

					pushFollow(FOLLOW_navigation_in_navigate75);
					// The collection navigation pushes its operations onto stack here, before the
					// BeginFor is built from that stack.
					navigation();
					state._fsp--;

					        logger.info("Detect the begin of a for loop.");
					        // The BeginFor receives the loop variable's text and the stack as it
					        // stands at this moment, holding the collection navigation's
					        // operations. After the clear and add that follow, stack holds exactly
					        // this one BeginFor. In this class, only this FOR branch clears the
					        // stack.
					        Operation op = new BeginFor(id.getText(), stack);
					        stack.clear();
					        stack.add(op);
					    
					}
					break;
				case 3 :
					{
					// DONE takes no further tokens; all its work is the EndFor handling below.
					match(input,DONE,FOLLOW_DONE_in_navigate85); 
					logger.info("Detect the end of a for loop");
					    // Only when SyvoVioStack reports a loop ready is the EndFor handed over
					    // together with the stack. The top of the stack is then popped and
					    // executed against what remains. Otherwise the EndFor is only queued.
					    if (SyvoVioStack.readyForLoop()) {
					        stack.add(new EndFor());
					        SyvoVioStack.addLast(stack);
					        SyvoVioStack.last();
					        Operation op = stack.pop();
					        op.exec(stack);
					    }
					    else stack.add(new EndFor());
					    
					}
					break;
				case 4 :
					{
					pushFollow(FOLLOW_event_in_navigate95);
					event();
					state._fsp--;

					}
					break;
				case 5 :
					{
					pushFollow(FOLLOW_if_instruction_in_navigate103);
					if_instruction();
					state._fsp--;

					}
					break;
				case 6 :
					{
					// A LEFT_SQUARE_BRACKET can only open a time prefix, so the whole line goes to
					// timer_event.
					pushFollow(FOLLOW_timer_event_in_navigate111);
					timer_event();
					state._fsp--;

					}
					break;

			}

			    // Runs after every branch, DONE included. An empty stack, or that of a line that
			    // failed to parse, is never passed on.
			    if (!stack.isEmpty() && exception == null) SyvoVioStack.addLast(stack);

			}

		}
		catch (Exception e) {
		    // To handle with errors.
		    exception = e;
		}
	}
	// $ANTLR end "navigate"



	// $ANTLR start "timer_event"
	// timer_event : LEFT_SQUARE_BRACKET ( WS )? time_sequence RIGHT_SQUARE_BRACKET ( WS )? ( navigation | constraint ) ;
	public final void timer_event() throws RecognitionException {
		// Receives the normalized text built by time_sequence: five ':'-joined fields, optionally
		// followed by '..' and a second group of five. It is null if time_sequence failed before
		// assembling the first group.
		String time_sequence2 =null;

		try {
			{
			match(input,LEFT_SQUARE_BRACKET,FOLLOW_LEFT_SQUARE_BRACKET_in_timer_event128); 
			int alt4=2;
			int LA4_0 = input.LA(1);
			if ( (LA4_0==WS) ) {
				alt4=1;
			}
			switch (alt4) {
				case 1 :
					{
					match(input,WS,FOLLOW_WS_in_timer_event130); 
					}
					break;

			}

			pushFollow(FOLLOW_time_sequence_in_timer_event135);
			time_sequence2=time_sequence();
			state._fsp--;

			// RIGHT_SQUARE_BRACKET closes the time prefix, and a single WS after it is optional.
			match(input,RIGHT_SQUARE_BRACKET,FOLLOW_RIGHT_SQUARE_BRACKET_in_timer_event137); 
			int alt5=2;
			int LA5_0 = input.LA(1);
			if ( (LA5_0==WS) ) {
				alt5=1;
			}
			switch (alt5) {
				case 1 :
					{
					match(input,WS,FOLLOW_WS_in_timer_event139); 
					}
					break;

			}

			// After the prefix, the command is either a navigation, whose element opens with
			// AROBASE, DOLLAR (types 7 and 8) or UNDERLINE, or a constraint. Any other token ends
			// in a NoViableAltException for decision 6.
			int alt6=2;
			int LA6_0 = input.LA(1);
			if ( ((LA6_0 >= AROBASE && LA6_0 <= DOLLAR)||LA6_0==UNDERLINE) ) {
				alt6=1;
			}
			else if ( (LA6_0==CONSTRAINT) ) {
				alt6=2;
			}

			else {
				NoViableAltException nvae =
					new NoViableAltException("", 6, 0, input);
				throw nvae;
			}

			switch (alt6) {
				case 1 :
					{
					pushFollow(FOLLOW_navigation_in_timer_event143);
					// The command pushes its operations before the Timing is built, so the Timing
					// ends up above them on the stack.
					navigation();
					state._fsp--;

					}
					break;
				case 2 :
					{
					pushFollow(FOLLOW_constraint_in_timer_event145);
					constraint();
					state._fsp--;

					}
					break;

			}

			    logger.info("Detect a timer event.");
			    String[] dates = time_sequence2.split("\\.\\.");
			    String[] date1 = dates[0].split(":");
			    // Indexes 0 to 4 follow the order in which time_sequence joined the fields:
			    // minute, hour, day, month, year.
			    Timing t = new Timing(date1[0], date1[1], date1[2], date1[3], date1[4]);
			    if (dates.length == 2) {
			    String[] date2 = dates[1].split(":");
			    // The second group goes to addFrequency with the same five-field layout.
			    t.addFrequency(date2[0], date2[1], date2[2], date2[3], date2[4]);}
			    // The Timing is pushed last, on top of the command's operations.
			    stack.add(t);
			    
			}

		}
		catch (Exception e) {
		    exception = e;
		}
		return ;
	}
	// $ANTLR end "timer_event"



	// $ANTLR start "time_sequence"
	// time_sequence returns [String res] : NUMBER COLON time_unit COLON time_unit COLON time_unit ( COLON time_unit )?
	//     ( INTERVAL NUMBER COLON time_unit COLON time_unit COLON time_unit ( COLON time_unit )? )? ;
	// A missing year defaults to the current year on two digits.
	public final String time_sequence() throws RecognitionException {
		// Stays null if a match fails before the first group is assembled.
		String res = null;


		Token minute1=null;
		Token minute2=null;
		String hour1 =null;
		String day1 =null;
		String month1 =null;
		String year1 =null;
		String hour2 =null;
		String day2 =null;
		String month2 =null;
		String year2 =null;

		try {
			{
			// The minute field accepts only a plain NUMBER. The hour, day, month and year fields
			// go through time_unit, which also accepts STAR and one range, list or step suffix.
			minute1=(Token)match(input,NUMBER,FOLLOW_NUMBER_in_time_sequence165); 
			match(input,COLON,FOLLOW_COLON_in_time_sequence167); 
			pushFollow(FOLLOW_time_unit_in_time_sequence171);
			// time_unit returns null when it fails. The concatenation below then writes the text
			// "null" into that field, while exception already holds the error.
			hour1=time_unit();
			state._fsp--;

			match(input,COLON,FOLLOW_COLON_in_time_sequence173); 
			pushFollow(FOLLOW_time_unit_in_time_sequence177);
			day1=time_unit();
			state._fsp--;

			match(input,COLON,FOLLOW_COLON_in_time_sequence179); 
			pushFollow(FOLLOW_time_unit_in_time_sequence183);
			month1=time_unit();
			state._fsp--;

			// The year is optional; a fifth field is read only when another COLON follows the
			// month.
			int alt7=2;
			int LA7_0 = input.LA(1);
			if ( (LA7_0==COLON) ) {
				alt7=1;
			}
			switch (alt7) {
				case 1 :
					{
					match(input,COLON,FOLLOW_COLON_in_time_sequence186); 
					pushFollow(FOLLOW_time_unit_in_time_sequence190);
					year1=time_unit();
					state._fsp--;

					}
					break;

			}

			    logger.info("Detect a time sequence.");
			    if (year1 == null) {
			        int year = Calendar.getInstance().get(Calendar.YEAR);
			        // Integer division drops the last two digits, so the subtraction leaves year
			        // mod 100. For 4321, 4321 / 100 * 100 is 4300, leaving 21. For 4305 the result
			        // is 5, and String.valueOf writes it without a leading zero.
			        year -= year / 100 * 100;
			        year1 = String.valueOf(year);
			    }
			    // The separators are always ':' and the field order is fixed, which is what
			    // timer_event's split and indexes 0 to 4 depend on.
			    res = minute1.getText() + ":" + hour1 + ":" + day1 + ":" + month1 + ":" + year1;
			int alt9=2;
			int LA9_0 = input.LA(1);
			// INTERVAL opens an optional second group with the same layout and the same year
			// default.
			if ( (LA9_0==INTERVAL) ) {
				alt9=1;
			}
			switch (alt9) {
				case 1 :
					{
					match(input,INTERVAL,FOLLOW_INTERVAL_in_time_sequence198); 
					// As in the first group, the minute of the second group must be a NUMBER.
					minute2=(Token)match(input,NUMBER,FOLLOW_NUMBER_in_time_sequence202); 
					match(input,COLON,FOLLOW_COLON_in_time_sequence204); 
					pushFollow(FOLLOW_time_unit_in_time_sequence208);
					hour2=time_unit();
					state._fsp--;

					match(input,COLON,FOLLOW_COLON_in_time_sequence210); 
					pushFollow(FOLLOW_time_unit_in_time_sequence214);
					day2=time_unit();
					state._fsp--;

					match(input,COLON,FOLLOW_COLON_in_time_sequence216); 
					pushFollow(FOLLOW_time_unit_in_time_sequence220);
					month2=time_unit();
					state._fsp--;

					int alt8=2;
					int LA8_0 = input.LA(1);
					if ( (LA8_0==COLON) ) {
						alt8=1;
					}
					switch (alt8) {
						case 1 :
							{
							match(input,COLON,FOLLOW_COLON_in_time_sequence223); 
							pushFollow(FOLLOW_time_unit_in_time_sequence227);
							year2=time_unit();
							state._fsp--;

							}
							break;

					}

					    if (year2 == null) {
					        int year = Calendar.getInstance().get(Calendar.YEAR);
					        year -= year / 100 * 100;
					        year2 = String.valueOf(year);
					    }
					    // The literal '..' is written whatever the INTERVAL token's text was,
					    // because timer_event splits on exactly '..'.
					    res += ".." + minute2.getText() + ":" + hour2 + ":" + day2 + ":" + month2 + ":" + year2;
					    
					}
					break;

			}

			}

		}
		catch (Exception e) {
		    exception = e;
		}
		return res;
	}
	// $ANTLR end "time_sequence"



	// $ANTLR start "time_unit"
	// time_unit returns [String res] : ( STAR | NUMBER ) ( ( SLASH | COMMA | MINUS ) NUMBER ( SLASH NUMBER )? )? ;
	public final String time_unit() throws RecognitionException {
		// Built by joining the texts of the tokens read. It stays null when the first token is
		// neither STAR nor NUMBER.
		String res = null;


		Token h1=null;
		Token h2=null;
		Token h3=null;
		Token h4=null;
		Token h5=null;

		try {
			{
			// The token is taken with LT(1) before the check, so its text is still at hand after
			// consume.
			h1=input.LT(1);
			if ( input.LA(1)==STAR||input.LA(1)==NUMBER ) {
				input.consume();
				// This matches a token from a set by hand: consume it and clear errorRecovery,
				// which is what a successful match does.
				state.errorRecovery=false;
			}
			else {
				MismatchedSetException mse = new MismatchedSetException(null,input);
				throw mse;
			}
			int alt11=2;
			int LA11_0 = input.LA(1);
			if ( (LA11_0==SLASH||LA11_0==COMMA||LA11_0==MINUS) ) {
				alt11=1;
			}
			switch (alt11) {
				case 1 :
					{
					h2=input.LT(1);
					if ( input.LA(1)==SLASH||input.LA(1)==COMMA||input.LA(1)==MINUS ) {
						input.consume();
						state.errorRecovery=false;
					}
					else {
						MismatchedSetException mse = new MismatchedSetException(null,input);
						throw mse;
					}
					// The NUMBER after the separator is required, so "1-" alone fails here.
					h3=(Token)match(input,NUMBER,FOLLOW_NUMBER_in_time_unit273); 
					int alt10=2;
					int LA10_0 = input.LA(1);
					if ( (LA10_0==SLASH) ) {
						alt10=1;
					}
					switch (alt10) {
						case 1 :
							{
							h4=(Token)match(input,SLASH,FOLLOW_SLASH_in_time_unit278); 
							h5=(Token)match(input,NUMBER,FOLLOW_NUMBER_in_time_unit282); 
							}
							break;

					}

					}
					break;

			}

			    // Tokens are joined with nothing between them, so the field keeps its source form.
			    // For "1-5/2", h1 to h5 are "1", "-", "5", "/", "2" and the result is "1-5/2".
			    // Null tokens are skipped.
			    res = h1.getText();
			    if (h2 != null) res += h2.getText();
			    if (h3 != null) res += h3.getText();
			    if (h4 != null) res += h4.getText();
			    if (h5 != null) res += h5.getText();
			    
			}

		}
		catch (Exception e) {
		    exception = e;
		}
		return res;
	}
	// $ANTLR end "time_unit"



	// $ANTLR start "event"
	// event : EVENT ( WS )? ID ( WS )? AFFECT ( WS )? navigation ( WS )? COMPARAISON ( WS )? NUMBER ;
	public final void event() throws RecognitionException {
		// These keep the event's name, comparison and threshold tokens until the Event is built at
		// the end.
		Token rule=null;
		Token comp=null;
		Token val=null;

		try {
			{
			// Only the ID after EVENT, the COMPARAISON and the NUMBER reach the Event. The
			// navigation between AFFECT and the comparison pushes its own operations first.
			match(input,EVENT,FOLLOW_EVENT_in_event299); 
			int alt12=2;
			int LA12_0 = input.LA(1);
			if ( (LA12_0==WS) ) {
				alt12=1;
			}
			switch (alt12) {
				case 1 :
					{
					match(input,WS,FOLLOW_WS_in_event301); 
					}
					break;

			}

			{
			rule=(Token)match(input,ID,FOLLOW_ID_in_event306); 
			}

			int alt13=2;
			int LA13_0 = input.LA(1);
			if ( (LA13_0==WS) ) {
				alt13=1;
			}
			switch (alt13) {
				case 1 :
					{
					match(input,WS,FOLLOW_WS_in_event308); 
					}
					break;

			}

			match(input,AFFECT,FOLLOW_AFFECT_in_event311); 
			int alt14=2;
			int LA14_0 = input.LA(1);
			if ( (LA14_0==WS) ) {
				alt14=1;
			}
			switch (alt14) {
				case 1 :
					{
					match(input,WS,FOLLOW_WS_in_event313); 
					}
					break;

			}

			pushFollow(FOLLOW_navigation_in_event316);
			navigation();
			state._fsp--;

			int alt15=2;
			int LA15_0 = input.LA(1);
			if ( (LA15_0==WS) ) {
				alt15=1;
			}
			switch (alt15) {
				case 1 :
					{
					match(input,WS,FOLLOW_WS_in_event318); 
					}
					break;

			}

			{
			// The comparison is required; only the WS tokens around it are optional.
			comp=(Token)match(input,COMPARAISON,FOLLOW_COMPARAISON_in_event323); 
			int alt16=2;
			int LA16_0 = input.LA(1);
			if ( (LA16_0==WS) ) {
				alt16=1;
			}
			switch (alt16) {
				case 1 :
					{
					match(input,WS,FOLLOW_WS_in_event325); 
					}
					break;

			}

			{
			// The threshold must be a NUMBER. Unlike if_instruction and predicate filters, an ID
			// is not accepted here.
			val=(Token)match(input,NUMBER,FOLLOW_NUMBER_in_event330); 
			}

			}


			    logger.info("Detect a user event.");
			    // The Event lands on top of the navigation's operations. Its arguments are the
			    // comparison text, the threshold text, then the name given after EVENT.
			    stack.add(new Event(comp.getText(), val.getText(), rule.getText()));
			    
			}

		}
		catch (Exception e) {
		    exception = e;
		}
	}
	// $ANTLR end "event"



	// $ANTLR start "if_instruction"
	// if_instruction : IF WS navigation ( WS )? COMPARAISON ( WS )? ( NUMBER | ID ) | ELSE | FI ;
	public final void if_instruction() throws RecognitionException {
		Token op=null;
		Token val=null;

		try {
			// IF, ELSE and FI each make up a line of their own. Nothing in this method checks that
			// ELSE or FI follow an IF; each simply pushes its own operation.
			int alt19=3;
			switch ( input.LA(1) ) {
			case IF:
				{
				alt19=1;
				}
				break;
			case ELSE:
				{
				alt19=2;
				}
				break;
			case FI:
				{
				alt19=3;
				}
				break;
			default:
				NoViableAltException nvae =
					new NoViableAltException("", 19, 0, input);
				throw nvae;
			}
			switch (alt19) {
				case 1 :
					{
					match(input,IF,FOLLOW_IF_in_if_instruction343); 
					// Unlike the other WS tokens in this rule, the one right after IF is required.
					match(input,WS,FOLLOW_WS_in_if_instruction345); 
					pushFollow(FOLLOW_navigation_in_if_instruction347);
					navigation();
					state._fsp--;

					int alt17=2;
					int LA17_0 = input.LA(1);
					if ( (LA17_0==WS) ) {
						alt17=1;
					}
					switch (alt17) {
						case 1 :
							{
							match(input,WS,FOLLOW_WS_in_if_instruction349); 
							}
							break;

					}

					// The navigation's operations are already on the stack when the comparison is
					// read.
					op=(Token)match(input,COMPARAISON,FOLLOW_COMPARAISON_in_if_instruction354); 
					int alt18=2;
					int LA18_0 = input.LA(1);
					if ( (LA18_0==WS) ) {
						alt18=1;
					}
					switch (alt18) {
						case 1 :
							{
							match(input,WS,FOLLOW_WS_in_if_instruction356); 
							}
							break;

					}

					// The right-hand side may be a NUMBER or an ID, and either is passed on as
					// text.
					val=input.LT(1);
					if ( input.LA(1)==NUMBER||input.LA(1)==ID ) {
						input.consume();
						state.errorRecovery=false;
					}
					else {
						MismatchedSetException mse = new MismatchedSetException(null,input);
						throw mse;
					}
					logger.info("Detect an if instruction.");
					    // If keeps only the comparison and right-hand texts. The navigation's
					    // operations were pushed just before it.
					    stack.add(new If(op.getText(), val.getText()));
					    
					}
					break;
				case 2 :
					{
					// ELSE and FI take no operands and push a bare Else or Fi.
					match(input,ELSE,FOLLOW_ELSE_in_if_instruction375); 
					logger.info("Detect an else instruction.");
					    stack.add(new Else());
					    
					}
					break;
				case 3 :
					{
					match(input,FI,FOLLOW_FI_in_if_instruction382); 
					logger.info("Detect the end of an if instruction.");
					    stack.add(new Fi());
					    
					}
					break;

			}
		}
		catch (Exception e) {
		    exception = e;
		}
	}
	// $ANTLR end "if_instruction"



	// $ANTLR start "statement"
	// statement : navigation ( ( START | MIGRATE | AFFECT_VM ) WS navigation | PLACE WS ID WS navigation | SOLVE WS ID | operation )?
	//           | generation | display | constraint | QUIT | EOF | ID WS AFFECT WS navigation ;
	public final void statement() throws RecognitionException {
		// op holds the action keyword, algo holds the ID given to PLACE or SOLVE, and v holds the
		// variable name of an assignment.
		Token op=null;
		Token algo=null;
		Token v=null;

		try {
			// A leading ID means a variable assignment, while AROBASE, DOLLAR and UNDERLINE open a
			// navigation. QUIT and EOF are matched but push nothing, so navigate then hands over
			// only what the stack already holds.
			int alt22=7;
			switch ( input.LA(1) ) {
			case DOLLAR:
			case AROBASE:
			case UNDERLINE:
				{
				alt22=1;
				}
				break;
			case ADD:
				{
				alt22=2;
				}
				break;
			case DISPLAY:
				{
				alt22=3;
				}
				break;
			case CONSTRAINT:
				{
				alt22=4;
				}
				break;
			case QUIT:
				{
				alt22=5;
				}
				break;
			case EOF:
				{
				alt22=6;
				}
				break;
			case ID:
				{
				alt22=7;
				}
				break;
			default:
				NoViableAltException nvae =
					new NoViableAltException("", 22, 0, input);
				throw nvae;
			}
			switch (alt22) {
				case 1 :
					{
					pushFollow(FOLLOW_navigation_in_statement394);
					// The subject navigation pushes its operations before any action decision is
					// made, so they end up below the action's operation.
					navigation();
					state._fsp--;

					// START followed by WS takes a target navigation, START at the end is a plain operation.
					int alt21=3;
					// alt21 stays 3 when the next token is none of the listed ones, which ends the
					// statement after the bare navigation. START followed by anything other than
					// WS or EOF also leaves alt21 at 3, and START stays unread for the caller.
					switch ( input.LA(1) ) {
						case START:
							{
							int LA21_1 = input.LA(2);
							if ( (LA21_1==WS) ) {
								alt21=1;
							}
							else if ( (LA21_1==EOF) ) {
								alt21=2;
							}
							}
							break;
						case MIGRATE:
						case AFFECT_VM:
						case PLACE:
						case SOLVE:
							{
							alt21=1;
							}
							break;
						case CREATE:
						case STOP:
						case DELETE_ELEM:
						case SUSPEND:
						case RESUME:
						case REBOOT:
						case FREE_VM:
							{
							alt21=2;
							}
							break;
					}
					switch (alt21) {
						case 1 :
							{
							int alt20=3;
							switch ( input.LA(1) ) {
							case MIGRATE:
							case AFFECT_VM:
								{
								alt20=1;
								}
								break;
							case START:
								{
								alt20=1;
								}
								break;
							case PLACE:
								{
								alt20=2;
								}
								break;
							case SOLVE:
								{
								alt20=3;
								}
								break;
							default:
								NoViableAltException nvae =
									new NoViableAltException("", 20, 0, input);
								throw nvae;
							}
							switch (alt20) {
								case 1 :
									{
									{
									// START, MIGRATE and AFFECT_VM all take a second navigation
									// and no algorithm name, so algo stays null on this path.
									op=input.LT(1);
									if ( input.LA(1)==START||input.LA(1)==MIGRATE||input.LA(1)==AFFECT_VM ) {
										input.consume();
										state.errorRecovery=false;
									}
									else {
										MismatchedSetException mse = new MismatchedSetException(null,input);
										throw mse;
									}
									match(input,WS,FOLLOW_WS_in_statement414); 
									pushFollow(FOLLOW_navigation_in_statement416);
									navigation();
									state._fsp--;

									}

									}
									break;
								case 2 :
									{
									// PLACE takes an algorithm ID and then a target navigation,
									// with exactly one WS between each.
									op=(Token)match(input,PLACE,FOLLOW_PLACE_in_statement424); 
									match(input,WS,FOLLOW_WS_in_statement426); 
									algo=(Token)match(input,ID,FOLLOW_ID_in_statement430); 
									match(input,WS,FOLLOW_WS_in_statement432); 
									pushFollow(FOLLOW_navigation_in_statement434);
									navigation();
									state._fsp--;

									}
									break;
								case 3 :
									{
									// SOLVE takes only the algorithm ID and no target navigation.
									op=(Token)match(input,SOLVE,FOLLOW_SOLVE_in_statement442); 
									match(input,WS,FOLLOW_WS_in_statement444); 
									algo=(Token)match(input,ID,FOLLOW_ID_in_statement448); 
									}
									break;

							}

							    logger.info("Detect a '" + op.getText() + "' action.");
							    // The Operation class is chosen from the keyword's text, not its
							    // token type: ':migrate', ':affect', ':start' and ':solve' pick
							    // their classes. Any other text falls through to PlaceVm, which
							    // reads algo; algo is set only on the PLACE and SOLVE branches.
							    // For "navigation MIGRATE WS navigation", the stack gets the first
							    // navigation's operations, then the second's, then Migrate on top.
							    if (op.getText().equals(":migrate")) stack.add(new Migrate());
							    else if (op.getText().equals(":affect")) stack.add(new AffectVm());
							    else if (op.getText().equals(":start")) stack.add(new StartVm());
							    else if (op.getText().equals(":solve")) stack.add(new Solve(algo.getText()));
							    else stack.add(new PlaceVm(algo.getText()));
							    
							}
							break;
						case 2 :
							{
							// START with EOF right after it, or any of the plain keywords, goes to
							// operation. This START becomes an Action instead of a StartVm.
							pushFollow(FOLLOW_operation_in_statement457);
							operation();
							state._fsp--;

							}
							break;

					}

					}
					break;
				case 2 :
					{
					pushFollow(FOLLOW_generation_in_statement467);
					generation();
					state._fsp--;

					}
					break;
				case 3 :
					{
					pushFollow(FOLLOW_display_in_statement475);
					display();
					state._fsp--;

					}
					break;
				case 4 :
					{
					pushFollow(FOLLOW_constraint_in_statement483);
					constraint();
					state._fsp--;

					}
					break;
				case 5 :
					{
					// QUIT only consumes its token and pushes nothing.
					match(input,QUIT,FOLLOW_QUIT_in_statement491); 
					}
					break;
				case 6 :
					{
					// Matching EOF lets an empty line parse as a statement that pushes nothing.
					match(input,EOF,FOLLOW_EOF_in_statement499); 
					}
					break;
				case 7 :
					{
					// Assignment needs a WS on both sides of AFFECT. Without the spaces, the first
					// WS match fails.
					v=(Token)match(input,ID,FOLLOW_ID_in_statement509); 
					match(input,WS,FOLLOW_WS_in_statement511); 
					match(input,AFFECT,FOLLOW_AFFECT_in_statement513); 
					match(input,WS,FOLLOW_WS_in_statement515); 
					pushFollow(FOLLOW_navigation_in_statement517);
					navigation();
					state._fsp--;


					        logger.info("Detect a variable initialization.");
					        // SetVar goes on top of the navigation's operations and carries only
					        // the variable name.
					        stack.add(new SetVar(v.getText()));
					    
					}
					break;

			}
		}
		catch (Exception e) {
		    exception = e;
		}
	}
	// $ANTLR end "statement"



	// $ANTLR start "constraint"
	// constraint : CONSTRAINT WS ( ( ENABLE | DISABLE | DELETE ) WS NUMBER | LS WS navigation
	//            | ( GROUP | NOT_GROUP | STATIC ) ( WS navigation )+ | navigation WS ( ON | NOT_ON ) ( WS navigation )+ ) ;
	public final void constraint() throws RecognitionException {
		// On a successful parse, exactly one of act, ls and op is set, and the final dispatch
		// tests them in that order.
		Token act=null;
		Token num=null;
		Token op=null;
		Token ls=null;

		try {
			{
			// CONSTRAINT must be followed by exactly one WS before the subcommand.
			match(input,CONSTRAINT,FOLLOW_CONSTRAINT_in_constraint529); 
			match(input,WS,FOLLOW_WS_in_constraint531); 
			// ENABLE, DISABLE and DELETE take a NUMBER and LS takes a navigation. A GROUP,
			// NOT_GROUP or STATIC keyword, or the start of a navigation, leads to the relation
			// forms, which are split again below.
			int alt26=3;
			switch ( input.LA(1) ) {
			case ENABLE:
			case DISABLE:
			case DELETE:
				{
				alt26=1;
				}
				break;
			case LS:
				{
				alt26=2;
				}
				break;
			case DOLLAR:
			case AROBASE:
			case UNDERLINE:
			case GROUP:
			case NOT_GROUP:
			case STATIC:
				{
				alt26=3;
				}
				break;
			default:
				NoViableAltException nvae =
					new NoViableAltException("", 26, 0, input);
				throw nvae;
			}
			switch (alt26) {
				case 1 :
					{
					act=input.LT(1);
					// ENABLE..DELETE is the contiguous range of types 45 to 47.
					if ( (input.LA(1) >= ENABLE && input.LA(1) <= DELETE) ) {
						input.consume();
						state.errorRecovery=false;
					}
					else {
						MismatchedSetException mse = new MismatchedSetException(null,input);
						throw mse;
					}
					match(input,WS,FOLLOW_WS_in_constraint549); 
					// The constraint is referred to by a NUMBER only.
					num=(Token)match(input,NUMBER,FOLLOW_NUMBER_in_constraint553); 
					}
					break;
				case 2 :
					{
					// LS pushes the navigation's operations and then a ListConstraint without
					// arguments.
					ls=(Token)match(input,LS,FOLLOW_LS_in_constraint561); 
					match(input,WS,FOLLOW_WS_in_constraint563); 
					pushFollow(FOLLOW_navigation_in_constraint565);
					navigation();
					state._fsp--;

					}
					break;
				case 3 :
					{
					// A keyword from GROUP..STATIC (types 48 to 50) leads a list of navigations. A
					// navigation start instead means a left navigation, ON or NOT_ON, and then a
					// list of navigations.
					int alt25=2;
					int LA25_0 = input.LA(1);
					if ( ((LA25_0 >= GROUP && LA25_0 <= STATIC)) ) {
						alt25=1;
					}
					else if ( ((LA25_0 >= AROBASE && LA25_0 <= DOLLAR)||LA25_0==UNDERLINE) ) {
						alt25=2;
					}

					else {
						NoViableAltException nvae =
							new NoViableAltException("", 25, 0, input);
						throw nvae;
					}

					switch (alt25) {
						case 1 :
							{
							op=input.LT(1);
							if ( (input.LA(1) >= GROUP && input.LA(1) <= STATIC) ) {
								input.consume();
								state.errorRecovery=false;
							}
							else {
								MismatchedSetException mse = new MismatchedSetException(null,input);
								throw mse;
							}
							// At least one "WS navigation" pair is required: cnt23 counts them,
							// and leaving with zero throws EarlyExitException. The loop takes
							// another round whenever the next token is WS, so a WS after the last
							// navigation is read as the start of one more.
							int cnt23=0;
							loop23:
							while (true) {
								int alt23=2;
								int LA23_0 = input.LA(1);
								if ( (LA23_0==WS) ) {
									alt23=1;
								}

								switch (alt23) {
								case 1 :
									{
									match(input,WS,FOLLOW_WS_in_constraint587); 
									pushFollow(FOLLOW_navigation_in_constraint589);
									navigation();
									state._fsp--;

									}
									break;

								default :
									if ( cnt23 >= 1 ) break loop23;
									EarlyExitException eee = new EarlyExitException(23, input);
									throw eee;
								}
								cnt23++;
							}

							}
							break;
						case 2 :
							{
							pushFollow(FOLLOW_navigation_in_constraint597);
							navigation();
							state._fsp--;

							// Exactly one WS separates the left navigation from ON or NOT_ON.
							match(input,WS,FOLLOW_WS_in_constraint599); 
							op=input.LT(1);
							// ON..NOT_ON covers types 51 and 52.
							if ( (input.LA(1) >= ON && input.LA(1) <= NOT_ON) ) {
								input.consume();
								state.errorRecovery=false;
							}
							else {
								MismatchedSetException mse = new MismatchedSetException(null,input);
								throw mse;
							}
							// As with the group form, one or more WS-separated navigations must
							// follow the keyword.
							int cnt24=0;
							loop24:
							while (true) {
								int alt24=2;
								int LA24_0 = input.LA(1);
								if ( (LA24_0==WS) ) {
									alt24=1;
								}

								switch (alt24) {
								case 1 :
									{
									match(input,WS,FOLLOW_WS_in_constraint612); 
									pushFollow(FOLLOW_navigation_in_constraint614);
									navigation();
									state._fsp--;

									}
									break;

								default :
									if ( cnt24 >= 1 ) break loop24;
									EarlyExitException eee = new EarlyExitException(24, input);
									throw eee;
								}
								cnt24++;
							}

							}
							break;

					}

					}
					break;

			}


			    // All navigations in the constraint have already pushed their operations, in input
			    // order, below the constraint operation added here.
			    logger.info("Detect a constraint.");
			    // Token texts are compared exactly as spelled: "enable" builds EnableConstraint
			    // and "!enable" builds DisableConstraint. Any other ENABLE..DELETE text builds
			    // DeleteConstraint. Without act, a set ls selects ListConstraint; otherwise the
			    // GROUP/NOT_GROUP/STATIC or ON/NOT_ON keyword text goes to Constraint.
			    if (act != null) {
			        if (act.getText().equals("enable")) {
			            stack.add(new EnableConstraint(num.getText()));
			        }
			        else if (act.getText().equals("!enable")) {
			            stack.add(new DisableConstraint(num.getText()));
			        }
			        else stack.add(new DeleteConstraint(num.getText()));
			    }
			    else if (ls != null) stack.add(new ListConstraint());
			    else stack.add(new Constraint(op.getText()));
			    
			}

		}
		catch (Exception e) {
		    exception = e;
		}
	}
	// $ANTLR end "constraint"



	// $ANTLR start "operation"
	// operation : ( START | STOP | DELETE_ELEM | SUSPEND | RESUME | REBOOT | FREE_VM ) | createvm ;
	public final void operation() throws RecognitionException {
		Token op=null;

		try {
			int alt27=2;
			int LA27_0 = input.LA(1);
			// START..REBOOT covers START, STOP, DELETE_ELEM, SUSPEND, RESUME and REBOOT. FREE_VM is
			// tested on its own because MIGRATE and AFFECT_VM lie between them.
			if ( ((LA27_0 >= START && LA27_0 <= REBOOT)||LA27_0==FREE_VM) ) {
				alt27=1;
			}
			else if ( (LA27_0==CREATE) ) {
				// CREATE is the only operation with arguments and is parsed by createvm.
				alt27=2;
			}

			else {
				NoViableAltException nvae =
					new NoViableAltException("", 27, 0, input);
				throw nvae;
			}

			switch (alt27) {
				case 1 :
					{
					op=input.LT(1);
					if ( (input.LA(1) >= START && input.LA(1) <= REBOOT)||input.LA(1)==FREE_VM ) {
						input.consume();
						state.errorRecovery=false;
					}
					else {
						MismatchedSetException mse = new MismatchedSetException(null,input);
						throw mse;
					}
					logger.info("Detect a '" + op.getText() + "' action.");
					    // Action gets only the keyword text, so the seven plain keywords share one
					    // Operation class and differ only by that text.
					    stack.add(new Action(op.getText()));
					    
					}
					break;
				case 2 :
					{
					pushFollow(FOLLOW_createvm_in_operation664);
					createvm();
					state._fsp--;

					}
					break;

			}
		}
		catch (Exception e) {
		    exception = e;
		}
	}
	// $ANTLR end "operation"



	// $ANTLR start "createvm"
	// createvm : CREATE WS ( ID | NAME ) WS ID ( WS NUMBER WS NUMBER )? ;
	public final void createvm() throws RecognitionException {
		// mem and vcpu are either both set or both null, because the optional tail is read as WS
		// NUMBER WS NUMBER in one block.
		Token name=null;
		Token template=null;
		Token mem=null;
		Token vcpu=null;

		try {
			{
			match(input,CREATE,FOLLOW_CREATE_in_createvm675); 
			match(input,WS,FOLLOW_WS_in_createvm677); 
			name=input.LT(1);
			// ID..NAME is types 62 and 63, so the VM name may be either kind of token, while the
			// template must be an ID.
			if ( (input.LA(1) >= ID && input.LA(1) <= NAME) ) {
				input.consume();
				state.errorRecovery=false;
			}
			else {
				MismatchedSetException mse = new MismatchedSetException(null,input);
				throw mse;
			}
			match(input,WS,FOLLOW_WS_in_createvm687); 
			template=(Token)match(input,ID,FOLLOW_ID_in_createvm691); 
			int alt28=2;
			int LA28_0 = input.LA(1);
			// A WS after the template commits to the two numbers. A trailing WS with nothing after
			// it fails the NUMBER match.
			if ( (LA28_0==WS) ) {
				alt28=1;
			}
			switch (alt28) {
				case 1 :
					{
					match(input,WS,FOLLOW_WS_in_createvm694); 
					mem=(Token)match(input,NUMBER,FOLLOW_NUMBER_in_createvm698); 
					match(input,WS,FOLLOW_WS_in_createvm700); 
					vcpu=(Token)match(input,NUMBER,FOLLOW_NUMBER_in_createvm704); 
					}
					break;

			}


			    logger.info("Detect a 'createvm' action.");
			    // Without the optional numbers, the texts "0" and "0" are passed for mem and vcpu.
			    if (mem == null) stack.add(new CreateVm(name.getText(), template.getText(), "0", "0"));
			    else stack.add(new CreateVm(name.getText(), template.getText(), mem.getText(), vcpu.getText()));
			    
			}

		}
		catch (Exception e) {
		    exception = e;
		}
	}
	// $ANTLR end "createvm"



	// $ANTLR start "generation"
	// generation : ADD WS STRING ;
	public final void generation() throws RecognitionException {
		Token op=null;
		Token file=null;

		try {
			{
			{
			// ADD, one WS and a STRING are required. op is read, but only the STRING text reaches
			// AddParser.
			op=(Token)match(input,ADD,FOLLOW_ADD_in_generation721); 
			match(input,WS,FOLLOW_WS_in_generation723); 
			file=(Token)match(input,STRING,FOLLOW_STRING_in_generation727); 
			}


			    logger.info("Detect a vjob instantiation.");
			    stack.add(new AddParser(file.getText()));
			    
			}

		}
		catch (Exception e) {
		    exception = e;
		}
	}
	// $ANTLR end "generation"



	// $ANTLR start "display"
	// display : DISPLAY WS ID ;
	public final void display() throws RecognitionException {
		Token type=null;

		try {
			{
			match(input,DISPLAY,FOLLOW_DISPLAY_in_display741); 
			match(input,WS,FOLLOW_WS_in_display743); 
			// The ID text goes to DisplayTypes unchanged.
			type=(Token)match(input,ID,FOLLOW_ID_in_display747); 


			    logger.info("Detect a display types.");
			    stack.add(new DisplayTypes(type.getText()));
			    
			}

		}
		catch (Exception e) {
		    exception = e;
		}
	}
	// $ANTLR end "display"



	// $ANTLR start "navigation"
	// navigation : element ( SLASH ID )*
	//            ( LEFT_BRACE ( ( ID )? GETTER ID | ( SIZE | MEAN | MAX | MIN ) LEFT_BRACKET ID RIGHT_BRACKET ) ( WS )? COMPARAISON ( WS )? ( NUMBER | ID ) RIGHT_BRACE )*
	//            ( GETTER ID ( WS AFFECT WS ( NUMBER | ID ) )? )? ( math )? ;
	public final void navigation() throws RecognitionException {
		// These tokens are reused across the rule. id holds whichever path, filter or property ID
		// was read last, and axe and set_op are reset at the start of every filter.
		Token id=null;
		Token axe=null;
		Token set_op=null;
		Token op=null;
		Token val=null;
		Token new_val=null;

		try {
			{
			// The element's operation comes first, then one Nav per "/ID" step, one Predicate per
			// brace filter, an optional property get or set, and an optional MathFunc. For AROBASE
			// ID SLASH ID LEFT_BRACE GETTER ID COMPARAISON NUMBER RIGHT_BRACE, the stack grows by
			// ByName, Nav and Predicate in that order.
			pushFollow(FOLLOW_element_in_navigation762);
			element();
			state._fsp--;

			loop29:
			while (true) {
				int alt29=2;
				int LA29_0 = input.LA(1);
				// Each SLASH must be followed by an ID, and the loop ends at the first token that
				// is not SLASH.
				if ( (LA29_0==SLASH) ) {
					alt29=1;
				}

				switch (alt29) {
				case 1 :
					{
					match(input,SLASH,FOLLOW_SLASH_in_navigation765); 
					id=(Token)match(input,ID,FOLLOW_ID_in_navigation769); 

					            logger.info("Detect a navigation to '" + id.getText() + "'.");
					            // One Nav per step, so "/x/y" pushes Nav("x") and then Nav("y").
					            stack.add(new Nav(id.getText()));
					            
					}
					break;

				default :
					break loop29;
				}
			}

			loop34:
			while (true) {
				int alt34=2;
				int LA34_0 = input.LA(1);
				if ( (LA34_0==LEFT_BRACE) ) {
					alt34=1;
				}

				switch (alt34) {
				case 1 :
					{
					match(input,LEFT_BRACE,FOLLOW_LEFT_BRACE_in_navigation776); 
					// Each filter starts with no axe and no set function of its own.
					axe = null;
					set_op = null;
					int alt31=2;
					int LA31_0 = input.LA(1);
					// A filter opens with a property getter, optionally preceded by an axe ID, or
					// with one of SIZE..MIN (types 54 to 57) applied to a bracketed ID.
					if ( (LA31_0==GETTER||LA31_0==ID) ) {
						alt31=1;
					}
					else if ( ((LA31_0 >= SIZE && LA31_0 <= MIN)) ) {
						alt31=2;
					}

					else {
						NoViableAltException nvae =
							new NoViableAltException("", 31, 0, input);
						throw nvae;
					}

					switch (alt31) {
						case 1 :
							{
							int alt30=2;
							int LA30_0 = input.LA(1);
							// A leading ID here is the axe; a filter that opens with GETTER leaves
							// axe null.
							if ( (LA30_0==ID) ) {
								alt30=1;
							}
							switch (alt30) {
								case 1 :
									{
									axe=(Token)match(input,ID,FOLLOW_ID_in_navigation782); 
									}
									break;

							}

							match(input,GETTER,FOLLOW_GETTER_in_navigation785); 
							id=(Token)match(input,ID,FOLLOW_ID_in_navigation789); 
							}
							break;
						case 2 :
							{
							set_op=input.LT(1);
							if ( (input.LA(1) >= SIZE && input.LA(1) <= MIN) ) {
								input.consume();
								state.errorRecovery=false;
							}
							else {
								MismatchedSetException mse = new MismatchedSetException(null,input);
								throw mse;
							}
							// Inside a filter the set function requires its brackets, while math
							// makes them optional after a navigation.
							match(input,LEFT_BRACKET,FOLLOW_LEFT_BRACKET_in_navigation813); 
							id=(Token)match(input,ID,FOLLOW_ID_in_navigation817); 
							match(input,RIGHT_BRACKET,FOLLOW_RIGHT_BRACKET_in_navigation819); 
							}
							break;

					}

					int alt32=2;
					int LA32_0 = input.LA(1);
					if ( (LA32_0==WS) ) {
						alt32=1;
					}
					switch (alt32) {
						case 1 :
							{
							match(input,WS,FOLLOW_WS_in_navigation823); 
							}
							break;

					}

					// The comparison is required; the WS on either side of it is optional.
					op=(Token)match(input,COMPARAISON,FOLLOW_COMPARAISON_in_navigation828); 
					int alt33=2;
					int LA33_0 = input.LA(1);
					if ( (LA33_0==WS) ) {
						alt33=1;
					}
					switch (alt33) {
						case 1 :
							{
							match(input,WS,FOLLOW_WS_in_navigation830); 
							}
							break;

					}

					val=input.LT(1);
					if ( input.LA(1)==NUMBER||input.LA(1)==ID ) {
						input.consume();
						state.errorRecovery=false;
					}
					else {
						MismatchedSetException mse = new MismatchedSetException(null,input);
						throw mse;
					}
					// After RIGHT_BRACE the loop looks for another LEFT_BRACE, so filters can be
					// chained and each one pushes its own Predicate.
					match(input,RIGHT_BRACE,FOLLOW_RIGHT_BRACE_in_navigation843); 

					            logger.info("Detect a predicate.");
					            // The arguments are: set function text or null, property, compared
					            // value, axe text or null, and comparison. set_op is tested before
					            // axe, but a single filter never sets both, because they come from
					            // different branches.
					            if (set_op != null) {
					                stack.add(new Predicate(set_op.getText(), id.getText(), val.getText(), null, op.getText()));
					            }
					            else if (axe == null) {
					                stack.add(new Predicate(null, id.getText(), val.getText(), null, op.getText()));
					            }
					            else stack.add(new Predicate(null, id.getText(), val.getText(), axe.getText(), op.getText()));
					            
					}
					break;

				default :
					break loop34;
				}
			}

			int alt36=2;
			int LA36_0 = input.LA(1);
			// A GETTER after the filters reads or writes one property of the navigation's result.
			if ( (LA36_0==GETTER) ) {
				alt36=1;
			}
			switch (alt36) {
				case 1 :
					{
					match(input,GETTER,FOLLOW_GETTER_in_navigation850); 
					id=(Token)match(input,ID,FOLLOW_ID_in_navigation854); 
					// Only "WS AFFECT" after the property turns the getter into a setter.
					int alt35=2;
					int LA35_0 = input.LA(1);
					if ( (LA35_0==WS) ) {
						// Two tokens of lookahead leave a WS not followed by AFFECT for the
						// caller. In "IF WS navigation WS COMPARAISON", the WS after the property
						// belongs to if_instruction, and consuming it here would make that rule's
						// COMPARAISON match fail.
						int LA35_1 = input.LA(2);
						if ( (LA35_1==AFFECT) ) {
							alt35=1;
						}
					}
					switch (alt35) {
						case 1 :
							{
							match(input,WS,FOLLOW_WS_in_navigation857); 
							match(input,AFFECT,FOLLOW_AFFECT_in_navigation859); 
							match(input,WS,FOLLOW_WS_in_navigation861); 
							// The assigned value may be a NUMBER or an ID.
							new_val=input.LT(1);
							if ( input.LA(1)==NUMBER||input.LA(1)==ID ) {
								input.consume();
								state.errorRecovery=false;
							}
							else {
								MismatchedSetException mse = new MismatchedSetException(null,input);
								throw mse;
							}
							}
							break;

					}

					            logger.info("Detect a set or get property operation.");
					            // new_val is set only by the setter branch, so whether it is
					            // present decides between SetProperty and GetProperty.
					            if (new_val != null) {
					                stack.add(new SetProperty(id.getText(), new_val.getText()));
					            }
					            else stack.add(new GetProperty(id.getText()));
					            
					}
					break;

			}

			int alt37=2;
			int LA37_0 = input.LA(1);
			// A SIZE..MIN token at the end of a navigation calls math, whose MathFunc goes on top
			// of everything this navigation pushed.
			if ( ((LA37_0 >= SIZE && LA37_0 <= MIN)) ) {
				alt37=1;
			}
			switch (alt37) {
				case 1 :
					{
					pushFollow(FOLLOW_math_in_navigation880);
					math();
					state._fsp--;

					}
					break;

			}

			}

		}
		catch (Exception e) {
		    exception = e;
		}
	}
	// $ANTLR end "navigation"



	// $ANTLR start "math"
	// math : ( SIZE | MEAN | MAX | MIN ) ( LEFT_BRACKET ID RIGHT_BRACKET )? ;
	public final void math() throws RecognitionException {
		Token getfunc=null;
		Token prop=null;

		try {
			{
			// getfunc is one of SIZE, MEAN, MAX and MIN, types 54 to 57.
			getfunc=input.LT(1);
			if ( (input.LA(1) >= SIZE && input.LA(1) <= MIN) ) {
				input.consume();
				state.errorRecovery=false;
			}
			else {
				MismatchedSetException mse = new MismatchedSetException(null,input);
				throw mse;
			}
			int alt38=2;
			int LA38_0 = input.LA(1);
			// The bracketed property is optional, and its presence selects the two-argument
			// MathFunc.
			if ( (LA38_0==LEFT_BRACKET) ) {
				alt38=1;
			}
			switch (alt38) {
				case 1 :
					{
					match(input,LEFT_BRACKET,FOLLOW_LEFT_BRACKET_in_math911); 
					prop=(Token)match(input,ID,FOLLOW_ID_in_math915); 
					match(input,RIGHT_BRACKET,FOLLOW_RIGHT_BRACKET_in_math917); 
					}
					break;

			}


			    logger.info("Detect a mathematical function.");
			    // The function is passed by its token text, with the property text when one was
			    // given.
			    if (prop != null) stack.add(new MathFunc(getfunc.getText(), prop.getText()));
			    else stack.add(new MathFunc(getfunc.getText()));
			    
			}

		}
		catch (Exception e) {
		    exception = e;
		}
		return ;
	}
	// $ANTLR end "math"



	// $ANTLR start "element"
	// element : AROBASE ( ID | NAME ) | ( DOLLAR | UNDERLINE ) ID ;
	public final void element() throws RecognitionException {
		Token name=null;
		Token op=null;
		Token id=null;

		        // Runs on every element, before the branch choice, so names is empty when a DOLLAR
		        // or UNDERLINE element finishes.
		        names.clear();
		    
		try {
			int alt39=2;
			int LA39_0 = input.LA(1);
			// AROBASE selects a by-name lookup. DOLLAR or UNDERLINE followed by an ID selects a
			// variable read or an axe.
			if ( (LA39_0==AROBASE) ) {
				alt39=1;
			}
			else if ( (LA39_0==DOLLAR||LA39_0==UNDERLINE) ) {
				alt39=2;
			}

			else {
				NoViableAltException nvae =
					new NoViableAltException("", 39, 0, input);
				throw nvae;
			}

			switch (alt39) {
				case 1 :
					{
					match(input,AROBASE,FOLLOW_AROBASE_in_element937); 
					{
					name=input.LT(1);
					// The name after AROBASE may be an ID or a NAME token.
					if ( (input.LA(1) >= ID && input.LA(1) <= NAME) ) {
						input.consume();
						state.errorRecovery=false;
					}
					else {
						MismatchedSetException mse = new MismatchedSetException(null,input);
						throw mse;
					}

					            logger.info("Detect a get-by-name action.");
					            // Every '@' in the token text is removed, not only a leading one.
					            // The remaining text is lexed again with NameLexer, and
					            // NameCompletionParser.expression returns the set of names.
					            CharStream cs = new ANTLRStringStream(name.getText().replace("@", ""));
					            NameLexer lexer = new NameLexer(cs);
					            names = new NameCompletionParser(new CommonTokenStream(lexer)).expression();
					            logger.info("Names are: " + names + ".");
					            // The set returned by expression replaces the names field and is
					            // also what ByName receives.
					            stack.add(new ByName(names));
					            
					}

					}
					break;
				case 2 :
					{
					{
					op=input.LT(1);
					if ( input.LA(1)==DOLLAR||input.LA(1)==UNDERLINE ) {
						input.consume();
						state.errorRecovery=false;
					}
					else {
						MismatchedSetException mse = new MismatchedSetException(null,input);
						throw mse;
					}
					// Both the '$' and the '_' forms require an ID right after the sign.
					id=(Token)match(input,ID,FOLLOW_ID_in_element964); 
					}

					            // The choice is made on the token's text: "_" gives Axe and "$"
					            // gives GetVar. Any other text pushes nothing for this element.
					            if (op.getText().equals("_")) {
					                logger.info("Detect an axe function to '" + id.getText() + "'.");
					                stack.add(new Axe(id.getText()));
					            }
					            else if (op.getText().equals("$")) {
					                logger.info("Detect a getting for the variable '" + id.getText() + "'.");
					                stack.add(new GetVar(id.getText()));
					            }
					            
					}
					break;

			}
		}
		catch (Exception e) {
		    exception = e;
		}
	}
	// $ANTLR end "element"

	 
	public static final BitSet FOLLOW_statement_in_navigate55 = new BitSet(new long[]{0x0000000000000002L});
	/**
	 * Follow sets used for error recovery. Each is passed to match or pushFollow at the call site
	 * its name describes; for example, FOLLOW_WS_in_navigate61 goes with the WS match right after
	 * FOR. Their bits are sets of token types and must change together with the decisions above.
	 */
	public static final BitSet FOLLOW_FOR_in_navigate59 = new BitSet(new long[]{0x0800000000000000L});
	public static final BitSet FOLLOW_WS_in_navigate61 = new BitSet(new long[]{0x4000000000000000L});
	public static final BitSet FOLLOW_ID_in_navigate65 = new BitSet(new long[]{0x0800000000000020L});
	public static final BitSet FOLLOW_WS_in_navigate67 = new BitSet(new long[]{0x0000000000000020L});
	public static final BitSet FOLLOW_COLON_in_navigate70 = new BitSet(new long[]{0x0800000000008180L});
	public static final BitSet FOLLOW_WS_in_navigate72 = new BitSet(new long[]{0x0800000000008180L});
	public static final BitSet FOLLOW_navigation_in_navigate75 = new BitSet(new long[]{0x0000000000000002L});
	public static final BitSet FOLLOW_DONE_in_navigate85 = new BitSet(new long[]{0x0000000000000002L});
	public static final BitSet FOLLOW_event_in_navigate95 = new BitSet(new long[]{0x0000000000000002L});
	public static final BitSet FOLLOW_if_instruction_in_navigate103 = new BitSet(new long[]{0x0000000000000002L});
	public static final BitSet FOLLOW_timer_event_in_navigate111 = new BitSet(new long[]{0x0000000000000002L});
	public static final BitSet FOLLOW_LEFT_SQUARE_BRACKET_in_timer_event128 = new BitSet(new long[]{0x1800000000000000L});
	public static final BitSet FOLLOW_WS_in_timer_event130 = new BitSet(new long[]{0x1800000000000000L});
	public static final BitSet FOLLOW_time_sequence_in_timer_event135 = new BitSet(new long[]{0x0000000000080000L});
	public static final BitSet FOLLOW_RIGHT_SQUARE_BRACKET_in_timer_event137 = new BitSet(new long[]{0x0800080000008180L});
	public static final BitSet FOLLOW_WS_in_timer_event139 = new BitSet(new long[]{0x0800080000008180L});
	public static final BitSet FOLLOW_navigation_in_timer_event143 = new BitSet(new long[]{0x0000000000000002L});
	public static final BitSet FOLLOW_constraint_in_timer_event145 = new BitSet(new long[]{0x0000000000000002L});
	public static final BitSet FOLLOW_NUMBER_in_time_sequence165 = new BitSet(new long[]{0x0000000000000020L});
	public static final BitSet FOLLOW_COLON_in_time_sequence167 = new BitSet(new long[]{0x1000000000400000L});
	public static final BitSet FOLLOW_time_unit_in_time_sequence171 = new BitSet(new long[]{0x0000000000000020L});
	public static final BitSet FOLLOW_COLON_in_time_sequence173 = new BitSet(new long[]{0x1000000000400000L});
	public static final BitSet FOLLOW_time_unit_in_time_sequence177 = new BitSet(new long[]{0x0000000000000020L});
	public static final BitSet FOLLOW_COLON_in_time_sequence179 = new BitSet(new long[]{0x1000000000400000L});
	public static final BitSet FOLLOW_time_unit_in_time_sequence183 = new BitSet(new long[]{0x0000000000000822L});
	public static final BitSet FOLLOW_COLON_in_time_sequence186 = new BitSet(new long[]{0x1000000000400000L});
	public static final BitSet FOLLOW_time_unit_in_time_sequence190 = new BitSet(new long[]{0x0000000000000802L});
	public static final BitSet FOLLOW_INTERVAL_in_time_sequence198 = new BitSet(new long[]{0x1000000000000000L});
	public static final BitSet FOLLOW_NUMBER_in_time_sequence202 = new BitSet(new long[]{0x0000000000000020L});
	public static final BitSet FOLLOW_COLON_in_time_sequence204 = new BitSet(new long[]{0x1000000000400000L});
	public static final BitSet FOLLOW_time_unit_in_time_sequence208 = new BitSet(new long[]{0x0000000000000020L});
	public static final BitSet FOLLOW_COLON_in_time_sequence210 = new BitSet(new long[]{0x1000000000400000L});
	public static final BitSet FOLLOW_time_unit_in_time_sequence214 = new BitSet(new long[]{0x0000000000000020L});
	public static final BitSet FOLLOW_COLON_in_time_sequence216 = new BitSet(new long[]{0x1000000000400000L});
	public static final BitSet FOLLOW_time_unit_in_time_sequence220 = new BitSet(new long[]{0x0000000000000022L});
	public static final BitSet FOLLOW_COLON_in_time_sequence223 = new BitSet(new long[]{0x1000000000400000L});
	public static final BitSet FOLLOW_time_unit_in_time_sequence227 = new BitSet(new long[]{0x0000000000000002L});
	/**
	 * The FOLLOW_set_in_ sets belong to positions where a token is taken from a set with consume.
	 * No match call above takes them.
	 */
	public static final BitSet FOLLOW_set_in_time_unit248 = new BitSet(new long[]{0x0000000000002442L});
	public static final BitSet FOLLOW_set_in_time_unit259 = new BitSet(new long[]{0x1000000000000000L});
	public static final BitSet FOLLOW_NUMBER_in_time_unit273 = new BitSet(new long[]{0x0000000000000042L});
	public static final BitSet FOLLOW_SLASH_in_time_unit278 = new BitSet(new long[]{0x1000000000000000L});
	public static final BitSet FOLLOW_NUMBER_in_time_unit282 = new BitSet(new long[]{0x0000000000000002L});
	public static final BitSet FOLLOW_EVENT_in_event299 = new BitSet(new long[]{0x4800000000000000L});
	public static final BitSet FOLLOW_WS_in_event301 = new BitSet(new long[]{0x4000000000000000L});
	public static final BitSet FOLLOW_ID_in_event306 = new BitSet(new long[]{0x0800000000001000L});
	public static final BitSet FOLLOW_WS_in_event308 = new BitSet(new long[]{0x0000000000001000L});
	public static final BitSet FOLLOW_AFFECT_in_event311 = new BitSet(new long[]{0x0800000000008180L});
	public static final BitSet FOLLOW_WS_in_event313 = new BitSet(new long[]{0x0800000000008180L});
	public static final BitSet FOLLOW_navigation_in_event316 = new BitSet(new long[]{0x0800000000004000L});
	public static final BitSet FOLLOW_WS_in_event318 = new BitSet(new long[]{0x0000000000004000L});
	public static final BitSet FOLLOW_COMPARAISON_in_event323 = new BitSet(new long[]{0x1800000000000000L});
	public static final BitSet FOLLOW_WS_in_event325 = new BitSet(new long[]{0x1000000000000000L});
	public static final BitSet FOLLOW_NUMBER_in_event330 = new BitSet(new long[]{0x0000000000000002L});
	public static final BitSet FOLLOW_IF_in_if_instruction343 = new BitSet(new long[]{0x0800000000000000L});
	public static final BitSet FOLLOW_WS_in_if_instruction345 = new BitSet(new long[]{0x0800000000008180L});
	public static final BitSet FOLLOW_navigation_in_if_instruction347 = new BitSet(new long[]{0x0800000000004000L});
	public static final BitSet FOLLOW_WS_in_if_instruction349 = new BitSet(new long[]{0x0000000000004000L});
	public static final BitSet FOLLOW_COMPARAISON_in_if_instruction354 = new BitSet(new long[]{0x5800000000000000L});
	public static final BitSet FOLLOW_WS_in_if_instruction356 = new BitSet(new long[]{0x5000000000000000L});
	public static final BitSet FOLLOW_set_in_if_instruction361 = new BitSet(new long[]{0x0000000000000002L});
	public static final BitSet FOLLOW_ELSE_in_if_instruction375 = new BitSet(new long[]{0x0000000000000002L});
	public static final BitSet FOLLOW_FI_in_if_instruction382 = new BitSet(new long[]{0x0000000000000002L});
	public static final BitSet FOLLOW_navigation_in_statement394 = new BitSet(new long[]{0x000007FF80000002L});
	public static final BitSet FOLLOW_set_in_statement402 = new BitSet(new long[]{0x0800000000000000L});
	public static final BitSet FOLLOW_WS_in_statement414 = new BitSet(new long[]{0x0800000000008180L});
	public static final BitSet FOLLOW_navigation_in_statement416 = new BitSet(new long[]{0x0000000000000002L});
	public static final BitSet FOLLOW_PLACE_in_statement424 = new BitSet(new long[]{0x0800000000000000L});
	public static final BitSet FOLLOW_WS_in_statement426 = new BitSet(new long[]{0x4000000000000000L});
	public static final BitSet FOLLOW_ID_in_statement430 = new BitSet(new long[]{0x0800000000000000L});
	public static final BitSet FOLLOW_WS_in_statement432 = new BitSet(new long[]{0x0800000000008180L});
	public static final BitSet FOLLOW_navigation_in_statement434 = new BitSet(new long[]{0x0000000000000002L});
	public static final BitSet FOLLOW_SOLVE_in_statement442 = new BitSet(new long[]{0x0800000000000000L});
	public static final BitSet FOLLOW_WS_in_statement444 = new BitSet(new long[]{0x4000000000000000L});
	public static final BitSet FOLLOW_ID_in_statement448 = new BitSet(new long[]{0x0000000000000002L});
	public static final BitSet FOLLOW_operation_in_statement457 = new BitSet(new long[]{0x0000000000000002L});
	public static final BitSet FOLLOW_generation_in_statement467 = new BitSet(new long[]{0x0000000000000002L});
	public static final BitSet FOLLOW_display_in_statement475 = new BitSet(new long[]{0x0000000000000002L});
	public static final BitSet FOLLOW_constraint_in_statement483 = new BitSet(new long[]{0x0000000000000002L});
	public static final BitSet FOLLOW_QUIT_in_statement491 = new BitSet(new long[]{0x0000000000000002L});
	public static final BitSet FOLLOW_EOF_in_statement499 = new BitSet(new long[]{0x0000000000000002L});
	public static final BitSet FOLLOW_ID_in_statement509 = new BitSet(new long[]{0x0800000000000000L});
	public static final BitSet FOLLOW_WS_in_statement511 = new BitSet(new long[]{0x0000000000001000L});
	public static final BitSet FOLLOW_AFFECT_in_statement513 = new BitSet(new long[]{0x0800000000000000L});
	public static final BitSet FOLLOW_WS_in_statement515 = new BitSet(new long[]{0x0800000000008180L});
	public static final BitSet FOLLOW_navigation_in_statement517 = new BitSet(new long[]{0x0000000000000002L});
	public static final BitSet FOLLOW_CONSTRAINT_in_constraint529 = new BitSet(new long[]{0x0800000000000000L});
	public static final BitSet FOLLOW_WS_in_constraint531 = new BitSet(new long[]{0x0807F00000008180L});
	public static final BitSet FOLLOW_set_in_constraint537 = new BitSet(new long[]{0x0800000000000000L});
	public static final BitSet FOLLOW_WS_in_constraint549 = new BitSet(new long[]{0x1000000000000000L});
	public static final BitSet FOLLOW_NUMBER_in_constraint553 = new BitSet(new long[]{0x0000000000000002L});
	public static final BitSet FOLLOW_LS_in_constraint561 = new BitSet(new long[]{0x0800000000000000L});
	public static final BitSet FOLLOW_WS_in_constraint563 = new BitSet(new long[]{0x0800000000008180L});
	public static final BitSet FOLLOW_navigation_in_constraint565 = new BitSet(new long[]{0x0000000000000002L});
	public static final BitSet FOLLOW_set_in_constraint574 = new BitSet(new long[]{0x0800000000000000L});
	public static final BitSet FOLLOW_WS_in_constraint587 = new BitSet(new long[]{0x0800000000008180L});
	public static final BitSet FOLLOW_navigation_in_constraint589 = new BitSet(new long[]{0x0800000000000002L});
	public static final BitSet FOLLOW_navigation_in_constraint597 = new BitSet(new long[]{0x0800000000000000L});
	public static final BitSet FOLLOW_WS_in_constraint599 = new BitSet(new long[]{0x0018000000000000L});
	public static final BitSet FOLLOW_set_in_constraint603 = new BitSet(new long[]{0x0800000000000000L});
	public static final BitSet FOLLOW_WS_in_constraint612 = new BitSet(new long[]{0x0800000000008180L});
	public static final BitSet FOLLOW_navigation_in_constraint614 = new BitSet(new long[]{0x0800000000000002L});
	public static final BitSet FOLLOW_set_in_operation634 = new BitSet(new long[]{0x0000000000000002L});
	public static final BitSet FOLLOW_createvm_in_operation664 = new BitSet(new long[]{0x0000000000000002L});
	public static final BitSet FOLLOW_CREATE_in_createvm675 = new BitSet(new long[]{0x0800000000000000L});
	public static final BitSet FOLLOW_WS_in_createvm677 = new BitSet(new long[]{0xC000000000000000L});
	public static final BitSet FOLLOW_set_in_createvm681 = new BitSet(new long[]{0x0800000000000000L});
	public static final BitSet FOLLOW_WS_in_createvm687 = new BitSet(new long[]{0x4000000000000000L});
	public static final BitSet FOLLOW_ID_in_createvm691 = new BitSet(new long[]{0x0800000000000002L});
	public static final BitSet FOLLOW_WS_in_createvm694 = new BitSet(new long[]{0x1000000000000000L});
	public static final BitSet FOLLOW_NUMBER_in_createvm698 = new BitSet(new long[]{0x0800000000000000L});
	public static final BitSet FOLLOW_WS_in_createvm700 = new BitSet(new long[]{0x1000000000000000L});
	public static final BitSet FOLLOW_NUMBER_in_createvm704 = new BitSet(new long[]{0x0000000000000002L});
	public static final BitSet FOLLOW_ADD_in_generation721 = new BitSet(new long[]{0x0800000000000000L});
	public static final BitSet FOLLOW_WS_in_generation723 = new BitSet(new long[]{0x0400000000000000L});
	public static final BitSet FOLLOW_STRING_in_generation727 = new BitSet(new long[]{0x0000000000000002L});
	public static final BitSet FOLLOW_DISPLAY_in_display741 = new BitSet(new long[]{0x0800000000000000L});
	public static final BitSet FOLLOW_WS_in_display743 = new BitSet(new long[]{0x4000000000000000L});
	public static final BitSet FOLLOW_ID_in_display747 = new BitSet(new long[]{0x0000000000000002L});
	public static final BitSet FOLLOW_element_in_navigation762 = new BitSet(new long[]{0x03C0000000100242L});
	public static final BitSet FOLLOW_SLASH_in_navigation765 = new BitSet(new long[]{0x4000000000000000L});
	public static final BitSet FOLLOW_ID_in_navigation769 = new BitSet(new long[]{0x03C0000000100242L});
	public static final BitSet FOLLOW_LEFT_BRACE_in_navigation776 = new BitSet(new long[]{0x43C0000000000200L});
	public static final BitSet FOLLOW_ID_in_navigation782 = new BitSet(new long[]{0x0000000000000200L});
	public static final BitSet FOLLOW_GETTER_in_navigation785 = new BitSet(new long[]{0x4000000000000000L});
	public static final BitSet FOLLOW_ID_in_navigation789 = new BitSet(new long[]{0x0800000000004000L});
	public static final BitSet FOLLOW_set_in_navigation797 = new BitSet(new long[]{0x0000000000010000L});
	public static final BitSet FOLLOW_LEFT_BRACKET_in_navigation813 = new BitSet(new long[]{0x4000000000000000L});
	public static final BitSet FOLLOW_ID_in_navigation817 = new BitSet(new long[]{0x0000000000020000L});
	public static final BitSet FOLLOW_RIGHT_BRACKET_in_navigation819 = new BitSet(new long[]{0x0800000000004000L});
	public static final BitSet FOLLOW_WS_in_navigation823 = new BitSet(new long[]{0x0000000000004000L});
	public static final BitSet FOLLOW_COMPARAISON_in_navigation828 = new BitSet(new long[]{0x5800000000000000L});
	public static final BitSet FOLLOW_WS_in_navigation830 = new BitSet(new long[]{0x5000000000000000L});
	public static final BitSet FOLLOW_set_in_navigation835 = new BitSet(new long[]{0x0000000000200000L});
	public static final BitSet FOLLOW_RIGHT_BRACE_in_navigation843 = new BitSet(new long[]{0x03C0000000100202L});
	public static final BitSet FOLLOW_GETTER_in_navigation850 = new BitSet(new long[]{0x4000000000000000L});
	public static final BitSet FOLLOW_ID_in_navigation854 = new BitSet(new long[]{0x0BC0000000000002L});
	public static final BitSet FOLLOW_WS_in_navigation857 = new BitSet(new long[]{0x0000000000001000L});
	public static final BitSet FOLLOW_AFFECT_in_navigation859 = new BitSet(new long[]{0x0800000000000000L});
	public static final BitSet FOLLOW_WS_in_navigation861 = new BitSet(new long[]{0x5000000000000000L});
	public static final BitSet FOLLOW_set_in_navigation865 = new BitSet(new long[]{0x03C0000000000002L});
	public static final BitSet FOLLOW_math_in_navigation880 = new BitSet(new long[]{0x0000000000000002L});
	public static final BitSet FOLLOW_set_in_math894 = new BitSet(new long[]{0x0000000000010002L});
	public static final BitSet FOLLOW_LEFT_BRACKET_in_math911 = new BitSet(new long[]{0x4000000000000000L});
	public static final BitSet FOLLOW_ID_in_math915 = new BitSet(new long[]{0x0000000000020000L});
	public static final BitSet FOLLOW_RIGHT_BRACKET_in_math917 = new BitSet(new long[]{0x0000000000000002L});
	public static final BitSet FOLLOW_AROBASE_in_element937 = new BitSet(new long[]{0xC000000000000000L});
	public static final BitSet FOLLOW_set_in_element941 = new BitSet(new long[]{0x0000000000000002L});
	public static final BitSet FOLLOW_set_in_element954 = new BitSet(new long[]{0x4000000000000000L});
	public static final BitSet FOLLOW_ID_in_element964 = new BitSet(new long[]{0x0000000000000002L});
}
