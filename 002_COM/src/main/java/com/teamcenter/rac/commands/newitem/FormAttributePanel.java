package com.teamcenter.rac.commands.newitem;

import com.teamcenter.rac.common.lov.view.components.LOVDisplayer;
import com.teamcenter.rac.kernel.TCAttribute;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCComponentDatasetType;
import com.teamcenter.rac.kernel.TCComponentFormType;
import com.teamcenter.rac.kernel.TCComponentListOfValues;
import com.teamcenter.rac.kernel.TCComponentListOfValuesType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.TCTextService;
import com.teamcenter.rac.kernel.TCTypeService;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.PropertyLayout;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.rac.util.iTextField;
import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.rac.util.wizard.AbstractControlWizardStepPanel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * The FormAttributePanel is a control wizard step panel that dynamically
 * displays widgets for the setting of item or item revision properties.
 */
public class FormAttributePanel extends AbstractControlWizardStepPanel {
    // the TC session associated with this control panel
    private TCSession session;

    // the parent frame for the session
    private Frame parentFrame;

    // labels for the control panel
    private JLabel infoLabel;

    // the scroll pane for the Property panel
    private JScrollPane scrollPane;

    // we are using a PropertyLayout Manager
    private JPanel propPanel;

    // all the components on the panel
    public Component[] fields;

    // all the field names on the panel
    public String[] fieldNames;

    public String[] targetClasses;

    // all the fields that are mandatory
    private ArrayList requiredFields;

    // Type of the item on this Form panel
    private String itemType;

    private File attributeFile;

    private ArrayList attrStringList;

    private String attributeFileDir;

    private TCComponentDataset attributeDatasetComp;

    private static final Logger logger = Logger.getLogger(FormAttributePanel.class);
    static {
        if (!logger.isDebugEnabled() && Debug.isOn("NewItem")) {
            logger.setLevel(Level.DEBUG);
        }
    }

    /**
     * Default constructor for an FormAttributePanel.
     * 
     * @param frame
     *            The frame to which to add the panel.
     * @param session
     *            The session for the panel.
     */
    public FormAttributePanel(Frame frame, TCSession session, AbstractNewItemPanel controlWizard) {
        super(controlWizard);

        this.parentFrame = frame;
        this.session = session;

        Registry packageReg = Registry.getRegistry(this);

        // initialize the labels for the panel
        infoLabel = new JLabel(packageReg.getString("formAttrInfo.LABEL"), packageReg.getImageIcon("info.ICON"),
                SwingConstants.LEFT);
        infoLabel.setForeground(Color.blue);

        // the panel for the items.
        propPanel = new JPanel(new PropertyLayout(2, 2, 10, 10, 10, 10));
        scrollPane = new JScrollPane(propPanel);

        // add the items to the current panel.
        setLayout(new VerticalLayout(5, 10, 10, 10, 10));

        add("top.nobind.left.top", infoLabel);
        add("top.bind", new Separator());

        // add the item fields panel to the current panel.
        add("unbound.bind.left.top", scrollPane);

        // itemType is set only through setItemType, so here it is still null and the form is built
        // later, when a type is assigned.
        attributeFile = getAttrDataFile();
        if (attributeFile != null) {
            attrStringList = readAttrFile(attributeFile);
        }
        if (attrStringList != null) {
            if (attrStringList.size() > 0 && itemType != null) {
                loadFormPanel();
            }
        }
    }

    /**
     * Set the item type for the panel and reload the form panel if it changed.
     */
    public void setItemType(String itemType) {
        // Re-setting the same type keeps the current widgets and values; setting null keeps the
        // old widgets without reloading.
        if (itemType != null && itemType.equals(this.itemType)) {
            return;
        }
        this.itemType = itemType;
        if (this.itemType != null) {
            loadFormPanel();
        }
    }

    /**
     * Returns item type set on this panel.
     */
    public String getItemType() {
        return itemType;
    }

    public void clearFields() {
        // Nulls the field arrays and requiredFields, so isPerformable passes afterwards; widgets
        // already on the panel stay.
        this.targetClasses = null;
        this.fieldNames = null;
        this.fields = null;
        this.requiredFields = null;
    }

