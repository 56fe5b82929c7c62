/*
 * Edits one variant option default: three combo boxes pick the option's item namespace, the option
 * name and the value, and a VariantConditionPanel holds an optional condition. The parent
 * BOMVariantPanel sets the BOM window and variant data, then calls populate to load an existing
 * default or to clear the fields. Document listeners compare the choices with the values last
 * loaded or saved and set the parent's create and modify buttons. createDefault builds a fixed or
 * derived default, modifyDefault rewrites the loaded default in place, and deleteCurrentDefault
 * destroys it.
 */
package com.teamcenter.rac.pse.variants;

import com.teamcenter.rac.kernel.BOMVariantDefault;
import com.teamcenter.rac.kernel.BOMVariantDerivedDefault;
import com.teamcenter.rac.kernel.BOMVariantFixedDefault;
import com.teamcenter.rac.kernel.ItemRevVariantData;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemType;
import com.teamcenter.rac.kernel.TCComponentVariantOption;
import com.teamcenter.rac.kernel.TCComponentVariantOptionType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.VariantOption;
import com.teamcenter.rac.pse.common.LinkedOptionCombos;
import com.teamcenter.rac.pse.common.PSEComboBox;
import com.teamcenter.rac.pse.common.VariantConditionPanel;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.VerticalLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

class BOMVariantDefaultPanel extends JPanel
{
	/**
	 * One instance is attached to each combo editor; every kind of document change is routed to
	 * insertUpdate, so typing, deleting and attribute changes all refresh the parent's buttons.
	 */
	public class myDocListener implements DocumentListener
    {

		public void insertUpdate(DocumentEvent event)
		{
			   // The buttons are set from isSelectionChanged before the text is read, so they
			   // still follow the change when reading the text fails.
			   String itemName = null;
		        (parent).setCreateButton(isSelectionChanged());
		        (parent).setModifyButton(isSelectionChanged());
		        try
	            {
	                itemName = event.getDocument().getText(0, event.getDocument().getLength());
	            }
	            catch(Exception e)
	            {
	                MessageBox.post(e);
	                return;
	            }
	            // For non-empty text with all three fields filled, beenEdited compares the text
	            // with the document's lastFound value, and a difference sets the buttons again
	            // from the same isSelectionChanged test.
	            if(itemName.length() > 0)
	                if(allRequiredFields() && beenEdited((String)event.getDocument().getProperty("lastFound"), itemName))
	                {
	                    (parent).setCreateButton(isSelectionChanged());
	                    (parent).setModifyButton(isSelectionChanged());
	                 
	                }
		}

		@Override
		public void removeUpdate(DocumentEvent arg0)
		{
			insertUpdate(arg0);
			
		}

		@Override
		public void changedUpdate(DocumentEvent arg0)
		{
			insertUpdate(arg0);	
		}

    }

	

