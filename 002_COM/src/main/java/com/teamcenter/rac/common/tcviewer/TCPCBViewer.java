package com.teamcenter.rac.common.tcviewer;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCCredentials;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCInteropService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.ConfirmationDialog;
import com.teamcenter.rac.util.InterfaceSignalOnClose;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.SWTUIUtilities;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.rac.util.viewer.AbstractViewPanel;
import com.teamcenter.rac.util.viewer.ViewerEvent;

import java.awt.BorderLayout;
import java.io.File;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.ISchedulingRule;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.core.runtime.jobs.JobChangeAdapter;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.ISaveablePart2;

/**
 * A Viewer panel that shows the input component in a PCB viewer and
 * handles saving of its markups.
 */
public class TCPCBViewer extends AbstractViewPanel implements InterfaceSignalOnClose, ISaveablePart2
{        
    private static final Logger logger = Logger.getLogger(TCPCBViewer.class);
    private volatile boolean    m_doneSaving = false;
    static
    {
        // Debug logging is forced on only when the "TCPCBViewer" debug switch is on and the logger
        // is not already at debug level.
        if( !logger.isDebugEnabled() && Debug.isOn("TCPCBViewer"))
        {
            logger.setLevel(Level.DEBUG);
        }
    }

    public static final String      imageClassName      = "TCPCBPanel";
    private PCBViewer               pcbViewer;
    private TCComponent             iComp;
    private int                     licLevel            = 0;
    private Registry               registry            = null;
    private final TCSession         m_tcsession;
    /**
     * Every load job of this panel shares this one rule instance, so a job from a later setInput
     * waits for the running one and two jobs never run at once.
     */
    private final ISchedulingRule   m_mutexRule         = new MutexRule();
	private final String            m_userName;
	private final String            m_userPswd;
    
    /**
     * Constructor.
     * 
     * @param flag
     *            flag passed on to the PCB viewer.
     */
    public  TCPCBViewer(boolean flag)
    {       
        super();
        // The active application's session must be a TCSession, or this cast throws
        // ClassCastException.
        m_tcsession = (TCSession) AIFDesktop.getActiveDesktop() .getCurrentApplication().getSession();
        TCCredentials  credentials = m_tcsession.getCredentials();
        m_userName =  credentials.getUserName();
        m_userPswd =  credentials.getPassword();
        // licLevel is still 0 here; it is replaced by the level the viewer reports just below.
        pcbViewer   = new PCBViewer(licLevel,flag); 
        pcbViewer.addCheckForSaveListener(this);
        licLevel        = pcbViewer.getLicenseLevel();
        registry        = Registry.getRegistry(this);
        setLayout(new BorderLayout());
        add("Center", pcbViewer);    
        validate();
    }

    /**
     * Default Constructor.
     */
    public TCPCBViewer()
    {
        this(true);
    }

    /**
     * Loads the given input into the viewer panel.
     */
    public synchronized void setInput( final Object obj)
    {
        TCComponentViewerInput input = AdapterUtil.getAdapter(obj, TCComponentViewerInput.class);
        if(input != null)
        {
            iComp       = (TCComponent) input.getViewableObj();
            final GenerateVVIJob loadVVIJob  = new GenerateVVIJob(iComp);
            loadVVIJob.addJobChangeListener(new JobChangeAdapter() {
                // Runs after the job ends, including after a failed generation; a failure leaves
                // the job's file null, so NoViewDataFound is posted instead of opening a file.
                public void done(IJobChangeEvent event) {   
                    final File vviFile = loadVVIJob.vviFile;
                    setBusy(true);
                    if(vviFile != null)
                    {
                        pcbViewer.openVVI(vviFile, m_userName, m_userPswd);                
                        Utilities.invokeLater(new Runnable() {
                            public void run()
                            {
                                pcbViewer.repaint();
                                pcbViewer.refresh();
                            }
                        });
                        new ViewerEvent(TCPCBViewer.this, "com/teamcenter/rac/util/viewer/ReloadView").queueEvent();
                    }
                    else 
                    {
                        new ViewerEvent(TCPCBViewer.this, "com/teamcenter/rac/util/viewer/NoViewDataFound").queueEvent();
                    }
                    setBusy(false);
                }
            });
            // The old content is unloaded before the job is scheduled, so the previous view is
            // cleared while the new file is being generated.
            pcbViewer.unloadAll();
            loadVVIJob.setRule(m_mutexRule);
            loadVVIJob.schedule();
        }
        else
        {
            new ViewerEvent(this, "com/teamcenter/rac/util/viewer/NoViewDataFound").queueEvent();
        }
    }

    public void closeSignaled()
    {
        checkForUnSavedMarkups();        
    }  