    /**
     * Loads the attributes of the current item type and updates the form panel.
     */
    public void loadFormPanel() {
        if (Debug.isOn("NewItem")) {
            logger.debug("FormAttributePanel::loadFormPanel()");
        }
        // clear the panel. we have to do clear the panel every time if type
        // changes.
        propPanel.removeAll();

        // Retrieve the ItemType attributes from the dataset
        ArrayList attrStringList = getAttribtuesForType(itemType);

        // count of attributes
        int count = attrStringList.size();
        // Come out if no custom attributes for this type
        if (count == 0) {
            // Returns with the panel already emptied, so a type with no attributes shows nothing.
            clearFields();
            return;
        }

        // the TC Text service (needed to get the attribute label)
        TCTextService textService = session.getTextService();
        // labels, targetClasses, fieldNames and fields are parallel arrays indexed by the
        // attribute's position in the type's block.
        JLabel[] labels = new JLabel[count];
        targetClasses = new String[count];

        fieldNames = new String[count];
        fields = new Component[count];

        requiredFields = new ArrayList();

        Component comp = null;
        Registry registry = Registry.getRegistry(this);
        // Each attribute line must yield at least five tokens, since positions 0 to 4 are read
        // without a size check.
        for (int i = 0; i < count; i++) {
            // Retrieve item type custom attribute definition
            ArrayList attributeDefList = parseAttrString((String) attrStringList.get(i));
            //** tokens
            //** 0 - Item Attribute Name
            //** 1 - Target Class
            //** 2 - Mandatory flag
            //** 3 - "text" or LOV name
            //** 4 - Default Value

            // Store fieldNames in an array
            fieldNames[i] = (String) attributeDefList.get(0);

            // store Target Class in an array
            if (((String) attributeDefList.get(1)).startsWith("IRM")) {
                // Any target class starting with "IRM" maps to the revision master form; every
                // other value, including an empty one, maps to "IM".
                this.targetClasses[i] = "IRM";
            } else {
                this.targetClasses[i] = "IM";
            }

            // get the storage class and attribute label from the text service.
            String storageClass = getStorageClass(this.targetClasses[i]);

            try {
                // Labels come from the text service key "<storage class>.<attribute>"; a null
                // storage class still produces a key, beginning with "null.". Without a value the
                // registry string for the attribute name is used, defaulting to the name itself.
                String valueStr = textService.getTextValue(storageClass + "." + fieldNames[i]);
                if (valueStr != null) {
                    labels[i] = new JLabel(textService.getTextValue(storageClass + "." + fieldNames[i]));
                } else {
                    labels[i] = new JLabel(registry.getString(fieldNames[i], fieldNames[i]));
                }
            } catch (TCException e) {
                // If it throws an exception, just set the name as a string.
                if (Debug.isOn("NewItem")) {
                    e.printStackTrace();
                }
                labels[i] = new JLabel(registry.getString(fieldNames[i], fieldNames[i]));
            }

            // default field for string
            if (((String) attributeDefList.get(3)).equals("text")) {
                // 15 columns for all text fields, limited to the attribute's
                // maximum string length when known
                int colWidth = getMaxSizeOfString(this.targetClasses[i], this.fieldNames[i]);
                // create the text fields
                if (colWidth > 0) {
                    // Only the exact, case-sensitive flag "Mandatory" makes a field required and
                    // adds it to requiredFields.
                    comp = new iTextField(15, colWidth, attributeDefList.get(2).equals("Mandatory"));
                } else {
                    comp = new iTextField(15, attributeDefList.get(2).equals("Mandatory"));
                }
                if (attributeDefList.get(2).equals("Mandatory")) {
                    requiredFields.add(comp);
                }
                // An empty default leaves the field blank.
                if (attributeDefList.get(4).toString().length() > 0) {
                    ((iTextField) comp).setText(attributeDefList.get(4).toString());
                }
            } else /* LOV Type */{
                // Any value other than "text" is taken as an LOV name.
                TCComponentListOfValues lovs = TCComponentListOfValuesType.findLOVByName((String) attributeDefList
                        .get(3));
                comp = new LOVDisplayer(lovs);
                ((LOVDisplayer) comp).setMandatory(attributeDefList.get(2).equals("Mandatory"));

                if (attributeDefList.get(4).toString().length() > 0) {
                    ((LOVDisplayer) comp).setSelectedValue(attributeDefList.get(4).toString());
                }
                if (attributeDefList.get(2).equals("Mandatory")) {
                    requiredFields.add(comp);
                }
            } // LOV Type

            // add the label and field to the panel.
            fields[i] = comp;

            // PropertyLayout constraints are "row.column" with 1-based rows: attribute 0 puts its
            // label at "1.1.right.top" and its field at "1.2".
            propPanel.add((i + 1) + ".1.right.top", labels[i]);
            propPanel.add((i + 1) + ".2", comp);
        }
    }