    public BOMVariantDefaultPanel(BOMVariantPanel parent)
    {
        currentDefault = null;
        linkedOptionCombos = null;
        varOptionType = null;
        itemType = null;
        this.parent = parent;
        registry = Registry.getRegistry(this);
        setBorder(BorderFactory.createTitledBorder(registry.getString("optionDefaultTitle")));
        setLayout(new VerticalLayout(0, 0, 0, 0, 0));
        JSplitPane optionPane = new JSplitPane();
        JSplitPane secondPane = new JSplitPane();
        optionPane.setDividerSize(2);
        secondPane.setDividerSize(2);
        JPanel itemPanel = new JPanel(new VerticalLayout(2, 0, 0, 0, 0));
        JPanel optionPanel = new JPanel(new VerticalLayout(2, 0, 0, 0, 0));
        JPanel valuePanel = new JPanel(new VerticalLayout(2, 0, 0, 0, 0));
        itemPanel.add("top", new JLabel(registry.getString("itemId")));
        itemPanel.add("top", itemIdCombo = new PSEComboBox());
        itemIdCombo.setColumns(10);
        itemIdCombo.setEnabled(true);
        itemIdCombo.setActionCommand("item");
        itemIdCombo.setEditable(true);
        Document itemDoc = itemIdCombo.getEventSource().getDocument();
        itemDoc.addDocumentListener(new myDocListener());
        // The last* fields are still null here, so each document starts with a null lastFound
        // value until populate stores real ones.
        itemDoc.putProperty("lastFound", lastItemId);
        optionPanel.add("top", new JLabel(registry.getString("option")));
        optionPanel.add("top", optionsCombo = new PSEComboBox());
        optionsCombo.setColumns(15);
        optionsCombo.setEnabled(true);
        optionsCombo.setActionCommand("option");
        optionsCombo.setEditable(true);
        Document optionsDoc = optionsCombo.getEventSource().getDocument();
        optionsDoc.addDocumentListener(new myDocListener());
        optionsDoc.putProperty("lastFound", lastOption);
        valuePanel.add("top", new JLabel(registry.getString("value")));
        valuePanel.add("top", optionValuesCombo = new PSEComboBox());
        optionValuesCombo.setColumns(15);
        optionValuesCombo.setEnabled(true);
        optionValuesCombo.setActionCommand("optionValue");
        // Unlike the item and option combos, the value combo only allows picking, not typing.
        optionValuesCombo.setEditable(false);
        Document valuesDoc = optionValuesCombo.getEventSource().getDocument();
        valuesDoc.addDocumentListener(new myDocListener());
        valuesDoc.putProperty("lastFound", lastOptionValue);
        secondPane.setLeftComponent(optionPanel);
        secondPane.setRightComponent(valuePanel);
        JSplitPane firstPane = new JSplitPane();
        firstPane.setDividerSize(2);
        firstPane.setLeftComponent(itemPanel);
        firstPane.setRightComponent(secondPane);
        // The layout nests item | (option | value) in split panes, with an empty panel to the
        // right of them.
        optionPane.setLeftComponent(firstPane);
        optionPane.setRightComponent(new JPanel(new VerticalLayout(2, 0, 0, 0, 0)));
        optionPane.setBorder(BorderFactory.createEmptyBorder());
        firstPane.setBorder(BorderFactory.createEmptyBorder());
        secondPane.setBorder(BorderFactory.createEmptyBorder());
        try
        {
            linkedOptionCombos = new LinkedOptionCombos(this.parent, itemIdCombo, optionsCombo, null, optionValuesCombo);
        }
        catch(TCException tcException)
        {
            MessageBox.post(tcException);
            // On failure the constructor returns before the panes and the condition panel are
            // added, which leaves conditionPanel null; clearCache checks for that.
            return;
        }
        add("top", optionPane);
        // variantData is still null at this point; setVariantData hands the real data to the
        // condition panel later.
        conditionPanel = new VariantConditionPanel(this.parent, variantData);
        add("unbound", conditionPanel);
    }

    public void setBomWindow(TCComponentBOMWindow bomWindow)
    {
        this.bomWindow = bomWindow;
        // A null window is stored but does not initialize the condition panel, and populate skips
        // all loading while the stored window is null.
        if(this.bomWindow != null)
            conditionPanel.initialize(this.bomWindow);
    }

    public void setVariantData(ItemRevVariantData variantData)
    {
        this.variantData = variantData;
        conditionPanel.setVariantData(this.variantData);
    }

