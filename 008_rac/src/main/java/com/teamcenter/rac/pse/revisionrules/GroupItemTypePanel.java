/*
 * Builds a Swing panel where the user picks how a grouping is formed: with no type grouping (group
 * type 10), by item types (11) or by occurrence types (12), chosen through three radio buttons.
 * Each kind of type has its own split pane holding an available list, add and remove buttons, and
 * a selected list, and only one pane is visible at a time. The constructor records the group mode,
 * builds the occurrence pane before the item pane, and then calls validateFields. The radio,
 * button and mouse listeners also call validateFields, which keeps visibility, enabled states and
 * the parent GroupItemTypeDialog's OK button in step with myGroupMode and myGroupType. The first
 * entry of each selected list carries a registry prefix that the add, remove and getter methods
 * add or strip, and callers read the results through getGroupType, getSelectedItemTypes and
 * getSelectedOccTypes.
 */
package com.teamcenter.rac.pse.revisionrules;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.common.AbstractTCApplication;
import com.teamcenter.rac.common.TCUtilities;
import com.teamcenter.rac.common.create.DisplayTypeInfo;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.DebugUtilities;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Painter;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.SplitPane;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.rac.util.log.Debug;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Holds two parallel sets of list models and list boxes, one for item types and one for occurrence
 * types. Each selected list shows its first entry with a prefix that the other entries lack, so
 * any code reading index 0 must strip it.
 */
public class GroupItemTypePanel extends JPanel
{
    private JRadioButton hasItemType_yes;
    private JRadioButton hasItemType_no;
    private JRadioButton hasOccurrenceType_yes;
    /**
     * The available models are filled once during construction. The selected models are then
     * changed only by the add and remove buttons and by double clicks.
     */
    private DefaultListModel definedItemTypeListModel;
    private DefaultListModel definedOccTypeListModel;
    private JList definedItemTypeListBox;
    private JList definedOccTypeListBox;
    private DefaultListModel selectedItemTypeListModel;
    private DefaultListModel selectedOccTypeListModel;
    private JList selectedItemTypeListBox;
    private JList selectedOccTypeListBox;
    private SplitPane lrSplitPane;
    private SplitPane occSplitPane;
    private JPanel occPanel;
    /**
     * Comes from the constructor or is set by the radio buttons. Mode 3 forces the item-type pane
     * and mode 12 the occurrence-type pane. With any other value, validateFields lets myGroupType
     * decide.
     */
    private int myGroupMode;
    /**
     * Holds 10, 11 or 12. The add and remove listeners read it to choose which pair of lists to
     * act on, whichever pane the clicked button sits in.
     */
    private int myGroupType;
    private AbstractAIFDialog parent;
    /**
     * Maps display type names to internal names. Both getTypeNames and getOccurrenceTypeNames
     * replace it with a new map, so after construction it holds the item-type entries built last,
     * and getSelectedItemTypes reads them.
     */
    private Map<String, String> dispAndInternalTypes = null;

    private Registry reg = null;
    /**
     * The methods below use the literals 10, 11, 12 and 3 rather than these names, so a value
     * changed here also has to change at each literal. Group type and group mode share the value
     * 12.
     */
    private static final int GROUPOR = 10;
    public static final int GROUPITEMTYPE = 11;
    public static final int GROUPOCCURRENCETYPE = 12;
    public static final int GROUPMODEITEMTYPEONLY = 3;
    private static final int WIDTH = 350;
    private static final int HEIGHT = 200;
    /**
     * createAddRemoveButtonPanel writes both addButton and removeButton each time it runs. After
     * construction they hold the item pane's buttons, because that pane is built second.
     */
    private JButton addButton;
    private JButton removeButton;
    /**
     * Copies of the first button pair, taken right after the occurrence pane calls
     * createAddRemoveButtonPanel and before the item pane overwrites addButton and removeButton.
     */
    private JButton occAddButton;
    private JButton occRemoveButton;
    private TCSession session;
    private JPanel lPanel;
    private JPanel orgPanel;

    /**
     * The hasItemTypes array seeds the selected occurrence list when groupMode is 12 and the
     * selected item list otherwise. Its first element is overwritten in place with the prefixed
     * text.
     */
    public GroupItemTypePanel(AbstractTCApplication app, AbstractAIFDialog parent, int groupMode, String[] hasItemTypes)
    {
        super(new VerticalLayout(4, 4, 4, 4, 1));

        this.parent = parent;
        this.session = app.getSession();
        this.reg = Registry.getRegistry(this);

        add("top.nobind.left", new JLabel(this.reg.getImageIcon("RevisionRule.ICON")));
        add("top.bind", new Separator());

        add("top", createRadioButtonPanel(groupMode));
        add("top.bind", new Separator());
        add("bottom.bind", new Separator());

        // The occurrence pane must be built before the item pane. Both call
        // createAddRemoveButtonPanel, and the occurrence pane copies the first button pair before
        // the second call replaces addButton and removeButton.
        createOccTypePanel(hasItemTypes, groupMode);
        createItemTypePanel(hasItemTypes, groupMode);

        // Hidden so that the item pane shows by default; validateFields shows it again when the
        // mode is 12.
        this.occSplitPane.setVisible(false);

        // Applies the initial mode. For mode 3 or 12 it forces the matching radio button and group
        // type, overriding the type 10 set while the radio buttons were built.
        validateFields();
    }

