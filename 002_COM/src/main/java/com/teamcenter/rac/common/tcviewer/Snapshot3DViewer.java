/*
 * Shows a single-state 3D snapshot of a component: a background job generates a VVI launch file,
 * which is then opened in an embedded JTViewer. The constructor takes the active session, its
 * credentials and the viewer license level, and creates the JTViewer and its layout later on the
 * UI thread. setInput queues an unload of the current parts and schedules a generation job under
 * this viewer's mutex rule. The job's done listener opens the new file on the UI thread or signals
 * that no data was found. The job and the listener share m_vviFile. closeSignaled shuts the 3D
 * bean down and drops both viewer references, so the next open builds them again.
 */
package com.teamcenter.rac.common.tcviewer;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.kernel.InterfaceVVIGenerator;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCCredentials;
import com.teamcenter.rac.kernel.TCPVViewerService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.Instancer;
import com.teamcenter.rac.util.InterfaceSignalOnClose;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.rac.util.viewer.AbstractViewPanel;
import com.teamcenter.rac.util.viewer.ViewerEvent;
import com.ugs.plmvis.components.TCEngineering;
import com.ugs.plmvis.components.Viewer3DBean;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.io.File;
import java.util.Hashtable;
import java.util.Map;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.ISchedulingRule;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.core.runtime.jobs.JobChangeAdapter;

/**
 * Viewer to display single-state vvi file
 */
@SuppressWarnings("serial")
public class Snapshot3DViewer extends AbstractViewPanel implements InterfaceSignalOnClose
{
	private static final Logger logger = Logger.getLogger(Snapshot3DViewer.class);
	private Registry m_registry = null;
	private TCComponent m_iComp;
	/**
	 * One rule instance per viewer. It conflicts only with itself, so this viewer's generation
	 * jobs run one at a time, while other viewers' jobs are not blocked.
	 */
	private final ISchedulingRule m_mutexRule = new MutexRule();
	/**
	 * Session and credentials are taken once at construction and reused for every file opened
	 * later.
	 */
	private final TCSession m_tcsession;
	private final String m_userName;
	private final String m_userPswd;
	private Viewer3DBean m_viewer3D;
	private JTViewer m_viewer;
	/**
	 * Written by the job thread and read by the done listener; null means generation failed.
	 */
	private File m_vviFile;
	private int m_licenseLevel;
	
	static
	{
		// debug logging is enabled through the "Snapshot3DViewer" debug switch
		if(!logger.isDebugEnabled() && Debug.isOn(Snapshot3DViewer.class.getSimpleName())) {
			logger.setLevel(Level.DEBUG);
		}
	}

	/**
	 * Public constructor, creates the 3D viewer on the UI thread
	 */
	public Snapshot3DViewer()
	{
		super();
		
		// Requires an active desktop whose current application session is a TCSession; otherwise
		// the cast throws.
		this.m_tcsession = (TCSession)AIFDesktop.getActiveDesktop().getCurrentApplication().getSession();
		TCCredentials tcc = m_tcsession.getCredentials();
		m_userName = tcc.getUserName();
		m_userPswd = tcc.getPassword();
		final TCPVViewerService pvViewerService = OSGIUtil.getService(Activator.getDefault(), TCPVViewerService.class);
		m_licenseLevel = pvViewerService.getPVModuleLevel();
		
		// The JTViewer is built on the UI thread after the constructor returns, so m_viewer is
		// null until then. The null check skips creation if openVVI has already built one.
		Utilities.invokeLater( new Runnable() {

			@Override
			public void run() {
				if( null == m_viewer ) {
					// 3D viewer.
					JTViewer.set3DSnapshotViewer(true);
					m_viewer = new JTViewer(m_licenseLevel, false, true, false, null);
					init();
				}
			}
		});
		
		// Must be set before setInput, because the GenerateVVIJob constructor reads it for the job
		// name.
		m_registry = Registry.getRegistry(this);
		validate();
	}

