/*
 * Declares the request and reply shapes for one remote operation that looks up CAD data aligned
 * with ACT lines, bound to an XML namespace. A caller passes an array of ActLineInput and gets
 * back a FindAlignedCadResponse holding ServiceData and an array of FindAlignedCadOutput, each
 * with its own AlignedCadInfo array and clientID.
 */
package com.teamcenter.services.internal.strong.cadbomalignment._2009_10;

import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.client.model.strong.ACTLine;
import com.teamcenter.soa.client.model.strong.ItemRevision;
import com.teamcenter.soa.client.model.strong.MEAppearancePathNode;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

@XMLNamespace(value = "http://teamcenter.com/Schemas/Internal/CadBomAlignment/2009-10/AlignmentManagement")
public interface AlignmentManagement
{

    /**
     * The annotation gives the single array argument the name inputData, not the Java parameter
     * name accessorInfo.
     */
    @InputParam(names =
    { "inputData" })
    public FindAlignedCadResponse findAlignedCadForACT(ActLineInput accessorInfo[]);

    public static class ActLineInput
    {

        public ACTLine actLine;

        public String clientID;

        public ActLineInput()
        {
            actLine = null;
            clientID = "";
        }
    }

    public static class AlignedCadInfo
    {

        public ItemRevision cadContext;

        public MEAppearancePathNode meAppPathNode;

        public AlignedCadInfo()
        {
            cadContext = null;
            meAppPathNode = null;
        }
    }

    public static class FindAlignedCadOutput
    {

        public AlignedCadInfo outputCad[];

        public String clientID;

        public FindAlignedCadOutput()
        {
            // Array fields start empty rather than null, so a new instance can be looped over
            // without a null check.
            outputCad = new AlignedCadInfo[0];
            clientID = "";
        }
    }

    public static class FindAlignedCadResponse
    {

        /**
         * Unlike the array beside it, serviceData gets no default and stays null until set.
         */
        public ServiceData serviceData;

        public FindAlignedCadOutput outputCadData[];

        public FindAlignedCadResponse()
        {
            outputCadData = new FindAlignedCadOutput[0];
        }
    }

}
