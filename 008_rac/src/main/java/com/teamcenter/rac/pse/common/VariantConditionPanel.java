/*
 * Builds and edits a variant condition as an ordered list of clauses, each joining an item's
 * option, a comparison operator and a value. The constructors lay out the clause list, its side
 * buttons and an entry form. `initialize` binds a BOM window and option types, and
 * `setVarCondition` loads or creates the `VariantCondition` held in `varCond`. `actionPerformed`
 * turns button presses into clause edits on `varCond`, then redraws the list from
 * `varCond.asText()` through `setConditionList`. `valueChanged` and `myDocListener` switch buttons
 * on and off from the list selection and the form contents. `initialize` and `setVarCondition`
 * must run before any clause is added, because the edit paths use `varCond`, `bomWindow`,
 * `varOptionType` and `linkedOptionCombos`.
 */
package com.teamcenter.rac.pse.common;

import com.teamcenter.rac.kernel.BOMVariantOption;
import com.teamcenter.rac.kernel.ItemRevVariantData;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentItemType;
import com.teamcenter.rac.kernel.TCComponentVariantOption;
import com.teamcenter.rac.kernel.TCComponentVariantOptionType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.VariantClause;
import com.teamcenter.rac.kernel.VariantCondition;
import com.teamcenter.rac.kernel.VariantOption;
import com.teamcenter.rac.pse.variants.BOMVariantPanel;
import com.teamcenter.rac.util.ButtonLayout;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.PropertyLayout;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.VerticalLayout;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.MouseInputAdapter;
import javax.swing.plaf.basic.BasicArrowButton;

/**
 * One object listens to all of its own buttons and to the clause list's selection, so
 * `actionPerformed` works out which control fired by comparing the event source with the button
 * fields.
 */
public class VariantConditionPanel extends JPanel implements ActionListener, ListSelectionListener
{
    protected Registry             reg;

    /**
     * Uses the inner `MyJList` so that `setConditionList` can send a selection event itself after
     * it rebuilds the list.
     */
    protected MyJList              conditionList;

    /**
     * Holds one text line per clause, taken from `varCond.asText()`. The list index is passed as
     * the clause index to `insertClause`, `replaceClause` and `details`, so rows and clauses must
     * stay in the same order. `editorPanel` replaces this instance.
     */
    private DefaultListModel       listModel = new DefaultListModel<>();

    // Buttons
    protected JButton              clearBtn;
    /**
     * Replace, insert and append start disabled; the document listener and `valueChanged` enable
     * them once item, option and value are all filled.
     */
    protected JButton              replaceBtn;
    protected JButton              insertBtn;
    protected JButton              appendBtn;
    protected JButton              upBtn;
    protected JButton              downBtn;
    protected JButton              groupBtn;
    protected JButton              removeBtn;
    protected JButton              copyBtn;
    /**
     * The join radio buttons are read only when a clause is appended, inserted or replaced, and
     * are set again when a clause is copied into the form.
     */
    protected JRadioButton         andBtn;
    protected JRadioButton         orBtn;

    // Editor form
    protected PSEComboBox          operatorField;
    protected PSEComboBox          itemField;
    protected PSEComboBox          optionField;
    protected PSEComboBox          valueField;
    /**
     * Stays null when its construction fails in `fieldPanel`; otherwise it links the four combos,
     * and its `hashedItems` map resolves item text to item components.
     */
    private LinkedOptionCombos     linkedOptionCombos = null;

    /**
     * Taken from the `Component` constructors. It is passed to `LinkedOptionCombos` and, when it
     * is a `BOMVariantPanel`, its create and modify buttons are driven from `valueChanged`.
     */
    protected Component            cursorComponent;
    protected TCComponentBOMWindow bomWindow;
    protected TCComponentItemRevision itemRev;
    protected TCComponentItemType  itemType;
    protected TCComponentVariantOptionType varOptionType;
    protected ItemRevVariantData   itemRevVarData;

    /**
     * Null until `setVarCondition` runs, and null again after `resetModified(true)`;
     * `getVarCondition` then returns null.
     */
    protected VariantCondition     varCond = null;
    protected String[]             condList;

    /**
     * Join tokens stored in each `VariantClause`. In the copy path any join other than `OrToken`
     * selects AND.
     */
    static final int               OrToken = 11;
    static final int               AndToken = 10;

    /**
     * Values of `groupingMode`. `valueChanged` picks one from the current selection, and the group
     * button passes it to `setConditionList` to widen or shrink the restored selection.
     */
    static final int               GroupMode   = 1;
    static final int               UngroupMode = -1;

