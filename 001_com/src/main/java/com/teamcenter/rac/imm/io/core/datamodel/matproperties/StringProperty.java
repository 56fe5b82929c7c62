/*
 * Creates a string-valued material parameter of type Mat1ParameterString on the server and links
 * it to reference parameters. Create makes the object with createObjects, stores it as the actual
 * item, lets storeData fill a property map and writes that map with setProperties. storeData also
 * creates each reference parameter and writes their UIDs to mat1ListOfRefParameters at once, but
 * only when the item's type has that property.
 */
package com.teamcenter.rac.imm.io.core.datamodel.matproperties;

import com.teamcenter.rac.imm.exceptionHandling.IMMExceptionHandling;
import com.teamcenter.rac.imm.io.core.datamodel.PropertyDescriptor;
import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.services.rac.core.DataManagementService;
import com.teamcenter.services.rac.core._2008_06.DataManagement;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.eclipse.core.runtime.IProgressMonitor;

public class StringProperty extends BaseProperty {

	/**
	 * Holds trimmed text that is sent as mat1Value; null means the property is not sent at all.
	 */
	protected String value;
	/**
	 * Starts empty; setRefParameters may replace it with null, which storeData accepts.
	 */
	protected List<BaseProperty> refParameters = new Vector<BaseProperty>();

	public StringProperty() {}
		
	public StringProperty(String name, PropertyDescriptor propertyDescriptor) {
		super(name, propertyDescriptor);
	}

	@Override
	public void Create(IProgressMonitor monitor) throws Exception {
		// Returning early keeps a second call from making a duplicate server object.
		if(IsCreated()) return;
		
		String propertyName = getName();
		DataManagementService dms = DataManagementService.getService(getSession());
		
		Map<String, String> initial = new HashMap<String, String>();
		initial.put("object_name", propertyName);
		initial.put("object_desc", getDescription());
		
		DataManagement.CreateIn[] input = new DataManagement.CreateIn[1];
		input[0] = new DataManagement.CreateIn();
		input[0].clientId = "IMMImporter";
		input[0].data = new DataManagement.CreateInput();
		input[0].data.boName = "Mat1ParameterString";
		input[0].data.stringProps = initial;
			
		// create a new object
		DataManagement.CreateResponse result = dms.createObjects(input);
		// get and throw if possible the serviceData info
		IMMExceptionHandling.throwExceptionIfAvailabe(result.serviceData);		
		
		// set item
		setActualItem(result.output[0].objects[0]);

		// populate item properties
		Map<String, com.teamcenter.services.rac.core._2007_01.DataManagement.VecStruct> stringprops = new HashMap<String, com.teamcenter.services.rac.core._2007_01.DataManagement.VecStruct>();
		
		// store specific properties
		storeData(stringprops);
		
		// set values into TC
		TCComponent[] components = new TCComponent[] { getActualItem() };
		ServiceData setPropertiesResult = dms.setProperties(components, stringprops);
		// get and throw if possible the serviceData info
		IMMExceptionHandling.throwExceptionIfAvailabe(setPropertiesResult);		
	}
	
	/**
	 * Errors from super.storeData come before the try and reach Create, while everything in the
	 * reference parameter block is printed and swallowed. The mat1Value entry goes into data for
	 * Create to write; the reference list is written here by a separate call.
	 */
	@Override
	protected void storeData(Map<String, com.teamcenter.services.rac.core._2007_01.DataManagement.VecStruct> data) throws TCException {
		// set general properties
		super.storeData(data);
		
		// add value
		if(value!=null) data.put("mat1Value", toVecStruct(value));

		// populate list of reference parameters for this material parameter
		try {
			// A null or empty list skips the whole block, so no empty reference list is ever
			// written.
			if (refParameters!=null && refParameters.size() > 0) {
				Vector<String> bpUids = new Vector<String>();
				for (BaseProperty bp: refParameters) {
					try {
						// A reference parameter that throws on Create is printed and skipped, so
						// its UID is missing from the list.
						bp.Create(null);
						if (bp.getActualItem() != null && bp.getActualItem().getUid()!= null) {
							bpUids.add(bp.getActualItem().getUid());
						}
					} catch (Exception e) {
						e.printStackTrace();
					}	
				}
				Map<String, com.teamcenter.services.rac.core._2007_01.DataManagement.VecStruct>  metaPropertyHashtable 
					= new HashMap<String, com.teamcenter.services.rac.core._2007_01.DataManagement.VecStruct>();		
			
				com.teamcenter.services.rac.core._2007_01.DataManagement.VecStruct vs = new com.teamcenter.services.rac.core._2007_01.DataManagement.VecStruct();
				vs.stringVec = bpUids.toArray(new String[] {});
				metaPropertyHashtable.put("mat1ListOfRefParameters", vs);

				// When the server type lacks this property nothing is written, and the reference
				// parameters just created stay unlinked.
				if (getActualItem().isValidPropertyName("mat1ListOfRefParameters")) {
				
				  DataManagementService dms = DataManagementService.getService(getSession());
				  ServiceData parameterSetResult = dms.setProperties(new TCComponent[] { getActualItem() }, metaPropertyHashtable);
				  // get and throw if possible the serviceData info
				  IMMExceptionHandling.throwExceptionIfAvailabe(parameterSetResult);	
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		// Trims surrounding whitespace, so "  red " becomes "red"; null is kept as null.
		if (value != null) value = value.trim();
		this.value = value;
	}

	public List<BaseProperty> getRefParameters() {
		return refParameters;
	}

	public void setRefParameters(List<BaseProperty> refParameters) {
		this.refParameters = refParameters;
	}
}
