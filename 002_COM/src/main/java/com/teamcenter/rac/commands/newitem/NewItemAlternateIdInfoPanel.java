/*
 * Drives a wizard step where the user picks an alternate identifier context and type for a newly
 * created item or revision. loadContexts fills the context combo from the id-context rules for the
 * item's type, and loadTypes fills the type combo for the chosen context. isPerformable then
 * enables the assign and Next buttons from what has been entered. A listener on the type combo
 * calls handleTypeChange, which asks the additional-id and additional-rev wizard steps whether the
 * chosen type has extra info and marks their labels required. isRequired(String) checks against
 * the preference list loaded in initPanel, so initPanel has to run before that check.
 */
package com.teamcenter.rac.commands.newitem;

import com.teamcenter.rac.commands.newalternateid.AdditionalIdInfoPanel;
import com.teamcenter.rac.commands.newalternateid.AdditionalRevInfoPanel;
import com.teamcenter.rac.commands.newalternateid.AlternateIdInfoPanel;
import com.teamcenter.rac.kernel.TCComponentIdContext;
import com.teamcenter.rac.kernel.TCComponentIdContextRuleType;
import com.teamcenter.rac.kernel.TCComponentIdentifierType;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.log.Debug;

import java.awt.Frame;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JOptionPane;

import org.apache.log4j.Logger;
import org.eclipse.swt.widgets.Display;

public class NewItemAlternateIdInfoPanel extends AlternateIdInfoPanel
{
    private static Logger logger = Logger.getLogger(NewItemAlternateIdInfoPanel.class);
    public AbstractNewItemPanel newItemPanel;
    /**
     * Set by isRequired(String) and setRequiredFlag; while false, isPerformable reports the step
     * as complete whatever has been entered.
     */
    public boolean requiredFlag;
    /**
     * Item type names read from preferences in initPanel; stays null until initPanel runs.
     */
    public String altIdRequiredTypes[];
    public boolean loadedFlag;
    /**
     * Single-space text used as the blank combo entry; loadTypes treats a selected context with
     * this text as no context chosen.
     */
    protected static final String emptyContextString = " ";
    public static final String ALTID_REQUIRED = "AltIdentifier_require_on_create";
    /**
     * Passed as the last argument of MessageBox.post for the no-rule message on types that do not
     * require an alternate id.
     */
    public static final String NOALTIDRULE_COOKIEFILE = "NoAltIdRule";
    private IC_ComboBoxItemListener m_comboboxListener;
    /**
     * Results of the latest handleTypeChange call, exposed through hasAdditionalIdInfo and
     * hasAdditionalRevInfo.
     */
    private boolean m_hasAdditionalIdInfo;
    private boolean m_hasAdditionalRevInfo;

    public NewItemAlternateIdInfoPanel(Frame frame, TCSession session, AbstractNewItemPanel newItemPanel)
    {
        super(frame, session, newItemPanel);
        loadedFlag = false;
        m_comboboxListener = null;
        m_hasAdditionalIdInfo = false;
        m_hasAdditionalRevInfo = false;
        this.newItemPanel = newItemPanel;
        // Registered once here, so every type selection refreshes the additional id and revision
        // steps.
        m_comboboxListener = new IC_ComboBoxItemListener();
        typeComboBox.addItemListener(m_comboboxListener);
    }

    public void initPanel()
    {
        super.initPanel();
        // The preference is read only on the first initPanel call; later calls keep the array
        // already loaded.
        if(altIdRequiredTypes == null)
            altIdRequiredTypes = session.getPreferenceService().getStringArray(4, "AltIdentifier_require_on_create");
    }

