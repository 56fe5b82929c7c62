/*
 * Creates an appearance attribute mapping on the server through the ICCTAppearanceAttrMapping stub
 * held by this type. Both component arrays are reduced to uid sequences and sent with the flag.
 * The uid and type name the stub writes back are then resolved into a client component.
 */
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
     * A null array leaves its uid sequence with no value set, rather than an empty one. A null
     * element throws on getUid inside the try and leaves through handleException.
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
                int fromCount = componentsFrom.length;
                fromUids = new String[fromCount];
                for(int j = 0; j < fromCount; j++)
                    fromUids[j] = componentsFrom[j].getUid();

            }
            uidSeqValue_u fromUidSeq = new uidSeqValue_u();
            if(componentsFrom != null)
                fromUidSeq.seqValue(fromUids);
            String toUids[] = null;
            if(componentsTo != null)
            {
                int toCount = componentsTo.length;
                toUids = new String[toCount];
                for(int l = 0; l < toCount; l++)
                    toUids[l] = componentsTo[l].getUid();

            }
            uidSeqValue_u toUidSeq = new uidSeqValue_u();
            if(componentsTo != null)
                toUidSeq.seqValue(toUids);
            // uidHolder and typeHolder are out-parameters filled by this call. They are only
            // meaningful once it returns.
            stub.create(fromUidSeq, toUidSeq, flag, uidHolder, typeHolder);
            attrMapping = (TCComponentAppearanceAttrMapping)getTCComponent(uidHolder, typeHolder);
        }
        catch(Exception exception)
        {
            // Every failure is rethrown as the result of TCComponent.handleException, including a
            // null element or a failed stub call.
            throw TCComponent.handleException(exception);
        }
        return attrMapping;
    }

}
