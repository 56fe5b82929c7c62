/*
 * Backs a task-pane section that opens the logged-in user's inbox folder. The folder is looked up
 * from the active perspective session when the control is built, and looked up again before each
 * open. If no one is logged in, the action registers a login handler and moves to the navigator
 * perspective. After login, that handler schedules a background job that removes the registration
 * and opens the inbox on the Swing thread. The popup either hands off to the normal action, when
 * the AW inbox is enabled, or shows the inbox contents in a tree.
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
import org.eclipse.swt.widgets.Tree;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.WorkbenchException;
import org.osgi.framework.ServiceRegistration;
import org.osgi.service.event.Event;
import org.osgi.service.event.EventHandler;

public class InboxSectionComponent extends SectionComponent {
    private final static Logger logger = Logger.getLogger(InboxSectionComponent.class);   
    
    /**
     * Login event registration. It is non-null from a logged-out executeAction call until the
     * post-login job removes it, and that is how the handler avoids being registered twice.
     */
    private ServiceRegistration sessionListener;
    
    @Override
    public void createPartControl(final ITaskPaneSection parent) {        
        super.createPartControl(parent);  
        AbstractAIFSession perspectiveSession = Activator.getDefault().getSessionService().getActivePerspectiveSession();
        // Null when the session is not a logged-in TCSession or the inbox lookup fails, so the
        // section can start without a component.
        setTCComponent(getUserInboxFolder(perspectiveSession));
    }

    @Override
    public void executeAction(final ActionEvent evt) {        
        AbstractAIFSession perspectiveSession = Activator.getDefault().getSessionService().getActivePerspectiveSession();
        // The current application ID and the component type are passed to the open-in-app
        // extension point to decide whether the object opens in the current perspective. A null
        // type is passed when no component is set yet.
        final String currentApp = AIFUtility.getCurrentApplication().getApplicationId();
        String objectType = null;
        if (getTCComponent() != null) {
            objectType = getTCComponent().getType();
        }
        boolean isClientNavigate = OpenObjectInAppExtPointmanager.getInstance()
                .tcOpenInCurrentPerspective(objectType, currentApp);

        if (perspectiveSession instanceof ITCSession && perspectiveSession.isLoggedIn()) {       
            IPerspectiveDefService perspectiveDefService = getPerspectiveDefService();
            // Switches to the default perspective only when the object will not open in place and
            // that perspective type is not already active. syncExec blocks until the switch is
            // done, so the open below happens in the new perspective.
            if (!isClientNavigate && !perspectiveDefService.isTypeOfPerspectiveActive(getDefaultPerspectiveId())) {
                Display.getDefault().syncExec(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            IWorkbench myWorkbench = PlatformUI.getWorkbench();
                            myWorkbench.showPerspective(getDefaultPerspectiveId(), myWorkbench.getActiveWorkbenchWindow());
                        } catch (WorkbenchException e) {
                            logger.error(e.getLocalizedMessage(), e);
                        }
                    }
                });
            }
            // The inbox is looked up again from the active session. The comparison is by identity,
            // so any different object returned replaces the stored one.
            if ((getTCComponent() == null) || (getTCComponent() != getUserInboxFolder(Activator.getDefault().getSessionService().getActivePerspectiveSession()))){
                setTCComponent(getUserInboxFolder(Activator.getDefault().getSessionService().getActivePerspectiveSession()));
            }        
            // Still null if the lookup failed, in which case nothing is opened.
            if (getTCComponent() != null) {
            	super.openComponent(getTCComponent());
            }
        } else {
            // Repeated actions while logged out reuse the one registration.
            if (sessionListener == null) {
                sessionListener = ClientEventDispatcher.addEventHandler(new IC_SessionChangeListener(),
                        "com/teamcenter/rac/aifrcp/event/Session/Login/Post");
            }
            // Queued with asyncExec, so this method returns before the navigator perspective is
            // shown.
            Display.getDefault().asyncExec(new Runnable() {
                @Override
                public void run() {
                    postPerspective("com.teamcenter.rac.ui.perspectives.navigatorPerspective");
                }
            });
        }
    }
    
    /**
     * Returns null unless the session is a logged-in TCSession. A lookup failure is logged,
     * reported in an error dialog and also yields null.
     */
    private TCComponent getUserInboxFolder(AbstractAIFSession perspectiveSession) {
        TCComponent userInboxFolder = null;
        if (perspectiveSession instanceof TCSession && perspectiveSession.isLoggedIn()) {
            TCSession session = (TCSession)perspectiveSession;
            try {
                userInboxFolder = session.getUser().getUserInBox();
            } catch (final Exception e) {
                logger.error("Unable to get user's inbox folder", e);
                // asyncExec queues the dialog on the display thread without making the caller wait
                // for it.
                Display.getDefault().asyncExec(new Runnable() {
                    @Override
                    public void run() {
                        MessageDialog.openError(Display.getCurrent().getActiveShell(), "Error", e.getLocalizedMessage());
                    }
                });
            }
        }
        return userInboxFolder;
    }

    @Override
    public SecondaryPopupShell createSecondaryPopupShell(final Object input) {
        // If the AW interop service is registered and reports the AW inbox enabled for User_Inbox,
        // no popup is built. The normal action runs instead and null is returned; executeAction
        // never reads its event, so passing null is fine.
        IAWHostInteropService interopService = (IAWHostInteropService) OSGIUtil.getService(com.teamcenter.rac.common.Activator.getDefault(), IAWHostInteropService.class);
        boolean isAwInboxOpen = false;
        if(interopService != null) {
            isAwInboxOpen = interopService.isUseAWInboxEnabled("User_Inbox");
        }
        if(isAwInboxOpen) {
            executeAction(null);
            return null;
        }
        return super.createSecondaryPopupShell(input);
    }
    
    /**
     * Fills the popup with a tree rooted at the inbox folder. It dereferences secondaryPopupShell,
     * so the popup must already exist.
     */
    public void loadSecondaryPopupShellContent() {
        TCComponent inboxFolder = getUserInboxFolder(Activator.getDefault().getSessionService().getActivePerspectiveSession());
        
        Composite content = secondaryPopupShell.getContentComposite();
        content.layout(true, true);
        
        TreeViewer viewer = new TreeViewer(content, SWT.H_SCROLL | SWT.V_SCROLL);
        viewer.setLabelProvider(new TCComponentLabelProvider());
        viewer.setContentProvider(new TCComponentContentProvider());
        // Clicking the root item does nothing. Any other item switches to the default perspective,
        // opens its component through SectionComponent's openComponent and closes the popup.
        viewer.addSelectionChangedListener(new ISelectionChangedListener() {
            @Override
            public void selectionChanged(SelectionChangedEvent event) {
                if (event.getSelection().isEmpty()) {
                    return;
                }
                
                if (event.getSelection() instanceof IStructuredSelection) {
                    IStructuredSelection selection = (IStructuredSelection)event.getSelection();
                    
                    Tree tree = ((TreeViewer)event.getSource()).getTree();
                    
                    // The first tree item's data identifies the root, which separates a click on
                    // the folder itself from a click on its entries.
                    Object rootData = tree.getItem(0).getData();
                    for (Object object : selection) {
                        if (object.equals(rootData)) {
                            return;
                        }
                        // Switch to default perspective
                        postDefaultPerspective();
                        
                        // Non-root elements are cast to AIFComponentContext, the type the content
                        // provider is relied on to supply.
                        TCComponent tcComponent = (TCComponent)((AIFComponentContext)object).getComponent();
                        InboxSectionComponent.super.openComponent(tcComponent);
                        secondaryPopupShell.close();
                    }
                }
            }
        });
        viewer.setInput(new ComponentRootNode(inboxFolder));
        viewer.expandToLevel(2);
        
        secondaryPopupShell.reload();    
    }
    
    /**
     * Accepts only the post-login topic it is registered for; any other topic throws
     * IllegalArgumentException.
     */
    private final class IC_SessionChangeListener implements EventHandler {
    	@Override
        public void handleEvent(final Event event) {
    		if ("com/teamcenter/rac/aifrcp/event/Session/Login/Post".equals(event.getTopic())) {
                new IC_PostMyWorkListJob().schedule();
            } else {
                throw new IllegalArgumentException("Unexcepted event: " + event);
            }
        }
    }
    
    /**
     * Runs after login. If the active session is a logged-in ITCSession, it removes the login
     * registration so a later logged-out action registers again, then opens the inbox on the Swing
     * event thread. It returns OK whether or not the session is logged in.
     */
    private class IC_PostMyWorkListJob extends Job {
        private IC_PostMyWorkListJob() {
            super("");
        }
        @Override
        protected IStatus run(final IProgressMonitor monitor) {
        	final AbstractAIFSession session =  Activator.getDefault().getSessionService().getActivePerspectiveSession();
            if (session instanceof ITCSession && session.isLoggedIn()) {
                if (sessionListener != null) {
                    ClientEventDispatcher.removeEventHandler(sessionListener);
                    sessionListener = null;
                }
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {       
                        // Same identity check as in executeAction, using the session captured by
                        // the job.
                        if ((getTCComponent() == null) || (getTCComponent() != getUserInboxFolder(session))) {
                            setTCComponent(getUserInboxFolder(session));
                        }      
                        if (getTCComponent() != null) {
                            openComponent(getTCComponent());
                        }
                    }
                });
            }
            return Status.OK_STATUS;
        }
    }
}
