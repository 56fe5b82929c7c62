/*
 * Runs the revise wizard: a list of eight step panels (item info, revision master form, alternate
 * ID, additional ID info, additional revision info, attachments, projects, open option) whose list
 * positions are the step indexes the getters return. Navigation goes through beforeSetPanel and
 * afterSetPanel. These save the step being left and lazily create the new component and its new
 * IDs the first time a step that needs them is entered. finish saves pending data, swaps in a
 * progress list and starts the dialog's command operation. endOperation then resets the wizard
 * after success, or restores the IDs and steps back after failure.
 */
package com.teamcenter.rac.commands.revise;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.commands.newalternateid.AdditionalIdInfoPanel;
import com.teamcenter.rac.commands.newalternateid.AdditionalRevInfoPanel;
import com.teamcenter.rac.commands.newitem.AbstractNewItemPanel;
import com.teamcenter.rac.commands.newitem.AssignProjectPanel;
import com.teamcenter.rac.commands.newitem.ItemInfoPanel;
import com.teamcenter.rac.commands.newitem.ItemRevMasterFormPanel;
import com.teamcenter.rac.commands.newitem.NewItemAlternateIdInfoPanel;
import com.teamcenter.rac.commands.newitem.NewItemDialog;
import com.teamcenter.rac.commands.newitem.NewItemFinishPanel;
import com.teamcenter.rac.commands.newitem.OpenOptionPanel;
import com.teamcenter.rac.kernel.DeepCopyInfo;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentIdContext;
import com.teamcenter.rac.kernel.TCComponentIdentifier;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentItemType;
import com.teamcenter.rac.kernel.TCComponentProject;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.stylesheet.AbstractRendering;
import com.teamcenter.rac.util.Cookie;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.rac.util.wizard.WizardControlLabel;

import java.awt.Cursor;
import java.awt.Frame;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

import javax.swing.JOptionPane;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.Assert;

/**
 * Most wizard state (step, stepPanels, controlLabels, newComponent, newIds, selectedItemType) is
 * inherited and shared with the step panels, which receive this panel as their owner.
 */
public class RevisePanel extends AbstractNewItemPanel
{

    /**
     * The same panel object is also stored in stepPanels at the attachment index, so either
     * reference reaches it.
     */
    public ReviseAttachmentPanel attachmentPanel;
    /**
     * These values match the literals returned by the step getters below, and loadPanels must add
     * panels in this same order.
     */
    private static final int TOTAL_STEPS = 8;
    private static final int ITEM_INFO_STEP = 0;
    private static final int REV_MASTER_FORM_STEP = 1;
    private static final int ALTID_INFO_STEP = 2;
    private static final int ADDITIONAL_ALTID_INFO_STEP = 3;
    private static final int ADDITIONAL_ALTREV_INFO_STEP = 4;
    private static final int ATTACHMENT_STEP = 5;
    public static final int ASSIGN_PROJECT_STEP = 6;
    public static final int OPEN_OPTION_STEP = 7;

    /**
     * Panels are not built here; loadPanels fills stepPanels.
     */
    public RevisePanel(Frame frame, TCSession tcsession, ReviseDialog revisedialog)
    {
        super(frame, tcsession, revisedialog);
    }

    public RevisePanel(Frame frame, TCSession tcsession, ReviseDialog revisedialog, Boolean boolean1)
    {
        super(frame, tcsession, revisedialog, boolean1);
    }

    /**
     * For wizards of other revise dialogs, which load their own panels.
     */
    protected RevisePanel(Frame frame, TCSession tcsession, NewItemDialog dialog, Boolean boolean1)
    {
        // Takes any NewItemDialog, but loadPanels casts dialog to ReviseDialog, so subclasses that
        // reach it must pass one.
        super(frame, tcsession, dialog, boolean1);
    }

