/*
 * Holds a derived unit's symbol, conversion factor, offset and value format. It creates the unit
 * as a Mat1DerivedUnit linked to its base unit, then creates the unit's alternative names.
 * setUnitFactor normalizes its input: a decimal comma becomes a dot, and a fraction is turned into
 * its decimal value. Any other value that cannot be parsed is logged and kept as given. Create
 * makes the object with its name, writes five string properties including the base unit's UID, and
 * stores the component. It then passes that component to each alternative name before creating the
 * name. The base unit must be set first, which MdsBaseUnit does.
 */
package com.teamcenter.rac.imm.io.core.datamodel;

import com.teamcenter.rac.imm.exceptionHandling.IMMExceptionHandling;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.services.rac.core.DataManagementService;
import com.teamcenter.services.rac.core._2008_06.DataManagement;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.IProgressMonitor;

public class MdsDerivedUnit extends MdsBase {

	private String name;
	/**
	 * These defaults (empty symbol and format, factor "1", offset "0") are written by Create when
	 * no setter was called.
	 */
	private String unitSymbol = "";
	private String unitFactor = "1";

	private String unitOffset = "0";
	private String unitValueFormat = "";
	private TCComponent baseunit;

	/**
	 * A HashMap, so alternative names are created in no defined order.
	 */
	private Map<String, MdsUnitAltName> unitAltNames = new HashMap<String, MdsUnitAltName>();

	public Map<String, MdsUnitAltName> getUnitAltNames() {
		return unitAltNames;
	}

	public void setUnitAltNames(Map<String, MdsUnitAltName> unitAltNames) {
		this.unitAltNames = unitAltNames;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public TCComponent getBaseUnit() {
		return baseunit;
	}

	public void setBaseUnit(TCComponent baseunit) {
		this.baseunit = baseunit;
	}

	public String getUnitSymbol() {
		return unitSymbol;
	}

	public void setUnitSymbol(String unitSymbol) {
		this.unitSymbol = unitSymbol;
	}

	public String getUnitFactor() {
		return unitFactor;
	}

	public void setUnitFactor(String unitFactor) {
		// The comma is replaced first, so "0,5" is parsed as 0.5.
		unitFactor = unitFactor.replace(',', '.');
		
		try {
			
			// The parse only checks the value. What gets stored is the string itself, so "2.54"
			// stays "2.54".
			Double.parseDouble(unitFactor);
	
		} catch (Exception e) {
			
			// a fraction such as "1/3" is evaluated to its decimal value
			if(unitFactor.contains("/"))	{
				// Example: "1/3" splits into "1" and "3", and 1.0/3.0 gives "0.3333333333333333".
				// With "1/2/4" only the first two parts are used, giving "0.5". "1/0" gives
				// "Infinity", because double division does not throw.
				String[] ss = unitFactor.split("/");
				try {
					Double d = Double.parseDouble(ss[0]) / Double.parseDouble(ss[1]);
					unitFactor = d.toString();
					
				} catch (Exception e1) {
					// If a part does not parse, the fraction string is kept unchanged.
					e1.printStackTrace();
				}
			} else {
				// An unparsable value without "/" is logged but still stored below.
				System.err
						.println("problem with Factor in derived unit:" + this.name);
				e.printStackTrace();
			}
		}
		this.unitFactor = unitFactor;
	}

	public String getUnitOffset() {
		return unitOffset;
	}

	public void setUnitOffset(String unitOffset) {
		this.unitOffset = unitOffset;
	}

	public String getUnitValueFormat() {
		return unitValueFormat;
	}

	public void setUnitValueFormat(String unitValueFormat) {
		this.unitValueFormat = unitValueFormat;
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
		input[0].data.boName = "Mat1DerivedUnit";
		input[0].data.stringProps = initialMap;

		DataManagement.CreateResponse result = dms.createObjects(input);

		IMMExceptionHandling.throwExceptionIfAvailabe(result.serviceData);
		
		Map<String, com.teamcenter.services.rac.core._2007_01.DataManagement.VecStruct> stringprops = new HashMap<String, com.teamcenter.services.rac.core._2007_01.DataManagement.VecStruct>();
		stringprops.put("mat1DerivedUnitSymbol",		toVecStruct(unitSymbol));
		stringprops.put("mat1DerivedUnitFactor",		toVecStruct(unitFactor));
		stringprops.put("mat1DerivedUnitOffset",		toVecStruct(unitOffset));
		stringprops.put("mat1DerivedUnitValueFormat",	toVecStruct(unitValueFormat));
		// baseunit must be non-null; it is written as its UID string.
		stringprops.put("mat1BaseUnit",			 		toVecStruct(baseunit.getUid()));
		
		IMMExceptionHandling.throwExceptionIfAvailabe(
				dms.setProperties(new TCComponent[] { result.output[0].objects[0] }, stringprops));

		TCComponent comp = result.output[0].objects[0];
		// Stored before the alternative names are created. Each name needs this component, and a
		// repeated Create returns here without retrying them.
		setActualItem(comp);

		if (getUnitAltNames() != null) {

			for (MdsUnitAltName unitAltName : getUnitAltNames().values()) {
				unitAltName.setDerivedUnit(comp);
				unitAltName.Create(monitor);
			}

		}

	}

}
