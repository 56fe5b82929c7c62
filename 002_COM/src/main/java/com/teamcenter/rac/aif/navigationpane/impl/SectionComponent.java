/*
 * Represents one clickable entry in a navigation task-pane section and carries out what a click on
 * it does. The static createSectionComponent factories build entries from a registry, a plug-in
 * extension element, command ids or an already loaded business object, and cloneSectionComponent
 * copies an entry's settings onto a new one. A click enters executeAction, which needs a logged-in
 * session. With one, it runs a configured dialog class, an action key or the open path, in that
 * order. The open path goes through open, loadTCComponent, and then either the object's own
 * OpenCommand or an Eclipse command carrying the object in its evaluation context. Without a
 * session it registers a post-login event handler and shows the default perspective, and after
 * login background jobs return to the SWT thread to replay the click or the secondary popup, with
 * m_sessionListener, m_pendingAction and m_openListener carrying that deferred state between
 * calls.
 */
package com.teamcenter.rac.aif.navigationpane.impl;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AIFDisplayApplicationEvent;
import com.teamcenter.rac.aif.AIFDisplayApplicationListener;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.IPerspectiveDef;
import com.teamcenter.rac.aif.IPerspectiveDefService;
import com.teamcenter.rac.aif.InterfaceAIFOperationListener;
import com.teamcenter.rac.aif.commands.open.OpenCommand;
import com.teamcenter.rac.aif.kernel.AbstractAIFSession;
import com.teamcenter.rac.aif.kernel.ITCSession;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aif.navigationpane.ISectionComponent;
import com.teamcenter.rac.aif.navigationpane.ITaskPaneSection;
import com.teamcenter.rac.aif.navigationpane.SecondaryPopupShell;
import com.teamcenter.rac.aif.navigationpane.dialogs.ISectionDialog;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.aifrcp.AifrcpPlugin;
import com.teamcenter.rac.services.IAspectUIService;
import com.teamcenter.rac.services.IOpenService;
import com.teamcenter.rac.util.HyperLink;
import com.teamcenter.rac.util.Instancer;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.SWTUIUtilities;
import com.teamcenter.rac.util.UIUtilities;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.event.ClientEventDispatcher;

import java.awt.event.ActionEvent;
import java.lang.reflect.InvocationTargetException;
import java.util.Collections;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;
import org.eclipse.core.commands.Command;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.expressions.IEvaluationContext;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.WorkbenchException;
import org.eclipse.ui.commands.ICommandService;
import org.eclipse.ui.handlers.IHandlerService;
import org.eclipse.ui.internal.Workbench;
import org.eclipse.ui.internal.commands.CommandService;
import org.eclipse.ui.menus.CommandContributionItem;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.InvalidSyntaxException;
import org.osgi.framework.ServiceEvent;
import org.osgi.framework.ServiceListener;
import org.osgi.framework.ServiceRegistration;
import org.osgi.service.event.Event;
import org.osgi.service.event.EventHandler;

/**
 * Also acts as a desktop display-application listener, so that a click deferred by postPerspective
 * or postApplication can be replayed later, and as an adaptable that yields its business object on
 * request.
 */
public class SectionComponent implements ISectionComponent, AIFDisplayApplicationListener, IAdaptable
{

    /**
     * Popup built by createSecondaryPopupShell and opened by postSecondaryPopupShell or
     * IC_PostSecondaryPopupJob. Cloning copies it by reference.
     */
    protected SecondaryPopupShell secondaryPopupShell;

    private String m_ID;
    private String m_title;
    private String m_secondaryTitle;
    private String m_actionKey;
    private String m_actionClass;
    private String m_toolTipText;
    /**
     * When true, opening asks the object's session for its own OpenCommand instead of executing
     * the Eclipse command named by m_commandId.
     */
    private boolean m_useOpenCommand;
    private String m_secondaryActionClass;
    /**
     * Eclipse command executed by open when m_useOpenCommand is false. findTooltip also reads it
     * for a fallback tooltip. Several factories overwrite it with the given command id or with the
     * entry id.
     */
    private String m_commandId = "com.teamcenter.rac.ui.commands.Open";
    /**
     * Business object this entry opens. It may start null and is then resolved from m_ID by
     * loadTCComponent.
     */
    private InterfaceAIFComponent m_component;
    private HyperLink m_primLink;
    private ITaskPaneSection m_taskPaneSection;
    /**
     * Click waiting for an application or perspective to appear. AIFDisplayApplicationRequested
     * replays it and clears it.
     */
    private PendingAction m_pendingAction;
    private Image m_img;
    /**
     * Kept in a field so that executeAction can remove the same listener when the open service
     * already exists.
     */
    private ServiceListener m_openListener;
    /**
     * Handle of the post-login event handler. A non-null value means one is already registered, so
     * repeated clicks before login add no second handler. The login jobs remove it and reset it to
     * null once the session is up.
     */
    private ServiceRegistration m_sessionListener;
    /**
     * Reported by getType only while no business object is set.
     */
    private String m_comptype;
    /**
     * Cached lazily by getPerspectiveDefService.
     */
    private IPerspectiveDefService m_perspDefService;
    /**
     * Passed to the open command as the OpenSourceObject context variable when it is not null.
     */
    private Object m_source;
    /**
     * Only used by findTooltip, which reads tooltip data stored on the item under TOOLTIP_DATA.
     */
    private TableItem m_tableItem;
    private static final Logger logger = Logger.getLogger(SectionComponent.class);
    public static final String SESSION = "com.teamcenter.rac.kernel.TCSession";
    /**
     * Key under which a table item stores the CommandContributionItem that findTooltip reads.
     */
    public static final String TOOLTIP_DATA = "TOOLTIP_DATA";

    public SectionComponent()
    {
    }

    /**
     * m_commandId and m_tableItem must be assigned before findTooltip runs, because it reads both
     * to pick the tooltip.
     */
    public SectionComponent(String commandId, TableItem item)
    {
        m_commandId = commandId;
        m_tableItem = item;
        m_toolTipText = findTooltip();
    }

    @Override
    public String getID()
    {
        return m_ID;
    }

    @Override
    public void setID(String id)
    {
        m_ID = id;
    }

    @Override
    public String getTitle()
    {
        return m_title;
    }

    @Override
    public void setTitle(String title)
    {
        m_title = title;
    }

    @Override
    public String getActionKey()
    {
        return m_actionKey;
    }

    @Override
    public void setActionKey(String actionKey)
    {
        m_actionKey = actionKey;
    }

    @Override
    public String getActionClass()
    {
        return m_actionClass;
    }

    @Override
    public void setActionClass(String actionClass)
    {
        m_actionClass = actionClass;
    }

    @Override
    public boolean useDefaultOpenCommand()
    {
        return m_useOpenCommand;
    }

    @Override
    public void setUseDefaultOpenCommand(boolean value)
    {
        m_useOpenCommand = value;
    }

    @Override
    public String getSecondaryTitle()
    {
        return m_secondaryTitle;
    }

    @Override
    public void setSecondaryTitle(String title)
    {
        m_secondaryTitle = title;
    }

    @Override
    public String getSecondaryActionClass()
    {
        return m_secondaryActionClass;
    }

    @Override
    public void setSecondaryActionClass(String className)
    {
        m_secondaryActionClass = className;
    }

