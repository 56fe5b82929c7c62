package com.teamcenter.rac.common.actions;

import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentUser;
import com.teamcenter.rac.kernel.TCSession;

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
        // If the home folder cannot be found, null is passed to open().
        getApplication().open(getHomeComponent((TCSession)getSession()));
    }

    /**
     * Gets the users home folder.
     * @param session - session
     * @return TCComponent
     */
    private TCComponent getHomeComponent(TCSession session)
    {
        // Returns null when there is no user or when any exception occurs; errors are discarded
        // without logging.
        TCComponent home = null;
        try
        {
            TCComponentUser user = session.getUser();
            if(user != null)
            {
                home = (TCComponent)user.getHomeFolder();
            }
        }
        catch(Exception e) { }
        return home;
    }
}
