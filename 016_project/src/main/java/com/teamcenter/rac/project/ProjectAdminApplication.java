/*
 * Runs the project administration application on top of the admin base class. It computes two
 * privilege flags from the session's system-admin status, current group and role, and the user's
 * group memberships, pushes them into ProjectAdminApplicationPanel, and uses them to post access
 * messages and mark the header and perspective read-only. Once initialize registers it for session
 * component events, it tracks unsaved access-manager tree changes in a modified flag that drives
 * listener notification, the view's dirty state and a refresh of workbench command elements. Save
 * and discard go to the session's access control service, and the rule-tree queries delegate to
 * the panel, most returning false or null when there is no panel.
 */
package com.teamcenter.rac.project;

import com.teamcenter.rac.accessmanager.AMTreeModifiedEvent;
import com.teamcenter.rac.accessmanager.AMTreeModifiedListener;
import com.teamcenter.rac.accessmanager.InterfaceAMApplication;
import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AIFNoApplicationAccessException;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.kernel.AIFComponentChangeEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.AIFComponentDeleteEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentSaveEvent;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponentEventListener;
import com.teamcenter.rac.common.AbstractTCAdminApplication;
import com.teamcenter.rac.common.amrule.InterfaceAMRuleTree;
import com.teamcenter.rac.kernel.SessionChangedEvent;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentAMTree;
import com.teamcenter.rac.kernel.TCComponentGroupMember;
import com.teamcenter.rac.kernel.TCComponentGroupMemberType;
import com.teamcenter.rac.kernel.TCComponentProject;
import com.teamcenter.rac.kernel.TCComponentPseudoFolder;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.SWTUIUtilities;
import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.rac.views.AbstractRACView;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.JPanel;

import org.apache.log4j.Logger;
import org.eclipse.core.commands.Command;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.commands.ICommandService;
import org.eclipse.ui.part.ViewPart;

