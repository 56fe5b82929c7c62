/*
 * Shows a portfolio dataset in a viewer panel, first setting the visualization licence level from
 * the session's PV module level. The first constructed viewer maps that level and raises a static
 * flag; setInput does nothing until the flag is set. setInput then adapts the input, builds the
 * portfolio panel once, and runs DisplayportfolioPanelOperation inline on the session's operation
 * thread or queues it there. The operation shows a status message, gives the dataset to the panel,
 * swaps the panel in on the Swing thread, clears the status and queues a reload-view event. Every
 * save method delegates to the panel.
 */
package com.teamcenter.rac.publish;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.common.tcviewer.TCComponentDatasetViewerInput;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.viewer.AbstractViewPanel;
import com.teamcenter.rac.util.viewer.ViewerEvent;
import com.ugs.plmvis.components.VisView;

import java.awt.BorderLayout;

import javax.swing.SwingUtilities;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.ui.ISaveablePart2;

public class PublishingPortfolioViewer
    extends AbstractViewPanel
    implements ISaveablePart2 {
    
    private Registry           reg;
    private TCSession          session;
    private TCComponentDataset dataset;
    /**
     * Static, so the licence level is chosen only by the first viewer constructed in this class
     * loader; later instances skip the switch.
     */
    static boolean             licensed         = false;
    private boolean            panelInitialized = false;
   
    private PublishingPortfolioPanel portfolioPanel;

    public PublishingPortfolioViewer(){
        super();
        reg = Registry.getRegistry(this);
        session = (TCSession) AIFUtility.getCurrentApplication().getSession();
        if (!licensed) {
            // map the session's PV module level to the viewer licence level
            switch (session.getPVViewerService().getPVModuleLevel()) {
                // Levels are matched exactly against the single values 1, 2, 4 and 8.
                case 1:
                    VisView.setLicenseLevelToBase();
                    break;
    
                case 2:
                    VisView.setLicenseLevelToStandard();
                    break;
    
                case 4:
                    VisView.setLicenseLevelToPro();
                    break;
    
                case 8:
                    VisView.setLicenseLevelToMockup();
                    break;
    
                // Any other value, such as 0 or a combination like 3, falls back to the base
                // level.
                default:
                    VisView.setLicenseLevelToBase();
                    break;
            }
            // Raised only after a level has been set, so setInput's guard proves licensing was
            // done.
            licensed = true;
        }
        setLayout(new BorderLayout());
    }
    
    
    public void setInput(Object obj) {
        // Returns silently, without queuing any viewer event, when no licence level was set.
        if (!licensed) {
            return;
        }
        TCComponentDatasetViewerInput component = 
            AdapterUtil.getAdapter(obj, TCComponentDatasetViewerInput.class);
        if (component != null) {
            dataset = (TCComponentDataset) component.getViewableObj();
            if (reg == null && dataset != null) {
                reg = dataset.getSession().getRegistry();
            }
            // Not wrapped in a try block, so an exception from building the panel propagates to
            // the caller of setInput.
            initializePanel();
            DisplayportfolioPanelOperation opr = new DisplayportfolioPanelOperation(dataset);
            if (session.isOperationThread(Thread.currentThread())) {
                opr.executeOperation();
            }else {
                session.queueOperation(opr);
            }
        } else {
            new ViewerEvent(this, "com/teamcenter/rac/util/viewer/NoViewDataFound").queueEvent();
        }
    }
    
    private void initializePanel() {
        if (panelInitialized) {
            return;
        }
        panelInitialized = true;
        portfolioPanel = new PublishingPortfolioPanel();
    }

    private class DisplayportfolioPanelOperation
        extends AbstractAIFOperation {

        private TCComponentDataset datasetComp;

        /**
         * No progress title is given; the operation shows status text on the session instead.
         */
        public DisplayportfolioPanelOperation(TCComponentDataset dataset) {
            this.datasetComp = dataset;
        }

        @Override
        public void executeOperation() {
            if (datasetComp != null) {
                // Status is shown while the dataset is handed to the panel and cleared below; the
                // clear runs right after invokeLater returns, not after the panel is added.
                datasetComp.getSession().setStatus(reg.getString("downloadingViewData"));

                portfolioPanel.setPortfolioDataset(datasetComp);

                SwingUtilities.invokeLater( new Runnable(){
                    @Override
                    public void run() {
                        // The same portfolioPanel is re-added on each input, so old children are
                        // removed first.
                        if (getComponentCount() > 0)
                            removeAll();
                        add("Center", portfolioPanel);
                    }
                });

                // Null clears the status text set above.
                datasetComp.getSession().setStatus(null);

                // fire event for reload view done
                new ViewerEvent(PublishingPortfolioViewer.this, "com/teamcenter/rac/util/viewer/ReloadView").queueEvent();
            }
        }
    }


    @Override
    public void doSave(IProgressMonitor arg0) {
        portfolioPanel.doSave(arg0);
    }


    @Override
    public void doSaveAs() {
        portfolioPanel.doSaveAs();
        
    }


    /**
     * The query methods return not dirty, no save-as, no save on close and NO until setInput has
     * created the panel.
     */
    @Override
    public boolean isDirty() {
        if (portfolioPanel == null) {
            return false;
        }
        return portfolioPanel.isDirty();
    }


    @Override
    public boolean isSaveAsAllowed() {
        if (portfolioPanel == null) {
            return false;
        }
        return portfolioPanel.isSaveAsAllowed();
    }


    @Override
    public boolean isSaveOnCloseNeeded() {
        if (portfolioPanel == null) {
            return false;
        }
        return portfolioPanel.isSaveOnCloseNeeded();
    }


    @Override
    public int promptToSaveOnClose() {
        if (portfolioPanel == null) {
            return ISaveablePart2.NO;
        }
        return portfolioPanel.promptToSaveOnClose();
    }
    

}
