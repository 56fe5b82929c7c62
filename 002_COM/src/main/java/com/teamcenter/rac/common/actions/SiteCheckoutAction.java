/*
 * Checks that each selected object may be site-checked-out and, only if every one passes, builds
 * the command registered for this action's key and runs it modally. Selected BOM lines are first
 * mapped to their item revisions for the checks, but the command still receives the original
 * selection. An object with no owning site passes only when it is unreserved. An object with an
 * owning site passes only when the current site's "dbms" value has bit 4 set and the object holds
 * a reservation flagged site_reserved. The first failing object shows a message and stops the
 * action, and any exception ends in an error dialog.
 */
package com.teamcenter.rac.common.actions;

import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentSite;
import com.teamcenter.rac.kernel.TCReservationService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;

import java.awt.Frame;
import java.util.Map;

public class SiteCheckoutAction extends AbstractAIFAction
{
    public SiteCheckoutAction(AbstractAIFApplication app, Frame frame, String s)
    {
        super(app, frame, s);
    }

    public SiteCheckoutAction(AbstractAIFUIApplication app, String s)
    {
        super(app, s);
    }

    public void run()
    {
        try
        {
            InterfaceAIFComponent targets[] = getTargetComponents();
            // The key is read before the empty check, so it is fetched even when the action stops
            // with a message.
            String commandKey = getCommandKey();
            // A null or empty selection stops here, before any reservation lookup.
            if(targets == null || targets.length == 0)
            {
                MessageBox messageBox = new MessageBox(parent, registry.getString("noObjectsSelected"), registry.getString("siteCheckOutNoSelection.TITLE"), 4);
                messageBox.setModal(true);
                messageBox.setVisible(true);
                return;
            }
            InterfaceAIFComponent components[] = new InterfaceAIFComponent[targets.length];
            // The first target decides the mode. If it is a BOM line, every target must be one,
            // and the first non-BOM line refuses the whole selection with a message.
            if(targets[0] instanceof TCComponentBOMLine)
            {
                for(int i = 0; i < targets.length; i++)
                    if(!(targets[i] instanceof TCComponentBOMLine))
                    {
                        MessageBox.post(parent, registry.getString("siteCheckoutAction.wrongBOMLines"), registry.getString("siteCheckoutAction.wrongBOMLinesTitle"), 1);
                        return;
                    } else
                    {
                        // Only the revision is checked below; the targets array itself is left
                        // unchanged.
                        components[i] = ((TCComponentBOMLine)targets[i]).getItemRevision();
                    }

            } else
            {
                // A selection that does not start with a BOM line is checked as given.
                for(int j = 0; j < targets.length; j++)
                {
                    components[j] = targets[j];
                }

            }
            TCReservationService reservationService = ((TCSession)getSession()).getReservationService();
            for(int k = 0; k < components.length; k++)
            {
                boolean allowed = false;
                TCComponent component = (TCComponent)components[k];
                boolean reserved = reservationService.isReserved(component);
                // The owning_site reference splits the rule into two branches. A null reference
                // means the object may be site-checked-out only when it is not yet reserved.
                TCComponentSite owningSite = (TCComponentSite)component.getReferenceProperty("owning_site");
                if(owningSite == null)
                {
                    if(!reserved)
                        allowed = true;
                } else
                {
                    boolean siteFlagSet = false;
                    TCSession session = (TCSession)getSession();
                    TCComponentSite currentSite = session.getCurrentSite();
                    Map siteProperties = currentSite.getProperties();
                    String dbms = (String)siteProperties.get("dbms");
                    // The "dbms" property is parsed as a decimal integer, so a missing or
                    // non-numeric value throws, and the catch below reports it. For example, "6"
                    // gives 6 & 4 = 4, so the flag is set; "3" gives 3 & 4 = 0, so no object with
                    // an owning site can pass.
                    int dbmsFlags = Integer.parseInt(dbms);
                    if((dbmsFlags & 4) == 4)
                        siteFlagSet = true;
                    // An unreserved object with an owning site leaves allowed false and is
                    // refused, as is a reserved one when the flag bit is clear.
                    if(siteFlagSet && reserved)
                    {
                        TCComponent reservation = reservationService.getReservation(component);
                        // site_reserved is read only after the reservation is refreshed.
                        reservation.refresh();
                        boolean siteReserved = reservation.getLogicalProperty("site_reserved");
                        if(siteReserved)
                            allowed = true;
                    }
                }
                // Objects are checked in selection order, and nothing has been run yet, so
                // refusing one object cancels the action for all of them.
                if(!allowed)
                {
                    MessageBox messageBox = new MessageBox(parent, registry.getString("SelectedObjectsNotAllowedForSitecheckout"), registry.getString("siteCheckOutNoSelection.TITLE"), 4);
                    messageBox.setModal(true);
                    messageBox.setVisible(true);
                    return;
                }
            }

            // The registry builds the command for this key from the parent frame and the original
            // targets, not from the resolved revisions, and executeModal runs it.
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
