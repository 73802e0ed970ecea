/*
 * Stand-in for a VMM agent, the server that commands the hypervisors (no registry serves one).
 * It serves the org.ow2.jasmine.vmm.api MXBeans over a JMX RMI connector on a port of this
 * machine, from an inventory file of domains, pools, images, hosts and VMs. Its operations change
 * its own state only, and emit the notifications SyvoVio's VMMAgent backend reads.
 *
 * java -cp ... vmmagent.VMMAgent PORT INVENTORY-FILE
 */
package vmmagent;

import java.io.File;
import java.nio.file.Files;
import java.rmi.registry.LocateRegistry;
import java.rmi.server.ExportException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import javax.management.MBeanServer;
import javax.management.MBeanServerFactory;
import javax.management.Notification;
import javax.management.NotificationBroadcasterSupport;
import javax.management.ObjectName;
import javax.management.remote.JMXConnectorServer;
import javax.management.remote.JMXConnectorServerFactory;
import javax.management.remote.JMXServiceURL;

import org.ow2.jasmine.vmm.api.DomainMXBean;
import org.ow2.jasmine.vmm.api.HostMXBean;
import org.ow2.jasmine.vmm.api.ServerPoolMXBean;
import org.ow2.jasmine.vmm.api.VMConfigSpec;
import org.ow2.jasmine.vmm.api.VMMException;
import org.ow2.jasmine.vmm.api.VirtualMachineImageMXBean;
import org.ow2.jasmine.vmm.api.VirtualMachineImageStoreMXBean;
import org.ow2.jasmine.vmm.api.VirtualMachineMXBean;

/**
 * Loads the inventory file line by line into domains, pools with their image stores, images, hosts
 * and VMs, and registers each as an MXBean named by its type and inventory path. It then serves
 * them through an RMI registry and JMX connector on the given port. While it runs, a one-second
 * timer sends host.perfreport from each running host, stamped with a shared round counter. VM
 * lifecycle calls only change fields here and emit vm.* notifications carrying a shared sequence
 * number.
 */
public class VMMAgent {

    private static final String DOMAIN = "org.ow2.jasmine.vmm.api";

    private final MBeanServer server = MBeanServerFactory.newMBeanServer();
    private final Map<String, Domain> domains = new HashMap<String, Domain>();
    private final Map<String, Pool> pools = new HashMap<String, Pool>();
    private final Map<String, Host> hosts = new HashMap<String, Host>();
    private final AtomicLong sequence = new AtomicLong();
    private final ScheduledExecutorService reports = Executors.newSingleThreadScheduledExecutor();
    /** The report round; every running host's report of one round carries its number. */
    private long round;
    private JMXConnectorServer connector;

    public static void main(String[] pArgs) throws Exception {
        if (pArgs.length != 2) {
            System.out.println("Usage: VMMAgent PORT INVENTORY-FILE");
            System.exit(1);
        }
        start(Integer.parseInt(pArgs[0]), new File(pArgs[1]));
        System.out.println("VMM agent stand-in on service:jmx:rmi:///jndi/rmi://localhost:" + pArgs[0] + "/server");
    }

    /** Loads the inventory and serves it on service:jmx:rmi:///jndi/rmi://localhost:PORT/server. */
    public static VMMAgent start(int pPort, File pInventory) throws Exception {
        VMMAgent agent = new VMMAgent();
        agent.load(pInventory);
        System.setProperty("java.rmi.server.hostname", "localhost");
        try {
            LocateRegistry.createRegistry(pPort);
        } catch (ExportException e) {
            // The registry of an earlier agent in this JVM serves again.
        }
        agent.connector = JMXConnectorServerFactory.newJMXConnectorServer(new JMXServiceURL(
                "service:jmx:rmi:///jndi/rmi://localhost:" + pPort + "/server"), null, agent.server);
        agent.connector.start();
        agent.reports.scheduleAtFixedRate(agent::report, 1, 1, TimeUnit.SECONDS);
        return agent;
    }

    public void stop() throws Exception {
        reports.shutdownNow();
        connector.stop();
    }

    public Host getHost(String pName) {
        return hosts.get(pName);
    }

    private ObjectName register(Object pMBean, String pType, String pPath) throws Exception {
        ObjectName name = new ObjectName(DOMAIN + ":type=" + pType + ",name=" + pPath);
        server.registerMBean(pMBean, name);
        return name;
    }

    private static String bare(String pPath) {
        return pPath.substring(pPath.lastIndexOf('/') + 1);
    }

