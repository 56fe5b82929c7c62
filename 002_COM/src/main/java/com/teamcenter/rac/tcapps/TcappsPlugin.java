/*
 * Bundle activator that keeps a static handle to its running instance, registers a snapshot
 * attachment service on start, and installs a workbench listener that runs desktop-exit processing
 * before shutdown. The handle is set by the constructor and cleared by stop. The static getters
 * look up OSGi services through it. getSelectedBOMLines reduces the selection mediator's targets
 * to BOM lines only. On shutdown the listener runs the exit work in a background system job while
 * pumping the UI event loop. It returns only after the job signals completion through a volatile
 * flag and a display wake.
 */
package com.teamcenter.rac.tcapps;

import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aifrcp.AbstractRACUtilPlugin;
import com.teamcenter.rac.architecturemodeler.services.IPDPSEService;
import com.teamcenter.rac.architecturemodeler.services.IPDPSEUIService;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.common.BeforeDesktopExitService;
import com.teamcenter.rac.interop.VVIGenerator;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.pse.services.IPSEService;
import com.teamcenter.rac.pse.services.IPSEUIService;
import com.teamcenter.rac.psebase.common.SnapshotGalleryHelper;
import com.teamcenter.rac.services.ISelectionMediatorService;
import com.teamcenter.rac.services.ISessionService;
import com.teamcenter.rac.util.OSGIUtil;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchListener;
import org.eclipse.ui.PlatformUI;
import org.osgi.framework.BundleContext;

public class TcappsPlugin extends AbstractRACUtilPlugin
{
    /**
     * Shared instance read by every static service getter; it is null before construction and
     * after stop.
     */
    private static TcappsPlugin plugin;

    public TcappsPlugin()
    {
        super();
        plugin = this;
    }
    public void start(BundleContext bundlecontext) throws Exception {
        super.start(bundlecontext);

        SnapshotGalleryHelper snapshotgalleryhelper = SnapshotGalleryHelper.getInstance();
        // Publishes the snapshot gallery singleton under the snapshot attachment interface name,
        // with no service properties, so other bundles can look it up.
        bundlecontext.registerService(VVIGenerator.I_SnapshotAttachmentService.class.getName(), snapshotgalleryhelper, null);
        // The listener is added on every start, and stop does not remove it.
        PlatformUI.getWorkbench().addWorkbenchListener(new IC_WorkbenchLsnr());
    }

    public void stop(BundleContext bundlecontext) throws Exception {
        super.stop(bundlecontext);
        plugin = null;
    }



    public static TcappsPlugin getDefault()
    {
        return plugin;
    }

    public static ISelectionMediatorService getSelectionMediatorService()
    {
        return OSGIUtil.getService(plugin, ISelectionMediatorService.class);
    }

    public static ISessionService getSessionService()
    {
        return OSGIUtil.getService(getDefault(), ISessionService.class);
    }

    public static IPSEUIService getPSEUIService()
    {
        return OSGIUtil.getService(plugin, IPSEUIService.class);
    }

    public static IPSEService getPSEService()
    {
        return OSGIUtil.getService(plugin, IPSEService.class);
    }

    public static IPSEUIService getPDPSEUIService()
    {
        // Looks up the PD variant of the service and returns it through the plain PSE interface;
        // the cast succeeds only if the registered object also implements IPSEUIService.
        return (IPSEUIService)OSGIUtil.getService(plugin, IPDPSEUIService.class);
    }

    public static IPSEService getPDPSEService()
    {
        return (IPSEService)OSGIUtil.getService(plugin, IPDPSEService.class);
    }

    public static TCComponentBOMLine[] getSelectedBOMLines()
    {
        // A null target array yields null rather than an empty array, so callers must handle both.
        InterfaceAIFComponent[] selObjects = getSelectionMediatorService().getTargetComponents();
        if(selObjects == null)
            return null;
        List lines = new ArrayList();
        InterfaceAIFComponent[] components;
        int j = (components = selObjects).length;
        for(int i = 0; i < j; i++)
        {
            InterfaceAIFComponent comp = components[i];
            // Components that are not BOM lines are skipped, so a selection without any gives an
            // empty array.
            if(comp instanceof TCComponentBOMLine)
            {
                lines.add((TCComponentBOMLine)comp);
            }
        }

        TCComponentBOMLine bomLines[] = new TCComponentBOMLine[lines.size()];
        lines.toArray(bomLines);
        return bomLines;
    }

    private class IC_WorkbenchLsnr implements IWorkbenchListener
    {

        @Override
        public boolean preShutdown(IWorkbench iworkbench, boolean flag)
        {
            // Set before the job is scheduled so the wait loop cannot see a stale false and return
            // before the exit work has run.
            m_waiting = true;
            Job job = new Job("") {

                protected IStatus run(IProgressMonitor monitor)
                {
                    try
                    {
                        // The session comes from the common Activator's session service, looked up
                        // by the TCSession class name.
                        TCSession s = (TCSession)Activator.getDefault().getSessionService().getSession(TCSession.class.getName());
                        BeforeDesktopExitService b = new BeforeDesktopExitService(s);
                        b.beforeDesktopExit();
                    }
                    catch(Throwable e)
                    {
                        // Failures are only printed, so shutdown still proceeds when exit
                        // processing fails.
                        e.printStackTrace();
                    }
                    finally
                    {
                        // Clearing the flag and waking the display lets the UI thread's sleep
                        // return and re-check the flag; without the wake it could stay asleep
                        // until some other event arrives.
                        m_waiting = false;
                        PlatformUI.getWorkbench().getDisplay().wake();
                    }
                    return Status.OK_STATUS;
                }

            };
            // A system job is hidden from the progress UI.
            job.setSystem(true);
            job.schedule();
            // Keep the UI responsive until the exit job has finished
            while(m_waiting) 
       	 if(!iworkbench.getDisplay().readAndDispatch())
    		 iworkbench.getDisplay().sleep();
        	
   

            // Always allows shutdown to continue, whatever the exit job's outcome.
            return true;
        }

        @Override
        public void postShutdown(IWorkbench iworkbench)
        {
        }

        /**
         * Volatile because the job thread writes it and the UI thread reads it in the wait loop.
         */
        private volatile boolean m_waiting;

        public IC_WorkbenchLsnr()
        {
            m_waiting = false;
        }
    }

}
