/*
 * Builds a preview dialog for the hierarchy's admin view. The view is wrapped in an ICSView and
 * laid out by a G4MForm, which sits in a scroll pane above a Close button. The button given to
 * setLocationRelativeTo supplies both the dialog's owner window and its position, so set it before
 * calling loadView.
 */
package com.teamcenter.rac.classification.icadmin.hierarchy;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import com.teamcenter.rac.classification.common.form.G4MForm;
import com.teamcenter.rac.kernel.ics.ICSAdminView;
import com.teamcenter.rac.kernel.ics.ICSView;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

/**
 * Previews the view being edited in the hierarchy: its attributes, with the layout set for them,
 * are shown as the classification form users will see, read-only, in a window beside the button
 * that asked for it.
 */
public class ICAPreviewAttrPane
{
    private ICAHierarchyContext iCAHierarchyContext;
    /**
     * The dialog is owned by this button's window and placed next to it; it stays null until
     * setLocationRelativeTo is called.
     */
    private JButton locationRelativeTo;

    public ICAPreviewAttrPane(ICAHierarchyContext iCAHierarchyContext)
    {
        this.iCAHierarchyContext = iCAHierarchyContext;
    }

    /**
     * Builds the form of the hierarchy's view and shows it.
     */
    public void loadView()
    {
        Registry registry = iCAHierarchyContext.getRegistry();
        ICSAdminView adminView = iCAHierarchyContext.getICSAdminView();
        // Without an admin view no dialog is opened.
        if (adminView == null)
            return;
        // If building the form or the dialog fails, the error is shown in a message box and is not
        // thrown on.
        try
        {
            G4MForm form = new G4MForm(iCAHierarchyContext, "icaViewPreview", 2);
            // The form lays out an ICSView made from the session and the admin view being edited.
            form.setView(new ICSView(iCAHierarchyContext.getSession(), adminView), 2);
            final JDialog dialog = new JDialog(SwingUtilities.getWindowAncestor(locationRelativeTo),
                    registry.getString("icaViewDualListPreviewButton.LABEL", "Preview"));
            // Closing from the window frame or from the Close button disposes the dialog; each
            // call builds a new one.
            dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
            JButton close = new JButton(registry.getString("close", "Close"));
            close.addActionListener(new ActionListener()
            {
                @Override
                public void actionPerformed(ActionEvent e)
                {
                    dialog.dispose();
                }
            });
            JPanel buttons = new JPanel(new FlowLayout(FlowLayout.CENTER));
            buttons.add(close);
            JScrollPane scroll = new JScrollPane(form);
            // With a fixed preferred size, a large form scrolls instead of making the dialog grow.
            scroll.setPreferredSize(new Dimension(500, 400));
            dialog.getContentPane().add(scroll, BorderLayout.CENTER);
            dialog.getContentPane().add(buttons, BorderLayout.SOUTH);
            dialog.pack();
            // This comes after pack so that the packed size is used when placing the dialog beside
            // the button.
            dialog.setLocationRelativeTo(locationRelativeTo);
            dialog.setVisible(true);
        }
        catch (Exception e)
        {
            MessageBox.post(e);
        }
    }

    public void setLocationRelativeTo(JButton jButton)
    {
        this.locationRelativeTo = jButton;
    }
}
