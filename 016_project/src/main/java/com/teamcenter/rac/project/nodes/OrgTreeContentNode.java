/*
 * Wraps organization objects (the organization root, groups, group-role pairs and user proxies) as
 * nodes of a lazily loaded tree. A node's children are fetched the first time getChildren is
 * called: a load job runs synchronously on the display thread, obtains child nodes from the static
 * IC_NodeCache so that each object gets one node, and stores them in a sorted set. The cache also
 * holds the root node, a shared query-complete flag and the widgets showing the tree; the root
 * acts as their dispose listener, and the cache is cleared once all of them are gone. Only the
 * root listens to session component events, and a create or delete of a group, member, role or
 * user clears the cache and makes every registered viewer reload.
 */
package com.teamcenter.rac.project.nodes;

import com.teamcenter.rac.aif.InterfaceAIFOperationListener;
import com.teamcenter.rac.aif.kernel.AIFComponentCreateEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentDeleteEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentEvent;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponentEventListener;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentGroup;
import com.teamcenter.rac.kernel.TCComponentGroupMember;
import com.teamcenter.rac.kernel.TCComponentGroupType;
import com.teamcenter.rac.kernel.TCComponentRole;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCComponentUser;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.project.common.IC_GroupRoleHashable;
import com.teamcenter.rac.project.common.IC_UserProxy;
import com.teamcenter.rac.project.common.ProjectManager;
import com.teamcenter.rac.project.common.ProjectTeamTreeManager;
import com.teamcenter.rac.ui.views.navigator.OrganizationRoot;
import com.teamcenter.rac.ui.views.providers.GroupRole;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.viewer.provider.node.ExpandingNode;
import com.teamcenter.rac.viewer.provider.node.IContentNode;
import com.teamcenter.rac.viewer.provider.node.IContentNode2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.Assert;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.viewers.ContentViewer;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Widget;

