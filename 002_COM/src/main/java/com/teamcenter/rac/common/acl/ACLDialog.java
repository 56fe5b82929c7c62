/*
 * Builds a modal access control dialog around an ACLPanel for one target component. The
 * constructor stores the target and then builds the whole dialog in initializeDialog. The buttons
 * are created first, then the panel, and setReadWrite shows OK and Cancel or only Close according
 * to the panel's read-only state. Both Cancel and Close are wired to the same dispose listener,
 * and closing the window also goes through disposeDialog.
 */
package com.teamcenter.rac.common.acl;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.util.ButtonLayout;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.VerticalLayout;

/**
 * The access control list of one object (the rules that give users, groups and roles their
 * privileges on it) in an ACLPanel. With the privilege to change it, OK saves the changes
 * (the dialog stays open when the save fails) and Cancel drops them; otherwise only Close is
 * offered.
 */
public class ACLDialog extends AbstractAIFDialog
{
    private static final long serialVersionUID = 1L;

    private final InterfaceAIFComponent target;
    private final Registry r = Registry.getRegistry(this);
    private ACLPanel aclPanel;
    private JButton okButton;
    private JButton cancelButton;
    private JButton closeButton;

    public ACLDialog(Frame frame, InterfaceAIFComponent target)
    {
        super(frame, true);
        this.target = target;
        // The target must be assigned before this call, because both the title and the ACLPanel
        // are built from it.
        initializeDialog();
    }

    public InterfaceAIFComponent getTarget()
    {
        return target;
    }

    public ACLPanel getACLPanel()
    {
        return aclPanel;
    }

    private void initializeDialog()
    {
        setTitle(r.getString("acl.TITLE", "Access Control List") + " - " + target);
        JPanel contentPane = new JPanel(new VerticalLayout(5, 10, 10, 10, 10));
        getContentPane().add(contentPane);

        okButton = new JButton(r.getString("ok", "OK"));
        okButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // The dialog is disposed only when saveAccessChanges returns true, so after a
                // failed save it stays open with the user's edits still in the panel.
                if (aclPanel.saveAccessChanges())
                    disposeDialog();
            }
        });
        cancelButton = new JButton(r.getString("cancel", "Cancel"));
        cancelButton.addActionListener(new IC_DisposeActionListener());
        closeButton = new JButton(r.getString("close", "Close"));
        closeButton.addActionListener(new IC_DisposeActionListener());
        // The frame's own close handling is switched off so that the title-bar close runs the
        // windowClosing handler below, which ends in disposeDialog like the buttons do.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter()
        {
            @Override
            public void windowClosing(WindowEvent event)
            {
                disposeDialog();
            }
        });

        JPanel buttonPanel = new JPanel(new ButtonLayout());
        buttonPanel.add(okButton);
        buttonPanel.add(cancelButton);
        buttonPanel.add(closeButton);

        // The panel is created only after all three buttons exist, because setReadWrite changes
        // their visibility and would fail on a null button.
        aclPanel = new ACLPanel(target);
        setReadWrite(!aclPanel.isReadOnly());
        contentPane.add("unbound.bind.center.center", aclPanel);
        contentPane.add("bottom.bind.center.top", buttonPanel);
        pack();
        centerToScreen();
    }

    /** Read-write offers OK and Cancel, read-only only Close. */
    public void setReadWrite(boolean readWrite)
    {
        aclPanel.setReadWrite(readWrite);
        // Visibility follows the panel's state as read back after the call, not the argument. If
        // the panel stays read-only after setReadWrite(true), only Close is shown.
        boolean editable = !aclPanel.isReadOnly();
        okButton.setVisible(editable);
        cancelButton.setVisible(editable);
        closeButton.setVisible(!editable);
    }
}
