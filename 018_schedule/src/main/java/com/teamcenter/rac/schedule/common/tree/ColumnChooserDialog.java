/*
 * Lets the user pick and order the columns of the schedule tree table, and applies the choice. The
 * left panel is a tree of the Schedule, ScheduleTask and Combined categories plus types taken from
 * attribute preference prefixes. Selecting a node loads that category's columns into the available
 * list, and deselecting unloads them. The add, remove, up and down buttons move ColumnIdentifier
 * entries into and within the displayed list, which starts from the shown-columns preference or,
 * in program view, from the program metadata container's column order. applyConfiguration writes
 * the result back, fetches properties for newly shown attributes on every tree line, and refreshes
 * the table.
 */
package com.teamcenter.rac.schedule.common.tree;

import com.teamcenter.rac.aif.common.AIFTreeLine;
import com.teamcenter.rac.aif.common.AIFTreeNode;
import com.teamcenter.rac.common.TCCellRenderer;
import com.teamcenter.rac.common.table.InsertColumnDialog;
import com.teamcenter.rac.common.usertypetree.UserTypesTree;
import com.teamcenter.rac.common.usertypetree.UserTypesTreeNode;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentSchedule;
import com.teamcenter.rac.kernel.TCComponentScheduleTask;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.schedule.ScheduleViewApplication;
import com.teamcenter.rac.schedule.project.scheduling.ProgramMetaDataContainer;
import com.teamcenter.rac.util.ArraySorter;
import com.teamcenter.rac.util.DebugUtilities;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.rac.util.iTextField;
import com.teamcenter.rac.util.log.Debug;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreePath;

/**
 * Extends the generic insert-column dialog, reusing its inherited fields (lists, buttons,
 * typeTree, typeName, mode, configurationName, showOthers) and overriding how its panels are built
 * and how the result is saved.
 */
public class ColumnChooserDialog extends InsertColumnDialog
{
    /**
     * Chooses program-view behaviour: the column source and target become the program metadata
     * container instead of ScheduleColumnsShownPref, and ScheduleTask columns come from the plain
     * available-attributes preference.
     */
    private boolean isProgramView = false;
    /**
     * Resource registry for labels, tooltips and icons. It is only assigned in constructRightPanel
     * and constructLeftPanel. It has no initializer, so a value assigned from an overridden method
     * during the superclass constructor is not reset to null afterwards.
     */
    private Registry r;

    /**
     * Convenience form that opens the dialog in schedule (non-program) view.
     */
    public ColumnChooserDialog(Frame parentFrame, TCSession session, String objectType, Boolean showOtherTypes)
    {
        this(parentFrame, session, objectType, showOtherTypes, Boolean.valueOf(false));
    }

    /**
     * Constructor that hides the save button and relabels apply as OK, then fills the displayed
     * list. It reads from r right after super returns, so r must already have been assigned by one
     * of the panel-building methods.
     */
    public ColumnChooserDialog(Frame parentFrame, TCSession session, String objectType, Boolean showOtherTypes, Boolean isProgram)
    {
        super(parentFrame, session, objectType, showOtherTypes);
        this.saveButton.setVisible(false);
        applyButton.setText(r.getString("ok"));
        applyButton.setToolTipText(r.getString("ok"));
        setTitle(r.getString("colChooser"));
        // showOthers and isProgramView are set before loadDisplayedList, because that method
        // branches on isProgramView.
        this.showOthers = showOtherTypes.booleanValue();
        isProgramView = isProgram.booleanValue();
        loadDisplayedList();
    }

    /**
     * Constructor for a parent/mode/configuration setup. It leaves isProgramView false and keeps
     * the inherited button labels, so the displayed list is always loaded from
     * ScheduleColumnsShownPref.
     */
    public ColumnChooserDialog(Frame parentFrame, TCSession session, String parentUID, Integer mode,
            String configurationName, Boolean showOthers)
    {
        super(parentFrame, session, configurationName, mode, null, showOthers);
        loadDisplayedList();
    }

    /**
     * Removes the three inherited buttons and re-adds them in the order cancel, apply, save, so
     * their placement in the right-anchored button row follows that order.
     */
    @Override
    public void initializePanel()
    {
        super.initializePanel();
        buttonPanel.remove(this.saveButton);
        buttonPanel.remove(this.cancelButton);
        buttonPanel.remove(this.applyButton);
        buttonPanel.add("right.nobind.center.center", this.cancelButton);
        buttonPanel.add("right.nobind.center.center", this.applyButton);
        buttonPanel.add("right.nobind.center.center", this.saveButton);
    }

