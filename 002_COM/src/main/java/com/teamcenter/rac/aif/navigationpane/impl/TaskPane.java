/*
 * Builds and tracks the sections shown in one left-hand navigation task pane, and keeps them
 * current from client events. createPartControl records the navigation pane and calls
 * getTaskPaneSections. That call lazily turns the configured section IDs into section objects by
 * matching each against contributions to the application task pane section extension point,
 * restoring each section's saved expansion state. activate subscribes the pane once to the task
 * pane section event topic, and handleEvent then passes the matching section to the navigation
 * pane on the UI thread. The lookup, removal and replacement methods share one section list, and
 * setTaskPaneSectionIds must run before the first build that finds contributions.
 */
package com.teamcenter.rac.aif.navigationpane.impl;

import com.teamcenter.rac.aif.LeftHandNavigationPane;
import com.teamcenter.rac.aif.navigationpane.ILHNSettingService;
import com.teamcenter.rac.aif.navigationpane.ITaskPane;
import com.teamcenter.rac.aif.navigationpane.ITaskPaneSection;
import com.teamcenter.rac.aifrcp.AifrcpPlugin;
import com.teamcenter.rac.aifrcp.RCPPortal;
import com.teamcenter.rac.services.IAspectService;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.event.ClientEventDispatcher;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.swt.widgets.Display;
import org.osgi.framework.ServiceRegistration;
import org.osgi.service.event.Event;
import org.osgi.service.event.EventHandler;

public class TaskPane implements ITaskPane, EventHandler {

	private String m_ID;
	private String m_title;
	/**
	 * Built sections in the order of m_taskPaneSectionIds, created on first use. An empty list
	 * here means the next getTaskPaneSections call rebuilds it.
	 */
	private List<ITaskPaneSection> m_taskPaneSections;
	private LeftHandNavigationPane m_navPane;
	/**
	 * Registration handle from the event dispatcher. A non-null value means activate has already
	 * subscribed, so repeat calls add no second handler.
	 */
	private ServiceRegistration m_svcReg;
	/**
	 * Ordered IDs of the sections to build; IDs with no matching contribution are skipped.
	 */
	private List<String> m_taskPaneSectionIds;

	private final static Logger logger = Logger.getLogger(TaskPane.class);

	@Override
	public void activate() {
		if (m_svcReg == null)
			m_svcReg = ClientEventDispatcher.addEventHandler(this, "com/teamcenter/rac/aifrcp/lhn/TaskPaneSection");
	}

	@Override
	public String getID() {
		return m_ID;
	}

	@Override
	public String getTitle() {
		return m_title;
	}

	@Override
	public void setID(String id) {
		m_ID = id;
	}

	@Override
	public void setTitle(String title) {
		m_title = title;
	}

	@Override
	public List<ITaskPaneSection> getTaskPaneSections() {
		if (m_taskPaneSections == null)
			m_taskPaneSections = new ArrayList<ITaskPaneSection>();

		// An empty list triggers a rebuild, so after clearTaskPaneSections, or after every section
		// is removed, the next call recreates the sections from the IDs.
		if (m_taskPaneSections.isEmpty()) {
			// Contributions are keyed by their ID attribute, so each configured section ID is
			// looked up directly as a key.
			Map<String, IConfigurationElement> contributions = RCPPortal.getExtensionPoint("com.teamcenter.rac.aifrcp.ApplicationTaskPaneSection", "ID");
			ILHNSettingService lhnSettingService = OSGIUtil.getService(AifrcpPlugin.getDefault(), ILHNSettingService.class);
			if (contributions != null && contributions.size() > 0) {
				Iterator<String> sectionIds = m_taskPaneSectionIds.iterator();
				while (sectionIds.hasNext()) {
					String sectionId = sectionIds.next();
					IConfigurationElement element = null;
					// An ID without a contribution is only logged; the remaining IDs still build.
					if (!contributions.containsKey(sectionId))
						logger.debug("Did not find an extension for " + sectionId + ". Checking for the definition in the registry.");
					else {
						element = contributions.get(sectionId);
						ITaskPaneSection s = TaskPaneSection.createTaskPaneSection(sectionId, this, element);
						if (s != null) {
							// The expanded or collapsed state is restored from the settings
							// service by section ID before the section is listed; a section the
							// factory could not create is logged and left out.
							s.setExpansionState(lhnSettingService.getExpandedState(s.getID()));
							m_taskPaneSections.add(s);
						} else
							logger.debug("Failed to create the task pane section " + sectionId);
					}
				}
			} else {
				// With no contributions at all, an empty immutable list is returned and the field
				// stays empty, so a later call tries the build again.
				logger.debug("No extensions found for com.teamcenter.rac.aifrcp.ApplicationTaskPaneSection for task pane sections : " + getTitle());
				return Collections.emptyList();
			}
		}

		return m_taskPaneSections;
	}

