/*
 * Swing panel that shows a viewer for whatever input it is given, switching between a loaded sub
 * viewer and a set of status labels. setInput queues a background job. That job records the new
 * target and closes the current viewer, which also releases any auto-checkout reservation. If the
 * panel is enabled and showing, the job then queues a load: one input goes through the OSGi panel
 * provider service, and several go to a generic viewer. Loaded viewers report back through
 * SubViewerListener callbacks and through ReloadView events filtered by the current sub viewer,
 * and processEvent turns event topics into status labels and busy-flag changes. While the busy
 * flag is set, new input is only remembered, and a BusyEnd event replays it.
 */
package com.teamcenter.rac.common.tcviewer;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.InterfaceSignalOnClose;
import com.teamcenter.rac.util.MLabel;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.event.ClientEventDispatcher;
import com.teamcenter.rac.util.viewer.AbstractViewPanel;
import com.teamcenter.rac.util.viewer.ISubViewer;
import com.teamcenter.rac.util.viewer.IViewerPanel;
import com.teamcenter.rac.util.viewer.SubViewerListener;
import com.teamcenter.rac.util.viewer.ViewerElement;
import com.teamcenter.rac.util.viewer.ViewerEvent;
import com.teamcenter.rac.util.viewer.ViewerUtilities;
import com.teamcenter.services.internal.rac.core._2012_02.DataManagement;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.ISaveablePart;
import org.eclipse.ui.ISaveablePart2;
import org.osgi.framework.ServiceRegistration;
import org.osgi.service.event.Event;
import org.osgi.service.event.EventHandler;

public class ViewerPanel extends JPanel implements InterfaceSignalOnClose, IAdaptable, IViewerPanel
{

    private static final Logger m_logger = Logger.getLogger(ViewerPanel.class);
    private final static int DEFAULT_THRESHOLD = 50;
    /**
     * Input currently being shown or loaded: set when a queued job starts changing the viewer,
     * cleared by setCustomViewer, and read by the selection provider and getAdapter.
     */
    private Object m_targetInput;
    /**
     * Minimum width and height in pixels; setBounds disables the panel below it, and a disabled
     * panel skips the load in changeSubViewer.
     */
    private int m_threshold;
    /**
     * Status labels shown in place of a viewer; the first four are rebuilt by their set...Label
     * methods, the others are built once in the constructor.
     */
    private JLabel m_downloadFlash;
    private JLabel m_noViewData;
    private JLabel m_viewDisabled;
    private JLabel m_noRegisteredViewer;
    private JLabel m_usePSE;
    private JLabel m_noPVInstalled;
    private JLabel m_oldPV;
    private JLabel m_noPVLicense;
    /**
     * Built anew from the message on each setNoTCLicense call.
     */
    private MLabel m_noTCLicense;
    private Registry m_registry;
    /**
     * Job most recently queued by setInput, kept so the next call can flag it to abort.
     */
    private QueueingThread m_queingThread;
    /**
     * Static, so job names are numbered across every panel instance.
     */
    private static int iThreadCount = 0;
    private ISelectionProvider m_provider;
    private JPanel m_genericDataViewPane;
    /**
     * Handle of the ReloadView subscription for the current sub viewer; null when none is
     * registered.
     */
    private ServiceRegistration m_viewerEventListener;
    /**
     * Set by a BusyStart event and cleared by BusyEnd and by the status topics that end a load;
     * while true, setInput only remembers its argument.
     */
    private boolean m_isBusy;
    /**
     * Together with m_lastInput, records input that arrived while busy so processLastSelection can
     * replay the latest one.
     */
    private boolean m_hasPendingInput;
    private Object m_lastInput;
    private String m_viewerConfigKey;
    private AutoCheckoutHelper m_ckoHelper;
    /**
     * Status 1 means m_checkedOutObj was reserved by this panel and must be released when the
     * viewer closes; 0 means nothing to release.
     */
    private int m_checkedOutStatus;
    private TCComponent m_checkedOutObj;
    /**
     * Created empty and handed out as the same instance by getCache.
     */
    private final Map<String, ISubViewer> m_viewerCache;
    /**
     * Sub viewer whose events ViewerEventListener accepts; set together with the subscription and
     * cleared when the viewer is closed.
     */
    private ISubViewer m_subviewer;
    

