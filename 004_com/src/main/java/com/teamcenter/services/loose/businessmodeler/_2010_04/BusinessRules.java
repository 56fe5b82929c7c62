package com.teamcenter.services.loose.businessmodeler._2010_04;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

/**
 * The business rules service supports extended Teamcenter business rules features.
 *
 * Methods
 * getVerificationRules finds and returns the verification rules that match a set of input criteria.
 */
@XMLNamespace( "http://teamcenter.com/Schemas/BusinessModeler/2010-04/BusinessRules" )
public interface BusinessRules
{
    /**
     * This structure contains criteria to locate the appropriate VerificationType object; contains 
     * input required to get verification rules.
     */
    public static class VerificationRuleInput
    {
        /**
         * All four criteria start as empty strings, so an unset criterion is sent as an empty
         * string, never null.
         */
        public String functionality = "";     
        public String conditionName = ""; 
        public String typeName = "";    
        public String subGroup = "";    
    }

    /**
     * This structure contains verificationRules for the specified condition; contains output 
     * for verification rules.
     */
    public static class VerificationRulesInfo
    {
        /**
         * index has no initializer; as an int field it is 0 until set.
         */
        public int index;   
        public ModelObject[] verificationRules = new ModelObject[0];   
    }

    /**
     * This structure contains output for verification rules and error return information.
     */
    public static class GetVerificationRulesResponse
    {
        /**
         * serviceData is null until set. outputs starts as an empty array.
         */
        public ServiceData serviceData;
        public VerificationRulesInfo[] outputs = new VerificationRulesInfo[0];   
    }

    /**
     * This method finds and returns the verification rules that match a set of input criteria.
     *
     * @param input  - Input contains search criteria to locate the verification rules.
     *
     * @return GetVerificationRulesResponse - contains results of the query request.
     *
     * @see GetVerificationRulesResponse
     * @see VerificationRuleInput
     * @see VerificationRulesInfo
     */
    @InputParam(names="input")
    GetVerificationRulesResponse getVerificationRules( VerificationRuleInput[] input );
}
