package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

/**
 * Base class of parameters inherited by a material revision.
 */
public class Mat1InheritedParameter extends WorkspaceObject
{

  /**
   * This class extends WorkspaceObject, not Mat1Parameter, so it cannot be passed where a
   * Mat1Parameter is expected. Use get_mat1Parameter to reach the referenced parameter.
   */
  public Mat1InheritedParameter( Type type, String key )
  {
    super( type, key );
  }

  /**
   * Method to get the parameter this inherited parameter refers to.
   * 
   * @return the parameter
   * 
   * @throws NotLoadedException
   *             if the property is not loaded
   */
  public Mat1Parameter get_mat1Parameter() throws NotLoadedException
  {
    // This throws ClassCastException if mat1Parameter refers to a non-Mat1Parameter.
    return (Mat1Parameter) getPropertyObject( PARAMETER_PROP ).getModelObjectValue();
  }
  
  public Mat1MaterialRevision get_mat1OwningMaterialRevision() throws NotLoadedException
  {
    return (Mat1MaterialRevision) getPropertyObject( OWNING_MATERIAL_REVISION_PROP ).getModelObjectValue();
  }

  /*
   * Meta parameter associated with the parameter.
   */
  public Mat1MetaParameter get_mat1MetaParameter() throws NotLoadedException
  {
    return (Mat1MetaParameter) getPropertyObject( META_PARAMETER_PROP ).getModelObjectValue();
  }
  
  /*
   * Parameter category.
   */
  public String get_mat1Category() throws NotLoadedException
  {
    return getPropertyObject( CATEGORY_PROP ).getStringValue();
  }
  
  public String get_mat1RealName() throws NotLoadedException
  {
    return getPropertyObject( REAL_NAME_PROP ).getStringValue();
  }

  /**
   * Mat1Parameter holds its own private copies of these property names. If a server name changes,
   * both classes must be changed together.
   */
  private static final String PARAMETER_PROP     = "mat1Parameter";
  private static final String OWNING_MATERIAL_REVISION_PROP     = "mat1OwningMaterialRevision"; 
  private static final String META_PARAMETER_PROP     = "mat1MetaParameter";
  private static final String CATEGORY_PROP     = "mat1Category";
  private static final String REAL_NAME_PROP     = "mat1RealName";
}