    /**
     * Updated from the radio buttons on every append, insert or replace, and kept between calls.
     */
    int                            joinToken = AndToken;
    /**
     * 0 until a multi-row selection first allows brackets to be added or removed. It keeps its
     * last value when neither is possible.
     */
    int                            groupingMode = 0;

    /**
     * Text colour of the group button while it removes brackets; black is used while it adds them.
     */
    protected Color                groupBtnColor;

    // Operator tokens, in the same order as operationStr
    static final int[]             operationTokens = { 5, 6, 14, 13, 16, 15 };

    /**
     * Filled into `operatorField` in this order, so selected index i maps to `operationTokens[i]`.
     * For example, "<=" at index 4 gives token 16, and the copy path maps 16 back to index 4.
     */
    protected String[]             operationStr = { "=", "!=", "<", ">", "<=", ">=" };

    /**
     * Set only after the append, insert, replace, remove, move and group buttons run without an
     * early return or exception. Cleared by `resetModified`.
     */
    boolean isVarConditionModified = false;

    /**
     * Builds no components and loads no registry, so every widget field stays null.
     */
    public VariantConditionPanel()
    {
        super();
    }

    /**
     * Starts with no variant data. `setVariantData` can supply it later, and `initialize` creates
     * it if it is still null.
     */
    public VariantConditionPanel( java.awt.Component comp )
    {
        itemRevVarData = null;
        init( comp );
    }

    // Caller must pass component context even if variant data does not exist (null)
    public VariantConditionPanel( java.awt.Component comp, ItemRevVariantData ivData )
    {
        itemRevVarData = ivData;
        init( comp );
    }

    /**
     * Wraps the list and form in an inner holder panel. `cursorComponent` stays null, so
     * `LinkedOptionCombos` receives null and `valueChanged` skips the `BOMVariantPanel` branch.
     */
    public VariantConditionPanel(TCComponentItemRevision itemRev)
    {
        this.itemRev = itemRev;

        reg = Registry.getRegistry(this);
        groupBtnColor = reg.getColor("varCondition.GrpBtnClr");

        this.setLayout(new VerticalLayout(3, 3, 3, 3, 3));

        JPanel holder = new JPanel(new VerticalLayout(3, 3, 3, 3, 3));
        holder.add("unbound", editorPanel());
        holder.add("bottom", fieldPanel());
        holder.add("bottom", new Separator());
        this.add("unbound", holder);
    }

    /**
     * Pushes the new context to the combos and to the current condition, if either exists. If the
     * condition rejects it, the error is shown, but `itemRevVarData` already holds the new value.
     */
    public void setVariantData( ItemRevVariantData context )
    {
        itemRevVarData = context;
        if( linkedOptionCombos != null )
            linkedOptionCombos.setVariantData(itemRevVarData);
        
        if( varCond != null )
        {
            try
            {
                varCond.setVariantDataContext(itemRevVarData);
            }
            catch (TCException e)
            {
                MessageBox.post(e);
                return;
            }            
        }
    }

    /**
     * The registry is loaded first because both panel builders read icons, tooltips and colours
     * from it. `cursorComponent` is set before `fieldPanel` because that method hands it to
     * `LinkedOptionCombos`.
     */
    private void init(Component comp)
    {
        reg = Registry.getRegistry(this);
        cursorComponent = comp;

        groupBtnColor = reg.getColor("varCondition.GrpBtnClr");

        this.setLayout(new VerticalLayout(3, 3, 3, 3, 3));
        this.add("unbound", editorPanel());
        this.add("bottom", fieldPanel());
        this.add("bottom", new Separator());

    }

