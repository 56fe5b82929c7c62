/*
 * Builds a three-step wizard for replacing a part in a product structure: pick a component, set
 * variant conditions, then choose replace options. Pressing apply copies the step panels' choices
 * into inherited fields and swaps the content area to a summary panel. The same click starts a
 * background thread that asks the session's RDV service to replace the chosen BOM line, and also
 * queues a session operation that runs beforeAction, performAction and afterAction. The thread
 * reports the outcome through the summary panel's progress bar and message boxes, and refreshes
 * the component panel on success.
 */
package com.teamcenter.rac.common.architecturemodeler;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentArchitecture;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.tabbedpane.AbstractStepPanel;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Class for a wizard panel which is used in the process of replacing parts
 * inside product structure.
 */

public class ReplacePartPanel extends ReplaceComponentPanel
{
	/**
	 * Top architecture, taken from element 0 of the constructor's array, and set only when element
	 * 2 is present.
	 */
	protected TCComponentArchitecture topArch;
	protected SelectReplaceOptionPanel replaceOptionPanel;
	/**
	 * Line passed to the RDV replace call. It is also the source of the item revision read after a
	 * successful replace.
	 */
	protected TCComponentBOMLine bomLineToBeReplaced;
    /**
     * Window of the line being replaced. It stays null if there is no line or if the lookup
     * throws.
     */
    protected TCComponentBOMWindow bomWindow = null;

