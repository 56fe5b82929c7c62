/*
 * Defines the request and response records for three batch operations: opening BOM windows under a
 * revision rule, duplicating a physical structure from a BOM line, and renaming a physical part.
 * Each operation takes an array of input records and returns a response that holds an output array
 * and a ServiceData. Inputs and outputs both carry a clientId string, which lets a caller pair
 * each output with the input it sent. The XMLNamespace and InputParam annotations give the schema
 * namespace and the wire name of each parameter.
 */
package com.teamcenter.services.strong.mrocore._2010_04;

import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.client.model.strong.BOMWindow;
import com.teamcenter.soa.client.model.strong.PhysicalBOMLine;
import com.teamcenter.soa.client.model.strong.PhysicalPartRevision;
import com.teamcenter.soa.client.model.strong.RevisionRule;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

import java.util.Calendar;

@XMLNamespace("http://teamcenter.com/Schemas/MROCore/2010-04/MROCore")
public interface MROCore
{
    /**
     * The wire name comes from the annotation and not from the Java parameter name, so a schema
     * change means editing the annotation value.
     */
    @InputParam( names = { "input" } )
    public CreateMROBOMWindowsResponse createMROBOMWindows( CreateMROBOMWindowsInfo[] input );
    @InputParam( names = { "inputData" } )
    public DuplicatePhysStructResponse duplicatePhysicalStructure( DuplicatePhysStructInputInfo[] inputData );
    @InputParam( names = { "inputInfo" } )
    public RenamePhysicalPartResponse renamePhysicalPart( RenamePhysicalPartInputInfo[] inputInfo );
    
    public static class CreateMROBOMWindowsInfo
    {
        public String clientId = "";
        public RevisionRule revRule = null;
    }
    
    public static class CreateMROBOMWindowsOutput
    {
        public String clientId = "";
        public BOMWindow bomWindow = null;
    }
    
    public static class CreateMROBOMWindowsResponse
    {
        /**
         * Starts as an empty array, so an untouched response reports zero outputs instead of null;
         * serviceData has no initializer and starts null.
         */
        public CreateMROBOMWindowsOutput[] output = new CreateMROBOMWindowsOutput[0];
        public ServiceData serviceData;
    }
    
    public static class DuplicatePhysStructInfo
    {
        public String serialNumber = "";
        public String lotNumber = "";
        public String manufacturerId = "";
        public String locationName = "";
        public String dispositionType = "";
        /**
         * Both Calendar fields have no initializer and start null, unlike the string fields, which
         * start as empty strings.
         */
        public Calendar installationDate;
        public Calendar manufacturingDate;
        /**
         * Primitive fields left unset hold false and 0, so an untouched record asks for
         * serial-number generation off and a numberOfLevels of 0.
         */
        public boolean useSrlNoGen;
        public int numberOfLevels;
    }
    
    public static class DuplicatePhysStructInputInfo
    {
        public String clientId = "";
        public PhysicalBOMLine physicalBOMLine = null;
        /**
         * Pre-built, so a caller can set the nested fields directly without creating the object
         * first.
         */
        public DuplicatePhysStructInfo duplicatePhysStructInfo = new DuplicatePhysStructInfo();
    }
    
    public static class DuplicatePhysStructOutput
    {
        public String clientId = "";
        public PhysicalPartRevision physicalPartRevision = null;
    }
    
    public static class DuplicatePhysStructResponse
    {
        public DuplicatePhysStructOutput[] output = new DuplicatePhysStructOutput[0];
        public ServiceData serviceData;
    }
    
    public static class RenamePhysicalPartInputInfo
    {
        public String clientId = "";
        /**
         * Both the BOM line and the part revision start null, and nothing in this record enforces
         * which of them must be set.
         */
        public PhysicalBOMLine physBOMLine = null;
        public PhysicalPartRevision physPartRev = null;
        public String newPartNumber = "";
        public String newSerialNumber = "";
        public Calendar renameDate;
    }
    
    public static class RenamePhysicalPartOutput
    {
        public String clientId = "";
        public PhysicalPartRevision newPhysPartRev = null;
    }
    
    public static class RenamePhysicalPartResponse
    {
        public RenamePhysicalPartOutput[] output = new RenamePhysicalPartOutput[0];
        public ServiceData serviceData;
    }
}
