/*
 * Gathers the resource assignments of the components selected in the schedule panel and maps each
 * resource to an assignment for the member tree. getAssignments asks a RACInterface for the
 * current project. It appends each selected component's internal assignments to assignedResource,
 * then fills assignmentMap with the resource of each assignment. createAssignmentMemberTree passes
 * that same map to the tree, so it must follow getAssignments for the tree to have nodes.
 */
package com.teamcenter.rac.schedule.commands.replaceassignment;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.schedule.ScheduleViewApplicationPanel;
import com.teamcenter.rac.schedule.project.server.RACInterface.RACInterface;
import com.teamcenter.rac.schedule.project.server.RACInterface.RACInterfaceFactory;
import com.teamcenter.rac.schedule.scheduler.componentutils.TaskHelper;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

import javax.swing.JPanel;

public class AssignmentMemberTreePanel extends JPanel
{

	private ScheduleViewApplicationPanel schedulePanel;

	private TCSession session;

	private AssignmentMemberTree amTree;

	/**
	 * Fetched anew on every getAssignments call.
	 */
	private RACInterface rIfc = null;

	/**
	 * Stays null until some selected component returns a non-null list. Later calls add to the
	 * same collection instead of replacing it.
	 */
	private Collection<TCComponent> assignedResource = null;

	/**
	 * Keyed by resource: if two assignments share a resource, the later put replaces the earlier.
	 * The tree then shows that resource once, and the map keeps the last assignment.
	 */
	private HashMap<TCComponent, TCComponent> assignmentMap = new HashMap<TCComponent, TCComponent>();

	private Registry r;

	public AssignmentMemberTreePanel(TCSession session, ScheduleViewApplicationPanel schedulePanel)
	{
		r = Registry.getRegistry(this);
		this.session = session;
		this.schedulePanel = schedulePanel;
		setBackground(Color.WHITE);
	}

	/**
	 *
	 * @return Collection<TCComponent> This return the List of Assignment component.
	 * @throws TCException
	 */
	public Collection<TCComponent> getAssignments() throws TCException
	{
		rIfc = RACInterfaceFactory.singleton().getRACInterface(schedulePanel.getApplicationSession(), schedulePanel.getCurrentProject());
		ArrayList<TCComponent> arryList = new ArrayList<TCComponent>();
		try
		{
			// If this throws a RuntimeException, an info box is shown and the empty list is kept.
			// The loop then adds nothing, and the return value is whatever assignedResource held
			// before (null on a first call).
			arryList = schedulePanel.getSelectedComponents();
		}
		catch (RuntimeException e1)
		{
			MessageBox msg = new MessageBox(r.getString("assignResourceIntimation"), r.getString(" Info "), 1);
			msg.setVisible(true);
		}

		for (TCComponent tcComponent : arryList)
		{
			Collection<TCComponent> tcAssignmentsList = rIfc.getInternalAssignments(tcComponent);
			// A null list is skipped; the collection is created on the first non-null one.
			if (tcAssignmentsList != null)
			{
				if (assignedResource == null)
				{
					assignedResource = new ArrayList<TCComponent>();
				}
				assignedResource.addAll(tcAssignmentsList);
			}

		}
		if (assignedResource != null)
		{
			for (TCComponent component : assignedResource)
			{
				TCComponent compResource = TaskHelper.getResourceFromResourceAssignment(component);
				assignmentMap.put(compResource, component);

			}

		}
		// May be null when no component returned assignments.
		return assignedResource;
	}

	public void createAssignmentMemberTree()
	{
		// The tree receives this panel's map instance, not a copy.
		amTree = new AssignmentMemberTree(session, schedulePanel, assignmentMap);

		add(amTree);
	}

	/**
	 *
	 * @return AssignmentMemberTree This function return the AssignmentMemberTree.
	 */
	public AssignmentMemberTree getAmTree()
	{
		return amTree;
	}

	/**
	 *
	 * @param <code>amTree</code> is Assignment Member Tree
	 *        This tree used to set in the Assignment Member Tree Panel.
	 */
	public void setAmTree(AssignmentMemberTree amTree)
	{
		this.amTree = amTree;
	}

	/**
	 *
	 * @return
	 * This function return the assigned resource assignments.
	 */
	public Collection<TCComponent> getAssignedResIds()
	{
		return assignedResource;
	}

	/**
	 *
	 * @param assignedResIds
	 * This is Assigned Resource List
	 */
	public void setAssignedResIds(Collection<TCComponent> assignedResIds)
	{
		assignedResource = assignedResIds;
	}

}