    /**
     * The array is read by position: element 0 is the architecture and also supplies the session
     * when none is passed, and element 2 is the BOM line to replace.
     */
    public ReplacePartPanel(TCSession session, String s, TCComponent components[])
    {        
        this.session = session;
        if (this.session == null && components != null)
            this.session = components[0].getSession();
        if (components != null && components[2] != null)
        {
            topArch = (TCComponentArchitecture)components[0];
            selectedBOMLine = components[2];            
        }        
        // This cast runs even when the block above is skipped, so element 2 must be a BOM line or
        // null.
        bomLineToBeReplaced = (TCComponentBOMLine)components[2];

        if (bomLineToBeReplaced != null)
        {
            try
            {
                bomWindow = bomLineToBeReplaced.window();      
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        
        // Each later step panel is built from the one before it, and the earlier panel is
        // registered with it through addSelectionDepedentPanel, chaining component, variant
        // conditions and replace options.
        itemPanel = new SelectComponentPanel(this.session, this);
        variantConditionsPanel = new SelectVariantConditionPanel(this.session, itemPanel, this);
        variantConditionsPanel.addSelectionDepedentPanel(itemPanel);        
        replaceOptionPanel = new SelectReplaceOptionPanel(this.session, variantConditionsPanel, this);
        replaceOptionPanel.addSelectionDepedentPanel(variantConditionsPanel);

        // Step panels are added in wizard order, and restoreCookieValues runs only after all three
        // exist.
        addStepPanel(itemPanel);
        addStepPanel(variantConditionsPanel);
        addStepPanel(replaceOptionPanel);
        setBannerTitle(s, 12);
        restoreCookieValues();

        // Copies the current choices into the inherited fields before the thread starts, because
        // SummaryThread reads selectedItemRev, appearancePathNode and authNVEs.
        applyButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent event)
            {
                try
                {
                    selectedItemRev = itemPanel.getItemRevision();
                    appearancePathNode = variantConditionsPanel.archAPN;                    
                    // The occurrence count is fixed at one for this panel.
                    noOccs = 1;
                    authNVEs = variantConditionsPanel.getAuthorizedNVEs();
                    splittingNVEs = variantConditionsPanel.getSplittingNVEs();

                    // Replace summary panel.
                    summaryPanel = new SummaryPanel(session, ReplacePartPanel.this);
                    (new SummaryThread()).start();
                    // The thread has only just been started, so this branch is taken only if it
                    // has already pushed the progress bar to 100.
                    if ((summaryPanel != null) && (summaryPanel.getProgressBarValue() == 100))
                        displayingPanel = summaryPanel;

                    // The step currently shown is removed before the summary panel, info label and
                    // separator are added, and the container is then laid out and repainted.
                    AbstractStepPanel stepPanel = displayingPanel;
                    if (stepPanel != null) {
                        contentPanel.remove(stepPanel);
                    }
                    displayingPanel = summaryPanel;
                    displayingPanel.requestFocus();
                    infoLabel.setForeground(Color.blue);
                    infoLabel.setText(registry.getString("replacePartSummarypanel", "Replace Part in Product Summary."));
                    contentPanel.add("top.bind", infoLabel);
                    contentPanel.add("top.bind", new Separator());
                    contentPanel.add("unbound.bind.center.center", displayingPanel);
                    contentPanel.doLayout();
                    contentPanel.revalidate();
                    contentPanel.repaint();
                }
                catch (Exception exception)
                {
                    MessageBox.post(exception);
                    exception.printStackTrace();
                }
                // Runs even when the steps above throw, because the catch only reports the error.
                launchAction(false);
            }
        });

    }    

    /**
     * The operation is queued on the session rather than run here. A failure in beforeAction or
     * performAction is shown to the user but does not stop afterAction from running.
     */
    protected void launchAction(final boolean bOkButton)
    {
        AbstractAIFOperation op = new AbstractAIFOperation(registry.getString("replacePartMsg"))
        {
            public void executeOperation()
                throws Exception
            {
                try
                {
                    beforeAction();
                    performAction(bOkButton);
                }
                catch (Exception exception)
                {
                    exception.printStackTrace();
                    MessageBox.post(getParentFrame(), exception);
                }
                try
                {
                    afterAction();
                }
                catch (Exception exception)
                {                    
                    exception.printStackTrace();

                    MessageBox.post(getParentFrame(), exception);
                }
            }
        };
        session.queueOperation(op);

    }
    
    /**
     * Runs the replace off the event thread. It writes successfullyReplaced and the summary
     * panel's progress value, which the apply handler also reads.
     */
    private class SummaryThread extends Thread
    {

        public void run()
        {
            session.setReadyStatus();
            try
            {
                setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                // The split-and-clone and carry-forward-substitutes flags are read straight from
                // the option panel's fields when the thread runs.
                session.getRDVService().replacePartInProduct(selectedItemRev, bomLineToBeReplaced, appearancePathNode, authNVEs, replaceOptionPanel.splitAndClone, replaceOptionPanel.carryForwardSubstitutes);
                TCComponentItemRevision[] compItemRevision = new TCComponentItemRevision[1];
                if (bomLineToBeReplaced != null)
                {
                    compItemRevision[0] = bomLineToBeReplaced.getItemRevision();
                }
                // Success is marked only after the service call returns without a TCException, and
                // the progress bar is then set to 100.
                successfullyReplaced = true;
                summaryPanel.setProgressBarValue(100);
                MessageBox.post(registry.getString("successInReplacePart"), registry.getString("replacePartTitle"), MessageBox.INFORMATION);
                setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                if( showWizard )
                {
                    setCloseVisibleInWizard();
                }
            }
            catch (TCException e)
            {
                // On a TCException the progress bar is reset to 0 and the summary panel is shown
                // again through displayStepPanelMethod before the failure message is posted.
                successfullyReplaced = false;
                setCursor(Cursor.getDefaultCursor());
                summaryPanel.setProgressBarValue(0);

                if (variantConditionsPanel != null)
                {
                    displayingPanel = summaryPanel;
                    displayStepPanelMethod();
                }
                MessageBox.post(registry.getString("failureInReplacePart"), e, registry.getString("replacePartTitle"), MessageBox.INFORMATION);

                e.printStackTrace();
            }

            // The component panel is refreshed only after a successful replace, but the cancel
            // button below is re-enabled after success and after a TCException alike.
            if (successfullyReplaced)
            {
                itemPanel.refreshComponentPanel();    
            }

            cancelButton.setEnabled(true);
        }

        public SummaryThread()
        {
        }

    }

}