    @Override
    public void setToolTipText(String tooltip)
    {
        // A null or empty tooltip is replaced by findTooltip's result. With no table item, that
        // result is the command's description or name, which may still be null.
        if (tooltip == null || tooltip.isEmpty())
            tooltip = findTooltip();
        m_toolTipText = tooltip;
    }

    @Override
    public String getToolTipText()
    {
        return m_toolTipText;
    }

    @Override
    public void setType(String type)
    {
        m_comptype = type;
    }

    @Override
    public String getType()
    {
        // A loaded object's own type takes precedence over the type set through setType.
        if (m_component != null)
        {
            return m_component.getType();
        }
        return m_comptype;
    }

    public HyperLink getPrimaryControl()
    {
        return m_primLink;
    }

    @Override
    public void createPartControl(ITaskPaneSection taskPaneSection)
    {
        // Only records the owning section. Dialogs opened by openByCustomClass receive this same
        // section in their createPartControl.
        m_taskPaneSection = taskPaneSection;

    }

    @Override
    public ITaskPaneSection getTaskPaneSection()
    {
        return m_taskPaneSection;
    }

    /**
     * True when a business object is already set, or when the ID ends with the fixed suffix tested
     * below. With no object set, the ID must be non-null for the suffix test.
     */
    public boolean representsUID()
    {
        if (getTCComponent() == null && getID().endsWith("AAAAAAAAAAAAAA") == false)
            return false;
        return true;
    }

    /**
     * Entry point for a click on this entry. It must run on the SWT display thread, and it throws
     * otherwise.
     */
    public void executeAction(ActionEvent event)
    {
        if (Display.getCurrent() == null)
        {
            throw new RuntimeException("Must be on SWT UI Display Thread.");
        }

        AbstractAIFSession session = AifrcpPlugin.getSessionService().getActivePerspectiveSession();
        // Any session that is not an ITCSession, or not logged in, takes the deferred branch
        // below.
        if (session instanceof ITCSession && session.isLoggedIn())
        {
            // In the getting-started perspective, the click switches to the default perspective
            // and opens the object through that perspective's open service.
            if (isGettingStartedPerspective() == true)
            {
                // The listener is added before the perspective is shown, so an open service
                // registered while the perspective starts still reaches IC_OpenServiceTracker. If
                // the service is already available, the listener is removed below and the object
                // is opened at once.
                listenForOpenService();

                IPerspectiveDef pd = getPerspectiveDefService().findByPerspectiveId(getDefaultPerspectiveId());
                if (pd != null)
                {
                    openPerspective(pd.getId());

                    IOpenService opener = pd.getOpenService();
                    if (opener != null)
                    {
                        AifrcpPlugin.getDefault().getBundle().getBundleContext().removeServiceListener(m_openListener);
                        openSelectedComponent(opener);
                    }
                }
            }
            else
            {
                // Outside getting-started, a configured action class wins. This overload does not
                // consult the action key, unlike the overload that takes an IAspectUIService.
                if (m_actionClass != null && m_actionClass.length() > 0)
                {
                    openByCustomClass();
                }
                else
                {
                    open();
                }
            }
        }
        else
        {
            // Not logged in: a single login handler is registered and the default perspective is
            // shown. After the login event, IC_PostJob replays the click through the two-argument
            // overload with a null event.
            if (m_sessionListener == null)
            {
                m_sessionListener = ClientEventDispatcher.addEventHandler(new IC_SessionChangeListener(),
                                                                          "com/teamcenter/rac/aifrcp/event/Session/Login/Post");
            }
            postDefaultPerspective();
        }
    }

    /**
     * Shows the perspective with the active page's input, when there is a page, so the new
     * perspective opens on the same input. A WorkbenchException is only logged.
     */
    private final void openPerspective(String perspectiveId)
    {
        if (Display.getCurrent() == null)
        {
            throw new RuntimeException("Must be invoked from SWT UI Display thread.");
        }

        IWorkbench workbench = PlatformUI.getWorkbench();
        IAdaptable localInput = null;

        IWorkbenchPage page = workbench.getActiveWorkbenchWindow().getActivePage();
        if (page != null)
        {
            localInput = page.getInput();
        }

        try
        {
            workbench.showPerspective(perspectiveId, workbench.getActiveWorkbenchWindow(), localInput);
        }
        catch (WorkbenchException e)
        {
            logger.error(e.getLocalizedMessage(), e);
        }
    }

    private void openSelectedComponent(IOpenService opener)
    {
        // Opens only an object that is already set. Unlike open, this path does not try to load
        // the object from the ID.
        InterfaceAIFComponent compToOpen = getTCComponent();
        if (compToOpen != null)
        {
            opener.open(compToOpen);
        }
    }

    /**
     * Precedence here is action class, then action key handed to opener, then open. IC_PostJob and
     * IC_ServiceTracker call this after login with a null event.
     */
    public void executeAction(ActionEvent event, IAspectUIService opener)
    {
        if (Display.getCurrent() == null)
        {
            throw new RuntimeException("Must be invoked from the SWT Display Thread.");
        }

        AbstractAIFSession session = AifrcpPlugin.getSessionService().getActivePerspectiveSession();
        if (session instanceof ITCSession && session.isLoggedIn())
        {
            if (m_actionClass != null && m_actionClass.length() > 0)
            {
                openByCustomClass();
            }
            else if (m_actionKey != null && m_actionKey.length() > 0)
            {
                openCommandByApplication(opener);
            }
            else
            {
                open();
            }
        }
        else
        {
            if (m_sessionListener == null)
            {
                m_sessionListener = ClientEventDispatcher.addEventHandler(new IC_SessionChangeListener(),
                                                                          "com/teamcenter/rac/aifrcp/event/Session/Login/Post");
            }
            postDefaultPerspective();
        }
    }

    /**
     * When logged in, the popup is created, filled and opened at location right away. Otherwise a
     * login handler remembers anchor and location so that IC_PostSecondaryPopupJob can show the
     * popup later. Unlike executeAction, this path posts no perspective.
     */
    public void postSecondaryPopupShell(Object anchor, Point location)
    {
        AbstractAIFSession session = AifrcpPlugin.getSessionService().getActivePerspectiveSession();
        if (session instanceof ITCSession && session.isLoggedIn())
        {
            secondaryPopupShell = createSecondaryPopupShell(anchor);
            if (secondaryPopupShell != null)
            {
                loadSecondaryPopupShellContent();
                secondaryPopupShell.open(location);
            }
        }
        else
        {
            // If a handler is already registered, for example by an earlier executeAction, this
            // request adds none, and only that handler's kind of follow-up runs after login.
            if (m_sessionListener == null)
            {
                m_sessionListener = ClientEventDispatcher.addEventHandler(new IC_SessionChangeListener(true, anchor,
                                                                                                       location), "com/teamcenter/rac/aifrcp/event/Session/Login/Post");
            }
        }
    }

