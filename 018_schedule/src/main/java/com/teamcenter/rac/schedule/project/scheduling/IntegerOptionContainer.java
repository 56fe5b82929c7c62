/*
 * Option holding an int under a property name; getType returns 2, while LogicalOptionContainer
 * returns 1.
 */
package com.teamcenter.rac.schedule.project.scheduling;

public class IntegerOptionContainer extends AbstractOptionContainer {
	private int value;

	public IntegerOptionContainer(String propertyName, int value) {
		super(propertyName);
		this.value = value;
	}

	public int getType() {
		return 2;
	}

	public int getIntegerOption() {
		return value;
	}
}
