/*
 * Top of the unit hierarchy. It creates a Mat1UnitCategory with its name, stores the component,
 * and then creates each base unit after giving it this category. Each base unit creates its
 * derived units, and each derived unit creates its alternative names, so one call on a category
 * builds the whole chain beneath it.
 */
package com.teamcenter.rac.imm.io.core.datamodel;

import com.teamcenter.rac.imm.exceptionHandling.IMMExceptionHandling;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.services.rac.core.DataManagementService;
import com.teamcenter.services.rac.core._2008_06.DataManagement;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.IProgressMonitor;

public class MdsUnitCategory extends MdsBase {

	private String Name;
	/**
	 * A HashMap, so base units are created in no defined order.
	 */
	private Map<String, MdsBaseUnit> baseUnits = new HashMap<String, MdsBaseUnit>();

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public Map<String, MdsBaseUnit> getBaseUnits() {
		return baseUnits;
	}

	public void setBaseUnits(Map<String, MdsBaseUnit> baseunits) {
		this.baseUnits = baseunits;
	}

	@Override
	public void Create(IProgressMonitor monitor) throws Exception {

		if (IsCreated())
			return;

		final DataManagementService dms = DataManagementService.getService(getSession());

		final Map<String, String> initialMap 	= new HashMap<String, String>();
		initialMap.put("object_name", Name);

		DataManagement.CreateIn[] input = new DataManagement.CreateIn[1];

		input[0] = new DataManagement.CreateIn();
		input[0].clientId = "MdsImporter";
		input[0].data = new DataManagement.CreateInput();
		input[0].data.boName = "Mat1UnitCategory";
		input[0].data.stringProps = initialMap;

		DataManagement.CreateResponse result = dms.createObjects(input);

		IMMExceptionHandling.throwExceptionIfAvailabe(result.serviceData);

		TCComponent comp = result.output[0].objects[0];
		// Stored before the base units are created. If one of them fails, a later Create returns
		// at IsCreated and does not retry the remaining base units through this category.
		setActualItem(comp);

		if (getBaseUnits() != null)
			for (MdsBaseUnit bunit : getBaseUnits().values()) {
				// The base unit sends this component as its mat1UnitCategory in its create input.
				bunit.setUnitCategory(comp);
				bunit.Create(monitor);
			}
	}

}
