/*
 * Declares one operation under the 2018-06 internal namespace that takes an array of
 * file-extension strings and returns the dataset-type result holder nested here.
 */
package com.elbevan.services.internal.strong.ldf._2018_06;

import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

@XMLNamespace("http://elbevan.com/Schemas/Internal/Ldf/2018-06/LinkedDataRequest")
public interface LinkedDataRequest
{
    @InputParam(names = {"ldfListFileExtensions"})
    LdfSupportedDatasetTypesResponse getLDFSupportedDatasetTypes(String[] ldfListFileExtensions);

    public class LdfSupportedDatasetTypesResponse
    {
        public ServiceData ldfServiceData;
        /**
         * Dataset type names, returned alongside ldfServiceData.
         */
        public String[] datasetTypeList;

        public LdfSupportedDatasetTypesResponse()
        {
            // Defaults to a zero-length array so an empty answer is never null. ldfServiceData has
            // no default and stays null until set.
            this.datasetTypeList = new String[0];
        }
    }
}
