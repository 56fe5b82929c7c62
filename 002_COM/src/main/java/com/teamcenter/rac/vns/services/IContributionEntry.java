package com.teamcenter.rac.vns.services;

import java.util.Set;

/**
 * Pairs a primary up ID with the set of local IDs contributed under it. The composite view service
 * hands out lists of these per composite view.
 */
public interface IContributionEntry {
	
	/**
	 * Get the set of Local IDs.
	 * 
	 * @return the set
	 */
	public Set<String> getLocalIDSet();
	
	/**
	 * Get the contribution entry's identifier (which may be used by the focused view
	 * to generate primary view contnet view IDs.
	 * 
	 * @return the primary up ID
	 */
	public String getPrimaryUpID();
}
