/*
 * Tree node that shows its wrapped component directly, using that component's type icon and
 * display string.
 */
package com.teamcenter.rac.schedule.commands.assigntotask;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.schedule.common.organization.TypeImageCache;

import org.eclipse.swt.graphics.Image;

public class PrivilegeTreeModel extends ResourceTreeModel {

	public PrivilegeTreeModel(TCComponent underlyingObject, TCSession session) {
		super(underlyingObject, session);
	}
	
	/**
	 * The resource is the wrapped component itself.
	 */
	public TCComponent getResource(){
		return this.getUnderlyingObject();
	}
	
	/**
	 * A null component gives a null icon instead of a lookup.
	 */
	@Override
	public Image getIcon() {
		Image image = null;
		TCComponent resPool = getUnderlyingObject();
		if (resPool != null)
		{
			image = TypeImageCache.getSWTIcon(resPool);
		}
		return image;
	}

	/**
	 * Unlike the base class, a null component returns a null label instead of throwing
	 * NullPointerException.
	 */
	@Override
	public String toDisplayString() {
		String name = null;
		TCComponent resPool = getUnderlyingObject();
		if (resPool != null) {
			name = resPool.toDisplayString();
		}
		return name;
	}
}
