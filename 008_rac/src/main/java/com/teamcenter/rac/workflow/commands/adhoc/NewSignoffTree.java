/*
 * Shows and edits the signoff team of a workflow task as a Swing tree. The tree has a fixed root,
 * a profile branch with one entry per signoff profile and that profile's signoffs beneath it, and
 * adhoc user and address-list branches. Loading is split across two queued session operations:
 * loadTree queues loadSignoffsTree, which builds the profile branch and then queues the adhoc
 * load. Add, remove, modify and change-type requests are also queued; each validates the request,
 * creates, detaches or deletes signoffs on the server, updates the nodes and fires model events.
 * Action numbers 1, 2 and 3 select the review, acknowledge or notify subtask that prepareTasks
 * caches from the route task.
 */
package com.teamcenter.rac.workflow.commands.adhoc;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.kernel.TCAttachmentScope;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentAliasList;
import com.teamcenter.rac.kernel.TCComponentGroup;
import com.teamcenter.rac.kernel.TCComponentGroupMember;
import com.teamcenter.rac.kernel.TCComponentProfile;
import com.teamcenter.rac.kernel.TCComponentResourcePool;
import com.teamcenter.rac.kernel.TCComponentRole;
import com.teamcenter.rac.kernel.TCComponentSignoff;
import com.teamcenter.rac.kernel.TCComponentSignoffType;
import com.teamcenter.rac.kernel.TCComponentTask;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.TCSignoffOriginType;
import com.teamcenter.rac.kernel.TCTaskState;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.WildcardStringMatcher;

import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.apache.log4j.Logger;

public class NewSignoffTree extends JTree {
	/**
	 * Preference key whose value must equal ON, ignoring case, before the adhoc branches are
	 * loaded; loadAdhocSignoffsTree passes the same text as a literal.
	 */
	public static final String Adhoc_Show_Key = "EPM_adhoc_signoffs";

	public static final String Signoff_Changed = "Signoff_Changed";

	protected TCSession session = null;

	protected TCComponentTask task = null;

	protected DefaultTreeModel model;

	protected Frame parent = null;

	private ImageIcon profileIcon = null;

	private ImageIcon userIcon = null;

	private ImageIcon addressListIcon = null;

	private ImageIcon resourcePoolIcon = null;

	protected SignoffTreeNode rootNode;

	protected SignoffTreeNode profileNode = null;

	protected SignoffTreeNode userNode;

	protected SignoffTreeNode addressListNode;

	/**
	 * Cached result of isValidPerformer. It is null until the first call and then fixed for the
	 * life of this tree, whatever task is passed later.
	 */
	protected Boolean bValidPerformer = null;

	/**
	 * When true, profile entries and adhoc branches that end up with no signoffs are removed, so
	 * only existing signoffs are shown.
	 */
	protected boolean bBrowseOnly = false;

	/**
	 * Filter used by isUserSignoff. It filters only when it holds more than one signoff; with null
	 * or a single entry every signoff is shown.
	 */
	public TCComponentSignoff userSignoffs[] = null;

	/**
	 * This field and the three below are filled by prepareTasks from the subtasks of the route
	 * task. Each stays null until a matching subtask is found.
	 */
	protected TCComponentTask routeTask = null;

	protected TCComponentTask acknowTask = null;

	protected TCComponentTask notifyTask = null;

	protected TCComponentTask reviewTask = null;

	private static final Logger logger = Logger
			.getLogger(NewSignoffTree.class);

	/**
	 * Source of every label, message and icon. It is set only in initializeTree, so the
	 * no-argument constructor leaves it, the nodes and the model null.
	 */
	private Registry r;

	public NewSignoffTree() {
	}

	/**
	 * The task must be non-null because its session is read before anything else.
	 */
	public NewSignoffTree(Frame p, TCComponentTask t) {
		task = t;
		session = t.getSession();
		parent = p;
		initializeTree();
	}

	public NewSignoffTree(Frame p, TCComponentTask t, boolean b) {
		task = t;
		session = t.getSession();
		parent = p;
		bBrowseOnly = b;
		initializeTree();
	}

	public NewSignoffTree(TCComponentTask t, boolean b) {
		this(null, t, b);
	}

	/**
	 * Copies the caller's signoff references into a new array, so later changes to the caller's
	 * array do not alter the display filter.
	 */
	public NewSignoffTree(TCComponentTask t, boolean b,
			TCComponentSignoff s[]) {
		task = t;
		session = t.getSession();
		parent = null;
		bBrowseOnly = b;
		userSignoffs = null;
		if (s != null) {
			userSignoffs = new TCComponentSignoff[s.length];
			for (int i = 0; i < s.length; i++)
				userSignoffs[i] = s[i];

		}
		initializeTree();
	}

	public NewSignoffTree(TCComponentTask t) {
		this(null, t);
	}

	/**
	 * Creates the four fixed nodes but attaches only the root to the model. loadSignoffsTree
	 * inserts the profile branch, and loadAdhocSignoffsTree attaches the user and address-list
	 * branches.
	 */
	private void initializeTree() {
		r = Registry
				.getRegistry(this);
		// Registration with the shared ToolTipManager is what makes Swing call getToolTipText
		// below.
		ToolTipManager.sharedInstance().registerComponent(this);
		userIcon = r
				.getImageIcon("user.ICON");
		profileIcon = r
				.getImageIcon("profile.ICON");
		addressListIcon = r
				.getImageIcon("addressList.ICON");
		resourcePoolIcon = r
				.getImageIcon("resourcePools.ICON");
		rootNode = new SignoffTreeNode(r.getString("signoffTeam"),
				profileIcon);
		rootNode.setValidActions(true, false, true, false, true, false);
		profileNode = new SignoffTreeNode(r.getString("profile"),
				profileIcon);
		// Origin types are set only on the fixed branch nodes. getNodeSignoffType walks up to them
		// to learn which kind of signoff a child node holds.
		profileNode.setSignoffType(TCSignoffOriginType.PROFILE);
		userNode = new SignoffTreeNode(r.getString("user"), userIcon);
		userNode.setSignoffType(TCSignoffOriginType.ADHOC_USER);
		userNode.setValidActions(true, true, false, false, false, false);
		addressListNode = new SignoffTreeNode(r
				.getString("addressList"), addressListIcon);
		addressListNode.setSignoffType(TCSignoffOriginType.ADDRESSLIST);
		addressListNode.setValidActions(true, true, false, false, false,
				false);
		model = new DefaultTreeModel(rootNode);
		setModel(model);
		// Mode 1 is TreeSelectionModel.SINGLE_TREE_SELECTION, so getSelectedNode always refers to
		// a single node.
		getSelectionModel().setSelectionMode(1);
		setCellRenderer(new NewRouteTaskTreeCellRender());
		setEditable(true);
		setCellEditor(new NewRouteTaskTreeCellEditor(this));
		// The load is queued, so the tree shows only its root until the queued operation runs.
		loadTree(task);
	}

	/**
	 * Ignores a null task. Otherwise it replaces the current task and queues the full reload on
	 * the session instead of running it inline.
	 */
	public void loadTree(TCComponentTask t) {
		if (t == null)
			return;
		task = t;
		if (session == null && task != null)
			session = task.getSession();
		if (session != null)
			session.queueOperation(new AbstractAIFOperation(r
					.getString("loadSignoffTree.MSG")) {

				// The session is checked again here because it is read when the operation runs,
				// not when it is queued.
				public void executeOperation() throws Exception {
					if (session != null)
						loadSignoffsTree();
				}
			});
	}

