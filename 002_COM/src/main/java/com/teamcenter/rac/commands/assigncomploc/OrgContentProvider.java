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

import java.util.ArrayList;
import java.util.List;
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

/**
 * Lazy tree content for the organization view. The first expansion of a root, group or group role
 * returns a placeholder and starts a background job. The job's results are shown by a refresh and
 * then discarded.
 */
public class OrgContentProvider implements ITreeContentProvider
{
    private static final Logger logger = Logger.getLogger(OrgContentProvider.class);

    /**
     * Set when a load job starts and reset only after that job's refresh has run on the UI thread.
     * It is shared by all elements. While it is set, only the loading element answers from
     * m_children, and other elements wait in m_pending.
     */
    private volatile boolean m_loaded    = false;
    private Object           m_loadingElement;
    private final List<Object> m_pending = new ArrayList<Object>();
    private boolean          m_queryComplete = false;
    /**
     * Holds the results of the current load only. It is created on the first addChild and emptied
     * after each refresh.
     */
    private volatile SortedSet<Object>  m_children;
    private Viewer           m_viewer;
    OrganizationRoot         m_orgRoot;
  
    /**
     * Default constructor
     */
    protected OrgContentProvider()
    {
        // no-op
    }

    /**
     * Disposes any resources when method is called by framework.
     *
     */
    public void dispose()
    {
        // no-op
    }

    /**
     * Called by the framework when the input changes; remembers the
     * viewer so it can be refreshed later.
     *
     * @param viewer  the viewer
     * @param oldInput  the old input
     * @param newInput  the new input
     */
    public void inputChanged(Viewer        viewer,
                             Object        oldInput,
                             Object        newInput)
    {
        m_viewer = viewer;
     
    }

    /**
     * Gets the root groups (Engineering, Sales, etc) or members of a
     * group with a call to getChildren().
     *
     * @param inputElement  element to return children
     *           (the root group or members of a group) for
     *
     * @return Object[] of children or empty Object[] if error
     */
    public Object[] getElements(Object inputElement)
    {
        return getChildren(inputElement);
    }

    /**
     * Gets the members (sub-groups or users) of a group, or nothing
     * if a user.
     *
     * @param parentElement  the parent of what is wanted as children
     *
     * @return Object[] of children, empty Object[] if no children
     *           or error
     */
    public Object[] getChildren(Object parentElement)
    {
     
        // Any other element, and the element whose load is pending, falls through to the shared
        // children. Another root, group or role asked for meanwhile waits for a later refresh.
        try
        {
            if (m_loaded && parentElement != m_loadingElement
                    && (parentElement instanceof OrganizationRoot
                        || parentElement instanceof ProxyGroup
                        || parentElement instanceof GroupRole))
            {
                m_pending.add(parentElement);
                return new IContentNode[] {new ExpandingNode()};
            }
            if (parentElement instanceof OrganizationRoot)
            {
                if (! m_loaded)
                {
                    doLoadRootGroupsJob(parentElement);
                    // The placeholder stays until refreshViewers makes the viewer ask again.
                    // m_loaded is still true at that point, so the second call returns the loaded
                    // children instead of starting another job.
                    return new IContentNode[] {new ExpandingNode()};
                }
               
            }

            else if (parentElement instanceof ProxyGroup)
            {
                if(! m_loaded)
                {
                    doLoadAllGroupChildrenJob(parentElement);
                    
                    return new IContentNode[] {new ExpandingNode()};
                }
               
            }

            else if (parentElement instanceof GroupRole)
            {
                if (! m_loaded)
                {
                    doLoadGroupRoleChildrenJob(parentElement);
                    return new IContentNode[] {new ExpandingNode()};
                }
            }
            
        }
        catch (Exception ex)
        {
            logger.error(ex.getClass().getName(), ex);
        }

        
        // Returns an empty array when nothing has been added yet.
        return childrenToArray();
    }

    /**
     * Returns a Object[] of the children in m_children
     *  sorted if possible.
     *
     * @return Object[] of children
     */
    private synchronized Object[] childrenToArray()
    {
        
        // Synchronized with addChild, so the copy is not taken while a job is adding to the set.
        if (m_children != null)
        {
            final Object[] objectArray = new Object[m_children.size()];
            m_children.toArray(objectArray);
            // The copy is sorted again by ArraySorter, apart from the set's own comparator order.
            ArraySorter.sort(objectArray);

            return objectArray;
        }
        else
        {
            return new Object[0];
        }
    }

