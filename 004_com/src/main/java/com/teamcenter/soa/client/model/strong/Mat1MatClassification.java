/*
 * Typed read-only accessors over a material classification object. Each getter looks up one
 * property name from the constants below through getPropertyObject, then reads it as a string or
 * casts it to a model type, and throws NotLoadedException when the property was not loaded first.
 */
package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

/**
 * Classification of a material within a class hierarchy.
 */
public class Mat1MatClassification extends WorkspaceObject
{
  public Mat1MatClassification( Type type, String key )
  {
    super( type, key );
  } 

  
  public Mat1MatCatalog get_mat1MatCatalog() throws NotLoadedException
  {
    return (Mat1MatCatalog) getPropertyObject( CATALOG_PROP ).getModelObjectValue();
  }
  
  public String get_mat1MatClassPath() throws NotLoadedException
  {
    return getPropertyObject( CLASS_PATH_PROP ).getStringValue();
  }
  
  public String get_mat1RealName() throws NotLoadedException
  {
    return getPropertyObject( REAL_NAME_PROP ).getStringValue();
  }
  
  /**
   * The result has this same class type, so repeated calls climb the classification tree one level
   * per call; a stored object of another type fails the cast with ClassCastException.
   */
  public Mat1MatClassification get_mat1ParentClassification() throws NotLoadedException
  {
    return (Mat1MatClassification) getPropertyObject( PARENT_CLASS_PROP ).getModelObjectValue();
  }

  private static final String CATALOG_PROP     = "mat1MatCatalog"; 
  private static final String REAL_NAME_PROP     = "mat1RealName"; 
  private static final String PARENT_CLASS_PROP     = "mat1ParentClassification"; 
  private static final String CLASS_PATH_PROP     = "mat1MatClassPath";
  
}