    public ViewerPanel()
    {
        // Delegates with a null registry, so the registry is looked up for this panel instead.
        this((Registry)null);
    }

    public ViewerPanel(Registry registry)
    {
        m_provider = new IC_SelectionProvider();
        m_isBusy = false;
        m_hasPendingInput = false;
        m_lastInput = null;
        m_genericDataViewPane = null;
        m_viewerCache = new HashMap<String, ISubViewer>();
        this.setLayout(new BorderLayout());
        this.setBackground(Color.white);
        // The registry must be set before any label is built, because every label reads its text
        // and icon from it.
        m_registry = registry;
        if(m_registry == null)
        {
            m_registry = Registry.getRegistry(this);
            assert m_registry != null;
        }
        // Starts at 50 pixels, the same value as DEFAULT_THRESHOLD.
        m_threshold = 50;
        this.setEnabled(true);
        m_queingThread = null;
        m_targetInput = null;
        // Builds the four configurable labels with their default keys, such as noViewData.TEXT and
        // noViewData.ICON; they must exist before the font change below.
        setDownloadFlashLabel(null);
        setNoViewDataLabel(null);
        setViewDisabledLabel(null);
        setNoRegisteredViewerLabel(null);
        // 0 is SwingConstants.CENTER for alignment and horizontal text position, and 3 is
        // SwingConstants.BOTTOM, so the text sits centred under the icon.
        m_usePSE = new JLabel(m_registry.getString("usePSE.TEXT"), m_registry.getImageIcon("usePSE.ICON"), 0);
        m_usePSE.setHorizontalTextPosition(0);
        m_usePSE.setVerticalTextPosition(3);
        m_noPVInstalled = new JLabel(m_registry.getString("noPVInstalled.TEXT"), m_registry.getImageIcon("noRegisteredViewer.ICON"), 0);
        m_noPVInstalled.setHorizontalTextPosition(0);
        m_noPVInstalled.setVerticalTextPosition(3);
        m_oldPV = new JLabel(m_registry.getString("oldPV.TEXT"), m_registry.getImageIcon("noRegisteredViewer.ICON"), 0);
        m_oldPV.setHorizontalTextPosition(0);
        m_oldPV.setVerticalTextPosition(3);
        m_noPVLicense = new JLabel(m_registry.getString("noPVLicense.TEXT"), m_registry.getImageIcon("noRegisteredViewer.ICON"), 0);
        m_noPVLicense.setHorizontalTextPosition(0);
        m_noPVLicense.setVerticalTextPosition(3);
        // Enlarges the loading and no-data labels by two points in plain style; a later
        // setDownloadFlashLabel or setNoViewDataLabel call builds a fresh label at the default
        // size.
        Font font = getFont();
        m_downloadFlash.setFont(new Font(font.getName(), 0, font.getSize() + 2));
        m_noViewData.setFont(new Font(font.getName(), 0, font.getSize() + 2));
        setMinimumSize(new Dimension(0, 0));
        m_viewerConfigKey = null;
        // Nothing is reserved yet, so the status starts at 0.
        m_ckoHelper = new AutoCheckoutHelper();
        m_checkedOutStatus = 0;
        m_checkedOutObj = null;
    }

    /**
     * Shows a fixed component in the centre instead of a loaded viewer; the refresh is posted to
     * run later, after construction.
     */
    public ViewerPanel(JComponent viewerComponent)
    {
        this();
        add("Center", viewerComponent);
        Utilities.invokeLater(new Runnable() {

            public void run()
            {
                setVisible(true);
                validate();
                repaint();
                updateUI();
            }
            
        });
    }

    public Registry getRegistry()
    {
        return m_registry;
    }

    /**
     * Builds the loading label from keys prefixed by labelKey: with "model" the keys are
     * model.downloading.TEXT and model.downloading.ICON, and with null they are downloading.TEXT
     * and downloading.ICON. Only later displays use the new label.
     */
    public void setDownloadFlashLabel(String labelKey)
    {
        String startKey;
        if(labelKey != null)
            startKey = labelKey + ".downloading";
        else
            startKey = "downloading";
        m_downloadFlash = new JLabel(m_registry.getString(startKey + ".TEXT"), m_registry.getImageIcon(startKey + ".ICON"), 0);
        m_downloadFlash.setHorizontalTextPosition(0);
        m_downloadFlash.setVerticalTextPosition(3);
    }

