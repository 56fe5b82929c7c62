/*
 * Saves the cost forms held by the dialog control through its costAbs object with this operation's
 * session, and shows only the first returned error.
 */
package com.teamcenter.rac.schedule.commands.costs;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

public class SchedTaskCostsOperation extends AbstractAIFOperation
{
    SchedTaskCostsDialogControl cntrl;

    public SchedTaskCostsOperation(SchedTaskCostsDialogControl cntrl)
    {
        this.cntrl = cntrl;
    }

    @Override
    public void executeOperation() throws Exception
    {
        Registry r = Registry.getRegistry(this);
        String[] updateErrors = cntrl.costAbs.saveCost(cntrl.costFormMap, getSession());
        // An empty array means the save succeeded and nothing is shown.
        if (updateErrors.length > 0)
        {
            MessageBox.post(updateErrors[0], r.getString("schedTaskCosts.TITLE"), 2);
        }
    }
}