    public void populate(TCComponentBOMLine selectedLine, ItemRevVariantData revVarDat, BOMVariantDefault defValue)
    {
        // currentDefault is replaced even when nothing else loads, so later modify and delete
        // calls act on this default.
        currentDefault = defValue;
        if(bomWindow != null)
            try
            {
                TCSession session = bomWindow.getSession();
                varOptionType = (TCComponentVariantOptionType)(Object)session.getTypeComponent("Variant");
                itemType = (TCComponentItemType)session.getTypeComponent("Item");
                linkedOptionCombos.initialize(bomWindow, itemType, varOptionType, revVarDat);
                // The combos are initialized for this window and revision, then emptied, and every
                // lastFound property is reset to an empty string before any default is loaded; the
                // last* fields themselves are not reset here.
                linkedOptionCombos.clear();
                clearLastFound();
                if(selectedLine != null)
                    if(currentDefault != null)
                    {
                        String selOption = null;
                        BOMVariantDefault.OptionAndValue optionAndValue = currentDefault.askOptionAndValue();
                        // The option's parent_item supplies the namespace shown in the item combo.
                        // Each combo is set and then read back, and the read-back value becomes
                        // both the last* field and the document's lastFound, so the loaded state
                        // counts as unchanged.
                        TCComponentItem optionHome = (TCComponentItem)optionAndValue.option.getRelatedComponent("parent_item");
                        selOption = optionHome.getProperty("fnd0VariantNamespace");
                        itemIdCombo.setSelectedItem(selOption);
                        lastItemId = itemIdCombo.getSelectedItem();
                        itemIdCombo.getEventSource().getDocument().putProperty("lastFound", lastItemId);
                        selOption = optionAndValue.option.getStringProperty("name");
                        optionsCombo.setSelectedItem(selOption);
                        lastOption = optionsCombo.getSelectedItem();
                        optionsCombo.getEventSource().getDocument().putProperty("lastFound", lastOption);
                        selOption = optionAndValue.value;
                        optionValuesCombo.setSelectedItem(selOption);
                        lastOptionValue = optionValuesCombo.getSelectedItem();
                        optionValuesCombo.getEventSource().getDocument().putProperty("lastFound", lastOptionValue);
                        // Marks the condition panel as unmodified after loading; the panel is then
                        // shown only when the default has a condition.
                        resetConditionPanel(true);
                        TCComponent condition = currentDefault.askCondition();
                        conditionPanel.setVisible(condition != null);
                        if(condition != null)
                            conditionPanel.setVarCondition(condition);
                    } else
                    {
                        // With a selected line but no current default, an empty, visible condition
                        // panel is offered for a new default.
                        conditionPanel.setVisible(true);
                        conditionPanel.setVarCondition(null);
                    }
            }
            catch(TCException tcException)
            {
                // Errors are posted to the user; any combos set before the failure keep their new
                // values.
                MessageBox.post(tcException);
                return;
            }
    }

    private void clearLastFound()
    {
        if(itemIdCombo != null)
            itemIdCombo.getEventSource().getDocument().putProperty("lastFound", "");
        if(optionsCombo != null)
            optionsCombo.getEventSource().getDocument().putProperty("lastFound", "");
        if(optionValuesCombo != null)
            optionValuesCombo.getEventSource().getDocument().putProperty("lastFound", "");
    }

    public void setEnabled(boolean panelEnabled)
    {
        // Overrides JPanel.setEnabled without calling it: only the three combos change, and the
        // panel and the condition panel keep their state.
        itemIdCombo.setEnabled(panelEnabled);
        optionsCombo.setEnabled(panelEnabled);
        optionValuesCombo.setEnabled(panelEnabled);
    }

    public void clearCache()
    {
        // Either member can be null if construction stopped early, hence the checks.
        if(linkedOptionCombos != null)
            linkedOptionCombos.clearCache();
        if(conditionPanel != null)
            conditionPanel.clearCache();
    }

