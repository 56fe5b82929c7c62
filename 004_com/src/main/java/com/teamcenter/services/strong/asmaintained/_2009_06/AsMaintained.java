package com.teamcenter.services.strong.asmaintained._2009_06;

import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.client.model.strong.AsMaintainedBOMLine;
import com.teamcenter.soa.client.model.strong.DispositionApplicability;
import com.teamcenter.soa.client.model.strong.DispositionType;
import com.teamcenter.soa.client.model.strong.MroRevisionRule;
import com.teamcenter.soa.client.model.strong.NeutralBOMLine;
import com.teamcenter.soa.client.model.strong.PhysicalLocation;
import com.teamcenter.soa.client.model.strong.PhysicalLocationUsage;
import com.teamcenter.soa.client.model.strong.PhysicalPart;
import com.teamcenter.soa.client.model.strong.PhysicalPartRevision;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

/**
 * The As Maintained Service operations provide ways to create maintenance, overhaul, and repair (MRO)
 * As Maintained physical structures and maintain their configuration changes. 
 * 
 * In the MRO process physical parts initially in an unassembled or partially assembled state are configured
 * for their intended use to create an "as maintained" structure. Other operations capture any changes
 * occurring to the structure during the life of these physical parts. These changes consist of
 * disassembly, maintenance, repair, reinstallations, replacements, and so on. This creates a rich audit
 * trail of history and usage.
 * <br> On Client Objects:
 * <br> AsMaintainedBOMLine
 * <br> NeutralBOMLine
 * <br> PhysicalPart
 * <br> PhysicalPartRevision
 * <br> PhysicalLocation
 * <br> MroRevisionRule
 * 
 * <br>
 */
@XMLNamespace(value="http://teamcenter.com/Schemas/AsMaintained/2009-06/AsMaintained")
public interface AsMaintained
{
    /**
     * This operation applies the input revision rule recursively and evaluates effective physical parts
     * on all the physical usage lines. It returns the top line of a
     * cloned configured structure. The operation returns the cloned structure
     * as the Top BOMLine of a BOMWindow.
     * <br>
     * @param inputData
     * @return
     * <code>ApplyMroRevisionRuleResponse</code>
     */
    @InputParam(names={ "inputData" })
    public ApplyMroRevisionRuleResponse applyMroRevisionRule(ApplyMroRevisionRuleInputInfo[] inputData);

    /**
     * This operation changes the disposition status of a physical part instance.
     * <br>
     * @param input
     * @return
     * <code>ChangeDispositionResponse</code>
     */
    @InputParam(names={ "input" })
    public ChangeDispositionResponse changePhysicalPartDisposition(ChangeDispositionInfo[] input);

    /**
     * This operation creates a physical part and a physical part revision for
     * the input neutral BOMLine and input structure. It then
     * populates the AsMaintained properties on the Physical part Revision.
     * <br>
     * @param input
     * @return
     * <code>GenerateAsMaintainedStructureResponse</code>
     * @throws ServiceException
     */
    @InputParam(names={ "input" })
    public GenerateAsMaintainedStructureResponse generateAsMaintainedStructure(GenerateAsMaintainedStructureInfo[] input) throws ServiceException;

    /**
     * This operation installs physical parts into an exploded structure.
     * <br>
     * @param inputData
     * @return
     * <code>InstallAsmPhysicalPartResponse</code>
     */
    @InputParam(names={ "inputData" })
    public InstallAsmPhysicalPartResponse installAsmPhysicalPart(InstallAsmPhysicalPartInputInfo[] inputData);

    /**
     * This operation moves a physical part from one location to another.
     * <br>
     * @param input
     * @return
     * <code>MovePhysicalPartResponse</code>
     */
    @InputParam(names={ "input" })
    public MovePhysicalPartResponse movePhysicalPart(MovePhysicalPartInfo[] input);

    /**
     * This operation replaces an installed physical part with another physical
     * part.
     * <br>
     * @param inputData
     * @return
     * <code>ReplacePhysicalPartResponse</code>
     */
    @InputParam(names={ "inputData" })
    public ReplacePhysicalPartResponse replaceAsmPhysicalPart(ReplaceAsMaintainedPartInputInfo[] inputData);

    /**
     * This operation uninstalls the selected physical part.
     * <br>
     * @param inputData
     * @return
     * <code>UninstallPhysicalPartResponse</code>
     */
    @InputParam(names={ "inputData" })
    public UninstallPhysicalPartResponse uninstallPhysicalPart(UninstallPhysicalPartInputInfo[] inputData);

