/*
 * Saves the open savable views of the active workbench page, then checks each selected object
 * before a local check-in. An object passes only when it is reserved and its reservation is either
 * not site_reserved, or site_reserved with no remote_site and a user_object set. The first object
 * that fails posts a message and stops the action. When all pass, the registry builds the command
 * for this action's key with the parent frame and the selection and runs it modally. Any
 * exception, including one raised while saving views, ends in an error dialog.
 */
package com.teamcenter.rac.common.actions;

import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.common.InterfaceSavable;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentSite;
import com.teamcenter.rac.kernel.TCComponentUser;
import com.teamcenter.rac.kernel.TCReservationService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;

import java.awt.Frame;

import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IWorkbenchPart;

public class SiteLocalCheckinAction extends AbstractAIFAction
{
    public SiteLocalCheckinAction(AbstractAIFApplication app, Frame frame, String s)
    {
        super(app, frame, s);
    }

    public SiteLocalCheckinAction(AbstractAIFUIApplication app, String s)
    {
        super(app, s);
    }

    public void run()
    {
        try
        {
            InterfaceAIFComponent targets[] = getTargetComponents();
            // A null or empty selection stops here, before any view is saved.
            if(targets == null || targets.length == 0)
            {
                MessageBox messageBox = new MessageBox(parent, registry.getString("noObjectsSelected"), registry.getString("unreserveNoSelection.TITLE"), 4);
                messageBox.setModal(true);
                messageBox.setVisible(true);
                return;
            }
            // Saving comes before the checks and is not undone, so views are saved even when a
            // later object is refused.
            saveSummary();
            TCReservationService reservationService = ((TCSession)getSession()).getReservationService();
            for(int i = 0; i < targets.length; i++)
            {
                boolean allowed = false;
                TCComponent component = (TCComponent)targets[i];
                boolean reserved = reservationService.isReserved(component);
                // An unreserved object never sets allowed and is refused.
                if(reserved)
                {
                    TCComponent reservation = reservationService.getReservation(component);
                    // The reservation is refreshed before site_reserved, remote_site and
                    // user_object are read.
                    reservation.refresh();
                    boolean siteReserved = reservation.getLogicalProperty("site_reserved");
                    if(siteReserved)
                    {
                        TCComponentSite remoteSite = (TCComponentSite)reservation.getRelatedComponent("remote_site");
                        // A site reservation is accepted only when no remote site holds it and a
                        // user is recorded on it.
                        if(remoteSite == null)
                        {
                            TCComponentUser user = (TCComponentUser)reservation.getRelatedComponent("user_object");
                            if(user != null)
                                allowed = true;
                        }
                    } else
                    {
                        allowed = true;
                    }
                }
                if(!allowed)
                {
                    MessageBox messageBox = new MessageBox(parent, registry.getString("SelectedObjectsNotAllowedForLocalcheckin"), registry.getString("unreserveNoSelection.TITLE"), 4);
                    messageBox.setModal(true);
                    messageBox.setVisible(true);
                    return;
                }
            }

            String commandKey = getCommandKey();
            // This action uses newInstanceForEx where the cancel action uses newInstanceFor, with
            // the same parent, targets argument order.
            AbstractAIFCommand command = (AbstractAIFCommand)registry.newInstanceForEx(commandKey, new Object[] {
                parent, targets
            });
            command.executeModal();
        }
        catch(Exception e)
        {
            MessageBox messageBox = new MessageBox(parent, e);
            messageBox.setModal(true);
            messageBox.setVisible(true);
        }
    }

    // Saves every open view of the active page that supports saving.
    private void saveSummary()
    {
        // The chain needs an active desktop, window and page. A null at any step throws out of
        // saveSummary into run's catch, so no object is checked and no command runs.
        IViewReference viewReferences[] = AIFUtility.getActiveDesktop().getDesktopWindow().getActivePage().getViewReferences();
        if(viewReferences == null || viewReferences.length <= 0)
            return;
        // The loop walks a local copy of the array reference and a cached length; the views are
        // saved in page order.
        IViewReference references[] = viewReferences;
        int length = references.length;
        for(int j = 0; j < length; j++)
        {
            IViewReference reference = references[j];
            // getPart(false) does not restore a view that has not been created. It returns null
            // for such a view, which fails the instanceof test, so that view is skipped.
            IWorkbenchPart part = reference.getPart(false);
            if(part instanceof InterfaceSavable)
                try
                {
                    ((InterfaceSavable)part).save();
                }
                catch(Exception e)
                {
                    // A failed save is only printed. The loop goes on to the next view, and run
                    // continues with the checks.
                    e.printStackTrace();
                }
        }

    }
}
