/*
 * Declares the strongly typed form of the same auto-scheduling contract. The holders and the three
 * operations match the loose form member for member, but each object is typed with a specific
 * model class, so passing the wrong kind of object fails at compile time. Both forms carry the
 * same XML namespace annotation.
 */
package com.dalrario.services.strong.svcautoscheduling._2014_06;

import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.client.model.strong.AsMaintainedBOMLine;
import com.teamcenter.soa.client.model.strong.BOMLine;
import com.teamcenter.soa.client.model.strong.Item;
import com.teamcenter.soa.client.model.strong.ItemRevision;
import com.teamcenter.soa.client.model.strong.PhysicalPartRevision;
import com.teamcenter.soa.client.model.strong.ServiceActivity;
import com.teamcenter.soa.client.model.strong.ServiceDiscrepancy;
import com.teamcenter.soa.client.model.strong.StructureContext;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

@XMLNamespace("http://dalrario.com/Schemas/SvcAutoScheduling/2014-06/SvcAutoScheduling")
public interface SvcAutoScheduling
{
    public static class RequirementInformation
    {
        /**
         * servReqRev takes an ItemRevision while servicePlan takes an Item, so the two fields are
         * not interchangeable.
         */
        public ItemRevision servReqRev = null;
        public StructureContext structureContext = null;
        public Item servicePlan = null;
        public PhysicalPartRevision asset = null;
        public String usageName = "";
    }

    public static class RelatedDiscrepancies
    {
        public ServiceData serviceData;
        public ServiceDiscrepancy[] discrepancies = new ServiceDiscrepancy[0];
    }

    public static class RelatedServicePlan
    {
        public Item servicePlan = null;
        /**
         * Typed as BOMLine, which differs from the AsMaintainedBOMLine that both lookups accept.
         */
        public BOMLine topPartitionLine = null;
        public PhysicalPartRevision asset = null;
        public String usageName = "";
    }

    public static class RelatedServicePlans
    {
        public ServiceData serviceData;
        public RelatedServicePlan[] relatedServicePlan = new RelatedServicePlan[0];
    }

    @InputParam(names = { "selectedAsmBomLine" })
    RelatedDiscrepancies identifyDiscrepancies(AsMaintainedBOMLine selectedAsmBomLine);

    @InputParam(names = { "selectedAsmLine" })
    RelatedServicePlans identifyServicePlans(AsMaintainedBOMLine selectedAsmLine);

    /**
     * workOrder is a single Item and maList holds ServiceActivity objects. The names list follows
     * the eight parameters in order, and the two flags are primitives, so neither can be null.
     */
    @InputParam(names = { "requirementInfo", "discrepancyList", "maList", "workOrder", "selectedPhyPartRev",
            "topPhyPartRev", "isRegenerate", "runInBackground" })
    ServiceData populateServiceSchedule(RequirementInformation[] requirementInfo, ServiceDiscrepancy[] discrepancyList,
            ServiceActivity[] maList, Item workOrder, PhysicalPartRevision selectedPhyPartRev,
            PhysicalPartRevision topPhyPartRev, boolean isRegenerate, boolean runInBackground);
}
