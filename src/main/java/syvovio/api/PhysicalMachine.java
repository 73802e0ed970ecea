package syvovio.api;

import java.util.Set;

import syvovio.exception.ActionErrorException;
import syvovio.exception.ConfigurationException;

/**
 * Machine Description
 */
public interface PhysicalMachine extends Machine {
   /**
    * @see GridElement.addLowerElement()
    * @param pVm represent the new virtual machine hosted by this physical machine
    * @return true if the virtual machine pVm can be hosted by this physical machine
    * @throws ConfigurationException if pVm is null, or it is already hosted by a PM
    */
   public boolean addLowerElement(VirtualMachine pVm) 
		   throws ConfigurationException;
   
   /**
    * @see GridElement.removeLowerElement()
    * @see addLowerElement()
    * @param pVm is the VM to remove from the lower elements list
    * @return true if it has been removed, false otherwise
    */
   public boolean removeLowerElement(VirtualMachine pVm);
   
   /**
    * @see GridElement.getLowerElements()
    * @see addLowerElement()
    * @see removeLowerElement()
    * @return the set of VMs actually hosted by this PM
    */
   @Override
   public Set<VirtualMachine> getLowerElements();
   
   /**
    * Create and deploy a VM with the name, the hypervisor file 
    * 
    * @param vmName is the name of the new VM
    * @param xmlFile is the hypervisor description file
    * @exception ActionErrorException if a bug is encountered during the 
    * 	deployment of the VM
    */
   public void createVm(String vmName, String xmlFile) 
   		throws ActionErrorException ;
   
   /**
    * Create and deploy a VM with the name, the hypervisor file 
    * and assign a pCpu cores and pMemory to the given VM.
    * @param pName
    * @param pHypervisorFile
    * @param pCpu
    * @param pMemory
    * @throws ActionErrorException
    */
   public void createVm(String pName, String pHypervisorFile, 
		   int pCpu, int pMemory) throws ActionErrorException; 
  
}
