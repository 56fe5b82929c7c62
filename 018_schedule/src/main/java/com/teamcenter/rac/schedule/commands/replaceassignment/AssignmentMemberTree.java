/*
 * Swing tree listing one node per resource key in the map it is given: the root is hidden and only
 * one node can be selected at a time. Each node carries the resource component as its user object.
 * The assignment values stay in the map and are not displayed.
 */
package com.teamcenter.rac.schedule.commands.replaceassignment;

import com.teamcenter.rac.aif.common.AIFTreeNode;
import com.teamcenter.rac.common.TCTree;
import com.teamcenter.rac.common.TCTreeCellRenderer;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.schedule.ScheduleViewApplicationPanel;
import com.teamcenter.rac.schedule.common.tree.ScheduleTreeLine;
import com.teamcenter.rac.util.Registry;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeSelectionModel;

public class AssignmentMemberTree extends TCTree
{

	private AIFTreeNode root = null;

	/**
	 * The constructor replaces this with the caller's map, so the tree and its panel share one
	 * instance.
	 */
	private HashMap<TCComponent, TCComponent> assignmentMap = new HashMap<TCComponent, TCComponent>();

	private Registry r;

	public AssignmentMemberTree(TCSession session, ScheduleViewApplicationPanel panel, HashMap<TCComponent, TCComponent> assignmentMap)
	{
		super(session);
		r = Registry.getRegistry(this);
		this.assignmentMap = assignmentMap;
		setRootVisible(false);
		// The root label comes from the registry but is never shown, since the root is hidden.
		root = createNode(r.getString("assignmentmember"));
		getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		setShowsRootHandles(true);
		// Needs both the map and root to be set first.
		buildTree();
		setCellRenderer(new TCTreeCellRenderer());
	}

	/**
	 * This Method is used to build ScheduleTreeLine and set to the Assignment Member Tree.
	 */
	private void buildTree()
	{
		DefaultTreeModel model = (DefaultTreeModel) getModel();
		Set<Map.Entry<TCComponent, TCComponent>> entrySet = assignmentMap.entrySet();
		// HashMap iteration order is unspecified, so node order need not match selection order.
		// With an empty map the loop never runs and root is never installed in the model.
		for (Map.Entry<TCComponent, TCComponent> entry : entrySet)
		{
			ScheduleTreeLine itemNode = new ScheduleTreeLine();
			TCComponent comp = entry.getKey();
			itemNode.setUserObject(comp);
			root.add(itemNode);
			model.setRoot(root);
		}

	}

}