    /**
     * Gets the parent of an element.  Always returns null as none of
     * the classes in OrganizationRoot classes do anything with ContentProviders
     * that use this method.
     *
     * @param element  get parent for
     *
     * @return Object -- always null for this impl.
     */
    public Object getParent(Object element)
    {
        return null;
    }

    /**
     * Determines if an element has children.
     *
     * @return boolean indicating whether <code>element</code> has children;
     *           false for users and expanding nodes
     */
    public boolean hasChildren(Object element)
    {
        // is users or an Expanding node
        boolean answer = true;

        // Groups and roles always report children, so the viewer shows an expand control before
        // anything is loaded.
        if (element instanceof ProxyUser || element instanceof ExpandingNode)
        {
            answer = false;
        }

        return answer;
    }

    /**
     * Gets the TCSession from the session service.
     *
     * @return TCSession or null if error
     */
    protected TCSession getTCSession()
    {
        TCSession session = null;

        try {
            // Null when the session service throws. Load jobs then fail inside their own catch
            // block.
            session = (TCSession) Activator.getDefault()
                    .getSessionService().getSession(TCSession.class.getName());
        }
        catch (Exception e)
        {
            logger.error(e.getClass().getName(), e);
           
        }

        return session;
    }

    public synchronized boolean isQueryComplete()
    {
       
        return m_queryComplete;
    }

    /**
     * Called from load jobs on a worker thread. The TreeSet uses ProxyUserSorter, so an element
     * that comparator ranks equal to one already present is dropped.
     */
    public synchronized void addChild(Object child)
    {
        if (logger.isDebugEnabled())
        {
            logger.debug(this + ": "  + child);
        }
        
        if (m_children == null)
        {
            m_children = new TreeSet<Object>(new ProxyUserSorter());
        }
       
        m_children.add(child);
       
    }
    
    private void doLoadRootGroupsJob(final Object parentElement)
    {
        // Set before scheduling, so getChildren calls made while the job is queued do not schedule
        // a second job.
        m_loaded = true;
        m_loadingElement = parentElement;

        Job job = new Job(Messages.getString("searchJob"))
        {
            @Override
            protected IStatus run(IProgressMonitor monitor)
            {
                monitor.beginTask(Messages.getString("searchJob.BEGIN_MSG"), IProgressMonitor.UNKNOWN);
                try
                {
                    // Now go get data

                    TCComponentGroupType groupType = 
                        (TCComponentGroupType)getTCSession().getTypeComponent("Group");
                    TCComponentGroup[] roots = groupType.getRootGroups();

                    for (TCComponentGroup group : roots)
                    {
                        // compLocUid must not be null, because ProxyGroup's toString and hashCode
                        // use it.
                        ProxyGroup proxyGroup = new ProxyGroup(group.getGroupName(), " ", group,"",null);
                        addChild(proxyGroup);
                    }
                }
                catch (final Exception ex)
                {
                    // The job runs off the UI thread, so the error dialog is posted through
                    // asyncExec.
                    Display.getDefault().asyncExec(new Runnable()
                    {
                        public void run()
                        {
                            MessageBox.post(Display.getCurrent().getActiveShell(),ex,true);
                        }
                    });
                    logger.error(ex.getClass().getName(), ex);
                }

                // Runs after failures too, so the placeholder is replaced and m_loaded reset even
                // when nothing loaded.
                refreshViewers(parentElement); // Add it to the tree

                // Errors are reported through the message box and the log, never through the job
                // status.
                return Status.OK_STATUS;
            }
        };
        job.setPriority (Job.INTERACTIVE);
        job.schedule();
    }

