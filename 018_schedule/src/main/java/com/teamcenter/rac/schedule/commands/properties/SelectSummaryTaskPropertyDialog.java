/*
 * Shows a dialog with two radio buttons in one group, the first one preselected, under a gradient
 * header, with the Apply button taken off. OK stores whether the second button was chosen in the
 * public showSubScheduleProperties field and closes the dialog. Cancel sets the public
 * cancelPressed field. A caller reads both fields once the dialog has closed.
 */
package com.teamcenter.rac.schedule.commands.properties;

import com.teamcenter.rac.common.AbstractTCCommandDialog;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.UIUtilities;
import com.teamcenter.rac.util.VerticalLayout;

import java.awt.Frame;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class SelectSummaryTaskPropertyDialog extends AbstractTCCommandDialog
{
    public SelectSummaryTaskPropertyDialog(Frame parent, boolean modal)
    {
        super(parent, null, modal);
        centerToScreen();
        setSize(400, 250);
        initDialogUI();
    }

    private void initDialogUI()
    {
        // The inherited mainPanel, buttonPanel and applyButton are used below only after initUI
        // has run.
        initUI();
        setTitle(reg.getString("dialog.TITLE"));

        basePanel = new JPanel();
        bg = new ButtonGroup();

        button1 = new JRadioButton(reg.getString("viewSumTaskProp.MSG"));
        button2 = new JRadioButton(reg.getString("viewSubSchProp.MSG"));
        bg.add(button1);
        bg.add(button2);

        basePanel.setLayout(new VerticalLayout(10));

        basePanel.add("bind.center.center", button1);
        basePanel.add("bind.center.center", button2);
        // Preselecting the first button means the group always holds exactly one choice, so OK
        // never sees an empty selection.
        button1.setSelected(true);
        mainPanel.setLayout(new VerticalLayout(4, 2, 2, 2, 2));
        mainPanel.add("top.bind", UIUtilities.createGradientHeader(reg.getString("subScheduleProp.MSG")));

        mainPanel.add("bind.center", basePanel);
        buttonPanel.remove(applyButton);

    }

    public boolean showCloseButton()
    {
        return false;
    }

    public void startCommandOperation()
    {
        // False here means the first option was chosen, because the group allows only one selected
        // button.
        showSubScheduleProperties = button2.isSelected();
        dispose();
    }

    public boolean isPerformable()
    {
        // Always true, because a choice is always selected.
        return true;

    }

    public void stopPressed()
    {

    }

    public void cancelPressed()
    {
        super.cancelPressed();
        // This is set after the inherited cancel handling, so callers can tell a cancel apart from
        // an OK with the first option chosen.
        cancelPressed = true;
    }

    private JPanel  basePanel           = null;
    private JRadioButton button1                = null;
    private JRadioButton button2                = null;
    private ButtonGroup bg                      = null;

    private Registry    reg                     = Registry.getRegistry(this);
    public boolean      showSubScheduleProperties = false;
    public boolean      cancelPressed           = false;

}
