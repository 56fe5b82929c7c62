package com.teamcenter.services.strong.businessmodeler._2008_06;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

/**
 * The namespace annotation ties these structures and evaluateConditions to the 2008-06
 * ConditionEngine schema.
 */
@SuppressWarnings("unused")
@XMLNamespace("http://teamcenter.com/Schemas/BusinessModeler/2008-06/ConditionEngine")
/**
 * The ConditionEngine service allows the direct execution of condition rule handlers.
 */
public interface ConditionEngine
{
    /** This structure supports the passing of input condition data.
     *  <PRE>
     *  <B>conditionName</B>
     *      The name of the condition to evaluate.
     *  <B>conditionSignature</B>
     *      An array of objects that make-up the signature for the condition.  
     *  </PRE>
     *  @see           ConditionOutput
     *  @see           EvaluateConditionsResponse
     *  @see #evaluateConditions
     */
    public static class ConditionInput
    {
        /**
         * The signature defaults to an empty array of objects, not null. The name defaults to an
         * empty string.
         */
        public String conditionName = "";
        public ModelObject[] conditionSignature = new ModelObject[]{};
    }
    /** This structure supports the passing of condition result data.
     *  <PRE>
     *  <B>result</B>
     *      The result of the evaluated condition.
     *  <B>exitCode</B>
     *      The exit code returned from the evaluated condition.
     *  </PRE>
     *  @see         ConditionInput
     *  @see         EvaluateConditionsResponse
     *  @see #evaluateConditions
     */
    public static class ConditionOutput
    {
        /**
         * A default-constructed output reads as result false with exit code 0. exitCode is a
         * separate field, so a false result and its exit code are reported independently.
         */
        public boolean result = false;
        public int exitCode = 0;
    }
    /** Response structure returned by the evaluateConditions operation.
     *  <PRE>
     *  <B>outputs</B>
     *      The condition result data returned from the requested condition handler.
     *  <B>serviceData</B>
     *      Standard service data structure.
     *  </PRE>
     *  @see         ConditionInput
     *  @see         ConditionOutput
     *  @see #evaluateConditions
     */
    public static class EvaluateConditionsResponse
    {
        /**
         * An empty array by default; serviceData stays null until assigned.
         */
        public ConditionOutput[] outputs = new ConditionOutput[]{};
        public ServiceData serviceData;
    }
    
    /** Execute the requested condition handler with the user-provided inputs
     *  <PRE>
     *  @param       inputs
     *      An array of the condition data to be evaluated.
     *  @return      An array of the results from the evaluated conditions. 
     *               EvaluateConditionsResponse
     *  @see         ConditionInput
     *  @see         ConditionOutput
     *  @see         EvaluateConditionsResponse
     *  </PRE>
     */
    @InputParam(names = {"inputs"})
    public EvaluateConditionsResponse evaluateConditions(ConditionInput[] inputs);
        
    
}
