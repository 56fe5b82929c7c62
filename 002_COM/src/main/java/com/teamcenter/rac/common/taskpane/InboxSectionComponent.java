/*
 * Binds a task-pane section to the logged-in user's inbox folder and opens that folder when the
 * section is activated. createPartControl binds the folder once at start-up. executeAction, when a
 * session is logged in, may first switch to the default perspective, then binds the current inbox
 * again if needed and opens it. When no session is logged in, it registers one handler for the
 * login-post event and posts the navigator perspective; on login, the handler schedules
 * IC_PostMyWorkListJob, which removes the handler and opens the inbox on the Swing thread. The
 * secondary popup shell either hands off to executeAction or shows the inbox as a tree whose
 * selection opens an item.
 */
package com.teamcenter.rac.common.taskpane;

import com.teamcenter.rac.aif.IPerspectiveDefService;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.AbstractAIFSession;
import com.teamcenter.rac.aif.kernel.ITCSession;
import com.teamcenter.rac.aif.navigationpane.ITaskPaneSection;
import com.teamcenter.rac.aif.navigationpane.SecondaryPopupShell;
import com.teamcenter.rac.aif.navigationpane.impl.OpenObjectInAppExtPointmanager;
import com.teamcenter.rac.aif.navigationpane.impl.SectionComponent;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.providers.TCComponentContentProvider;
import com.teamcenter.rac.providers.TCComponentLabelProvider;
import com.teamcenter.rac.providers.node.ComponentRootNode;
import com.teamcenter.rac.services.IAWHostInteropService;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.event.ClientEventDispatcher;

import java.awt.event.ActionEvent;
import java.util.Iterator;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.WorkbenchException;
import org.osgi.framework.ServiceRegistration;
import org.osgi.service.event.Event;
import org.osgi.service.event.EventHandler;

public class InboxSectionComponent extends SectionComponent
{
    private static final Logger     logger          = Logger.getLogger(InboxSectionComponent.class);
    /**
     * Registration of the login-post handler, or null when none is registered. executeAction sets
     * it and IC_PostMyWorkListJob clears it, so at most one handler from this component is
     * registered at a time.
     */
    private ServiceRegistration     sessionListener = null;
    
    @Override
    public void createPartControl(ITaskPaneSection section)
    {
        super.createPartControl(section);
        // getUserInboxFolder returns null when no logged-in TCSession is active, so the section
        // can start with no component; executeAction and the login job bind it again later.
        setTCComponent(getUserInboxFolder(Activator.getDefault().getSessionService().getActivePerspectiveSession()));

    }

    @Override
    public void executeAction(ActionEvent e)
    {
        AbstractAIFSession session = Activator.getDefault().getSessionService().getActivePerspectiveSession();
        String appId = AIFUtility.getCurrentApplication().getApplicationId();
        // type stays null when no component is bound yet, and the open-in-current-perspective
        // check is then made with a null type.
        String type = null;
        if (getTCComponent() != null)
        {
            type = getTCComponent().getType();
        }
        boolean multiDocInCurrentPerspective = OpenObjectInAppExtPointmanager.getInstance().tcOpenInCurrentPerspective(
                type, appId);
        if (session instanceof ITCSession && session.isLoggedIn())
        {
            IPerspectiveDefService perspectiveDefSer = getPerspectiveDefService();
            // The perspective switch happens only when the object will not open in the current
            // perspective and no perspective of the default type is already active.
            if (!multiDocInCurrentPerspective && !perspectiveDefSer.isTypeOfPerspectiveActive(getDefaultPerspectiveId()))
            {
                // syncExec blocks until the perspective is shown, so the openComponent call below
                // runs only after the switch.
                Display.getDefault().syncExec(new Runnable()
                {

                    @Override
                    public void run()
                    {
                        try
                        {
                            IWorkbench workbench = PlatformUI.getWorkbench();
                            workbench.showPerspective(getDefaultPerspectiveId(), workbench.getActiveWorkbenchWindow());
                        }
                        catch (WorkbenchException e)
                        {
                            // A failed switch is only logged; the inbox is still opened in
                            // whatever perspective is active.
                            logger.error(e.getLocalizedMessage(), e);
                        }

                    }
                });

            }
            // The check compares object identity, so the folder is fetched again and bound again
            // whenever the cached component is not the very same object the session now returns.
            if (getTCComponent() == null || getTCComponent() != getUserInboxFolder(Activator.getDefault()
                    .getSessionService().getActivePerspectiveSession()))
            {
                setTCComponent(getUserInboxFolder(Activator.getDefault().getSessionService()
                        .getActivePerspectiveSession()));
            }
            if (getTCComponent() != null)
            {
                super.openComponent(getTCComponent());
            }

        }
        else
        {
            // Repeated actions while logged out reuse the handler that is already registered
            // instead of adding more.
            if (sessionListener == null)
            {
                sessionListener = ClientEventDispatcher.addEventHandler(new IC_SessionChangeListener(), "com/teamcenter/rac/aifrcp/event/Session/Login/Post");
            }
            // asyncExec queues the perspective post on the UI thread and returns at once, without
            // waiting for it.
            Display.getDefault().asyncExec(new Runnable()
            {

                @Override
                public void run()
                {
                    postPerspective("com.teamcenter.rac.ui.perspectives.navigatorPerspective");

                }
            });

        }

    }

