/*
 * Builds a server-side mapping between two sets of attribute components. Each input array becomes
 * a list of UIDs, which is wrapped in a sequence value and passed with the deferred flag to the
 * stub's create call. The two string holders that call fills are then resolved back into a client
 * component.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.ICCTAppearanceAttrMapping;
import com.teamcenter.soaictstubs.StringHolder;
import com.teamcenter.soaictstubs.uidSeqValue_u;

public class TCComponentAppearanceAttrMappingType extends TCComponentType
{
    public TCComponentAppearanceAttrMapping create(TCComponent[] sourceAttr, TCComponent[] destAttr, boolean differedOperation)
            throws TCException
    {
        ICCTAppearanceAttrMapping stub = (ICCTAppearanceAttrMapping) getStub();
        StringHolder ovuid = new StringHolder();
        StringHolder sUid = new StringHolder();
        try
        {
            String[] srcUids = null;
            // A null array leaves srcUids null, and the sequence value below is then never filled.
            // An empty array yields an empty UID list. Order is kept, so components A and B give
            // the UIDs [uidA, uidB].
            if (sourceAttr != null)
            {
                int size = sourceAttr.length;
                srcUids = new String[size];
                for (int i = 0; i < size; i++)
                {
                    srcUids[i] = sourceAttr[i].getUid();
                }
            }
            uidSeqValue_u srcUIDsValue = new uidSeqValue_u();
            if (sourceAttr != null)
            {
                srcUIDsValue.seqValue(srcUids);
            }
            String[] dstUids = null;
            if (destAttr != null)
            {
                int size = destAttr.length;
                dstUids = new String[size];
                for (int i = 0; i < size; i++)
                {
                    dstUids[i] = destAttr[i].getUid();
                }
            }
            uidSeqValue_u dstUIDsValue = new uidSeqValue_u();
            if (destAttr != null)
            {
                dstUIDsValue.seqValue(dstUids);
            }
            stub.create(srcUIDsValue, dstUIDsValue, differedOperation, ovuid, sUid);
            return (TCComponentAppearanceAttrMapping) getTCComponent(ovuid, sUid);
        }
        catch (Exception exception)
        {
            // This also covers a null element in either array, because the getUid call on it fails
            // inside the try.
            throw TCComponent.handleException(exception);
        }
    }
}