    protected JPanel editorPanel()
    {
        JPanel editorPanel = new JPanel(new HorizontalLayout(3, 3, 3, 3, 3));
        listModel = new DefaultListModel<>();
        conditionList = new MyJList();
        conditionList.setModel(listModel);
        conditionList.setFont(new java.awt.Font("Monospaced", java.awt.Font.PLAIN,
                conditionList.getFont().getSize()));
        conditionList.addListSelectionListener(this);

        // A double click sends a synthetic action from the hidden `copyBtn`, which loads the first
        // selected clause into the form. The non-empty check matters because the copy path reads
        // clause `indices[0]`.
        conditionList.addMouseListener(new MouseInputAdapter()
        {
            public void mouseClicked(MouseEvent me)
            {
                if (me.getClickCount() == 2 && !conditionList.isSelectionEmpty())
                {
                    ActionEvent actionevent = new ActionEvent(copyBtn, 0, "");
                    actionPerformed(actionevent);
                }
            }
        });

        editorPanel.add("unbound.bind.center.center", new JScrollPane(conditionList));

        // The side buttons all start disabled; `valueChanged` enables them according to the
        // selection.
        JPanel panel2 = new JPanel(new ButtonLayout(2, 1, 2));

        groupBtn = new JButton("(...)");
        groupBtn.setMargin(new Insets(0, 0, 0, 0));
        groupBtn.setToolTipText(reg.getString("varCond.Group.TIP"));
        groupBtn.setEnabled(false);
        groupBtn.addActionListener(this);
        panel2.add("top", groupBtn);

        upBtn = new javax.swing.plaf.basic.BasicArrowButton(BasicArrowButton.NORTH);
        upBtn.setMargin(new Insets(0, 0, 0, 0));
        upBtn.setToolTipText(reg.getString("varCond.Up.TIP"));
        upBtn.setEnabled(false);
        upBtn.addActionListener(this);
        panel2.add("top", upBtn);

        downBtn = new javax.swing.plaf.basic.BasicArrowButton(BasicArrowButton.SOUTH);
        downBtn.setMargin(new Insets(0, 0, 0, 0));
        downBtn.setToolTipText(reg.getString("varCond.Down.TIP"));
        downBtn.setEnabled(false);
        downBtn.addActionListener(this);
        panel2.add("top", downBtn);

        // Never added to a panel and has no listener. It serves only as the event source for
        // double-click copying and as a target of the enable calls.
        copyBtn = new JButton();

        removeBtn = new JButton(reg.getImageIcon("varConditionDelete.ICON"));
        removeBtn.setMargin(new Insets(0, 0, 0, 0));
        removeBtn.setToolTipText(reg.getString("varCond.Remove.TIP"));
        removeBtn.setEnabled(false);
        removeBtn.addActionListener(this);
        panel2.add("top", removeBtn);

        editorPanel.add("right", panel2);

        return editorPanel;
    }

    protected JPanel fieldPanel()
    {
        JPanel fieldPanel = new JPanel(new HorizontalLayout(3, 3, 3, 3, 3));
        JPanel innerPanel = new JPanel(new PropertyLayout());

        // The `ButtonGroup` below keeps AND and OR exclusive, with AND selected at first.
        andBtn = new JRadioButton(reg.getString("varCond.AND"), true);
        innerPanel.add("1.1", andBtn);
        orBtn = new JRadioButton("OR", false);
        innerPanel.add("1.2", orBtn);

        ButtonGroup joinGroup = new ButtonGroup();
        joinGroup.add(andBtn);
        joinGroup.add(orBtn);

        innerPanel.add("2.1", new JLabel(reg.getString("varCond.Item")));
        itemField = new PSEComboBox();
        itemField.setEditable(true);
        itemField.setColumns(25);
        itemField.setActionCommand("item");
        // Each text field's document listener re-checks the form on every edit, turning append,
        // insert and replace on or off.
        itemField.getEventSource().getDocument().addDocumentListener(new myDocListener());
        innerPanel.add("2.2", new StretchedField(itemField));


        innerPanel.add("3.1.left", new JLabel(reg.getString("varCond.Option")));
        optionField = new PSEComboBox();
        optionField.setEditable(true);
        optionField.setColumns(25);
        optionField.removeAllItems();

        optionField.setActionCommand("option");
        optionField.getEventSource().getDocument().addDocumentListener(new myDocListener());
        innerPanel.add("3.2", new StretchedField(optionField));

        innerPanel.add("4.1", new JLabel(reg.getString("varCond.Cond")));
        operatorField = new PSEComboBox();
        operatorField.setEditable(true);
        operatorField.setColumns(2);
        // Adds all six operators from `operationStr`. Index 0, "=", is preselected, so a clause
        // uses token 5 unless the user changes it.
        for (int i = 0; i < 6; i++)
        {
            operatorField.addItem(operationStr[i]);
        }
        operatorField.setVisibleRowCount(6);
        operatorField.setSelectedIndex(0);
        operatorField.setActionCommand("operator");
        innerPanel.add("4.2", operatorField);

        innerPanel.add("5.1", new JLabel(reg.getString("varCond.Value")));
        valueField = new PSEComboBox();
        // Not editable, so the value is chosen from the combo's entries rather than typed.
        valueField.setEditable(false);
        valueField.setColumns(15);
        valueField.getEventSource().getDocument().addDocumentListener(new myDocListener());
        innerPanel.add("5.2", new StretchedField(valueField));
        
        try
        {
            // If building the linked combos fails, the error is shown and null is returned in
            // place of the field panel, and no form buttons are created.
            linkedOptionCombos = new LinkedOptionCombos(cursorComponent, itemField, optionField, operatorField, valueField);
        }
        catch (TCException e)
        {
            MessageBox.post(e);
            return null;
        }
        
        fieldPanel.add("unbound.bind.center.center", innerPanel);

        JPanel btnPanel = new JPanel(new ButtonLayout(2, 1, 2));
        // Clear starts enabled because emptying the form needs no prior data.
        clearBtn = new JButton(reg.getImageIcon("varCond.Clear.ICON"));
        clearBtn.setMargin(new Insets(0, 0, 0, 0));
        clearBtn.setToolTipText(reg.getString("varCond.Clear.TIP"));
        clearBtn.setEnabled(true);
        clearBtn.addActionListener(this);
        btnPanel.add("top", clearBtn);

        replaceBtn = new JButton(reg.getImageIcon("varCond.Replace.ICON"));
        replaceBtn.setMargin(new Insets(0, 0, 0, 0));
        replaceBtn.setToolTipText(reg.getString("varCond.Replace.TIP"));
        replaceBtn.setEnabled(false);
        replaceBtn.addActionListener(this);
        btnPanel.add("top", replaceBtn);

        insertBtn = new JButton(reg.getImageIcon("varCond.Insert.ICON"));
        insertBtn.setMargin(new Insets(0, 0, 0, 0));
        insertBtn.setToolTipText(reg.getString("varCond.Insert.TIP"));
        insertBtn.setEnabled(false);
        insertBtn.addActionListener(this);
        btnPanel.add("top", insertBtn);

        appendBtn = new JButton(reg.getImageIcon("varCond.Append.ICON"));
        appendBtn.setMargin(new Insets(0, 0, 0, 0));
        appendBtn.setToolTipText(reg.getString("varCond.Append.TIP"));
        appendBtn.setEnabled(false);
        appendBtn.addActionListener(this);
        btnPanel.add("top", appendBtn);

        fieldPanel.add("right", btnPanel);

        return fieldPanel;
    }

