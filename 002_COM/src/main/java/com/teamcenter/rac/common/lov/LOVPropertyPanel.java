/*
 * Builds a Swing form for creating, viewing, modifying and deleting a list-of-values component
 * through a server session. The form holds a name field (or a combo of existing lists), a
 * description, a value-type combo, a list-type combo, three usage radio buttons, an embedded
 * LOVValuePanel and an attachment link. lovComp, readOnly and filterTypeOnly are the shared state:
 * setLOVComponent fills the widgets from the current component, and validateButtons recomputes
 * which controls are enabled from that state. Server work such as create, save, delete and loading
 * list types is queued as session operations, and several widget updates are deferred with
 * SwingUtilities.invokeLater. The constructor must set the session and filter flag before
 * initializePanel, which reads both.
 */
package com.teamcenter.rac.common.lov;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.common.AIFTreeNode;
import com.teamcenter.rac.common.TCTypeRenderer;
import com.teamcenter.rac.kernel.TCClass;
import com.teamcenter.rac.kernel.TCComponentListOfValues;
import com.teamcenter.rac.kernel.TCComponentListOfValuesType;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.ArraySorter;
import com.teamcenter.rac.util.ButtonLayout;
import com.teamcenter.rac.util.ConfirmationDialog;
import com.teamcenter.rac.util.FilterDocument;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.HyperLink;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.PropertyLayout;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.UIUtilities;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.rac.util.iTextArea;
import com.teamcenter.rac.util.iTextField;
import com.teamcenter.rac.util.list.iListRenderer;
import com.teamcenter.rac.util.tabbedpane.AbstractStepPanel;
import com.teamcenter.rac.util.tabbedpane.StepPanelManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * Displays property information for a given LOV.
 */

@Deprecated
public class LOVPropertyPanel extends AbstractStepPanel {

    /**
     * Display modes handed to LOVValuePanel.setType. LOV_FILTER and LOV_VALUE serve exhaustive or
     * suggestive usage, with the filter mode chosen when the list-type name contains "Filter".
     * RANGE_TYPE and RANGE_DATE serve range usage, with the date mode chosen when the type name
     * contains "Date" or the value type is 2.
     */
    protected static int LOV_FILTER = 0;

    protected static int RANGE_TYPE = 1;

    protected static int RANGE_DATE = 2;

    protected static int LOV_VALUE = 3;

    /**
     * available operations on the property panel
     *
     */
    protected JButton createButton, modifyButton, deleteButton, clearButton;

    /**
     * Editable name of the list. It is hidden and replaced by lovNamesBox while
     * showLOVSelectable(true) is in effect, and its text decides whether isReadyToChange passes.
     */
    protected iTextField nameTextField;

    /**
     * Combo of existing list components, filled from the session when the panel is built. It stays
     * hidden until showLOVSelectable(true), and its selection is acted on only while it is
     * visible.
     */
    protected JComboBox lovNamesBox;

    protected iTextArea descriptionTextArea;

    /**
     * combo box display available value types
     */
    protected JComboBox valueTypeComboBox;

    /**
     * combo box display available lov types based on different value type and
     * usage style
     */
    protected JComboBox lovTypeComboBox;

    /**
     * Embedded editor for the list's values. This panel tells it the display mode, value class,
     * range flag and read-only state, and delegates the saving of values to it.
     */
    protected LOVValuePanel valuePanel;

    /**
     * Shows the attachments of lovComp as text, or the "noAttachment" label. Clicking it opens the
     * attachment dialog, and it is enabled only when a component is loaded and the panel is
     * editable.
     */
    protected HyperLink attachLink;

    protected JRadioButton exhaustiveRadioButton;

    protected JRadioButton suggestiveRadioButton;

    protected JRadioButton rangeRadioButton;

    protected TCSession session;

    /**
     * Component currently shown. Null puts the form in create mode, which unlocks both type combos
     * and disables modify and delete.
     */
    protected TCComponentListOfValues lovComp;

    /**
     * button panel which holds the operation buttons
     */
    protected JPanel buttonPanel;

    /**
     * When true, validateButtons disables every editing control, and setReadOnly passes the same
     * flag to the value panel.
     */
    protected boolean readOnly = false;

    /**
     * When true, getLOVType always reports the filter type, the list-type row is left out of the
     * layout, and the list-type combo listener ignores its events.
     */
    protected boolean filterTypeOnly = false;

    private Registry reg = Registry.getRegistry(this);

    /**
     * Same as the four-argument form with filter-only mode off.
     */
    public LOVPropertyPanel(TCSession session, TCComponentListOfValues lov, boolean isReadOnly) {
        this(session, lov, isReadOnly, false);
    }

    /**
     * Falls back to the list's own session when no session is given. The session and the filter
     * flag must be set before initializePanel, which uses them to fill the combos and to choose
     * the layout.
     */
    public LOVPropertyPanel(TCSession session, TCComponentListOfValues lov, boolean isReadOnly, boolean isFilterOnly) {
        super(new VerticalLayout(), true);
        if (lov != null)
            this.session = session != null ? session : lov.getSession();
        else
            this.session = session;
        this.filterTypeOnly = isFilterOnly;
        // The widgets must exist before setLOVComponent and setReadOnly touch them.
        initializePanel();

        this.setLOVComponent(lov);
        this.setReadOnly(isReadOnly);
    }

