/*
 * A four-step Swing wizard that updates variant items for the BOM line selected in its owning
 * dialog. The steps are, in order: pick an item revision, pick a variant item configuration,
 * select and update variant items, and pick additional item revisions. loadPanels builds the step
 * panels in exactly this order, which must match the step index constants. beforeSetPanel and
 * afterSetPanel gate navigation: the configuration step clears old requirement values and is
 * refused when the MVL text differs, and the update step receives the configuration's requirement
 * and loads revisions. finish and close both hide and dispose the dialog before the base close.
 */
package com.teamcenter.rac.pse.variants.sosvi.viupdate;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.rac.util.wizard.AbstractControlWizardPanel;

import java.awt.Cursor;
import java.awt.Frame;
import java.util.ArrayList;

import javax.swing.JComboBox;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

@SuppressWarnings("serial")
public class VariantItemUpdatePanel extends AbstractControlWizardPanel
{
    /**
     * Info messages are logged only while the "VariantItemUpdate" debug flag is on; errors from
     * validateForMVL are always logged.
     */
    private static final Logger logger = Logger.getLogger(VariantItemUpdatePanel.class);

    public Frame                parentFrame;
    public TCSession            session             = null;

    public VariantItemUpdateDialog dialog;
    public TCComponentBOMLine   selectedBOMLine;

    public ItemRevSelectionPanel itemRevisionsPanel = null;
    public VariantItemConfigSelectionPanel viConfigSelectionPanel = null;
    public VariantItemSelectAndUpdatePanel viSelectAndUpdatePanel = null;
    public AdditionalItemRevSelectionPanel additionalAltIdInfoPanel = null;
    
    /**
     * Must equal the number of panels loadPanels adds, which is four.
     */
    private static final int TOTAL_STEPS = 4; // Number of panels in the wizard
    /**
     * These indices select from stepPanels, so they must follow the add order in loadPanels.
     */
    private static final int ITEM_REV_SELECT_STEP = 0;
    private static final int VI_CONFIG_SELECT_STEP = 1;
    private static final int VI_SELECT_UPDATE_STEP = 2;
    private static final int ADDITIONAL_ITEM_REV_SELECT_STEP = 3;
    
    protected Boolean closeOnFinish = null;
    

    public VariantItemUpdatePanel(Frame frame, TCSession session, VariantItemUpdateDialog dialog)
    {
        // Delegates with closeOnFinish set to false.
        this(frame, session, dialog, new Boolean(false));
    }

    public VariantItemUpdatePanel(Frame frame, TCSession session, VariantItemUpdateDialog dialog, Boolean closeOnFinish)
    {
        super(new Boolean(true));
        parentFrame = frame;
        this.session = session;
        this.dialog = dialog;
        this.closeOnFinish = closeOnFinish;
        // The dialog must be non-null, since getSelectedBOMLine is called on it here;
        // validateForMVL later reads this BOM line's revision.
        this.selectedBOMLine = dialog.getSelectedBOMLine();
        // Runs last, so that session, dialog and selectedBOMLine are already set when the loading
        // operation uses them.
        loadControlPanels();
    }

    public void loadControlPanels()
    {
        if (Debug.isOn("VariantItemUpdate"))
            logger.info("VariantItemUpdatePanel::loadControlPanels()");

        Registry registry = Registry.getRegistry(this);
        // Panel loading is queued on the session as an operation named by the "loadingPanels"
        // registry string, instead of running inline.
        session.queueOperation(new AbstractAIFOperation(registry.getString("loadingPanels"))
        {
            @Override
            public void executeOperation()
            {
            	// The wait cursor is shown only around the base loading and is reset to the
            	// default afterwards.
            	VariantItemUpdatePanel.this.setCursor(Cursor.getPredefinedCursor((Cursor.WAIT_CURSOR)));
                VariantItemUpdatePanel.super.loadControlPanels();
                VariantItemUpdatePanel.this.setCursor(Cursor.getPredefinedCursor((Cursor.DEFAULT_CURSOR)));
            }

        });
    }