    /**
     * The event source is cast to `JButton`. `i` is the first selected row, or -1 when nothing is
     * selected, and it is the clause index used by insert, replace and copy.
     */
    @Override
    public void actionPerformed(ActionEvent ae)
    {
        try
        {
            JButton srcBtn = (JButton) ae.getSource();
            VariantOption vo = null;
            int condToken = -1;
            int i = -1;
            int[] indices = conditionList.getSelectedIndices();

            if( indices.length > 0 )
                i = indices[0];            
            
            // The three add-style buttons share one preparation step: read the join from the radio
            // buttons, map the operator index to its token, and resolve the option text to a
            // `VariantOption`.
            if (srcBtn == appendBtn || srcBtn == insertBtn || srcBtn == replaceBtn)
            {
                if (andBtn.isSelected())
                    joinToken = AndToken;
                else
                    joinToken = OrToken;

                // -1 means no operator entry is selected; the action stops with an error before
                // any clause changes.
                int index = operatorField.getSelectedIndex();
                if (index == -1)
                {
                    MessageBox.post(reg.getString("varCond.ERR.invalidOper"), reg.getString("error"),
                            MessageBox.ERROR);
                    return;
                }
                else
                    condToken = operationTokens[index];

                String OptionStr = optionField.getSelectedItem();
                String itemIDStr = itemField.getSelectedItem();

                // Check if selected option is in context item
                if( itemRevVarData != null && itemIDStr.equals(itemRevVarData.itemRev().getItem().getProperty("fnd0VariantNamespace")) )
                {
                    vo = itemRevVarData.findOption( OptionStr );
                }
                // Otherwise look the option up among the options of the selected item
                else
                {
                    // `hashedItems` maps item text to item components and is filled by the linked
                    // combos and by the copy path. The search needs `varOptionType` and
                    // `bomWindow` from `initialize`. If several options share the name, the last
                    // one found wins.
                    TCComponentItem item = (TCComponentItem) linkedOptionCombos.hashedItems.get(itemIDStr);
                    if (item != null)
                    {
                        TCComponentVariantOption[] opts = varOptionType.findOptionsInItem(item,bomWindow );
                        if (opts.length > 0)
                        {
                            for (TCComponentVariantOption opt : opts)
                            {
                                if (opt.getStringProperty("name").equals(OptionStr))
                                {
                                    vo = opt;
                                }
                            }
                        }
                    }
                }

                // Reached when the item is not in the map or no option has that name; nothing in
                // the condition changes.
                if (vo == null)
                {
                    MessageBox.post(reg.getString("varCond.ERR.invalidOption"),
                            reg.getString("error"), MessageBox.ERROR);
                    return;
                }
            }

            // `allRequiredFields` is checked after option resolution, so a blank value stops here,
            // once the option has already been found.
            if (srcBtn == appendBtn)
            {
                if (!allRequiredFields())
                    return;

                // The list is rebuilt from the condition text with selection offset 0, so the same
                // row numbers stay selected. Clearing the value empties the form's required set,
                // which is why the three add buttons are disabled.
                varCond.appendClause(new VariantClause(joinToken, vo, condToken,
                        valueField.getSelectedItem()));
                condList = varCond.asText();
                setConditionList(condList, true); // Repaint condition list
                valueField.setSelectedItem(""); // Clear
                // value
                appendBtn.setEnabled(false); // Disable append
                insertBtn.setEnabled(false); // and insert
                replaceBtn.setEnabled(false); // and replace
            }
            else if (srcBtn == insertBtn)
            {
                if (!allRequiredFields())
                    return;

                // Inserts before the first selected row, then shifts the restored selection down
                // one. Selecting [2] and inserting gives selection [3], which is the row moved by
                // the insert.
                varCond.insertClause(i, new VariantClause(joinToken, vo, condToken,
                        valueField.getSelectedItem()));
                condList = varCond.asText();
                setConditionList(condList, true, 1, 0);
                valueField.setSelectedItem(""); // Clear
                // value
                appendBtn.setEnabled(false); // Disable append
                insertBtn.setEnabled(false); // and insert
                replaceBtn.setEnabled(false); // and replace
            }
            else if (srcBtn == replaceBtn)
            {
                if (!allRequiredFields())
                    return;

                // Replaces clause `i` in place; the selection is restored unchanged.
                varCond.replaceClause(i, new VariantClause(joinToken, vo, condToken,
                        valueField.getSelectedItem()));
                condList = varCond.asText();
                setConditionList(condList, true);
                valueField.setSelectedItem(""); // Clear
                // value
                appendBtn.setEnabled(false); // Disable append
                insertBtn.setEnabled(false); // and insert
                replaceBtn.setEnabled(false); // and replace
            }
            else if (srcBtn == clearBtn)
            {
                // Emptying the three fields also fires the document listeners, which disable the
                // add buttons again.
                itemField.setSelectedItem("");
                optionField.setSelectedItem("");
                valueField.setSelectedItem("");
                appendBtn.setEnabled(false);
                insertBtn.setEnabled(false);
                replaceBtn.setEnabled(false);
            }
            else if (srcBtn == groupBtn)
            {
                // `groupingMode` comes from the last `valueChanged` call. `GroupMode` adds row
                // last+1 to the restored selection, and `UngroupMode` removes the last row; for
                // example, [1,2] grouped becomes [1,2,3].
                varCond.toggleClauseBrackets(indices);
                condList = varCond.asText();
                setConditionList(condList, true, 0, groupingMode);
            }
            else if (srcBtn == upBtn)
            {
                // Selection offset -1 follows the moved rows: [2,3] becomes [1,2].
                varCond.moveClausesUp(indices);
                condList = varCond.asText();
                setConditionList(condList, true, -1, 0);
            }
            else if (srcBtn == downBtn)
            {
                // Selection offset +1 follows the moved rows: [1,2] becomes [2,3].
                varCond.moveClausesDown(indices);
                condList = varCond.asText();
                setConditionList(condList, true, 1, 0);
            }
            else if (srcBtn == removeBtn)
            {
                // Redrawn with no restored selection, so the following selection event disables
                // the selection-dependent buttons.
                varCond.deleteClauses(indices);
                condList = varCond.asText();
                setConditionList(condList, false);
            }
            // This action button is not visible. Copy is initiated by double
            // clicking a list item
            else if (srcBtn == copyBtn)
            {
                // Put values from selected condition into entry fields, to edit
                // it
                VariantClause vc = varCond.details(i);
                // Reads the first selected clause and copies its item, option, value, join and
                // operator into the form.
                int join = vc.getJoin();
                VariantOption vopt = vc.getOption();
                int oper = vc.getOperator();
                String val = vc.getValue();

                if (vopt != null)
                {
                    String optStr = vopt.askName();
                    String itemIDStr = vopt.getItemID();

                    // The item field first gets the option's item ID. When the option component
                    // can be reached, the text is replaced by the parent item's `object_string`,
                    // and that text is added to `hashedItems` so a later append can resolve it.
                    itemField.setSelectedItem(itemIDStr);
                    optionField.setSelectedItem(optStr);
                    valueField.setSelectedItem(val);
                    TCComponentVariantOption opt = null;
                    // Fetch the option component to get its parent item
                    if (vopt instanceof TCComponentVariantOption)
                    {
                        opt = (TCComponentVariantOption) vopt;
                    }
                    else if (vopt instanceof BOMVariantOption)
                    {
                        opt = ((BOMVariantOption) vopt).askOptionComponent();
                    }
                    if (opt != null)
                    {
                        TCComponentItem item = (TCComponentItem) opt.getRelatedComponent("parent_item");
                        String newItemIDStr = item.getStringProperty("object_string");
                        itemField.setSelectedItem(newItemIDStr);
                        linkedOptionCombos.hashedItems.put(newItemIDStr, item);
                    }
                    if (join == OrToken)
                        orBtn.setSelected(true);
                    else
                        andBtn.setSelected(true);

                    // Reverse lookup of the operator token. If no token matches, the operator
                    // combo keeps its current selection.
                    for (int j = 0; j < operationTokens.length; j++)
                    {
                        if (operationTokens[j] == oper)
                        {
                            operatorField.setSelectedIndex(j);
                            break;
                        }
                    }
                }

            }

            // Clear and copy only change the form, so they do not mark the condition as modified.
            if ((srcBtn == appendBtn) || (srcBtn == insertBtn) || (srcBtn == replaceBtn)
                    || (srcBtn == removeBtn) || (srcBtn == downBtn) || (srcBtn == upBtn)
                    || (srcBtn == groupBtn))
            {
                isVarConditionModified = true;
            }
        }
        catch (TCException e)
        {
            MessageBox.post(e);
        }
    }

