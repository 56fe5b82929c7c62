/*
 * Describes a table-valued material parameter with separate X and Y axes, each with a dimension, a
 * unit alias and a derived-unit reference. Create follows the same two-call path as the
 * single-value descriptor: createObjects with the base initialMap, then setProperties with
 * stringprops, which here carries all six axis values. Nothing specific to this type goes into
 * initialMap. setActualItem refreshes the fields between the two calls without saving any of them
 * first.
 */
package com.teamcenter.rac.imm.io.core.datamodel;

import com.teamcenter.rac.imm.exceptionHandling.IMMExceptionHandling;
import com.teamcenter.rac.imm.kernel.TCComponentMat1DerivedUnit;
import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.services.rac.core.DataManagementService;
import com.teamcenter.services.rac.core._2007_01.DataManagement;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.eclipse.core.runtime.IProgressMonitor;

public class SmartTablePropertyDescriptor extends PropertyDescriptor
{

	/**
	 * This business object type is used at creation unless setBoName replaces it.
	 */
	private String						boName			= "Mat1MetaSmartTable";

	private TCComponentMat1DerivedUnit	derivedunitX	= null;				// mat1UnitX
	private TCComponentMat1DerivedUnit	derivedunitY	= null;				// mat1UnitY	
	/**
	 * The axis strings start empty rather than null, so collectData sends them even when they were
	 * never set.
	 */
	private String dimensionX = "";
	private String dimensionY = "";
	private String						unitXAliasName	= "";				// mat1UnitXAliasName;
	private String						unitYAliasName	= "";				// mat1UnitYAliasName 

	public SmartTablePropertyDescriptor()
	{
		super();
	}

	@Override
	void collectData(Map<String, DataManagement.VecStruct> stringprops, Map<String, String> initialMap) {
		super.collectData(stringprops, initialMap);
		if (derivedunitX != null) {
			stringprops.put("mat1UnitX", toVecStruct(derivedunitX.getUid()));
		}
		if (derivedunitY != null) {
			stringprops.put("mat1UnitY", toVecStruct(derivedunitY.getUid()));
		}
		if (dimensionX != null) {
			stringprops.put("mat1DimensionX", toVecStruct(dimensionX));
		}
		if (dimensionY != null) {
			stringprops.put("mat1DimensionY", toVecStruct(dimensionY));
		}
		if (unitXAliasName != null) {
			stringprops.put("mat1UnitXAliasName", toVecStruct(unitXAliasName));
		}
		if (unitYAliasName != null) {
			stringprops.put("mat1UnitYAliasName", toVecStruct(unitYAliasName));
		}

	}

	@Override
	public void Create(IProgressMonitor monitor) throws Exception {
		if (IsCreated()) {
			return;
		}

		DataManagementService dms = DataManagementService.getService(getSession());
		Map<String, DataManagement.VecStruct> stringprops = new HashMap<>();
		Map<String, String> initialMap = new HashMap<>();

		collectData(stringprops, initialMap);

		com.teamcenter.services.rac.core._2008_06.DataManagement.CreateIn[] cis = new com.teamcenter.services.rac.core._2008_06.DataManagement.CreateIn[1];
		com.teamcenter.services.rac.core._2008_06.DataManagement.CreateIn ci = new com.teamcenter.services.rac.core._2008_06.DataManagement.CreateIn();
		ci.clientId = "IMMImporter";
		ci.data = new com.teamcenter.services.rac.core._2008_06.DataManagement.CreateInput();
		ci.data.boName = boName;
		ci.data.stringProps = initialMap;
		cis[0] = ci;

		com.teamcenter.services.rac.core._2008_06.DataManagement.CreateResponse result = dms.createObjects(cis);
		IMMExceptionHandling.throwExceptionIfAvailabe(result.serviceData);

		// Fields are reloaded from the object just created, before stringprops is written.
		// Afterwards the unit and axis fields therefore reflect the object as it was created, not
		// the values collected above.
		setActualItem(result.output[0].objects[0]);

		ServiceData setPropertiesResult = dms.setProperties(result.output[0].objects, stringprops);

		IMMExceptionHandling.throwExceptionIfAvailabe(setPropertiesResult);
	}

	@Override
	public void setActualItem(TCComponent actualItem) {
		super.setActualItem(actualItem);
		try {

			derivedunitX = (TCComponentMat1DerivedUnit) actualItem.getReferenceProperty("mat1UnitX");
			derivedunitY = (TCComponentMat1DerivedUnit) actualItem.getReferenceProperty("mat1UnitY");
			dimensionX = actualItem.getProperty("mat1DimensionX");
			dimensionY = actualItem.getProperty("mat1DimensionY");
			unitXAliasName = actualItem.getProperty("mat1UnitXAliasName");
			unitYAliasName = actualItem.getProperty("mat1UnitYAliasName");

		} catch (TCException e) {
			e.printStackTrace();
		}

	}

	@Override
	public boolean equals(Object other) {
		if (other == this) {
			return true;
		}
		if (!(other instanceof SmartTablePropertyDescriptor)) {
			return false;
		}
		SmartTablePropertyDescriptor p = (SmartTablePropertyDescriptor) other;
		// This equals catches nothing. All four strings on this side must be
		// non-null, or the comparison throws NullPointerException.
		if (super.equals(p)) {
			if (unitXAliasName.equals(p.unitXAliasName)) {
				if (unitYAliasName.equals(p.unitYAliasName)) {
					if (dimensionX.equals(p.dimensionX)) {
						if (dimensionY.equals(p.dimensionY)) {
							if (Objects.equals(derivedunitX, p.derivedunitX)) {
								if (Objects.equals(derivedunitY, p.derivedunitY)) {
									return true;
								}
							}
						}
					}
				}
			}
		}
		return false;
	}

	public String getBoName() {
		return boName;
	}

	public String getUnitXAliasName() {
		return unitXAliasName;
	}

	public String getUnitYAliasName() {
		return unitYAliasName;
	}

	public String getDimensionX() {
		return dimensionX;
	}

	public String getDimensionY() {
		return dimensionY;
	}

	public TCComponentMat1DerivedUnit getDerivedunitX() {
		return derivedunitX;
	}

	public TCComponentMat1DerivedUnit getDerivedunitY() {
		return derivedunitY;
	}

	public void setBoName(String boName) {
		this.boName = boName;
	}

	/**
	 * Unlike some base setters, these store values without trimming, and a null here leaves the
	 * key out of stringprops.
	 */
	public void setUnitXAliasName(String unitXAliasName) {
		this.unitXAliasName = unitXAliasName;
	}

	public void setUnitYAliasName(String unitYAliasName) {
		this.unitYAliasName = unitYAliasName;
	}

	public void setDimensionX(String dimensionX) {
		this.dimensionX = dimensionX;

	}

	public void setDimensionY(String dimensionY) {
		this.dimensionY = dimensionY;
	}

	public void setDerivedunitX(TCComponentMat1DerivedUnit derivedunitX) {
		this.derivedunitX = derivedunitX;
	}

	public void setDerivedunitY(TCComponentMat1DerivedUnit derivedunitY) {
		this.derivedunitY = derivedunitY;
	}

	@Override
	public String toString() {
		return object_name;
	}

}
