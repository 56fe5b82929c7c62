package com.teamcenter.services.internal.strong.asmaintained._2009_06;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.client.model.strong.AsMaintainedBOMLine;
import com.teamcenter.soa.client.model.strong.BOMLine;
import com.teamcenter.soa.client.model.strong.BOMWindow;
import com.teamcenter.soa.client.model.strong.Item;
import com.teamcenter.soa.client.model.strong.ItemRevision;
import com.teamcenter.soa.client.model.strong.MroRevisionRule;
import com.teamcenter.soa.client.model.strong.PSBOMView;
import com.teamcenter.soa.client.model.strong.PhysicalPart;
import com.teamcenter.soa.client.model.strong.RevisionRule;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

/**
 * The Internal As Maintained 2009-06 service operations and their data structures.
 */
@XMLNamespace("http://teamcenter.com/Schemas/Internal/AsMaintained/2009-06/AsMaintained")
public interface AsMaintained 
{
    /**
     * The annotation gives the parameter name used in the request, since Java does not keep
     * parameter names at runtime by default. Renaming the annotation value changes the request;
     * renaming the Java argument does not.
     */
    @InputParam(names = "info")
    ASMBomCompareResponse asmBomCompare( ASMBomCompareInfo[] info);

    @InputParam(names = "info")
    CreateMROBOMWindowsResponse createMROBOMWindows( CreateMROBOMWindowsInfo[] info);

    /**
     * Takes an array of inputs, but its response holds a single output object rather than one per
     * input.
     */
    @InputParam(names = "usageInput")
    GetAllAsmOpenUsageResponse getAllAsmOpenUsage( GetAllAsmOpenUsageInputInfo[] usageInput);

    /**
     * Open usages found for a parent As Maintained BOM line and child physical part.
     *
     */
    public static class GetAllAsmOpenUsageOutput
                    {
        /**
         * Defaults here are an empty string and zero-length arrays, so an unfilled output holds no
         * null in these fields.
         */
        public  String    usagePropertyName                  = "";      // Name of the usage property
        public  String[]  usagePropertyValue                 = new String[0];     // Values of the usage property
        public  BOMLine[]  usageBOMLines                      = new BOMLine[0];     // The open usage BOM lines
                    }

    /**
     * The created BOM window and its top BOM line.
     *
     */
    public static class CreateMROBOMWindowsOutput
                    {
        public  String     clientId                           = "";      // Client's id
        public  BOMWindow   bomWindow                          = null;    // The created BOMWindow
        public  BOMLine     bomLine                            = null;    // The top BOMLine of the window
                    }

    /**
     * Input for creating an MRO BOM window.
     */
    public static class CreateMROBOMWindowsInfo
                    {
        /**
         * Only clientId starts non-null; every model reference below defaults to null.
         */
        public  String     clientId                           = "";      // Client's id   
        public  Item        item                               = null;    // Input Item 
        public  ItemRevision itemRev                            = null;    // Input Item rev  
        public  PSBOMView   bomView                            = null;    // Input BOM view   
        public  RevisionRule revRule                            = null;    // The revision rule
        public  ModelObject objectForConfigure                 = null;    // Object used to configure the structure
        public  MroRevisionRule mroRevRule                         = null;    // The MRO revision rule
                    }

    /**
     * Result of a BOM compare for one input.
     *
     */
    public static class ASMBomCompareOutput
                    {
        public  String    clientId                           = "";      // Client's id
        /**
         * This count is separate from srcRetBOMLines, and nothing in this class keeps it equal to
         * the array's length.
         */
        public  int       numSrcRetBOMLines                  = 0;       // The num of returned source Lines 
        public  BOMLine[] srcRetBOMLines                     = new BOMLine[0];      // The returned source lines
        /**
         * The count is named for matching lines while the array holds target lines. Neither is
         * derived from the other here.
         */
        public  int       numMatRetBOMLines                  = 0;       // The num of returned matching lines
        public  BOMLine[] tarRetBOMLines                     = new BOMLine[0];      // The returned target lines
        public  String[]  reportLines                        = new String[0];      // Report for each match line 
                    }

    public static class ASMBomCompareResponse
                    {
        public  ASMBomCompareOutput[] output                       = new ASMBomCompareOutput[0];
        /**
         * No initializer, so serviceData is null until set, unlike output, which starts as an
         * empty array.
         */
        public  ServiceData serviceData                  ;
                    }

    public static class GetAllAsmOpenUsageResponse
                    {
        /**
         * Starts as an empty output object rather than null.
         */
        public  GetAllAsmOpenUsageOutput openUsageOutput             = new GetAllAsmOpenUsageOutput();
        public  ServiceData serviceData                  ;
                    }

    public static class GetAllAsmOpenUsageInputInfo
                    {
        public  AsMaintainedBOMLine parentAsMaintainedBOMLine      = null;    // The Parent AsMaintained BOMLine
        public  PhysicalPart childPhysicalPart                 = null;    // The child physical part  
                    }

    public static class CreateMROBOMWindowsResponse
                    {
        public  CreateMROBOMWindowsOutput[] output                       = new CreateMROBOMWindowsOutput[0];
        public  ServiceData serviceData                  ;
                    }

    /**
     * Input for comparing source BOM lines with target BOM lines.
     *
     */
    public static class ASMBomCompareInfo
                    {
        public  String    clientId                           = "";      // Client's id
        /**
         * Set alongside srcBOMLines, e.g. 3 for a three-line array. This class does not derive one
         * from the other.
         */
        public  int       numSrcBOMLines                     = 0;       // The num of source Lines
        public  BOMLine[] srcBOMLines                        = new BOMLine[0];      // The source lines
        /**
         * Likewise kept separately from tarBOMLines.
         */
        public  int       numTarBOMLines                     = 0;       // The num of target Lines
        public  BOMLine[] tarBOMLines                        = new BOMLine[0];      // The target lines
        public  int       options                            = 0;       // The compare options
        public  BOMLine   srcCtxtLine                        = null;    // The source context line
        public  BOMLine   tarCtxtLine                        = null;    // The target context line
        public  String    modeStr                            = "";      // The compare mode
        public  int       outputMode                         = 0;       // The output mode
        /**
         * Defaults to false, so the BOMCompare Engine is not used unless a caller sets it.
         */
        public  boolean     useBomCompareEngine                = false;   // if true, the BOMCompare Engine implementation is used
                    }
}