    @Override
    public void valueChanged(ListSelectionEvent lse)
    {
        int firstIndex = -1;
        int lastIndex = -1;

        int size = listModel.getSize();

        int[] indices = conditionList.getSelectedIndices();
        int length = indices.length;

        if (cursorComponent instanceof BOMVariantPanel )
        {
            // first disable them
            ((BOMVariantPanel) cursorComponent).setCreateButton(false);
            ((BOMVariantPanel) cursorComponent).setModifyButton(false);
            // The owner's create and modify buttons are disabled first, and re-enabled only when
            // the list has rows and the owner reports `isRestDefined`.
            if (size > 0)
            {
                if( ((BOMVariantPanel) cursorComponent).isRestDefined() )
                {
                    ((BOMVariantPanel) cursorComponent).setCreateButton(true);
                    ((BOMVariantPanel) cursorComponent).setModifyButton(true);
                }
            }
        }

        // Disable the editing buttons if nothing is selected
        if (length > 0) // Something is selected
        {
            // `getSelectedIndices` returns indices in ascending order, so these are the top and
            // bottom selected rows.
            firstIndex = indices[0];
            lastIndex = indices[length - 1];

            // Insert and replace also need a complete form; replace and copy act on a single row
            // only.
            insertBtn.setEnabled(allRequiredFields()); // Enable insert if there
            // is valid data in
            // the entry fields

            if (length == 1) // Only one condition is selected
            {
                replaceBtn.setEnabled(allRequiredFields()); // Enable replace if
                // there is valid
                // data in the
                // entry fields
                copyBtn.setEnabled(allRequiredFields()); // Enable copy if there
                // is valid data in
                // the entry fields

                // Can't create a group with only one line
                groupBtn.setEnabled(false);
            }
            else
            {
                replaceBtn.setEnabled(false);
                copyBtn.setEnabled(false);

                // Can the group button be enabled?
                try
                {
                    // Adding brackets is checked first, so when both adding and removing are
                    // possible, the button adds them.
                    if (varCond.bracketsCanBeAdded(indices))
                    {
                        groupBtn.setEnabled(true);
                        groupBtn.setForeground(Color.black); // Original text
                        // color
                        groupingMode = GroupMode; // Mode: Add brackets
                    }
                    else if (varCond.bracketsCanBeRemoved(indices))
                    {
                        groupBtn.setEnabled(true);
                        groupBtn.setForeground(groupBtnColor); // Registry-defined text color
                        groupingMode = UngroupMode; // Mode: Remove brackets
                    }
                    else
                        groupBtn.setEnabled(false);
                }
                catch (TCException e)
                {
                    MessageBox.post(e);
                }

            }

            // Up is disabled when the top row is selected, and down when the last row is. With 4
            // rows and selection [1,3], up is enabled and down is disabled.
            if (firstIndex == 0)
                upBtn.setEnabled(false);
            else
                upBtn.setEnabled(true);

            if (lastIndex == (size - 1))
                downBtn.setEnabled(false);
            else
                downBtn.setEnabled(true);

            removeBtn.setEnabled(true);

        }
        else
        // Nothing is selected, disable all buttons except append
        {
            // Append is left as it was because it does not depend on the selection.
            insertBtn.setEnabled(false);
            replaceBtn.setEnabled(false);
            groupBtn.setEnabled(false);
            upBtn.setEnabled(false);
            downBtn.setEnabled(false);
            removeBtn.setEnabled(false);
            copyBtn.setEnabled(false);
        }
    }