	/**
	 * Called only from the constructor's UI runnable, after m_viewer has been created.
	 */
	private void init() throws UnsatisfiedLinkError
	{
		setLayout(new BorderLayout());
		setBackground(new Color(0xFFFFFF));
		
		TCEngineering tcEng = m_viewer.getTcEngToolbar();
		// If there is no toolbar, the button hiding is skipped and the viewer is still added.
		if (null != tcEng) {
			// hide toolbar buttons not used by the single state viewer
			tcEng.setButtonVisibleByID(9335, false);
			tcEng.setButtonVisibleByID(9336, false);
			tcEng.setButtonVisibleByID(9329, false);
			tcEng.setButtonVisibleByID(9330, false);
			tcEng.setButtonVisibleByID(9339, false);
			tcEng.setButtonVisibleByID(9332, false);
			tcEng.setButtonVisibleByID(9343, false);
		}	
		
		
		addComponentListener(new ComponentListener() {

			@Override
			public void componentResized(ComponentEvent arg0) {
				
				// Every resize lays the panel out again, forces the tree panel to show and
				// repaints the viewer.
				revalidate();
				m_viewer.showTree(0, true); // force the tree panel display
				m_viewer.repaint();
				
			}

			@Override
			public void componentMoved(ComponentEvent arg0) {
			}

			@Override
			public void componentShown(ComponentEvent arg0) {
				
			}

			@Override
			public void componentHidden(ComponentEvent arg0) {
				
			}

			
		});
		add(m_viewer, BorderLayout.CENTER);
	}

	/**
	 * Sets the input and schedules job to get the file
	 */   
	@SuppressWarnings("deprecation")
	public synchronized void setInput(Object element)
	{
		TCComponentViewerInput viewerInput = AdapterUtil.getAdapter(element, TCComponentViewerInput.class);
		if(viewerInput != null)
		{
			m_iComp = (TCComponent) viewerInput.getViewableObj();
			Job job = new GenerateVVIJob(m_iComp);
			// done runs after every job run, even a failed one, because run always returns OK;
			// success is judged only by m_vviFile.
			job.addJobChangeListener(new JobChangeAdapter() {
				@Override
				public void done(IJobChangeEvent event) {
					
					setBusy(true);
					
					// The file is opened on the UI thread, while ReloadView is queued here at
					// once, so the event may arrive before the file is open.
					if(m_vviFile != null) {
						Utilities.invokeLater(new Runnable()
						{
							@Override
							public void run()
							{
								// Show tree when opening a VVI
								m_viewer.setTreePanelVisible( true );
								
								openVVI( m_vviFile, m_userName, m_userPswd );	
								
								m_viewer.repaint();
								refresh();
								
								
								
							}
						});
						new ViewerEvent(Snapshot3DViewer.this, "com/teamcenter/rac/util/viewer/ReloadView").queueEvent();
					} else {
						new ViewerEvent(Snapshot3DViewer.this, "com/teamcenter/rac/util/viewer/NoViewDataFound").queueEvent();
					}
					
					// Stop busy signal
					setBusy(false);
				}
			});
			// The unload is queued on the UI thread before the job starts, so it runs ahead of the
			// open that the done listener queues later.
			unloadAll();
			job.setRule(m_mutexRule);
			job.schedule();
		} else {
			// We received an object type we don't support...signal upwards
			new ViewerEvent(this, "com/teamcenter/rac/util/viewer/NoViewDataFound").queueEvent();
		}
	}
	
	/**
	 * Does nothing when no viewer exists yet.
	 */
	public void unloadAll() {
		Utilities.invokeLater(new Runnable()
		{
			@Override
			public void run()
			{
				if (m_viewer != null)
					m_viewer.unloadAllParts();
			}
		});
	}
	
