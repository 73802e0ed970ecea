package syvovio.api;

import syvovio.exception.ConfigurationException;
import syvovio.exception.PropertyException;

/**
 * Setters take Strings, as read from description files, while getters return parsed ints; getCpu
 * and getMemory give -1 when the value was never given. setIp and setMac throw PropertyException
 * on a second call, whereas setCpu and setMemory may be called repeatedly. setCpuCons and
 * setMemoryCons can throw ConfigurationException for an invalid value.
 */
public interface Machine extends GridElement, LifeCycleController {

	/**
	 * Give the CPU usage of this machine.
	 * 
	 * @return the CPU usage, -1 if this information was not given with hwinfo
	 */
	public int getCpu();

	/**
	 * Give back the given architecture. The config file gives this information. This string is typically "Xeon 3.0GHz".
	 */
	public String getCpuArch();

	/**
	 * Give the number of used cores. For example a 2 Cores CPU will give 2, but also a 6*4 cores.
	 */
	public int getCpuCons();

	/**
	 * Give back the number of Cores,the number of CPU is not given.
	 */
	public int getCpuNumber();

	/**
	 * Give back the command associated to this machine.
	 */
	public String getCommand();

	/**
	 * Give the IP address of this machine.
	 * 
	 * @return the IP address of this machine
	 */
	public String getIp();

	/**
	 * Give back the broadcast of this machine. This information is contents in the description file. This string look
	 * like this 192.168.1.255
	 */
	public String getBroadcast();

	/**
	 * Give the MAC address of this machine.
	 * 
	 * @return the MAC address of this machine.
	 */
	public String getMac();

	/**
	 * Give the memory usage of this machine.
	 * 
	 * @return the memory usage of this machine, -1 if this information was not given with hwinfo
	 */
	public int getMemory();

	/**
	 * Give back the memory used by this machine. This information is contents in the description file. The memory
	 * consumption look like this 1980MB.
	 * 
	 * @return the memory consumption on this machine
	 */
	public int getMemoryCons();

	/**
	 * Change the CPU consumption.
	 * 
	 * @param pCpu the new CPU load of this machine.
	 */
	public void setCpu(String pCpu);

	/**
	 * Change the number of cpu cores which are used by this machine.
	 * 
	 * @param pCpuCons the new CPU load of this machine.
	 * @throws ConfigurationException if the requested cpucons are invalid
	 */
	public void setCpuCons(String pCpuCons) throws ConfigurationException;

	/**
	 * Set the CPU architecture.
	 * 
	 * @param pCpuArch the CPU architecture
	 */
	public void setCpuArch(String pCpuArch);

	/**
	 * Set the CPU core number.
	 * 
	 * @param pCpuNumber the CPU core number
	 */
	public void setCpuNumber(String pCpuNumber);

	/**
	 * Set the machine command.
	 * 
	 * @param pCommand the new machine command
	 */
	public void setCommand(String pCommand);

	/**
	 * Set the machine IP address.
	 * 
	 * @param pIp is the new IP number
	 * @throws PropertyException if this IP is already set
	 */
	public void setIp(String pIp) throws PropertyException;

	/**
	 * Set a new MAC address.
	 * 
	 * @param pMac is the MAC string
	 * @throws PropertyException if this MAC address is set many times
	 */
	public void setMac(String pMac) throws PropertyException;

	/**
	 * Set a new memory consumption.
	 * 
	 * @param pMemory is the new machine memory consumption
	 */
	public void setMemory(String pMemory);

	/**
	 * Change the memory consumption of this machine.
	 * 
	 * @param pMemoryCons the new memory load of this machine.
	 */
	public void setMemoryCons(String pMemoryCons) throws ConfigurationException;

	/**
	 * This mixes resource kinds (cpu, memory) with machine kinds and an initialization entry.
	 * Constant names are lower case, so valueOf needs these exact spellings, and reordering
	 * changes ordinal().
	 */
	public static enum Resources {
		cpu,
		memory,
		physicalM,
		virtualM,
		initialization
	};
}