    /**
     * Same key scheme as the loading label, with the suffix noViewData.
     */
    public void setNoViewDataLabel(String labelKey)
    {
        String startKey;
        if(labelKey != null)
            startKey = labelKey + ".noViewData";
        else
            startKey = "noViewData";
        m_noViewData = new JLabel(m_registry.getString(startKey + ".TEXT"), m_registry.getImageIcon(startKey + ".ICON"), 0);
        m_noViewData.setHorizontalTextPosition(0);
        m_noViewData.setVerticalTextPosition(3);
    }

    /**
     * Same key scheme with the suffix viewDisabled; unlike the other label setters, it passes a
     * literal default text to getString.
     */
    public void setViewDisabledLabel(String labelKey)
    {
        String startKey;
        if(labelKey != null)
            startKey = labelKey + ".viewDisabled";
        else
            startKey = "viewDisabled";
        m_viewDisabled = new JLabel(m_registry.getString(startKey + ".TEXT", "View Disabled...."), m_registry.getImageIcon(startKey + ".ICON"), 0);
        m_viewDisabled.setHorizontalTextPosition(0);
        m_viewDisabled.setVerticalTextPosition(3);
    }

    /**
     * Same key scheme with the suffix noRegisteredViewer.
     */
    public void setNoRegisteredViewerLabel(String labelKey)
    {
        String startKey;
        if(labelKey != null)
            startKey = labelKey + ".noRegisteredViewer";
        else
            startKey = "noRegisteredViewer";
        m_noRegisteredViewer = new JLabel(m_registry.getString(startKey + ".TEXT"), m_registry.getImageIcon(startKey + ".ICON"), 0);
        m_noRegisteredViewer.setHorizontalTextPosition(0);
        m_noRegisteredViewer.setVerticalTextPosition(3);
    }

    /**
     * Synchronized with processLastSelection and getInput. The argument always becomes the latest
     * input. While busy it is only marked pending; otherwise the earlier job is flagged to abort,
     * and a new job carrying the new input and the current target is queued on the session.
     */
    public synchronized void setInput(Object inputObj)
    {
        m_lastInput = inputObj;
        if(m_isBusy)
        {
            m_hasPendingInput = true;
        } else
        {
            m_hasPendingInput = false;
            // abort only stops a job that has not yet started changing the viewer.
            if(m_queingThread != null)
                m_queingThread.abort();
            m_queingThread = new QueueingThread(inputObj, m_targetInput);
            getSession().queueOperation(m_queingThread);
        }
    }

    /**
     * Runs on the queued job's thread. The target is set before the close, so getInput and the
     * selection provider already report the new input while it loads.
     */
    private void changeSubViewer(final Object newInput, Object oldInput)
    {
        m_targetInput = newInput;
        closeViewer(new SubViewerListener<ISubViewer, ViewerEvent>() {

            public void done(ISubViewer viewer)
            {
                // A null input stops after the close and loads nothing. The load is posted and
                // rechecks enabled and showing when it runs, so a panel shrunk below the threshold
                // or hidden meanwhile loads nothing.
                if(newInput != null)
                    Utilities.invokeLater(new Runnable() {

                        public void run()
                        {
                            if(isEnabled() && isShowing())
                                loadViewPanel(newInput);
                        }

                    });
            }

            public void error(ViewerEvent event)
            {
                processEvent(event);
            }

        });
    }

    public int getThreshold()
    {
        return m_threshold;
    }

    public void setThreshold(int newThreshold)
    {
        m_threshold = newThreshold;
    }

    /**
     * Enabled state follows size: with threshold 50, bounds of 40 by 300 disable the panel, while
     * 300 by 300 enable it only if it is showing. A hidden panel that is large enough keeps its
     * current state.
     */
    public void setBounds(int x, int y, int width, int height)
    {
        super.setBounds(x, y, width, height);
        if(width < m_threshold || height < m_threshold)
            this.setEnabled(false);
        else
        if(isShowing())
            this.setEnabled(true);
    }

