package com.teamcenter.services.strong.cae._2014_06;

import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

/**
* Teamcenter Server services managing simulation bill of material (Simulation BOM).
*/
@XMLNamespace(value = "http://teamcenter.com/Schemas/Cae/2014-06/StructureManagement")
public interface StructureManagement
{
    /**
     * Executes Derived CAE rules on structure
     * 
     * @param rootBOMLine Rootline of the structure.
     * @param selectedRule Datarule name.
     * @param optionalRootName Title of the root to be used to overwrite default root name.
     * @param optionalIndex Place holder in case rule needs to use running index.
     * 
     * @return Response structure.
     */
    @Deprecated
    @InputParam(names = { "rootBOMLine", "selectedRule", "optionalRootName", "optionalIndex" })
    public DerivativeRuleResponse executeDeriveCAEStructure(com.teamcenter.soa.client.model.strong.BOMLine rootBOMLine,
                                                            java.lang.String selectedRule, java.lang.String optionalRootName,
                                                            java.lang.String optionalIndex);

    /**
    * Response from derived rule execution.
    */
    public static class DerivativeRuleResponse
    {
        /**
         * The ServiceData plain object array can contain ModelObject, Plain and PartialError objects.            
         */
        public com.teamcenter.soa.client.model.ServiceData serviceData;

        /**
         * Any log from SOA call.
         */
        public java.lang.String activityLog = "";
    }
}
