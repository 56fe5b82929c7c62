package com.teamcenter.services.loose.businessmodeler._2011_06;

import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

/**
 * The Constants service provides access to Teamcenter global constant values.
 *
 * <br><br><b>Methods:</b><br>
 * getGlobalConstantValues2(String[] keys)<br><br>
 *     &nbsp;&nbsp;&nbsp;&nbsp;<i>This operation provides the values of each global constant defined in the specified (by name) set of global 
                   constants. Each constant value is an array of strings.</i><br>
 */
@XMLNamespace( "http://teamcenter.com/Schemas/BusinessModeler/2011-06/Constants" )
public interface Constants
{
    /**
     *  This structured type represents a global constant key and string array value pair.
     */
    public static class GlobalConstantValue2
    {
        /**
         * Unlike the 2007-06 GlobalConstantValue, value here is a String array that starts empty,
         * so a constant with no values reads as a zero-length array.
         */
        public String key = ""; //key specifies the name of the global constant. value specifies a list of the subset values 
                                // of the global constant.
        public String[] value = new String[0];  
    }

     /**
     * This structure contains a list of global constant values and the original Service Data.
     */
    public static class GlobalConstantValueResponse2
    {
        public GlobalConstantValue2[] constantValues = new GlobalConstantValue2[0]; // constantValues contains a list of global constant values.
        /**
         * serviceData has no initializer and stays null until set.
         */
        public ServiceData serviceData;
    }

    /**
     * This method provides the value of each global constant defined in the specified (by name) set of global constants. 
     * Each constant value is returned as an array of strings.
     * 
     * @param keys -  keys the names of the global constants to retrieve.
     *
     * @return GlobalConstantValueResponse2 - Includes a list of global constant values and the original Service Data.
     */
    @InputParam(names="keys")
    GlobalConstantValueResponse2 getGlobalConstantValues2(String[] keys);
}