    /**
     * Posts a replacement that closes the current viewer before showing viewPanel, which must be a
     * JPanel.
     */
    public void setViewPanel(ISubViewer viewPanel)
    {
        Utilities.invokeLater(new SetViewPanelRunnable(viewPanel));
    }

    public Object getViewPanel()
    {
        // Returns the first child only when it is a JPanel, so a status label in that slot yields
        // null.
        Component components[] = getComponents();
        // Only a JPanel child counts; when a status label is shown this returns null.
        if(components != null && components.length > 0 && (components[0] instanceof JPanel))
            return components[0];
        else
            return null;
    }

    /**
     * Hook called after a loaded viewer receives its input; empty here, for subclasses to
     * override.
     */
    protected void displayedComponentsUpdated(Object viewable)
    {
    }

    /**
     * Like most status setters, posts a runnable that first closes the current viewer and then
     * shows the label.
     */
    public void setNoViewDataFound()
    {
        Utilities.invokeLater(new SetUIComponentRunnable(m_noViewData, true));
    }

    public void setViewingDisabled()
    {
        Utilities.invokeLater(new SetUIComponentRunnable(m_viewDisabled, true));
    }

    /**
     * Unlike the other status labels, the loading label is shown without closing the current
     * viewer.
     */
    public void setLoadingDisplay()
    {
        try
        {
            Utilities.invokeLater(new SetUIComponentRunnable(m_downloadFlash, false));
        }
        catch(Exception e)
        {
            m_logger.error("Exception", e);
        }
    }

    public void setNoRegisteredViewer()
    {
        Utilities.invokeLater(new SetUIComponentRunnable(m_noRegisteredViewer, true));
    }

    /**
     * Closes the viewer, then removes every child component once the close reports done.
     */
    public void closeSignaled()
    {
        closeViewer(new SubViewerListener<ISubViewer, ViewerEvent>() {

            public void done(ISubViewer viewer)
            {
                removeAll();
            }

            public void error(ViewerEvent event)
            {
                processEvent(event);
            }

        });
    }

    public void setPleaseUsePSEApplication()
    {
        Utilities.invokeLater(new SetUIComponentRunnable(m_usePSE, true));
    }

    public void setNoPortalViewerInstalled()
    {
        Utilities.invokeLater(new SetUIComponentRunnable(m_noPVInstalled, true));
    }

    public void setOldPortalViewerVersion()
    {
        Utilities.invokeLater(new SetUIComponentRunnable(m_oldPV, true));
    }

    /**
     * Checks installation first and version second, showing at most one matching label; returns
     * true only when both checks pass.
     */
    public boolean checkPortalViewerVersion()
    {
        boolean isCorrectVersion = true;
        if(!ViewerUtilities.isPortalViewerInstalled())
        {
            isCorrectVersion = false;
            setNoPortalViewerInstalled();
        } else
        if(!ViewerUtilities.isPortalViewerLatest())
        {
            isCorrectVersion = false;
            setOldPortalViewerVersion();
        }
        return isCorrectVersion;
    }

    public void setNoPortalViewerLicense()
    {
        Utilities.invokeLater(new SetUIComponentRunnable(m_noPVLicense, true));
    }

    /**
     * Each call builds a new label from licenseMessage and posts it with a close of the current
     * viewer.
     */
    public void setNoTCLicense(String licenseMessage)
    {
        m_noTCLicense = new MLabel(licenseMessage, 2, 2, 1);
        m_noTCLicense.setTextAlignment(1);
        Utilities.invokeLater(new SetUIComponentRunnable(m_noTCLicense, true));
    }

    /**
     * Returns the target set when the last job started, which may still be loading.
     */
    public synchronized Object getInput()
    {
        return m_targetInput;
    }

    /**
     * Shows a viewer supplied by the caller rather than one resolved from input. The target is
     * cleared so getAdapter offers no selection provider, and any queued input job is flagged to
     * abort.
     */
    public void setCustomViewer(ISubViewer viewer)
    {
        m_targetInput = null;
        if(m_queingThread != null)
            m_queingThread.abort();
        Utilities.invokeLater(new SetViewPanelRunnable(viewer));
    }