    public boolean loadContexts()
    {
        // The current context and type are captured before the combos are cleared so they can be
        // restored after reloading.
        TCComponentIdContext context = getContext();
        TCComponentIdentifierType typeComponent = getTypeComponent();
        contextComboBox.removeAllItems();
        try
        {
            TCComponentItem item;
            // The new component may be an item or a revision; a revision is resolved to its item
            // so rules are looked up by item type.
            if(newItemPanel.newComponent instanceof TCComponentItem)
                item = (TCComponentItem)newItemPanel.newComponent;
            else
                item = ((TCComponentItemRevision)newItemPanel.newComponent).getItem();
            TCComponentIdContext contextList[] = getContextList(item.getTypeComponent());
            if(contextList != null && contextList.length > 0)
            {
                // A blank entry goes first so that no context is chosen by default.
                contextComboBox.addItem(makeObj(" "));
                for(int i = 0; i < contextList.length; i++)
                    contextComboBox.addItem(contextList[i]);

                if(context != null)
                {
                    contextComboBox.setSelectedItem(context);
                    typeComboBox.setSelectedItem(typeComponent);
                }
                // True only when at least one alternate context exists; every other path returns
                // false.
                return true;
            }
            // In this class isDeepCopyOperation returns false, so this branch is only reached
            // where a subclass overrides it.
            if(isDeepCopyOperation())
            {
                TCComponentIdContextRuleType ruleType = (TCComponentIdContextRuleType)session.getTypeComponent("IdContextRule");
                TCComponentIdContext alternateContexts[] = ruleType.getAlternateContexts(item.getTypeComponent());
                if(alternateContexts != null && alternateContexts.length > 0)
                {
                    Registry altIdRegistry = Registry.getRegistry("com.teamcenter.rac.commands.newalternateid.newalternateid");
                    Registry panelRegistry = Registry.getRegistry(this);
                    String message = (new StringBuilder(String.valueOf(altIdRegistry.getString("reviseRule.MSG")))).append(" ").toString();
                    MessageBox.post(parentFrame, message, panelRegistry.getString("information.TITLE"), 2);
                    return false;
                }
            }
            Registry altIdRegistry = Registry.getRegistry("com.teamcenter.rac.commands.newalternateid.newalternateid");
            Registry panelRegistry = Registry.getRegistry(this);
            String message = (new StringBuilder(String.valueOf(altIdRegistry.getString("noRule.MSG")))).append(" ").append(altIdRegistry.getString("alternateID")).toString();
            // For a type not listed as requiring an alternate id, the no-rule message is queued on
            // the SWT display with the NoAltIdRule key; otherwise it is posted directly. Both
            // paths return false.
            if(!isRequired(item.getType()))
            {
                final Frame frame = JOptionPane.getFrameForComponent(newItemPanel);
                final String xErrMsg = message;
                final String xTitleMsg = panelRegistry.getString("error.TITLE");

                // asyncExec runs the runnable later on the SWT thread, so loadContexts has already
                // returned false when the message appears.
                Display.getDefault().asyncExec(new Runnable(){

					@Override
					public void run() {
						
						 MessageBox.post(frame, xErrMsg, xTitleMsg, 2, "NoAltIdRule");
					}
                });
                
            } else
            {
                MessageBox.post(parentFrame, message, panelRegistry.getString("error.TITLE"), 2);
            }
        }
        catch(TCException e)
        {
            MessageBox.post(parentFrame, e);
            if(Debug.isOn("NewItem"))
                e.printStackTrace();
            return false;
        }
        return false;
    }

    /**
     * Returns null after showing the error if the rule lookup throws; loadContexts treats null the
     * same as an empty list.
     */
    public TCComponentIdContext[] getContextList(TCComponentType type)
    {
        TCComponentIdContext alternateContexts[] = null;
        try
        {
            TCComponentIdContextRuleType ruleType = (TCComponentIdContextRuleType)session.getTypeComponent("IdContextRule");
            alternateContexts = ruleType.getAlternateContexts(type);
        }
        catch(TCException e)
        {
            MessageBox.post(parentFrame, e);
            if(Debug.isOn("NewItem"))
                e.printStackTrace();
        }
        return alternateContexts;
    }

