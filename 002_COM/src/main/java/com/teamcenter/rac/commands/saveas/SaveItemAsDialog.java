/*
 * Builds and runs a dialog that copies an existing item into a new item with a new id, revision
 * id, name and description, starting from a revision the user picks. buildSavePanel reads the
 * session target, fills a table from revision id to revision, and assembles tabs for the base
 * fields, for extra attributes read from a downloaded text file, and for project assignment. Key
 * and change listeners rerun validateEntries to switch the OK, Apply and Assign buttons. The
 * Assign button and autoAssign fill the ids from server id generation and naming-rule services,
 * and setPreference records the chosen naming patterns. saveComponentAs then validates the ids,
 * builds new master forms that carry the extra attribute values, saves the copy and assigns it to
 * the selected projects.
 */
package com.teamcenter.rac.commands.saveas;

import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.commands.newitem.NamingRule;
import com.teamcenter.rac.commands.newitem.NamingRulesHelper;
import com.teamcenter.rac.commands.revise.RevisionNamingRuleHelper;
import com.teamcenter.rac.common.l10n.L10NTypesPropertiesHelper;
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
import com.teamcenter.rac.kernel.TCComponentItemRevisionType;
import com.teamcenter.rac.kernel.TCComponentItemType;
import com.teamcenter.rac.kernel.TCComponentListOfValues;
import com.teamcenter.rac.kernel.TCComponentProject;
import com.teamcenter.rac.kernel.TCComponentProjectType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCFormProperty;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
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
import com.teamcenter.rac.util.combobox.iComboBox;
import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.services.rac.core.DataManagementService;
import com.teamcenter.services.rac.core._2008_06.DataManagement;
import com.teamcenter.soa.client.model.ErrorStack;

import java.awt.Dimension;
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
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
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
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

import org.apache.log4j.Logger;

/**
 * 
 * <b>Description</b><br>
 * This Dialog is to provide functionality to save Item as another item.
 * 
 * 
 *
 * @deprecated
 */
@Deprecated
public class SaveItemAsDialog extends AbstractSaveAsDialog
{
    /**
     * Text fields for the new item id and revision id. Their key listeners rerun validateEntries,
     * and assignID and assignRevIdWithRevisionRule write generated values into them.
     */
    protected JTextField id;
    public JTextField rev;
    protected JButton assignButton;
    /**
     * Lists the keys of itemRevTable. The selected key picks the revision that saveComponentAs
     * copies and whose name updateBasedOnFields shows.
     */
    protected JComboBox basedOnRevID;
    protected JTextField basedOnName;
    /**
     * The session target cast to an item in buildSavePanel. Its type drives id validation, id
     * generation, naming rules and form lookups.
     */
    protected TCComponentItem currentComponent;
    /**
     * Maps each revision id string from the item's revision_list to its revision object. A later
     * revision with the same id string replaces an earlier one.
     */
    protected Hashtable itemRevTable;
    /**
     * Revision id of the latest revision, used as the first selection of basedOnRevID.
     */
    protected Object selectedRev = null;

    /**
     * Input components for the extra attributes, one per attribute line, in the same order as
     * fieldNames, fieldValues and targetClasses. Each slot holds a JTextField, an LOVDisplayer, or
     * null when no list of values was found.
     */
    protected Object field[];
    /**
     * Directory the attribute file is downloaded into. getAttrDataFile sets it, and it is removed
     * after the file is read.
     */
    protected String readFileDir = "";
    public String currentItemType = "";
    /**
     * Lines of the downloaded attribute file, or null when no file was obtained. getAttrs picks
     * this type's block from it.
     */
    protected Vector stringArray;
    protected int inx = 0;
    /**
     * Components that must be non-empty before OK is enabled. These are the description area when
     * the description is required, plus any extra attribute fields marked Mandatory.
     */
    protected Vector mandatoryFields;
    /**
     * Extra-attribute text fields in creation order. maxSizeVector holds their byte limits at the
     * same positions, and validateTextFields depends on that.
     */
    protected Vector textFieldVector;
    protected Vector maxSizeVector;
    File attrFile;
    protected JTabbedPane      customTab;
    protected JPanel           addAttrPanel;
    /**
     * Parallel arrays sized by updateAddAttrTab. They hold the attribute names, the values
     * collected at save time, and IM or IRM to mark whether the attribute goes to the item form or
     * to the revision form.
     */
    protected String           fieldNames[];
    protected String           fieldValues[];
    protected String           targetClasses[];
    /**
     * Panel created by reflection in addAssignToProjectTab and queried the same way for the
     * selected projects at save time.
     */
    protected JPanel projSelPanel;
    public static final String AUTO_GENERATE_ID = "ITEM_autogenerate_id";
    public static final String Item_id = "Item ID";
    public static final String Rev_id = "Revision ID";
    /**
     * Last reply from getRevNRAttachDetails. assignID and assignRevIdWithRevisionRule each
     * overwrite it.
     */
    public DataManagement.GetRevNRAttachResponse revResponse;
    private TCPreferenceService prefService;
    public Frame parentFrame;
    public JPanel  namingAndNumberingPanel;
    public JPanel itemIdPanel;
    public JPanel revisionIdPanel;
    public JComboBox itemIdCombobox;
    public JComboBox revisionIdCombobox;
    /**
     * When this is non-null, validateEntries no longer requires the revision text field to be
     * filled.
     */
    public iComboBox revisionvalueCombobox;
    public boolean isRevRuleAttached = false;
/**
 * Description of the Constructor
 * 
 * @param frame
 * @param target
 */
    public SaveItemAsDialog(Frame frame, InterfaceAIFComponent target) {
        // call the super constructor with the saveAsItem name
        super(frame, target, "saveAsItem");
    }

