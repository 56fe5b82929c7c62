/*
 * Base for the project administration application; it tracks privilege flags and whether the
 * access-manager tree has unsaved changes. The constructor computes the privileges and registers
 * for session component events, and each session change recomputes them. On a change, the class
 * posts messages for gained or lost privilege and updates the perspective header and the
 * application panel. AM-tree component events switch the modified state, which sets the dirty
 * flag, toggles the AM menu, notifies AMTreeModifiedListeners and refreshes workbench commands. UI
 * work is deferred to the display thread.
 */
package com.teamcenter.rac.project.views;

import com.teamcenter.rac.accessmanager.AMTreeModifiedEvent;
import com.teamcenter.rac.accessmanager.AMTreeModifiedListener;
import com.teamcenter.rac.aif.AIFNoApplicationAccessException;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.RACPerspectiveHeader;
import com.teamcenter.rac.aif.kernel.AIFComponentChangeEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentDeleteEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentSaveEvent;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponentEventListener;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.common.AbstractTCAdminApplication;
import com.teamcenter.rac.kernel.SessionChangedEvent;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentAMTree;
import com.teamcenter.rac.kernel.TCComponentGroup;
import com.teamcenter.rac.kernel.TCComponentGroupMember;
import com.teamcenter.rac.kernel.TCComponentGroupMemberType;
import com.teamcenter.rac.kernel.TCComponentProject;
import com.teamcenter.rac.kernel.TCComponentRole;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.project.ProjectAdminApplicationPanel;
import com.teamcenter.rac.project.common.ProjectConstants;
import com.teamcenter.rac.project.common.ProjectManager;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.SWTUIUtilities;
import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.services.rac.core.DataManagementService;
import com.teamcenter.services.rac.core._2010_04.DataManagement;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

import javax.swing.JPanel;

import org.apache.log4j.Logger;
import org.eclipse.core.commands.Command;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.commands.ICommandService;