    /**
     * Closes whichever viewer is active: the displayed JPanel child, or failing that the last
     * registered sub viewer. An AbstractViewPanel is closed on the Swing thread through
     * closeSignal; anything else is handled at once on the calling thread. Either way, the
     * subscription is dropped, any reservation is released and listener.done gets null.
     */
    private void closeViewer(final SubViewerListener<ISubViewer, ViewerEvent> listener)
    {
        final Object vPanel = getViewPanel() != null ? getViewPanel() : m_subviewer;
        if(vPanel instanceof AbstractViewPanel)
            SwingUtilities.invokeLater(new Runnable() {

                // vPanel was captured before scheduling, so it is still closed after m_subviewer
                // is cleared below.
                public void run()
                {
                    // m_subviewer is cleared only together with a registered subscription.
                    if(m_viewerEventListener != null)
                    {
                    	ClientEventDispatcher.removeEventHandler(m_viewerEventListener);
                        m_viewerEventListener = null;
                        m_subviewer = null;
                    }
                    ((AbstractViewPanel)vPanel).closeSignal();
                    uncheckoutDataIfRequired();
                    listener.done(null);
                }
            
            });
        else
        {
            if(m_viewerEventListener != null)
            {
                ClientEventDispatcher.removeEventHandler(m_viewerEventListener);
                m_viewerEventListener = null;
                m_subviewer = null;
            }
            uncheckoutDataIfRequired();
            listener.done(null);
        }
    }

    /**
     * Replaces any previous subscription with one for ReloadView events and makes sub the only
     * source those events are accepted from. It has to run before the viewer starts raising
     * events, or ViewerEventListener discards them.
     */
    public void updateEventListener(ISubViewer sub)
    {
        if(m_viewerEventListener != null)
            ClientEventDispatcher.removeEventHandler(m_viewerEventListener);
        m_subviewer = sub;
        m_viewerEventListener = ClientEventDispatcher.addEventHandler(new ViewerEventListener(), "com/teamcenter/rac/util/viewer/ReloadView");
    }

    /**
     * Returns a selection provider only while there is a target input. The saveable adapters come
     * from the displayed JPanel child when it implements them; everything else yields null.
     */
    public Object getAdapter(Class adapterType)
    {
        if(adapterType == org.eclipse.jface.viewers.ISelectionProvider.class)
        {
            if(m_targetInput != null)
                return m_provider;
        } else
        if(adapterType == org.eclipse.ui.ISaveablePart2.class)
        {
            Object object = getViewPanel();
            if(object instanceof ISaveablePart2)
                return object;
        } else
        if(adapterType == org.eclipse.ui.ISaveablePart.class)
        {
            Object object = getViewPanel();
            if(object instanceof ISaveablePart)
                return object;
        }
        return null;
    }

    public void setGenericDataViewPane(JPanel pane)
    {
        m_genericDataViewPane = pane;
    }

    public JPanel getGenericDataViewPane()
    {
        return m_genericDataViewPane;
    }

    /**
     * Queues the load on the session. A collection of more than one element takes the multi-select
     * path and must be a List. A single object, or a collection of zero or one element, takes the
     * single path unchanged, so a one-item list is passed whole. Null shows the no-data label and
     * clears the busy flag.
     */
    public void loadViewPanel(Object newInput)
    {
        AbstractAIFOperation runnable = null;
        if(newInput != null)
        {
            boolean isSingle = true;
            if(newInput instanceof Collection)
                isSingle = ((Collection)newInput).size() > 1 ? false : true;
            if(isSingle)
                runnable = new LoadSingleSelectOperation(newInput);
            else
                runnable = new LoadMultiSelectOperation((List) newInput);
            getSession().queueOperation(runnable);
        } else
        {
            setNoViewDataFound();
            m_isBusy = false;
        }
    }

    /**
     * Reserves the last object of the traversal path when the viewer element asks for
     * auto-checkout, so the traversal must hold at least one entry. A helper result of 1 is
     * treated as reserved and remembered for release; other values leave m_checkedOutObj as it
     * was.
     */
    private void checkoutDataIfRequired(ViewerElement viewerEle, DataManagement.ViewerData viewerData)
    {
        int traverseLenght = viewerData.traversal.length;
        TCComponent target = viewerData.traversal[traverseLenght - 1];
        if(viewerEle.enableAutoCheckout())
        {
            m_checkedOutStatus = m_ckoHelper.reserveComponent(target);
            if(m_checkedOutStatus == 1)
                m_checkedOutObj = target;
        }
    }

