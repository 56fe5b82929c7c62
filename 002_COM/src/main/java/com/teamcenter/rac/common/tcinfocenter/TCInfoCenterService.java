package com.teamcenter.rac.common.tcinfocenter;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.kernel.TCAccessControlService;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.log.TcLogger;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.commands.ICommandService;

/**
 * The TCInfo-Center service: follows the object selected in the workbench and keeps its
 * information status (what the user may do with it, its release, process, checkout,
 * classification and publication state, and how many children and referencers it has). The status
 * is read from the server in a background job after each selection; then the toolbar
 * contributions registered with {@link #addListener} get the new status, and the toolbar buttons
 * of the handlers are asked to update.
 */
public class TCInfoCenterService
{
    /** The commands of the TCInfo-Center toolbar buttons, whose handlers show the status. */
    public static final String[] HANDLER_COMMAND_IDS = { "com.teamcenter.rac.common.tcinfocenter.write",
            "com.teamcenter.rac.common.tcinfocenter.delete", "com.teamcenter.rac.common.tcinfocenter.change",
            "com.teamcenter.rac.common.tcinfocenter.checkOut", "com.teamcenter.rac.common.tcinfocenter.released",
            "com.teamcenter.rac.common.tcinfocenter.inProcess", "com.teamcenter.rac.common.tcinfocenter.classified",
            "com.teamcenter.rac.common.tcinfocenter.published" };

    private static final TcLogger logger = TcLogger.getLogger(TCInfoCenterService.class);

    /**
     * The information status of one object. A count below zero is not known (no object, or it
     * could not be read); a state is false when it does not hold or is not known.
     */
    public static class InfoStatus
    {
        /** The object the status is of; null for none. */
        public final TCComponent component;

        public boolean writeState;

        public boolean deleteState;

        public boolean changeState;

        public boolean checkoutState;

        public boolean releaseStatusList;

        public boolean processStage;

        public boolean icsClassified;

        public boolean publicationSites;

        public int childCount = -1;

        public int whereUsedCount = -1;

        public int whereRefCount = -1;

        public InfoStatus(TCComponent component)
        {
            this.component = component;
        }

        /**
         * Reads the status of the object from the server. A value that cannot be read stays
         * unknown; the others are still read.
         */
        static InfoStatus read(TCComponent component)
        {
            InfoStatus status = new InfoStatus(component);
            TCSession session = component.getSession();
            try
            {
                TCAccessControlService access = session.getTCAccessControlService();
                boolean[] privileges = access.checkPrivileges(component, new String[] { TCAccessControlService.WRITE,
                        TCAccessControlService.DELETE, TCAccessControlService.CHANGE });
                status.writeState = privileges[0];
                status.deleteState = privileges[1];
                status.changeState = privileges[2];
            }
            catch (Exception e)
            {
                logger.debug("No privileges for " + component, e);
            }
            try
            {
                status.checkoutState = component.isCheckedOut();
            }
            catch (Exception e)
            {
                logger.debug("No checkout state for " + component, e);
            }
            status.releaseStatusList = hasValue(component, "release_status_list");
            status.processStage = hasValue(component, "process_stage_list");
            status.publicationSites = hasValue(component, "publication_sites");
            status.icsClassified = "YES".equalsIgnoreCase(readProperty(component, "ics_classified"));
            try
            {
                status.childCount = component.getChildrenCount();
            }
            catch (Exception e)
            {
                logger.debug("No child count for " + component, e);
            }
            try
            {
                TCComponent[] users = component.whereUsed(TCComponent.WHERE_USED_ALL);
                status.whereUsedCount = users == null ? 0 : users.length;
            }
            catch (Exception e)
            {
                logger.debug("No where-used for " + component, e);
            }
            try
            {
                AIFComponentContext[] referencers = component.whereReferenced();
                status.whereRefCount = referencers == null ? 0 : referencers.length;
            }
            catch (Exception e)
            {
                logger.debug("No where-referenced for " + component, e);
            }
            return status;
        }

        private static String readProperty(TCComponent component, String propertyName)
        {
            try
            {
                if (component.isValidPropertyName(propertyName))
                {
                    return component.getProperty(propertyName);
                }
            }
            catch (TCException e)
            {
                logger.debug("No " + propertyName + " for " + component, e);
            }
            return null;
        }

        private static boolean hasValue(TCComponent component, String propertyName)
        {
            String value = readProperty(component, propertyName);
            return value != null && value.trim().length() > 0;
        }
    }

    private final List<AbstractTCInfoCenterToolbarContribution> m_listeners = new CopyOnWriteArrayList<AbstractTCInfoCenterToolbarContribution>();

