/*
 * Shows the user's web links in a popup and reopens that popup after a login. When the popup is
 * created, the active session is kept. Loading then queues a background operation on that session,
 * which reads the "MyLinksEntries" preference and splits each entry into a name and an icon value.
 * The result goes to the SWT UI thread, which builds one clickable label per link. If the action
 * runs with no logged-in session, a login handler is registered; when the login event arrives, a
 * job reruns the action on the Swing thread and unregisters the handler.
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
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.osgi.framework.ServiceRegistration;
import org.osgi.service.event.Event;
import org.osgi.service.event.EventHandler;

public class MyWeblinksSectionComponent extends SectionComponent
{
    /**
     * Set in createSecondaryPopupShell and read by loadSecondaryPopupShellContent, so a popup must
     * be created before its content is loaded. It keeps the session that was active at creation
     * time.
     */
    private AbstractAIFSession session;
    /**
     * Non-null only while a reopen after login is pending, which stops executeAction from
     * registering a second handler on repeated clicks.
     */
    private ServiceRegistration sessionListener;

    public static final String WEB_LINKS_KEY = "MyLinksEntries";

    @Override
    public SecondaryPopupShell createSecondaryPopupShell(Object parameter)
    {
        SecondaryPopupShell popup = super.createSecondaryPopupShell(parameter);
        if (popup != null)
            session = Activator.getDefault().getSessionService().getActivePerspectiveSession();
        return popup;
    }

    public void loadSecondaryPopupShellContent()
    {
        // A null session, or one that is not a TCSession, fails this check, so no links are
        // loaded.
        if (session instanceof TCSession == false)
            return;
        Registry registry = Registry.getRegistry(this);
        AbstractAIFOperation operation = new AbstractAIFOperation(registry.getString("loadingWebLinks.MESSAGE")) {
            @Override
            public void executeOperation()
            {
                // Runs inside the queued operation, off the UI thread, because it reads
                // preferences through the session.
                final List<WeblinkObject> weblinks = loadWebLinks_server((TCSession) session);

                // Widgets can only be built on the SWT UI thread, so the list is handed over with
                // asyncExec. An empty or null list is passed as null, which makes
                // setWidgetListValues return without adding anything.
                Display.getDefault().asyncExec(new Runnable() {

                    public void run()
                    {
                        try {
                            setWidgetListValues(weblinks != null && weblinks.size() > 0 ? weblinks.toArray() : null);
                        }
                        catch (Throwable ex) {
                            ex.printStackTrace();
                        }
                    }
                });
            }
        };
        session.queueOperation(operation);
    }

    @Override
    public void executeAction(ActionEvent actionevent)
    {
        AbstractAIFSession currentSession = Activator.getDefault().getSessionService().getActivePerspectiveSession();
        if (!(currentSession instanceof ITCSession) || !currentSession.isLoggedIn()) {
            if (sessionListener == null)
                sessionListener = ClientEventDispatcher.addEventHandler(new IC_SessionChangeListener(),
                        "com/teamcenter/rac/aifrcp/event/Session/Login/Post");
            Display.getDefault().asyncExec(new Runnable() {

                @Override
                public void run()
                {
                    postDefaultPerspective();
                }
            });
        }
        else {
            // The check is taken before the first call, so whether the action repeats depends on
            // the perspective at the moment of the click.
            boolean isGettingStartedPerspective = isGettingStartedPerspective();
            super.executeAction(actionevent);
            if (isGettingStartedPerspective)
                // Executed a second time for the Getting Started perspective
                super.executeAction(actionevent);
        }
    }

    /**
     * Returns null, not an empty list, when the preference has no values. Each entry is split at
     * its first colon: "Help:help.png" gives name "Help" and icon "help.png", and "a:b:c" gives
     * "a" and "b:c". An entry with no colon, or one starting with a colon such as ":x", is used
     * whole for both name and icon, since only an index above zero splits it.
     */
    public static List<WeblinkObject> loadWebLinks_server(TCSession session)
    {
        List<WeblinkObject> list = null;
        String[] webLinks = session.getPreferenceService().getStringValues(WEB_LINKS_KEY);

        if (webLinks != null && webLinks.length > 0) {

            list = new ArrayList<WeblinkObject>(webLinks.length);
            for (String webLinkEntry : webLinks) {

                String name = webLinkEntry;
                String iconUrl = webLinkEntry;
                int idx = webLinkEntry.indexOf(":");
                if (idx > 0) {

                    name = webLinkEntry.substring(0, idx);
                    iconUrl = webLinkEntry.substring(idx + 1);
                }

                WeblinkObject weblinkObj = new WeblinkObject(name, iconUrl);
                list.add(weblinkObj);
            }
        }
        return list;
    }

    private void setWidgetListValues(Object values)
    {
        if (values == null)
            return;

        // Builds a new scrolling area inside the popup's content composite. INHERIT_FORCE makes
        // the tree background color apply to every label placed in it.
        Composite parent = secondaryPopupShell.getContentComposite();

        ScrolledComposite scroll = new ScrolledComposite(parent, SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);
        scroll.setShowFocusedControl(true);
        scroll.setBackground(AppThemeHelper.getTreeBackground());
        scroll.setBackgroundMode(SWT.INHERIT_FORCE);
        FillLayout fill = new FillLayout();
        scroll.setLayout(fill);

        Composite composite = new Composite(scroll, SWT.NONE);
        // Zero margins and spacing stack the labels one per row with no gaps, each row with a
        // height hint of 16 pixels.
        GridLayout layout = new GridLayout();
        layout.marginHeight = 0;
        layout.marginWidth = 0;
        layout.horizontalSpacing = 0;
        layout.verticalSpacing = 0;
        composite.setLayout(layout);

        // loadSecondaryPopupShellContent passes an Object[], so the first branch is the one taken
        // there. Every element is cast to WeblinkObject.
        Object[] objs = null;
        if (values instanceof Object[])
            objs = (Object[]) values;
        else if (values instanceof Collection<?>)
            objs = ((Collection<?>) values).toArray();
        else
            objs = values != null ? new Object[] { values } : null;

        for (int i = 0; i < objs.length; i++) {

            CLabel label = new CLabel(composite, SWT.NONE);
            WeblinkObject logReportObject = (WeblinkObject) objs[i];
            GridData gridData = new GridData();
            gridData.heightHint = 16;
            label.setLayoutData(gridData);
            label.setText(logReportObject.getName());
            label.setData(logReportObject);
            ImageDescriptor imageDescriptor = ImageUtilities.getImageDescriptor(logReportObject.getIcon());
            if (imageDescriptor != null) {
                // Each label creates its own image, and the dispose listener frees that image
                // together with the label.
                final Image image = imageDescriptor.createImage();
                label.setImage(image);
                label.addDisposeListener(new DisposeListener() {
                    public void widgetDisposed(DisposeEvent disposeevent)
                    {
                        if (image != null && !image.isDisposed())
                            image.dispose();
                    }
                });
            }

            label.addMouseListener(new MouseAdapter() {
                public void mouseUp(MouseEvent mouseevent)
                {
                    // The link is read from the clicked label's data rather than from the loop
                    // variable. The popup is closed only after open() returns without an
                    // exception.
                    Object source = ((CLabel) mouseevent.widget).getData();
                    try {
                        ((WeblinkObject) source).open();
                        secondaryPopupShell.close();
                    }
                    catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
        }

        // Setting the content, laying out and packing give the composite its size before reload
        // lets the popup show the new rows.
        scroll.setContent(composite);
        scroll.layout(true, true);
        composite.pack();

        secondaryPopupShell.reload();

    }

    /**
     * Receives the post-login event; any other topic is rejected with an IllegalArgumentException.
     */
    private final class IC_SessionChangeListener implements EventHandler
    {
        @Override
        public void handleEvent(Event event)
        {
            String topic = event.getTopic();
            if ("com/teamcenter/rac/aifrcp/event/Session/Login/Post".equals(topic)) {
                new IC_PostMyWebLinksDialogJob().schedule();

            }
            else
                throw new IllegalArgumentException("Unexcepted event: " + event);
        }
    }

    private class IC_PostMyWebLinksDialogJob extends Job
    {
        private IC_PostMyWebLinksDialogJob()
        {
            super("");
        }

        @Override
        protected IStatus run(IProgressMonitor paramIProgressMonitor)
        {
            SwingUtilities.invokeLater(new Runnable()
            {
                @Override
                public void run()
                {
                    // Runs the action again with a null event now that the session is logged in,
                    // then unregisters the login handler so the reopen happens once per pending
                    // request.
                    executeAction(null);
                    if (MyWeblinksSectionComponent.this.sessionListener != null) {
                        ClientEventDispatcher.removeEventHandler(MyWeblinksSectionComponent.this.sessionListener);
                        MyWeblinksSectionComponent.this.sessionListener = null;
                    }
                }
            });

            return Status.OK_STATUS;
        }
    }

}
