/*
 * Creates a Mat1UnitAltName object that holds one alternative name for a derived unit. It then
 * sets the object's mat1DerivedUnit property to the UID of the derived unit component.
 * MdsDerivedUnit passes that component in before calling Create.
 */
package com.teamcenter.rac.imm.io.core.datamodel;

import com.teamcenter.rac.imm.exceptionHandling.IMMExceptionHandling;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.services.rac.core.DataManagementService;
import com.teamcenter.services.rac.core._2008_06.DataManagement;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.IProgressMonitor;

public class MdsUnitAltName extends MdsBase {
	private String Name;
	private TCComponent derivedUnit;

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public TCComponent getDerivedUnit() {
		return derivedUnit;
	}

	public void setDerivedUnit(TCComponent derivedUnit) {
		this.derivedUnit = derivedUnit;
	}

	@Override
	public void Create(IProgressMonitor monitor) throws Exception {

		if (IsCreated())
			return;

		DataManagementService dms = DataManagementService.getService(getSession());

		Map<String, String> initialMap 	= new HashMap<String, String>();
		initialMap.put("object_name", Name);

		DataManagement.CreateIn[] input = new DataManagement.CreateIn[1];

		input[0] = new DataManagement.CreateIn();
		input[0].clientId = "MdsImporter";
		input[0].data = new DataManagement.CreateInput();
		input[0].data.boName = "Mat1UnitAltName";
		input[0].data.stringProps = initialMap;

		DataManagement.CreateResponse result = dms.createObjects(input);

		IMMExceptionHandling.throwExceptionIfAvailabe(result.serviceData);

		// The actual item is recorded before the reference is set. If setProperties fails, the
		// object still counts as created, and a repeated Create does not retry the link.
		setActualItem(result.output[0].objects[0]);

		Map<String, com.teamcenter.services.rac.core._2007_01.DataManagement.VecStruct> stringprops = new HashMap<String, com.teamcenter.services.rac.core._2007_01.DataManagement.VecStruct>();
		// derivedUnit must be set beforehand; a null here throws a NullPointerException after the
		// object exists.
		stringprops.put("mat1DerivedUnit",		toVecStruct(derivedUnit.getUid()));

		IMMExceptionHandling.throwExceptionIfAvailabe(
				dms.setProperties(new TCComponent[] { result.output[0].objects[0] }, stringprops));
		
	}

}