	/**
	 * Runs on the UI thread. It builds a new JTViewer if closeSignaled cleared it, and caches the
	 * 3D bean on first use. Any Throwable is logged and m_viewer is set to null, so the next call
	 * builds it again.
	 */
	public void openVVI( File vviFile, String userName, String userPswd )
	{
		try {
			// If the 3D viewer was closed, this panel is also gone. So it
			// must be recreated
			if(  null == m_viewer ) {
				m_viewer = new JTViewer( m_licenseLevel, false, true, false, null );
				add("Center",m_viewer);
			}
			if( null == m_viewer3D ) {
				m_viewer3D = m_viewer.getViewer3DBean();
			}
			m_viewer3D.openFile(vviFile.getAbsolutePath(), userName, userPswd);
		} catch (Throwable t) {
			logger.error(t.getLocalizedMessage(),t);
			m_viewer = null;
		}
	}
	
	public void refresh()
	{
		// Does nothing until a file has been opened and the bean cached.
		if (m_viewer3D != null)
		{
			
			m_viewer3D.draw(true);
		}
	}

	/**
	 * @see InterfaceSignalOnClose
	 */   
	public void closeSignaled()
	{
		if(logger.isDebugEnabled()) {
			logger.debug("Snapshot3DViewer: closeSignaled: " + m_viewer3D);
		}
		// If no bean was ever obtained there is nothing to shut down, so no UI work is queued.
		if(m_viewer3D == null) {
			return;
		}
		Utilities.invokeLater(new Runnable()
		{
			@Override
			public void run()
			{
				// Checked again because an earlier queued runnable may already have released the
				// bean.
				if(m_viewer3D != null) {
					m_viewer3D.shutdown();
					if(logger.isDebugEnabled()) {
						logger.debug("Snapshot3DViewer shutdown");
					}
					// Release the viewer instead of reusing it.
					removeAll();
					m_viewer3D = null;
					m_viewer = null;
				}
			}
		});
	}

	/**
	 *  @see InterfaceSignalOnClose
	 */   
	public void closeSignal()
	{
		// Relies on m_viewer being non-null, because setPersistLayers calls it directly.
		Snapshot3DViewer.this.setPersistLayers(false);
	}
	
	// Turns off persist layers on the viewer; the argument is not used
	public void setPersistLayers(boolean doPersist) {
		m_viewer.setPersistLayers(false);
	}

	private class GenerateVVIJob extends Job
	{
		private TCComponent comp;

		public GenerateVVIJob(TCComponent comp)
		{
			super(m_registry.getString("downloadingViewData"));
			this.comp = comp;
		}

		@SuppressWarnings("deprecation")
		@Override
		protected IStatus run(IProgressMonitor monitor)
		{
			try
			{
				// Cleared first, so a failure leaves null and the listener reports no data instead
				// of showing the previous file.
				m_vviFile = null;
				
				TCComponent[] comps = new TCComponent[]
				{ comp };
				
				// Created by name through Instancer, with the session as the only constructor
				// argument.
				InterfaceVVIGenerator generator = (InterfaceVVIGenerator) Instancer
						.newInstanceEx("com.teamcenter.rac.interop.VVIGenerator", new Object[] { m_tcsession });
				
				Map v_OptionsMap = new Hashtable();
				v_OptionsMap.put("OperationStructure", "Static");
				
				generator.addlaunchVisData(comp, null, "Interop", false, v_OptionsMap);
				
				m_vviFile = generator.createLaunchFile();
			}
			catch (Exception e)
			{
				logger.error(e.getLocalizedMessage(), e);
			}
			// Returns OK even after an exception; a failure shows up only as a null m_vviFile.
			return Status.OK_STATUS;
		}
	}

	/**
	 * Both contains and isConflicting are true only for this same rule instance.
	 */
	public class MutexRule implements ISchedulingRule
	{

		@Override
		public boolean isConflicting(ISchedulingRule arg0)
		{
			if (arg0 == this)
			{
				return true;
			}
			return false;
		}

		@Override
		public boolean contains(ISchedulingRule arg0)
		{
			if (arg0 == this)
			{
				return true;
			}
			return false;
		}
	}
}