    /**
     * Builds the available and displayed lists, the add/remove and up/down buttons, and the two
     * search fields. It then wires every listener that keeps button enablement in step with list
     * selection. r is fetched here first because every label below reads from it.
     */
    protected void constructRightPanel()
    {
        r = Registry.getRegistry(this);
        // The type label is only created for a non-empty type name; later code checks it for null
        // before use.
        if (this.typeName != null && !this.typeName.isEmpty())
        {
            this.typeLabel = new JLabel(this.typeName);
        }
        JPanel panel = new JPanel(new VerticalLayout(5, 0, 0, 0, 0));
        panel.setOpaque(false);
        this.availableColLabel = new JLabel(r.getString("availableColumns"));
        this.availableColSearchTextField = new iTextField(22);

        this.availableListModel = new DefaultListModel();
        this.availableListBox = new JList(this.availableListModel);
        // Picks an icon from the prefix of the column's qualified id (getOtherId).
        // "ScheduleTask.work" contains neither "Schedule." nor "Combined." and gets the task icon.
        // "Schedule.name" gets the schedule icon. "Combined.status" falls to the combined icon. An
        // id with no prefix also gets the task icon. Non-ColumnIdentifier values get no icon.
        this.availableListBox.setCellRenderer(new TCCellRenderer()
            {
                @Override
                protected Icon getCellIcon(Object value)
                {
                    ImageIcon icon = null;
                    Registry reg = Registry.getRegistry("com.teamcenter.rac.schedule.schedule");
                    if ((value instanceof ColumnIdentifier))
                    {
                        ColumnIdentifier identifier = (ColumnIdentifier)value;
                        // "ScheduleTask." never contains "Schedule." (the text after "Schedule" is
                        // "T", not "."), so the first test can identify task columns by excluding
                        // the other two prefixes.
                        if ((((String)identifier.getOtherId()).indexOf("Schedule.") < 0)
                                && (((String)identifier.getOtherId()).indexOf("Combined.") < 0))
                            icon = reg.getImageIcon("ScheduleTask.ICON");
                        else if ((((String)identifier.getOtherId()).indexOf("Combined.") < 0)
                                && (((String)identifier.getOtherId()).indexOf("ScheduleTask.") < 0))
                            icon = reg.getImageIcon("Schedule.ICON");
                        else
                            icon = reg.getImageIcon("Combined.ICON");
                    }
                    return icon;
                }
            });
        JScrollPane selectPane = new JScrollPane(availableListBox);
        selectPane.setOpaque(false);
        selectPane.getViewport().setOpaque(false);
        selectPane.setPreferredSize(new Dimension(175, 150));
        panel.add("top.nobind.left.top", this.availableColLabel);
        panel.add("top.nobind.left.top", this.availableColSearchTextField);
        panel.add("unbound.bind.left.top", selectPane);

        JPanel panel2 = new JPanel(new VerticalLayout(5, 0, 0, 0, 0));
        panel2.setOpaque(false);
        this.displayedColLabel = new JLabel(r.getString("displayedColumns"));
        this.displayedColSearchTextField = new iTextField(22);

        this.displayedListModel = new DefaultListModel();
        this.displayedListBox = new JList(this.displayedListModel);
        // Same prefix-to-icon rule as the available list, so an entry shows the same icon on both
        // sides.
        this.displayedListBox.setCellRenderer(new TCCellRenderer()
            {
                @Override
                protected Icon getCellIcon(Object value)
                {
                    ImageIcon icon = null;
                    Registry reg = Registry.getRegistry("com.teamcenter.rac.schedule.schedule");
                    if (value instanceof ColumnIdentifier)
                    {
                        ColumnIdentifier table = (ColumnIdentifier)value;
                        if (((String)table.getOtherId()).indexOf("Schedule.") < 0
                                && ((String)table.getOtherId()).indexOf("Combined.") < 0)
                        {
                            icon = reg.getImageIcon("ScheduleTask.ICON");
                        } else if (((String)table.getOtherId()).indexOf("Combined.") < 0
                                && ((String)table.getOtherId()).indexOf("ScheduleTask.") < 0)
                        {
                            icon = reg.getImageIcon("Schedule.ICON");
                        } else
                        {
                            icon = reg.getImageIcon("Combined.ICON");
                        }
                    }
                    return icon;
                }
            });
        JScrollPane deselectPane = new JScrollPane(this.displayedListBox);
        deselectPane.setOpaque(false);
        deselectPane.getViewport().setOpaque(false);
        deselectPane.setPreferredSize(new Dimension(175, 150));
        panel2.add("top.nobind.left.top", this.displayedColLabel);
        panel2.add("top.nobind.left.top", this.displayedColSearchTextField);
        panel2.add("unbound.bind.left.top", deselectPane);

        JPanel buttonPane = new JPanel(new VerticalLayout(5, 0, 0, 0, 0));
        buttonPane.setOpaque(false);
        // All four move buttons start disabled; only the selection listeners below enable them.
        this.addButton = new JButton(r.getImageIcon("rightButton.ICON"));
        this.addButton.setToolTipText(this.r.getString("addColumns.TIP"));
        this.addButton.setEnabled(false);
        this.addButton.setOpaque(false);
        this.addButton.setMargin(new Insets(0, 0, 0, 0));
        this.removeButton = new JButton(r.getImageIcon("leftButton.ICON"));
        this.removeButton.setToolTipText(this.r.getString("removeColumns.TIP"));
        this.removeButton.setEnabled(false);
        this.removeButton.setOpaque(false);
        this.removeButton.setMargin(new Insets(0, 0, 0, 0));
        buttonPane.add("top.nobind.center.center", this.addButton);
        buttonPane.add("top.nobind.center.center", this.removeButton);

        JPanel arrowPane = new JPanel(new VerticalLayout(5, 0, 0, 0, 0));
        arrowPane.setOpaque(false);
        this.upButton = new JButton(r.getImageIcon("upButton.ICON"));
        this.upButton.setToolTipText(this.r.getString("moveColumnsUp.TIP"));
        this.upButton.setEnabled(false);
        this.upButton.setOpaque(false);
        this.upButton.setMargin(new Insets(0, 0, 0, 0));
        this.downButton = new JButton(r.getImageIcon("downButton.ICON"));
        this.downButton.setToolTipText(this.r.getString("moveColumnsDown.TIP"));
        this.downButton.setEnabled(false);
        this.downButton.setOpaque(false);
        this.downButton.setMargin(new Insets(0, 0, 0, 0));
        arrowPane.add("top.bind.center.center", this.upButton);
        arrowPane.add("top.bind.center.center", this.downButton);

        // Lays out left to right: available list, add/remove buttons, displayed list (the only
        // part that grows), then the up/down buttons.
        JPanel selectionPane = new JPanel(new HorizontalLayout(3, 5, 5, 5, 5));
        selectionPane.setOpaque(false);
        selectionPane.add("left.bind.left.top", panel);
        selectionPane.add("left.nobind.center.center", buttonPane);
        selectionPane.add("unbound.bind.left.top", panel2);
        selectionPane.add("right.nobind.center.center", arrowPane);

        if (this.typeLabel != null)
        {
            this.rightPanel.add("top.nobind.left.top", this.typeLabel);
        }
        this.rightPanel.add("unbound.bind.center.center", selectionPane);

        // A double-click on an available entry copies the selected entries into the displayed
        // list, the same action as the add button.
        this.availableListBox.addMouseListener(new MouseAdapter()
            {
                @Override
                public void mouseClicked(MouseEvent event)
                {
                    if (event.getClickCount() == 2)
                    {
                        addToSelectedList(ColumnChooserDialog.this.availableListBox, ColumnChooserDialog.this.displayedListBox,
                                ColumnChooserDialog.this.displayedListModel);
                        validateButtons();
                    }
                }
            });
        // The add button is enabled exactly when something is selected in the available list.
        this.availableListBox.addListSelectionListener(new ListSelectionListener()
            {
                @Override
                public void valueChanged(ListSelectionEvent event)
                {
                    ColumnChooserDialog.this.addButton.setEnabled(!ColumnChooserDialog.this.availableListBox.isSelectionEmpty());
                }
            });
        // A double-click on a displayed entry removes the selected entries, the same call the
        // remove button makes.
        this.displayedListBox.addMouseListener(new MouseAdapter()
            {
                @Override
                public void mouseClicked(MouseEvent event)
                {
                    if (event.getClickCount() == 2)
                    {
                        Utilities.removeElements(ColumnChooserDialog.this.displayedListBox, null, true);
                        validateButtons();
                    }
                }
            });
        // Recomputes up, down and remove enablement whenever the displayed selection changes.
        this.displayedListBox.addListSelectionListener(new ListSelectionListener()
            {
                @Override
                public void valueChanged(ListSelectionEvent event)
                {
                    // The direction codes -2 and -1 passed to canMove are the same ones the up and
                    // down buttons pass to moveValue, so a button is enabled only when its move is
                    // possible for the current selection.
                    boolean upEnabled = Utilities.canMove(ColumnChooserDialog.this.displayedListModel.size(),
                            ColumnChooserDialog.this.displayedListBox.getSelectedIndices(), -2);

                    ColumnChooserDialog.this.upButton.setEnabled(upEnabled);
                    boolean downEnabled = Utilities.canMove(ColumnChooserDialog.this.displayedListModel.size(),
                            ColumnChooserDialog.this.displayedListBox.getSelectedIndices(), -1);

                    ColumnChooserDialog.this.downButton.setEnabled(downEnabled);

                    ColumnChooserDialog.this.removeButton
                            .setEnabled(!ColumnChooserDialog.this.displayedListBox.isSelectionEmpty());
                }
            });
        this.addButton.addActionListener(new ActionListener()
            {
                @Override
                public void actionPerformed(ActionEvent event)
                {
                    addToSelectedList(ColumnChooserDialog.this.availableListBox, ColumnChooserDialog.this.displayedListBox,
                            ColumnChooserDialog.this.displayedListModel);
                    validateButtons();
                }
            });
        this.removeButton.addActionListener(new ActionListener()
            {
                @Override
                public void actionPerformed(ActionEvent event)
                {
                    Utilities.removeElements(ColumnChooserDialog.this.displayedListBox, null, true);
                    validateButtons();
                }
            });
        // Moves the selected displayed entries one way and refreshes enablement. Selection
        // listeners then update up/down again for the new positions.
        this.upButton.addActionListener(new ActionListener()
            {
                @Override
                public void actionPerformed(ActionEvent event)
                {
                    ColumnChooserDialog.this.moveValue(-2);
                    validateButtons();
                }
            });
        this.downButton.addActionListener(new ActionListener()
            {
                @Override
                public void actionPerformed(ActionEvent event)
                {
                    ColumnChooserDialog.this.moveValue(-1);
                    validateButtons();
                }
            });
        // Each search field filters only its own list, re-run on every key release with the full
        // current text.
        this.availableColSearchTextField.addKeyListener(new KeyAdapter()
            {
                @Override
                public void keyReleased(KeyEvent event)
                {
                    ColumnChooserDialog.this.search(ColumnChooserDialog.this.availableListBox,
                            ColumnChooserDialog.this.availableListModel,
                            ColumnChooserDialog.this.availableColSearchTextField.getText());
                }
            });
        this.displayedColSearchTextField.addKeyListener(new KeyAdapter()
            {
                @Override
                public void keyReleased(KeyEvent event)
                {
                    ColumnChooserDialog.this.search(ColumnChooserDialog.this.displayedListBox,
                            ColumnChooserDialog.this.displayedListModel,
                            ColumnChooserDialog.this.displayedColSearchTextField.getText());
                }
            });

        // With a fixed type and other types hidden, the available list is preloaded for that type,
        // since the type tree may not drive the loading.
        if ((this.typeName != null) && (!this.typeName.isEmpty()) && (!this.showOthers))
        {
            loadOrUnloadAvailableList(this.typeName, true);
        }
    }