    private volatile InfoStatus m_status = new InfoStatus(null);

    /** The job reading the status of the last selection; an older one is cancelled. */
    private Job m_readJob;

    private boolean m_following;

    private final ISelectionListener m_selectionListener = new ISelectionListener()
    {
        public void selectionChanged(IWorkbenchPart part, ISelection selection)
        {
            setSelection(selection);
        }
    };

    /**
     * The status of the object selected last; its object is null when no single Teamcenter object
     * is selected.
     */
    public InfoStatus getInfoStatus()
    {
        startFollowingSelection();
        return m_status;
    }

    /**
     * Registers a toolbar contribution: it gets each new status.
     */
    public void addListener(AbstractTCInfoCenterToolbarContribution listener)
    {
        if (listener != null && !m_listeners.contains(listener))
        {
            m_listeners.add(listener);
        }
        startFollowingSelection();
    }

    public void removeListener(AbstractTCInfoCenterToolbarContribution listener)
    {
        m_listeners.remove(listener);
    }

    /**
     * Starts following the selection of the active workbench window, once the workbench runs.
     */
    private synchronized void startFollowingSelection()
    {
        if (m_following || !PlatformUI.isWorkbenchRunning())
        {
            return;
        }
        final IWorkbench workbench = PlatformUI.getWorkbench();
        final Display display = workbench.getDisplay();
        if (display == null || display.isDisposed())
        {
            return;
        }
        m_following = true;
        Runnable register = new Runnable()
        {
            public void run()
            {
                IWorkbenchWindow window = workbench.getActiveWorkbenchWindow();
                if (window == null && workbench.getWorkbenchWindowCount() > 0)
                {
                    window = workbench.getWorkbenchWindows()[0];
                }
                if (window != null)
                {
                    window.getSelectionService().addPostSelectionListener(m_selectionListener);
                    setSelection(window.getSelectionService().getSelection());
                }
                else
                {
                    synchronized (TCInfoCenterService.this)
                    {
                        m_following = false;
                    }
                }
            }
        };
        // Always later: a toolbar contribution registers while the main toolbar is being built, where
        // asking for the active window would set the window up again and build the toolbar twice.
        display.asyncExec(register);
    }

    /**
     * Takes a new selection: a single Teamcenter object gets its status read in the background;
     * anything else gives the empty status at once.
     */
    public void setSelection(ISelection selection)
    {
        TCComponent component = null;
        if (selection instanceof IStructuredSelection && ((IStructuredSelection) selection).size() == 1)
        {
            component = AdapterUtil.getAdapter(((IStructuredSelection) selection).getFirstElement(), TCComponent.class);
        }
        if (component != null && component == m_status.component)
        {
            return;
        }
        synchronized (this)
        {
            if (m_readJob != null)
            {
                m_readJob.cancel();
                m_readJob = null;
            }
        }
        if (component == null)
        {
            publish(new InfoStatus(null));
            return;
        }
        final TCComponent selected = component;
        Job job = new Job("TCInfo-Center")
        {
            @Override
            protected IStatus run(IProgressMonitor monitor)
            {
                InfoStatus status = InfoStatus.read(selected);
                if (!monitor.isCanceled())
                {
                    publish(status);
                }
                return monitor.isCanceled() ? Status.CANCEL_STATUS : Status.OK_STATUS;
            }
        };
        job.setSystem(true);
        synchronized (this)
        {
            m_readJob = job;
        }
        job.schedule();
    }

    /**
     * Keeps the status and tells the contributions and the toolbar buttons, in the UI thread.
     */
    private void publish(final InfoStatus status)
    {
        m_status = status;
        if (!PlatformUI.isWorkbenchRunning())
        {
            return;
        }
        final IWorkbench workbench = PlatformUI.getWorkbench();
        Display display = workbench.getDisplay();
        if (display == null || display.isDisposed())
        {
            return;
        }
        display.asyncExec(new Runnable()
        {
            public void run()
            {
                if (m_status != status)
                {
                    return;
                }
                for (AbstractTCInfoCenterToolbarContribution listener : m_listeners)
                {
                    try
                    {
                        listener.updateElement(status);
                    }
                    catch (RuntimeException e)
                    {
                        logger.error("TCInfo-Center contribution failed to update", e);
                    }
                }
                ICommandService commandService = workbench.getService(ICommandService.class);
                if (commandService != null)
                {
                    for (String commandId : HANDLER_COMMAND_IDS)
                    {
                        commandService.refreshElements(commandId, null);
                    }
                }
            }
        });
    }
}
