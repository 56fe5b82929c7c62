/*
 * A modal dialog that lets a user pick a vendor role the given vendor revision does not yet have
 * and queue an operation that adds it, optionally with values from a role-specific form. On
 * construction it fills a combo box from the VendorRoles list of values, minus roles already in
 * the revision's vendor_role_list. Picking a role looks up a preference that names a form type; if
 * one is set, an unsaved form of that type is created and shown as a stylesheet or form panel. OK
 * and Apply save that panel into the form, copy its properties into a map and queue a
 * VMSVendorRoleOperation that reports back to this dialog through startOperation and endOperation.
 * The combo items, internalRoleNames and internalRoleDisplayNames share indices, with a
 * placeholder at index 0 in each.
 */
package com.teamcenter.rac.vendormanagement.commands.vendorrole;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.InterfaceAIFOperationListener;
import com.teamcenter.rac.common.TCTypeRenderer;
import com.teamcenter.rac.form.AbstractTCForm;
import com.teamcenter.rac.form.AutomaticTCForm;
import com.teamcenter.rac.form.FormLoader;
import com.teamcenter.rac.kernel.ListOfValuesInfo;
import com.teamcenter.rac.kernel.PropertyRulesHelper;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentForm;
import com.teamcenter.rac.kernel.TCComponentListOfValues;
import com.teamcenter.rac.kernel.TCComponentListOfValuesType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.stylesheet.AbstractRendering;
import com.teamcenter.rac.stylesheet.AutomaticRendering;
import com.teamcenter.rac.stylesheet.RenderingLoader;
import com.teamcenter.rac.util.ButtonLayout;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.Instancer;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.PropertyLayout;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.rac.util.iTextField;
import com.teamcenter.rac.vendormanagement.common.vmsutils.VMSUtils;
import com.teamcenter.services.rac.core.DataManagementService;
import com.teamcenter.services.rac.core._2007_01.DataManagement;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

/**
 * Listens to its own queued operations, so startOperation and endOperation bracket each add that
 * OK or Apply starts.
 */
public class VMSAddVendorRoleDialog extends AbstractAIFDialog implements InterfaceAIFOperationListener

{
	/**
	 * Revision that receives the new role; its session is used for every server call, preference
	 * lookup and operation queue in the dialog.
	 */
	private TCComponent vendorRevision;
	/**
	 * endOperation removes this dialog as a listener from this field, so it must still point to
	 * the operation that just ended.
	 */
	private AbstractAIFOperation queuedOperation;

	private TCSession session;
	private Registry appReg;
	
    private JButton okButton;
    private JButton applyButton;

    private JButton cancelButton;
    /**
     * True when OK started the current operation, which makes endOperation close the dialog; Apply
     * clears it so the dialog stays open for another role.
     */
    private boolean dispose = false;
    
    private JPanel roleBoxPanel;
     
    /**
     * Unsaved form created for the selected role by loadFormPanel; null when the role has no form
     * type, which makes addVendorRolesOperation send an empty property map.
     */
    private TCComponentForm vendorRoleForm = null;
    /**
     * Custom form panel; saveForm uses it ahead of stylesheetPanel when both are set.
     */
    private AbstractTCForm formPanel = null;
    private AbstractRendering stylesheetPanel = null;
 
    /**
     * Its custom attribute flag decides whether loadFormPanel builds a registry-named form class
     * or goes through the stylesheet loader.
     */
    private PropertyRulesHelper propRule;
    /**
     * Property names of the current form, index-aligned with the values passed to the stylesheet
     * panel.
     */
    private String[] propNames ;
    
    private JPanel buttonPanel;
    private JPanel cmpIconPanel;
    private JPanel parentPanel;
    private JPanel propPanel;
    /**
     * True while the selected role has a form type; it is the only thing that makes
     * updateParentPanel insert propPanel.
     */
    private Boolean prefValueSet = false;
    private String vendorRoleFormType;
    
    private JComboBox vendorRoleComboBox;
    