    /**
     * Each add call fixes a panel's index, so the order here has to match the step getters. The
     * finish panel is built but kept out of stepPanels, because it only replaces the content area
     * at the end.
     */
    public void loadPanels()
    {
        if(Debug.isOn("NewItem"))
            System.out.println("RevisePanel::loadPanels()");
        if(stepPanels == null)
            stepPanels = new ArrayList();
        // Precondition: pasteTargets holds at least one element and the first is a TCComponent,
        // because its isRemote result picks the item info panel kind.
        selectedItemType = ((ReviseDialog)dialog).selectedItemType;
        if(((TCComponent)pasteTargets[0]).isRemote())
            itemInfoPanel = new ReviseRemoteItemInfoPanel(parentFrame, session, this);
        else
            itemInfoPanel = new ReviseItemInfoPanel(parentFrame, session, this);
        stepPanels.add(itemInfoPanel);
        // When revising within an item context, endOperation disposes the dialog after a
        // successful run instead of returning to the first step.
        if((itemInfoPanel instanceof ReviseItemInfoPanel) && ((ReviseItemInfoPanel)itemInfoPanel).isReviseInItemContext())
            setCloseOnFinish(true);
        itemRevMasterPanel = new ItemRevMasterFormPanel(parentFrame, session, this);
        stepPanels.add(itemRevMasterPanel);
        altIdInfoPanel = new ReviseAlternateIdInfoPanel(parentFrame, session, this);
        stepPanels.add(altIdInfoPanel);
        additionalAltIdInfoPanel = new AdditionalIdInfoPanel(parentFrame, session, this);
        stepPanels.add(additionalAltIdInfoPanel);
        additionalAltRevInfoPanel = new AdditionalRevInfoPanel(parentFrame, session, this);
        stepPanels.add(additionalAltRevInfoPanel);
        attachmentPanel = new ReviseAttachmentPanel(parentFrame, session, this);
        stepPanels.add(attachmentPanel);
        assignProjectPanel = new AssignProjectPanel(parentFrame, session, this);
        stepPanels.add(assignProjectPanel);
        openOptionPanel = new ReviseOpenOptionPanel(parentFrame, session, this);
        stepPanels.add(openOptionPanel);
        finishPanel = new NewItemFinishPanel(parentFrame, session, this);
        // Whenever the alternate ID type changes, the additional ID and revision panels are asked
        // again whether they have fields for it. The revision lookup uses the type name with "Rev"
        // appended, so a type "Doc" is checked as "DocRev".
        altIdInfoPanel.typeComboBox.addItemListener(new ItemListener() {

            public void itemStateChanged(ItemEvent itemevent)
            {
                String idType = getIdType();
                try
                {
                    additionalIdInfo = ((AdditionalIdInfoPanel)stepPanels.get(getAdditionalAltIdInfoStep())).isThereAdditionalIdInfo(idType);
                    boolean idRequired = ((AdditionalIdInfoPanel)stepPanels.get(getAdditionalAltIdInfoStep())).isRequired();
                    // Control labels may not exist yet if the listener fires before the control
                    // panels are built.
                    if(getControlLabel(getAdditionalAltIdInfoStep()) != null)
                        ((WizardControlLabel)controlLabels.get(getAdditionalAltIdInfoStep())).setRequired(idRequired);
                    additionalRevInfo = ((AdditionalRevInfoPanel)stepPanels.get(getAdditionalAltRevInfoStep())).isThereAdditionalRevInfo((new StringBuilder(String.valueOf(idType))).append("Rev").toString());
                    boolean revRequired = ((AdditionalRevInfoPanel)stepPanels.get(getAdditionalAltRevInfoStep())).isRequired();
                    if(getControlLabel(getAdditionalAltRevInfoStep()) != null)
                        ((WizardControlLabel)controlLabels.get(getAdditionalAltRevInfoStep())).setRequired(revRequired);
                }
                catch(Exception exception) { }
            }

        });
    }

    /**
     * Called when leaving the current step; a false result blocks navigation or finishing. Leaving
     * the revision master form saves it and stops on a save error. Optional alternate IDs are
     * saved when this is the last alternate ID panel and a context is chosen.
     */
    private boolean afterPanelunload()
    {
        if(step == getItemRevMasterFormStep() && !saveFormsStopOnError(AbstractNewItemPanel.IRM_FORM))
            return false;
        if(!((NewItemAlternateIdInfoPanel)stepPanels.get(getAltIdInfoStep())).isRequired(getItemType()) && isLastPanelForAltId() && getContext() != null && !saveAltIds())
            return false;
        return true;
    }

