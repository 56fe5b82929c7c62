/*
 * Runs a nine-step wizard that saves an item revision as a new item. loadPanels builds the step
 * panels in a fixed order, so each step constant is also that panel's index in stepPanels.
 * beforeSetPanel can veto a move: it saves the page being left, then creates the new component,
 * its ids and the panel contents that the target page needs. finish removes multi-site locks,
 * shows the finish panel and starts the dialog's command operation. endOperation then either
 * resets the pages for another save-as or rewinds after a failure, and clears newComponent in both
 * cases.
 */
package com.teamcenter.rac.commands.saveas;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.commands.newalternateid.AdditionalIdInfoPanel;
import com.teamcenter.rac.commands.newalternateid.AdditionalRevInfoPanel;
import com.teamcenter.rac.commands.newitem.AbstractNewItemPanel;
import com.teamcenter.rac.commands.newitem.AssignProjectPanel;
import com.teamcenter.rac.commands.newitem.ItemInfoPanel;
import com.teamcenter.rac.commands.newitem.ItemMasterFormPanel;
import com.teamcenter.rac.commands.newitem.ItemRevMasterFormPanel;
import com.teamcenter.rac.commands.newitem.NewItemAlternateIdInfoPanel;
import com.teamcenter.rac.commands.newitem.NewItemFinishPanel;
import com.teamcenter.rac.commands.newitem.OpenOptionPanel;
import com.teamcenter.rac.commands.revise.ReviseAttachmentPanel;
import com.teamcenter.rac.commands.revise.RevisePanel;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentIdContext;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentItemType;
import com.teamcenter.rac.kernel.TCComponentProject;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.Cookie;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.rac.util.wizard.WizardControlLabel;

import java.awt.Cursor;
import java.awt.Frame;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.Assert;

@Deprecated
public class SaveAsItemRevPanel extends RevisePanel {
    /**
     * The step constants below are list positions. The casts such as
     * stepPanels.get(getAltIdInfoStep()) only reach the right panel type because loadPanels adds
     * the panels in this order, 0 through 8.
     */
    private static final int TOTAL_STEPS = 9;

    private static final int ITEM_INFO_STEP = 0;
    private static final int ITEM_MASTER_FORM_STEP = 1;
    private static final int REV_MASTER_FORM_STEP = 2;
    private static final int ALTID_INFO_STEP = 3;
    private static final int ADDITIONAL_ALTID_INFO_STEP = 4;
    private static final int ADDITIONAL_ALTREV_INFO_STEP = 5;
    private static final int ATTACHMENT_STEP = 6;
    public static final int ASSIGN_PROJECT_STEP = 7;
    public static final int OPEN_OPTION_STEP = 8;


    public SaveAsItemRevPanel(Frame parentFrame, TCSession session, SaveAsItemRevDialog dialog) {
        super(parentFrame, session, dialog);
    }

    public SaveAsItemRevPanel(Frame parentFrame, TCSession session, SaveAsItemRevDialog dialog, Boolean bExtendedTabsEnabled) {
        super(parentFrame, session, dialog, bExtendedTabsEnabled);
    }


