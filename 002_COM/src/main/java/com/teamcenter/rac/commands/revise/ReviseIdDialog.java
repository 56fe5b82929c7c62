/*
 * A dialog for revising an alternate identifier, built on the new-alternate-id dialog. It takes
 * the session and target from ReviseCommand, and initUI writes a header naming the identifier with
 * its id context and id type. createDialogPanel supplies a ReviseIdPanel, and getRevision relies
 * on that panel to return the revision it produces.
 */
package com.teamcenter.rac.commands.revise;

import com.teamcenter.rac.commands.newalternateid.NewAlternateIdDialog;
import com.teamcenter.rac.commands.newalternateid.NewAlternateIdPanel;
import com.teamcenter.rac.common.TCTypeRenderer;
import com.teamcenter.rac.kernel.TCComponentIdentifier;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.log.Debug;

import javax.swing.ImageIcon;

public class ReviseIdDialog extends NewAlternateIdDialog
{

    public ReviseIdDialog(ReviseCommand cmd)
    {
        super(cmd.parentFrame, true);
        session = cmd.session;
        // targetArray must be set before initUI, which reads the identifier from its first
        // element.
        targetArray = cmd.targetArray;
        initUI();
    }

    public void initUI()
    {
        String targetText = null;
        ImageIcon icon = null;
        String properties[] = null;
        try
        {
            TCComponentIdentifier target = (TCComponentIdentifier)targetArray[0];
            icon = TCTypeRenderer.getIcon(target);
            // The results are used by position in the header: index 0 is the id context and index
            // 1 is the id type.
            properties = target.getProperties(new String[] {
                "idcontext", "object_type"
            });
        }
        catch(TCException tce)
        {
            if(Debug.isOn("AlternateId"))
                tce.printStackTrace();
            MessageBox.post(parentFrame, tce);
            // On failure the method returns before super.initUI, so no panel is built.
            return;
        }
        super.initUI();
        Registry reg = Registry.getRegistry(this);
        targetText = reg.getString("basedOn") + " " + (targetArray[0]).toString() + " (" + reg.getString("idContext") + properties[0] + "/" + reg.getString("idType") + properties[1] + ")";
        dialogIcon.setText(targetText);
        if(icon != null)
            dialogIcon.setIcon(icon);
    }

    protected NewAlternateIdPanel createDialogPanel()
    {
        // Supplying a ReviseIdPanel here is what lets getRevision cast dialogPanel safely.
        return new ReviseIdPanel(parentFrame, session, this);
    }

    public TCComponentItemRevision getRevision()
    {
        return ((ReviseIdPanel)dialogPanel).getRevision();
    }
}