    /**
     * Places the available item list and its add/remove buttons on the left and the selected item
     * list on the right, with the divider at half width.
     */
    private void createItemTypePanel(String[] hasItemTypes, int groupMode) {
        this.lPanel = new JPanel(new HorizontalLayout(3, 3, 3, 3, 3));

        this.orgPanel = new JPanel(new BorderLayout());
        this.orgPanel.add(createDefinedItemTypePanel(), "Center");

        this.lPanel.add("unbound.bind.left.bottom", this.orgPanel);
        this.lPanel.add("right.nobind.center.center", createAddRemoveButtonPanel());

        this.lrSplitPane = new SplitPane(0);
        this.lrSplitPane.setPreferredSize(new Dimension(350, 200));
        this.lrSplitPane.setLeftComponent(this.lPanel);
        // Only in mode 12 does the item list start empty; every other mode treats the constructor
        // array as item types.
        if (groupMode != 12)
        {
            this.lrSplitPane.setRightComponent(createSelectedItemTypesPanel(hasItemTypes));
        }
        else
        {
            this.lrSplitPane.setRightComponent(createSelectedItemTypesPanel(null));
        }

        this.lrSplitPane.setDividerLocation(0.5D);
        this.lrSplitPane.setDividerSize(1);
        add("unbound.bind.top.top", this.lrSplitPane);
    }

    /**
     * Same layout as the item pane but for occurrence types. Its button pair is captured into
     * occAddButton and occRemoveButton.
     */
    private void createOccTypePanel(String[] occTypes, int groupMode)
    {
        this.occPanel = new JPanel(new BorderLayout());

        this.occPanel.add(createDefinedOccTypePanel(), "Center");

        JPanel occPnl = new JPanel(new HorizontalLayout(3, 3, 3, 3, 3));

        occPnl.add("unbound.bind.left.bottom", this.occPanel);
        occPnl.add("right.nobind.center.center", createAddRemoveButtonPanel());
        this.occAddButton = this.addButton;
        this.occRemoveButton = this.removeButton;

        this.occSplitPane = new SplitPane(0);
        this.occSplitPane.setPreferredSize(new Dimension(350, 200));
        this.occSplitPane.setLeftComponent(occPnl);
        // Preloaded only in mode 12, the inverse of the item pane's test.
        if (groupMode == 12)
        {
            this.occSplitPane.setRightComponent(createSelectedOccTypesPanel(occTypes));
        }
        else
        {
            this.occSplitPane.setRightComponent(createSelectedOccTypesPanel(null));
        }

        this.occSplitPane.setDividerLocation(0.5D);
        this.occSplitPane.setDividerSize(1);
        add("unbound.bind.top.top", this.occSplitPane);
    }

