package com.teamcenter.rac.schedule.common.tree;

/**
 * A node with a text status. setStatus replaces the status, while addStatus adds to existing ones.
 */
public interface StatusableNode
{	
	/** 
	 *  Retrieves the text value of the status of the node
	 */
	public String getStatus();
	
	/**
	 * Sets the status of a node.
	 * @param status
	 */
	public void setStatus(String status);
	
	/** 
	 * Adds a particular status to zero or more existing statuses for a node
	 * @param status
	 */
	public void addStatus(String status);

	

}
