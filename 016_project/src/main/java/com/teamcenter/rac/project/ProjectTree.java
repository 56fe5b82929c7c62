/*
 * Shows the session's accessible top-level projects as children of one root node, sorted by name
 * ignoring case. Construction sets the root title and single selection, then optionally loads
 * projects. Loading fetches projects and their properties in bulk on the calling thread and
 * inserts the nodes later on the Swing event thread. addNode and removeNode change the model
 * synchronously on the event thread through InsertNode and RemoveNode, which also move the
 * selection. addNode appends to the projects array, so that array's order can differ from the
 * tree's. Component events whose source is a project are dropped, and the rest go to the base
 * class.
 */
package com.teamcenter.rac.project;

import com.teamcenter.rac.aif.kernel.AIFComponentEvent;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponentEventListener;
import com.teamcenter.rac.common.TCTree;
import com.teamcenter.rac.common.TCTreeNode;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentProject;
import com.teamcenter.rac.kernel.TCComponentProjectSmartFolder;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.apache.log4j.Logger;

public class ProjectTree extends TCTree implements InterfaceAIFComponentEventListener {

	private TCComponentProject[] projects;

	public ProjectTree(TCSession session) {
		this(session, true);
	}

	public ProjectTree(TCSession session, boolean loadProjects) {
		super(session);
		initializeTree(loadProjects);
	}

	/**
	 * Such a node counts as a leaf only when it disallows children. Every node made here is given
	 * setAllowsChildren(true), so it shows as expandable before any children load.
	 */
	private TCTreeNode createProjectTreeNode(TCComponentProject project) {
		return new TCTreeNode(project) {
			@Override
			public boolean isLeaf() {
				return this.getAllowsChildren() ? false : true;
			}
		};
	}

	/**
	 * Returns the field itself, which is null when loading was skipped or found nothing.
	 */
	public TCComponentProject[] getProjects() {
		return this.projects;
	}

	private void initializeTree(boolean loadProjects) {
		try {
			Object[] args = { TCComponentProject.getDisplayName(this.getSession()) };
			this.setRoot(MessageFormat.format(r.getString("projectTree.TITLE", "Projects"), args), false);
			this.setPopupMenuEnabled(true);
			this.setRootVisible(true);
			// Mode 1 is TreeSelectionModel.SINGLE_TREE_SELECTION.
			this.getSelectionModel().setSelectionMode(1);
			// Runs only if the root was set: any earlier exception jumps to the message box and
			// skips loading.
			this.loadNodes(loadProjects);
		} catch (Exception e) {
			MessageBox.post(e);
		}
	}

