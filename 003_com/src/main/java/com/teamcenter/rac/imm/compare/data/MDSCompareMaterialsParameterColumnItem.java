package com.teamcenter.rac.imm.compare.data;

/**
 * Class describing table column for showing multiple values of a single Material Data Section material's parameter.
 * 
 * 
 */
public class MDSCompareMaterialsParameterColumnItem {

	private String name;
	private int width;
	private boolean resizeable;

	private boolean moveable;

	/**
	 * Has no setters, so the values cannot change after construction; width is stored as given,
	 * with no range check.
	 */
	public MDSCompareMaterialsParameterColumnItem(String name, int width, boolean resizeable, boolean moveable) {
		super();
		this.name = name;
		this.width = width;
		this.resizeable = resizeable;
		this.moveable = moveable;
	}

	public String getName() {
		return this.name;
	}

	public int getWidth() {
		return this.width;
	}

	public boolean isResizable() {
		return this.resizeable;
	}

	public boolean isMoveable() {
		return this.moveable;
	}

}