    public BOMVariantDefault createDefault(ItemRevVariantData revVarDat)
    {
        TCComponentVariantOption varOption = null;
        TCComponent condition = null;
        String valString = null;
        try
        {
            String optionName = optionsCombo.getSelectedItem();
            String optionItemId = itemIdCombo.getSelectedItem();
            valString = optionValuesCombo.getSelectedItem();
            // Options owned by the revision's own item are looked up in revVarDat first, which
            // happens only when the chosen item id equals that item's fnd0VariantNamespace.
            if(revVarDat != null && optionItemId.equals(revVarDat.itemRev().getItem().getProperty("fnd0VariantNamespace")))
                varOption = optionComponent(revVarDat.findOption(optionName));
            if(varOption == null)
            {
                // Otherwise, or when that lookup finds nothing, the item id is looked up in
                // linkedOptionCombos.hashedItems and the item's options are scanned; the first
                // option whose name equals the chosen name wins.
                TCComponentItem hubItem = (TCComponentItem)linkedOptionCombos.hashedItems.get(optionItemId);
                if(hubItem != null)
                {
                    TCComponentVariantOption allOptions[] = varOptionType.findOptionsInItem(hubItem, bomWindow);
                    if(allOptions.length > 0)
                    {
                        TCComponentVariantOption aopt[] = allOptions;
                        int i = 0;
                        for(int j = aopt.length; i < j; i++)
                        {
                            TCComponentVariantOption otherOption = aopt[i];
                            if(otherOption.getStringProperty("name").equals(optionName))
                            {
                                varOption = otherOption;
                                break;
                            }
                        }

                    }
                }
            }
            // A condition produces a derived default and no condition a fixed one. Errors are
            // posted and null is returned, so callers must handle null.
            condition = conditionPanel.getVarCondition();
            if(condition != null)
                return BOMVariantDerivedDefault.create(revVarDat, (VariantOption)varOption, valString, condition);
            else
                return BOMVariantFixedDefault.create(revVarDat, (VariantOption)varOption, valString);
        }
        catch(TCException tcException)
        {
            MessageBox.post(tcException);
            return null;
        }
    }

    public BOMVariantDefault modifyDefault(ItemRevVariantData revVarDat)
    {
        // With no loaded default, this returns null without reading the combos.
        if(currentDefault != null)
        {
            try
            {
                TCComponent oldCondition = currentDefault.askCondition();
                TCComponent condition = conditionPanel.getVarCondition();
                // A default cannot switch between fixed and derived: if exactly one of the old and
                // new conditions is null (an old condition with an empty panel now, or the
                // reverse), the edit is rejected.
                if(oldCondition != null && condition == null || oldCondition == null && condition != null)
                    throw new TCException(registry.getString("fixedDefaultSwapNotAllowed"));
                String optionName = optionsCombo.getSelectedItem();
                String optionItemId = itemIdCombo.getSelectedItem();
                String valString = optionValuesCombo.getSelectedItem();
                TCComponentVariantOption varOption = null;
                // The option lookup mirrors createDefault, but here a missing option raises
                // unableToFindOption instead of being passed on.
                if(revVarDat != null && optionItemId.equals(revVarDat.itemRev().getItem().getProperty("fnd0VariantNamespace")))
                    varOption = optionComponent(revVarDat.findOption(optionName));
                if(varOption == null)
                {
                    TCComponentItem hubItem = (TCComponentItem)linkedOptionCombos.hashedItems.get(optionItemId);
                    if(hubItem != null)
                    {
                        TCComponentVariantOption allOptions[] = varOptionType.findOptionsInItem(hubItem, bomWindow);
                        if(allOptions.length > 0)
                        {
                            TCComponentVariantOption aopt[] = allOptions;
                            int i = 0;
                            for(int j = aopt.length; i < j; i++)
                            {
                                TCComponentVariantOption otherOption = aopt[i];
                                if(otherOption.getStringProperty("name").equals(optionName))
                                {
                                    varOption = otherOption;
                                    break;
                                }
                            }

                        }
                    }
                }
                if(varOption == null)
                    throw new TCException(registry.getString("unableToFindOption"));
                // The default changes in place, and the last* fields then take the new choices, so
                // isSelectionChanged turns false unless the condition panel still reports a
                // change. The documents' lastFound properties are not updated here.
                currentDefault.setOptionAndValue((VariantOption)varOption, valString);
                currentDefault.setCondition(condition);
                lastItemId = optionItemId;
                lastOption = optionName;
                lastOptionValue = valString;
            }
            catch(TCException tcException)
            {
                MessageBox.post(tcException);
                // Any error, including the two rejections above, is posted and yields null; the
                // last* fields keep their old values because they are assigned only after both
                // updates succeed.
                return null;
            }
        }
        return currentDefault;
    }

