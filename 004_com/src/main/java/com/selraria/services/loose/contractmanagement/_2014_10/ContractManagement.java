/*
 * Declares a client-side contract management service with two calls. Both send their array under
 * the wire name "cdm0Input". The first creates or updates SubDelSchedules from a contract and a
 * schedule template. The second returns, for each contract, data requirement item revisions
 * together with their event rows.
 */
package com.selraria.services.loose.contractmanagement._2014_10;

import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

@XMLNamespace("http://selraria.com/Schemas/ContractManagement/2014-10/ContractManagement")
public interface ContractManagement
{
    @InputParam(names={"cdm0Input"})
    public ServiceData createOrUpdateSubDelSchedules(CreateOrUpdateSubSchObjectProperties[] input) throws ServiceException;

    /**
     * Inputs and outputs each carry a clientId, letting outputs line up with inputs; unlike the
     * first call, this one declares no ServiceException.
     */
    @InputParam(names={"cdm0Input"})
    public ContractManagementResponse getImpactedDataReqItemRevisions(ContractManagementInput[] contractInput);

    public static class ContractManagementDataReqItems
    {
        public ModelObject dataReqItemRev = null;
        public ModelObject[] eventRows = new ModelObject[0];
    }

    public static class ContractManagementInput
    {
        public String clientId = "";
        public ModelObject contractObject = null;
    }

    public static class ContractManagementOutput
    {
        public String clientId = "";
        public ContractManagementDataReqItems[] contractManagementDataReqItems = new ContractManagementDataReqItems[0];
    }

    public static class ContractManagementResponse
    {
        public ContractManagementOutput[] output = new ContractManagementOutput[0];
        public ServiceData serviceData;
    }

    /**
     * updateImpactedOnly is false unless set, and contractObject and scheduleTemplate start null.
     */
    public static class CreateOrUpdateSubSchObjectProperties
    {
        public String clientId = "";
        public ModelObject contractObject = null;
        public ModelObject scheduleTemplate = null;
        public boolean updateImpactedOnly;
    }
}
