/*
 * Feeds a checkbox tree of the organization on demand: the root lists top-level groups, a group
 * lists its roles and subgroups, and a group-role pair lists its users. Each expansion returns a
 * placeholder node and schedules a background job that fills the single shared m_children buffer.
 * refreshViewers then runs on the UI thread: it refreshes the node so getChildren returns that
 * buffer, resets the loading flags and clears the buffer. Only one node loads at a time, so nodes
 * asked for in the meantime are queued in m_waitingNodes and refreshed again once the current load
 * ends.
 */
package com.teamcenter.rac.commands.assigncomploc;

import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentGroup;
import com.teamcenter.rac.kernel.TCComponentGroupMemberType;
import com.teamcenter.rac.kernel.TCComponentGroupType;
import com.teamcenter.rac.kernel.TCComponentRole;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.UserList;
import com.teamcenter.rac.ui.views.navigator.OrganizationRoot;
import com.teamcenter.rac.ui.views.providers.GroupRole;
import com.teamcenter.rac.util.ArraySorter;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.viewer.provider.node.ExpandingNode;
import com.teamcenter.rac.viewer.provider.node.IContentNode;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.viewers.CheckboxTreeViewer;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.widgets.Display;

public class OrgContentProvider implements ITreeContentProvider {
    private static final Logger logger = Logger.getLogger(OrgContentProvider.class);
    /**
     * True from the moment a load job is set up until refreshViewers resets it on the UI thread;
     * while it is set, getChildren starts no new job.
     */
    private volatile boolean m_loaded = false;
    /**
     * Holds the children of m_loadingNode only and is shared by every node, being cleared after
     * each load; the ProxyUserSorter comparator decides both order and which entries count as
     * duplicates.
     */
    private volatile SortedSet<Object> m_children = new TreeSet<>(new ProxyUserSorter());
    /**
     * The node whose children are currently in m_children; only this node may read the buffer
     * while a load runs.
     */
    private volatile Object m_loadingNode;
    /**
     * Nodes asked for during a load, kept in request order and without duplicates, and replayed
     * after it ends.
     */
    private final Set<Object> m_waitingNodes = new LinkedHashSet<>();
    private boolean m_queryComplete = false;
    /**
     * Set by inputChanged and later cast to TreeViewer, and to CheckboxTreeViewer for group nodes,
     * when refreshing.
     */
    private Viewer m_viewer;
    OrganizationRoot m_orgRoot;

    protected OrgContentProvider() {
    }

    public void dispose() {

    }

    public void inputChanged(Viewer viewer, Object inputObj, Object newInput) {
        m_viewer = viewer;
    }

    /**
     * Top-level elements take the same lazy path as any other node, so the input itself is loaded
     * in the background.
     */
    public Object[] getElements(Object element) {
        return getChildren(element);
    }

    public Object[] getChildren(final Object parentElement) {
        try {
            // Another expandable node asked for mid-load is queued rather than started, because
            // m_children holds a different node's results; it shows a placeholder until
            // refreshViewers refreshes it.
            if (m_loaded && parentElement != m_loadingNode && (parentElement instanceof OrganizationRoot
                    || parentElement instanceof ProxyGroup || parentElement instanceof GroupRole)) {
                m_waitingNodes.add(parentElement);
                return new IContentNode[]{new ExpandingNode()};
            }
            // With no load running, each expandable type schedules its own job and returns a
            // placeholder that the job's later refresh replaces.
            if (parentElement instanceof OrganizationRoot) {
                // While m_loaded is true, repeat calls for the loading node start no new job and
                // return whatever has been added so far.
                if (!m_loaded) {
                    doLoadRootGroupsJob(parentElement);
                    return new IContentNode[]{new ExpandingNode()};
                }
            } else if (parentElement instanceof ProxyGroup) {
                if (!m_loaded) {
                    doLoadAllGroupChildrenJob(parentElement);
                    return new IContentNode[]{new ExpandingNode()};
                }
            } else if (parentElement instanceof GroupRole) {
                if (!m_loaded) {
                    doLoadGroupRoleChildrenJob(parentElement);
                    return new IContentNode[]{new ExpandingNode()};
                }
            }
        } catch (final Exception e) {
            // Errors are logged, and the call still falls through to return the buffer contents,
            // which may be empty.
            logger.error(e.getClass().getName(), e);
        }

        // Reached by the loading node itself, which gets whatever the job has added so far, and by
        // any other element type, which also gets the shared buffer.
        return childrenToArray();
    }