    private static String parent(String pPath) {
        return pPath.substring(0, pPath.lastIndexOf('/'));
    }

    private void load(File pInventory) throws Exception {
        for (String line : Files.readAllLines(pInventory.toPath())) {
            String[] f = line.trim().split("\\s+");
            if (f[0].isEmpty() || f[0].startsWith("#")) {
                continue;
            }
            switch (f[0]) {
            case "domain":
                Domain d = new Domain(bare(f[1]));
                domains.put(f[1], d);
                if (domains.containsKey(parent(f[1]))) {
                    domains.get(parent(f[1])).subDomains.add(d);
                }
                register(d, "Domain", f[1]);
                break;
            case "pool":
                Pool p = new Pool(f[1]);
                pools.put(f[1], p);
                domains.get(parent(f[1])).pools.add(p);
                register(p, "ServerPool", f[1]);
                register(p.store, "VMImageStore", f[1]);
                break;
            case "image":
                Image i = new Image(f[2]);
                pools.get(f[1]).store.images.add(i);
                register(i, "VMImage", f[1] + "/" + f[2]);
                break;
            case "host":
                Host h = new Host(pools.get(f[1]), f[2], Long.parseLong(f[3]), Integer.parseInt(f[4]), f[5],
                        HostMXBean.HostState.valueOf(f[6]));
                hosts.put(f[2], h);
                h.pool.hosts.add(h);
                h.name = register(h, "Host", f[1] + "/" + f[2]);
                break;
            case "vm":
                Host host = hosts.get(f[1]);
                host.add(new VM(f[2], Long.parseLong(f[3]), Integer.parseInt(f[4]),
                        VirtualMachineMXBean.PowerState.valueOf(f[5]), Float.parseFloat(f[6])));
                break;
            default:
                throw new IllegalArgumentException("Unknown inventory line: " + line);
            }
        }
    }

    /** Each running host reports its performance; SyvoVio then reads its VMs' loads. */
    private void report() {
        for (Host h : hosts.values()) {
            if (h.state == HostMXBean.HostState.RUNNING) {
                h.sendNotification(new Notification("host.perfreport", h.name, round));
            }
        }
        round++;
    }

    public class Domain implements DomainMXBean {
        private final String name;
        private final List<DomainMXBean> subDomains = new ArrayList<DomainMXBean>();
        private final List<ServerPoolMXBean> pools = new ArrayList<ServerPoolMXBean>();

        Domain(String pName) {
            name = pName;
        }

        public String getName() {
            return name;
        }

        public List<DomainMXBean> getSubDomains() {
            return subDomains;
        }

        public List<ServerPoolMXBean> getServerPools() {
            return pools;
        }
    }

    public class Pool implements ServerPoolMXBean {
        private final String path;
        private final List<HostMXBean> hosts = new ArrayList<HostMXBean>();
        private final ImageStore store = new ImageStore();

        Pool(String pPath) {
            path = pPath;
        }

        public String getName() {
            return bare(path);
        }

        public List<HostMXBean> getManagedHosts() {
            return hosts;
        }

        public VirtualMachineImageStoreMXBean getVMImageStore() {
            return store;
        }
    }

    public class ImageStore implements VirtualMachineImageStoreMXBean {
        private final List<VirtualMachineImageMXBean> images = new ArrayList<VirtualMachineImageMXBean>();

        public List<VirtualMachineImageMXBean> listVMImageTemplates() {
            return images;
        }
    }

    public class Image implements VirtualMachineImageMXBean {
        private final String uuid;

        Image(String pUuid) {
            uuid = pUuid;
        }

        public String getUUID() {
            return uuid;
        }
    }

    public class Host extends NotificationBroadcasterSupport implements HostMXBean {
        private final Pool pool;
        private final String hostName;
        private final long memory;
        private final int cpus;
        private final String mhz;
        private HostMXBean.HostState state;
        private final List<VirtualMachineMXBean> vms = new ArrayList<VirtualMachineMXBean>();
        private ObjectName name;

        Host(Pool pPool, String pHostName, long pMemory, int pCpus, String pMhz, HostMXBean.HostState pState) {
            pool = pPool;
            hostName = pHostName;
            memory = pMemory;
            cpus = pCpus;
            mhz = pMhz;
            state = pState;
        }

        private void add(VM pVm) throws Exception {
            pVm.host = this;
            vms.add(pVm);
            pVm.name = register(pVm, "VirtualMachine", pool.path + "/" + pVm.label);
        }

