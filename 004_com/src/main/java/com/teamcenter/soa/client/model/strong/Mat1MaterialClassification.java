/*
 * Typed read-only accessors over a material class record, built directly on POM_object rather than
 * WorkspaceObject. Each getter passes one of the constants below to getPropertyObject and reads a
 * string or casts a model reference. A property that was not loaded raises NotLoadedException.
 */
package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

/**
 * Defines a material class within a material catalog.
 */
public class Mat1MaterialClassification extends POM_object
{
  public Mat1MaterialClassification( Type type, String key )
  {
    super( type, key );
  } 
  
  public String get_mat1DisplayName() throws NotLoadedException
  {
    return getPropertyObject( DISPLAY_NAME_PROP ).getStringValue();
  }
  
  public String get_mat1MatClassPath() throws NotLoadedException
  {
    return getPropertyObject( CLASS_PATH_PROP ).getStringValue();
  }
  
  public String get_mat1Name() throws NotLoadedException
  {
    return getPropertyObject( NAME_PROP ).getStringValue();
  }
  
  /**
   * The parent has this same type, so a caller can follow it upward one level per call; a
   * non-matching stored object fails the cast.
   */
  public Mat1MaterialClassification get_mat1ParentClassification() throws NotLoadedException
  {
    return (Mat1MaterialClassification) getPropertyObject( PARENT_CLASS_PROP ).getModelObjectValue();
  }
  
  public Mat1MatCatalog get_mat1MatCatalog() throws NotLoadedException
  {
    return (Mat1MatCatalog) getPropertyObject( CATALOG_PROP ).getModelObjectValue();
  }

 /**
  * Property names used by the getters above; the two-way pairing between constant and getter is
  * the only link to the stored property.
  */
 private static final String CLASS_PATH_PROP     = "mat1MatClassPath";
 private static final String NAME_PROP           = "mat1Name";
 private static final String DISPLAY_NAME_PROP   = "mat1DisplayName";
 private static final String PARENT_CLASS_PROP   = "mat1ParentClassification"; 
 private static final String CATALOG_PROP        = "mat1MatCatalog";
}
