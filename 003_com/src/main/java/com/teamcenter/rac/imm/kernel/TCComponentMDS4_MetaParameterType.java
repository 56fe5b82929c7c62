package com.teamcenter.rac.imm.kernel;

import com.teamcenter.rac.imm.helper.HDSMdsUtility;
import com.teamcenter.rac.imm.helper.HDSQueryHelper;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;

import java.util.Arrays;

public class TCComponentMDS4_MetaParameterType extends TCComponentType
{
	//
	// ##### Methods to find MetaParametes (Parameter templates) by name or for a catalog #####
	//
	
	/**
	 * Try to find all with a given name.
	 * 
	 * @param pName
	 */
	public static TCComponentMDS4_MetaParameter[] findAll(String pName)
	{
		// The query is run with the name as its only criterion, in the session held by
		// HDSMdsUtility.
		HDSQueryHelper newQuery = new HDSQueryHelper("__MDSFindMaterialParameter", HDSMdsUtility.getSession());
		TCComponent[] meta_parameter = newQuery.findComponents(
				new String[] { "ParaName" },
				new String[] { pName });
		// Every query result must be a TCComponentMDS4_MetaParameter, or toArray throws
		// ArrayStoreException.
		return Arrays.asList(meta_parameter).toArray(
				new TCComponentMDS4_MetaParameter[meta_parameter.length]);
	}
	
	
	public static TCComponentMDS4_MetaParameter[] getAll()
	{
		// Passes "*" as the name criterion to the same name-only query.
		return findAll("*");
	}
	
    /**
     * Finds all with a given name in the given catalog.
     * 
     * @return null when the catalog name cannot be read.
     */
    public static TCComponentMDS4_MetaParameter[] findAll(String pName,TCComponentMDS4_MatCatalog pMatCatalog)
	{      HDSQueryHelper newQuery = new HDSQueryHelper("__MDSFindMaterialParameter", HDSMdsUtility.getSession());
              TCComponent[] meta_parameter;
			TCComponentMDS4_MetaParameter[] metaparamInCatalogs =null;
		try {
			// The catalog is matched by its object_name, so catalogs that share a name are not
			// told apart.
			meta_parameter = newQuery.findComponents(
					   new String[] { "ParaName","ParaCatalog" },
					   new String[] { pName,pMatCatalog.getProperty(("object_name"))});
			
			 metaparamInCatalogs = Arrays.asList(meta_parameter).toArray(
					   new TCComponentMDS4_MetaParameter[meta_parameter.length]);
			
		} catch (TCException e) {
			// A failure reading the catalog name or running the query returns null, not an empty
			// array.
			return null;
		}
 
		 
		return metaparamInCatalogs;
		
	}
    
	
}
