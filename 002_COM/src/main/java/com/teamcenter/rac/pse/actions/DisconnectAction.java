/*
 * Passes the lines selected in the viewer's viewable tree table, together with the desktop, to the
 * command registered under disconnectCommand and runs it modelessly. An empty selection shows a
 * modal error box. An exception from any step is shown in a modal box on the desktop.
 */
package com.teamcenter.rac.pse.actions;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.psebase.AbstractBOMLineViewerApplication;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.awt.Frame;


public class DisconnectAction extends AbstractAIFAction
{

	private final AbstractBOMLineViewerApplication vApp;

    public DisconnectAction(AbstractBOMLineViewerApplication viewerApplication, Frame parent, String action)
    {
        super(viewerApplication, parent, action);
        vApp = viewerApplication;
    }

    /**
     * Unlike the other constructor, this one hands no parent frame to the superclass.
     */
    public DisconnectAction(AbstractBOMLineViewerApplication viewerApplication,  String action)
    {
     	super(viewerApplication,  action);
        vApp = viewerApplication;
    } 

    @Override
    public void run()
    {
        try
        {
            TCComponentBOMLine lines[] = null;
            Registry registry = Registry.getRegistry(this);
            // Without a viewer application, lines stays null and run returns with no message. The
            // same happens when the table gives back null.
            if(vApp != null)
                lines = vApp.getViewableTreeTable().getSelectedBOMLines();
            if(lines == null)
                return;
            if(lines.length == 0)
            {
                MessageBox messagebox = new MessageBox(vApp.getDesktop(), registry.getString("noLineSelected"), registry.getString("error.TITLE"), MessageBox.ERROR);
                messagebox.setModal(true);
                messagebox.setVisible(true);
                return;
            }
            AbstractAIFCommand command = (AbstractAIFCommand)this.registry.newInstanceFor("disconnectCommand", new Object[] {
                vApp.getDesktop(), lines
            }
            );
            // A null command from the registry is skipped without any message.
            if(command != null)
                command.executeModeless();
            return;
        }
        catch(Exception exception)
        {
            MessageBox errorBox = new MessageBox(vApp.getDesktop(), exception);
            errorBox.setModal(true);
            errorBox.setVisible(true);
        }

    }
}
