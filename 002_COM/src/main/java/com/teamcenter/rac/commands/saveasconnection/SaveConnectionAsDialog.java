/*
 * Builds a dialog that saves a structure connection item under a new id and revision, starting
 * from a chosen revision of the target, and copies extra attribute values onto the new item's
 * master forms. buildSavePanel reads the target's properties and revisions. It also reads an
 * attribute definition file that getAttrDataFile downloads into a temporary directory, then builds
 * a base tab, an optional additional attributes tab and a project tab. Key and change listeners
 * call validateEntries so that OK and Apply are enabled only when the id, revision, name and every
 * mandatory attribute are filled. saveComponentAs checks the id with the connection type, creates
 * the item, assigns projects, and writes attribute values to form properties with matching names.
 * The arrays field, fieldNames, fieldValues and targetClasses are indexed like the lines getAttrs
 * returns, so getAttrs must return the same lines at save time as when the tab was built.
 */
package com.teamcenter.rac.commands.saveasconnection;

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
import com.teamcenter.rac.kernel.TCComponentPSConnection;
import com.teamcenter.rac.kernel.TCComponentPSConnectionType;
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

import org.eclipse.core.runtime.Assert;

/**
 * Save As dialog for a connection item; the superclass supplies the session, target, buttons, name
 * field and description area used throughout.
 */
public class SaveConnectionAsDialog extends AbstractSaveAsDialog

{
    protected JTextField id;
    protected JTextField rev;
    private JButton assignButton;
    private JComboBox basedOnRevID;
    protected TCComponentItem currentComponent;
    /**
     * Maps each revision id string to its TCComponentItemRevision, filled from the target's
     * revision_list; its keys populate basedOnRevID, so the combo selection is a key back into
     * this table.
     */
    private Hashtable itemRevTable;
    /**
     * Revision id of the target's latest revision, preselected in the based-on combo.
     */
    private Object selectedRev = null;
    /**
     * One entry per attribute line: a JTextField, a LOVDisplayer, or null when the named list of
     * values was not found.
     */
    protected Object field[];
    /**
     * Temporary directory created by getWorkingDir to receive the attribute file; it is deleted
     * after the file has been read.
     */
    private String readFileDir = "";
    protected String currentItemType = "";
    /**
     * All lines of the attribute file, or null when no file was found, in which case getAttrs
     * returns an empty vector.
     */
    protected Vector stringArray;
    protected int inx = 0;
    /**
     * Text fields and LOV displayers that validateEntries requires to be non-empty.
     */
    private Vector mandatoryFields;
    /**
     * Every attribute text field, in creation order; the index of a field here is also the index
     * of its byte limit in maxSizeVector.
     */
    private Vector textFieldVector;
    /**
     * Integer byte limits parallel to textFieldVector, where zero means no trimming.
     */
    private Vector maxSizeVector;
    File attrFile;
    protected JTabbedPane customTab;
    protected JPanel addAttrPanel;
    protected String fieldNames[];
    /**
     * Filled from the controls at save time; an entry stays null for an attribute whose LOV could
     * not be found.
     */
    protected String fieldValues[];
    /**
     * "IRM" for attributes written to the revision master form, "IM" for those written to the item
     * master form.
     */
    protected String targetClasses[];
    protected JPanel projSelPanel;
    protected JPanel projPanel;
    /**
     * Set only when the target is a TCComponentPSConnection; buildSavePanel reads all base
     * properties through it.
     */
    private TCComponentPSConnection currentConnectionComp = null;


    public SaveConnectionAsDialog(Frame frame, InterfaceAIFComponent interfaceAifcomponent)
    {
        super(frame, interfaceAifcomponent, "saveAsItem");
    }

