/*
 * A save-as dialog used to revise a GDE. ReviseCommand has already replaced the selected GDE line
 * with its GDE, so the target is the GDE, and the original line is kept separately. Saving creates
 * the copy under the new name, applies the description, puts the copy into the line, and then
 * clears caches and fires change events so the line and its window redraw. Any failure is shown in
 * a modal message box.
 */
package com.teamcenter.rac.commands.revise;

import com.teamcenter.rac.commands.saveas.SaveFormAsDialog;
import com.teamcenter.rac.kernel.TCComponentGDE;
import com.teamcenter.rac.kernel.TCComponentGDELine;
import com.teamcenter.rac.util.MessageBox;

public class ReviseGDEDialog extends SaveFormAsDialog
{

    public ReviseGDEDialog(ReviseCommand command)
    {
        super(command.parentFrame, command.targetArray[0]);
        // command.targetArray[0] is the GDE itself, so the line has to be taken from bomLineComp.
        gdeLineComp = (TCComponentGDELine)command.bomLineComp;
    }

    public void saveComponentAs()
    {
        try
        {
            TCComponentGDE gde = (TCComponentGDE)((TCComponentGDE)target).saveAs(nameField.getText());
            if(gde != null)
            {
                String des = descArea.getText();
                // The description is applied only when the field returns a non-null value.
                if(des != null)
                    gde.setProperty("object_desc", des);
                gdeLineComp.replaceGDE(gde);
                gdeLineComp.clearChildrenCache();
                gdeLineComp.clearCache();
                gdeLineComp.refresh();
                gdeLineComp.fireComponentChangeEvent();
                gdeLineComp.window().fireChangeEvent();
            }
        }
        catch(Exception e)
        {
            MessageBox msgBox = new MessageBox(e);
            msgBox.setModal(true);
            msgBox.setVisible(true);
        }
    }

    private final TCComponentGDELine gdeLineComp;
}