    /**
     * Counts the text lines shown, one per clause.
     */
    public int lengthConditionList()
    {
        return listModel.getSize();
    }

    /**
     * Checks only item, option and value, requiring each to be non-null and non-blank after
     * trimming; the operator is validated separately in `actionPerformed`.
     */
    public boolean allRequiredFields()
    {
        String selectedItem;
        String selectedOption;
        String selectedValue;

        selectedItem = itemField.getSelectedItem();
        selectedOption = optionField.getSelectedItem();
        selectedValue = valueField.getSelectedItem();

        if ((selectedItem == null) || (selectedItem.trim().length() == 0) || (selectedOption == null)
                || (selectedOption.trim().length() == 0) || (selectedValue == null)
                || (selectedValue.trim().length() == 0))
        {
            return false;
        }
        else
            return true;
    }

    /**
     * Applies the same non-null, non-blank test to the value field alone.
     */
    public boolean isValueFieldSet()
    {
        String selectedValue;

        selectedValue = valueField.getSelectedItem();

        if ((selectedValue == null) || (selectedValue.trim().length() == 0))
        {
            return false;
        }
        else
            return true;
    }

    /**
     * Restores the previous selection with no shift and no group adjustment.
     */
    public void setConditionList(String[] items, boolean set)
    {
        setConditionList(items, set, 0, 0);
    }