    /**
     * Internal LOV values, aligned index by index with the combo items and
     * internalRoleDisplayNames; index 0 is an empty placeholder.
     */
    private ArrayList<String> internalRoleNames;
    private ArrayList<String> internalRoleDisplayNames;
    
/**
 * Builds the whole interface at once; vendorRevision must be non-null because its session is read
 * before anything else.
 */
public VMSAddVendorRoleDialog(Frame frame, TCComponent vendorRevision)
    {
        super(frame, true);
        this.vendorRevision = vendorRevision;
        this.session = this.vendorRevision.getSession();
        this.propRule=new PropertyRulesHelper(this.session);
        prefValueSet = false;
         initializeDialog();
    }

    /**
     * Rebuilds parentPanel from scratch on each call in a fixed order: icon header, role selector,
     * property panel when prefValueSet is true, then buttons. pack then resizes the dialog to the
     * new content, so the property panel from loadFormPanel must exist before this runs with
     * prefValueSet true.
     */
    private void updateParentPanel()
    {
    	appReg = Registry.getRegistry(this);
   	 	setTitle(VMSUtils.getStringWithType(appReg, "addVendorRole.TITLE", "VendorRole"));
   	 	
        // Clearing first keeps repeated calls from stacking duplicate panels.
        parentPanel.removeAll();
        if (cmpIconPanel != null)
        {
            parentPanel.add("top.bind.left.top", cmpIconPanel);
        }

        parentPanel.add("top.bind.left.top",roleBoxPanel);
        if(prefValueSet)
        {
            // Styles whatever propPanel loadFormPanel last created, since that method replaces it
            // on each role change.
            propPanel.setBackground(Color.WHITE);
            propPanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(), 
            		VMSUtils.getDisplayedPropertyName("VendorRevision", "vendor_role_info")));
            
