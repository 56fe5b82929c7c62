package com.teamcenter.services.strong.mrocore._2009_06;

import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.client.model.strong.CharacteristicDefinition;
import com.teamcenter.soa.client.model.strong.LogBook;
import com.teamcenter.soa.client.model.strong.LogEntry;
import com.teamcenter.soa.client.model.strong.NeutralBOMLine;
import com.teamcenter.soa.client.model.strong.PhysicalBOMLine;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

import java.util.Calendar;

/**
 * Provides support for maintenance, repair and overhaul (MRO)
 *
 */
@XMLNamespace("http://teamcenter.com/Schemas/MROCore/2009-06/MROCore")
public interface MROCore
{
    /** 
     * Represents the characteristic value input information for utilizations.
     */
    public class CharacteristicValueInputInfo
    {
        /**
         *   characteristic definition
         */
        public CharacteristicDefinition charDef                  = null;
        /*
         *   utilization date value
         */
        public Calendar dateValue                                     ;
        /*
         *   utilization value for a given counter
         */
        public double value                                           ;
        
    }
    
    
    /** 
     * Represents the utilization recording inputs.
     */
    public class RecordUtilizationInputInfo
    {
        /**
         *   This string is used to correlate an input with an output object. The string must be unique.
         */
        public String clientId                                   = "";
        /**
         *   physical bom line
         */
        public PhysicalBOMLine physBOMLine                       = null;
        /**
         *   the log book for this physical bom line
         */
        public LogBook logBook                                   = null;
        /**
         *   log entry description
         */
        public String logEntryDesc                               = "";
        /**
         *   utilization recorded at date
         */
        public Calendar recordedAt                                    ;
        /**
         *   utilization captured by user
         */
        public String capturedBy                                 = "";
        /**
         *   whether to propagate the utilization
         */
        public boolean propagate                                      ;
        /**
         *   utilization values
         */
        public CharacteristicValueInputInfo[] valueInput         = new CharacteristicValueInputInfo[0];
    }
    
    /** 
     * Represents one utilization recording output
     */
    public class RecordUtilizationOutput
    {
        /**
         *   This string is used to correlate an input with an output object.
         */
        public String clientId                                   = "";
        /**
         *   created log entry object
         */
        public LogEntry logEntry                                 = null;
    }
    
    /**
     * Response to the list of utilization recording inputs
     */
    public class RecordUtilizationResponse
    {
        /**
         *    List of output objects.
         */
        public RecordUtilizationOutput[] output                  = new RecordUtilizationOutput[0];
        /**
         *   Service data.
         */
        public ServiceData serviceData;
    }

    /**
     * Records utilization data for the given physical BOM lines and log books.
     */
    @InputParam(names = "info")
    public RecordUtilizationResponse recordUtilization(RecordUtilizationInputInfo[] info);
    
    /** 
     * Represents the rebasing of a physical part onto a neutral BOM line
     */
    public class RebasePhysPartInputInfo
    {
        /**
         * This string is used to correlate an input with an output object. The string must be unique.
         */
        public String clientId                                   = "";
        /**
         * physical bom line to rebase
         */
        public PhysicalBOMLine physicalBOMLine                   = null;
        /**
         * neutral bom line to rebase onto
         */
        public NeutralBOMLine neutralBOMLine                     = null;
        /**
         * the date of the rebase
         */
        public Calendar rebaseDate                                    ;
        /**
         * context name
         */
        public String contextName                                = "";
    }
    
    
    /**
     * Each output answers one RebasePhysPartInputInfo and is matched back to it through clientId,
     * which the input requires to be unique. physicalBOMLine holds the line after the rebase and
     * defaults to null, so check it before use. Because the class is declared in an interface, it
     * is implicitly static and is built with new MROCore.RebasePhysPartOutput().
     */
    public class RebasePhysPartOutput
    {
        /**
         * This string is used to correlate an input with an output object. The string must be unique.
         */
        public String clientId                                   = "";
        /**
         * physical bom line after rebase
         */
        public PhysicalBOMLine physicalBOMLine                   = null;
    }
    
    /**
     * This is the response of rebasePhysicalPart. output defaults to an empty array, so a response
     * with no results loops zero times without a null check. serviceData has no initializer and
     * stays null until set. In the input classes of this interface, the Calendar fields
     * rebaseDate, recordedAt and dateValue also have no initializer and start as null. The
     * primitives propagate and value start as false and 0.0. A caller who leaves them unset
     * therefore sends those defaults, not an omitted value.
     */
    public class RebasePhysPartResponse
    {
        /**
         *  List of output objects.
         */
        public RebasePhysPartOutput[] output                     = new RebasePhysPartOutput[0];
        /**
         * Service data.
         */
        public ServiceData serviceData;
    }
    /**
     * Rebases physical parts onto neutral BOM lines.
     */    
    @InputParam(names = "inputData")
    public RebasePhysPartResponse rebasePhysicalPart(RebasePhysPartInputInfo[] inputData);
}
