/*
 * Removes the selected BOM lines from their structure through the session's RDV service, after
 * filtering and limits. GDE lines are dropped first, with an information message when any were
 * dropped. The remaining lines must be non-empty and no more than the preference limit before the
 * user is asked to confirm. On confirmation, the top line's item revision and the kept lines go to
 * removeDesignsFromIA, the application's updateBOM is called by name, and the window fires a
 * change event. Both fields are overwritten at the start of every run.
 */
package com.teamcenter.rac.common.actions;

import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.common.AbstractTCApplication;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentGDELine;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.ConfirmationDialog;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Utilities;

import java.awt.Cursor;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.List;

public class RemoveFromWizardAction extends AbstractAIFAction
{
    private TCComponentBOMWindow bomWindow;
    /**
     * The window and selection are captured from the application when run starts; selectedLines is
     * later replaced by the filtered array.
     */
    private TCComponentBOMLine[] selectedLines;

    public RemoveFromWizardAction(AbstractAIFApplication app, Frame frame, String name)
    {
        super(app, frame, name);
    }

    public RemoveFromWizardAction(AbstractAIFUIApplication app, String name)
    {
        super(app, name);
    }

    public RemoveFromWizardAction(AbstractAIFUIApplication app, Registry registry, String name)
    {
        super(app, registry, name);
    }

    public void run()
    {
        Registry registry = Registry.getRegistry(this);
        TCSession session = (TCSession)getSession();
        try
        {
            // These casts assume a TC application; any other type throws ClassCastException, which
            // the outer catch shows.
            bomWindow = ((AbstractTCApplication)application).getBOMWindow();
            selectedLines = ((AbstractTCApplication)application).getSelectedBOMLines();
            if(bomWindow == null || selectedLines == null || selectedLines.length <= 0)
            {
                MessageBox.post(((AbstractTCApplication)getApplication()).getDesktop().getFrame(), registry.getString("noObjectsSelected"), registry.getString("removePartFromIA.TITLE"), 1);
                return;
            }
            // Keep only the lines that are not GDE lines
            List gdeList = new ArrayList();
            // Keeps the original count so the code can tell later whether any GDE line was
            // dropped.
            int totalObjects = selectedLines.length;
            for(int i = 0; i < selectedLines.length; i++)
                if(!(selectedLines[i] instanceof TCComponentGDELine))
                    gdeList.add(selectedLines[i]);

            // toArray fills this exactly sized array, so selectedLines ends up holding only the
            // non-GDE lines in selection order.
            selectedLines = new TCComponentBOMLine[gdeList.size()];
            selectedLines = (TCComponentBOMLine[])gdeList.toArray(selectedLines);
            int DEFAULT_MAX = 30;
            Integer max = session.getPreferenceService().getIntegerValue("ArchitectureModeler_RemoveDesign_Max");
            // The limit comes from the ArchitectureModeler_RemoveDesign_Max preference. A missing
            // value, or one of zero or less, falls back to 30: -5 becomes 30, while 50 stays 50.
            int maxObjects = max != null ? ((int) (max)) : 30;
            if(maxObjects <= 0)
                maxObjects = 30;
            // Warns without stopping that GDE lines were left out; for example, five selected
            // lines with two GDE lines leave three and show this message.
            if(gdeList.size() < totalObjects)
                MessageBox.post(((AbstractTCApplication)application).getDesktop().getFrame(), registry.getString("gdeLineObjects"), registry.getString("removePartFromIA.TITLE"), 4);
            if(selectedLines.length == 0)
            {
                MessageBox.post(((AbstractTCApplication)application).getDesktop().getFrame(), registry.getString("noObjectsSelected"), registry.getString("removePartFromIA.TITLE"), 1);
                return;
            }
            // With a limit of 30, selecting 31 or more lines shows the limit in a message and
            // stops before any change.
            if(selectedLines.length > maxObjects)
            {
                String message = (new StringBuilder(String.valueOf(registry.getString("moreObjectsSelected.PREMSG")))).append("  ").append(maxObjects).append("  ").append(registry.getString("moreObjectsSelected.POSTMSG")).toString();
                MessageBox.post(message, registry.getString("removePartFromIA.TITLE"), 2);
                return;
            }
            int userChoice = ConfirmationDialog.post(parent, registry.getString("removePartFromIA.TITLE", "Remove Component From Structure."), registry.getString("removePartFromIAConfirm.MSG"));
            // Removal happens only when the dialog returns 2; any other answer ends run with no
            // change.
            if(userChoice == 2)
            {
                try
                {
                    // The top line comes from the first kept line's window, and its item revision
                    // identifies the structure passed to the service.
                    TCComponentBOMLine top = selectedLines[0].window().getTopBOMLine();
                    // Shows the AWT wait cursor during the server call; both the success path and
                    // the failure path restore the default cursor and the ready status.
                    AIFUtility.getCurrentApplication().getApplicationPanel().setCursor(Cursor.getPredefinedCursor(3));
                    session.setStatus(registry.getString("removeDsnMsg"));
                    session.getRDVService().removeDesignsFromIA(top.getItemRevision(), selectedLines.length, selectedLines);
                    // Refreshes the application's BOM view by calling its updateBOM method by
                    // name.
                    Utilities.invokeMethod(getApplication(), "updateBOM", new Object[0]);
                    AIFUtility.getCurrentApplication().getApplicationPanel().setCursor(Cursor.getDefaultCursor());
                    session.setReadyStatus();
                    MessageBox.post(registry.getString("removePartFromIA.DELETEMSG"), registry.getString("removePartFromIA.TITLE"), 2);
                }
                catch(Exception exx)
                {
                    exx.printStackTrace();
                    AIFUtility.getCurrentApplication().getApplicationPanel().setCursor(Cursor.getDefaultCursor());
                    session.setReadyStatus();
                    MessageBox.post(exx, registry.getString("removePartFromIA.TITLE"));
                }
                // This event fires even when the removal failed, so window listeners are notified
                // after every confirmed attempt.
                bomWindow.fireComponentChangeEvent();
            }
        }
        catch(Exception ex)
        {
            MessageBox msgBox = new MessageBox(parent, ex);
            msgBox.setModal(true);
            msgBox.setVisible(true);
        }
    }

}
