/*
 * Extends the item master form so that the create input carries reference values held in its
 * fields: a technical document for ADSPart types, and a vendor plus a vendor location for
 * ManufacturerPart types. resetItemMasterFormPanel clears these references, reseeds attrValueMap
 * with empty strings and resets prevStep before the superclass reset runs. getCreateInputs adds
 * each reference to the first create input only when that property is not already set there. The
 * fields have package access, so other classes in this package can fill them before the inputs are
 * collected.
 */
package com.teamcenter.rac.vendormanagement.commands.newadsvmpart;

import com.teamcenter.rac.commands.newitem.AbstractNewItemPanel;
import com.teamcenter.rac.commands.newitem.ItemMasterFormPanel;
import com.teamcenter.rac.common.create.CreateInstanceInput;
import com.teamcenter.rac.common.create.IBOCreateDefinition;
import com.teamcenter.rac.common.create.ICreateInstanceInput;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCSession;

import java.awt.Frame;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ADSVMPartMasterFormPanel extends ItemMasterFormPanel
{
	TCComponentItem selectedTechDoc;
	TCComponent selectedVendor;
	TCComponent selectedVendorLocation;
	Map <String, String> attrValueMap = new HashMap<String, String>();
	/**
	 * Set to -1 here and again on reset.
	 */
	int prevStep = -1;

	
	/**
	 * Constructor
	 * 
	 * @param frame
	 * @param tcSession
	 * @param abstractNewItemPanel
	 */
	public ADSVMPartMasterFormPanel(Frame frame, TCSession tcSession, AbstractNewItemPanel abstractNewItemPanel)
	{
		super(frame, tcSession, abstractNewItemPanel);
		selectedTechDoc = null;
		selectedVendor = null;
	}
	
	@Override
	public void resetItemMasterFormPanel()
	{
		selectedTechDoc = null;
		selectedVendor = null;
		selectedVendorLocation = null;
		
		// A new map replaces the old one instead of clearing it, so code still holding the old map
		// keeps its entries.
		attrValueMap = new HashMap<String, String>();
		attrValueMap.put("partId", "");
		attrValueMap.put("adssource_tdoc_category", "");
		attrValueMap.put("adssource_doc_category", "");
		attrValueMap.put("adssource_document", "");
		attrValueMap.put("adssource_doc_org", "");
		attrValueMap.put("adssource_doc_revision", "");
		
		prevStep = -1;
		super.resetItemMasterFormPanel();
	}

	@Override
	public List<ICreateInstanceInput> getCreateInputs() 
	{
    	List<ICreateInstanceInput> inputs = super.getCreateInputs();
    	
    	
    	if(NewADSVMPartPanel.isValidType(session, ((AbstractNewItemPanel) this.controlWizardPanel).getItemType(), "ADSPart"))
		{
	    	if(inputs != null && inputs.size() > 0)
			{
	    		// Only the first input gets the reference, and a value already present is not
	    		// overwritten.
	    		if(inputs.get(0).get("ads0source_doc_ref") == null)
	        	{
					inputs.get(0).add("ads0source_doc_ref", selectedTechDoc);
	        	}
			}
			
		}
    	else if (NewADSVMPartPanel.isValidType(session, ((AbstractNewItemPanel) this.controlWizardPanel).getItemType(), "ManufacturerPart"))
    	{
    		IBOCreateDefinition createDefinition = ((AbstractNewItemPanel) this.controlWizardPanel).getCreateDefinition();
			if (createDefinition != null) {
				CreateInstanceInput tempInput = new CreateInstanceInput(createDefinition);
			
				// If the superclass gave no inputs, a fresh input built from the create definition
				// is used, so the vendor references still have a place to go. The result stays
				// null only when the definition is also null.
				if (inputs == null)
					inputs = new ArrayList(1);
				if (inputs!=null && inputs.size()==0)
				inputs.add(0,tempInput);
			}
    		
	    	if(inputs != null && inputs.size() > 0)				
			{
	    		if(inputs.get(0).get("vm0vendor_ref") == null)
	        	{
					// selectedVendor and selectedVendorLocation are added as they are, even when
					// they are null.
					inputs.get(0).add("vm0vendor_ref", selectedVendor);
	        	}
	    		if(inputs.get(0).get("vm0company_location") == null)
	        	{
					inputs.get(0).add("vm0company_location", selectedVendorLocation);
	        	}
			}
    	}
    	
        return inputs;
    }
	
}