public class ProjectAdminApplication extends
        AbstractTCAdminApplication
        implements
        InterfaceAIFComponentEventListener,
        InterfaceAMApplication,
        InterfaceAMRuleTree,
        IProjectAdminApplication
{
    /**
     * whether the user has project administrator privilege
     */
    protected boolean isPAPriviledged;
    /**
     * Only set when the user belongs to a group named Project Administration, and whenever it
     * becomes true isPAPriviledged is set true as well.
     */
    protected boolean isPTAPriviledged;
    
    /**
     * Unsaved-change state of the access-manager tree; flipped by the mark methods and cleared by
     * a successful saveAMTree.
     */
    private boolean modified = false;
    /**
     * Raw Vector of AMTreeModifiedListener, created lazily; add, remove and fire all synchronize
     * on this instance.
     */
    protected Vector listeners;

    /**
     * Logs under the panel class's category, not this class's.
     */
    private static final Logger logger = Logger.getLogger(ProjectAdminApplicationPanel.class);
    
    public ProjectAdminApplication() throws Exception
    {
        super();
    }
    
    public ProjectAdminApplication(String perspective, String view)
            throws Exception
    {
        super(perspective, view);
    }
    
    /*
     * @overridden in Applicaion
     */
    protected void initializeUI(JPanel panel)
    {
        // The panel must be a ProjectAdminApplicationPanel or the cast throws; the flags passed
        // are whatever the last privilege check left, both false before any check.
        super.initializeUI(panel);
        ((ProjectAdminApplicationPanel) panel).initializeDisplay();
        ((ProjectAdminApplicationPanel) panel).setIsPA(isPAPriviledged,isPTAPriviledged);
    }
    
    /*
     * @overridden in Applicaion
     */
    public String getApplicationName()
    {
        return TCComponentProject.getDisplayName(getSession());
    }

    /**
     * Recomputes both flags from scratch. PA comes from system-admin status, or from the current
     * group and role being Project Administration and Project Administrator (case-insensitive).
     * Then each group membership of the user is scanned, and one in a group named Project
     * Administration sets both flags. An exception posts a message box and keeps whatever was set
     * so far; the panel is refreshed with the flags either way.
     */
    public void initializeApplicationPriviledge()
    {
        try
        {
        	// Both are reset so values from an earlier session never survive this check.
        	isPAPriviledged = false;
        	isPTAPriviledged = false;

        	isPAPriviledged = getSession().isUserSystemAdmin();

        	boolean isProjGroup = getSession().getGroup().toInternalString().equalsIgnoreCase("Project Administration");
        	boolean isProjRole = getSession().getRole().toInternalString().equalsIgnoreCase("Project Administrator");

        	if (isPAPriviledged == false && isProjGroup && isProjRole ) {
        		isPAPriviledged = true;
        	}

        	// The flag was just reset, so this test always passes and the membership scan always
        	// runs.
        	if (isPTAPriviledged == false)
            {
                TCComponentGroupMemberType gmType = (TCComponentGroupMemberType) getSession()
                        .getTypeComponent("GroupMember");
                
                // Example: a user with memberships in an engineering group and in Project
                // Administration gets both flags true on reaching the second member, and the loop
                // stops there.
                TCComponentGroupMember[] members = gmType.getGroupMembers(getSession().getUser(), null, null);
                
                // The whole scan is skipped when the first entry is null, even if later entries
                // are not.
                if ((members != null) && (members.length > 0) && (members[0] != null))
                {
                    for (TCComponentGroupMember member : members)
                    {
                        // Starts empty so that a member whose group name cannot be read is printed
                        // and treated as a non-match, and the scan goes on.
                        String groupName = "";
                        
                        try
                        {
                            groupName = member.getGroup().getProperty("name");
                        } catch (Exception e)
                        {
                            e.printStackTrace();
                        }

                        if (groupName.equalsIgnoreCase("Project Administration"))
                        {
                            isPTAPriviledged = true;
                            isPAPriviledged = true;
                            break;
                        }
                    }
                }

            }
        } catch (Exception e)
        {
            MessageBox.post(e);
        }

        if (Debug.isOn("project"))
        {
            Debug.println("User is PA: " + (isPAPriviledged ? "true" : "false") + " is PTA: " + (isPTAPriviledged ? "true" : "false"));
        }

        ((ProjectAdminApplicationPanel) getApplicationPanel()).initializeDisplay();
        ((ProjectAdminApplicationPanel) getApplicationPanel()).setIsPA(isPAPriviledged, isPTAPriviledged);
    }
    
    /**
     * Gates opening the application. With neither flag set and READ_ONLY accessibility, it
     * schedules a warning and marks the header and perspective read-only. With neither flag and
     * NO_ACCESS, it schedules an error, runs the session-change check and throws
     * AIFNoApplicationAccessException to the caller. Privileged users and any other accessibility
     * value pass without a message.
     */
    public void checkApplicationPriviledge() throws Exception
    {
        initializeApplicationPriviledge();
        final Registry registry = Registry.getRegistry(this);
        // The single argument fills {0} in the registry messages with the project type's display
        // name.
        final Object[] args =
        { TCComponentProject.getDisplayName(getSession())};
        
        if ((!isPAPriviledged)&&(!isPTAPriviledged)&&(accessibility == AbstractAIFUIApplication.READ_ONLY))
        {
            // Queued with asyncExec, so the box appears later on the display's UI thread, after
            // this method has returned.
            Display.getDefault().asyncExec(new Runnable()
            {
                @Override
                public void run()
                {
                    MessageBox.post(getDesktop(), MessageFormat.format(registry
                            .getString("notPAPriviledged.MESSAGE"), args),
                             MessageFormat.format(registry
                                    .getString("notPAPriviledged.TITLE", "non-Project Admin Access"), args), 2);
                }
            });
            MessageFormat.format(registry
                    .getString("defaultAMRuleTreeRootNode.NAME"), args);
            // For example, a display name of Project gives a header of Project followed by the
            // readOnlyApplicationAccess text.
            setHeaderName(TCComponentProject.getDisplayName(getSession()) + registry.getString("readOnlyApplicationAccess"));
            getPerspectiveDef().setDBAPrivilegeInfo(registry.getString("readOnlyApplicationAccess")); 
        } else if ((!isPAPriviledged)&&(!isPTAPriviledged)&&(accessibility == AbstractAIFUIApplication.NO_ACCESS))
        {
            Display.getDefault().asyncExec(new Runnable()
            {
                @Override
                public void run()
                {
                    MessageBox.post(getDesktop(), MessageFormat.format(registry
                            .getString("noAccess.MESSAGE"), args), registry
                            .getString("noAccess.TITLE"), 1);
                }
            });
            // The flags were just computed as both false, so this re-check announces no transition
            // unless its own recomputation differs. Its main effect is setting the read-only
            // perspective info and scheduling the header update before the throw.
            super.sessionChangedCheckApplicationPriviledge();
            throw new AIFNoApplicationAccessException();
        }
    }
    
    /*
     * @overridden in Applicaiont
     */
    public void sessionChanged(SessionChangedEvent ev)
    {
        super.sessionChanged(ev);
        // Privileges are rechecked only after the base class has handled the event.
        sessionChangedCheckApplicationPriviledge();
    }
    
    /*
     * @overridden in Applicaiont
     * This is result of sessionChanged(), expected to be called from sessionChanged()
     */
    public void sessionChangedCheckApplicationPriviledge()
    {
        // The snapshot lets transitions be detected. Losing both flags posts a lost-privilege
        // message whose text depends on accessibility, gaining either flag posts a
        // gained-privilege message, and no change posts nothing.
        boolean wasPAPriviledged = isPAPriviledged;
        boolean wasPTAPriviledged = isPTAPriviledged;
        
        initializeApplicationPriviledge();
        final Registry registry = Registry.getRegistry(this);
        final Object[] args =
        { TCComponentProject.getDisplayName(getSession())};
        
        if ((wasPAPriviledged || wasPTAPriviledged) && !isPAPriviledged && !isPTAPriviledged) // privilege changed to false
        {
            if (accessibility == AbstractAIFUIApplication.READ_ONLY)
            {
                Display.getDefault().asyncExec(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        MessageBox.post(getDesktop(),
                                MessageFormat.format(registry.getString("nowNotPAPriviledged.MESSAGE"), args),
                                getTitle(), 2);
                    }
                });
            } else
            // NO_ACCESS or unknown
            {
                Display.getDefault().asyncExec(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        MessageBox.post(getDesktop(),
                                MessageFormat.format(registry.getString("shouldNotPAPriviledged.MESSAGE"), args),
                                getTitle(), 2);
                    }
                });
            }
        } else if ((!wasPAPriviledged && !wasPTAPriviledged) && (isPAPriviledged || isPTAPriviledged)) // privilege changed to true
        {
            Display.getDefault().asyncExec(new Runnable()
            {
                @Override
                public void run()
                {
                    MessageBox.post(getDesktop(),
                            MessageFormat.format(registry.getString("nowPAPriviledged.MESSAGE"), args), getTitle(),
                            2);
                }
            });
        }
        
        // adjust PerspectiveDef
        if (!isPAPriviledged && !isPTAPriviledged)
        {
            getPerspectiveDef().setDBAPrivilegeInfo(registry.getString("readOnlyApplicationAccess"));
        } else
        {
            getPerspectiveDef().setDBAPrivilegeInfo(null);// no adjust
        }
        
        // adjust perpsectiveHeader
        Runnable updateHeader = new Runnable()
        {
            @Override
			public void run()
            {
                // The header is renamed only when the current application's header name already
                // contains this application's title, so another application's header is left
                // alone.
                AIFDesktop d = getDesktop();
                
                if (d.getCurrentApplication().getPerspectiveHeader() != null)
                {
                    String appTitle = getTitle();
                    
                    if (d.getCurrentApplication().getPerspectiveHeader().getHeaderName().indexOf(appTitle) >= 0)
                    {
                        if (!isPAPriviledged && !isPTAPriviledged)
                        {
                            // For example, title T becomes T plus the readOnlyApplicationAccess
                            // text, while privileged users get the bare title, which drops the
                            // suffix.
                            getApplicationHeader().setName(
                                    getTitle() + registry.getString("readOnlyApplicationAccess"));
                        } else
                        {
                            getApplicationHeader().setName(getTitle());
                        }
                    }
                }
            }
        };
        // Deferred to the UI thread because it reads and renames desktop header widgets.
        Display.getDefault().asyncExec(updateHeader);
        
        // The panel call made at the end of initializeApplicationPriviledge is repeated here only
        // when a flag changed between the snapshot and the recomputation.
        if ((getApplicationPanel() != null)
                && ((wasPAPriviledged != isPAPriviledged) || (wasPTAPriviledged != isPTAPriviledged)))
        {
            ((ProjectAdminApplicationPanel) getApplicationPanel()).setIsPA(isPAPriviledged, isPTAPriviledged);
        }
    }
    
    /**
     * Same two panel calls as the end of initializeApplicationPriviledge, without recomputing the
     * flags.
     */
    public void initializeDisplay()
    {
        ((ProjectAdminApplicationPanel) getApplicationPanel()).initializeDisplay();
        ((ProjectAdminApplicationPanel) getApplicationPanel()).setIsPA(isPAPriviledged, isPTAPriviledged);
    }
    
    public void initialize() throws Exception
    {
        super.initialize();
        // Registers for session component events; close removes this registration through
        // removeAllListeners.
        getSession().addAIFComponentEventListener(this);
    }
    
    public boolean close() throws Exception
    {
        // Listeners are dropped after the base close, whatever it returns.
        boolean b = super.close();
        removeAllListeners();
        return b;
    }
    
    public boolean isModified()
    {
        return modified;
    }
    
    public void expandBelow()
    {
        if (((ProjectAdminApplicationPanel) getApplicationPanel()) != null)
        {
            ((ProjectAdminApplicationPanel) getApplicationPanel()).expandBelow();
        }
    }
    
    public void refresh()
    {
        if (((ProjectAdminApplicationPanel) getApplicationPanel()) != null)
        {
            ((ProjectAdminApplicationPanel) getApplicationPanel()).refresh();
        }
    }
    
    /**
     * @see com.teamcenter.rac.aif.kernel.InterfaceAIFComponentEventListener#processComponentEvents(com.teamcenter.rac.aif.kernel.AIFComponentEvent[])
     */
    public void processComponentEvents(AIFComponentEvent[] aievent)
    {
        // Fetched on the first tree event of a batch and reused. A failed fetch leaves it null, so
        // it is tried again on the next tree event, and no component matches it until then.
        TCComponentAMTree aclRoot = null;
        
        for (AIFComponentEvent event : aievent)
        {
            TCComponent component = (TCComponent) event.getComponent();
            if (component instanceof TCComponentAMTree)
            {
                if (aclRoot == null)
                {
                    try
                    {
                        aclRoot = getSession().getTCAccessControlService().getAMTree();
                    } catch (Exception e)
                    {
                    }
                }
                
                // Only a delete or save of the root tree itself, compared by identity, clears the
                // modified state; every other event on a tree node falls to the branches below.
                if ((component == aclRoot)
                        && ((event instanceof AIFComponentDeleteEvent) || (event instanceof AIFComponentSaveEvent)))
                {
                    markApplicationAsNotModified();
                } else if (event instanceof AIFComponentChangeEvent)
                {
                    // only a change flagged for save marks the tree as modified
                    if (((AIFComponentChangeEvent) event).getRTSaveFlag() == true)
                    {
                        markApplicationAsModified();
                    }
                } else
                {
                    markApplicationAsModified();
                }
            }
            
            // Handled separately from the tree branch: any event on a project makes its
            // pseudo-folder children report a child-count change.
            if (component instanceof TCComponentProject)
            {
                refreshed(component);
            }
        }
    }
    
    /**
     * Fires a child-count change with a null argument on each pseudo-folder child of the project.
     * If the children cannot be read, the error is logged and nothing is fired.
     */
    private void refreshed(TCComponent component)
    {
        AIFComponentContext children[] = null;
        try
        {
            children = component.getChildren();
        } catch (Exception e)
        {
            logger.error( e.getClass().getName(), e);
        }
        
        if (children != null)
        {
            for (AIFComponentContext child : children)
            {
                if (child.getComponent() instanceof TCComponentPseudoFolder)
                {
                    ((TCComponentPseudoFolder) child.getComponent()).fireChildCountChange(null);
                }
            }
        }
    }
    
    /**
     * Duplicates are ignored, so a listener added twice is still notified once per change.
     */
    public void addAMTreeModifiedListener(AMTreeModifiedListener listener)
    {
        synchronized (this)
        {
            if (listeners == null)
            {
                listeners = new Vector();
            }
            
            if (!listeners.contains(listener))
            {
                listeners.addElement(listener);
            }
        }
    }
    
    /**
     * Removing a listener that was never added does nothing, apart from creating the empty vector
     * if none exists yet.
     */
    public void removeAMTreeModifiedListener(AMTreeModifiedListener listener)
    {
        synchronized (this)
        {
            if (listeners == null)
            {
                listeners = new Vector();
            }
            
            if (listeners.contains(listener))
            {
                listeners.removeElement(listener);
            }
        }
    }
    
    /**
     * Notifies only on the false-to-true transition, so repeated changes fire once. Listeners run
     * before modified is set, so during their callback isModified still returns false.
     */
    protected void markApplicationAsModified()
    {
        if (modified == false)
        {
            fireAMTreeModified(true);
            modified = true;
        }
    }
    
    /**
     * Notifies only on the true-to-false transition; as with marking, listeners see the old value
     * from isModified.
     */
    protected void markApplicationAsNotModified()
    {
        if (modified == true)
        {
            fireAMTreeModified(false);
            modified = false;
        }
    }
    
    /**
     * Updates the view's dirty state, then notifies a clone of the listener list, so a listener
     * that adds or removes listeners does not disturb the loop. Finally it queues a refresh of
     * every defined workbench command.
     */
    private synchronized void fireAMTreeModified(boolean treeModified)
    {
    	setDirty(treeModified);
        AMTreeModifiedEvent amtreemodifiedevent = null;
        amtreemodifiedevent = new AMTreeModifiedEvent(this, treeModified);
        
        if (listeners != null)
        {
            Vector v = (Vector) listeners.clone();
            
            for (int i = 0; i < v.size(); i++)
            {
                ((AMTreeModifiedListener) v.elementAt(i)).treeModified(amtreemodifiedevent);
            }
        }
        
        // Refresh the elements of all defined commands so their handlers are
        // evaluated again.
        SWTUIUtilities.asyncExec(new Runnable()
        {
            public void run()
            {
                // Runs later on the UI thread and does nothing if no workbench window is active at
                // that moment.
                IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
                if (window == null)
                    return;
                
                Map<String, Object> variables = new HashMap<String, Object>();
                
                // The filter map limits the refresh to UI elements of this window, using the
                // window scope key.
                variables.put("org.eclipse.ui.IWorkbenchWindow", window);
                
                ICommandService commandService = window.getService(ICommandService.class);
                
                Command[] commands = commandService.getDefinedCommands();
                
                for (int i = 0; i < commands.length; i++)
                {
                    commandService.refreshElements(commands[i].getId(), variables);
                }
            }
        });
    }

	@Override
	protected void setDirty(boolean dirty) {
		    ViewPart viewPart = getApplicationView();
		    setIsDirty(dirty);
		    if(viewPart instanceof AbstractRACView){
		    	 ((AbstractRACView)viewPart).fireDirtyProperty();
		    }
		
	}
    
    private synchronized void removeAllListeners()
    {
        if (listeners != null)
        {
            listeners.clear();
        }
        // Always unregisters the component event listener added in initialize.
        getSession().removeAIFComponentEventListener(this);
    }
    
    public TCComponentAMTree getAMRuleTreeRootObject()
    {
        if (((ProjectAdminApplicationPanel) getApplicationPanel()) != null)
        {
            return ((ProjectAdminApplicationPanel) getApplicationPanel()).getAMRuleTreeRootObject();
        }
        return null;
    }
    
    public boolean saveAMRuleTreeExpansionInfo()
    {
        return false;
    }
    
    public boolean showAMRuleTreeNode(TCComponentAMTree focusNode, TCComponentAMTree selectNode)
    {
        if (((ProjectAdminApplicationPanel) getApplicationPanel()) != null)
        {
            return ((ProjectAdminApplicationPanel) getApplicationPanel()).showAMRuleTreeNode(focusNode,
                    selectNode);
        }
        return false;
    }
    
    public boolean addAMApplicationIcon()
    {
        return false;
    }
    
    public boolean addAMApplicationHeader()
    {
        return false;
    }
    
    public boolean enableRuleCreate(TCComponentAMTree selectedNode[], TCComponentAMTree rootTree, String typeName,
            String baseType)
    {
        if (((ProjectAdminApplicationPanel) getApplicationPanel()) != null)
        {
            return ((ProjectAdminApplicationPanel) getApplicationPanel()).enableRuleCreate(selectedNode,
                    rootTree, typeName, baseType);
        }
        return false;
    }
    
    public boolean isRuleModifiable(TCComponentAMTree node[], TCComponentAMTree rootTree)
    {
        if (((ProjectAdminApplicationPanel) getApplicationPanel()) != null)
        {
            return ((ProjectAdminApplicationPanel) getApplicationPanel()).isRuleModifiable(node,
                    rootTree);
        }
        return false;
    }
    
    public boolean isRuleDeletable(TCComponentAMTree node[], TCComponentAMTree rootTree)
    {
        if (((ProjectAdminApplicationPanel) getApplicationPanel()) != null)
        {
            return ((ProjectAdminApplicationPanel) getApplicationPanel()).isRuleDeletable(node,
                    rootTree);
        }
        return false;
    }
    
    /**
     * On a failed save the error is posted and the modified flag is kept. Listeners are
     * told false even when nothing was modified.
     */
    public void saveAMTree()
    {
        try
        {
            getSession().getTCAccessControlService().saveAMTree();
        } catch (Exception e)
        {
            MessageBox.post(e);
            return;
        }
        
        // modified is cleared before notifying, so unlike markApplicationAsNotModified, listeners
        // already see isModified() as false.
        modified = false;
        fireAMTreeModified(false);
    }
    
    public void unloadAMTree()
    {
        // The unload runs as a queued session operation. Errors are shown in a message box rather
        // than thrown, and this method does not reset the modified flag itself.
        getSession().queueOperation(new AbstractAIFOperation()
        {
            @Override
            public void executeOperation()
            {
                try
                {
                    ((TCSession) getSession()).getTCAccessControlService().unloadAMTree();
                } catch (Exception e)
                {
                    MessageBox.post(e);
                }
            }
        });
    }
    
    public String defaultAMRuleTreeRootNodeName()
    {
        final Registry registry = Registry.getRegistry(this);
        final Object[] args =
        { TCComponentProject.getDisplayName(getSession())};
        // For example, {0} in defaultAMRuleTreeRootNode.NAME is replaced by the project type's
        // display name.
        return MessageFormat.format(registry.getString("defaultAMRuleTreeRootNode.NAME"), args);
    }
    
    public void doDiscard()
    {
        // Only queues the unload, so this returns before the tree is unloaded.
        unloadAMTree();
    }
    
    public void doSave(final IProgressMonitor monitor)
    {
        // The monitor gets two units of work: one is reported before saving, and the second plus
        // done after saveAMTree, both posted with asyncExec. A failed save still completes the
        // monitor, because saveAMTree posts the error instead of throwing.
        monitor.beginTask(getApplicationName(), 2);
        // doSave returns as soon as the operation is queued, not when the save finishes.
        getSession().queueOperation(new AbstractAIFOperation()
        {
            @Override
            public void executeOperation() throws Exception
            {                
                Display.getDefault().asyncExec(new Runnable()
                {
                    public void run()
                    {
                   		monitor.worked(1);
                    }
                });

                saveAMTree();

                Display.getDefault().asyncExec(new Runnable()
                {
                	public void run()
                    {
                        monitor.worked(2);
                        monitor.done();
                    }
                });
            }
        });
    }
    
    public void performAction(String actionCommand)
    {
        // The projectTreeButton command is swallowed here; every other action command goes to the
        // base class.
        if (!actionCommand.equals("projectTreeButton"))
        {
            super.performAction(actionCommand);
        }
    }
}
