package com.teamcenter.services.loose.businessmodeler._2008_06;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

/** 
 * This interface contains operations to support the Conditions Based Framework (CBF).
 *
 * Methods
 * evaluateConditions Evaluates the list of conditions passed in ConditionInput objects.
 */
@XMLNamespace( "http://teamcenter.com/Schemas/BusinessModeler/2008-06/ConditionEngine" )
public interface ConditionEngine
{
    /**
     *  This client structure holds a condition name and the ModelObjects passed to it.
     **/
    public static class ConditionInput
    {
        /**
         * conditionSignature starts as an empty array, so an input given no objects sends an empty
         * list rather than null.
         */
        public String conditionName = "";
        public ModelObject[] conditionSignature = new ModelObject[0]; 
    }

    /**
     *  This client structure manages condition return.
     **/
    public static class ConditionOutput
    {
        /**
         * Until set, result is false and exitCode is 0.
         */
        public boolean result = false;  
        public int exitCode = 0; 
    }

    /**
    * This structure contains a list of EvaluateConditions output objects and the original Service Data.
     **/
    public static class EvaluateConditionsResponse
    {
        public ConditionOutput[] outputs = new ConditionOutput[0]; 
        /**
         * serviceData has no initializer and stays null until set. outputs starts as an empty
         * array.
         */
        public ServiceData serviceData;
    }

    /**
     * This operation evaluates the given conditions.
     *
     * @param inputs - inputs are the inputs to be evaluated.
     *
     * @return EvaluateConditionsResponse - It contains the condition outputs and the Service Data.
     */
    @InputParam(names="inputs")
    EvaluateConditionsResponse evaluateConditions( ConditionInput[] inputs );
}
