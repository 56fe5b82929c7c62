/*
 * Looks up appearances in two ways. find runs a query within an appearance root using
 * caller-supplied property names and values. findAppearances asks for appearances under a parent
 * assembly, optionally narrowed by child occurrence, BOM view and revision rule. Both convert
 * components to UIDs and rethrow failures through handleException. They map results differently:
 * find passes two holders to componentVector, while findAppearances resolves each returned UID
 * through the component manager.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.ICCTAppearance;
import com.teamcenter.soaictstubs.stringSeqValue_u;
import com.teamcenter.soaictstubs.uidSeq_tHolder;

import java.util.List;

public class TCComponentAppearanceType extends TCComponentType
{
    public TCComponentAppearance[] find(TCComponentAppearanceRoot elem, TCComponentQuery query, String[] propNames,
            String[] propVals) throws TCException
    {
        uidSeq_tHolder output = new uidSeq_tHolder();
        uidSeq_tHolder ServiceData = new uidSeq_tHolder();
        stringSeqValue_u inputFindPropNamesValue = new stringSeqValue_u();
        stringSeqValue_u inputFindUIDsValue = new stringSeqValue_u();
        stringSeqValue_u inputPropNamesValue = new stringSeqValue_u();
        stringSeqValue_u inputPropValuesValue = new stringSeqValue_u();
        try
        {
            // The find-property-name and find-UID sequences are always sent empty. Only the last
            // two sequences carry caller data, and they are passed as given.
            inputFindPropNamesValue.seqValue(new String[0]);
            inputFindUIDsValue.seqValue(new String[0]);
            inputPropNamesValue.seqValue(propNames);
            inputPropValuesValue.seqValue(propVals);
            // A null root or a null query is sent as a null UID.
            String elemuid = elem == null ? null : elem.getUid();
            String queryuid = query == null ? null : query.getUid();
            ICCTAppearance stub = (ICCTAppearance) getStub();
            stub.find(elemuid, queryuid, inputFindPropNamesValue, inputFindUIDsValue, inputPropNamesValue, inputPropValuesValue,
                    output, ServiceData);
        }
        catch (Exception exception)
        {
            throw TCComponent.handleException(exception);
        }

        List componentVector = componentVector(output, ServiceData);
        return (TCComponentAppearance[]) componentVector.toArray(new TCComponentAppearance[componentVector.size()]);
    }

    public TCComponentAppearance[] findAppearances(TCComponentItem parentAssm, TCComponentItem childOcc,
            TCComponentBOMView view, TCComponentRevisionRule rule) throws TCException
    {
        // Without a parent assembly, no server call is made and the method returns null, not an
        // empty array.
        if (parentAssm == null)
            return null;
        try
        {
            uidSeq_tHolder output = new uidSeq_tHolder();
            String assmuid = parentAssm.getUid();
            String occuid = childOcc == null ? null : childOcc.getUid();
            String viewuid = view == null ? null : view.getUid();
            String ruleuid = rule == null ? null : rule.getUid();
            ICCTAppearance stub = (ICCTAppearance) getStub();
            stub.findAppearances(assmuid, occuid, viewuid, ruleuid, output);
            // The array follows the server's UID order; for example, three UIDs give a
            // three-element array in that order.
            int n = output.value.length;
            TCComponentAppearance[] ret = new TCComponentAppearance[n];
            for (int i = 0; i < n; i++)
            {
                // Each UID is resolved with this type's own UID as the second argument. A result
                // of another kind would fail the cast inside the try.
                ret[i] = (TCComponentAppearance) getComponentManager().getTCComponentGivenUid(output.value[i], getUid());
            }
            return ret;
        }
        catch (Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
    }
}
