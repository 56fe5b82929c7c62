/*
 * Supplies the project plugin's view, titled from the perspective definition's label. When a
 * session exists and the project type's display name differs from that label, the name replaces
 * the label on the definition, and change listeners are notified. getViewName, getPartName and
 * getTitle share the viewName cache: the first non-null title is kept and reused, while a null
 * result is retried on every call. They differ only in their fallback for null: an empty string,
 * the superclass part name, or the superclass title.
 */
package com.teamcenter.rac.project;

import com.teamcenter.rac.aif.IPerspectiveDef;
import com.teamcenter.rac.kernel.AbstractRACPlugin;
import com.teamcenter.rac.kernel.TCComponentProject;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.project.plugin.Activator;
import com.teamcenter.rac.views.AbstractRACView;

public class ProjectView extends AbstractRACView {

	public final static String		ID				= ProjectView.class.getName();
	private String viewName = null;

	
	protected String getPluginName() {
		return Activator.getDefault().getBundle().getSymbolicName();
	}

	
	protected AbstractRACPlugin getPlugin() {
		return Activator.getDefault();
	}


	protected String getViewName() {
		if (viewName == null) {
			// Check for perspective def...
			viewName = getViewTitle();
		}
		if (viewName == null) {
			return "";
		}
		return viewName;
	}

	@Override
	public String getPartName() {
		if (viewName == null) {
			// Check for perspective def...
			viewName = getViewTitle();
		}
		if (viewName == null) {
			return super.getPartName();
		}
		return viewName;
	}

	@Override
	public String getTitle() {
		if (viewName == null) {
			// Check for perspective def...
			viewName = getViewTitle();
		}
		if (viewName == null) {
			return super.getTitle();
		}
		return viewName;
	}

	private String getViewTitle() {
		final IPerspectiveDef perspectiveDef = getPlugin().getLogicService().getPerspectiveDef();
		String title = null;
		if (perspectiveDef != null) {
			title = perspectiveDef.getLabel();
			// use the project type's display name from the session, if available
			String projName = "";
			// Any failure getting the session or the display name is ignored, leaving the
			// perspective label as the title.
			try {
				final TCSession session = (TCSession) Activator.getDefault().getSessionService()
						.getSession(TCSession.class.getName(), false);
				if (session != null) {
					projName = TCComponentProject.getDisplayName(session);
					if (projName != null && !projName.equals(title)) {
						title = projName;
						perspectiveDef.setLabel(title);
						perspectiveDef.fireChangeNotify();
					}
				}
			} catch (Exception e) {
			}
		}
		return title;
	}

}