    /**
     * Returns null when the session is not a logged-in TCSession or when the fetch throws. The
     * failure is logged, and the error dialog is queued with asyncExec so that it opens on the UI
     * thread, where Display.getCurrent is not null.
     */
    private TCComponent getUserInboxFolder(final AbstractAIFSession session)
    {
        TCComponent myWorklist = null;
        if ((session instanceof TCSession && session.isLoggedIn()))
        {
            TCSession tcSession = (TCSession) session;
            try
            {
                myWorklist = tcSession.getUser().getUserInBox();
            }
            catch (final Exception e)
            {
                InboxSectionComponent.logger.error("Unable to get user's inbox folder", e);
                Display.getDefault().asyncExec(new Runnable()
                {

                    @Override
                    public void run()
                    {
                        MessageDialog.openError(Display.getCurrent().getActiveShell(), "Error", e.getLocalizedMessage());

                    }
                });
            }
        }
        return myWorklist;

    }

    @Override
    public SecondaryPopupShell createSecondaryPopupShell(Object data)
    {
        // A missing interop service counts as the inbox setting being off, so the normal popup is
        // used.
        IAWHostInteropService iAWHostInteropService = OSGIUtil.getService(
                Activator.getDefault(), IAWHostInteropService.class);
        boolean useAWInbox = iAWHostInteropService != null
                ? iAWHostInteropService.isUseAWInboxEnabled("User_Inbox") : false;

        if (useAWInbox)
        {
            // executeAction does not read its event, so null is passed; returning null means no
            // popup shell is created.
            this.executeAction(null);
            return null;
        }

        return super.createSecondaryPopupShell(data);

    }

    @Override
    public void loadSecondaryPopupShellContent()
    {
        TCComponent inbox = getUserInboxFolder(Activator.getDefault().getSessionService().getActivePerspectiveSession());
        // The tree is built inside the content composite of the popup shell, which the caller has
        // already created.
        Composite composite = this.secondaryPopupShell.getContentComposite();
        composite.layout(true, true);
        TreeViewer treeViewer = new TreeViewer(composite, SWT.H_SCROLL | SWT.V_SCROLL);
        treeViewer.setLabelProvider(new TCComponentLabelProvider());
        treeViewer.setContentProvider(new TCComponentContentProvider());
        treeViewer.addSelectionChangedListener(new ISelectionChangedListener()
        {
            @Override
            public void selectionChanged(SelectionChangedEvent event)
            {
                if (event.getSelection().isEmpty())
                {
                    return;
                }

                if (event.getSelection() instanceof IStructuredSelection)
                {

                    IStructuredSelection structuredSelection = (IStructuredSelection) event.getSelection();

                    // Data of the first tree item, the inbox root node built from setInput below;
                    // selecting it does nothing.
                    Object root = ((TreeViewer) event.getSource()).getTree().getItem(0).getData();
                    Iterator<?> iterator = structuredSelection.iterator();
                    while (iterator.hasNext())
                    {
                        Object dataObject = iterator.next();
                        // return leaves the whole listener, not just this element.
                        if (dataObject.equals(root))
                        {
                            return;
                        }
                        // The tree is created without SWT.MULTI, so at most one item is selected,
                        // and it is opened and the shell is closed.
                        postDefaultPerspective();
                        // Assumes every element below the root is an AIFComponentContext, as
                        // supplied by TCComponentContentProvider.
                        TCComponent comp = (TCComponent) ((AIFComponentContext) dataObject).getComponent();

                        // super is named explicitly because an unqualified call here would resolve
                        // against the anonymous listener.
                        InboxSectionComponent.super.openComponent(comp);
                        InboxSectionComponent.this.secondaryPopupShell.close();
                    }
                }
            }
        });
        treeViewer.setInput(new ComponentRootNode(inbox));
        // Level 2 shows the root node and its direct children.
        treeViewer.expandToLevel(2);
        this.secondaryPopupShell.reload();

    }

    /**
     * Runs after the login-post event arrives. It opens the inbox only once the active perspective
     * session reports itself logged in.
     */
    private class IC_PostMyWorkListJob extends Job
    {

        private IC_PostMyWorkListJob()
        {
            // The job has an empty name.
            super("");
        }

        @Override
        protected IStatus run(IProgressMonitor arg0)
        {
            final AbstractAIFSession session = Activator.getDefault().getSessionService().getActivePerspectiveSession();
            // When the session is not yet logged in, nothing changes and the handler stays
            // registered, so a later login-post event schedules the job again.
            if (session instanceof ITCSession && session.isLoggedIn())
            {
                if (sessionListener != null)
                {
                    ClientEventDispatcher.removeEventHandler(InboxSectionComponent.this.sessionListener);
                    InboxSectionComponent.this.sessionListener = null;
                }
                // Binding and opening are done on the Swing event thread, not on the job thread.
                SwingUtilities.invokeLater(new Runnable()
                {

                    @Override
                    public void run()
                    {

                        if (getTCComponent() == null
                                || getTCComponent() != getUserInboxFolder(session))
                        {
                            setTCComponent(getUserInboxFolder(session));
                        }
                        if (getTCComponent() != null)
                        {
                            openComponent(getTCComponent());
                        }

                    }
                });
            }

            return Status.OK_STATUS;

        }

    }
    
    private final class IC_SessionChangeListener implements EventHandler
    {

        @Override
        public void handleEvent(Event e)
        {
            if ("com/teamcenter/rac/aifrcp/event/Session/Login/Post".equals(e.getTopic()))
            {
                (new IC_PostMyWorkListJob()).schedule();
            }
            else
            {
                // Any topic other than the login-post topic it was registered for is rejected with
                // an exception.
                throw new IllegalArgumentException("Unexcepted event: " + e);
            }
        }
        
    }
}
