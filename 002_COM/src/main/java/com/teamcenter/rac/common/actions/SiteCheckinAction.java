/*
 * Checks that every selected object has a site reservation eligible for check-in, then opens the
 * site check-in command. run maps the selection to the objects whose reservations are tested and
 * asks the session's reservation service about each one. It stops with a modal message at the
 * first one that fails. The command itself receives the original selection array, not the mapped
 * objects, and exceptions from any step are shown in a modal message box.
 */
package com.teamcenter.rac.common.actions;

import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOPLine;
import com.teamcenter.rac.kernel.TCComponentSite;
import com.teamcenter.rac.kernel.TCComponentUser;
import com.teamcenter.rac.kernel.TCReservationService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;

import java.awt.Frame;

public class SiteCheckinAction extends AbstractAIFAction
{

    public SiteCheckinAction(AbstractAIFApplication app, Frame frame, String compName)
    {
        super(app, frame, compName);
    }

    public SiteCheckinAction(AbstractAIFUIApplication app, String compName)
    {
        super(app, compName);
    }

    public void run()
    {
        try
        {
            InterfaceAIFComponent[] aifcomponent = getTargetComponents();
            if (aifcomponent == null || aifcomponent.length == 0)
            {
                MessageBox noSelectionBox = new MessageBox(parent, registry.getString("noObjectsSelected"), registry.getString("siteCheckInNoSelection.TITLE"), MessageBox.WARNING);
                noSelectionBox.setModal(true);
                noSelectionBox.setVisible(true);
                return;
            }
            // Holds the objects whose reservations are tested, one per selected object at the same
            // index.
            InterfaceAIFComponent[] checkedComponents = new InterfaceAIFComponent[aifcomponent.length];
            // Only the first object decides the mode. When it is a BOM line every object must be a
            // line; otherwise all objects are copied as is, so a BOM line later in such a
            // selection is checked directly.
            if (aifcomponent[0] instanceof TCComponentBOMLine)
            {
                for (int i = 0; i < aifcomponent.length; i++)
                {
                    // BOP lines are tested before BOM lines, so a line that matches both maps to
                    // its underlying component rather than its item revision.
                    if (aifcomponent[i] instanceof TCComponentBOPLine)
                        checkedComponents[i] = ((TCComponentBOPLine)aifcomponent[i]).getUnderlyingComponent();
                    else if (aifcomponent[i] instanceof TCComponentBOMLine)
                        checkedComponents[i] = ((TCComponentBOMLine)aifcomponent[i]).getItemRevision();
                    else
                    {
                        // One non-line object in a line selection aborts the whole action before
                        // any reservation is checked.
                        MessageBox.post(parent, registry.getString("siteCheckinAction.wrongBOMLines"), registry
                                .getString("siteCheckinAction.wrongBOMLinesTitle"), 1);
                        return;
                    }
                }
            }
            else
            {
                // Copies each selected object unchanged; the loop stops once j reaches the array
                // length.
                int j = 0;
                do
                {
                    if (j >= aifcomponent.length)
                        break;
                    checkedComponents[j] = aifcomponent[j];
                    j++;
                } while (true);
            }
            TCReservationService reservationService = ((TCSession)this.getSession()).getReservationService();
            for (int k = 0; k < checkedComponents.length; k++)
            {
                // only site reservations with both or neither of site and user may be checked in
                boolean allowed = false;
                // A mapped object that is not a TCComponent raises a ClassCastException, which
                // lands in the outer catch.
                TCComponent checkedComponent = (TCComponent)checkedComponents[k];
                // An object with no reservation stays not allowed.
                if (reservationService.isReserved(checkedComponent))
                {
                    TCComponent reservation = reservationService.getReservation(checkedComponent);
                    // The reservation is refreshed before site_reserved, remote_site and
                    // user_object are read from it.
                    reservation.refresh();
                    if (reservation.getLogicalProperty("site_reserved"))
                    {
                        TCComponentSite remoteSite = (TCComponentSite)reservation
                                .getRelatedComponent("remote_site");
                        TCComponentUser reservingUser = (TCComponentUser)reservation
                                .getRelatedComponent("user_object");
                        // Example: remote site and user both set, or both null, passes; remote
                        // site set with user null, or the reverse, is refused.
                        if (remoteSite != null && reservingUser != null)
                            allowed = true;
                        else if (remoteSite == null && reservingUser == null)
                            allowed = true;
                    }
                }
                // The first refused object stops the loop, so no command runs unless every object
                // passes.
                if (!allowed)
                {
                    MessageBox notAllowedBox = new MessageBox(parent, registry.getString(
                            "SelectedObjectsNotAllowedForSitecheckin"), registry
                            .getString("siteCheckInNoSelection.TITLE"), 4);
                    notAllowedBox.setModal(true);
                    notAllowedBox.setVisible(true);
                    return;
                }
            }
            String commandKey = getCommandKey();
            // The command is created through newInstanceForEx and gets the original selection,
            // including any BOM lines, rather than checkedComponents.
            AbstractAIFCommand command = (AbstractAIFCommand) registry.newInstanceForEx(commandKey, new Object[] {
                parent, aifcomponent
            });
            command.executeModal();
        }
        catch (Exception exception)
        {
            MessageBox errorBox = new MessageBox(parent, exception);
            errorBox.setModal(true);
            errorBox.setVisible(true);
            return;
        }
    }
}
