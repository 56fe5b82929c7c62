package com.teamcenter.services.strong.asmaintained._2010_04;

import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.client.model.strong.BOMLine;
import com.teamcenter.soa.client.model.strong.BOMWindow;
import com.teamcenter.soa.client.model.strong.Item;
import com.teamcenter.soa.client.model.strong.ItemRevision;
import com.teamcenter.soa.client.model.strong.MroRevisionRule;
import com.teamcenter.soa.client.model.strong.PhysicalBOMLine;
import com.teamcenter.soa.client.model.strong.PhysicalPartRevision;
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
 * The operations on the As Maintained service are as follows:
 * 
 *     searchInstallablePhysPart: Retrieves the list of installable physical part revisions 
 *          attached to the attachment line and matches them with input physical BOMLine.
 *     setMroWindowTopLine: Configures the BOM window, based on the input MRO revision rule to evaluate 
 *          effective physical parts on all the physical usage lines and then opens the configured structure.
 * 
 * <br>
 */
@XMLNamespace(value="http://teamcenter.com/Schemas/AsMaintained/2010-04/AsMaintained")
public interface AsMaintained
{
    /**
     * This operation retrieves related physical part revisions of the attachment line
     * and matches with the input physical BOMLine based on the input search criteria.
     * The operation searches for physical part revisions that are related to the
     * attachment line. It attempts to match the input physical BOMLine against
     * the physical parts in preference order, starting with preferred part, then
     * deviated parts, and then alternate parts. If no match is found, the operation
     * looks into the sub parts of the attachment line usage and searches for match.
     * The searchMap contains the search criteria and is used to compare
     * to the physical parts property values. A sample searchMap is as follows:
     * 
     * searchMap.put("substancePartNumber", "ABC-12345");
     * 
     * A preference can be used to sort the returned physical parts by any
     * physical part property. If no sorting preference is set, then results
     * are returned in the order of the properties provided in the searchMap input.
     * <br>
     * @param inputs
     * @return
     * <code>SearchInstallablePhysPartResponse</code>
     */
    @InputParam(names={ "input" })
    public SearchInstallablePhysPartResponse searchInstallablePhysPart(SearchInstallablePhysPartInputInfo[] inputs);

    /**
     * This operation configures the BOM window, evaluates all the physical BOMLines,
     * and determines the physical part revisions that are effective against the
     * input MRO revision rule. If no effective physical part is found for a line,
     * the physical part property Effectivity is used to return its effective
     * physical part.
     * The operation returns top line of the configured structure as a SetMroWindowTopLineOutput
     * structure on the BOMWindow that is open.
     * <br>
     * @param inputs
     * @return
     * <code>SetMroWindowTopLineResponse</code>
     */
    @InputParam(names={ "input" })
    public SetMroWindowTopLineResponse setMroWindowTopLine(SetMroWindowTopLineInfo[] inputs);

    /**
     * The search criteria for searching installable physical parts.
     */
    public static class SearchInstallablePhysPartInfo
    {
        /**
         * The user input for the physical part search. Used to construct the
         * searchMap for retrieving the preference and finding the 
         * property names of physical part revision for comparison.
         */
        public java.util.Map<String,String> searchMap = new java.util.HashMap<String, String>();
    }

    /**
     * The wrapper for the input structure.
     */
    public static class SearchInstallablePhysPartInputInfo
    {
        /**
         * The identification number for the physical BOMLine.
         */
        public String clientId = "";

        /**
         * The physical BOMLine object.
         */
        public PhysicalBOMLine physBOMLine = null;

        /**
         * The usage BOMLine object.
         */
        public BOMLine usageBOMLine = null;

        /**
         * The search criteria for finding installable physical parts.
         */
        public SearchInstallablePhysPartInfo searchInfo = new SearchInstallablePhysPartInfo();
    }

    /**
     * Output structure.
     */
    public static class SearchInstallablePhysPartOutput
    {
        /**
         * The identification number for the physical BOMLine.
         */
        public String clientId = "";

        /**
         * Preferred installable physical parts.
         */
        public PhysicalPartRevision[] prefInstallablePhysParts = new PhysicalPartRevision[0];

        /**
         * Alternate installable physical parts.
         */
        public PhysicalPartRevision[] altInstallablePhysParts = new PhysicalPartRevision[0];

        /**
         * Sub-part installable physical parts.
         */
        public PhysicalPartRevision[] subInstallablePhysParts = new PhysicalPartRevision[0];

        /**
         * Deviated installable physical parts.
         */
        public PhysicalPartRevision[] deviatedInstallablePhysParts = new PhysicalPartRevision[0];
    }

    /**
     * A response structure.
     */
    public static class SearchInstallablePhysPartResponse
    {
        /**
         * Output information.
         */
        public SearchInstallablePhysPartOutput[] output = new SearchInstallablePhysPartOutput[0];

        /**
         * The Service Data Object with the Error Stack.
         */
        public ServiceData serviceData;
    }

    /**
     * The wrapper for configuring the application of the input Mro Revision
     * Rule.
     */
    public static class SetMroWindowTopLineInfo
    {
        /**
         * The identification for the object that you want to configure.
         * Can be a simple string or an identification
         * number value.
         */
        public String clientId = "";

        /**
         * The open BOMWindow object.
         */
        public BOMWindow bomWindow = null;

        /**
         * The physical part parent item object.
         */
        public Item item = null;

        /**
         * The physical part parent item revision object.
         */
        public ItemRevision itemRev = null;

        /**
         * The MRO revision rule object.
         */
        public MroRevisionRule mroRevRule = null;
    }

    /**
     * Output structure.
     */
    public static class SetMroWindowTopLineOutput
    {
        /**
         * The identification for the object that is configured.
         */
        public String clientId = "";

        /**
         * The configured BOMLine structure.
         */
        public BOMLine topLine = null;
    }

    /**
     * A response structure.
     */
    public static class SetMroWindowTopLineResponse
    {
        /**
         * The output results for each configured structure.
         */
        public SetMroWindowTopLineOutput[] output = new SetMroWindowTopLineOutput[0];

        /**
         * The Service Data Object with the error stack.
         */
        public ServiceData serviceData;
    }
}
