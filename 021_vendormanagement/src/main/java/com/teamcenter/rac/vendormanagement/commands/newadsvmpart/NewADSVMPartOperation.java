/*
 * Creates ADS or vendor-managed parts through NewPartOperation, with changes in three places. The
 * dialog constructor sets close-on-finish when open-on-create is set in the MPP, PMP, CC or PSE
 * application. performCreate adds any missing reference property descriptors to the list taken
 * from the dialog panel's create definition, before the superclass creates the part. These are the
 * source document reference for ADSPart, and the vendor reference and company location for
 * ManufacturerPart. It then removes only the ones it added. Their names match the properties that
 * ADSVMPartMasterFormPanel.getCreateInputs fills. newInApp decides whether the new component is
 * opened in the current application.
 */
package com.teamcenter.rac.vendormanagement.commands.newadsvmpart;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.commands.newpart.NewPartOperation;
import com.teamcenter.rac.common.AbstractTCApplication;
import com.teamcenter.rac.common.create.IBOCreateDefinition;
import com.teamcenter.rac.common.create.ICreateInstanceInput;
import com.teamcenter.rac.kernel.BOCreatePropertyDescriptor;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentFolder;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.util.List;

public class NewADSVMPartOperation extends NewPartOperation
{

	/**
	 * Constructor
	 */
	public NewADSVMPartOperation()
	{
	}

	/**
	 * Constructor
	 * 
	 * @param operation
	 */
	public NewADSVMPartOperation(NewADSVMPartCommand operation)
	{
		super(operation);

	}

	/**
	 * Constructor
	 * 
	 * @param dialog
	 */
	public NewADSVMPartOperation(NewADSVMPartDialog dialog)
	{
		super(dialog);
		String appID = "";
		
		AbstractAIFUIApplication app = AIFDesktop.getActiveDesktop().getCurrentApplication();
		if (app != null)
		{
			appID = app.getApplicationId();
		}
		// Both the dialog and an open-on-create flag are needed. The application ID must contain
		// one of the four names after its first character.
		if ((dialog != null && dialog.getOpenOnCreateFlag() == true) &&
				(appID != null && (appID.indexOf("MPPApplication") > 0
						|| appID.indexOf("PMPApplication") > 0
						|| appID.indexOf("CCApplication") > 0
						|| appID.indexOf("PSEApplication") > 0)))
		{
			dialog.getDialogPanel().setCloseOnFinish(true);
		}
	}
	
