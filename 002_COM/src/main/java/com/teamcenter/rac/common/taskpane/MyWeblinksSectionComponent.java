/*
 * Shows the user's web links in a popup shell attached to a navigation section. When the popup is
 * created, the active perspective session is captured. Loading the content queues an operation on
 * that session, which reads the MyLinksEntries preference into WeblinkObject entries and then
 * builds one clickable label per link on the SWT display thread. If the action runs without a
 * logged-in Teamcenter session, it registers a post-login handler once and switches to the default
 * perspective. After login, a job replays the action on the Swing thread and then unregisters the
 * handler.
 */
package com.teamcenter.rac.common.taskpane;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.AbstractAIFSession;
import com.teamcenter.rac.aif.kernel.ITCSession;
import com.teamcenter.rac.aif.navigationpane.SecondaryPopupShell;
import com.teamcenter.rac.aif.navigationpane.impl.SectionComponent;
import com.teamcenter.rac.aifrcp.AppThemeHelper;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.ImageUtilities;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.event.ClientEventDispatcher;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.SwingUtilities;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.osgi.framework.ServiceRegistration;
import org.osgi.service.event.Event;
import org.osgi.service.event.EventHandler;

public class MyWeblinksSectionComponent extends SectionComponent {
    /**
     * Preference name read by loadWebLinks_server; each string value of the preference becomes one
     * link entry.
     */
    public static final String WEB_LINKS_KEY = "MyLinksEntries";
    /**
     * Session captured when the popup shell is created; content is loaded only when it is a
     * TCSession.
     */
    private AbstractAIFSession session;
    /**
     * Registration of the post-login handler; while it is non-null a replay is pending, so a
     * repeated action without login does not register a second handler.
     */
    private ServiceRegistration sessionListener;
    @Override
    public SecondaryPopupShell createSecondaryPopupShell(Object sourceWidget) {
        SecondaryPopupShell res = super.createSecondaryPopupShell(sourceWidget);
        // get session
        if (res != null) {
            // The session is captured only when the superclass actually produced a shell.
            session = Activator.getDefault().getSessionService().getActivePerspectiveSession();
        }
        return res;
    }

    @Override
    public void loadSecondaryPopupShellContent() {
        // Any other session type, including null, leaves the popup content untouched.
        if (session instanceof TCSession) {
            Registry registry = Registry.getRegistry(this);
            AbstractAIFOperation operation = new AbstractAIFOperation(registry.getString("loadingWebLinks.MESSAGE")) { //$NON-NLS-1$

                @Override
                public void executeOperation() {
                    // The preference read runs inside the queued operation, not on the UI thread.
                    final List weblinks = loadWebLinks_server((TCSession)session);
                    // SWT widgets must be built on the display thread, so list creation is posted
                    // there; an empty or missing list is passed as null, which setWidgetListValues
                    // ignores.
                    Display.getDefault().asyncExec(new Runnable(){
                        public void run(){
                            try{
                                setWidgetListValues(weblinks != null && weblinks.size() > 0? weblinks.toArray() : null);}
                            catch(Throwable e){
                                e.printStackTrace();
                            }
                        }
                    });
                }
                
            };
            session.queueOperation(operation);
        } 
    }

    @Override
    public void executeAction(ActionEvent evt) {
        // check if login is needed
        AbstractAIFSession activePerspectiveSession = Activator.getDefault().getSessionService().getActivePerspectiveSession();
        // This branch is taken both for a non-Teamcenter session and for a Teamcenter session that
        // is not logged in.
        if (!(activePerspectiveSession instanceof ITCSession) ||  !activePerspectiveSession.isLoggedIn()) {
            // re-execute the action after login
            if (sessionListener == null){
                // register listener
                sessionListener = ClientEventDispatcher.addEventHandler(new IC_SessionChangeListener(), "com/teamcenter/rac/aifrcp/event/Session/Login/Post"); //$NON-NLS-1$
            }
            // Switches to the default perspective on the SWT thread; the action itself is not run
            // now but replayed later by the login handler.
            Display.getDefault().asyncExec(new Runnable() {
                public void run(){
                    postDefaultPerspective();
                }
            });
        } else {
            // Checked before the first super call, so both calls follow the same decision.
            boolean isGettingStartedPerspective = isGettingStartedPerspective();
            super.executeAction(evt);
            if (isGettingStartedPerspective) {
                // in the Getting Started perspective the action is executed twice
                super.executeAction(evt);
            }
        }
    }

    /**
     * Handles only the post-login topic it is registered for; any other topic raises an
     * IllegalArgumentException.
     */
    private final class IC_SessionChangeListener implements EventHandler {
        public void handleEvent(Event e){
            if ("com/teamcenter/rac/aifrcp/event/Session/Login/Post".equals(e.getTopic())){ //$NON-NLS-1$
                // The replay is deferred to a job instead of running inside the event handler.
                new IC_PostMyWebLinksDialogJob().schedule();
            } else {
                throw new IllegalArgumentException("Unexcepted event: "+e); //$NON-NLS-1$
            }
        }
    }
    