    /**
     * Save the specified component to a database
     */
    public void saveComponentAs()
    {
        // Creates the copy from the revision chosen in basedOnRevID. It validates the typed ids
        // against the item type and, when extra attributes exist, builds new item and revision
        // master forms holding their values. It then calls saveAsItem, fills a required empty unit
        // of measure, pastes the new item and assigns it to the chosen projects. Every TCException
        // ends in one error dialog naming the id as typed, even when validation replaced it.
        Registry registry = Registry.getRegistry(this);
        String enteredItemId = "";
        String itemId = "";
        String itemRev = "";

        try {
            // get selected revision id from the combo box
            Object rev = null;
            rev = basedOnRevID.getSelectedItem();

            // get the corresponding TCComponentItemRevision which is very
            // important
            TCComponentItemRevision baseRev = (TCComponentItemRevision) itemRevTable.get(rev);

            // get the items id, revision id and type

            itemId = id.getText();
            // Kept unchanged so that the error message shows what the user typed, because itemId
            // may be replaced by a modified id below.
            enteredItemId = itemId;
            itemRev = this.rev.getText();

            // Ids are validated against the source item's own type.
            TCComponentItemType itemType = (TCComponentItemType) session
                    .getTypeComponent(currentComponent.getType());

            // check the newly entered item id and its revision id are valid or
            // not
            ItemValidationInfo info = itemType.validateId(itemId, itemRev, itemType
                    .getTypeName());

            // get item Id and Revision from valication info

            if (info.getModificationStatus() == 4)
            {
                // Status 4 adopts the modified ids without asking. Statuses 5 and 2 abort with a
                // registry message, and status 3 asks the user.
                itemId = info.getModifiedItemId();
                itemRev = info.getModifiedItemRevId();
            }
            else if (info.getModificationStatus() == 5)
            {
                throw new TCException(registry.getString("sameAsOldId"));
            }
            else if (info.getModificationStatus() == 2)
            {
                throw new TCException(registry.getString("invalidID.MESSAGE"));
            }
            else if (info.getModificationStatus() == 3)
            {
                // popup a dialog
                int answer = ConfirmationDialog.post(desktop, registry.getString("modifiedID.TITLE"), itemId
                        + "/" + itemRev + " " + registry.getString("modifiedID.MESSAGE") + " "
                        + info.getModifiedItemId() + "/" + info.getModifiedItemRevId()
                        + "?", true);

                // Answer 2 takes the suggested ids and answer 1 keeps the typed ones. Any other
                // answer cancels the save by throwing.
                if (answer == 2)
                {
                    // replace the old ones
                    itemId = info.getModifiedItemId();
                    itemRev = info.getModifiedItemRevId();
                }
                // cancel
                else if (answer != 1)
                {
                    throw new TCException(registry.getString("cancelModifiedID.MESSAGE"));
                }
            }

            // This checks for additional attributes, item master form
            // and revision master form related to an item.
            // It populates the item master form and revision master form if any
            // of these additional attribute fields are not null.
            TCComponentForm masterForm;
            TCComponentForm revMasterForm;
            TCComponentForm formCmp = null;
            TCComponentForm revFormCmp = null;
            // The attribute block is read again from stringArray here. Its order must match the
            // arrays that updateAddAttrTab built from the same block, because field, fieldNames,
            // fieldValues and targetClasses are all indexed by position.
            Vector attrs = getAttrs();

            if (attrs.size() > 0) {
                // The source forms come from the selected base revision and its item, not from the
                // latest revision.
                masterForm = (TCComponentForm) baseRev.getItem().getRelatedComponent("IMAN_master_form");
                revMasterForm = (TCComponentForm) baseRev.getRelatedComponent("IMAN_master_form_rev");
                // create a new item form of the same type
                formCmp = ((TCComponentFormType) masterForm.getTypeComponent())
                        .create(itemId, "", masterForm.getType(), false);

                // The new item form is named with the item id and the new revision form with
                // id/revision. For example, item 000123 with revision A gives forms named 000123
                // and 000123/A.
                String masterFormID = itemId + "/" + itemRev;

                revFormCmp = ((TCComponentFormType) revMasterForm.getTypeComponent())
                        .create(masterFormID, "", revMasterForm.getType(), false);

                // Collects the current value of every attribute input. A null slot in field, where
                // no list of values was found, leaves its fieldValues slot null, and the matching
                // loops below skip null values.
                for (int rf = 0; rf < attrs.size(); rf++) {
                    if (field[rf] instanceof JTextField) {
                        fieldValues[rf] = getTextFieldData((JTextField) field[rf]);
                    } else if (field[rf] instanceof LOVDisplayer) {
                        fieldValues[rf] = getTextFieldData((LOVDisplayer) field[rf]);
                    }
                }

                TCProperty tcpropToBeSet = null;
                Vector propertiesToBe = new Vector();
                Vector propertiesToBeRev = new Vector();
                TCProperty[] rpRevTcpropToBeSet = null;

                TCProperty propToBeSet = null;
                TCProperty[] pTcpropToBeSet = null;

                // get all related properties of revision master form
                TCProperty[] tcpRevFormEntireProps = revMasterForm.getFormTCProperties();
                // get all related properties of item master form
                TCProperty[] tcpFormEntireProps = masterForm.getFormTCProperties();

                // copy the related properties of both item and revision
                // master.
                formCmp.setTCProperties(tcpFormEntireProps);
                // All properties of both source forms are first copied onto the new forms, so
                // attributes the user leaves empty keep the source values.
                revFormCmp.setTCProperties(tcpRevFormEntireProps);

                int revPropLength = tcpRevFormEntireProps.length;
                int propLength = tcpFormEntireProps.length;

                // For each revision form property, the first attribute with the same name that is
                // not targeted at IM and has a non-empty value sets it. propertiesToBe collects
                // those revision form properties. For example, an attribute weight with target IRM
                // and value 5 sets the revision form's weight to 5.
                for (int ip = 0; ip < revPropLength; ip++) {
                    String propName = tcpRevFormEntireProps[ip].getPropertyName();
                    for (int ib = 0; ib < attrs.size(); ib++) {
                        if (!targetClasses[ib].equals("IM")
                                && propName.equals(fieldNames[ib])) {
                            if ((fieldValues[ib] != null)
                                    && (fieldValues[ib].length() > 0)) {
                                tcpropToBeSet = tcpRevFormEntireProps[ip];
                                tcpropToBeSet.setStringValue(fieldValues[ib]);
                                propertiesToBe.addElement(tcpRevFormEntireProps[ip]);
                                break;
                            }
                        }
                    }
                }

                // The same matching runs for the item form, skipping attributes targeted at IRM,
                // and propertiesToBeRev collects the item form properties. updateAddAttrTab stores
                // only IM or IRM, so each attribute reaches exactly one of the two forms.
                for (int ir = 0; ir < propLength; ir++) {
                    String propName = tcpFormEntireProps[ir].getPropertyName();
                    for (int is = 0; is < attrs.size(); is++) {
                        if (!targetClasses[is].equals("IRM")
                                && propName.equals(fieldNames[is])) {
                            if ((fieldValues[is] != null)
                                    && (fieldValues[is].length() > 0)) {
                                propToBeSet = tcpFormEntireProps[ir];
                                propToBeSet.setStringValue(fieldValues[is]);
                                propertiesToBeRev.addElement(tcpFormEntireProps[ir]);
                                break;
                            }
                        }
                    }
                }
                // copy properties into arrays.
                int sizeOfRev = propertiesToBe.size();
                int sizeOfItem = propertiesToBeRev.size();
                // create new property arrays
                rpRevTcpropToBeSet = new TCProperty[sizeOfRev];
                pTcpropToBeSet = new TCProperty[sizeOfItem];

                for (int it = 0; it < sizeOfRev; it++)
                    rpRevTcpropToBeSet[it] = (TCProperty) (propertiesToBe.elementAt(it));

                for (int is = 0; is < sizeOfItem; is++)
                    pTcpropToBeSet[is] = (TCProperty) (propertiesToBeRev.elementAt(is));
                // set them into the item form and revisin master form.
                formCmp.setTCProperties(pTcpropToBeSet);
                revFormCmp.setTCProperties(rpRevTcpropToBeSet);
            }
            // saveAsItem receives the chosen ids, name and description, plus the new forms, which
            // are null when there are no extra attributes.
            TCComponentItem itemComp = baseRev.saveAsItem(itemId, itemRev, nameField
                    .getText(), descArea.getText(), true, null, formCmp, revFormCmp);
            if (itemComp != null)
            {
                // A required unit of measure left empty on the new item is filled from the
                // ITEM_saveas_default_uom preference.
                TCProperty uomProperty = itemComp.getTCProperty("uom_tag");
                // if they entered one, set it here
                if (uomProperty.isRequired())
                {
                    String uomValue = itemComp.getProperty("uom_tag");
                    if (uomValue == null || uomValue.length() <= 0)
                    {
                        String uomPref = session.getPreferenceService().getString(
                                4, "ITEM_saveas_default_uom");
                        itemComp.setProperty("uom_tag", uomPref);
                    }
                }

                pasteAndCreate(itemComp);

                // this new component should be used if we erase new folder
                // metadata and redo metadata.
                componentToClassify = itemComp;

                TCComponentProject[] projs = null;
                try
                {
                    // The project panel is queried by reflection. Any failure is ignored and
                    // leaves projs null, so the item is simply not assigned to projects.
                    projs = (TCComponentProject[]) Utilities.invokeMethod(projSelPanel,
                            "getSelectedProjects", new Object[0]);
                }
                catch (Exception ex)
                {
                }
                // add the item to projects
                if (projs != null && projs.length > 0)
                {
                    // This point is reached only when at least one project was selected.
                    TCComponentProjectType projType = (TCComponentProjectType) session
                            .getTypeComponent("TC_Project");
                    projType.assignToProjects(projs, itemComp);
                }
                postSaveComponentAs(itemComp);
            }
        }
        // if there's an error, show an message dialog
        catch (TCException e)
        {
            // Without a desktop, the message goes to standard output instead of a modal dialog.
            String msg = registry.getString("failToSaveAsItem") + " " + enteredItemId + " - "
                    + e.toString();
            String detailsMsg = e.getDetailsMessage();
            if (desktop != null)
            {
                MessageBox msgbox = new MessageBox(desktop, msg, detailsMsg, registry
                        .getString("error.TITLE"), 1);

                msgbox.setModal(true);
                msgbox.setVisible(true);
            }
            else
            {
                System.out.println(msg);
            }
        }
        catch (Exception e)
        {
            // Any other exception is shown with the fillFormError message and the exception
            // itself.
            MessageBox.post(registry.getString("fillFormError"), e, registry.getString("error.TITLE"),
                    1);
        }
    }


