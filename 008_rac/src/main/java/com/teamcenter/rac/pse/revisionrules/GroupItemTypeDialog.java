package com.teamcenter.rac.pse.revisionrules;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.common.AbstractTCApplication;
import com.teamcenter.rac.util.ButtonLayout;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.VerticalLayout;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * The dialog of a revision rule group by item or occurrence types: a {@link GroupItemTypePanel}
 * where the types are picked, with OK (enabled by the panel once types are picked) and Cancel.
 */
public class GroupItemTypeDialog extends AbstractAIFDialog
{
    private static final long serialVersionUID = 1L;

    /** OK: enabled by the panel once types are picked. */
    public JButton okBtn;
    public JButton cancelBtn;

    private final GroupItemTypePanel m_panel;
    private boolean m_okPressed;

    /**
     * @param groupMode the kind of group edited (GroupItemTypePanel modes; 12 for occurrence types)
     * @param hasItemTypes the types the group has already, or null for a new group
     */
    public GroupItemTypeDialog(AbstractTCApplication app, int groupMode, String[] hasItemTypes)
    {
        super(app.getDesktop(), true);
        Registry reg = Registry.getRegistry(this);
        setTitle(reg.getString("groupItemTypeDialog.TITLE", "Group by Type"));
        okBtn = new JButton(reg.getString("OK", "OK"));
        cancelBtn = new JButton(reg.getString("cancel", "Cancel"));
        okBtn.setEnabled(hasItemTypes != null && hasItemTypes.length > 0);
        m_panel = new GroupItemTypePanel(app, this, groupMode, hasItemTypes);

        okBtn.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                m_okPressed = true;
                disposeDialog();
            }
        });
        cancelBtn.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                m_okPressed = false;
                disposeDialog();
            }
        });
        JPanel buttons = new JPanel(new ButtonLayout());
        buttons.add("horizontal.left", okBtn);
        buttons.add("horizontal.right", cancelBtn);

        getContentPane().setLayout(new VerticalLayout(4, 4, 4, 4, 4));
        getContentPane().add("unbound.bind", m_panel);
        getContentPane().add("bottom.bind.center.top", buttons);
        pack();
        centerToScreen();
    }

    /** Shows the dialog and returns when it is closed. */
    public void run()
    {
        setVisible(true);
    }

    public boolean okBtnWasPressed()
    {
        return m_okPressed;
    }

    /** The kind of group chosen in the panel. */
    public int getGroupType()
    {
        return m_panel.getGroupType();
    }

    /**
     * The types picked (occurrence types for an occurrence type group, item types otherwise), or
     * null when the dialog was cancelled.
     */
    public String[] getItemTypeList()
    {
        if (!m_okPressed)
            return null;
        if (m_panel.getGroupType() == GroupItemTypePanel.GROUPOCCURRENCETYPE)
            return m_panel.getSelectedOccTypes();
        return m_panel.getSelectedItemTypes();
    }
}
