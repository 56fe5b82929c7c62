package com.teamcenter.rac.imm.io.core.extensionpoints;

import com.teamcenter.rac.imm.io.core.datamodel.Material;

import java.util.Collection;

/**
 * Abstract base class for handling material MOR import/export workflow. Storing a collection
 * delegates to storing each material on its own.
 * 
 */
public abstract class AbstractMasterOrderRecordHandler implements IMDSMasterOrderRecordHandler {
	
	/**
	 * Calls store(Material) once per element in iteration order. An empty collection stores
	 * nothing.
	 */
	@Override
	public void store(Collection<Material> materials) {
		for(Material m:materials) {
			store(m);
		}
	}
}