    /**
     * Releases only a reservation this panel made. The cancel is queued on the session, and the
     * status drops to 0 at once so a second close queues nothing.
     */
    private void uncheckoutDataIfRequired()
    {
        if(m_checkedOutStatus == 1)
        {
            if(m_checkedOutObj != null)
            {
                AbstractAIFOperation ckoRunnable = new AbstractAIFOperation() {

                    public void executeOperation()
                        throws Exception
                    {
                        m_ckoHelper.cancelReservation(m_checkedOutObj);
                    }
                
                };
                getSession().queueOperation(ckoRunnable);
            }
            m_checkedOutStatus = 0;
        }
    }

    /**
     * Maps a viewer event topic to panel state. Topics that end a load with a status (no data,
     * load error, no registered viewer, PSE, licence, not installed) show their label and clear
     * the busy flag. BusyStart sets the flag, BusyEnd clears it and replays waiting input, and
     * ReloadView refreshes and clears it on the Swing thread. The version check and loading
     * display leave the flag as it is, and unknown topics are ignored.
     */
    private void processEvent(Event event)
    {
        String topic = event.getTopic();
        if("com/teamcenter/rac/util/viewer/NoViewDataFound".equals(topic))
        {
            m_isBusy = false;
            setNoViewDataFound();
        } else
        if("com/teamcenter/rac/util/viewer/ReloadView".equals(topic))
            Utilities.invokeLater(new Runnable() {

                public void run()
                {
                    validate();
                    repaint();
                    m_isBusy = false;
                }

            });
        else
        if("com/teamcenter/rac/util/viewer/BusyStart".equals(topic))
            m_isBusy = true;
        else
        if("com/teamcenter/rac/util/viewer/BusyEnd".equals(topic))
        {
            m_isBusy = false;
            processLastSelection();
        } else
        if("com/teamcenter/rac/util/viewer/PleaseUsePSEApplication".equals(topic))
        {
            setPleaseUsePSEApplication();
            m_isBusy = false;
        } else
        if("com/teamcenter/rac/util/viewer/CheckPortalViewerVersion".equals(topic))
            checkPortalViewerVersion();
        else
        if("com/teamcenter/rac/util/viewer/NoPortalViewerLicense".equals(topic))
        {
            setNoPortalViewerLicense();
            m_isBusy = false;
        } else
        if("com/teamcenter/rac/util/viewer/NoRegisteredViewer".equals(topic))
        {
            setNoRegisteredViewer();
            m_isBusy = false;
        } else
        if("com/teamcenter/rac/util/viewer/NoPortalViewerInstalled".equals(topic))
        {
            setNoPortalViewerInstalled();
            m_isBusy = false;
        } else
        if("com/teamcenter/rac/util/viewer/LoadingDisplay".equals(topic))
            setLoadingDisplay();
        else if("com/teamcenter/rac/util/viewer/ViewerLoadError".equals(topic))
        {
        	setNoViewDataFound();
        	m_isBusy = false;
        }
    }
    
    /** 
     * Handles events whose source is the current sub viewer:
     * a reload shows the source panel, anything else goes to processEvent.
     */
    private class ViewerEventListener implements EventHandler{
    	public void handleEvent(final Event event){
    		// Compared by identity, so events from a viewer that has since been replaced or closed
    		// are dropped.
    		if(event.getProperty("event.source")==m_subviewer) {
    			String topic = event.getTopic();
    			if ("com/teamcenter/rac/util/viewer/ReloadView".equals(topic)){
    				// Shows the reloading viewer without closing it; its source must be a JPanel.
    				Utilities.invokeLater(new SetUIComponentRunnable((JPanel) event.getProperty("event.source")));
    			}else{
        			processEvent(event);
    			}
    		}
    	}
    }
    
