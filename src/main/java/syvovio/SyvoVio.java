package syvovio;

import org.apache.log4j.Logger;

import syvovio.parser.GridParser;

/**
 * Start SyvoVio: java syvovio.SyvoVio settings-file [grid-name]
 * The grid is read from the descriptions folder, unless the backend already built the model
 * (the VMMAgent wrapper does). The console runs until ':quit'.
 */
public class SyvoVio {

	private static final Logger logger = Logger.getLogger(SyvoVio.class.getSimpleName());

	public static void main(String[] pArgs) throws Exception {
		if (pArgs.length < 1) {
			System.out.println("Usage: SyvoVio settings-file [grid-name]");
			System.exit(1);
		}
		AllFactories all = new AllFactories(pArgs[0]);
		// The guardian reads the grid's types, so the grid is loaded before the periodic tasks.
		if (AllFactories.getFactory().getPhysicalTypes().isEmpty() && pArgs.length > 1) {
			logger.info("Load the grid '" + pArgs[1] + "'.");
			new GridParser().parse(pArgs[1]);
		}
		all.syvovioScheduler();
		AllFactories.getConsole().launch();
		// The timers are not daemon threads.
		System.exit(0);
	}
}
