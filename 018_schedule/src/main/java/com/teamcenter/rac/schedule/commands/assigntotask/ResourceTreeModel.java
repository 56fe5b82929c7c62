/*
 * Base node of the resource trees: wraps one component and its session and keeps a parent link and
 * a child list. setParent adds this node to the new parent's children, so both directions are
 * linked by one call. Label and icon come from the wrapped component, and subclasses override
 * them.
 */
package com.teamcenter.rac.schedule.commands.assigntotask;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.schedule.common.organization.TypeImageCache;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.graphics.Image;

public class ResourceTreeModel {

	private TCComponent underlyingObject;	
	/**
	 * getChilds returns this live list, so changes made by callers affect the node.
	 */
	protected List<ResourceTreeModel> childs = new ArrayList<ResourceTreeModel>();
	protected ResourceTreeModel parent = null;
	protected TCSession session = null;
	/**
	 * Starts false and is only read here; subclasses can set it through the protected field.
	 */
	protected boolean childFetched = false;
	
	public ResourceTreeModel(TCComponent underlyingObject, TCSession session) {
		this.underlyingObject = underlyingObject;
		this.session = session;
	}

	public TCComponent getUnderlyingObject() {
		return underlyingObject;
	}

	public void setUnderlyingObject(TCComponent underlyingObject) {
		this.underlyingObject = underlyingObject;
	}

	public List<ResourceTreeModel> getChilds() {
		return childs;
	}

	private void addChild(ResourceTreeModel child) {
		this.childs.add(child);
	}

	public ResourceTreeModel getParent() {
		return parent;
	}

	/**
	 * Each call appends this node to the parent's list without removing it from an earlier parent,
	 * so calling twice with the same parent adds it twice.
	 */
	public void setParent(ResourceTreeModel parent) {
		this.parent = parent;
		if (parent != null) {		
			this.parent.addChild(this);
		}
	}

	/**
	 * Throws NullPointerException when no component is wrapped.
	 */
	public String toDisplayString() {
		return getUnderlyingObject().toDisplayString();
	}

	public Image getIcon() {
		return TypeImageCache.getSWTIcon(underlyingObject);
	}

	public TCSession getSession() {
		return session;
	}
	
	public boolean isChildFetched() {
		return childFetched;
	}

}
