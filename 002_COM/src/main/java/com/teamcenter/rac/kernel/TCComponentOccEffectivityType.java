/*
 * Creates, finds and lists occurrence effectivity components through the ICCTOccEffectivity stub.
 * Each call gets back identifying strings in holder objects and turns them into client components
 * through the component manager. Any exception, including one raised while building the
 * components, is rethrown through TCComponent.handleException.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.ICCTOccEffectivity;
import com.teamcenter.soaictstubs.StringHolder;
import com.teamcenter.soaictstubs.uidSeq_tHolder;

public class TCComponentOccEffectivityType extends TCComponentType
{
    public TCComponentOccEffectivityType()
    {
    }

    public TCComponent create(String s)
        throws TCException
    {
        try
        {
            StringHolder holder = new StringHolder();
            StringHolder holder1 = new StringHolder();
            ((ICCTOccEffectivity)getStub()).create(s, holder, holder1);
            // Unlike some other create methods, this one fires no create event on the new
            // component.
            return getTCComponent(holder, holder1);
        } catch (Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
    }

    public TCComponent findEffectivity(String s)
        throws TCException
    {
        try
        {
            StringHolder holder = new StringHolder();
            StringHolder holder1 = new StringHolder();
            ((ICCTOccEffectivity)getStub()).findEffectivity(s, holder, holder1);
            return getTCComponent(holder, holder1);
        } catch (Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
    }

    public TCComponentOccEffectivity[] listEffectivities()
        throws TCException
    {
        try
        {
            uidSeq_tHolder holder = new uidSeq_tHolder();
            uidSeq_tHolder holder1 = new uidSeq_tHolder();
            ((ICCTOccEffectivity)getStub()).listEffectivities(holder, holder1);
            // The two holders come back as parallel arrays, and element i of each together
            // identifies one effectivity; an empty result gives an empty array.
            TCComponentOccEffectivity effectivities[] = new TCComponentOccEffectivity[holder.value.length];
            for(int i = 0; i < effectivities.length; i++)
            {
                // The cast assumes every listed component is a TCComponentOccEffectivity; any
                // other type raises ClassCastException, which the catch converts.
                effectivities[i] = (TCComponentOccEffectivity)getComponentManager().getTCComponentGivenUid(holder.value[i], holder1.value[i]);
            }

            return effectivities;
        } catch (Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
    }
}
