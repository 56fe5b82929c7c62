/*
 * Event carrying a BOM line together with the item revision its underlying component referred to
 * before the change and the one it refers to after.
 */
package com.teamcenter.rac.kernel;

public class UnderlyingComponentOfBOMLineChangeEvent extends InterfaceUnderlyingComponentOfLineChangeEventListener.UnderlyingComponentOfLineChangeEvent {
	
	private final TCComponentItemRevision oldItemRevision;
	private final TCComponentItemRevision newItemRevision;
	
	public UnderlyingComponentOfBOMLineChangeEvent(TCComponentBOMLine bomLine, TCComponentItemRevision oldItemRevision, TCComponentItemRevision newItemRevision) {
		super(bomLine);
		this.oldItemRevision = oldItemRevision;
		this.newItemRevision = newItemRevision;
	}

	/**
	 * The cast holds because the constructor passes the BOM line to super as the event source.
	 */
	public TCComponentBOMLine getBOMLine() {
		return (TCComponentBOMLine)super.getSource();
	}
	
	public TCComponentItemRevision getNewItemRevision() {
		return newItemRevision;
	}
	
	public TCComponentItemRevision getOldItemRevision() {
		return oldItemRevision;
	}
}
