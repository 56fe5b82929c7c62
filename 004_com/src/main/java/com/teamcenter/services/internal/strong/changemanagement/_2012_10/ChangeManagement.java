/*
 * Declares one service operation bound to the XML namespace on the interface.
 * getCreatableChangeTypes takes an array of ContextDataInput records and returns a response whose
 * output array holds CreatableChangeTypesOut records, each pairing a clientId with an array of
 * ChangeTypeInfo name pairs, while partial errors go in serviceData.
 */
package com.teamcenter.services.internal.strong.changemanagement._2012_10;

import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

/**
 * ChangeManagement wsdl Service Interface
 * 
 */
@XMLNamespace(value="http://teamcenter.com/Schemas/Internal/ChangeManagement/2012-10/ChangeManagement")
public interface ChangeManagement
{
    /**
     * The InputParam annotation supplies the parameter name "inputs", because Java does not keep
     * parameter names at run time by default.
     */
    @InputParam(names={"inputs"})
    public CreatableChangeTypesResponse getCreatableChangeTypes( ContextDataInput[] inputs )
        throws ServiceException;

    public static class ChangeTypeInfo
    {
        public String typeName="";
        public String typeDisplayName="";
    }

    public static class ContextDataInput
    {
        public String clientId="";
        public String object="";
        public String baseTypeName="";
        /**
         * Every field starts as an empty string or an empty array rather than null, so a partly
         * filled input still carries a value in each field.
         */
        public String[] exclusionTypeNames=new String[0];
    }

    public static class CreatableChangeTypesOut
    {
        public String clientId="";
        public ChangeManagement.ChangeTypeInfo[] allowedChangeTypes=new ChangeManagement.ChangeTypeInfo[0];
    }

    public static class CreatableChangeTypesResponse
    {
        /**
         *     This variable will hold all the partial errors which will occur for all objects passed to this
         *     service operation.
         * 
         */
        public ServiceData serviceData;
        /**
         * output starts as an empty array, but serviceData has no initializer and stays null until
         * it is assigned.
         */
        public ChangeManagement.CreatableChangeTypesOut[] output=new ChangeManagement.CreatableChangeTypesOut[0];
    }

}
