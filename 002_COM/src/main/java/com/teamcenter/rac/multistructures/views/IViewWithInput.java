/*
 * Lets a view claim an input object and extend its title tooltip.
 */
package com.teamcenter.rac.multistructures.views;

public interface IViewWithInput {
	public boolean isThisYourInput(Object inputObject);
	public void appendToTitleTooltip(String str);
}