        public String getHostName() {
            return hostName;
        }

        public long getTotalMemoryMB() {
            return memory;
        }

        public int getNumCPU() {
            return cpus;
        }

        public Map<String, String> getCPUInfo() {
            Map<String, String> info = new HashMap<String, String>();
            info.put("speedMHz", mhz);
            return info;
        }

        public HostMXBean.HostState getHostState() {
            return state;
        }

        public List<VirtualMachineMXBean> getResidentVMs() {
            return vms;
        }

        /** A new halted VM; the host tells of it with vm.add. */
        public VirtualMachineMXBean createVM(VMConfigSpec pSpec, boolean pSync) throws VMMException {
            // pSync is ignored: the VM is registered and vm.add is sent before this returns,
            // whichever value is passed.
            VM vm = new VM(pSpec.getName(), pSpec.getMemorySizeMB(), pSpec.getNumVCPU(),
                    VirtualMachineMXBean.PowerState.HALTED, 0);
            try {
                add(vm);
            } catch (Exception e) {
                throw new VMMException(e.toString());
            }
            Notification n = new Notification("vm.add", name, sequence.getAndIncrement());
            n.setUserData(vm.name);
            sendNotification(n);
            return vm;
        }

        public void start() {
            state = HostMXBean.HostState.RUNNING;
        }

        public void stop() {
            state = HostMXBean.HostState.HALTED;
        }
    }

    public class VM extends NotificationBroadcasterSupport implements VirtualMachineMXBean {
        private final String label;
        private final long memory;
        private final int vcpus;
        private final float cpuLoad;
        private VirtualMachineMXBean.PowerState state;
        private Host host;
        private ObjectName name;

        VM(String pLabel, long pMemory, int pVcpus, VirtualMachineMXBean.PowerState pState, float pCpuLoad) {
            label = pLabel;
            memory = pMemory;
            vcpus = pVcpus;
            state = pState;
            cpuLoad = pCpuLoad;
        }

        private void setState(VirtualMachineMXBean.PowerState pState) {
            state = pState;
            sendNotification(new Notification("vm.state", name, sequence.getAndIncrement(), pState.name()));
        }

        public String getNameLabel() {
            return label;
        }

        public long getMemorySizeMB() {
            return memory;
        }

        public int getNumVCPUs() {
            return vcpus;
        }

        public VirtualMachineMXBean.PowerState getState() {
            return state;
        }

        public float getCPULoad() {
            // The load is the fixed figure from the inventory line, or 0 for a VM made by
            // createVM, rather than a measured value.
            return state == VirtualMachineMXBean.PowerState.RUNNING ? cpuLoad : 0;
        }

        public long getMemoryUsedMB() {
            // Used memory is the whole configured size while running and 0 otherwise, rather than
            // a measured value.
            return state == VirtualMachineMXBean.PowerState.RUNNING ? memory : 0;
        }

        public HostMXBean getHostMBean() {
            return host;
        }

        public void start() throws VMMException {
            if (host.state != HostMXBean.HostState.RUNNING) {
                throw new VMMException("Host " + host.hostName + " is not running.");
            }
            setState(VirtualMachineMXBean.PowerState.RUNNING);
        }

        public void shutdown() {
            setState(VirtualMachineMXBean.PowerState.HALTED);
        }

        public void reboot() {
            setState(VirtualMachineMXBean.PowerState.RUNNING);
        }

        public void suspend() {
            setState(VirtualMachineMXBean.PowerState.SUSPENDED);
        }

        public void resume() {
            setState(VirtualMachineMXBean.PowerState.RUNNING);
        }

        /** The VM halts, tells of its deletion with vm.del, and leaves the agent. */
        public void destroy() throws VMMException {
            setState(VirtualMachineMXBean.PowerState.HALTED);
            sendNotification(new Notification("vm.del", name, sequence.getAndIncrement()));
            host.vms.remove(this);
            try {
                server.unregisterMBean(name);
            } catch (Exception e) {
                throw new VMMException(e.toString());
            }
        }

        /** The VM moves to the target host, and tells of it with vm.migration. */
        public void migrate(HostMXBean pTarget, boolean pLive) {
            // pLive is ignored, and the move is immediate, with no check of the target host's
            // state.
            host.vms.remove(this);
            host = hosts.get(pTarget.getHostName());
            host.vms.add(this);
            sendNotification(new Notification("vm.migration", name, sequence.getAndIncrement(), host.hostName));
        }
    }
}
