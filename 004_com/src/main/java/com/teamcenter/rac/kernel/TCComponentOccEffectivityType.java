/*
 * Creates, finds and lists occurrence effectivities by their text through the ICCTOccEffectivity
 * stub. The server's UID and type results are turned into components, and failures are rethrown
 * through TCComponent.handleException. None of these methods fires a component event.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.ICCTOccEffectivity;
import com.teamcenter.soaictstubs.StringHolder;
import com.teamcenter.soaictstubs.uidSeq_tHolder;

public class TCComponentOccEffectivityType extends TCComponentType
{

    /**
     * Returns a plain TCComponent, unlike listEffectivities, which casts each entry.
     */
    public TCComponent create(String effectivity)
        throws TCException
    {
        try
        {
            StringHolder struid = new StringHolder();
            StringHolder strtype = new StringHolder();
            ICCTOccEffectivity stub = (ICCTOccEffectivity)getStub();
            stub.create(effectivity, struid, strtype);
            return getTCComponent(struid, strtype);
        }
        catch(Exception ictexception)
        {
            throw TCComponent.handleException(ictexception);
        }
    }

    /**
     * Uses the same holder pattern as create, but looks up an existing effectivity string instead
     * of making one.
     */
    public TCComponent findEffectivity(String effectivity)
        throws TCException
    {
        try
        {
            StringHolder struid = new StringHolder();
            StringHolder strtype = new StringHolder();
            ICCTOccEffectivity stub = (ICCTOccEffectivity)getStub();
            stub.findEffectivity(effectivity, struid, strtype);
            return getTCComponent(struid, strtype);
        }
        catch(Exception ictexception)
        {
            throw TCComponent.handleException(ictexception);
        }
    }

    /**
     * The server fills parallel UID and type sequences, and the array length follows the UID
     * sequence. For example, two UIDs give a two-element array, where entry i is looked up from
     * uid i and type i through the component manager.
     */
    public TCComponentOccEffectivity[] listEffectivities()
        throws TCException
    {
        try
        {
            uidSeq_tHolder uidcomobj = new uidSeq_tHolder();
            uidSeq_tHolder typecomobj = new uidSeq_tHolder();
            ICCTOccEffectivity stub = (ICCTOccEffectivity)getStub();
            stub.listEffectivities(uidcomobj, typecomobj);
            TCComponentOccEffectivity effTable[];
            effTable = new TCComponentOccEffectivity[uidcomobj.value.length];
            for(int i = 0; i < effTable.length; i++)
                effTable[i] = (TCComponentOccEffectivity)getComponentManager().getTCComponentGivenUid(uidcomobj.value[i], typecomobj.value[i]);

            return effTable;
        }
        catch(Exception ictexception)
        {
            throw TCComponent.handleException(ictexception);
        }
    }
}