    /**
     * One-shot job that replays executeAction on the Swing event thread and then drops the login
     * handler, so later logins do not replay the action again.
     */
    private class IC_PostMyWebLinksDialogJob extends Job{
        private IC_PostMyWebLinksDialogJob(){
            super(""); //$NON-NLS-1$
        }

        protected IStatus run(IProgressMonitor arg0) {
            SwingUtilities.invokeLater(new Runnable(){
                public void run(){
                    // Called with a null event; if the session is now logged in, the else branch
                    // forwards that null to the superclass.
                    executeAction(null);
                    
                    if (sessionListener != null) {
                        ClientEventDispatcher.removeEventHandler(sessionListener);
                        sessionListener = null;
                    }                        
                }
            });

            return Status.OK_STATUS;
        }
    }
    
    /**
     * Returns null, not an empty list, when the preference has no values. Each value is split at
     * its first colon, but only if that colon is not the first character. For example, "Home:ab:c"
     * gives the name "Home" and the link "ab:c", while "plain" or ":x" keeps the whole string as
     * both name and link.
     */
    public static List<WeblinkObject> loadWebLinks_server(TCSession session){
        List result = null;
        String[] webLinks = session.getPreferenceService().getStringValues(WEB_LINKS_KEY);
        List theLinks = null;
        if (webLinks != null && webLinks.length > 0) {
            theLinks = new ArrayList(webLinks.length);
            for (String wl : webLinks) {
                String wlName = wl;
                String wlLink = wl;
                int indexSep = wl.indexOf(":");//$NON-NLS-1$
                if (indexSep > 0) {
                    wlName = wl.substring(0, indexSep);
                    wlLink = wl.substring(indexSep + 1);
                }
                WeblinkObject data = new WeblinkObject(wlName, wlLink);
                theLinks.add(data);
            }
            result = theLinks;
        } else {
            result = theLinks;
        }
        return result;
    }

    /**
     * Builds a bordered, scrolled column of labels inside the popup's content composite and then
     * reloads the shell. Accepts an array, a collection or a single object, and every element is
     * cast to WeblinkObject; a null value leaves the popup as it is.
     */
    private void setWidgetListValues(Object value) {
        if (value == null) {
            return;
        }

        Composite parent = secondaryPopupShell.getContentComposite();
        ScrolledComposite control = new ScrolledComposite(parent, SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);
        control.setShowFocusedControl(true);
        control.setBackground(AppThemeHelper.getTreeBackground());
        // INHERIT_FORCE makes the child labels take the tree background as well.
        control.setBackgroundMode(SWT.INHERIT_FORCE);
        control.setLayout(new FillLayout());

        Composite composite = new Composite(control, SWT.NONE);
        GridLayout compositeLayout = new GridLayout();
        compositeLayout.marginHeight = 0;
        compositeLayout.marginWidth = 0;
        compositeLayout.horizontalSpacing = 0;
        compositeLayout.verticalSpacing = 0;
        composite.setLayout(compositeLayout);

        Object[] values = null;
        if (value instanceof Object[]) {
            values = (Object[])value;
        } else if (value instanceof Collection) {
            values = ((Collection)value).toArray();
        } else if (value != null) {
            values = new Object[] { value };
        }

        for (int k = 0; k < values.length; k++) {

            CLabel label = new CLabel(composite, SWT.NONE);
            WeblinkObject weblink = (WeblinkObject)values[k];
            GridData gridData = new GridData();
            // Each row is a fixed 16 pixels high.
            gridData.heightHint = 16;
            label.setLayoutData(gridData);
            label.setText(weblink.getName());
            // The WeblinkObject is kept on the label so the mouse handler can get it back from the
            // event's widget.
            label.setData(weblink);
            ImageDescriptor id = ImageUtilities.getImageDescriptor(weblink.getIcon());
            if (id != null) {
                // Each label owns its own image, which is released when the label is disposed, so
                // closing the popup frees the images.
                final org.eclipse.swt.graphics.Image img = id.createImage();
                label.setImage(img);
                label.addDisposeListener(new DisposeListener() {
                    public void widgetDisposed(DisposeEvent e) {
                        img.dispose();
                    }
                });
            }

            label.addMouseListener(new MouseAdapter() {

                // Opens on mouse-up; the popup closes only if open() does not throw.
                public void mouseUp(MouseEvent e) {
                    Object o = ((CLabel)e.widget).getData();
                    try {
                        ((WeblinkObject)o).open();
                        secondaryPopupShell.close();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

            });
        }

        // Content is set only after all labels exist; pack then sizes the composite to fit them
        // before the shell reloads.
        control.setContent(composite);
        control.layout(true, true);
        composite.pack();
        secondaryPopupShell.reload();
    }
}
