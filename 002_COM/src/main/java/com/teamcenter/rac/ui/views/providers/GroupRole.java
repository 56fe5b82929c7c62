/*
 * Holds a group and a role together as one value; adapting it goes only through the role, so the
 * group plays no part in getAdapter.
 */
package com.teamcenter.rac.ui.views.providers;

import com.teamcenter.rac.kernel.TCComponentGroup;
import com.teamcenter.rac.kernel.TCComponentRole;
import com.teamcenter.rac.util.AdapterUtil;

import org.eclipse.core.runtime.IAdaptable;

public class GroupRole implements IAdaptable {

	private TCComponentGroup group;

	private TCComponentRole role;

	/**
	 * Either argument may be null; nothing is checked here.
	 */
	public GroupRole(TCComponentGroup aGroup, TCComponentRole aRole) {

		group = aGroup;
		role = aRole;
	}

	public TCComponentGroup getGroup() {

		return group;
	}

	public TCComponentRole getRole() {

		return role;
	}

	/**
	 * @see org.eclipse.core.runtime.IAdaptable#getAdapter(java.lang.Class)
	 */
	public Object getAdapter(Class adapter) {

		return AdapterUtil.getAdapter(role, adapter);
	}

}
