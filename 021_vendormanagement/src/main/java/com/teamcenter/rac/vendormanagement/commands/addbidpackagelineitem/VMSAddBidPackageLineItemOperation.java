/*
 * Creates one BidPackageLineItem through the data management service from values read off the
 * dialog, pastes it into the bid package's line item folder, then writes the caller's custom
 * values onto the form attached to the new item. The constructor copies every dialog value at
 * once, so later edits in the dialog do not reach executeOperation. The paste, the refresh and the
 * form update all work on the object returned by the create call, so creation runs first.
 */
package com.teamcenter.rac.vendormanagement.commands.addbidpackagelineitem;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.SoaUtil;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.services.rac.core.DataManagementService;
import com.teamcenter.services.rac.core._2008_06.DataManagement;

import java.util.Map;

public class VMSAddBidPackageLineItemOperation extends AbstractAIFOperation {

	private TCSession session;
	private TCComponent bidpackageRev;
	private TCComponent bidpackageLineItem;
	private TCComponent pseudoFolderObject = null; 
	private String lineItemName;
	private String lineitemType;
	private String lineItemDesc;
	private TCComponent partComp;
	private TCComponent lineConfigContextComp;
	private int qty;
	private Map customFormPropValuesMap;

	/**
	 * Name, type, description, part, quantity and configuration context come from the dialog's
	 * getters, and the session comes from the bid package revision.
	 */
	public VMSAddBidPackageLineItemOperation(TCComponent bidpackageRev,
			VMSAddBidPackageLineItemDialog dialog, Map customFormPropValuesMap, TCComponent pseudFolder) {
		this.bidpackageRev = bidpackageRev;
		this.session = bidpackageRev.getSession();
		this.lineItemName = dialog.getLineItemName();
		this.lineitemType = dialog.getLineItemTypeName();
		this.lineItemDesc = dialog.getLineItemDescription();
		this.partComp = dialog.getPart();
		this.qty = dialog.getPartQuantity();
		this.lineConfigContextComp = dialog.getLineItemConfigurationContextComp();
		this.customFormPropValuesMap = customFormPropValuesMap; 
		this.pseudoFolderObject = pseudFolder;
	}

	@Override
	public void executeOperation() throws Exception {
		TCComponent customLineItemAttrsForm = null;
		DataManagementService dmService = DataManagementService.getService(session);
		DataManagement.CreateInput boInput = new DataManagement.CreateInput();
		DataManagement.CreateIn inputComp[] = new DataManagement.CreateIn[1];
		DataManagement.CreateIn input = new DataManagement.CreateIn();
		boInput.boName = "BidPackageLineItem";
		boInput.stringProps.put("object_name", lineItemName);
		boInput.stringProps.put("object_type", lineitemType);
		boInput.stringProps.put("object_desc", lineItemDesc);
		boInput.tagProps.put("part", partComp);
		// The integer quantity is widened because the create input carries numbers in its
		// doubleProps map; for example, a quantity of 3 is sent as 3.0.
		boInput.doubleProps.put("quantity", (double) qty);
		boInput.tagProps.put("configuration_context", lineConfigContextComp);
		// Only one CreateIn is sent, so output[0] below holds its result.
		input.clientId = "Create";
		input.data = boInput;
		inputComp[0] = input ;
		DataManagement.CreateResponse response = dmService.createObjects(inputComp);
		if(response.serviceData.sizeOfPartialErrors() == 0){
			// With no partial errors, the first created object becomes the line item, while every
			// created object is handed to the paste.
			bidpackageLineItem = response.output[0].objects[0];
			TCComponent[] pastedComponents = response.output[0].objects;
			InterfaceAIFComponent[] objToPasteTo = null;			
			objToPasteTo = new InterfaceAIFComponent[1];
			objToPasteTo[0] = pseudoFolderObject;
			// Builds the shared paste command from the common actions registry with the created
			// objects, the target folder and a TRUE flag, then runs it modelessly.
			AbstractAIFCommand vmsPasteCmdOperation = (AbstractAIFCommand) Registry.getRegistry("com.teamcenter.rac.common.actions.actions").newInstanceForEx(
					"pasteCommand", new Object[] { pastedComponents, objToPasteTo, Boolean.TRUE });
			AbstractAIFCommand pasteCmdOperation = vmsPasteCmdOperation;
			pasteCmdOperation.executeModeless();
		}else{
			SoaUtil.checkPartialErrors(response.serviceData);
		}
		// Both are refreshed so the revision and its folder reflect the newly pasted line item.
		bidpackageRev.refresh();
		pseudoFolderObject.refresh();
		//save custom form properties
		customLineItemAttrsForm = bidpackageLineItem.getTCProperty("cust_line_item_attrs").getReferenceValue();
		// The custom form is optional: when the line item has no cust_line_item_attrs reference,
		// the values in customFormPropValuesMap are not written anywhere.
		if (customLineItemAttrsForm != null ) {
			DataManagementService dmServiceObject = DataManagementService.getService(session);
			com.teamcenter.services.rac.core._2007_01.DataManagement.FormInfo formInfo[] = new com.teamcenter.services.rac.core._2007_01.DataManagement.FormInfo[1];
			formInfo[0] = new com.teamcenter.services.rac.core._2007_01.DataManagement.FormInfo();
			formInfo[0].clientId = Integer.valueOf(1).toString();
			formInfo[0].description = "";
			formInfo[0].name = "";
			formInfo[0].saveDB = true;
			// The map from the caller supplies the attribute values, and formObject names the
			// existing form, so that form is updated rather than a new one created.
			formInfo[0].attributesMap = customFormPropValuesMap;
			formInfo[0].formObject = customLineItemAttrsForm;
			dmServiceObject.createOrUpdateForms(formInfo);
			customLineItemAttrsForm.save();
		}
		// Resets the session to ready once every step above has run.
		session.setReadyStatus();
	}
}