    protected File getAttrDataFile() {
        File dsFile = null;

        String datasetName = "Item Type Custom Data";
        String refFile = "Text";
        String attrFile = "ItemAdditionalAttributes.txt";

        try {
            TCComponentDatasetType datasetType = (TCComponentDatasetType) session.getTypeComponent(refFile);
            // Reads the named reference of the "Item Type Custom Data" dataset; any TCException
            // yields null and the form stays empty.
            attributeDatasetComp = datasetType.find(datasetName);
            if (attributeDatasetComp != null) {
                attributeFileDir = attributeDatasetComp.getWorkingDir();
                dsFile = attributeDatasetComp.getFile(refFile, attrFile, attributeFileDir);
            }
        } catch (TCException ex) {
            // do nothing
        }
        return dsFile;
    }

    protected ArrayList readAttrFile(File attrFile) {
        FileReader dsReader = null;
        BufferedReader bufReader = null;
        String eachLineRead = "";
        ArrayList attrStringList = new ArrayList();
        try {
            dsReader = new FileReader(attrFile.getAbsolutePath());
            bufReader = new BufferedReader(dsReader);

            // The whole file is held in memory, so the working directory can be removed once
            // reading succeeds; on an error it is left in place.
            while ((eachLineRead = bufReader.readLine()) != null) {
                attrStringList.add(eachLineRead);
            }
            dsReader.close();

            if (attributeDatasetComp != null) {
                attributeDatasetComp.removeWorkingDir(attributeFileDir);
            }
        } catch (FileNotFoundException fnfe) {
            // Errors are shown to the user and the lines read so far are still returned.
            MessageBox.post(this.parentFrame, fnfe);
        } catch (IOException ioe) {
            MessageBox.post(this.parentFrame, ioe);
        } catch (TCException tce) {
            MessageBox.post(this.parentFrame, tce);
        } finally {
            if (bufReader != null) {
                try {
                    bufReader.close();
                } catch (IOException e) {
                    logger.error(e.getLocalizedMessage(), e);
                }
            }
        }
        return attrStringList;
    }

    protected ArrayList getAttribtuesForType(String itemType) {
        ArrayList attrDefList = new ArrayList();
        boolean bTypeFound = false;

        // itemType must be non-null here, since concat rejects null; both callers in this class
        // check it first.
        String itemTypeBegin = "<".concat(itemType).concat(">");
        String itemTypeEnd = "</".concat(itemType).concat(">");

        if (this.attrStringList == null) {
            return attrDefList;
        }

        // Only lines strictly between an exact "<Type>" line and the first "</Type>" line are
        // collected, compared whole-line and case-sensitively with no trimming. For "<Part>",
        // "name=a#...", "</Part>" the result is the single middle line; without a closing tag
        // every following line is collected.
        for (int index = 0; index < this.attrStringList.size(); index++) {
            String tempStr = (String) this.attrStringList.get(index);
            if ((tempStr.compareTo(itemTypeBegin)) == 0) {
                bTypeFound = true;
            } else if ((tempStr.compareTo(itemTypeEnd)) == 0) {
                break;
            } else {
                if (bTypeFound == true) {
                    // This is one of the attribute strings
                    attrDefList.add(tempStr);
                }
            }
        }
        return attrDefList;
    }