	/**
	 * Rebuilds the profile branch from the task's signoff profiles, then queues the adhoc load.
	 * Clearing the root detaches every branch first, so branches with nothing to show do not
	 * reappear.
	 */
	protected void loadSignoffsTree() {
		if (task != null) {
			rootNode.removeAllChildren();
			userNode.removeAllChildren();
			addressListNode.removeAllChildren();
			model.nodeStructureChanged(rootNode);
			TCComponentProfile pfs[] = null;
			try {
				pfs = task.getSignoffProfiles();
			} catch (Exception e) {
				e.printStackTrace();
			}
			TCComponentSignoff sfs[] = null;
			if (pfs != null && pfs.length > 0) {
				profileNode.removeAllChildren();
				rootNode.insert(profileNode, 0);
				// The index array new int[1] holds {0}, which matches the insert position 0 on the
				// line above.
				model.nodesWereInserted(rootNode, new int[1]);
				int cnt = pfs.length;
				try {
					// Fetches the display property and the four profile properties for all
					// profiles in one bulk request before the loop. Any failure is ignored and the
					// loop still runs.
					String attr = pfs[0].getToStringProperty();
					String toStringProperys[] = { attr };
					String ss[] = { "number_of_signoffs", "group",
							"role", "allow_subgroups" };
					List loadList = new ArrayList();
					for (int i = 0; i < cnt; i++)
						loadList.add(pfs[i]);

					if (!loadList.isEmpty()) {
						TCComponentType.getPropertiesSet(loadList,
								toStringProperys);
						TCComponentType.getTCPropertiesSet(loadList, ss);
					}
				} catch (Exception e) {
				}
				// Each profile gets an entry node. Its signoffs are added beneath it only if they
				// pass isUserSignoff, and they are tagged with action 1.
				for (int j = 0; j < cnt; j++) {
					SignoffTreeNode ptn = new SignoffTreeNode(pfs[j],
							getMemberIcon(pfs[j]));
					ptn.setValidActions(true, true, false, false, false,
							false);
					ptn.setParentName(profileNode.toString());
					try {
						// A failure while reading this profile's signoffs is treated like a
						// profile with no signoffs.
						sfs = pfs[j].getSignoffs(task);
					} catch (Exception e) {
						sfs = null;
					}
					int newChildIndex = profileNode.addNodeWithSort(ptn);
					model.nodesWereInserted(profileNode,
							new int[] { newChildIndex });
					if (sfs != null && sfs.length > 0) {
						int len = sfs.length;
						for (int k = 0; k < len; k++)
							if (isUserSignoff(sfs[k])) {
								TaskSignoff tfs = new TaskSignoff(
										task, sfs[k], 1);
								SignoffTreeNode stn = new SignoffTreeNode(
										tfs, false,
										getMemberIcon(sfs[k]));
								stn.setValidActions(false, false, true,
										true, true, true);
								stn
										.setParentName(profileNode
												.toString());
								newChildIndex = ptn
										.addNodeWithSort(stn);
								model.nodesWereInserted(
										ptn,
										new int[] { newChildIndex });
							}

						// An entry is dropped if none of its signoffs pass the filter. An entry
						// whose profile has no signoffs at all is kept while editing, so members
						// can be added to it, and is dropped only in browse-only mode.
						if (ptn.getChildCount() == 0)
							profileNode.remove(ptn);
					} else if (bBrowseOnly)
						profileNode.remove(ptn);
				}

				// When no entries remain, the whole profile branch is detached. The removal is
				// reported at index 0, where it was inserted.
				if (profileNode.getChildCount() == 0) {
					rootNode.remove(profileNode);
					model.nodesWereRemoved(rootNode, new int[1],
							new Object[] { profileNode });
				} else {
					expandAllForNode(profileNode);
				}
			}
		}
		// Runs even when the task is null, because loadAdhocSignoffOperation returns early in that
		// case. Action 1 is the default for loaded adhoc signoffs.
		loadAdhocSignoffOperation(task, 1);
	}

	/**
	 * Queues loadAdhocSignoffsTree on the session, with the task's text in the progress message. A
	 * null task is ignored.
	 */
	public void loadAdhocSignoffOperation(final TCComponentTask theTask,
			final int selAction) {
		if (theTask == null) {
			return;
		} else {
			if (session == null)
				session = theTask.getSession();
			if (session != null)
				session.queueOperation(new AbstractAIFOperation(r
						.getString("loadAdhoc.MSG")
						+ " " + theTask) {

					public void executeOperation() throws Exception {
						if (session != null)
							loadAdhocSignoffsTree(theTask, selAction);
					}
				});
			return;
		}
	}

