package com.teamcenter.rac.imm.compare.data;

import com.teamcenter.rac.imm.kernel.TCComponentMDS4_MaterialRevision;

/**
 * Class holding material revision (PDM) object.
 * 
 * 
 */
public class MDSCompareMaterialsMaterialRevisionItem extends AbstractMDSCompareMaterialsParameterItemsHolder {

	/**
	 * Name of the material revision in form suitable for display.
	 */
	private String name;

	/**
	 * Material revision object.
	 */
	TCComponentMDS4_MaterialRevision materialRevisionComponent;

	/**
	 * The name is the caller's display string (the data provider passes the revision's
	 * object_string); neither argument is checked for null.
	 */
	public MDSCompareMaterialsMaterialRevisionItem(String name, TCComponentMDS4_MaterialRevision materialRevision) {
		super();
		this.name = name;
		this.materialRevisionComponent = materialRevision;
	}

	public String getName() {
		return this.name;
	}

	public TCComponentMDS4_MaterialRevision getMaterialRevisionComponent() {
		return this.materialRevisionComponent;
	}
}