            parentPanel.add("unbound.bind.left.top", propPanel);
        }
        parentPanel.add("bottom.bind.center.top", buttonPanel);

        pack();
    }    
    
	
	/**
	 * Builds the role list, the header, the selector and buttons, lays them out, and only then
	 * wires the combo box listener, so the first layout runs with no property panel.
	 */
	private void initializeDialog()
	{
	    appReg = Registry.getRegistry(this);
	    
	    cmpIconPanel = createComponentIconPanel();
	  	  
	    parentPanel = new JPanel(new VerticalLayout(20, 20, 60, 60, 40));
	    getContentPane().add(parentPanel);
	    
	    ArrayList <String> vendorRoleNames = new ArrayList() ;
	    internalRoleNames=new ArrayList();
	    internalRoleDisplayNames=new ArrayList();
	    // The placeholder goes into all three lists at index 0 so that a combo index maps straight
	    // to the same index in the internal lists.
	    vendorRoleNames.add("--" + VMSUtils.getStringWithType(appReg, "vendorRoleInfoForm.selectRole", "VendorRole") + "--");
	    internalRoleNames.add("");
	    internalRoleDisplayNames.add("");
	    try
		{
			TCComponentListOfValues tclov = TCComponentListOfValuesType.findLOVByName(session, "VendorRoles");
	
			Object[] lovvalues = null;
			String vrdarray[] = null;
			// Without the VendorRoles list the combo box holds only the placeholder and OK and
			// Apply can never be enabled.
			if(tclov != null)
			{
				ListOfValuesInfo lovInfo = tclov.getListOfValues();  

			    vrdarray = lovInfo.getLOVDisplayValues();
			    lovvalues = lovInfo.getListOfValues();
			}   
			
			// Relies on lovvalues having at least as many entries as vrdarray. Example: display
			// values [A, B] and values [a, b] give combo items [placeholder, A, B] and internal
			// names ["", a, b].
			if (vrdarray != null)
			{
				for (int i = 0; i < vrdarray.length; i++)
				{
					vendorRoleNames.add(vrdarray[i]);
					internalRoleDisplayNames.add(vrdarray[i]);
					internalRoleNames.add(lovvalues[i].toString());
				}
			}  
	        // Refreshing first makes the role list reflect what is stored on the server, not a
	        // cached copy.
	        vendorRevision.refresh();
			TCComponent currentRoles[] = vendorRevision.getTCProperty("vendor_role_list").getReferenceValueArray();
	        // Drop roles the vendor revision already has
	        for(int x = 0; x < currentRoles.length; x++)
	        {
	        	TCProperty tempProp = currentRoles[x].getTCProperty("vendor_role_name");
	        	// Matching uses internal values, and each hit is removed at the same index from
	        	// all three lists to keep them aligned. Example: internal ["", a, b] with an
	        	// existing role b removes index 2, leaving ["", a]; roles not in the list give -1
	        	// and are skipped.
	        	int currentIndex = internalRoleNames.indexOf(tempProp.getStringValue());
	        	if (currentIndex >=0)
	        	{
	        		vendorRoleNames.remove(currentIndex);
	        		internalRoleDisplayNames.remove(currentIndex);
	        		internalRoleNames.remove(currentIndex);	        		
	        	}
	        }
			vendorRoleComboBox = new JComboBox(vendorRoleNames.toArray());        
	        vendorRoleComboBox.setSize(20, 10);    
		}
		catch(TCException e)
		{
		  MessageBox.post(e);
		  // Every add and remove touches all three lists together, so whatever was built before
		  // the failure is still aligned when shown.
		  vendorRoleComboBox = new JComboBox(vendorRoleNames.toArray());
		} 
		
	    JLabel vendorRoleLabel = new JLabel(VMSUtils.getDisplayedPropertyName("VendorRole", "vendor_role_name") + ":");
	    JPanel vendorRolePanel = new JPanel(new PropertyLayout(5, 5, 10, 10, 15, 15));
	    vendorRolePanel.add("1.1", vendorRoleLabel);
	    vendorRolePanel.add("1.2.nobind", vendorRoleComboBox);	    
	    
	    
	    roleBoxPanel = new JPanel(new VerticalLayout(2, 20, 2, 2, 2));
	    roleBoxPanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(), 
	    		VMSUtils.getStringWithType(appReg, "vendorRoleInfoForm.selectRole", "VendorRole")));
	    roleBoxPanel.add("top.bind.left.top", vendorRolePanel);

	    buttonPanel = new JPanel(new ButtonLayout());

	    okButton = new JButton(appReg.getString("ok"));

	    okButton.setMnemonic(appReg.getString("ok.MNEMONIC").charAt(0));
	    okButton.setEnabled(true);

	    okButton.addActionListener(new ActionListener()
	    {
	        public void actionPerformed(ActionEvent ev)
	        {
	            // Set before queueing. endOperation reads it to decide whether to close the dialog.
	            dispose = true;
	            addVendorRolesOperation();
	        }
	    }
	);
	 
	 // OK and Apply stay disabled until a real role is chosen, which is what lets
	 // addVendorRolesOperation read the selected index without checking for the placeholder.
	 okButton.setEnabled(false); 

	 applyButton = new JButton(appReg.getString("apply"));

	 applyButton.setMnemonic(appReg.getString("apply.MNEMONIC").charAt(0));
	 applyButton.setEnabled(true);
	 
	 applyButton.addActionListener(new ActionListener()
	 {
	     public void actionPerformed(ActionEvent ev)
	     {
	         
	    	 dispose = false;
	    	 addVendorRolesOperation();
	     }
	 }
	);

	 applyButton.setEnabled(false);
	        
	 cancelButton = new JButton(appReg.getString("cancel"));

	 cancelButton.setMnemonic(appReg.getString("cancel.MNEMONIC").charAt(0));
	 cancelButton.addActionListener(new AbstractAIFDialog.IC_DisposeActionListener(this));

	 buttonPanel.add(okButton);
	 buttonPanel.add(applyButton);
	 buttonPanel.add(cancelButton);
	    
	 // prefValueSet is still false here, so this first layout holds only the header, selector and
	 // buttons.
	 updateParentPanel();
        	 
  	 vendorRoleComboBox.addActionListener(new ActionListener() 
	 {
  		 public void actionPerformed(ActionEvent ae)
  		    {
  			    // The placeholder at index 0, or no selection at -1, disables both actions and
  			    // drops the property panel.
  			    if (vendorRoleComboBox.getSelectedIndex() <= 0)
  			    {
  			    	okButton.setEnabled(false);
  		    		applyButton.setEnabled(false);
  	                prefValueSet = false;
 	        	    updateParentPanel();
 	        	    parentPanel.repaint();
  			    }
  			    else
  			    {
  			    	okButton.setEnabled(true);
  		    		applyButton.setEnabled(true);
  		    		
  		    		// A non-empty form type loads a fresh form and panel; a missing or empty one
  		    		// clears all form state below so no stale form from an earlier role is saved.
  		    		vendorRoleFormType = getVendorRoleFormType();
  		            if (vendorRoleFormType != null && !vendorRoleFormType.equals(""))
  		            {
  		                prefValueSet = true;
  		                loadFormPanel();
  		    		    updateParentPanel();
  		            }
  		            else
  		            {
  		                prefValueSet = false;
  		                vendorRoleForm = null;
  		                formPanel = null;
  		                stylesheetPanel = null;
  	  		    		updateParentPanel();
  	  	        	    parentPanel.repaint();
  		            }              
  		             
  			    }				     
			}  
	 	}
  	 );
  	 // Closing the window is routed through disposeDialog instead of the default close.
  	 setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
  	 addWindowListener(new WindowAdapter() 
  	 {
  		 public void windowClosing(WindowEvent event)
  		 {
  			 disposeDialog();
  		 }
  	 });
  	 
  	
  	 pack();
     centerToScreen(1.0D, 0.7D);
	 }
    
	 /**
	  * Builds a header with the revision's type icon and its item id and revision id in disabled
	  * text fields. If reading the ids fails, the error is shown and the header is still built.
	  */
	 private JPanel createComponentIconPanel()
	    {
	        JLabel idLabel = new JLabel(VMSUtils.getDisplayedPropertyName("VendorRevision", "item_id"));
	        JLabel revisionIdLabel = new JLabel(VMSUtils.getDisplayedPropertyName("VendorRevision", "item_revision_id"));
	
	        iTextField idText = new iTextField(10);
	        iTextField revisionIdText = new iTextField(5);
	
	        
	        try
			{
				idText.setText(vendorRevision.getProperty("item_id"));
				revisionIdText.setText(vendorRevision.getProperty("item_revision_id"));
				  
				idText.setEnabled(false);
				revisionIdText.setEnabled(false);
			} 
	        catch(TCException e)
			{
			  MessageBox.post(e);
			} 
			
	
	        JPanel iconLayoutPanel = new JPanel(new PropertyLayout());
	        
	        TCComponent component = vendorRevision;
	        ImageIcon componentIcon = null;
	        
	        componentIcon = TCTypeRenderer.getIcon(component,false);
		    
		    iconLayoutPanel.add("1.1.left", new JLabel(componentIcon));
		    
	
	        JPanel panel = new JPanel(new HorizontalLayout());
	        panel.add("left", iconLayoutPanel);
	        panel.add("left", idLabel);
	        panel.add("left", idText);
	        panel.add("left", revisionIdLabel);
	        panel.add("left", revisionIdText);
	
	 	return panel;
	 }
	 
	/**
	 * Saves the form panel into vendorRoleForm, copies the form's properties into a map and queues
	 * the add for the selected role. A failed save is reported and returns before queueing, so
	 * nothing is sent and the dialog state is left unchanged.
	 */
	private void addVendorRolesOperation()
	{
        Map <String, String[]> newVendorRoleProperties = new HashMap<String, String[]>(); 
        if (vendorRoleForm != null)
        {
            try
            {
                saveForm();
            }
            catch (Exception localException)
            {
                MessageBox.post(localException);
                return;
            }
             
            newVendorRoleProperties = VMSUtils.copyFormPropertiesToMap(vendorRoleForm);
        }

        TCComponent vendorRevision = this.vendorRevision;
        // The same index reads both internal lists, which holds only while they stay aligned with
        // the combo items.
        String newRole = internalRoleNames.get(vendorRoleComboBox.getSelectedIndex());
        String newRoleDisplayName = internalRoleDisplayNames.get(vendorRoleComboBox.getSelectedIndex());
        queuedOperation = new VMSVendorRoleOperation(vendorRevision, newRole, newRoleDisplayName, newVendorRoleProperties, "AddVendorRole");
        // Registering before queueing makes sure this dialog receives the operation's start and
        // end calls.
        queuedOperation.addOperationListener(this);
        this.session.queueOperation(queuedOperation);	    
	}

	/**
	 * Shows a status message and hides all three buttons while the operation runs, so no further
	 * add or cancel can be started from them until endOperation.
	 */
	public void startOperation(String message)
	{
		this.session.setStatus(VMSUtils.getStringWithType(appReg, "addingVendorRoles.MSG", "VendorRole"));
	    okButton.setVisible(false);
	    applyButton.setVisible(false);
	    cancelButton.setVisible(false);
	    validate();		
	}

	/**
	 * Restores the buttons disabled, detaches from the finished operation and removes the role at
	 * the current selection from the combo box and both internal lists. Both actions stay disabled
	 * until the user picks another role.
	 */
	public void endOperation()
	{
		this.session.setStatus(appReg.getString("ready"));
	    okButton.setVisible(true);
	    applyButton.setVisible(true);
	    cancelButton.setVisible(true);
	    okButton.setEnabled(false);
	    applyButton.setEnabled(false);
		this.prefValueSet = false;
		this.validate();
		queuedOperation.removeOperationListener(this);
		
		// The selection is read before removal because the same index must be removed from the
		// combo box and both lists.
		int currentIndex = vendorRoleComboBox.getSelectedIndex();
		vendorRoleComboBox.removeItemAt(currentIndex);
		internalRoleNames.remove(currentIndex);
		internalRoleDisplayNames.remove(currentIndex);
		vendorRoleComboBox.validate();
		
	      // Only an operation started by OK closes the dialog; after Apply the user can add
	      // another role.
	      if (this.dispose)
	      {
	    	  disposeDialog();
	      }		
	}

	/**
	 * Shows the dialog; as it is modal, setVisible returns only once the dialog is closed.
	 */
	public void run()
	{
		this.setVisible(true);		
	}

    /**
     * Builds the preference key from the selected internal role name and reads the form type from
     * it. Example: role Supplier gives key TC_Supplier_info_form. Returns null for the
     * placeholder, or when the lookup throws after its message is shown.
     */
    private String getVendorRoleFormType()
    {
        int selectedIndex = vendorRoleComboBox.getSelectedIndex();
        String selectedRole = null;
        String vendorRoleFormType = null;
        String prefKey = null;
        if (selectedIndex > 0)
        {
            selectedRole = internalRoleNames.get(selectedIndex);
            // Preference TC_<role>_info_form names the form type of the role
            prefKey = "TC_" + selectedRole;
            prefKey = prefKey + "_info_form";
            try
            {
                vendorRoleFormType = this.session.getPreferenceService().getString(4, prefKey);
            }
            catch (Exception localException1)
            {
                MessageBox.post(localException1);
            }
        }
        return vendorRoleFormType;
    }
	    
	    /**
	     * Creates a new propPanel, clears any earlier form state, asks the server for an unsaved
	     * form of vendorRoleFormType named after the role, then fills propPanel with a stylesheet
	     * panel or a form panel for it. If the response carries partial errors, vendorRoleForm
	     * stays null and propPanel stays empty.
	     */
	    private void loadFormPanel()
	    {
	        Registry formRegistry = Registry.getRegistry(this);
	        
	        boolean[] flagsArray = (boolean[])null;
	        TCProperty[] formProps = (TCProperty[])null;
	        
			propPanel = new JPanel(new VerticalLayout(2, 10, 10, 10, 10));
	        try
	        {
	            this.vendorRoleForm = null;
	            this.formPanel = null;
	            this.stylesheetPanel = null;
	            this.propNames = null;
	 
	            DataManagementService dmService = DataManagementService.getService(this.session);
	            DataManagement.FormInfo[] formInfo = new DataManagement.FormInfo[1];
	            formInfo[0] = new DataManagement.FormInfo();
	            formInfo[0].clientId = "VMS_001";
	            formInfo[0].description = "";
	            formInfo[0].name = internalRoleNames.get(vendorRoleComboBox.getSelectedIndex());
	            formInfo[0].formType = vendorRoleFormType;
	            // saveDB false keeps the form out of the database at this stage; only its property
	            // values are copied into the operation later.
	            formInfo[0].saveDB = false;
	            DataManagement.CreateOrUpdateFormsResponse response = dmService.createOrUpdateForms(formInfo);
	            if ((response != null) && (response.serviceData.sizeOfPartialErrors() == 0))
	            {
	            	this.vendorRoleForm = (TCComponentForm)response.outputs[0].form;
	            }	        
	            
	 
	            if (this.vendorRoleForm != null)
	            {
	                formProps = this.vendorRoleForm.getFormTCProperties();
	                if (formProps != null)
	                {
	                    // One flag per form property, all set to true, passed to the form panel
	                    // constructors.
	                    flagsArray = new boolean[formProps.length];
 
	                    for (int i = 0; i < formProps.length; i++)
	                    {
	                        flagsArray[i] = true;
	                    }
	                }
	                
	                if (!propRule.getReqCustomAttrFlag())
	                {
	                    this.stylesheetPanel = RenderingLoader.load(this.vendorRoleForm, Boolean.TRUE, this);
	                    
	                    this.stylesheetPanel.setRefreshAfterSaveFlag(false);
	                    
	                    // An automatic rendering means no specific stylesheet applies, so the form
	                    // loader is tried; an automatic form keeps the stylesheet, while any other
	                    // form panel replaces it.
	                    if ((this.stylesheetPanel instanceof AutomaticRendering))
	                    {
	                        this.formPanel = FormLoader.load(this.vendorRoleForm);
	                        if ((this.formPanel instanceof AutomaticTCForm))
	                        {
	                        	this.formPanel = null;
	                        }
	                        else
	                        {
	                        	this.stylesheetPanel = null;
	                        }
	                    }
	                }
	                else
	                {
	                    // The class comes from the registry key <form type>.FORMDEFINITION,
	                    // falling back to the class under AutomaticTCForm.FORMDEFINITION.
	                    String className = formRegistry.getString(this.vendorRoleForm.getType() + ".FORMDEFINITION", formRegistry.getString("AutomaticTCForm.FORMDEFINITION"));
	                    Object[] constructorArguments = { this.vendorRoleForm, null, flagsArray };
	                    this.formPanel = ((AbstractTCForm)Instancer.newInstanceEx(className, constructorArguments));
	                }
	            }
	        }
	        catch (Exception e)
	        {
	            // Only reflection failures from loading the form class fall back to the automatic
	            // form. Any other exception is reported.
	            if (((e instanceof NoSuchMethodException)) || 
	            		((e instanceof ClassNotFoundException)) || 
	            		((e instanceof InvocationTargetException)))
	            {
	                try
	                {
	                	if (this.vendorRoleForm != null)
	                	{
	                		// The automatic form is built with the same form and flags the named
	                		// class would have received.
	                		this.formPanel = new AutomaticTCForm(this.vendorRoleForm, null, flagsArray);
	                	}
	                }
	                catch (Exception err)
	                {
	                    MessageBox.post(err);
	                }
	            }
	            else
	            {
	                MessageBox.post(e);
	            }
	        }
	        
	        // Reads each form property's current value with the getter for its descriptor type,
	        // using the single-value getter or the array getter as isNotArray decides.
	        Object[] propValue = (Object[])null;
	        if (formProps != null)
	        {
	            propValue = new Object[formProps.length];
 
	            for (int i = 0; i < formProps.length; i++)
	            {
	                try
	                {
	                    // The empty string stays as the value for types not listed below and for
	                    // any property whose read throws.
	                    propValue[i] = "";
	                    switch (formProps[i].getDescriptor().getType())
	                    {
	 	                    case 1:
	                            if (formProps[i].isNotArray())
	                            {
	                                propValue[i] = formProps[i].getCharValue();
	                            }
                            	else
	                            {
	                                propValue[i] = formProps[i].getCharValueArray();
	                            }
	                            break;
	 	                    case 2:
	                            if (formProps[i].isNotArray())
	                            {
	                                propValue[i] = formProps[i].getDateValue();
	                            }
	                            else {
	                                propValue[i] = formProps[i].getDateValueArray();
	                              }
	                            break;
	 	                    case 8:
	                            if (formProps[i].isNotArray()){
	                                propValue[i] = formProps[i].getStringValue();
	                              }
	                            else {
	                                propValue[i] = formProps[i].getStringValueArray();
	                              }
	                            break;
	 	                    case 3:
	                            if (formProps[i].isNotArray()) {
	                                propValue[i] = Double.valueOf(formProps[i].getDoubleValue());
	                              }
	                            else {
	                                propValue[i] = formProps[i].getDoubleValueArray();
	                              }
	                            break;
	 
	 	                    case 4:
	                            if (formProps[i].isNotArray()){
	                                // Float properties are read as doubles and boxed as Double,
	                                // the same as double properties.
	                                propValue[i] = Double.valueOf(formProps[i].getFloatValueAsDouble());
	                              }
	                            else {
	                                propValue[i] = formProps[i].getFloatArrayValueAsDoubles();
	                              }
	                            break;
	 	                    case 5:
	                            if (formProps[i].isNotArray()){
	                                propValue[i] = Integer.valueOf(formProps[i].getIntValue());
	                              }
	                            else {
	                                propValue[i] = formProps[i].getIntValueArray();
	                              }
	                            break;
	 	                    case 6:
	                            if (formProps[i].isNotArray()){
	                                propValue[i] = Boolean.valueOf(formProps[i].getLogicalValue());
	                              }
	                            else {
	                                propValue[i] = formProps[i].getLogicalValueArray();
	                              }
	                            break;
	 	                    case 7:
	                            if (formProps[i].isNotArray()){
	                                propValue[i] = Short.valueOf(formProps[i].getShortValue());
	                              }
	                            else {
	                                propValue[i] = formProps[i].getShortValueArray();
	                              }
	                            break;
	 	                    case 9:
	 	                    case 10:
	 	                    case 11:
	 	                    case 13:
	 	                    case 14:
	                            if (formProps[i].isNotArray()){
	                                propValue[i] = formProps[i].getReferenceValue();
	                              }
	                            else {
	                                propValue[i] = formProps[i].getReferenceValueArray();
	                              }
	                            break;
	 	                    case 12:
	                            if (formProps[i].isNotArray()){
	                                propValue[i] = formProps[i].getNoteValue();
	                              }
	                            else {
	                                propValue[i] = formProps[i].getNoteValueArray();
	                              }
	                            break;
	                    }
	                }
	                catch (TCException e)
	                {
	                    MessageBox.post(e);
	                }
	            }
	        }
	 
	        // propNames is cleared at the start of the try block, so this rebuilds it for each new
	        // form from the same formProps that produced propValue.
	        if (this.propNames == null)
	        {
	            if ((formProps != null) && (formProps.length > 0))
	            {
	            	propNames = new String[formProps.length];
	 
	            	for (int i = 0; i < formProps.length; i++)
	            	{
	            		propNames[i] = formProps[i].getPropertyName();
	            	}
	            }
	        }
	        
	        // Only the stylesheet panel is filled; whichever panel is set is placed into
	        // propPanel. propNames and propValue must line up index by index.
	        if (this.stylesheetPanel != null)
	        {
	        	this.stylesheetPanel.setValues(this.propNames, propValue);
	            
	            // Values are set before postLoadRendering so the rendering is finished with the
	            // form's current data.
	            this.stylesheetPanel.postLoadRendering(null);
	            
	            this.stylesheetPanel.setPreferredSize(new Dimension(60, 150));
	            propPanel.add("unbound.bind.left.top", this.stylesheetPanel);
	        }
	        else if (this.formPanel != null)
	        {
	            // A form panel is added as it is, without values or a preferred size.
	            propPanel.add("unbound.bind.left.top", this.formPanel);
	        }

	    }
	 
	    /**
	     * Writes panel edits back into vendorRoleForm, preferring formPanel; with neither panel
	     * set it does nothing. Any exception reaches addVendorRolesOperation, which then stops
	     * before queueing.
	     */
	    public void saveForm()
	    throws Exception
	    {
	        if (this.formPanel != null)
	        {
	            this.formPanel.saveForm();
	        }
	        else if (this.stylesheetPanel != null)
	        {
	            this.stylesheetPanel.saveRendering();
	        }
	    }	    
	    
	    
}