    /**
     * Ordering matters: the current step is saved first, then the new component is created if the
     * target needs it, then IDs are created, then the target panel is loaded with them. Example:
     * going from step 0 straight to step 3 with nothing created runs afterPanelunload, then
     * createNewComponent, then createNewIds, then loads newIds[0] into the additional ID panel.
     */
    public boolean beforeSetPanel(int i)
    {
        if(step == i)
            return true;
        if(!afterPanelunload())
            return false;
        // Alternate ID, additional info and attachment steps all work on the new revision, so it
        // is created on first entry to any of them.
        if(newComponent == null && (i == getAltIdInfoStep() || i == getAdditionalAltIdInfoStep() || i == getAdditionalAltRevInfoStep() || i == getAttachmentStep()) && !createNewComponent())
            return false;
        if(i == getItemRevMasterFormStep())
            ((ItemRevMasterFormPanel)stepPanels.get(getItemRevMasterFormStep())).loadFormPanel();
        if(newIds == null && (i == getAdditionalAltIdInfoStep() || i == getAdditionalAltRevInfoStep()) && !createNewIds())
            return false;
        if(i == getAltIdInfoStep())
        {
            // With no usable ID context, the flag is cleared and the Next button is rechecked, and
            // the wizard stays on its current step.
            if(!((NewItemAlternateIdInfoPanel)stepPanels.get(i)).loadContexts())
            {
                contextFlag = false;
                validateNextButton(i);
                return false;
            }
        }
        // The additional ID panel is loaded only when a new ID is made. When an existing ID is
        // revised, the revision panel takes newIds[0] instead of newIds[1].
        if(i == getAdditionalAltIdInfoStep() && !getIsReviseIdFlag())
            ((AdditionalIdInfoPanel)stepPanels.get(i)).loadPanel(newIds[0]);
        if(i == getAdditionalAltRevInfoStep())
        {
            AdditionalRevInfoPanel additionalrevinfopanel = (AdditionalRevInfoPanel)stepPanels.get(i);
            if(getIsReviseIdFlag())
                additionalrevinfopanel.loadPanel(newIds[0]);
            else
                additionalrevinfopanel.loadPanel(newIds[1]);
        }
        return true;
    }

    /**
     * Every step label except the first (index 0) starts disabled; itemTypeSelected then
     * re-enables labels according to the selected type.
     */
    public void afterLoadControlPanels()
    {
        if(Debug.isOn("NewItem"))
            System.out.println("RevisePanel::afterLoadControlPanels()");
        if(getClassifyFlag())
            classifyWillRun();
        for(int i = 1; i < getTotalStep(); i++)
            if(getControlLabel(i) != null)
                getControlLabel(i).setEnabled(false);

        itemTypeSelected();
    }

    /**
     * Runs after the target step is shown, so focus and tree loading happen on a visible panel.
     */
    public void afterSetPanel(int i)
    {
        if(i == getItemInfoStep())
        {
            ItemInfoPanel iteminfopanel = (ItemInfoPanel)stepPanels.get(i);
            iteminfopanel.revTextField.requestFocusInWindow();
        }
        boolean inItemContext = (itemInfoPanel instanceof ReviseItemInfoPanel) && ((ReviseItemInfoPanel)itemInfoPanel).isReviseInItemContext();
        // The attachment tree is not loaded in item context. In a VI update context it is built
        // from the new component and skipped if none exists yet; otherwise the default tree is
        // loaded.
        if(i == getAttachmentStep() && !inItemContext)
            if(((ReviseDialog)dialog).isReviseInViUpdateContext())
            {
                if(newComponent != null)
                    ((ReviseAttachmentPanel)stepPanels.get(getAttachmentStep())).loadDeepCopyTree(newComponent);
            } else
            {
                ((ReviseAttachmentPanel)stepPanels.get(getAttachmentStep())).loadDeepCopyTree();
            }
        if(i == getAltIdInfoStep())
            ((NewItemAlternateIdInfoPanel)stepPanels.get(i)).setLoadedFlag(true);
    }

