/*
 * Copies a signal item into a new item based on a chosen revision, then writes extra form
 * attributes and project assignments onto the copy. buildSavePanel reads the source item and its
 * revisions and downloads an attribute definition file into a temporary directory. It then lays
 * out a base tab, an optional attribute tab built by updateAddAttrTab, and a project tab.
 * Listeners on the inputs call validateEntries, which turns the OK, Apply and Assign buttons on or
 * off. saveComponentAs validates the new id, calls saveAsItem on the chosen revision, assigns
 * projects and fills the item and revision master forms, reading arrays that updateAddAttrTab must
 * already have filled in step with getAttrs.
 */
package com.teamcenter.rac.commands.saveassignal;

import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.commands.saveas.AbstractSaveAsDialog;
import com.teamcenter.rac.common.lov.view.components.LOVDisplayer;
import com.teamcenter.rac.kernel.ItemValidationInfo;
import com.teamcenter.rac.kernel.TCAttribute;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCComponentDatasetType;
import com.teamcenter.rac.kernel.TCComponentForm;
import com.teamcenter.rac.kernel.TCComponentFormType;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentItemType;
import com.teamcenter.rac.kernel.TCComponentListOfValues;
import com.teamcenter.rac.kernel.TCComponentPSSignal;
import com.teamcenter.rac.kernel.TCComponentPSSignalRev;
import com.teamcenter.rac.kernel.TCComponentPSSignalType;
import com.teamcenter.rac.kernel.TCComponentProject;
import com.teamcenter.rac.kernel.TCComponentProjectType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCFormProperty;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.TCTextService;
import com.teamcenter.rac.kernel.TCTypeService;
import com.teamcenter.rac.util.ConfirmationDialog;
import com.teamcenter.rac.util.FileUtility;
import com.teamcenter.rac.util.FilterDocument;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.Instancer;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Painter;
import com.teamcenter.rac.util.PropertyLayout;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.VerticalLayout;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Uses target, session, r, nameField, descArea, okButton, applyButton and the on-create check
 * boxes, which come from AbstractSaveAsDialog because none of them is declared here.
 */
public class SaveSignalAsDialog extends AbstractSaveAsDialog {
    protected JTextField id;
    protected JTextField rev;
    private JButton assignButton;
    private JComboBox basedOnRevID;
    protected TCComponentItem currentComponent;
    /**
     * Maps each revision id string of the source item to its revision component. buildSavePanel
     * fills it, and saveComponentAs looks up the revision the user picked in the combo box by the
     * same key.
     */
    private Hashtable itemRevTable;
    /**
     * Revision id of the latest revision, used as the first combo box selection. It stays null if
     * there is no latest revision or the lookup throws.
     */
    private Object selectedRev = null;
    /**
     * Holds one input per attribute line: a JTextField, an LOVDisplayer, or null when an LOV name
     * matches no list. Index j lines up with fieldNames, fieldValues, targetClasses and the list
     * returned by getAttrs.
     */
    protected Object field[];
    /**
     * Temporary download directory made by getAttrDataFile and deleted once the attribute file has
     * been read.
     */
    private String readFileDir = "";
    protected String currentItemType = "";
    /**
     * Every line of the downloaded attribute file. It stays null when no file was found, and
     * getAttrs then returns an empty list.
     */
    protected Vector stringArray;
    protected int inx = 0;
    /**
     * Inputs marked Mandatory. validateEntries needs each of them to be non-empty before it
     * enables OK.
     */
    private Vector mandatoryFields;
    /**
     * Text attribute fields in the order they were created. maxSizeVector gets one entry at the
     * same position each time, because both are appended only for text attributes.
     */
    private Vector textFieldVector;
    private Vector maxSizeVector;
    File attrFile;
    protected JTabbedPane customTab;
    protected JPanel addAttrPanel;
    protected String fieldNames[];
    protected String fieldValues[];
    /**
     * Holds "IRM" or "IM" for each attribute and decides which master form receives its value in
     * saveComponentAs.
     */
    protected String targetClasses[];
    /**
     * Built by reflection in addAssignToProjectTab. Its getSelectedProjects and loadProjects
     * methods are called by name.
     */
    protected JPanel projSelPanel;
    protected JPanel projPanel;
    /**
     * Set in buildSavePanel only when the target is a PSSignal, and all source property reads
     * there go through it. For any other target those reads throw inside the try block, so the id,
     * type and unit stay empty.
     */
    TCComponentPSSignal currentSignalComp = null;
    /**
     * Set by saveComponentAs when the chosen revision is a signal revision.
     */
    TCComponentPSSignalRev currentSignalRev = null;

    public SaveSignalAsDialog(Frame frame, InterfaceAIFComponent interfaceaifcomponent) {
        super(frame, interfaceaifcomponent, "saveAsItem");

    }