    /**
     * Parses a single "#"-separated attribute line into a list; each token
     * contributes the text after its "=", or an empty string if it has none.
     */
    protected ArrayList parseAttrString(String attrStr) {
        ArrayList tokenList = new ArrayList();
        try {
            // StringTokenizer skips empty segments, so "a=1##b=2" yields two tokens, not three,
            // and later token positions shift accordingly.
            StringTokenizer attrTokens = new StringTokenizer(attrStr, "#");
            while (attrTokens.hasMoreTokens()) {
                String token = attrTokens.nextToken();
                try {
                    // Only the text between the first and second "=" is kept: "name=Color" gives
                    // "Color", "a=b=c" gives "b", and "default=" or "flag" give "", because the
                    // second nextToken throws.
                    StringTokenizer eqTokens = new StringTokenizer(token, "=");
                    eqTokens.nextToken();
                    tokenList.add(eqTokens.nextToken());
                } catch (NoSuchElementException noEleExcep) {
                    tokenList.add("");
                }
            }
        } catch (NoSuchElementException excp) {
            tokenList.add("");
        }
        return tokenList;
    }

    /**
     * Returns the storage class of a given target class ("IM" or "IRM").
     */
    protected String getStorageClass(String targetClass) {
        String storageClass = null;

        try {
            TCComponentFormType formType = getFormType(targetClass);

            if (formType != null) {
                storageClass = formType.getFormDefinitionInfo(formType).getDefinitionClassName();
            }
        } catch (TCException tce) {
            // do nothing
        }

        return storageClass;
    }

    /**
     * Returns the Form Type of the Form for this loaded item type. if the target type is "IM" this will return Item
     * Master, if "IRM" this will return ItemRevision master form.
     */
    protected TCComponentFormType getFormType(String targetClass) {
        String preferencedFormName = null;
        TCTypeService typeService = null;
        TCComponentFormType formType = null;
        TCTextService textService = null;
        String masterFormNamePrefix = null, masterFormNameSuffix = null, itemRevOrItemMfg = null, itemRevTypePrefix = null, itemRevTypeSuffix = null;

        try {
            typeService = session.getTypeService();
            textService = session.getTextService();
            masterFormNamePrefix = textService.getTextValue("gk_master_prefix");
            masterFormNameSuffix = textService.getTextValue("gk_master_suffix");
            itemRevTypePrefix = textService.getTextValue("gk_item_rev_type_name_prefix");
            itemRevTypeSuffix = textService.getTextValue("gk_item_rev_type_name_suffix");
            // Empty suffixes fall back to " Master" and " Revision"; prefixes are used as
            // returned.
            if (masterFormNameSuffix.compareTo("") == 0) {
                // Set to old default value if not found from preference
                masterFormNameSuffix = " Master";
            }

            if (itemRevTypeSuffix.compareTo("") == 0) {
                // Set to old default value if not found from preference
                itemRevTypeSuffix = " Revision";
            }

            // With empty prefixes and default suffixes, item type "Part" gives "Part Master" for
            // IM and "Part Revision Master" for IRM.
            if ((targetClass.compareTo("IM")) == 0) {
                // form name for the Item master form
                preferencedFormName = masterFormNamePrefix.concat(this.itemType).concat(masterFormNameSuffix);

            } else {
                // form name for the ItemRevision master form
                preferencedFormName = masterFormNamePrefix.concat(itemRevTypePrefix).concat(this.itemType).concat(
                        itemRevTypeSuffix).concat(masterFormNameSuffix);
            }
            formType = (TCComponentFormType) typeService.getTypeComponent(preferencedFormName);
        } catch (TCException e) {
            formType = null;
        }
        // Only the revision master has fallbacks: "PartRevision Master", then the generic
        // "ItemRevision Master". An IM form that is not found yields null.
        if (formType == null && (targetClass.compareTo("IRM")) == 0) {
            // formType is null, try the revision name without a space.
            preferencedFormName = masterFormNamePrefix.concat(itemRevTypePrefix).concat(this.itemType).concat(
                    "Revision").concat(masterFormNameSuffix);
            try {
                formType = (TCComponentFormType) typeService.getTypeComponent(preferencedFormName);
            } catch (TCException e) {
                formType = null;
            }
            if (formType == null && (targetClass.compareTo("IRM")) == 0) {
                // fall back to the generic ItemRevision master form type.
                itemRevOrItemMfg = "ItemRevision Master";
                try {
                    formType = (TCComponentFormType) typeService.getTypeComponent(itemRevOrItemMfg);
                } catch (TCException e) {
                    formType = null;
                }
            }
        }
        return formType;
    }

