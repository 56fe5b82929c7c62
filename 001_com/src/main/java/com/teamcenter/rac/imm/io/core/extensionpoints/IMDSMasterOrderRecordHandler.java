package com.teamcenter.rac.imm.io.core.extensionpoints;

import com.teamcenter.rac.imm.io.core.datamodel.Material;
import com.teamcenter.rac.kernel.TCComponent;

import java.util.Collection;
import java.util.Map;

/**
 * This interface extends the workflow of a material import/export which allows to manage the import/export 
 * of Master Order Records.
 * 
 */
public interface IMDSMasterOrderRecordHandler {
	/**
	 * The application developer is responsible to store the given parameters in the applications MOR module.
	 * 
	 * @param mat
	 */
	void store(Material mat);
	
	/**
	 * The application developer is responsible to store the given parameters in the applications MOR module.
	 * 
	 *  @param materials
	 */
	void store(Collection<Material> materials);
	
	/**
	 * The application developer has to implement here the logic to load all MORs of the given part.
	 * 
	 * @param parent
	 * @param materialId
	 * @return A map containing all parts of the given parent with the MOR record number
	 */
	Map<TCComponent, String> load(TCComponent parent,String materialId);
	/**
	 * The application developer has to implement here the logic to load all MORs of the given parts.
	 * 
	 * @param parent
	 * @param materialIds
	 */
	Map<String, Map<TCComponent, String>> load(TCComponent parent,Collection<String> materialIds);
}
