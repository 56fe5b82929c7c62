/*
 * A modal dialog in which the user builds an ordered list of property columns. The left list is
 * filled, as an operation queued on the session, from the displayable property descriptors of one
 * type, or of DEFAULT_TYPE when no type is given. The right list is seeded from a string-array
 * preference. Buttons, double-clicks and a type-tree popup then edit it. Each entry is a
 * TypePropertyString whose shown text depends on two flags, which the checkbox re-applies to both
 * lists. OK fires a "ColumnShownSelectionChanged" property change carrying getSelectedList; Cancel
 * empties the selected model, so getSelectedList then returns null.
 */
package com.teamcenter.rac.common.table;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.common.TCTypesTree;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.AbstractPopupButton;
import com.teamcenter.rac.util.ArraySorter;
import com.teamcenter.rac.util.ButtonLayout;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.VerticalLayout;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.TitledBorder;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Dialog for choosing which property columns are shown and in which order.
 */
public class SelectColumnShownDialog extends AbstractAIFDialog
{
    /**
     * Registry for this dialog's localized strings and icons; each constructor assigns it before
     * initializeDialog, which reads it at once.
     */
    private Registry r;

    // Teamcenter session
    private TCSession session;

    /**
     * Type whose properties fill the available list; loadAvailableColumns replaces null or empty
     * with DEFAULT_TYPE, so after the first load it is never null.
     */
    private String typeName;

    // Preference key holding the currently shown columns
    private String currentListKey = null;

    // Componentes displaying on the dialog
    private JList availableList;
    /**
     * Both lists hold TypePropertyString entries; the order in selectedModel is the column order
     * that getSelectedList returns.
     */
    private JList selectedList;
    private DefaultListModel availableModel;
    private DefaultListModel selectedModel;
    private JButton addButton;
    private JButton removeButton;
    private JButton upButton;
    private JButton downButton;
    /**
     * Popup that opens a type tree; double-clicking a property there appends it to selectedModel
     * directly.
     */
    private TCTypesTreePopupButton typesTreeButton;
    private JButton okButton;
    /**
     * Starts selected; entries built later read it so that they show display or real names to
     * match the entries already listed.
     */
    private JCheckBox useDisplayNameCheckBox;

    /**
     * True only when the default type is used, so entries are prefixed with their type; false when
     * a specific type was given. reloadList and every entry builder copy it into each entry.
     */
    private boolean useFullNameFlag = true;

    // Default type used to display available column
    static public final String DEFAULT_TYPE = "Folder";

    // Move marks
    private static final int MOVE_UP = -1;

    /**
     * Direction codes for processMove; each equals the index offset that a moved row gets, -1 for
     * up and 1 for down.
     */
    private static final int MOVE_DOWN = 1;

    /**
     * Modal dialog owned by parent; typeName may be null or empty to list DEFAULT_TYPE's
     * properties, and currentListKey names the preference that seeds the selected list.
     */
    public SelectColumnShownDialog(Frame parent, TCSession session, String typeName, String currentListKey)
    {
        super(parent, true);
        r = Registry.getRegistry(this);
        this.session = session;
        this.typeName = typeName;
        this.currentListKey = currentListKey;

        // Must come after the fields are set, because it builds the UI and immediately loads both
        // lists from session, typeName and currentListKey.
        initializeDialog();
    }

    /**
     * Same as the frame constructor but without an owner frame.
     */
    public SelectColumnShownDialog(TCSession session, String typeName, String currentListKey)
    {
        super(true);
        r = Registry.getRegistry(this);
        this.session = session;
        this.typeName = typeName;
        this.currentListKey = currentListKey;

        initializeDialog();
    }

    /**
     * Passes a null type name, so the available list shows DEFAULT_TYPE with type-prefixed names.
     */
    public SelectColumnShownDialog(Frame parent, TCSession session, String currentListKey)
    {
        this(parent, session, null, currentListKey);
    }

    public SelectColumnShownDialog(TCSession session, String currentListKey)
    {
        this(session, null, currentListKey);
    }

