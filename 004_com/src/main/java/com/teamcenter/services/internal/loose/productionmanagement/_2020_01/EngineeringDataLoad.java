package com.teamcenter.services.internal.loose.productionmanagement._2020_01;

import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

/**
 * Service operations for loading engineering feature data on Engineering Routines.
 */
@XMLNamespace( value = "http://teamcenter.com/Schemas/Internal/ProductionManagement/2020-01/EngineeringDataLoad" )
public interface EngineeringDataLoad
{

    /**
     * Update Engineering data for Excel load
     * @param routineID Used to identify the routine to load. 
     * @param routineRev Used to identify the revision of routine to load. 
     * @param featureRows objects structure operation needs to be performed on.
     * 
     * @return ServiceData containing any Status Data. 
     */
    @InputParam( names = { "routineID", "routineRev", "featureRows" } )
    public ServiceData updateEngineeringExcel( String routineID, String routineRev, Features[] featureRows );

    /**
     * This structure contains the basic data of an engineering feature.
     */
    public class FeatureBasicData
    {
        /**
         * Every value here, even active and need, is sent as a string and defaults to empty, never
         * null.
         */
        public String featureID = "";
        /** Feature type. */
        public String featureType = "";
        public String featureLabel = "";
        public String parentID = "";
        public String featureDescription = "";
        public String alternateLabel = "";
        public String active = "";
        public String need = "";
        /** Loading split ID. */
        public String loadingSplitID = "";
    }

    /**
     * This structure consists of all the SpecLimit attributes such as SpecLimitCodeName, Upper, Lower and Target Spec Limit Values.
     */
    public class SpecLimit
    {
        /** Spec limit code name. */
        public String codeName = "";
        /** Upper spec limit value. */
        public String upper = "";
        /** Lower spec limit value. */
        public String lower = "";
        /** Target spec limit value. */
        public String target = "";
    }

    /**
     * This structure contains the nominal values of an engineering feature.
     */
    public class FeatureNominals
    {
        /**
         * All twelve values are strings that default to empty, never null, so only the ones a
         * caller sets carry data.
         */
        public String x = "";
        public String y = "";
        public String z = "";
        public String i = "";
        public String j = "";
        public String k = "";
        public String i2 = "";
        public String j2 = "";
        public String k2 = "";
        public String x2 = "";
        public String y2 = "";
        public String z2 = "";
    }

    /**
     * This structure contains the attribute details of a feature and its associated Spec Limit Information. 
     */
    public class FeatureAttributesData
    {
        /** Attribute code. */
        public String attributeCode = "";
        /** Significance. */
        public String significance = "";
        /** Measurement approach. */
        public String measurementApproach = "";
        /** Need. */
        public String need = "";
        /** Nominal. */
        public String nominal = "";
        /** Formula. */
        public String formula = "";
        /** MMC. */
        public String mmc = "";
        /**
         * An attribute may hold several spec limits. The empty default lets an attribute without
         * limits leave this unset.
         */
        public SpecLimit[] specLimitsData = new SpecLimit[0];
    }

    /**
     * This input structure contains the basic data, nominals and attributes of one engineering feature.
     */
    public class Features
    {
        /**
         * The nested structures are created up front, so a caller can set
         * basicFeatureData.featureID without allocating first.
         */
        public FeatureBasicData basicFeatureData = new FeatureBasicData();
        public FeatureNominals basicNominalData = new FeatureNominals();
        /**
         * This is empty by default, so a feature may carry no attribute data at all.
         */
        public FeatureAttributesData[] ftrAttributeData = new FeatureAttributesData[0];        
    }    
}
