package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

import java.util.List;

/**
 * Mat1ParameterSmartTable represents a parameter holding a list of curves.
 */
public class Mat1ParameterSmartTable extends Mat1Parameter

{
  /**
   * Type and key go to Mat1Parameter unchanged.
   */
  public Mat1ParameterSmartTable( Type type, String key )
  {
    super( type, key );
  } 
  
  
  /**
   * Fetch the list of Mat1SmartCurve objects.
   *
   * 
   * @return the list of curves.
   * 
   * @throws NotLoadedException
   *             if the property is not loaded
   */
  public Mat1SmartCurve[] get_mat1ListOfCurves() throws NotLoadedException
    {
    // The curves are copied into a new array of the same length, so the order is kept and an empty
    // list gives a zero-length array.
    List<ModelObject> mat1SmartCurves = getPropertyObject( LIST_OF_CURVES_PROP )
    .getModelObjectListValue();
    
    // toArray throws ArrayStoreException if any element is not a Mat1SmartCurve.
    return mat1SmartCurves.toArray(
    new Mat1SmartCurve[mat1SmartCurves.size()] );
    }
  
  
  /**
   * This attribute holds the session unit of the X axis.
   *
   * 
   * @return the session unit for x-axis.
   * 
   * @throws NotLoadedException
   *             if the property is not loaded
   */
  public ModelObject get_mat1SessionUnitX() throws NotLoadedException
    {
    // The session units are returned uncast as ModelObject, while the unit getters cast to
    // Mat1DerivedUnit.
    return getPropertyObject( SESSION_UNIT_X_PROP ).getModelObjectValue();
    }
  
  
  /**
   * This attribute holds the session unit of the Y axis.
   *
   * 
   * @return the session unit for y-axis.
   * 
   * @throws NotLoadedException
   *             if the property is not loaded
   */
  public ModelObject get_mat1SessionUnitY() throws NotLoadedException
    {
    return getPropertyObject( SESSION_UNIT_Y_PROP ).getModelObjectValue();
    }
  
  
  /**
  * Get the unit of the X axis values
  *
  * 
  * @return the unit.
  * 
  * @throws NotLoadedException
  *             if the property is not loaded
  */
  public Mat1DerivedUnit get_mat1UnitX() throws NotLoadedException
    {
      // This throws ClassCastException if mat1UnitX refers to a non-Mat1DerivedUnit.
      return (Mat1DerivedUnit) getPropertyObject( UNIT_X_PROP ).getModelObjectValue();
    }
  
  
  /**
   * Get the unit alias name of the X axis.
   *
   * 
   * @return the unit alias name.
   * 
   * @throws NotLoadedException
   *             if the property is not loaded
   */
  public String get_mat1UnitXAliasName() throws NotLoadedException
    {
    return getPropertyObject( UNIT_X_ALIAS_NAME_PROP ).getStringValue();
    }
  
  
  /**
  * Get the unit of the Y axis values
  *
  * 
  * @return the unit.
  * 
  * @throws NotLoadedException
  *             if the property is not loaded
  */
  public Mat1DerivedUnit get_mat1UnitY() throws NotLoadedException
    {
    // This throws ClassCastException if mat1UnitY refers to a non-Mat1DerivedUnit.
    return (Mat1DerivedUnit) getPropertyObject( UNIT_Y_PROP ).getModelObjectValue();
    }

  /**
   * Get the unit alias name of the Y axis.
   *
   * 
   * @return the unit alias name.
   * 
   * @throws NotLoadedException
   *             if the property is not loaded
   */
  public String get_mat1UnitYAliasName() throws NotLoadedException
    {
    return getPropertyObject( UNIT_Y_ALIAS_NAME_PROP ).getStringValue();
    }
  
  
  /**
   * mat1XQualifier holds the qualifier of the X axis.
   *
   * 
   * @return the X qualifier.
   * 
   * @throws NotLoadedException
   *             if the property is not loaded
   */
    public String get_mat1XQualifier() throws NotLoadedException
      {
      // Only the X axis has a qualifier getter in this class.
      return getPropertyObject( X_QUALIFIER_PROP ).getStringValue();
      }
  
  /**
   * The X and Y names differ only in the axis letter. A swap silently exchanges the axes.
   */
  private static final String LIST_OF_CURVES_PROP     = "mat1ListOfCurves";
  private static final String SESSION_UNIT_X_PROP     = "mat1SessionUnitX";
  private static final String SESSION_UNIT_Y_PROP     = "mat1SessionUnitY";
  private static final String UNIT_X_PROP     = "mat1UnitX";
  private static final String UNIT_X_ALIAS_NAME_PROP     = "mat1UnitXAliasName";
  private static final String X_QUALIFIER_PROP     = "mat1XQualifier"; 
  private static final String UNIT_Y_PROP     = "mat1UnitY";
  private static final String UNIT_Y_ALIAS_NAME_PROP     = "mat1UnitYAliasName"; 

}
