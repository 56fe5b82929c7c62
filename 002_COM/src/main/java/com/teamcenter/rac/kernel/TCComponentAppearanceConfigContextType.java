/*
 * Wraps the ICCTAppearanceConfigContext stub to create, look up and test appearance configuration
 * contexts keyed by a revision rule. Each method sends the rule's uid to the stub and collects the
 * stub's out-parameters in holder objects. Those are turned into client components or a boolean,
 * and any failure is rethrown through TCComponent.handleException.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.BooleanHolder;
import com.teamcenter.soaictstubs.ICCTAppearanceConfigContext;
import com.teamcenter.soaictstubs.StringHolder;
import com.teamcenter.soaictstubs.uidSeq_tHolder;

import java.util.List;

public class TCComponentAppearanceConfigContextType extends TCComponentType
{

    public TCComponentAppearanceConfigContextType()
    {
    	
    }

    public TCComponentAppearanceConfigContext create(TCComponentRevisionRule revisionRule)
        throws TCException
    {
        com.teamcenter.rac.kernel.TCComponentAppearanceConfigContext configContext = null;
        ICCTAppearanceConfigContext stub = (ICCTAppearanceConfigContext)getStub();
        StringHolder uidHolder = new StringHolder();
        StringHolder typeHolder = new StringHolder();
        try
        {
            // Unlike find, revisionRule must not be null here: getUid would throw inside the try
            // and come out through handleException.
            stub.create(revisionRule.getUid(), uidHolder, typeHolder);
            configContext = (TCComponentAppearanceConfigContext)getTCComponent(uidHolder, typeHolder);
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
        return configContext;
    }

    public TCComponentAppearanceConfigContext[] find(TCComponentRevisionRule revisionRule)
        throws TCException
    {
        uidSeq_tHolder uidseq_tholder = new uidSeq_tHolder();
        uidSeq_tHolder uidseq_tholder1 = new uidSeq_tHolder();
        try
        {
            // A null rule is not rejected; it is sent to the stub as a null uid.
            String ruleUid = revisionRule != null ? revisionRule.getUid() : null;
            ((ICCTAppearanceConfigContext)getStub()).find(ruleUid, uidseq_tholder, uidseq_tholder1);
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
        // componentVector turns the two sequences filled by the stub into a list, which is copied
        // into a typed array of the same size. An empty list therefore gives a zero-length array,
        // not null.
        List list = componentVector(uidseq_tholder, uidseq_tholder1);
        return (TCComponentAppearanceConfigContext[])list.toArray(new TCComponentAppearanceConfigContext[list.size()]);
    }

    public boolean isSuitableRevisionRule(TCComponentRevisionRule revisionRule)
        throws TCException
    {
        BooleanHolder booleanholder = new BooleanHolder();
        try
        {
            ((ICCTAppearanceConfigContext)getStub()).isSuitableRevisionRule(revisionRule.getUid(), booleanholder);
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
        // The answer is read from the holder after the call. A null rule fails on getUid before
        // the stub is reached.
        return booleanholder.value;
    }
}