    /**
     * Runs in three stages: id validation against the signal type, saveAsItem on the chosen
     * revision, then project assignment and master form updates on the new item. Any exception
     * ends the whole method, including those thrown on purpose for a rejected or declined id. It
     * is shown in a single error box built from fillFormError and error.TITLE.
     */
    public void saveComponentAs() {
        Registry registry = Registry.getRegistry(this);
        try {
            TCComponentItem tccomponentitem = null;
            TCComponentItemType tccomponentitemtype;
            Object selectedRevId = basedOnRevID.getSelectedItem();
            // The combo box holds the same keys that were put into itemRevTable, so this returns
            // the revision the user picked.
            TCComponentItemRevision tccomponentitemrevision = (TCComponentItemRevision) itemRevTable.get(selectedRevId);
            if (tccomponentitemrevision instanceof TCComponentPSSignalRev) {
                currentSignalRev = (TCComponentPSSignalRev) tccomponentitemrevision;
            }
            String itemId = id.getText();
            String revId = rev.getText();
            // The revision type comes from the chosen revision, while the item type below comes
            // from the source item.
            String revType = tccomponentitemrevision.getType();
            tccomponentitemtype = (TCComponentItemType) session
                    .getTypeComponent(currentComponent.getType());
            TCComponentPSSignalType tccomponentsignaltype = null;
            if (tccomponentitemtype instanceof TCComponentPSSignalType)
                tccomponentsignaltype = (TCComponentPSSignalType) (tccomponentitemtype);
            // Validation runs only when the source item's type component is a signal type. For any
            // other type, the typed id and revision go to saveAsItem unchanged.
            if (tccomponentsignaltype != null) {
                ItemValidationInfo itemvalidationinfo = tccomponentsignaltype.validateId(itemId,
                        revId, revType);
                // Status 4 swaps in the modified ids without asking, status 2 aborts with
                // invalidID.MESSAGE, and status 3 asks the user. Any other status keeps the typed
                // ids.
                if (itemvalidationinfo.getModificationStatus() == 4) {
                    itemId = itemvalidationinfo.getModifiedItemId();
                    revId = itemvalidationinfo.getModifiedItemRevId();
                } else if (itemvalidationinfo.getModificationStatus() == 2) {
                    throw new TCException(registry.getString("invalidID.MESSAGE"));
                } else if (itemvalidationinfo.getModificationStatus() == 3) {
                    // The question shows the typed id/rev and then the suggested id/rev, both
                    // joined with a slash.
                    int m = ConfirmationDialog.post(desktop, registry.getString("modifiedID.TITLE"),
                            itemId + "/" + revId + " " + registry.getString("modifiedID.MESSAGE") + " "
                                    + itemvalidationinfo.getModifiedItemId() + "/"
                                    + itemvalidationinfo.getModifiedItemRevId() + "?", true);
                    // A result of 2 takes the suggested ids and 1 keeps the typed ones. Any other
                    // result throws, which cancels the save through the outer catch.
                    if (m == 2) {
                        itemId = itemvalidationinfo.getModifiedItemId();
                        revId = itemvalidationinfo.getModifiedItemRevId();
                    } else if (m != 1)
                        throw new TCException(registry.getString("cancelModifiedID.MESSAGE"));
                }
            }
            // Name and description come from the shared dialog fields. They are also set again as
            // properties on the new item just below.
            tccomponentitem = tccomponentitemrevision.saveAsItem(itemId, revId,
                    nameField.getText(), descArea.getText(), false, null);
            // A null result skips all follow-up work without showing an error.
            if (tccomponentitem != null) {
                tccomponentitem.setProperty("object_name", nameField.getText());
                tccomponentitem.setProperty("object_desc", descArea.getText());
                pasteAndCreate(tccomponentitem);
                componentToClassify = tccomponentitem;
                TCComponentProject atccomponentproject[] = null;
                // getSelectedProjects is called by name on the panel built in
                // addAssignToProjectTab. If the call fails, the error is only printed and the item
                // stays created without projects.
                try {
                    atccomponentproject = (TCComponentProject[]) Utilities
                            .invokeMethod(projSelPanel, "getSelectedProjects", new Object[0]);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }

                // Assignment goes through the TC_Project type component and is skipped when no
                // project is selected.
                if (atccomponentproject != null && atccomponentproject.length > 0)
                    ((TCComponentProjectType) session.getTypeComponent("TC_Project")).assignToProjects(atccomponentproject, tccomponentitem);

                int attrCount = 0;
                // getAttrs reads the same cached lines for the same target type, so attrs has the
                // order and size that updateAddAttrTab used when it built field and the parallel
                // arrays.
                Vector attrs = getAttrs();
                attrCount = attrs.size();
                if (attrCount > 0) {
                    for (int l = 0; l < attrs.size(); l++) {
                        // A null field, from an LOV name with no match, leaves fieldValues[l]
                        // null, and the form loops below skip it.
                        if (field[l] instanceof JTextField)
                            fieldValues[l] = getTextFieldData((JTextField) field[l]);
                        else if (field[l] != null)
                            fieldValues[l] = getTextFieldData((LOVDisplayer) field[l]);
                    }

                    TCFormProperty revFormProperties[] = null;
                    TCFormProperty masterFormProperties[] = null;
                    Vector revProperties = new Vector();
                    Vector masterProperties = new Vector();
                    // The revision form is fetched from the new item's latest revision, and the
                    // item form from the item itself.
                    TCComponentForm revMasterForm = (TCComponentForm) tccomponentitem
                            .getLatestItemRevision().getRelatedComponent("IMAN_master_form_rev");
                    TCComponentForm itemMasterForm = (TCComponentForm) tccomponentitem
                            .getRelatedComponent("IMAN_master_form");

                    // Both forms must return property arrays. If either does not, no values are
                    // matched, but setTCProperties still runs with empty arrays.
                    if (revMasterForm.getFormTCProperties() instanceof TCFormProperty[])
                        revFormProperties = (TCFormProperty[]) (revMasterForm.getFormTCProperties());
                    if (itemMasterForm.getFormTCProperties() instanceof TCFormProperty[])
                        masterFormProperties = (TCFormProperty[]) (itemMasterForm.getFormTCProperties());
                    if (revFormProperties != null && masterFormProperties != null) {
                        int revPropertyCount = revFormProperties.length;
                        int masterPropertyCount = masterFormProperties.length;
                        // Revision master form takes every attribute not targeted at the item master
                        for (int i = 0; i < revPropertyCount; i++) {
                            // For each form property, the first attribute with the same name and a
                            // non-empty value wins and the inner loop stops, so a later duplicate
                            // name is ignored. An attribute targeted at IM never reaches this
                            // form.
                            String propertyName = revFormProperties[i].getPropertyName();
                            for (int j = 0; j < attrs.size(); j++)
                                if (!targetClasses[j].equals("IM") && propertyName.equals(fieldNames[j])
                                        && fieldValues[j] != null && fieldValues[j].length() > 0) {
                                    // setStringToPropertyValue reports conversion failures itself
                                    // and never throws, so matching goes on for the remaining
                                    // properties.
                                    setStringToPropertyValue(revFormProperties[i], fieldValues[j]);
                                    revProperties.addElement(revFormProperties[i]);
                                    break;
                                }

                        }

                        // Item master form takes every attribute not targeted at the revision master
                        for (int i = 0; i < masterPropertyCount; i++) {
                            // Since targetClasses only ever holds IRM or IM, each attribute is a
                            // candidate for exactly one of the two forms.
                            String propertyName = masterFormProperties[i].getPropertyName();
                            for (int j = 0; j < attrs.size(); j++)
                                if (!targetClasses[j].equals("IRM") && propertyName.equals(fieldNames[j])
                                        && fieldValues[j] != null && fieldValues[j].length() > 0) {
                                    setStringToPropertyValue(masterFormProperties[i], fieldValues[j]);
                                    masterProperties.addElement(masterFormProperties[i]);
                                    break;
                                }

                        }

                    }
                    // Only matched properties were collected, so each form receives just the
                    // properties that got a value.
                    int revUpdateCount = revProperties.size();
                    int masterUpdateCount = masterProperties.size();
                    TCFormProperty revUpdates[] = new TCFormProperty[revUpdateCount];
                    TCFormProperty masterUpdates[] = new TCFormProperty[masterUpdateCount];
                    for (int i = 0; i < revUpdateCount; i++)
                        revUpdates[i] = (TCFormProperty) revProperties.elementAt(i);

                    for (int i = 0; i < masterUpdateCount; i++)
                        masterUpdates[i] = (TCFormProperty) masterProperties.elementAt(i);

                    // The item master form is written before the revision master form.
                    itemMasterForm.setTCProperties(masterUpdates);
                    revMasterForm.setTCProperties(revUpdates);

                }
            }
        } catch (Exception exception1) {
            String errorMessage = registry.getString("fillFormError");
            String errorTitle = registry.getString("error.TITLE");
            MessageBox.post(errorMessage, exception1.toString(), errorTitle, 1);
        }

    }

