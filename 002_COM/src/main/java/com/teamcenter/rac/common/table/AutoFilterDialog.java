/*
 * Shows a modal dialog that wraps an AutoFilterPanel for a table and an identifier, with an icon
 * header and a single Close button that disposes the dialog. All the work happens in the
 * constructor: it builds the layout, has the panel load its conditions, then sizes and centres the
 * dialog, so the dialog is ready to show once it is constructed.
 */
package com.teamcenter.rac.common.table;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.common.AIFIdentifier;
import com.teamcenter.rac.aif.common.AIFTable;
import com.teamcenter.rac.common.TCTable;
import com.teamcenter.rac.util.ButtonLayout;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.VerticalLayout;

import java.awt.Frame;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class AutoFilterDialog extends AbstractAIFDialog
{

    public AutoFilterDialog(AIFTable _table, AIFIdentifier _set)
    {
        this(null, _table, _set);
    }

    public AutoFilterDialog(Frame parentFrame, AIFTable _table, AIFIdentifier _set)
    {
        // The dialog is modal, and when no frame is given its owner is the frame that holds the
        // table.
        super(parentFrame != null ? parentFrame : Utilities.getParentFrame(_table), true);
        Registry registry = Registry.getRegistry(this);
        setTitle(registry.getString("autoFilter.TITLE"));
        // The table must be a TCTable because it is cast here; any other AIFTable throws
        // ClassCastException.
        AutoFilterPanel autoFilterPanel = new AutoFilterPanel((TCTable)_table, _set);
        JPanel panel = new JPanel(new VerticalLayout(0, 0, 0, 0, 0));
        getContentPane().add(panel);
        JPanel buttonpanel = new JPanel(new ButtonLayout());
        JButton okButton = new JButton(registry.getString("close"));
        buttonpanel.add(okButton);
        okButton.addActionListener(new com.teamcenter.rac.aif.AbstractAIFDialog.IC_DisposeActionListener());
        panel.add("top.nobind.left", new JLabel(registry.getImageIcon("autoFilter.ICON")));
        panel.add("top.bind", new Separator());
        panel.add("unbound", autoFilterPanel);
        panel.add("bottom.bind.center.top", buttonpanel);
        panel.add("bottom.bind", new Separator());
        // Conditions are loaded before pack(), so pack() measures the panel with whatever the load
        // put in it.
        autoFilterPanel.loadConditions();
        pack();
        centerToScreen();
    }
}