    /**
     * The update is queued on the session's operation queue, so it runs later rather than in the
     * caller's thread. panelLoaded stays false and the wait cursor shows until it finishes.
     */
    public void itemTypeSelected()
    {
        if(Debug.isOn("NewItem"))
            System.out.println((new StringBuilder("RevisePanel::itemTypeSelected():type=")).append(selectedItemType).toString());
        session.queueOperation(new AbstractAIFOperation(packageReg.getString("updatingPanels")) {

            public void executeOperation()
            {
                panelLoaded = false;
                setCursor(Cursor.getPredefinedCursor(3));
                // Item info, open option and project labels are usable only once a type is
                // selected.
                getControlLabel(getItemInfoStep()).setEnabled(selectedItemType != null);
                getControlLabel(getOpenOptionStep()).setEnabled(selectedItemType != null);
                ItemRevMasterFormPanel itemrevmasterformpanel = (ItemRevMasterFormPanel)stepPanels.get(getItemRevMasterFormStep());
                ((WizardControlLabel)controlLabels.get(getItemRevMasterFormStep())).setRequired(itemrevmasterformpanel.isRequired(selectedItemType));
                boolean altIdRequired = ((NewItemAlternateIdInfoPanel)stepPanels.get(getAltIdInfoStep())).isRequired(selectedItemType);
                ((WizardControlLabel)controlLabels.get(getAltIdInfoStep())).setRequired(altIdRequired);
                // When alternate IDs are optional, the step is enabled if the type has any ID
                // context or the NoAltIdRule cookie is absent. For example, with the cookie set
                // and an empty context list, the label is disabled and contextFlag becomes false.
                if(!altIdRequired)
                {
                    boolean noAltIdRule = Cookie.exists("NoAltIdRule", true);
                    try
                    {
                        TCComponentType tccomponenttype = session.getTypeComponent(selectedItemType);
                        TCComponentIdContext atccomponentidcontext[] = ((NewItemAlternateIdInfoPanel)stepPanels.get(getAltIdInfoStep())).getContextList(tccomponenttype);
                        if(atccomponentidcontext != null && atccomponentidcontext.length != 0 || !noAltIdRule)
                        {
                            getControlLabel(getAltIdInfoStep()).setEnabled(true);
                            contextFlag = true;
                        } else
                        {
                            getControlLabel(getAltIdInfoStep()).setEnabled(false);
                            contextFlag = false;
                        }
                    }
                    catch(TCException tcexception)
                    {
                        if(Debug.isOn("NewItem"))
                            Debug.printStackTrace(tcexception);
                    }
                }
                if(selectedItemType != null)
                {
                    ItemInfoPanel iteminfopanel = (ItemInfoPanel)stepPanels.get(getItemInfoStep());
                    iteminfopanel.itemTypeSelected();
                }
                getControlLabel(getAssignProjectStep()).setEnabled(selectedItemType != null);
                panelLoaded = true;
                setCursor(Cursor.getPredefinedCursor(0));
            }

        });
    }

    /**
     * Three pieces of work happen in order: an unlock of the new revision is queued, the inherited
     * close runs, and a refresh of the revision's parent item is queued.
     */
    public void close()
    {
        if(newComponent != null)
            session.queueOperation(new AbstractAIFOperation() {

                public void executeOperation()
                    throws Exception
                {

                    try
                    {
                        if(Debug.isOn("NewItem"))
                            System.out.println("RevisePanel::close(): unlock the new itemrev, then delete");
                        newComponent.unlock();
                    }
                    catch(TCException tcexception)
                    {
                        if(Debug.isOn("NewItem"))
                            tcexception.printStackTrace();
                    }
                }

            });
        // A one-element final array lets the anonymous operation read the item captured here.
        final TCComponentItem parentItemArray[] = new TCComponentItem[1];
        if(newComponent != null && (newComponent instanceof TCComponentItemRevision))
        {
            try
            {
                // The parent item is read before super.close so it is available to the refresh
                // queued afterwards.
                parentItemArray[0] = ((TCComponentItemRevision)newComponent).getItem();
            }
            catch(TCException tcexception)
            {
                Logger.getLogger(getClass()).error(tcexception.getClass().getName(), tcexception);
            }
        }
        super.close();
        session.queueOperation(new AbstractAIFOperation() {

            public void executeOperation()
                throws Exception
            {

                try
                {
                    if(parentItemArray[0] != null)
                        parentItemArray[0].refresh();
                }
                catch(TCException tcexception)
                {
                    Logger.getLogger(getClass()).error(tcexception.getClass().getName(), tcexception);
                }
            }

        });
    }