    public void loadPanels()
    {
        if (Debug.isOn("VariantItemUpdate"))
            logger.info("VariantItemUpdatePanel::loadPanels()");

        // The list is created only when none exists yet; otherwise the panels are appended to the
        // existing list.
        if (stepPanels == null)
        {
            stepPanels = new ArrayList<>();
        }
        
        // The add order fixes the step indices: item revision 0, configuration 1, select and
        // update 2, additional revisions 3.
        itemRevisionsPanel = new ItemRevSelectionPanel(parentFrame, session, this);
        stepPanels.add(itemRevisionsPanel);

        viConfigSelectionPanel = new VariantItemConfigSelectionPanel(session, this);
        stepPanels.add(viConfigSelectionPanel);
        
        viSelectAndUpdatePanel = new VariantItemSelectAndUpdatePanel(parentFrame, session, this);
        stepPanels.add(viSelectAndUpdatePanel);
        
        additionalAltIdInfoPanel = new AdditionalItemRevSelectionPanel(session, this);
        stepPanels.add(additionalAltIdInfoPanel);
    }

    @Override
    public void afterLoadControlPanels()
    {
        if (Debug.isOn("VariantItemUpdate"))
        {
            logger.info("VariantItemUpdatePanel::afterLoadControlPanels()");
        }

        // The cast relies on step 0 holding an ItemRevSelectionPanel, as loadPanels guarantees.
        JComboBox itemRevComboBox = ((ItemRevSelectionPanel) stepPanels.get(getItemRevSelectStep())).itemRevComboBox;

        // With an item revision already selected, enable the first two steps and disable the update step
        if (itemRevComboBox != null && itemRevComboBox.getSelectedItem() != null)
        {
            getControlLabel(getItemRevSelectStep()).setEnabled(true);

            getControlLabel(getVariantItemConfigSelectStep()).setEnabled(true);

            // The update step stays disabled until a move to the configuration step passes
            // validateForMVL, which re-enables it.
            getControlLabel(getVariantItemSelectUpdateStep()).setEnabled(false);
        }

    }

    /**
     * Returns false to refuse the move to targetStep and true to allow it.
     */
    public boolean beforeSetPanel(int targetStep)
    {

        // step is the current step. Leaving the first step disables the last two links, so a
        // changed revision has to pass through the configuration step again.
        if (step == getItemRevSelectStep())
        {
            getControlLabel(getVariantItemSelectUpdateStep()).setEnabled(false);
            getControlLabel(getAdditionalItemRevStep()).setEnabled(false);
        }

        if (targetStep == getVariantItemConfigSelectStep())
        {
            // The values are cleared before validation, so the configuration panel is emptied even
            // when the MVL check then fails.
            getVariantItemConfigSelectPanel().clearVIRequirementValues();
            if(!validateForMVL())
            {
                getControlLabel(getVariantItemSelectUpdateStep()).setEnabled(false);
                getControlLabel(getAdditionalItemRevStep()).setEnabled(false);
                return false;
            }
            else
            {
                getControlLabel(getVariantItemSelectUpdateStep()).setEnabled(true);
                getControlLabel(getAdditionalItemRevStep()).setEnabled(true);
            }
        }

        if (targetStep == getVariantItemSelectUpdateStep())
        {
            if (getVariantItemConfigSelectPanel() != null)
                getVariantItemSelectUpdatePanel().setVariantItemRequirement(getVariantItemConfigSelectPanel().viRequirement);

            VariantItemSelectAndUpdatePanel panel = (VariantItemSelectAndUpdatePanel) stepPanels
                    .get(getVariantItemSelectUpdateStep());
            TCComponentItemRevision selectedItemRevision = ((ItemRevSelectionPanel) stepPanels.get(getItemRevSelectStep()))
                    .getSelectedItemRevision();

            // Loading runs only when a requirement exists. A null requirement allows the move
            // without loading, while a failed load shows "noVIRevsFound" and refuses the move.
            if (panel.getVariantItemRequirement() != null && (!panel.loadVariantItemRevisions(selectedItemRevision)))
            {
                Registry registry = Registry.getRegistry(this);
                MessageBox
                        .post(parentFrame, registry.getString("noVIRevsFound"), registry.getString("info.TITLE"), 2);
                return false;
            }
        }
        return true;
        
    }
    