    /**
     * Returns null when no secondary action class is configured or when construction fails. The
     * class is instantiated reflectively with the arguments (parent shell, this entry).
     */
    public SecondaryPopupShell createSecondaryPopupShell(Object anchor)
    {
        SecondaryPopupShell shell = null;
        try
        {
            if (m_secondaryActionClass != null && m_secondaryActionClass.length() > 0)
            {
                Object compToOpen = null;
                Shell parent;
                // The parent shell is the Label's own shell, a TableItem display's active shell,
                // or, for any other anchor, the default display's active shell.
                if (anchor instanceof Label)
                    parent = ((Label) anchor).getShell();
                else if (anchor instanceof TableItem)
                    parent = ((TableItem) anchor).getDisplay().getActiveShell();
                else
                    // Default to shown on active shell
                    parent = Display.getDefault().getActiveShell();

                final Object[] ctorArgs = new Object[] {
                                                        parent, this };
                shell = (SecondaryPopupShell) Instancer.newInstance(getSecondaryActionClass(), ctorArgs);

                // Title, icon and business object are handed over before createPartControl, so the
                // popup can use them while it builds its controls.
                if (shell != null)
                {
                    shell.setTitle(m_title);
                    shell.setIcon(getImage());
                    shell.setObject(m_component);
                    shell.createPartControl(this);
                }
            }

        }
        catch (Exception e)
        {
            // Construction errors are logged and shown to the user, and null is returned, so
            // callers skip loadSecondaryPopupShellContent and open.
            logger.error("Error while creating the secondary popup menu", e);
            MessageBox.post(getDesktop(), e);
        }

        return shell;
    }

    /**
     * Empty hook. Both popup paths call it between creation and open, so a subclass can fill the
     * popup there.
     */
    public void loadSecondaryPopupShellContent()
    {

    }

    /**
     * With no object set, loading runs as an operation queued on a session. endOperation then
     * opens whatever loadTCComponent stored, which may be null when the lookup failed or no one is
     * logged in.
     */
    public void open()
    {
        if (getTCComponent() == null)
        {
            AbstractAIFOperation op = new AbstractAIFOperation()
            {
                @Override
                public void executeOperation() throws Exception
                {
                    loadTCComponent();
                }
            };
            op.addOperationListener(new InterfaceAIFOperationListener()
            {

                public void startOperation(String entry)
                {
                }

                public void endOperation()
                {
                    open(getTCComponent());
                }
            });

            op.getSession().queueOperation(op);
        }
        else
        {
            open(getTCComponent());
        }
    }