    /**
     * Get selected list (selected by click OK button)
     * 
     * @return Selected list. It is null if nothing is selected
     */
    public String[] getSelectedList()
    {
        // Empty means either no columns were chosen or Cancel cleared the model; callers get null
        // rather than an empty array.
        if (selectedModel.isEmpty())
        {
            return null;
        }
        Object elements[] = selectedModel.toArray();
        int count = elements.length;
        String results[] = new String[count];
        for (int i = 0; i < count; i++)
        {
            // Always the real, not the display, name with its type prefix, e.g.
            // "Item.object_name", or just "relation" for the typeless entry; the checkbox does not
            // affect it.
            results[i] = ((TypePropertyString) elements[i]).getFullRealString();
        }

        return results;
    }

    /**
     * Lets a caller stop the user from picking properties of other types through the tree popup.
     */
    public void setTypeTreeButtonEnabled(boolean enabled)
    {
        typesTreeButton.setEnabled(enabled);
    }

    /**
     * Set type name and refresh available column list.
     * 
     * @param typeName
     */
    public void setTypeName(String typeName)
    {
        // Returns early only when both names are non-null and equal; any change, including null,
        // reloads the available list.
        if ((this.typeName != null) && (typeName != null))
        {
            if (this.typeName.equals(typeName))
            {
                return;
            }

        }
        this.typeName = typeName;
        // loadAvailableColumns only appends, so the old entries must be cleared first; the
        // selected list is kept as it is.
        availableModel.removeAllElements();
        loadAvailableColumns();
    }