    /**
     * Creates the three mutually exclusive radio buttons. Each listener sets the group type, and
     * two of them also set the mode, before calling validateFields.
     */
    private JPanel createRadioButtonPanel(int groupMode)
    {
        JPanel radioButtonPanel = new JPanel(new VerticalLayout());

        ButtonGroup radioGroup = new ButtonGroup();

        // The mode is stored before any listener can fire, because validateFields depends on it.
        setGroupMode(groupMode);

        this.hasItemType_no = new JRadioButton(this.reg.getString("groupEQPrecedenceLable"), true);

        this.hasItemType_no.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                JRadioButton button = (JRadioButton)e.getSource();

                if (button.isSelected())
                {
                    // Leaves the mode alone. This button stays usable only while the mode is
                    // neither 3 nor 12, because validateFields disables it in those modes.
                    GroupItemTypePanel.this.setGroupType(10);
                }

                GroupItemTypePanel.this.validateFields();
            }
        });
        this.hasItemType_yes = new JRadioButton(this.reg.getString("groupItemTypeLable"));

        this.hasItemType_yes.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                JRadioButton button = (JRadioButton)e.getSource();

                if (button.isSelected())
                {
                    // Switching to mode 3 makes item grouping stick. validateFields then disables
                    // the no-grouping button, so afterwards the user can only move between item
                    // and occurrence grouping.
                    GroupItemTypePanel.this.setGroupType(11);
                    GroupItemTypePanel.this.setGroupMode(3);
                }

                GroupItemTypePanel.this.validateFields();
            }
        });
        this.hasOccurrenceType_yes = new JRadioButton(this.reg.getString("groupOccurrenceTypeLable"));

        this.hasOccurrenceType_yes.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                JRadioButton button = (JRadioButton)e.getSource();

                if (button.isSelected())
                {
                    // Mode 12 makes validateFields show the occurrence pane and keep this button
                    // selected.
                    GroupItemTypePanel.this.setGroupType(12);
                    GroupItemTypePanel.this.setGroupMode(12);
                }

                GroupItemTypePanel.this.validateFields();
            }
        });
        // The yes button was just created unselected, so this test is false here. The else branch
        // therefore starts the panel at group type 10 with the no-grouping button selected.
        if (this.hasItemType_yes.isSelected())
        {
            setGroupType(11);
        }
        else
        {
            this.hasItemType_no.setSelected(true);
            setGroupType(10);
        }

        radioButtonPanel.add("1.1.left", this.hasItemType_no);
        radioButtonPanel.add("2.1.left", this.hasItemType_yes);
        radioButtonPanel.add("3.1.left", this.hasOccurrenceType_yes);

        // The ButtonGroup keeps at most one of the three buttons selected, which the listeners
        // rely on when they read isSelected.
        radioGroup.add(this.hasItemType_no);
        radioGroup.add(this.hasItemType_yes);
        radioGroup.add(this.hasOccurrenceType_yes);

        return radioButtonPanel;
    }

    /**
     * Fills the available item list with display names from getTypeNames, which also rebuilds
     * dispAndInternalTypes for the item types.
     */
    private JPanel createDefinedItemTypePanel()
    {
        String[] itemTypes = null;

        itemTypes = getTypeNames("Item", true);

        // The sorted names pass through a combo box and are copied one by one, in the same order,
        // into the list model.
        JComboBox itemTypeBox = new JComboBox(itemTypes);
        JPanel definedItemPanel = new JPanel(new VerticalLayout());

        definedItemPanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(), this.reg.getString("avalableItemTypes")));

        this.definedItemTypeListModel = new DefaultListModel();

        for (int i = 0; i < itemTypeBox.getItemCount(); i++)
        {
            this.definedItemTypeListModel.addElement(itemTypeBox.getItemAt(i));
        }

        this.definedItemTypeListBox = new JList(this.definedItemTypeListModel);

        JScrollPane listScroller = new JScrollPane(this.definedItemTypeListBox);

        listScroller.setPreferredSize(new Dimension(110, 150));

        definedItemPanel.add("unbound.bind.left.top", listScroller);

        // This listener only ever enables the add button. Disabling happens in the mouse handler,
        // when a click leaves nothing selected.
        this.definedItemTypeListBox.addListSelectionListener(new ListSelectionListener()
        {
            public void valueChanged(ListSelectionEvent e)
            {
                if (GroupItemTypePanel.this.definedItemTypeListBox.getSelectedIndex() >= 0)
                {
                    GroupItemTypePanel.this.addButton.setEnabled(true);
                }
            }
        });
        // Refers to addButton, which by the time any click arrives is the item pane's add button.
        this.definedItemTypeListBox.addMouseListener(new MouseAdapter()
        {
            public void mouseClicked(MouseEvent e)
            {
                int[] selectedItemTypes = GroupItemTypePanel.this.definedItemTypeListBox.getSelectedIndices();
                if ((selectedItemTypes != null) && (selectedItemTypes.length > 0))
                {
                    GroupItemTypePanel.this.addButton.setEnabled(true);
                }
                else
                {
                    GroupItemTypePanel.this.addButton.setEnabled(false);
                }

                // A double click adds the selected types at once, without pressing add.
                if (e.getClickCount() == 2)
                {
                    GroupItemTypePanel.this.addToList(GroupItemTypePanel.this.definedItemTypeListBox, GroupItemTypePanel.this.selectedItemTypeListModel);
                }

                GroupItemTypePanel.this.validateFields();
            }
        });
        return definedItemPanel;
    }

    /**
     * Occurrence counterpart of createDefinedItemTypePanel, using getOccurrenceTypeNames and the
     * captured occAddButton.
     */
    private JPanel createDefinedOccTypePanel()
    {
        String[] occTypes = null;

        occTypes = getOccurrenceTypeNames();

        JComboBox occTypeBox = new JComboBox(occTypes);
        JPanel definedOccTypePanel = new JPanel(new VerticalLayout());

        definedOccTypePanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(), this.reg.getString("avalableOccTypes")));

        this.definedOccTypeListModel = new DefaultListModel();

        for (int i = 0; i < occTypeBox.getItemCount(); i++)
        {
            this.definedOccTypeListModel.addElement(occTypeBox.getItemAt(i));
        }

        this.definedOccTypeListBox = new JList(this.definedOccTypeListModel);

        JScrollPane listScroller = new JScrollPane(this.definedOccTypeListBox);

        listScroller.setPreferredSize(new Dimension(110, 150));

        definedOccTypePanel.add("unbound.bind.left.top", listScroller);

        this.definedOccTypeListBox.addListSelectionListener(new ListSelectionListener()
        {
            public void valueChanged(ListSelectionEvent e)
            {
                if (GroupItemTypePanel.this.definedOccTypeListBox.getSelectedIndex() >= 0)
                {
                    GroupItemTypePanel.this.occAddButton.setEnabled(true);
                }
            }
        });
        this.definedOccTypeListBox.addMouseListener(new MouseAdapter()
        {
            public void mouseClicked(MouseEvent e)
            {
                int[] selectedOccTypes = GroupItemTypePanel.this.definedOccTypeListBox.getSelectedIndices();
                if ((selectedOccTypes != null) && (selectedOccTypes.length > 0))
                {
                    GroupItemTypePanel.this.occAddButton.setEnabled(true);
                }
                else
                {
                    GroupItemTypePanel.this.occAddButton.setEnabled(false);
                }
                if (e.getClickCount() == 2)
                {
                    GroupItemTypePanel.this.addToOccTypeList(GroupItemTypePanel.this.definedOccTypeListBox, GroupItemTypePanel.this.selectedOccTypeListModel);
                }

                GroupItemTypePanel.this.validateFields();
            }
        });
        return definedOccTypePanel;
    }

    /**
     * Creates a fresh add/remove pair, stores it in addButton and removeButton, and returns the
     * panel holding it. A caller that needs the pair must copy the fields before the next call.
     */
    private JPanel createAddRemoveButtonPanel()
    {
        JPanel horizButtonPanel = new JPanel(new VerticalLayout());

        this.addButton = new JButton();
        this.addButton.setIcon(this.reg.getImageIcon("addButton.ICON"));
        this.addButton.setEnabled(true);
        this.addButton.setFocusPainted(true);
        this.addButton.setMargin(new Insets(0, 0, 0, 0));

        this.removeButton = new JButton();
        this.removeButton.setIcon(this.reg.getImageIcon("removeButton.ICON"));
        this.removeButton.setEnabled(true);
        this.removeButton.setFocusPainted(true);
        this.removeButton.setMargin(new Insets(0, 0, 0, 0));

        horizButtonPanel.add("top.nobind.center.center", this.addButton);
        horizButtonPanel.add("bottom.nobind.center.center", this.removeButton);

        this.addButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // Dispatches on the current group type, not on the pane that owns the button;
                // under type 10 neither branch runs.
                if (GroupItemTypePanel.this.myGroupType == 11)
                {
                    GroupItemTypePanel.this.addToList(GroupItemTypePanel.this.definedItemTypeListBox, GroupItemTypePanel.this.selectedItemTypeListModel);
                }
                if (GroupItemTypePanel.this.myGroupType == 12)
                {
                    GroupItemTypePanel.this.addToOccTypeList(GroupItemTypePanel.this.definedOccTypeListBox, GroupItemTypePanel.this.selectedOccTypeListModel);
                }

                GroupItemTypePanel.this.validateFields();
            }
        });
        this.removeButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                int[] selectedIndices = null;
                if (GroupItemTypePanel.this.myGroupType == 11)
                {
                    // Removes the selected entries from the selected item list. If the prefixed
                    // first entry was removed, the next entry moves to index 0 without the prefix.
                    Utilities.removeElements(GroupItemTypePanel.this.selectedItemTypeListBox, null, true);

                    // The first entry must keep the prefix after a removal
                    DefaultListModel model = (DefaultListModel)GroupItemTypePanel.this.selectedItemTypeListBox.getModel();
                    // Only index 0 is examined; later passes do nothing. Example with prefix P:
                    // removing "P A" from ["P A", "B"] leaves ["B"], which fails the test and
                    // becomes "P B".
                    for (int i = 0; i < model.getSize(); i++)
                    {
                        if (i == 0)
                        {
                            String firstSelectedExpr = (String)model.getElementAt(i);
                            String preString = GroupItemTypePanel.this.reg.getString("hasItemTypePrefix");
                            // A case-sensitive prefix test, since the false argument turns off
                            // ignoreCase. An entry that already starts with the prefix is left
                            // unchanged.
                            if (firstSelectedExpr.regionMatches(false, 0, preString, 0, preString.length()))
                            {
                                break;
                            }

                            preString = new StringBuilder(String.valueOf(preString)).append(" ").toString();

                            model.setElementAt(new StringBuilder(String.valueOf(preString)).append(firstSelectedExpr)
                                    .toString(), 0);
                        }
                    }

                    selectedIndices = GroupItemTypePanel.this.selectedItemTypeListBox.getSelectedIndices();
                }
                if (GroupItemTypePanel.this.myGroupType == 12)
                {
                    // The occurrence version of the same repair. Its prefix is the registry text
                    // followed by " (", and the rewritten entry then gets one more space.
                    Utilities.removeElements(GroupItemTypePanel.this.selectedOccTypeListBox, null, true);

                    DefaultListModel model = (DefaultListModel)GroupItemTypePanel.this.selectedOccTypeListBox.getModel();
                    for (int i = 0; i < model.getSize(); i++)
                    {
                        if (i == 0)
                        {
                            String firstSelectedExpr = (String)model.getElementAt(i);
                            // Example with prefix Q: the test string is "Q (", and a bare "B" left
                            // at index 0 is rewritten to "Q ( B".
                            String preString = new StringBuilder(String.valueOf(GroupItemTypePanel.this.reg.getString("hasOccurrenceTypePrefix"))).append(" (").toString();
                            if (firstSelectedExpr.regionMatches(false, 0, preString, 0, preString.length()))
                            {
                                break;
                            }

                            preString = new StringBuilder(String.valueOf(preString)).append(" ").toString();

                            model.setElementAt(new StringBuilder(String.valueOf(preString)).append(firstSelectedExpr)
                                    .toString(), 0);
                        }
                    }

                    selectedIndices = GroupItemTypePanel.this.selectedOccTypeListBox.getSelectedIndices();
                }

                // Enables the clicked button only if the list still has a selection after the
                // removal. Otherwise it stays greyed out until a click in the selected list
                // enables it again.
                if ((selectedIndices != null) && (selectedIndices.length > 0))
                {
                    ((JButton)e.getSource()).setEnabled(true);
                }
                else
                {
                    ((JButton)e.getSource()).setEnabled(false);
                }

                GroupItemTypePanel.this.validateFields();
            }
        });
        return horizButtonPanel;
    }

    /**
     * Builds the right-hand list of chosen item types, which stays disabled until validateFields
     * enables it, and preloads it from hasItemTypes.
     */
    private JPanel createSelectedItemTypesPanel(String[] hasItemTypes)
    {
        JPanel selectedItemTypesPanel = new JPanel(new VerticalLayout());

        selectedItemTypesPanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(), this.reg.getString("hasItemTypes")));

        this.selectedItemTypeListModel = new DefaultListModel();

        // Paints the list normally, then lets Painter.paintIsRequired draw on top of it.
        this.selectedItemTypeListBox = new JList(this.selectedItemTypeListModel){
            public void paint(Graphics g){
                super.paint(g); 
                Painter.paintIsRequired(this, g);       
            }
        };
        this.selectedItemTypeListBox.setEnabled(false);

        this.selectedItemTypeListBox.addMouseListener(new MouseAdapter()
        {
            public void mouseClicked(MouseEvent e)
            {
                // A double click removes the selected entries and then restores the prefix on the
                // new first entry, as the remove button does.
                if (e.getClickCount() == 2)
                {
                    Utilities.removeElements(GroupItemTypePanel.this.selectedItemTypeListBox, null, true);

                    DefaultListModel model = (DefaultListModel)GroupItemTypePanel.this.selectedItemTypeListBox.getModel();
                    for (int i = 0; i < model.getSize(); i++)
                    {
                        if (i == 0)
                        {
                            String firstSelectedExpr = (String)model.getElementAt(i);
                            String preString = GroupItemTypePanel.this.reg.getString("hasItemTypePrefix");
                            if (firstSelectedExpr.regionMatches(false, 0, preString, 0, preString.length()))
                            {
                                break;
                            }

                            preString = new StringBuilder(String.valueOf(preString)).append(" ").toString();

                            model.setElementAt(new StringBuilder(String.valueOf(preString)).append(firstSelectedExpr)
                                    .toString(), 0);
                        }
                    }

                }

                int[] selectedIndices = null;

                // The remove button's enabled state follows whatever selection is left after the
                // click.
                selectedIndices = GroupItemTypePanel.this.selectedItemTypeListBox.getSelectedIndices();

                if ((selectedIndices != null) && (selectedIndices.length > 0))
                {
                    GroupItemTypePanel.this.removeButton.setEnabled(true);
                }
                else
                {
                    GroupItemTypePanel.this.removeButton.setEnabled(false);
                }

                GroupItemTypePanel.this.validateFields();
            }
        });
        JScrollPane listScroller = new JScrollPane(this.selectedItemTypeListBox);

        listScroller.setPreferredSize(new Dimension(160, 150));

        selectedItemTypesPanel.add("unbound.bind.left.top", listScroller);

        // Must run after the model is created above, because populateSelectedList adds directly to
        // selectedItemTypeListModel.
        populateSelectedList(hasItemTypes);

        return selectedItemTypesPanel;
    }

    /**
     * Occurrence counterpart of createSelectedItemTypesPanel; its double-click handler updates
     * occRemoveButton.
     */
    private JPanel createSelectedOccTypesPanel(String[] hasOccTypes)
    {
        JPanel selectedOccTypesPanel = new JPanel(new VerticalLayout());

        selectedOccTypesPanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(), this.reg.getString("hasOccTypes")));

        this.selectedOccTypeListModel = new DefaultListModel();
        this.selectedOccTypeListBox = new JList(this.selectedOccTypeListModel){
            public void paint(Graphics g){
                super.paint(g);
                Painter.paintIsRequired(this, g);
            }
        };
        this.selectedOccTypeListBox.setEnabled(false);
        this.selectedOccTypeListBox.addMouseListener(new MouseAdapter()
        {
            public void mouseClicked(MouseEvent e)
            {
                if (e.getClickCount() == 2)
                {
                    Utilities.removeElements(GroupItemTypePanel.this.selectedOccTypeListBox, null, true);

                    DefaultListModel model = (DefaultListModel)GroupItemTypePanel.this.selectedOccTypeListBox.getModel();
                    for (int i = 0; i < model.getSize(); i++)
                    {
                        if (i == 0)
                        {
                            String firstSelectedExpr = (String)model.getElementAt(i);
                            String preString = new StringBuilder(String.valueOf(GroupItemTypePanel.this.reg.getString("hasOccurrenceTypePrefix"))).append(" (").toString();
                            if (firstSelectedExpr.regionMatches(false, 0, preString, 0, preString.length()))
                            {
                                break;
                            }

                            preString = new StringBuilder(String.valueOf(preString)).append(" ").toString();

                            model.setElementAt(new StringBuilder(String.valueOf(preString)).append(firstSelectedExpr)
                                    .toString(), 0);
                        }
                    }

                }

                int[] selectedIndices = null;

                selectedIndices = GroupItemTypePanel.this.selectedOccTypeListBox.getSelectedIndices();

                if ((selectedIndices != null) && (selectedIndices.length > 0))
                {
                    GroupItemTypePanel.this.occRemoveButton.setEnabled(true);
                }
                else
                {
                    GroupItemTypePanel.this.occRemoveButton.setEnabled(false);
                }

                GroupItemTypePanel.this.validateFields();
            }
        });
        JScrollPane listScroller = new JScrollPane(this.selectedOccTypeListBox);

        listScroller.setPreferredSize(new Dimension(160, 150));

        selectedOccTypesPanel.add("unbound.bind.left.top", listScroller);

        populateSelectedOccList(hasOccTypes);

        return selectedOccTypesPanel;
    }

    /**
     * Adds each given occurrence type to the selected list and prefixes only the first. The
     * prefixed element 0 is also written back into the caller's array, and null input leaves the
     * list empty.
     */
    private void populateSelectedOccList(String[] selectedOccTypes)
    {
        if (selectedOccTypes != null)
        {
            for (int i = 0; i < selectedOccTypes.length; i++)
            {
                // With prefix Q and input ["X", "Y"], the list becomes ["Q ( X", "Y"].
                String preString = new StringBuilder(String.valueOf(this.reg.getString("hasOccurrenceTypePrefix"))).append(" (").toString();

                preString = new StringBuilder(String.valueOf(preString)).append(" ").toString();
                if (i == 0)
                {
                    selectedOccTypes[i] = new StringBuilder(String.valueOf(preString)).append(selectedOccTypes[i]).toString();
                }
                this.selectedOccTypeListModel.addElement(selectedOccTypes[i]);
            }
        }
    }

    private void setGroupMode(int mode)
    {
        this.myGroupMode = mode;
    }

    /**
     * Brings visibility and enabled states in line with the stored state. Mode 3 or 12 takes
     * priority and forces the group type; otherwise myGroupType picks the pane. It then updates
     * the OK button and always returns true.
     */
    protected boolean validateFields()
    {
        // Mode 3 fixes item grouping and disables no-grouping. The occurrence button stays
        // enabled, so the user can still switch to mode 12.
        if (this.myGroupMode == 3)
        {
            this.hasItemType_no.setEnabled(false);
            this.hasItemType_yes.setSelected(true);
            this.hasItemType_yes.setFocusPainted(true);

            this.definedItemTypeListBox.setEnabled(true);

            this.selectedItemTypeListBox.setEnabled(true);

            this.occSplitPane.setVisible(false);
            this.lrSplitPane.setVisible(true);

            setGroupType(11);
        }
        else if (this.myGroupMode == 12)
        {
            // Mode 12 mirrors mode 3 for occurrences. The item-type yes button stays enabled, so
            // the user can switch back to mode 3.
            this.occSplitPane.setVisible(true);
            this.lrSplitPane.setVisible(false);

            this.hasItemType_no.setEnabled(false);
            this.hasItemType_yes.setSelected(false);
            this.hasItemType_yes.setFocusPainted(false);
            this.hasOccurrenceType_yes.setEnabled(true);
            this.hasOccurrenceType_yes.setSelected(true);
            this.hasOccurrenceType_yes.setFocusPainted(true);

            this.definedOccTypeListBox.setEnabled(true);

            this.selectedOccTypeListBox.setEnabled(true);

            setGroupType(12);
        }
        else if (this.myGroupType == 11)
        {
            this.occSplitPane.setVisible(false);
            this.lrSplitPane.setVisible(true);

            this.definedItemTypeListBox.setEnabled(true);

            this.selectedItemTypeListBox.setEnabled(true);
        }
        else if (this.myGroupType == 10)
        {
            // With no grouping, the item pane stays visible but both of its lists are disabled.
            this.occSplitPane.setVisible(false);
            this.lrSplitPane.setVisible(true);

            this.definedItemTypeListBox.setEnabled(false);

            this.selectedItemTypeListBox.setEnabled(false);
        }
        else if (this.myGroupType == 12)
        {
            this.occSplitPane.setVisible(true);
            this.lrSplitPane.setVisible(false);

            this.definedOccTypeListBox.setEnabled(true);

            this.selectedOccTypeListBox.setEnabled(true);
        }

        // Only a GroupItemTypeDialog parent gets its OK button updated. The test counts entries in
        // both selected lists, including the hidden one, or accepts no-grouping with empty lists.
        if ((this.parent != null) && ((this.parent instanceof GroupItemTypeDialog)))
        {
            if (((this.selectedItemTypeListModel != null) && (this.selectedItemTypeListModel.size() > 0)) || ((this.selectedOccTypeListModel != null) && (this.selectedOccTypeListModel.size() > 0)) || (this.hasItemType_no.isSelected()))
            {
                ((GroupItemTypeDialog)this.parent).okBtn.setEnabled(true);
            }
            else
            {
                ((GroupItemTypeDialog)this.parent).okBtn.setEnabled(false);
            }
        }

        return true;
    }

    /**
     * Copies the selected available item types into targetModel and skips any that are already
     * there; the first entry ever added gets the prefix.
     */
    private void addToList(JList sourceList, DefaultListModel targetModel)
    {
        Object[] selectedObjs = sourceList.getSelectedValues();

        if ((selectedObjs != null) && (selectedObjs.length != 0))
        {
            String[] selectedItems = new String[selectedObjs.length];
            for (int i = 0; i < selectedObjs.length; i++)
            {
                boolean addItem = false;
                try
                {
                    // Only the available item list is accepted as the source. For any other list
                    // the slot stays null and the entry is skipped.
                    if (sourceList == this.definedItemTypeListBox)
                    {
                        selectedItems[i] = ((String)selectedObjs[i]);
                    }
                }
                catch (Exception e1)
                {
                    // A failed cast is reported, and that entry is skipped because its slot stays
                    // null.
                    MessageBox.post(e1);
                }
                if (selectedItems[i] != null)
                {
                    for (int j = 0; j < targetModel.getSize(); j++)
                    {
                        String selectedExpr = (String)targetModel.getElementAt(j);

                        if (j == 0)
                        {
                            // Strips the prefix and one space from index 0 before comparing, so
                            // with prefix P, "P A" compares as "A".
                            selectedExpr = selectedExpr.substring(this.reg.getString("hasItemTypePrefix").length() + 1);
                        }

                        if (selectedItems[i].equals(selectedExpr))
                        {
                            // A true flag means a duplicate was found, so the type is not added
                            // again.
                            addItem = true;
                        }
                    }
                    if (!addItem)
                    {
                        // Only an entry added to an empty list gets the prefix, which keeps the
                        // prefix on index 0 alone.
                        if (targetModel.getSize() == 0)
                        {
                            String preString = this.reg.getString("hasItemTypePrefix");

                            preString = new StringBuilder(String.valueOf(preString)).append(" ").toString();

                            targetModel.addElement(new StringBuilder(String.valueOf(preString)).append(selectedItems[i]).toString());
                        }
                        else
                        {
                            targetModel.addElement(selectedItems[i]);
                        }
                    }
                }
            }
        }
    }

    /**
     * Occurrence counterpart of addToList, accepting only the available occurrence list as source
     * and using the longer occurrence prefix.
     */
    private void addToOccTypeList(JList sourceList, DefaultListModel targetModel)
    {
        Object[] selectedObjs = sourceList.getSelectedValues();

        if ((selectedObjs != null) && (selectedObjs.length != 0))
        {
            String[] selectedItems = new String[selectedObjs.length];
            for (int i = 0; i < selectedObjs.length; i++)
            {
                boolean addItem = false;
                try
                {
                    if (sourceList == this.definedOccTypeListBox)
                    {
                        selectedItems[i] = ((String)selectedObjs[i]);
                    }
                }
                catch (Exception e1)
                {
                    MessageBox.post(e1);
                }
                if (selectedItems[i] != null)
                {
                    for (int j = 0; j < targetModel.getSize(); j++)
                    {
                        String selectedExpr = (String)targetModel.getElementAt(j);

                        if (j == 0)
                        {
                            // Skips the registry prefix, " (" and one space, so with prefix Q, "Q
                            // ( X" compares as "X".
                            selectedExpr = selectedExpr.substring(new StringBuilder(String.valueOf(this.reg.getString("hasOccurrenceTypePrefix"))).append(" (").toString().length() + 1);
                        }

                        if (selectedItems[i].equals(selectedExpr))
                        {
                            addItem = true;
                        }
                    }
                    if (!addItem)
                    {
                        if (targetModel.getSize() == 0)
                        {
                            String preString = new StringBuilder(String.valueOf(this.reg.getString("hasOccurrenceTypePrefix"))).append(" (").toString();

                            preString = new StringBuilder(String.valueOf(preString)).append(" ").toString();

                            targetModel.addElement(new StringBuilder(String.valueOf(preString)).append(selectedItems[i]).toString());
                        }
                        else
                        {
                            targetModel.addElement(selectedItems[i]);
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the internal names of the chosen item types in list order, or null if none are
     * chosen. Display names are translated through dispAndInternalTypes, and a name missing from
     * that map gives a null element.
     */
    public String[] getSelectedItemTypes()
    {
        String[] selectedItems = null;

        if (this.selectedItemTypeListModel.isEmpty())
        {
            return null;
        }

        int size = this.selectedItemTypeListModel.size();
        selectedItems = new String[size];
        for (int i = 0; i < size; i++)
        {
            if (i == 0)
            {
                // With prefix P, "P A" becomes "A"; later entries are taken unchanged.
                selectedItems[i] = ((String)this.selectedItemTypeListModel.get(i)).substring(this.reg.getString("hasItemTypePrefix").length() + 1);
            }
            else
            {
                selectedItems[i] = ((String)this.selectedItemTypeListModel.get(i));
            }
        }

        if (Debug.isOn("getSelectedItemTypes"))
        {
            DebugUtilities.printArray("Selected Item Types:", selectedItems, false);
        }

        String[] internalSelectedItems = new String[selectedItems.length];
        for (int i = 0; i < selectedItems.length; i++)
        {
            internalSelectedItems[i] = this.dispAndInternalTypes.get(selectedItems[i]);
        }

        return internalSelectedItems;
    }

    /**
     * Returns the chosen occurrence types as they appear in the list, with the first entry
     * stripped of its prefix, or null if none are chosen. Unlike getSelectedItemTypes, it does not
     * look the names up in dispAndInternalTypes.
     */
    public String[] getSelectedOccTypes()
    {
        String[] selectedItems = null;

        if (this.selectedOccTypeListModel.isEmpty())
        {
            return null;
        }

        int size = this.selectedOccTypeListModel.size();
        selectedItems = new String[size];
        for (int i = 0; i < size; i++)
        {
            if (i == 0)
            {
                // With prefix Q, "Q ( X" yields "X", because the cut lands after "Q (" and one
                // space.
                selectedItems[i] = ((String)this.selectedOccTypeListModel.get(i)).substring(new StringBuilder(String.valueOf(this.reg.getString("hasOccurrenceTypePrefix"))).append(" (").toString().length() + 1);
            }
            else
            {
                selectedItems[i] = ((String)this.selectedOccTypeListModel.get(i));
            }
        }

        if (Debug.isOn("getSelectedOccTypes"))
        {
            DebugUtilities.printArray("Selected Occ Types:", selectedItems, false);
        }

        // Copies element by element into a new array, so the result holds the display strings
        // unchanged.
        String[] internalSelectedItems = new String[selectedItems.length];
        for (int i = 0; i < selectedItems.length; i++)
        {
            internalSelectedItems[i] = selectedItems[i];
        }

        return internalSelectedItems;
    }

    /**
     * Returns 10, 11 or 12, as last set by the radio buttons or by validateFields.
     */
    public int getGroupType()
    {
        return this.myGroupType;
    }

    private void setGroupType(int type)
    {
        this.myGroupType = type;
    }

    /**
     * Collects display names of the subtypes of rootType and records display-to-internal pairs in
     * a new dispAndInternalTypes. For "Item" it also adds the name of each ChangeTypeData
     * component and returns everything sorted.
     */
    private String[] getTypeNames(String rootType, boolean subTypesOnly)
    {
        String[] typeNames = null;
        try
        {
            List subTypes = null;

            List types = new ArrayList(0);

            subTypes = TCUtilities.getSubTypeNamesWithDisplayInfo(rootType);

            this.dispAndInternalTypes = new HashMap(0);

            if ((subTypes != null) && (!subTypes.isEmpty()))
            {
                for (DisplayTypeInfo dispAndInternalName : (List<DisplayTypeInfo>) subTypes)
                {
                    types.add(dispAndInternalName.getDisplayTypeName());

                    this.dispAndInternalTypes.put(dispAndInternalName.getDisplayTypeName(), dispAndInternalName.getTypeName());
                }

            }

            // Only the "Item" root produces an array; any other root leaves typeNames null after
            // the map is filled.
            if (rootType.equals("Item"))
            {
                if (types != null)
                {
                    Vector orderedVector = new Vector();
                    orderedVector.addAll(types);

                    TCComponent[] changeItemRevTypes = null;

                    // Each component returned by extent() contributes its name property twice: the
                    // UIF value as the shown name and the property value as the internal name.
                    changeItemRevTypes = this.session.getTypeComponent("ChangeTypeData").extent();

                    for (TCComponent changeType : changeItemRevTypes)
                    {
                        String changeTypeName = changeType.getTCProperty("name").getUIFValue();
                        String internalTypeName = changeType.getTCProperty("name").getPropertyValue().toString();

                        orderedVector.add(changeTypeName);

                        this.dispAndInternalTypes.put(changeTypeName, internalTypeName);
                    }

                    // Sorts subtypes and change types together in natural String order, which is
                    // case-sensitive, so entries from the two sources interleave.
                    Collections.sort(orderedVector);
                    typeNames = new String[orderedVector.size()];
                    orderedVector.copyInto(typeNames);

                    return typeNames;
                }
            }
        }
        catch (Exception e)
        {
            // Any failure is shown in a message box and null is returned, because typeNames is
            // only assigned on success.
            MessageBox.post(e);
        }

        return typeNames;
    }

    /**
     * Same pattern for occurrence types loaded through TCUtilities.loadOccurrenceTypes: the
     * display names are sorted and dispAndInternalTypes is replaced.
     */
    private String[] getOccurrenceTypeNames()
    {
        String[] typeNames = null;
        try
        {
            DisplayTypeInfo[] subTypes = null;

            List types = new ArrayList(0);
            subTypes = TCUtilities.loadOccurrenceTypes(this.session, null);

            // This map is replaced again when the item pane, built after this one, calls
            // getTypeNames, so these occurrence entries do not survive construction.
            this.dispAndInternalTypes = new HashMap(0);

            if ((subTypes != null) && (subTypes.length > 0))
            {
                for (DisplayTypeInfo dispAndInternalName : subTypes)
                {
                    types.add(dispAndInternalName.getDisplayTypeName());

                    this.dispAndInternalTypes.put(dispAndInternalName.getDisplayTypeName(), dispAndInternalName.getTypeName());
                }

            }

            if (types != null)
            {
                Vector orderedVector = new Vector();
                orderedVector.addAll(types);

                Collections.sort(orderedVector);
                typeNames = new String[orderedVector.size()];
                orderedVector.copyInto(typeNames);

                return typeNames;
            }
        }
        catch (Exception e)
        {
            MessageBox.post(e);
        }

        return typeNames;
    }

    /**
     * Item counterpart of populateSelectedOccList. It adds every given type, prefixes only the
     * first with the registry prefix and a space, and writes that prefixed value back into
     * hasItemTypes[0].
     */
    private void populateSelectedList(String[] hasItemTypes)
    {
        if (hasItemTypes != null)
        {
            for (int i = 0; i < hasItemTypes.length; i++)
            {
                String preString = this.reg.getString("hasItemTypePrefix");

                preString = new StringBuilder(String.valueOf(preString)).append(" ").toString();
                // With prefix P and input ["A", "B"], the list becomes ["P A", "B"].
                if (i == 0)
                {
                    hasItemTypes[i] = new StringBuilder(String.valueOf(preString)).append(hasItemTypes[i]).toString();
                }
                this.selectedItemTypeListModel.addElement(hasItemTypes[i]);
            }
        }
    }
}
