/*
 * Typed read-only accessors over a material object, built on RawMaterial. Each getter pairs with
 * one property-name constant at the bottom and passes it to getPropertyObject. The getter then
 * converts the result by the accessor that matches its return type: string, boolean, int, or a
 * cast model reference. Any property the caller reads must have been loaded beforehand, otherwise
 * NotLoadedException propagates.
 */
package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

/**
 *  Defines the material mat1Material in the system. Inherits from RawMaterial.
 *
 */
public class Mat1Material extends RawMaterial
{
  public Mat1Material( Type type, String key )
  {
    super( type, key );
  } 

 
  public String get_mat1external_identifier() throws NotLoadedException
  {
    return getPropertyObject( MAT1EXTERNAL_IDENT_PROP ).getStringValue();
  }
  
 public String get_mat1unique_identifier() throws NotLoadedException
  {
    return getPropertyObject( MAT1UNIQUE_IDENT_PROP ).getStringValue();
  }
  
 
  /**
   * Read through getBoolValue, so the property must be stored as a boolean for this getter to
   * match.
   */
  public boolean get_mat1non_library() throws NotLoadedException
  {
    return getPropertyObject( MAT1NONLIBRARY_PROP ).getBoolValue();
  }

 
  public String get_mat1cas_number() throws NotLoadedException
  {
    return getPropertyObject( MAT1CASNUMBER_PROP ).getStringValue();
  }

  
  public boolean get_mat1external_import() throws NotLoadedException
  {
    return getPropertyObject( MAT1EXTERNALIMPORT_PROP ).getBoolValue();
  }
  
  public String get_mat1DataSource() throws NotLoadedException
  {
    return getPropertyObject( MAT1DATASOURCE_PROP ).getStringValue();
  }

 
  /**
   * Unlike mat1DataSource above, which is read as text, this source value is read as an int via
   * getIntValue.
   */
  public int get_mat1ExternalSource() throws NotLoadedException
  {
    return getPropertyObject( MAT1EXTERNALSOURCE_PROP ).getIntValue();
  }
  
  /**
   * The mat1MatCatalog property returns the materials catalog to which the material is
   * assigned to.
   * 
   * @return the material catalog reference
   * 
   * @throws NotLoadedException
   *             if the property is not loaded
   */

  public Mat1MatCatalog get_mat1MatCatalog() throws NotLoadedException
  {
    // The cast narrows a generic model object to the catalog type; a stored object of another type
    // fails with ClassCastException.
    return (Mat1MatCatalog) getPropertyObject( MAT1MATCATALOG_PROP ).getModelObjectValue();
  }

  /**
   * Each constant is the exact property name passed to getPropertyObject; renaming a value changes
   * which property its getter reads.
   */
  private static final String  MAT1EXTERNAL_IDENT_PROP    = "mat1external_identifier";
  private static final String  MAT1UNIQUE_IDENT_PROP      = "mat1unique_identifier";
  private static final String  MAT1NONLIBRARY_PROP        = "mat1non_library";
  private static final String  MAT1CASNUMBER_PROP         = "mat1cas_number";
  private static final String  MAT1EXTERNALIMPORT_PROP    = "mat1external_import";
  private static final String  MAT1DATASOURCE_PROP        = "mat1DataSource";
  private static final String  MAT1EXTERNALSOURCE_PROP    = "mat1ExternalSource";
  private static final String  MAT1MATCATALOG_PROP        = "mat1MatCatalog";
}
