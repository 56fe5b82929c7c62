/*
 * Acts as the root node of the discipline branch. On first expansion it queries every Discipline
 * instance and stores each under its discipline_name display value in disciplineMap. It then
 * creates sorted DisciplineDataModel children, which find their components through that map.
 */
package com.teamcenter.rac.schedule.common.organization;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentDiscipline;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.ArraySorter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.apache.log4j.Logger;
import org.eclipse.swt.graphics.Image;

public class DisciplineRootModel extends TaskActorDataModel {
	private static final Logger logger = Logger.getLogger(DisciplineRootModel.class);
	/**
	 * Keyed by display name, so when two disciplines share a name only the last one is kept, while
	 * both names still become child nodes.
	 */
	private Map<String, TCComponentDiscipline> disciplineMap = new HashMap<String, TCComponentDiscipline>();

	public DisciplineRootModel(TCSession tcSession, String displayName) {
		super(tcSession, displayName);
	}

	/**
	 * The root stands for no server object, so it resolves to null.
	 */
	public TCComponent find() {
		return null;
	}

	public Set<TaskActorInterface> loadDisciplines() {
		Set<TaskActorInterface> disciplines = new TreeSet<TaskActorInterface>();
		try {
			TCComponentType dispType = getTcSession().getTypeComponent("Discipline");
			TCComponent[] dispComponent = dispType.extent();
			// An empty extent still marks the children fetched and yields an empty set. A
			// TCException is logged and leaves the flag unset, so the next getChildrens call
			// queries again.
			if (dispComponent != null && dispComponent.length > 0) {
				List<String> dispList = new ArrayList<String>();
				for (TCComponent disp : dispComponent) {
					String displayName = disp.getTCProperty("discipline_name").getDisplayableValue();
					disciplineMap.put(displayName, (TCComponentDiscipline) disp);
					dispList.add(displayName);
				}
				ArraySorter.sort(dispList);

				for (String disp : dispList) {
					DisciplineDataModel dispModel = new DisciplineDataModel(getTcSession(), disp);
					dispModel.setParent(this);
					disciplines.add(dispModel);
				}
			}
			setChildrenFetched(true);
		} catch (TCException e) {
			logger.error("TCException :" + e);
		}
		return disciplines;
	}

	/**
	 * Each call after a successful load returns the cached set without querying the server.
	 */
	public Set<TaskActorInterface> getChildrens() {
		if (!isChildrenFetched()) {
			childrens = loadDisciplines();
		}
		return childrens;
	}

	public Map<String, TCComponentDiscipline> getDisciplineMap() {
		return disciplineMap;
	}

	public Image getImage() {
		Image icon = null;

		icon = TypeImageCache.getSWTImageByName("discipline.ICON");
		return icon;
	}

}
