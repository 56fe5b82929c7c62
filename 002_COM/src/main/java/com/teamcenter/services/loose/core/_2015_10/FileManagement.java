package com.teamcenter.services.loose.core._2015_10;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;

import java.util.HashMap;
import java.util.Map;

/**
 * The File Management service contains operations for managing files managed by the Teamcenter
 * Server.
 */
public interface FileManagement
{
    /**
     * certainty is a plain int that defaults to 0. Its scale is not defined here.
     */
    public static class DigestInfo
    {
        public String digestAlgorithm = "";
        public String digest = "";
        public int certainty;
    }

    public static class FileDigestInfoSet
    {
        /**
         * This is a raw Map, so key and value types are not enforced and entries must be cast on
         * read.
         */
        public Map map = new HashMap();
    }

    /**
     * serviceData defaults to null. fileDigestInfo is a raw map that starts empty.
     */
    public static class FileDigestInfoResponse
    {
        public ServiceData serviceData;

        /**
         * Digest information per input file.
         */
        public Map fileDigestInfo = new HashMap();
    }

    public static class DatasetDigestInfoResponse
    {
        public ServiceData serviceData;

        /**
         * Digest information per input dataset.
         */
        public Map datasetDigestInfo = new HashMap();
    }

    /**
     *
     * For each given file, return information about its digest(s).
     *
     *
     * @param files Input files
     *
     * @return - Digest information for the input files.
     *
     */
    public FileDigestInfoResponse getDigestInfoForFiles(ModelObject[] files);

    /**
     *
     * For each given dataset, return information about the digest(s) of its files.
     *
     *
     * @param datasets Input datasets
     *
     * @return - Digest information for the input datasets.
     *
     *
     */
    public DatasetDigestInfoResponse getDigestInfoForDatasets(ModelObject[] datasets);

}
