package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

/**
 * Mat1MetaSingleParameter is the meta parameter of a single value parameter.
 */
public class Mat1MetaSingleParameter extends Mat1MetaParameter
{
  /**
   * Type and key go to Mat1MetaParameter unchanged.
   */
  public Mat1MetaSingleParameter( Type type, String key )
  {
    super( type, key );
  } 
  
  /**
   * holds the data type of the parameter.
   *   
   * @return the data type.
   * 
   * @throws NotLoadedException
   *             if the property is not loaded
   */
    public String get_mat1DataType() throws NotLoadedException
      {
      // The data type is returned as a raw string; nothing here parses or checks it.
      return getPropertyObject( DATA_TYPE_PROP ).getStringValue();
      }

    
  /**
   * holds the dimension of the parameter.
   *
   * 
   * @return the dimension.
   * 
   * @throws NotLoadedException
   *             if the property is not loaded
   */
    public String get_mat1Dimension() throws NotLoadedException
      {
      return getPropertyObject( DIMENSION_PROP ).getStringValue();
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
      return getPropertyObject( UNIT_ALIAS_PROP ).getStringValue();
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
     * The names must match the server spelling exactly. mat1Unit and mat1UnitAliasName are
     * separate properties.
     */
    private static final String DATA_TYPE_PROP     = "mat1DataType";
    private static final String DIMENSION_PROP     = "mat1Dimension"; 
    private static final String UNIT_ALIAS_PROP     = "mat1UnitAliasName"; 
    private static final String UNIT_PROP     = "mat1Unit";  
}
