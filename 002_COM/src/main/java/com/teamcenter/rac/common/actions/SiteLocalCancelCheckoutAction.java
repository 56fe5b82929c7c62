/*
 * Lets the user cancel a local checkout only when every selected object is reserved and each
 * reservation is either not site_reserved, or site_reserved with no remote_site and a user_object
 * set. Objects are checked in order, and the first failure posts a message with nothing run. When
 * all pass, the registry builds the command for this action's key from the parent frame and the
 * selection and runs it modally. Any exception, including a cast failure for a target that is not
 * a TCComponent, is shown in an error dialog.
 */
package com.teamcenter.rac.common.actions;

import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentSite;
import com.teamcenter.rac.kernel.TCComponentUser;
import com.teamcenter.rac.kernel.TCReservationService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;

import java.awt.Frame;

public class SiteLocalCancelCheckoutAction extends AbstractAIFAction
{
    public SiteLocalCancelCheckoutAction(AbstractAIFApplication app, Frame frame, String s)
    {
        super(app, frame, s);
    }

    public SiteLocalCancelCheckoutAction(AbstractAIFUIApplication app, String s)
    {
        super(app, s);
    }

    public void run()
    {
        try
        {
            InterfaceAIFComponent targets[] = getTargetComponents();
            // A null or empty selection is refused before the session is touched.
            if(targets == null || targets.length == 0)
            {
                MessageBox messageBox = new MessageBox(parent, registry.getString("noObjectsSelected"), registry.getString("cancelCheckOutNoSelection.TITLE"), 4);
                messageBox.setModal(true);
                messageBox.setVisible(true);
                return;
            }
            TCReservationService reservationService = ((TCSession)getSession()).getReservationService();
            // Outcomes per object: unreserved → refused; reserved but not site_reserved → allowed;
            // site_reserved with a remote site → refused; site_reserved, no remote site, no user →
            // refused.
            for(int i = 0; i < targets.length; i++)
            {
                boolean allowed = false;
                TCComponent component = (TCComponent)targets[i];
                boolean reserved = reservationService.isReserved(component);
                // An unreserved object skips this block, so allowed stays false and it is refused.
                if(reserved)
                {
                    TCComponent reservation = reservationService.getReservation(component);
                    // site_reserved and the related components are read only after the reservation
                    // is refreshed.
                    reservation.refresh();
                    boolean siteReserved = reservation.getLogicalProperty("site_reserved");
                    if(siteReserved)
                    {
                        TCComponentSite remoteSite = (TCComponentSite)reservation.getRelatedComponent("remote_site");
                        // A site reservation passes only when it is held locally, meaning it has
                        // no remote_site and it has a user_object.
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
                    MessageBox messageBox = new MessageBox(parent, registry.getString("SelectedObjectsNotAllowedForCancelLocalcheckout"), registry.getString("cancelCheckOutNoSelection.TITLE"), 4);
                    messageBox.setModal(true);
                    messageBox.setVisible(true);
                    return;
                }
            }

            // The command key is read only after every object has passed. The command receives the
            // full original selection.
            String commandKey = getCommandKey();
            AbstractAIFCommand command = (AbstractAIFCommand)registry.newInstanceFor(commandKey, new Object[] {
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
}
