package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

/**
 * Mat1MetaSmartTable is the meta parameter of a smart table parameter.
 */
public class Mat1MetaSmartTable extends Mat1MetaParameter
{
  /**
   * Type and key go to Mat1MetaParameter unchanged.
   */
  public Mat1MetaSmartTable( Type type, String key )
  {
    super( type, key );
  } 
  
  /**
   * holds the dimension of the X axis.
   *
   * 
   * @return the dimension x.
   * 
   * @throws NotLoadedException
   *             if the property is not loaded
   */
    public String get_mat1DimensionX() throws NotLoadedException
      {
      return getPropertyObject( DIMENSION_X_PROP ).getStringValue();
      }
  
    
  /**
   * holds the dimension of the Y axis.
   *
   * 
   * @return the dimension y.
   * 
   * @throws NotLoadedException
   *             if the property is not loaded
   */
    public String get_mat1DimensionY() throws NotLoadedException
      {
      return getPropertyObject( DIMENSION_Y_PROP ).getStringValue();
      }
    
    
    /**
     * Get the unit alias name of the X axis.
     *
     * 
     * @return the unit alias name x.
     * 
     * @throws NotLoadedException
     *             if the property is not loaded
     */
    public String get_mat1UnitXAliasName() throws NotLoadedException
      {
      return getPropertyObject( UNIT_X_ALIAS_PROP ).getStringValue();
      }
    
    
    /**
     * Get the unit alias name of the Y axis.
     *
     * 
     * @return the unit alias name y.
     * 
     * @throws NotLoadedException
     *             if the property is not loaded
     */
      public String get_mat1UnitYAliasName() throws NotLoadedException
        {
        return getPropertyObject( UNIT_Y_ALIAS_PROP ).getStringValue();
        }
    
      /**
       * Get the unit of the X axis.
       *
       * 
       * @return the unit.
       * 
       * @throws NotLoadedException
       *             if the property is not loaded
       */
        public Mat1DerivedUnit get_mat1UnitX() throws NotLoadedException
          {
            // This throws ClassCastException if mat1UnitX refers to a non-Mat1DerivedUnit. A null
            // value passes through the cast.
            return (Mat1DerivedUnit) getPropertyObject( UNIT_X_PROP ).getModelObjectValue();
          }
    
        /**
         * Get the unit of the Y axis.
         *
         * 
         * @return the unit.
         * 
         * @throws NotLoadedException
         *             if the property is not loaded
         */
          public Mat1DerivedUnit get_mat1UnitY() throws NotLoadedException
            {
              // This throws ClassCastException if mat1UnitY refers to a non-Mat1DerivedUnit. A
              // null value passes through the cast.
              return (Mat1DerivedUnit) getPropertyObject( UNIT_Y_PROP ).getModelObjectValue();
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
        // This class has a qualifier getter only for the X axis.
        return getPropertyObject( X_QUALIFIER_PROP ).getStringValue();
        }
          
    /**
     * The X and Y names differ only in the axis letter. Swapping two of them silently swaps the
     * axes for every caller.
     */
    private static final String DIMENSION_X_PROP     = "mat1DimensionX";
    private static final String DIMENSION_Y_PROP     = "mat1DimensionY"; 
    private static final String UNIT_X_ALIAS_PROP     = "mat1UnitXAliasName"; 
    private static final String UNIT_Y_ALIAS_PROP     = "mat1UnitYAliasName";
    private static final String UNIT_X_PROP     = "mat1UnitX";
    private static final String UNIT_Y_PROP     = "mat1UnitY";  
    private static final String X_QUALIFIER_PROP     = "mat1XQualifier"; 
}