    /**
     * Refreshes viewer
     * @param nodeToRefresh
     */
    protected void refreshViewers(final Object nodeToRefresh)
    {
        Display.getDefault().asyncExec(new Runnable()
        {
            public void run()
            {
                ((TreeViewer)m_viewer).refresh(nodeToRefresh,true);
                // For group expansions, role children are shown gray-checked. This needs the
                // viewer to be a CheckboxTreeViewer.
                if(nodeToRefresh instanceof ProxyGroup && m_children != null)
                {
                    CheckboxTreeViewer viewer = (CheckboxTreeViewer)m_viewer;
                   
                        for(Object obj: m_children)
                        {
                            if(obj instanceof GroupRole)
                                viewer.setGrayChecked(obj, true);
                        }                    
                  }
                // Order matters. The refresh above re-reads the children while m_loaded is still
                // true. Resetting and clearing afterwards makes the next expansion start a fresh
                // load from an empty set.
                m_loaded = false;
                if (m_children != null)
                {
                    m_children.clear();
                }
                Object[] pending = m_pending.toArray();
                m_pending.clear();
                for (Object element : pending)
                {
                    ((TreeViewer)m_viewer).refresh(element, true);
                }
            }           
        });
    }
    
    private void doLoadAllGroupChildrenJob(final Object parentElement)
    {
        // Load the children
		m_loaded = true;
		m_loadingElement = parentElement;

		Job job = new Job(Messages.getString("searchJob"))
		{
			@Override
			protected IStatus run(IProgressMonitor monitor)
			{
				monitor.beginTask(Messages.getString("searchJob.BEGIN_MSG"), IProgressMonitor.UNKNOWN);
				try
				{
					IContentNode node = null;
					ProxyGroup proxy = (ProxyGroup)parentElement;
					TCComponentGroup group = proxy.getGroupComponent();
					// Now go get data
					TCComponent members[] = group.getRolesAndGroups();

					for (TCComponent member : members)
					{
						if (member instanceof TCComponentRole)
						{
							GroupRole groupRole = new GroupRole(proxy.
									getGroupComponent(), (TCComponentRole)member);
							addChild(groupRole);
						}
						else if (member instanceof TCComponentGroup)
						{
							TCComponentGroup subgroup = (TCComponentGroup)member;
							// Same rule as for root groups: compLocUid must not be null.
							ProxyGroup proxySubgroup = new ProxyGroup(subgroup.getGroupName(), " ", subgroup,"",null);
							addChild(proxySubgroup);
						}
					}
				}
				catch (final Exception ex)
				{
					Display.getDefault().asyncExec(new Runnable()
                    {
			public void run()
				{
					 MessageBox.post(Display.getCurrent().getActiveShell(),ex,true);
				}
					});
					logger.error(ex.getClass().getName(), ex);
				}

				refreshViewers(parentElement); // Add it to the tree

				return Status.OK_STATUS;
			}
		};
		job.setPriority(Job.INTERACTIVE);
		job.schedule();
    }
      
    /**
     * @param parentElement
     */
    private void doLoadGroupRoleChildrenJob(final Object parentElement)
    {
        m_loaded = true;
        m_loadingElement = parentElement;
        Job job = new Job(Messages.getString("searchJob"))
        {
            @Override
            protected IStatus run(IProgressMonitor monitor)
            {
                monitor.beginTask(Messages.getString("searchJob.BEGIN_MSG"), IProgressMonitor.UNKNOWN);
                try
                {
                    //now go get data
                    GroupRole groupRole = (GroupRole)parentElement;
                    TCComponentRole role = groupRole.getRole();
                    TCComponentGroup group = groupRole.getGroup();

                    TCComponentGroupMemberType memberTypeComp =
                        (TCComponentGroupMemberType)getTCSession().getTypeComponent("GroupMember");

                    UserList users = memberTypeComp.getGroupMemberNames(
                            group.toString(),role.toString());

                    String[] ids = users.getUserIds();
                    String[] names = users.getUserNames();


                    // ids and names are read as parallel arrays, for example ids[2] with names[2].
                    // names must be at least as long as ids.
                    for (int ii = 0; ii < ids.length; ii++)
                    {
						// The ProxyUser constructor takes the id first and the name second.
						ProxyUser user = new ProxyUser(ids[ii], names[ii], "",
								"", "", null);
                        addChild(user);
                    }
                }
                catch (final Exception ex)
                {
                    Display.getDefault().asyncExec(new Runnable()
                    {
                        public void run()
                        {
                            MessageBox.post(Display.getCurrent().getActiveShell(), ex, true);
                        }
                    });
                    logger.error(ex.getClass().getName(), ex);
                }
                refreshViewers(parentElement); // Add it to the tree

                return Status.OK_STATUS;
            }
        };
        job.setPriority(Job.INTERACTIVE);
        job.schedule();
    }

}