    public void loadTypes()
    {
        TCComponentIdentifierType typeComponent = getTypeComponent();
        Object selectedItem = contextComboBox.getSelectedItem();
        typeComboBox.removeAllItems();
        // With no context or the blank entry selected, the type combo holds only a blank entry and
        // no rule lookup is done.
        if(selectedItem == null || selectedItem.toString().equalsIgnoreCase(" "))
        {
            typeComboBox.addItem(makeObj(" "));
            return;
        }
        try
        {
            TCComponentItem item;
            if(newItemPanel.newComponent instanceof TCComponentItem)
                item = (TCComponentItem)newItemPanel.newComponent;
            else
                item = ((TCComponentItemRevision)newItemPanel.newComponent).getItem();
            TCComponentIdentifierType typeList[] = getTypeList(item.getTypeComponent(), (TCComponentIdContext)selectedItem);
            if(typeList != null)
            {
                // A blank entry is added only when there are several types, so a single type is
                // the first and only entry.
                if(typeList.length > 1)
                    typeComboBox.addItem(makeObj(" "));
                for(int i = 0; i < typeList.length; i++)
                    typeComboBox.addItem(typeList[i]);

                // Restores the type selected before the reload.
                if(typeList.length > 0 && typeComponent != null)
                    typeComboBox.setSelectedItem(typeComponent);
            }
        }
        catch(TCException e)
        {
            if(Debug.isOn("NewItem"))
                e.printStackTrace();
            MessageBox.post(parentFrame, e);
        }
    }

    /**
     * Returns null after showing the error if the lookup throws; loadTypes then leaves the type
     * combo empty.
     */
    public TCComponentIdentifierType[] getTypeList(TCComponentType type, TCComponentIdContext context)
    {
        TCComponentIdentifierType alternateTypes[] = null;
        try
        {
            TCComponentIdContextRuleType ruleType = (TCComponentIdContextRuleType)session.getTypeService().getTypeComponent("IdContextRule");
            alternateTypes = ruleType.getAlternateTypes(type, context);
        }
        catch(TCException e)
        {
            MessageBox.post(parentFrame, e);
            if(Debug.isOn("NewItem"))
                e.printStackTrace();
        }
        return alternateTypes;
    }

    // Combo box entry that only displays the given text
    private Object makeObj(final String item)
    {
        // Each call makes a new object, so two blank entries never compare equal; callers match
        // them by their text.
        return new Object() {

            public String toString()
            {
                return item;
            }
        };
    }

    public void setRequiredFlag(boolean requiredFlag)
    {
        this.requiredFlag = requiredFlag;
    }

    public void setLoadedFlag(boolean loadedFlag)
    {
        this.loadedFlag = loadedFlag;
    }

    /**
     * Enables Back, Next and Home whatever the panel's contents.
     */
    public void setButtons()
    {
        controlWizardPanel.getBackButton().setEnabled(true);
        controlWizardPanel.getNextButton().setEnabled(true);
        controlWizardPanel.getHomeButton().setEnabled(true);
    }

    /**
     * Assign is enabled only when id and revision are not both disabled, context and type are
     * non-empty, and id and revision are not both filled. For example, context and type set, id
     * "123" and revision blank enable it, while id "123" and revision "A" disable it. When
     * requiredFlag is set, every required and enabled field must be non-empty. Next is toggled
     * only while the wizard is on this panel's step.
     */
    public boolean isPerformable()
    {
        TCComponentIdContext context = getContext();
        int contextLength = 0;
        if(context != null)
            contextLength = context.toString().length();
        String type = getType();
        int typeLength = 0;
        if(type != null)
            typeLength = type.length();
        int idLength = getAlternateId().trim().length();
        int revLength = getAlternateRev().trim().length();
        int nameLength = getAlternateName().trim().length();
        int descLength = getDescription().trim().length();
        if(isIdDisabled() && isRevDisabled())
            assignButton.setEnabled(false);
        else
        if(contextLength > 0 && typeLength > 0)
        {
            if(idLength > 0 && revLength > 0)
                assignButton.setEnabled(false);
            else
                assignButton.setEnabled(true);
        } else
        {
            assignButton.setEnabled(false);
        }
        if(!requiredFlag)
            return true;
        boolean complete = true;
        // The first check assigns rather than combines, because complete starts true and nothing
        // has lowered it yet.
        if(isIdRequired() && !isIdDisabled())
            complete = idLength > 0;
        if(isRevRequired() && !isRevDisabled())
            complete = complete && revLength > 0;
        if(isNameRequired() && !isNameDisabled())
            complete = complete && nameLength > 0;
        if(isDescRequired() && !isDescDisabled())
            complete = complete && descLength > 0;
        if(complete && contextLength > 0 && typeLength > 0)
        {
            if(controlWizardPanel.step == newItemPanel.getAltIdInfoStep())
                controlWizardPanel.getNextButton().setEnabled(true);
            return true;
        }
        if(controlWizardPanel.step == newItemPanel.getAltIdInfoStep())
            controlWizardPanel.getNextButton().setEnabled(false);
        return false;
    }