    /**
     * Copies the set under the same lock that addChild uses, so a job adding at the same time
     * cannot change it mid-copy, then sorts the copy again with ArraySorter.
     */
    private synchronized Object[] childrenToArray() {
        if (m_children != null) {
            Object[] children = new Object[m_children.size()];
            m_children.toArray(children);
            ArraySorter.sort(children);
            return children;
        } else {
            return new Object[0];
        }
    }

    public Object getParent(final Object element) {
        // Returns null for every element, so the viewer cannot find a path upward from an element.
        return null;
    }

    public boolean hasChildren(final Object element) {
        // Only users and placeholders are leaves; groups and roles always report children, so they
        // get an expand arrow before anything is loaded, even if the load later finds none.
        if (element instanceof ProxyUser || element instanceof ExpandingNode) {
            return false;
        } else {
            return true;
        }

    }

    protected TCSession getTCSession() {
        TCSession session = null;
        try {
            // Returns null if the lookup throws; the jobs then fail inside their try blocks and
            // report the error like any other.
            session = (TCSession) Activator.getDefault().getSessionService().getSession(TCSession.class.getName());
        } catch (Exception e) {
            logger.error(e.getClass().getName(), e);
        }
        return session;
    }


    public synchronized boolean isQueryComplete() {
        return m_queryComplete;
    }

    /**
     * Called from the job threads. Entries that the comparator treats as equal to one already
     * present are dropped, and the set is recreated if it has been nulled.
     */
    public synchronized void addChild(final Object child) {
        if (logger.isDebugEnabled()) {
            logger.debug(this + ": " + child);
        }
        if (m_children == null) {
            m_children = new TreeSet<>(new ProxyUserSorter());
        }
        m_children.add(child);

    }

    private void doLoadRootGroupsJob(final Object parentElement) {
        // Flags are set on the calling thread before the job is scheduled, so any getChildren call
        // made before the job ends sees the load in progress.
        m_loaded = true;
        m_loadingNode = parentElement;
        final Job job = new Job(Messages.getString("searchJob")) {
            protected IStatus run(final IProgressMonitor monitor) {
                // -1 is IProgressMonitor.UNKNOWN, which gives an indeterminate progress bar.
                monitor.beginTask(Messages.getString("searchJob.BEGIN_MSG"), -1);
                try {
                    final TCComponentGroupType groupType = (TCComponentGroupType) getTCSession().getTypeComponent("Group");
                    TCComponentGroup[] rootGroups = groupType.getRootGroups();
                    for (TCComponentGroup group : rootGroups) {
                        // Root groups get an empty location uid and no relation, so two root
                        // groups with equal names are equal entries in the set.
                        addChild(new ProxyGroup(group.getGroupName(), " ", group, "", null));  // $NON-NLS-1$
                    }
                } catch (final Exception ex) {
                    {

                        // The error dialog has to open on the UI thread, so it is posted there
                        // while the job carries on.
                        Display.getDefault().asyncExec(new Runnable() {
                            public void run() {
                                MessageBox.post(Display.getCurrent().getActiveShell(), ex, true);
                            }

                        });
                        logger.error(ex.getClass().getName(), ex);
                    }

                }
                // Runs even after a failure; without it m_loaded would stay true and every later
                // expansion would only be queued.
                refreshViewers(parentElement);
                return Status.OK_STATUS;


            }
        };
        // INTERACTIVE priority lets these short loads run ahead of longer background jobs.
        job.setPriority(Job.INTERACTIVE);
        job.schedule();
    }

