/*
 * Checks each selected object before a local checkout and, only if all pass, runs the registered
 * command modally. An unreserved object always passes. A reserved object passes only when its
 * reservation is site_reserved and has neither a remote_site nor a user_object. The first failing
 * object posts a message and stops the action, and exceptions end in an error dialog.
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

public class SiteLocalCheckoutAction extends AbstractAIFAction
{
    public SiteLocalCheckoutAction(AbstractAIFApplication app, Frame frame, String s)
    {
        super(app, frame, s);
    }

    public SiteLocalCheckoutAction(AbstractAIFUIApplication app, String s)
    {
        super(app, s);
    }

    public void run()
    {
        try
        {
            InterfaceAIFComponent targets[] = getTargetComponents();
            // A null or empty selection is refused before any lookup.
            if(targets == null || targets.length == 0)
            {
                MessageBox messageBox = new MessageBox(parent, registry.getString("noObjectsSelected"), registry.getString("reserveNoSelection.TITLE"), 4);
                messageBox.setModal(true);
                messageBox.setVisible(true);
                return;
            }
            TCReservationService reservationService = ((TCSession)getSession()).getReservationService();
            for(int i = 0; i < targets.length; i++)
            {
                boolean allowed = false;
                TCComponent component = (TCComponent)targets[i];
                boolean hasOwningSite = false;
                // owning_site is read for every object but only decides the early continue below.
                // An unreserved object without an owning site reaches allowed = true further down,
                // so both paths accept unreserved objects.
                TCComponentSite owningSite = (TCComponentSite)component.getReferenceProperty("owning_site");
                if(owningSite != null)
                    hasOwningSite = true;
                boolean reserved = reservationService.isReserved(component);
                // An unreserved object with an owning site needs no further check
                if(hasOwningSite && !reserved)
                    continue;
                // From here an object is either reserved, or unreserved with no owning site.
                if(reserved)
                {
                    TCComponent reservation = reservationService.getReservation(component);
                    // The reservation is refreshed before its flag and related components are
                    // read.
                    reservation.refresh();
                    boolean siteReserved = reservation.getLogicalProperty("site_reserved");
                    // A reserved object that is not site_reserved leaves allowed false and is
                    // refused.
                    if(siteReserved)
                    {
                        TCComponentSite remoteSite = (TCComponentSite)reservation.getRelatedComponent("remote_site");
                        if(remoteSite == null)
                        {
                            TCComponentUser user = (TCComponentUser)reservation.getRelatedComponent("user_object");
                            // This test is the inverse of the check-in and cancel actions: a site
                            // reservation already tied to a user is refused here.
                            if(user == null)
                                allowed = true;
                        }
                    }
                } else
                {
                    allowed = true;
                }
                if(!allowed)
                {
                    MessageBox messageBox = new MessageBox(parent, registry.getString("SelectedObjectsNotAllowedForLocalcheckout"), registry.getString("reserveNoSelection.TITLE"), 4);
                    messageBox.setModal(true);
                    messageBox.setVisible(true);
                    return;
                }
            }

            String commandKey = getCommandKey();
            // The arguments go in the order targets, then parent, which is the reverse of the
            // sibling actions. The constructor that the registry finds for this key must accept
            // that order.
            AbstractAIFCommand command = (AbstractAIFCommand)registry.newInstanceForEx(commandKey, new Object[] {
                targets, parent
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