	private void loadNodes(boolean loadProjects) {
		if (loadProjects) {
			try {
				this.projects = this.getAccessibleProjects();

				if (this.projects == null || this.projects.length == 0) {
					return;
				}

				// Upper-cased names make "alpha" sort before "Beta". Names equal ignoring case
				// keep their fetched order, since Arrays.sort on objects is stable.
				Comparator comp = new Comparator() {
					public int compare(Object obj1, Object obj2) {
						TCComponentProject prj1 = (TCComponentProject) obj1;
						TCComponentProject prj2 = (TCComponentProject) obj2;
						return prj1.toString().toUpperCase().compareTo(prj2.toString().toUpperCase());
					}
				};

				Arrays.sort(this.projects, comp);

				// Captured in a final local for the anonymous Runnable, and it is the same array
				// as the field.
				final TCComponentProject[] finalProjects = this.projects;

				// Insertion is deferred to the event thread, so right after construction the tree
				// may still show only the root.
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						DefaultTreeModel model = (DefaultTreeModel) ProjectTree.this.getModel();
						TCTreeNode rootNode = (TCTreeNode) model.getRoot();
						// Nodes are inserted at index i, so the tree keeps the sorted order of the
						// array.
						rootNode.setAllowsChildren(true);

						for (int i = 0; i < finalProjects.length; ++i) {
							TCTreeNode pn = ProjectTree.this.createProjectTreeNode(finalProjects[i]);
							pn.setAllowsChildren(true);
							model.insertNodeInto(pn, rootNode, i);
						}

						ProjectTree.this.expandPath(rootNode.getTreePath());
					}
				});
			} catch (Exception e) {
				MessageBox.post(e);
			}
		}

	}

	public void removeNode(TCTreeNode node) {
		try {
			DefaultTreeModel model = (DefaultTreeModel) this.getModel();
			Runnable thread = new RemoveNode(node, model);
			// Blocks until the node is gone and the selection has moved. A failure inside run or
			// an interruption ends in a message box.
			SwingUtilities.invokeAndWait(thread);
		} catch (Exception e) {
			MessageBox.post(e);
		}

	}

	public void addNode(TCComponentProject item) {
		try {
			DefaultTreeModel model = (DefaultTreeModel) this.getModel();
			TCTreeNode node = this.createProjectTreeNode(item);
			node.setAllowsChildren(true);
			// The index comes from a case-insensitive scan of the root's current children.
			int newIndex = this.getNewNodeIndex(item.toString());
			TCTreeNode rootNode = (TCTreeNode) this.getRootNode();
			Object thread = new InsertNode(node, rootNode, newIndex, model);
			SwingUtilities.invokeAndWait((Runnable) thread);
			// InsertNode has already selected the new node, so this expands that node when it is
			// collapsed.
			TreePath tempPath = this.getSelectionPath();

			if (this.isCollapsed(tempPath)) {
				this.expandPath(tempPath);
			}

			int oldlen = 0;
			if (this.projects != null) {
				oldlen = this.projects.length;
			}

			// Grows the array by one, starting from zero when it is null: 3 projects become 4, and
			// the new one sits at index 3.
			TCComponentProject[] tempprojects = new TCComponentProject[oldlen + 1];
			if (this.projects != null) {
				System.arraycopy(this.projects, 0, tempprojects, 0, oldlen);
			}

			tempprojects[oldlen] = item;
			this.projects = tempprojects;
		} catch (Exception e) {
			MessageBox.post(e);
		}

	}

	/**
	 * Fetches the user's projects through ProjectSelectionPanel, loads them and four properties in
	 * bulk, and returns only the top-level ones from ProjectUtil. On an exception it logs and
	 * returns the unfiltered fetched array, or null if fetching itself failed.
	 */
	private TCComponentProject[] getAccessibleProjects() {
		TCComponentProject[] projects = null;

		try {
			TCSession session = this.getSession();
			projects = ProjectSelectionPanel.getProjectsForUser(session.getUser(), false, true, false, session);

			if (projects == null || projects.length == 0) {
				return projects;
			}

			// Load all the user's project objects in one bulk call.
			int noOfProjects = projects.length;
			if (noOfProjects > 0)
			{
				String[] projectUids = new String[noOfProjects];
				for (int ii = 0; ii < noOfProjects; ++ii)
					projectUids[ii] = projects[ii].getUid();

				ProjectDataPanel.loadObjectsInBulk(projectUids, session);
			}

			String[] properties = new String[] { "object_string", "owning_site", "fnd0Parent", "fnd0Children" };
			ArrayList projectList = new ArrayList();

			for (int ii = 0; ii < projects.length; ++ii) {
				projectList.add(projects[ii]);
			}

			ProjectDataPanel.loadPropertiesInBulk(projectList, properties);
			return ProjectUtil.getTopLevelProjects(projects);
		} catch (Exception e) {
			Logger.getLogger(ProjectTree.class).error(e.getLocalizedMessage(), e);
			return projects;
		}
	}

	@Override
	protected void processComponentEventsInSwingThread(AIFComponentEvent[] events) {
		AIFComponentEvent[] eventArray = events;
		int eventCount = events.length;

		ArrayList otherEvents = new ArrayList();
		for (int i = 0; i < eventCount; ++i) {
			AIFComponentEvent event = eventArray[i];
			// A null component passes this cast and is forwarded. A component that is not a
			// TCComponent makes the cast throw.
			Object component = (TCComponent) event.getComponent();
			if (!(component instanceof TCComponentProject)) {
				otherEvents.add(event);
			}
		}

		if (!otherEvents.isEmpty()) {
			super.processComponentEventsInSwingThread(
					(AIFComponentEvent[]) otherEvents.toArray(new AIFComponentEvent[otherEvents.size()]));
		}

	}

	/**
	 * Searches only the root's direct children and matches by reference, so another object for the
	 * same project gives -1.
	 */
	private int getNodeIndex(TCComponentProject project) {
		int index = -1;

		if (project == null) {
			return index;
		}

		TCTreeNode rtNode = (TCTreeNode) this.getRootNode();
		int nChild = rtNode.getChildCount();

		for (int i = 0; i < nChild; ++i) {
			Object pr = (TCComponentProject) ((TCTreeNode) rtNode.getChildAt(i)).getUserObject();
			if (project == pr) {
				index = i;
				break;
			}
		}

		return index;
	}

	/**
	 * Scans the root's children in order, assuming they are sorted, and stops at the first larger
	 * name. Example with children Alpha, beta, Delta and name "Charlie": CHARLIE is above ALPHA
	 * (1), above BETA (2) and below DELTA, so the result is 2. Names that differ only in case fall
	 * back to a case-sensitive compare, so "alpha" goes after "Alpha". An exact match, a blank
	 * name or null gives -1.
	 */
	private int getNewNodeIndex(String projName) {
		int index = -1;

		if (projName == null) {
			return index;
		}

		if (projName.trim().length() == 0) {
			return index;
		}

		index = 0; // insert position among the root's children; -1 if the name already exists
		TCTreeNode rtNode = (TCTreeNode) this.getRootNode();
		int nChild = rtNode.getChildCount();

		for (int i = 0; i < nChild; ++i) {
			Object obj = rtNode.getChildAt(i);
			String str = ((TCComponentProject) ((TCTreeNode) obj).getUserObject()).toString();
			int comp = projName.toUpperCase().compareTo(str.toUpperCase());
			if (comp == 0) {
				comp = projName.compareTo(str);
			}
			if (comp > 0) {
				++index;
			} else {
				if (comp == 0) {
					index = -1;
					break;
				}
				break;
			}
		}

		return index;
	}

	/**
	 * Looks two levels below the project's node and fires a null child-count change on every
	 * smart-folder component found there. It does nothing when the project is not a direct child
	 * of the root.
	 */
	public void refreshProject(TCComponentProject project) {
		int indx = this.getNodeIndex(project);
		if (indx >= 0) {
			TCTreeNode rtNode = (TCTreeNode) this.getRootNode();
			if (rtNode == null) {
				return;
			}

			TCTreeNode pNode = (TCTreeNode) rtNode.getChildAt(indx);
			if (pNode == null) {
				return;
			}

			TCTreeNode[] childNodes = (TCTreeNode[]) pNode.getChildNodes();
			if (childNodes != null) {
				TCTreeNode[] childArray = childNodes;
				int childCount = childNodes.length;

				for (int i = 0; i < childCount; ++i) {
					TCTreeNode sNode = childArray[i];
					TCTreeNode[] snodeChilds = (TCTreeNode[]) sNode.getChildNodes();
					if (snodeChilds != null && snodeChilds.length > 0) {
						TCTreeNode[] grandChildArray = snodeChilds;
						int grandChildCount = snodeChilds.length;

						for (int j = 0; j < grandChildCount; ++j) {
							TCTreeNode scNode = grandChildArray[j];
							Object target = scNode.getComponent();
							if (target instanceof TCComponentProjectSmartFolder) {
								((TCComponent) target).fireChildCountChange(null);
							}
						}
					}
				}
			}
		}

	}

	/**
	 * Inserts a node at a fixed index and selects it. addNode runs it on the event thread.
	 */
	private class InsertNode implements Runnable {
		final TCTreeNode parent;
		final TCTreeNode node;
		final DefaultTreeModel model;
		final int index;

		public InsertNode(TCTreeNode node, TCTreeNode parent, int index, DefaultTreeModel model) {
			this.node = node;
			this.parent = parent;
			this.model = model;
			this.index = index;
		}

		public void run() {
			this.model.insertNodeInto(this.node, this.parent, this.index);
			TreeNode[] path = this.node.getPath();
			TreePath tempPath = new TreePath(path);
			ProjectTree.this.setSelectionPath(tempPath);
		}
	}

	private class RemoveNode implements Runnable {
		final TCTreeNode node;
		final DefaultTreeModel model;

		public RemoveNode(TCTreeNode node, DefaultTreeModel model) {
			this.node = node;
			this.model = model;
		}

		public void run() {
			// The new selection is chosen before removal, because afterwards the node has no
			// siblings or parent. The order is next sibling, then previous sibling, then parent.
			// The first child is used only for a node with no parent.
			TCTreeNode refNode = (TCTreeNode) this.node.getNextSibling();
			if (refNode == null) {
				refNode = (TCTreeNode) this.node.getPreviousSibling();
			}

			if (refNode == null) {
				refNode = (TCTreeNode) this.node.getParent();
			}

			if (refNode == null && this.node.getChildCount() > 0) {
				refNode = (TCTreeNode) this.node.getChildAt(0);
			}

			this.model.removeNodeFromParent(this.node);
			if (refNode != null) {
				TreeNode[] path = refNode.getPath();
				TreePath tempPath = new TreePath(path);
				ProjectTree.this.setSelectionPath(tempPath);
			}

		}
	}
}
