package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

import java.util.List;

/**
 * The Mat1ParameterDouble class specifies a parameter holding a double value or range.
 */
public class Mat1ParameterDouble extends Mat1Parameter
{

  /**
   * Type and key go to Mat1Parameter unchanged.
   */
  public Mat1ParameterDouble( Type type, String key )
  {
    super( type, key );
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
    // The return is a primitive double, so an unset value cannot be returned as null.
    return getPropertyObject( VALUE_PROP ).getDoubleValue();
    }
  
  
  /**
  * This attribute stores the max value of the parameter.
  *
  * 
  * @return the value max.
  * 
  * @throws NotLoadedException
  *             if the property is not loaded
  */
  public double get_mat1ValueMax() throws NotLoadedException
    {
    // Read this together with get_mat1IsInRange. This getter returns the stored maximum whether or
    // not the range flag is set.
    return getPropertyObject( VALUE_MAX_PROP ).getDoubleValue();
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
    // This is the same list-to-array pattern as the qualifier and uncertainty getters. An empty
    // list gives a zero-length array, and the order is kept.
    List<ModelObject> mat1Parameters = getPropertyObject( LIST_OF_REF_PARAMETERS_PROP )
    .getModelObjectListValue();
    
    // toArray throws ArrayStoreException if any referenced object is not a Mat1Parameter.
    return mat1Parameters.toArray(
    new Mat1Parameter[mat1Parameters.size()] );
    }
  
  
  /**
  * List of qualifiers for the parameter
  * 
  * @return the List of Qualifiers
  * 
  * @throws NotLoadedException
  *             if the property is not loaded
  */
  public Mat1Parameter[] get_mat1ListOfQualifiers() throws NotLoadedException
    {
    List<ModelObject> mat1Parameters = getPropertyObject( LIST_OF_QUALIFIERS_PROP )
    .getModelObjectListValue();
    
    // Qualifiers are typed as Mat1Parameter too, so a non-parameter element throws
    // ArrayStoreException.
    return mat1Parameters.toArray(
    new Mat1Parameter[mat1Parameters.size()] );
    }
  
  
  /**
  * List of uncertainties for the parameter
  *    
  * @return the List of Uncertainties
  * 
  * @throws NotLoadedException
  *             if the property is not loaded
  */
  public Mat1Parameter[] get_mat1ListOfUncertainties() throws NotLoadedException
    {
    List<ModelObject> mat1Parameters = getPropertyObject( LIST_OF_UNCERTAINTIES_PROP )
    .getModelObjectListValue();
    
    // Uncertainties are typed as Mat1Parameter, so a non-parameter element throws
    // ArrayStoreException.
    return mat1Parameters.toArray(
    new Mat1Parameter[mat1Parameters.size()] );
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
    // The session unit is returned uncast as ModelObject, while get_mat1Unit casts to
    // Mat1DerivedUnit.
    return getPropertyObject( SESSION_UNIT_PROP ).getModelObjectValue();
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
    // This throws ClassCastException if mat1Unit refers to a non-Mat1DerivedUnit.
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
   * The VALUE and SESSION_VALUE names address separate properties and must not be swapped.
   */
  private static final String BOUND_SYMBOL_PROP     = "mat1BoundSymbol";
  private static final String VALUE_PROP     = "mat1Value";
  private static final String VALUE_MAX_PROP     = "mat1ValueMax";
  private static final String IS_IN_RANGE_PROP     = "mat1IsInRange";
  private static final String LIST_OF_REF_PARAMETERS_PROP     = "mat1ListOfRefParameters";
  private static final String LIST_OF_QUALIFIERS_PROP     = "mat1ListOfQualifiers";
  private static final String LIST_OF_UNCERTAINTIES_PROP     = "mat1ListOfUncertainties";
  private static final String SESSION_VALUE_PROP     = "mat1SessionValue";
  private static final String SESSION_VALUE_MAX_PROP     = "mat1SessionValueMax";
  private static final String SESSION_UNIT_PROP     = "mat1SessionUnit";
  private static final String UNIT_PROP     = "mat1Unit"; 
  private static final String UNIT_ALIAS_NAME_PROP     = "mat1UnitAliasName"; 
  
}
