/*
 * Creates a smart-table material parameter on the server and links it to a meta parameter and to a
 * list of curve properties. Create builds a Mat1ParameterSmartTable object through createObjects,
 * stores it as the actual item, then asks storeData to fill a property map and writes that map
 * with setProperties. storeData also creates every curve, collects their UIDs and writes
 * mat1ListOfCurves straight onto the new item, so the actual item must be set before storeData
 * runs.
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
import java.util.Map;
import java.util.Vector;

import org.eclipse.core.runtime.IProgressMonitor;

public class SmartTableProperty extends BaseProperty {

	/**
	 * Read by storeData to fill mat1MetaParameter; the overridden getter and setter work on this
	 * field.
	 */
	protected PropertyDescriptor propertyDescriptor;
	/**
	 * Curve properties that storeData creates and links through mat1ListOfCurves; null is allowed
	 * and then gives an empty list.
	 */
	protected Vector<BaseProperty> curves;

	public SmartTableProperty() {}
		
	public SmartTableProperty(String name, PropertyDescriptor propertyDescriptor) {
		super(name, propertyDescriptor);
	}

	@Override
	public PropertyDescriptor getPropertyDescriptor() {
		return propertyDescriptor;
	}
	
	@Override
	public void setPropertyDescriptor(PropertyDescriptor xPropertyDescriptor) {
		propertyDescriptor = xPropertyDescriptor;
	}

	public Vector<BaseProperty> getCurves() {
		return curves;
	}

	public void setCurves(Vector<BaseProperty> curves) {
		this.curves = curves;
	}
	
	@Override
	public void Create(IProgressMonitor monitor) throws Exception {
		// Returning early keeps a second call from making a duplicate server object or rewriting
		// its properties.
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
		// boName picks the server business type that is created; clientId only tags the request.
		input[0].data.boName = "Mat1ParameterSmartTable";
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
		ServiceData setPropertiesResult = dms.setProperties(new TCComponent[] { getActualItem() }, stringprops);
		// get and throw if possible the serviceData info
		IMMExceptionHandling.throwExceptionIfAvailabe(setPropertiesResult);		
	}
	
	/**
	 * Puts the base fields and the meta parameter UID into data, which Create writes afterwards,
	 * but writes the curve list itself right away. Every failure inside the try, including a
	 * failed write, is printed and swallowed, so Create still goes on to its own setProperties.
	 */
	@Override
	protected void storeData(Map<String, com.teamcenter.services.rac.core._2007_01.DataManagement.VecStruct> data) throws TCException {
		// set general properties
		super.storeData(data);
		
		try {
			// The link is added only when the descriptor already exists on the server; otherwise
			// mat1MetaParameter is left out of the map.
			if (propertyDescriptor!=null && propertyDescriptor.getActualItem()!=null) {
				data.put("mat1MetaParameter", toVecStruct(propertyDescriptor.getActualItem().getUid()));
			}
			Vector<String> bpUids = new Vector<String>();
			if (curves != null) {
				for (BaseProperty bp: curves) {
					try {
						// Each curve is created with a null monitor; one that throws is printed
						// and left out, so with three curves where the second fails the list gets
						// two UIDs.
						bp.Create(null);
						if (bp.getActualItem() != null && bp.getActualItem().getUid()!= null) {
							bpUids.add(bp.getActualItem().getUid());
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			Map<String, com.teamcenter.services.rac.core._2007_01.DataManagement.VecStruct>  metaPropertyHashtable 
				= new HashMap<String, com.teamcenter.services.rac.core._2007_01.DataManagement.VecStruct>();		
		
			com.teamcenter.services.rac.core._2007_01.DataManagement.VecStruct vs = new com.teamcenter.services.rac.core._2007_01.DataManagement.VecStruct();
			// With null curves, or when every curve failed, this is an empty array and the stored
			// list becomes empty.
			vs.stringVec = bpUids.toArray(new String[] {});
			metaPropertyHashtable.put("mat1ListOfCurves", vs);

			DataManagementService dms = DataManagementService.getService(getSession());
			// Relies on getActualItem, which Create sets just before it calls storeData.
			ServiceData parameterSetResult = dms.setProperties(new TCComponent[] { getActualItem() }, metaPropertyHashtable);
			// get and throw if possible the serviceData info
			IMMExceptionHandling.throwExceptionIfAvailabe(parameterSetResult);			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
