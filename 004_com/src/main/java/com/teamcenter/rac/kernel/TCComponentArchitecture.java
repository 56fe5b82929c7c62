/*
 * Architecture item whose operations mostly delegate to TCComponentArchitectureType, plus flag
 * checks that read logical properties. isArchitectureBreakDown and isArchitecture classify the
 * object from two properties: a missing or empty generic_component_id, and the absence of an
 * instantiating_arch reference.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.util.log.TcLogger;

import java.util.List;

public class TCComponentArchitecture extends TCComponentItem
{
    /**
     * Shared by all instances; it logs only the failed property read in isArchitectureBreakDown.
     */
    private static final TcLogger m_tcLogger = TcLogger.getLogger(TCComponentArchitecture.class);

    public TCComponentNamedVariantExpression[] findNamedVariantExpressions(TCComponentArchitectureRevision architectureRev, String archLibUID,
            String queryUID, TCComponent[] anArchRevisionResults, int searchMode, int[] nvePropIdxes, String[] nvePropValues) throws Exception
    {
        TCComponentArchitectureType myType = (TCComponentArchitectureType) getTypeComponent();
        // All arguments are passed through unchanged; this instance is used only to obtain its
        // type component.
        return myType.findNamedVariantExpressions(architectureRev, archLibUID, queryUID, anArchRevisionResults, searchMode, nvePropIdxes,
                nvePropValues);
    }

    public TCComponentMEAppearancePathNode[] findAPN(TCComponentArchitecture appEndItem, TCComponentArchitecture archComponent)
            throws TCException
    {
        TCComponentArchitectureType myType = (TCComponentArchitectureType) getTypeComponent();
        // appEndItem is not forwarded; this item is passed in its place.
        return myType.findAPN(this, archComponent);
    }

    public boolean isTopLevel() throws TCException
    {
        TCComponentArchitectureType myType = (TCComponentArchitectureType) getTypeComponent();
        return myType.isTopLevel(this);
    }

    public boolean isArchitectureBreakDown()
    {
        // A failed read is logged and leaves the value null, which then counts as a breakdown.
        String gen_cmpnd_id_prop = null;
        try
        {
            gen_cmpnd_id_prop = this.getProperty("generic_component_id");
        }
        catch (TCException e)
        {
            m_tcLogger.error(e.getClass().getName(), e);
        }
        // For example, an id of "" or no value gives true, and any non-empty id gives false.
        if (gen_cmpnd_id_prop == null || gen_cmpnd_id_prop.length() == 0)
            return true;
        return false;
    }

    public boolean hasHierarchicalVariabilityEnabled() throws TCException
    {
        // Unlike isArchitectureBreakDown, the flag accessors let any TCException from the property
        // read reach the caller.
        return this.getLogicalProperty("has_hierarchical_variabilty");
    }

    public boolean hasOverlappingNVEsOnBrdownElementsEnabled() throws TCException
    {
        return this.getLogicalProperty("has_consistent_nves");
    }

    public boolean hasFullBreakdownEnabled() throws TCException
    {
        return this.getLogicalProperty("is_partial_breakdown");
    }

    public boolean hasSharedNVEEnabled() throws TCException
    {
        return this.getLogicalProperty("has_shared_nves");
    }

    public boolean hasBasedOnArchBrkdown() throws TCException
    {

        return this.getLogicalProperty("has_basedon_preexist_elemnt");
    }

    // True only when no instantiating_arch reference is set.
    public boolean isArchitecture() throws TCException
    {
        boolean bretvalue;

        TCProperty cRRProp = this.getTCProperty("instantiating_arch");
        TCComponent suitablearch = null;
        // A missing property is handled the same way as an unset reference, so the method gives
        // true.
        if (cRRProp != null)
            suitablearch = cRRProp.getReferenceValue();
        if (suitablearch == null)
            bretvalue = true;
        else
            bretvalue = false;
        return bretvalue;
    }

    public void askUsageLines(TCComponentBOMWindow bomWindow, TCComponentMEAppearancePathNode otherUserValue,
            int numberOfInfoItems, TCComponentItemRevision[] revs, List<TCComponent> propsNames, List<TCComponent> values) throws Exception
    {
        TCComponentArchitectureType myType = (TCComponentArchitectureType) getTypeComponent();
        // The lists and the revision array go to the type unchanged; this item itself is not among
        // the arguments.
        myType.askUsageLines(bomWindow, otherUserValue, numberOfInfoItems, revs, propsNames, values);
    }
}
