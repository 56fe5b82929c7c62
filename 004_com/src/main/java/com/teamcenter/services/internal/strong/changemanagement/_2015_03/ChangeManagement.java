/*
 * Declares five change-notice operations under the XML namespace on the interface, each taking an
 * array of input records. Three return their own response types and two return a bare ServiceData.
 * AdditionalInfo is the shared carrier of extra data: five maps from a string key to arrays of
 * ints, doubles, strings, model objects or dates. It appears both inside input records and in the
 * responses. The disconnect and remove operations take plain ModelObject arrays instead of input
 * records.
 */
package com.teamcenter.services.internal.strong.changemanagement._2015_03;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * ChangeManagement wsdl Service Interface
 * 
 */
@XMLNamespace(value="http://teamcenter.com/Schemas/Internal/ChangeManagement/2015-03/ChangeManagement")
public interface ChangeManagement
{
    /**
     * None of the five operations declares a checked exception, and errors for individual objects
     * are reported through the serviceData of each response.
     */
    @InputParam(names={"input"})
    public ConnectChangeNoticeToContextResp connectChangeNoticeToContext( ConnectChangeNoticeToContextInElem[] input );

    @InputParam(names={"input"})
    public CreateOrUpdatePreviousEffResp createOrUpdatePreviousEffectivity( PreviousEffectivity[] input );

    @InputParam(names={"input"})
    public ServiceData disconnectChangeNoticeFromContext( ModelObject[] input );

    @InputParam(names={"input"})
    public ServiceData removePrevEffectivityFromChgNotice( ModelObject[] input );

    /**
     * This operation's parameter is named "inputs", while the other four use "input", so the
     * annotation value must match exactly.
     */
    @InputParam(names={"inputs"})
    public UpdateChangeNoticeRelationsResp updateChangeNoticeRelations( UpdateChangeNoticeRelationsIn[] inputs );


    /**
     * Each map starts as an empty HashMap and maps a key to an array, so one key can hold several
     * values of the same kind.
     */
    public static class AdditionalInfo
    {
        public Map<String,  int[]> intMap=new HashMap<String,  int[]>();
        public Map<String,  double[]> dblMap=new HashMap<String,  double[]>();
        public Map<String,  String[]> strMap=new HashMap<String,  String[]>();
        public Map<String,  ModelObject[]> objMap=new HashMap<String,  ModelObject[]>();
        public Map<String,  Calendar[]> dateMap=new HashMap<String,  Calendar[]>();
    }

    public static class ConnectChangeNoticeToContextInElem
    {
        public ModelObject changeObject=null;
        public ModelObject context=null;
        public String shareMode="";
        public ChangeManagement.AdditionalInfo info=new ChangeManagement.AdditionalInfo();
    }

    /**
     * The connect response carries a single AdditionalInfo, while the other two responses carry an
     * array of them.
     */
    public static class ConnectChangeNoticeToContextResp
    {
        /**
         *     This variable will hold all the partial errors which will occur for all objects passed to this
         *     service operation.
         * 
         */
        public ServiceData serviceData;
        public ChangeManagement.AdditionalInfo info=new ChangeManagement.AdditionalInfo();
    }

    public static class CreateOrUpdatePreviousEffResp
    {
        /**
         *     This variable will hold all the partial errors which will occur for all objects passed to this
         *     service operation.
         * 
         */
        public ServiceData serviceData;
        public ChangeManagement.AdditionalInfo[] info=new ChangeManagement.AdditionalInfo[0];
    }

    public static class PreviousEffectivity
    {
        public ModelObject changeObject=null;
        public ModelObject endItem=null;
        public String unit="";
        /**
         * date has no initializer and is null until it is set, unlike unit, which defaults to an
         * empty string.
         */
        public Calendar date;
        public ChangeManagement.AdditionalInfo info=new ChangeManagement.AdditionalInfo();
    }

    public static class UpdateChangeNoticeRelationsIn
    {
        public ModelObject[] selectedLines=new ModelObject[0];
        public String action="";
        /**
         * As a primitive, isRecursive defaults to false when it is not set.
         */
        public boolean isRecursive;
        public ChangeManagement.AdditionalInfo additionalInfo=new ChangeManagement.AdditionalInfo();
    }

    public static class UpdateChangeNoticeRelationsResp
    {
        /**
         *     This variable will hold all the partial errors which will occur for all objects passed to this
         *     service operation.
         * 
         */
        public ServiceData serviceData;
        public ChangeManagement.AdditionalInfo[] info=new ChangeManagement.AdditionalInfo[0];
    }

}
