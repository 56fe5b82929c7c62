/*
 * Edits one classic variant option in a Swing panel: its name, its description and its list of
 * allowed values, while the parent panel's create, modify and delete buttons are switched from
 * key, document and list events here. populate loads an option, or clears the fields for null. It
 * then locks editing when the option's owning item id appears in the parent's globalOptionItemIDs,
 * unless the BOM window's top item is that owner. When currentOption is set, adding or removing a
 * value writes it to the option at once; otherwise values stay in the list model until
 * createOption copies them into a newly created option. Errors carrying OPTION_IN_USE_ERROR_CODE
 * go through handleOptionInUseError, which abandons pending edits and refreshes the related
 * components.
 */
package com.teamcenter.rac.pse.variants;

import com.teamcenter.rac.kernel.BOMVariantOption;
import com.teamcenter.rac.kernel.ItemRevVariantData;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentVariantOption;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.PropertyLayout;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.VerticalLayout;

import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.MessageFormat;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Logger;

class BOMVariantOptionPanel extends JPanel
{
    protected ItemRevVariantData variantData;

    private static final Logger logger = Logger.getLogger(BOMVariantOptionPanel.class);
    private BOMVariantPanel parent;
    /**
     * Null means the panel describes an option not yet created; createOption, modifyOption, the
     * value buttons and the parent button updates all branch on this.
     */
    private BOMVariantOption currentOption;
    private Registry registry;
    private JList allowedValueList;
    private DefaultListModel listModel;
    private JTextField optionName;
    private JTextField optionDescription;
    private JTextField valueField;
    private JButton addValueButton;
    private JButton removeValueButton;
    /**
     * Reset to true by every populate call; it gates the remove button and the add button enabled
     * from value typing.
     */
    private boolean allowEditOption = true;
    /**
     * While true, the list selection listener never enables the remove button and only changes its
     * tooltip.
     */
    private boolean isOwningItemGOI = false;
    
    /**
     * Compared with TCException.getErrorCode in modifyOption, addAllowedValue and
     * removeAllowedValue to decide whether to run handleOptionInUseError.
     */
    private static int OPTION_IN_USE_ERROR_CODE = 46042;
    
