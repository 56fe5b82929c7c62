package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

import java.util.List;

/**
 * Inherited parameter holding a smart table.
 */
public class Mat1InheritedParamSmrtTbl extends Mat1InheritedParameter
{

  /**
   * Type and key go to Mat1InheritedParameter unchanged; this subclass adds the smart-table
   * properties.
   */
  public Mat1InheritedParamSmrtTbl( Type type, String key )
  {
    super( type, key );
  }

    
  /**
   * This attribute stores the session unit of the X axis.
   *
   * 
   * @return the session unit X.
   * 
   * @throws NotLoadedException
   *             if the property is not loaded
   */
  public ModelObject get_mat1SessionUnitX() throws NotLoadedException
    {
    // The session units are returned uncast as ModelObject, while get_mat1UnitX and get_mat1UnitY
    // cast to Mat1DerivedUnit.
    return getPropertyObject( SESSION_UNIT_X_PROP ).getModelObjectValue();
    }
  
  
  /**
  * This attribute stores the session unit of the Y axis.
  *
  * 
  * @return the session unit Y.
  * 
  * @throws NotLoadedException
  *             if the property is not loaded
  */
  public ModelObject get_mat1SessionUnitY() throws NotLoadedException
    {
    return getPropertyObject( SESSION_UNIT_Y_PROP ).getModelObjectValue();
    }
  
  
  /**
   * The mat1ListOfCurves attribute stores the list of smart curve objects.
   *
   * 
   * @return the list of curves.
   * 
   * @throws NotLoadedException
   *             if the property is not loaded
   */
  public Mat1SmartCurve[] get_mat1ListOfCurves() throws NotLoadedException
    {
    // The list is copied into a new array of the same length. An empty list gives a zero-length
    // array, and the order is kept.
    List<ModelObject> mat1SmartCurves = getPropertyObject( LIST_OF_CURVES_PROP )
      .getModelObjectListValue();
    
    // toArray throws ArrayStoreException if any element is not a Mat1SmartCurve.
    return mat1SmartCurves.toArray(
    new Mat1SmartCurve[mat1SmartCurves.size()] );
    }
  
  /**
   * Get the unit of the X axis.
   *
   * 
   * @return the unit X.
   * 
   * @throws NotLoadedException
   *             if the property is not loaded
   */
   public Mat1DerivedUnit get_mat1UnitX() throws NotLoadedException
     {
     // This throws ClassCastException if mat1UnitX refers to something other than a
     // Mat1DerivedUnit.
     return (Mat1DerivedUnit) getPropertyObject( UNIT_X_PROP ).getModelObjectValue();
    }
   
   /**
    * Get the unit alias name of the X axis.
    *
    * 
    * @return the unit alias name X.
    * 
    * @throws NotLoadedException
    *             if the property is not loaded
    */
  public String get_mat1UnitXAliasName() throws NotLoadedException
     {
     return getPropertyObject( UNIT_X_ALIAS_NAME_PROP ).getStringValue();
     }

   
   /**
    * Get the unit of the Y axis.
    *
    * 
    * @return the unit Y.
    * 
    * @throws NotLoadedException
    *             if the property is not loaded
    */
  public Mat1DerivedUnit get_mat1UnitY() throws NotLoadedException
    {
    return (Mat1DerivedUnit) getPropertyObject( UNIT_Y_PROP ).getModelObjectValue();
    }
    
    /**
     * Get the unit alias name of the Y axis.
     *
     * 
     * @return the unit alias name Y.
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
      return getPropertyObject( X_QUALIFIER_PROP ).getStringValue();
      }
   
    
    
   /**
    * The X and Y names differ only in the axis letter. Swapping two of them silently swaps the
    * axes in every getter that uses them.
    */
   private static final String SESSION_UNIT_X_PROP             = "mat1SessionUnitX";
   private static final String SESSION_UNIT_Y_PROP             = "mat1SessionUnitY";
   private static final String LIST_OF_CURVES_PROP             = "mat1ListOfCurves";
   private static final String UNIT_X_PROP                     = "mat1UnitX";
   private static final String UNIT_X_ALIAS_NAME_PROP          = "mat1UnitXAliasName";
   private static final String X_QUALIFIER_PROP                = "mat1XQualifier";  
   private static final String UNIT_Y_PROP                     = "mat1UnitY";
   private static final String UNIT_Y_ALIAS_NAME_PROP          = "mat1UnitYAliasName";

}
