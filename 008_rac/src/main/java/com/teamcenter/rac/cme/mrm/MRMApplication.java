package com.teamcenter.rac.cme.mrm;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.classification.common.G4MUserAppContext;
import com.teamcenter.rac.classification.common.commands.AbstractG4MCommand;
import com.teamcenter.rac.classification.icm.ICMApplication;

/**
 * The resource manager: the classification search and browse of the tooling resources, whose
 * context also runs the resource manager's commands (Extract Holder Data ...) on the instances
 * selected in its table.
 */
public class MRMApplication extends ICMApplication
{
    public static final String APPLICATION_ID = "com.teamcenter.rac.cme.mrm.MRMApplication"; //$NON-NLS-1$

    public MRMApplication() throws Exception
    {
        super(APPLICATION_ID);
    }

    @Override
    protected G4MUserAppContext createContext() throws Exception
    {
        return new G4MUserAppContext(this, "MRM") //$NON-NLS-1$
        {
            /**
             * A command the registry names under id.COMMAND that is built with the context alone (the
             * MRMG4M...Command classes) runs on it; the others as in the classification application.
             */
            @Override
            public void invokeCommand(String cmdId, String title)
            {
                String key = cmdId + ".COMMAND"; //$NON-NLS-1$
                Object command = getRegistry().getString(key, null) == null ? null : getRegistry().newInstanceFor(key, this);
                if (command instanceof AbstractAIFCommand && !(command instanceof AbstractG4MCommand))
                    ((AbstractAIFCommand) command).executeModeless();
                else
                    super.invokeCommand(cmdId, title);
            }
        };
    }
}
