package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

/**
 *  This POM Object holds the material revision, its unit and its mass.
 */
public class Mat1MaterialInfo extends POM_object
{
	public Mat1MaterialInfo( Type type, String key )
	{
		super( type, key );
	}


	/**
	 * Attribute to store material revision.
	 * 
	 * @return the mat1 revision reference
	 * 
	 * @throws NotLoadedException
	 *             if the property is not loaded
	 */
	public Mat1MaterialRevision get_mat1material() throws NotLoadedException
	{
		// This throws ClassCastException if mat1material refers to something other than a
		// Mat1MaterialRevision.
		return (Mat1MaterialRevision) getPropertyObject( MAT1MATERIAL_PROP ).getModelObjectValue();
	}


	/**
	 * Holds the unit value
	 * 
	 * @return the mat1 UOM tag
	 * 
	 * @throws NotLoadedException
	 *             if the property is not loaded
	 */
	public String get_mat1uom_tag() throws NotLoadedException
	{
		// The unit comes back as a plain string, not as a unit object.
		return getPropertyObject( MAT1UOMTAG_PROP ).getStringValue();
	}


	/**
	 * Attribute to store mass of material revision.
	 * 
	 * @return the mat1 mass
	 * 
	 * @throws NotLoadedException
	 *             if the property is not loaded
	 */
	public double get_mat1mass() throws NotLoadedException
	{
		// The double carries no unit of its own. Read it together with get_mat1uom_tag.
		return getPropertyObject( MAT1MASS_PROP ).getDoubleValue();
	}

	private static final String  MAT1MATERIAL_PROP = "mat1material";
	private static final String  MAT1UOMTAG_PROP = "mat1uom_tag";
	private static final String  MAT1MASS_PROP = "mat1mass";

}