    /**
     * Once IDs exist, the alternate ID combo box is locked so the chosen ID cannot drift from the
     * created IDs.
     */
    public boolean createNewIds()
    {
        boolean created = super.createNewIds();
        if(stepPanels.get(getAltIdInfoStep()) instanceof ReviseAlternateIdInfoPanel)
            ((ReviseAlternateIdInfoPanel)stepPanels.get(getAltIdInfoStep())).idComboBox.setEnabled(false);
        return created;
    }

    /**
     * Only adjusts control labels on top of the inherited check; the value returned is always the
     * superclass result.
     */
    public boolean isPerformable()
    {
        boolean superPerformable = super.isPerformable();
        if(stepPanels.size() > getItemInfoStep() && stepPanels.get(getItemInfoStep()) != null)
        {
            boolean infoPerformable = ((ItemInfoPanel)stepPanels.get(getItemInfoStep())).isPerformable();
            boolean inItemContext = (itemInfoPanel instanceof ReviseItemInfoPanel) && ((ReviseItemInfoPanel)itemInfoPanel).isReviseInItemContext();
            // Outside item context, the attachment step opens only when the item info panel is
            // complete.
            if(getControlLabel(getAttachmentStep()) != null && !inItemContext)
                getControlLabel(getAttachmentStep()).setEnabled(infoPerformable);
        }
        // Revising an existing ID needs no additional ID info, so that label is disabled.
        if(stepPanels.size() > getAltIdInfoStep() && stepPanels.get(getAltIdInfoStep()) != null && (stepPanels.get(getAltIdInfoStep()) instanceof ReviseAlternateIdInfoPanel) && ((ReviseAlternateIdInfoPanel)stepPanels.get(getAltIdInfoStep())).isReviseId() && getControlLabel(getAdditionalAltIdInfoStep()) != null)
            getControlLabel(getAdditionalAltIdInfoStep()).setEnabled(false);
        // For a remote item, every later step stays disabled while the first step is current.
        if((itemInfoPanel instanceof ReviseRemoteItemInfoPanel) && step == getItemInfoStep())
        {
            for(int i = 1; i < getTotalStep(); i++)
                if(getControlLabel(i) != null)
                    getControlLabel(i).setEnabled(false);

            return superPerformable;
        }
        return superPerformable;
    }

    /**
     * Proceeds only if the current step saves and the revision master stylesheet reports no error,
     * or no stylesheet exists.
     */
    public void finish()
    {
        if(Debug.isOn("NewItem"))
            System.out.println("RevisePanel::finish()");
        if(afterPanelunload())
        {
            AbstractRendering abstractrendering = dialog.getItemRevMasterFormStyleSheetPanel();
            if(abstractrendering == null || !abstractrendering.getErrorFlag())
            {
                if(dialog.checkLocMasterValue())
                    propWarnMessageBox();
                ((OpenOptionPanel)stepPanels.get(getOpenOptionStep())).saveSetting();
                // currentStep is remembered so endOperation can return to this step if the
                // operation fails.
                currentStep = step;
                loadFinishPanel();
                dialog.startCommandOperation();
            }
        }
    }

