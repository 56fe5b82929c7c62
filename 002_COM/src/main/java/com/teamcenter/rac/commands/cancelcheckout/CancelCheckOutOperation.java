/*
 * Cancels checkouts one component at a time, then clears cached pseudo-folder children of targets
 * whose child lists were already loaded. For each target, executeOperation first records whether
 * its child list was loaded. If the target is reserved, it tells PropertyChangeEventHelper to
 * ignore the component and then cancels the reservation. If it is not reserved, it requests its
 * checkout-related properties instead. The recorded flags then drive
 * refreshComponentsPseudoFolder. An exception from the service ends executeOperation at that
 * target, and getPartialFailedTargets reports nothing.
 */
package com.teamcenter.rac.commands.cancelcheckout;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.common.IMultiTarget;
import com.teamcenter.rac.common.PropertyChangeEventHelper;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentPseudoFolder;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCReservationService;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Registry;

import java.util.Collections;
import java.util.Map;

public class CancelCheckOutOperation extends AbstractAIFOperation implements IMultiTarget
{

    private final AIFComponentContext targets[];

    public CancelCheckOutOperation(AIFComponentContext inTargetsArray[])
    {
        super((new StringBuilder(String.valueOf(Registry.getRegistry(com.teamcenter.rac.commands.cancelcheckout.CancelCheckOutOperation.class).getString("cancelcheckout.STATUS")))).append("  ...").toString());
        targets = inTargetsArray;
    }

    public CancelCheckOutOperation(AIFComponentContext inTargetComp)
    {
        this(new AIFComponentContext[] {
            inTargetComp
        });
    }

    public void executeOperation()
            throws TCException
    {
        TCReservationService rsvnService = OSGIUtil.getService(Activator.getDefault(), TCReservationService.class);
        TCComponent inputComp[] = new TCComponent[targets.length];
        // Sampled for each target before its reservation is touched, so the refresh acts on the
        // state the component had when the operation began; index i lines up with targets[i].
        boolean hasChildListBeenLoaded[] = new boolean[targets.length];
        for(int i = 0; i < targets.length; i++)
        {
            inputComp[i] = (TCComponent)targets[i].getComponent();
            hasChildListBeenLoaded[i] = inputComp[i].isChildrenListLoaded();
            if(rsvnService.isReserved(inputComp[i]))
            {
                PropertyChangeEventHelper.setComponentToIgnore(inputComp[i]);
                rsvnService.cancelReservation(inputComp[i]);
            } else
            {
                // Not reserved, so there is nothing to cancel, but the modifiable flag, checkout
                // flag and checkout user are still requested for the component.
                String[] propArray = new String[3];
                propArray[0] = "is_modifiable";
                propArray[1] = "checked_out";
                propArray[2] = "checked_out_user";
                inputComp[i].getProperties(propArray);
            }
        }

        refreshComponentsPseudoFolder(hasChildListBeenLoaded);
    }

    private void refreshComponentsPseudoFolder(boolean hasChildListBeenLoaded[])
    {
        // Only targets flagged as loaded are visited; every pseudo-folder among their children has
        // its children cache cleared, and an exception for one target is ignored so the remaining
        // targets are still processed.
        for(int i = 0; i < targets.length; i++)
            if(hasChildListBeenLoaded[i])
                try
                {
                    AIFComponentContext contexts[] = targets[i].getComponent().getChildren();
                    AIFComponentContext aifcomponentcontext[];
                    int j = (aifcomponentcontext = contexts).length;
                    for(int k = 0; k < j; k++)
                    {
                        AIFComponentContext context = aifcomponentcontext[k];
                        if(!(context.getComponent() instanceof TCComponentPseudoFolder))
                            continue;
                        TCComponentPseudoFolder folder = (TCComponentPseudoFolder)context.getComponent();
                        folder.clearChildrenCache();
                    }

                }
                catch(Exception exception) { }
    }

    public AIFComponentContext[] getTargetContexts()
    {
        return targets;
    }

    @Override
    public Map<TCComponent, TCException> getPartialFailedTargets()
    {
        // Always empty, because this operation lets failures propagate out of executeOperation
        // instead of collecting them.
        return Collections.EMPTY_MAP;
    }

}