    /**
     * Only disables remove when the displayed list is empty and never enables it; that is left to
     * the selection listener. Apply follows the inherited applyButtonValidate flag.
     */
    protected void validateButtons()
    {
        if (this.displayedListModel.isEmpty())
        {
            this.removeButton.setEnabled(false);
        }
        this.applyButton.setEnabled(this.applyButtonValidate);
    }

    /**
     * Copies the selected ColumnIdentifiers from sourceList into targetModel without removing them
     * from the source. Entries already present are skipped by both the equality check and
     * isAllowed. A null or empty selection does nothing.
     */
    public void addToSelectedList(JList sourceList, JList targetList, DefaultListModel targetModel)
    {
        Object[] selectedValues = sourceList.getSelectedValues();
        if (selectedValues == null || selectedValues.length == 0)
        {
            return;
        }
        Object[] listModel = selectedValues;
        int length = selectedValues.length;
        for (int index = 0; index < length; ++index)
        {
            Object value = listModel[index];
            // contains relies on ColumnIdentifier equality; isAllowed then rejects any entry whose
            // name, id and qualified id all match an existing one.
            if ((value instanceof ColumnIdentifier) && !targetModel.contains(value))
            {
                if (this.isAllowed(targetModel, value).equals("true"))
                {
                    targetModel.addElement(value);
                }
            }
        }

        targetList.validate();
    }

