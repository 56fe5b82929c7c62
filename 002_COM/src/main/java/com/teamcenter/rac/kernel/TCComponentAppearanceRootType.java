/*
 * Manages appearance roots through the ICCTAppearanceRoot stub. A root is created from a tracked
 * item info and a configuration context, found by item, BOM view and context, or passed by uid to
 * destroyEverything. Component arguments are reduced to uids before each stub call, results come
 * back in holder objects, and every exception is rethrown through TCComponent.handleException.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.ICCTAppearanceRoot;
import com.teamcenter.soaictstubs.StringHolder;
import com.teamcenter.soaictstubs.uidSeq_tHolder;

import java.util.List;

public class TCComponentAppearanceRootType extends TCComponentType
{

    public TCComponentAppearanceRootType()
    {
        
    	
    }

    public TCComponentAppearanceRoot create(TCComponentAppearanceTrackedItemInfo tccomponentappearancetrackediteminfo, TCComponentAppearanceConfigContext tccomponentappearanceconfigcontext)
        throws TCException
    {
        com.teamcenter.rac.kernel.TCComponentAppearanceRoot tccomponentappearanceroot = null;
        ICCTAppearanceRoot icctappearanceroot = (ICCTAppearanceRoot)getStub();
        StringHolder uid = new StringHolder();
        StringHolder typeName = new StringHolder();
        try
        {
            // Both arguments are required. A null one throws on getUid inside the try, is rethrown
            // through handleException, and no root is created.
            icctappearanceroot.create(tccomponentappearancetrackediteminfo.getUid(), tccomponentappearanceconfigcontext.getUid(), uid, typeName);
            tccomponentappearanceroot = (TCComponentAppearanceRoot)getTCComponent(uid, typeName);
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
        return tccomponentappearanceroot;
    }

    public TCComponentAppearanceRoot[] find(TCComponentItem tccomponentitem, TCComponentBOMView tccomponentbomview, TCComponentAppearanceConfigContext tccomponentappearanceconfigcontext)
        throws TCException
    {
        uidSeq_tHolder uidseq_tholder = new uidSeq_tHolder();
        uidSeq_tHolder uidseq_tholder1 = new uidSeq_tHolder();
        try
        {
            // Each of the three filters may be null and is then sent as a null uid, so callers may
            // leave out any of item, BOM view or context.
            String itemUid = tccomponentitem != null ? tccomponentitem.getUid() : null;
            String bomViewUid = tccomponentbomview != null ? tccomponentbomview.getUid() : null;
            String configContextUid = tccomponentappearanceconfigcontext != null ? tccomponentappearanceconfigcontext.getUid() : null;
            ((ICCTAppearanceRoot)getStub()).find(itemUid, bomViewUid, configContextUid, uidseq_tholder, uidseq_tholder1);
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
        // The two sequences the stub fills are resolved into components by componentVector, then
        // copied into an array sized to the list.
        List list = componentVector(uidseq_tholder, uidseq_tholder1);
        return (TCComponentAppearanceRoot[])list.toArray(new TCComponentAppearanceRoot[list.size()]);
    }

    /**
     * Only the root's uid is sent. A null root fails on getUid before the stub call and is
     * rethrown through handleException.
     */
    public void destroyEverything(TCComponentAppearanceRoot tccomponentappearanceroot)
        throws TCException
    {
        try
        {
            ((ICCTAppearanceRoot)getStub()).destroyEverything(tccomponentappearanceroot.getUid());
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
    }
}
