package com.teamcenter.services.strong.businessmodeler._2010_04;

import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.client.model.strong.VerificationRule;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

/**
 * The namespace annotation ties these structures and getVerificationRules to the 2010-04
 * BusinessRules schema.
 */
@SuppressWarnings("unused")
@XMLNamespace("http://teamcenter.com/Schemas/BusinessModeler/2010-04/BusinessRules")
/**
 * The BusinessRules service allows the retrieval of verification rules.
 */
public interface BusinessRules
{
    /** This structure contains the input data used to retrieve verification rules
     *  <PRE>
     *  <B>functionality</B>
     *      The functionality.
     *  <B>conditionName</B>
     *      The name of the condition.
     *  <B>typeName</B>
     *      The name of the type.
     *  <B>subGroup</B>
     *      The sub-group.
     *  </PRE>
     *  @see           VerificationRulesInfo
     *  @see #getVerificationRules
     */
    public static class VerificationRuleInput
    {
        /**
         * All four lookup fields default to empty strings rather than null.
         */
        public String functionality = "";
        public String conditionName = "";
        public String typeName = "";
        public String subGroup = "";
    }
    /** This structure contains the verification rules returned for one input.
     *  <PRE>
     *  <B>index</B>
     *      The index of the input for which these verification rules were retrieved.
     *  <B>verificationRules</B>
     *      The retrieved verification rules.
     *  </PRE>
     *  @see           VerificationRuleInput
     *  @see           GetVerificationRulesResponse
     *  @see #getVerificationRules
     */
    public static class VerificationRulesInfo
    {
        /**
         * index points back into the input array of getVerificationRules. It defaults to 0, so a
         * default-constructed info cannot be told from one that answers the first input.
         */
        public int index = 0;
        public VerificationRule[] verificationRules = new VerificationRule[]{};
    }
    /** Response structure returned by the getVerificationRules operation.
     *  <PRE>
     *  <B>outputs</B>
     *      The verification rules for the input data.
     *  <B>serviceData</B>
     *      Standard service data structure.
     *  </PRE>
     *  @see         VerificationRuleInput
     *  @see         VerificationRulesInfo
     *  @see #getVerificationRules
     */
    public static class GetVerificationRulesResponse
    {
        public ServiceData serviceData;
        /**
         * Starts empty; one info per answered input, matched to its input through index rather
         * than array position.
         */
        public VerificationRulesInfo[] outputs = new VerificationRulesInfo[]{};
    }
    
    /** Return verification rules for the input data.
     *  <PRE>
     *  @param       input
     *      Data describing the verification rules to be retrieved.
     *  @return      The retrieved verification rules.  
     *               GetVerificationRulesResponse
     *  @see         VerificationRuleInput
     *  @see         VerificationRulesInfo
     *  </PRE>
     */
    @InputParam(names = {"input"})
    public GetVerificationRulesResponse getVerificationRules(VerificationRuleInput[] input);
        
    
}