    /**
     * Scans model linearly for an entry matching elementToBeAdded on column name, column id and
     * qualified id. Returns the string "true" when there is no match; otherwise returns the
     * matching entry's column name, so callers must compare against "true".
     */
    public String isAllowed(DefaultListModel model, Object elementToBeAdded)
    {
        boolean isAllowed = true;
        Object[] defaultList = model.toArray();
        ColumnIdentifier columnAdded = null;
        Object[] listModel = defaultList;
        int length = defaultList.length;
        for (int index = 0; index < length; ++index)
        {
            Object existing = listModel[index];
            if (existing instanceof ColumnIdentifier && elementToBeAdded instanceof ColumnIdentifier)
            {
                if (((ColumnIdentifier)existing).getColumnName().equals(
                        ((ColumnIdentifier)elementToBeAdded).getColumnName())
                        && ((ColumnIdentifier)existing).getColumnId().equals(
                                ((ColumnIdentifier)elementToBeAdded).getColumnId())
                        && ((ColumnIdentifier)existing).getOtherId().equals(
                                ((ColumnIdentifier)elementToBeAdded).getOtherId()))
                {
                    isAllowed = false;
                    columnAdded = (ColumnIdentifier)existing;
                    break;
                }
            }
        }

        // columnAdded is non-null here whenever isAllowed is false, because both are set together
        // inside the loop.
        if (isAllowed)
        {
            return Boolean.TRUE.toString();
        }
        else
        {
            return (String) columnAdded.getColumnName();
        }
    }

    /**
     * Fills the displayed list, skipping any identifier already present. The two branches are
     * exclusive: ScheduleColumnsShownPref in schedule view, or the program container's column
     * order in program view.
     */
    public void loadDisplayedList()
    {
        if (isProgramView == false)
        {
            // The empty type means no prefix filtering, because getPreferenceList only filters
            // ScheduleTaskAvailableAttributes.
            ColumnIdentifier[] identifiers = getPreferenceList("ScheduleColumnsShownPref", 0, "");
            for (int i = 0; i < identifiers.length; ++i)
            {
                if (!this.displayedListModel.contains(identifiers[i]))
                {
                    this.displayedListModel.addElement(identifiers[i]);
                }
            }
        }

        if (isProgramView == true)
        {
            ProgramMetaDataContainer pmc = ScheduleViewApplication.getApplication().getpgmContainer();

            // With no container or no stored order, the displayed list stays as it was.
            if (pmc != null && pmc.getColumnOrder() != null)
            {
                Collection columnOrder = pmc.getColumnOrder();

                Object[] columns = columnOrder.toArray();
                String[] columnsStr = new String[columns.length];
                for (int i = 0; i < columns.length; i++)
                {
                    String column = (String) columns[i];
                    columnsStr[i] = column;
                }

                // Each returned row has three entries. Entry 2 is the qualified attribute
                // (compared with "Combined.status"), and entry 0 is the display name that may be
                // localized below. Rows are assumed to match columnsStr one to one, since the loop
                // indexes names by columnOrder.size().
                String[][] names = ScheduleTreeTableModel.getDisplayableHeaderValue(getSession(), columnsStr);

                ColumnIdentifier[] identifiers = new ColumnIdentifier[columnOrder.size()];

                for (int i = 0; i < columnOrder.size(); ++i)
                {
                    // Only "SI" and Combined.status get registry labels here. getPreferenceList
                    // localizes a longer list, so the same column can be labeled differently in
                    // program view.
                    if (names[i][0].equalsIgnoreCase("SI"))
                    {
                        names[i][0] = r.getString("treetable.SI");
                    } else if (names[i][2].equalsIgnoreCase("Combined.status"))
                    {
                        names[i][0] = r.getString("treetable.CombinedStatus");
                        names[i][1] = r.getString("treetable.CombinedStatus");
                    }
                    identifiers[i] = new ColumnIdentifier(names[i][0], names[i][1], names[i][2]);
                }
                for (int i = 0; i < identifiers.length; i++)
                {
                    if (!this.displayedListModel.contains(identifiers[i]))
                    {
                        this.displayedListModel.addElement(identifiers[i]);
                    }
                }

            }
        }

    }