	/**
	 * The parameter task shadows the field of the same name. Signoffs are grouped by origin type:
	 * address-list signoffs under one node per list, all-member resource-pool signoffs under one
	 * node per pool in the user branch, and adhoc user or plain pool signoffs directly under the
	 * user branch. Other origin types are skipped here.
	 */
	protected void loadAdhocSignoffsTree(TCComponentTask task, int selAction) {
		if (task == null || !isPreferenceSettingTrue("EPM_adhoc_signoffs", "ON"))
			return;
		// The user and address-list branches are attached only when not yet attached, so repeated
		// loads reuse them.
		if (userNode.getParent() == null) {
			rootNode.add(userNode);
			rootNode.add(addressListNode);
			model.nodeStructureChanged(rootNode);
			expandNode(rootNode);
		}
		TCComponentSignoff sfs[] = null;
		try {
			// Action 3 reads the task's local attachments through getValidSignoffs below. Any
			// other action asks the task for its valid signoffs.
			if (selAction == 3)
				sfs = getValidSignoffs(task);
			else
				sfs = task.getValidSignoffs();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (sfs != null) {
			int length = sfs.length;
			// Maps each origin component to its group node. For example, three signoffs from one
			// address list produce one list node with three children.
			Hashtable htbl = new Hashtable();
			SignoffTreeNode newNode = null;
			try {
				TCComponent mOrigins = null;
				for (int i = 0; i < length; i++) {
					TCSignoffOriginType type = sfs[i].getOriginType();
					if (type == TCSignoffOriginType.ALIASLIST) {
						mOrigins = sfs[i].getRelatedComponent("origin");
						if (mOrigins != null && isUserSignoff(sfs[i])) {
							newNode = (SignoffTreeNode) htbl
									.get(mOrigins);
							if (newNode == null) {
								newNode = new SignoffTreeNode(
										mOrigins, addressListIcon);
								newNode.setValidActions(false,
										false, true, true, true,
										true);
								newNode.setParentName(addressListNode
										.toString());
								int newChildIndex = addressListNode
										.addNodeWithSort(newNode);
								model.nodesWereInserted(
										addressListNode,
										new int[] { newChildIndex });
								htbl.put(mOrigins, newNode);
							}
							TaskSignoff taskSignoff = new TaskSignoff(
									task, sfs[i], selAction);
							SignoffTreeNode stn = new SignoffTreeNode(
									taskSignoff, false,
									getMemberIcon(sfs[i]));
							stn.setParentName(addressListNode
									.toString());
							stn.setValidActions(false, false, true,
									true, true, true);
							int newChildIndex = newNode
									.addNodeWithSort(stn);
							model
									.nodesWereInserted(newNode,
											new int[] { newChildIndex });
						}
					} else if (type == TCSignoffOriginType.ADHOC_ALL_RESOURCEPOOL) {
						mOrigins = sfs[i].getRelatedComponent("origin");
						if (mOrigins != null && isUserSignoff(sfs[i])) {
							newNode = (SignoffTreeNode) htbl
									.get(mOrigins);
							if (newNode == null) {
								newNode = new SignoffTreeNode(
										mOrigins, resourcePoolIcon);
								newNode.setValidActions(false,
										false, true, true, true,
										true);
								newNode.setParentName(userNode
										.toString());
								int newChildIndex = userNode
										.addNodeWithSort(newNode);
								model.nodesWereInserted(userNode,
										new int[] { newChildIndex });
								htbl.put(mOrigins, newNode);
							}
							TaskSignoff taskSignoff = new TaskSignoff(
									task, sfs[i], selAction);
							SignoffTreeNode stn = new SignoffTreeNode(
									taskSignoff, false,
									getMemberIcon(sfs[i]));
							stn.setParentName(userNode.toString());
							// Members of an all-member pool get the last two action flags off,
							// unlike the other signoff nodes in these branches.
							stn.setValidActions(false, false, true,
									true, false, false);
							int newChildIndex = newNode
									.addNodeWithSort(stn);
							model
									.nodesWereInserted(newNode,
											new int[] { newChildIndex });
						}
					} else if ((type == TCSignoffOriginType.ADHOC_USER || type == TCSignoffOriginType.ADHOC_RESOURCEPOOL)
							&& isUserSignoff(sfs[i])) {
						TaskSignoff taskSignoff = new TaskSignoff(
								task, sfs[i], selAction);
						SignoffTreeNode stn = new SignoffTreeNode(
								taskSignoff, false,
								getMemberIcon(sfs[i]));
						stn.setValidActions(false, false, true, true,
								true, true);
						stn.setParentName(userNode.toString());
						int newChildIndex = userNode
								.addNodeWithSort(stn);
						model.nodesWereInserted(userNode,
								new int[] { newChildIndex });
					}
				}

				// In browse-only mode, empty adhoc branches are detached, and each removal is
				// reported at the index the branch held before it was removed.
				if (bBrowseOnly) {
					if (addressListNode.getChildCount() == 0) {
						int index = rootNode.getIndex(addressListNode);
						rootNode.remove(addressListNode);
						model.nodesWereRemoved(rootNode,
								new int[] { index },
								new Object[] { addressListNode });
					}
					if (userNode.getChildCount() == 0) {
						int index = rootNode.getIndex(userNode);
						rootNode.remove(userNode);
						model.nodesWereRemoved(rootNode,
								new int[] { index },
								new Object[] { userNode });
					}
				}
				// The profile branch is expanded again only while it is still attached to the
				// root.
				if (profileNode.getParent() == rootNode)
					expandAllForNode(profileNode);
				expandNode(userNode);
				// The address-list groups are expanded later on the Swing event thread, after the
				// insert events above have been handled.
				SwingUtilities.invokeLater(new Runnable() {

					public void run() {
						int cnt = addressListNode.getChildCount();
						for (int i = 0; i < cnt; i++) {
							SignoffTreeNode ltn = (SignoffTreeNode) addressListNode
									.getChildAt(i);
							TreePath path = getPathForNode(ltn);
							if (isCollapsed(path))
								expandPath(path);
						}

					}
				});
				// Highlighting happens under the same condition that makes isUserSignoff filter,
				// which is more than one filter entry, and only the first entry is highlighted.
				if (userSignoffs != null && userSignoffs.length > 1)
					hiliteSelTreeNode(userSignoffs[0]);
				revalidate();
				repaint();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Expands the node later on the Swing event thread, and does nothing if its path is already
	 * open.
	 */
	public void expandNode(final SignoffTreeNode node) {
		SwingUtilities.invokeLater(new Runnable() {

			public void run() {
				TreePath path = getPathForNode(node);
				if (isCollapsed(path))
					expandPath(path);
			}
		});
	}

	/**
	 * Expands the node and all of its descendants breadth-first by taking the head of a work list
	 * and appending that node's children. invokeAndWait blocks the calling thread until the walk
	 * is finished. Errors in the walk are logged, and errors from invokeAndWait itself are
	 * ignored.
	 */
	public void expandAllForNode(final TreeNode expandingNode) {
		try {
			SwingUtilities.invokeAndWait(new Runnable() {

				public void run() {
					Vector doList = new Vector();
					try {
						doList.add(expandingNode);
						while (!doList.isEmpty()) {
							SignoffTreeNode currentNode = (SignoffTreeNode) doList
									.firstElement();
							if (currentNode != null) {
								TreePath path = getPathForNode(currentNode);
								if (isCollapsed(path))
									expandPath(path);
							}
							doList.remove(currentNode);
							if (currentNode != null) {
								int cnt = currentNode.getChildCount();
								for (int i = 0; i < cnt; i++)
									doList.add(currentNode.getChildAt(i));

							}
						}

					} catch (Exception e) {
						NewSignoffTree.logger.error(e
								.getClass().getName(), e);
					}
				}
			});
		} catch (Exception e) {
		}
	}

	/**
	 * Builds the path from the node up to the root of whatever tree the node is in. A null node
	 * gives null.
	 */
	public TreePath getPathForNode(SignoffTreeNode node) {
		return node != null ? new TreePath(node.getPath()) : null;
	}

	/**
	 * Returns the first origin type found while walking from the node up to the root. For a
	 * signoff under an address-list group this is ADDRESSLIST from the branch node. The result is
	 * null when no node on the way has a type, as for the root.
	 */
	public TCSignoffOriginType getNodeSignoffType(SignoffTreeNode node) {
		TCSignoffOriginType SignoffType = null;
		for (SignoffTreeNode ntn = node; ntn != null; ntn = (SignoffTreeNode) ntn
				.getParent()) {
			SignoffType = ntn.getSignoffType();
			if (SignoffType != null)
				break;
		}

		return SignoffType;
	}

	/**
	 * Profile of the nearest node at or above this one that holds a profile, or null if there is
	 * none.
	 */
	public TCComponentProfile getNodeProfile(SignoffTreeNode node) {
		TCComponentProfile profile = null;
		SignoffTreeNode stn = getProfileNode(node);
		if (stn != null)
			profile = stn.getProfile();
		return profile;
	}

	/**
	 * The local variable hides the profileNode field. This returns the nearest profile entry node
	 * at or above the given node, not the branch node.
	 */
	public SignoffTreeNode getProfileNode(SignoffTreeNode node) {
		SignoffTreeNode profileNode = null;
		for (SignoffTreeNode ntn = node; ntn != null; ntn = (SignoffTreeNode) ntn
				.getParent()) {
			TCComponent ttc = null;
			ttc = ntn.getTCComponent();
			if (ttc != null && ttc instanceof TCComponentProfile) {
				profileNode = ntn;
				break;
			}
		}

		return profileNode;
	}

	/**
	 * Detaches the node, reports the removal at its old index and selects the former parent. A
	 * node with no parent is left alone, and null pointer failures are ignored.
	 */
	public void removeTreeNode(SignoffTreeNode removeNode) {
		try {
			SignoffTreeNode stn = (SignoffTreeNode) removeNode
					.getParent();
			if (stn != null) {
				int index = stn.getIndex(removeNode);
				stn.remove(removeNode);
				model.nodesWereRemoved(stn, new int[] { index },
						new Object[] { removeNode });
				setSelectionPath(new TreePath(stn.getPath()));
			}
		} catch (NullPointerException e) {
		}
	}

	/**
	 * Inserts in sorted position, reports the index that addNodeWithSort returned and opens the
	 * parent. A null parent means nothing is done.
	 */
	public void addTreeNode(SignoffTreeNode newNode,
			SignoffTreeNode parentNode) {
		if (parentNode != null) {
			int newChildIndex = parentNode.addNodeWithSort(newNode);
			model.nodesWereInserted(parentNode, new int[] { newChildIndex });
			TreePath path = getPathForNode(parentNode);
			if (isCollapsed(path))
				expandPath(path);
		}
	}

	/**
	 * Returns the last node of the single selected path, or null when nothing is selected.
	 */
	public SignoffTreeNode getSelectedNode() {
		TreePath selPath = getSelectionPath();
		SignoffTreeNode selNode = null;
		if (selPath != null)
			selNode = (SignoffTreeNode) selPath.getLastPathComponent();
		return selNode;
	}

	public TCComponentSignoff getSelectedSignoff() {
		SignoffTreeNode stn = getSelectedNode();
		if (stn != null)
			return stn.getSignoff();
		else
			return null;
	}

	/**
	 * A null member is ignored. Validation runs inside the queued operation and also calls
	 * prepareTasks, so the task fields are set before addSignoff needs them.
	 */
	public void performAddSignoff(final SignoffTreeNode parentNode,
			final TCComponent member, final int selAction,
			final boolean required) {
		if (member == null)
			return;
		session.queueOperation(new AbstractAIFOperation(r
				.getString("adding")
				+ " " + member + " ...") {

			public void executeOperation() throws Exception {
				if (isValidateAddAction(parentNode, member, selAction)) {
					addSignoff(parentNode, member, selAction, required);
					afterTreeChangeAction();
				}
			}
		});
	}

	/**
	 * The route task is taken as the grandparent of the current task. Its subtasks are scanned
	 * only when its type is EPMRouteTask. A field that is already set is never replaced, so later
	 * calls with another task keep the first tasks found.
	 */
	private void prepareTasks() {
		TCComponentTask profileTask = null;
		profileTask = task;
		try {
			routeTask = profileTask.getParent().getParent();
			if (routeTask.getTaskType().equals("EPMRouteTask")) {
				TCComponentTask subTs[] = routeTask.getSubtasks();
				if (subTs != null && subTs.length > 0) {
					for (int i = 0; i < subTs.length; i++) {
						String type = subTs[i].getTaskType();
						if (notifyTask == null
								&& type.equals("EPMNotifyTask"))
							notifyTask = subTs[i];
						else if (reviewTask == null
								&& type.equals("EPMReviewTask"))
							reviewTask = subTs[i];
						else if (acknowTask == null
								&& type
										.equals("EPMAcknowledgeTask"))
							acknowTask = subTs[i];
					}

				}
			}
		} catch (Exception excep) {
			excep.printStackTrace();
		}
	}

	/**
	 * Builds signoffs on the server for the member under the origin type taken from the parent
	 * node's branch. Adding a resource pool to the adhoc user branch becomes
	 * ADHOC_ALL_RESOURCEPOOL or ADHOC_RESOURCEPOOL, depending on whether the pool is an all-member
	 * pool. For the profile branch, a profile ancestor and a group member or pool are required;
	 * otherwise the result is null.
	 */
	private TCComponentSignoff[] createSignoffs(TCComponentTask t,
			SignoffTreeNode parentNode, TCComponent member,
			boolean required, int selAction) {
		if (parentNode == null)
			return null;
		TCSignoffOriginType SignoffType = getNodeSignoffType(parentNode);
		TCComponentSignoff signoff[] = null;
		TCComponentProfile profile = null;
		if (SignoffType == TCSignoffOriginType.ADHOC_USER
				&& member instanceof TCComponentResourcePool) {
			boolean isGroupRole = false;
			try {
				isGroupRole = ((TCComponentResourcePool) member)
						.isAllMemberResPool();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (isGroupRole)
				SignoffType = TCSignoffOriginType.ADHOC_ALL_RESOURCEPOOL;
			else
				SignoffType = TCSignoffOriginType.ADHOC_RESOURCEPOOL;
		}
		try {
			TCComponentSignoffType typeOfSignoff = (TCComponentSignoffType) session
					.getTypeComponent("Signoff");
			if (SignoffType == TCSignoffOriginType.PROFILE) {
				profile = getNodeProfile(parentNode);
				if (profile != null
						&& (member instanceof TCComponentGroupMember || member instanceof TCComponentResourcePool)) {
					signoff = typeOfSignoff.createSignoffWithAction(
							t, member, SignoffType, profile, required, selAction);
				}
			} else {
				// Non-profile signoffs are created with a null profile.
				signoff = typeOfSignoff.createSignoffWithAction(t, member, SignoffType, profile, required, selAction);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return signoff;
	}

	/**
	 * The profile branch forces action 1. For actions 1 and 2 the signoff goes on the
	 * EPMSelectSignoffTask subtask when there is one; for example, action 2 resolves to the
	 * acknowledge task and then to its select-signoff subtask. getTypeTask relies on prepareTasks
	 * having run during validation.
	 */
	private void addSignoff(SignoffTreeNode parentNode,
			TCComponent member, int selAction, boolean required) {
		if (getNodeSignoffType(parentNode) == TCSignoffOriginType.PROFILE)
			selAction = 1;
		TCComponentTask t = getTypeTask(selAction);
		if (selAction == 1 || selAction == 2) {
			try {
				TCComponentTask subTs[] = t.getSubtasks();
				if (subTs != null && subTs.length > 0) {
					for (int i = 0; i < subTs.length; i++)
						if (subTs[i].getTaskType().equals(
								"EPMSelectSignoffTask")) {
							t = subTs[i];
							break;
						}

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// A null result means nothing is created and the tree is left unchanged.
		TCComponentSignoff signoff[] = createSignoffs(t, parentNode,
				member, required, selAction);
		if (signoff != null) {
			int count = signoff.length;
			try {
				boolean isAddressList = false;
				boolean isResourcePool = false;
				boolean isPathRole = false;
				if (member instanceof TCComponentAliasList)
					isAddressList = true;
				else if (member instanceof TCComponentResourcePool) {
					isResourcePool = ((TCComponentResourcePool) member)
							.isAllMemberResPool();
					if (isResourcePool
							&& parentNode.getProfile() != null)
						isPathRole = true;
				}
				// The node that receives the new signoff nodes. It starts as the parent and is
				// replaced by a new group node when the member is an address list or a pool.
				SignoffTreeNode editorNode = parentNode;
				if (isAddressList) {
					// Records which existing children are open, then inserts the list node and
					// reopens those children, so siblings that were open stay open.
					Hashtable htbl = new Hashtable();
					Boolean bExpand = null;
					int size = parentNode.getChildCount();
					for (int i = 0; i < size; i++) {
						SignoffTreeNode ltn = (SignoffTreeNode) parentNode
								.getChildAt(i);
						TreePath path = new TreePath(ltn.getPath());
						bExpand = new Boolean(isExpanded(path));
						htbl.put(ltn, bExpand);
					}

					editorNode = new SignoffTreeNode(member,
							addressListIcon);
					editorNode.setValidActions(false, false, true, true,
							true, true);
					editorNode.setParentName(parentNode.getParentName());
					addTreeNode(editorNode, parentNode);
					size = parentNode.getChildCount();
					for (int i = 0; i < size; i++) {
						SignoffTreeNode ltn = (SignoffTreeNode) parentNode
								.getChildAt(i);
						bExpand = (Boolean) htbl.get(ltn);
						if (bExpand != null && bExpand.booleanValue())
							expandNode(ltn);
					}

				}
				if (isResourcePool) {
					Hashtable htbl = new Hashtable();
					Boolean bExpand = null;
					int size = parentNode.getChildCount();
					for (int i = 0; i < size; i++) {
						SignoffTreeNode ltn = (SignoffTreeNode) parentNode
								.getChildAt(i);
						TreePath path = new TreePath(ltn.getPath());
						bExpand = new Boolean(isExpanded(path));
						htbl.put(ltn, bExpand);
					}

					// An all-member pool added under a profile: every returned signoff of PROFILE
					// origin goes directly under the profile entry, is removed from the adhoc
					// branches by text match and is cleared so the final loop skips it. The pool
					// group node then goes under the user branch instead.
					if (isPathRole) {
						boolean setStructureChanged = false;
						for (int i = 0; i < count; i++)
							if (signoff[i].getOriginType() == TCSignoffOriginType.PROFILE) {
								ImageIcon icon = getMemberIcon(signoff[i]);
								TaskSignoff tfs = new TaskSignoff(task,
										signoff[i], 1);
								SignoffTreeNode stn = new SignoffTreeNode(tfs,
										isResourcePool, icon);
								stn.setValidActions(false, false, true, true,
										!isResourcePool, !isResourcePool);
								stn.setParentName(editorNode
										.getParentName());
								addTreeNode(stn, editorNode);
								setStructureChanged = true;
								removeSignoffFromOtherNodes(signoff[i]);
								signoff[i] = null;
							}

						if (setStructureChanged) {
							model.nodeStructureChanged(userNode);
							model.nodeStructureChanged(addressListNode);
						}
						parentNode = userNode;
					}
					editorNode = new SignoffTreeNode(member,
							resourcePoolIcon);
					editorNode.setValidActions(false, false, true, true,
							true, true);
					editorNode.setParentName(parentNode.getParentName());
					addTreeNode(editorNode, parentNode);
					size = parentNode.getChildCount();
					for (int i = 0; i < size; i++) {
						SignoffTreeNode ltn = (SignoffTreeNode) parentNode
								.getChildAt(i);
						bExpand = (Boolean) htbl.get(ltn);
						if (bExpand != null && bExpand.booleanValue())
							expandNode(ltn);
					}

				}
				// Signoffs not placed above go under the editor node, tagged with the task they
				// were created on and with the chosen action.
				for (int i = 0; i < count; i++)
					if (signoff[i] != null) {
						ImageIcon icon = null;
						icon = getMemberIcon(signoff[i]);
						TaskSignoff tfs = new TaskSignoff(t, signoff[i],
								selAction);
						SignoffTreeNode stn = new SignoffTreeNode(tfs,
								isAddressList, icon);
						stn.setValidActions(false, false, true, true, true,
								true);
						stn.setParentName(editorNode
								.getParentName());
						stn.setType(selAction);
						addTreeNode(stn, editorNode);
					}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * A node with no signoff is a group node. For an address list or all-member pool, its child
	 * signoffs are detached and deleted first, and then the node is removed. A signoff node only
	 * has its signoff detached from its task. If that leaves a list or all-member pool parent
	 * empty, removing the parent is queued as well.
	 */
	public void performRemoveSignoff(final SignoffTreeNode removingNode) {
		if (removingNode == null)
			return;
		session.queueOperation(new AbstractAIFOperation(r
				.getString("removing")
				+ " " + removingNode + " ...") {

			public void executeOperation() throws Exception {
				TCComponentSignoff signoff = null;
				signoff = removingNode != null ? removingNode.getSignoff()
						: null;
				if (signoff == null) {
					Hashtable htbl = new Hashtable();
					SignoffTreeNode parent = (SignoffTreeNode) removingNode
							.getParent();
					int size = parent.getChildCount();
					for (int i = 0; i < size; i++) {
						SignoffTreeNode ltn = (SignoffTreeNode) parent
								.getChildAt(i);
						TreePath path = new TreePath(ltn.getPath());
						Boolean bExpand = new Boolean(
								isExpanded(path));
						htbl.put(ltn, bExpand);
					}

					// Expansion state of the siblings was saved above so that it can be restored
					// after the group node is removed.
					Object userObject = removingNode.getUserObject();
					if (userObject instanceof TCComponentResourcePool) {
						if (((TCComponentResourcePool) userObject)
								.isAllMemberResPool())
							removeResourcePoolSignoff(removingNode);
					} else if (userObject instanceof TCComponentAliasList) {
						removeAddressListSignoff(removingNode);
					}

					removeTreeNode(removingNode);
					size = parent.getChildCount();
					for (int i = 0; i < size; i++) {
						SignoffTreeNode ltn = (SignoffTreeNode) parent
								.getChildAt(i);
						Boolean bExpand = (Boolean) htbl
								.get(ltn);
						if (bExpand != null
								&& bExpand.booleanValue())
							expandNode(ltn);
					}

					return;
				} else {
					TCComponentTask t = null;
					t = removingNode.getTask();
					if (t != null) {
						SignoffTreeNode parent = (SignoffTreeNode) removingNode
								.getParent();
						t.remove("signoff_attachments",
								signoff);
						removeTreeNode(removingNode);
						if (parent.getChildCount() == 0) {
							Object userObject = parent.getUserObject();
							// Because && binds tighter than ||, this means an address list, or a
							// pool that is an all-member pool.
							if (userObject != null
									&& (userObject instanceof TCComponentAliasList || userObject instanceof TCComponentResourcePool
											&& ((TCComponentResourcePool) userObject)
													.isAllMemberResPool()))
								performRemoveSignoff(parent);
						}
					}
				}
			}
		});
	}

	/**
	 * Moves the node's signoff from its current task to tSelect and replaces the node's
	 * TaskSignoff so it carries the new action type. Nothing happens when the node has no
	 * TaskSignoff or already has that type.
	 */
	public void performChangeSignoffType(final SignoffTreeNode n,
			final TCComponentTask tSelect, final int type) {
		if (tSelect == null)
			return;
		session.queueOperation(new AbstractAIFOperation(r
				.getString("changeType.MSG")
				+ " " + n) {

			public void executeOperation() throws Exception {
				TaskSignoff ts = null;
				ts = n != null ? n.getTaskSignoff() : null;
				if (ts != null && ts.getType() != type) {
					TCComponentTask t = n.getTask();
					TCComponentSignoff signoff = ts.getSignoff();
					if (t != null)
						t.remove("signoff_attachments", signoff);
					// The signoff is attached to the new task even when the old task is null.
					tSelect.add("signoff_attachments", signoff);
					TaskSignoff newTs = new TaskSignoff(tSelect,
							signoff, type);
					n.setUserObject(newTs);
					repaint(getPathBounds(getPathForNode(n)));
					afterTreeChangeAction();
				}
			}
		});
	}

	/**
	 * Detaches and deletes each child's signoff in order. If the step for child i fails, the first
	 * i children, which were already processed, are removed from the tree and the error is
	 * rethrown unchecked. For example, a failure at i=2 drops two nodes and leaves the failing
	 * node and the ones after it. A node that is not an address list only has its children
	 * cleared.
	 */
	private void removeAddressListSignoff(SignoffTreeNode parent) {
		if (parent.getUserObject() instanceof TCComponentAliasList) {
			int cnt = parent.getChildCount();
			for (int i = 0; i < cnt; i++) {
				SignoffTreeNode child = (SignoffTreeNode) parent
						.getChildAt(i);
				TCComponentSignoff signoff = null;
				signoff = child != null ? child.getSignoff() : null;
				if (signoff != null) {
					TCComponentTask task = child.getTask();
					try {
						task.remove("signoff_attachments",
								signoff);
						signoff.delete();
					} catch (Exception excep) {
						for (int j = 0; j < i; j++)
							parent.remove(0);
						model.nodeStructureChanged(parent);
						throw new RuntimeException(excep);
					}
				}
			}

		}
		parent.removeAllChildren();
		model.nodeStructureChanged(parent);
	}

	/**
	 * Same as removeAddressListSignoff, but for a node that holds a resource pool.
	 */
	private void removeResourcePoolSignoff(SignoffTreeNode parent) {
		if (parent.getUserObject() instanceof TCComponentResourcePool) {
			int cnt = parent.getChildCount();
			for (int i = 0; i < cnt; i++) {
				SignoffTreeNode child = (SignoffTreeNode) parent
						.getChildAt(i);
				TCComponentSignoff signoff = null;
				signoff = child != null ? child.getSignoff() : null;
				if (signoff != null) {
					TCComponentTask task = child.getTask();
					try {
						task.remove("signoff_attachments",
								signoff);
						signoff.delete();
					} catch (Exception excep) {
						for (int j = 0; j < i; j++)
							parent.remove(0);
						model.nodeStructureChanged(parent);
						throw new RuntimeException(excep);
					}
				}
			}

		}
		parent.removeAllChildren();
		model.nodeStructureChanged(parent);
	}

	/**
	 * Finds the first leaf in the user branch, then in the address-list branch, whose signoff text
	 * equals the given signoff's text, and removes it. At most one node is removed in total.
	 */
	private void removeSignoffFromOtherNodes(TCComponentSignoff signoff) {
		if (userNode.getChildCount() > 0) {
			Enumeration enumeration = userNode.depthFirstEnumeration();
			while (enumeration.hasMoreElements()) {
				SignoffTreeNode n = (SignoffTreeNode) enumeration
						.nextElement();
				if (n != null && n.isLeaf()) {
					TCComponentSignoff ts = n.getSignoff();
					if (ts != null && signoff.toString().compareTo(ts.toString()) == 0) {
						removeTreeNode(n);
						return;
					}
				}
			}
		}
		if (addressListNode.getChildCount() > 0) {
			Enumeration enumeration = addressListNode.depthFirstEnumeration();
			while (enumeration.hasMoreElements()) {
				SignoffTreeNode n = (SignoffTreeNode) enumeration
						.nextElement();
				if (n != null && n.isLeaf()) {
					TCComponentSignoff ts = n.getSignoff();
					if (ts != null && signoff.toString().compareTo(ts.toString()) == 0) {
						removeTreeNode(n);
						return;
					}
				}
			}
		}
	}

	/**
	 * A null member is ignored. The modify and the after-change hook both run in the queued
	 * operation.
	 */
	public void performModifySignoff(final SignoffTreeNode modifyNode,
			final TCComponent member, final int selAction,
			final boolean required) {
		if (member == null)
			return;
		session.queueOperation(new AbstractAIFOperation(r
				.getString("modifying")
				+ " " + modifyNode + " ...") {

			public void executeOperation() throws Exception {
				modifySignoff(modifyNode, member, selAction, required);
				afterTreeChangeAction();
			}
		});
	}

	/**
	 * Replaces the member or action of an existing signoff node. If the member is unchanged, or
	 * the node is under the address-list branch, only the action type is changed. Otherwise the
	 * old signoff is detached, new signoffs are created for the member, and the node is updated in
	 * place.
	 */
	private void modifySignoff(SignoffTreeNode signoffNode,
			TCComponent member, int selAction, boolean required) {
		boolean bRequired = false;
		SignoffTreeNode parentNode = null;
		parentNode = (SignoffTreeNode) signoffNode.getParent();
		TCSignoffOriginType SignoffType = getNodeSignoffType(parentNode);
		if (SignoffType == TCSignoffOriginType.PROFILE)
			selAction = 1;
		int count = 1;
		// Fills the task fields before getTypeTask is used below.
		prepareTasks();
		TCComponentSignoff oldSignoff = null;
		oldSignoff = signoffNode != null ? signoffNode.getSignoff() : null;
		if (isValidateModifyAction(signoffNode, member, selAction)) {
			TCComponentTask t = null;
			// Falls back to the tree's task when the node does not record one.
			t = signoffNode.getTask() != null ? signoffNode.getTask() : task;
			if (oldSignoff != null) {
				boolean bMember = isOnlyMemberSignoffExist(
						parentNode, member);
				// A count of 0 means the member already owns a signoff among the siblings, so the
				// modify becomes only a change of action type.
				count = bMember ? 0 : 1;
				try {
					// Remembers whether the old signoff's decision-required flag was locked, so
					// the flag can be locked again on the replacement at the end.
					if (oldSignoff.isDecisionRequiredUnModifiable())
						bRequired = true;
				} catch (Exception e) {
					e.printStackTrace();
					return;
				}
				if (SignoffType == TCSignoffOriginType.ALIASLIST
						|| count == 0) {
					TCComponentTask tSelect = null;
					tSelect = getTypeTask(selAction);
					try {
						if (tSelect.getTaskType().equals("EPMReviewTask")
								|| tSelect.getTaskType().equals(
										"EPMAcknowledgeTask")) {
							TCComponentTask subTs[] = tSelect
									.getSubtasks();
							if (subTs != null && subTs.length > 0) {
								for (int i = 0; i < subTs.length; i++)
									if (subTs[i].getTaskType().equals(
											"EPMSelectSignoffTask")) {
										tSelect = subTs[i];
										break;
									}

							}
						}
					} catch (Exception excep) {
						excep.printStackTrace();
						return;
					}
					// The type change is queued as a separate operation rather than done inline.
					performChangeSignoffType(signoffNode, tSelect,
							selAction);
					return;
				}
				try {
					TaskSignoff taskSignoff = null;
					taskSignoff = signoffNode != null ? signoffNode.getTaskSignoff()
							: null;
					int oldType = 0;
					if (taskSignoff != null)
						oldType = taskSignoff.getType();
					// Signoffs for actions 1 and 2 were attached to the select-signoff subtask of
					// the review or acknowledge task, so they are detached from that subtask.
					if (oldType == 1 || oldType == 2) {
						try {
							if (t.getTaskType().equals("EPMReviewTask")
									|| t.getTaskType().equals("EPMAcknowledgeTask")) {
								TCComponentTask subTs[] = t.getSubtasks();
								if (subTs != null
										&& subTs.length > 0) {
									for (int i = 0; i < subTs.length; i++)
										if (subTs[i]
												.getTaskType()
												.equals(
														"EPMSelectSignoffTask")) {
											subTs[i]
													.remove(
															"signoff_attachments",
															oldSignoff);
											break;
										}

								}
							} else {
								t.remove("signoff_attachments",
										oldSignoff);
							}
						} catch (Exception e) {
							e.printStackTrace();
							return;
						}
					} else {
						t.remove("signoff_attachments", oldSignoff);
					}
				} catch (Exception e) {
					e.printStackTrace();
					return;
				}
			} else {
				// A node without a signoff is a group node, so its child signoffs are detached and
				// deleted before new ones are created for it.
				removeAddressListSignoff(signoffNode);
			}
			TCComponentSignoff signoff[] = null;
			TCComponentTask oldTest = null;
			TCComponentTask tSelect = null;
			tSelect = getTypeTask(selAction);
			// Keeps the review, acknowledge or notify task before it may be replaced by its
			// select-signoff subtask. Address-list children below are tagged with this task.
			oldTest = tSelect;
			if (selAction == 1 || selAction == 2) {
				try {
					TCComponentTask subTs[] = tSelect.getSubtasks();
					if (subTs != null && subTs.length > 0) {
						for (int i = 0; i < subTs.length; i++)
							if (subTs[i].getTaskType().equals(
									"EPMSelectSignoffTask")) {
								tSelect = subTs[i];
								signoff = createSignoffs(
										tSelect, parentNode,
										member, required,
										selAction);
								break;
							}

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				signoff = createSignoffs(tSelect, parentNode, member,
						required, selAction);
			}
			// If no signoff could be created, the node is removed instead of being left pointing
			// at the detached signoff.
			if (signoff == null) {
				removeTreeNode(signoffNode);
				return;
			}
			int length = signoff.length;
			Object userObj = member;
			if (member instanceof TCComponentAliasList) {
				for (int i = 0; i < length; i++) {
					ImageIcon icon = null;
					icon = getMemberIcon(signoff[i]);
					TaskSignoff taskSignoff = new TaskSignoff(
							oldTest, signoff[i], selAction);
					SignoffTreeNode newNode = new SignoffTreeNode(
							taskSignoff, false, icon);
					newNode.setValidActions(false, false, true, true,
							true, true);
					newNode.setParentName(signoffNode.getParentName());
					addTreeNode(newNode, signoffNode);
				}

			} else {
				// For a single member, only the first created signoff is kept on the node, and the
				// icon follows the new member type.
				userObj = new TaskSignoff(tSelect, signoff[0],
						selAction);
				signoffNode.setIcon(getMemberIcon(member));
			}
			signoffNode.setUserObject(userObj);
			model.nodeChanged(signoffNode);
			TreePath path = getPathForNode(signoffNode);
			if (isCollapsed(path))
				expandPath(path);
			if (bRequired)
				try {
					signoffNode.getSignoff()
							.setDecisionRequiredUnmodifiable();
				} catch (Exception e) {
					e.printStackTrace();
					return;
				}
		}
	}

	/**
	 * Chooses an icon from the component type. For a signoff, the icon comes from its member. The
	 * result is null for other types, and also if reading the member fails.
	 */
	private ImageIcon getMemberIcon(TCComponent member) {
		ImageIcon icon = null;
		if (member instanceof TCComponentGroupMember)
			icon = userIcon;
		else if (member instanceof TCComponentResourcePool)
			icon = resourcePoolIcon;
		else if (member instanceof TCComponentProfile)
			icon = profileIcon;
		else if (member instanceof TCComponentAliasList)
			icon = addressListIcon;
		else if (member instanceof TCComponentSignoff) {
			try {
				TCComponent mOrigins = ((TCComponentSignoff) member)
						.getMember();
				if (mOrigins instanceof TCComponentGroupMember)
					icon = userIcon;
				else if (mOrigins instanceof TCComponentResourcePool)
					icon = resourcePoolIcon;
			} catch (Exception excep) {
			}
		}
		return icon;
	}

	/**
	 * True only with a session and a non-null stored value that equals attrValue, ignoring case.
	 */
	public boolean isPreferenceSettingTrue(String attrKey, String attrValue) {
		boolean ison = false;
		String prefValue = null;
		if (session != null) {
			prefValue = session.getPreferenceService().getStringValue(
					attrKey);
			if (prefValue != null && attrValue != null && prefValue.equalsIgnoreCase(attrValue))
				ison = true;
		}
		return ison;
	}

	/**
	 * Valid when the responsible party is the session user, or is a resource pool whose group and
	 * role are the session's, with a null pool group or role matching anything. For example, a
	 * pool with group G and no role accepts a session in G with any role. Objects are compared by
	 * identity. The result is cached, so t is ignored after the first call.
	 */
	public boolean isValidPerformer(TCComponentTask t) {
		if (bValidPerformer == null) {
			boolean valid = false;
			if (session == null)
				session = t.getSession();
			try {
				TCComponent rp = t.getResponsibleParty();
				if (rp == session.getUser())
					valid = true;
				else if (rp instanceof TCComponentResourcePool) {
					TCComponentResourcePool pool = (TCComponentResourcePool) rp;
					TCComponentGroup sGroup = session.getGroup();
					TCComponentRole sRole = session.getRole();
					TCComponentGroup pGroup = pool.getGroup();
					TCComponentRole pRole = pool.getRole();
					if ((sGroup == pGroup || pGroup == null)
							&& (sRole == pRole || pRole == null))
						valid = true;
				}
			} catch (Exception e) {
			}
			bValidPerformer = new Boolean(valid);
		}
		return bValidPerformer.booleanValue();
	}

	/**
	 * Reads the signoff's user_access logical property. The result is false for null or on any
	 * failure.
	 */
	public static boolean isAccessableSignoff(TCComponentSignoff s) {
		boolean ialc = false;
		try {
			if (s != null)
				ialc = s.getTCProperty("user_access").getLogicalValue();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ialc;
	}

	/**
	 * False as soon as a profile entry has fewer signoff nodes than its required number. For
	 * example, a profile that needs 2 with 1 child gives false. With no entries it is true.
	 */
	public boolean isAllProfilesDone() {
		boolean alldone = true;
		int profileCount = profileNode.getChildCount();
		try {
			for (int i = 0; i < profileCount; i++) {
				SignoffTreeNode signoffTreeNode = (SignoffTreeNode) profileNode
						.getChildAt(i);
				TCComponentProfile profile = signoffTreeNode
						.getProfile();
				if (profile != null
						&& profile.getNumberToSignoff() > signoffTreeNode
								.getChildCount()) {
					alldone = false;
					break;
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return alldone;
	}

	/**
	 * Failures to read the state count as not started.
	 */
	public static boolean isTaskStarted(TCComponentTask t) {
		boolean started = false;
		try {
			started = t.getState() == TCTaskState.STARTED;
		} catch (Exception e) {
		}
		return started;
	}

	/**
	 * Empty hook that subclasses can override. It is called after add, modify and change-type
	 * operations, but not after removals.
	 */
	protected void afterTreeChangeAction() {
	}

	/**
	 * Checks for a duplicate first, which posts its own message. Then, when the node carries a
	 * profile, it checks the cap and membership. For example, a profile that needs 3 with 3
	 * children already posts canNotAddMore. If a check throws, the result reached so far is
	 * returned.
	 */
	public boolean isValidateAddAction(SignoffTreeNode signoffNode,
			TCComponent member, int selAction) {
		boolean bValidate = !isMemberSignoffExist(signoffNode,
				member, selAction);
		try {
			if (bValidate) {
				TCComponentProfile profile = signoffNode.getProfile();
				if (profile != null
						&& profile.getNumberToSignoff() <= signoffNode
								.getChildCount()) {
					String message = r.getString("canNotAddMore");
					MessageBox.post(parent, message, r
							.getString("error.TITLE"), MessageBox.ERROR);
					bValidate = false;
				} else if (profile != null)
					bValidate = isValidProfileMember(profile, member);
			}
		} catch (Exception e) {
		}
		return bValidate;
	}

	/**
	 * Also calls prepareTasks, which addSignoff relies on. Pools never count as duplicates. Only
	 * group members are checked, by identity, against the members of the target task's valid
	 * signoffs. When action 3 finds no local attachments, the array is null, the loop's exception
	 * is caught and the result is false.
	 */
	private boolean isMemberSignoffExist(SignoffTreeNode parentNode,
			TCComponent member, int selAction) {
		prepareTasks();
		if (member instanceof TCComponentResourcePool)
			return false;
		TCComponentTask t = getTypeTask(selAction);
		if (selAction == 1 || selAction == 2) {
			try {
				TCComponentTask subTs[] = t.getSubtasks();
				if (subTs != null && subTs.length > 0) {
					for (int i = 0; i < subTs.length; i++)
						if (subTs[i].getTaskType().equals(
								"EPMSelectSignoffTask")) {
							t = subTs[i];
							break;
						}

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		boolean bExisting = false;
		TCComponentSignoff validSignoffs[] = null;
		try {
			try {
				if (selAction == 3)
					validSignoffs = getValidSignoffs(t);
				else
					t.getValidSignoffs();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (selAction != 3)
				validSignoffs = t.getValidSignoffs();
			TCComponentSignoff ts[] = validSignoffs;
			int len = ts.length;
			for (int i = 0; i < len; i++) {
				TCComponent mOrigins = ts[i].getMember();
				if (member instanceof TCComponentGroupMember
						&& mOrigins == member) {
					bExisting = true;
					break;
				}
			}

		} catch (Exception e) {
		}
		if (bExisting) {
			String message = r.getString("memberExisting");
			MessageBox.post(parent, message, r
					.getString("error.TITLE"), MessageBox.ERROR);
		}
		return bExisting;
	}

	/**
	 * A pool is compared with the member of the currently selected node's signoff, so a node must
	 * be selected. Any other member is compared with each sibling: an address-list sibling
	 * compares its list, and other siblings compare their signoff's member. No message is posted.
	 */
	private boolean isOnlyMemberSignoffExist(SignoffTreeNode parentNode,
			TCComponent member) {
		boolean bExisting = false;
		if (member instanceof TCComponentResourcePool) {
			TCComponent curMember = null;
			curMember = getSelectedNode().getTCComponent();
			TCComponent oMember = null;
			try {
				if (curMember instanceof TCComponentSignoff)
					oMember = ((TCComponentSignoff) curMember)
							.getMember();
			} catch (Exception e) {
			}
			if (oMember == member)
				bExisting = true;
		} else {
			int cnt = parentNode.getChildCount();
			try {
				for (int i = 0; i < cnt; i++) {
					SignoffTreeNode stn = (SignoffTreeNode) parentNode
							.getChildAt(i);
					TCComponent tc = stn.getTCComponent();
					if (!(tc instanceof TCComponentAliasList)) {
						TCComponentSignoff signoff = stn
								.getSignoff();
						tc = signoff != null ? signoff.getMember() : null;
					}
					if (tc == member) {
						bExisting = true;
						break;
					}
				}

			} catch (Exception e) {
			}
		}
		return bExisting;
	}

	/**
	 * Same matching as isOnlyMemberSignoffExist, but a match counts only when the existing node
	 * also has the requested action type, and an error message is posted when one is found.
	 */
	private boolean isNewMemberSignoffExist(SignoffTreeNode parentNode,
			TCComponent member, int selAction) {
		boolean bExisting = false;
		if (member instanceof TCComponentResourcePool) {
			TCComponent oMember = null;
			TCComponent tc = null;
			SignoffTreeNode stn = getSelectedNode();
			tc = stn.getTCComponent();
			try {
				if (tc instanceof TCComponentSignoff)
					oMember = ((TCComponentSignoff) tc).getMember();
			} catch (Exception e) {
			}
			if (oMember == member) {
				TaskSignoff ts = null;
				ts = stn != null ? stn.getTaskSignoff() : null;
				if (ts != null && ts.getType() == selAction)
					bExisting = true;
			}
		} else {
			int cnt = parentNode.getChildCount();
			try {
				for (int i = 0; i < cnt; i++) {
					SignoffTreeNode stn = (SignoffTreeNode) parentNode
							.getChildAt(i);
					TCComponent tc = stn.getTCComponent();
					if (!(tc instanceof TCComponentAliasList)) {
						TCComponentSignoff signoff = stn
								.getSignoff();
						tc = signoff != null ? signoff.getMember() : null;
					}
					if (tc == member) {
						TaskSignoff ts = null;
						ts = stn != null ? stn.getTaskSignoff()
								: null;
						if (ts != null && ts.getType() == selAction) {
							bExisting = true;
							break;
						}
					}
				}

			} catch (Exception e) {
			}
		}
		if (bExisting) {
			String message = r.getString("memberExisting");
			MessageBox.post(parent, message, r
					.getString("error.TITLE"), MessageBox.ERROR);
		}
		return bExisting;
	}

	/**
	 * Complete only when the number of signoff nodes under the entry equals the profile's required
	 * number exactly.
	 */
	private boolean isProfileNodeComplete(SignoffTreeNode stn) {
		SignoffTreeNode profileNode = getProfileNode(stn);
		TCComponentProfile profile = profileNode == null ? null : profileNode
				.getProfile();
		boolean complete = false;
		try {
			complete = profile != null
					&& profile.getNumberToSignoff() == profileNode
							.getChildCount();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return complete;
	}

	/**
	 * Returns true when the profile branch is not attached. Unlike isAllProfilesDone, it requires
	 * an exact count, so a profile that needs 2 with 3 children passes there but fails here.
	 */
	public boolean isProfilesComplete() {
		boolean empty = profileNode == null
				|| profileNode.getParent() == null;
		if (!empty) {
			boolean validate = true;
			int size = profileNode.getChildCount();
			for (int i = 0; i < size; i++)
				validate = validate
						&& isProfileNodeComplete((SignoffTreeNode) profileNode
								.getChildAt(i));

			return validate;
		} else {
			return empty;
		}
	}

	/**
	 * The allowed groups are the profile's group plus its direct subgroups when subgroups are
	 * allowed. A member passes when group and role both match, with a null on either side matching
	 * anything. If that fails and subgroups are allowed, a member whose group full name ends with
	 * the profile group's full name also passes. Other member types, and null inputs, fail and
	 * post an error.
	 */
	private boolean isValidProfileMember(TCComponentProfile parentProfile,
			TCComponent member) {
		boolean isValid = true;
		if (parentProfile == null || member == null)
			isValid = false;
		else
			try {
				TCComponentGroup profileGroup = parentProfile.getGroup();
				TCComponentRole profileRole = parentProfile.getRole();
				Vector allowableGroups = new Vector();
				if (profileGroup != null) {
					allowableGroups.add(profileGroup);
					if (parentProfile.isSubgroupAllowed()) {
						TCComponentGroup lowGroups[] = profileGroup
								.getGroups();
						if (lowGroups != null) {
							for (int i = 0; i < lowGroups.length; i++)
								allowableGroups.add(lowGroups[i]);

						}
					}
				}
				TCComponentGroup mGroup = null;
				TCComponentRole mRole = null;
				if (member instanceof TCComponentGroupMember) {
					TCComponentGroupMember gm = (TCComponentGroupMember) member;
					mGroup = gm.getGroup();
					mRole = gm.getRole();
					isValid = (mGroup == null || profileGroup == null || allowableGroups
							.contains(mGroup))
							&& (mRole == null || profileRole == null || profileRole == mRole);
					if (profileGroup != null
							&& parentProfile.isSubgroupAllowed() && !isValid) {
						String memberPath = mGroup.getFullName();
						String parentPath = profileGroup
								.getFullName();
						isValid = memberPath.endsWith(parentPath);
					}
				} else if (member instanceof TCComponentResourcePool) {
					TCComponentResourcePool resourcePool = (TCComponentResourcePool) member;
					mGroup = resourcePool.getGroup();
					mRole = resourcePool.getRole();
					isValid = (mGroup == null || profileGroup == null || allowableGroups
							.contains(mGroup))
							&& (mRole == null || profileRole == null || profileRole == mRole);
					if (profileGroup != null && mGroup != null
							&& parentProfile.isSubgroupAllowed() && !isValid) {
						String memberPath = mGroup.getFullName();
						String parentPath = profileGroup
								.getFullName();
						isValid = memberPath.endsWith(parentPath);
					}
				} else {
					isValid = false;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		if (!isValid) {
			String message = r.getString("notValidProfileMember");
			MessageBox.post(parent, message, r
					.getString("error.TITLE"), MessageBox.ERROR);
		}
		return isValid;
	}

	/**
	 * Rejects a member that already holds a signoff of the same action type among the siblings.
	 * When the node's signoff came from a profile, the new member must also fit that profile.
	 */
	public boolean isValidateModifyAction(SignoffTreeNode selectedNode,
			TCComponent member, int selAction) {
		SignoffTreeNode parentNode = (SignoffTreeNode) selectedNode
				.getParent();
		boolean bMemberOk = !isNewMemberSignoffExist(parentNode, member,
				selAction);
		if (bMemberOk)
			try {
				TCComponentSignoff signoff = selectedNode.getSignoff();
				if (signoff != null
						&& signoff.getOriginType() == TCSignoffOriginType.PROFILE) {
					TCComponentProfile profile = getNodeProfile(selectedNode);
					bMemberOk = isValidProfileMember(profile, member);
				}
			} catch (Exception exception) {
				exception.printStackTrace();
			}
		return bMemberOk;
	}

	/**
	 * Uses the custom renderer's tooltip when that renderer is installed, as initializeTree does.
	 * Otherwise a node's text is shown when the row is narrower than the text width plus 20; for
	 * example, a 160-wide row and a 150-wide text give 160 < 170, so the tooltip appears.
	 */
	public String getToolTipText(MouseEvent e) {
		String mouseoverToolTip = null;
		TreeCellRenderer cellRender = getCellRenderer();
		if (cellRender instanceof NewRouteTaskTreeCellRender)
			mouseoverToolTip = ((NewRouteTaskTreeCellRender) cellRender)
					.getToolTipText(this, e);
		else {
			Point p = e.getPoint();
			Rectangle bounds = getNodeBoundForPoint(p);
			SignoffTreeNode node = getNodeForPoint(p);
			if (bounds != null && node != null) {
				FontMetrics fm = getFontMetrics(getFont());
				if (bounds.width < 20 + fm.stringWidth(node.toString()))
					mouseoverToolTip = node.toString();
			}
		}
		return mouseoverToolTip;
	}

	public SignoffTreeNode getNodeForPoint(Point p) {
		SignoffTreeNode result = null;
		if (p != null) {
			TreePath tp = getPathForLocation(p.x, p.y);
			if (tp != null)
				result = (SignoffTreeNode) tp.getLastPathComponent();
		}
		return result;
	}

	/**
	 * getRowForLocation returns -1 when no row is under the point, and that gives null. The point
	 * must not be null.
	 */
	public Rectangle getNodeBoundForPoint(Point p) {
		int row = 0;
		Rectangle bounds = null;
		row = getRowForLocation(p.x, p.y);
		if (row >= 0)
			bounds = getRowBounds(row);
		return bounds;
	}

	/**
	 * Casts every local attachment of the given type code to a signoff. The result is null when
	 * there are none, and also when a read or cast fails.
	 */
	private TCComponentSignoff[] getValidSignoffs(TCComponentTask t) {
		TCComponentSignoff validSignoffs[] = null;
		try {
			TCComponent pc[] = t.getAttachments(TCAttachmentScope.LOCAL,
					4);
			if (pc != null) {
				int len = pc.length;
				if (len > 0) {
					validSignoffs = new TCComponentSignoff[len];
					for (int i = 0; i < len; i++)
						validSignoffs[i] = (TCComponentSignoff) pc[i];

				}
			}
		} catch (Exception e2) {
		}
		return validSignoffs;
	}

	/**
	 * Finds the node by the signoff's text, opens its parent, scrolls to the node and selects it.
	 * If no node matches, nothing happens.
	 */
	public void hiliteSelTreeNode(TCComponentSignoff ts) {
		if (ts != null) {
			SignoffTreeNode selectingNode = findNode(ts.toString());
			if (selectingNode != null) {
				DefaultTreeModel model = (DefaultTreeModel) getModel();
				SignoffTreeNode parentNode = (SignoffTreeNode) selectingNode
						.getParent();
				if (parentNode != null) {
					TreePath tp = getPathForNode(parentNode);
					if (isCollapsed(tp))
						expandPath(tp);
				}
				TreeNode path[] = model.getPathToRoot(selectingNode);
				TreePath theSelectedPath = new TreePath(path);
				scrollPathToVisible(theSelectedPath);
				setSelectionPath(theSelectedPath);
			}
		}
	}

	public SignoffTreeNode findNode(String searchString) {
		return findNode(rootNode, searchString);
	}

	/**
	 * The lowercased, trimmed search text is used as a WildcardStringMatcher pattern against each
	 * node's lowercased, trimmed text, in pre-order. The first match that carries a signoff is
	 * returned. The result is null when nothing matches or when no match has a signoff.
	 */
	public SignoffTreeNode findNode(SignoffTreeNode rootNode,
			String searchString) {
		SignoffTreeNode foundNode = null;
		Vector allNodeList = new Vector();
		Vector finalList = new Vector();
		if (rootNode == null || searchString == null)
			return null;
		getAllTreeNodes(rootNode, allNodeList);
		WildcardStringMatcher fm = new WildcardStringMatcher(searchString
				.toLowerCase().trim());
		for (int indx = 0; indx < allNodeList.size(); indx++) {
			Object node = allNodeList.elementAt(indx);
			if (node instanceof SignoffTreeNode) {
				SignoffTreeNode sfn = (SignoffTreeNode) node;
				String rn = sfn.toString().toLowerCase().trim();
				if (rn != null && fm.match(rn))
					finalList.addElement(sfn);
			}
		}

		if (finalList.size() > 0) {
			for (int i = 0; i < finalList.size(); i++) {
				SignoffTreeNode sfn = (SignoffTreeNode) finalList
						.elementAt(i);
				if (sfn != null && sfn.getSignoff() != null)
					return sfn;
			}

		} else {
			return null;
		}
		return foundNode;
	}

	/**
	 * The root is added only when the list is empty, so recursive calls do not add a child twice.
	 * Nodes are collected in pre-order.
	 */
	protected void getAllTreeNodes(SignoffTreeNode root, Vector list) {
		if (root == null)
			return;
		if (list.size() == 0)
			list.addElement(root);
		int cnt = root.getChildCount();
		for (int i = 0; i < cnt; i++) {
			SignoffTreeNode stn = (SignoffTreeNode) root.getChildAt(i);
			list.addElement(stn);
			if (stn.getChildCount() > 0)
				getAllTreeNodes(stn, list);
		}

	}

	/**
	 * Filters only when more than one signoff was given, and then compares by reference. For
	 * example, a one-entry filter lets every signoff through.
	 */
	protected boolean isUserSignoff(TCComponentSignoff s) {
		int iLen = userSignoffs == null ? 0 : userSignoffs.length;
		boolean result = true;
		if (userSignoffs != null && iLen > 1) {
			result = false;
			for (int i = 0; i < iLen; i++)
				if (userSignoffs[i] == s)
					return true;

		} else {
			return result;
		}
		return result;
	}

	/**
	 * Maps 1 to the review task, 2 to the acknowledge task and 3 to the notify task. Any other
	 * value gives null. The values come from prepareTasks and are null before it runs.
	 */
	private TCComponentTask getTypeTask(int selAction) {
		TCComponentTask taskType = null;
		if (selAction == 1)
			taskType = reviewTask;
		else if (selAction == 2)
			taskType = acknowTask;
		else if (selAction == 3)
			taskType = notifyTask;
		return taskType;
	}

	public SignoffTreeNode getRootNode() {
		return rootNode;
	}
}
