package com.teamcenter.rac.multistructures.find;

/**
 * Interface of API for cross probing support.
 *
 */
public interface ICrossProbingService {
	/**
	 * Context id used when cross-probing mode is switched on or off; every check must use this
	 * exact string.
	 */
	String CROSS_PROBING_CONTEXT_ID = "com.teamcenter.rac.multistructure.crossProbingMode";
	
	/**
	 * Sets the Cross-probing mode on or off.
	 * @param enable
	 */
	void setCrossProbingMode(boolean enable);
	
	/**
	 * Toggles the Cross-probing mode on or off.
	 */
	void toggleCrossProbing();
	
	/**
	 * Indicates whether cross probing is currently enabled or not.
	 * @return cross probing state
	 */
	boolean isCrossProbingMode();
	
}
