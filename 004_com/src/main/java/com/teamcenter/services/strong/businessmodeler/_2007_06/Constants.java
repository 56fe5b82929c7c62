package com.teamcenter.services.strong.businessmodeler._2007_06;

import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

/**
 * The namespace annotation ties these structures and operations to the 2007-06 Constants schema.
 * The 2011-06 Constants interface lives in its own package under its own namespace.
 */
@SuppressWarnings("unused")
@XMLNamespace("http://teamcenter.com/Schemas/BusinessModeler/2007-06/Constants")
/**
 * Business Modeler constant access.
 * <P>
 * This service provides access to constants defined in the Teamcenter Environment.
 */
public interface Constants
{
    /** Value assigned to a global constant.
     *  <PRE>
     *  <B>key</B>
     *      Name of the constant whose value is returned in this structure.
     *  <B>value</B>
     *      Value of the requested constant.
     *  </PRE>
     *  @see         GlobalConstantValueResponse
     *  @see #getGlobalConstantValues
     */
    public static class GlobalConstantValue
    {
        /**
         * Both fields start empty rather than null. Here a constant carries a single string value,
         * while GlobalConstantValue2 in the 2011-06 version carries an array.
         */
        public String key = "";
        public String value = "";
    }
    /** Response structure returned by the getGlobalConstantValues operations.
     *  <PRE>
     *  <B>constantValues</B>
     *      Array of the returned global constant values.
     *  <B>serviceData</B>
     *      Standard service data structure.
     *  </PRE>
     *  @see           GlobalConstantValue
     *  @see #getGlobalConstantValues
     */
    public static class GlobalConstantValueResponse
    {
        /**
         * Starts as an empty array, so iterating a fresh response yields zero entries instead of
         * failing. serviceData has no initializer and stays null until assigned.
         */
        public GlobalConstantValue[] constantValues = new GlobalConstantValue[]{};
        public ServiceData serviceData;
    }
    /** Keys whose property constant values are being retrieved.
     *  <PRE>
     *  <B>constantName</B>
     *      Name of the constant whose value is returned in this structure.
     *  <B>typeName</B>
     *      Type to which the constant applies.
     *  <B>propertyName</B>
     *      Property name to which the constant applies.
     *  </PRE>
     *  @see           PropertyConstantValue
     *  @see           PropertyConstantValueResponse
     *  @see #getPropertyConstantValues
     */
    public static class PropertyConstantKey
    {
        /**
         * A property constant is addressed by the combination of constant name, type name and
         * property name. All three parts default to empty strings.
         */
        public String constantName = "";
        public String typeName = "";
        public String propertyName = "";
    }
    /** Value assigned to a property constant.
     *  <PRE>
     *  <B>key</B>
     *      Key of the constant whose value is returned in this structure.
     *  <B>value</B>
     *      Value of the requested property constant.
     *  </PRE>
     *  @see         PropertyConstantKey
     *  @see         PropertyConstantValueResponse
     *  @see #getPropertyConstantValues
     */
    public static class PropertyConstantValue
    {
        /**
         * The key is preallocated and travels with the value. Each returned entry therefore names
         * the constant, type and property it belongs to, without relying on array position.
         */
        public PropertyConstantKey key = new PropertyConstantKey();
        public String value = "";
    }
    /** Response structure returned by the getPropertyConstantValues operation.
     *  <PRE>
     *  <B>constantValues</B>
     *      Array of the returned property constant values.
     *  <B>serviceData</B>
     *      Standard service data structure.
     *  </PRE>
     *  @see         PropertyConstantValue
     *  @see #getPropertyConstantValues
     */
    public static class PropertyConstantValueResponse
    {
        /**
         * An empty array by default, as for the other responses in this interface. serviceData
         * stays null until assigned.
         */
        public PropertyConstantValue[] constantValues = new PropertyConstantValue[]{};
        public ServiceData serviceData;
    }
    /** Keys whose type constant values are being retrieved.
     *  <PRE>
     *  <B>constantName</B>
     *      Name of the constant whose value is returned in this structure.
     *  <B>typeName</B>
     *      Type to which the constant applies.
     *  </PRE>
     *  @see           TypeConstantValue
     *  @see           TypeConstantValueResponse
     *  @see #getTypeConstantValues
     */
    public static class TypeConstantKey
    {
        /**
         * Same shape as PropertyConstantKey without propertyName, because a type constant applies
         * to a whole type rather than to one of its properties.
         */
        public String constantName = "";
        public String typeName = "";
    }
    /** Value assigned to a type constant.
     *  <PRE>
     *  <B>key</B>
     *      Key of the constant whose value is returned in this structure.
     *  <B>value</B>
     *      Value of the requested type constant.
     *  </PRE>
     *  @see         TypeConstantKey
     *  @see         TypeConstantValueResponse
     *  @see #getTypeConstantValues
     */
    public static class TypeConstantValue
    {
        /**
         * The key is preallocated so a value is never paired with a null key on a freshly built
         * structure.
         */
        public TypeConstantKey key = new TypeConstantKey();
        public String value = "";
    }
    /** Response structure returned by the getTypeConstantValues operation.
     *  <PRE>
     *  <B>constantValues</B>
     *      Array of the returned type constant values.
     *  <B>serviceData</B>
     *      Standard service data structure.
     *  </PRE>
     *  @see         TypeConstantValue
     *  @see #getTypeConstantValues
     */
    public static class TypeConstantValueResponse
    {
        /**
         * Starts empty; serviceData stays null until assigned.
         */
        public TypeConstantValue[] constantValues = new TypeConstantValue[]{};
        public ServiceData serviceData;
    }
    
    /** Returns the value(s) of the requested global constant(s).
     *  <PRE>
     *  @param       keys
     *      The names of the requested global constants.
     *  @return      The value of the requested global constants. 
     *               GlobalConstantValueResponse
     *  @see         GlobalConstantValue
     *  @see         GlobalConstantValueResponse
     *  </PRE>
     */
    @Deprecated
    @InputParam(names = {"keys"})
    public GlobalConstantValueResponse getGlobalConstantValues(String[] keys);
    
    
    /** Returns the value(s) of the requested Property-attached constant(s).
     *  <PRE>
     *  @param       keys
     *      The keys of the requested Property-attached constants.
     *  @return      The values of the requested Property-attached constants. 
     *               PropertyConstantValueResponse
     *  @see         PropertyConstantKey
     *  @see         PropertyConstantValue
     *  @see         PropertyConstantValueResponse
     *  </PRE>
     */
    @InputParam(names = {"keys"})
    public PropertyConstantValueResponse getPropertyConstantValues(PropertyConstantKey[] keys);
        
    /** Returns the value(s) of the requested Type-attached constant(s).
     *  <PRE>
     *  @param       keys
     *      The keys of the requested Type-attached constants.
     *  @return      The values of the requested Type-attached constants. 
     *               TypeConstantValueResponse
     *  @see         TypeConstantKey
     *  @see         TypeConstantValue
     *  @see         TypeConstantValueResponse
     *  </PRE>
     */
    @InputParam(names = {"keys"})
    public TypeConstantValueResponse getTypeConstantValues(TypeConstantKey[] keys);
}
