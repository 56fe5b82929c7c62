package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.ICCTAppearanceAttrMapping;
import com.teamcenter.soaictstubs.StringHolder;
import com.teamcenter.soaictstubs.uidSeqValue_u;

public class TCComponentAppearanceAttrMappingType extends TCComponentType
{
    public TCComponentAppearanceAttrMappingType()
    {
        
    
	}
    
    /**
     * Creates a mapping between two component arrays. A null array is sent as a uid sequence whose
     * value was never set. A null element throws from getUid inside the try, so it reaches the
     * caller through handleException like any stub failure.
     */
    public TCComponentAppearanceAttrMapping create(TCComponent componentsFrom[], TCComponent componentsTo[], boolean flag)
        throws TCException
    {
        com.teamcenter.rac.kernel.TCComponentAppearanceAttrMapping attrMapping = null;
        ICCTAppearanceAttrMapping stub = (ICCTAppearanceAttrMapping)getStub();
        StringHolder uidHolder = new StringHolder();
        StringHolder typeHolder = new StringHolder();
        try
        {
            String fromUids[] = null;
            if(componentsFrom != null)
            {
                int i = componentsFrom.length;
                fromUids = new String[i];
                for(int j = 0; j < i; j++)
                    fromUids[j] = componentsFrom[j].getUid();

            }
            uidSeqValue_u uidseqvalue_u = new uidSeqValue_u();
            if(componentsFrom != null)
                uidseqvalue_u.seqValue(fromUids);
            String toUids[] = null;
            if(componentsTo != null)
            {
                int k = componentsTo.length;
                toUids = new String[k];
                for(int l = 0; l < k; l++)
                    toUids[l] = componentsTo[l].getUid();

            }
            uidSeqValue_u uidseqvalue_u1 = new uidSeqValue_u();
            if(componentsTo != null)
                uidseqvalue_u1.seqValue(toUids);
            stub.create(uidseqvalue_u, uidseqvalue_u1, flag, uidHolder, typeHolder);
            // The stub fills the two holders, and getTCComponent resolves them. The cast assumes
            // the server returns a mapping.
            attrMapping = (TCComponentAppearanceAttrMapping)getTCComponent(uidHolder, typeHolder);
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
        return attrMapping;
    }

}