    protected int getMaxSizeOfString(String targetClass, String propName) {
        TCComponentFormType formType = null;
        int maxStringSize = 0;
        String tempStorageClass = null;

        try {
            formType = getFormType(targetClass);
            if (formType != null) {
                tempStorageClass = formType.getFormDefinitionInfo(formType).getDefinitionClassName();

                TCAttribute attr = session.getClassService().find(tempStorageClass).getTCAttribute(propName);
                // 2008 is the string attribute type
                if (attr.getAttributeType() == 2008) {
                    // Any other attribute type, or a failed lookup, leaves 0, which the caller
                    // treats as no length limit.
                    maxStringSize = attr.getAttributeMaxStringLength();
                }

            }
        } catch (TCException e) {
            maxStringSize = 0;
        }
        return maxStringSize;
    }

    /**
     * Enable back / home buttons.
     */
    @Override
    public void addNotify() {
        super.addNotify();
        setButtons();
    }

    /**
     * Enable back / home buttons.
     */
    public void setButtons() {
        // Next is left to isPerformable, which enables or disables it on step 2.
        controlWizardPanel.getBackButton().setEnabled(true);

        controlWizardPanel.getHomeButton().setEnabled(true);

    }

    /**
     * Verifies that all the required fields are filled in and updates the next button on step 2.
     * 
     * @return true if all the required fields are filled in, false otherwise.
     */
    @Override
    public boolean isPerformable() {
        // Null or empty requiredFields means the step can always proceed.
        boolean isPerformable = true;

        // if there are no required fields continue, else...
        if ((this.requiredFields != null) && (this.requiredFields.size() != 0)) {
            int count = this.requiredFields.size();
            int fieldLength = 0;
            for (int i = 0; i < count; ++i) {
                if (this.requiredFields.get(i) instanceof iTextField) {
                    iTextField field = (iTextField) this.requiredFields.get(i);
                    // Text fields count as filled at any non-zero length, whitespace included;
                    // LOVs by their selected display value.
                    fieldLength = field.getText().length();
                } else {
                    LOVDisplayer field = (LOVDisplayer) this.requiredFields.get(i); // This is list
                    fieldLength = field.getSelectedDisplayValue().length();
                }
                // if any one of them is 0 length
                if (fieldLength <= 0) {
                    isPerformable = false;
                    break;
                }
            }
            // All the required fields are not entered, we don't allow to continue.
            if (isPerformable == false) {
                // Besides returning the result, this sets the Next button, but only while the
                // wizard is on step 2.
                if (this.controlWizardPanel.step == 2) {
                    this.controlWizardPanel.getNextButton().setEnabled(false);
                }
                return false;
            }
        }

        if (this.controlWizardPanel.step == 2) {
            this.controlWizardPanel.getNextButton().setEnabled(true);
        }
        return true;
    }

    /**
     * This step is optional.
     * 
     * @return false.
     */
    @Override
    public boolean isRequired() {
        return false;
    }

    @Override
    public void setPanelDisplay(boolean increment) {
        // nothing to do here!
    }

    /**
     * Returns the name of this control panel.
     */
    @Override
    public String getControlName() {
        return Registry.getRegistry(this).getString("formAttrStep.NAME");
    }

    /**
     * Returns the tool tip for this control panel.
     */
    @Override
    public String getToolTip() {
        return Registry.getRegistry(this).getString("formAttrStep.TOOLTIP");
    }

}
