/*
 * Holds one candidate placement of VMs on PMs by index, stored both as a PM-by-VM boolean matrix
 * and as a per-VM host array; addHosting and move write both so they stay in step. Callers clone a
 * mapping, mute the clone, then compare mappings by host array only.
 */
package syvovio.placement;

import java.util.Random;

public class Mapping implements Cloneable {
	private boolean[][] mapping;
	private int[] hosting;
	private final int nbPms;
	private final int nbVms;
	private int score = 0;
	private int price = 0;
	private Random rand = new Random();
	
	public Mapping(int pNbPms, int pNbVms) {
		nbPms = pNbPms;
		nbVms = pNbVms;
		mapping = new boolean[nbPms][nbVms];
		hosting = new int[nbVms];
	}
	
	public void addHosting(int pPm, int pVm) {
		mapping[pPm][pVm] = true;
		hosting[pVm] = pPm;
	}
	
	@Override
	public boolean equals(Object obj) {
		// Only the host arrays are compared; score and price are ignored, so two mappings with the
		// same placement are equal even if they were scored differently.
		int[] hostingObj = ((Mapping)obj).hosting;
		boolean equal = true;
		for (int i = 0 ; i < hosting.length ; i++) {
			equal &= (hosting[i] == hostingObj[i]);
		}
		return equal;
	}
	
	@Override
	public int hashCode() {
		// Summing host indices gives equal mappings equal codes; e.g. hosts {0,2,1} and {1,1,1}
		// both give 3, so such mappings share a hash but are still told apart by equals.
		int code = 0;
		for (int i = 0 ; i < nbVms ; i++) {
			code += hosting[i];
		}
		return code;
	}
	
	public void setPrice(int pPrice) {
		price = pPrice;
	}
	
	public int getPrice() {
		return price;
	}
	
	public void setScore(int pScore) {
		score = pScore;
	}
	
	public int getScore() {
		return score;
	}
	
	/*
	 * Check the Mapping.mapping[pPm][pVm] value
	 */
	public boolean isHosting(int pPm, int pVm) {
		return mapping[pPm][pVm];
	}
	
	/*
	 * Return the pm index hosting each vm.
	 */
	public int[] getHosting() {
		// The internal array itself is returned, so any write by the caller changes this mapping
		// without updating the boolean matrix.
		return hosting;
		
	}
	
	/*
	 * Return the vm hosted by pPm.
	 */
	public boolean[] getVms(int pPm) {
		return mapping[pPm];
	}
	
	/*
	 * Déplace une vm sur un autre pPM et renvoi les deux numéro.
	 */
	public int[] mute() {
		int newPm;
		int vm = rand.nextInt(nbVms);
		// une seule pm : aucun autre hôte possible
		if (nbPms < 2) {
			return (new int[] {vm, hosting[vm]});
		}
		// tirer une pm différente de l'actuelle
		for (newPm = hosting[vm] ; newPm == hosting[vm] ; newPm = rand.nextInt(nbPms)) {
			
		}
		move(newPm, vm);
		return (new int[] {vm, newPm});
	}
	
	private void move(int pPm, int pVm) {
		mapping[hosting[pVm]][pVm] = false;
		mapping[pPm][pVm] = true;
		hosting[pVm] = pPm;
	}
	
	@Override
	protected Mapping clone() throws CloneNotSupportedException {
		// Fresh arrays are filled value by value, so mutating the copy leaves the original alone;
		// score and price start again at 0.
		Mapping newMap = new Mapping(nbPms, nbVms);
		for (int i = 0 ; i < nbPms ; i++) {
			for (int j = 0 ; j < nbVms ; j++) {
				newMap.mapping[i][j] = mapping[i][j];
			}
		}
		for (int i = 0 ; i < nbVms ; i++) {
			newMap.hosting[i] = hosting[i];
		}
		return newMap;
	}
	
	@Override
	public String toString() {
		String res = "";
		if (nbVms > 0) {
			for (int i = 0 ; i < nbVms - 1 ; i++) {
				res += hosting[i] + ",";
			}
			res += hosting[nbVms-1];
		}
		return res + "(s=" + score + ",p=" + price + ")";
	}
}
