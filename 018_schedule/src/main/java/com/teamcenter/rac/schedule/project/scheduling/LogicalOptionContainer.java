package com.teamcenter.rac.schedule.project.scheduling;

/**
 * Settings usually take the form of boolean values which represent
 * the enabling/disabling of an application operation.
 * 
 * Boolean value is mapped to <code>True</code> or <code>False</code>
 * via <code>getLogicalOption</code> method. 
 */
public class LogicalOptionContainer extends AbstractOptionContainer {
	private boolean value;
	
	public static final String DELETE_ALL_TASKS = "DELETE_ALL_TASKS";
	public static final String CLAIM_OPERATION = "CLAIM_OPERATION";
	
	public LogicalOptionContainer(String propertyName, boolean value) {
		super(propertyName);
		this.value = value;
	}

	/**
	 * Type code 1 marks a boolean option. IntegerOptionContainer uses 2.
	 */
	public int getType() {
		return 1;
	}

	public boolean getLogicalOption() {
		return value;
	}
}