    /**
     * The wrapper for MRO revision rule.
     */
    public static class ApplyMroRevisionRuleInfo
    {
        /**
         * The identification for the object that you want to configure.
         *  Can be a simple string or an identification
         * number value, such as an AsMaintainedBOMLine UID.
         */
        public String clientId = "";

        /**
         * Rule setting sent alongside serviceable and any. Unlike those two it has no explicit
         * initializer, but a Java boolean field still starts as false, so a new
         * ApplyMroRevisionRuleInfo sends all three flags as false. The effectiveDate field names
         * only Serviceable and Any as causing it to be ignored, so setting this flag alone is not
         * documented to bypass effectiveDate. Keep the field name unchanged: it is carried as a
         * named element of this versioned service type, and renaming it would change what is sent.
         */
        public boolean today;

        /**
         * If <code>true</code>, then you want to select the latest working revision,
         * which is the latest not-released revision.
         */
        public boolean serviceable = false;

        /**
         * If <code>true</code>, then you are not differentiating between the
         * released revisions and the not-released revisions; instead you
         * want to select one revision at random.
         */
        public boolean any = false;

        /**
         * The date and time by which effective revisions are restricted.
         * If there are several effective revisions, then the latest
         * effective revision is selected.
         * This field is ignored if Serviceable or Any is set to true.
         */
        public java.util.Calendar effectiveDate;
    }

    /**
     * The wrapper for input information.
     */
    public static class ApplyMroRevisionRuleInputInfo
    {
        /**
         * The identification for the object that you want to configure.
         *  Can be a simple string or an identification
         * number value, such as an AsMaintainedBOMLine UID.
         */
        public String clientId = "";

        /**
         * The top AsMaintainedBOMLine object to apply the revision rule to.
         */
        public AsMaintainedBOMLine topLine = null;

        /**
         * The MRO Revision Rule object.
         */
        public MroRevisionRule mroRevRule = null;

        /**
         * The MRO revision rule settings.
         */
        public ApplyMroRevisionRuleInfo applyMroRevisionRuleInfo = new ApplyMroRevisionRuleInfo();
    }

    /**
     * Output information.
     */
    public static class ApplyMroRevisionRuleOutput
    {
        /**
         * The identification for the object that you want to configure.
         *  Can be a simple string or an identification
         * number value, such as an AsMaintainedBOMLine UID.
         */
        public String clientId = "";

        /**
         * A cloned configured BOMLine structure for the root line.
         */
        public AsMaintainedBOMLine configuredTopLine = null;
    }

    /**
     * A response structure.
     */
    public static class ApplyMroRevisionRuleResponse
    {
        /**
         * Output information.
         */
        public ApplyMroRevisionRuleOutput[] applyMroRevRuleOutput = new ApplyMroRevisionRuleOutput[0];

        /**
         * The Service Data Object with the Error Stack.
         */
        public ServiceData serviceData;
    }

    /**
     * Wrapper for As Maintained Structure Information.
     */
    public static class AsMaintainedStructureInfo
    {
        /**
         * Neutral data item id on which as maintained BOMLine structure needs to be generated.
         */
        public String neutralItemId = "";

        /**
         * Serial number for the new item revision for which BOMLine View Revisions need to be generate.
         * This is required attribute if the service will create a new item/new item revision.
         */
        public String serialNumber = "";

        /**
         * Lot Number for the new item revision for which BOMLine View Revisions need to be generate.
         * This is required attribute if the service will create a new item/new item revision.
         */
        public String lotNumber = "";

        /**
         * Manufacturer ID for the new item revision for which BOMLine View Revisions need to be generate.
         * This is required attribute if the service will create a new item/new item revision.
         */
        public String manufacturerId = "";

        /**
         * Number of levels to be configured.  
         * User can specify the number of levels where the configuration should continue. 
         *  If input value is zero, it configures all levels of the source structure.
         *  
         * If input value is negative, then it will return without making any changes.
         */
        public int numberOfLevels;

        /**
         * Whether to use serial number generators.
         */
        public boolean useSerialNumberGenerators;

        /**
         * Context View UID
         */
        public String structureContext = "";

        /**
         * Physical Location name
         */
        public String locationName = "";

        /**
         * Installation date 
         * This is required attribute if the service will create a new item/new item revision.
         */
        public java.util.Calendar installationDate;

        /**
         * Manufacturing date 
         *  This is required attribute if the service will create a new item/new item revision.
         */
        public java.util.Calendar manufacturingDate;

        /**
         * Disposition Type
         *  This is required attribute if the service will create a new item/new item revision.
         */
        public String dispositionType = "";

        /**
         * Effective from date
         */
        public java.util.Calendar effectiveFromDate;

        /**
         * Effective to date
         * This is required attribute if the service will create a new item/new item revision.
         */
        public java.util.Calendar effectiveToDate;
    }