    /**
     * Returns the first direct child of the tree root whose category equals the argument, or null
     * when none matches. Deeper nodes are not searched.
     */
    public UserTypesTreeNode findCategoryNode(String category)
    {
        UserTypesTreeNode found = null;
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) ((DefaultTreeModel) this.typeTree
                .getModel()).getRoot();
        for (int i = 0; i < root.getChildCount(); ++i)
        {
            UserTypesTreeNode child = (UserTypesTreeNode) root.getChildAt(i);

            if (child.getCategory().equals(category))
            {
                found = child;
                break;
            }
        }
        return found;
    }

    /**
     * Collects the distinct prefixes before the first dot of each attribute, minus "ScheduleTask".
     * Example: {"ScheduleTask.a", "Schedule.b", "Schedule.c", "Foo.d", "plain"} gives {"Schedule",
     * "Foo"}. The order comes from the HashSet and is not fixed.
     */
    public String[] getTypes(String[] attributes) {
		HashSet typeSet = new HashSet();
		int dotIndex = 0;
		Object typePrefix = null;
		String[] types = new String[0];
		try {
			for (int i = 0; i < attributes.length; ++i) {
				// A failing entry, such as a null string, is skipped on its own and the rest are
				// still processed.
				try {
					dotIndex = attributes[i].indexOf(".");

					if (dotIndex != -1) {
						typePrefix = attributes[i].substring(0, dotIndex);
						typeSet.add(typePrefix);
					}
				} catch (Exception e) {
				}
			}

			// ScheduleTask is removed because it is already one of the fixed categories in the
			// tree.
			typeSet.remove("ScheduleTask");
			types = new String[typeSet.size()];

			// types was sized to the set, so toArray fills and returns that same array.
			return ((String[]) typeSet.toArray(types));
		} catch (Exception e) {
		}

		return types;
	}

    /**
     * Builds the category/type tree. The three fixed categories go in at construction, and types
     * derived from ScheduleTaskAvailableAttributes are appended later on the event thread. Tree
     * selection then loads or unloads available columns per category.
     */
    protected void constructLeftPanel()
    {
        this.r = Registry.getRegistry(this);
        this.categoryLabel = new JLabel(this.r.getString("categoryAndType"));

        String[] categories = { "Schedule", "ScheduleTask", "Combined" };

        // A missing preference becomes an empty array, so getTypes gets no types and only the
        // fixed categories appear.
        String[] availableAttributes = this.getSession().getPreferenceService()
                .getStringValues("ScheduleTaskAvailableAttributes");

        if (availableAttributes == null)
        {
            availableAttributes = new String[0];
        }
        String[] userTypes = this.getTypes(availableAttributes);

        // getChildren returning null stops the tree from expanding its nodes into child objects;
        // all nodes are the ones inserted explicitly.
        this.typeTree = new UserTypesTree(getSession(), categories, false, true)
            {
                protected Object[] getChildren(AIFTreeNode node)
                {
                    return null;
                }
            };
        final DefaultTreeModel treeModel = (DefaultTreeModel) this.typeTree.getModel();
        final AIFTreeNode root = this.typeTree.getRootNode();

        // Inserts one type node per derived prefix after the existing category nodes. A
        // TCException from any type lookup ends the loop, so later types are not added.
        SwingUtilities.invokeLater(new Runnable()
            {
                @Override
                public void run()
                {
                    try
                    {
                        if ((treeModel != null) && (root != null))
                        {
                            String[] types = userTypes;
                            int length = types.length;
                            for (int index = 0; index < length; ++index)
                            {
                                String type = types[index];
                                TCComponentType typeComponent = ColumnChooserDialog.this.getSession()
                                        .getTypeComponent(type);
                                String realTypeName = typeComponent.getTypeName();
                                String displayTypeName = typeComponent.getDisplayTypeName();
                                // The node keeps the real type name as its category and shows the
                                // display name. Selecting it loads columns filtered by that real
                                // name.
                                UserTypesTreeNode node = new UserTypesTreeNode(displayTypeName,
                                        realTypeName, true);
                                treeModel.insertNodeInto(node, root, root.getChildCount());
                            }
                        }
                    } catch (TCException e)
                    {
                        e.printStackTrace();
                    }
                }
            });
        DefaultTreeSelectionModel selectionModel = new DefaultTreeSelectionModel();
        // 2 is TreeSelectionModel.CONTIGUOUS_TREE_SELECTION, so only a contiguous range of nodes
        // can be selected.
        selectionModel.setSelectionMode(2);
        this.typeTree.setSelectionModel(selectionModel);
        this.typeTree.setRootVisible(false);
        // Detaches the tree from session component events, so server-side component changes do not
        // alter its nodes.
        getSession().removeAIFComponentEventListener(this.typeTree);
        // Keeps the available list in step with the tree selection. An added lead path loads its
        // category, and removed paths unload theirs.
        this.typeTree.addTreeSelectionListener(new TreeSelectionListener()
            {
                @Override
                public void valueChanged(TreeSelectionEvent event)
                {
                    TreePath[] newSelectedPaths = event.getPaths();

                    boolean isAddedPath = event.isAddedPath();

                    TreePath newSelectedNodePath = event.getNewLeadSelectionPath();

                    // isAddedPath() without an argument refers to the first changed path
                    // (event.getPath()), so this handles a newly selected lead node.
                    if ((isAddedPath) && (newSelectedNodePath != null))
                    {
                        ColumnChooserDialog.this.updateRightPanel(newSelectedNodePath.getLastPathComponent());
                    }

                    // A single deselected path unloads that node's category columns.
                    if ((!isAddedPath) && (newSelectedPaths != null) && (newSelectedPaths.length == 1))
                    {
                        ColumnChooserDialog.this.loadOrUnloadAvailableList(((UserTypesTreeNode) event
                                .getPath().getLastPathComponent()).getCategory(), false);
                    }

                    // A two-path event whose first path was added is treated as one node replacing
                    // another: the second path's category is unloaded, while the first was loaded
                    // above.
                    if ((isAddedPath) && (newSelectedPaths != null) && (newSelectedPaths.length == 2))
                    {
                        ColumnChooserDialog.this.loadOrUnloadAvailableList(((UserTypesTreeNode) newSelectedPaths[1]
                                .getLastPathComponent()).getCategory(), false);
                    }
                }
            });
        JScrollPane scrollPane = new JScrollPane(this.typeTree);
        scrollPane.setOpaque(false);
        scrollPane.getViewport().setOpaque(false);
        scrollPane.setPreferredSize(new Dimension(50, 250));

        JPanel panel = new JPanel(new VerticalLayout(5, 2, 2, 5, 2));
        panel.setOpaque(false);
        panel.add("top.nobind.left.center", this.categoryLabel);
        panel.add("unbound.bind.left.top", scrollPane);

        this.leftPanel.add("unbound.bind", panel);

        // invokeLater tasks run in order, so this selection runs after the type-node insertion
        // queued above. With no children, the root is selected, and updateRightPanel ignores it
        // unless it is a category node.
        SwingUtilities.invokeLater(new Runnable()
            {
                @Override
                public void run()
                {
                    if (ColumnChooserDialog.this.typeTree.getRootNode().getFirstChild() != null)
                    {
                        ColumnChooserDialog.this.typeTree.setSelectedNode(ColumnChooserDialog.this.typeTree.getRootNode()
                                .getFirstChild());
                    } else
                    {
                        ColumnChooserDialog.this.typeTree.setSelectedNode(ColumnChooserDialog.this.typeTree.getRootNode());
                    }
                }
            });
    }

    /**
     * Only category nodes load columns. Each branch passes the node's own category string, so a
     * type node's real type name is used as the filter prefix. The type label then shows that
     * category.
     */
    protected void updateRightPanel(Object value)
    {
        if (!(value instanceof UserTypesTreeNode))
        {
            return;
        }
        UserTypesTreeNode node = (UserTypesTreeNode) value;

        if (node.isCategory())
        {
            String category = node.getCategory();

            if (category.equals("ScheduleTask"))
            {
                loadOrUnloadAvailableList("ScheduleTask", true);
            } else if (category.equals("Combined"))
            {
                loadOrUnloadAvailableList("Combined", true);
            } else if (category.equals("Schedule"))
            {
                loadOrUnloadAvailableList("Schedule", true);
            } else
            {
                loadOrUnloadAvailableList(category, true);
            }
            if (this.typeLabel != null)
            {
                this.typeLabel.setText(category);
            }
        }
    }

    /**
     * Adds (load true) or removes (load false) the columns for one category in the available list.
     * Added entries are sorted within this batch only and appended after any already listed.
     * Removing a column that is not listed, or adding one that is, does nothing.
     */
    public void loadOrUnloadAvailableList(String category, boolean load)
    {
        if (category != null)
        {
            // Source preference per category. ScheduleTask uses ...WithRelations in schedule view
            // and the plain attribute list in program view. Schedule and Combined each have their
            // own preference. Any other type name uses ScheduleTaskAvailableAttributes, which
            // getPreferenceList then filters to that type's prefix.
            String prefName = "ScheduleTaskAvailableAttributes";
            if ((category.equals("ScheduleTask")) && !isProgramView)
                prefName = "ScheduleTaskAvailableAttributesWithRelations";
            else if ((category.equals("ScheduleTask")) && isProgramView)
            {
                prefName = "ScheduleTaskAvailableAttributes";
            } else if (category.equals("Schedule"))
                prefName = "ScheduleAvailableAttributes";
            else if (category.equals("Combined"))
                prefName = "CombinedAvailableAttributes";
            else
            {
                prefName = "ScheduleTaskAvailableAttributes";
            }
            ColumnIdentifier[] columns = getPreferenceList(prefName, 4, category);
            ArraySorter.sort(columns);
            for (int i = 0; i < columns.length; ++i)
            {
                // The else covers both unload and an already-listed column on load; the continue
                // makes the latter a no-op, so only unload removes.
                if ((load) && (!this.availableListModel.contains(columns[i])))
                {
                    this.availableListModel.addElement(columns[i]);
                } else
                {
                    if ((load) || !this.availableListModel.contains(columns[i]))
                        continue;
                    this.availableListModel.removeElement(columns[i]);
                }
            }
        }
    }

    /**
     * Keeps attributes whose text before the first dot equals type exactly. For type "Foo":
     * "Foo.bar" is kept, "FooBar.x" is not, and "plain" (no dot) is dropped.
     */
    public String[] filterForType(String[] attributes, String type)
    {
        Object prefix = null;
        ArrayList matches = new ArrayList();
        int dotIndex = 0;
        for (int i = 0; i < attributes.length; ++i)
        {
            dotIndex = attributes[i].indexOf(".");
            if (dotIndex == -1)
                continue;
            prefix = attributes[i].substring(0, dotIndex);
            if (!((String) prefix).equals(type))
                continue;
            matches.add(attributes[i]);
        }

        return ((String[]) matches.toArray(new String[matches.size()]));
    }

    /**
     * Turns a string-list preference into ColumnIdentifiers, replacing some display names with
     * registry strings. A missing preference yields an empty result, and any exception is printed
     * and also yields an empty array.
     */
    public ColumnIdentifier[] getPreferenceList(String prefName, int index, String type)
    {
        Object firstValue = null;
        Object secondValue = null;
        try
        {
            String[] values = this.getSession().getPreferenceService().getStringValues(prefName);

            if (values == null)
            {
                values = new String[0];
            }
            // Only ScheduleTaskAvailableAttributes mixes attributes of several types, so only it
            // is filtered by the type prefix.
            if (prefName.equals("ScheduleTaskAvailableAttributes"))
            {
                values = filterForType(values, type);
            }

            String[][] names = ScheduleTreeTableModel.getDisplayableHeaderValue(this.getSession(), values);

            ColumnIdentifier[] identifiers = new ColumnIdentifier[names.length];

            String[][] strings = new String[names.length][3];
            for (int i = 0; i < strings.length; ++i)
            {
                // The first matching test wins, checked in this order. Example: a row whose
                // display name is "baseline_start" gets treetable.BASELINE_STARTDATE as its name,
                // and its other two entries are copied unchanged.
                if (names[i][0].equalsIgnoreCase("predecessors"))
                {
                    strings[i][0] = this.r.getString("treetable.PREDECESSORS_COLUMN");
                } else if (names[i][2].equalsIgnoreCase("Combined.status"))
                {
                    strings[i][0] = this.r.getString("treetable.CombinedStatus");
                    names[i][1] = this.r.getString("treetable.CombinedStatus");
                } else if (names[i][0].equalsIgnoreCase("SI"))
                {
                    strings[i][0] = this.r.getString("treetable.SI");
                } else if (names[i][0].equalsIgnoreCase("successors"))
                {
                    strings[i][0] = this.r.getString("treetable.SUCCESSORS_COLUMN");
                } else if (names[i][0].equalsIgnoreCase("baseline_start"))
                {
                    strings[i][0] = this.r.getString("treetable.BASELINE_STARTDATE");

                } else if (names[i][0].equalsIgnoreCase("baseline_finish"))
                {
                    strings[i][0] = this.r.getString("treetable.BASELINE_FINISHDATE");
                } else if (names[i][0].equalsIgnoreCase("baseline_duration"))
                {
                    strings[i][0] = this.r.getString("treetable.BASELINE_DURATION");
                } else if (names[i][0].equalsIgnoreCase("baseline_workestimate"))
                {
                    strings[i][0] = this.r.getString("treetable.BASELINE_WORKESTIMATE");
                } else if (names[i][0].equalsIgnoreCase("baseline_workcompletepercent"))
                {
                    strings[i][0] = this.r.getString("treetable.BASELINE_COMPLETEWORKPERCENT");
                } else if (names[i][0].equalsIgnoreCase("baseline_workcomplete"))
                {
                    strings[i][0] = this.r.getString("treetable.BASELINE_WORKCOMPLETE");
                } else if (names[i][0].equalsIgnoreCase("time_slack"))
                {
                    strings[i][0] = this.r.getString("treetable.TIME_SLACK");
                } else
                {
                    strings[i][0] = names[i][0];
                }
                strings[i][1] = names[i][1];
                strings[i][2] = names[i][2];

                identifiers[i] = new ColumnIdentifier(strings[i][0], strings[i][1], strings[i][2]);

            }

            return identifiers;
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return new ColumnIdentifier[0];
    }

    /**
     * Produces the qualified column ids in displayed order: ColumnIdentifiers give getOtherId, any
     * value reading "relation" in any case becomes lowercase "relation", and others use toString.
     * The array always has one slot per list entry and is never null.
     */
    public String[] getDisplayedColumns()
    {
        int size = this.displayedListModel.size();
        String[] columns = new String[size];
        for (int i = 0; i < size; ++i)
        {
            if ((this.displayedListModel.elementAt(i) instanceof ColumnIdentifier))
            {
                columns[i] = ((String) ((ColumnIdentifier) this.displayedListModel.elementAt(i)).getOtherId());
            } else if (this.displayedListModel.elementAt(i).toString().equalsIgnoreCase("relation"))
            {
                columns[i] = "relation";
            } else
            {
                columns[i] = this.displayedListModel.elementAt(i).toString();
            }
        }
        if (Debug.isOn("insertcolumn"))
        {
            DebugUtilities.printArray("Insert Columns:", columns, false);
        }
        return columns;
    }

    /**
     * Returns exactly count widths, keeping given ones by position and filling the rest with "50".
     * Example: {"80","60"} with count 3 gives {"80","60","50"}, and with count 1 gives {"80"}. A
     * null input gives all "50".
     */
    private static String[] padWidths(String[] widths, int count)
    {
        String[] resized = new String[count];
        for (int k = 0; k < count; ++k)
        {
            resized[k] = (widths != null && k < widths.length) ? widths[k] : "50";
        }
        return resized;
    }

    /**
     * Saves the displayed columns and refreshes the schedule table. When the order changed and
     * mode is 0, it writes the preference or program container, disables apply and closes the
     * dialog. The finally block always fetches properties for newly shown attributes and pushes
     * the columns to the table, even after a TCException or when nothing changed.
     */
    public void applyConfiguration()
    {
        String[] displayedColumns = getDisplayedColumns();
        String[] widths = null;
        String[] shownColumns = null;
        // Width preferences are keyed by configurationName, so it defaults to the type name, or
        // "Folder" when there is no type.
        if (this.configurationName == null || this.configurationName.isEmpty())
        {
            if (this.typeName != null && !this.typeName.isEmpty())
            {
                this.configurationName = this.typeName;
            } else
            {
                this.configurationName = "Folder";
            }
        }
        try
        {
            TCPreferenceService tcPrefSrv = this.getSession().getPreferenceService();

            String prefName = "ScheduleColumnsShownPref";

            if (isProgramView == true)
            {
                prefName = "ProgramviewColumnsShownPref";
            }
            shownColumns = tcPrefSrv.getStringValues(prefName);
            // When isSame holds and the lengths match, the loop also compares position by
            // position, so the result only stays unchanged when every index holds the same id.
            boolean isSame = Utilities.isSame(shownColumns, displayedColumns);
            if (isSame && shownColumns != null)
            {
                if (displayedColumns != null && shownColumns.length == displayedColumns.length)
                {
                    for (int i = 0; i < shownColumns.length; ++i)
                    {
                        if (shownColumns[i].equals(displayedColumns[i]))
                            continue;
                        isSame = false;
                        break;
                    }

                }

            }

            // Widths are read before the change check so the finally block can pad them for mode 1
            // even when nothing was saved.
            widths = tcPrefSrv.getStringValues(this.configurationName + "_ColumnWidthPreferences");
            if (!isSame)
            {
                // Saving and closing happen only in mode 0; other modes just reach the finally
                // block.
                if (this.mode == 0)
                {
                    if (widths == null)
                    {
                        widths = new String[displayedColumns.length];
                        for (int i = 0; i < displayedColumns.length; ++i)
                        {
                            widths[i] = "50";
                        }
                    }

                    // Same padding rule as padWidths. Example: 2 stored widths for 4 columns
                    // become {w0, w1, "50", "50"}.
                    if (widths.length != displayedColumns.length)
                    {
                        String[] resizedWidths = new String[displayedColumns.length];
                        int k = 0;
                        while (true)
                        {
                            if (k < displayedColumns.length)
                            {
                                if (k < widths.length)
                                {
                                    resizedWidths[k] = widths[k];
                                } else
                                {
                                    resizedWidths[k] = "50";
                                }
                            } else
                            {
                                widths = resizedWidths;
                                break;
                            }
                            ++k;
                        }
                    }
                    // set the string values into the pref
                    if (isProgramView == false)
                    {
                        // In schedule view the qualified ids are stored in
                        // ScheduleColumnsShownPref. In program view that preference is left alone
                        // and the container's column order is replaced instead.
                        tcPrefSrv.setStringValues(prefName, displayedColumns);
                    }

                    if (isProgramView == true)
                    {
                        ProgramMetaDataContainer pmc = ScheduleViewApplication.getApplication().getpgmContainer();
                        if (pmc != null)
                        {
                            ArrayList<String> attr = new ArrayList();
                            for (String iter : displayedColumns)
                            {
                                attr.add(iter);
                            }
                            pmc.setColumnOrder(attr);
                        }
                    }

                    this.applyButton.setEnabled(false);

                    dispose();
                }
            }
        } catch (TCException e)
        {
            MessageBox.post(this.parentFrame, e);

            if (Debug.isOn("insertcolumn"))
            {
                Debug.printStackTrace(e);
            }
        } finally
        {
            // newAttrs gets the property names of displayed columns that were not in the
            // previously shown list. shownColumns stays null if the preference read failed, in
            // which case every displayed column counts as new.
            ArrayList<String> newAttrs = new ArrayList<String>();
            ArrayList<String> oldAttrs = new ArrayList<String>();

            if (shownColumns != null)
            {
                for (int i = 0; i < shownColumns.length; i++)
                {
                    oldAttrs.add(shownColumns[i]);
                }
            }
            if (displayedColumns != null)
            {
                for (int i = 0; i < displayedColumns.length; i++)
                {

                    if (oldAttrs.contains(displayedColumns[i]) == false)
                    {

                        // ScheduleTask is tested before Schedule because "ScheduleTask.x" also
                        // starts with "Schedule". The 13 and 9 offsets are the lengths of
                        // "ScheduleTask." and "Schedule."/"Combined.". For example,
                        // "ScheduleTask.work_estimate" gives "work_estimate" and
                        // "Schedule.object_name" gives "object_name".
                        if (displayedColumns[i].startsWith("ScheduleTask"))
                        {
                            {
                                newAttrs.add(displayedColumns[i].substring(13));
                            }
                        } else if (displayedColumns[i].startsWith("Schedule"))
                        {
                            newAttrs.add(displayedColumns[i].substring(9));

                        } else if (displayedColumns[i].startsWith("Combined"))
                        {
                            newAttrs.add(displayedColumns[i].substring(9));

                        } else
                        {
                            newAttrs.add(displayedColumns[i]);
                        }
                    }
                }
            }

            // Nothing is fetched when no new columns were added.
            if (newAttrs.size() > 0)
            {
                AIFTreeLine result = ScheduleViewApplication.getApplication().getScheduleTreeTable().getRoot();

                Vector lineVec = new Vector();

                ScheduleViewApplication.getApplication().getScheduleTreeTable().getAllTreeNodes(result, lineVec);

                Collection attrNames = new HashSet();

                for (String stringToUpdate : newAttrs)
                {
                    attrNames.add(stringToUpdate);
                }

                ArrayList<TCComponent> scheduleItemVec = new ArrayList<TCComponent>();

                // Every tree line is assumed to be a ScheduleTreeLine. Tasks are collected for
                // task columns, schedules for schedule columns, and any component for combined
                // columns. A component is appended once per matching displayed column, so the list
                // can contain it more than once.
                for (ScheduleTreeLine line : (Vector<ScheduleTreeLine>) lineVec)
                {
                    TCComponent header = (TCComponent) line.getComponent();

                    for (int i = 0; i < displayedColumns.length; i++)
                    {
                        if (header != null)
                        {
                            if (displayedColumns[i].startsWith("ScheduleTask"))
                            {
                                if ((header instanceof TCComponentScheduleTask))
                                {
                                    scheduleItemVec.add(header);
                                }
                            } else if (displayedColumns[i].startsWith("Schedule"))
                            {
                                if ((header instanceof TCComponentSchedule))
                                {
                                    scheduleItemVec.add(header);

                                }
                            } else if (displayedColumns[i].startsWith("Combined"))
                            {
                                scheduleItemVec.add(header);
                            }

                        }
                    }
                }
                // The HashSet keeps each stripped name once before it is turned into the string
                // array passed to getTCPropertiesSet.
                if (attrNames.size() > 0)
                {
                    Object[] objectArray = attrNames.toArray();
                    String[] propArray = new String[objectArray.length];
                    for (int i = 0; i < objectArray.length; i++)
                    {
                        String stringToUpdate = (String) objectArray[i];
                        propArray[i] = stringToUpdate;
                    }
                    try
                    {
                        // Passes all collected components and new property names in a single call.
                        // A failure is only printed, so the table refresh below still runs.
                        TCComponentType.getTCPropertiesSet(scheduleItemVec, propArray);
                    } catch (TCException e)
                    {
                        e.printStackTrace();
                    }
                }
            }

            // Mode 1 passes padded widths, one per column. In other modes an empty selection
            // clears the table through insertColumnAction, and anything else is passed without
            // widths.
            if (displayedColumns != null)
            {
                if (this.mode == 1)
                    fireChange(displayedColumns, padWidths(widths, displayedColumns.length));
                else if (displayedColumns.length == 0)
                {
                    ScheduleViewApplication.getApplication().getScheduleTreeTable()
                            .insertColumnAction(0, new String[0]);
                } else
                    fireChange(displayedColumns, null);
            }
            // Renderers and stored widths are reloaded after every apply, whether or not the
            // columns changed.
            ScheduleViewApplication.getApplication().getScheduleTreeTable().setColumnRenderers();
            ScheduleViewApplication.getApplication().getScheduleTreeTable().loadColumnWidthPref();

        }
    }
}