public class AbstractTCAdminApplicationViewHelper extends AbstractTCAdminApplication
        implements InterfaceAIFComponentEventListener
{

    /**
     * True when the user is a system admin, or when getGroupMembers confirms a
     * project-administration role or group membership.
     */
    private boolean isPAPriviledged;
    /**
     * Reset to false by initializeApplicationPriviledge; every access decision combines it with
     * the PA flag.
     */
    private boolean isPTAPriviledged;
    /**
     * Changed only through the mark methods, so listeners fire once per transition rather than
     * once per event.
     */
    private boolean modified;
    // Vector of AMTreeModifiedListener listeners
    private Vector listeners;
    /**
     * Re-fetched from the session on every getPreferenceStringArray call.
     */
    private TCPreferenceService prefService;
    /**
     * Cast to ProjectAdminApplicationPanel when privileges change, so only that panel type should
     * be set here.
     */
    private JPanel applicationPanel;
    private static final Logger logger = Logger.getLogger(com.teamcenter.rac.project.views.AbstractTCAdminApplicationViewHelper.class);
    /**
     * Assigned only in getGroupMembers, on the non-en_US path.
     */
    protected DataManagementService dmService;
    public void setApplicationPanel(JPanel panel)
    {
        applicationPanel = panel;
    }

    /**
     * Privileges are computed before the listener is registered, so the flags are set before any
     * component event arrives.
     */
    public AbstractTCAdminApplicationViewHelper()
        throws Exception
    {
        prefService = null;
        applicationPanel = null;
        modified = false;
        checkApplicationPriviledge();
        getSession().addAIFComponentEventListener(this);
    }

    /**
     * Never returns null. A missing preference or any failure yields an empty array. If
     * getPreferenceService throws, prefService keeps its old value; when that is null, the second
     * try fails, the error is logged and an empty array is returned.
     */
    public String[] getPreferenceStringArray(String prefname)
    {
        try
        {
            prefService = getSession().getPreferenceService();
        }
        catch(Exception constructorException)
        {
            constructorException.printStackTrace();
        }
        String prefNames[] = null;
        try
        {
            prefNames = prefService.getStringValues(prefname);
            if(prefNames != null)
                return prefNames;
        }
        catch(Exception exception)
        {
            logger.error((new StringBuilder("getPreferenceStringArray(String keyword=")).append(prefname).append(")").toString(), exception);
        }
        prefNames = new String[0];
        return prefNames;
    }

    /**
     * Decides whether the user counts as a project administrator. target is the role's internal
     * string and projectAdmin is the group's, and they are compared case-insensitively with the
     * English names. Under a non-en_US default locale, the en_US role_name and group name are also
     * fetched, so localized names still match. A match alone is not enough: a GroupMember must
     * exist for this user, group and role. Example: role "project administrator" with one member
     * found gives {true, true}. Both elements always hold the same value.
     */
    private boolean[] getGroupMembers(String target, String projectAdmin)
    {
        boolean[] ret = new boolean[2];
        ret[0] = false;
        ret[1] = false;
        IPreferenceStore preference = null;
        boolean edit = false;
        if(target != null && "Project Administrator".equalsIgnoreCase(target))
            edit = true;
        if(projectAdmin != null && "Project Administration".equalsIgnoreCase(projectAdmin))
            edit = true;
        if(!Locale.getDefault().toString().equalsIgnoreCase("en_US") && getSession() != null)
        {
            TCComponentRole currentRole = getSession().getCurrentRole();
            TCComponentGroup currentGroup = getSession().getCurrentGroup();
            dmService = DataManagementService.getService(getSession());
            // One request per object, each asking for a single property in the en_US locale.
            DataManagement.PropertyInfo properties[] = new DataManagement.PropertyInfo[2];
            properties[0] = new DataManagement.PropertyInfo();
            properties[0].object = currentRole;
            properties[0].propsToget = new DataManagement.NameLocaleStruct[1];
            properties[0].propsToget[0] = new DataManagement.NameLocaleStruct();
            properties[0].propsToget[0].name = "role_name";
            properties[0].propsToget[0].locales = (new String[] {
                "en_US"
            });
            properties[1] = new DataManagement.PropertyInfo();
            properties[1].object = currentGroup;
            properties[1].propsToget = new DataManagement.NameLocaleStruct[1];
            properties[1].propsToget[0] = new DataManagement.NameLocaleStruct();
            properties[1].propsToget[0].name = "name";
            properties[1].propsToget[0].locales = (new String[] {
                "en_US"
            });
            DataManagement.LocalizedPropertyValuesList vals = dmService.getLocalizedProperties(properties);
            if(vals != null && vals.output != null)
            {
// The label lets the first match leave both loops at once.
search:
                for(int i = 0; i < vals.output.length; i++)
                {
                    if(vals.output[i].propertyValues == null)
                        continue;
                    for(int j = 0; j < vals.output[i].propertyValues.length; j++)
                    {
                        DataManagement.NameValueLocaleStruct map = vals.output[i].propertyValues[j];
                        // Only the first value of each property is checked, and either English
                        // name counts for either property.
                        if(map == null || map.values == null || map.values.length <= 0 || !map.values[0].equalsIgnoreCase("Project Administrator") && !map.values[0].equalsIgnoreCase("Project Administration"))
                            continue;
                        edit = true;
                        break search;
                    }

                }

            }
        }
        // A TCException here is logged and the result stays {false, false}.
        if(edit)
            try
            {
                TCComponentRole role = getSession().getCurrentRole();
                TCComponentGroup group = getSession().getCurrentGroup();
                if(role != null && group != null)
                {
                    TCComponentGroupMemberType groupMemType = (TCComponentGroupMemberType)getSession().getTypeComponent("GroupMember");
                    TCComponentGroupMember groupMembers[] = groupMemType.getGroupMembers(getSession().getUser(), group, role);
                    if(groupMembers != null && groupMembers.length > 0)
                    {
                        ret[0] = true;
                        ret[1] = true;
                    }
                }
            }
            catch(TCException e)
            {
                logger.error(((Object) (e)).getClass().getName(), e);
            }
        return ret;
    }

    /**
     * Resets both flags and takes PA from the system-admin check, then upgrades it when
     * getGroupMembers confirms membership. An exception is shown in a message box, and the flags
     * keep whatever was assigned before the failure.
     */
    public void initializeApplicationPriviledge()
    {
        try
        {
            isPAPriviledged = false;
            isPTAPriviledged = false;
            isPAPriviledged = getSession().isUserSystemAdmin();
            Locale locale = Locale.getDefault();
            String language = locale.toString();
            TCComponentGroup tccomponentgroup = getSession().getGroup();
            String manageProjectReg = tccomponentgroup.toInternalString();
            TCComponentRole tccomponentrole = getSession().getRole();
            String projectAdminReg = tccomponentrole.toInternalString();
            // The role string goes in as target and the group string as projectAdmin, matching the
            // parameter order of getGroupMembers.
            boolean privileges[] = getGroupMembers(projectAdminReg, manageProjectReg);
            if(privileges != null)
            {
                boolean isPA = privileges[0];
                boolean isPTA = privileges[1];
                // The membership check only raises the flag; it never clears a system-admin
                // result.
                if(!isPAPriviledged && isPA && isPTA)
                    isPAPriviledged = true;
            }
        }
        catch(Exception exception)
        {
            MessageBox.post(exception);
        }
        if(Debug.isOn("project"))
            Debug.println((new StringBuilder("User is PA: ")).append(isPAPriviledged ? "true" : "false").append(" is PTA: ").append(isPTAPriviledged ? "true" : "false").toString());
    }

    public String getApplicationName()
    {
        String name = TCComponentProject.getDisplayName(getSession());
        return name;
    }

    /**
     * Delegates, so the constructor and any caller share one privilege computation.
     */
    public void checkApplicationPriviledge()
        throws Exception
    {
        initializeApplicationPriviledge();
    }

    /**
     * Marks the perspective header read-only when the user has neither privilege and accessibility
     * is READ_ONLY. The new text is rebuilt from the display name instead of being appended to the
     * current header, so repeated calls give the same text.
     */
    public void setApplicationHeader()
    {
        Runnable runnable = new Runnable() {

            public void run()
            {
                try
                {
                    if(!isPAPriviledged && !isPTAPriviledged && accessibility == AbstractAIFUIApplication.READ_ONLY)
                    {
                        RACPerspectiveHeader header = getPerspectiveHeader();
                        String name = TCComponentProject.getDisplayName(getSession());
                        // The prefix check skips headers that belong to another application.
                        if(header != null && header.getHeaderName().startsWith(name))
                        {
                            String newName = (new StringBuilder(String.valueOf(name))).append(" ").append(ProjectConstants.projectReg.getString("readOnlyApplicationAccess")).toString();
                            header.setHeaderName(newName);
                            header.layout();
                            header.update();
                        }
                    }
                }
                catch(Exception exception)
                {
                    Logger.getLogger(com.teamcenter.rac.project.views.AbstractTCAdminApplicationViewHelper.class).error(exception.getLocalizedMessage(), exception);
                }
            }


        };
        Display.getDefault().asyncExec(runnable);
    }

    /**
     * The superclass handles the session change first, then the privileges are recomputed for the
     * new session.
     */
    public void sessionChanged(SessionChangedEvent event)
    {
        super.sessionChanged(event);
        sessionChangedCheckApplicationPriviledge();
    }

    /**
     * Snapshots the old flags, recomputes them and compares the two. Losing privilege posts a
     * message chosen by accessibility: READ_ONLY gives nowNotPAPriviledged, any other level gives
     * shouldNotPAPriviledged. Gaining privilege posts nowPAPriviledged. Example: old PA true, both
     * new flags false and READ_ONLY post nowNotPAPriviledged. The perspective privilege info, the
     * header and the panel are updated after that.
     */
    public void sessionChangedCheckApplicationPriviledge()
    {
        boolean oldPriv = isPAPriviledged;
        boolean oldPtaPriv = isPTAPriviledged;
        initializeApplicationPriviledge();
        // Messages here come from this class's registry, whereas
        // checkApplicationPriviledgeWithMessage uses ProjectConstants.projectReg.
        final Registry registry = Registry.getRegistry(this);
        // The args are final so the deferred runnables can capture the display name.
        final Object args[] = new Object[1];
        args[0] = TCComponentProject.getDisplayName(getSession());
        if((oldPriv || oldPtaPriv) && !isPAPriviledged && !isPTAPriviledged)
        {
            if(accessibility == AbstractAIFUIApplication.READ_ONLY)
                Display.getDefault().asyncExec(new Runnable() {

                    public void run()
                    {
                        MessageBox.post(getDesktop(), MessageFormat.format(registry.getString("nowNotPAPriviledged.MESSAGE"), args), getTitle(), 2);
                    }


                });
            else
                Display.getDefault().asyncExec(new Runnable() {

                    public void run()
                    {
                        MessageBox.post(getDesktop(), MessageFormat.format(registry.getString("shouldNotPAPriviledged.MESSAGE"), args), getTitle(), 2);
                    }


                });
        } else
        if((!oldPriv && !oldPtaPriv) && (isPAPriviledged || isPTAPriviledged))
            Display.getDefault().asyncExec(new Runnable() {

                public void run()
                {
                    MessageBox.post(getDesktop(), MessageFormat.format(registry.getString("nowPAPriviledged.MESSAGE"), args), getTitle(), 2);
                }


            });
        // A null value clears the read-only marker once privilege is present.
        if(!isPAPriviledged && !isPTAPriviledged)
            getPerspectiveDef().setDBAPrivilegeInfo(registry.getString("readOnlyApplicationAccess"));
        else
            getPerspectiveDef().setDBAPrivilegeInfo(null);
        Display.getDefault().asyncExec(new Runnable() {

            public void run()
            {
                String projectTitle = getTitle();
                // The header name is only touched while it still contains this application's
                // title.
                if(getPerspectiveHeader() != null && getPerspectiveHeader().getHeaderName().indexOf(projectTitle) >= 0)
                {
                    if(isPAPriviledged || isPTAPriviledged)
                        getApplicationHeader().setName(getTitle());
                    else
                        getApplicationHeader().setName((new StringBuilder(String.valueOf(getTitle()))).append(registry.getString("readOnlyApplicationAccess")).toString());
                }
            }


        });
        // The panel is updated only when a flag actually changed, and the cast requires a
        // ProjectAdminApplicationPanel.
        if(getApplicationPanel() != null && (oldPriv != isPAPriviledged || oldPtaPriv != isPTAPriviledged))
            ((ProjectAdminApplicationPanel)getApplicationPanel()).setIsPA(isPAPriviledged, isPTAPriviledged);
    }

    public synchronized JPanel getApplicationPanel()
    {
        return applicationPanel;
    }

    /**
     * The constructor also registers for events; this adds the listener again after the superclass
     * initializes.
     */
    public void initialize()
        throws Exception
    {
        super.initialize();
        getSession().addAIFComponentEventListener(this);
    }

    /**
     * The superclass result is returned only after the AM-tree listeners are cleared and the
     * session listener is removed.
     */
    public boolean close()
        throws Exception
    {
        boolean result = super.close();
        removeAllListeners();
        return result;
    }

    public boolean isModified()
    {
        return modified;
    }

    /**
     * Listeners are notified before the flag is set, so isModified() called during notification
     * still returns the old value.
     */
    protected void markApplicationAsModified()
    {
        if(!modified)
        {
            fireAMTreeModified(true);
            modified = true;
        }
        
    }

    protected void markApplicationAsNotModified()
    {
        if(modified)
        {
            fireAMTreeModified(false);
            modified = false;
        }
    }

    /**
     * Sets the dirty flag, toggles the AM menu and notifies the listeners synchronously. It then
     * asynchronously refreshes the UI elements of every defined command for the active window, so
     * enablement that depends on the modified state is re-evaluated.
     */
    private void fireAMTreeModified(boolean treeModified)
    {
        setDirty(treeModified);
        IWorkbenchWindow window = null;
        ProjectManager.getInstance().enableDisableAMMenu(treeModified);
        AMTreeModifiedEvent evt = new AMTreeModifiedEvent(this, treeModified);
        if(listeners != null)
        {
            // Iterating a clone means a listener can add or remove listeners during notification
            // without disturbing the loop.
            Vector targets = (Vector)listeners.clone();
            for(int i = 0; i < targets.size(); i++)
                ((AMTreeModifiedListener)targets.elementAt(i)).treeModified(evt);

        }
        SWTUIUtilities.asyncExec(new Runnable() {

            public void run()
            {
                IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
                // With no active window, for example during shutdown, the refresh is skipped.
                if(window == null)
                    return;
                Map map = new HashMap();
                map.put("org.eclipse.ui.IWorkbenchWindow", window);
                ICommandService service = window.getService(org.eclipse.ui.commands.ICommandService.class);
                Command commands[] = service.getDefinedCommands();
                for(int j = 0; j < commands.length; j++)
                    service.refreshElements(commands[j].getId(), map);

            }
        });
    }

    /**
     * Also unregisters from session component events, so a closed application stops reacting to
     * AM-tree changes.
     */
    private void removeAllListeners()
    {
        if(listeners != null)
            listeners.clear();
        getSession().removeAIFComponentEventListener(this);
    }

    /**
     * The unload runs as a queued session operation, and failures are reported in a message box,
     * not thrown to the caller.
     */
    public void unloadAMTree()
    {
        getSession().queueOperation(new AbstractAIFOperation() {

            public void executeOperation()
            {
                try
                {
                    ((TCSession)getSession()).getTCAccessControlService().unloadAMTree();
                }
                catch(Exception exception)
                {
                    MessageBox.post(exception);
                }
            }
        });
    }

    /**
     * Only events about AM-tree components matter. The session's tree is fetched lazily, at most
     * once per successful batch; a failed fetch leaves it null and is retried on the next AM-tree
     * event. A delete or save of that exact tree clears the modified state. Other events turn to
     * the change-event check.
     */
    public void processComponentEvents(AIFComponentEvent events[])
    {
        TCComponentAMTree amTree = null;
        AIFComponentEvent eventList[] = events;
        int count = events.length;
        for(int i = 0; i < count; i++)
        {
            AIFComponentEvent event = eventList[i];
            TCComponent component = (TCComponent)event.getComponent();
            if(component instanceof TCComponentAMTree)
            {
                if(amTree == null)
                    try
                    {
                        amTree = getSession().getTCAccessControlService().getAMTree();
                    }
                    catch(Exception exception) { }
                // An identity comparison, so only the instance returned by the access control
                // service counts as the session's tree.
                if(component == amTree && (event instanceof AIFComponentDeleteEvent ||
                       event instanceof AIFComponentSaveEvent))
                    markApplicationAsNotModified();
                else
                if(event instanceof AIFComponentChangeEvent)
                {
                    AIFComponentChangeEvent ev = (AIFComponentChangeEvent)event;
                    // A change event marks the tree modified only when its RT save flag is set.
                    if(ev.getRTSaveFlag())
                        markApplicationAsModified();
                } else
                {
                    markApplicationAsModified();
                }
            }

           
        }

    }

    public boolean isPAPrivileged()
    {
        return isPAPriviledged;
    }

    public boolean isPTAPrivileged()
    {
        return isPTAPriviledged;
    }

    /**
     * Does nothing when either flag is true. With no privilege and READ_ONLY access, it marks the
     * header and shows an informational dialog. With NO_ACCESS, it posts a message and throws, so
     * callers must handle the exception to stop opening the application.
     */
    public void checkApplicationPriviledgeWithMessage()
        throws AIFNoApplicationAccessException
    {
        final Registry registry = ProjectConstants.projectReg;
        final Object args[] = new Object[1];
        args[0] = TCComponentProject.getDisplayName(getSession());
        if(!isPAPriviledged && !isPTAPriviledged && accessibility == AbstractAIFUIApplication.READ_ONLY)
        {
            setApplicationHeader();
            Display.getDefault().asyncExec(new Runnable() {

                public void run()
                {
                    String dialogMsg = MessageFormat.format(registry.getString("notPAPriviledged.MESSAGE", "non-Project Admin Access"), args);
                    String dialogTitle = MessageFormat.format(registry.getString("notPAPriviledged.TITLE", "non-Project Admin Access"), args);
                    org.eclipse.swt.widgets.MessageBox messageBox = new org.eclipse.swt.widgets.MessageBox(AIFUtility.getActiveDesktop().getShell(), 34);
                    messageBox.setMessage(dialogMsg);
                    messageBox.setText(dialogTitle);
                    messageBox.open();
                }
            });
        } else if(!isPAPriviledged && !isPTAPriviledged && accessibility == AbstractAIFUIApplication.NO_ACCESS)
        {
            Display.getDefault().asyncExec(new Runnable() {

                public void run()
                {
                    MessageBox.post(getDesktop(), MessageFormat.format(registry.getString("noAccess.MESSAGE"), args), registry.getString("noAccess.TITLE"), 1);
                }


            });
            // This calls the superclass implementation directly and bypasses this class's
            // override, so no transition messages are posted here.
            super.sessionChangedCheckApplicationPriviledge();
            // The message was only queued, so it appears on the display thread after this
            // exception has already propagated.
            throw new AIFNoApplicationAccessException();
        }
    }


}
