package com.teamcenter.services.strong.asmaintained._2014_06;

import com.teamcenter.soa.client.model.strong.NeutralBOMLine;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

/**
 * The As Maintained Service operations provide ways to create maintenance,
 * overhaul, and repair (MRO) as maintained physical structures and maintain
 * their configuration changes.
 * 
 * In the MRO process physical parts initially in an unassembled or partially
 * assembled state are configured for their intended use to create an "as
 * maintained" structure. Other operations capture changes occurring to the
 * structure during the life of these physical parts, such as disassembly,
 * maintenance, repairs, reinstallations, and replacements. This service
 * captures this change information to provide a rich audit trail of historical
 * usage.
 * 
 * <br>
 */
@XMLNamespace(value="http://teamcenter.com/Schemas/AsMaintained/2014-06/AsMaintained")
public interface AsMaintained
{
    /**
     * This operation creates a physical part and a physical part revision for
     * the input neutral BOMLine and input structure. It then
     * populates the as maintained properties and relations on the physical
     * part revision.
     * <br>
     * @param input
     * @return
     * <code>GenerateAsMaintainedStructureResponse</code>
     */
    @InputParam(names={ "input" })
    public com.teamcenter.services.strong.asmaintained._2009_06.AsMaintained.GenerateAsMaintainedStructureResponse generateAsMaintainedStructure(GenerateAsMaintainedStructureInfo1[] input);

    /**
     * Structure containing as maintained structure information.
     */
    public static class AsMaintainedStructureInfo1
    {
        /**
         * Neutral data item ID for which the as maintained BOMLine structure
         * needs to be generated.
         */
        public String neutralItemId = "";

        /**
         * Serial number for the new item revision for which as maintained structure
         * needs to be generated if the service creates a new item or item
         * revision.
         */
        public String serialNumber = "";

        /**
         * Lot number for the new item revision for which as maintained structure
         * needs to be generated if the service creates a new item or item
         * revision.
         */
        public String lotNumber = "";

        /**
         * Manufacturer ID for the new item revision for which as maintained structure
         * needs to be generated if the service creates a new item or item
         * revision.
         */
        public String manufacturerId = "";

        /**
         * Number of levels to be configured.
         * 
         * You can specify the number of levels where the configuration must
         * continue.
         * 
         * If input value is zero, it configures all levels of the source
         * structure.
         * 
         * If input value is negative, then it will return without making
         * any changes.
         */
        public int numberOfLevels;

        /**
         * If <code>true</code> , uses serial number generators to create a unique
         * serial number for an item or item revision to generate an
         * as maintained structure. If <code>false</code> , uses the values provided in
         * the structure object to create a unique serial number for an
         * item or item revision to generate an as maintained
         * structure.
         */
        public boolean useSerialNumberGenerators;

        /**
         * UID of the context ViewType object.
         */
        public String structureContext = "";

        /**
         * Physical location name.
         */
        public String locationName = "";

        /**
         * Installation date. This is required attribute if the service will
         * create a new item or new item revision.
         */
        public java.util.Calendar installationDate;

        /**
         * Manufacturing date. This is required attribute if the service will create
         * a new item or new item revision.
         */
        public java.util.Calendar manufacturingDate;

        /**
         * Disposition type.
         */
        public String dispositionType = "";

        /**
         * Effective from date. This is required attribute if the service will create
         * a new item or new item revision.
         */
        public java.util.Calendar effectiveFromDate;

        /**
         * Effective to date.
         */
        public java.util.Calendar effectiveToDate;

        /**
         * Quantity on physical part revision.
         */
        public double quantity;
    }

    /**
     * Structure containing a line and the required as maintained structure information.
     */
    public static class GenerateAsMaintainedStructureInfo1
    {
        /**
         * Identification number.
         */
        public String clientId = "";

        /**
         * NeutralBOMLine object.
         */
        public NeutralBOMLine neutralBOMLine = null;

        /**
         * As maintained data information.
         */
        public AsMaintainedStructureInfo1 asMaintainedStructureInfo = new AsMaintainedStructureInfo1();
    }
}
