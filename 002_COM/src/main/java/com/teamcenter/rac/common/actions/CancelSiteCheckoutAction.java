/*
 * Cancels site checkouts for the selected components once each one is confirmed to qualify. run
 * takes the application's targets and shows a message if there are none. It checks every component
 * through the session's reservation service, and the first one that fails stops the action with a
 * message. Only when all components pass is the command built from the registry by command key and
 * run modally with the parent and the whole array. Exceptions, including a failed cast of a target
 * to TCComponent, are shown in a modal message box.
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

public class CancelSiteCheckoutAction extends AbstractAIFAction
{

    public CancelSiteCheckoutAction(AbstractAIFApplication application, Frame parent, String action)
    {
        super(application, parent, action);
    }

    public CancelSiteCheckoutAction(AbstractAIFUIApplication application, String action)
    {
        super(application, action);
    }

    public void run()
    {
        try
        {
            MessageBox msgbox;
            InterfaceAIFComponent comps[] = application.getTargetComponents();
            if(comps == null || comps.length == 0)
            {
                msgbox = new MessageBox(parent, registry.getString("noObjectsSelected"), registry.getString("cancelSiteCheckOutNoSelection.TITLE"), 4);
                msgbox.setModal(true);
                msgbox.setVisible(true);
                return;
            }
            TCSession session = (TCSession)getSession();
            TCReservationService service = session.getReservationService();
            // A component qualifies only if it is reserved, its reservation has site_reserved set,
            // and remote_site and user_object are either both set or both empty. If one is set
            // without the other, the component fails.
            for(int i = 0; i < comps.length; i++)
            {
                boolean valid = false;
                TCComponent comp = (TCComponent)comps[i];
                if(service.isReserved(comp))
                {
                    TCComponent reserved = service.getReservation(comp);
                    // The reservation is refreshed before any of its properties are read, so the
                    // checks below use the refreshed values.
                    reserved.refresh();
                    if(reserved.getLogicalProperty("site_reserved"))
                    {
                        TCComponentSite reservationSite = (TCComponentSite)reserved.getRelatedComponent("remote_site");
                        TCComponentUser reservationUser = (TCComponentUser)reserved.getRelatedComponent("user_object");
                        if(reservationSite != null && reservationUser != null)
                            valid = true;
                        else
                        if(reservationSite == null && reservationUser == null)
                            valid = true;
                    }
                }
                // A passing component moves the loop on to the next one. Any failure ends run, so
                // no command runs for a selection that is only partly valid.
                if(valid)
                    continue;
                msgbox = new MessageBox(parent, registry.getString("SelectedObjectsNotAllowedForCancelSitecheckout"), registry.getString("cancelSiteCheckOutNoSelection.TITLE"), 4);
                msgbox.setModal(true);
                msgbox.setVisible(true);
                return;
            }

            String commandkey = getCommandKey();
            AbstractAIFCommand command = (AbstractAIFCommand)registry.newInstanceFor(commandkey, new Object[] {
                parent, comps
            });
            command.executeModal();
        }
        catch(Exception e)
        {
            MessageBox msgbox = new MessageBox(parent, e);
            msgbox.setModal(true);
            msgbox.setVisible(true);
        }
    }
}