    /**
     * Input Structure
     */
    public static class ChangeDispositionInfo
    {
        /**
         * Identification number.
         */
        public String clientId = "";

        /**
         * PhysicalPart object.
         */
        public PhysicalPart physicalPart = null;

        /**
         * Disposition type object.
         */
        public DispositionType dispositionType = null;

        /**
         * Time to start disposition.
         */
        public java.util.Calendar dispStartTime;
    }

    /**
     * Output Structure
     */
    public static class ChangeDispositionOutput
    {
        /**
         * Client identifier.
         */
        public String clientId = "";

        /**
         * Disposition ref relation object.
         */
        public DispositionApplicability dispRelation = null;
    }

    /**
     * Response Object
     */
    public static class ChangeDispositionResponse
    {
        /**
         * Service data.
         */
        public ServiceData serviceData;

        /**
         * Output info for change disposition.
         */
        public ChangeDispositionOutput[] output = new ChangeDispositionOutput[0];
    }

    /**
     * Object type and additional attribute values.
     */
    public static class ExtendedAttributes
    {
        /**
         * Type name for the extended data passed with install, replace and uninstall requests
         * through their extendedData fields. It starts as an empty string rather than null, so a
         * freshly built ExtendedAttributes is sent with an empty type unless the caller sets one.
         * Set it together with attributes, because the attribute names there only mean something
         * for the type given here.
         */
        public String objectType = "";

        /**
         * Attribute name to value pairs for objectType. It starts as an empty map, never null, so
         * callers can put entries straight away. Keys are unique: putting the same name twice
         * keeps only the last value. HashMap iteration order is not defined, so nothing should
         * depend on the order in which entries were added. All values are strings, so dates,
         * numbers and flags must be converted to text by the caller before they are stored.
         */
        public java.util.Map<String,String> attributes = new java.util.HashMap<String, String>();
    }

