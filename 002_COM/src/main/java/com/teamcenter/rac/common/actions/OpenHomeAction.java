package com.teamcenter.rac.common.actions;

import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentUser;
import com.teamcenter.rac.kernel.TCSession;
import org.apache.log4j.Logger;

/**
 *
 * Opens the Home Folder in the navigator
 *
 * @deprecated
 *
 */
@Deprecated
public class OpenHomeAction extends AbstractAIFAction
{

    public OpenHomeAction(AbstractAIFUIApplication application, String label)
    {
        super(application, label);
    }

    /**
     * Open the Home Folder of the session user.
     */
    @Override
	public void run()
    {
        // If the home folder cannot be found, nothing is opened.
        TCComponent home = getHomeComponent((TCSession)getSession());
        if(home != null)
        {
            getApplication().open(home);
        }
    }

    /**
     * Gets the users home folder.
     * @param session - session
     * @return TCComponent
     */
    private TCComponent getHomeComponent(TCSession session)
    {
        // Returns null when there is no user or when any exception occurs; errors are logged.
        TCComponent home = null;
        try
        {
            TCComponentUser user = session.getUser();
            if(user != null)
            {
                home = (TCComponent)user.getHomeFolder();
            }
        }
        catch(Exception e)
        {
            Logger.getLogger(OpenHomeAction.class).error(e.getLocalizedMessage(), e);
        }
        return home;
    }
}