    protected void refreshViewers(final Object nodeToRefresh) {
        // This runs on the UI thread after the job's last addChild. The refresh must come before
        // the reset below: while m_loaded is set and this node is m_loadingNode, getChildren
        // returns the filled buffer, but after the reset it would start a new load instead.
        Display.getDefault().asyncExec(new Runnable() {
            public void run() {
                // refresh child of the node
                ((TreeViewer) m_viewer).refresh(nodeToRefresh, true);
                // Roles under a group start gray-checked; the CheckboxTreeViewer cast is made only
                // for group nodes.
                if (nodeToRefresh instanceof ProxyGroup) {
                    CheckboxTreeViewer viewer = ((CheckboxTreeViewer) m_viewer);
                    for (Object child : m_children) {
                        if (child instanceof GroupRole) {
                            viewer.setGrayChecked(child, true);
                        }
                    }
                }

                // Ends this load and empties the shared buffer for the next one.
                m_loaded = false;
                m_children.clear();
                m_loadingNode = null;
                // If refreshing a queued node makes getChildren start its load, m_loaded becomes
                // true and the loop stops; the remaining nodes wait for that load's own
                // refreshViewers.
                while (!m_loaded && !m_waitingNodes.isEmpty()) {
                    Object next = m_waitingNodes.iterator().next();
                    m_waitingNodes.remove(next);
                    ((TreeViewer) m_viewer).refresh(next, true);
                }
            }
        });
    }

    private void doLoadAllGroupChildrenJob(final Object parentElement) {
        m_loaded = true;
        m_loadingNode = parentElement;
        final Job job = new Job(Messages.getString("searchJob")) {
            protected IStatus run(final IProgressMonitor monitor) {
                monitor.beginTask(Messages.getString("searchJob.BEGIN_MSG"), -1);
                try {
                    GroupRole groupRole = null;
                    ProxyGroup groupProxy = (ProxyGroup) parentElement;
                    // Only roles and subgroups are kept: roles become GroupRole pairs tied to this
                    // group, subgroups become new ProxyGroup nodes, and any other component type
                    // is skipped.
                    TCComponent[] rolesAndGroups = groupProxy.getGroupComponent().getRolesAndGroups();
                    for (TCComponent component : rolesAndGroups) {
                        if (component instanceof TCComponentRole) {
                            groupRole = new GroupRole(groupProxy.getGroupComponent(), (TCComponentRole) component);
                            addChild(groupRole);
                        } else if (component instanceof TCComponentGroup) {
                            TCComponentGroup group = (TCComponentGroup) component;
                            addChild(new ProxyGroup(group.getGroupName(), " ", group, "", null));  // $NON-NLS-1$
                        }
                    }
                } catch (final Exception ex) {

                    Display.getDefault().asyncExec(new Runnable() {
                        public void run() {
                            MessageBox.post(Display.getCurrent().getActiveShell(), ex, true);
                        }
                    });
                    logger.error(ex.getClass().getName(), ex);
                }
                refreshViewers(parentElement);
                return Status.OK_STATUS;
            }

        };
        job.setPriority(Job.INTERACTIVE);
        job.schedule();
    }

    private void doLoadGroupRoleChildrenJob(final Object parentElement) {
        m_loaded = true;
        m_loadingNode = parentElement;
        final Job job = new Job(Messages.getString("searchJob")) {
            protected IStatus run(final IProgressMonitor monitor) {
                monitor.beginTask(Messages.getString("searchJob.BEGIN_MSG"), -1);
                try {
                    TCComponentRole role = ((GroupRole) parentElement).getRole();
                    TCComponentGroup group = ((GroupRole) parentElement).getGroup();
                    TCComponentGroupMemberType groupMemberType = (TCComponentGroupMemberType) getTCSession().getTypeComponent("GroupMember");
                    // Members are looked up by the group and role strings that toString gives.
                    UserList userList = groupMemberType.getGroupMemberNames(group.toString(), role.toString());
                    String[] userIDs = userList.getUserIds();
                    String[] userNames = userList.getUserNames();
                    // IDs and names are read as parallel arrays, so each name is paired with the
                    // ID at the same index; the loop runs over the ID count.
                    for (int nRow = 0; nRow < userIDs.length; ++nRow) {
                        // Each user is built with only an ID and a name; user uid, relation type
                        // and location uid are empty and the relation is null.
                        addChild(new ProxyUser(userIDs[nRow], userNames[nRow], "", "", "", null));
                    }
                } catch (final Exception ex) {
                    Display.getDefault().asyncExec(new Runnable() {
                        public void run() {
                            MessageBox.post(Display.getCurrent().getActiveShell(), ex, true);
                        }
                    });
                    logger.error(ex.getClass().getName(), ex);
                }
                refreshViewers(parentElement);
                return Status.OK_STATUS;
            }

        };
        job.setPriority(Job.INTERACTIVE);
        job.schedule();
    }
}