    /**
     * Called when the command operation ends. The success path clears the entry fields and loaded
     * flags for the next revision; the failure path keeps the operation's IDs and re-enables
     * navigation.
     */
    public void endOperation()
    {
        if(Debug.isOn("NewItem"))
            System.out.println("RevisePanel::endOperation()");
        validateTimer.start();
        closeButton.setEnabled(true);
        ItemInfoPanel iteminfopanel = (ItemInfoPanel)stepPanels.get(getItemInfoStep());
        ReviseAlternateIdInfoPanel reviseidinfopanel = (ReviseAlternateIdInfoPanel)stepPanels.get(getAltIdInfoStep());
        if(dialog.operation != null && dialog.operation.getSuccessFlag())
        {
            iteminfopanel.revTextField.setEnabled(true);
            iteminfopanel.getNameField().setEnabled(true);
            iteminfopanel.revTextField.setText("");
            iteminfopanel.revTextField.setEditable(true);
            iteminfopanel.revTextField.requestFocusInWindow();
            reviseidinfopanel.contextComboBox.setEnabled(true);
            reviseidinfopanel.typeComboBox.setEnabled(true);
            reviseidinfopanel.idComboBox.setEnabled(true);
            reviseidinfopanel.idComboBox.setSelectedItem("");
            reviseidinfopanel.revTextField.setText("");
            reviseidinfopanel.nameTextField.setText("");
            reviseidinfopanel.setLoadedFlag(false);
            ItemRevMasterFormPanel itemrevmasterformpanel = (ItemRevMasterFormPanel)stepPanels.get(getItemRevMasterFormStep());
            itemrevmasterformpanel.setItemRevMasterForm(null);
            ReviseAttachmentPanel reviseattachmentpanel1 = (ReviseAttachmentPanel)stepPanels.get(getAttachmentStep());
            if(reviseattachmentpanel1 != null)
            {
                reviseattachmentpanel1.resetSourceDeepCopyOptions();
                reviseattachmentpanel1.destinationTree = null;
            }
            ((AdditionalIdInfoPanel)stepPanels.get(getAdditionalAltIdInfoStep())).setLoadedFlag(false);
            ((AdditionalRevInfoPanel)stepPanels.get(getAdditionalAltRevInfoStep())).setLoadedFlag(false);
            newIds = null;
            // In item context the dialog closes after success; otherwise the wizard returns home
            // and assigns fresh values.
            if(closeOnFinish != null && closeOnFinish.booleanValue())
            {
                dialog.disposeDialog();
                validateTimer.stop();
            } else
            {
                home();
                iteminfopanel.autoAssign();
            }
            try
            {
                // The revision choices are reloaded for the same old item, which assumes the item
                // info panel is a ReviseItemInfoPanel.
                TCComponentItemType tccomponentitemtype = (TCComponentItemType)session.getTypeComponent(selectedItemType);
                TCComponentItem tccomponentitem = ((ReviseItemInfoPanel)stepPanels.get(getItemInfoStep())).oldItemComp;
                ((ReviseItemInfoPanel)stepPanels.get(getItemInfoStep())).loadComboWithAvailableRevOptions(tccomponentitemtype, tccomponentitem);
            }
            catch(TCException tcexception1) { }
        } else
        {
            // On failure an operation must exist, since its IDs are reused so a retry does not
            // create them again.
            Assert.isNotNull(dialog.operation);
            newIds = dialog.operation.getNewIds();
            homeButton.setEnabled(true);
            backButton.setEnabled(true);
            iteminfopanel.revTextField.requestFocusInWindow();
            reviseidinfopanel.contextComboBox.setEnabled(false);
            reviseidinfopanel.typeComboBox.setEnabled(false);
            // Step is set one past the failed step so that the back call at the end lands on it.
            step = currentStep + 1;
        }
        try
        {
            // The item type is looked up only when needed to release the markpoint set for this
            // run.
            if(newComponent == null)
            {
                newComponent = dialog.operation.getNewComponent();
                if(newComponent != null && itemType == null)
                    itemType = (TCComponentItemType)session.getTypeComponent(getItemType());
            }
            if(markpointSet && itemType != null)
            {
                itemType.forgetMarkpoint(markPoint);
                markpointSet = false;
            }
        }
        catch(TCException tcexception)
        {
            if(Debug.isOn("NewItem"))
                tcexception.printStackTrace();
            MessageBox.post(parentFrame, tcexception);
        }
        // Clearing the component makes the next pass through beforeSetPanel create a new one.
        newComponent = null;
        if(dialog.operation == null || !dialog.operation.getSuccessFlag())
            back();
        setCursor(Cursor.getPredefinedCursor(0));
    }

