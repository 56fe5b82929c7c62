/*
 * Represents one discipline node in the organization tree. It resolves its discipline by looking
 * up its display name in the parent DisciplineRootModel's map. On the first getChildrens call it
 * loads the discipline's active members as UserDataModel children and caches them in the inherited
 * childrens field.
 */
package com.teamcenter.rac.schedule.common.organization;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentDiscipline;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCComponentUser;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.ArraySorter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.apache.log4j.Logger;

public class DisciplineDataModel extends TaskActorDataModel {
	private static final Logger logger = Logger.getLogger(DisciplineDataModel.class);

	public DisciplineDataModel(TCSession tcSession, String displayName) {
		super(tcSession, displayName);
	}

	/**
	 * Returns null when the parent is not a DisciplineRootModel or the map has no entry for this
	 * name; the map is filled only by the root's loadDisciplines, so that must run first.
	 */
	public TCComponent find() {
		TCComponentDiscipline disp = null;
		TaskActorInterface parent = getParent();

		if (parent instanceof DisciplineRootModel) {

			DisciplineRootModel rootModel = (DisciplineRootModel) parent;
			Map<String, TCComponentDiscipline> dispMap = rootModel.getDisciplineMap();
			disp = dispMap.get(getDisplayName());
		}
		return disp;
	}

	/**
	 * Only users whose status property is 0 become children, and each gets this node as its
	 * parent. When children were already fetched, this returns an empty set.
	 */
	public Set<TaskActorInterface> loadUserInDiscipline() {
		Set<TaskActorInterface> dispUsers = new TreeSet<TaskActorInterface>();
		try {
			if (!isChildrenFetched()) {
				String displayName = getDisplayName();

				TaskActorInterface parent = getParent();
				TCComponentDiscipline disp = null;
				if (parent instanceof DisciplineRootModel) {

					DisciplineRootModel rootModel = (DisciplineRootModel) parent;
					Map<String, TCComponentDiscipline> dispMap = rootModel.getDisciplineMap();
					disp = dispMap.get(displayName);
				}
				if (disp != null) {
					TCProperty dispMembers = disp.getTCProperty("TC_discipline_member");

					TCComponent[] users = dispMembers.getReferenceValueArray();
					if (users != null) {
						List<UserDataModel> usersList = new ArrayList<UserDataModel>();
						for (TCComponent user : users) {
							TCComponentUser tcUser = (TCComponentUser) user;
							if (tcUser.getIntProperty("status") == 0) {
								UserDataModel userModel = new UserDataModel(getTcSession(), tcUser.getUserName(), tcUser.getUserId());
								userModel.setParent(this);
								usersList.add(userModel);

							}
						}
						// The list is sorted, but the TreeSet then orders its members by their own
						// natural ordering.
						ArraySorter.sort(usersList);
						dispUsers.addAll(usersList);
					}
				}
			}
			// The flag is set even when the discipline is missing or has no members, so the load
			// is not retried. A TCException skips this line, leaves the flag unset and returns an
			// empty set.
			setChildrenFetched(true);
		} catch (TCException e) {
			logger.error("TCException :" + e);
		}
		return dispUsers;
	}

	/**
	 * Caches the loaded set in childrens, so the member query runs only once per node.
	 */
	public Set<TaskActorInterface> getChildrens() {
		if (!isChildrenFetched()) {
			childrens = loadUserInDiscipline();
		}
		return childrens;
	}

	public TCComponentType getType() {
		TCComponentType objType = null;
		try {
			objType = getTcSession().getTypeComponent("Discipline");
		} catch (TCException e) {
			logger.error("Exception::getDisciplineTypeComponent", e);
		}
		return objType;
	}

	public boolean isDiscipline() {
		return true;
	}

}