    /**
     * Creates every widget and wires its listeners, then lays them out: data rows at the top, the
     * value panel filling the middle, and the buttons and attachment link at the bottom. It ends
     * by applying the read-only flag and clicking exhaustive, which runs the usage listener and so
     * queues the first load of list types.
     */
    private void initializePanel() {
        this.setLayout(new VerticalLayout(2, 2, 2, 2, 2));

        // ///////////////////////////////// create buttons
        // /////////////////////////////
        createButton = UIUtilities.createButton(reg.getString("createLOV"), reg.getImageIcon("createLOV.ICON"),
                reg.getString("createLOV.TIP"), false);

        // Uses the first character of the registry text as the mnemonic, so that text must not be
        // empty; the other buttons follow the same rule.
        createButton.setMnemonic(reg.getString("createLOV.MNEMONIC").charAt(0));
        createButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                startCreateOperation();
            }
        });

        modifyButton = UIUtilities.createButton(reg.getString("modifyLOV"), reg.getImageIcon("modify.ICON"),
                reg.getString("modifyLOV.TIP"), false);

        modifyButton.setMnemonic(reg.getString("modifyLOV.MNEMONIC").charAt(0));
        modifyButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Saving runs as a queued session operation rather than on the event thread.
                // Values are written only if the server reports the component as modifiable, and
                // the value panel is then reloaded from it.
                session.queueOperation(new AbstractAIFOperation(reg.getString("savingLOV")) {
                    public void executeOperation() {
                        try {
                            if (lovComp.okToModify()) {
                                valuePanel.saveValue(lovComp);
                                valuePanel.setLOVComponent(lovComp);
                            }
                        } catch (Exception ecp) {
                            // Any exception, including one from the okToModify check, is shown in
                            // a message box on the panel's parent frame.
                            MessageBox.post(UIUtilities.getParentFrame(LOVPropertyPanel.this), ecp);
                        }
                    }
                });
            }
        });

        deleteButton = UIUtilities.createButton(reg.getString("deleteLOV"), reg.getImageIcon("delete.ICON"),
                reg.getString("deleteLOV.TIP"), false);

        deleteButton.setMnemonic(reg.getString("deleteLOV.MNEMONIC").charAt(0));
        deleteButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // A failed lookup of attached types is treated the same as having no attachments.
                // Both cases ask for confirmation, and the attached case adds a prefix to the
                // message.
                int result = -1;
                String[] attachedProps = null;
                try {
                    attachedProps = lovComp.getAttachedTypes();
                } catch (Exception ecp) {
                    attachedProps = null;
                }
                if (attachedProps == null || attachedProps.length <= 0)
                    result = ConfirmationDialog.post(reg.getString("confirmDelete.TITLE"),
                            reg.getString("confirmDelete.MESSAGE") + " " + lovComp.toString() + "?");
                else
                    result = ConfirmationDialog.post(reg.getString("confirmDelete.TITLE"),
                            "LOV has attachments. " + reg.getString("confirmDelete.MESSAGE") + " " + lovComp.toString() + "?");
                // 1 means the user declined the deletion
                if (result == 1)
                    return;

                // Deletion is queued on the session. After it succeeds, the form returns to create
                // mode through setLOVComponent(null). Only TCException is caught here.
                session.queueOperation(new AbstractAIFOperation(reg.getString("deletingLOV")) {
                    public void executeOperation() {
                        try {
                            lovComp.delete();
                            setLOVComponent(null);
                        } catch (TCException exp) {
                            MessageBox.post(UIUtilities.getParentFrame(LOVPropertyPanel.this), exp);
                        }
                    }
                });
            }
        });

        clearButton = UIUtilities.createButton(reg.getString("clearLOV"), reg.getImageIcon("clear.ICON"),
                reg.getString("clearLOV.TIP"), false);
        clearButton.setMnemonic(reg.getString("clearLOV.MNEMONIC").charAt(0));
        clearButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Drops the current component without any server call, returning the form to
                // create mode.
                setLOVComponent(null);
            }
        });

        /** constuct button panel with the operation buttons */
        buttonPanel = new JPanel(new ButtonLayout());
        buttonPanel.add(createButton);
        buttonPanel.add(modifyButton);
        buttonPanel.add(deleteButton);
        buttonPanel.add(clearButton);

        // ///////////////////////////////// create text field boxes
        // /////////////////////////////

        String encodingName = TCSession.getServerEncodingName(session);

        // Both text widgets use a FilterDocument tied to the server encoding name, built with 32
        // for the name and 240 for the description.
        FilterDocument document = new FilterDocument(32, encodingName);
        nameTextField = new iTextField(document, "", 25);

        // Filled once from the session's existing list components. Nothing here refreshes it after
        // a create or delete.
        lovNamesBox = new JComboBox(TCComponentListOfValuesType.getLOVComponents(session));
        lovNamesBox.setVisible(false);
        lovNamesBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                Object item = lovNamesBox.getSelectedItem();
                // A selection is loaded only when the box is visible and the item is a list
                // component.
                if (lovNamesBox.isVisible() && (item instanceof TCComponentListOfValues)) {
                    setLOVComponent((TCComponentListOfValues) item);
                }
            }
        });

        document = new FilterDocument(240, encodingName);
        descriptionTextArea = new iTextArea(document, "", 3, 40);
        JScrollPane descriptionPane = new JScrollPane(descriptionTextArea);

        // create combo boxes with according icons

        Integer[] types = new Integer[] { new Integer(5), new Integer(3), new Integer(1), new Integer(8),
                new Integer(2), new Integer(10) };

        Hashtable labels = new Hashtable();
        Hashtable icons = new Hashtable();
        labels.put(types[0], reg.getString("integer"));
        labels.put(types[1], reg.getString("double"));
        labels.put(types[2], reg.getString("char"));
        labels.put(types[3], reg.getString("string"));
        labels.put(types[4], reg.getString("date"));
        labels.put(types[5], reg.getString("reference"));
        icons.put(types[0], TCTypeRenderer.getAttributeIcon(5, 1));
        icons.put(types[1], TCTypeRenderer.getAttributeIcon(3, 1));
        icons.put(types[2], TCTypeRenderer.getAttributeIcon(1, 1));
        icons.put(types[3], TCTypeRenderer.getAttributeIcon(8, 1));
        icons.put(types[4], TCTypeRenderer.getAttributeIcon(2, 1));
        icons.put(types[5], TCTypeRenderer.getAttributeIcon(10, 1));

        valueTypeComboBox = new JComboBox(types);
        valueTypeComboBox.setSelectedIndex(0); // set to integer be default
        iListRenderer listRenderer = new iListRenderer(labels, icons);
        valueTypeComboBox.setRenderer(listRenderer);
        valueTypeComboBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                Integer item = (Integer) valueTypeComboBox.getSelectedItem();
                boolean isTempRagne = false;
                // Codes 8 and 1 (string and char by their labels) cannot be ranges. If range is
                // selected when one of them is chosen, exhaustive is clicked instead, and the
                // range button stays disabled while they are selected.
                if (item.intValue() == 8 || item.intValue() == 1) {
                    isTempRagne = true;
                }

                if (isTempRagne) {
                    if (rangeRadioButton.isSelected()) {
                        exhaustiveRadioButton.doClick();
                    }
                } else if (rangeRadioButton.isSelected()) {
                    // For the other codes, an existing range selection is kept, and the value
                    // panel switches between the date range mode (code 2) and the plain range
                    // mode.
                    if ((item).intValue() == 2) {
                        valuePanel.setType(RANGE_DATE);
                    } else
                        valuePanel.setType(RANGE_TYPE);
                }
                rangeRadioButton.setEnabled(!isTempRagne && !readOnly);

                validateButtons();
            }
        });

        lovTypeComboBox = new JComboBox();
        lovTypeComboBox.setEnabled(false);
        // On each list-type selection, works out whether values can be added, the value panel mode
        // and the value class. For example, choosing a type containing "Date" while range usage
        // (3) is selected sets RANGE_DATE and the value class Date.
        lovTypeComboBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (filterTypeOnly)
                    return;

                String type = getLOVType();
                if (type == null)
                    return;
                // The add button is enabled only for these five exact type names, so other names,
                // such as filter or tag types, leave it disabled.
                boolean hasIdentifer = (type.compareTo("ListOfValuesString") == 0)
                        || (type.compareTo("ListOfValuesInteger") == 0) || (type.compareTo("ListOfValuesChar") == 0)
                        || (type.compareTo("ListOfValuesDate") == 0) || (type.compareTo("ListOfValuesDouble") == 0);
                valuePanel.addButton.setEnabled(hasIdentifer);
                short usageType = getUsageType();
                // 3 is the range usage
                if (usageType == 3) {
                    valuePanel.setType(type.indexOf("Date") >= 0 ? RANGE_DATE : RANGE_TYPE);
                } else
                    valuePanel.setType(type.indexOf("Filter") >= 0 ? LOV_FILTER : LOV_VALUE);

                valuePanel.setValueClass(getValueClass(type));
                // Re-applies the usage that is already selected, so setUsageType finds the button
                // selected and does not click it again.
                setUsageType(usageType);
                validateButtons();
            }
        });

        // ///////////////////////////////// create radio buttons
        // /////////////////////////////
        exhaustiveRadioButton = new JRadioButton(reg.getString("exhaustive"));
        suggestiveRadioButton = new JRadioButton(reg.getString("suggestive"));
        rangeRadioButton = new JRadioButton(reg.getString("range"));
        // Exhaustive starts selected, and the button group keeps exactly one of the three buttons
        // selected.
        exhaustiveRadioButton.setSelected(true);
        ButtonGroup buttonGroup = new ButtonGroup();
        buttonGroup.add(exhaustiveRadioButton);
        buttonGroup.add(suggestiveRadioButton);
        buttonGroup.add(rangeRadioButton);

        JPanel usagePanel = new JPanel(new HorizontalLayout(2, 0, 0, 0, 0));
        usagePanel.add("left", exhaustiveRadioButton);
        usagePanel.add("left", suggestiveRadioButton);
        usagePanel.add("left", rangeRadioButton);

        // holds lov name
        JPanel namePanel = new JPanel(new HorizontalLayout());
        namePanel.add("left", nameTextField);
        namePanel.add("left", lovNamesBox);

        // holds all property information displaying on the data panel
        JPanel dataPanel = new JPanel(new PropertyLayout());
        dataPanel.add("1.1.right.top", new JLabel(reg.getString("name")));
        dataPanel.add("1.2", namePanel);
        dataPanel.add("2.1.right.top", new JLabel(reg.getString("description")));
        dataPanel.add("2.2", descriptionPane);
        // In filter-only mode the list-type row is omitted and the usage row moves up to row 3.
        if (!filterTypeOnly) {
            dataPanel.add("3.1.right", new JLabel(reg.getString("lovType")));
            dataPanel.add("3.2", lovTypeComboBox);
            dataPanel.add("4.1.right", new JLabel(reg.getString("usage")));
            dataPanel.add("4.2", usagePanel);
        } else {
            dataPanel.add("3.1.right", new JLabel(reg.getString("usage")));
            dataPanel.add("3.2", usagePanel);
        }

        // create value panel
        valuePanel = new LOVValuePanel(session, this);

        // link attachment holder
        JPanel attachmentPanel = new JPanel(new HorizontalLayout());
        attachmentPanel.add("left", new JLabel(reg.getString("attach")));
        attachLink = new HyperLink(reg.getString("noAttachment"));
        attachmentPanel.add("left", attachLink);

        attachLink.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                short type = 0;
                Object item = valueTypeComboBox.getSelectedItem();
                // The selected value type code is passed to the dialog as a short, or 0 if nothing
                // is selected, and the dialog runs on its own thread.
                if (item instanceof Integer)
                    type = ((Integer) item).shortValue();
                LOVPropertyAttachmentDialog dlg = new LOVPropertyAttachmentDialog(UIUtilities
                        .getParentFrame(attachLink), session, type, lovComp, attachLink);
                new Thread(dlg).start();
            }
        });

        // /////////// layout all components on this panel
        this.add("top", dataPanel);
        this.add("top", new Separator());
        this.add("unbound", valuePanel);
        this.add("bottom", buttonPanel);
        this.add("bottom", new Separator());
        this.add("bottom.bind.left", attachmentPanel);
        this.add("bottom.bind", new Separator());

        // /////////////////////////////////////////// add listeners to value
        // fields
        nameTextField.addKeyListener(new KeyAdapter() {

            public void keyReleased(KeyEvent e) {
                validateButtons();
            }

        });

        valueTypeComboBox.addItemListener(new ItemListener() {

            public void itemStateChanged(ItemEvent e) {
            }
        });

        // Shared by the three usage buttons. The value panel update is deferred to the event
        // queue, while the list of creatable types is reloaded as a session operation, leaving out
        // tag and filter types when range is chosen.
        ActionListener usageListener = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                final boolean rangeType = e.getSource() == rangeRadioButton;
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        valuePanel.setRangeType(rangeType);
                        // A null list type is treated as empty, which selects LOV_VALUE, or
                        // RANGE_TYPE when range is chosen.
                        String type = getLOVType() == null ? "" : getLOVType();
                        if (rangeType) {
                            valuePanel.setType(type.indexOf("Date") >= 0 ? RANGE_DATE : RANGE_TYPE);
                        } else {
                            valuePanel.setType(type.indexOf("Filter") >= 0 ? LOV_FILTER : LOV_VALUE);
                        }
                    }
                });

                session.queueOperation(new AbstractAIFOperation(reg.getString("loadingLOVTypes")) {
                    public void executeOperation() throws Exception {
                        LOVPropertyPanel.this.loadLOVType(rangeType);
                    }
                });

            }

        };

        exhaustiveRadioButton.addActionListener(usageListener);
        suggestiveRadioButton.addActionListener(usageListener);
        rangeRadioButton.addActionListener(usageListener);

        setReadOnly(readOnly);
        exhaustiveRadioButton.doClick();
    }

    /**
     * get lov name
     */
    public String getLOVNName() {
        return nameTextField.getText();
    }

    /**
     * get lov type of //ListOfValues//
     */
    public String getLOVType() {
        // In filter-only mode the combo is ignored and the filter type name is returned.
        if (filterTypeOnly)
            return "ListOfValuesFilter";
        return (String) lovTypeComboBox.getSelectedItem();
    }

    /**
     * loads all types of lov that can be created
     */
    protected void loadLOVType(boolean rangeOnly) throws Exception {
        // Runs inside a queued session operation and fetches every type under the list base class
        // from the session.
        TCComponentType[] types = TCClass.getAllTypes(session, "ListOfValues");
        final Vector typesName = new Vector();
        final Hashtable labels = new Hashtable();
        final Hashtable icons = new Hashtable();
        if (types != null) {
            for (TCComponentType type : types) {
                String name = type.toString();
                // eliminate those not used on range type
                if (rangeOnly && (name.indexOf("Tag") >= 0 || name.indexOf("Filter") >= 0))
                    continue;
                typesName.add(name);
                // Icons are keyed by type name through getTypeIcon; no labels are added to the
                // label table.
                icons.put(name, getTypeIcon(name));
            }
        }
        // Rebuilding is skipped when the combo already holds as many entries as the new list,
        // since only the counts are compared. For example, if 7 types exist and 2 contain Tag or
        // Filter, choosing range yields 5 entries against 7 and rebuilds, while switching between
        // exhaustive and suggestive yields 7 against 7 and leaves the combo untouched.
        if (((DefaultComboBoxModel) lovTypeComboBox.getModel()).getSize() == typesName.size())
            return;
        final Object[] names = ArraySorter.sort(typesName);
        iListRenderer listRenderer = new iListRenderer(labels, icons);
        lovTypeComboBox.setRenderer(listRenderer);
        // Combo changes happen on the event thread. The previous selection is kept if it is still
        // offered; otherwise the first sorted name is selected.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                String lovType = getLOVType();
                lovTypeComboBox.removeAllItems();
                if (names != null) {
                    for (Object name : names) {
                        lovTypeComboBox.addItem(name);
                    }
                    if (lovType != null && typesName.contains(lovType)) {
                        lovTypeComboBox.setSelectedItem(lovType);
                    } else {
                        lovTypeComboBox.setSelectedIndex(0);
                    }
                    validateButtons();
                }
            }
        });
    }

    public void performAction(StepPanelManager loadPanel) throws Exception {

    }

    /**
     * Hides or shows the create, modify, delete and clear buttons together.
     */
    public void setButtonPanelVisible(boolean enable) {
        buttonPanel.setVisible(enable);
    }

    /**
     * set to filter type only, disable all non-filter types
     */
    public void setFilterTypeOnly() {
        // The flag is set at once, so getLOVType reports the filter type immediately. The widget
        // changes (selecting the filter type, locking the combo, forcing exhaustive and hiding
        // range) are deferred to the event thread. Unlike the constructor flag, this keeps the
        // list-type row in the layout.
        filterTypeOnly = true;
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                lovTypeComboBox.setSelectedItem("ListOfValuesFilter");
                lovTypeComboBox.setEnabled(false);
                if (!exhaustiveRadioButton.isSelected())
                    exhaustiveRadioButton.doClick();
                rangeRadioButton.setVisible(false);
            }
        });
    }

    /**
     * start creating a new lov
     */
    public void startCreateOperation() {
        // Queued on the session. It reads the form, creates either an ordinary list or a filter
        // list, saves the value panel's values into it, and then loads it into the form. Any
        // exception is shown in a message box.
        session.queueOperation(new AbstractAIFOperation(reg.getString("creatingLOV")) {
            public void executeOperation() {
                TCComponentListOfValues lov = null;
                try {
                    TCComponentListOfValuesType lovType = (TCComponentListOfValuesType) session
                            .getTypeComponent("ListOfValues");

                    String lovName = getLOVNName();
                    String lovDescription = descriptionTextArea.getText();
                    String lovTypeString = getLOVType();
                    // The value type is derived from the list-type name through getValueType, not
                    // from valueTypeComboBox.
                    short valueTypeShort = getValueType(lovTypeString);
                    short usageTypeShort = getUsageType();
                    String className = valuePanel.getClassName();
                    String attributeName = valuePanel.getAttributeName();
                    // A blank type name counts as none. In that case nothing is created, and
                    // setLOVComponent(null) then clears the form.
                    if ((lovTypeString != null) && (lovTypeString.trim().length() < 1)) {
                        lovTypeString = null;
                    }

                    if ((lovTypeString == null) || !(lovTypeString.equals("ListOfValuesFilter"))) {
                        if (lovTypeString != null) {
                            lov = lovType.create(lovName, lovDescription, lovTypeString, valueTypeShort,
                                    usageTypeShort, className, attributeName);
                            valuePanel.saveValue(lov);
                        }
                    } else {
                        // A filter list is built on the value panel's base list. The indices of
                        // the shown values are sent only when the dependency is not direct;
                        // otherwise null is passed.
                        boolean isDirectDependence = valuePanel.isDirectDependency();
                        TCComponentListOfValues dependentList = valuePanel.getBasedOnLOV();
                        int relatedValues[] = null;

                        if (!isDirectDependence) {
                            relatedValues = valuePanel.getShownValuesIndices();
                        }
                        lov = lovType.createLOVFilter(lovName, lovDescription, usageTypeShort, dependentList,
                                isDirectDependence, relatedValues);
                        valuePanel.saveValue(lov);
                    }
                    setLOVComponent(lov);
                } catch (Exception e) {
                    MessageBox.post(UIUtilities.getParentFrame(LOVPropertyPanel.this), e);
                }

            }
        });
    }

    /**
     * set this panel to readonly state
     */
    public void setReadOnly(boolean readOnly) {
        // Stores the flag before delegating, because validateButtons reads it through isReadOnly.
        this.readOnly = readOnly;
        valuePanel.setReadOnly(readOnly);
        validateButtons();
    }

    /**
     * validates button state depending on the state of this panel
     */
    protected void validateButtons() {
        // Recomputes the enabled state of every control from readOnly, lovComp, the name text and
        // the selected types. It is called after nearly every state change.
        boolean notReadOnly = !isReadOnly();
        createButton.setEnabled(notReadOnly && isReadyToChange());
        // Both type combos can be edited only in create mode, when no component is loaded.
        valueTypeComboBox.setEnabled(notReadOnly && lovComp == null);
        lovTypeComboBox.setEnabled(notReadOnly && lovComp == null);
        boolean okTomModify = false;
        try {
            // okToModify asks the server, and any exception counts as not modifiable.
            okTomModify = lovComp != null && lovComp.okToModify();
        } catch (Exception ex) {
            okTomModify = false;
        }
        boolean canModify = notReadOnly && okTomModify;
        modifyButton.setEnabled(canModify && isReadyToChange());
        deleteButton.setEnabled(canModify);
        clearButton.setEnabled(notReadOnly);
        attachLink.setEnabled(!isReadOnly() && lovComp != null);
        // Once a component is loaded, exhaustive and suggestive stay enabled only while one of
        // them is selected, and range only while range is selected, so a loaded list cannot switch
        // between range and non-range usage. For example, a loaded range list gives false here and
        // true for range below.
        boolean notRange = !readOnly && (lovComp == null || suggestiveRadioButton.isSelected() || exhaustiveRadioButton
                .isSelected());
        suggestiveRadioButton.setEnabled(notRange);
        exhaustiveRadioButton.setEnabled(notRange);
        String type = getLOVType();
        boolean isFilter = type != null && type.equals("ListOfValuesFilter") ? true : false;
        // Range is never enabled while the list type is the filter type.
        notRange = !readOnly && !isFilter && (lovComp == null || rangeRadioButton.isSelected());
        rangeRadioButton.setEnabled(notRange);
    }

    /**
     * check if this panel is ready for creating/modifing list of value
     */
    protected boolean isReadyToChange() {
        // Requires a name that is not blank after trimming, a value type and a list type. For
        // example, a name of two spaces fails the check.
        String name = nameTextField.getText();
        return name != null && name.trim().length() > 0 && valueTypeComboBox.getSelectedItem() != null
                && getLOVType() != null;
    }

    /**
     * get lov component
     */
    public TCComponentListOfValues getLovComp() {
        return lovComp;
    }

    /**
     * get usage type of the lov: 1 exhaustive, 2 suggestive, 3 range
     */
    public short getUsageType() {
        // Range (3) is the fallback whenever neither suggestive nor exhaustive is selected.
        int usageType = 3;
        if (suggestiveRadioButton.isSelected()) {
            usageType = 2;
        } else if (exhaustiveRadioButton.isSelected()) {
            usageType = 1;
        }
        return (short) usageType;
    }

    /**
     * set to usageType state
     */
    public void setUsageType(short usageType) {
        // Each button is enabled for the moment because doClick on a disabled button does nothing,
        // and its previous enabled state is restored afterwards. Clicking also fires the usage
        // listener, which queues a reload of list types. Any value other than 1 or 2 selects
        // range.
        switch (usageType) {
        case 1:
            boolean e = exhaustiveRadioButton.isEnabled();
            exhaustiveRadioButton.setEnabled(true);
            if (!exhaustiveRadioButton.isSelected())
                exhaustiveRadioButton.doClick();
            exhaustiveRadioButton.setEnabled(e);
            break;
        case 2:
            e = suggestiveRadioButton.isEnabled();
            suggestiveRadioButton.setEnabled(true);
            if (!suggestiveRadioButton.isSelected())
                suggestiveRadioButton.doClick();
            suggestiveRadioButton.setEnabled(e);
            break;
        default:
            e = rangeRadioButton.isEnabled();
            rangeRadioButton.setEnabled(true);
            if (!rangeRadioButton.isSelected())
                rangeRadioButton.doClick();
            rangeRadioButton.setEnabled(e);
            break;
        }
    }

    /**
     * check if this panel is in read only state
     */
    protected boolean isReadOnly() {
        return readOnly;
    }

    /**
     * Switches between picking an existing list from lovNamesBox and typing a name. In picking
     * mode, delete and clear are hidden and the value panel shows values only.
     */
    protected void showLOVSelectable(boolean show) {
        valuePanel.setShowValuePanelOnly(show);
        lovNamesBox.setVisible(show);
        nameTextField.setVisible(!show);
        deleteButton.setVisible(!show);
        clearButton.setVisible(!show);
    }

    /**
     * set to list of values
     */
    public void setLOVComponent(TCComponentListOfValues lov) {
        // Clears the name and description first, then either returns to create mode for null or
        // fills every widget from the component's properties.
        lovComp = lov;
        nameTextField.setText("");
        descriptionTextArea.setText("");
        // The value type resets to the first entry (5) only when no list type is selected.
        if (getLOVType() == null)
            valueTypeComboBox.setSelectedIndex(0);

        if (lovComp == null) {
            // Create mode forces exhaustive usage and the default attachment text before handing
            // the null component to the value panel.
            if (!exhaustiveRadioButton.isSelected())
                exhaustiveRadioButton.doClick();
            attachLink.setText(reg.getString("noAttachment"));
            validateButtons();
            valuePanel.setLOVComponent(lov);
            return;
        }

        if (lovNamesBox.isVisible()) {
            lovNamesBox.setSelectedItem(lov);
        }

        String[] values = null;
        String values1[] = { "lov_name", "lov_desc", "lov_type" };
        // These defaults are overwritten when the reads succeed. A TCException posts a message box
        // and returns early, leaving the name and description cleared.
        short valueType = 0, usageType = 2;

        try {
            // Values come back in the order requested: name, description, type name.
            values = lovComp.getProperties(values1);
            valueType = lovComp.getListOfValuesType();
            usageType = lovComp.getListOfValuesUsage();
        } catch (TCException exception) {
            MessageBox.post(Utilities.getParentFrame(this), exception);
            return;
        }

        if (values == null) {
            return;
        }
        nameTextField.setText(values[0]);
        descriptionTextArea.setText(values[1]);
        // The value type code is matched against the combo's Integer items. A code that is not in
        // the list leaves the selection unchanged, as the combo is not editable.
        valueTypeComboBox.setSelectedItem(Integer.valueOf(valueType));

        // Usage is set before the list type, so the list-type listener sees the loaded usage when
        // it chooses the value panel mode.
        setUsageType(usageType);

        lovTypeComboBox.setSelectedItem(values[2]);

        // attachment info
        LOVAttachmentNode[] attachNodes = getAttachmentNodes(lovComp);
        // The attachment text is built from the node hierarchy, and having no nodes gives the
        // "noAttachment" label.
        String propertyLink = attachNodes == null || attachNodes.length < 1 ? reg.getString("noAttachment")
                : LOVAttachmentNode.getAttachmentLinkString(attachNodes);
        attachLink.setText(propertyLink);

        validateButtons();
        valuePanel.setLOVComponent(lov);
    }

    /**
     * Gets the class for the given list
     *
     * @return the class represented by the type string
     */
    public Class getValueClass(String lovType) {
        // Matches the first of these substrings found after position 0, so a name that starts with
        // the keyword does not match. For example, "ListOfValuesDate" maps to Date, while null,
        // unmatched names and tag types give String.
        Class classType = String.class;
        if (lovType != null) {
            if (lovType.indexOf("Integer") > 0)
                classType = Integer.class;
            else if (lovType.indexOf("Char") > 0)
                classType = Character.class;
            else if (lovType.indexOf("Date") > 0)
                classType = Date.class;
            else if (lovType.indexOf("Double") > 0)
                classType = Double.class;
            else if (lovType.indexOf("Tag") > 0)
                classType = String.class;
        }
        return classType;
    }

    /**
     * Get the value type given the type of lov
     *
     * @param lovType
     * @return value type
     */
    public short getValueType(String lovType) {
        // Null falls back to the current list type. The default 8 applies to string, filter and
        // unmatched names. For example, "ListOfValuesDouble" finds "Double" at index 12 and yields
        // 3.
        if (lovType == null)
            lovType = getLOVType();
        int valueType = 8;
        if (lovType != null) {
            if (lovType.indexOf("Integer") > 0)
                valueType = 5;
            else if (lovType.indexOf("Char") > 0)
                valueType = 1;
            else if (lovType.indexOf("Date") > 0)
                valueType = 2;
            else if (lovType.indexOf("Double") > 0)
                valueType = 3;
            else if (lovType.indexOf("Tag") > 0)
                valueType = 10;
        }
        return (short) valueType;
    }

    /**
     * Get the value type of this lov
     *
     * @return value type
     */
    public short getValueType() {
        return getValueType(getLOVType());
    }

    /**
     * Builds entries of the form property(type) from two parallel arrays, so type "Item" with
     * property "name" gives "name(Item)". Indices where either part is empty stay null. The method
     * returns null for a null list, when nothing is attached, or when a property read throws.
     */
    public static String[] getLOVPropertyAttachment(TCComponentListOfValues lov) {
        String valueProperties[] = null;
        if (lov != null) {
            try {
                TCProperty types = lov.getTCProperty("lov_attached_types");
                String[] attachedTypes = types.getStringValueArray();
                types = lov.getTCProperty("lov_attached_properties");
                String[] attachedProperties = types.getStringValueArray();
                if (attachedTypes != null && attachedTypes.length > 0) {
                    valueProperties = new String[attachedTypes.length];
                    for (int i = 0; i < attachedTypes.length; i++) {
                        if (attachedTypes[i].length() > 0 && attachedProperties[i].length() > 0) {
                            valueProperties[i] = attachedProperties[i] + "(" + attachedTypes[i] + ")";
                        }
                    }
                }
            } catch (TCException e) {
            }
        }
        return valueProperties;
    }

    public static LOVAttachmentNode[] getAttachmentNodes(TCComponentListOfValues lov) {
        // Rebuilds the attachment tree from five parallel arrays read from the list, indexed
        // together by i.
        LOVAttachmentNode[] attachmentNodes = null;
        if (lov != null) {
            try {
                String[] attachedTypes = lov.getAttachedTypes();
                String[] attachedProperties = lov.getAttachedProperties();
                int[] attachedOrders = lov.getAttachedOrders();
                boolean[] attachedDescriptionLogicals = lov.getAttachedDescriptionLogicals();
                int[] attachedParentNumber = lov.getAttachedParentNumber();
                ArrayList attrNodesList = new ArrayList();
                LOVAttachmentNode parent = null;
                LOVAttachmentNode attrNode = null;
                if (attachedTypes != null && attachedTypes.length > 0) {
                    // create the attachement hierachy
                    for (int i = 0; i < attachedTypes.length; i++) {
                        if (attachedTypes[i].length() > 0 && attachedProperties[i].length() > 0) {
                            attrNode = new LOVAttachmentNode(lov, attachedProperties[i], null, attachedTypes[i]);
                            attrNode.setParentLevel(attachedParentNumber[i]);
                            // An order of 1 or less starts a new top-level node. A description
                            // entry instead sets the description property of the most recent node.
                            if (attachedOrders[i] <= 1) {
                                if (!attachedDescriptionLogicals[i]) {
                                    attrNodesList.add(attrNode);
                                    parent = attrNode;
                                } else {// is logical description property,
                                    // attach it to parent
                                    if (parent != null)
                                        parent.setDescProperty(attachedProperties[i]);
                                }
                            } else { // is a children node
                                // Higher orders nest under the most recent node, which then
                                // becomes the parent, so the entries form one chain. For example,
                                // orders 1, 2, 2 give A at the top, B under A and C under B.
                                // Entries that come before any top-level node are dropped.
                                if (parent != null) {
                                    if (!attachedDescriptionLogicals[i]) {
                                        parent.addChildren(new AIFTreeNode[] { attrNode });
                                        parent = attrNode;
                                    } else { // is logical description property,
                                        // attach it to parent
                                        parent.setDescProperty(attachedProperties[i]);
                                    }
                                }
                            }
                        }
                    }
                }
                // Returns null rather than an empty array when no top-level node was built or a
                // read threw.
                if (!attrNodesList.isEmpty())
                    attachmentNodes = (LOVAttachmentNode[]) attrNodesList.toArray(new LOVAttachmentNode[attrNodesList
                            .size()]);
            } catch (TCException e) {
            }
        }
        return attachmentNodes;
    }

    /**
     * get lov that is selected
     */
    public TCComponentListOfValues getSelectedLOV() {
        TCComponentListOfValues lov = null;
        // Only the picking mode yields a selection; while the name field is shown, this returns
        // null.
        if (lovNamesBox.isVisible()) {
            lov = (TCComponentListOfValues) lovNamesBox.getSelectedItem();
        }
        return lov;
    }

    /**
     * Checks substrings in a fixed order, so a name containing both "String" and "Filter" gets the
     * string icon. Null or unmatched names get the generic list icon.
     */
    private Icon getTypeIcon(String type) {
        Icon icon = null;
        if (type != null) {
            if (type.indexOf("String") >= 0)
                icon = TCTypeRenderer.getAttributeIcon(8, 1);
            else if (type.indexOf("Integer") >= 0 || type.indexOf("Int") >= 0)
                icon = TCTypeRenderer.getAttributeIcon(5, 1);
            else if (type.indexOf("Double") >= 0)
                icon = TCTypeRenderer.getAttributeIcon(3, 1);
            else if (type.indexOf("Char") >= 0)
                icon = TCTypeRenderer.getAttributeIcon(1, 1);
            else if (type.indexOf("Date") >= 0)
                icon = TCTypeRenderer.getAttributeIcon(2, 1);
            else if (type.indexOf("Tag") >= 0)
                icon = TCTypeRenderer.getAttributeIcon(10, 1);
            else if (type.indexOf("Filter") >= 0)
                icon = reg.getImageIcon("filted.ICON");
            else
                icon = TCTypeRenderer.getLOVIcon(null);
        } else
            icon = TCTypeRenderer.getLOVIcon(null);
        return icon;
    }
}