    /**
     * Creates the new item from the selected base revision, assigns it to the chosen projects,
     * then writes the additional attribute values to its forms. Any exception from any step,
     * including a rejected or cancelled id, ends in one error box.
     */
    public void saveComponentAs()
    {
        Registry registry = Registry.getRegistry(this);
        try
        {
            TCComponentItem tcIem = null;
            String baseItemType = "";
            // The combo holds revision id strings, so the selection is looked up in itemRevTable
            // to get the base revision object.
            Object obj = basedOnRevID.getSelectedItem();
            TCComponentItemRevision baseComp = (TCComponentItemRevision)itemRevTable.get(obj);
            String itemId = id.getText();
            String itemRev = rev.getText();
                       
            baseItemType = baseComp.getType();
            // Only a connection type gets id validation; for any other type the typed id and
            // revision go to saveAsItem unchanged.
            TCComponentItemType tct = (TCComponentItemType)session.getTypeComponent(currentComponent.getType());
           
            TCComponentPSConnectionType psConnType = null;
            
            if(tct instanceof TCComponentPSConnectionType)
            	psConnType = (TCComponentPSConnectionType)tct;
           
            if (psConnType != null) 
            {
                // Status 4 silently adopts the modified id and revision, status 2 aborts, and
                // status 3 asks the user. Any other status keeps the typed values.
                ItemValidationInfo info = psConnType.validateId(itemId, itemRev, baseItemType);
               
                if (info.getModificationStatus() == 4) 
                {
                    itemId = info.getModifiedItemId();
                    itemRev = info.getModifiedItemRevId();
                    } 
                else if (info.getModificationStatus() == 2) 
                {
                    throw new TCException(registry.getString("invalidID.MESSAGE"));
                    } 
                else if (info.getModificationStatus() == 3) 
                {
                        // The prompt shows the typed id/rev and the proposed one, for example
                        // "C1/A ... C1-X/A?". A return of 2 adopts the proposal, 1 keeps the typed
                        // values, and any other value aborts through the exception below.
                        int iReturnValue = ConfirmationDialog.post(desktop, registry.getString("modifiedID.TITLE"), itemId + "/" + itemRev + " " + registry.getString("modifiedID.MESSAGE") + " " + info.getModifiedItemId() + "/" + info.getModifiedItemRevId() + "?", true);
                        if (iReturnValue == 2) 
                        {
                        	itemId = info.getModifiedItemId();
                        	itemRev = info.getModifiedItemRevId();
                        } 
                        else if (iReturnValue != 1)
                        {
                        	throw new TCException(registry.getString("cancelModifiedID.MESSAGE"));
                        }
                    }
                }
                tcIem = baseComp.saveAsItem(itemId, itemRev, nameField.getText(), descArea.getText(), false, null);
            if(tcIem  != null)
            {
            	 // Name and description are set again on the created item after saveAsItem, from
            	 // the same dialog fields.
            	 tcIem.setProperty("object_name", nameField.getText());
                tcIem.setProperty("object_desc", descArea.getText());
                pasteAndCreate(tcIem);
                componentToClassify = tcIem;
                TCComponentProject[] selectedProjects = null;
                try
                {
                	// projSelPanel is built by reflection and held as a plain JPanel, so its
                	// selection is read by method name. A failure only prints a trace and skips
                	// project assignment.
                	selectedProjects = (TCComponentProject[])Utilities.invokeMethod(projSelPanel, "getSelectedProjects", new Object[0]);
                }
                catch(Exception exc)
                {
                    exc.printStackTrace();
                }
                // Projects are assigned only when at least one is selected.
                if(selectedProjects != null && selectedProjects.length > 0)
                    ((TCComponentProjectType)session.getTypeComponent("TC_Project")).assignToProjects(selectedProjects, tcIem);
            }
            
           // Attribute lines are read again for the target type; their order must match the arrays
           // built in updateAddAttrTab, because field[j] and fieldNames[j] are used by position.
           Vector unusedVectForms = getAttrs();
           if(unusedVectForms.size() > 0)
           {
               // Copies each control's current value into fieldValues; a null control leaves its
               // value null, so that attribute is skipped below.
               for(int j = 0; j < unusedVectForms.size(); j++)
                if(field[j] instanceof JTextField)
                    fieldValues[j] = getTextFieldData((JTextField)field[j]);
                else if(field[j] != null)
                    fieldValues[j] = getTextFieldData((LOVDisplayer)field[j]);

               TCFormProperty formPropArray[] = null;
               TCFormProperty formPropArrayMaster[] = null;
               Vector vProps = new Vector();
               Vector vPropsMaster = new Vector();
               TCComponentForm revForm = null;
               TCComponentForm masterForm = null;

               if(tcIem != null)
               {
            	   // Revision attributes go to the form related to the latest revision through
            	   // IMAN_master_form_rev, and item attributes go to the form related to the item
            	   // through IMAN_master_form.
            	   revForm = (TCComponentForm)tcIem.getLatestItemRevision().getRelatedComponent("IMAN_master_form_rev");
            	   masterForm = (TCComponentForm)tcIem.getRelatedComponent("IMAN_master_form");

                   // The instanceof test also rejects a null property array, leaving formPropArray
                   // null so that its loop is skipped.
                   if(revForm.getFormTCProperties() instanceof TCFormProperty[])
                       formPropArray = (TCFormProperty[])revForm.getFormTCProperties();
                   
                   if(masterForm.getFormTCProperties() instanceof TCFormProperty[])
                       formPropArrayMaster = (TCFormProperty[])masterForm.getFormTCProperties();

                   // For each revision form property, the first attribute with the same name, a
                   // target class other than "IM" and a non-empty value is applied, and the inner
                   // loop breaks. For example, property "weight" with attribute line weight, IRM
                   // and value "5" gets "5".
                   if(formPropArray != null)
                   {
                       int k = formPropArray.length;
                       for(int l = 0; l < k; l++)
                       {
                           String propName = formPropArray[l].getPropertyName();
                           for(int i1 = 0; i1 < unusedVectForms.size(); i1++)
                           {
                               if(targetClasses[i1].equals("IM"))
                                   continue;
                               if(propName.equals(fieldNames[i1]))
                               {
                                   if(fieldValues[i1] != null && fieldValues[i1].length() > 0)
                                   {
                                       setStringToPropertyValue(formPropArray[l], fieldValues[i1]);
                                       vProps.addElement(formPropArray[l]);
                                       break;
                                   }
                               }
                           }

                       }

                   }
                   // Mirror of the loop above for the item master form: attributes marked "IRM"
                   // are skipped, so only "IM" attributes reach this form.
                   if(formPropArrayMaster != null)
                   {
                       int j1 = formPropArrayMaster.length;
                       for(int k1 = 0; k1 < j1; k1++)
                       {
                           String propName2 = formPropArrayMaster[k1].getPropertyName();
                           for(int l1 = 0; l1 < unusedVectForms.size(); l1++)
                           {
                               if(targetClasses[l1].equals("IRM"))
                                   continue;
                               if(propName2.equals(fieldNames[l1]))
                               {
                                   if(fieldValues[l1] != null && fieldValues[l1].length() > 0)
                                   {
                                       setStringToPropertyValue(formPropArrayMaster[k1], fieldValues[l1]);
                                       vPropsMaster.addElement(formPropArrayMaster[k1]);
                                       break;
                                   }
                               }
                           }

                       }

                   }
               }
               // Only properties that were actually given a value are copied into arrays and sent
               // to setTCProperties; all other form properties are left untouched.
               int myLen = vProps.size();
               int myLen1 = vPropsMaster.size();
               TCFormProperty tmpProps[] = new TCFormProperty[myLen];
               TCFormProperty tmpPropsMaster[] = new TCFormProperty[myLen1];
               for(int i1 = 0; i1 < myLen; i1++)
                   tmpProps[i1] = (TCFormProperty)vProps.elementAt(i1);

               for(int i1 = 0; i1 < myLen1; i1++)
                   tmpPropsMaster[i1] = (TCFormProperty)vPropsMaster.elementAt(i1);

               // If item creation returned null, both forms are still null and these asserts
               // throw; the catch below then reports the failure.
               Assert.isNotNull(masterForm);
               Assert.isNotNull(revForm);
               masterForm.setTCProperties(tmpPropsMaster);
               revForm.setTCProperties(tmpProps);
           }
        }
        catch(Exception e2)
        {
            // The message box shows the registry text and title with the exception's toString as
            // detail.
            String err1 = registry.getString("fillFormError");
            String err2 = registry.getString("error.TITLE");
            MessageBox.post(err1, e2.toString(), err2, 1);
        }
       
    }

