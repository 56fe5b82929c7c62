/*
 * Holds a session unit category record (a name plus references to a unit category and a unit
 * alias) and creates it in Teamcenter through the data management service. The setters must supply
 * all three values before Create is called. Create makes a Mat1SessionUnitCategory object with
 * that name, then sets its mat1UnitCategory and mat1UnitAltName references from the two
 * components' UIDs. The created object is then passed to setActualItem.
 */
package com.teamcenter.rac.imm.unitManagement.logic;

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
	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}
	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}
	/**
	 * @return the unitCategoryComp
	 */
	public TCComponent getUnitCategoryComp() {
		return unitCategoryComp;
	}
	/**
	 * @param unitCategoryComp the unitCategoryComp to set
	 */
	public void setUnitCategoryComp(TCComponent unitCategoryComp) {
		this.unitCategoryComp = unitCategoryComp;
	}
	/**
	 * @return the unitAliasNameComp
	 */
	public TCComponent getUnitAliasNameComp() {
		return unitAliasNameComp;
	}
	/**
	 * @param unitAliasNameComp the unitAliasNameComp to set
	 */
	public void setUnitAliasNameComp(TCComponent unitAliasNameComp) {
		this.unitAliasNameComp = unitAliasNameComp;
	}
	/**
	 * Does nothing when IsCreated reports true. Both components must be non-null, or getUid throws
	 * after the object has already been created. throwExceptionIfAvailabe raises any errors in a
	 * service response, which stops the steps that follow.
	 */
	@Override
	public void Create(IProgressMonitor monitor) throws Exception {
		if (IsCreated()) return;		
		DataManagementService dms = DataManagementService.getService(getSession());
		Map<String, String> initialMap = new HashMap<String, String>();
		initialMap.put("object_name", name);
		DataManagement.CreateIn[] input = new DataManagement.CreateIn[1];
		input[0] = new DataManagement.CreateIn();
		input[0].clientId = "MdsImporter";
		input[0].data = new DataManagement.CreateInput();
		input[0].data.boName = "Mat1SessionUnitCategory";
		input[0].data.stringProps = initialMap;
		// One input yields one created object. Its first output object is the new record that
		// receives the references and is then stored.
		DataManagement.CreateResponse result = dms.createObjects(input);
		IMMExceptionHandling.throwExceptionIfAvailabe(result.serviceData);

		// References are passed as UID strings wrapped by toVecStruct.
		Map<String, com.teamcenter.services.rac.core._2007_01.DataManagement.VecStruct> props = new HashMap<String, com.teamcenter.services.rac.core._2007_01.DataManagement.VecStruct>();
		props.put("mat1UnitCategory",toVecStruct(unitCategoryComp.getUid()));
		props.put("mat1UnitAltName",toVecStruct(unitAliasNameComp.getUid()));
		IMMExceptionHandling.throwExceptionIfAvailabe(dms.setProperties(new TCComponent[] { result.output[0].objects[0] },props));
		TCComponent comp = result.output[0].objects[0];
	    setActualItem(comp);
	}
}
