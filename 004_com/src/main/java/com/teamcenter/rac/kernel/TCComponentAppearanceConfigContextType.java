/*
 * Server calls for configuration contexts keyed on a revision rule: create makes one for a rule,
 * find lists existing ones, and isSuitableRevisionRule asks whether a rule qualifies. Each call
 * passes UIDs to the stub and maps failures through handleException. Output holders are resolved
 * into components or read as a flag.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.BooleanHolder;
import com.teamcenter.soaictstubs.ICCTAppearanceConfigContext;
import com.teamcenter.soaictstubs.StringHolder;
import com.teamcenter.soaictstubs.uidSeq_tHolder;

import java.util.List;

public class TCComponentAppearanceConfigContextType extends TCComponentType
{
    public TCComponentAppearanceConfigContext create(TCComponentRevisionRule rRule) throws TCException
    {
        ICCTAppearanceConfigContext stub = (ICCTAppearanceConfigContext) getStub();
        StringHolder ovuid = new StringHolder();
        StringHolder sUid = new StringHolder();
        try
        {
            // rRule must be non-null. Its getUid call sits inside the try, so a null rule surfaces
            // through handleException.
            stub.create(rRule.getUid(), ovuid, sUid);
            return (TCComponentAppearanceConfigContext) getTCComponent(ovuid, sUid);
        }
        catch (Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
    }

    public TCComponentAppearanceConfigContext[] find(TCComponentRevisionRule revRule) throws TCException
    {
        uidSeq_tHolder output = new uidSeq_tHolder();
        uidSeq_tHolder ServiceData = new uidSeq_tHolder();
        try
        {
            // Unlike create, a null rule is sent as a null UID rather than failing.
            String revruleuid = revRule == null ? null : revRule.getUid();
            ICCTAppearanceConfigContext stub = (ICCTAppearanceConfigContext) getStub();
            stub.find(revruleuid, output, ServiceData);
        }
        catch (Exception exception)
        {
            throw TCComponent.handleException(exception);
        }

        // componentVector builds the list from both holders, and the typed array is sized exactly
        // to that list.
        List componentVector = componentVector(output, ServiceData);
        return (TCComponentAppearanceConfigContext[]) componentVector
                .toArray(new TCComponentAppearanceConfigContext[componentVector.size()]);
    }

    public boolean isSuitableRevisionRule(TCComponentRevisionRule rRule) throws TCException
    {
        BooleanHolder isSuitable = new BooleanHolder();
        try
        {
            ICCTAppearanceConfigContext stub = (ICCTAppearanceConfigContext) getStub();
            stub.isSuitableRevisionRule(rRule.getUid(), isSuitable);
        }
        catch (Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
        // isSuitable is read only after the stub call has returned; any failure has already
        // thrown.
        return isSuitable.value;
    }
}