    protected JPanel buildSavePanel()
    {
        // These vectors are reset before updateAddAttrTab fills them, so they hold only the
        // controls of this panel.
        mandatoryFields = new Vector();
        textFieldVector = new Vector();
        maxSizeVector = new Vector();

        currentComponent = (TCComponentItem)target;

        if(currentComponent instanceof TCComponentPSConnection){
			currentConnectionComp = (TCComponentPSConnection)currentComponent;
		}
        
        itemRevTable = new Hashtable();
        String itemId = "";
        String itemType = "";
        String uom = "";
        // With no attribute file, stringArray stays null and the additional attributes tab is not
        // created.
        attrFile = getAttrDataFile();
        if(attrFile != null)
            stringArray = readAttrFile(attrFile);
        try
        {
            // A failure while reading any of these properties is only printed; the panel is still
            // built with whatever values were read before it, and empty defaults for the rest.
            itemId = currentConnectionComp.getProperty("item_id");
            oldName = currentConnectionComp.getProperty("object_name");
            oldDesc = currentConnectionComp.getProperty("object_desc");
            itemType = currentConnectionComp.getProperty("object_type");
            uom = currentConnectionComp.getProperty("uom_tag");
            TCComponentItemRevision revision = currentConnectionComp.getLatestItemRevision();
            
            if(revision != null)
                selectedRev = revision.getProperty("item_revision_id");

            // Each revision is stored under its id string; a later revision with the same id
            // string replaces an earlier one in the table.
            TCComponent allComps[] = currentConnectionComp.getRelatedComponents("revision_list");
            int k = allComps.length;
            for(int i = 0; i < k; i++)
            {
            	TCComponentItemRevision itemRev = (TCComponentItemRevision)allComps[i];
                String rev = itemRev.getProperty("item_revision_id");
                itemRevTable.put(rev, allComps[i]);
            }
		}
		catch(Exception exception)
		{
		    exception.printStackTrace();
		}

		JPanel saveAsPanel = new JPanel(new VerticalLayout(5, 2, 2, 2, 2));
		
		JPanel baseItemInfoPanel = new JPanel(new HorizontalLayout());
		// The same "id / rev - name" heading is used above both the new values and the based-on
		// values.
		String labelText = r.getString("itemId") + " / " + r.getString("revId") + " - " + r.getString("name");
		baseItemInfoPanel.add("left", new JLabel(labelText));

		 id = createTextField("", 15, 128, true);
        // Each key release in the id, revision, name or description rechecks whether OK, Apply and
        // Assign should be enabled.
        id.addKeyListener(new KeyAdapter()
        {
            public void keyReleased(KeyEvent keyevent)
            {
                validateEntries();
            }

        });
        rev = createTextField("", 6, 32, true);
        rev.addKeyListener(new KeyAdapter()
        {
            public void keyReleased(KeyEvent keyeevent)
            {
                validateEntries();
            }

        });
        nameField = createTextField(oldName, 10, 128, true);
        nameField.addKeyListener(new KeyAdapter()
        {
            public void keyReleased(KeyEvent keyevent)
            {
                validateEntries();
            }

        });
        assignButton = new JButton(r.getString("assign"));
        assignButton.setEnabled(true);
        assignButton.setMargin(new Insets(0, 0, 0, 0));
        // Assign fills the id and revision from the type's generators, rechecks the buttons, then
        // moves focus to the name.
        assignButton.addActionListener(new ActionListener()
        {

            public void actionPerformed(ActionEvent actionevent)
            {
                assignID();
                validateEntries();
                nameField.requestFocusInWindow();
            }
        });

        JLabel descLabel = new JLabel(r.getString("description"));
        FilterDocument doc = new FilterDocument(240, TCSession.getServerEncodingName(session));
		descArea = new JTextArea(doc, oldDesc, 3, 30);
        descArea.setLineWrap(true);
        descArea.setWrapStyleWord(true);
		descArea.addKeyListener(new KeyAdapter()
        {
            public void keyReleased(KeyEvent keyevent)
            {
                validateEntries();
            }

        });
        JScrollPane descScrollPane = new JScrollPane();
        descScrollPane.getViewport().add(descArea);

		JPanel baseItemLabel = new JPanel(new HorizontalLayout());

		baseItemLabel.add("left.nobind", id);
		baseItemLabel.add("left", new JLabel("/"));
        baseItemLabel.add("left.nobind", rev);
        baseItemLabel.add("left", new JLabel("-"));
        baseItemLabel.add("left.nobind", nameField);
        baseItemLabel.add("left.nobind", assignButton);
		
		JPanel baseItemPanel = new JPanel(new VerticalLayout());
        baseItemPanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(), r.getString("itemInformation")));
		baseItemPanel.add("top", baseItemInfoPanel);
		baseItemPanel.add("top.bind", baseItemLabel);
        
        JPanel baseItemPropPanel = getPropertyPanel();
        // An empty unit of measure or item type is shown as a single space rather than an empty
        // label.
        if(uom == null || uom.length() <= 0)
            uom = " ";
        if(itemType == null || itemType.length() <= 0)
            itemType = " ";
        baseItemPropPanel.add("1.1.right.top", descLabel);
        baseItemPropPanel.add("1.2.center.center.preferred.preferred", descScrollPane);
        baseItemPropPanel.add("2.1.right.top", new JLabel(r.getString("unitOfMeasure")));
        baseItemPropPanel.add("2.2.left.top", new JLabel(uom));
        baseItemPropPanel.add("3.1.right.top", new JLabel(r.getString("itemType")));
        baseItemPropPanel.add("3.2.left.top", new JLabel(itemType));

        JPanel baseOnInfoPanel = new JPanel(new HorizontalLayout());

		JPanel baseMessagePanel = new JPanel(new HorizontalLayout());
		
        JPanel baseMsgOn = new JPanel(new VerticalLayout());

		baseOnInfoPanel.add("left", new JLabel(labelText));
        
        JTextField oldId = new JTextField(itemId, 15);
        oldId.setEnabled(false);

		basedOnRevID = new JComboBox();
        // Hashtable enumeration has no defined order, so the combo's revision order is
        // unspecified; the latest revision is selected explicitly afterwards.
        Enumeration en = itemRevTable.keys();
        while(en.hasMoreElements()) 
			basedOnRevID.addItem(en.nextElement());
        basedOnRevID.setSelectedItem(selectedRev);

		JTextField oldName2 = new JTextField(oldName, 10);
        oldName2.setEnabled(false);

		baseMessagePanel.add("left.nobind", oldId);
		baseMessagePanel.add("left", new JLabel("/"));
        baseMessagePanel.add("left.nobind", basedOnRevID);
        baseMessagePanel.add("left", new JLabel("-"));
        baseMessagePanel.add("left.nobind", oldName2);

		baseMsgOn.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(), r.getString("basedOn")));
		
		baseMsgOn.add("top", baseOnInfoPanel);
		baseMsgOn.add("top.bind", baseMessagePanel);
		
        customTab  = new JTabbedPane();
        // Projects are loaded each time the project tab becomes selected, by a reflective call
        // that only prints a trace on failure.
        customTab.addChangeListener(new ChangeListener()
        {
            public void stateChanged(ChangeEvent changeEvent)
            {
                Component selectedTab = customTab.getSelectedComponent();
                
                if(projPanel != null && selectedTab != null && projPanel == selectedTab)
                {
                    try
                    {
                        Utilities.invokeMethod(projSelPanel, "loadProjects", new Object[0]);
                    }
                    catch(Exception exc)
                    {
                        exc.printStackTrace();
                    }
                }
            }
        });
        JPanel baseItemTabPanel = new JPanel(new VerticalLayout(5, 2, 2, 2, 2));
        baseItemTabPanel.add("top.bind", baseItemPanel);
        baseItemTabPanel.add("unbound.bind", baseItemPropPanel);
        baseItemTabPanel.add("bottom.bind", baseMsgOn);
        // The base tab is index 0, updateAddAttrTab may add the attribute tab at index 1, and the
        // project tab is added last; updateAddAttrTab relies on this order when it checks for two
        // tabs.
        customTab.addTab(r.getString("base.TITLE"), baseItemTabPanel);
        currentItemType = target.getType();
        updateAddAttrTab();
        addAssignToProjectTab();

        saveAsPanel.add("unbound.center", customTab);
        
		// Runs once before the dialog is shown so that the buttons start in the right state.
		validateEntries();
	    return saveAsPanel;
    }

    /**
     * Enables OK and Apply only when the id and revision pass isValidString, every mandatory
     * attribute control has a value, and the name passes isValidString. Assign is disabled once
     * the id, revision and mandatory attributes are satisfied, even if the name is still empty.
     */
    private void validateEntries()
    {
    	// Despite its name, this flag ends true only when every mandatory field is filled.
    	boolean anyMissing = false;
    	int vLengthint = mandatoryFields.size();
    	
    	// With no mandatory fields the requirement counts as met.
    	if(vLengthint == 0)
    		anyMissing = true;

    	// Each step resets the flag and sets it true only if that field has text, breaking at the
    	// first empty one. With values "A" and "", step 0 gives true, then step 1 resets it to
    	// false and breaks, so the result is false.
    	for(int i = 0; i < vLengthint; i++)
    	{
    		anyMissing = false;
    		if(mandatoryFields.elementAt(i) instanceof JTextField)
    		{
    			if(((JTextField)mandatoryFields.elementAt(i)).getText().length() > 0)
    				anyMissing = true;
    			else
    				break;
    		}
    		else if(mandatoryFields.elementAt(i) instanceof LOVDisplayer)
    		{
    			if(getTextFieldData((LOVDisplayer)mandatoryFields.elementAt(i)).length() > 0)
    				anyMissing = true;
    			else
	    			break;
    		}
    	}
    	
    	if(isValidString(id.getText()) && isValidString(rev.getText()) && anyMissing)
    	{
    		if(isValidString(nameField.getText()))
    		{
    			okButton.setEnabled(true);
    			// While classify-on-create is chosen, only OK is enabled and Apply stays off.
    			if(!bClassifyOnCreate)
    				applyButton.setEnabled(true);
    		}
    		else
    		{
    			okButton.setEnabled(false);
    			applyButton.setEnabled(false);
    		}
    		assignButton.setEnabled(false);
    	}
    	else
    	{
    		okButton.setEnabled(false);
    		applyButton.setEnabled(false);
    		assignButton.setEnabled(true);
    	}
    }

    /**
     * Asks the connection type for a fresh id and revision. When the target is not a connection
     * nothing happens, a null result leaves its field unchanged, and a TCException is shown in a
     * modal box.
     */
    protected void assignID()
    {
        TCComponentItemType itemType = null;
        TCComponentPSConnection baseItem = null;
        TCComponentPSConnectionType psItemType = null;
        try
        {
            if(currentComponent instanceof TCComponentPSConnection)
            {
                baseItem = (TCComponentPSConnection)currentComponent;
 
            }

            if(baseItem != null)
                itemType = (TCComponentItemType)session.getTypeComponent(baseItem.getType());
            
            if(itemType instanceof TCComponentPSConnectionType)
                psItemType = (TCComponentPSConnectionType)itemType;
            if(psItemType != null)
            {
                String newId = psItemType.getNewID();
                if(newId != null)
                    id.setText(newId);
                String newRev = psItemType.getNewRev(null);
                if(newRev != null)
                    rev.setText(newRev);
            }
        }
        catch(TCException tcexception)
        {
            MessageBox messagebox = new MessageBox(parent, tcexception);
            messagebox.setModal(true);
            messagebox.setVisible(true);
        }
    }

    /**
     * Builds the additional attributes tab from the target type's attribute lines and fills the
     * parallel arrays and vectors. Each line is parsed into name, target class, the "Mandatory"
     * marker, either "text" or a list of values name, and a default value. For example
     * "n=weight#c=IRM#m=Mandatory#t=text#d=5" gives weight, IRM, Mandatory, text, 5.
     */
    private void updateAddAttrTab()
    {
       int tabCount = 0;
       tabCount = customTab.getTabCount();

       Vector tempAttr;
       tempAttr = getAttrs();
       
       addAttrPanel = new JPanel(new VerticalLayout(5, 2, 2, 2, 2));
       JPanel dataPanel = new JPanel(new PropertyLayout());
       JLabel labels[] = null;

       Integer tempInteger;
       
       if(tempAttr.size() != 0 )
       {
           labels = new JLabel[tempAttr.size()];
           fieldNames = new String[tempAttr.size()];
           fieldValues = new String[tempAttr.size()];
           targetClasses = new String[tempAttr.size()];
           field = new Object[tempAttr.size()];

           // Two tabs means an attribute tab already sits at index 1; it is removed here and a new
           // one is inserted at the same index below.
           if(tabCount == 2){
	           customTab.setEnabledAt(1, true);
	           customTab.removeTabAt(1);
           }
           
           for(int i = 0 ; i < tempAttr.size(); i++)
           {
               Vector oneAttr;
               oneAttr = parse_string_array((String)tempAttr.elementAt(i));

               String fieldName = (String)oneAttr.elementAt(0);

               // Any class value starting with "IRM" targets the revision master form; every other
               // value, including an empty one, targets the item master form.
               if(((String)oneAttr.elementAt(1)).startsWith("IRM"))
                 targetClasses[i] = "IRM";
               else
                 targetClasses[i] = "IM";

               fieldNames[i] = fieldName;
               // The label text is looked up in the registry using the attribute name as the key.
               labels[i] = new JLabel(r.getString(fieldName));
               if(oneAttr.elementAt(3).equals("text"))
               {
            	  //get field length from the Master Form.
                  tempInteger = getMaxSizeOfString(targetClasses[i],fieldName);
                  try{
                	  maxSizeVector.addElement(tempInteger); 
                  }
                  catch(Exception exception) 
            		  {MessageBox.post(exception);}
                  
                  if(oneAttr.elementAt(2).equals("Mandatory"))
                  {
                	  // This subclass paints the required-field marker over the normal rendering.
                	  field[i] = new JTextField(15)
                      {
                          public void paint(Graphics g2)
                          {
                              super.paint(g2);
                              Painter.paintIsRequired(this, g2);
                          }
                      };
                      mandatoryFields.addElement(field[i]);
                  }
                  else
                	  field[i] = new JTextField(15); 
                  
                  // A non-empty fifth value pre-fills the field as its default.
                  if(oneAttr.elementAt(4).toString().length() > 0) ((JTextField)field[i]).setText(oneAttr.elementAt(4).toString());
                  textFieldVector.addElement(field[i]);   
                  
                  ((JTextField)field[i]).addKeyListener(new KeyAdapter() 
                  {
                      // keyTyped filters and trims text before the character lands, and
                      // keyReleased rechecks the buttons afterwards.
                      public void keyReleased(KeyEvent keyevent)
                      {
                          validateEntries();
                      }

                      public void keyTyped(KeyEvent keyevent)
                      {
                      	validateTextFields(keyevent);
                      }
                  }); 
               }
               else
               {
                   try
                   {
                       // The list of values is found by lov_name equal to the fourth value, and
                       // the first match is used. When none is found, field[i] stays null and only
                       // the label is added.
                       TCComponent components[] = session.getClassService().findByClass("ListOfValues", "lov_name", (String)oneAttr.elementAt(3));
                       if(components != null && components.length > 0)
                       {
                           LOVDisplayer lovComp;
                           lovComp = new LOVDisplayer((TCComponentListOfValues)components[0]);
                           field[i] = lovComp;
          
                           if(oneAttr.elementAt(2).equals("Mandatory"))
                           {
                        	   lovComp.setMandatory(true);
                        	   // A mandatory LOV rechecks the buttons on every property change,
                        	   // because it has no key listener.
                        	   lovComp.addPropertyChangeListener(new PropertyChangeListener()
                        	   {
                        		      public void propertyChange(PropertyChangeEvent propertychangeevent)
                        		      {
                        		          validateEntries();
                        		      }
                        	   
                        	   });
                               mandatoryFields.addElement(field[i]);
                           }
                           if(oneAttr.elementAt(4).toString().length() > 0) ((LOVDisplayer)field[i]).setSelectedValue(oneAttr.elementAt(4).toString());
                       }
                   }
                   catch(TCException tcexception)
                   {
                        MessageBox.post(tcexception);
                   }
               }
               // Row constraints are built from the 1-based position, so i = 0 places the label at
               // "1.1.right.top" and the control at "1.2".
               String l = (new StringBuilder(String.valueOf(i + 1))).toString();
               String lr = (new StringBuilder(String.valueOf(l))).append(".1.right.top").toString();
               String fr = (new StringBuilder(String.valueOf(i + 1))).append(".2").toString();
               dataPanel.add(lr, labels[i]);
               if(oneAttr.elementAt(3).equals("text"))
               {
            	   dataPanel.add(fr, (JTextField)field[i]);
               }
               else if(field[i] != null)
               {
            	   dataPanel.add(fr, (LOVDisplayer)field[i]);
               }
               oneAttr.removeAllElements();
            }
            addAttrPanel.add("top.bind.center", dataPanel);

            JScrollPane scrollPane = new JScrollPane();
            scrollPane.getViewport().add(addAttrPanel);
    
            // Inserting at index 1 keeps the new attribute tab directly after the base tab;
            // otherwise it is appended.
            if(tabCount == 2)
            	customTab.insertTab(r.getString("addAttr.TITLE"), null, scrollPane, null,1);
            else
            	customTab.addTab(r.getString("addAttr.TITLE"), scrollPane);
       }
       else
       {
    	   // When the type has no attribute lines, any existing attribute tab at index 1 is
    	   // removed.
    	   if(tabCount == 2) 
    		  customTab.removeTabAt(1);
       }
   }
    
    
    /**
     * Runs on keyTyped, before the typed character is inserted, so the text read here does not yet
     * contain it. The method blocks '*' and '?', removes any already in the text, and trims the
     * text to the field's byte limit.
     */
    void validateTextFields(KeyEvent keyEvent)
    {
    	char invalidChars[] = {'*','?'};
    	JTextField tf = (JTextField)keyEvent.getSource();
    	String inputstring = tf.getText();

      	for(int invchars = 0 ; invchars < invalidChars.length; invchars++)
      	  if(keyEvent.getKeyChar() == invalidChars[invchars])
      	  {
      	      // Consuming the event stops the typed '*' or '?' from being inserted.
      	      keyEvent.consume();
      	      Toolkit.getDefaultToolkit().beep();
      	  }
      	for(int ch = 0 ; ch < inputstring.length() ; ch++)
        {
      	  for(int invchars = 0 ; invchars < invalidChars.length; invchars++)
      	  {
      	    	// Each '*' or '?' found is removed from the text with a beep.
      	    	if(inputstring.charAt(ch) == invalidChars[invchars])
      	    	{
   	           		 	tf.setText("");
   	           		 	inputstring = inputstring.substring(0,ch) + inputstring.substring(ch+1);
   	           		 	tf.setText(inputstring);
   	           		 	// Stepping back re-examines the same position after removal; for "a*b" the
   	           		 	// '*' at 1 is removed, giving "ab", and the check resumes at 'b'.
   	           		 	ch--;
   	           		 	Toolkit.getDefaultToolkit().beep();
   	           		 	break;
      	    	}
      	  }
        }
      	
      	int vsize = textFieldVector.size();
      	int maxLength = 0;
      	boolean isTextField = false;
      	int i;
      	
      	// The field's position in textFieldVector is also the index of its byte limit in
      	// maxSizeVector.
      	for(i = 0 ;i < vsize;i++)
      	{
      		if(tf.equals(textFieldVector.elementAt(i)))
      		{
      			isTextField = true;
      			break;
      		}
      	}
    	
      	
      	if(isTextField)
      	{
      		maxLength = ((Integer)maxSizeVector.elementAt(i)).intValue();
      		
      		//If maxLength is greater than 0 (zero) then chop String. 
      		//Note: maxLength is zero if either there is no limit to the length or it is not a String 
      		//(which should not happen since we are dealing with only textfields in application). 
			if((inputstring.getBytes().length > maxLength) && (maxLength > 0))
			{
	    	     // Whole code points are dropped from the end until the text fits, measured in
	    	     // bytes of the platform default charset. For example, with limit 3, "abcd"
	    	     // becomes "abc".
	    	     String cut = inputstring;
	    	     while (cut.length() > 0 && cut.getBytes().length > maxLength)
	    	         cut = cut.substring(0, cut.offsetByCodePoints(cut.length(), -1));
	    	     tf.setText(cut);
	    	     Toolkit.getDefaultToolkit().beep();
			}
      	}
    }

    /**
     * Splits on '#' and keeps, for each part, the token after the first '=' run; a part with no
     * value yields "". For example "a=1#b#c=3" gives "1", "", "3". Empty parts between consecutive
     * '#' are skipped by StringTokenizer, so they shift later positions, and "=v" also yields "".
     */
    Vector parse_string_array(String tempstring)
    {
        Vector strArray = new Vector();
        try
        {
		    StringTokenizer st1 = new StringTokenizer(tempstring, "#");
		    while(st1.hasMoreTokens())
		    {
		       String temp2 = st1.nextToken();
		       try
		       {  
		    	   StringTokenizer st2 = new StringTokenizer(temp2,"=");
				   st2.nextToken();
				   strArray.addElement(st2.nextToken());
		       } 
		       catch(NoSuchElementException nosuchelementexception) 
		       {strArray.addElement("");}
		    }
        } 
		catch(NoSuchElementException nosuchelementexception) 
		{strArray.addElement("");}
        
        return strArray;
    }

    /**
     * Returns an empty string instead of null for the description text.
     */
    public String getDescription()
    {
	if(descArea.getText() == null)
	    return "";
        else
	    return descArea.getText();
    }

    /**
     * Returns an empty string instead of null for the name text.
     */
    public String getItemName()
    {
        if(nameField.getText() == null)
	        return "";
        else
        	return nameField.getText();
    }

    public String getTextFieldData(JTextField jTextField)
    {
        return jTextField.getText(); 
    }
    
    /**
     * For a list of values the display value of the selection is used, not an internal value.
     */
    public String getTextFieldData(LOVDisplayer LovDispComponent)
    {
        return LovDispComponent.getSelectedDisplayValue();
    }

    /**
     * Reads every line of the file into a vector, then deletes the temporary directory. On an
     * error a message box is shown and the lines read so far are returned.
     */
    public Vector readAttrFile(File f)
    {
    	FileReader fr = null;
        BufferedReader br = null;
        String temp = "";
        Vector tempAttrs = new Vector();
      try
      {
        fr = new FileReader(f.getAbsolutePath());
        br = new BufferedReader(fr);
        do
        	if((temp = br.readLine()) == null)
        	    break;
           	else
            	tempAttrs.addElement(temp);
        while(true);
        br.close();
        fr.close();
        // The directory is removed only after both readers are closed, so the downloaded file is
        // no longer held open.
        removeWorkingDir(readFileDir);
      }
      catch(FileNotFoundException filenotfoundexception)
      {
            MessageBox.post(filenotfoundexception);
      }
      catch(IOException ioexception) {MessageBox.post(ioexception);}
      catch(TCException tcexception){MessageBox.post(tcexception);}
      finally
      {
          try
          {
            if(br != null)
              br.close();
          }
          catch(IOException ioexception1)
          {
              MessageBox.post(ioexception1);
          }
          // Repeats the cleanup when an error skipped the removal above.
          if(new File(readFileDir).isDirectory())
          {
              try { removeWorkingDir(readFileDir); }
              catch(TCException tcexception1) { MessageBox.post(tcexception1); }
          }
      }
	  return tempAttrs;
    }

    /**
     * Returns the master form type for the current item type, or null. It uses the text service
     * prefixes and suffixes, and when the suffixes are empty they default to " Master" and "
     * Revision". With empty prefixes and type "Widget", "IM" looks up "Widget Master" and "IRM"
     * looks up "Widget Revision Master".
     */
    TCComponentFormType getFormType(String targetClass)
    {
        TCComponentFormType myForm = null;
        TCTypeService typeService = null;
        TCTextService tcTextService = null;
        String masterPrefix = null;
        String masterSuffix = null;
        String masterRevPrefix = null;
        String masterRevSuffix = null;
        
        try
        {
        	typeService = session.getTypeService();
        	tcTextService = session.getTextService();
        	String  formTypeName = "";
//        	 Master form prefix and suffix
        	masterPrefix = tcTextService.getTextValue("gk_master_prefix");
        	masterSuffix = tcTextService.getTextValue("gk_master_suffix");
        	masterRevPrefix = tcTextService.getTextValue("gk_item_rev_type_name_prefix"); 
        	masterRevSuffix = tcTextService.getTextValue("gk_item_rev_type_name_suffix");
//        	 Fall back to defaults
        	if (masterPrefix == null) masterPrefix = "";
        	if (masterSuffix.compareTo("") == 0) masterSuffix = " Master";
        	if (masterRevPrefix == null) masterRevPrefix = "";
        	if (masterRevSuffix.compareTo("") == 0) masterRevSuffix = " Revision";
        	
//        	Form Type will be different for Item and Revision
        	if(targetClass.compareTo("IM") == 0)
        	{
        		formTypeName = masterPrefix.concat(currentItemType).concat(masterSuffix);
        	}
        	else
        	{
        		formTypeName = masterPrefix.concat(masterRevPrefix).concat(currentItemType).concat(masterRevSuffix).concat(masterSuffix);
        	}
        	myForm = (TCComponentFormType) typeService.getTypeComponent(formTypeName);
        
        }
        catch(TCException tcexception)
        {
            myForm = null;
        }
	// For IRM, fall back to "<type>Revision" master form, then to the generic ItemRevision Master form
        
        if(myForm == null && targetClass.compareTo("IRM") == 0 )
        {
        	// This form name differs from the first attempt only by the joined "Revision" suffix,
        	// for example "WidgetRevision Master".
        	String formTypeName = (masterPrefix.concat(masterRevPrefix).concat(currentItemType).concat("Revision").concat(masterSuffix));
            try
            {
                myForm = (TCComponentFormType) typeService.getTypeComponent(formTypeName);
            }
            catch(TCException tcexception)
            {
                myForm = null;
            }
            if(myForm == null && targetClass.compareTo("IRM") == 0)
            {
            	formTypeName = "ItemRevision Master";
                try
                {
                    myForm = (TCComponentFormType) typeService.getTypeComponent(formTypeName);
                }
                catch(TCException tcexception)
                {
                    myForm = null;
                }
            }
	    }
        
        return myForm;
    }

    /**
     * Returns the byte limit of a form attribute, or 0 when there is no form type, when the
     * attribute type differs from 2008, or when a TCException occurs. Zero disables trimming in
     * validateTextFields.
     */
    int getMaxSizeOfString(String targetClass, String attrName) 
    {
        TCComponentFormType myForm = null;
        TCAttribute mainAttribute = null;

        int maxLen = 0;
        try
        {
            myForm = getFormType(targetClass);
            if(myForm != null)
            {
                String definitionClassName = myForm.getFormDefinitionInfo(myForm).getDefinitionClassName();
                mainAttribute = session.getClassService().find(definitionClassName).getTCAttribute(attrName);
                if(mainAttribute.getAttributeType() == 2008)
                   maxLen = mainAttribute.getAttributeMaxStringLength();
            }
        }
        catch(TCException exception){ maxLen = 0;}
        
        return maxLen;
    }

    /**
     * Returns the lines strictly between the whole-line tags "<Type>" and "</Type>" for the
     * target's type. For type "Widget", the lines "<Widget>", "a=1", "</Widget>" give "a=1". Only
     * the first closing tag counts, and it ends the scan even if it comes before the opening tag.
     */
    Vector getAttrs()
    {
        Vector strArr = new Vector();
        boolean flag = false;

        currentItemType = target.getType();
        String startStr = "<".concat(currentItemType).concat(">");
        String endStr = "</".concat(currentItemType).concat(">");
        if(stringArray == null) return strArr;
        for(int i = 0; i < stringArray.size(); i++)
        {
            String curStr = stringArray.elementAt(i).toString();
            if(curStr.compareTo(startStr) == 0)
            {
                flag = true;
                continue;
            }
            if(curStr.compareTo(endStr) == 0)
                break;
            if(flag)
                strArr.addElement(curStr);
        }
        return strArr;
    }

    /**
     * Creates a working directory, finds the dataset "Item Type Custom Data" through the "Text"
     * dataset type, and downloads ItemAdditionalAttributes.txt into it. It returns null when the
     * dataset or file is missing, and then removes the directory.
     */
    File getAttrDataFile()
    {
        File f = null;
        TCComponentDataset tcComponentDataset = null;
        String dsName = "Item Type Custom Data";
        String dsFormatName = "Text";
        String refFileName = "ItemAdditionalAttributes.txt";
        boolean dsFound = false;
        readFileDir = getWorkingDir();
        File file = new File(readFileDir);
        // A directory that could not be created is only reported on standard error; the lookups
        // below still run.
        if(!file.isDirectory())
        {
            Registry registry = session.getRegistry();
            String message = registry.getString("createDirFailed");
            System.err.println(message + " " + readFileDir);
        }
        try
        {
            TCComponentDatasetType datasetType = (TCComponentDatasetType)session.getTypeComponent(dsFormatName);
            tcComponentDataset = datasetType.find(dsName);
            if(tcComponentDataset != null) dsFound = true;
        }
        catch(TCException tcexception){ }
        
        if(dsFound)
        {
            try
            {
            	f = tcComponentDataset.getFile(dsFormatName, refFileName, readFileDir);
             }
	        catch(TCException tcexception){}
	    }
        if(f == null && file.isDirectory())
            try
            {
                removeWorkingDir(readFileDir);
            }
            catch(TCException tcexception){}
        return f;
    }

    /**
     * Builds a directory name under the export directory from the user name, the shell manager
     * size and the current milliseconds, for example "tc_u1_2_1000". It creates the directory if
     * absent, without checking the mkdir result.
     */
    String getWorkingDir()
    {
        Date date = new Date();
        long l = date.getTime();
        String defaultDir = FileUtility.getExportDir();
        String name = session.getUserName();
        int i = session.getAEShellManager().size();
        String separator = System.getProperty("file.separator");
        String tDirName = "tc_".concat(name).concat("_").concat(Integer.toString(i)).concat("_").concat(Long.toString(l));
        String tempFileDir = (new StringBuilder(String.valueOf(defaultDir))).append(separator).append(tDirName).toString();
        File tempDir = new File(tempFileDir);
        if(!tempDir.exists())
            tempDir.mkdir();
        return tempFileDir;
    }

    /**
     * Deletes the directory's direct entries and then the directory itself. File.delete reports
     * failure by returning false, so only a SecurityException is turned into a TCException.
     */
    void removeWorkingDir(String tempdir) throws TCException
    {
        File file = new File(tempdir);
        String filesLoaded[] = file.list();
        for(int iFile = 0; iFile < filesLoaded.length; iFile++)
            try
            {
                File temp1 = new File(file, filesLoaded[iFile]);
                temp1.delete();
            }
            catch(SecurityException securityexception)
            {
                throw new TCException(securityexception);
            }

        file.delete();
    }
    
	 /**
	  * Sets a form property from text. On failure, property type codes 1 to 8 each show a modal
	  * message chosen by registry key; any other code shows nothing, and the exception is not
	  * passed on.
	  */
	 public void setStringToPropertyValue(TCFormProperty formProperty, String string)
	    {
	        String errorString = null;
	        try
	        {
	            formProperty.setValueFromStringWithException(string);
	        }
	        catch(Exception exception)
	        {
	            switch(formProperty.getPropertyType())
	            {
	            case 1: 
	                errorString = "notValidChar";
	                break;

	            case 2: 
	                errorString = "notValidDate";
	                break;

	            case 3: 
	                errorString = "notValidDouble";
	                break;

	            case 4: 
	                errorString = "notValidFloat";
	                break;

	            case 5: 
	                errorString = "notValidInt";
	                break;

	            case 6: 
	                errorString = "notValidLogical";
	                break;

	            case 7: 
	                errorString = "notValidShort";
	                break;

	            case 8: 
	                errorString = "notValidString";
	                break;
	            }
	            if(errorString != null)
	            {
	                Registry registry = Registry.getRegistry(this);
	                MessageBox messagebox = new MessageBox(registry.getString(errorString), registry.getString("notValidType.TITLE"), 4);
	                messagebox.setModal(true);
	                messagebox.setVisible(true);
	            }
	        }
	    }

	/**
	 * Keeps open-on-create and classify-on-create exclusive. Choosing classify clears open and
	 * disables Apply, clearing classify rechecks the buttons, and clearing open changes nothing
	 * else.
	 */
	public void actionPerformed(ActionEvent actionEvent)
	{
		if (actionEvent.getSource() == openOnCreate)
		{
			bOpenOnCreate = openOnCreate.isSelected();
			if(bOpenOnCreate) 
			{
				bClassifyOnCreate = false;
				classifyOnCreate.setSelected(false);
				validateEntries();
			}
		}
		else if (actionEvent.getSource() == classifyOnCreate)
		{
			bClassifyOnCreate = classifyOnCreate.isSelected();
			if(bClassifyOnCreate) 
			{
				bOpenOnCreate = false;
				openOnCreate.setSelected(false);
				applyButton.setEnabled(false);
			}
			else
				validateEntries();
		}
	}
	/**
	 * Creates the project selection panel by reflection, with the session and two false flags, and
	 * appends it as the last tab. The tooltip uses the tab count read before adding, which is the
	 * new tab's index.
	 */
	private void addAssignToProjectTab()
    {
        projPanel = new JPanel(new VerticalLayout(5, 2, 2, 2, 2));
        projSelPanel = (JPanel)Instancer.newInstance("com.teamcenter.rac.project.ProjectSelectionPanel", new Object[]{session, Boolean.valueOf(false), Boolean.valueOf(false)});
        projPanel.add("unbound.bind", projSelPanel);
        int tabCount = customTab.getTabCount();
        Object localizedArgs[] = {TCComponentProject.getDisplayName(session)};
        // The title falls back to "Assign to Project" when the registry has no entry, and it is
        // formatted with the session's display name for projects.
        customTab.addTab(MessageFormat.format(r.getString("project.TITLE", "Assign to Project"), localizedArgs), projPanel);
        customTab.setToolTipTextAt(tabCount, MessageFormat.format(r.getString("projectToolTip"), localizedArgs));
    }
}