    /**
     * Empty hook that saveComponentAs calls only after the new item has been created, pasted and
     * assigned to projects. Subclasses can override it.
     */
    public void postSaveComponentAs(TCComponentItem newComponent)
    {
    }
    /**
     * Build a component to show user what to enter, etc.
     * 
     * @return
     */
    protected JPanel buildSavePanel()
    {
        // Builds the dialog body and resets the state the other methods share: mandatory fields,
        // text fields, byte limits and the revision table. It disposes the dialog and returns null
        // when the item has no latest revision. Otherwise it returns a panel with tabs for the
        // base data, for extra attributes when any are defined, and for project assignment, with
        // ids auto-assigned and the buttons set.
        mandatoryFields = new Vector();
        textFieldVector = new Vector();
        maxSizeVector = new Vector();
        warningProps.clear();
        currentComponent = (TCComponentItem) target;
        itemRevTable = new Hashtable();

        // get the ids, names and description from master form or from its
        // itemrevisions
        String itemId = "";
        String type = "";
        String unitOfMeasure = "";
        boolean hasDescription = false;
        
        // read the attribute file saved previously by administrator
        attrFile = getAttrDataFile();

        
        // The attribute file is downloaded and read before the tabs are built, because
        // updateAddAttrTab and getAttrs read stringArray.
        if (attrFile != null) {
            stringArray = readAttrFile(attrFile);
        }

        try
        {

            // A TCException anywhere in this block is only logged, so later properties and the
            // revision table may stay partly filled.
            itemId = currentComponent.getProperty("item_id");
            oldName = currentComponent.getProperty("object_name");
            oldDesc = currentComponent.getProperty("object_desc");
            type = currentComponent.getDisplayType();
            unitOfMeasure = currentComponent.getProperty("uom_tag");
            hasDescription = currentComponent.getTCProperty("object_desc").isRequired();
            // make the uomfield show the preference value if none is set yet
            boolean uomReq = currentComponent.getTCProperty("uom_tag").isRequired();
            
            String revTypeName =((TCComponentItemType)session.getTypeComponent( currentComponent.getType())).getRevisionTypeName(currentComponent.getType());
            // The description counts as required when either the item type or its revision type
            // requires object_desc.
            hasDescription |= ((TCComponentItemRevisionType)session.getTypeComponent( revTypeName)).getPropertyDescriptor("object_desc").isRequired();
            
            // A required but empty unit of measure shows the ITEM_saveas_default_uom preference
            // value instead.
            if ((unitOfMeasure == null || unitOfMeasure.length() == 0) && uomReq)
                unitOfMeasure = session.getPreferenceService().getStringValue(
                        "ITEM_saveas_default_uom");

            // set revision to latest item revisions
            TCComponentItemRevision rev = currentComponent.getLatestItemRevision();

            if (rev != null)
            {
                String itemRev = rev.getProperty("item_revision_id");
                // The displayed old name is taken from the latest revision, overriding the item's
                // name read above.
                oldName = rev.getProperty("object_name");
                selectedRev = itemRev;
                
            }
            else
            {
                MessageBox.post(r.getString("noRevisionError"), r.getString("error.TITLE"),
                        1);
                disposeDialog();
                return null;
            }

            // get all item revisions and add them into item revision list
            TCComponent[] revisions = currentComponent.getRelatedComponents("revision_list");
            // Revisions are keyed by their revision id, so basedOnRevID and saveComponentAs look
            // them up by that string.
            int length = revisions.length;
            for (int i = 0; i < length; i++)
            {
                String revId = ((TCComponentItemRevision) revisions[i])
                        .getProperty("item_revision_id");

                itemRevTable.put(revId, revisions[i]);
            }
        }
        catch (TCException e)
        {
            // if there's an error, log it but move on
            Logger.getLogger(SaveItemAsDialog.class).error(e.getLocalizedMessage(),e);
        }

        // create panels for new and old feilds
        JPanel panel = new JPanel(new VerticalLayout(5, 2, 2, 2, 2));
        JPanel newIdHeaderPanel = new JPanel(new HorizontalLayout());

        String idLabelText = L10NTypesPropertiesHelper.getItemLabelString(currentComponent
                .getType(), false, session);

        // Without a localized label, the header falls back to registry strings joined as id /
        // revision - name.
        if (idLabelText == null)
        {
            idLabelText = r.getString("itemId") + " / " + r.getString("revId") + " - "
                    + r.getString("name");
        }

        JLabel nwidlbl = new JLabel(idLabelText);
        newIdHeaderPanel.add("left", nwidlbl);

        // Create this text field first, so that we can reference it in actions
        // for the other fields
        id = createTextField("", 15, 128, true);
        // Each keystroke in the id field reruns validateEntries.
        id.addKeyListener(new KeyAdapter()
        {
            public void keyReleased(KeyEvent e)
            {
                validateEntries();
            }
        });

        rev = createTextField("", 6, 32, true);
        rev.addKeyListener(new KeyAdapter()
        {
            public void keyReleased(KeyEvent e)
            {
                validateEntries();
            }
        });

        nameField = createTextField(oldName, 10, 128, true);
        nameField.addKeyListener(new KeyAdapter()
        {
            public void keyReleased(KeyEvent ev)
            {
                // Enable the OK button if the entries are valid
                validateEntries();
                //Check and see if this property is localizable
                try
                {       
                    // Editing a localizable object_name flags the master values as modified and
                    // records object_name in warningProps, which buildSavePanel clears at its
                    // start.
                    TCPropertyDescriptor tcPropertyDescriptor = currentComponent.getTypeComponent().getPropertyDescriptor("object_name");
                    if(tcPropertyDescriptor.isLocalizable())
                    {
                         masterVModified = true;
                         warningProps.add("object_name");
                    }
                }
                catch(TCException tce)
                {
                    Logger.getLogger(SaveItemAsDialog.class).error(tce.getLocalizedMessage(),tce);
                }
            }
        });

        String idLabelTxt = null;
        String revLabelTxt = null;

        if (idLabelText != null)
        {
            // Splits the header label to get separate captions for the item and revision combo
            // boxes. For example, Item ID/Revision ID - Name gives Item ID as the first token and
            // Revision ID - Name as the second. Splitting that on '-' gives Revision ID with its
            // trailing space.
            StringTokenizer tokenizer1 = new StringTokenizer(idLabelText, "/");
            StringTokenizer tokenizer2 = null;

            if (tokenizer1.hasMoreTokens())
            {
                // Get First part of Label String, i.e. ItemId Label String
                // ex(123
                // - Abc/456 - Def)
                idLabelTxt = tokenizer1.nextToken();

                if (tokenizer1.hasMoreTokens())
                {
                    // Get second token after "/"
                    // ex(456 - Def)
                    String secToken = tokenizer1.nextToken("/");

                    tokenizer2 = new StringTokenizer(secToken, "-");

                    if (tokenizer2.hasMoreTokens())
                    {
                        // Get string before the "-"
                        // ex( 456 - Def)
                        // Get 456
                        revLabelTxt = tokenizer2.nextToken();
                    }
                }
            }
        }

        // Registry captions replace any part the label could not supply. A label without '/'
        // yields the whole label for the item caption and the registry string for the revision
        // caption.
        if (idLabelTxt == null)
        {
            idLabelTxt = r.getString("itemId");
        }

        if (revLabelTxt == null)
        {
            revLabelTxt = r.getString("revId");
        }

        // The pattern combo boxes start empty. loadPatterns fills them and decides whether the
        // naming panel is shown.
        itemIdCombobox = new JComboBox();
        Dimension size = new Dimension(100, 20);
        itemIdCombobox.setPreferredSize(size);
        itemIdCombobox.setSelectedIndex(-1);
        itemIdPanel = new JPanel(new HorizontalLayout());
        itemIdPanel.add("left", new JLabel(idLabelTxt) );
        itemIdPanel.add ("left", itemIdCombobox);
        revisionIdCombobox = new JComboBox();
        revisionIdCombobox.setPreferredSize(size);
        revisionIdCombobox.setSelectedIndex(-1);
        revisionIdPanel = new JPanel(new HorizontalLayout());
        revisionIdPanel.add("left", new JLabel (revLabelTxt) );
        revisionIdPanel.add ("left", revisionIdCombobox);
        namingAndNumberingPanel = new JPanel(new HorizontalLayout());
        namingAndNumberingPanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(), r.getString("namingPattern")));
        namingAndNumberingPanel.add("left", itemIdPanel);
        namingAndNumberingPanel.add("left", revisionIdPanel);
        assignButton = new JButton(r.getString("assign"));
        assignButton.setEnabled(true);
        assignButton.setMargin(new Insets(0, 0, 0, 0));

        // Assign first stores the chosen patterns with setPreference, then generates ids, rechecks
        // the buttons and moves focus to the name field.
        assignButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                setPreference();
                assignID();
                validateEntries();
                nameField.requestFocusInWindow();
            }
        });

        JLabel descLabel = new JLabel(r.getString("description"));
        FilterDocument doc = new FilterDocument(240, TCSession
                .getServerEncodingName(session));
        // A required description gets a painted required marker and joins mandatoryFields, so OK
        // stays disabled until it has text.
        if (hasDescription)
        {

            descArea = new JTextArea(doc, oldDesc, 3, 30)
            {

                public void paint(Graphics g)
                {
                    super.paint(g);

                    Painter.paintIsRequired(this, g);
                }

            };
            mandatoryFields.addElement(descArea);
        }
        else
        {
            descArea = new JTextArea(doc, oldDesc, 3, 30);
        }
        descArea.setLineWrap(true);
        descArea.setWrapStyleWord(true);
        descArea.addKeyListener(new KeyAdapter()
        {
            public void keyReleased(KeyEvent ev)
            {
                // Enable the OK button if the description is valid
                validateEntries();
                //Check and see if this property is localizable
                try
                {
                    // Same localizable check as the name field, applied to object_desc.
                    TCPropertyDescriptor tcPropertyDescriptor = currentComponent.getTypeComponent().getPropertyDescriptor("object_desc");
                   if(tcPropertyDescriptor.isLocalizable())
                   {
                         masterVModified = true;
                         warningProps.add("object_desc");
                   }   
                }
                catch(TCException tce)
                {
                   Logger.getLogger(SaveItemAsDialog.class).error(tce.getLocalizedMessage(),tce);
                }
            }
        });

        // add it to a scrolling panel
        JScrollPane scroll = new JScrollPane();
        scroll.getViewport().add(descArea);
        // pannel includes ids an revision an name an assign button
        JPanel pannel = new JPanel(new HorizontalLayout());
        pannel.add("left.nobind", id);
        pannel.add("left", new JLabel("/"));
        revisionIdPanel = new JPanel(new HorizontalLayout());
        revisionIdPanel.add("left", new JLabel(r.getString("revId")));
        pannel.add("left.nobind", revisionIdPanel);
        pannel.add("left", new JLabel("-"));
        pannel.add("unbound.bind", nameField);
        pannel.add("right.nobind", assignButton);
        // Item informaiton panel
        JPanel newPanel = new JPanel(new VerticalLayout());
        newPanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(), r.getString("itemInformation")));
        newPanel.add("top.bind", namingAndNumberingPanel);
        newPanel.add("top", newIdHeaderPanel);
        newPanel.add("top.bind", pannel);

        // property panel
        JPanel propertyPanel = getPropertyPanel();
        // An empty unit of measure or type is shown as a single space.
        if (unitOfMeasure == null || unitOfMeasure.length() <= 0)
        {
            unitOfMeasure = " ";
        }
        if (type == null || type.length() <= 0)
        {
            type = " ";
        }

        propertyPanel.add("1.1.right.top", descLabel);
        propertyPanel.add("1.2.center.center.preferred.preferred", scroll);
        propertyPanel.add("2.1.right.top", new JLabel(r.getString("unitOfMeasure")));
        propertyPanel.add("2.2.left.top", new JLabel(unitOfMeasure));
        propertyPanel.add("3.1.right.top", new JLabel(r.getString("itemType")));
        propertyPanel.add("3.2.left.top", new JLabel(type));
        
        // Add "Based on" panel
        JPanel idHeaderPanel = new JPanel(new HorizontalLayout());
        JPanel namePanel = new JPanel(new HorizontalLayout());
        JPanel newPanel2 = new JPanel(new VerticalLayout());
        nwidlbl = new JLabel(idLabelText);
        idHeaderPanel.add("left", nwidlbl);

        // The based-on area shows the current item id read-only, the revision combo box and the
        // name of the chosen revision.
        JTextField tf = new JTextField(itemId, 15);
        tf.setEnabled(false);

        basedOnRevID = new JComboBox();
        
        // Revision ids are added in Hashtable enumeration order, not sorted, and the latest
        // revision is then selected.
        Enumeration e = itemRevTable.keys();

        while (e.hasMoreElements())
        {
            basedOnRevID.addItem(e.nextElement());
        }
        
        basedOnRevID.setSelectedItem(selectedRev);
        // The listener is added after the first selection, so that selection does not trigger
        // updateBasedOnFields. basedOnName starts with oldName instead.
        basedOnRevID.addActionListener( new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                updateBasedOnFields();
            }
        });
        
        basedOnName = new JTextField( oldName,10 ); 
        basedOnName.setEnabled(false);
        
        namePanel.add("left.nobind", tf);
        namePanel.add("left", new JLabel("/"));
        namePanel.add("left.nobind", basedOnRevID);
        namePanel.add("left", new JLabel("-"));
        namePanel.add("left.nobind", basedOnName);
        
        newPanel2.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(), r.getString("basedOn")));
        newPanel2.add("top", idHeaderPanel);
        newPanel2.add("top.bind", namePanel);
        
        customTab = new JTabbedPane();

        // base tab panel
        JPanel propPanel1 = new JPanel(new VerticalLayout(5, 2, 2, 2, 2));
        propPanel1.add("top.bind", newPanel);
        propPanel1.add("unbound.bind", propertyPanel);
        propPanel1.add("bottom.bind", newPanel2);
        // Order matters here. updateAddAttrTab runs while only the base tab exists, so the
        // attribute tab lands at index 1 before the project tab is appended.
        customTab.addTab(r.getString("base.TITLE"), propPanel1);

        //  get target's type name
        currentItemType = target.getType();
        //  Add attributes tab if additional attributes is defined for the type
        updateAddAttrTab();
        // Add assign to project tab
         
        addAssignToProjectTab();
        
        // autoAssign runs before validateEntries so that a generated id already counts when the
        // buttons are set. loadPatterns runs last to fill and select the naming patterns.
        panel.add("unbound.center",customTab);
        
        // auto assign id if the creating item is part of the auto assign list
        autoAssign();
        // finally set the form to its default starting condition		
        validateEntries();
        loadPatterns();
        return panel;
    }

    /** This method now takes into account the possibility of Servermanager Datatypes(lovs)
     *  being available  
     * 
     */
    protected void validateEntries() {

        // Enables OK, Apply and Assign from the current input. fieldsNotEmpty starts true only
        // when nothing is mandatory, and the scan stops at the first empty mandatory text field,
        // list of values or description. Here Assign is enabled only while ids or mandatory fields
        // are missing. Once they are complete, OK follows the name field, and Apply is enabled
        // only when classify-on-create is off.
        boolean fieldsNotEmpty = false;
        int fieldSize = mandatoryFields.size();
				
        if (fieldSize == 0) {
            fieldsNotEmpty = true;
        }

        for (int inx = 0; inx < fieldSize; inx++) {
            fieldsNotEmpty = false;

            if (mandatoryFields.elementAt(inx) instanceof JTextField) {
                JTextField txtField = (JTextField) mandatoryFields.elementAt(inx);

                if (txtField.getText().length() > 0) {
                    fieldsNotEmpty = true;
                } else {
                    fieldsNotEmpty = false;
                    break;
                }

            } else if (mandatoryFields.elementAt(inx) instanceof LOVDisplayer) {
                LOVDisplayer lovField = (LOVDisplayer) mandatoryFields.elementAt(inx);
                String fieldData = getTextFieldData(lovField);

                if (fieldData.length() > 0) {
                    fieldsNotEmpty = true;
                } else {
                    fieldsNotEmpty = false;
                    break;
                }
            } else if (mandatoryFields.elementAt(inx) instanceof JTextArea){
                JTextArea desc = (JTextArea) mandatoryFields.elementAt(inx);
                if (desc.getText().length() > 0) {
                    fieldsNotEmpty = true;
                } else {
                    fieldsNotEmpty = false;
                    break;
                }
                
            }
        }
        // Now to enable ok button and apply button.
        if (revisionvalueCombobox != null) {
            // When revisionvalueCombobox exists, only the id is checked and the revision text
            // field is not required.
            if (!isValidString(id.getText()) || !fieldsNotEmpty) {
                okButton.setEnabled(false);
                applyButton.setEnabled(false);
                assignButton.setEnabled(true);
            } else if (isValidString(nameField.getText())) {
                okButton.setEnabled(true);
                assignButton.setEnabled(false);

                if (!bClassifyOnCreate) {
                    applyButton.setEnabled(true);
                }
            } else {
                // Valid ids without a valid name turn all three buttons off.
                okButton.setEnabled(false);
                applyButton.setEnabled(false);
                assignButton.setEnabled(false);
            }
        } else {
            // Otherwise both the id and the revision must be valid strings. For example, a filled
            // id with an empty revision leaves OK and Apply off and Assign on.
            if (!isValidString(id.getText()) || !isValidString(rev.getText())
                    || !fieldsNotEmpty)
            {
                okButton.setEnabled(false);
                applyButton.setEnabled(false);
                assignButton.setEnabled(true);
            }
            else if (isValidString(nameField.getText()))
            {
                okButton.setEnabled(true);
                assignButton.setEnabled(false);

                if (!bClassifyOnCreate)
                {
                    applyButton.setEnabled(true);
                }
            }
            else
            {
                okButton.setEnabled(false);
                applyButton.setEnabled(false);
                assignButton.setEnabled(false);
            }
        }
    }

    protected void assignID() {
        // Fills the id fields from server services. It first asks getRevNRAttachDetails whether a
        // revision naming rule applies to the type, and a non-zero revFormat sends revision
        // assignment to assignRevIdWithRevisionRule. With an empty id field it generates one id
        // and an initial revision, locking either field when the service marks it not modifiable.
        // With an id already typed, it only assigns a revision. Errors are shown in a message box.
        boolean moditem = true;
        boolean modrev = true;
        int revFormat = 0;
        try {

            TCComponentItemType itemType = (TCComponentItemType) session
                    .getTypeComponent(currentComponent.getType());

            DataManagementService dmService = DataManagementService.getService(session);

            DataManagement.TypeAndItemRevInfo[] revInfos = new DataManagement.TypeAndItemRevInfo[1];
            DataManagement.TypeAndItemRevInfo revInfo = new DataManagement.TypeAndItemRevInfo();
            
            revInfo.typeName = currentComponent.getType();
            revInfo.itemRev = null;
            revInfos[0] = revInfo;
            
            revResponse = dmService.getRevNRAttachDetails(revInfos);
            // revFormat stays 0 when no details come back.
            if ((revResponse.initRevDetails.length != 0) && (revResponse.initRevDetails[0].revFormat != 0)) {
                revFormat = revResponse.initRevDetails[0].revFormat;
            }
            // Only an empty id field triggers generation, so a typed id is kept.
            if (id.getText().length() == 0) {
                com.teamcenter.services.rac.core._2006_03.DataManagement.GenerateItemIdsAndInitialRevisionIdsProperties[] props = new com.teamcenter.services.rac.core._2006_03.DataManagement.GenerateItemIdsAndInitialRevisionIdsProperties[1];
                props[0] = new com.teamcenter.services.rac.core._2006_03.DataManagement.GenerateItemIdsAndInitialRevisionIdsProperties();
                props[0].item = this.currentComponent;
                props[0].itemType = this.currentComponent.getType();
                // One id is requested for the current item's type, passing the current item.
                props[0].count = 1;
                com.teamcenter.services.rac.core._2006_03.DataManagement.GenerateItemIdsAndInitialRevisionIdsResponse response = dmService
                        .generateItemIdsAndInitialRevisionIds(props);
                // Only the first partial error is turned into a TCException for display, and the
                // id field is cleared and focused.
                if (response.serviceData.sizeOfPartialErrors() > 0) {
                    this.id.setText("");
                    this.id.requestFocusInWindow();
                    ErrorStack stk = response.serviceData.getPartialError(0);
                    int erLev[] = stk.getLevels();
                    int erCode[] = stk.getCodes();
                    String msg[] = stk.getMessages();
                    TCException error = new TCException(erLev, erCode, msg);
                    MessageBox.post(this.parentFrame, error);
                    return;
                }
                String newItemId = null;
                String revId = null;
                // only the first generated entry is used
                Iterator iterator = response.outputItemIdsAndInitialRevisionIds.entrySet().iterator();
                // Only the first map entry and its first element are used.
                if (iterator.hasNext()) {
                    Map.Entry entry = (Map.Entry) iterator.next();
                    com.teamcenter.services.rac.core._2006_03.DataManagement.ItemIdsAndInitialRevisionIds itemIdAndRevIds[] = (com.teamcenter.services.rac.core._2006_03.DataManagement.ItemIdsAndInitialRevisionIds[]) entry
                            .getValue();
                    newItemId = itemIdAndRevIds[0].newItemId;
                    // With a revision rule, the revision comes from the rule and the generated
                    // revision id is ignored.
                    if (revFormat != 0) {
                        assignRevIdWithRevisionRule();
                    } else {
                        revId = itemIdAndRevIds[0].newRevId;
                        this.rev.setText(revId);
                    }
                    moditem = itemIdAndRevIds[0].isItemModify;
                    modrev = itemIdAndRevIds[0].isRevModify;
                }
                id.setText(newItemId);
                // Fields the service reports as not modifiable become read-only.
                if (!moditem) {
                    id.setEditable(false);
                }

                if (!modrev) {
                    this.rev.setEditable(false);
                }

                nameField.requestFocusInWindow();

            } else {
                // With an id already typed, only the revision is filled, either from the rule or
                // from getNewRev with its modifiable flag.
                if (revFormat != 0) {
                    assignRevIdWithRevisionRule();
                } else {
                    // invoke the class service to get the new revision id - this
                    // handles item master form
                    String newRev = itemType.getNewRev(null);

                    modrev = itemType.isNewRevModifiable(null, newRev);
                    this.rev.setText(newRev);
                }
                if (!modrev) {
                    this.rev.setEditable(false);
                }
                nameField.requestFocusInWindow();
            }

        } catch (TCException e) {
            if (Debug.isOn("NewItem")) {
                e.printStackTrace();
            }

            MessageBox.post(this.parentFrame, e);
        }

    }

    public void assignRevIdWithRevisionRule() {
        // Leaves an existing revision untouched. Otherwise it asks for the type's revision naming
        // details again and fills the revision field with the first comma-separated option; for
        // example, options A,B,C give A. The revision pattern combo box is disabled afterwards.
        // Any exception, including an empty details array, is shown in a message box.
        String revOption = null;
        try {
            boolean modrev = true;

            if (this.rev.getText().length() != 0) {
                return;
            }
            DataManagement.TypeAndItemRevInfo[] revInfos = new DataManagement.TypeAndItemRevInfo[1];
            DataManagement.TypeAndItemRevInfo revInfo = new DataManagement.TypeAndItemRevInfo();
            revInfo.typeName = currentComponent.getType();
            revInfo.itemRev = null;
            revInfos[0] = revInfo;
            this.revResponse = DataManagementService.getService(this.session)
                    .getRevNRAttachDetails(revInfos);
            revOption = this.revResponse.initRevDetails[0].revOption;
            StringTokenizer revToks = new StringTokenizer(revOption, ",");
            String firstRevOption = revToks.nextToken();

            this.revisionIdCombobox.setEnabled(false);
            this.rev.setText(firstRevOption);

            if (!modrev) {
                this.rev.setEditable(false);
            }
            nameField.requestFocusInWindow();

        } catch (Exception e) {
            if (Debug.isOn("NewItem")) {
                e.printStackTrace();
            }
            MessageBox.post(this.parentFrame, e);
        }
    }

    /**
     * Assigns an id automatically if the item type is listed in the
     * auto generate preference.
     */
    protected void autoAssign() {
        // The ITEM_autogenerate_id preference lists item types. When the current item's type is
        // among them, ids are assigned once as the dialog is built. Focus moves to the id field
        // through invokeLater, so it happens after assignID's own focus request on the name field.
        String[] types = session.getPreferenceService().getStringArray(4,
                AUTO_GENERATE_ID);

        if (types != null && types.length > 0) {
            String newItemType = currentComponent.getType();

            for (String s : types) {
                if (newItemType.equals(s)) {
                    assignID();
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            id.requestFocusInWindow();
                        }
                    });
                    break;
                }
            }
        }
    }

    /**
     *  Additional information panel
     */
    public void updateAddAttrTab() {
        //  Additional attribute panel
        int tabCount = customTab.getTabCount();

        // Rebuilds the extra-attribute tab from this type's block in the attribute file. Each
        // attribute line yields a label, looked up in the registry by attribute name, and an
        // input. The input is a text field when the fourth value is text, and otherwise an
        // LOVDisplayer for the list of values with that name. Mandatory inputs get a required
        // marker and join mandatoryFields, and a non-empty fifth value becomes the default.
        Vector attrs = getAttrs();
        addAttrPanel = new JPanel(new VerticalLayout(5, 2, 2, 2, 2));

        JPanel addAttrInfoPanel = new JPanel(new PropertyLayout());

        // With no attributes, an existing tab 1 is removed and the parallel arrays are left as
        // they were.
        if (attrs.size() == 0)
        {
            if (tabCount == 2)
            {
                customTab.removeTabAt(1);
            }
        }
        else
        {
            JLabel fieldLabel[] = new JLabel[attrs.size()];
            fieldNames = new String[attrs.size()];
            fieldValues = new String[attrs.size()];
            targetClasses = new String[attrs.size()];
            field = new Object[attrs.size()];
            if (tabCount == 2)
            {
                customTab.setEnabledAt(1, true);
                customTab.removeTabAt(1);
            }

            for (int k = 0; k < attrs.size(); k++)
            {
                // attrRec holds the values of one line: name, target, requirement, field kind and
                // default. For example, name=weight#target=IRM#req=Mandatory#type=text#default=5
                // gives a mandatory text field for weight on the revision form, prefilled with 5.
                Vector attrRec = parse_string_array((String) attrs.elementAt(k));
                String name = (String) attrRec.elementAt(0);

                String target = (String) attrRec.elementAt(1);
                // Any target starting with IRM maps to the revision form, and everything else maps
                // to the item form.
                if (target.startsWith("IRM"))
                {
                    targetClasses[k] = "IRM";
                }
                else
                {
                    targetClasses[k] = "IM";
                }
                fieldNames[k] = name;
                fieldLabel[k] = new JLabel(r.getString(name));

                // For a text field, the byte limit is appended to maxSizeVector at the same
                // position as the field in textFieldVector. A limit of 0 means no trimming.
                if (attrRec.elementAt(3).equals("text"))
                {
                    //  get the maximum size of the field

                    Integer maxSize = getMaxSizeOfString(targetClasses[k],fieldNames[k]);
                    try
                    {
                        maxSizeVector.addElement(maxSize);
                    }
                    catch (Exception e)
                    {
                        MessageBox.post(e);
                    }

                    if (attrRec.elementAt(2).equals("Mandatory"))
                    {
                        field[k] = new JTextField(15)
                        {
                            public void paint(Graphics g)
                            {
                                super.paint(g);

                                Painter.paintIsRequired(this, g);
                            }
                        };
                        mandatoryFields.addElement(field[k]);
                    }
                    else
                    {
                        field[k] = new JTextField(15);
                    }
                    if (attrRec.elementAt(4).toString().length() > 0)
                    {
                        ((JTextField) field[k]).setText(attrRec.elementAt(4).toString());
                    }
                    textFieldVector.addElement(field[k]);
                    //  To stop the user from entering more than particular length
                    ((JTextField) field[k]).addKeyListener(new KeyAdapter()
                    {
                        public void keyReleased(KeyEvent e)
                        {
                            validateEntries();
                        }

                        public void keyTyped(KeyEvent e)
                        {
                            validateTextFields(e);
                        }
                    });

                }
                else
                {
                    //  This could be a LOV Displayer

                    try
                    {
                        // The fourth value names the list of values, and only the first match is
                        // used. When none is found, field[k] stays null and only the label is
                        // shown for that row.
                        TCComponent[] comps = session.getClassService().findByClass( "ListOfValues", "lov_name", (String)attrRec.elementAt(3) );
                        if (comps != null && comps.length > 0) {
                            TCComponentListOfValues lovComp = (TCComponentListOfValues) comps[0];
                            //  Create LOV Displayer
                            field[k] = new LOVDisplayer(lovComp);

                            // A mandatory list reruns validateEntries on any property change of
                            // its displayer.
                            if (attrRec.elementAt(2).equals("Mandatory")) {
                                ((LOVDisplayer) field[k]).setMandatory(true);
                                ((LOVDisplayer) field[k]).addPropertyChangeListener(new PropertyChangeListener()
                                {
                                    public void propertyChange(PropertyChangeEvent e)
                                    {
                                        validateEntries();
                                    }
                                });
                                mandatoryFields.addElement(field[k]);
                            }
                            if (attrRec.elementAt(4).toString().length() > 0) {
                                ((LOVDisplayer) field[k]).setSelectedValue(attrRec.elementAt(4).toString());
                            }
                        }
                    }
                    catch (TCException tce)
                    {
                        MessageBox.post(tce);
                    }
                }

                // Row numbers start at 1, so attribute k uses row k+1. For example, k=0 gives
                // 1.1.right.top for the label and 1.2 for the input.
                String text = new StringBuilder().append(k+1).append(".1.right.top").toString();
                String text1 = new StringBuilder().append(k+1).append(".2").toString();
                addAttrInfoPanel.add(text, fieldLabel[k]);
                if (attrRec.elementAt(3).equals("text"))
                {
                    addAttrInfoPanel.add(text1, (JTextField) field[k]);
                }
                else if (field[k] != null)
                {
                    addAttrInfoPanel.add(text1, (LOVDisplayer) field[k]);
                }

                attrRec.removeAllElements();

            }

            addAttrPanel.add("top.bind.center", addAttrInfoPanel);
            JScrollPane scrollPane = new JScrollPane();
            scrollPane.getViewport().add(addAttrPanel);

            if (tabCount == 2)
            {
                // Reinserting at index 1 keeps the attribute tab between the base tab and any
                // later tab.
                customTab.insertTab(r.getString("addAttr.TITLE"), null, scrollPane, null, 1);
            }
            else
            {
                customTab.addTab(r.getString("addAttr.TITLE"), scrollPane);
            }
        }
    }
    //  To validate entering text more than what the field can have.

    void validateTextFields(KeyEvent e)
    {
        // Runs on keyTyped for extra-attribute text fields. A typed '*' or '?' is consumed with a
        // beep, and any such characters already in the text, for example pasted ones, are removed
        // one by one. The text is then cut to fewer bytes than the field's limit, measured with
        // the default charset.
        JTextField source = (JTextField) e.getSource();

        String sourceVal = source.getText();

        // Remove the '*' and '?' characters, the typed one included.
        if (e.getKeyChar() == '*' || e.getKeyChar() == '?')
        {
            e.consume();
            Toolkit.getDefaultToolkit().beep();
        }

        for (int inx = 0; inx < sourceVal.length(); inx++)
        {
            if (sourceVal.charAt(inx) == '*' || sourceVal.charAt(inx) == '?')
            {
                source.setText("");
                sourceVal = sourceVal.substring(0, inx) + sourceVal.substring(inx + 1);
                source.setText(sourceVal);
                // Stepping inx back makes the character that shifted into this position get
                // checked too.
                inx--;
                Toolkit.getDefaultToolkit().beep();
            }

        }

        // The field's limit is found by its position in textFieldVector, which is the same
        // position in maxSizeVector.
        boolean found = false;
        int sourceIndex = 0;
        int maxFieldSize = 0;
        int size = textFieldVector.size();

        for (int inx = 0; inx < size; inx++)
        {
            if (source.equals(textFieldVector.elementAt(inx)))
            {
                sourceIndex = inx;
                found = true;

                break;
            }
        }

        if (found)
        {
            maxFieldSize = ((Integer) maxSizeVector.elementAt(sourceIndex)).intValue();
            // For example, with limit 10, the text abcdefghij (10 bytes) is cut to abcdefghi (9
            // bytes). A limit of 0 from getMaxSizeOfString skips the cut.
            if (sourceVal.getBytes().length >= maxFieldSize)
            {
                if (maxFieldSize > 0)
                {
                    String cut = sourceVal;
                    // offsetByCodePoints steps back one whole code point, so a surrogate pair is
                    // never split.
                    while (cut.length() > 0 && cut.getBytes().length > maxFieldSize - 1)
                        cut = cut.substring(0, cut.offsetByCodePoints(cut.length(), -1));
                    source.setText(cut);
                    Toolkit.getDefaultToolkit().beep();
                }

            }

        }

    }

    /**
     * Split a '#'-separated record of name=value pairs into a Vector of
     * its values.
     * 
     * @param theArray
     *            the record to split up.
     * @return Vector cleanVector a clean vector of values.
     */
    Vector parse_string_array(String theArray)
    {
        // Tokens between '#' are split on '=', and the text after the first '=' up to any second
        // '=' is kept. A token with nothing after '=', or with no '=', adds an empty string.
        // StringTokenizer skips empty tokens, so a doubled '#' adds nothing. For example,
        // a=1#b=#c=3 gives 1, an empty string, and 3.
        Vector cleanVector = new Vector();

        try
        {
            StringTokenizer st1 = new StringTokenizer(theArray, "#");

            while (st1.hasMoreTokens())
            {
                String thisString = st1.nextToken();

                // Get the Properties
                try
                {
                    StringTokenizer st2 = new StringTokenizer(thisString, "=");
                    st2.nextToken();
                    String value = st2.nextToken();
                    cleanVector.addElement(value);
                }
                catch (NoSuchElementException nse)
                {
                    cleanVector.addElement("");

                }
            }

        }
        catch (NoSuchElementException nse)
        {
            cleanVector.addElement("");
        }

        return cleanVector;
    }

    /**
     * Get the desired description
     * 
     * @return
     */
    public String getDescription()
    {
        // A null text is returned as an empty string.
        if (descArea.getText() == null)
        {
            return "";
        }
        else
        {
            return descArea.getText();
        }
    }

    /**
     * Get the desired item name
     * 
     * @return
     */
    public String getItemName()
    {
        if (nameField.getText() == null)
        {
            return "";
        }
        else
        {
            return nameField.getText();
        }
    }

    /**
     * This method returns the text from the field which is passed as the argument
     * 
     * @param txtField
     *            - The JTextField instance whose data needs to be returned
     * @return A String containing the text in the field
     */
    public String getTextFieldData(JTextField txtField)
    {
        return txtField.getText();
    }

    /**
     * This method returns the selected display value from the LOV selection panel
     * passed as the argument
     * 
     * @param lovField
     *            - Instance of LOVDisplayer whose text is needed
     * @return A String containing the selected display value.
     */
    public String getTextFieldData(LOVDisplayer lovField)
    {
        // Returns the displayed value of the selection, which is what saveComponentAs writes into
        // the form properties.
        return lovField.getSelectedDisplayValue();
    }
    /**
     * Method to read the attribute file passed as an arguement.
     * This returns the attribute file content in a vector where each line is a element of the vector.
     * The working directory is removed once the file has been read.
     */
    public Vector readAttrFile(File attFile) {
        // Reads the file line by line into a Vector, then removes readFileDir. Read errors are
        // shown in a message box, and whatever lines were read so far are returned.
        FileReader fr;
        BufferedReader br = null;
        String attRec = "";
        Vector allAttrVector = new Vector();

       	try {
       		fr = new FileReader(attFile.getAbsolutePath());
       		br = new BufferedReader(fr);
       		attRec = "";
 
        	while ((attRec = br.readLine()) != null) {
        	    allAttrVector.addElement(attRec);
            }
            br.close();

            //  Remove working directory from the client
            removeWorkingDir(readFileDir);

        } catch (FileNotFoundException fne) {
            MessageBox.post(fne);
        } catch (IOException ie) {
            MessageBox.post(ie);
        } catch (TCException tce) {
            MessageBox.post(tce);
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException ioe) {
                	Logger.getLogger(SaveItemAsDialog.class).error(ioe.getLocalizedMessage(),ioe);
                }
            }
            // The directory is removed here only when the try block did not already remove it, so
            // it is cleaned up on the error paths as well.
            if (new File(readFileDir).isDirectory()) {
                try {
                    removeWorkingDir(readFileDir);
                } catch (TCException tce) {
                	Logger.getLogger(SaveItemAsDialog.class).error(tce.getLocalizedMessage(),tce);
                }
            }
        }
		
        return allAttrVector;
    }

    /**
     * To get the Form Type corresponding to the type of Item or ItemRevision
     * 
     * @return
     */
    TCComponentFormType getFormType(String targetObjectClass) {
        // Builds the master form type name from text-service prefixes and suffixes and the current
        // item type. It returns null when the type is not found or a TCException occurs. IM gives
        // master prefix, type and master suffix. Any other class gives master prefix, revision
        // prefix, type, revision suffix and master suffix. For example, type Part with the default
        // suffixes gives Part Master for IM and Part Revision Master for IRM, each preceded by the
        // prefixes.
        TCComponentFormType formType = null;

        //  Get the Types of forms which holds Form Type for Creating MasterForm
    	TCTypeService tcTypeService = session.getTypeService();
        TCTextService tcTextService = session.getTextService();
        try {
            String masterFormPrefix = tcTextService.getTextValue("gk_master_prefix");
            String itemRevPrefix = tcTextService.getTextValue("gk_item_rev_type_name_prefix");
            String itemRevMasterFormSuffix = tcTextService.getTextValue("gk_master_suffix");
            // Empty suffix texts fall back to the defaults " Master" and " Revision".
            if (itemRevMasterFormSuffix.isEmpty()) {
                itemRevMasterFormSuffix = " Master";
            }
            String itemRevSuffix = tcTextService.getTextValue("gk_item_rev_type_name_suffix");
            if (itemRevSuffix.isEmpty()) {
                itemRevSuffix = " Revision";
            }
            StringBuilder formName = new StringBuilder();

            if (targetObjectClass.compareTo("IM") == 0) {
                formName.append(masterFormPrefix).append(currentItemType).append(itemRevMasterFormSuffix);
            } else {
                formName.append(masterFormPrefix).append(itemRevPrefix).append(currentItemType).append(itemRevSuffix).append(itemRevMasterFormSuffix);
            }

            formType = (TCComponentFormType) tcTypeService.getTypeComponent(formName.toString());

            // For IRM only, two fallbacks follow. The first joins the type directly to the word
            // Revision, as in PartRevision Master; the second is the ItemRevision Master type.
            if ((formType == null) && (targetObjectClass.compareTo("IRM") == 0)) {
                String wordRevision = "Revision";
                StringBuilder formNameRev = new StringBuilder();
                formNameRev.append(masterFormPrefix).append(itemRevPrefix).append(currentItemType).append(wordRevision).append(itemRevMasterFormSuffix);
                formType = (TCComponentFormType) tcTypeService.getTypeComponent(formNameRev.toString());

                if ((formType == null) && (targetObjectClass.compareTo("IRM") == 0)) {
                    formType = (TCComponentFormType) tcTypeService.getTypeComponent("ItemRevision Master");
                }
            }

        } catch (TCException e) {
            formType = null;
        }

        return formType;
    }
    /**
     * This function will return the maxiumum length of the given string
     * property by reading it from the form's definition class
     */

    int getMaxSizeOfString(String targetObjectClass,String attrName) {
        // Looks up the attribute on the form's definition class and returns its maximum string
        // length. It returns 0 when the form type is not found, on a TCException, or for a
        // non-string attribute.
        int maxSize=0;
        try 
        {
         	TCComponentFormType ft = getFormType(targetObjectClass);
         	if( ft != null )
         	{
         		String propertyDefinitionClassName = ft.getFormDefinitionInfo(ft).getDefinitionClassName();
         		TCAttribute attr = session.getClassService().find( propertyDefinitionClassName ).getTCAttribute(attrName);
         		
         		// 2008 is the string attribute type
         		if ( attr.getAttributeType() == 2008 )
         			maxSize = attr.getAttributeMaxStringLength();

         	}
        }
        catch ( TCException tce ){
            maxSize=0;
        }

        return maxSize;
    }
    /**
	* This function is to parse the data in attribute file(stringArray)to a
	* formatted vector.
	* It takes each line between the start and end tags of the current type and adds it to the vector.
	* This vector will be used to create the additional fields panel.
	*/
    Vector getAttrs() {
        // Returns the lines between <type> and </type> for the target's type, without the tags;
        // for type Part, these are the lines after <Part> up to </Part>. Lines before the start
        // tag are ignored, and the scan ends at the first end tag, so only one block is read. With
        // no file, an empty Vector is returned.
        Vector attrs = new Vector();
        // get target's type name
        currentItemType = target.getType();

	    // check the attribute file contains attributes for type of currently selected item or itemRevision
        String startTag = "<".concat(currentItemType).concat(">");
        String endTag = "</".concat(currentItemType).concat(">");
        String lineData;

        if (stringArray == null) {
            return attrs;
        }

        boolean readFlag = false;
        for (int inx = 0; inx < stringArray.size(); inx++) {
            lineData = stringArray.elementAt(inx).toString();
            if (lineData.compareTo(startTag) == 0) {
                readFlag = true;
            } else if (lineData.compareTo(endTag) == 0) {
                break;
            } else {
                if (readFlag) {
                    attrs.addElement(lineData);
                }
            }
        }

        return attrs;
    }
    /**
     * This function will get the reference dataset and get the attributes file into the client.
     */
    File getAttrDataFile() {
        // Creates a fresh working directory, looks up the Text dataset named Item Type Custom
        // Data, and downloads its ItemAdditionalAttributes.txt reference into that directory. A
        // failure to create the directory is only reported on standard error.
        TCComponentDataset tcDataSet = null;
        String attReferenceName = "Item Type Custom Data";
        String attReferenceType = "Text";
        String fileName = "ItemAdditionalAttributes.txt";
        boolean foundAttrDataSet = false;
        File getRetZip = null;

        // Now to get Working directory from client where attribute file is
        // dumped off.
        readFileDir = getWorkingDir();
        File attrRetDir = new File(readFileDir);

        if (!attrRetDir.isDirectory()) {
            String strError = session.getRegistry().getString("createDirFailed");
            System.err.println(strError + " " + readFileDir);
        }

        try {
            //  Get Dataset named  Item Type Custom Data of type Text whose
            // TextFile contains Additional Attributes for Item Type
            TCComponentDatasetType tcDataSetType = (TCComponentDatasetType) session.getTypeComponent(attReferenceType);
            // A failed lookup and a missing dataset are treated alike.
            tcDataSet = tcDataSetType.find(attReferenceName);

            if (tcDataSet != null) {
                foundAttrDataSet = true;
            }
        } catch (TCException te) {
            foundAttrDataSet = false;
        }

        if (foundAttrDataSet) {

            try {
                //  get Text file containing additional attributes from dataset
                getRetZip = tcDataSet.getFile(attReferenceType, fileName, readFileDir);

            } catch (TCException tce) {
            	Logger.getLogger(SaveItemAsDialog.class).error(tce.getLocalizedMessage(),tce);
            }
        }

        // null means no dataset or download failure, and the dialog then shows no additional
        // attributes; the working directory is then removed here.
        if (getRetZip == null && attrRetDir.isDirectory()) {
            try {
                removeWorkingDir(readFileDir);
            } catch (TCException tce) {
            	Logger.getLogger(SaveItemAsDialog.class).error(tce.getLocalizedMessage(),tce);
            }
        }
        return getRetZip;
    }
    /**
     * This function returns the working directory on the client for storing
     * Attribute file into client machine.
     * It is created below the export directory if it does not exist.
     */
    String getWorkingDir() {
        // Names the directory tc_<user>_<shell count>_<milliseconds> under the export directory,
        // so each call gets a new path. A failed mkdir is not reported here; getAttrDataFile
        // checks isDirectory afterwards.
        long time = (new Date()).getTime();
        String pathDir = FileUtility.getExportDir();
        String strUserName = session.getUserName();
        int size = session.getAEShellManager().size();
        String retDirName = "tc_" + strUserName + "_" + size + "_" + time;
        String workingDir = pathDir + File.separator + retDirName;
        File retDir = new File(workingDir);

        if (!retDir.exists()) {
            retDir.mkdir();
        }

        return workingDir;
    }
    /**
     * This function will remove all the files corresponding to attribute file from client directory,
     * and then the directory itself.
     */
    void removeWorkingDir(String dirName) throws TCException {
        // Deletes each entry directly inside the directory and then the directory itself. A
        // SecurityException is rethrown as a TCException.
        File directory = new File(dirName);
        String[] lst = directory.list();

        for (String s : lst) {
            File contents = new File(directory, s);
            try {
                contents.delete();
            } catch (SecurityException sex) {
                throw new com.teamcenter.rac.kernel.TCException(sex);
            }
        }

        directory.delete();
    }

	public void setStringToPropertyValue(TCFormProperty property, String value) {
        // Sets the property from a string. When that throws, it shows a modal message chosen by
        // the property type: types 1 to 8 map to the registry keys below, and any other type shows
        // nothing. The exception is not rethrown in either case.
        try {
            property.setValueFromStringWithException(value);
        } catch (Exception exception) {
            String errorKey = null;

            switch (property.getPropertyType()) {
            case 1:
                errorKey = "notValidChar";
                break;
            case 2:
                errorKey = "notValidDate";
                break;
            case 3:
                errorKey = "notValidDouble";
                break;
            case 4:
                errorKey = "notValidFloat";
                break;
            case 5:
                errorKey = "notValidInt";
                break;
            case 6:
                errorKey = "notValidLogical";
                break;
            case 7:
                errorKey = "notValidShort";
                break;
            case 8:
                errorKey = "notValidString";
                break;
            default:
                break;
            }
            if (errorKey != null) {
                Registry reg = Registry.getRegistry(this);
                MessageBox msg = new MessageBox(reg.getString(errorKey), reg.getString("notValidType.TITLE"),
                        4);
                msg.setModal(true);
                msg.setVisible(true);
            }
        }

    }
	/**
     * Handles the invocation of all checkbox and menu items based on the
     * specified events.
     * 
     * @param evt
     */
	public void actionPerformed(ActionEvent evt) {
        
    	// Keeps open-on-create and classify-on-create exclusive. Selecting open clears classify
    	// and reruns validateEntries so that Apply can come back. Selecting classify clears open
    	// and disables Apply, and clearing classify reruns validateEntries. Clearing open changes
    	// nothing else.
    	if (evt.getSource() == openOnCreate) {
            bOpenOnCreate = openOnCreate.isSelected();
            if (bOpenOnCreate) {
                bClassifyOnCreate = false;
                classifyOnCreate.setSelected(false);
                validateEntries();
            }
        } else if (evt.getSource() == classifyOnCreate) {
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
    
    public void addAssignToProjectTab()
    {
        // Creates the project selection panel by class name, preselecting the auto-assign project
        // when getAutoAssignProject returns one. setSource and loadProjects are also called by
        // reflection; a failure is logged and the tab is still added. The tab is appended last,
        // and its tooltip is set at the index it received.
        TCComponentProject[] source = null;
        TCComponentProject project = getAutoAssignProject();
        if (project != null)
        {
            source = new TCComponentProject[1];
            source[0] = project;
        }

        projSelPanel = (JPanel) Instancer.newInstance("com.teamcenter.rac.project.ProjectSelectionPanel", new Object[] { session, "", source, source,
                        Boolean.valueOf(false), Boolean.valueOf(false) });
        
        try {
                Utilities.invokeMethod(projSelPanel, "setSource",
                new Class[] {TCComponent.class},
                new TCComponent[] {(TCComponent) target});
                Utilities.invokeMethod(projSelPanel, "loadProjects",
                new Object[0]);
                
        }catch(Exception ex) {
            Logger.getLogger(SaveItemAsDialog.class).error(ex.getLocalizedMessage(),ex);
        }

        int index = customTab.getTabCount();

        // The project type's display name fills the placeholder of both the title, which defaults
        // to Assign to Project, and the tooltip.
        Object[] args = {  TCComponentProject.getDisplayName(session) };
        customTab.addTab(
                MessageFormat.format(r.getString("project.TITLE", "Assign to Project"), args), projSelPanel);

        String message = MessageFormat.format(r.getString("projectToolTip"), args);
        customTab.setToolTipTextAt(index, message);

    }

    protected TCComponentProject getAutoAssignProject()
    {
    	// Returns the session's current project only when the user is a privileged member and an
    	// auto-assign post action is configured for this type; otherwise it returns null. On a
    	// TCException the error is shown, and the value held at that point is returned.
    	TCComponentProject project = null;
        try {
	        project = session.getCurrentProject();
	        if (project != null)
	        {
	        	TCComponentProjectType projType = (TCComponentProjectType) session.getTypeComponent("TC_Project");
	        	if (projType.isPrivilegedMember(project, session.getUser()))
	        	{
		            String opType[] = { currentItemType, currentItemType };
		            // It is enough for either of the two save-as operations to have the extension.
		            String opName[] = { "ITEM_create_from_rev", "ITEM_copy_rev_to_existing" };
		            boolean bConfigured = isAutoAssignConfigured(opType, opName);
		            if (!bConfigured)
		            {
		                project = null;
		            }
	        	}
	        	else
	        		project = null;
	
	        }
        }catch (TCException ex) {
            MessageBox.post( ex );
        }
        
        return project;
    }
    
    private boolean isAutoAssignConfigured(String opType[], String opName[])
    {
        // Sends one verifyExtension query per type and operation pair for the autoAssignToProject
        // post-action extension. The output is read at the same positions, and the result is true
        // as soon as one pair is configured.
        int len = opType.length;

        DataManagementService dmService = DataManagementService.getService(session);

        com.teamcenter.services.rac.core._2010_09.DataManagement.VerifyExtensionInfo info[] = new com.teamcenter.services.rac.core._2010_09.DataManagement.VerifyExtensionInfo[len];
        for (int idx = 0; idx < len; idx++)
        {
            info[idx] = new com.teamcenter.services.rac.core._2010_09.DataManagement.VerifyExtensionInfo();
            info[idx].typeName = opType[idx];
            info[idx].operationName = opName[idx];
            info[idx].extensionName = "autoAssignToProject";
            info[idx].extensionType = TCTypeService.ExtensionType.EXTENSION_TYPE_POST_ACTION.toInt();
        }

        com.teamcenter.services.rac.core._2010_09.DataManagement.VerifyExtensionResponse extensionResponse = dmService.verifyExtension(info);
        boolean bConfigured = false;
        for (int idx = 0; idx < len; idx++)
        {
            if (extensionResponse.output[idx])
            {
                bConfigured = true;
                break;
            }
        }
        return bConfigured;
    }
    
    public void loadPatterns()
    {
        // Loads the naming-rule patterns for item_id and item_revision_id of the target's type
        // into the two combo boxes. A combo box keeps its current items when its rule has no
        // patterns. The naming panel is shown only when either property has more than one pattern.
        // When only one property has several patterns, that combo box is enabled and the other is
        // cleared and disabled. When both have several, both are enabled and not editable.
        String properties[] = { "item_id", "item_revision_id" };
        currentItemType = target.getType();
        String types[] =
        { 
            currentItemType, currentItemType 
        };
        NamingRule rule[] = NamingRulesHelper.getInstance().getNamingRules(session, types, properties);
        String[] itemPatterns = rule[0].getPatterns();
        String[] revPatterns = rule[1].getPatterns();
        String itemPref = rule[0].getPreferredPattern();
        String revPref = rule[1].getPreferredPattern();
        int itemLen = 0, revLen = 0;
        boolean isItemPresent = false, isRevPresent = false;
        if (itemPatterns != null)
        {
            itemLen = itemPatterns.length;
        }
        if (revPatterns != null)
        {
            revLen = revPatterns.length;
        }
        if (revLen > 0)
        {
        	revisionIdCombobox.removeAllItems();
            for (String pattern : revPatterns)
            {
            	revisionIdCombobox.addItem(pattern);
            }
        }
        if (itemLen > 0)
        {
        	itemIdCombobox.removeAllItems();
            for (String pattern : itemPatterns)
            {
            	itemIdCombobox.addItem(pattern);
            }
        }
        // For example, three item patterns and one revision pattern show the panel, enable the
        // item combo box and disable the cleared revision combo box.
        if (revLen > 1 || itemLen > 1)
        {
            namingAndNumberingPanel.setVisible(true);
        }
        else if (revLen < 2 && itemLen < 2)
        {
            namingAndNumberingPanel.setVisible(false);
        }
        if (revLen > 1 && itemLen < 2)
        {
        	itemIdCombobox.setSelectedItem("");
        	itemIdCombobox.setEditable(true);
        	itemIdCombobox.setEnabled(false);
        	revisionIdCombobox.setEnabled(true);
        }
        if (itemLen > 1 && revLen < 2)
        {
        	revisionIdCombobox.setSelectedItem("");
        	itemIdCombobox.setEnabled(true);
        	revisionIdCombobox.setEditable(true);
        	revisionIdCombobox.setEnabled(false);
        }
        if (itemLen > 1 && revLen > 1)
        {
        	itemIdCombobox.setEnabled(true);
        	revisionIdCombobox.setEnabled(true);
        	revisionIdCombobox.setEditable(false);
        	itemIdCombobox.setEditable(false);
        }

        // An enabled combo box selects its preferred pattern when that pattern is in the list, and
        // otherwise selects nothing.
        if (itemIdCombobox.isEnabled())
        {
            for (int n = 0; n < itemLen; n++)
            {
                if (itemPref.equals(itemPatterns[n]))
                {
                    isItemPresent = true;
                }
            }
            if (!isItemPresent)
            {
                itemPref = "";
            }
            if (isItemPresent)
            {
            	itemIdCombobox.setEditable(false);
            	itemIdCombobox.setSelectedItem(itemPref);
            }
            if (itemPref.equals(""))
            {
            	itemIdCombobox.setSelectedIndex(-1);
            	itemIdCombobox.setEditable(false);
            	itemIdCombobox.setSelectedItem(itemPref);
            }
        }
        else
        {
        	itemIdCombobox.setSelectedItem("");
        }

        if (revisionIdCombobox.isEnabled())
        {
            for (int n = 0; n < revLen; n++)
            {
                if (revPref.equals(revPatterns[n]))
                {
                    isRevPresent = true;
                }
            }
            if (!isRevPresent)
            {
                revPref = "";
            }
            if (isRevPresent)
            {
            	revisionIdCombobox.setEditable(false);
            	revisionIdCombobox.setSelectedItem(revPref);
            }
            if (revPref.equals(""))
            {
            	revisionIdCombobox.setSelectedIndex(-1);
            	revisionIdCombobox.setEditable(false);
            	revisionIdCombobox.setSelectedItem(revPref);
            }
        }
        else
        {
        	revisionIdCombobox.setSelectedItem("");
        }

        // Revision options from the revision naming rule are loaded last, after the pattern combo
        // boxes are set.
        RevisionNamingRuleHelper.getInstance().loadComboWithAvailableInitAndSecRevOptions(this, session);
    }
    
    
    public void setPreference()
    {
        // Stores the chosen patterns in the TC_LAST_USED_PATTERNS preference, and does so only
        // when the naming panel is visible. Entries have the form
        // condition:type:attribute:pattern, for example C1:Part:item_id:NNNN. A pattern is stored
        // only when patternPresent confirms it for its rule; otherwise its value is empty. Any
        // TCException ends the method quietly, so Assign still goes on to assignID.
        String itemPattern, revPattern, itemCondition = "", revCondition = "";
        boolean itemContingent = false, revContingent = false;
        String itemPatternValue = "", revPatternValue = "";
        try {
            if (namingAndNumberingPanel.isVisible()) {
					itemPattern = (String) itemIdCombobox.getSelectedItem();
					revPattern = (String) (revisionIdCombobox.getSelectedItem());

					String[] props = { "item_id", "item_revision_id" };
					String[] types = { currentComponent.getType(), currentComponent.getType() };
					NamingRule[] rules = NamingRulesHelper.getInstance().getNamingRules(session, types, props);

					itemCondition = rules[0].getCondition();
					revCondition = rules[1].getCondition();

					if (itemCondition == null) {
						itemCondition = "";
					}
					if (revCondition == null) {
						revCondition = "";
					}

					itemContingent = rules[0].patternPresent(itemPattern);
					revContingent = rules[1].patternPresent(revPattern);

					if (itemContingent == true) {
						itemPatternValue = (String) itemIdCombobox.getSelectedItem();
					} else {
						itemPatternValue = "";
					}

					if (revContingent == true) {
						revPatternValue = (String) revisionIdCombobox.getSelectedItem();
					} else {
						revPatternValue = "";
					}

					String itemPreference = itemCondition + ":" + currentComponent.getType() + ":" + "item_id" + ":"
							+ itemPatternValue;
					String revPreference = revCondition + ":" + currentComponent.getType() + ":" + "item_revision_id"
							+ ":" + revPatternValue;
					String[] pref = null;

					// pref holds only the item entry, or only the revision entry, when just one
					// value is non-empty, and both entries otherwise. For example, a chosen item
					// pattern with an empty revision pattern gives a single item entry.
					if ((revPatternValue.equals("")) && (!itemPatternValue.equals(""))) {
						pref = new String[1];
						pref[0] = itemPreference;
					} else if ((!revPatternValue.equals("")) && (itemPatternValue.equals(""))) {
						pref = new String[1];
						pref[0] = revPreference;
					} else {
						pref = new String[2];
						pref[0] = itemPreference;
						pref[1] = revPreference;
					}

					prefService = session.getPreferenceService();

					String[] preferenceStringArray = prefService.getStringArray(1,
							"TC_LAST_USED_PATTERNS");
					// Iterating through the array to replace the elements from
					// list
					ArrayList stringToSet = new ArrayList();
					// taking a variable which will be incremented if a match is
					// found
					int flag = 0;
					// taking a variables to check whether the item_id is added
					// to the preference list
					int itemFlag = 0;
					// taking a variables to check whether the revision_id is
					// added to the preference list
					int revFlag = 0;
					// Empty entries are dropped and entries for other types are kept. Entries for
					// this type are replaced by the new value for their attribute, or kept if it has none.
					for (int i = 0; i < preferenceStringArray.length; i++) {
						// flag counts the stored entries for this type, while itemFlag and revFlag
						// count the item and revision entries written back.
						String preferenceDataStorage = preferenceStringArray[i];

						// if condition will check u have date in the
						// preference or not.
						if (!preferenceDataStorage.equals("")) {
							// entries have the form condition:type:attribute:pattern
							StringTokenizer st = new StringTokenizer(preferenceDataStorage, ":");
							// The first token, the condition, is skipped; the second and third
							// tokens give the type and the attribute.
							st.nextToken();
							String preferenceType = st.nextToken();
							String attribute = st.nextToken();
							String value = "";
							// checking the preference type is equal to target
							// type
							if (currentComponent.getType().equals(preferenceType)) {
								// incrementing the count
								flag = flag + 1;
								// checking attribute type is item id or not
								if (attribute.equals("item_id") && pref[0] != null) {
									// An item entry is replaced only when pref[0] is the item
									// entry; otherwise the stored entry is kept.
									value = pref[0].equals(itemPreference) ? itemPreference : preferenceDataStorage;
									stringToSet.add(value);
									itemFlag = itemFlag + 1;
								}
								// checking attribute type is revision attribute
								// or not
								if (attribute.equals("item_revision_id")) {
									// if block will check whether we have only
									// revision or not
									if (pref.length == 1 && pref[0] != null) {
										// With a single pref entry, a revision entry is replaced
										// only when that entry is the revision one. With two
										// entries, pref[1] always replaces it.
										value = pref[0].equals(revPreference) ? revPreference : preferenceDataStorage;
										stringToSet.add(value);
										revFlag = revFlag + 1;
									}
									// if block will check whether we have both
									// revision and item or not
									if (pref.length > 1 && pref[1] != null) {
										value = pref[1];
										stringToSet.add(value);
										revFlag = revFlag + 1;

									}
								}
							} else {
								stringToSet.add(preferenceStringArray[i]);
							}
						}
					}
					// flag1 is set once the revision id is added alone to
					// preference
					int flag1 = 0;
					// flag2 is set once the item id is added alone to
					// preference
					int flag2 = 0;
					// Missing entries are appended. All of pref is added when this type had no
					// entries at all. The last pref entry is added when only an item entry was
					// found and a revision pattern exists. pref[0] is added when only a revision
					// entry was found and an item pattern exists. flag1 and flag2 keep the last
					// two cases from adding more than once.
					for (int length1 = 0; length1 < pref.length; length1++) {
						// if block is to set preference for the first time
						if (flag < 1 && itemFlag < 1 && revFlag < 1) {
							stringToSet.add(pref[length1]);
						}
						// to check whether item is present in the preference
						// or not
						if (itemFlag > 0 && revFlag < 1 && (!revPatternValue.equals("")) && flag1 == 0) {
							stringToSet.add(pref[pref.length - 1]);
							flag1 = flag1 + 1;
						}
						// to check whether revision is present in the
						// preference or not and If not it will add item to
						// preference
						if (revFlag > 0 && itemFlag < 1 && (!itemPatternValue.equals("")) && flag2 == 0) {
							stringToSet.add(pref[0]);
							flag2 = flag2 + 1;
						}
					}
					// converting the list to array
					String[] array = (String[]) stringToSet.toArray(new String[stringToSet.size()]);
					// setting the user preference in to TC
					prefService.setStringArray(1, "TC_LAST_USED_PATTERNS", array);

				}
            
        } catch (TCException e) {
        }

    }
	public void updateBasedOnFields()
    {
        try
        {

            // Shows the name of the revision now selected in basedOnRevID, looked up in
            // itemRevTable. Exceptions are printed, and the name field keeps its old text.
            Object rev = null;
            rev = basedOnRevID.getSelectedItem();

            // get the corresponding TCComponentItemRevision which is very
            // important
            TCComponentItemRevision baseRev = (TCComponentItemRevision) itemRevTable.get(rev);
            basedOnName.setText(baseRev.getProperty("object_name"));

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
