/*
 * Creates, lists, names and deletes appearance attribute definitions through this type's server
 * stub. Each call sends UIDs or names to the stub and reads results back from holders. Stub
 * failures become TCException through TCComponent.handleException.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.ICCTAppearanceAttrDefinition;
import com.teamcenter.soaictstubs.StringHolder;
import com.teamcenter.soaictstubs.stringSeqValue_uHolder;
import com.teamcenter.soaictstubs.uidSeqValue_uHolder;

public class TCComponentAppearanceAttrDefinitionType extends TCComponentType
{
    public TCComponentAppearanceAttrDefinitionType()
    {
    }

    /**
     * The stub fills an object holder and a descriptor holder, and both are used to build the new
     * definition component.
     */
    public TCComponentAppearanceAttrDefinition create(String name)
    throws TCException
    {
        ICCTAppearanceAttrDefinition cctadf = (ICCTAppearanceAttrDefinition)getStub();
        StringHolder out = new StringHolder();
        StringHolder descriptor = new StringHolder();
        try
        {
            cctadf.create(name, out, descriptor);
            return (TCComponentAppearanceAttrDefinition)getTCComponent(out, descriptor);
        }
        catch(Exception e)
        {
            throw TCComponent.handleException(e);
        }
    }

    /**
     * The server returns two UID sequences. The component manager turns them into the components
     * this session can access, and those are copied into a typed array.
     */
    public TCComponentAppearanceAttrDefinition[] list()
    throws TCException
    {
        uidSeqValue_uHolder byValidity = new uidSeqValue_uHolder();
        uidSeqValue_uHolder byOwner = new uidSeqValue_uHolder();
        ICCTAppearanceAttrDefinition cctadf = (ICCTAppearanceAttrDefinition)getStub();
        try
        {
            cctadf.list(byValidity, byOwner);
        }
        catch(Exception e)
        {
            throw TCComponent.handleException(e);
        }
        TCComponent tccomps[] = getComponentManager().getAccessibleComponents(byValidity.value.seqValue(), byOwner.value.seqValue());
        TCComponentAppearanceAttrDefinition tcsaccomps[] = new TCComponentAppearanceAttrDefinition[tccomps.length];
        // System.arraycopy checks each element's type, so a component that is not an appearance
        // attribute definition would raise ArrayStoreException here.
        System.arraycopy(tccomps, 0, tcsaccomps, 0, tccomps.length);
        return tcsaccomps;
    }

    /**
     * Returns the name the server reports for the definition's UID.
     */
    public String askName(TCComponentAppearanceAttrDefinition aad)
    throws TCException
    {
        try
        {
            ICCTAppearanceAttrDefinition cctadf = (ICCTAppearanceAttrDefinition)getStub();
            StringHolder out = new StringHolder();
            cctadf.askName(aad.getUid(), out);
            return out.value;
        }
        catch(Exception e)
        {
            throw TCComponent.handleException(e);
        }
    }

    /**
     * Returns the names of all definitions known to the server, in the order the stub supplies.
     */
    public String[] askNames()
    throws TCException
    {
        try
        {
            ICCTAppearanceAttrDefinition cctadf = (ICCTAppearanceAttrDefinition)getStub();
            stringSeqValue_uHolder out = new stringSeqValue_uHolder();
            cctadf.askNames(out);
            return out.value.seqValue();
        }
        catch(Exception e)
        {
            throw TCComponent.handleException(e);
        }
    }

    /**
     * Asks the server to delete the instances of the given definition, identified by its UID. No
     * client cache is cleared here.
     */
    public void deleteInstances(TCComponentAppearanceAttrDefinition tccaad)
    throws TCException
    {
        ICCTAppearanceAttrDefinition cctadf = (ICCTAppearanceAttrDefinition)getStub();
        try
        {
            cctadf.deleteInstances(tccaad.getUid());
        }
        catch(Exception e)
        {
            throw TCComponent.handleException(e);
        }
    }
}