    /**
     * Called after BusyEnd clears the flag, so the replayed setInput takes the non-busy path,
     * clears the pending mark and queues a job; re-entering the synchronized setInput works
     * because this thread already holds the lock.
     */
    private synchronized void processLastSelection()
    {
        if(m_hasPendingInput)
            if(m_lastInput != null)
                setInput(m_lastInput);
    }

    /**
     * Session of the active desktop's current application; every job, load and release operation
     * here is queued on it.
     */
    public TCSession getSession()
    {
        return (TCSession)AIFDesktop.getActiveDesktop().getCurrentApplication().getSession();
    }

    public void setViewerConfigKey(String key)
    {
        m_viewerConfigKey = key;
    }

    public String getViewerConfigKey()
    {
        return m_viewerConfigKey;
    }

    public Map<String, ISubViewer> getCache()
    {
        return m_viewerCache;
    }

    /**
     * Shows one component in the centre, optionally closing the current viewer first; posted by
     * the status setters and reused by SetViewPanelRunnable.
     */
    public class SetUIComponentRunnable
        implements Runnable
    {

        protected JComponent viewerComponent;
        private boolean m_withClose;

        public void run()
        {
            if(m_withClose)
                closeViewer(new SubViewerListener<ISubViewer, ViewerEvent>() {

                    public void done(ISubViewer viewer)
                    {
                        loadComponent();
                    }

                    public void error(ViewerEvent event)
                    {
                        processEvent(event);
                    }

                });
            else
                loadComponent();
        }

        /**
         * A non-null component replaces all children, while null adds the no-data label without
         * removing what is there.
         */
        private void loadComponent()
        {
            if(viewerComponent != null)
            {
                removeAll();
                add("Center", viewerComponent);
            } else
            {
                add("Center", m_noViewData);
            }
            // The refresh is queued on the AWT event queue so it runs after the component change.
            EventQueue.invokeLater(new Runnable(){
                public void run()
                {
                	setVisible(true);
                    validate();
                    repaint();
                    updateUI();
                }
            });
        }

        public SetUIComponentRunnable(JComponent component)
        {
            this(component, false);
        }

        public SetUIComponentRunnable(JComponent component, boolean withClose)
        {
            viewerComponent = null;
            viewerComponent = component;
            m_withClose = withClose;
        }
    }

    /**
     * Closes the current viewer, subscribes to events from the new one, and then runs the plain
     * loader. The one-argument super constructor leaves m_withClose false, so no second close
     * happens.
     */
    private class SetViewPanelRunnable extends SetUIComponentRunnable
    {
        public void run()
        {
            closeViewer(new SubViewerListener<ISubViewer, ViewerEvent>() {

                public void done(ISubViewer viewer)
                {
                	updateEventListener((ISubViewer)viewerComponent);
                    SetViewPanelRunnable.super.run();
                }

                public void error(ViewerEvent event)
                {
                    processEvent(event);
                }

            });
        }

        public SetViewPanelRunnable(ISubViewer viewPanel)
        {
            // The sub viewer must be a JPanel to be placed in the panel.
            super((JPanel)viewPanel);
        }
    }

    /**
     * Loads several selected objects into a GenericViewer. The subscription moves to the generic
     * viewer before its input is set, so events raised while loading are accepted. Any exception
     * is logged by message and shows the no-registered-viewer label.
     */
    private class LoadMultiSelectOperation extends AbstractAIFOperation
    {

        List<Object> m_newInput;

        public void executeOperation()
            throws Exception
        {
            try
            {
                if(m_newInput != null)
                {
                    Collection<Object> contents = m_newInput;
                    GenericViewerInput viewerInput = new GenericViewerInput(contents.toArray());
                    GenericViewer genericViewer = new GenericViewer();
                    updateEventListener(genericViewer);
                    genericViewer.setInput(viewerInput);
                    displayedComponentsUpdated(genericViewer);
                } else
                {
                    setNoRegisteredViewer();
                }
            }
            catch(Exception e)
            {
                m_logger.error(e.getMessage());
                setNoRegisteredViewer();
            }
        }

        public LoadMultiSelectOperation(List<Object> _newInput)
        {
            m_newInput = _newInput;
        }
    }

