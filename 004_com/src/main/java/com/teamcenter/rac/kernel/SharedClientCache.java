/*
 * Enables the FMS file cache and loads the server's client cache data (meta model, text data and
 * icons) into the client after login, then hands each returned feature's tickets to plug-in
 * processors. The constructor turns on the connection's meta-model cache option unless caching is
 * skipped, and process repeats the same skip test before doing any work. When a GUI is available,
 * the download runs from the UI thread inside a progress dialog that stays hidden unless the work
 * outlasts a registry-configured delay. The ticket files come through the file cache proxy, and
 * the meta-model files are mapped by key and passed to the cached meta model. A TCException raised
 * inside the UI-thread work is stored in a field and rethrown on the caller's thread.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.fms.util.FMSException;
import com.teamcenter.rac.util.ConfirmDialog;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.log.TcLogger;
import com.teamcenter.services.loose.core.SessionService;
import com.teamcenter.services.loose.core._2011_06.Session;
import com.teamcenter.soa.client.model.ClientMetaModel;
import com.teamcenter.soa.internal.client.model.CachedClientMetaModel;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

@SuppressWarnings("restriction")
class SharedClientCache
{
    private static final TcLogger m_tcLogger = TcLogger.getLogger(SharedClientCache.class);

    private final TCSession m_session;
    private final Registry m_reg;
    /**
     * Local paths from the download, in the same order as the ticket array that was passed to it.
     * createMapOfDS2Zip pairs each path with the ticket at the same index, so that order must be
     * kept.
     */
    private String[] allFilePaths;

    SharedClientCache(TCSession session)
    {
        m_session = session;
        m_reg = session.getRegistry();

		// Uses the same skip test as process. When the test returns true, the connection keeps its
		// default meta-model option.
		if (!skipClientCache())
		{
			m_session.getSoaConnection().setOption("OPT_USE_CLIENT_META_MODEL_CACHE", "true");
		}
    }

    /**
     * FCC is handled first. skipClientCache also returns true when SKIP_FCC is set, so cache
     * processing only runs in the case where this method has just enabled FCC.
     */
    void process(SessionService sessionService) throws FMSException, TCException
    {
		if (!skipEnableFcc())
		{
			FmsFileCacheProxy.setFccEnabled();
		}
		else
		{
			m_tcLogger.warn("Skipping attempt to enable FCC due to system property. No FMS functionality will be available.");
		}

		if (!skipClientCache())
		{
			processClientCacheData(sessionService);
		}
		else
		{
			m_tcLogger.warn("Skipping any attempt to process Client Cache.");
		}
    }

    private boolean skipEnableFcc()
    {
        // Any value counts, including an empty string or "false". FCC is enabled only when the
        // property is absent.
        String dontEnableFcc = System.getProperty("SKIP_FCC");
        if (dontEnableFcc != null)
        {
            return true;
        }
        return false;
    }

    /**
     * Returns true in three cases: the session reports the four-tier server timeout flag,
     * TC_SKIP_CLIENT_CACHE parses as true, or SKIP_FCC is set. Boolean.parseBoolean accepts only
     * "true" in any case, so a value such as "yes" or "1" leaves caching on.
     */
    private boolean skipClientCache()
    {
        if (m_session.getServerTimeout4Tier())
        {
            return true;
        }

        String skipClientCache = System.getenv("TC_SKIP_CLIENT_CACHE");
        boolean dontRead = false;
        if (skipClientCache != null && !skipClientCache.isEmpty())
        {
            dontRead = Boolean.parseBoolean(skipClientCache);
        }

        // If specified on any level, this is true
        if (skipClientCache != null && skipClientCache.length() > 0 && dontRead)
        {
            return true;
        }

        if (skipEnableFcc())
        {
            return true;
        }

        return false;
    }

    /**
     * Requests three cache features in one call. Any partial error is thrown before the UI work or
     * the feature processors run.
     */
    private void processClientCacheData(SessionService sessionService) throws TCException
    {
        Session.ClientCacheInfo clientCacheInfo = sessionService.getClientCacheData(
                new String[] { "ClientMetaModel", "TextData",
                        "IconCache" });

        TCExceptionPartial partial = SoaUtil.checkPartialErrorsNoThrow(clientCacheInfo.partialErrors);
        if (partial != null)
        {
            throw partial;
        }

        // With a headless environment or no display, the download and meta-model step is skipped
        // and only the feature processors run.
        if (!GraphicsEnvironment.isHeadless() && Display.getDefault() != null)
        {
            IC_ProcessClientCacheData runner = new IC_ProcessClientCacheData(clientCacheInfo);
            // syncExec blocks until the runnable returns, so any exception it stored is visible
            // here.
            Display.getDefault().syncExec(runner);
            if (runner.m_caughtException != null)
            {
                throw runner.m_caughtException;
            }
        }

        // Runs whether or not the download step above ran.
        processClientCacheFeatures(clientCacheInfo);

    }

    /**
     * For each returned feature, every configuration element in every extension of the
     * Feature_Processors point whose name attribute equals the feature name gets a fresh instance
     * of its class, called with that feature's ticket map. Several elements with the same name
     * each run. A creation failure is logged and the loop carries on. With no extensions the
     * method returns at once.
     */
    private void processClientCacheFeatures(Session.ClientCacheInfo clientCacheInfo)
    {
        IExtensionPoint extensionPoint = Platform.getExtensionRegistry().getExtensionPoint(
                "com.teamcenter.rac.kernel.Feature_Processors");

        IExtension[] extensions = extensionPoint.getExtensions();

        if (extensions.length == 0)
        {
            return;
        }

        for (Session.Feature feature : clientCacheInfo.features)
        {
            for (IExtension extension : extensions)
            {
                for (IConfigurationElement ice : extension.getConfigurationElements())
                {
                    String name = ice.getAttribute("name");
                    if (name != null && name.equals(feature.name))
                    {
                        try
                        {
                            IFeatureProcessor processor = (IFeatureProcessor) ice.createExecutableExtension("class");
                            processor.process(feature.cacheTickets);
                        }
                        catch (CoreException e)
                        {
                            m_tcLogger.error(e.getLocalizedMessage(), e);
                        }
                    }
                }
            }
        }
    }

    /**
     * Progress dialog that is not shown when the run starts. A delayed job opens it only if the
     * run is still going, and the message is wrapped onto two lines when it is too wide for the
     * label.
     */
    private class IC_RefreshCacheProgressMonitorDialog extends ProgressMonitorDialog
    {
        /**
         * volatile because the UI thread writes it while the delayed job reads it on a worker
         * thread. It starts true so nothing opens before a run begins.
         */
        private volatile boolean m_isFinished = true;
        private String m_msg;

        private IC_RefreshCacheProgressMonitorDialog(Shell parent)
        {
            super(parent);
        }

        @Override
        protected void configureShell(Shell shell)
        {
            super.configureShell(shell);
            shell.setText(m_reg.getString("refresh_install_title"));
        }

        private String getTaskMessage()
        {
            return m_msg;
        }

        @Override
        protected void aboutToRun()
        {
            super.aboutToRun();

            // When shortenText reports the message is too wide and it has a space, the code looks
            // for a space from a start point just before the shortened length and replaces the
            // first one found with a newline, inserting at most one break. For example, with a
            // 50-character short text the first search starts at index 44 and takes the first
            // space at or after it. The start moves back by one on each later try.
            m_msg = m_reg.getString("refresh_install_msg");

            if (m_msg != null && !m_msg.isEmpty())
			{
				String shortText = Dialog.shortenText(m_msg, messageLabel);
				if (!m_msg.equals(shortText) && m_msg.contains(" "))
                {
                    int i = 6;
                    do
                    {
                        int whiteSpace = m_msg.indexOf(" ", shortText.length() - i++);
                        if (whiteSpace > 0)
                        {
                            m_msg = m_msg.substring(0, whiteSpace) + "\n" + m_msg.substring(whiteSpace + 1);
                            break;
                        }
                    } while (i < m_msg.length());
                }
			}

            // Marked unfinished before the job is scheduled, so the job opens the dialog unless
            // finishedRun has already run.
            m_isFinished = false;
            Job scheduledJob = new Job("Schedule Later")
            {
                @Override
                protected IStatus run(IProgressMonitor icmonitor)
                {
                    // Checked on the job thread to avoid posting needlessly.
                    if (!m_isFinished)
                    {
                        Display.getDefault().asyncExec(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                // Checked again on the UI thread, because the run may finish
                                // between posting and execution.
                                if (!m_isFinished)
                                {
                                    open();
                                }
                            }
                        });
                    }

                    return Status.OK_STATUS;
                }
            };
            // Delay in milliseconds from the registry, with a default of 1000.
            scheduledJob.schedule(m_reg.getInt("RefreshClientCacheDelay", 1000));
        }

        @Override
        protected void finishedRun()
        {
            super.finishedRun();
            // Stops any pending delayed open from showing the dialog after the work has ended.
            this.m_isFinished = true;
        }
    }

    /**
     * Runs on the UI thread through syncExec. It executes the download inside the dialog with fork
     * set to true and keeps a TCException for the outer method to rethrow.
     */
    private class IC_ProcessClientCacheData implements Runnable
    {
        private final Session.ClientCacheInfo m_clientCacheInfo;
        /**
         * Set by the forked operation. It is read only after syncExec returns.
         */
        private TCException m_caughtException;
        private SharedClientCache.IC_RefreshCacheProgressMonitorDialog m_refreshInstallDialog;

        private IC_ProcessClientCacheData(Session.ClientCacheInfo clientCacheInfo)
        {
            m_clientCacheInfo = clientCacheInfo;
        }

        @Override
        public void run()
        {
            IRunnableWithProgress runWithProgress = new IRunnableWithProgress()
            {
                public void run(IProgressMonitor icmonitor)
                {
                    try
                    {
                        refreshInstallWithProgress(icmonitor, m_clientCacheInfo);
                    }
                    catch (TCException e)
                    {
                        // Only TCException is kept. Other failures reach the
                        // InvocationTargetException handler below, where they are logged but not
                        // rethrown.
                        m_caughtException = e;
                    }
                }
            };

            // A current display exists because this runs on the UI thread. The active shell may be
            // null.
            Shell shell = Display.getCurrent().getActiveShell();
            try
            {
                m_refreshInstallDialog = new SharedClientCache.IC_RefreshCacheProgressMonitorDialog(shell);
                // The dialog stays hidden at first. The delayed job in aboutToRun decides whether
                // it opens.
                m_refreshInstallDialog.setOpenOnRun(false);
                m_refreshInstallDialog.run(true, false, runWithProgress);
            }
            catch (InvocationTargetException e)
            {
                m_tcLogger.error(e.getLocalizedMessage(), e);
            }
            catch (InterruptedException e)
            {
                m_tcLogger.error(e.getLocalizedMessage(), e);
            }

        }

        private void refreshInstallWithProgress(IProgressMonitor monitor, Session.ClientCacheInfo clientCacheInfo)
                throws TCException
        {
            // The message is prepared in aboutToRun before this runnable starts. A wrapped
            // two-line message goes into the subtask so both lines show; otherwise it becomes the
            // task name.
            String message = m_refreshInstallDialog.getTaskMessage();
            if (message.contains("\n"))
            {
                monitor.beginTask("", IProgressMonitor.UNKNOWN);
                monitor.subTask(message);
            }
            else
            {
                monitor.beginTask(message, IProgressMonitor.UNKNOWN);
            }

            // Gathers the tickets of every feature that has a ticket map. The ClientMetaModel map
            // is also kept on its own for mapping files afterwards.
            List<String> allTickets = new ArrayList<String>();
            Map<String, String> metaModelCacheTickets = null;

            for (Session.Feature feature : clientCacheInfo.features)
            {
                if (feature.cacheTickets != null)
                {
                    if (feature.name.equals("ClientMetaModel"))
                    {
                        metaModelCacheTickets = feature.cacheTickets;
                    }
                    allTickets.addAll(feature.cacheTickets.values());
                }
            }

            // With nothing to download, the monitor ends, a notice is shown, and the meta model is
            // left untouched.
            if (allTickets.isEmpty())
            {
                monitor.done();
                MessageBox.post(m_refreshInstallDialog.getShell(), Messages.getString("client_cache_empty.MSG"),
                        Messages.getString("client_cache_empty.TITLE"), 4);
                return;
            }

            String[] allTicketsArray = allTickets.toArray(new String[allTickets.size()]);

            boolean success = true;

            try
            {
                // Tickets are registered first, and the returned file tickets are then downloaded.
                String[] fileTickets = FmsFileCacheProxy.RegisterTickets(allTicketsArray);
                allFilePaths = FmsFileCacheProxy.DownLoadFilesFromPLM("IMD", null, null, fileTickets);
            }
            catch (TCException exception)
            {
                monitor.done();
                // Client Cache is not available
                if (ConfirmDialog.prompt(m_refreshInstallDialog.getShell(),
                        Messages.getString("client_cache_notavailable.TITLE"),
                        Messages.getString("client_cache_notavailable.MSG"), "ClientCacheNotAvailableLogin", true) == 2)
                {
                    success = false;
                    m_tcLogger.warn(exception);
                }
                else
                {
                    throw new TCException(exception);
                }
            }

            // Requires meta-model tickets and a download that did not fail.
            if (metaModelCacheTickets != null && !metaModelCacheTickets.isEmpty() && success)
            {
                Map<String, File> metaModelTicketMap = createMapOfDS2Zip(allFilePaths, allTicketsArray,
                        metaModelCacheTickets);

                ClientMetaModel clientMetaModel = m_session.getSoaConnection().getClientMetaModel();
                // Initialization applies only when the connection's meta model is the cached
                // implementation.
                if (clientMetaModel instanceof CachedClientMetaModel)
                {
                    ((CachedClientMetaModel) clientMetaModel).initialize(metaModelTicketMap, m_session.getSoaConnection());
                }
            }
        }

        /**
         * For each ticket position, finds every meta-model key whose ticket equals that ticket and
         * maps the key to the file at the same index, keeping it only if the file exists. For
         * example, tickets [A, B, C] with meta map {x: B} map x to allFilePaths[1].
         */
        private Map<String, File> createMapOfDS2Zip(String[] allFilePaths, String[] allTickets,
                Map<String, String> metaModelCacheTickets)
        {
            Map<String, File> ticketMap = new HashMap<String, File>();

            for (int tIndex = 0; tIndex < allTickets.length; tIndex++)
            {
                String ticket = allTickets[tIndex];
                Set<String> keys = metaModelCacheTickets.keySet();
                for (String key : keys)
                {
                    if (metaModelCacheTickets.get(key).equals(ticket))
                    {
                        File tempFile = new File(allFilePaths[tIndex]);
                        if (tempFile != null && tempFile.exists())
                        {
                            ticketMap.put(key, tempFile);
                        }
                    }
                }
            }
            return ticketMap;
        }
    }
}