    public void setConditionList(String[] items, boolean set, int addFirst, int addSecond)
    {
        // Read before the model is cleared, because removing the rows drops the list's selection.
        int[] indices = conditionList.getSelectedIndices();

        listModel.clear();
        if (items != null)
        {
            for (String item : items)
            {
                listModel.addElement(item);
            }
        }

        // The listener is detached while the selection is rebuilt, so the intermediate steps do
        // not run `valueChanged`. A single event is sent at the end instead.
        conditionList.removeListSelectionListener(this);

        if (set)
        {
            int last = 0;
            int length = indices.length;
            // `last` is the bottom selected row before any shift; the group path always passes a
            // shift of 0.
            if (length > 0)
                last = indices[length - 1];

            if (addFirst != 0)
            {
                for (int i = 0; i < indices.length; i++)
                {
                    indices[i] += addFirst;
                }
            }

            // `JList` ignores indices outside the new model size, so rows shifted past the end are
            // simply not selected.
            conditionList.setSelectedIndices(indices);

            if (addSecond == GroupMode)
                conditionList.addSelectionInterval(last + 1, last + 1);
            else if (addSecond == UngroupMode)
                conditionList.removeSelectionInterval(last, last);
        }

        conditionList.addListSelectionListener(this);

        // Notifies listeners over the range 0 to size-1, which is 0 to -1 for an empty list, so
        // `valueChanged` runs once with the final selection.
        conditionList.fireSelectionChanged(listModel.size() - 1);
    }

    /**
     * Converts the edited condition into a component through `toCondition`.
     */
    public TCComponent getVarCondition() throws TCException
    {
        if (varCond == null)
            return null;
        else
            return varCond.toCondition();
    }

    /**
     * A null expression starts a new empty condition with the current variant data; otherwise the
     * existing expression is parsed. The list is always redrawn without a selection, but on an
     * error it is left untouched.
     */
    public void setVarCondition(TCComponent varExp)
    {
        try
        {
            if (varExp == null)
            {
                varCond = VariantCondition.create(bomWindow);
                if( itemRevVarData != null )
                    varCond.setVariantDataContext(itemRevVarData);
            }
            else
            {
                varCond = VariantCondition.create(varExp, bomWindow, itemRevVarData);
                appendBtn.setEnabled(false); // Disable append
                insertBtn.setEnabled(false); // Disable insert
                replaceBtn.setEnabled(false); // Disable replace
            }
            condList = varCond.asText();
        }
        catch (TCException e)
        {
            MessageBox.post(e);
            return;
        }
        setConditionList(condList, false);
    }

    public boolean isModified()
    {
        return isVarConditionModified;
    }

    /**
     * With `clrExpr` set, the condition is also dropped, so `getVarCondition` returns null until
     * `setVarCondition` runs again.
     */
    public void resetModified(boolean clrExpr)
    {
        isVarConditionModified = false;
        if (clrExpr)
            varCond = null;
    }

