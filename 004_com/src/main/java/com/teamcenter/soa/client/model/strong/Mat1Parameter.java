package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

/**
 *  Base parameter associated with the material revision.
 */
public class Mat1Parameter extends WorkspaceObject
{
	/**
	 * Type and key go to WorkspaceObject unchanged; the subclasses add the value-specific
	 * properties.
	 */
	public Mat1Parameter( Type type, String key )
	{
		super( type, key );
	} 


	/**
	 * Method to get meta parameter associated with the parameter.
	 * 
	 * @return the meta parameter
	 * 
	 * @throws NotLoadedException
	 *             if the property is not loaded
	 */
	public Mat1MetaParameter get_mat1MetaParameter() throws NotLoadedException
	{
		// This throws ClassCastException if mat1MetaParameter refers to a non-Mat1MetaParameter.
		return (Mat1MetaParameter) getPropertyObject( META_PARAMETER_PROP ).getModelObjectValue();
	}




	/**
	 * This gets the owning material revision for parameter.
	 * 
	 * @return the owning material revision
	 * 
	 * @throws NotLoadedException
	 *             if the property is not loaded
	 */
	public Mat1MaterialRevision get_mat1OwningMaterialRevision() throws NotLoadedException
	{
		// This throws ClassCastException if the owner is not a Mat1MaterialRevision.
		return (Mat1MaterialRevision) getPropertyObject( OWNING_MATERIAL_REVISION_PROP ).getModelObjectValue();
	}


	/**
	 * Parameter category.
	 * 
	 * @return the parameter category
	 * 
	 * @throws NotLoadedException
	 *             if the property is not loaded
	 */
	public String get_mat1Category() throws NotLoadedException
	{ 
		return getPropertyObject( CATEGORY_PROP ).getStringValue();
	}


	public String get_mat1ParameterID() throws NotLoadedException
	{
		// The ID is returned as a plain string; nothing here checks it.
		return getPropertyObject( PARAMETER_ID_PROP ).getStringValue();
	}
	


	/**
	 * This gets the real name of the parameter.
	 * 
	 * @return the real name
	 * 
	 * @throws NotLoadedException
	 *             if the property is not loaded
	 */
	public String get_mat1RealName() throws NotLoadedException
	{ 
		return getPropertyObject( REAL_NAME_PROP ).getStringValue();
	}



	/**
	 * These names are private to this class. Mat1InheritedParameter has its own copies, so server
	 * renames must change both.
	 */
	private static final String  META_PARAMETER_PROP    = "mat1MetaParameter";
	private static final String  OWNING_MATERIAL_REVISION_PROP = "mat1OwningMaterialRevision"; 
	private static final String  CATEGORY_PROP = "mat1Category";
	private static final String  PARAMETER_ID_PROP = "mat1ParameterID";
	private static final String  REAL_NAME_PROP = "mat1RealName";
}