    /**
     * The work is handed to SWTUIUtilities.asyncExec, so this method returns before the open
     * happens. Errors are logged and shown rather than thrown to the caller.
     */
    public void open(final InterfaceAIFComponent cmpToOpen)
    {
        SWTUIUtilities.asyncExec(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    // Need to open using the openCommand
                    if (m_useOpenCommand == true)
                    {
                        // Default-open mode: openByComponentOpenMethod falls back to m_component
                        // when cmpToOpen is null.
                        openByComponentOpenMethod(cmpToOpen);
                    }
                    else
                    {
                        IWorkbench workbench = PlatformUI.getWorkbench();
                        ICommandService commandService = workbench.getService(ICommandService.class);
                        // The command comes from getCommandId at run time, so a command id set
                        // after this call but before the runnable runs is the one executed.
                        Command command = commandService.getCommand(getCommandId());

                        IHandlerService handlerService = workbench.getService(IHandlerService.class);
                        IEvaluationContext context = handlerService.getCurrentState();

                        InterfaceAIFComponent cmp = cmpToOpen;
                        // The object reaches the command handler as the OpenTCComponent variable
                        // of the shared evaluation context. Removing it on null keeps an object
                        // left by an earlier open from being opened again.
                        if (cmp != null)
                        {
                            context.addVariable("OpenTCComponent", cmp);
                        }
                        else
                        {
                            context.removeVariable("OpenTCComponent");
                        }

                        // The source object reaches the handler the same way, under the
                        // OpenSourceObject variable.
                        Object source = getSourceObject();
                        if (source != null)
                        {
                            context.addVariable("OpenSourceObject", source);
                        }

                        // executeWithChecks refuses a command that is not defined, enabled or
                        // handled by throwing, and the catch below reports that.
                        ExecutionEvent ex = new ExecutionEvent(command, Collections.EMPTY_MAP, null, context);

                        command.executeWithChecks(ex);
                    }
                }
                catch (Exception e)
                {
                    logger.error("Error while opening the section component using the open command", e);
                    MessageBox.post(getDesktop(), e);
                }
            }
        });
    }

    /**
     * Resolves the uid in the session that the session manager returns for the SESSION class name.
     * An unresolved uid does nothing, and lookup exceptions propagate to the caller.
     */
    public void openComponent(String compUid) throws Exception
    {
        InterfaceAIFComponent tcComp = AIFUtility.getSessionManager().getASession(SESSION, null).stringToComponent(compUid);
        if (tcComp != null)
        {
            openComponent(tcComp);
        }
    }

    /**
     * A null object is ignored. Otherwise the object is opened through open, and so follows
     * m_useOpenCommand like a click.
     */
    public void openComponent(InterfaceAIFComponent ifaComp)
    {
        if (ifaComp != null)
        {
            open(ifaComp);
        }
    }

    /**
     * Opens this entry's own object through its session's OpenCommand.
     */
    public void openByComponentOpenMethod() throws Exception
    {
        openByComponentOpenMethod(null);
    }

    /**
     * A null argument falls back to m_component, and nothing happens when both are null. The
     * session builds an OpenCommand from (desktop, object) and runs it modelessly.
     */
    public void openByComponentOpenMethod(InterfaceAIFComponent cmp) throws Exception
    {
        if (cmp == null)
            cmp = m_component;

        if (cmp != null)
        {
            AbstractAIFSession session = cmp.getSession();
            if (session != null)
            {
                OpenCommand opener = (OpenCommand) session.getOpenCommand(new Object[] {
                                                                                        getDesktop(), cmp });
                opener.executeModeless();
            }
            else
            {
                // An object without a session is dropped, so the next open reloads it from the ID
                // through loadTCComponent.
                setTCComponent(null);
            }
        }
    }

    /**
     * Runs the action registered under m_actionKey on the SWT thread. A contributed item that is
     * not an ActionContributionItem is ignored.
     */
    public void openCommandByApplication(IAspectUIService opener)
    {
        if (Display.getCurrent() == null)
        {
            throw new RuntimeException("Must be on SWT UI Display Thread.");
        }

        IContributionItem item = AIFUtility.getActionContributionItem(m_actionKey);
        if (item != null)
        {
            if (item instanceof ActionContributionItem)
            {
                IAction action = ((ActionContributionItem) item).getAction();

                // Check-box and radio actions are toggled before run, so the click flips their
                // state the way pressing them in a menu would.
                int style = action.getStyle();
                if (style == IAction.AS_CHECK_BOX || style == IAction.AS_RADIO_BUTTON)
                    action.setChecked(!action.isChecked());

                action.run();
            }
        }
        else
        {
            ((AbstractAIFUIApplication) opener).performAction(m_actionKey);
        }
    }

    /**
     * Instantiates m_actionClass as an ISectionDialog, hands it the owning section and opens it.
     * An empty or null class name does nothing.
     */
    public void openByCustomClass()
    {
        if (Display.getCurrent() == null)
        {
            throw new RuntimeException("Must be on SWT UI Display Thread.");
        }

        try
        {
            if (m_actionClass != null && m_actionClass.length() > 0)
            {

                boolean bSWTBased = false;
                // The SWTActionClassDialogs registry list names the dialog classes built on SWT,
                // and only an exact class-name match counts. A missing or empty list means every
                // class is handled as Swing.
                String[] swtBasedClasses = Registry.getRegistry(this).getStringArray("SWTActionClassDialogs");
                if (swtBasedClasses != null && swtBasedClasses.length > 0)
                {
                    for (String swtClass : swtBasedClasses)
                    {
                        if (swtClass.equals(m_actionClass))
                        {
                            bSWTBased = true;
                            break;
                        }
                    }
                }

                if (bSWTBased == false)
                {
                    // Non-SWT dialogs are created later on the Swing event thread, with the
                    // desktop itself as the constructor argument. Reflection errors there are only
                    // logged, because they happen after this method has returned and outside its
                    // catch.
                    SwingUtilities.invokeLater(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            try
                            {
                                ISectionDialog sectionDialog = (ISectionDialog) Instancer.newInstanceEx(m_actionClass,
                                                                                                        new Object[] {
                                                                                                                      getDesktop() });

                                if (sectionDialog != null)
                                {
                                    sectionDialog.createPartControl(m_taskPaneSection);
                                    sectionDialog.open();
                                }
                            }
                            catch (ClassNotFoundException e)
                            {
                                logger.error(e.getLocalizedMessage(), e);
                            }
                            catch (NoSuchMethodException e)
                            {
                                logger.error(e.getLocalizedMessage(), e);
                            }
                            catch (InstantiationException e)
                            {
                                logger.error(e.getLocalizedMessage(), e);
                            }
                            catch (IllegalAccessException e)
                            {
                                logger.error(e.getLocalizedMessage(), e);
                            }
                            catch (InvocationTargetException e)
                            {
                                logger.error(e.getLocalizedMessage(), e);
                            }
                        }
                    });
                }
                else
                {
                    // SWT based dialogs are created synchronously on the display thread
                    ISectionDialog sectionDialog = (ISectionDialog) Instancer.newInstanceEx(m_actionClass,
                                                                                            new Object[] {
                                                                                                        getDesktop().getShell() });
                    if (sectionDialog != null)
                    {
                        sectionDialog.createPartControl(m_taskPaneSection);
                        sectionDialog.open();
                    }
                }
            }
        }
        catch (Exception e)
        {
            // Synchronous failures, including a failed SWT dialog construction, are logged and
            // shown to the user.
            logger.error("Error while opening the section component using the custom class", e);
            MessageBox.post(getDesktop(), e);
        }
    }

    /**
     * Asks the perspective-definition service to match the current perspective definition against
     * the getting-started perspective id.
     */
    protected boolean isGettingStartedPerspective()
    {
        IPerspectiveDef currdef = AIFUtility.getCurrentPerspectiveDef();
        IPerspectiveDefService service = getPerspectiveDefService();
        return service.isTypeOfPerspective(currdef, "com.teamcenter.rac.gettingstarted.GettingStartedPerspective");
    }

    /**
     * Defaults to true when there is no current application or desktop window. Otherwise it
     * compares the active page's active part with the application's view by identity.
     */
    public boolean isApplicationViewActivePart()
    {
        boolean bIsActive = true;

        AbstractAIFUIApplication app = AIFUtility.getCurrentApplication();
        if (app != null)
        {
            IWorkbenchWindow window = app.getDesktop().getDesktopWindow();
            if (window != null)
            {
                bIsActive = window.getActivePage().getActivePart() == app.getApplicationView();
            }
        }

        return bIsActive;
    }

    public InterfaceAIFComponent getTCComponent()
    {
        return m_component;
    }

    public void setTCComponent(InterfaceAIFComponent component)
    {
        m_component = component;
    }

    /**
     * Uses the runtime class's no-argument constructor, so a subclass stays a subclass when
     * cloned. If that fails, a plain SectionComponent receives the copied settings.
     */
    public ISectionComponent cloneSectionComponent(ITaskPaneSection taskPaneSection)
    {
        SectionComponent sectionComponent = null;

        try
        {
            sectionComponent = (SectionComponent) this.getClass().newInstance();
        }
        catch (Exception e)
        {
            sectionComponent = new SectionComponent();
        }

        cloneSectionComponent(taskPaneSection, sectionComponent);

        return sectionComponent;
    }

    /**
     * Copies the configuration, including the business object and the popup shell by reference,
     * and then attaches the copy to the given section. The table item and any pending action are
     * not copied.
     */
    protected void cloneSectionComponent(ITaskPaneSection taskPaneSection, ISectionComponent sectionComponent)
    {
        sectionComponent.setID(getID());
        sectionComponent.setCommandId(getCommandId());
        sectionComponent.setTitle(getTitle());
        sectionComponent.setImage(getImage());
        sectionComponent.setActionKey(getActionKey());
        sectionComponent.setActionClass(getActionClass());
        sectionComponent.setUseDefaultOpenCommand(useDefaultOpenCommand());
        sectionComponent.setSecondaryTitle(getSecondaryTitle());
        sectionComponent.setSecondaryActionClass(getSecondaryActionClass());
        sectionComponent.setTCComponent(getTCComponent());
        sectionComponent.setType(getType());
        sectionComponent.setSourceObject(getSourceObject());
        // Only a non-empty tooltip is copied. Copying an empty one would make the copy run
        // findTooltip, which without a table item falls back to the command's description.
        if (getToolTipText() != null && !getToolTipText().isEmpty())
            sectionComponent.setToolTipText(getToolTipText());
        if (getSecondaryPopupShell() != null)
        {
            sectionComponent.setSecondaryPopupShell(getSecondaryPopupShell());
        }

        sectionComponent.createPartControl(taskPaneSection);
    }

    public void postPerspective(String perspectiveId)
    {
        postPerspective(perspectiveId, null);
    }

    /**
     * Shows the perspective only when a perspective of that type is not already active. A display
     * listener is added whenever a desktop exists, whether or not the perspective was shown.
     */
    public void postPerspective(String perspectiveId, ActionEvent event)
    {
        AIFDesktop desktop = AIFUtility.getActiveDesktop();
        if (desktop != null)
        {
            if (getPerspectiveDefService().isTypeOfPerspectiveActive(perspectiveId) == false)
            {
                try
                {
                    IWorkbench workbench = PlatformUI.getWorkbench();
                    workbench.showPerspective(perspectiveId, workbench.getActiveWorkbenchWindow());
                }
                catch (WorkbenchException e)
                {
                    logger.error(e.getLocalizedMessage(), e);
                    // A failed switch keeps the click keyed by the perspective id, for
                    // AIFDisplayApplicationRequested to match against.
                    m_pendingAction = new PendingAction(perspectiveId, event);
                }
            }

            desktop.addDisplayApplicationListener(this);
        }
    }

    @Deprecated
    public AbstractAIFUIApplication postApplication(String application)
    {
        return postApplication(application, null);
    }

    /**
     * Posts the named application and returns it at once when the application manager already
     * knows it, clearing any earlier pending action. Otherwise the click is kept as a
     * PendingAction and this entry listens for the application's display. In that case, and when
     * there is no desktop, the method returns null.
     */
    @Deprecated
    public AbstractAIFUIApplication postApplication(String application, ActionEvent event)
    {
        AbstractAIFUIApplication localApplication = null;

        AIFDesktop localDesktop = getDesktop();
        if (localDesktop != null)
        {
            localDesktop.postApplication(application);
            localApplication = localDesktop.getApplicationManager().askApplication(application);

            if (localApplication != null)
            {
                m_pendingAction = null;

                return localApplication;
            }
            m_pendingAction = new PendingAction(application, event);
            localDesktop.addDisplayApplicationListener(this);
        }

        return localApplication;
    }

    /**
     * Prefers the current application's desktop and falls back to the active desktop. The result
     * can still be null.
     */
    protected AIFDesktop getDesktop()
    {
        AbstractAIFUIApplication currApp = AIFUtility.getCurrentApplication();
        AIFDesktop localDesktop = currApp != null ? currApp.getDesktop() : null;
        if (localDesktop == null)
        {
            localDesktop = AIFUtility.getActiveDesktop();
        }

        return localDesktop;
    }

    public SecondaryPopupShell getSecondaryPopupShell()
    {
        return secondaryPopupShell;
    }

    public void setSecondaryPopupShell(SecondaryPopupShell secondaryPopupShell)
    {
        this.secondaryPopupShell = secondaryPopupShell;
    }

    /**
     * Builds an entry from registry keys derived from the id. For example, an id "task1" reads
     * "task1.CLASS" for the class to instantiate, then "task1.TITLE", "task1.ICON" and so on. It
     * returns null for a null or empty id, a missing class name, or a failed instantiation, which
     * is logged.
     */
    public static ISectionComponent createSectionComponent(String id, ITaskPaneSection taskPaneSection,
                                                           Registry taskPaneRegistry)
    {
        ISectionComponent sectionComponent = null;
        if (id != null && id.length() > 0)
        {
            String className = taskPaneRegistry.getString(id + ".CLASS");
            if (className != null && className.length() > 0)
            {
                try
                {
                    sectionComponent = (ISectionComponent) Instancer.newInstanceEx(className);

                }
                catch (ReflectiveOperationException e)
                {
                    logger.error("Error while creating the section component", e);
                }

                if (sectionComponent != null)
                {
                    sectionComponent.setID(id);
                    sectionComponent.setTitle(taskPaneRegistry.getString(id + ".TITLE"));
                    sectionComponent.setImage(taskPaneRegistry.getImage(id + ".ICON"));
                    // Missing action and secondary keys become empty strings, which the click
                    // paths treat like null through their length checks.
                    sectionComponent.setActionKey(taskPaneRegistry.getString(id + ".ACTION_COMMAND", ""));
                    sectionComponent.setActionClass(taskPaneRegistry.getString(id + ".ACTION_CLASS", ""));
                    sectionComponent.setUseDefaultOpenCommand(taskPaneRegistry.getBoolean(id
                                                                                                  + ".USE_DEFAULT_OPEN_COMMAND",
                                                                                          false));
                    sectionComponent.setSecondaryTitle(taskPaneRegistry.getString(id + ".SECONDARY_TITLE", ""));
                    sectionComponent.setSecondaryActionClass(taskPaneRegistry.getString(id + ".SECONDARY_ACTION_CLASS",
                                                                                        ""));
                    sectionComponent.createPartControl(taskPaneSection);
                }

            }
        }

        return sectionComponent;
    }

    /**
     * Builds an entry from a plug-in extension element whose class attribute is instantiated by
     * the extension registry. Any failure is logged and yields null.
     */
    public static ISectionComponent createSectionComponent(String id, ITaskPaneSection taskPaneSection,
                                                           IConfigurationElement element)
    {
        ISectionComponent sectionComponent = null;
        try
        {
            sectionComponent = (ISectionComponent) element.createExecutableExtension("class");

            if (sectionComponent != null)
            {
                sectionComponent.setID(id);
                sectionComponent.setTitle(element.getAttribute("title"));
                // The icon is loaded from the bundle named by iconBundleName, or from the
                // contributing bundle when that attribute is absent or empty. Without an icon
                // attribute, the entry has no image.
                String iconBundleName = element.getAttribute("iconBundleName");
                if (iconBundleName == null || iconBundleName.length() <= 0)
                    iconBundleName = element.getContributor().getName();
                String iconName = element.getAttribute("icon");
                if (iconName != null && !iconName.isEmpty())
                    sectionComponent.setImage(getImage(iconBundleName, iconName));
                sectionComponent.setActionKey(element.getAttribute("actionKey"));
                sectionComponent.setActionClass(element.getAttribute("actionClass"));

                String sUseDefaultOpen = element.getAttribute("useDefaultOpenCommand");
                boolean bUseDefaultOpen = false;
                // Only a case-insensitive "true" enables the default open command. Any other value
                // or a missing attribute leaves it off.
                if (sUseDefaultOpen != null && sUseDefaultOpen.equalsIgnoreCase("true"))
                    bUseDefaultOpen = true;
                sectionComponent.setUseDefaultOpenCommand(bUseDefaultOpen);
                sectionComponent.setSecondaryTitle(element.getAttribute("secondaryTitle"));
                sectionComponent.setSecondaryActionClass(element.getAttribute("secondaryActionClass"));
                sectionComponent.createPartControl(taskPaneSection);
            }
        }
        catch (Exception e)
        {
            logger.error("Error while creating the section component", e);
            sectionComponent = null;
        }

        return sectionComponent;
    }

    /**
     * With the lookup flag set, builds a plain SectionComponent whose action key is the id itself.
     * Its title comes from id.NAME and defaults to the id. With the flag clear, it delegates to
     * the registry factory that reads id.CLASS.
     */
    public static ISectionComponent createSectionComponent(String id, String commandId,
                                                           ITaskPaneSection taskPaneSection, Registry taskPaneRegistry,
                                                           boolean useNameLuContribtribtookup)
    {
        ISectionComponent sectionComponent = null;

        if (useNameLuContribtribtookup == true)
        {
            if (id != null && id.length() > 0)
            {
                SectionComponent componentTask = new SectionComponent();

                componentTask.setID(id);
                componentTask.setTitle(taskPaneRegistry.getString(id + "." + "NAME", id));

                // A command id given as null or as the literal string "null" is treated alike. In
                // that case the id serves as the command id and the image comes from id.ICON, then
                // from Default.ICON.
                if (commandId != null && !"null".equals(commandId))
                {
                    componentTask.setCommandId(commandId);
                    componentTask.setImage(UIUtilities.getImageForCommandId(commandId));
                }
                else
                {
                    Image img = taskPaneRegistry.getImage(id + "." + "ICON");
                    if (img == null)
                    {
                        img = taskPaneRegistry.getImage("Default" + "." + "ICON");
                    }

                    componentTask.setCommandId(id);
                    componentTask.setImage(img);
                }
                // The tooltip comes from id.TIP and defaults to the title. An empty registry value
                // still goes through setToolTipText's findTooltip fallback.
                componentTask.setToolTipText(taskPaneRegistry.getString(id + "." + "TIP", componentTask.getTitle()));
                componentTask.setActionKey(id);
                componentTask.createPartControl(taskPaneSection);

                sectionComponent = componentTask;
            }
        }
        else
        {
            sectionComponent = createSectionComponent(id, taskPaneSection, taskPaneRegistry);
        }

        return sectionComponent;
    }

    /**
     * When id.NAME exists and differs from the id, this delegates to the overload above. For
     * example, a registry without "x.NAME" returns the default "x", which equals the id, so the
     * entry is built here with defaultValue as both title and tooltip fallback and without the
     * Default.ICON fallback.
     */
    public static ISectionComponent createSectionComponent(final String id, final String commandId,
                                                           final String defaultValue,
                                                           ITaskPaneSection taskPaneSection, Registry taskPaneRegistry,
                                                           boolean useNameLuContribtribtookup)
    {
        ISectionComponent sectionComponent = null;
        if (useNameLuContribtribtookup == true)
        {
            if (id != null && id.length() > 0)
            {
                String name = taskPaneRegistry.getString(id + "." + "NAME", id);

                if (name != null && !name.equals(id))
                {
                    sectionComponent = createSectionComponent(id, commandId, taskPaneSection, taskPaneRegistry,
                                                              useNameLuContribtribtookup);
                }
                else
                {
                    SectionComponent componentTask = new SectionComponent();

                    componentTask.setID(id);

                    componentTask.setTitle(taskPaneRegistry.getString(id + "." + "NAME", defaultValue));

                    if (commandId != null && !"null".equals(commandId))
                    {
                        componentTask.setCommandId(commandId);
                        componentTask.setImage(UIUtilities.getImageForCommandId(commandId));
                    }
                    else
                    {
                        componentTask.setCommandId(id);
                        componentTask.setImage(taskPaneRegistry.getImage(id + "." + "ICON"));
                    }
                    componentTask.setToolTipText(taskPaneRegistry.getString(id + "." + "TIP", defaultValue));
                    componentTask.setActionKey(id);
                    componentTask.createPartControl(taskPaneSection);

                    sectionComponent = componentTask;
                }
            }
        }
        else
        {
            sectionComponent = createSectionComponent(id, taskPaneSection, taskPaneRegistry);
        }
        return sectionComponent;
    }

    /**
     * Builds the entry as the overload above does and then overrides its tooltip. A null or empty
     * tooltip makes setToolTipText compute one through findTooltip, which replaces the registry's
     * id.TIP text.
     */
    public static ISectionComponent createSectionComponent(String id, String commandId, String defaultValue,
                                                           String tooltip, ITaskPaneSection taskPaneSection,
                                                           Registry taskPaneRegistry, boolean useNameLuContribtribtookup)
    {

        ISectionComponent comp = createSectionComponent(id, commandId, defaultValue, taskPaneSection, taskPaneRegistry,
                                                        useNameLuContribtribtookup);
        if (comp != null)
        {
            comp.setToolTipText(tooltip);
        }

        return comp;
    }

    /**
     * Only objects with a non-null uid produce an entry, and null is returned otherwise. The uid
     * becomes the ID and the object's toString the title. The default open command is switched on,
     * so opening uses the object's own OpenCommand.
     */
    public static ISectionComponent createSectionComponent(InterfaceAIFComponent tcComponent,
                                                           ITaskPaneSection taskPaneSection)
    {
        SectionComponent comp = null;

        if (tcComponent != null)
        {
            String compUid = tcComponent.getUid();
            if (compUid != null)
            {
                SectionComponent componentTask = new SectionComponent();
                componentTask.setID(compUid);
                componentTask.setTitle(tcComponent.toString());
                componentTask.setUseDefaultOpenCommand(true);
                componentTask.setTCComponent(tcComponent);
                componentTask.createPartControl(taskPaneSection);

                comp = componentTask;
            }
        }

        return comp;
    }

    /**
     * Leaves the business object unset. loadTCComponent resolves it from compUid on the first open
     * or adapter request.
     */
    public static ISectionComponent createSectionComponent(String compUid, String compName,
                                                           ITaskPaneSection taskPaneSection)
    {
        ISectionComponent componentTask = new SectionComponent();

        componentTask.setID(compUid);
        componentTask.setTitle(compName);
        componentTask.createPartControl(taskPaneSection);

        return componentTask;
    }

    /**
     * Looks up a command's handler in the extension registry and returns the text after the
     * handler string's last colon, or null. The text between the first and last colon is kept only
     * to decide whether the fallback scan runs. cmdID must be non-null.
     */
    public static String getRegistryString(String cmdID)
    {

        String action = null;
        String plugin = null;
        IExtensionRegistry reg = Platform.getExtensionRegistry();
        IExtensionPoint extensionPoint = reg.getExtensionPoint("org.eclipse.ui.commands");
        IExtension extensionArray[] = extensionPoint.getExtensions();
        for (IExtension extension : extensionArray)
        {
            IConfigurationElement elementArray[] = extension.getConfigurationElements();

            for (IConfigurationElement element : elementArray)
            {
                String currID = element.getAttribute("id");
                if (currID != null && cmdID.equals(currID))
                {
                    String defaultHandler = element.getAttribute("defaultHandler");
                    // The break leaves only the element loop, so later extensions are still
                    // scanned and a later match overwrites an earlier one.
                    if (defaultHandler == null)
                        break;

                    // The handler string needs at least two colons. For example, "a:b:c" gives
                    // first colon 1 and last colon 3, so plugin is "b" and the result is "c".
                    // "a:c" has equal positions, 2 > 1, and is skipped.
                    int nPos1 = defaultHandler.indexOf(":");
                    int nPos2 = defaultHandler.lastIndexOf(":");
                    if ((nPos1 + 1) <= nPos2)
                    {
                        plugin = defaultHandler.substring(nPos1 + 1, nPos2);
                        action = defaultHandler.substring(nPos2 + 1);
                        break;
                    }
                }
            }
        }

        // Only when the command declarations gave no usable default handler are handler
        // contributions searched by their commandId and class attributes, using the same colon
        // rule.
        if (plugin == null)
        {
            extensionPoint = reg.getExtensionPoint("org.eclipse.ui.handlers");
            extensionArray = extensionPoint.getExtensions();
            for (IExtension extension : extensionArray)
            {
                IConfigurationElement elementArray[] = extension.getConfigurationElements();

                for (IConfigurationElement element : elementArray)
                {
                    String currID = element.getAttribute("commandId");
                    if (currID != null && cmdID.equals(currID))
                    {
                        String defaultHandler = element.getAttribute("class");
                        if (defaultHandler == null)
                            break;

                        int nPos1 = defaultHandler.indexOf(":");
                        int nPos2 = defaultHandler.lastIndexOf(":");
                        if ((nPos1 + 1) <= nPos2)
                        {
                            plugin = defaultHandler.substring(nPos1 + 1, nPos2);
                            action = defaultHandler.substring(nPos2 + 1);
                            break;
                        }
                    }
                }
            }
        }

        return action;
    }

    /**
     * Compares each session's exact runtime class name with sClass, so subclasses do not match.
     * The result is false when there is no desktop, no sessions or an error, and errors are
     * logged.
     */
    public boolean isLoggedIn(String sClass)
    {
        boolean isLoggedIn = false;
        if (getDesktop() != null)
        {
            try
            {
                AbstractAIFSession currSession = null;
                AbstractAIFSession[] appSessions = AifrcpPlugin.getSessionService().getSessions();

                for (int n = 0; appSessions != null && n < appSessions.length; n++)
                {
                    currSession = appSessions[n];

                    if (currSession.getClass().getName().equals(sClass) && currSession.isLoggedIn())
                    {
                        isLoggedIn = true;
                        break;
                    }
                }
            }
            catch (Exception x)
            {
                logger.error("isLoggedIn", x);
            }
        }

        return isLoggedIn;
    }

    @Override
    public void AIFDisplayApplicationRequested(AIFDisplayApplicationEvent event)
    {
        // The event source must be an AbstractAIFUIApplication; its application id is compared
        // with the pending name.
        String appName = ((AbstractAIFUIApplication) event.getSource()).getApplicationId();

        if (m_pendingAction != null && m_pendingAction.getAppName().equals(appName))
        {
            // The replay is deferred to the SWT thread because executeAction throws anywhere else.
            // The runnable reads m_pendingAction when it runs, not when it is scheduled.
            Display.getDefault().asyncExec(new Runnable()
            {
                @Override
                public void run()
                {
                    ActionEvent event = m_pendingAction.getActionEvent();
                    if (event != null)
                    {
                        // Only a stored non-null event is replayed. A pending action created
                        // without an event only clears the state and the listener.
                        executeAction(event);
                    }

                    m_pendingAction = null;

                    AIFDesktop desktop = getDesktop();
                    if (desktop != null)
                    {
                        desktop.removeDisplayApplicationListener(SectionComponent.this);
                    }

                }

            });
        }
    }

    /**
     * Pairs an application or perspective name with the click to replay once that name is
     * displayed.
     */
    private static class PendingAction
    {
        private String applicationName;
        private ActionEvent actionEvent;

        public PendingAction(String app, ActionEvent actEvent)
        {
            applicationName = app;
            actionEvent = actEvent;
        }

        public String getAppName()
        {
            return applicationName;
        }

        public ActionEvent getActionEvent()
        {
            return actionEvent;
        }
    }

    /**
     * Caches images in the plug-in's shared image registry under the file name alone. The first
     * lookup loads from the given bundle, and later lookups reuse that entry whichever bundle they
     * name.
     */
    private static Image getImage(String sBundleName, String fileName)
    {
        Image outImg = null;

        ImageRegistry imgRegistry = AifrcpPlugin.getDefault().getImageRegistry();

        outImg = imgRegistry.get(fileName);

        if (outImg == null)
        {
            imgRegistry.put(fileName, AbstractUIPlugin.imageDescriptorFromPlugin(sBundleName, fileName));

            outImg = imgRegistry.get(fileName);
        }

        return outImg;
    }

    @Override
    public String getCommandId()
    {
        return m_commandId;
    }

    @Override
    public void setCommandId(String cmdId)
    {
        m_commandId = cmdId;
    }

    @Override
    public void setImage(Image image)
    {
        m_img = image;
    }

    @Override
    public Image getImage()
    {
        return m_img;
    }

    /**
     * Each call registers a new IC_ServiceTracker filtered on the IAspectUIService class name. The
     * tracker removes itself once a matching service is found.
     */
    private void listenForAspectService()
    {
        String filter = "(objectclass=" + IAspectUIService.class.getName() + ")";
        try
        {
            AifrcpPlugin.getDefault().getBundle().getBundleContext()
                        .addServiceListener(new IC_ServiceTracker(), filter);
        }
        catch (InvalidSyntaxException e)
        {
            logger.error(e.getLocalizedMessage(), e);
        }
    }

    /**
     * Reuses one listener instance. Under OSGi rules, adding the same listener again only replaces
     * its filter, so repeated clicks keep one registration.
     */
    private void listenForOpenService()
    {
        String filter = "(objectclass=" + IOpenService.class.getName() + ")";
        if (m_openListener == null)
        {
            m_openListener = new IC_OpenServiceTracker();
        }
        try
        {
            AifrcpPlugin.getDefault().getBundle().getBundleContext().addServiceListener(m_openListener, filter);
        }
        catch (InvalidSyntaxException e)
        {
            logger.error(e.getLocalizedMessage(), e);
        }
    }

    /**
     * Subclasses may override this. executeAction, postDefaultPerspective and both service
     * trackers use it.
     */
    protected String getDefaultPerspectiveId()
    {
        return "com.teamcenter.rac.ui.perspectives.navigatorPerspective";
    }

    /**
     * Nothing happens when the perspective service knows no definition for the default id.
     */
    protected void postDefaultPerspective()
    {
        IPerspectiveDef pd = getPerspectiveDefService().findByPerspectiveId(getDefaultPerspectiveId());
        if (pd != null)
        {
            postPerspective(pd.getId());
        }
    }

    /**
     * Returns the set object when there is one. Otherwise, with a logged-in session, it tries the
     * component cache by ID and then a string-to-component conversion, and stores the result,
     * which may be null. Without a session it returns null and changes nothing.
     */
    public InterfaceAIFComponent loadTCComponent()
    {
        InterfaceAIFComponent object = null;

        if (getTCComponent() != null)
            object = getTCComponent();
        else
        {
            AbstractAIFSession session = AifrcpPlugin.getSessionService().getActivePerspectiveSession();
            if (session instanceof ITCSession && session.isLoggedIn())
            {
                object = session.getComponentManager().getCachedComponent(getID());

                if (object == null)
                {
                    try
                    {
                        object = session.stringToComponent(getID());
                    }
                    catch (Exception e)
                    {
                        // Conversion failures are logged, and null is stored.
                        logger.error(e.getLocalizedMessage(), e);
                    }
                }
                setTCComponent(object);
            }
        }

        return object;
    }

    /**
     * Only answers requests for InterfaceAIFComponent or its subtypes. It loads the object on
     * demand and returns it only when it is an instance of the requested type, and null otherwise.
     */
    @SuppressWarnings({
            "rawtypes", "unchecked"
    })
    @Override
    public Object getAdapter(Class adapter)
    {
        if (InterfaceAIFComponent.class.isAssignableFrom(adapter))
        {
            InterfaceAIFComponent compToReturn = loadTCComponent();
            if (adapter.isInstance(compToReturn))
            {
                return compToReturn;
            }
        }

        return null;
    }

    /**
     * Looked up once and cached. A null result is looked up again on the next call.
     */
    protected IPerspectiveDefService getPerspectiveDefService()
    {
        if (m_perspDefService == null)
            m_perspDefService = OSGIUtil.getService(AifrcpPlugin.getDefault(),
                                                                             IPerspectiveDefService.class);
        return m_perspDefService;
    }

    /**
     * Joins title and type with a colon. For example, title "Home" and type "Folder" give
     * "Home:Folder".
     */
    @Override
    public String toString()
    {
        return getTitle() + ":" + getType();
    }

    @Override
    public Object getSourceObject()
    {
        return m_source;
    }

    @Override
    public void setSourceObject(Object source)
    {
        m_source = source;
    }

    /**
     * Entries are equal by ID alone, so hash-based collections treat two entries with the same ID
     * as duplicates even with different titles. The ID must be non-null, and hashCode uses the
     * same field to stay consistent.
     */
    @Override
    public boolean equals(Object other)
    {
        if (other instanceof SectionComponent == false)
            return false;

        return m_ID.equals(((SectionComponent) other).getID());
    }

    @Override
    public int hashCode()
    {
        return m_ID.hashCode();
    }

    /**
     * Handles the post-login event topic. The no-argument form replays a click through IC_PostJob,
     * and the three-argument form replays a secondary popup at the saved anchor and location.
     */
    private final class IC_SessionChangeListener implements EventHandler
    {
        boolean isSecondaryPopup = false;
        Object source = null;
        Point location = null;

        public IC_SessionChangeListener()
        {
        }

        public IC_SessionChangeListener(boolean isSecondaryPopup, Object source, Point location)
        {
            this.isSecondaryPopup = isSecondaryPopup;
            this.source = source;
            this.location = location;
        }

        @Override
        public void handleEvent(Event event)
        {
            if ("com/teamcenter/rac/aifrcp/event/Session/Login/Post".equals(event.getTopic()))
            {
                if (isSecondaryPopup)
                    new IC_PostSecondaryPopupJob(source, location).schedule();
                else
                    new IC_PostJob().schedule();
            }
            else
            {
                // Any other topic is rejected by throwing.
                throw new IllegalArgumentException("Unexcepted event: " + event);
            }
        }
    }

    /**
     * Background job started by the login event. It checks the session again and unregisters the
     * login handler. It then moves to the SWT thread and looks up the aspect service matching the
     * active perspective's definition filter. If the session is still not logged in, nothing
     * happens and the handler stays registered.
     */
    private class IC_PostJob extends Job
    {
        private IC_PostJob()
        {
            super("");
        }

        @Override
        @SuppressWarnings("synthetic-access")
        protected IStatus run(IProgressMonitor monitor)
        {
            AbstractAIFSession session = AifrcpPlugin.getSessionService().getActivePerspectiveSession();
            if (session instanceof ITCSession && session.isLoggedIn())
            {
                if (m_sessionListener != null)
                {
                    ClientEventDispatcher.removeEventHandler(m_sessionListener);
                    m_sessionListener = null;
                }

                Display.getDefault().asyncExec(new Runnable()
                {

                    @Override
                    public void run()
                    {
                        IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
                        if (page != null)
                        {
                            IPerspectiveDescriptor desc = page.getPerspective();
                            IPerspectiveDef pdef = getPerspectiveDefService().findByPerspective(desc);
                            if (pdef != null)
                            {
                                final IAspectUIService as = (IAspectUIService) OSGIUtil.getService(AifrcpPlugin.getDefault(),
                                                                                                   IAspectUIService.class.getName(),
                                                                                                   pdef.getServiceFilter());
                                // With no matching service yet, IC_ServiceTracker waits for one to
                                // be registered and then replays the click.
                                if (as == null)
                                {
                                    listenForAspectService();
                                }
                                else
                                {
                                    SwingUtilities.invokeLater(new Runnable()
                                    {
                                        @Override
                                        @SuppressWarnings("synthetic-access")
                                        public void run()
                                        {
                                            executeAction(null, as);
                                        }
                                    });
                                }
                            }
                        }
                    }
                });
            }

            return Status.OK_STATUS;
        }
    }

    /**
     * Login follow-up for the secondary popup. Its own m_source and m_location hide the outer
     * fields and hold the anchor and location captured at request time.
     */
    private class IC_PostSecondaryPopupJob extends Job
    {
        private final Object m_source;
        private final Point m_location;

        private IC_PostSecondaryPopupJob(Object source, Point location)
        {
            super("");
            m_source = source;
            m_location = location;
        }

        @Override
        @SuppressWarnings("synthetic-access")
        protected IStatus run(IProgressMonitor monitor)
        {
            AbstractAIFSession session = AifrcpPlugin.getSessionService().getActivePerspectiveSession();
            if (session instanceof ITCSession && session.isLoggedIn())
            {
                if (m_sessionListener != null)
                {
                    ClientEventDispatcher.removeEventHandler(m_sessionListener);
                    m_sessionListener = null;
                }

                Display.getDefault().asyncExec(new Runnable()
                {

                    @Override
                    public void run()
                    {
                        // Creation, filling and opening happen on the SWT thread, the same
                        // sequence postSecondaryPopupShell uses when already logged in.
                        secondaryPopupShell = createSecondaryPopupShell(m_source);
                        if (secondaryPopupShell != null)
                        {
                            loadSecondaryPopupShellContent();
                            secondaryPopupShell.open(m_location);
                        }
                    }
                });
            }

            return Status.OK_STATUS;
        }
    }

    /**
     * On any open-service registration, checks whether the default perspective now offers an open
     * service. Once it does, the tracker removes itself so the object is opened once. Other event
     * types are ignored.
     */
    private class IC_OpenServiceTracker implements ServiceListener
    {

        @Override
        @SuppressWarnings("synthetic-access")
        public void serviceChanged(ServiceEvent event)
        {
            switch (event.getType())
            {
                case (ServiceEvent.REGISTERED):
                    IPerspectiveDef pd = getPerspectiveDefService().findByPerspectiveId(getDefaultPerspectiveId());
                    if (pd != null)
                    {
                        IOpenService opener = pd.getOpenService();
                        if (opener != null)
                        {
                            AifrcpPlugin.getDefault().getBundle().getBundleContext().removeServiceListener(this);

                            openSelectedComponent(opener);
                        }
                    }
                    break;
            }
        }

    }

    /**
     * Waits for an aspect service that matches the default perspective's filter, unlike
     * IC_PostJob, which uses the active perspective. It schedules the replay with a null event and
     * then unregisters itself.
     */
    private class IC_ServiceTracker implements ServiceListener
    {

        @Override
        @SuppressWarnings("synthetic-access")
        public void serviceChanged(ServiceEvent event)
        {
            switch (event.getType())
            {
                case (ServiceEvent.REGISTERED):
                    IPerspectiveDef pd = getPerspectiveDefService().findByPerspectiveId(getDefaultPerspectiveId());
                    if (pd != null)
                    {
                        final IAspectUIService as = (IAspectUIService) OSGIUtil.getService(AifrcpPlugin.getDefault(),
                                                                                           IAspectUIService.class.getName(),
                                                                                           pd.getServiceFilter());
                        if (as != null)
                        {
                            SwingUtilities.invokeLater(new Runnable()
                            {
                                @Override
                                @SuppressWarnings("synthetic-access")
                                public void run()
                                {
                                    executeAction(null, as);
                                }
                            });

                            AifrcpPlugin.getDefault().getBundle().getBundleContext().removeServiceListener(this);
                        }
                    }
                    break;
            }
        }

    }

    /**
     * Tries, in order, the table item's CommandContributionItem private tooltip field, then its
     * label, then the command's description, then its name. An empty value counts as missing at
     * each step.
     */
    protected String findTooltip()
    {
        String returnValue = null;

        if (m_tableItem != null)
        {
            CommandContributionItem toolTipData = (CommandContributionItem) m_tableItem.getData(TOOLTIP_DATA);
            if (toolTipData != null)
            {
                // The contribution item exposes these values only through private fields, so they
                // are read reflectively by name.
                returnValue = (String) Utilities.getPrivateField(toolTipData, "tooltip");
                if (returnValue == null || returnValue.isEmpty())
                    returnValue = (String) Utilities.getPrivateField(toolTipData, "label");
            }
        }

        if (returnValue == null || returnValue.isEmpty())
        {
            Workbench wb = (Workbench) PlatformUI.getWorkbench();
            if (wb != null)
            {
                CommandService cmdService = (CommandService) wb.getService(ICommandService.class);
                if (cmdService != null)
                {
                    Command cmd = cmdService.getCommand(m_commandId);

                    if (cmd != null)
                    {
                        // Exceptions from the command, for example when it is not defined, are
                        // swallowed, and the method then returns null or the earlier empty value.
                        try
                        {
                            returnValue = cmd.getDescription();
                            if (returnValue == null || returnValue.isEmpty())
                                returnValue = cmd.getName();
                        }
                        catch (Exception e)
                        {
                        }
                    }
                }
            }

        }

        return returnValue;
    }
}