    public BOMVariantOptionPanel(BOMVariantPanel parent)
    {
        this.parent = parent;
        registry = Registry.getRegistry(this);
        setBorder(BorderFactory.createTitledBorder(registry.getString("optionTitle")));
        setLayout(new VerticalLayout(2, 2, 2, 2, 2));

        JPanel optionNamePanel = new JPanel();
        optionNamePanel.setLayout(new PropertyLayout(2, 2, 2, 2, 2, 2));
        optionNamePanel.add("1.1.left", new JLabel(registry.getString("name")));
        optionNamePanel.add("2.1.left", optionName = new JTextField(15));

        optionNamePanel.add("1.2.left", new JLabel(registry.getString("description")));
        optionNamePanel.add("2.2.left", optionDescription = new JTextField(25));

        add("top", optionNamePanel);
        // A name counts as usable only if it starts with a letter or digit; editing a name always
        // disables delete, and enables modify only for an existing option.
        optionName.addKeyListener(new KeyAdapter()
        {
            public void keyReleased(KeyEvent kevt)
            {
                String optionText = optionName.getText();
              
                if(optionText.length() > 0 && Character.isLetterOrDigit(optionText.charAt(0)))
                {
                    int charCount = optionText.length();
                    parent.setCreateButton(true);

                    if(currentOption != null)
                    {
                        parent.setModifyButton(true);
                    }

                    parent.setDeleteButton(false);

                    // A name longer than 32 characters is cut to its first 31, so pasting 40
                    // characters leaves 31 in the field.
                    if( charCount > 32 )
                    {
                        Toolkit.getDefaultToolkit().beep();
                        MessageBox.post(registry.getString("maxStringLength"), registry.getString("maxStringTitle"), 2);
                        optionName.setText(optionText.substring(0,31)); // truncate the value to 31 chars
                    }
                }
                else
                {
                    // An empty name, or one starting with another character, disables create only;
                    // modify and delete keep their previous state.
                    parent.setCreateButton(false);
                }
            }
        });

        JPanel allowedValueSubPanel = new JPanel();
        allowedValueSubPanel.setLayout(new HorizontalLayout(2, 2, 2, 2, 2));
        allowedValueSubPanel.setBorder(BorderFactory.createTitledBorder(registry.getString("allowedValuesTitle")));

        JPanel valuePanel = new JPanel();
        valuePanel.setLayout(new VerticalLayout(0, 0, 0, 2, 2));
        valuePanel.add("bottom.bind.bottom.left", new JLabel(registry.getString("value") + " "));

        JPanel listPanel = new JPanel();
        listPanel.setLayout(new VerticalLayout(5, 2, 2, 2, 2));

        // Adding Allowed Value List
        listModel = new DefaultListModel();
        allowedValueList = new JList(listModel);
        allowedValueList.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent lse) {
                String listValue = (String)((JList)lse.getSource()).getSelectedValue();
                // For an option owned by a global option item the remove button keeps the disabled
                // state set by setEnableEdit.
                if(!isOwningItemGOI)
                {
                    if(listValue != null && listValue.length() > 0)
                        removeValueButton.setEnabled(allowEditOption);
                    else
                        removeValueButton.setEnabled(false);
                }
                else
                {
                    removeValueButton.setToolTipText(registry.getString("removeValueGOI.TIP"));
                }
            }
        });
        listPanel.add("unbound", new JScrollPane(allowedValueList));

        // Adding Allowed Value Textbox
        valueField = new JTextField(20);
        // Pressing the add button requires non-blank text; insertUpdate enables it without
        // checking allowEditOption, and removeUpdate disables it once the trimmed text is empty.
        valueField.getDocument().addDocumentListener(new DocumentListener() {
            public void changedUpdate(DocumentEvent event)
            {
            }

            public void insertUpdate(DocumentEvent event)
            {
                if (valueField.getText().trim().length() > 0)
                    addValueButton.setEnabled(true);
            }

            public void removeUpdate(DocumentEvent event)
            {
                if (valueField.getText().trim().length() == 0)
                    addValueButton.setEnabled(false);
            }
        });
        listPanel.add("bottom", valueField);

        // Adding 'add' and 'remove' value buttons
        JPanel valueButtonPanel = new JPanel();
        valueButtonPanel.setLayout(new VerticalLayout(0, 0, 0, 0, 0));

        addValueButton = new JButton(registry.getImageIcon("addValue.ICON"));
        addValueButton.setToolTipText(registry.getString("addValue.TIP"));
        addValueButton.setMargin(new Insets(0, 0, 0, 0));
        addValueButton.setEnabled(false);
        addValueButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent event)
            {
                addAllowedValue();
            }
        });

        removeValueButton = new JButton(registry.getImageIcon("removeValue.ICON"));
        removeValueButton.setToolTipText(registry.getString("removeValue.TIP"));
        removeValueButton.setMargin(new Insets(0, 0, 0, 0));
        removeValueButton.setEnabled(false);
        removeValueButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent event)
            {
                removeAllowedValue();
            }
        });
        valueButtonPanel.add("bottom.bind", addValueButton);
        valueButtonPanel.add("top.bind", removeValueButton);

        valueField.addKeyListener(new KeyAdapter()
        {
            public void keyReleased(KeyEvent kevt)
            {
                String valueText = valueField.getText();
                int charCount = valueText.length();

                // Only letter or digit keys run the length check; charCount is measured before
                // truncation, so a 33-character value still counts as non-empty.
                if(Character.isLetterOrDigit(kevt.getKeyChar()))
                {
                    if( charCount > 32 )
                    {
                        Toolkit.getDefaultToolkit().beep();
                        MessageBox.post(registry.getString("maxStringLength"), registry.getString("maxStringTitle"), 2);
                        valueField.setText(valueText.substring(0,31)); // truncate the value to 31 chars
                    }
                    addValueButton.setEnabled(allowEditOption
                            && charCount > 0);
                }
                // Clearing the field by any key, such as backspace, disables add even when the key
                // is not a letter or digit.
                if(charCount==0)
                    addValueButton.setEnabled(false);
               
                //check if Enter key was pressed while focus was in value text field
                if(kevt.getKeyCode()==KeyEvent.VK_ENTER)
                    addAllowedValue();
            }
        });

        allowedValueSubPanel.add("left", valuePanel);
        allowedValueSubPanel.add("unbound", listPanel);
        allowedValueSubPanel.add("right", valueButtonPanel);
        add("unbound", allowedValueSubPanel);
    }

    public void setBomWindow(TCComponentBOMWindow variantWindow)
    {
    }

    public void setVariantData(ItemRevVariantData data)
    {
        variantData = data;
    }

    /**
     * Resets both edit flags before checking ownership, so a previously loaded global option never
     * leaves the panel locked.
     */
    public void populate(BOMVariantOption option)
    {
        currentOption = option;
        
        allowEditOption = true;
        isOwningItemGOI = false;
        if(currentOption != null)
        {
            try
            {
                TCComponentVariantOption comp = option.askOptionComponent();
                if(comp != null)
                {
                    TCComponentItem item = (TCComponentItem)comp.getReferenceProperty("parent_item");
                    String itemId = item.getStringProperty("item_id");
                    // The first matching global id locks editing; it is unlocked again only if the
                    // window's top BOM line item has that same id.
                    if(this.parent.globalOptionItemIDs != null && this.parent.globalOptionItemIDs.length > 0 )
                    {
                        //Is Variant Option Item a Global Option Item or not   
                        for(String str: this.parent.globalOptionItemIDs)
                        {
                            if(str.equals(itemId))
                            {
                                this.isOwningItemGOI = true;
                                allowEditOption = false;
                                //If the top item of the BOM window is the owner of the option item,
                                //editing stays enabled
                               
                                String window_TopItem_Id = this.parent.window.getTopBOMLine().getItem().getStringProperty("item_id");
                                if(window_TopItem_Id.equals(itemId))
                                    allowEditOption = true;
                                break;
                            }
                        }
                    }
                }
            }
            catch(TCException tce)
            {
                // Failures while checking ownership are only logged, and loading continues with
                // the flags as far as they were set.
                logger.error(tce.getClass().getName(), tce);
            }
           
            // A failure here posts the error and returns before valueField is cleared and
            // setEnableEdit runs, so the buttons keep their earlier state.
            try
            {
                optionName.setText(currentOption.askName());
                optionDescription.setText(currentOption.askDescription());

                TCComponentVariantOption optionComp = currentOption.askOptionComponent();
                if(optionComp != null)
                {
                    // The list is cleared only when an option component exists; otherwise the
                    // earlier list entries stay.
                    listModel.clear();

                    // Values are listed in the context of the parent's BOM window.
                    String[] values = optionComp.listValues(this.parent.window);
                    for(String str: values)
                    {
                        listModel.addElement(str);
                    }
                }
            }
            catch(TCException tce)
            {
                MessageBox.post(tce);
                return;
            }
        }
        else
        {
            optionName.setText("");
            optionDescription.setText("");
            listModel.clear();
        }
        valueField.setText("");
        // Always leaves add and remove disabled; later typing or selection re-enables them.
        setEnableEdit(allowEditOption);
    }

    /**
     * Modify follows state, but add and remove are always switched off regardless of state.
     */
    private void setEnableEdit(boolean state)
    {
        parent.setModifyButton(state);
        optionName.setEditable(state);
        optionDescription.setEditable(state);
        valueField.setEditable(state);
        addValueButton.setEnabled(false);
        removeValueButton.setEnabled(false);
    }

    public boolean anyNameText()
    {
        if(optionName.getText() != null && optionName.getText().length() > 0) {
            return true;
        }

        return false;
    }

    public boolean anyValueText()
    {
        if(valueField.getText() != null && valueField.getText().length() > 0) {
            return true;
        }

        return false;
    }

    /**
     * @param itemRevVarData
     * @return the created option, or null if creation failed
     */
    public BOMVariantOption createOption(ItemRevVariantData itemRevVarData)
    {
        // Creates the option from the current name and description, then adds each list entry in
        // list order.
        BOMVariantOption newOption = null;

        try
        {
            newOption = BOMVariantOption.create(itemRevVarData, optionName.getText(), optionDescription.getText());
            int listSize = listModel.size();
            for(int count = 0; count < listSize; count++)
            {
                newOption.addValue(listModel.getElementAt(count).toString());
            }
        }
        catch(TCException tce)
        {
            // newOption is non-null only if create succeeded, so a failure while adding values
            // destroys the partly built option before posting the error and returning null.
            if(newOption != null)
            {
                try
                {
                    newOption.destroy();
                }
                catch(TCException tce2)
                {
                    MessageBox.post(tce2);
                }
            }
            MessageBox.post(tce);
            return null;
        }

        return newOption;
    }

    /**
     * Writes the name and description only where they differ from the stored ones; values were
     * already written by add and remove. With no current option it changes nothing and returns
     * null.
     */
    public BOMVariantOption modifyOption(ItemRevVariantData itemRevVarData)
    {
        if(currentOption != null)
        {
            try
            {
                if(!currentOption.askName().equals(optionName.getText()))
                {
                    currentOption.setName(optionName.getText());
                }
                if(!currentOption.askDescription().equals(optionDescription.getText()))
                {
                    currentOption.setDescription(optionDescription.getText());
                }

                //update Window Tags if a Variant Option is edited i.e its name is changed
                parent.refreshAllNodes();
            }
            catch(TCException tce)
            {
                // For an in-use error the pending edits are discarded and the views refreshed; a
                // failure during that recovery is ignored, and the original error is still posted.
                try
                {
                    if(tce.getErrorCode() == OPTION_IN_USE_ERROR_CODE)
                    {
                        handleOptionInUseError();
                    }
                }
                catch(TCException tce2)
                {
                    // Do nothing...
                }

                parent.setModifyButton(false);
                MessageBox.post(tce);
                return null;
            }
        }
        return currentOption;
    }

    /**
     * Returns false when there is no current option or destroy fails, true only after a successful
     * destroy.
     */
    public boolean deleteCurrentOption()
    {
        if(currentOption != null)
        {
            try
            {
                currentOption.destroy();
            }
            catch(TCException tce)
            {
                MessageBox.post(tce);
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Validation failures are thrown as TCException so they share the catch path that posts the
     * message and disables modify.
     */
    private void addAllowedValue()
    {
        String newValue = valueField.getText().trim();
        try
        {
            if (newValue.length() == 0) 
            {
                throw new TCException(registry.getString("emptyOptionValue"));
            }

            int listSize = listModel.getSize();
            for(int count = 0; count < listSize; count++)
            {
                // Duplicates are checked ignoring case: adding "Red" is rejected when "red" is
                // already listed.
                if (newValue.equalsIgnoreCase(listModel.getElementAt(count).toString()))
                {
                    // The value is wrapped in quotes with surrounding spaces before being placed
                    // into the registry message.
                    Object[] messageArguments =
                    { " \"" + newValue + "\" " };
                    MessageFormat formatter = new MessageFormat(registry.getString("optionHasValueAlready"));
                    String message = formatter.format(messageArguments);

                    throw new TCException(message);
                }
            }

            // With no current option the value is only kept in the list model until createOption
            // runs.
            if(currentOption != null)
            {
                currentOption.addValue(newValue);
            }
        }
        catch(TCException tce)
        {
            try
            {
                if(tce.getErrorCode() == OPTION_IN_USE_ERROR_CODE)
                {
                    handleOptionInUseError();
                }
            }
            catch(TCException tce2)
            {
                // Do nothing...
            }
            parent.setModifyButton(false);
            MessageBox.post(tce);
            return;
        }

        // The list model is updated only after the option accepted the value, so a rejected value
        // never appears in the list.
        listModel.addElement(newValue);
        allowedValueList.ensureIndexIsVisible(listModel.getSize() - 1);
        valueField.setText("");
        addValueButton.setEnabled(false);

        // Create is enabled only for a new option that already has name text.
        if(currentOption == null) {
            parent.setCreateButton(anyNameText());
        }
        else {
            parent.setCreateButton(false);
        }

        if(currentOption != null) {
            parent.setModifyButton(true);
        }
    }

    /**
     * Selected values are removed from the option first, and from the list model only if every
     * removal succeeded.
     */
    private void removeAllowedValue()
    {
        int selectedIndices[] = allowedValueList.getSelectedIndices();
        int selectionCount = selectedIndices.length;
        int count;
        try
        {
            if(selectionCount > 0 && currentOption != null)
            {
                // Indices are walked from last to first: with indices 1 and 3 selected, removing 3
                // first keeps index 1 pointing at the same entry.
                for(count = selectionCount - 1; count >= 0; count--) {
                    currentOption.removeValue(listModel.getElementAt(selectedIndices[count]).toString());
                }
                    
            }
        }
        catch(TCException tce)
        {
            try
            {
                if(tce.getErrorCode() == OPTION_IN_USE_ERROR_CODE)
                {
                    handleOptionInUseError();
                }
            }
            catch(TCException tce2)
            {
            //Do nothing...
            }
            parent.setModifyButton(false);
            MessageBox.post(tce);
            return;
        }

        // The same descending order applies to the model, since removing index 1 first would shift
        // the entry at 3 down to 2.
        count = selectionCount - 1;
        for(; count >= 0; count--) {
            listModel.remove(selectedIndices[count]);
        }

        removeValueButton.setEnabled(false);

        if(currentOption != null) {
            parent.setModifyButton(true);
            }
    }

    /**
     * Handles the "option in use" error by discarding edits and refreshing the involved components.
     */
    private void handleOptionInUseError() throws TCException
    {
        // Refresh all of the components to discard any pending edits.
        parent.getVariantData().abandonEdits();
        parent.getVariantData().component().refresh();
        currentOption.askOptionComponent().refresh();
        TCComponentItemRevision itemRev = parent.getVariantData().itemRev();
        itemRev.refresh();
        itemRev.getItem().refresh();
        
        //update Window Tags also
        parent.refreshAllNodes();
    }
}
