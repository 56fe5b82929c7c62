/*
 * Operations a view part can offer through adaptation: four queries answer capability tests and
 * five actions change the tree.
 */
package com.teamcenter.rac.multistructures.expand;

public interface IExpandable {
	public boolean isExpandable();

	public boolean isExpandBelowable();

	public boolean isExpandToLevelable();

	public boolean isExpandToTypeable();

	public void expand();

	public void expandBelow();

	public void expandToLevel(int level, boolean collapseNotToLevel);

	public void expandToType();

	public void collapseBelow();
}
