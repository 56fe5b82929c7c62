/*
 * Builds a two-list chooser: the left list holds the available items, and the right list holds the
 * chosen ones. The ">" and "<" buttons move the selection, ">>" and "<<" copy everything or clear,
 * and double-clicks do the same. Items are only ever copied to the right list and never removed
 * from the left. Every selection or model change funnels into enableButtons, which recomputes
 * button states, repaints both lists so left items already chosen render grey, and fires a
 * property change. Both lists use a DefaultListModel, and every mutator casts to that type.
 */
package com.teamcenter.rac.util.list;

import com.teamcenter.rac.util.Registry;

import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.TreeSet;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.border.LineBorder;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class DoubleListPanel extends JPanel {
    private final Registry m_registry;
    /**
     * Source list; its contents are set only at construction and never change afterwards.
     */
    private iList m_leftList;
    /**
     * Chosen items; getRightListItems reads this list's model.
     */
    private iList m_rightList;
    private JButton m_addOneItemToRightListBtn;
    private JButton m_addAllItemsToRightListBtn;
    private JButton m_removeOneItemFromRightListBtn;
    private JButton m_removeAllItemsFromRightListBtn;
    /**
     * Name of the property fired on every enableButtons call. Old and new values always differ, so
     * listeners hear each change.
     */
    public static final String ITEMS_REMOVED_ADDED_PROPERTY = "items_removed_added";

    public DoubleListPanel(Collection leftItems, Collection rightItems, boolean allItemsButtonAvailable,
            String title) {
        this(leftItems, rightItems, allItemsButtonAvailable, title, null, null, null);
    }

    /**
     * Null subtitles fall back to registry strings. availableIconsMap may be null, in which case
     * no icons are shown.
     */
    public DoubleListPanel(Collection leftItems, Collection rightItems, boolean allItemsButtonAvailable, String title,
            String subTitle4LeftList, String subTitle4RightList, Map availableIconsMap) {
        this.m_registry = Registry.getRegistry(DoubleListPanel.class);
        if (subTitle4LeftList == null) {
            subTitle4LeftList = this.m_registry.getString("leftListTitle");
        }

        if (subTitle4RightList == null) {
            subTitle4RightList = this.m_registry.getString("rightListTitle");
        }

        // createList fills each list before any listeners are attached, so population fires no
        // events into enableButtons while the buttons are still null. The final enableButtons call
        // sets the initial button states.
        this.createILists(leftItems, rightItems, availableIconsMap);
        this.createButtons();
        this.createPanels(title, subTitle4LeftList, subTitle4RightList, allItemsButtonAvailable);
        this.enableButtons();
    }

    private void createILists(Collection leftItems, Collection rightItems, Map availableIconsMap) {
        this.m_leftList = this.createList(leftItems);
        this.addCommonListeners(this.m_leftList);
        // Double-click on the left list behaves like the ">" button.
        this.m_leftList.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() == 2) {
                    DoubleListPanel.this.addSelectedItemsToRightList();
                }

            }
        });
        this.m_rightList = this.createList(rightItems);
        this.addCommonListeners(this.m_rightList);
        // Double-click on the right list behaves like the "<" button.
        this.m_rightList.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() == 2) {
                    DoubleListPanel.this.removeSelectedItemsFromRightList();
                }

            }
        });
        // One renderer is shared by both lists and tells them apart by comparing its list argument
        // with m_rightList. Replacing iList's own renderer also makes iList drop its check-box
        // handling.
        TypeListCellRenderer renderer = new TypeListCellRenderer(availableIconsMap);
        this.m_leftList.setCellRenderer(renderer);
        this.m_rightList.setCellRenderer(renderer);
    }

    private iList createList(Collection data) {
        iList list = new iList();
        list.setVisibleRowCount(20);
        this.initializeListWithItems(list, data);
        return list;
    }

    /**
     * Buttons depend on both the selection and the model contents, so both kinds of event trigger
     * a refresh.
     */
    private void addCommonListeners(iList list) {
        list.addListSelectionListener(new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent e) {
                DoubleListPanel.this.enableButtons();
            }
        });
        list.getModel().addListDataListener(new ListDataListener() {
            @Override
            public void contentsChanged(ListDataEvent e) {
                DoubleListPanel.this.enableButtons();
            }

            @Override
            public void intervalAdded(ListDataEvent e) {
                DoubleListPanel.this.enableButtons();
            }

            @Override
            public void intervalRemoved(ListDataEvent e) {
                DoubleListPanel.this.enableButtons();
            }
        });
    }

    // Adds the items to the list in sorted order.
    private void initializeListWithItems(iList list, Collection items) {
        // TreeSet sorts by natural order and drops duplicates, so items must be mutually
        // Comparable and non-null. For example, ["O","P","A","P"] becomes A, O, P.
        Collection arr;
        if (items != null && !items.isEmpty()) {
            arr = new TreeSet(items);
        } else {
            arr = new TreeSet();
        }

        list.addElements(arr);
    }

    private void createPanels(String summaryTitle, String subTitle4LeftList, String subTitle4RightList,
            boolean allItemsButtonAvailable) {
        this.setLayout(new GridBagLayout());
        // The outer border is a 2-pixel rounded light-grey line carrying the overall title.
        this.setBorder(BorderFactory.createTitledBorder(new LineBorder(new Color(204, 204, 204), 2, true), summaryTitle));
        JScrollPane leftScrollPane = new JScrollPane();
        leftScrollPane.setBorder(BorderFactory.createTitledBorder(
                new LineBorder(new Color(204, 204, 204), 2, true), subTitle4LeftList));
        leftScrollPane.setViewportView(this.m_leftList);
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        // A fill of 1 means both directions. With weight 1 on the left and right scroll panes,
        // they share extra space equally, while the button column between them keeps its preferred
        // size.
        gridBagConstraints.fill = 1;
        gridBagConstraints.weightx = 1.0D;
        gridBagConstraints.weighty = 1.0D;
        gridBagConstraints.insets = new Insets(0, 5, 5, 0);
        this.add(leftScrollPane, gridBagConstraints);
        JPanel buttonsPanel = new JPanel();
        // One grid row per visible button. For example, passing false gives 2 rows holding ">" and
        // "<". The "all" buttons are still created and updated by enableButtons even when they are
        // not added.
        int maxButtonsCount = allItemsButtonAvailable ? 4 : 2;
        buttonsPanel.setLayout(new GridLayout(maxButtonsCount, 0, 0, 6));
        buttonsPanel.add(this.m_addOneItemToRightListBtn);
        if (allItemsButtonAvailable) {
            buttonsPanel.add(this.m_addAllItemsToRightListBtn);
        }

        buttonsPanel.add(this.m_removeOneItemFromRightListBtn);
        if (allItemsButtonAvailable) {
            buttonsPanel.add(this.m_removeAllItemsFromRightListBtn);
        }

        // No fill or weight, so the button column stays centred at its preferred size.
        GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 1;
        gridBagConstraints2.gridy = 0;
        gridBagConstraints2.insets = new Insets(0, 5, 5, 5);
        this.add(buttonsPanel, gridBagConstraints2);
        JScrollPane rightScrollPane = new JScrollPane();
        rightScrollPane.setBorder(BorderFactory.createTitledBorder(new LineBorder(new Color(204, 204, 204), 2, true),
                subTitle4RightList));
        rightScrollPane.setViewportView(this.m_rightList);
        GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
        gridBagConstraints3.gridx = 2;
        gridBagConstraints3.gridy = 0;
        gridBagConstraints3.fill = 1;
        gridBagConstraints3.weightx = 1.0D;
        gridBagConstraints3.weighty = 1.0D;
        gridBagConstraints3.insets = new Insets(0, 0, 5, 5);
        this.add(rightScrollPane, gridBagConstraints3);
    }

    private void createButtons() {
        String addItemToolTip = this.m_registry.getString("addItem.TIP");
        String addAllItemToolTip = this.m_registry.getString("addAllItems.TIP");
        String removeItemToolTip = this.m_registry.getString("removeItem.TIP");
        String removeAllItemToolTip = this.m_registry.getString("removeAllItems.TIP");
        // All four buttons are created whatever allItemsButtonAvailable says, because
        // enableButtons and the tooltip setters dereference each of them.
        this.m_addOneItemToRightListBtn = new JButton(">");
        this.m_addOneItemToRightListBtn.setToolTipText(addItemToolTip);
        this.m_addOneItemToRightListBtn.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                DoubleListPanel.this.addSelectedItemsToRightList();
            }
        });
        this.m_addAllItemsToRightListBtn = new JButton(">>");
        this.m_addAllItemsToRightListBtn.setToolTipText(addAllItemToolTip);
        this.m_addAllItemsToRightListBtn.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                DoubleListPanel.this.addAllItemsToRightList();
            }
        });
        this.m_removeOneItemFromRightListBtn = new JButton("<");
        this.m_removeOneItemFromRightListBtn.setToolTipText(removeItemToolTip);
        this.m_removeOneItemFromRightListBtn.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                DoubleListPanel.this.removeSelectedItemsFromRightList();
            }
        });
        this.m_removeAllItemsFromRightListBtn = new JButton("<<");
        this.m_removeAllItemsFromRightListBtn.setToolTipText(removeAllItemToolTip);
        this.m_removeAllItemsFromRightListBtn.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                DoubleListPanel.this.removeAllItemsFromRightList();
            }
        });
    }

    protected void removeAllItemsFromRightList() {
        this.m_rightList.clearSelection();
        DefaultListModel rListModel = (DefaultListModel) this.m_rightList.getModel();
        rListModel.removeAllElements();
        this.enableButtons();
    }

    /**
     * The selection is read before clearSelection, since clearing would leave nothing to remove.
     */
    protected void removeSelectedItemsFromRightList() {
        DefaultListModel rListModel = (DefaultListModel) this.m_rightList.getModel();
        int[] indices = this.m_rightList.getSelectedIndices();
        this.m_rightList.clearSelection();

        // Remove from the end so the remaining indices stay valid.
        for (int i = indices.length - 1; i >= 0; --i) {
            // getSelectedIndices is ascending. For indices [1,3], removing 3 first keeps index 1
            // valid; removing 1 first would shift the old item 3 to index 2.
            rListModel.removeElementAt(indices[i]);
        }

        this.enableButtons();
    }

    /**
     * Makes the right list an exact copy of the left list in the left list's order, so any right
     * item not present on the left is dropped. Each addElement fires intervalAdded, so
     * enableButtons runs once per copied item.
     */
    protected void addAllItemsToRightList() {
        this.m_rightList.clearSelection();
        DefaultListModel lListModel = (DefaultListModel) this.m_leftList.getModel();
        DefaultListModel rListModel = (DefaultListModel) this.m_rightList.getModel();
        rListModel.removeAllElements();
        int size = lListModel.getSize();

        for (int i = 0; i < size; ++i) {
            rListModel.addElement(lListModel.getElementAt(i));
        }

        this.m_leftList.clearSelection();
        this.enableButtons();
    }

    /**
     * Appends only selected items not already in the right list, at its end, so the right list
     * keeps insertion order rather than sorted order. For example, with selection A, C and right
     * list [A], only C is appended. Clearing the left selection afterwards also disables ">" until
     * a new selection is made.
     */
    protected void addSelectedItemsToRightList() {
        Object[] selections = this.m_leftList.getSelectedValues();
        DefaultListModel rListModel = (DefaultListModel) this.m_rightList.getModel();

        for (Object selection : selections) {
            if (!rListModel.contains(selection)) {
                rListModel.addElement(selection);
            }
        }

        this.m_leftList.clearSelection();
        this.enableButtons();
    }

    /**
     * Recomputes every button state from the current lists; it runs after each list event and each
     * button action.
     */
    private void enableButtons() {
        this.m_addOneItemToRightListBtn.setEnabled(this.isLeftSelectionLegal());
        this.m_removeOneItemFromRightListBtn.setEnabled(this.m_rightList.getSelectedIndex() != -1);
        // ">>" stays enabled even when the left list is empty.
        this.m_addAllItemsToRightListBtn.setEnabled(true);
        // "<<" is enabled only while the right list has at least one item.
        this.m_removeAllItemsFromRightListBtn.setEnabled(this.m_rightList.getModel().getSize() > 0);
        this.firePropertyChange("items_removed_added", false, true);
        // Both lists are repainted because left-list greying depends on the right list's contents.
        this.m_rightList.repaint();
        this.m_leftList.repaint();
    }

    // True if at least one selected left item is not yet in the right list.
    private boolean isLeftSelectionLegal() {
        boolean result = false;
        if (this.m_leftList.isSelectionEmpty()) {
            return false;
        } else {
            Object[] selections = this.m_leftList.getSelectedValues();
            DefaultListModel rListModel = (DefaultListModel) this.m_rightList.getModel();

            // The loop stops at the first selected item missing from the right list. For example,
            // selection A, C with right list [A] returns true at C, and selection A alone returns
            // false.
            for (int i = 0; i < selections.length && !result; ++i) {
                if (!rListModel.contains(selections[i])) {
                    result = true;
                }
            }

            return result;
        }
    }

    public void setToolTip4AddItem(String toolTip) {
        this.m_addOneItemToRightListBtn.setToolTipText(toolTip);
    }

    public void setToolTip4AddAll(String toolTip) {
        this.m_addAllItemsToRightListBtn.setToolTipText(toolTip);
    }

    public void setToolTip4RemoveItem(String toolTip) {
        this.m_removeOneItemFromRightListBtn.setToolTipText(toolTip);
    }

    public void setToolTip4RemoveAll(String toolTip) {
        this.m_removeAllItemsFromRightListBtn.setToolTipText(toolTip);
    }

    /**
     * DefaultListModel.toArray returns a new array in display order, so changing it does not touch
     * the list.
     */
    public Object[] getRightListItems() {
        return ((DefaultListModel) this.m_rightList.getModel()).toArray();
    }

    /**
     * Replaces the right list's contents with the given items, sorted and deduplicated. clear and
     * each add fire model events, so enableButtons and the property change run repeatedly. A null
     * or empty collection leaves the right list empty.
     */
    public void setRightListItems(Collection rightItems) {
        DefaultListModel model = (DefaultListModel) this.m_rightList.getModel();
        model.clear();
        this.initializeListWithItems(this.m_rightList, rightItems);
    }

    /**
     * Demo: the left list shows A B C M N O P Y sorted, and the right list shows A B. A and B
     * appear grey on the left.
     */
    public static void main(String[] args) {
        JDialog dialog = new JDialog((Frame) null, "Double Panel Test", true);
        Collection leftItems = new ArrayList();
        leftItems.add("O");
        leftItems.add("P");
        leftItems.add("Y");
        leftItems.add("C");
        leftItems.add("B");
        leftItems.add("A");
        leftItems.add("M");
        leftItems.add("N");
        Collection rightItems = new ArrayList();
        rightItems.add("B");
        rightItems.add("A");
        DoubleListPanel panel = new DoubleListPanel(leftItems, rightItems, true, "Double");
        dialog.add(panel);
        dialog.pack();
        dialog.setVisible(true);
    }

    /**
     * Renders each value as its toString text with an optional icon. Left-list items already in
     * the right list are drawn grey.
     */
    protected class TypeListCellRenderer extends JLabel implements ListCellRenderer {
        private final Map<Object, Icon> availableIconsMap;

        public TypeListCellRenderer(Map<Object, Icon> availableIconsMap) {
            this.setOpaque(true);
            this.availableIconsMap = availableIconsMap;
        }

        @Override
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
                boolean cellHasFocus) {
            if (value == null) {
                return this;
            } else {
                String stringValue = value.toString();
                this.setText(stringValue);
                // Icons are looked up by display string, so map keys must match toString output. A
                // missing key clears the icon, and a null map leaves the icon untouched.
                if (this.availableIconsMap != null) {
                    Icon icon = this.availableIconsMap.get(stringValue);
                    this.setIcon(icon);
                }

                // Left items already present in the right list are shown greyed out.
                if (list == DoubleListPanel.this.m_rightList) {
                    this.setUsualColors(list, isSelected);
                } else if (((DefaultListModel) DoubleListPanel.this.m_rightList.getModel()).contains(value)) {
                    // Greyed items ignore isSelected, so they never show the selection highlight
                    // even when selected.
                    this.setForeground(Color.GRAY);
                    this.setBackground(list.getBackground());
                } else {
                    this.setUsualColors(list, isSelected);
                }

                return this;
            }
        }

        /**
         * Standard JList colours, switching to the selection colours when isSelected is set.
         */
        private void setUsualColors(JList list, boolean isSelected) {
            this.setForeground(isSelected ? list.getSelectionForeground() : list.getForeground());
            this.setBackground(isSelected ? list.getSelectionBackground() : list.getBackground());
        }
    }
}
