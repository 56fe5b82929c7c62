/*
 * Creates one Mat1SessionUnitCategory object with its name through
 * DataManagementService.createObjects. It then sets its mat1UnitCategory and mat1UnitAltName
 * properties to the UIDs of two components, both of which must be set before Create is called. The
 * new component is stored as the actual item only after both service calls have returned. A
 * failure in between therefore leaves IsCreated false.
 */
package com.teamcenter.rac.imm.io.core.datamodel;

import com.teamcenter.rac.imm.exceptionHandling.IMMExceptionHandling;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.services.rac.core.DataManagementService;
import com.teamcenter.services.rac.core._2008_06.DataManagement;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.IProgressMonitor;

public class MdSessionUnitCategory extends MdsBase {
	
	private String name;
	private TCComponent unitCategoryComp;
	private TCComponent unitAliasNameComp;
	
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public TCComponent getUnitCategoryComp() {
		return unitCategoryComp;
	}

	public void setUnitCategoryComp(TCComponent unitCategoryComp) {
		this.unitCategoryComp = unitCategoryComp;
	}

	public TCComponent getUnitAliasNameComp() {
		return unitAliasNameComp;
	}

	public void setUnitAliasNameComp(TCComponent unitAliasNameComp) {
		this.unitAliasNameComp = unitAliasNameComp;
	}
	
	@Override
	public void Create(IProgressMonitor monitor) throws Exception {
		if (IsCreated())
			return;
		
		DataManagementService dms = DataManagementService.getService(getSession());

		Map<String, String> initialMap 	= new HashMap<String, String>();
		initialMap.put("object_name", name);

		DataManagement.CreateIn[] input = new DataManagement.CreateIn[1];

		input[0] = new DataManagement.CreateIn();
		input[0].clientId = "MdsImporter";
		input[0].data = new DataManagement.CreateInput();
		input[0].data.boName = "Mat1SessionUnitCategory";
		input[0].data.stringProps = initialMap;

		DataManagement.CreateResponse result = dms.createObjects(input);

		// Errors in the create response go to the exception helper before output[0] is read.
		IMMExceptionHandling.throwExceptionIfAvailabe(result.serviceData);

		Map<String, com.teamcenter.services.rac.core._2007_01.DataManagement.VecStruct> props = new HashMap<String, com.teamcenter.services.rac.core._2007_01.DataManagement.VecStruct>();
		// Both components must be non-null. A null here raises a NullPointerException after the
		// object has already been created on the server.
		props.put("mat1UnitCategory",		toVecStruct(unitCategoryComp.getUid()));
		props.put("mat1UnitAltName", 		toVecStruct(unitAliasNameComp.getUid()));

		IMMExceptionHandling.throwExceptionIfAvailabe(dms.setProperties(new TCComponent[] { result.output[0].objects[0] }, props));

		TCComponent comp = result.output[0].objects[0];
		setActualItem(comp);
	}

}