    /**
     * Creates each step panel and appends it in step order. A null list is created first. The
     * dialog's selected type is copied before any panel is built.
     */
    public void loadPanels() {
        if(Debug.isOn("NewItem")) {
            System.out.println("SaveAsItemRevPanel::loadPanels()");
        }
        if(stepPanels == null) {
            stepPanels = new ArrayList<>();
        }

        // itemTypeSelected later reads this field, both to enable steps and to mark them as
        // required.
        selectedItemType = ((SaveAsItemRevDialog)dialog).selectedItemType;

        itemInfoPanel = new SaveAsItemInfoPanel(parentFrame, session, this);
        stepPanels.add(itemInfoPanel);
        itemMasterPanel = new ItemMasterFormPanel(parentFrame, session, this);
        stepPanels.add(itemMasterPanel);
        itemRevMasterPanel = new ItemRevMasterFormPanel(parentFrame, session, this);
        stepPanels.add(itemRevMasterPanel);
        altIdInfoPanel = new SaveAsAlternateIdInfoPanel(parentFrame, session, this);
        stepPanels.add(altIdInfoPanel);
        additionalAltIdInfoPanel = new AdditionalIdInfoPanel(parentFrame, session, this);
        stepPanels.add(additionalAltIdInfoPanel);
        additionalAltRevInfoPanel = new AdditionalRevInfoPanel(parentFrame, session, this);
        stepPanels.add(additionalAltRevInfoPanel);
        attachmentPanel = new SaveAsItemRevAttachmentPanel(parentFrame, session, this);
        stepPanels.add(attachmentPanel);
        assignProjectPanel = new AssignProjectPanel(parentFrame, session, this);
        stepPanels.add(assignProjectPanel);
        // An anonymous subclass that adds a titled "copy options" group holding the clipboard
        // contribution's component. On success, endOperation calls
        // SaveAsClipboardCopyContribution.copyToClipBoard with the new component.
        openOptionPanel =  new OpenOptionPanel(parentFrame, session, this) {
            //copy to clipboard option..

            public void initPanel()
            {
                // The base options are built first, so the copy group is added below them.
                super.initPanel();
                SaveAsClipboardCopyContribution ascontribution = null;
                JPanel contributionPanel = null;
                contributionPanel = new JPanel(new VerticalLayout(2, 20, 2, 2, 2));
                String copyOptionsLabel = Registry.getRegistry(SaveAsItemRevPanel.this).getString("copyOptions.LABEL");
                contributionPanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(), copyOptionsLabel));
                ascontribution = new SaveAsClipboardCopyContribution();
                contributionPanel.add("top.bind.left.top", ascontribution.getComponent());
                add("top.bind.left.top", contributionPanel);
            }
        };
        // The project selector is given pasteTargets as its source and then loads projects, both
        // through reflection. On any exception the message is only logged and the wizard goes on.
        try
        {
            Utilities.invokeMethod(assignProjectPanel.projSelPanel, "setSource", new Class[] {
                TCComponent.class }, pasteTargets );
            Utilities.invokeMethod(assignProjectPanel.projSelPanel, "loadProjects", new Object[0]);
        }
        catch(Exception ex)
        {
        	// The message is logged under the SaveAsItemInfoPanel logger category.
        	Logger logger = Logger.getLogger(SaveAsItemInfoPanel.class);
            logger.error(ex.getLocalizedMessage());
        }

        // The open option panel is added after the project setup, which puts it at index 8,
        // matching OPEN_OPTION_STEP. finishPanel is never put in stepPanels; only loadFinishPanel
        // shows it.
        stepPanels.add(openOptionPanel);
        finishPanel = new NewItemFinishPanel(parentFrame, session, this);

        // When the alternate id type changes, this looks up additional info for that type and for
        // the type name plus "Rev" (type X checks X and XRev). It then sets the required marker on
        // steps 4 and 5. Any exception is swallowed, leaving the earlier flags as they were.
        altIdInfoPanel.typeComboBox.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                String sType = getIdType();
                try {
                    additionalIdInfo = ((AdditionalIdInfoPanel)stepPanels.get(getAdditionalAltIdInfoStep()))
                            .isThereAdditionalIdInfo(sType);
                    boolean isRequired = ((AdditionalIdInfoPanel)stepPanels.get(getAdditionalAltIdInfoStep())).isRequired();
                    // The control label may not exist yet, so it is only updated when
                    // getControlLabel returns one.
                    if(getControlLabel(getAdditionalAltIdInfoStep()) != null) {
                        ((WizardControlLabel)controlLabels.get(getAdditionalAltIdInfoStep())).setRequired(isRequired);
                    }
                    additionalRevInfo = ((AdditionalRevInfoPanel)stepPanels.get(getAdditionalAltRevInfoStep()))
                            .isThereAdditionalRevInfo(sType + "Rev");
                    isRequired = ((AdditionalRevInfoPanel)stepPanels.get(getAdditionalAltRevInfoStep())).isRequired();
                    if(getControlLabel(getAdditionalAltRevInfoStep()) != null) {
                        ((WizardControlLabel)controlLabels.get(getAdditionalAltRevInfoStep())).setRequired(isRequired);
                    }
                } catch (Exception ex) {
                    // ignored
                }
            }
        });
    }

    /**
     * Returns false to keep the wizard on its current page. The work runs in this order: save the
     * page being left, save alternate ids, create the new component, load form panels, create ids,
     * then load the alternate id panels.
     */
    public boolean beforeSetPanel(int step) {
        // Re-selecting the current step skips all saving and loading.
        if(this.step == step) {
            return true;
        }
        // this.step is still the page being left, so its form is saved before the move. A failed
        // save keeps the user on that page.
        if(this.step == getItemMasterFormStep()) {
            if(!saveForms(AbstractNewItemPanel.IM_FORM)) {
                return false;
            }
        }
        if(this.step == getItemRevMasterFormStep()) {
            if(!saveForms(AbstractNewItemPanel.IRM_FORM))
                return false;
        }
        // When alternate ids are optional for the item type and the current page is the last
        // alternate id page, the ids are saved, but only if an id context is set.
        if((!((NewItemAlternateIdInfoPanel)stepPanels.get(getAltIdInfoStep())).isRequired(getItemType()))&&(isLastPanelForAltId())){
        if(getContext() != null) {
                if(!saveAltIds()) {
                    return false;
                }
            }
        }
        // Steps 3 to 6 work on the new component, so it is created once, on the first move to any
        // of them. For example, going from step 0 to 6 creates it, while going from 0 to 1 or 7
        // does not.
        if(newComponent == null && (step == getAltIdInfoStep() || step == getAdditionalAltIdInfoStep()
                || step == getAdditionalAltRevInfoStep() || step == getAttachmentStep() )) {
            // newComponent not created yet and we are going to move past save as item info panel
            if(! createNewComponent()) {
                return false;
            }
        }

        if(step == getItemMasterFormStep()) {
            ((ItemMasterFormPanel)stepPanels.get(getItemMasterFormStep())).loadFormPanel();
        }
        if(step == getItemRevMasterFormStep()) {
            ((ItemRevMasterFormPanel)stepPanels.get(getItemRevMasterFormStep())).loadFormPanel();
        }
        // Ids are only needed by the two additional-info pages. Index 0 is the item id and index 1
        // the revision id.
        if(newIds == null && (step == getAdditionalAltIdInfoStep()
                || step == getAdditionalAltRevInfoStep())){
            if(! createNewIds()) {
                return false;
            }
        }
        // If no id contexts load, contextFlag is cleared, the Next button is revalidated and the
        // move is refused.
        if(step == getAltIdInfoStep()) {
            if(! ((NewItemAlternateIdInfoPanel)stepPanels.get(step)).loadContexts()) {
                contextFlag = false;
                validateNextButton(step);
                return false;
            }
        }
        // getIsReviseIdFlag returns false here, so step 4 loads newIds[0] and step 5 loads
        // newIds[1].
        if(step == getAdditionalAltIdInfoStep()) {
            if(!getIsReviseIdFlag())
                ((AdditionalIdInfoPanel)stepPanels.get(step)).loadPanel(newIds[0]);
        }
        if(step == getAdditionalAltRevInfoStep()) {
            AdditionalRevInfoPanel addPanel = (AdditionalRevInfoPanel)stepPanels.get(step);
            if(getIsReviseIdFlag())
                addPanel.loadPanel(newIds[0]);
            else
                addPanel.loadPanel(newIds[1]);
        }
        return true;
    }

    /**
     * Runs once the page is shown. It focuses the id field, builds the deep-copy tree for
     * attachments, and marks the alternate id page as loaded.
     */
    public void afterSetPanel(int step) {

        if(step == getItemInfoStep()) {
            ((ItemInfoPanel)stepPanels.get(step)).idTextField.requestFocusInWindow();
        }
        if(step == getAttachmentStep()) {
            ((ReviseAttachmentPanel)stepPanels.get(getAttachmentStep())).loadDeepCopyTree();
        }
        if( step == getAltIdInfoStep()) {
            ((NewItemAlternateIdInfoPanel)stepPanels.get(step)).setLoadedFlag(true);
        }
    }

    /**
     * Queues the panel updates as a session operation. While it runs, panelLoaded is false and the
     * wait cursor shows. The item info, open option and project steps are enabled only when a type
     * is selected. The two form steps and the alternate id step take their required markers from
     * the type.
     */
    public void itemTypeSelected() {
        if(Debug.isOn("NewItem")) {
            System.out.println("SaveAsItemRevPanel::itemTypeSelected():type=" + selectedItemType);
        }
        Registry registry = Registry.getRegistry(this);
        session.queueOperation( new AbstractAIFOperation(registry.getString("updatingPanels")) {
            public void executeOperation() {
                panelLoaded = false;
                setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                getControlLabel(getItemInfoStep()).setEnabled(selectedItemType != null);
                getControlLabel(getOpenOptionStep()).setEnabled(selectedItemType != null);
                ItemMasterFormPanel imPanel = (ItemMasterFormPanel)stepPanels.get(getItemMasterFormStep());
                ((WizardControlLabel)controlLabels.get(getItemMasterFormStep())).setRequired(imPanel.isRequired(selectedItemType));
                ItemRevMasterFormPanel irmPanel = (ItemRevMasterFormPanel)stepPanels.get(getItemRevMasterFormStep());
                ((WizardControlLabel)controlLabels.get(getItemRevMasterFormStep())).setRequired(irmPanel.isRequired(selectedItemType));
                boolean altIdRequired = ((NewItemAlternateIdInfoPanel)stepPanels.get(getAltIdInfoStep())).isRequired(selectedItemType);
                ((WizardControlLabel)controlLabels.get(getAltIdInfoStep())).setRequired(altIdRequired);
                // When alternate ids are optional, step 3 is disabled only if the type has no id
                // context and the NoAltIdRule cookie exists. In every other case it stays enabled,
                // with contextFlag matching.
                if(!altIdRequired) {
                    // depending on business rules let alt id panel be accessible
                    boolean noAltIdRule = Cookie.exists("NoAltIdRule", true);
                    try {
                        TCComponentType type = session.getTypeComponent(selectedItemType);
                        TCComponentIdContext[] contexts = ((NewItemAlternateIdInfoPanel)stepPanels.get(getAltIdInfoStep())).getContextList(type);
                        if((contexts == null || contexts.length == 0) && noAltIdRule) {
                            getControlLabel(getAltIdInfoStep()).setEnabled(false);
                            contextFlag = false;
                        } else {
                            getControlLabel(getAltIdInfoStep()).setEnabled(true);
                            contextFlag = true;
                        }
                    } catch (TCException e) {
                        if(Debug.isOn("NewItem")) {
                            Debug.printStackTrace(e);
                        }

                    }
                }
                // The item info panel is only told about the type when one is selected.
                if(selectedItemType != null) {
                        ((ItemInfoPanel) stepPanels.get(getItemInfoStep())).itemTypeSelected();
                }
                getControlLabel(getAssignProjectStep())
                        .setEnabled(selectedItemType != null);

                panelLoaded = true;
                setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            }
        });
    }

    /**
     * Removes the multi-site lock from the new component and, when it is an item, from its latest
     * revision. If reading that revision fails, the error is posted and finish stops before any
     * operation starts. Then it warns about master values if needed, saves the open options, shows
     * the finish panel and starts the dialog's command.
     */
    public void finish() {
        if(Debug.isOn("NewItem")) {
            System.out.println("SaveAsItemRevPanel::finish()");
        }

        if( newComponent!=null)
        {
            newComponent.removeLockForMultiSite();
            if (newComponent instanceof TCComponentItem)
            {
                TCComponentItem newItem = null;
                TCComponentItemRevision curRevision = null;

                newItem = (TCComponentItem)newComponent;

                // A failure to read the latest revision is reported to the user and finish stops.
                try
                {
                    curRevision = newItem.getLatestItemRevision();
                }
                catch(TCException e)
                {
                    if(Debug.isOn("NewItem")) {
                        Debug.printStackTrace(e);
                    }
                    MessageBox.post(parentFrame, e);
                    return;
                }

                // Eclipse's Assert throws AssertionFailedException when the latest revision is
                // null.
                Assert.isNotNull(curRevision);
                curRevision.removeLockForMultiSite();
            }
        }

        // Only the warning is shown here. The returned button index is not used, and the dialog
        // has a single confirmation button.
        if (dialog.checkLocMasterValue())
        {
            propWarnMessageBox();
        }
        OpenOptionPanel openPanel = (OpenOptionPanel)stepPanels.get(getOpenOptionStep());
        openPanel.saveSetting();

        // endOperation reads currentStep on failure to work out where the wizard returns to.
        this.currentStep = this.step;
        loadFinishPanel();
        dialog.startCommandOperation();
    }

    /**
     * Runs when the save-as operation ends. It restarts the validation timer and re-enables Close.
     * On success it copies the new component to the clipboard, clears the id, form and alternate
     * id state, and either closes the dialog or returns home with a new auto-assigned id. On
     * failure it keeps the operation's ids so a retry reuses them.
     */
    public void endOperation() {
        if(Debug.isOn("NewItem")) {
            System.out.println("SaveAsItemRevPanel::endOperation()");
        }
        if(Debug.isOn("NewItem")) {
            System.out.println("SaveAsItemRevPanel::endOperation()");
        }
        validateTimer.start();
        closeButton.setEnabled(true);
        ItemInfoPanel infoPanel = (ItemInfoPanel)stepPanels.get(getItemInfoStep());
        NewItemAlternateIdInfoPanel altIdPanel = (NewItemAlternateIdInfoPanel)stepPanels.get(getAltIdInfoStep());

        if(dialog.operation != null && dialog.operation.getSuccessFlag()) {
            SaveAsClipboardCopyContribution.copyToClipBoard(dialog.operation.getNewComponent());
            // Clearing the panels' loaded flags and forms makes the next run rebuild them from
            // scratch.
            infoPanel.idTextField.setEnabled(true);
            infoPanel.revTextField.setEnabled(true);
            infoPanel.getNameField().setEnabled(true);
            infoPanel.idTextField.setText("");
            infoPanel.idTextField.requestFocusInWindow();
            infoPanel.revTextField.setText("");
            infoPanel.idTextField.setEditable(true);
            infoPanel.revTextField.setEditable(true);
            altIdPanel.contextComboBox.setEnabled(true);
            altIdPanel.typeComboBox.setEnabled(true);
            altIdPanel.idTextField.setText("");
            altIdPanel.revTextField.setText("");
            altIdPanel.nameTextField.setText("");
            altIdPanel.setLoadedFlag(false);
            ItemMasterFormPanel imPanel = (ItemMasterFormPanel)stepPanels.get(getItemMasterFormStep());
            imPanel.setItemMasterForm(null);
            ItemRevMasterFormPanel irmPanel = (ItemRevMasterFormPanel)stepPanels.get(getItemRevMasterFormStep());
            irmPanel.setItemRevMasterForm(null);

            AdditionalIdInfoPanel addInfoPanelID = (AdditionalIdInfoPanel)stepPanels.get(getAdditionalAltIdInfoStep());
            addInfoPanelID.setLoadedFlag(false);
            AdditionalRevInfoPanel addInfoPanelRev = (AdditionalRevInfoPanel)stepPanels.get(getAdditionalAltRevInfoStep());
            addInfoPanelRev.setLoadedFlag(false);
            // Clearing newIds makes beforeSetPanel create fresh ids the next time step 4 or 5 is
            // entered.
            newIds = null;

            // closeOnFinish is a Boolean, so null means stay open, as false does.
            if(closeOnFinish != null && closeOnFinish.booleanValue()) {
                dialog.disposeDialog();
                validateTimer.stop();
            } else {
                home();
                // After returning home, the id field gets a new auto-assigned value for the next
                // save-as.
                infoPanel.autoAssign();
            }

        } else {
            // The failure branch requires an operation. If dialog.operation is null, the assertion
            // throws.
            Assert.isNotNull(dialog.operation);
            newIds = dialog.operation.getNewIds();
            homeButton.setEnabled(true);
            backButton.setEnabled(true);
            infoPanel.idTextField.requestFocusInWindow();
            // The context and type combos stay disabled, because the operation's ids already exist
            // for those choices.
            altIdPanel.contextComboBox.setEnabled(false);
            altIdPanel.typeComboBox.setEnabled(false);
            // step is set one past currentStep, and back() is called further down on this same
            // path.
            step = currentStep + 1;
        }

        // unmark markpoint if set...
        try {
            // When the wizard never created the component itself, it is taken from the operation.
            // That lets the item type be resolved so a set markpoint can be forgotten.
            if ( newComponent == null )
            {
                newComponent = dialog.operation.getNewComponent();

                if(newComponent != null && itemType == null)
                    itemType = (TCComponentItemType)session.getTypeComponent(getItemType());
            }
            // A set markpoint is forgotten once, and its flag is cleared so this does not repeat.
            if(markpointSet && itemType != null) {
                itemType.forgetMarkpoint(markPoint);
                markpointSet = false;
            }
        } catch (TCException e) {
            if(Debug.isOn("NewItem")) {
                e.printStackTrace();
            }
            MessageBox.post(parentFrame,e);
        }

        // reset newComponent..
        newComponent = null;

        if(dialog.operation == null || !dialog.operation.getSuccessFlag()) {
            back();
        }
        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    /**
     * Builds the list of progress labels from the current state and puts the finish panel in place
     * of the page content. For example, with a component already created, no alternate ids, no
     * project and no open or classify flag, there are three labels: saving, populating the form,
     * and pasting.
     */
    public void loadFinishPanel() {

        Registry registry = Registry.getRegistry(this);
        ArrayList<String> steps = new ArrayList<String>();
        if(newComponent == null) {
            // The id check is listed only when the component has not been created yet.
            steps.add(registry.getString("checkingIds"));
        }
        steps.add(registry.getString("savingAsItemRev"));
        steps.add(registry.getString("populatingTheForm"));
        if(toCreateAlternateId()) {
            steps.add(registry.getString("creatingAlteranteIds"));
        }

        steps.add(registry.getString("pastingNewItem"));
        if(getProjectSelected()) {
            Object args[] = { TCComponentProject.getDisplayName(session) };
            // The project label is formatted with the project type's display name.
            steps.add(MessageFormat.format(registry.getString("assigningProjects"), args));
        }

        if(getOpenOnCreateFlag() || getClassifyFlag()) {
            steps.add(registry.getString("openingNewComponent"));
        }
        String stepData[] = steps.toArray(new String[steps.size()]);
        finishPanel.setSteps(stepData);

        contentPanel.removeAll();
        contentPanel.add("unbound.bind.left.top", finishPanel);
        validate();
        repaint();
    }

    /**
     * Always false here. That sends newIds[1] to the revision panel and lets step 4 load its
     * panel.
     */
    public boolean getIsReviseIdFlag(){
        return false;
    }


    /**
     * Nine steps, numbered 0 to 8, which matches the number of panels added to stepPanels.
     */
    public int getTotalStep() {
        return TOTAL_STEPS;
    }

    public int getItemInfoStep() {
        return ITEM_INFO_STEP;
    }

    public int getItemMasterFormStep() {
        return ITEM_MASTER_FORM_STEP;
    }

    public int getItemRevMasterFormStep() {
        return REV_MASTER_FORM_STEP;
    }

    public int getAltIdInfoStep() {
        return ALTID_INFO_STEP;
    }
    public int getAdditionalAltIdInfoStep() {
        return ADDITIONAL_ALTID_INFO_STEP;
    }
    public int getAdditionalAltRevInfoStep() {
        return ADDITIONAL_ALTREV_INFO_STEP;
    }
    public int getAttachmentStep() {
        return ATTACHMENT_STEP;
    }
    public int getOpenOptionStep() {
        return OPEN_OPTION_STEP;
    }
    public int getAssignProjectStep()
    {
        return ASSIGN_PROJECT_STEP;
    }

    /**
     * Joins the dialog's warning properties one per line, or shows an empty list when the set is
     * null. It then shows a warning dialog with one confirmation button. The result is 0 for that
     * button, or JOptionPane.CLOSED_OPTION when the window is closed.
     */
    protected int propWarnMessageBox()
    {
        //Display a warning message with a list of properties that are about to be changed.

        Registry localReg = Registry.getRegistry(this);
        String message =  "";

        Set g_warningProps = dialog.listWarningProps();
        if (g_warningProps!=null) {
            java.util.Iterator list = g_warningProps.iterator();
            while (list.hasNext()) {
                Object element = list.next();
                 message += element.toString();
                 message += "\n";
            }
        }

        Object[] options = {localReg.getString("MasterValueChangingwarningConfirmation1.MESSAGE")};
        int n = JOptionPane.showOptionDialog(null,
                localReg.getString("MasterValueChangingwarningList.MESSAGE")
                   +"\n "+ message
                   +localReg.getString("MasterValueChangingwarningExplain1.MESSAGE"),
                localReg.getString("MasterValueChangingwarning.TITLE"),
                JOptionPane.DEFAULT_OPTION,
                JOptionPane.WARNING_MESSAGE,
                null,
                options,
                options[0]);
       return n;
     }

}
