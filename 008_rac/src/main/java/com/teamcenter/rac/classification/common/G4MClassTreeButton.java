package com.teamcenter.rac.classification.common;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;

import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.classification.common.tree.G4MTreeNode;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

/**
 * The button of the classification search dialog that adds the class selected in the dialog's
 * hierarchy tree to the component class ids searched for (joined to what the field holds with
 * " | "). Only classes can be added; for any other node the user is told to select a class.
 */
public class G4MClassTreeButton extends JPanel
{
    private AbstractAIFUIApplication aIFUIApplication;
    private G4MInClassDialog g4MInClassDialog;
    private final JButton m_button;
    private final Registry m_reg = Registry.getRegistry("com.teamcenter.rac.classification.common.common"); //$NON-NLS-1$

    public G4MClassTreeButton(AbstractAIFUIApplication aIFUIApplication, G4MInClassDialog g4MInClassDialog)
    {
        super(new BorderLayout());
        this.aIFUIApplication = aIFUIApplication;
        this.g4MInClassDialog = g4MInClassDialog;
        ImageIcon icon = m_reg.getImageIcon("g4mAddClassButton.ICON"); //$NON-NLS-1$
        m_button = icon != null ? new JButton(icon) : new JButton(m_reg.getString("g4mAddClassButton.NAME", "+")); //$NON-NLS-1$ //$NON-NLS-2$
        m_button.setMargin(new Insets(0, 0, 0, 0));
        m_button.setFocusPainted(false);
        m_button.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                addSelectedClass();
            }
        });
        add(m_button, BorderLayout.CENTER);
    }

    private void addSelectedClass()
    {
        G4MTreeNode node = g4MInClassDialog.getTree() != null ? g4MInClassDialog.getTree().getSelectedNode() : null;
        if (node == null || node.getICSDescriptor() == null || !node.getICSDescriptor().isClass())
        {
            MessageBox.post(m_reg.getString("g4mAddClassNoClass.TEXT", "!!!Please select a class in the hierarchy first."), //$NON-NLS-1$
                    m_reg.getString("g4mAddClassButton.NAME", "!!!Add class"), MessageBox.INFORMATION); //$NON-NLS-1$
            return;
        }
        g4MInClassDialog.appendCompClassText(node.getNodeName());
    }

    public void setRolloverEnabled(boolean flag)
    {
        m_button.setRolloverEnabled(flag);
    }

    @Override
    public void setToolTipText(String text)
    {
        super.setToolTipText(text);
        m_button.setToolTipText(text);
    }
}
