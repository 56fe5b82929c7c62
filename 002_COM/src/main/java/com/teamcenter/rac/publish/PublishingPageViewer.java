/*
 * Shows a publishing-page dataset in a viewer panel and reports its dirty state to the workbench
 * save protocol. setInput adapts the incoming object to a dataset viewer input, builds the single
 * PublishingPagePanel once, then runs DisplayPagePanelOperation either inline, when already on the
 * session's operation thread, or queued onto it. That operation gives the dataset to the panel,
 * swaps the panel into the centre of this component on the Swing event thread, and queues a
 * reload-view event. Bad input and panel build failures are reported as queued ViewerEvents, not
 * as exceptions. Saving does nothing here; dirtiness and close handling defer to the panel once it
 * exists.
 */
package com.teamcenter.rac.publish;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.common.publish.IPublishingPagePanel;
import com.teamcenter.rac.common.publish.IPublishingPageViewer;
import com.teamcenter.rac.common.tcviewer.TCComponentDatasetViewerInput;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.viewer.AbstractViewPanel;
import com.teamcenter.rac.util.viewer.ViewerEvent;

import java.awt.BorderLayout;

import javax.swing.SwingUtilities;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.ui.ISaveablePart2;

public class PublishingPageViewer
    extends AbstractViewPanel
    implements IPublishingPageViewer, ISaveablePart2 {

    /**
     * Registry for the operation's progress text; if the constructor's lookup gives null, setInput
     * falls back to the dataset session's registry.
     */
    private Registry                 reg;
    private TCSession                session;
    private TCComponentDataset       dataset;
    /**
     * Set before the panel is built, so initializePanel runs its body at most once; if that first
     * build throws, later calls return early with pagePanel still null, which setInput then
     * reports as a load error.
     */
    private boolean                  panelInitialized = false;
    private PublishingPagePanel      pagePanel;
    /**
     * Last dirty state read from the panel; returned unchanged while no panel exists.
     */
    private boolean                  m_isDirty        = false;

    /**
     * constructor
     */
    public PublishingPageViewer() {
        super();
        reg = Registry.getRegistry(this);
        // Session of the current application, used to decide whether the display operation runs
        // inline or is queued.
        session = (TCSession) AIFUtility.getCurrentApplication().getSession();
        setLayout(new BorderLayout());
    }

    /**
     * Sets the viewer's input.
     * <P>
     * The input must adapt to a <CODE>TCComponentDatasetViewerInput</CODE>. If the input
     * is anything else, a <CODE>ViewerEvent</CODE> with event type
     * <CODE>NoViewDataFound</CODE> will be queued.
     */
    public void setInput(Object obj) {

        // Gives null for input that cannot be adapted, which selects the NoViewDataFound branch
        // below.
        TCComponentDatasetViewerInput component = 
        		AdapterUtil.getAdapter(obj, TCComponentDatasetViewerInput.class);

        if (component != null) {
            dataset = (TCComponentDataset) component.getViewableObj();
            
            // Falls back only when the constructor found no registry and a dataset is available to
            // supply one.
            if (reg == null && dataset != null) {
                reg = dataset.getSession().getRegistry();
            }
            
            // Any Throwable from building the panel becomes a load-error event, so setInput does
            // not throw for it.
            try {
                initializePanel();
            } catch (Throwable t) {
                new ViewerEvent(this, "com/teamcenter/rac/util/viewer/ViewerLoadError").queueEvent();
                return;
            }
            if (pagePanel == null) {
                new ViewerEvent(this, "com/teamcenter/rac/util/viewer/ViewerLoadError").queueEvent();
                return;
            }
            DisplayPagePanelOperation opr = new DisplayPagePanelOperation(dataset);
            // Runs directly when already on the session's operation thread; from any other thread
            // the work is queued to the session instead.
            if (session.isOperationThread(Thread.currentThread())) {
                opr.executeOperation();
            }else {
                session.queueOperation(opr);
            }
        } else {
            new ViewerEvent(this, "com/teamcenter/rac/util/viewer/NoViewDataFound").queueEvent();
        }
    }

    /**
     * initialization
     */
    private void initializePanel() {
        if (panelInitialized) {
            return;
        }
        // Flag is raised before construction, so a failing constructor is not retried on the next
        // input.
        panelInitialized = true;
        pagePanel = new PublishingPagePanel();
        pagePanel.initializePanel();

    }

    /**
     * Session operation carrying the dataset to show; its title is read from reg when it is
     * constructed.
     */
    private class DisplayPagePanelOperation
        extends AbstractAIFOperation {

        private TCComponentDataset datasetComp;

        public DisplayPagePanelOperation(TCComponentDataset dataset) {
            super(reg.getString("downloadingViewData"));
            this.datasetComp = dataset;
        }

        @Override
        public void executeOperation() {
            // A null dataset does nothing here and queues no reload event.
            if (datasetComp != null) {
                pagePanel.setPageDataset(datasetComp);
                // Component changes are posted to the Swing event thread; the reload event below
                // is queued without waiting for them to run.
                SwingUtilities.invokeLater(new Runnable() {

                    public void run() {
                        // The same pagePanel is added again on every input, so existing children
                        // are cleared first to keep one panel in the centre.
                        if (getComponentCount() > 0)
                            removeAll();
                        add("Center", pagePanel);
                    }
                });

                // fire event for reload view done
                new ViewerEvent(PublishingPageViewer.this, "com/teamcenter/rac/util/viewer/ReloadView").queueEvent();
            }
        }
    }

    @Override
    public IPublishingPagePanel getPublishingPagePanel() {
        return pagePanel;
    }

    @Override
    public void doSave(IProgressMonitor arg0) {
    }

    @Override
    public void doSaveAs() {
    }

    @Override
    public boolean isDirty() {
        // Refreshes the cached flag from the panel on each query.
        if (pagePanel != null) {
            m_isDirty = pagePanel.getIsDirty();
        }
        return m_isDirty;
    }

    @Override
    public boolean isSaveAsAllowed() {
        return false;
    }

    @Override
    public boolean isSaveOnCloseNeeded() {
        // Always true, so the workbench consults promptToSaveOnClose when closing.
        return true;
    }

    @Override
    public int promptToSaveOnClose() {
        if (pagePanel != null) {
            pagePanel.closeSignaled();
        }

        // The panel is told of the close first; 1 is ISaveablePart2.NO, so the workbench runs no
        // save of its own.
        return 1;
    }

}
