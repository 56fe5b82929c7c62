/*
 * A modal Swing dialog with a name field, prefilled from the constructor argument, and an empty
 * description field. OK runs create. It rejects a name that is blank after trimming with a message
 * box. Otherwise it writes the name and description into the owning product view dialog's fields,
 * closes itself, and only then calls createProductView_AWT. Cancel just closes the dialog. run
 * makes it modal and visible, so the caller blocks until one of the buttons disposes it.
 */
package com.teamcenter.rac.psebase.productview;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.psebase.AbstractBOMLineViewerApplication;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Asks for the name (proposed by the product view dialog) and the description of a new product
 * view; OK hands them to the product view dialog, which then creates the product view.
 */
public class NewProductViewDatasetDialog extends AbstractAIFDialog
{
    private static final long serialVersionUID = 1L;

    private final ProductViewTabbedDialog productViewDialog;

    private final JTextField nameField;

    private final JTextField descriptionField = new JTextField(30);

    public NewProductViewDatasetDialog(AbstractBOMLineViewerApplication application, ProductViewTabbedDialog productViewDialog, String name)
    {
        super(application.getDesktop(), true);
        this.productViewDialog = productViewDialog;
        // Every label comes from the product view dialog's registry, and each lookup except the
        // error title passes a default string.
        Registry registry = Registry.getRegistry(ProductViewTabbedDialog.class);
        setTitle(registry.getString("NewProductView.TITLE", "New Product View"));
        nameField = new JTextField(name, 30);

        JPanel fields = new JPanel(new GridLayout(2, 2, 4, 4));
        fields.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        fields.add(new JLabel(registry.getString("ProductViewName.LABEL", "Name:")));
        fields.add(nameField);
        fields.add(new JLabel(registry.getString("ProductViewDescription.LABEL", "Description:")));
        fields.add(descriptionField);

        JButton ok = new JButton(registry.getString("ok", "OK"));
        JButton cancel = new JButton(registry.getString("cancel", "Cancel"));
        ok.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                create();
            }
        });
        cancel.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                disposeDialog();
            }
        });
        // Enter in either text field triggers OK, so it also goes through the blank-name check.
        getRootPane().setDefaultButton(ok);
        JPanel buttons = new JPanel(new FlowLayout());
        buttons.add(ok);
        buttons.add(cancel);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(fields, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        pack();
    }

    /** Creates the product view under the name and description entered (a name is required). */
    private void create()
    {
        // Trimming applies to the check and the stored name; the description is stored exactly as
        // typed.
        String name = nameField.getText().trim();
        if (name.length() == 0)
        {
            Registry registry = Registry.getRegistry(ProductViewTabbedDialog.class);
            MessageBox.post(registry.getString("ProductViewName.Missing", "Enter a name."), registry.getString("ProductViewErrorTitle"), 1);
            // The dialog stays open so the user can enter a name and press OK again.
            return;
        }
        // These fields are set before createProductView_AWT is called, and this dialog is disposed
        // first, so it is already gone when creation starts.
        productViewDialog.m_pvName = name;
        productViewDialog.m_pvDescription = descriptionField.getText();
        disposeDialog();
        productViewDialog.createProductView_AWT();
    }

    @Override
    public void run()
    {
        // Modality was already requested in the constructor; with it set, setVisible does not
        // return until OK or Cancel disposes the dialog.
        setModal(true);
        setVisible(true);
    }
}