    /**
     * Passes when no item revision is selected. Otherwise the mvl_text of the BOM line's revision
     * must equal that of the selected revision. Both caches are cleared first so current values
     * are compared rather than stale cached ones. A TCException fails the check and is logged
     * and shown to the user.
     */
    public boolean validateForMVL()
    {
        TCComponentItemRevision selectedItemRevision = ((ItemRevSelectionPanel) stepPanels.get(getItemRevSelectStep()))
                .getSelectedItemRevision();
        TCComponentItemRevision bomItemRevision = null;
        String mvlTextSelectedItem = null;
        if (selectedItemRevision != null)
        {
            try
            {
                // The revision comes from the BOM line captured in the constructor.
                bomItemRevision = this.selectedBOMLine.getItemRevision();
                bomItemRevision.clearCache();
                selectedItemRevision.clearCache();
                // Equal texts pass. For example, the same mvl_text on both revisions returns true,
                // and any difference posts "mismatchInMVLDefinations" and returns false.
                if (!bomItemRevision.getProperty("mvl_text").equals(selectedItemRevision.getProperty("mvl_text")))
                {
                    Registry registry = Registry.getRegistry(this);
                    MessageBox.post(parentFrame, registry.getString("mismatchInMVLDefinations"),
                            registry.getString("error.TITLE"), 1);
                    return false;
                }
            }
            catch (TCException e)
            {
                logger.error("VariantItemUpdatePanel::validateForMVL()", e);
                Registry registry = Registry.getRegistry(this);
                MessageBox.post(parentFrame, e.getMessage(), registry.getString("error.TITLE"), 1);
                return false;
            }
            return true;
        }
        // No selected revision means there is nothing to compare, so the check passes.
        return true;
    }

    public void afterSetPanel(int targetStep)
    {
        // Returning to the first step disables the update and additional steps again, matching
        // beforeSetPanel.
        if (targetStep == getItemRevSelectStep())
        {
            getControlLabel(getVariantItemSelectUpdateStep()).setEnabled(false);
            getControlLabel(getAdditionalItemRevStep()).setEnabled(false);
        }
        else if (targetStep == getAdditionalItemRevStep())
            getAdditionalItemRevPanel().setNextButton();
    }
    
    // Defers the navigation to the event dispatch thread
    public void controlLinkClicked(final int goTo)
    {
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                // The base implementation runs later on the event dispatch thread, after this
                // method has returned.
                VariantItemUpdatePanel.super.controlLinkClicked(goTo);
            }
        });
    }

    public void finish()
    {
    	// A null dialog is skipped, so only the base close runs.
    	if(dialog != null)
    	{
        	dialog.setVisible(false);
        	dialog.dispose();
    	}
        // Calls the base close directly rather than this class's close, so the dialog is not
        // hidden and disposed twice.
        super.close();
    }

    /**
     * Ends the wizard the same way finish does: the dialog is hidden and disposed, then the base
     * close runs.
     */
    public void close()
    {
    	if(dialog != null)
    	{
        	dialog.setVisible(false);
        	dialog.dispose();
    	}
        super.close();
    }

    public int getTotalStep()
    {
        // The constant has to stay in step with the panels added in loadPanels.
        return TOTAL_STEPS;
    }

    public int getItemRevSelectStep()
    {
        return ITEM_REV_SELECT_STEP;
    }

    public int getVariantItemConfigSelectStep()
    {
        return VI_CONFIG_SELECT_STEP;
    }

    public VariantItemConfigSelectionPanel getVariantItemConfigSelectPanel()
    {
        return viConfigSelectionPanel;
    }

    public int getVariantItemSelectUpdateStep()
    {
        return VI_SELECT_UPDATE_STEP;
    }
    
    public VariantItemSelectAndUpdatePanel getVariantItemSelectUpdatePanel()
    {
        return viSelectAndUpdatePanel;
    }

    public int getAdditionalItemRevStep()
    {
        return ADDITIONAL_ITEM_REV_SELECT_STEP;
    }
    
    public AdditionalItemRevSelectionPanel getAdditionalItemRevPanel()
    {
        return additionalAltIdInfoPanel;
    }

    public void setCloseOnFinish(Boolean closeOnFinish)
    {
        // Replaces the value given to the constructor; the one-argument-shorter constructor sets
        // it to false.
        this.closeOnFinish = closeOnFinish;
    }
}