    /**
     * Creates the validation vectors and the revision table first, because the listeners attached
     * below and updateAddAttrTab fill and read them. It then builds three tabs: base details,
     * optional attributes and projects. The last validateEntries call sets the starting button
     * states.
     */
    protected JPanel buildSavePanel() {
        mandatoryFields = new Vector();
        textFieldVector = new Vector();
        maxSizeVector = new Vector();
        // Casts the target to an item; the signal check comes on the next line.
        currentComponent = (TCComponentItem) target;
        if (currentComponent instanceof TCComponentPSSignal)
            currentSignalComp = (TCComponentPSSignal) currentComponent;
        itemRevTable = new Hashtable();
        String itemId = "";
        String itemType = "";
        String uom = "";
        // The attribute file is downloaded and its lines cached before updateAddAttrTab reads them
        // through getAttrs.
        attrFile = getAttrDataFile();
        if (attrFile != null)
            stringArray = readAttrFile(attrFile);
        try {
            itemId = currentSignalComp.getProperty("item_id");
            oldName = currentSignalComp.getProperty("object_name");
            oldDesc = currentSignalComp.getProperty("object_desc");
            itemType = currentSignalComp.getProperty("object_type");
            uom = currentSignalComp.getProperty("uom_tag");
            TCComponentItemRevision tccomponentitemrevision = currentSignalComp
                    .getLatestItemRevision();
            if (tccomponentitemrevision != null)
                selectedRev = tccomponentitemrevision.getProperty("item_revision_id");
            // Every revision in revision_list is keyed by its id. If two revisions shared an id,
            // only the last one would stay in the table.
            TCComponent revisions[] = currentSignalComp.getRelatedComponents("revision_list");
            int revisionCount = revisions.length;
            for (int j = 0; j < revisionCount; j++) {
                String revisionId = ((TCComponentItemRevision) revisions[j])
                        .getProperty("item_revision_id");
                itemRevTable.put(revisionId, revisions[j]);
            }

        } catch (Exception exception) {
            exception.printStackTrace();
        }
        JPanel jpanel = new JPanel(new VerticalLayout(5, 2, 2, 2, 2));
        JPanel jpanel1 = new JPanel(new HorizontalLayout());
        // One label string is used for both the new-item row and the based-on row.
        String idLabel = r.getString("itemId") + " / " + r.getString("revId") + " - " + r.getString("name");
        jpanel1.add("left", new JLabel(idLabel));
        id = createTextField("", 15, 128, true);
        id.addKeyListener(new KeyAdapter() {

            public void keyReleased(KeyEvent keyevent) {
                validateEntries();
            }

        });
        // The id, rev, name and description inputs all re-run validateEntries on each key release,
        // so the buttons follow the typed text.
        rev = createTextField("", 6, 32, true);
        rev.addKeyListener(new KeyAdapter() {

            public void keyReleased(KeyEvent keyevent) {
                validateEntries();
            }

        });
        nameField = createTextField(oldName, 10, 128, true);
        nameField.addKeyListener(new KeyAdapter() {

            public void keyReleased(KeyEvent keyevent) {
                validateEntries();
            }

        });
        assignButton = new JButton(r.getString("assign"));
        assignButton.setEnabled(true);
        assignButton.setMargin(new Insets(0, 0, 0, 0));
        // Assign fills id and rev from the signal type, re-validates, and moves focus to the name
        // field.
        assignButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent actionevent) {
                assignID();
                validateEntries();
                nameField.requestFocusInWindow();
            }

        });
        JLabel jlabel = new JLabel(r.getString("description"));
        FilterDocument filterdocument = new FilterDocument(240, TCSession.getServerEncodingName(session));
        descArea = new JTextArea(filterdocument, oldDesc, 3, 30);
        descArea.setLineWrap(true);
        descArea.setWrapStyleWord(true);
        descArea.addKeyListener(new KeyAdapter() {

            public void keyReleased(KeyEvent keyevent) {
                validateEntries();
            }

        });
        JScrollPane jscrollpane = new JScrollPane();
        jscrollpane.getViewport().add(descArea);
        JPanel jpanel2 = new JPanel(new HorizontalLayout());
        jpanel2.add("left.nobind", id);
        jpanel2.add("left", new JLabel("/"));
        jpanel2.add("left.nobind", rev);
        jpanel2.add("left", new JLabel("-"));
        jpanel2.add("left.nobind", nameField);
        jpanel2.add("left.nobind", assignButton);
        JPanel jpanel4 = new JPanel(new VerticalLayout());
        jpanel4.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(), r
                .getString("itemInformation")));
        jpanel4.add("top", jpanel1);
        jpanel4.add("top.bind", jpanel2);
        // Cells of the inherited property panel are addressed as row.column strings. For example,
        // 2.2 holds the unit of measure value.
        JPanel jpanel5 = getPropertyPanel();
        // A null or empty unit or type becomes a single space before it is shown as a label.
        if (uom == null || uom.length() <= 0)
            uom = " ";
        if (itemType == null || itemType.length() <= 0)
            itemType = " ";
        jpanel5.add("1.1.right.top", jlabel);
        jpanel5.add("1.2.center.center.preferred.preferred", jscrollpane);
        jpanel5.add("2.1.right.top", new JLabel(r.getString("unitOfMeasure")));
        jpanel5.add("2.2.left.top", new JLabel(uom));
        jpanel5.add("3.1.right.top", new JLabel(r.getString("itemType")));
        jpanel5.add("3.2.left.top", new JLabel(itemType));
        JPanel jpanel6 = new JPanel(new HorizontalLayout());
        JPanel jpanel7 = new JPanel(new HorizontalLayout());
        JPanel jpanel8 = new JPanel(new VerticalLayout());
        jpanel6.add("left", new JLabel(idLabel));
        // The based-on row repeats the source id and name in disabled fields, so only the revision
        // can be chosen.
        JTextField jtextfield = new JTextField(itemId, 15);
        jtextfield.setEnabled(false);
        basedOnRevID = new JComboBox();
        // Items follow the Hashtable key enumeration order, which is not sorted by revision id.
        for (Enumeration enumeration = itemRevTable.keys(); enumeration.hasMoreElements();)
            basedOnRevID.addItem(enumeration.nextElement());

        basedOnRevID.setSelectedItem(selectedRev);
        JTextField jtextfield1 = new JTextField(oldName, 10);
        jtextfield1.setEnabled(false);
        jpanel7.add("left.nobind", jtextfield);
        jpanel7.add("left", new JLabel("/"));
        jpanel7.add("left.nobind", basedOnRevID);
        jpanel7.add("left", new JLabel("-"));
        jpanel7.add("left.nobind", jtextfield1);
        jpanel8.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(), r
                .getString("basedOn")));
        jpanel8.add("top", jpanel6);
        jpanel8.add("top.bind", jpanel7);
        customTab = new JTabbedPane();
        // Projects are loaded by name each time the project tab becomes selected, not when the
        // dialog opens.
        customTab.addChangeListener(new ChangeListener() {

            public void stateChanged(ChangeEvent changeevent) {
                Component component = customTab.getSelectedComponent();
                if (projPanel != null && component != null && projPanel.equals(component)) {
                    try {
                        Utilities.invokeMethod(projSelPanel,
                                "loadProjects", new Object[0]);
                    } catch (Exception exception2) {
                        exception2.printStackTrace();
                    }
                }
            }

        });
        JPanel jpanel9 = new JPanel(new VerticalLayout(5, 2, 2, 2, 2));
        jpanel9.add("top.bind", jpanel4);
        jpanel9.add("unbound.bind", jpanel5);
        jpanel9.add("bottom.bind", jpanel8);
        customTab.addTab(r.getString("base.TITLE"), jpanel9);
        // Sets the type that getAttrs and getFormType use before the attribute tab is built.
        currentItemType = target.getType();
        // Tab order: base at index 0, attributes at index 1 when any exist, then projects.
        updateAddAttrTab();
        addAssignToProjectTab();
        jpanel.add("unbound.center", customTab);
        validateEntries();
        return jpanel;
    }

    /**
     * flag is true when there are no mandatory inputs or every one is filled; the loop stops with
     * flag false at the first empty one. OK needs valid id, rev and name plus flag, and Apply also
     * needs classify-on-create off. Assign is on exactly when id, rev or a mandatory input fails,
     * and it turns off once they pass even if the name is still invalid.
     */
    private void validateEntries() {
        boolean flag = false;
        int i = mandatoryFields.size();
        if (i == 0)
            flag = true;
        for (int j = 0; j < i; j++) {
            flag = false;
            // A mandatory text field counts as filled when its text is non-empty. An LOV input is
            // checked through its selected display value.
            if (mandatoryFields.elementAt(j) instanceof JTextField) {
                if (((JTextField) mandatoryFields.elementAt(j)).getText().length() <= 0)
                    break;
                flag = true;
                continue;
            }
            if (!(mandatoryFields.elementAt(j) instanceof LOVDisplayer))
                continue;
            if (getTextFieldData((LOVDisplayer) mandatoryFields.elementAt(j)).length() <= 0)
                break;
            flag = true;
        }

        if (isValidString(id.getText()) && isValidString(rev.getText()) && flag) {
            if (isValidString(nameField.getText())) {
                okButton.setEnabled(true);
                if (!bClassifyOnCreate)
                    applyButton.setEnabled(true);
            } else {
                okButton.setEnabled(false);
                applyButton.setEnabled(false);
            }
            assignButton.setEnabled(false);
        } else {
            okButton.setEnabled(false);
            applyButton.setEnabled(false);
            assignButton.setEnabled(true);
        }
    }

    /**
     * Asks the current item's signal type for a new id and a new revision id. A null answer leaves
     * that field unchanged. Nothing happens for non-signal items, and a TCException is shown in a
     * modal box.
     */
    protected void assignID() {
        TCComponentItemType tccomponentitemtype = null;
        TCComponentPSSignalType tccomponentsignaltype = null;
        TCComponentPSSignal tccomponentsignal = null;
        try {
            if (currentComponent instanceof TCComponentPSSignal)
                tccomponentsignal = (TCComponentPSSignal) currentComponent;
            if (tccomponentsignal != null) {
                tccomponentitemtype = (TCComponentItemType) session
                        .getTypeComponent(tccomponentsignal.getType());
                if (tccomponentitemtype instanceof TCComponentPSSignalType)
                    tccomponentsignaltype = (TCComponentPSSignalType) (tccomponentitemtype);
                if (tccomponentsignaltype != null) {
                    String newId = tccomponentsignaltype.getNewID();
                    if (newId != null)
                        id.setText(newId);
                    String newRev = tccomponentsignaltype.getNewRev(null);
                    if (newRev != null)
                        rev.setText(newRev);
                }
            }
        } catch (TCException tcexception) {
            MessageBox messagebox = new MessageBox(parent, tcexception);
            messagebox.setModal(true);
            messagebox.setVisible(true);
        }
    }

    /**
     * Builds one labeled input per attribute line of the current type and sizes the parallel
     * arrays that saveComponentAs reads. Each attribute name is also the registry key for its
     * label.
     */
    private void updateAddAttrTab() {
        int tabCount = customTab.getTabCount();
        Vector attrs = getAttrs();
        addAttrPanel = new JPanel(new VerticalLayout(5, 2, 2, 2, 2));
        JPanel jpanel = new JPanel(new PropertyLayout());
        if (attrs.size() != 0) {
            JLabel labels[] = new JLabel[attrs.size()];
            fieldNames = new String[attrs.size()];
            fieldValues = new String[attrs.size()];
            targetClasses = new String[attrs.size()];
            field = new Object[attrs.size()];
            // When two tabs exist, index 1 is removed here and the new panel is inserted back at
            // index 1 below, so the tab keeps its position.
            if (tabCount == 2) {
                customTab.setEnabledAt(1, true);
                customTab.removeTabAt(1);
            }
            for (int j = 0; j < attrs.size(); j++) {
                // Fields: name, target form, mandatory flag, "text" or LOV name, default value
                Vector attrFields = parse_string_array((String) attrs.elementAt(j));
                String attrName = (String) attrFields.elementAt(0);
                // Any second field that does not start with IRM, including a blank one, targets
                // the item master.
                if (((String) attrFields.elementAt(1)).startsWith("IRM"))
                    targetClasses[j] = "IRM";
                else
                    targetClasses[j] = "IM";
                fieldNames[j] = attrName;
                labels[j] = new JLabel(r.getString(attrName));
                // A fourth field of text makes a plain text field. Any other value is used as an
                // LOV name.
                if (attrFields.elementAt(3).equals("text")) {
                    // The byte limit is looked up for each text attribute in the form class of its
                    // target.
                    Integer integer = getMaxSizeOfString(targetClasses[j], attrName);
                    try {
                        maxSizeVector.addElement(integer);
                    } catch (Exception exception) {
                        MessageBox.post(exception);
                    }
                    if (attrFields.elementAt(2).equals("Mandatory")) {
                        // A mandatory text field paints the required marker over its normal look
                        // and is registered for validateEntries.
                        field[j] = new JTextField(15) {

                            public void paint(Graphics g) {
                                super.paint(g);
                                Painter.paintIsRequired(this, g);
                            }

                        };
                        mandatoryFields.addElement(field[j]);
                    } else {
                        field[j] = new JTextField(15);
                    }
                    // A non-empty fifth field becomes the starting value.
                    if (attrFields.elementAt(4).toString().length() > 0)
                        ((JTextField) field[j]).setText(attrFields.elementAt(4).toString());
                    textFieldVector.addElement(field[j]);
                    ((JTextField) field[j]).addKeyListener(new KeyAdapter() {

                        public void keyReleased(KeyEvent keyevent) {
                            validateEntries();
                        }

                        // keyTyped runs before the character is inserted, so validateTextFields
                        // can still consume wildcard keys.
                        public void keyTyped(KeyEvent keyevent) {
                            validateTextFields(keyevent);
                        }

                    });
                } else {
                    try {
                        // Looks up lists of values whose lov_name equals the fourth field and uses
                        // the first match. With no match, field[j] stays null and only the label
                        // is shown.
                        TCComponent atccomponent[] = super.session
                                .getClassService()
                                .findByClass("ListOfValues", "lov_name",
                                        (String) attrFields.elementAt(3));
                        if (atccomponent != null && atccomponent.length > 0) {
                            LOVDisplayer lovdisplayer = new LOVDisplayer(
                                    (TCComponentListOfValues) atccomponent[0]);
                            field[j] = lovdisplayer;
                            if (attrFields.elementAt(2).equals("Mandatory")) {
                                lovdisplayer.setMandatory(true);
                                // A mandatory LOV re-validates on any property change instead of
                                // on key events.
                                lovdisplayer
                                        .addPropertyChangeListener(new PropertyChangeListener() {

                                            public void propertyChange(
                                                    PropertyChangeEvent propertychangeevent) {
                                                validateEntries();
                                            }

                                        });
                                mandatoryFields.addElement(field[j]);
                            }
                            if (attrFields.elementAt(4).toString().length() > 0)
                                ((LOVDisplayer) field[j]).setSelectedValue(attrFields
                                        .elementAt(4).toString());
                        }
                    } catch (TCException tcexception) {
                        MessageBox.post(tcexception);
                    }
                }
                // Row j+1 holds the label in column 1 and the input in column 2. For example,
                // attribute 0 uses 1.1.right.top and 1.2.
                String labelPosition = (j + 1) + ".1.right.top";
                String fieldPosition = (j + 1) + ".2";
                jpanel.add(labelPosition, labels[j]);
                if (attrFields.elementAt(3).equals("text"))
                    jpanel.add(fieldPosition, (JTextField) field[j]);
                else if (field[j] != null)
                    jpanel.add(fieldPosition, (LOVDisplayer) field[j]);
                attrFields.removeAllElements();
            }

            addAttrPanel.add("top.bind.center", jpanel);
            JScrollPane jscrollpane = new JScrollPane();
            jscrollpane.getViewport().add(addAttrPanel);
            if (tabCount == 2)
                customTab.insertTab(r.getString("addAttr.TITLE"), null, jscrollpane, null, 1);
            else
                customTab.addTab(r.getString("addAttr.TITLE"), jscrollpane);
        } else if (tabCount == 2)
            customTab.removeTabAt(1);
    }

    void validateTextFields(KeyEvent keyevent) {
        JTextField jtextfield = (JTextField) keyevent.getSource();
        String text = jtextfield.getText();
        char typed = keyevent.getKeyChar();
        if (typed == '*' || typed == '?') {
            keyevent.consume();
            Toolkit.getDefaultToolkit().beep();
        }
        for (int i = 0; i < text.length(); i++) {
            // Each '*' or '?' anywhere in the text is removed with a beep, so "ab*" becomes "ab",
            // and "a*b?" becomes "ab".
            if (text.charAt(i) != '*' && text.charAt(i) != '?')
                continue;
            jtextfield.setText("");
            text = text.substring(0, i) + text.substring(i + 1);
            jtextfield.setText(text);
            i--;
            Toolkit.getDefaultToolkit().beep();
        }

        // Finds this field's position among the text fields to pick its limit from maxSizeVector
        // at the same index.
        boolean found = false;
        int index = 0;
        int count = textFieldVector.size();
        for (int l = 0; l < count; l++) {
            if (!jtextfield.equals(textFieldVector.elementAt(l)))
                continue;
            found = true;
            index = l;
            break;
        }

        if (found) {
            int maxSize = ((Integer) maxSizeVector.elementAt(index)).intValue();
            // The length is counted in bytes of the platform default charset, and whole characters
            // are dropped from the end until it fits. For example, maxSize 5 and "abcdefg" become
            // "abcde". A maxSize of 0 means no limit was found, and the text is left alone.
            if (text.getBytes().length > maxSize && maxSize > 0) {
                String cut = text;
                while (cut.length() > 0 && cut.getBytes().length > maxSize)
                    cut = cut.substring(0, cut.offsetByCodePoints(cut.length(), -1));
                jtextfield.setText(cut);
                Toolkit.getDefaultToolkit().beep();
            }
        }
    }

    // Splits "key=value#key=value..." and returns the values; a missing value becomes ""
    Vector parse_string_array(String attrLine) {
        // Positions matter because updateAddAttrTab reads elements 0 to 4 by index.
        // StringTokenizer skips empty segments, so "a=1##b=2" gives two values instead of three.
        // Only the text between the first and second = is kept: "k=x=y" gives "x", and "=x" gives
        // "" because x is read as the key.
        Vector vector = new Vector();
        try {
            StringTokenizer stringtokenizer = new StringTokenizer(attrLine, "#");
            while (stringtokenizer.hasMoreTokens()) {
                String token = stringtokenizer.nextToken();
                try {
                    StringTokenizer pairTokenizer = new StringTokenizer(token, "=");
                    pairTokenizer.nextToken();
                    vector.addElement(pairTokenizer.nextToken());
                } catch (NoSuchElementException nosuchelementexception) {
                    vector.addElement("");
                }
            }
            return vector;
        } catch (NoSuchElementException nosuchelementexception) {
            vector.addElement("");
        }
        return vector;
    }

    /**
     * Both getters return an empty string instead of null text.
     */
    public String getDescription() {
        if (descArea.getText() == null)
            return "";
        else
            return descArea.getText();
    }

    public String getItemName() {
        if (nameField.getText() == null)
            return "";
        else
            return nameField.getText();
    }

    public String getTextFieldData(JTextField jtextfield) {
        return jtextfield.getText();
    }

    public String getTextFieldData(LOVDisplayer lovdisplayer) {
        return lovdisplayer.getSelectedDisplayValue();
    }

    /**
     * Reads every line, then deletes the temporary download directory. Deletion happens only when
     * reading finished without error. On any failure the error is shown and the lines read so far
     * are returned.
     */
    public Vector readAttrFile(File file) {
        BufferedReader bufferedreader = null;
        Vector vector = new Vector();
        try {
            FileReader filereader = new FileReader(file.getAbsolutePath());
            bufferedreader = new BufferedReader(filereader);
            String line = "";
            while ((line = bufferedreader.readLine()) != null)
                vector.addElement(line);
            bufferedreader.close();
            filereader.close();
            removeWorkingDir(readFileDir);
        } catch (FileNotFoundException filenotfoundexception) {
            MessageBox.post(filenotfoundexception);
        } catch (IOException ioexception) {
            MessageBox.post(ioexception);
        } catch (TCException tcexception) {
            MessageBox.post(tcexception);
        } finally {
            // Closes the reader when an exception skipped the close above. Closing a
            // BufferedReader that is already closed has no effect.
            if (bufferedreader != null)
                try {
                    bufferedreader.close();
                } catch (IOException ioexception1) {
                    MessageBox.post(ioexception1);
                }
        }
        return vector;
    }

    /**
     * Builds a master form type name from the current item type and prefix and suffix text values,
     * and looks up its type component. Revision masters get extra fallbacks.
     */
    TCComponentFormType getFormType(String targetClass) {
        TCTypeService tctypeservice = null;
        TCComponentFormType tccomponentformtype = null;
        String masterPrefix = "";
        String masterSuffix = "";
        String revPrefix = "";
        String revSuffix = "";
        String formTypeName = "";
        try {
            tctypeservice = session.getTypeService();
            TCTextService tctextservice = session.getTextService();
            masterPrefix = tctextservice.getTextValue("gk_master_prefix");
            masterSuffix = tctextservice.getTextValue("gk_master_suffix");
            revPrefix = tctextservice.getTextValue("gk_item_rev_type_name_prefix");
            revSuffix = tctextservice.getTextValue("gk_item_rev_type_name_suffix");
            // Empty suffix text values fall back to " Master" and " Revision".
            if (masterSuffix.compareTo("") == 0)
                masterSuffix = " Master";
            if (revSuffix.compareTo("") == 0)
                revSuffix = " Revision";
            // With empty prefixes and the default suffixes, type Signal gives "Signal Master" for
            // IM and "Signal Revision Master" for IRM.
            if (targetClass.compareTo("IM") == 0)
                formTypeName = masterPrefix.concat(currentItemType).concat(masterSuffix);
            else
                formTypeName = masterPrefix.concat(revPrefix).concat(currentItemType).concat(revSuffix).concat(masterSuffix);
            tccomponentformtype = (TCComponentFormType) tctypeservice.getTypeComponent(formTypeName);
        } catch (TCException tcexception) {
            tccomponentformtype = null;
        }
        // For IRM only, a failed lookup is retried with Revision joined without a space, for
        // example "SignalRevision Master", and then with "ItemRevision Master". IM gets no
        // fallback and can return null.
        if (tccomponentformtype == null && targetClass.compareTo("IRM") == 0) {
            formTypeName = masterPrefix.concat(revPrefix).concat(currentItemType).concat("Revision").concat(masterSuffix);
            try {
                tccomponentformtype = (TCComponentFormType) tctypeservice.getTypeComponent(formTypeName);
            } catch (TCException tcexception1) {
                tccomponentformtype = null;
            }
            if (tccomponentformtype == null && targetClass.compareTo("IRM") == 0) {
                formTypeName = "ItemRevision Master";
                try {
                    tccomponentformtype = (TCComponentFormType) tctypeservice
                            .getTypeComponent(formTypeName);
                } catch (TCException tcexception2) {
                    tccomponentformtype = null;
                }
            }
        }
        return tccomponentformtype;
    }

    /**
     * Resolves the target's form type, takes its definition class, and reads the maximum string
     * length of the named attribute only when its type code is 2008. A missing form type, any
     * other type code, or a TCException leaves 0.
     */
    int getMaxSizeOfString(String targetClass, String attrName) {
        int i = 0;
        String className = "";
        try {
            TCComponentFormType tccomponentformtype = getFormType(targetClass);
            if (tccomponentformtype != null) {
                className = tccomponentformtype.getFormDefinitionInfo(tccomponentformtype).getDefinitionClassName();
                TCAttribute tcattribute = session.getClassService().find(className).getTCAttribute(attrName);
                if (tcattribute.getAttributeType() == 2008)
                    i = tcattribute.getAttributeMaxStringLength();
            }
        } catch (TCException tcexception) {
            i = 0;
        }
        return i;
    }

    // Returns the lines between <type> and </type> for the current item type
    Vector getAttrs() {
        // Also refreshes currentItemType from the target. Lines are compared whole, so spaces
        // around a tag stop it from matching. Without an end tag, every line after the start tag
        // is returned. Only the first block counts, because the method returns at the end tag.
        Vector vector = new Vector();
        boolean flag = false;
        currentItemType = target.getType();
        String startTag = "<".concat(currentItemType).concat(">");
        String endTag = "</".concat(currentItemType).concat(">");
        if (stringArray == null)
            return vector;
        for (int i = 0; i < stringArray.size(); i++) {
            String line = stringArray.elementAt(i).toString();
            if (line.compareTo(startTag) == 0)
                flag = true;
            else if (line.compareTo(endTag) == 0)
                return vector;
            else if (flag)
                vector.addElement(line);
        }

        return vector;
    }

    /**
     * Downloads the named reference of the Text dataset with this name into a fresh working
     * directory. TCExceptions are swallowed, so a missing dataset or file gives null and no
     * attribute tab appears. In that case the directory is removed here; otherwise readAttrFile
     * removes it after reading.
     */
    File getAttrDataFile() {
        TCComponentDataset tccomponentdataset = null;
        String datasetName = "Item Type Custom Data";
        String namedRefType = "Text";
        String fileName = "ItemAdditionalAttributes.txt";
        boolean flag = false;
        File file = null;
        readFileDir = getWorkingDir();
        // A missing directory is only reported on standard error, and the download is still tried.
        if (!(new File(readFileDir)).isDirectory()) {
            String message = session.getRegistry().getString("createDirFailed");
            System.err.println(message + " " + readFileDir);
        }
        try {
            TCComponentDatasetType tccomponentdatasettype = (TCComponentDatasetType) session
                    .getTypeComponent("Text");
            tccomponentdataset = tccomponentdatasettype.find(datasetName);
            if (tccomponentdataset != null)
                flag = true;
        } catch (TCException tcexception) {
        }
        if (flag)
            try {
                file = tccomponentdataset.getFile(namedRefType, fileName, readFileDir);
            } catch (TCException tcexception1) {
            }
        if (file == null && (new File(readFileDir)).isDirectory())
            try {
                removeWorkingDir(readFileDir);
            } catch (TCException tcexception2) {
            }
        return file;
    }

    /**
     * Names the directory after the user, the open shell count and the current time in
     * milliseconds. For example, user u with two shells at time 1700 gives tc_u_2_1700 under the
     * export directory.
     */
    String getWorkingDir() {
        String workingDir = "";
        long time = (new Date()).getTime();
        String exportDir = FileUtility.getExportDir();
        String userName = session.getUserName();
        int shellCount = session.getAEShellManager().size();
        String separator = System.getProperty("file.separator");
        String dirName = "tc_" + userName + "_" + shellCount + "_" + time;
        workingDir = exportDir + separator + dirName;
        try {
            File file = new File(workingDir);
            // The result of mkdir is not checked, and the path is returned either way.
            if (!file.exists())
                file.mkdir();
        } catch (SecurityException securityexception) {
            String message = session.getRegistry().getString("createDirFailed");
            System.err.println(message);
        }
        return workingDir;
    }

    /**
     * Deletes the entries directly inside the directory and then the directory itself, ignoring
     * the delete results. Only a SecurityException is passed to the caller, wrapped as a
     * TCException.
     */
    void removeWorkingDir(String dirPath) throws TCException {
        File file = new File(dirPath);
        String fileNames[] = file.list();
        int count = fileNames.length;
        try {
            for (int j = 0; j < count; j++) {
                File file1 = new File(file, fileNames[j]);
                file1.delete();
            }

            file.delete();
        } catch (SecurityException securityexception) {
            throw new TCException(securityexception);
        }
    }

    /**
     * Converts the string with the property's own parser. On failure, property types 1 to 8 each
     * map to a message key shown in a modal box under notValidType.TITLE, and any other type fails
     * without a message. The exception never reaches the caller.
     */
    public void setStringToPropertyValue(TCFormProperty tcformproperty, String value) {
        try {
            tcformproperty.setValueFromStringWithException(value);
        } catch (Exception exception) {
            String messageKey = null;
            switch (tcformproperty.getPropertyType()) {
                case 1:
                    messageKey = "notValidChar";
                    break;

                case 2:
                    messageKey = "notValidDate";
                    break;

                case 3:
                    messageKey = "notValidDouble";
                    break;

                case 4:
                    messageKey = "notValidFloat";
                    break;

                case 5:
                    messageKey = "notValidInt";
                    break;

                case 6:
                    messageKey = "notValidLogical";
                    break;

                case 7:
                    messageKey = "notValidShort";
                    break;

                case 8:
                    messageKey = "notValidString";
                    break;
            }
            if (messageKey != null) {
                Registry registry = Registry.getRegistry(this);
                MessageBox messagebox = new MessageBox(registry.getString(messageKey),
                        registry.getString("notValidType.TITLE"), 4);
                messagebox.setModal(true);
                messagebox.setVisible(true);
            }
        }
    }

    /**
     * Keeps open-on-create and classify-on-create from both being checked. Checking classify turns
     * Apply off directly. Unchecking it, or checking open, re-runs validateEntries, which can turn
     * Apply back on. Unchecking open changes only the flag.
     */
    public void actionPerformed(ActionEvent actionevent) {
        if (actionevent.getSource() == openOnCreate) {
            bOpenOnCreate = openOnCreate.isSelected();
            if (bOpenOnCreate) {
                bClassifyOnCreate = false;
                classifyOnCreate.setSelected(false);
                validateEntries();
            }
        } else if (actionevent.getSource() == classifyOnCreate) {
            bClassifyOnCreate = classifyOnCreate.isSelected();
            if (bClassifyOnCreate) {
                bOpenOnCreate = false;
                openOnCreate.setSelected(false);
                applyButton.setEnabled(false);
            } else {
                validateEntries();
            }
        }
    }

    /**
     * Creates the project selection panel by class name through Instancer and adds it as the last
     * tab. The title uses project.TITLE, with "Assign to Project" passed as the default, formatted
     * with the project display name.
     */
    private void addAssignToProjectTab() {

        projPanel = new JPanel(new VerticalLayout(5, 2, 2, 2, 2));
        projSelPanel = (JPanel) Instancer.newInstance(
                "com.teamcenter.rac.project.ProjectSelectionPanel", new Object[]{session,
                        Boolean.valueOf(false), Boolean.valueOf(false)});
        projPanel.add("unbound.bind", projSelPanel);

        // The tab count read before addTab is the new tab's index, so the tooltip lands on the
        // project tab.
        int tabCount = customTab.getTabCount();
        Object args[] = {TCComponentProject.getDisplayName(session)};
        customTab.addTab(MessageFormat.format(r.getString("project.TITLE", "Assign to Project"), args), projPanel);
        customTab.setToolTipTextAt(tabCount, MessageFormat.format(r.getString("projectToolTip"), args));
    }
}