    /**
     * Must run before clauses are added. It records the window, looks up the "Variant" and "Item"
     * type components, takes `itemRev` from the top line's `bl_revision`, and passes all of these
     * to the linked combos.
     */
    public void initialize(TCComponentBOMWindow currentbomWindow)
    {
        try
        {
            bomWindow = currentbomWindow;
            TCComponentBOMLine bomLine = bomWindow.getTopBOMLine();
            TCSession sessionObj = bomWindow.getSession();
            varOptionType = (TCComponentVariantOptionType) (Object) sessionObj.getTypeComponent("Variant");
            itemType = (TCComponentItemType) sessionObj.getTypeComponent("Item");
            itemRev = (TCComponentItemRevision) bomLine.getRelatedComponent("bl_revision");
            
            // Create the variant data only if none was supplied
            if (itemRevVarData == null)
                itemRevVarData = ItemRevVariantData.create(itemRev, bomWindow);
            
            linkedOptionCombos.initialize(bomWindow, itemType, varOptionType, itemRevVarData);
        }
        catch (TCException e)
        {
            MessageBox.post(e);
            return;
        }
    }

    /**
     * Delegates to the linked combos when they exist.
     */
    public void clearCache()
    {
        if (linkedOptionCombos != null)
            linkedOptionCombos.clearCache();
    }

    /**
     * Counts rows in the list model, not clauses in `varCond`; `setConditionList` keeps the two in
     * step.
     */
    public boolean hasExpression()
    {
        if (conditionList.getModel().getSize() > 0)
            return true;
        else
            return false;
    }

    public MyJList getConditionList()
    {
        return conditionList;
    }

    protected JButton getClearBtn()
    {
        return clearBtn;
    }

    /**
     * True for the eight buttons built into the panels. The hidden `copyBtn` and the radio buttons
     * are excluded.
     */
    protected boolean validateActionButton(JButton btn)
    {
        if (btn == clearBtn || btn == replaceBtn || btn == insertBtn || btn == appendBtn
                || btn == upBtn || btn == downBtn || btn == groupBtn || btn == removeBtn)
            return true;
        else
            return false;
    }

    /**
     * Reads the text from the condition itself, not from the list, and returns null when that read
     * fails.
     */
    public String[] getCondListAsString()
    {
        try
        {
            return varCond.asText();
        }
        catch (TCException tce)
        {
            return null;
        }
    }

    /**
     * Makes the protected `fireSelectionValueChanged` callable from `setConditionList`.
     */
    @SuppressWarnings("serial")
    class MyJList extends JList
    {
        public void fireSelectionChanged(int i)
        {
            fireSelectionValueChanged(0, i, true);
        }   
    }

    // To keep fields from stretching vertically
    @SuppressWarnings("serial")
    class StretchedField extends JSplitPane
    {
        /**
         * The right-hand filler is 400 minus the field's preferred width, so a field 250 wide gets
         * a 150-wide filler. The left side and filler then total about 400 plus the 2-pixel
         * divider.
         */
        public StretchedField(Component field)
        {
            setDividerSize(2);
            setBorder(BorderFactory.createEmptyBorder());
            setLeftComponent(field);

            JPanel right = new JPanel();
            Dimension d = field.getPreferredSize(); // Get the field size
            int width = 400 - d.width;
            right.setPreferredSize(new Dimension(width, 10));
            setRightComponent(right);
        }
    }

    /**
     * All three document events route to `insertUpdate`, so removals and attribute changes are
     * handled like insertions.
     */
    public class myDocListener implements DocumentListener
    {
        public void insertUpdate(DocumentEvent e)
        {
            // Any change of at least one character re-checks the form. When it is complete, append
            // is enabled, and with a selection insert is too; replace needs exactly one selected
            // row. An incomplete form disables all three.
            int[] indices = conditionList.getSelectedIndices();

            if (e.getLength() > 0) // At least one character was typed
            {
                if (allRequiredFields()) // All expected fields have been filled
                {
                    appendBtn.setEnabled(true); // Enable append
                    if (indices.length > 0) // If the condition list has a
                    // selection
                    {
                        insertBtn.setEnabled(true); // Enable insert
                        replaceBtn.setEnabled(indices.length == 1); // Enable replace
                    }
                }
                else
                // Field list is not yet complete
                {
                    appendBtn.setEnabled(false); // Disable append
                    insertBtn.setEnabled(false); // Disable insert
                    replaceBtn.setEnabled(false); // Disable replace
                }
            }
        }

        public void changedUpdate(DocumentEvent e)
        {
            insertUpdate(e);
        }

        public void removeUpdate(DocumentEvent e)
        {
            insertUpdate(e);
        }
    }
}