    /**
     * Always false; the type-based check is the overload below, which also updates requiredFlag.
     */
    public boolean isRequired()
    {
        return false;
    }

    public boolean isRequired(String s)
    {
        // Reset on each call, so a null type or one not in the preference list clears the flag.
        requiredFlag = false;
        if(s != null && Utilities.contains(s, altIdRequiredTypes))
            requiredFlag = true;
        return requiredFlag;
    }

    public boolean isDeepCopyOperation()
    {
        return false;
    }

    /**
     * Gives the latest revision when the new component is an item, or the revision itself
     * otherwise. Returns null if newItemPanel is null or the lookup throws.
     */
    public TCComponentItemRevision getRevision()
    {
        TCComponentItemRevision revision = null;
        try
        {
            if(newItemPanel != null)
                if(newItemPanel.newComponent instanceof TCComponentItem)
                    revision = ((TCComponentItem)newItemPanel.newComponent).getLatestItemRevision();
                else
                    revision = (TCComponentItemRevision)newItemPanel.newComponent;
        }
        catch(TCException e)
        {
            if(Debug.isOn("NewItem"))
                e.printStackTrace();
            MessageBox.post(parentFrame, e);
        }
        return revision;
    }

    /**
     * A blank type is ignored. The revision step is queried with "Rev" appended to the type name,
     * so "Part" becomes "PartRev". A flag keeps its previous value when its step panel is not of
     * the expected class.
     */
    protected void handleTypeChange(String s)
    {
        try
        {
            if(s == null || s.trim().length() == 0)
                return;

            // The cast requires the wizard to be an AbstractNewItemPanel; a ClassCastException is
            // caught below and only logged.
            AbstractNewItemPanel wizardPanel = (AbstractNewItemPanel)controlWizardPanel;
            int idInfoStep = wizardPanel.getAdditionalAltIdInfoStep();
            Object idStepPanel = wizardPanel.getStepPanel(idInfoStep);
            if(idStepPanel instanceof AdditionalIdInfoPanel)
            {
                m_hasAdditionalIdInfo = ((AdditionalIdInfoPanel)idStepPanel).isThereAdditionalIdInfo(s);
                boolean required = ((AdditionalIdInfoPanel)idStepPanel).isRequired();
                if(wizardPanel.getControlLabel(idInfoStep) != null)
                    wizardPanel.getControlLabel(idInfoStep).setRequired(required);
            }
            int revInfoStep = wizardPanel.getAdditionalAltRevInfoStep();
            Object revStepPanel = wizardPanel.getStepPanel(revInfoStep);
            if(revStepPanel instanceof AdditionalRevInfoPanel)
            {
                m_hasAdditionalRevInfo = ((AdditionalRevInfoPanel)revStepPanel).isThereAdditionalRevInfo((new StringBuilder(String.valueOf(s))).append("Rev").toString());
                boolean required = ((AdditionalRevInfoPanel)revStepPanel).isRequired();
                if(wizardPanel.getControlLabel(revInfoStep) != null)
                    wizardPanel.getControlLabel(revInfoStep).setRequired(required);
            }
        }
        catch(Exception e)
        {
            // Any failure is logged and not shown, and flags already updated before the failure
            // stay as they are.
            logger.error(e.getClass().getName(), e);
        }
    }

    public boolean hasAdditionalIdInfo()
    {
        return m_hasAdditionalIdInfo;
    }

    public boolean hasAdditionalRevInfo()
    {
        return m_hasAdditionalRevInfo;
    }

    private class IC_ComboBoxItemListener
        implements ItemListener
    {

        /**
         * getStateChange is not checked, so a deselection event also triggers handleTypeChange
         * using the type selected at that moment.
         */
        public void itemStateChanged(ItemEvent event)
        {
            handleTypeChange(getType());
        }
    }

}
