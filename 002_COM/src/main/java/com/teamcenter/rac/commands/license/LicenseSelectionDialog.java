/*
 * A Swing panel for choosing licenses for a set of target objects. It moves license IDs between a
 * candidate list and a selected list and, when assigning, collects an authorizing paragraph for
 * each ITAR license in a table. License lists are fetched away from the UI thread through a queued
 * session operation and an Eclipse Job, then pushed into the candidate list by a UIJob. Moving
 * entries updates both lists and the table rows, and can fire a "LicenseSelectionChanged" property
 * change. Each keystroke in the paragraph column goes to authorizingParagraphCellEdited, which
 * files the text in one of two maps that callers read back along with getSelectedLicenses.
 */
package com.teamcenter.rac.commands.license;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aifrcp.AppThemeHelper;
import com.teamcenter.rac.common.SortedListModel;
import com.teamcenter.rac.common.TCUtilities;
import com.teamcenter.rac.common.create.DisplayTypeInfo;
import com.teamcenter.rac.kernel.SoaUtil;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCExceptionPartial;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.ButtonLayout;
import com.teamcenter.rac.util.FilterDocument;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.PropertyLayout;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.SplitPane;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.services.rac.authorizeddataaccess.LicenseManagementService;
import com.teamcenter.services.rac.authorizeddataaccess._2007_06.LicenseManagement;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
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
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.core.runtime.jobs.JobChangeAdapter;
import org.eclipse.ui.progress.UIJob;

/**
 * Callers embed this JPanel and read the results through the public getters; what the candidate
 * list holds depends on actionCode and attachedLicenses.
 */
public class LicenseSelectionDialog extends JPanel {
    private TCSession session;
    private JList candidateList;
    private JList selectedList;
    private JButton addButton;
    private JButton addAll;
    private JButton removeButton;
    private JButton removeAll;
    private Registry reg;
    /**
     * Either "AssignToLicense" or "RemoveFromLicense" gives the candidate list content; for any
     * other value no candidates are added. Only "AssignToLicense" shows the paragraph table.
     */
    private String actionCode;
    /**
     * Licenses already attached to the targets. When assigning they are left out of the
     * candidates; when removing they are the candidates. Paragraph edits also check row licenses
     * against this vector.
     */
    private Vector attachedLicenses;
    /**
     * Paragraph texts matched by position to the attached ITAR licenses in
     * populateAuthorizationTable.
     */
    private Vector m_authorizingParagraph;
    private String title;
    /**
     * Set by loadLicenses and by addLicensesToList; once true, loadLicenses starts no further
     * fetch.
     */
    private boolean loaded = false;
    protected Frame parentFrame;
    private JComboBox licenseTypeCombo;
    /**
     * Internal type key of the combo choice. It is "" until the combo fires; "" and ALL both mean
     * no type filtering.
     */
    private String selectedLicenseType;
    private int numberofNewlySelectedLicenses;
    private int numberofNewlyDeSelectedLicenses;
    /**
     * Counted up in populateAuthorizationTable and used to size data1.
     */
    private int numberofAlreadyAttachedLicenses;
    private DefaultTableModel authorizationParagraphTableModel;
    private JTable authorizationParagraphTable;
    /**
     * Paragraph text for licenses not among attachedLicenses, keyed by the table's column-0 value.
     * Entries are dropped when that license leaves a list in removeElements.
     */
    private HashMap authorizingParagraphMap;
    /**
     * Paragraph text for already-attached licenses whose stored paragraph the user changed, keyed
     * the same way.
     */
    private HashMap authorizingParagraphMapModified;
    private boolean attachedLicenseModified = false;
    /**
     * Scratch flag that authorizingParagraphCellEdited uses to choose which map gets the edited
     * text.
     */
    private boolean m_newLicenseAttached = false;
    /**
     * Root type whose subtypes fill the license type combo.
     */
    private static String ADA_LICENSE = "ADA_License";
    /**
     * Type used to fetch ITAR licenses; its subtypes are what enable the paragraph table.
     */
    private static String ITAR_LICENSE = "ITAR_License";
    /**
     * Used as both the combo key and the display value for the root type, and as the "no filter"
     * value for type and status.
     */
    private String ALL = "ALL";
    /**
     * Cache of every license. It is fetched while null and then reused for each type-filter
     * change.
     */
    private LicenseManagement.LicenseIdAndType[] m_licensesList;
    /**
     * Either passed in or fetched by populateAuthorizationTable. Only selected licenses whose ID
     * appears here get table rows.
     */
    private LicenseManagement.LicenseIdAndType[] m_itarLicenses;
    private Vector m_attachedLicenses;
    private Object[][] data1;
    static final int ROW_HEIGHT_ADJUSTMENT = 5;
    private static Logger m_logger = Logger.getLogger(LicenseSelectionDialog.class);
    /**
     * Maps internal type name to display name. The root type is stored as ALL -> ALL.
     */
    private Map<String, String> licenseType = new HashMap();

    public LicenseSelectionDialog(TCSession session, String title, TCComponent[] targets, String action, Vector attachedLicenses, Vector authorizingParagraphVector, boolean deferLoadLicenseList, boolean deferLoadAuthorizationTable, LicenseManagement.LicenseIdAndType[] itarLicenses) {
        this.session = session;
        actionCode = action;
        // selectedList does not exist yet, so this call only stores the vector and prunes nothing.
        setAttachedLicenses(attachedLicenses);
        reg = Registry.getRegistry(this);
        setLayout(new BorderLayout());
        this.title = title;
        selectedLicenseType = "";
        authorizingParagraphMap = new HashMap();
        authorizingParagraphMapModified = new HashMap();
        m_itarLicenses = itarLicenses;

        setAuthorizingParagraph(authorizingParagraphVector);

        if (this.title == null) {
            this.title = reg.getString("selectLicense.TITLE", "Select Licenses to Assign Object to");
        }

        // buildSelectionPanel returns a different component tree depending on actionCode, and it
        // fills the whole panel.
        add(buildSelectionPanel(deferLoadLicenseList, deferLoadAuthorizationTable), "Center");
    }