    /**
     * Builds the layout, loads both lists, then wires the listeners, so no handler runs during the
     * initial load.
     */
    private void initializeDialog()
    {
        // Set title for the dialog
        setTitle(r.getString("selectColumnShown.TITLE", "Select Columns Shown Dialog"));

        JPanel panelMain = new JPanel(new VerticalLayout(5, 5, 5, 2, 2));
        getContentPane().add(panelMain);

        JPanel mainPanel = new JPanel(new HorizontalLayout());
        JPanel panelAvailable = new JPanel(new HorizontalLayout());
        panelAvailable.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(), r.getString("columnsAvailable.LABEL", "Available:")));
        availableModel = new DefaultListModel();
        availableList = new JList(availableModel);
        JScrollPane scrollAvailable = new JScrollPane(availableList);
        scrollAvailable.setPreferredSize(new Dimension(200, 180));
        panelAvailable.add("unbound.bind.left.top", scrollAvailable);

        JPanel panelSelected = new JPanel(new HorizontalLayout());
        panelSelected.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(), r.getString("columnsSelected.LABEL", "Selected:")));
        selectedModel = new DefaultListModel();
        selectedList = new JList(selectedModel);
        JScrollPane scrollSelected = new JScrollPane(selectedList);
        scrollSelected.setPreferredSize(new Dimension(200, 180));
        panelSelected.add("unbound.bind.left.top", scrollSelected);

        JPanel buttonsPanel1 = new JPanel(new VerticalLayout(2, 0, 0, 20, 2));
        addButton = new JButton(r.getImageIcon("addButton.ICON"));
        // Stays disabled until loadAvailableColumns has filled the available list; remove, up,
        // down and OK wait for validateButtons to see selected entries.
        addButton.setEnabled(false);
        addButton.setFocusPainted(false);
        addButton.setMargin(new Insets(0, 0, 0, 0));
        removeButton = new JButton(r.getImageIcon("removeButton.ICON"));
        removeButton.setEnabled(false);
        removeButton.setFocusPainted(false);
        removeButton.setMargin(new Insets(0, 0, 0, 0));
        // Its constructor also assigns the outer session field, which is the same value here.
        typesTreeButton = new TCTypesTreePopupButton(session);
        buttonsPanel1.add("top.nobind.center.center", addButton);
        buttonsPanel1.add("top.nobind.center.center", removeButton);
        buttonsPanel1.add("bottom.nobind.center.center", typesTreeButton);

        JPanel buttonsPanel2 = new JPanel(new VerticalLayout());
        upButton = new JButton(r.getImageIcon("upButton.ICON"));
        upButton.setEnabled(false);
        upButton.setFocusPainted(false);
        upButton.setMargin(new Insets(0, 0, 0, 0));
        downButton = new JButton(r.getImageIcon("downButton.ICON"));
        downButton.setEnabled(false);
        downButton.setFocusPainted(false);
        downButton.setMargin(new Insets(0, 0, 0, 0));
        buttonsPanel2.add("top.bind.center.center", upButton);
        buttonsPanel2.add("top.bind.center.center", downButton);

        mainPanel.add("left.bind.left.top", panelAvailable);
        mainPanel.add("left.bind.center.center", buttonsPanel1);
        mainPanel.add("left.bind.left.top", panelSelected);
        mainPanel.add("left.nobind.center.center", buttonsPanel2);

        JPanel panelButtons = new JPanel(new ButtonLayout());

        okButton = new JButton(r.getString("ok"));
        okButton.setMnemonic((r.getString("ok.MNEMONIC")).charAt(0));
        okButton.setEnabled(false);
        JButton cancelButton = new JButton(r.getString("cancel"));
        cancelButton.setMnemonic((r.getString("cancel.MNEMONIC")).charAt(0));

        panelButtons.add(okButton);
        panelButtons.add(cancelButton);

        useDisplayNameCheckBox = new JCheckBox(r.getString("displayName", "Use displayable name"));
        // Matches TypePropertyString's default of showing display names.
        useDisplayNameCheckBox.setSelected(true);

        panelMain.add("top.nobind.left", new JLabel(r.getImageIcon("type.ICON"), JLabel.CENTER));
        panelMain.add("top.bind", new Separator());
        panelMain.add("unbound.bind.center.top", mainPanel);
        panelMain.add("bottom.bind.center.center", panelButtons);
        panelMain.add("bottom.bind.center.center", new Separator());
        panelMain.add("bottom.nobind.right.center", useDisplayNameCheckBox);
        // Sized and centred before the lists are filled; the preferred sizes of the scroll panes
        // set the list area.
        pack();
        centerToScreen();

        // Load value
        loadAvailableColumns();
        // Reads the preference directly in this method, so the selected list is filled before the
        // dialog is shown.
        loadCurrentColumnsShownSetting();

        useDisplayNameCheckBox.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // Re-renders both lists with the new display mode; only the available list is
                // passed for sorting, since the selected list's order is the column order.
                reloadList(availableList, availableModel, useDisplayNameCheckBox.isSelected(), true);
                reloadList(selectedList, selectedModel, useDisplayNameCheckBox.isSelected(), false);
            }
        });

        okButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // Fires before disposing so that listeners receive the chosen columns; the model
                // is kept, so getSelectedList still works afterwards.
                firePropertyChange();
                disposeDialog();
            }
        });

        cancelButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // Clearing the model is how a cancel is signalled: getSelectedList then returns
                // null.
                selectedModel.removeAllElements();
                disposeDialog();
            }
        });

        availableList.addMouseListener(new MouseAdapter()
        {
            public void mouseClicked(MouseEvent mouseevent)
            {
                // A double-click adds the clicked (selected) entries, like the add button.
                if (mouseevent.getClickCount() == 2)
                {
                    addToSelectedList(availableList, selectedList, selectedModel);
                    validateButtons();
                }
            }
        });

        selectedList.addMouseListener(new MouseAdapter()
        {
            public void mouseClicked(MouseEvent mouseevent)
            {
                if (mouseevent.getClickCount() == 2)
                {
                    removeFromSelectedList(selectedList, selectedModel);
                    validateButtons();
                }
            }
        });

        addButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                addToSelectedList(availableList, selectedList, selectedModel);
                validateButtons();
            }
        });

        removeButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                removeFromSelectedList(selectedList, selectedModel);
                validateButtons();
            }

        });

        upButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // Moving rows does not change the list size, so the button states need no update
                // here.
                processMove(MOVE_UP);
            }

        });

        downButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                processMove(MOVE_DOWN);
            }
        });
    }

    /**
     * Button state depends only on whether the selected list has entries, not on the current
     * selection; the action methods return early when nothing is selected.
     */
    private void validateButtons()
    {
        if (selectedModel.isEmpty())
        {
            removeButton.setEnabled(false);
            upButton.setEnabled(false);
            downButton.setEnabled(false);
            okButton.setEnabled(false);
        }
        else
        {
            removeButton.setEnabled(true);
            upButton.setEnabled(true);
            downButton.setEnabled(true);
            okButton.setEnabled(true);
        }
    }

    private void firePropertyChange()
    {
        // The new value is the array from getSelectedList; the old value is always null.
        firePropertyChange("ColumnShownSelectionChanged", null, getSelectedList());
    }

    /**
     * Load available column names
     */
    private void loadAvailableColumns()
    {
        // Null or empty type means DEFAULT_TYPE with type-prefixed names, e.g. "Folder.<display
        // name>"; a given type such as "Item" shows bare names, since all entries share that type.
        if (typeName == null)
        {
            typeName = DEFAULT_TYPE;
            useFullNameFlag = true;
        }
        else
        {
            if (typeName.length() == 0)
            {
                typeName = DEFAULT_TYPE;
                useFullNameFlag = true;
            }
            else
            {
                useFullNameFlag = false;
            }
        }

        // The load is handed to the session as a queued operation; it reads the typeName and
        // useFullNameFlag fields when it runs and enables addButton only at its end.
        session.queueOperation(new AbstractAIFOperation(r.getString("loadingAvailableColumns", "Loading available columns...")) {
            public void executeOperation()
            {
                TCComponentType typeFolder = null;
                TCPropertyDescriptor tcPropertyDescriptor[] = null;
                int count;
                try
                {
                    typeFolder = session.getTypeComponent(typeName);
                    tcPropertyDescriptor = typeFolder.getPropertyDescriptors();
                    count = tcPropertyDescriptor.length;
                }
                catch (TCException e)
                {
                    // On a lookup failure the error is shown and the available list stays empty
                    // with addButton still disabled.
                    MessageBox.post(e);
                    return;
                }

                Vector v = new Vector();
                for (int i = 0; i < count; i++)
                {
                    // Only displayable descriptors become columns; each entry keeps the default
                    // display-name mode.
                    if (tcPropertyDescriptor[i].isDisplayable())
                    {
                        TypePropertyString ps = new TypePropertyString(typeName, tcPropertyDescriptor[i].getName(), tcPropertyDescriptor[i].getDisplayName());
                        ps.setUseFullNameFlag(useFullNameFlag);
                        v.addElement(ps);
                    }
                }
                // The default type also offers a "relation" column with a null type, so its full
                // real string is plain "relation"; loadCurrentColumnsShownSetting recognises
                // exactly that value.
                if (typeName.equals(DEFAULT_TYPE))
                {
                    v.addElement(new TypePropertyString(null, "relation", "Relation"));
                }
                // The entries are ordered by ArraySorter before being added to the model.
                Object[] values = ArraySorter.sort(v);
                for (int i = 0; i < values.length; i++)
                {
                    availableModel.addElement(values[i]);
                }
                addButton.setEnabled(true);
                availableList.revalidate();
            }
        });

    }

    /**
     * Load current selected property string values
     */
    private void loadCurrentColumnsShownSetting()
    {
        // With no preference key the selected list starts empty and OK stays disabled until a
        // column is added.
        if (currentListKey == null)
        {
            return;
        }
        if (currentListKey.length() == 0)
        {
            return;
        }
        TCPreferenceService prefServ = session.getPreferenceService();

        String[] values = prefServ.getStringArray(0, currentListKey);
        // A missing or empty preference leaves the selected list empty.
        if ((values == null) || (values.length <= 0))
        {
            return;
        }
        for (int i = 0; i < values.length; i++)
        {
            String realString = values[i];
            TypePropertyString ps;
            // Each preference value is split at the first dot. For example, "Item.object_name"
            // becomes type "Item" and property "object_name". A value with no dot is treated as a
            // property of DEFAULT_TYPE, so getSelectedList later returns it with a "Folder."
            // prefix. The typeless "relation" column is the exception and keeps a null type.
            int dotIndex = realString.indexOf(".");
            if ((dotIndex < 0) && realString.equals("relation"))
            {
                // Built directly without a descriptor lookup, with "Relation" as its display text
                // and the current checkbox mode applied.
                ps = new TypePropertyString(null, realString, "Relation");
                if (!useDisplayNameCheckBox.isSelected())
                {
                    ps.setUseDisplayStringFlag(false);
                }
                ps.setUseFullNameFlag(useFullNameFlag);
            }
            else if (dotIndex < 0)
            {
                ps = buildTypePropertyStringByPropertyName(SelectColumnShownDialog.DEFAULT_TYPE, values[i]);
            }
            else
            {
                // Shadows the field, which is left unchanged. Only the first dot splits, so
                // "A.b.c" gives type "A" and property "b.c".
                String typeName = values[i].substring(0, dotIndex);
                String propertyName = values[i].substring(dotIndex + 1);
                ps = buildTypePropertyStringByPropertyName(typeName, propertyName);
            }
            // Preference values are added as read, without the duplicate check that
            // addToSelectedList applies.
            selectedModel.addElement(ps);
        }
        // Enables OK, remove, up and down when any value was loaded.
        validateButtons();
        selectedList.revalidate();
    }

    /**
     * Remove selected element from the selected list.
     * 
     * @param selectedList
     * @param selectedModel
     */
    private void removeFromSelectedList(JList selectedList, DefaultListModel selectedModel)
    {
        // removeElement uses TypePropertyString.equals, so it removes the first entry with the
        // same type and real name.
        Object selected[] = selectedList.getSelectedValues();
        if ((selected == null) || (selected.length == 0))
        {
            return;
        }
        for (int i = 0; i < selected.length; i++)
        {
            selectedModel.removeElement(selected[i]);
        }
        selectedList.invalidate();
        selectedList.doLayout();
        selectedList.repaint();
    }

    /**
     * Adds each selected available entry unless an equal one is already present; equality ignores
     * display text, so an entry read from the value "object_name" (built as Folder) blocks adding
     * "Folder.object_name" again.
     */
    private void addToSelectedList(JList availableList, JList selectedList, DefaultListModel selectedModel)
    {
        Object selectedObjects[] = availableList.getSelectedValues();

        if ((selectedObjects == null) || (selectedObjects.length == 0))
        {
            return;
        }
        for (int i = 0; i < selectedObjects.length; i++)
        {
            if (!selectedModel.contains(selectedObjects[i]))
            {
                selectedModel.addElement(selectedObjects[i]);
            }
        }
        selectedList.validate();
    }

    /**
     * Move selected property up and down.
     * 
     * @param direction
     */
    private void processMove(int direction)
    {
        // JList returns indices in ascending order; the loops rely on that to treat blocks of
        // adjacent selected rows together.
        int selectedIndices[] = selectedList.getSelectedIndices();
        if ((selectedIndices == null) || (selectedIndices.length == 0))
        {
            return;
        }

        // Holds the new index of each selected row, so that the selection follows the moved
        // entries.
        int goodRows[] = new int[selectedIndices.length];

        switch (direction)
        {
            case MOVE_UP:
                // Highest row pinned at the top. A row moves up only if the row above it is not
                // pinned; otherwise it is pinned too. For {0,1,3}, rows 0 and 1 stay and row 3
                // goes to 2. For {2,3}, both move, to 1 and 2, and the old row 1 ends up at 3.
                int lasTop = -1;

                for (int i = 0; i < selectedIndices.length; i++)
                {
                    int row = selectedIndices[i];

                    if (row > (lasTop + 1))
                    {
                        moveOneSelectedRow(row, (row - 1));
                        goodRows[i] = (row - 1);
                    }
                    else
                    {
                        lasTop = row;
                        goodRows[i] = (lasTop);
                    }
                }

                break;

            case MOVE_DOWN:
                // Mirror of the upward case, walking from the last selected index. With 5 rows and
                // {3,4}, row 4 is pinned at the bottom, then row 3 is pinned above it, and nothing
                // moves.
                int lastBottom = selectedModel.size();

                for (int i = (selectedIndices.length - 1); i >= 0; --i)
                {
                    int row = selectedIndices[i];

                    if (row < (lastBottom - 1))
                    {
                        moveOneSelectedRow(row, (row + 1));
                        goodRows[i] = (row + 1);
                    }
                    else
                    {
                        lastBottom = row;
                        goodRows[i] = (lastBottom);
                    }
                }

                break;

            default:
                return; // for safety
        }

        // Re-selects the moved rows so that repeated clicks keep moving the same block.
        selectedList.clearSelection();
        for (int i = 0; i < goodRows.length; i++)
        {
            selectedList.addSelectionInterval(goodRows[i], goodRows[i]);
        }
        selectedList.invalidate();
        selectedList.validate();
        selectedList.repaint();
    }

    /**
     * move one selected row up and down
     * 
     */
    private void moveOneSelectedRow(int from, int to)
    {
        // from and to are always adjacent, so removing and then re-inserting swaps two
        // neighbouring rows.
        Object element = selectedModel.getElementAt(from);
        selectedModel.removeElementAt(from);
        selectedModel.insertElementAt(element, to);
    }

    /**
     * Load string list for all elements. Becasue it allows change string value (Full display, full real, display string, real string). So we need re-load them from the string lists.
     * 
     * @param isSort
     */
    private void reloadList(JList list, DefaultListModel model, boolean isUseDisplayString, boolean isSort)
    {
        // Entries are changed in place: both flags are reset on every element, and the model is
        // rebuilt so the list shows the new toString values.
        if (model.isEmpty())
        {
            return;
        }
        Object elements[] = model.toArray();
        if ((elements == null) || (elements.length == 0))
        {
            return;
        }
        int count = elements.length;
        TypePropertyString ps[] = new TypePropertyString[count];
        for (int i = 0; i < count; i++)
        {
            ps[i] = (TypePropertyString) elements[i];
            ps[i].setUseDisplayStringFlag(isUseDisplayString);
            ps[i].setUseFullNameFlag(useFullNameFlag);
        }
        if (isSort)
        {
            ArraySorter.sort(ps);
        }
        // Clearing and re-adding makes the model report the changes, so the JList repaints the new
        // strings.
        model.removeAllElements();
        for (int i = 0; i < count; i++)
        {
            model.addElement(ps[i]);
        }
        list.revalidate();
    }

    /**
     * @param typeName
     * @param propertyName
     */
    private TypePropertyString buildTypePropertyStringByPropertyName(String typeName, String propertyName)
    {

        // Looks up the descriptor only to get the display name. If the lookup throws or finds
        // nothing, the real name is used as the display text too, so unknown preference entries
        // still appear.
        TCComponentType typeFolder = null;
        TCPropertyDescriptor prop = null;
        try
        {
            typeFolder = session.getTypeComponent(typeName);
            prop = typeFolder.getPropertyDescriptor(propertyName);
        }
        catch (TCException e)
        {

        }
        TypePropertyString ps;
        if (prop != null)
        {
            ps = new TypePropertyString(typeName, prop.getName(), prop.getDisplayName());
        }
        else
        {
            ps = new TypePropertyString(typeName, propertyName, propertyName);
        }
        // Newly built entries follow the checkbox so that they render like those already in the
        // lists.
        if (!useDisplayNameCheckBox.isSelected())
        {
            ps.setUseDisplayStringFlag(false);
        }
        ps.setUseFullNameFlag(useFullNameFlag);
        return ps;
    }

    /**
     * Tree button.
     * <P>
     * Select properties based on selected type.
     */
    private class TCTypesTreePopupButton extends AbstractPopupButton
    {
        /**
         * Created in initPopupWindow, not in the constructor.
         */
        private TCTypesTree typeTree;

        /**
         * Assigns the outer dialog's session field, since this inner class shares the dialog's
         * state.
         */
        public TCTypesTreePopupButton(TCSession tcsession)
        {
            session = tcsession;
            Registry reg = Registry.getRegistry(this);
            setIcon(reg.getImageIcon("type.ICON"));
            setMargin(new Insets(0, 0, 0, 0));
            setToolTipText(reg.getString("selectProperty.TIP", "Select a property based on type"));
            setSuggestedVerticalAlignment(JButton.TOP);
        }

        public void initPopupWindow()
        {
            Registry reg = Registry.getRegistry(this);
            typeTree = new TCTypesTree(session);
            JScrollPane scrollPane = new JScrollPane(typeTree);
            scrollPane.setPreferredSize(new Dimension(250, 175));

            // Allow only one selectable item
            typeTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);

            // Add the tree to the popup panel
            getPanel().add("Center", scrollPane);
            // Set the title
            setPopupTitle(reg.getString("selectProperty.TITLE", "Select Property"));

            // Add a listener for a double-clicked property in the tree
            typeTree.addMouseListener(new MouseAdapter()
            {
                public void mouseClicked(MouseEvent mouseevent)
                {
                    if (mouseevent.getClickCount() == 2)
                    {
                        TreePath selectedPath = typeTree.getSelectionPath();
                        if (selectedPath == null)
                        {
                            return;
                        }
                        // Only paths of exactly three nodes (root, type, property) name a
                        // property. For example, root→"Item"→"object_name" yields type "Item" and
                        // property "object_name", read from the nodes' toString.
                        if (selectedPath.getPathCount() != 3)
                        {
                            return;
                        }
                        String typeName = selectedPath.getPathComponent(1).toString();
                        String realPropName = selectedPath.getLastPathComponent().toString();
                        TypePropertyString ps = buildTypePropertyStringByPropertyName(typeName, realPropName);
                        // Duplicates, by type and real name, are skipped, but the popup is closed
                        // either way.
                        if (!selectedModel.contains(ps))
                        {
                            selectedModel.addElement(ps);
                            validateButtons();
                        }
                        postDown();
                    }
                }
            });
        }

    }

    /**
     * One column entry: an optional type, the real property name and its display name. Two flags
     * pick which of four strings toString returns. Equality uses only type and real name, so the
     * same column compares equal in any display mode.
     */
    private static class TypePropertyString
    {
        /**
         * realString is the property's internal name; displayedString is its label; typeString is
         * null for the typeless "relation" column.
         */
        String realString;
        String displayedString;
        String typeString;
        boolean useDisplayString = true;
        boolean useFullName = true;

        /**
         * @param typeString
         * @param realString
         * @param displayedString
         */
        public TypePropertyString(String typeString, String realString, String displayedString)
        {
            super();
            this.typeString = typeString;
            this.realString = realString;
            this.displayedString = displayedString;
        }

        /**
         * @param useDisplayString
         *            The useDisplayString to set.
         */
        public void setUseDisplayStringFlag(boolean useDisplayString)
        {
            this.useDisplayString = useDisplayString;
        }

        /**
         * @param b
         */
        public void setUseFullNameFlag(boolean b)
        {
            useFullName = b;
        }

        /**
         * For type "Item", real "object_name" and display "Name", the results are "Item.Name",
         * "Name", "Item.object_name" or "object_name", depending on the two flags.
         */
        public String toString()
        {
            if (useDisplayString)
            {
                if (useFullName)
                {
                    return getFullDisplayString();
                }
                else
                {
                    return getDisplayString();
                }
            }
            else
            {
                if (useFullName)
                {
                    return getFullRealString();
                }
                else
                {
                    return getRealString();
                }
            }
        }

        public String getFullDisplayString()
        {
            // A null or empty type gives no prefix, as with the "relation" entry.
            if ((typeString != null) && (typeString.length() > 0))
            {
                return typeString + "." + displayedString;
            }
            else
            {
                return displayedString;
            }
        }

        public String getFullRealString()
        {
            if ((typeString != null) && (typeString.length() > 0))
            {
                return typeString + "." + realString;
            }
            else
            {
                return realString;
            }
        }

        public String getDisplayString()
        {
            return displayedString;
        }

        public String getRealString()
        {
            return realString;
        }

        /**
         * Requires the same class. When both types are non-null, type and real name must match;
         * when both are null, the real names must match; when only one is null, the result is
         * false, so "relation" never equals "Folder.relation".
         */
        public boolean equals(Object o)
        {
            if (o == null)
            {
                return false;
            }

            if (o.getClass().equals(this.getClass()))
            {

                String oRealString = ((TypePropertyString) o).realString;
                String oType = ((TypePropertyString) o).typeString;
                if ((oType != null) && (typeString != null))
                {
                    if (oRealString.equals(realString) && oType.equals(typeString))
                    {
                        return true;
                    }
                    else
                    {
                        return false;
                    }
                }
                if ((oType == null) && (typeString == null))
                {
                    if (oRealString.equals(realString))
                    {
                        return true;
                    }
                    else
                    {
                        return false;
                    }

                }
                return false;

            }
            return false;
        }

    }
}
