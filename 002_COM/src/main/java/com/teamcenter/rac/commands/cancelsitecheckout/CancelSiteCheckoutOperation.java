/*
 * Cancels the site checkout of the given components with one reservation-service call made through
 * the operation's session. It then passes the returned service data to SoaUtil.checkPartialErrors.
 * The result is kept so getServiceData can hand it to callers; before executeOperation runs, it is
 * null.
 */
package com.teamcenter.rac.commands.cancelsitecheckout;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.kernel.SoaUtil;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.soa.client.model.ServiceData;

public class CancelSiteCheckoutOperation extends AbstractAIFOperation
{

    private final AIFComponentContext targets[];
    private ServiceData m_servData;

    public CancelSiteCheckoutOperation(AIFComponentContext inTargetsArray[])
    {
        super((new StringBuilder(String.valueOf(Registry.getRegistry(com.teamcenter.rac.commands.cancelsitecheckout.CancelSiteCheckoutOperation.class).getString("cancelCheckoutToSite.STATUS")))).append("  ...").toString());
        targets = inTargetsArray;
    }

    public CancelSiteCheckoutOperation(AIFComponentContext inTargetComp)
    {
        this(new AIFComponentContext[] {
            inTargetComp
        });
    }

    public void executeOperation()
            throws Exception
    {
        TCComponent inputComp[] = new TCComponent[targets.length];
        for(int i = 0; i < targets.length; i++)
            inputComp[i] = (TCComponent)targets[i].getComponent();

        // The data is stored before the partial-error check, so getServiceData still returns it
        // even if that check throws.
        m_servData = ((TCSession)getSession()).getReservationService().cancelSiteCheckOut(inputComp);
        SoaUtil.checkPartialErrors(m_servData);
    }

    public ServiceData getServiceData()
    {
        return m_servData;
    }
}