	/**
	 * Temporarily adds the reference property descriptors to the create definition
	 * so that they are part of the create input, and removes them afterwards.
	 */
	protected TCComponent performCreate( List<ICreateInstanceInput> createInstInputs ) throws TCException
	{
		BOCreatePropertyDescriptor techDocProp = null;
		BOCreatePropertyDescriptor vendorLocProp = null;
		
		boolean techDocExists = false;
		boolean vendorLocExists = false;
		
		String propName = "";
		String vendorLocPropName = "";
		
		// The type decides which references are handled. ManufacturerPart needs two names, ADSPart
		// needs one, and any other type goes straight to the superclass.
		if(NewADSVMPartPanel.isValidType(getSession(), itemType, "ADSPart"))
		{
			propName = "ads0source_doc_ref";
		}
		else if (NewADSVMPartPanel.isValidType(getSession(), itemType, "ManufacturerPart"))
		{
			propName = "vm0vendor_ref";
			vendorLocPropName = "vm0company_location";
		}
		else
		{
			return super.performCreate(createInstInputs);
		}
		
		List< BOCreatePropertyDescriptor > listCPD = null;
		
		IBOCreateDefinition iBOCreateDefinition = this.dialog.dialogPanel.getCreateDefinition();
		TCComponentType iCT = iBOCreateDefinition.getTypeComponent();
		listCPD = iBOCreateDefinition.getCreatePropertyDescriptors();
		// Checks which of the wanted descriptors the create definition already has. techDocExists
		// tracks the main reference, which for ManufacturerPart is the vendor reference.
		for( BOCreatePropertyDescriptor oCPD : listCPD )
		{
			if( oCPD.getPropertyDescriptor().getName().equals( propName ) )
			{
				techDocExists = true;
			}
			else if( oCPD.getPropertyDescriptor().getName().equals( vendorLocPropName ))
					vendorLocExists = true;
		}
		
		if( techDocExists == false )
		{
			// Takes missing descriptors from the type's full descriptor list. The list returned by
			// getCreatePropertyDescriptors is changed in place.
			for( TCPropertyDescriptor oPD : iCT.getPropertyDescriptors() )
			{
				if( oPD.getName().equals( propName ) )
				{
					techDocProp = new BOCreatePropertyDescriptor(oPD );
					listCPD.add(techDocProp );
					techDocExists = true;
					// For ADSPart the first match is enough. For ManufacturerPart the loop goes on
					// looking for the company location.
					if(!NewADSVMPartPanel.isValidType(getSession(), itemType, "ManufacturerPart"))
					break;
				}
				
				else if (oPD.getName().equals(vendorLocPropName) && NewADSVMPartPanel.isValidType(getSession(), itemType, "ManufacturerPart"))
				{
					if(vendorLocExists==false)
					{
					vendorLocProp = new BOCreatePropertyDescriptor(oPD);
					listCPD.add(vendorLocProp);
					vendorLocExists = true;
					}
				}
				// Stops once both references are present, for example when the vendor reference
				// was already there and the location has just been added.
				if(techDocExists==true && vendorLocExists==true)
					break;
			}
		}


		TCComponent comp = null;
		// The finally block removes the added descriptors even when creation throws, so they do
		// not stay in the definition for the next creation. Descriptors that were already present
		// are kept.
		try
		{
			comp = super.performCreate( createInstInputs );
		}
		finally
		{
			if( techDocProp != null )
			{
				listCPD.remove( techDocProp );
			}
			if( vendorLocProp != null )
			{
				listCPD.remove( vendorLocProp );
			}
		}
		
		return comp;
	}

    
	public boolean newInApp()
	{
            String sApplicationId = "";

            AbstractAIFUIApplication app = AIFDesktop.getActiveDesktop().getCurrentApplication();
            // In the PSE application the superclass decides everything.
            if(app != null && app.getApplicationId().indexOf("PSEApplication") > 0 )
            {
            	return super.newInApp();
            }
            
            if (app != null)
            {
                sApplicationId = app.getApplicationId();
            }
            else
            {
                // With no active application nothing is opened.
                return false ;
            }

            if ( sApplicationId != null && 
            		(sApplicationId.indexOf("CCApplication") > 0  
            		|| sApplicationId.indexOf("MPPApplication")>0 ||
            		sApplicationId.indexOf("PMPApplication")>0))
            {
                    boolean success = false;

                    try
                    {
                            // If the application is not an AbstractTCApplication, this cast
                            // throws, and the catch below reports the failure and returns false.
                            AbstractTCApplication application = (AbstractTCApplication)app;

                            if (application == null)
                            {
                                    return success;
                            }

                            // With a BOM window and no folder selected, the new component is not
                            // opened; without a selection the application's targets are taken.
                            if (application.getBOMWindow() != null && !this.openOnCreateFlag &&
                               (this.pasteTargets == null || this.pasteTargets.length <= 0 ||
                                !(this.pasteTargets[0] instanceof TCComponentFolder)) )
                            {
                                    if (this.pasteTargets == null || this.pasteTargets.length == 0 )
                                    {
                                            // With no paste targets, the application's selected
                                            // components become the targets, and the part is not
                                            // opened.
                                            this.pasteTargets = application.getTargetComponents();
                                    }
                                    success = false;
                            }
                            else
                            {
                                    // Opens the new component when there is no BOM window, when
                                    // open-on-create is set, or when the first paste target is a
                                    // folder.
                                    success = application.open(this.newComp);
                            }
                    }
                    catch(Exception e)
                    {
                            // The error text joins the registry message with the new component's
                            // string form.
                            Registry reg = Registry.getRegistry(this);
                            String errorString = reg.getString("failToOpen") + " " + newComp.toString();
                            MessageBox.post(this.dialog, errorString, e, reg.getString("error.TITLE"), 1, true);
                    }
                    return success;
            }
            else
            {
                    // Only the CC, MPP and PMP applications reach the open logic above; any other
                    // application returns false.
                    return false; 
            }
    }
}
