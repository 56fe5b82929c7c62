package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

import java.util.List;

/**
 * Stores the material ranking for specific material class of type Mat1MatClassification. A material ranking is a list 
 * of preferred material revisions for a specific material class.
 */
public class Mat1MaterialRanking extends WorkspaceObject
{
	public Mat1MaterialRanking( Type type, String key )
	{
		super( type, key );
	} 


	/**
	 * The material class on which the material revisions are ranked.
	 * 
	 * @return the material classification
	 * 
	 * @throws NotLoadedException
	 *             if the property is not loaded
	 */
	public Mat1MatClassification get_mat1MatClassification() throws NotLoadedException
	{
		// This throws ClassCastException if mat1MatClassification refers to a
		// non-Mat1MatClassification.
		return (Mat1MatClassification) getPropertyObject( MAT_CLASS_PROP ).getModelObjectValue();
	}

	/**
	 * The preferred material revisions.
	 * 
	 * @return list of preferred material revisions
	 * 
	 * @throws NotLoadedException
	 *             if the property is not loaded
	 */
	public Mat1MaterialRevision[] get_mat1PreferredMaterialRevs() throws NotLoadedException
	{
		// toArray keeps the list order, so the array holds the preferred revisions in the order
		// the property returns them.
		List< ModelObject > mat1PreferredRevisions = getPropertyObject( MAT_REVS_PROP )
				.getModelObjectListValue();

		// An empty list gives a zero-length array. A non-Mat1MaterialRevision element throws
		// ArrayStoreException.
		return mat1PreferredRevisions.toArray( new Mat1MaterialRevision[mat1PreferredRevisions.size()] );
	}

	private static final String MAT_CLASS_PROP = "mat1MatClassification"; 
	private static final String MAT_REVS_PROP = "mat1PreferredMaterialRevs";
}