    /**
     * This wrapper consists of a neutral BOMLine and the required As
     * Maintained structure information.
     */
    public static class GenerateAsMaintainedStructureInfo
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
         * As Maintained Structure information.
         */
        public AsMaintainedStructureInfo asMaintainedStructureInfo = new AsMaintainedStructureInfo();
    }

    /**
     * Output Information.
     */
    public static class GenerateAsMaintainedStructureOutput
    {
        /**
         * Identification number.
         */
        public String clientId = "";

        /**
         * Physical Part Revision object.
         */
        public PhysicalPartRevision physicalPartRevision = null;
    }

    /**
     * A response structure.
     */
    public static class GenerateAsMaintainedStructureResponse
    {
        /**
         * Output information.
         */
        public GenerateAsMaintainedStructureOutput[] output = new GenerateAsMaintainedStructureOutput[0];

        /**
         * The Service Data Object with the Error Stack.
         */
        public ServiceData serviceData;
    }

    /**
     * Installed Physical Part Information.
     */
    public static class InstallAsmPhysicalPartInfo
    {
        /**
         * Usage Property Value.
         */
        public String usagePropertyValue = "";

        /**
         * Installation Date.
         */
        public java.util.Calendar installationDate;

        /**
         * Extended Attributes.
         */
        public ExtendedAttributes extendedData = new ExtendedAttributes();
    }

    /**
     * The wrapper for input structure.
     */
    public static class InstallAsmPhysicalPartInputInfo
    {
        /**
         * Identification number.
         */
        public String clientId = "";

        /**
         * AsmBOMLine object.
         */
        public AsMaintainedBOMLine selectedLine = null;

        /**
         * Physical Part object.
         */
        public PhysicalPart copiedPhysPart = null;

        /**
         * NeutralBOMLine object.
         */
        public NeutralBOMLine selectedUsageLine = null;

        /**
         * Install physical part info.
         */
        public InstallAsmPhysicalPartInfo installInfo = new InstallAsmPhysicalPartInfo();
    }

    /**
     * Output Structure.
     */
    public static class InstallAsmPhysicalPartOutput
    {
        /**
         * Client identifier.
         */
        public String clientId = "";

        /**
         * Installed AsMaintainedBOMLine.
         */
        public AsMaintainedBOMLine installedLine = null;
    }

    /**
     * Response Object.
     */
    public static class InstallAsmPhysicalPartResponse
    {
        /**
         * Output info for install AsM physical part.
         */
        public InstallAsmPhysicalPartOutput[] output = new InstallAsmPhysicalPartOutput[0];

        /**
         * Service Data object.
         */
        public ServiceData serviceData;
    }

    /**
     * Input Structure
     */
    public static class MovePhysicalPartInfo
    {
        /**
         * Client Id.
         */
        public String clientId = "";

        /**
         * Physical Part object.
         */
        public PhysicalPart physicalPart = null;

        /**
         * Location.
         */
        public PhysicalLocation location = null;

        /**
         * Time at which moved into location.
         */
        public java.util.Calendar inTime;
    }

    /**
     * Move Physical Part Output
     */
    public static class MovePhysicalPartOutput
    {
        /**
         * Identifier that pairs this result with the MovePhysicalPartInfo entry carrying the same
         * clientId, as the other outputs in this service do. Give every input in one
         * movePhysicalPart call a distinct clientId; otherwise two outputs cannot be told apart.
         * It defaults to an empty string, which is still a value for matching, so leaving input
         * ids unset makes all outputs look alike.
         */
        public String clientId = "";

        /**
         * Physical Part location usage.
         */
        public PhysicalLocationUsage relation = null;
    }

    /**
     * Response Object
     */
    public static class MovePhysicalPartResponse
    {
        /**
         * Service data.
         */
        public ServiceData serviceData;

        /**
         * Move part output.
         */
        public MovePhysicalPartOutput[] output = new MovePhysicalPartOutput[0];
    }

    /**
     * Replace Physical Part Information.
     */
    public static class ReplaceAsMaintainedPartInfo
    {
        /**
         * Disposition Value.
         */
        public String dispositionValue = "";

        /**
         * Physical location name.
         */
        public String locationName = "";

        /**
         * Replacement date.
         */
        public java.util.Calendar replaceDate;

        /**
         * Extended data.
         */
        public ExtendedAttributes extendedData = new ExtendedAttributes();
    }

    /**
     * Replace Physical Part Input
     */
    public static class ReplaceAsMaintainedPartInputInfo
    {
        /**
         * Client Id.
         */
        public String clientId = "";

        /**
         * AsmBOMLine.
         */
        public AsMaintainedBOMLine selectedAsMaintainedBOMLine = null;

        /**
         * Physical Part.
         */
        public PhysicalPart copiedPhysPart = null;

        /**
         * Replacement physical part info.
         */
        public ReplaceAsMaintainedPartInfo replacePhysicalPartInfo = new ReplaceAsMaintainedPartInfo();
    }

    /**
     * Replace Physical Part Output
     */
    public static class ReplacePhysicalPartOutput
    {
        /**
         * Client Id.
         */
        public String clientId = "";

        /**
         * AsMaintainedBOMLine returned for the replace request whose clientId matches. The same
         * field name appears in UninstallPhysicalPartOutput, where it is described as the
         * remaining line placed in the slot. It starts as null, so check it together with
         * serviceData instead of assuming a line was always filled in.
         */
        public AsMaintainedBOMLine replacerAsMaintainedBOMLine = null;
    }

    /**
     * Replace Physical Part Response
     */
    public static class ReplacePhysicalPartResponse
    {
        /**
         * Replace physical part output.
         */
        public ReplacePhysicalPartOutput[] output = new ReplacePhysicalPartOutput[0];

        /**
         * Service data.
         */
        public ServiceData serviceData;
    }

    /**
     * Uninstall Physical Part Information
     */
    public static class UninstallPhysicalPartInfo
    {
        /**
         * Disposition Value.
         */
        public String dispositionValue = "";

        /**
         * Physical location name.
         */
        public String locationName = "";

        /**
         * Uninstallation date.
         */
        public java.util.Calendar uninstallationDate;

        /**
         * Extended Attributes.
         */
        public ExtendedAttributes extendedData = new ExtendedAttributes();
    }

    /**
     * Input Structure
     */
    public static class UninstallPhysicalPartInputInfo
    {
        /**
         * Client Id.
         */
        public String clientId = "";

        /**
         * AsmBOMLine.
         */
        public AsMaintainedBOMLine selectedAsMaintainedBOMLine = null;

        /**
         * Uninstall physical part info.
         */
        public UninstallPhysicalPartInfo uninstallPhysicalPartInfo = new UninstallPhysicalPartInfo();
    }

    /**
     * Output Structure
     */
    public static class UninstallPhysicalPartOutput
    {
        /**
         * Client Id.
         */
        public String clientId = "";

        /**
         * The remaining AsmBOMLine placed in the slot.
         */
        public AsMaintainedBOMLine replacerAsMaintainedBOMLine = null;
    }

    /**
     * Response Object.
     */
    public static class UninstallPhysicalPartResponse
    {
        /**
         * Output info for uninstall physical part.
         */
        public UninstallPhysicalPartOutput[] output = new UninstallPhysicalPartOutput[0];

        /**
         * Service Data
         */
        public ServiceData serviceData;
    }
}