public class OrgTreeContentNode implements IContentNode2, DisposeListener,
		InterfaceAIFComponentEventListener {

	/** Log4j variable */
	private static final Logger logger = Logger
			.getLogger(OrgTreeContentNode.class);

	/**
	 * Only a root node subscribes to session events, so at most the root reacts to organization
	 * changes; a failure to subscribe is logged and the node is still built.
	 */
	protected OrgTreeContentNode(Object o) {

		setObject(o);
		if (o instanceof OrganizationRoot) {
			// listen for changes
			try {
				getTCSession().addAIFComponentEventListener(this);
			} catch (Exception exc) {
				logger.error(exc.getClass().getName(), exc);
			}
		}
	}

	/** Contains all of the required global data members */
	private OrgTreeContentNodeData data = new OrgTreeContentNodeData(false);

	/**
	 * Returns the global data object for the class
	 * 
	 * @return
	 */
	public OrgTreeContentNodeData getNodeData() {
		return data;
	}

	/**
	 * @see com.teamcenter.rac.aif.kernel.InterfaceAIFComponentEventListener
	 */
	public void processComponentEvents(AIFComponentEvent as[]) {

		// Non-root nodes never subscribe, but this guard ignores events if one is delivered to
		// them anyway.
		if (!(getObject() instanceof OrganizationRoot))
			return;

		boolean sendRefresh = false;

		// One matching event is enough to rebuild the whole tree, so the scan stops at the first
		// one. For example, a delete event on a TCComponentUser sets the flag, while a create
		// event on any other component type is skipped.
		l1: for (AIFComponentEvent ae : as) {
			if ((ae.getSource() instanceof TCComponentGroup
					|| ae.getSource() instanceof TCComponentGroupMember
					|| ae.getSource() instanceof TCComponentRole || ae
					.getSource() instanceof TCComponentUser)
					&& (ae instanceof AIFComponentCreateEvent || ae instanceof AIFComponentDeleteEvent)) {

				sendRefresh = true;
				break l1;
			}
		}

		if (sendRefresh) {
			// Clearing the cache drops this root and removes its session listener; the reload that
			// follows builds a new root.
			IC_NodeCache.clearAndRefresh();
		}

	}

	/**
	 * Static class to handle node caching. A node is created only once per
	 * object.
	 */
	static public class IC_NodeCache {
		/** Used for making sure that a node is created for each item once */
		static private Map<Object, OrgTreeContentNode> m_nodeMap = new HashMap<Object, OrgTreeContentNode>();
		/** keep a link to the root node */
		static private OrgTreeContentNode m_root;
		/** Keeps track of whether or not the initial query is complete */
		static private boolean m_queryComplete = false;
		/** Maintains list of users that have been loaded */
		static private List<TCComponentUser> m_usersLoaded = new ArrayList<TCComponentUser>(
				50);
		/** Maintains list of search string for quicker search */
		static private List<String> m_stringsSearched = new ArrayList<String>(
				50);
		/** Maintains a list of widgets that have registered with the cache */
		static private List<Widget> m_registeredViewers = new ArrayList<Widget>();

		/**
		 * Accepts only groups, IC_GroupRoleHashable and IC_UserProxy keys: null fails the
		 * assertion and other types throw IllegalArgumentException. The root is therefore never
		 * created here. A node is reused whenever the map finds an equal key, so reuse depends on
		 * the key's equals and hashCode.
		 */
		static synchronized public OrgTreeContentNode createOrFindNode(Object o) {

			OrgTreeContentNode node;
			Assert.isNotNull(o);
			if (!(o instanceof TCComponentGroup)
					&& !(o instanceof IC_GroupRoleHashable)
					&& !(o instanceof IC_UserProxy))
				throw new IllegalArgumentException();

			node = m_nodeMap.get(o);
			if (node == null) {
				node = new OrgTreeContentNode(o);
				m_nodeMap.put(o, node);
				return node;
			}

			return node;
		}
        /**
         * These searched strings are not checked for duplicates, and they are emptied by
         * clearCache.
         */
        public static void addSearchedUserString(String string)
        {
            m_stringsSearched.add(string);
        }

        public static boolean isUserStringSearched(String string)
        {
            return m_stringsSearched.contains(string);
        }

		/**
		 * Returns null when no root exists, and in that case registers nothing; setRootNode then
		 * registers the widget once the root is in place.
		 */
		public synchronized static OrgTreeContentNode getRootNode(Widget o) {

			if (m_root != null) {
				registerViewer(o);
			}
			return m_root;
		}

		public synchronized static void setRootNode(OrgTreeContentNode rootNode, Widget o) {
			Assert.isNotNull(rootNode);
			// The root must be stored before registerViewer runs, because registering attaches
			// m_root as the widget's dispose listener.
			m_root = rootNode;
			registerViewer(o);
		}

		public synchronized static boolean isUserLoaded(TCComponentUser user) {
			// This is a linear search of the list, and the list is emptied whenever the cache is
			// cleared.
			return m_usersLoaded.contains(user);
		}

		public synchronized static void addLoadedUser(TCComponentUser user) {
			m_usersLoaded.add(user);
		}

		/**
		 * Indicates if the intial query has completed
		 *
		 */
		public synchronized static boolean isQueryComplete() {
			return m_queryComplete;
		}

		/**
		 * sets whether the query has completed
		 */
		public synchronized static void setQueryComplete(boolean b) {
			m_queryComplete = b;
		}

		/**
		 * Maintains a list of widgets that have registered with the cache.
		 * Registered widgets are monitored for the dispose event and when all
		 * widgets are disposed, the cache is cleared
		 */
		public synchronized static void registerViewer(Widget w) {
			Assert.isNotNull(w);
			// Each widget is registered at most once, so the root is never added twice as its
			// dispose listener.
			if (!m_registeredViewers.contains(w)) {
				w.addDisposeListener(m_root);
				m_registeredViewers.add(w);
			}
		}

		/**
		 * Unregisters a widget with the cache. Registered widgets are
		 * monitored and when all are disposed the cache is cleared. This method
		 * removes the widgets that have been disposed and clears the cache if
		 * no widgets remain.
		 */
		public synchronized static void unregisterViewer(Widget w) {
			// Removes the given widget and also any widget already disposed. For example, with
			// widgets A and B registered, disposing A leaves [B]; disposing B then empties the
			// list and clears the cache.
			for (Iterator iter = m_registeredViewers.iterator(); iter.hasNext();) {
				Widget widget = (Widget) iter.next();
				if (widget.equals(w) || widget.isDisposed()) {
					iter.remove();
				}
			}

			if (m_registeredViewers.size() == 0)
				clearCache();
		}

		/**
		 * Refreshes all the widgets that have registered with the cache
         * @param nodeToRefresh the node to process
         * @param expandAll passed on to each viewer's refresh
		 */
		public synchronized static void refreshViewers(
				final OrgTreeContentNode nodeToRefresh, final boolean expandAll) {
			// The refresh is queued and runs later on the UI thread over whatever widgets are
			// registered at that time. Only ProjectTeamTreeManager widgets are refreshed; other
			// widgets count only for dispose tracking.
			Display.getDefault().asyncExec(new Runnable() {
				public void run() {
					for (Widget w:m_registeredViewers)
						if (w instanceof ProjectTeamTreeManager) {
							((ProjectTeamTreeManager)w).refreshViewer(nodeToRefresh, expandAll);
						}
				}
			});
		}

		/**
		 * Clears the contents of the cache.
		 */
		private static void clearCache() {
			if (logger.isDebugEnabled())
				logger.debug("IC_NodeCache: clearCache");

			try {
				// The registered widgets are kept, so they can still be told to reload after the
				// cache is emptied.
				m_nodeMap.clear();
				// The old root is detached from the session before it is dropped, so it stops
				// receiving component events.
				if (m_root != null)
					m_root.getTCSession().removeAIFComponentEventListener(m_root);
				m_root = null;
				m_usersLoaded.clear();
				m_stringsSearched.clear();
				// The ProjectManager lookup maps are replaced with empty ones, so group and member
				// data is fetched again after a reload.
				ProjectManager.m_cacheMap = new HashMap<TCComponent, HashMap<String, Object>>();
				ProjectManager.m_cacheGroupMembersMap = new HashMap<TCComponent, TCComponentGroupMember[]>();
			} catch (Exception exc) {
				logger.error(exc.getClass().getName(), exc);
			}
		}

		/**
		 * syncExec blocks the caller until every ProjectTeamTreeManager has reloaded its
		 * organization tree.
		 */
		static public void clearAndRefresh() {
			clearCache();

			// notify all viewers
			Display.getDefault().syncExec(new Runnable() {

				public void run() {
					for (Widget w:m_registeredViewers) 
						if (w instanceof ProjectTeamTreeManager) {
							((ProjectTeamTreeManager) w).reloadOrganizationTree();
						}

				}
			});
		}
	}

	/** Gets the root node, creating and caching it if needed */
	public static OrgTreeContentNode getRootNode(Widget w) {
		// When the cache has no root (at first use or after a clear), a new one is built over a
		// fresh OrganizationRoot. Its constructor subscribes it to session events, and setRootNode
		// registers the widget.
		OrgTreeContentNode root = IC_NodeCache.getRootNode(w);
		if (root == null) {
			root = new OrgTreeContentNode(new OrganizationRoot());
			IC_NodeCache.setRootNode(root, w);
		}
		return root;
	}

	/**
	 * @see com.teamcenter.rac.viewer.provider.node.IContentNode#getChildren()
	 */
	public IContentNode[] getChildren(ContentViewer viewer, boolean expand) {

		// For each node kind, the cache-class lock is held while the load runs and the shared flag
		// is checked. Example: on the first expansion of a group, m_loaded is false, so
		// doLoadAllGroupChildrenJob runs, sets the flag true, and the sorted children are
		// returned. If the load throws, the flag stays false and an ExpandingNode placeholder is
		// returned; because the flag is shared, other nodes also return placeholders until a later
		// load succeeds. User-proxy nodes skip loading and fall through to an empty array.
		try {
			if (getObject() instanceof OrganizationRoot) {
				synchronized (IC_NodeCache.class) {
					if (!data.m_loaded) {
						doLoadRootGroupsJob(viewer);
					}
					if (!IC_NodeCache.isQueryComplete()) {
						return new IContentNode[] { new ExpandingNode() };
					}
				}
			} else if (getObject() instanceof TCComponentGroup) {
				synchronized (IC_NodeCache.class) {
					if (!data.m_loaded) {
						doLoadAllGroupChildrenJob(viewer);
					}
					if (!IC_NodeCache.isQueryComplete()) {
						return new IContentNode[] { new ExpandingNode() };
					}
				}
			} else if (getObject() instanceof GroupRole) {
				synchronized (IC_NodeCache.class) {
					if (!data.m_loaded) {
						doLoadGroupRoleChildrenJob(viewer);
					}
					if (!IC_NodeCache.isQueryComplete()) {
						return new IContentNode[] { new ExpandingNode() };
					}
				}
			}
		} catch (Exception exc) {
			logger.error(exc.getClass().getName(), exc);
		}

		return childrenToArray();
	}

	/**
	 * @see com.teamcenter.rac.viewer.provider.node.IContentNode#getChildren()
	 */
	public IContentNode[] getChildren(ContentViewer viewer, boolean expand,
			InterfaceAIFOperationListener interfaceaifoperationlistener) {
		// The operation listener is ignored.
		return getChildren(viewer, expand);
	}

	public boolean hasChildren() {
		// User proxies are always leaves.
		if (getObject() instanceof IC_UserProxy)
			return false;

		if (data.m_loaded) {
			synchronized (this) {
				return data.m_children != null && !data.m_children.isEmpty();
			}

		}

		// Before loading, this reports children so the viewer offers an expand control. After
		// loading, a group with no subgroups or roles reports false, because its child set was
		// never created.
		return true;
	}

	/**
	 * Adds a child to this node
	 * 
	 * @param node
	 */
	synchronized public void addChild(OrgTreeContentNode node) {
		if (logger.isDebugEnabled())
			logger.debug(this + ": " + node);

		// The sorted set is created on first use, so nodes with no children keep a null set.
		if (data.m_children == null) {
			data.m_children = new TreeSet<OrgTreeContentNode>(
					new IC_OrgTreeContentNodeComparator());
		}

		// The comparator treats nodes wrapping equal objects as equal, so a second such node is
		// not added, although setParent below still runs on the argument.
		data.m_children.add(node);
		node.setParent(this);
	}

	public Object getAdapter(Class class1) {
		// When the requested class is a supertype of the wrapped object, the object itself is
		// returned; asking a group node for TCComponent yields the group. Other requests go to the
		// platform adapter manager.
		if (getObject() != null && class1.isAssignableFrom(getObject().getClass()))
			return getObject();

        return Platform.getAdapterManager().getAdapter(this, class1);

	}

	/**
	 * @see com.teamcenter.rac.viewer.provider.node.IContentNode#getParent()
	 */
	synchronized public IContentNode getParent() {
		return data.m_parent;
	}

	/**
	 * @see com.teamcenter.rac.viewer.provider.node.IContentNode#setParent(IContentNode)
	 */
	synchronized public void setParent(IContentNode node) {
		data.m_parent = node;
	}

	/**
	 * @see com.teamcenter.rac.viewer.provider.node.IContentNode#refresh()
	 */
	public void refresh() {
	}

	/**
	 * @return the m_object
	 */
	public Object getObject() {
		return data.m_object;
	}

	/**
	 * @param object
	 *            the m_object to set
	 */
	public void setObject(Object object) {
		data.m_object = object;
	}

	/**
	 * Caches information that the user has been loaded
	 */
	private class IC_GroupMemberLoader {
		/**
		 * Maps each group member to the user it was loaded for.
		 */
		Map<TCComponentGroupMember, TCComponentUser> m_map = new HashMap<TCComponentGroupMember, TCComponentUser>();

		TCComponent[] groups = new TCComponent[0];

		TCComponent[] roles = new TCComponent[0];

		/**
		 * Loads only when this node wraps a group, and only for users not yet marked as loaded.
		 * Each user is marked after its members are mapped, even when no members come back, so
		 * later loaders skip that user. A failure on one component is logged and the loop goes on
		 * to the next.
		 */
		public IC_GroupMemberLoader(TCComponent components[]) {

			for (TCComponent component : components) {
				try {
					if (component instanceof TCComponentUser
							&& getObject() instanceof TCComponentGroup
							&& !IC_NodeCache
									.isUserLoaded((TCComponentUser) component)) {
						TCComponentUser user = (TCComponentUser) component;

						TCComponentGroupMember members[] = ProjectManager
								.getInstance().getGroupMembers(user);

						if (members != null) {
							for (TCComponentGroupMember m:members) {
									m_map.put(m, user);
							}
						}

						IC_NodeCache.addLoadedUser(user);
					}
				} catch (Exception exc) {
					logger.error(exc.getClass().getName(), exc);
				}
			}

		}

		/**
		 * Properties are cached in batches: user name and id for the mapped users, then group,
		 * user name and role on the members. The group and role references are then resolved and
		 * their properties cached. With an empty map, both arrays have length zero, so the
		 * reference steps are skipped and groups and roles stay empty arrays.
		 */
		private void loadCompsAndCacheProperties() throws TCException {
			TCComponentType.cacheTCPropertiesSet(m_map.values().toArray(
					new TCComponentUser[0]),
					new String[] { "user_name", "user_id" }, true);

			TCComponentGroupMember member[] = m_map.keySet().toArray(
					new TCComponentGroupMember[0]);
			// load and cache properties
			TCComponentType.cacheTCPropertiesSet(member, new String[] {
					"the_group", "user_name", "the_role" }, true);
			TCProperty[] groupProps = new TCProperty[member.length];
			TCProperty[] roleProps = new TCProperty[member.length];
			// get the group and role properties that need to be loaded and
			// cached
			for (int i = 0; i < member.length; i++) {
				groupProps[i] = member[i].getTCProperties(new String[] {
						"the_group", }) [0];
				roleProps[i] = member[i].getTCProperty("the_role");
				
			}

			if (groupProps.length > 0) {
				groups = TCProperty.getReferenceValues(groupProps);
				// load and cache name & parent
				String pname[] = new String[] { "name", "parent" };

				TCComponentType.cachePropertiesSet(groups, pname, true);

			}

			if (roleProps.length > 0) {

				roles = TCProperty.getReferenceValues(roleProps);
				TCComponentType.cachePropertiesSet(roles);

			}
		}

		public Map<TCComponentGroupMember, TCComponentUser> getGroupMemberMap() {
			return m_map;
		}

		public TCComponent[] getGroups() {
			return groups;
		}

		public TCComponent[] getRoles() {
			return roles;
		}

		public TCComponentUser getUser(TCComponentGroupMember member) {
			// Returns null for a member that was not mapped by the constructor.
			return m_map.get(member);
		}

	}

	/**
	 * Every registered widget has the root as its dispose listener, so each disposal ends in
	 * unregisterViewer.
	 */
	public void widgetDisposed(DisposeEvent e) {
		if (e.getSource() instanceof Widget)
			IC_NodeCache.unregisterViewer((Widget) e.getSource());

	}

	public String toString() {
		return getObject().toString();
	}

	/**
	 * Runs on the display thread and blocks the caller. The flag is cleared first, the root groups
	 * come from the Group type component, and loaded and complete are set only after every child
	 * is added. On failure, the error dialog is queued for later, the exception is logged and the
	 * flag stays false. Either way, a refresh from this node is queued.
	 */
	private void doLoadRootGroupsJob(final ContentViewer v) {
		Display.getDefault().syncExec(new Runnable() {
			public void run() {
				try {
					IC_NodeCache.setQueryComplete(false);

					TCComponentGroupType groupType = (TCComponentGroupType) getTCSession()
							.getTypeComponent("Group");
					TCComponentGroup[] groups = groupType.getRootGroups();

					for (TCComponentGroup group:groups)
						addChild(IC_NodeCache.createOrFindNode(group));

					data.m_loaded = true;
					IC_NodeCache.setQueryComplete(true);
				} catch (Exception exc) {
                    Display.getDefault().asyncExec(new Runnable()
                    {

                        @Override
                        public void run()
                        {

                            MessageBox.post(Display.getCurrent().getActiveShell(), exc, true);

                        }

                    });
					logger.error(exc.getClass().getName(), exc);
				}
				IC_NodeCache.refreshViewers(OrgTreeContentNode.this, false);
			}
		});
	}

	/**
	 * The flag is cleared before the try block, so any failure leaves it false.
	 */
	private void doLoadAllGroupChildrenJob(final ContentViewer viewer) {

		Display.getDefault().syncExec(new Runnable() {
			public void run() {

				IC_NodeCache.setQueryComplete(false);

				try {

					// If the node is a group - get roles and subgroups
					TCComponent comps[] = ProjectManager.getInstance()
							.getGroupsAndRoles(
									(TCComponentGroup) getObject());
					TCComponent[] childComps = comps;
					if (childComps != null) {
						// Roles become group-role nodes bound to this group, and subgroups become
						// group nodes; components of any other type are skipped.
						for (TCComponent comp:childComps) {
							if (comp instanceof TCComponentRole) {
								addChild(IC_NodeCache
										.createOrFindNode(new IC_GroupRoleHashable(
												(TCComponentGroup) getObject(),
												(TCComponentRole) comp)));
							} else if (comp instanceof TCComponentGroup) {
								addChild(IC_NodeCache.createOrFindNode(comp));
							}
						}

						// A null result leaves the node unloaded while still marking the query
						// complete. That call shows no children, and the next call queries again.
						data.m_loaded = true;
					}

					IC_NodeCache.setQueryComplete(true);
				} catch (Exception exc) {
                    Display.getDefault().asyncExec(new Runnable()
                    {

                        @Override
                        public void run()
                        {

                            MessageBox.post(Display.getCurrent().getActiveShell(), exc, true);

                        }

                    });
					logger.error(exc.getClass().getName(), exc);
				}

				IC_NodeCache.refreshViewers(OrgTreeContentNode.this, false);
			}
		});
	}

	/**
	 * Loads the members holding this node's role in its group, wrapping each member in a new
	 * IC_UserProxy. The node is marked loaded even when there are no members, so it then reports
	 * no children.
	 */
	private void doLoadGroupRoleChildrenJob(final ContentViewer viewer) {

		Display.getDefault().syncExec(new Runnable() {

			public void run() {
				IC_NodeCache.setQueryComplete(false);

				try {
					// if group and role - get users
					TCComponentRole role = ((GroupRole) getObject()).getRole();
					TCComponentGroup group = ((GroupRole) getObject())
							.getGroup();

					TCComponentGroupMember members[] = ProjectManager
							.getInstance().getGroupMembers(group, role);

					if (members != null && members.length > 0) {
						for (TCComponentGroupMember member:members) {
								addChild(IC_NodeCache.createOrFindNode(new IC_UserProxy(
										member)));
						}
					}

					data.m_loaded = true;
					IC_NodeCache.setQueryComplete(true);
				} catch (Exception exc) {
                    Display.getDefault().asyncExec(new Runnable()
                    {

                        @Override
                        public void run()
                        {

                            MessageBox.post(Display.getCurrent().getActiveShell(), exc, true);

                        }

                    });
					logger.error(exc.getClass().getName(), exc);
				}

				IC_NodeCache.refreshViewers(OrgTreeContentNode.this, false);
			}
		});

	}

	/**
	 * @return An array of all the children, empty if none.
	 */
	synchronized private OrgTreeContentNode[] childrenToArray() {

		// Returns a snapshot in comparator order, taken under the node lock.
		if (data.m_children != null) {

			return data.m_children
					.toArray(new OrgTreeContentNode[0]);
		}

		return new OrgTreeContentNode[0];
	}

	private TCSession getTCSession() throws Exception {
		// Each node looks up the session on first use and keeps it in its data; a lookup failure
		// propagates to the caller.
		if (data.m_session == null) {
			data.m_session = (TCSession) Activator.getDefault()
					.getSessionService()
					.getSession(TCSession.class.getName());
		}
		return data.m_session;
	}

	static class IC_OrgTreeContentNodeComparator implements
			Comparator<OrgTreeContentNode>, Serializable {
		/**
		 * Equal objects compare 0, so the sorted set keeps one node per object. Example: two
		 * distinct groups with the same localized full name tie on name and on class name, so
		 * their hash codes decide the order and both are kept.
		 */
		public int compare(OrgTreeContentNode n1, OrgTreeContentNode n2) {
			// Equal objects compare 0 regardless of name. Otherwise nodes are ordered by name
			// string, then by type and hash code.
			if (n1.getObject().equals(n2.getObject())) {
				return 0;
			} else {
				int result = getObjectName(n1.getObject()).compareTo(
						getObjectName(n2.getObject()));
				if (result == 0)
					result = n1.getObject().getClass().getName().compareTo(
							n2.getObject().getClass().getName());
				if (result == 0)
					result = Integer.compare(n1.getObject().hashCode(),
							n2.getObject().hashCode());
				return result;
			}
		}

		private String getObjectName(Object object) {
			// Lookup errors are logged and fall back to an empty name, which sorts before any
			// non-empty name. A group-role with no role also gets an empty name.
			if (object instanceof OrganizationRoot)
				return OrganizationRoot.getDisplayName();
			else if (object instanceof IC_UserProxy)
				return ((IC_UserProxy) object).toString();
			
			try {

				if (object instanceof TCComponentGroup)
					return ((TCComponentGroup) object).getLocalizedFullName();
				else if (object instanceof GroupRole) {
					TCComponentRole role = ((GroupRole) object).getRole();
					return role == null ? "" : role.toDisplayString();
				}
			} catch (Exception exc) {
				logger.error(exc.getClass().getName(), exc);
			}

			return "";
		}

	}

}
