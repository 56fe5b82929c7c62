/*
 * Describes a single-valued material parameter and creates it on the server as a business object
 * of type boName, using two service calls. The first is createObjects with initialMap, and the
 * second is setProperties with stringprops. Data type, dimension and unit alias are sent at
 * creation, while the unit reference travels later in stringprops as a UID. Create does nothing
 * once IsCreated reports true.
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

import org.eclipse.core.runtime.IProgressMonitor;

public class SinglePropertyDescriptor extends PropertyDescriptor
{

	private String						boName				= "Mat1MetaSingleParameter"; // default type
	private String						dataType			= null;
	private String						dimension			= null;
	private TCComponentMat1DerivedUnit	derivedunit			= null;

	/**
	 * Starts as an empty string, and collectData sends it only when it is non-empty.
	 */
	private String						unitAliasName		= "";

	public SinglePropertyDescriptor() {
		super();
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

		// setActualItem reloads derivedunit from the new object, whose mat1Unit is written only by
		// the later setProperties call. The unit chosen by the caller is therefore saved here and
		// put back at the end.
		TCComponentMat1DerivedUnit unit = derivedunit;
		setActualItem(result.output[0].objects[0]);

		ServiceData setPropertiesResult = dms.setProperties(result.output[0].objects, stringprops);
		IMMExceptionHandling.throwExceptionIfAvailabe(setPropertiesResult);
		derivedunit = unit;
	}

	@Override
	void collectData(Map<String, DataManagement.VecStruct> stringprops, Map<String, String> initialMap) {
		super.collectData(stringprops, initialMap);
		if (dataType != null) {
			initialMap.put("mat1DataType", dataType);
		}
		if (dimension != null) {
			initialMap.put("mat1Dimension", dimension);
		}
		if (derivedunit != null) {
			stringprops.put("mat1Unit", toVecStruct(derivedunit.getUid()));
		}

		if ((unitAliasName != null) && !unitAliasName.isEmpty()) {
			initialMap.put("mat1UnitAliasName", unitAliasName);

		}
	}

	@Override
	public void setActualItem(TCComponent actualItem) {
		super.setActualItem(actualItem);
		try {
			dataType = actualItem.getProperty("mat1DataType");
			derivedunit = (TCComponentMat1DerivedUnit) actualItem.getReferenceProperty("mat1Unit");
			dimension = actualItem.getProperty("mat1Dimension");
			unitAliasName = actualItem.getProperty("mat1UnitAliasName");

		} catch (TCException e) {
			e.printStackTrace();
		}

	}

	@Override
	public boolean equals(Object other) {
		if (other == this) {
			return true;
		}
		if (!(other instanceof SinglePropertyDescriptor)) {
			return false;
		}
		SinglePropertyDescriptor p = (SinglePropertyDescriptor) other;
		try {
			if (super.equals(p)) {
				if (derivedunit.equals(p.derivedunit)) {
					if (unitAliasName.equals(p.unitAliasName)) {
						if (dataType.equals(p.dataType)) {
							if (dimension.equals(p.dimension)) {
								return true;
							}
						}
					}
				}
			}
			return false;

		} catch (Exception e) {
			return false;
		}
	}

	public String getBoName() {
		return boName;
	}

	public String getDimension() {
		return dimension;
	}

	/**
	 * @return the dataType
	 */
	public String getDataType() {
		if ((dataType == null) || dataType.isEmpty()) {
			return "Double";
		} else {
			return dataType;
		}
	}

	public String getUnitAliasName() {
		return unitAliasName;
	}

	public TCComponentMat1DerivedUnit getDerivedunit() {
		return derivedunit;
	}

	public void setBoName(String boName) {
		this.boName = boName;
	}

	public void setDimension(String dimension) {
		if (dimension != null) {
			dimension = dimension.trim();
		}
		this.dimension = dimension;
	}

	/**
	 * @param type
	 *            the dataType to set
	 */
	public void setDataType(String type) {
		if (type != null) {
			type = type.trim();
		}
		this.dataType = type;
	}

	public void setUnitAliasName(String unitAliasName) {
		if (unitAliasName != null) {
			unitAliasName = unitAliasName.trim();
		}
		this.unitAliasName = unitAliasName;
	}

	public void setDerivedunit(TCComponentMat1DerivedUnit derivedunit) {
		this.derivedunit = derivedunit;
	}

	@Override
	public String toString() {
		return object_name;
	}

}
