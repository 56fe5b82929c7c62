/*
 * Typed read-only accessors over a material revision, built on RawMaterialRevision. Each getter
 * hands one property-name constant from the bottom of the class to getPropertyObject. It then
 * reads a scalar, a string array, or a model reference. Multi-valued references come back in two
 * ways. Some use getModelObjectListValue, and their list is copied into a typed array. Others use
 * getModelObjectArrayValue and return plain ModelObject arrays. Reading a property that was not
 * loaded raises NotLoadedException.
 */
package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

import java.util.List;

/**
 * Defines the material revision mat1MaterialRevision in the system. Inherits from RawMaterialRevision.
 *
 */
public class Mat1MaterialRevision extends RawMaterialRevision
{
  public Mat1MaterialRevision( Type type, String key )
  {
    super( type, key );
  } 
  
 public String get_mat1status() throws NotLoadedException
  {
    return getPropertyObject( STATUS_PROP ).getStringValue();
  }
 
 public String get_mat1remarks() throws NotLoadedException
  {
    return getPropertyObject( REMARKS_PROP ).getStringValue();
  }
  
  public boolean get_mat1external_import() throws NotLoadedException
   {
     return getPropertyObject( MAT1EXTERNAL_IMPORT_PROP ).getBoolValue();
   }
 
 /**
  * Returned as a string array via getStringArrayValue, so the property is multi-valued text.
  */
 public String[]  get_mat1Applications() throws NotLoadedException
  {
    return getPropertyObject( APPLICATIONS_PROP ).getStringArrayValue();
  }
  
  public String get_mat1DataVersionInSource() throws NotLoadedException
   {
     return getPropertyObject( DATA_VERSION_PROP ).getStringValue();
   }
   
   public String[] get_mat1AlternateNames() throws NotLoadedException
    {
      return getPropertyObject( ALTERNATE_NAMES_PROP ).getStringArrayValue();
    }
  
  /**
   * Single catalog revision reference, cast to the catalog revision type; compare
   * get_mat1MatCatalogRevisions below for the multi-valued property.
   */
  public Mat1MatCatalogRevision get_mat1MatCatalogRev() throws NotLoadedException 
  {
    return (Mat1MatCatalogRevision) getPropertyObject( CATALOG_REV_PROP ).getModelObjectValue();
  }
  
  public Mat1MatCatalogRevision[] get_mat1MatCatalogRevisions() throws NotLoadedException
    {
    // The list is copied into an array sized to the list, so the typed array's length equals the
    // number of references. An element that is not a catalog revision fails the copy with
    // ArrayStoreException.
    List< ModelObject > mat1MatCatalogRevisions = getPropertyObject( CATALOG_REVISIONS_PROP )
      .getModelObjectListValue();
    
      return mat1MatCatalogRevisions.toArray( new Mat1MatCatalogRevision[mat1MatCatalogRevisions.size()] );
    }
  
  /**
   * Returns Mat1MaterialClassification elements; get_mat1MatClassifications below reads a separate
   * property and yields the other classification type.
   */
  public Mat1MaterialClassification[] get_mat1MaterialClasses() throws NotLoadedException
  {
  List< ModelObject > mat1MaterialClasses = getPropertyObject( MATERIAL_CLASSES_PROP )
    .getModelObjectListValue();
  
    return mat1MaterialClasses.toArray( new Mat1MaterialClassification[mat1MaterialClasses.size()] );
  }
  
  public Mat1MatClassification[] get_mat1MatClassifications() throws NotLoadedException
  {
    List< ModelObject > mat1MatClassifications = getPropertyObject( MAT_CLASSIFICATIONS_PROP )
      .getModelObjectListValue();
    
      return mat1MatClassifications.toArray( new Mat1MatClassification[mat1MatClassifications.size()] );
  }
  
  /**
   * Returns another revision of this same type, so a caller can follow the extends link from
   * revision to revision.
   */
  public Mat1MaterialRevision get_mat1ExtendsMaterial() throws NotLoadedException
  {
    return (Mat1MaterialRevision) getPropertyObject( MAT_EXTENDSMATERIALS_PROP ).getModelObjectValue();
  }
  
  public boolean get_mat1IsInactive() throws NotLoadedException
  {
    return getPropertyObject( MAT_INACTIVE_PROP ).getBoolValue();
  }
  
  /**
   * These getters return ModelObject arrays straight from getModelObjectArrayValue with no cast.
   * Callers must check element types themselves.
   */
  public ModelObject[] get_mat1substances() throws NotLoadedException
  {
    return getPropertyObject( SUBSTANCES_PROP ).getModelObjectArrayValue();
  }
  
  public ModelObject[] get_Mat1UsesSubstance() throws NotLoadedException
  {
    return getPropertyObject( SUBST_USES_PROP ).getModelObjectArrayValue();
  }
  
  public String get_mat1substance_details() throws NotLoadedException
  {
    return getPropertyObject( SUBSTANCE_DETAILS_PROP ).getStringValue();
  }
  
  public ModelObject[] get_Mat1HasAlternateMaterial() throws NotLoadedException
  {
    return getPropertyObject( ALT_MATERIAL_PROP ).getModelObjectArrayValue();    
  } 
  
  public ModelObject[] get_mat1Parameters() throws NotLoadedException
  { 
    return getPropertyObject( PARAMETERS_PROP ).getModelObjectArrayValue();    
  } 

  public ModelObject[] get_mat1InheritedParameters() throws NotLoadedException
  {
    return getPropertyObject( INHERITED_PARAMETERS_PROP ).getModelObjectArrayValue();    
  } 
  
  /**
   * Each constant is the exact property name its getter reads; the getter name and constant value
   * are matched by hand.
   */
  private static final String SUBSTANCE_DETAILS_PROP    = "mat1substance_details";
  private static final String SUBSTANCES_PROP    = "mat1substances";
  private static final String STATUS_PROP    = "mat1status";
  private static final String REMARKS_PROP     = "mat1remarks";
  private static final String MAT1EXTERNAL_IMPORT_PROP = "mat1external_import";
  private static final String APPLICATIONS_PROP = "mat1Applications";
  private static final String ALTERNATE_NAMES_PROP = "mat1AlternateNames";
  private static final String DATA_VERSION_PROP = "mat1DataVersionInSource";
  private static final String CATALOG_REV_PROP = "mat1MatCatalogRev";
  private static final String CATALOG_REVISIONS_PROP = "mat1MatCatalogRevisions";
  private static final String MATERIAL_CLASSES_PROP = "mat1MaterialClasses";
  private static final String MAT_CLASSIFICATIONS_PROP = "mat1MatClassifications";
  private static final String MAT_EXTENDSMATERIALS_PROP = "mat1ExtendsMaterial";
  private static final String MAT_INACTIVE_PROP = "mat1IsInactive";
  /**
   * These two property names begin with an upper-case M, unlike the others, and their getter names
   * mirror that spelling.
   */
  private static final String SUBST_USES_PROP  = "Mat1UsesSubstance"; 
  private static final String ALT_MATERIAL_PROP    = "Mat1HasAlternateMaterial";
  private static final String PARAMETERS_PROP    = "mat1Parameters";
  private static final String INHERITED_PARAMETERS_PROP    = "mat1InheritedParameters";
}