    /**
     * Passes true for deferLoadLicenseList, which in buildSelectionPanel means the candidate fetch
     * starts during construction.
     */
    public LicenseSelectionDialog(TCSession session, String title, TCComponent[] targets, String action, Vector attachedLicenses, Vector authorizingParagraphVector, boolean deferLoadAuthorizationTable, LicenseManagement.LicenseIdAndType[] itarLicenses1) {
        this(session, title, targets, action, attachedLicenses, authorizingParagraphVector, true, deferLoadAuthorizationTable, itarLicenses1);
    }

    /**
     * Builds every widget and wires their listeners. The table is created before the combo
     * listener that refers to it. selectedList is created after the button listeners, which is
     * fine because those listeners only run on user action.
     */
    private JPanel buildSelectionPanel(boolean deferLoadLicenseList, boolean deferLoadAuthorizationTable) {
        final SortedListModel candidateData = new SortedListModel();
        candidateList = new JList(candidateData);
        // Any selection change re-evaluates all four buttons; enabling depends on list size, not
        // on selection.
        candidateList.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                validateButtons();
            }
        });
        // A double click on a candidate works the same as pressing ">".
        candidateList.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() == 2) {
                    addButton.doClick();
                }
            }
        });

        JPanel buttonPanel = new JPanel(new BorderLayout());
        buttonPanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(), reg.getString("licenseList.TITLE", "Licenses for Selection")));
        JScrollPane candidateScrollPane = new JScrollPane(candidateList);
        candidateScrollPane.setPreferredSize(new Dimension(450, 420));
        buttonPanel.add(candidateScrollPane, "Center");

        // The root ADA type is entered under ALL so the combo offers "ALL" for it; each subtype
        // maps its internal name to its display name.
        List<DisplayTypeInfo> parentTypes = TCUtilities.getSubTypeNamesWithDisplayInfo(new String[]{ADA_LICENSE});
        if ((parentTypes != null) && (!parentTypes.isEmpty())) {
            for (DisplayTypeInfo displayTypeInfo : parentTypes) {
                if (displayTypeInfo.getTypeName().equalsIgnoreCase(ADA_LICENSE)) {
                    licenseType.put(ALL, ALL);
                } else {
                    licenseType.put(displayTypeInfo.getTypeName(), displayTypeInfo.getDisplayTypeName());
                }
            }
        }
        
    //license authorizing paragraph table     
        Object[][] data = new Object[0][1];
        // The table starts with no rows; column 0 holds the license, column 1 its authorizing
        // paragraph.
        String[] columnNames = {reg.getString("licenseName.TITLE"), reg.getString("authorizingParagraph.TITLE")};
        authorizationParagraphTableModel = new DefaultTableModel(data, columnNames);
        authorizationParagraphTable = new JTable(authorizationParagraphTableModel) {
            // Every column except column 0 is editable, so the license name stays read-only.
            public boolean isCellEditable(int rowIndex, int vColIndex) {
                if (vColIndex != 0) {
                    return true;
                }
                return false;
            }

            public boolean isCellSelected(int rowIndex, int vColIndex) {
                // Because && binds tighter than ||, there are three separate cases that return
                // false: no row or column selection is allowed, row selection is allowed and the
                // row is unselected, or column selection is allowed and the column is unselected.
                if (!(((getRowSelectionAllowed()) || (getColumnSelectionAllowed())))
                        || (getRowSelectionAllowed()) && (!(isRowSelected(rowIndex)))
                        || ((getColumnSelectionAllowed()) && (!(isColumnSelected(vColIndex))))) {
                    return false;
                }
                return true;
            }
        };

        //license combobox
        JPanel licenseTypePanel = new JPanel(new PropertyLayout());
        JLabel licenseTypeLabel = new JLabel(reg.getString("licenseType.TITLE"));
        List<String> licenseTypeName = new ArrayList();
        licenseTypeName.addAll(licenseType.values());
        // Combo items are the display names sorted alphabetically, so their order does not follow
        // the map's iteration order.
        Collections.sort(licenseTypeName);
        licenseTypeCombo = new JComboBox(licenseTypeName.toArray(new String[licenseTypeName.size()]));
        licenseTypeCombo.setEditable(false);
        licenseTypeCombo.setPreferredSize(new Dimension(285, 20));
        // This runs before the listener is attached, so the initial selection starts no reload.
        licenseTypeCombo.setSelectedItem(ALL);
        licenseTypeCombo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                String licenseTypeDisplayName = licenseTypeCombo.getSelectedItem().toString();
                // A reverse lookup from display name to type key. If two types share a display
                // name, the first entry found wins.
                for (Map.Entry entry : licenseType.entrySet()) {
                    if (licenseTypeDisplayName.equals(entry.getValue())) {
                        selectedLicenseType = (String) entry.getKey();
                        break;
                    }
                }
                // Reloads the candidates with the new filter. m_licensesList is cached, so this
                // normally filters without fetching again.
                startLoadLicenseOperation();
                // "ALL" or an ITAR type or subtype leaves the paragraph table white and enabled.
                // Any other type greys it out and disables it.
                if ((licenseTypeCombo.getSelectedItem().toString().equalsIgnoreCase(ALL))
                        || (isItarTypeOrSubtypes(session, selectedLicenseType))) {
                    authorizationParagraphTable.setBackground(new Color(255, 255, 255));
                    authorizationParagraphTable.setForeground(Color.black);
                    authorizationParagraphTable.setEnabled(true);
                    for (int i = 0; i < authorizationParagraphTable.getRowCount(); i++) {
                        authorizationParagraphTable.isCellEditable(i, 0);
                    }
                } else {
                    authorizationParagraphTable.setForeground(Color.gray);
                    authorizationParagraphTable.setBackground(new Color(255, 250, 250));
                    authorizationParagraphTable.setEnabled(false);
                    // Stop any editing in the authorizing paragraph column
                    for (int rowIndex = 0; rowIndex < authorizationParagraphTable.getRowCount(); rowIndex++)
                        authorizationParagraphTable.getCellEditor(rowIndex, 1).stopCellEditing();
                }
                // Both branches end with cell and row selection switched off.
                authorizationParagraphTable.setCellSelectionEnabled(false);
                authorizationParagraphTable.setRowSelectionAllowed(false);
            }
        });
        licenseTypePanel.add("1.1.right.center", licenseTypeLabel);
        licenseTypePanel.add("1.2.left.center", licenseTypeCombo);

        //license button panel
        JPanel actionPanel = new JPanel(new ButtonLayout(2));

        // With auto-resize off the two fixed widths, 250 + 437, can exceed the viewport, and the
        // scroll pane then scrolls horizontally.
        authorizationParagraphTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        authorizationParagraphTable.getColumnModel().getColumn(0).setPreferredWidth(250);
        authorizationParagraphTable.getColumnModel().getColumn(1).setPreferredWidth(437);
        authorizationParagraphTable.setRowHeight(AppThemeHelper.getOptimalRowHeight(getFont()) + 5);

        // Install the text field editor on every column
        for (int column = 0; column < authorizationParagraphTable.getColumnCount(); column++) {
            // Both columns get the text editor, but isCellEditable still keeps column 0 read-only.
            authorizationParagraphTable.getColumnModel().getColumn(column).setCellEditor(new MyTableCellEditor());
        }

        authorizationParagraphTable.setCellSelectionEnabled(true);
        authorizationParagraphTable.setRowSelectionAllowed(true);

        // When not deferred, ITAR licenses are fetched now and rows are built for the
        // already-attached ones.
        if (!(deferLoadAuthorizationTable)) {
            populateAuthorizationTable(LicenseManagementService.getService(session));
        }

        JScrollPane authorizingParagraphs = new JScrollPane(authorizationParagraphTable,
                JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        // The width of 1 lets the enclosing layout decide the width; 100 sets the starting height.
        authorizingParagraphs.setPreferredSize(new Dimension(1, 100));

        addButton = createButton(">", reg.getString("addButton.TIP"));
        // Moves the highlighted candidates, adds table rows for the ITAR ones, and reports the
        // selection change.
        addButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                final SortedListModel listData = (SortedListModel) selectedList.getModel();
                int size = listData.getSize();
                moveElements(candidateList.getSelectedValues(), candidateList, selectedList);
                addRowsToAuthorizationTable(selectedList, LicenseManagementService.getService(session));
                // Fires only when the selected list was empty before, with the first selected
                // entry as the new value. For example, with 0 selected and "L1" added, the event
                // carries "L1".
                if (size <= 0) {
                    firePropertyChange("LicenseSelectionChanged", null, listData.getElementAt(0));
                }
            }
        });
        actionPanel.add(addButton);

        addAll = createButton(">>", reg.getString("addAllButton.TIP"));
        addAll.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                final SortedListModel listData = (SortedListModel) selectedList.getModel();
                int size = listData.getSize();
                moveElements(((SortedListModel) candidateList.getModel()).toArray(), candidateList, selectedList);
                // Clears the selection after a bulk move so that none of the moved entries stay
                // highlighted.
                selectedList.clearSelection();
                addRowsToAuthorizationTable(selectedList, LicenseManagementService.getService(session));
                if (size <= 0) {
                    firePropertyChange("LicenseSelectionChanged", null, listData.getElementAt(0));
                }
            }
        });
        actionPanel.add(addAll);

        removeButton = createButton("<", reg.getString("removeButton.TIP"));
        // Moves highlighted selected licenses back to the candidates and removes their table rows.
        removeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent arg0) {
                final SortedListModel listData = (SortedListModel) selectedList.getModel();
                int size = listData.getSize();
                moveElements(selectedList.getSelectedValues(), selectedList, candidateList);
                removeRowsFromAuthorizationTable(candidateList);
                // Fires with Integer 1 whenever the selected list held entries before the click.
                if (size > 0) {
                    firePropertyChange("LicenseSelectionChanged", null, Integer.valueOf(1));
                }
            }
        });
        actionPanel.add(removeButton);

        removeAll = createButton("<<", reg.getString("removeAllButton.TIP"));
        removeAll.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent arg0) {
                final SortedListModel listData = (SortedListModel) selectedList.getModel();
                int size = listData.getSize();
                // Moves every selected license back and then removes the table rows of every
                // license now among the candidates.
                moveElements(((SortedListModel) selectedList.getModel()).toArray(), selectedList, candidateList);
                candidateList.clearSelection();
                removeRowsFromAuthorizationTable(candidateList);
                if (size > 0)
                    firePropertyChange("LicenseSelectionChanged", null, Integer.valueOf(1));
            }
        });
        actionPanel.add(removeAll);

        SortedListModel selectedData = new SortedListModel();
        selectedList = new JList(selectedData);
        selectedList.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                validateButtons();
            }
        });
        // A double click on a selected entry works the same as pressing "<".
        selectedList.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() == 2) {
                    Object source = e.getSource();
                    if (source == selectedList) {
                        removeButton.doClick();
                    }
                }
            }
        });

        JPanel authorizingParagrahPanel = new JPanel(new BorderLayout());
        authorizingParagrahPanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(),
                reg.getString("authorizingParagraph.TITLE")));

        JPanel rightPanel = new JPanel(new BorderLayout());
        rightPanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(),
                reg.getString("selectedLicense.TITLE", "Selected Licenses")));

        JPanel selectedLicePanel = new JPanel(new VerticalLayout(5, 5, 5, 5, 5));

        JScrollPane selectedScrollPane = new JScrollPane(selectedList);
        selectedScrollPane.setPreferredSize(new Dimension(250, 150));
        selectedLicePanel.add("unbound.bind", rightPanel);
        rightPanel.add(selectedScrollPane, "Center");

        JPanel topPanel = new JPanel(new VerticalLayout(5, 5, 5, 5, 5));

        JPanel allPanel = new JPanel(new HorizontalLayout(3, 3, 3, 3, 3));
        allPanel.add("unbound.bind", buttonPanel);
        allPanel.add("right.unbound.bind.center.center", actionPanel);

        SplitPane mainSplitPane = new SplitPane(0);
        mainSplitPane.setLeftComponent(allPanel);
        mainSplitPane.setRightComponent(selectedLicePanel);
        // Places the divider at half the split pane's size.
        mainSplitPane.setDividerLocation(.5);

        SplitPane topLevelSplitPane = new SplitPane(JSplitPane.HORIZONTAL_SPLIT);
        topLevelSplitPane.setTopComponent(licenseTypePanel);
        topLevelSplitPane.setBottomComponent(mainSplitPane);
        topLevelSplitPane.setDividerSize(1);

        SplitPane authoSplitPane = new SplitPane(JSplitPane.HORIZONTAL_SPLIT);

        // True starts the fetch immediately. Otherwise the candidates stay empty until
        // loadLicenses or clearSelection is called.
        if (deferLoadLicenseList) {
            startLoadLicenseOperation();
        }

        // Only assignment shows the authorizing paragraph table
        if (actionCode.equals("AssignToLicense")) {
            // The paragraph table sits below the type combo and the lists.
            topPanel.add("unbound.bind", authorizingParagrahPanel);
            authorizingParagrahPanel.add(authorizingParagraphs, "Center");

            authoSplitPane.setTopComponent(topLevelSplitPane);
            authoSplitPane.setBottomComponent(topPanel);
            authoSplitPane.setDividerSize(1);
            return authoSplitPane;
        }

        // Only the lists and buttons are returned here. The type combo lives in topLevelSplitPane,
        // which is left out of this tree, so it is not shown for these actions.
        return mainSplitPane;
    }

    private JButton createButton(String label, String tip) {
        JButton btn = new JButton(label);
        // Zero margins keep the arrow labels readable in narrow buttons; validateButtons later
        // disables buttons whose list is empty.
        btn.setMargin(new Insets(0, 0, 0, 0));
        btn.setFocusPainted(false);
        btn.setEnabled(true);
        btn.setToolTipText(tip);
        return btn;
    }

    /**
     * Each button is enabled only when the list it takes entries from is non-empty.
     */
    private void validateButtons() {
        enableButton(addButton);
        enableButton(addAll);
        enableButton(removeButton);
        enableButton(removeAll);
    }

    /**
     * Adds the values to the target list, skipping any already there, then takes them out of the
     * source list. Removal also drops their paragraph map entries and table rows.
     */
    private void moveElements(final Object[] selectedValues, final JList fromList, final JList toList) {
        if ((selectedValues == null) || (selectedValues.length <= 0)) {
            return;
        }
        // The target selection is cleared so that only existing highlights, not the newly moved
        // entries, stay selected afterwards.
        toList.clearSelection();
        if (selectedValues.length == 1) {
            addElement(selectedValues[0], toList);
        } else {
            SortedListModel listData = (SortedListModel) toList.getModel();
            int length = selectedValues.length;
            for (int i = 0; i < length; ++i) {
                if (!listData.contains(selectedValues[i])) {
                    listData.addElement(selectedValues[i]);
                }
            }
        }

        // Removal comes after the add so the values are never in neither list.
        removeElements(selectedValues, fromList);
        validateButtons();
    }

    /**
     * Besides removing the values from the list model, this drops any entry in
     * authorizingParagraphMap and any table row whose column 0 has the same text.
     */
    private void removeElements(final Object[] selectedValues, final JList list) {
        if ((selectedValues == null) || (selectedValues.length <= 0)) {
            return;
        }
        SortedListModel listData = (SortedListModel) list.getModel();

        Object[] objectArr = selectedValues;
        int length = selectedValues.length;
        for (int i = 0; i < length; ++i) {
            Object currentObject = objectArr[i];
            // Also drop the license's row from the authorizing paragraph table
            if (authorizingParagraphMap.containsKey(currentObject)) {
                authorizingParagraphMap.remove(currentObject);
                for (int rowIndex = 0; rowIndex < authorizationParagraphTableModel.getRowCount(); rowIndex++) {
                    // Matching is done on toString, so a String key and a list entry with the same
                    // text count as the same license.
                    if (authorizationParagraphTableModel.getValueAt(rowIndex, 0).toString().equals(currentObject.toString())) {
                        authorizationParagraphTableModel.removeRow(rowIndex);
                        authorizationParagraphTable.getCellEditor(rowIndex, 1).cancelCellEditing();
                    }
                }

            }
            listData.removeElement(currentObject);
        }
        list.validate();
    }

    /**
     * Duplicates are skipped, so a license appears at most once in a list.
     */
    private void addElement(final Object elem, final JList list) {
        SortedListModel listData = (SortedListModel) list.getModel();
        if (!listData.contains(elem)) {
            listData.addElement(elem);
        }
        list.repaint();
    }

    /**
     * Builds the model change on the event thread through invokeLater, because this is called from
     * a UIJob and from other threads.
     */
    private void addLicensesToList(final LicenseManagement.LicenseIdAndType[] licenseList) {
        loaded = true;
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                SortedListModel listData = (SortedListModel) candidateList.getModel();
                int length = licenseList.length;
                int size = attachedLicenses.size();
                // The model is cleared first so that a new type filter replaces the candidates
                // instead of appending to them.
                listData.clear();
                // When removing, the fetched list is ignored. With attached [A, B], the candidates
                // become A and B.
                if (actionCode.equals("RemoveFromLicense")) {
                    for (int i = 0; i < size; ++i) {
                        listData.addElement(attachedLicenses.elementAt(i));
                    }
                } else if (actionCode.equals("AssignToLicense")) {
                    for (int i = 0; i < length; ++i) {
                        if (!(attachedLicenses.contains(licenseList[i].licenseId))) {
                            listData.addElement(licenseList[i].licenseId);
                        }
                    }
                }
                // Drop candidates that are already in the selected list
            	SortedListModel candidateAllLicensesList = (SortedListModel) candidateList.getModel();
                SortedListModel selectedLicensesTableList = (SortedListModel) selectedList.getModel();

                int rowIndex = candidateAllLicensesList.getSize();
                boolean foundB = false;

                for (int i = 0; i < rowIndex; i++) {
                    if (i == -1) break;
                    boolean foundC = false;
                    for (int j = 0; j < selectedLicensesTableList.getSize(); j++) {
                        if (candidateAllLicensesList.getElementAt(i).equals(selectedLicensesTableList.getElementAt(j))) {
                            foundC = true;
                            foundB = true;
                            break;
                        }
                    }
                    // After a removal, the index and the bound both step back so the element that
                    // shifted into slot i is checked. With candidates [A, B, C] and selected [B],
                    // B is removed at i = 1, and C is then checked at i = 1.
                    if (foundC) {
                        candidateAllLicensesList.removeElement(candidateAllLicensesList.getElementAt(i));
                        rowIndex--;
                        i--;
                    }
                }
                if (foundB == true) {
                    candidateList.setModel(candidateAllLicensesList);
                }
                validateButtons();
            }
        });
    }

    /**
     * Returns the selected entries' toString values in list model order, or an empty array when
     * nothing is selected.
     */
    public String[] getSelectedLicenses() {
        Object[] selected = null;
        selected = ((SortedListModel) selectedList.getModel()).toArray();
        String[] licIds = new String[selected.length];
        for (int index = 0; index < selected.length; ++index) {
            licIds[index] = selected[index].toString();
        }
        return licIds;
    }

    /**
     * Works in three stages. A queued session operation sets the wait cursor and status and
     * schedules a background Job. The Job fetches every license once. When the Job is done, a
     * UIJob filters the list by selectedLicenseType and passes it to addLicensesToList.
     */
    private void startLoadLicenseOperation() {
        session.queueOperation(new AbstractAIFOperation() {
            public void executeOperation() throws TCException {
                setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                session.setStatus(reg.getString("loadingLicenses.MESSAGE", "loading licenses"));
                Job myJob = new Job("") {
                    protected IStatus run(final IProgressMonitor monitor) {
                        monitor.beginTask("Checking Privilege...", -1);
                        try {
                            // Fetched only while the cache is null, so a fetch that returned null
                            // because of service errors is tried again on the next call.
                            if (m_licensesList == null) {
                                m_licensesList = getListOfLicenses(ALL, "");
                            }
                        } catch (Exception ex) {
                            // Errors are only logged and the Job still returns OK_STATUS, so the
                            // done listener runs with whatever the cache holds.
                            m_logger.error(ex.getClass(), (Throwable) ex);
                        } finally {
                            monitor.done();
                        }
                        return Status.OK_STATUS;
                    }
                };
                myJob.addJobChangeListener(new JobChangeAdapter() {
                    // done is called on the Job's thread; the UIJob moves the list update onto the
                    // UI thread.
                    public void done(final IJobChangeEvent event) {
                        new UIJob("populate licenses") {
                            public IStatus runInUIThread(final IProgressMonitor monitor) {
                                try {
                                    // A concrete type restricts the candidates to that exact type;
                                    // "" or ALL shows every fetched license.
                                    if (selectedLicenseType.compareTo("") != 0 && selectedLicenseType.compareTo(ALL) != 0) {
                                        addLicensesToList(filterLicenses(selectedLicenseType, m_licensesList));

                                        session.setReadyStatus();
                                    } else {
                                        addLicensesToList(m_licensesList);

                                        session.setReadyStatus();
                                    }
                                } catch (Exception ex) {
                                    m_logger.error(ex.getClass(), (Throwable) ex);
                                }
                                return Status.OK_STATUS;
                            }
                        }.schedule();
                    }
                });
                // The cursor is reset as soon as the Job is scheduled, so the wait cursor covers
                // only the queuing, not the fetch itself.
                setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                // 10 is the value of Job.INTERACTIVE.
                myJob.setPriority(10);
                myJob.schedule();
            }
        });
    }

    /**
     * Clicking "<<" moves every selected license back, with its table rows and property change.
     * The candidates are then rebuilt from the current filter and attachedLicenses.
     */
    public void clearSelection() {
        if (removeAll != null) {
            removeAll.doClick();
        }
        startLoadLicenseOperation();
    }

    private void enableButton(JButton button) {
        boolean enable = true;
        // A button other than the four known ones leaves testData null and is disabled.
        Object[] testData = null;
        if (button == addButton) {
            testData = ((SortedListModel) candidateList.getModel()).toArray();
        } else if (button == addAll) {
            testData = ((SortedListModel) candidateList.getModel()).toArray();
        } else if (button == removeButton) {
            testData = ((SortedListModel) selectedList.getModel()).toArray();
        } else if (button == removeAll) {
            testData = ((SortedListModel) selectedList.getModel()).toArray();
        }
        if ((testData == null) || (testData.length <= 0)) {
            enable = false;
        }
        button.setEnabled(enable);
    }

    /**
     * A one-shot trigger. Because addLicensesToList also sets loaded, this does nothing after any
     * earlier load.
     */
    public void loadLicenses() {
        if (!(loaded)) {
            startLoadLicenseOperation();
            loaded = true;
        }
    }

    /**
     * Stores the new attached vector and, once the UI exists, prunes the selected list to match
     * it. When removing, selected entries not in the new vector are dropped; selected [A, C] with
     * attached [A, B] loses C. When assigning with a non-empty vector, selected entries already
     * attached are dropped; the same inputs lose A.
     */
    public void setAttachedLicenses(Vector licenseList) {
        attachedLicenses = licenseList;
        int length = 0;
        int index = 0;

        if (selectedList != null) {
            int size = licenseList.size();
            Object[] selected = ((SortedListModel) selectedList.getModel()).toArray();
            if (actionCode.equals("RemoveFromLicense")) {
                length = selected.length;
                String[] allowedArray = new String[length];

                for (int index1 = 0; index1 < length; ++index1) {
                    int allowedCount = 0;
                    // The inner loop stops at the first match, so allowedCount is at most 1.
                    for (int index2 = 0; (index2 < size) && (allowedCount == 0); ++index2) {
                        if (selected[index1].toString().equals(licenseList.get(index2).toString())) {
                            ++allowedCount;
                        }
                    }
                    if (allowedCount == 0) {
                        // index counts the collected names; the unused tail of allowedArray stays
                        // null and is skipped below.
                        allowedArray[(index++)] = selected[index1].toString();
                    }
                }
                for (int index1 = 0; index1 < allowedArray.length; ++index1) {
                    if (allowedArray[index1] != null) {
                        ((SortedListModel) selectedList.getModel()).removeElement(allowedArray[index1]);
                    }
                }

            } else if (actionCode.equals("AssignToLicense") && (size > 0)) {
                String[] allowedArray = new String[size];
                for (int index1 = 0; index1 < selected.length; ++index1) {
                    int allowedCount = 0;
                    for (int index2 = 0; index2 < size; ++index2) {
                        if (selected[index1].toString().equals(licenseList.get(index2).toString())) {
                            ++allowedCount;
                        }
                    }
                    if (allowedCount > 0) {
                        allowedArray[(index++)] = selected[index1].toString();
                    }
                }
                for (int index1 = 0; index1 < allowedArray.length; ++index1) {
                    if (allowedArray[index1] != null)
                        ((SortedListModel) selectedList.getModel()).removeElement(allowedArray[index1]);
                }
            }
        }
    }

    /**
     * Only stored; populateAuthorizationTable reads it by position when it builds rows.
     */
    public void setAuthorizingParagraph(Vector authorizingparagraphValue) {
        m_authorizingParagraph = authorizingparagraphValue;
    }

    /**
     * Rebuilds the rows for the whole selected list and then removes repeats. If the table already
     * holds A and the selection is [A, B], both ITAR, rows A, A, B result, and deduplication keeps
     * the earlier A with its existing paragraph.
     */
    public void addRowsToAuthorizationTable(JList add, LicenseManagementService lms) {
        numberofNewlySelectedLicenses = ((SortedListModel) selectedList.getModel()).getSize();
        Object[][] data = new Object[numberofNewlySelectedLicenses][2];
        addOnlyItarLicenses(data);
        removeDuplicateRows(authorizationParagraphTableModel);
    }

    /**
     * Works from candidateList's model. For each candidate license, every table row whose column-0
     * text equals it is removed.
     */
    public void removeRowsFromAuthorizationTable(JList remove) {
        numberofNewlyDeSelectedLicenses = ((SortedListModel) candidateList.getModel()).getSize();
        for (int n = 0; n < numberofNewlyDeSelectedLicenses; n++) {
            for (int rowIndex = 0; rowIndex < authorizationParagraphTableModel.getRowCount(); rowIndex++) {
                if (authorizationParagraphTableModel.getValueAt(rowIndex, 0).toString().equals(((SortedListModel) candidateList.getModel()).getElementAt(n).toString())) {
                    authorizationParagraphTableModel.removeRow(rowIndex);
                }
            }
        }
    }

    // This method removes duplicate rows from the JTable model.
    public void removeDuplicateRows(DefaultTableModel tableModel) {
        // Rows are compared with equals on column 0. The second occurrence of a value is removed,
        // and the method calls itself to scan again after a removal, because removeRow shifts the
        // indices.
        for (int rowIndex = 0; rowIndex < tableModel.getRowCount(); rowIndex++) {
            int duplicateCount = 0;

            for (int innerRowIndex = 0; innerRowIndex < tableModel.getRowCount(); innerRowIndex++) {
                if (tableModel.getValueAt(rowIndex, 0).equals(tableModel.getValueAt(innerRowIndex, 0))) {
                    duplicateCount++;

                    if (duplicateCount > 1) {
                        tableModel.removeRow(innerRowIndex);
                        break;
                    }
                }
            }

            if (duplicateCount > 1) {
                removeDuplicateRows(tableModel);
            }
        }
    }

    /**
     * A background Job fetches ITAR licenses of any status when none were supplied. A UIJob then
     * adds one row for each attached license that is ITAR, with paragraphs matched by position.
     */
    public void populateAuthorizationTable(final LicenseManagementService lms) {
        Job myJob = new Job("") {
            protected IStatus run(final IProgressMonitor monitor) {
                monitor.beginTask("Checking Privilege...", -1);
                try {
                    if (m_itarLicenses == null) {
                        m_itarLicenses = getListOfLicenses(ITAR_LICENSE, ALL);
                    }
                } catch (Exception ex) {
                    m_logger.error(ex.getClass(), (Throwable) ex);
                } finally {
                    monitor.done();
                }

                return Status.OK_STATUS;
            }
        };
        myJob.addJobChangeListener(new JobChangeAdapter() {
            public void done(final IJobChangeEvent event) {
                new UIJob("populate licenses") {
                    public IStatus runInUIThread(final IProgressMonitor monitor) {
                        try {
                            // Two passes, the first counting and the second filling, keep the rows
                            // in attached order. With attached [A, X, B], ITAR A and B, and
                            // paragraphs [p1, p2], the rows are (A, p1) and (B, p2).
                            m_attachedLicenses = getAttachedLicenses();
                            for (int n = 0; n < m_attachedLicenses.size(); n++) {
                                for (int k = 0; k < m_itarLicenses.length; k++) {
                                    if (m_attachedLicenses.get(n).toString().equals(m_itarLicenses[k].licenseId)) {
                                        ++numberofAlreadyAttachedLicenses;
                                    }
                                }
                            }
                            data1 = new Object[numberofAlreadyAttachedLicenses][2];
                            int k = 0;
                            for (int n = 0; n < m_attachedLicenses.size(); n++) {
                                if (findIfIsAnItarLicenses(m_attachedLicenses.get(n).toString())) {
                                    data1[k][0] = m_attachedLicenses.get(n);
                                    k++;
                                }
                            }
                            for (int n = 0; n < m_authorizingParagraph.size(); n++) {
                                if (data1[n][0] != null) {
                                    data1[n][1] = m_authorizingParagraph.get(n);
                                }
                            }

                            if (authorizationParagraphTableModel != null) {
                                for (int i = 0; i < numberofAlreadyAttachedLicenses; ++i) {
                                    for (int k1 = 0; k1 < m_itarLicenses.length; k1++) {
                                        if (m_itarLicenses[k1].licenseId.equals(data1[i][0].toString())) {
                                            authorizationParagraphTableModel.addRow(data1[i]);

                                        }
                                    }
                                }
                                for (int n = 0; n < authorizationParagraphTable.getRowCount(); n++) {
                                    authorizationParagraphTable.isCellEditable(n, 0);
                                }
                                authorizationParagraphTable.setEnabled(true);
                                authorizationParagraphTable.setCellSelectionEnabled(true);
                                authorizationParagraphTable.setRowSelectionAllowed(true);
                                // Clicking a column header sorts the rows, so view row order may
                                // differ from model order.
                                authorizationParagraphTable.setAutoCreateRowSorter(true);

                            }
                        } catch (Exception ex) {
                            m_logger.error(ex.getClass(), (Throwable) ex);
                        }
                        return Status.OK_STATUS;
                    }
                }.schedule();
            }
        });
        myJob.setPriority(10);
        myJob.schedule();
    }

    /**
     * Fills data with the selected licenses that are ITAR, each with an empty paragraph, packed
     * from index 0. With selected [A, N, B] where only A and B are ITAR, data becomes [[A, ""],
     * [B, ""], [null, null]] and two rows are added.
     */
    public void addOnlyItarLicenses(Object[][] data) {
        int k = 0;
        for (int i = 0; i < numberofNewlySelectedLicenses; i++) {
            for (int n = 0; n < m_itarLicenses.length; n++) {
                if (m_itarLicenses[n].licenseId.equals(((SortedListModel) selectedList.getModel()).getElementAt(i).toString())) {
                    data[k][0] = ((SortedListModel) selectedList.getModel()).getElementAt(i);
                    data[k][1] = "";
                    k++;
                }
            }
        }

        for (int n = 0; n < data.length; n++) {
            if (data[n][0] != null) {
                authorizationParagraphTableModel.addRow(data[n]);
            }
        }
    }

    public DefaultTableModel getAuthorizingParagraphTableModel() {
        return authorizationParagraphTableModel;
    }

    public JTable getAuthorizingParagraphTable() {
        return authorizationParagraphTable;
    }

    /**
     * Paragraphs entered for licenses not already attached.
     */
    public HashMap getAuthorizingParagraphHashMap() {
        return authorizingParagraphMap;
    }

    /**
     * Changed paragraphs for licenses that were already attached.
     */
    public HashMap getModifiedAuthorizingParagraphHashMap() {
        return authorizingParagraphMapModified;
    }

    /**
     * Becomes true the first time a paragraph of an attached license is recorded as changed, and
     * stays true.
     */
    public boolean isAttachedLicenseModified() {
        return attachedLicenseModified;
    }

    /**
     * Returns the combo's display text, such as "ALL", not the internal key held in
     * selectedLicenseType.
     */
    public String getSelectedLicenseType() {
        return licenseTypeCombo.getSelectedItem().toString();
    }

    /**
     * Called on each keystroke with the editor's current text, while the model still holds the
     * committed value. If the row's license is attached and the text differs from that value, the
     * text goes to the modified map; for example, stored "p1" and typed "p12" record A -> "p12".
     * Otherwise, including when no licenses are attached, the text goes to
     * authorizingParagraphMap.
     */
    public void authorizingParagraphCellEdited(int rowIndex, int vColIndex, String edited_value) {
        if (attachedLicenses.size() > 0) {
            m_newLicenseAttached = true;
            int matchCount = 0;
            for (int k = 0; k < attachedLicenses.size(); k++) {
                if (rowIndex >= 0) {
                    if (authorizationParagraphTableModel.getValueAt(rowIndex, 0).equals(attachedLicenses.get(k))) {
                        matchCount++;
                    }
                }

            }
            if (matchCount > 0) {
                // A row with no stored paragraph counts as modified as soon as any text arrives.
                if ((vColIndex == 1) && (authorizationParagraphTableModel.getValueAt(rowIndex, vColIndex) == null) && (edited_value != null)) {
                    authorizingParagraphMapModified.put(authorizationParagraphTableModel.getValueAt(rowIndex, 0), edited_value);
                    attachedLicenseModified = true;
                    m_newLicenseAttached = false;
                } else if ((vColIndex == 1) && (!(edited_value.equalsIgnoreCase(authorizationParagraphTableModel.getValueAt(rowIndex, vColIndex).toString())))) {
                    authorizingParagraphMapModified.put(authorizationParagraphTableModel.getValueAt(rowIndex, 0), edited_value);
                    attachedLicenseModified = true;
                    m_newLicenseAttached = false;
                }
            }

            if ((m_newLicenseAttached) && (rowIndex >= 0)) {
                m_newLicenseAttached = true;
                authorizingParagraphMap.put(authorizationParagraphTableModel.getValueAt(rowIndex, 0), edited_value);
            }
        } else {
            authorizingParagraphMap.put(authorizationParagraphTableModel.getValueAt(rowIndex, 0), edited_value);
        }
    }

    /**
     * Keeps licenses whose type equals the argument, ignoring case, in their original order, using
     * a counting pass and then a copy pass. Subtypes do not match. Filtering A:T1, B:T2, C:t1 for
     * "T1" gives [A, C].
     */
    public LicenseManagement.LicenseIdAndType[] filterLicenses(String type, LicenseManagement.LicenseIdAndType[] m_licenses) {
        int length = 0;
        int index = 0;
        for (int i = 0; i < m_licenses.length; i++) {
            if (m_licenses[i].licenseType.equalsIgnoreCase(type)) {
                ++length;
            }
        }
        LicenseManagement.LicenseIdAndType[] filterLic = new LicenseManagement.LicenseIdAndType[length];
        for (int i = 0; i < m_licenses.length; i++) {
            if (m_licenses[i].licenseType.equalsIgnoreCase(type)) {
                filterLic[index++] = m_licenses[i];
            }
        }
        return filterLic;
    }

    public LicenseManagement.LicenseIdAndType[] getLicenses() {
        return m_licensesList;
    }

    public LicenseManagement.LicenseIdAndType[] getItarLicenses() {
        return m_itarLicenses;
    }

    /**
     * Asks the license service for licenses with one type and status filter. If the response has
     * partial errors, they are shown in a message box and null is returned. Null is also returned
     * when no service is available, so callers must allow for a null result.
     */
    public LicenseManagement.LicenseIdAndType[] getListOfLicenses(String type, String status) {
        LicenseManagement.LicenseTypeAndStatusFilter[] filterData = new LicenseManagement.LicenseTypeAndStatusFilter[1];
        filterData[0] = new LicenseManagement.LicenseTypeAndStatusFilter();
        filterData[0].licType = type;
        filterData[0].licStatus = status;
        LicenseManagement.LicenseIdsAndTypesResponse response = null;
        if (LicenseManagementService.getService(session) != null) {
            response = LicenseManagementService.getService(session).getLicenseIdsAndTypes(filterData);
            if (response.serviceData.sizeOfPartialErrors() != 0) {
                TCExceptionPartial tcExceptionPartial = SoaUtil.checkPartialErrorsNoThrow(response.serviceData);
                MessageBox.post(parentFrame, tcExceptionPartial);
                return null;
            } else
                return response.licIdType;
        }
        return null;
    }

    /**
     * An exact, case-sensitive match on licenseId; m_itarLicenses must be loaded first.
     */
    public boolean findIfIsAnItarLicenses(String license) {
        for (int i = 0; i < m_itarLicenses.length; i++) {
            if (license.equals(m_itarLicenses[i].licenseId)) {
                return true;
            }
        }
        return false;
    }

    public Vector getAttachedLicenses() {
        return attachedLicenses;
    }

    public JList getSelectedLicensesList() {
        return selectedList;
    }

    /**
     * Requests the displayable type hierarchy rooted at ITAR_License and collects type name ->
     * display name from every returned list. When a type appears more than once, the first display
     * name is kept.
     */
    static Map<String, String> getItarTypesAndSubTypes(final TCSession tcSession) {
        final Map<String, List<String>> childTypeInfoMap = new HashMap<>(1);
        final List<String> list = new ArrayList<>(0);
        childTypeInfoMap.put(ITAR_LICENSE, list);
        final Map<String, List<DisplayTypeInfo>> displayTypeInfoMap = TCUtilities.getDisplayableTypeNamesWithHierarchyInfo(tcSession, childTypeInfoMap);
        final Map<String, String> types = new HashMap<>();
        if (displayTypeInfoMap != null) {
            for (Map.Entry<String, List<DisplayTypeInfo>> entry : displayTypeInfoMap.entrySet()) {
                List<DisplayTypeInfo> displayTypeInfo = entry.getValue();
                if (displayTypeInfo != null) {
                    for (DisplayTypeInfo typeInfo : displayTypeInfo) {
                        String typeName = typeInfo.getTypeName();
                        if (!(types.containsKey(typeName))) {
                            types.put(typeName, typeInfo.getDisplayTypeName());
                        }
                    }
                }
            }
        }
        return types;
    }

    /**
     * Rebuilds the ITAR type map on each call, then checks for an exact, case-sensitive match on
     * the internal type name.
     */
    private boolean isItarTypeOrSubtypes(final TCSession tcSession, String typeName) {
        final Map<String, String> itarTypeandSubTypes = getItarTypesAndSubTypes(tcSession);
        boolean found = false;
        for (String type : itarTypeandSubTypes.keySet()) {
            if (typeName.equals(type)) {
                found = true;
                break;
            }
        }
        return found;
    }

    /*
     * Text field cell editor that reports each key stroke to authorizingParagraphCellEdited.
     */

    class MyTableCellEditor extends AbstractCellEditor implements TableCellEditor {
        /**
         * One text field per editor instance; each table column has its own instance, and that
         * column's cells share the field.
         */
        JComponent component = new JTextField();

        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected,
                                                     int rowIndex, int vColIndex) {
            // With this set, typing into a selected cell moves focus into the editor field, so
            // keystrokes reach the key listener.
            authorizationParagraphTable.setSurrendersFocusOnKeystroke(true);
            ((JTextField) component).setDocument(new FilterDocument(80));
            ((JTextField) component).setText((String) value);
            ((JTextField) component).addKeyListener(new KeyAdapter() {
                @Override
                public void keyReleased(KeyEvent e) {
                    // getSelectedRow is -1 when no row is selected, and such keystrokes are not
                    // reported. The row and column sent are the selected ones, not the indices
                    // passed to this method.
                    if (authorizationParagraphTable.getSelectedRow() >= 0) {
                        authorizingParagraphCellEdited(authorizationParagraphTable.getSelectedRow(), authorizationParagraphTable.getSelectedColumn(),
                                ((JTextField) component).getText());
                    }
                }
            });
            return component;
        }

        /**
         * The table stores this text in the model when editing stops.
         */
        public Object getCellEditorValue() {
            return ((JTextField) component).getText();
        }
    }

}