    /**
     * Resolves a viewer for one input through the IPanelProviderService from OSGi. Only the first
     * ViewerData is used, the reservation is taken before the panel is requested, and
     * PanelRequestListener finishes the load. A missing service, empty data or any exception shows
     * the no-registered-viewer label.
     */
    private class LoadSingleSelectOperation extends AbstractAIFOperation
    {

        public void executeOperation()
            throws Exception
        {
            if(m_newInput != null)
                try
                {
                    IPanelProviderService svc = OSGIUtil.getService(Activator.getDefault(), com.teamcenter.rac.common.tcviewer.IPanelProviderService.class);
                    if(svc != null)
                    {
                        List viewerDataToLoad = svc.getViewerDataToLoad(ViewerPanel.this, m_newInput, m_viewerConfigKey);
                        if(viewerDataToLoad != null && viewerDataToLoad.size() > 0)
                        {
                            DataManagement.ViewerData viewerData = (DataManagement.ViewerData)viewerDataToLoad.get(0);
                            ViewerElement viewerEle = svc.getViewerElementToLoad(ViewerPanel.this, viewerData);
                            checkoutDataIfRequired(viewerEle, viewerData);
                            PanelRequestListener panelRequestListener = new PanelRequestListener(viewerData);
                            svc.requestPanel(ViewerPanel.this, viewerEle, panelRequestListener);
                        } else
                        {
                            setNoRegisteredViewer();
                        }
                    } else
                    {
                        setNoRegisteredViewer();
                    }
                }
                catch(Exception e)
                {
                    m_logger.error(e.getMessage());
                    setNoRegisteredViewer();
                }
            else
                setNoRegisteredViewer();
        }

        Object m_newInput;

        public LoadSingleSelectOperation(Object _newInput)
        {
            m_newInput = _newInput;
        }
    }

    /**
     * Receives the panel requested for one ViewerData. The subscription is updated before setInput
     * so ReloadView events raised during loading match m_subviewer; errors go to processEvent.
     */
    private class PanelRequestListener
        implements SubViewerListener<ISubViewer, ViewerEvent>
    {

        public void done(ISubViewer viewerPanel)
        {
			updateEventListener(viewerPanel);
            viewerPanel.setInput(m_viewerData);
            displayedComponentsUpdated(viewerPanel);
        }

        public void error(ViewerEvent event)
        {
            processEvent(event);
        }

        private DataManagement.ViewerData m_viewerData;

        public PanelRequestListener(DataManagement.ViewerData _viewerData)
        {
            m_viewerData = _viewerData;
        }
    }

    /**
     * Eclipse job that starts a viewer change for one input. The abort flag is checked once,
     * before changeSubViewer, so setting it later has no effect; run returns OK even after logging
     * an exception.
     */
    private class QueueingThread extends Job
    {

        private Object m_newInput;
        private Object m_oldInput;
        private boolean m_abortRequested;

        protected IStatus run(IProgressMonitor monitor)
        {
            try
            {
                if(!m_abortRequested)
                    changeSubViewer(m_newInput, m_oldInput);
            }
            catch(Exception e)
            {
                m_logger.error(e.getClass().getName(), e);
            }
            return Status.OK_STATUS;
        }

        public void abort()
        {
            m_abortRequested = true;
        }

        public QueueingThread(Object newInput, Object oldInput)
        {
        	super("ViewerPanel.QueingThread "+iThreadCount++);
            m_abortRequested = false;
            m_newInput = newInput;
            m_oldInput = oldInput;
            // A system job, which Eclipse keeps out of the progress views.
            setSystem(true);
        }
    }

    /**
     * Exposes the target input as a one-element structured selection, or the empty selection when
     * there is none. setSelection and listener registration do nothing, so no change notices are
     * ever sent.
     */
    private class IC_SelectionProvider
        implements ISelectionProvider
    {

        public ISelection getSelection()
        {
            if(m_targetInput != null)
                return new StructuredSelection(m_targetInput);
            else
                return StructuredSelection.EMPTY;
        }

        public void setSelection(ISelection iselection)
        {
        }

        public void addSelectionChangedListener(ISelectionChangedListener iselectionchangedlistener)
        {
        }

        public void removeSelectionChangedListener(ISelectionChangedListener iselectionchangedlistener)
        {
        }

    }

}
