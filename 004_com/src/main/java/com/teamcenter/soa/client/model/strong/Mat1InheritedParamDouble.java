package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

import java.util.List;

/**
 * Inherited parameter holding a double value.
 */
public class Mat1InheritedParamDouble extends Mat1InheritedParameter
{

  /**
   * Type and key go to Mat1InheritedParameter unchanged; this subclass adds the double-valued
   * properties.
   */
  public Mat1InheritedParamDouble( Type type, String key )
  {
    super( type, key );
  }
  
  /**
  * mat1SessionValue holds the value in the session unit.
  *
  * 
  * @return the session value.
  * 
  * @throws NotLoadedException
  *             if the property is not loaded
  */
  public double get_mat1SessionValue() throws NotLoadedException
    {
    // This reads the stored session value as it is. No conversion from mat1Value happens in this
    // class.
    return getPropertyObject( SESSION_VALUE_PROP ).getDoubleValue();
    }
  
  
  /**
  * mat1SessionValueMax holds the max value in the session unit.
  *
  * 
  * @return the session value max.
  * 
  * @throws NotLoadedException
  *             if the property is not loaded
  */
  public double get_mat1SessionValueMax() throws NotLoadedException
    {
    return getPropertyObject( SESSION_VALUE_MAX_PROP ).getDoubleValue();
    }
  
  /**
  * mat1SessionUnit holds the unit of the session value.
  *
  * 
  * @return the session unit.
  * 
  * @throws NotLoadedException
  *             if the property is not loaded
  */
  public ModelObject get_mat1SessionUnit() throws NotLoadedException
    {
    // Unlike get_mat1Unit, the session unit is returned uncast as ModelObject, so any referenced
    // type is accepted here.
    return getPropertyObject( SESSION_UNIT_PROP ).getModelObjectValue();
    }
  
  
  /**
   * Holds the bound symbol of the value.
   *
   * 
   * @return the bound symbol.
   * 
   * @throws NotLoadedException
   *             if the property is not loaded
   */
  public String get_mat1BoundSymbol() throws NotLoadedException
    {
    return getPropertyObject( BOUND_SYMBOL_PROP ).getStringValue();
    }
  
  
  /**
  * Holds the value of the parameter.
  * 
  * @return the value.
  * 
  * @throws NotLoadedException
  *             if the property is not loaded
  */
  public double get_mat1Value() throws NotLoadedException
    {
    return getPropertyObject( VALUE_PROP ).getDoubleValue();
    }
  
  
  /**
   * Max value that mat1Value attribute can have
   *
   * @return the value max.
   * 
   * @throws NotLoadedException
   *             if the property is not loaded
   */
  public double get_mat1ValueMax() throws NotLoadedException
    {
    return getPropertyObject( VALUE_MAX_PROP ).getDoubleValue();
    }
  
  /**
  * Get the unit associated with the parameter.
  *
  * 
  * @return the unit.
  * 
  * @throws NotLoadedException
  *             if the property is not loaded
  */
  public Mat1DerivedUnit get_mat1Unit() throws NotLoadedException
    {
    // This throws ClassCastException if mat1Unit refers to an object that is not a
    // Mat1DerivedUnit. A null value passes through the cast.
    return (Mat1DerivedUnit) getPropertyObject( UNIT_PROP ).getModelObjectValue();
    }
  
  
  /**
   * Get the unit alias name.
   *
   * 
   * @return the unit alias name.
   * 
   * @throws NotLoadedException
   *             if the property is not loaded
   */
  public String get_mat1UnitAliasName() throws NotLoadedException
    {
    return getPropertyObject( UNIT_ALIAS_NAME_PROP ).getStringValue();
    }
  
  
  /**
  * Tells whether the value is a min-max range.
  *
  * 
  * @return the isInRange
  * 
  * @throws NotLoadedException
  *             if the property is not loaded
  */
  public boolean get_mat1IsInRange() throws NotLoadedException
    {
    return getPropertyObject( IS_IN_RANGE_PROP ).getBoolValue();
    }
  
  /**
  * The mat1ListOfRefParameters holds the referenced parameters.
  *
  * 
  * @return the List of Ref Parameters
  * 
  * @throws NotLoadedException
  *             if the property is not loaded
  */
  public Mat1Parameter[] get_mat1ListOfRefParameters() throws NotLoadedException
    {
    // The list is copied into a new array of the same length. An empty list gives a zero-length
    // array, and the list order is kept.
    List<ModelObject> mat1Parameters = getPropertyObject( LIST_OF_REF_PARAMETERS_PROP )
    .getModelObjectListValue();
    
    // toArray throws ArrayStoreException if any referenced object is not a Mat1Parameter.
    return mat1Parameters.toArray(
    new Mat1Parameter[mat1Parameters.size()] );
    }

  /**
   * The SESSION_* names and the plain VALUE/UNIT names address separate properties, so each pair
   * must not be swapped.
   */
  private static final String SESSION_VALUE_PROP             = "mat1SessionValue";
  private static final String SESSION_VALUE_MAX_PROP         = "mat1SessionValueMax";
  private static final String SESSION_UNIT_PROP              = "mat1SessionUnit";
  private static final String BOUND_SYMBOL_PROP              = "mat1BoundSymbol";
  private static final String LIST_OF_REF_PARAMETERS_PROP    = "mat1ListOfRefParameters";
  private static final String VALUE_PROP                     = "mat1Value";
  private static final String VALUE_MAX_PROP                 = "mat1ValueMax";
  private static final String UNIT_PROP                      = "mat1Unit"; 
  private static final String UNIT_ALIAS_NAME_PROP           = "mat1UnitAliasName";
  private static final String IS_IN_RANGE_PROP               = "mat1IsInRange";
}