    /**
     * The progress list follows the work the operation will do. For example, with a new component
     * already made, no alternate IDs, no project and no open or classify option, it shows three
     * entries: checking IDs, creating the component and populating the form.
     */
    public void loadFinishPanel()
    {
        ArrayList arraylist = new ArrayList();
        arraylist.add(packageReg.getString("checkingIds"));
        arraylist.add(packageReg.getString("creatingNewComponent"));
        if(newComponent == null)
            arraylist.add(packageReg.getString("checkingIds"));
        arraylist.add(packageReg.getString("populatingTheForm"));
        if(toCreateAlternateId())
            arraylist.add(packageReg.getString("creatingAlteranteIds"));
        if(getProjectSelected())
        {
            // The project label comes from the session, so the message uses the site's display
            // name for projects.
            Object aobj[] = {
                com.teamcenter.rac.kernel.TCComponentProject.getDisplayName(session)
            };
            arraylist.add(MessageFormat.format(packageReg.getString("assigningProjects"), aobj));
        }
        if(getOpenOnCreateFlag() || getClassifyFlag())
            arraylist.add(packageReg.getString("openingNewComponent"));
        String as[] = (String[])arraylist.toArray(new String[arraylist.size()]);
        finishPanel.setSteps(as);
        // The step content is replaced by the finish panel, then the layout is validated and
        // repainted.
        contentPanel.removeAll();
        contentPanel.add("unbound.bind.left.top", finishPanel);
        validate();
        repaint();
    }

    public String getItemType()
    {
        return selectedItemType;
    }

    /**
     * Reads the alternate ID panel at step 2, so it is valid only after loadPanels.
     */
    public boolean getIsReviseIdFlag()
    {
        return ((ReviseAlternateIdInfoPanel)stepPanels.get(getAltIdInfoStep())).isReviseId();
    }

    public TCComponentIdentifier getIdToRevise()
    {
        return ((ReviseAlternateIdInfoPanel)stepPanels.get(getAltIdInfoStep())).getIdToRevise();
    }

    /**
     * Equals the number of step panels added in loadPanels; the finish panel is not counted.
     */
    public int getTotalStep()
    {
        return 8;
    }

    public int getItemInfoStep()
    {
        return 0;
    }

    /**
     * This value lies outside 0 to 7, so no step panel of this wizard sits at it and comparisons
     * against real steps never match.
     */
    public int getItemMasterFormStep()
    {
        return 10;
    }

    public int getItemRevMasterFormStep()
    {
        return 1;
    }

    public int getAltIdInfoStep()
    {
        return 2;
    }

    public int getAdditionalAltIdInfoStep()
    {
        return 3;
    }

    public int getAdditionalAltRevInfoStep()
    {
        return 4;
    }

    public int getAttachmentStep()
    {
        return 5;
    }

    public int getOpenOptionStep()
    {
        return 7;
    }

    /**
     * The deep-copy choices made in the attachment step are handed to the revise operation.
     */
    public DeepCopyInfo[] getToTreeResult()
    {
        ReviseAttachmentPanel reviseattachmentpanel = (ReviseAttachmentPanel)stepPanels.get(getAttachmentStep());
        return reviseattachmentpanel.getToTreeResult();
    }

    public int getAssignProjectStep()
    {
        return 6;
    }

    /**
     * The selection is read live from the project step panel.
     */
    public TCComponentProject[] getSelectedProjects()
    {
        return ((AssignProjectPanel)stepPanels.get(getAssignProjectStep())).getSelectedProjects();
    }

    public boolean getProjectSelected()
    {
        return ((AssignProjectPanel)stepPanels.get(getAssignProjectStep())).getProjectSelected();
    }

    // Shows the properties whose master values will change and asks for confirmation
    protected int propWarnMessageBox()
    {
        // Properties are joined one per line; a null set gives an empty list inside the message.
        String s="";
        Registry registry=Registry.getRegistry(this);
       
         java.util.Set set =dialog.listWarningProps();
      
         if (set!=null)
         {
        	 for(Iterator iterator=set.iterator();iterator.hasNext();)
        	 {
        		 s+=iterator.next().toString();
        		 s+="\n";
        	 }
         }
    
        Object aobj[] = {
                            registry.getString("MasterValueChangingwarningConfirmation.MESSAGE")
                        };
            
        // Uses a single-button option dialog with no parent window. The result is that button's
        // index, or JOptionPane.CLOSED_OPTION if the box is closed.
        int result=JOptionPane.showOptionDialog( null,registry.getString("MasterValueChangingwarningList.MESSAGE")+"\n "+s+registry.getString("MasterValueChangingwarningExplain.MESSAGE")
                          ,
                          registry.getString("MasterValueChangingwarning.TITLE"), -1,2, null, aobj, aobj[0]);
    
        return result;
    }
    
}
