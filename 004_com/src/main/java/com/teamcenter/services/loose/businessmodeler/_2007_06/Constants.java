package com.teamcenter.services.loose.businessmodeler._2007_06;

import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

/**
 * The Constants service provides access to Teamcenter global, type, and property-based constant values.
 *
 * Methods
 * getGlobalConstantValues Retrieves the values of global constants.
 * getPropertyConstantValues Retrieves the values of property-based constants.
 * getTypeConstantValues Retrieves the values of type-based constants.
 */
@XMLNamespace( "http://teamcenter.com/Schemas/BusinessModeler/2007-06/Constants" )
public interface Constants
{
    /**
     * This structured type represents a global constant key and value pair.
     */
    public static class GlobalConstantValue
    {
        /**
         * String fields start as empty strings and arrays as zero-length arrays, so an unset field
         * reads as empty rather than null.
         */
        public String key = ""; //key specifies the name of the global constant.
        public String value = ""; //value specifies the value of the global constant.
    }

     /**
     * This structure contains a list of global constant values and the original Service Data.
     */
    public static class GlobalConstantValueResponse
    {
        /**
         * Each value here is a single String. The 2011-06 Constants interface returns each global
         * constant as a String array instead.
         */
        public GlobalConstantValue[] constantValues = new GlobalConstantValue[0]; // constantValues contains a list of global constant values.
        /**
         * serviceData has no initializer, so it stays null until the response sets it.
         */
        public ServiceData serviceData;
    }
    
    /**
     * This structured type represents a property constant key.
     */
    public static class PropertyConstantKey
    {
        /**
         * A property constant is named by all three of these strings together. A type constant
         * uses only constantName and typeName.
         */
        public String constantName = "";  //constantName specifies the native constant name.
        public String typeName = "";      //typeName specifies the type name.
        public String propertyName = "";  //propertyName specifies the property on which to base the constant.
    }

    /**
     * This structured type represents a property constant key and value pair.
     */
    public static class PropertyConstantValue
    {
        /**
         * key is created together with the value, so it is never null unless null is assigned. Its
         * string fields start empty.
         */
        public PropertyConstantKey key = new PropertyConstantKey(); //key is the typed key that uniquely identifies a constant value in 
                                  // the given context.
        public String value = "";  //value contains the constant value for the specified key.
    }

    /**
     * This structure contains a list of property constant values and the original Service Data.
     */
    public static class PropertyConstantValueResponse
    {
        /**
         * Each entry carries its own key, so results can be matched to requests by key.
         */
        public PropertyConstantValue[] constantValues = new PropertyConstantValue[0]; // constantValues contains the list of property constant values.
        public ServiceData serviceData;
    }

     /**
     *  This structured type represents a type constant key.
     */
    public static class TypeConstantKey
    {
        public String constantName = "";  //constantName specifies the native constant name.
        public String typeName = "";      //typeName specifies the type name.
    }

    /**
     *This structured type represents a type constant key and value pair.
     **/
    public static class TypeConstantValue
    {
        public TypeConstantKey key = new TypeConstantKey(); //key is the type key that uniquely identifies a constant value in the given context.
        public String value = "";  //value contains the constant value for the specified key.
    }

    /**
     * This structure contains a list of type constant values and the original Service Data.
     **/
    public static class TypeConstantValueResponse
    {
        public TypeConstantValue[] constantValues = new TypeConstantValue[0]; //constantValues contains a list of type constant values.
        public ServiceData serviceData;
    }

    /**
     * This method provides the value of each global constant defined in the specified (by name) set of global constants.
     *
     * @param keys -  keys specifies the names of the global constants to retrieve.
     *
     * @return GlobalConstantValueResponse - Includes a list of global constant values and the original Service Data.
     */
    @Deprecated
    @InputParam(names={"keys"})
    GlobalConstantValueResponse getGlobalConstantValues( String[] keys );

    /**
     * This method provides values for the property-based constants specified in the input structure.
     *
     * @param keys -  keys specifies the constants to retrieve.
     *
     * @return PropertyConstantValueResponse - It contains a list of property-based constant values and the original Service Data.
     */
    @InputParam(names={"keys"})
    PropertyConstantValueResponse getPropertyConstantValues( PropertyConstantKey[] keys );

    /**
     * This method provides values for the type-based constants specified in the input structure.
     *
     * @param keys  - keys specifies the constants to retrieve.
     *
     * @return TypeConstantValueResponse - It includes a list of type-based constant values and the original Service Data.
     */
    @InputParam(names={"keys"})
    TypeConstantValueResponse getTypeConstantValues( TypeConstantKey[] keys );
}
