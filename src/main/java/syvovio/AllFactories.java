/*
 * Builds the program's shared services once, from a properties file, and hands them out through
 * static getters. The constructor fills every static field except the agent factory, so getters
 * return null until an instance has been constructed, and constructing again replaces all of them.
 * The backend named in the properties picks, by reflection, the monitoring wrapper and driver
 * classes. The agent factory is made lazily on first request instead.
 */
package syvovio;

import java.lang.reflect.Constructor;

import org.apache.log4j.Logger;

import syvovio.api.ActionExecutor;
import syvovio.api.Driver;
import syvovio.api.MonitoringWrapper;
import syvovio.api.PlacementManager;
import syvovio.backend.vmmagent.monitoring.VMMAgentFactory;
import syvovio.executor.ActionExecutorImpl;
import syvovio.factory.ElementBuilder;
import syvovio.guardian.GuardianImpl;
import syvovio.language.console.TextConsole;
import syvovio.monitoring.MonitoringModule;
import syvovio.notifications.MachineEmitter;
import syvovio.placement.PlacementManagerImpl;
import syvovio.timer.TimerImpl;

public class AllFactories {
    public static final Logger logger = 
        Logger.getLogger(AllFactories.class.getSimpleName());

    private static ActionExecutor actionExecutor = null;
    private static Driver driver = null;
    private static PlacementManager placementManager = null;
    private static UuidManager uuidManager = null;
    private static GuardianImpl guardian = null;
    private static TextConsole console = null;
    private static TimerImpl timer = null;
    private static MonitoringModule monitoring = null;

    private static ElementBuilder factory = null;
    private static VMMAgentFactory agentFactory = null;

    private static SyvoVioProperties properties;

    private static MachineEmitter notifications = null;
    private static SyvoVioScheduler scheduler = null;

    /**
     * Fields are set in order, so if a later step throws, the fields assigned before it already
     * hold new objects while the rest keep their earlier values.
     */
    public AllFactories (String propsFile) throws Exception {
        properties = new SyvoVioProperties(propsFile);

        factory = new ElementBuilder();
        notifications = new MachineEmitter();

        uuidManager = new UuidManager();
        guardian = new GuardianImpl();
        timer = new TimerImpl();

        // Spaces are stripped before the name is used in the package and class names built below.
        String backend = properties.getRequiredProperty("syvovio.backend")
            .replace(" ", "");
        // The package segment is lowercased but the class prefix keeps its case, so "VMM Agent"
        // becomes "VMMAgent", then "vmmagent.VMMAgent", and the wrapper class
        // "syvovio.backend.vmmagent.VMMAgentWrapperImpl".
        backend = backend.toLowerCase() +  "." + backend;

        // we need for monitoring
        Class<?> wrapperClass = Class.forName("syvovio.backend." +
            backend + "WrapperImpl");
        Constructor<?> constructor = wrapperClass.getConstructor();
        MonitoringWrapper wrapper = (MonitoringWrapper) constructor
            .newInstance();
        // Monitoring reads the backend only through this wrapper instance.
        monitoring = new MonitoringModule(wrapper);

        // we need for action executor
        Class<?> driverClass = Class.forName("syvovio.backend." +
            backend + "DriverImpl");
        constructor = driverClass.getConstructor();
        driver = (Driver) constructor.newInstance();

        actionExecutor = new ActionExecutorImpl();

        placementManager = new PlacementManagerImpl();

        console = new TextConsole(":quit", ">");

        // Stored only, not started; the scheduler returned by getScheduler runs on no thread of
        // its own here.
        scheduler = new SyvoVioScheduler();
    }

    public static ElementBuilder getFactory () {
        return factory;
    }

    /**
     * Starts a new SyvoVioScheduler on a new thread, separate from the stored one; each call
     * starts another.
     */
    public void syvovioScheduler () {
        new Thread(new SyvoVioScheduler()).start();
    }

    public static SyvoVioScheduler getScheduler () {
        return scheduler;
    }

    public static MachineEmitter getNotifications() {
        return notifications;
    }

    public static VMMAgentFactory getAgentFactory() {
        // Created on the first call and reused afterwards; it does not depend on the constructor
        // having run.
        if (agentFactory == null) {
            agentFactory = new VMMAgentFactory();
        }
        return agentFactory;
    }

    /**
     * Null until the constructor has read the properties file.
     */
    public static SyvoVioProperties getProperties() {
        return properties;
    }

    public static ActionExecutor getActionExecutor() {
        return actionExecutor;
    }

    public static TextConsole getConsole() {
        return console;
    }

    public static Driver getDriver() {
        return driver;
    }

    public static PlacementManager getPlacementManager () {
        return placementManager;
    }

    public static UuidManager getUuidManager () {
        return uuidManager;
    }

    public static GuardianImpl getGuardian () {
        return guardian;
    }

    public static TimerImpl getTimer () {
        return timer;
    }
    
    public static MonitoringModule getMonitoringModule () {
        return monitoring;
    }
}
