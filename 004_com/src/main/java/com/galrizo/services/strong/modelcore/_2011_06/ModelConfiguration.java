package com.galrizo.services.strong.modelcore._2011_06;

import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.client.model.strong.RevisionRule;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

/**
 This service operation is used to retrieve the revision rules associated with the model.
 */
@SuppressWarnings("unused")
@XMLNamespace(value="http://galrizo.com/Schemas/ModelCore/2011-06/ModelConfiguration")
public interface ModelConfiguration
{
    /**
     This service operation is used to retrieve the revision rules associated with a model.
     <br><br>
     @return FindRevisionRulesForModelResponse
     The revision rules associated with model.
     */
    @InputParam(names={})
    FindRevisionRulesForModelResponse findRevisionRulesForModel();

    /**
     This response structure is returned by the findRevisionRulesForModel method. This structure stores the revision
     rules which are part of the model.
     <br><br>
     Members:
     <br>
     revisonRules – An array of the revision rules.
     <br>
     serviceData – The service data contains handles of input objects passed in, plain objects created, updated, or
     deleted and partial errors associated with the input objects.
     */
    class FindRevisionRulesForModelResponse
    {

        /**
         * Starts as a zero-length array, so a response that was never filled reads as having no
         * rules rather than null; serviceData below has no initializer and stays null until set.
         */
        public RevisionRule[] revisonRules = new RevisionRule[0];
        public ServiceData serviceData;
    }

}
