/*
 * run reads the session from the application when the action fires. It leaves building and showing
 * the import dialog to a later turn of the event thread, with the action's parent as the dialog's
 * owner.
 */
package com.teamcenter.rac.classification.icadmin.xmlutil;

import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.kernel.TCSession;

import javax.swing.SwingUtilities;

/**
 * The import of the classification administration (g4mImport, the command
 * com.teamcenter.rac.icadmin.g4mImport): the XML import dialog on the application's session.
 */
public class ICAdminXmlImportAction extends AbstractAIFAction
{
    public ICAdminXmlImportAction(AbstractAIFUIApplication application, String actionName)
    {
        super(application, actionName);
    }

    @Override
    public void run()
    {
        // The application's session must be a TCSession; any other session type makes this cast
        // throw.
        final TCSession session = (TCSession) ((AbstractAIFUIApplication) application).getSession();
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                new ICAdminXmlImportDialog(parent, session).showDialog();
            }
        });
    }
}