    private void checkForUnSavedMarkups()
    {
        if(pcbViewer != null)
        {
            try 
            {
                if( pcbViewer.isDirty() ) 
                {
                    String title    = registry.getString("tcpcbviewer_title", "Confirm Operation");
                    String message  = registry.getString("tcpcbviewer_message", "Save modified markups?");
                    int     result  = ConfirmationDialog.post(title, message + "                  ", false);
                    // Only a result of 2 saves the markups; any other answer leaves them unsaved.
                    if (result == 2)
                    {
                        pcbViewer.saveMarkups();
                    }
                }
            } 
            catch (Exception e) 
            {
                // Failures while checking or saving are logged and swallowed so that closing
                // continues.
                logger.error("Stack Trace",e);
            }
        }
    }      

    /*
     * The Viewer content has been modified and the user has selected the Save operation.
     * (non-Javadoc)
     * @see org.eclipse.ui.ISaveablePart2#doSave(org.eclipse.core.runtime.IProgressMonitor)
     */
    public void doSave(IProgressMonitor monitor)
    {   
        // The flag is set in finally so the wait loop below also ends when saveMarkups throws.
        m_doneSaving = false;
        Utilities.invokeLater(new Runnable()
        {
            public void run()
            {
                try
                {                           
                    pcbViewer.saveMarkups();
                    pcbViewer.setPersistLayers(false);
                }
                finally
                {
                    m_doneSaving = true;
                }

            }
        });

        final Display display = Display.getDefault();
        SWTUIUtilities.asyncExec(new Runnable()
        {
            public void run()
            {
                // Keeps dispatching SWT events until the save posted above has finished, so the UI
                // stays responsive during the save.
                while( !m_doneSaving )
                {
                    if (!display.readAndDispatch())
                        display.sleep();
                }
            }
        });    
    }

    /**
     * Saving content as new input is not supported by the viewer.
     * 
     * @see org.eclipse.ui.ISaveablePart2#doSaveAs()
     */
    public void doSaveAs()
    {
    }

    /**
     * Returns whether the PCB viewer has unsaved markups.
     * 
     * @see org.eclipse.ui.ISaveablePart#isDirty()
     */
    public boolean isDirty()
    {
        return pcbViewer.isDirty();
    }

    /**
     * Saving content as new input is not supported by the viewer.
     * 
     * @see org.eclipse.ui.ISaveablePart#isSaveAsAllowed()
     */
    public boolean isSaveAsAllowed()
    {
        return false;
    }

    public boolean isSaveOnCloseNeeded()
    {
        // Always true, so closing always goes through promptToSaveOnClose.
        return true;
    }

    /**
     * Asks the user whether the modified markups should be saved.
     * 
     * @see org.eclipse.ui.ISaveablePart2#promptToSaveOnClose()
     */
    public int promptToSaveOnClose()
    {
        int     result  = ISaveablePart2.NO;
        if( MessageDialog.openQuestion( null, registry.getString("tcpcbviewer_title", "Confirm Operation"), registry.getString("tcpcbviewer_message", "Save modified markups?")))
        {
            result  =  ISaveablePart2.YES; 
        }
        else
        {
            // Declining the save also turns off layer persistence.
            pcbViewer.setPersistLayers(false);
        }
        return result;
    }

    /*
     * (non-Javadoc)
     * @see com.teamcenter.rac.util.InterfaceSignalOnClose#closeSignal()
     *
     */
    public void closeSignal() {
        pcbViewer.setPersistLayers(false);
    }

    /*
     * A Job class for generating a VMU launch file for the input component
     */
    private class GenerateVVIJob extends Job
    {
        private TCComponent comp;
        private File vviFile;

        /**
         * Construct a job with the TCComponent for which we need to generate VMU File for viewing.
         * @param comp
         */
        public GenerateVVIJob(TCComponent comp) {
            super( registry.getString("downloadingViewData") );
            this.comp = comp;
        }

        /* (non-Javadoc)
         * @see org.eclipse.core.runtime.jobs.Job#run(org.eclipse.core.runtime.IProgressMonitor)
         */
        protected IStatus run(IProgressMonitor monitor)
        {   
            try  {
                TCInteropService interopService = m_tcsession.getInteropService();
                TCComponent[]       comps       = {comp};
                vviFile = interopService.generateVMULaunchFile( comps, TCComponent.NULLUID, "Open", 0);

            } catch (TCException e)  {
                logger.error(e.getLocalizedMessage(), e);
            }                
            // OK is returned even when generation fails; failure is signalled only by a null
            // vviFile of the job.
            return Status.OK_STATUS;
        }
    }


    /*
     * Ensures that Jobs with the same rule cannot run simultaneously.
     */
    public class MutexRule implements ISchedulingRule
    {
        /**
         * Conflicts only with the same instance, so load jobs of different panels can still run in
         * parallel.
         */
        public boolean isConflicting(ISchedulingRule rule)
        {
            if ( rule == this )
                return true;

            return false;
        }

        public boolean contains(ISchedulingRule rule)
        {
            if ( rule == this )
                return true;

            return false;
        }
    }
}
