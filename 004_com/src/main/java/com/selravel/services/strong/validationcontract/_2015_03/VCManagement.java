/*
 * Declares one remote operation and its data: getContractDefnDetails takes an array of
 * Crt0VCDefnRevision objects and returns a ContractDefnResponse, which nests output groups, then
 * sections, then ObjectInfo entries and property name arrays.
 */
package com.selravel.services.strong.validationcontract._2015_03;

import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.client.model.strong.Crt0VCDefnRevision;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

@SuppressWarnings("unused")
@XMLNamespace ("http://selravel.com/Schemas/ValidationContract/2015-03/VCManagement")
public interface VCManagement
{

    public static class ObjectInfo
    {
        public String type = "";
        public String quantity = "";
    }

    // Every array field starts as a zero-length array and every string as empty, so a freshly
    // built section holds no nulls.
    public static class ContractDefnSection
    {
        public String displayName = "";
        public ObjectInfo[] objectInfos = new ObjectInfo[0];
        public String[] propertyNames = new String[0];
        public String[] propertyDisplayNames = new String[0];
    }

    public static class ContractDefnOutput
    {
        public String groupName = "";
        public ContractDefnSection[] contractDefnSections = new ContractDefnSection[0];
    }

    public static class ContractDefnResponse
    {
        public ContractDefnOutput[] contractDefnOutputs = new ContractDefnOutput[0];

        /**
         * Unlike the other fields, serviceData has no initializer and is null on a freshly built
         * response.
         */
        public ServiceData serviceData;
    }

    @InputParam (names = "inputs")
    public ContractDefnResponse getContractDefnDetails (Crt0VCDefnRevision[] inputs);
}
