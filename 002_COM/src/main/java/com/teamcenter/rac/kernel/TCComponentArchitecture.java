/*
 * Architecture item that hands server work to its TCComponentArchitectureType and reads its own
 * flags from properties. findNamedVariantExpressions, findAPN, isTopLevel and askUsageLines
 * forward their arguments to the type component. Each has... method returns one logical property.
 * isArchitectureBreakDown tests whether a property is empty, and isArchitecture tests whether a
 * reference is unset.
 */
package com.teamcenter.rac.kernel;

import java.util.List;

import org.apache.log4j.Logger;

public class TCComponentArchitecture extends TCComponentItem
{
	private static final Logger logger = Logger.getLogger(TCComponentArchitecture.class);

    public TCComponentNamedVariantExpression[] findNamedVariantExpressions(TCComponentArchitectureRevision tccomponentarchitecturerevision, String s, String s1, TCComponent atccomponent[], int i, int ai[], 
            String as[])
        throws Exception
    {
        return ((TCComponentArchitectureType)getTypeComponent()).findNamedVariantExpressions(tccomponentarchitecturerevision, s, s1, atccomponent, i, ai, as);
    }

    public TCComponentMEAppearancePathNode[] findAPN(TCComponentArchitecture tccomponentarchitecture, TCComponentArchitecture tccomponentarchitecture1)
        throws TCException
    {
        // The first argument is ignored: this object is sent in its place, together with the
        // second architecture.
        return ((TCComponentArchitectureType)getTypeComponent()).findAPN(this, tccomponentarchitecture1);
    }
    
    public boolean isTopLevel() throws TCException{
    	return ((TCComponentArchitectureType)getTypeComponent()).isTopLevel(this);
    }

 

    public boolean isArchitectureBreakDown()
    {
        String s = null;
        try
        {
            s = getProperty("generic_component_id");
        }
        catch(TCException tcexception)
        {
        	logger.error(tcexception.getClass().getName(), tcexception);
        }
        // A missing or empty generic_component_id gives true, and so does a failed read, which is
        // only logged. Any non-empty value gives false.
        return  (s == null || s.length() == 0) ? true : false;
    }


    /**
     * getLogicalProperty reads the named property of this item; a failed read propagates as
     * TCException.
     */
    public boolean hasHierarchicalVariabilityEnabled()
        throws TCException
    {
        return getLogicalProperty("has_hierarchical_variabilty");
    }

    public boolean hasOverlappingNVEsOnBrdownElementsEnabled()
        throws TCException
    {
        return getLogicalProperty("has_consistent_nves");
    }

    public boolean hasFullBreakdownEnabled()
        throws TCException
    {
        return getLogicalProperty("is_partial_breakdown");
    }

    public boolean hasSharedNVEEnabled()
        throws TCException
    {
        return getLogicalProperty("has_shared_nves");
    }

    public boolean hasBasedOnArchBrkdown()
        throws TCException
    {
        return getLogicalProperty("has_basedon_preexist_elemnt");
    }

    public boolean isArchitecture()
        throws TCException
    {
        TCProperty tcproperty = getTCProperty("instantiating_arch");
        TCComponent tccomponent = null;
        int i = 0;
        if(tcproperty != null)
            tccomponent = tcproperty.getReferenceValue();
        // True when instantiating_arch is absent or references nothing. An object whose
        // instantiating_arch references a component returns false.
        return tccomponent != null ? false : true;
    }
    /**
     * The window, path node, count, revision array and both lists are handed unchanged to the type
     * component.
     */
    public void askUsageLines(TCComponentBOMWindow tccomponentbomwindow, TCComponentMEAppearancePathNode tccomponentmeappearancepathnode, int i, TCComponentItemRevision atccomponentitemrevision[], List<TCComponent> list, List<TCComponent> list1)
    	    throws Exception
    	{
    	    ((TCComponentArchitectureType)getTypeComponent()).askUsageLines(tccomponentbomwindow, tccomponentmeappearancepathnode, i, atccomponentitemrevision, list, list1);
    	}

}