	@Override
	public ITaskPaneSection getTaskPaneSection(String taskPaneSectionId) {
		ITaskPaneSection taskPaneSection = null;
		// Linear search over the sections already built, without building them. It returns null
		// when the list is null or has no match, and the first match wins if IDs repeat.
		for (int i = 0; m_taskPaneSections != null && i < m_taskPaneSections.size(); i++) {
			ITaskPaneSection currSection = m_taskPaneSections.get(i);
			if (currSection.getID().equals(taskPaneSectionId)) {
				taskPaneSection = currSection;
				break;
			}
		}
		return taskPaneSection;
	}

	@Override
	public void setLeftHandNavigationPane(LeftHandNavigationPane navPane) {
		m_navPane = navPane;
	}

	@Override
	public LeftHandNavigationPane getLeftHandNavigationPane() {
		return m_navPane;
	}

	@Override
	public void clearTaskPaneSections() {
		if (m_taskPaneSections != null) {
			// Each section is closed before the list is emptied. The list object itself is kept,
			// so the next getTaskPaneSections call rebuilds into it.
			for (ITaskPaneSection taskPaneSection : m_taskPaneSections)
				taskPaneSection.close();
			m_taskPaneSections.clear();
		}
	}

	@Override
	public void removeTaskPaneSections(List<String> taskPaneSectionIDs) {
		if ((taskPaneSectionIDs == null) || (taskPaneSectionIDs.isEmpty())) {
			return;
		}
		if ((m_taskPaneSections == null) || m_taskPaneSections.isEmpty()) {
			return;
		}

		// For each requested ID only the first section with that ID is taken out of the list.
		// Requested IDs with no match are ignored, and the removed sections are not closed here,
		// unlike in clearTaskPaneSections.
		for (String taskPaneSectionId : taskPaneSectionIDs) {
			for (int i = 0; i < m_taskPaneSections.size(); i++) {
				ITaskPaneSection currSection = m_taskPaneSections.get(i);
				if (!currSection.getID().equals(taskPaneSectionId))
					continue;

				m_taskPaneSections.remove(currSection);
				break;
			}
		}
	}

	@Override
	public void setTaskPaneSections(List<ITaskPaneSection> taskPaneSections) {
		if (m_taskPaneSections == null)
			m_taskPaneSections = new ArrayList<ITaskPaneSection>();
		// The incoming sections are added to the existing list instead of keeping the caller's
		// list; a null argument leaves it empty, which makes the next getTaskPaneSections call
		// rebuild.
		m_taskPaneSections.clear();
		if (taskPaneSections != null)
			m_taskPaneSections.addAll(taskPaneSections);
	}

	@Override
	public void createPartControl(LeftHandNavigationPane navPane) {
		m_navPane = navPane;
		// Called to build the sections; the returned list is not used here.
		getTaskPaneSections();
	}

	@Override
	public List<String> getTaskPaneSectionIds() {
		return m_taskPaneSectionIds;
	}

	@Override
	public void setTaskPaneSectionIds(List<String> taskPaneSectionIds) {
		// The caller's list is kept by reference, so later changes to it change which IDs a
		// rebuild uses.
		this.m_taskPaneSectionIds = taskPaneSectionIds;
	}

	public boolean contains(String sid) {
		boolean contain = false;

		for (int i = 0; m_taskPaneSections != null && i < m_taskPaneSections.size(); i++) {
			ITaskPaneSection currSection = m_taskPaneSections.get(i);
			if (currSection.getID().equals(sid)) {
				contain = true;
				break;
			}
		}
		return contain;
	}

	@Override
	public void handleEvent(Event event) {
		if ("com/teamcenter/rac/aifrcp/lhn/TaskPaneSection".equals(event.getTopic())) {
			// The event carries the section, and optionally an aspect service, under their
			// interface class names as property keys.
			ITaskPaneSection section = (ITaskPaneSection) event.getProperty(ITaskPaneSection.class.getName());
			IAspectService aservice = (IAspectService) event.getProperty(IAspectService.class.getName());
			String sid = section.getID();
			ITaskPaneSection ts = null;

			// Without an aspect service, a section already built with the same ID is preferred
			// over the event's instance, so the pane updates the object it already holds;
			// otherwise the event's section is used.
			boolean unloadable = aservice == null;
			if (unloadable && contains(sid)) {
				ts = getTaskPaneSection(sid);
			} else
				ts = section;

			final ITaskPaneSection finalSection = ts;
			// The navigation pane is updated on the SWT display thread. asyncExec does not wait,
			// so handleEvent returns before the update, and getLeftHandNavigationPane is read only
			// when the runnable runs.
			Display.getDefault().asyncExec(new Runnable() {
				@Override
				public void run() {
					getLeftHandNavigationPane().updateTaskPaneSection(finalSection);
				}
			});
		} else
			throw new IllegalArgumentException("Unexcepted event: " + event);
	}

}
