/*
 * Declares a loosely typed auto-scheduling service contract in which every business object is a
 * plain ModelObject, so nothing at compile time checks that a caller passes the right kind of
 * object. Two lookups each take one selected line and return a holder that pairs ServiceData with
 * an array. populateServiceSchedule then takes requirement, discrepancy and activity lists
 * together with two flags.
 */
package com.dalrario.services.loose.svcautoscheduling._2014_06;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

@XMLNamespace("http://dalrario.com/Schemas/SvcAutoScheduling/2014-06/SvcAutoScheduling")
public interface SvcAutoScheduling
{
    /**
     * Shares servicePlan, asset and usageName with RelatedServicePlan, so each lookup result can
     * be copied field by field into one of these.
     */
    public static class RequirementInformation
    {
        public ModelObject servReqRev = null;
        public ModelObject structureContext = null;
        public ModelObject servicePlan = null;
        public ModelObject asset = null;
        public String usageName = "";
    }

    public static class RelatedDiscrepancies
    {
        public ServiceData serviceData;
        /**
         * Starts as an empty array rather than null, so a holder that is never filled can still be
         * looped over.
         */
        public ModelObject[] discrepancies = new ModelObject[0];
    }

    public static class RelatedServicePlan
    {
        public ModelObject servicePlan = null;
        public ModelObject topPartitionLine = null;
        public ModelObject asset = null;
        public String usageName = "";
    }

    public static class RelatedServicePlans
    {
        public ServiceData serviceData;
        public RelatedServicePlan[] relatedServicePlan = new RelatedServicePlan[0];
    }

    @InputParam(names = { "selectedAsmBomLine" })
    RelatedDiscrepancies identifyDiscrepancies(ModelObject selectedAsmBomLine);

    @InputParam(names = { "selectedAsmLine" })
    RelatedServicePlans identifyServicePlans(ModelObject selectedAsmLine);

    @InputParam(names = { "requirementInfo", "discrepancyList", "maList", "workOrder", "selectedPhyPartRev",
            "topPhyPartRev", "isRegenerate", "runInBackground" })
    ServiceData populateServiceSchedule(RequirementInformation[] requirementInfo, ModelObject[] discrepancyList,
            ModelObject[] maList, ModelObject workOrder, ModelObject selectedPhyPartRev,
            ModelObject topPhyPartRev, boolean isRegenerate, boolean runInBackground);
}
