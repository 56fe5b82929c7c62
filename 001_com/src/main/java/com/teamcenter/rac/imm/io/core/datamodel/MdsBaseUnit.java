/*
 * Creates a Mat1BaseUnit object in Teamcenter and then the derived units that depend on it. Create
 * sends the name and the mat1UnitCategory reference in the create call itself. It then sets
 * mat1BaseUnitSymbol with a separate setProperties call and stores the new component as the actual
 * item. Finally, it gives that component to each derived unit as its base unit before creating
 * that unit. The unit category must be set before Create; MdsUnitCategory does this before calling
 * it.
 */
package com.teamcenter.rac.imm.io.core.datamodel;

import com.teamcenter.rac.imm.exceptionHandling.IMMExceptionHandling;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.services.rac.core.DataManagementService;
import com.teamcenter.services.rac.core._2008_06.DataManagement;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.IProgressMonitor;

public class MdsBaseUnit extends MdsBase {
	private String name;
	private String unitSymbol;
	private TCComponent unitCategory;
	/**
	 * A HashMap, so derived units are created in no defined order.
	 */
	private Map<String, MdsDerivedUnit> derivedUnits = new HashMap<String, MdsDerivedUnit>();

	public  MdsBaseUnit() {
		// empty
	}

	public TCComponent getUnitCategory() {
		return unitCategory;
	}

	public void setUnitCategory(TCComponent unitCategory) {
		this.unitCategory = unitCategory;
	}

	public Map<String, MdsDerivedUnit> getDerivedUnits() {
		return derivedUnits;
	}

	public void setDerivedUnits(Map<String, MdsDerivedUnit> derivedunits) {
		this.derivedUnits = derivedunits;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUnitSymbol() {
		return unitSymbol;
	}

	public void setUnitSymbol(String unitSymbol) {
		this.unitSymbol = unitSymbol;
	}

	@Override
	public void Create(IProgressMonitor monitor) throws Exception {

		if (IsCreated())
			return;

		final DataManagementService dms = DataManagementService.getService(getSession());

		final Map<String, String> initialMap 	= new HashMap<String, String>();
		final Map<String, TCComponent> initialObjsMap 	= new HashMap<String, TCComponent>();
		
		initialMap.put("object_name", name);
		// The category goes into the create input as a tag property, while the symbol is set only
		// after creation.
		initialObjsMap.put("mat1UnitCategory", this.unitCategory);
		
		DataManagement.CreateIn[] input = new DataManagement.CreateIn[1];

		input[0] = new DataManagement.CreateIn();
		input[0].clientId = "MdsImporter";
		input[0].data = new DataManagement.CreateInput();
		input[0].data.boName = "Mat1BaseUnit";
		input[0].data.stringProps = initialMap;
		input[0].data.tagProps = initialObjsMap;

		DataManagement.CreateResponse result = dms.createObjects(input);
		
		IMMExceptionHandling.throwExceptionIfAvailabe(result.serviceData);

		Map<String, com.teamcenter.services.rac.core._2007_01.DataManagement.VecStruct> stringprops = new HashMap<String, com.teamcenter.services.rac.core._2007_01.DataManagement.VecStruct>();
		stringprops.put("mat1BaseUnitSymbol",		toVecStruct(unitSymbol));

		IMMExceptionHandling.throwExceptionIfAvailabe(
				dms.setProperties(new TCComponent[] { result.output[0].objects[0] }, stringprops));

		TCComponent comp = result.output[0].objects[0];
		// Set before the derived units are created. If one of them fails, a second Create call
		// returns at IsCreated and does not retry the remaining derived units through this unit.
		setActualItem(comp);

		if (getDerivedUnits() != null)
			for (MdsDerivedUnit derivedunit : getDerivedUnits().values()) {
				// The derived unit reads this component's UID in its own Create, so it must be set
				// first.
				derivedunit.setBaseUnit(comp);
				derivedunit.Create(monitor);
			}

	}


}