    public boolean isSelectionChanged()
    {
        String optionName = optionsCombo.getSelectedItem();
        String optionItemId = itemIdCombo.getSelectedItem();
        String valString = optionValuesCombo.getSelectedItem();
        // True when any of the three choices differs from its last* value or the condition panel
        // reports a change; each combo must have a selection, since equals is called on it.
        return !optionItemId.equals(lastItemId) || !optionName.equals(lastOption) || !valString.equals(lastOptionValue) || conditionPanel.isModified();
    }

    public void resetConditionPanel(boolean condition)
    {
        conditionPanel.resetModified(condition);
    }

    public void updateSelectionToLastValues()
    {
        // Reverts the combos to the values last loaded by populate or saved by modifyDefault.
        itemIdCombo.setSelectedItem(lastItemId);
        optionsCombo.setSelectedItem(lastOption);
        optionValuesCombo.setSelectedItem(lastOptionValue);
    }

    public boolean allRequiredFields()
    {
        String optionName = optionsCombo.getSelectedItem();
        String optionItemId = itemIdCombo.getSelectedItem();
        String valString = optionValuesCombo.getSelectedItem();
        // Blank entries count as missing, so an option name made only of spaces makes this false.
        return optionItemId != null && optionItemId.trim().length() != 0 && optionName != null && optionName.trim().length() != 0 && valString != null && valString.trim().length() != 0;
    }

    public boolean beenEdited(String name, String origName)
    {
        // name is the stored lastFound value and origName is the current text. Blank text never
        // counts as edited: stored "A" with text "B" gives true, and text "" gives false.
        if(origName == null || origName.trim().length() == 0)
            return false;
        else
            return !origName.equals(name);
    }

    public boolean deleteCurrentDefault()
    {
        if(currentDefault != null)
            try
            {
                // currentDefault still refers to the destroyed default afterwards; the result is
                // true only when destroy succeeds, and false with no default or on error.
                currentDefault.destroy();
                return true;
            }
            catch(TCException tcException)
            {
                MessageBox.post(tcException);
                return false;
            }
        return false;
    }

    private BOMVariantPanel parent;
    /**
     * The default loaded by populate, which modifyDefault and deleteCurrentDefault act on.
     */
    private BOMVariantDefault currentDefault;
    private Registry registry;
    private TCComponentBOMWindow bomWindow;
    private ItemRevVariantData variantData;
    private PSEComboBox itemIdCombo;
    private PSEComboBox optionsCombo;
    private PSEComboBox optionValuesCombo;
    private LinkedOptionCombos linkedOptionCombos;
    private TCComponentVariantOptionType varOptionType;
    private TCComponentItemType itemType;
    private VariantConditionPanel conditionPanel;
    /**
     * Document property key; the code above uses the same literal directly.
     */
    private static final String lastFound = "lastFound";
    /**
     * Baseline choices from the last populate or modifyDefault, which isSelectionChanged compares
     * against and updateSelectionToLastValues restores.
     */
    private String lastItemId;
    private String lastOption;
    private String lastOptionValue;

    /** The option component behind a revision's option, null for no option. */
    private static TCComponentVariantOption optionComponent(com.teamcenter.rac.kernel.BOMVariantOption option) throws TCException
    {
        // askOptionComponent may throw TCException, which createDefault and modifyDefault catch
        // and post.
        return option == null ? null : option.askOptionComponent();
    }
}
