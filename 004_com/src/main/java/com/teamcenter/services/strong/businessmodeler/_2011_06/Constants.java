package com.teamcenter.services.strong.businessmodeler._2011_06;

import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

/**
 * The namespace annotation ties this version to the 2011-06 Constants schema; the 2007-06
 * interface keeps its own namespace and package.
 */
@SuppressWarnings("unused")
@XMLNamespace("http://teamcenter.com/Schemas/BusinessModeler/2011-06/Constants")
/**
 * This service provides access to constants defined in the Teamcenter Environment.
 */
public interface Constants
{
    /** Value assigned to a multi-valued global constant.
     *  <PRE>
     *  <B>key</B>
     *      Name of the constant whose value is returned in this structure.
     *  <B>value</B>
     *      Value of the requested constant.
     *  </PRE>
     *  @see         GlobalConstantValueResponse2
     *  @see #getGlobalConstantValues2
     */
    public static class GlobalConstantValue2
    {
        /**
         * Unlike the 2007-06 GlobalConstantValue, value is an array, so a constant can return
         * several strings. An empty array means no values, not null.
         */
        public String key = "";
        public String[] value = new String[]{};
    }
    /** Response structure returned by the getGlobalConstantValues2 operation.
     *  <PRE>
     *  <B>constantValues</B>
     *      Array of the returned global constant values.
     *  <B>serviceData</B>
     *      Standard service data structure.
     *  </PRE>
     *  @see         GlobalConstantValue2
     *  @see #getGlobalConstantValues2
     */
    public static class GlobalConstantValueResponse2
    {
        /**
         * An empty array by default; serviceData stays null until assigned.
         */
        public GlobalConstantValue2[] constantValues = new GlobalConstantValue2[]{};
        public ServiceData serviceData;
    }
    
    /** Returns the values of the requested global constants.
     *  <PRE>
     *  @param       keys
     *      The names of the requested global constants.
     *  @return      The values of the requested global constants. 
     *               GlobalConstantValueResponse2
     *  @see         GlobalConstantValue2
     *  @see         GlobalConstantValueResponse2
     *  </PRE>
     */
    @InputParam(names = {"keys"})
    public GlobalConstantValueResponse2 getGlobalConstantValues2(String[] keys);
        
    
}
