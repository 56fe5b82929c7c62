package com.teamcenter.rac.schedule.project.scheduling;

/**
 * getType returns one of these constants, naming which getter carries the value.
 */
public interface OptionContainer
{
	/** Logical Option */
	public static final int LOGICAL_TYPE  = 1;
	
	/** Integer Option */
	public static final int INTEGER_TYPE  = 2;
	
	/** String Option */
	public static final int STRING_TYPE   = 3;
	
	/**
	 * Retrieve the name of this option
	 */
	public String getName();
	
	/**
	 * Get the type of this option (one of the constants)
	 */
	public int getType();
	
	/**
	 * Retrieve the logical value of this option
	 */
	public boolean getLogicalOption();
	
	/**
	 * Retrieve the integer value of this option
	 */
	public int getIntegerOption();
	
	/**
	 * Retrieve the string value of this option
	 */
	public String getStringOption();
}
