/*
 * Builds a modal dialog over the option set dialog with a name field, a description field, a list
 * of the module's saved option sets, and Save and Cancel. Picking a listed set copies its name and
 * description into the fields, so that Save then finds that set by name. Save trims the name and
 * requires it to be non-empty. On an exact name match it asks before overwriting that set's
 * object; with no match it creates a new saved set. After either, it names the working option set,
 * marks it unmodified, refreshes the owner's table and closes. A server error is shown and leaves
 * the dialog open for another try.
 */
package com.teamcenter.rac.pse.variants.sosvi;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.util.ConfirmationDialog;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Saves the option set of the dialog as a stored option set of the module: under a new name, or
 * over an existing saved set (picked in the list; asks before overwriting).
 */
public class SaveSelectedOptionSetDialog extends AbstractAIFDialog
{
    private static final long serialVersionUID = 1L;

    private final Registry reg = Registry.getRegistry(SaveSelectedOptionSetDialog.class);

    /**
     * The owner; its working option set is read both when the dialog is built and when Save is
     * pressed.
     */
    private final SelectedOptionSetDialog sosDialog;

    private final JTextField nameField = new JTextField(25);

    private final JTextField descriptionField = new JTextField(25);

    /**
     * Filled once, at construction; findExisting matches only against this list.
     */
    private final JList<SavedConfiguration> existingList;

    private final JButton saveButton;

    public SaveSelectedOptionSetDialog(SelectedOptionSetDialog sosDialog) throws TCException
    {
        super(sosDialog, true);
        this.sosDialog = sosDialog;
        setTitle(reg.getString("saveSos.TITLE", "Save Option Set"));
        SelectedOptionSet sos = sosDialog.getSOS();
        // Each entry's name and description are read through getProperty when it is shown or
        // selected.
        existingList = new JList<SavedConfiguration>(sos.getLightWtSavedConfigurationsInModule());
        existingList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        existingList.addListSelectionListener(new ListSelectionListener()
        {
            @Override
            public void valueChanged(ListSelectionEvent e)
            {
                SavedConfiguration selected = existingList.getSelectedValue();
                // Adjusting events and deselection are ignored, so clearing the selection keeps
                // what is typed.
                if (!e.getValueIsAdjusting() && selected != null)
                {
                    nameField.setText(selected.getName());
                    descriptionField.setText(selected.getDescription());
                }
            }
        });
        String current = sos.getName();
        // A current name containing " + ", such as "A + B", is not offered, and the name field
        // starts empty.
        if (current != null && current.indexOf(" + ") < 0)
        {
            nameField.setText(current);
        }

        JPanel fields = new JPanel(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        c.insets = new Insets(2, 2, 2, 2);
        c.anchor = GridBagConstraints.WEST;
        c.gridx = 0;
        c.gridy = 0;
        fields.add(new JLabel(reg.getString("saveSos.name", "Name:")), c);
        c.gridx = 1;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.weightx = 1;
        fields.add(nameField, c);
        c.gridx = 0;
        c.gridy = 1;
        // The constraints object is reused, so fill and weight are reset here; labels stay
        // unstretched and only the fields take the extra width.
        c.fill = GridBagConstraints.NONE;
        c.weightx = 0;
        fields.add(new JLabel(reg.getString("saveSos.description", "Description:")), c);
        c.gridx = 1;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.weightx = 1;
        fields.add(descriptionField, c);

        getContentPane().setLayout(new BorderLayout(5, 5));
        ((JPanel) getContentPane()).setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        getContentPane().add(fields, BorderLayout.NORTH);
        JPanel center = new JPanel(new BorderLayout(5, 5));
        center.add(new JLabel(reg.getString("saveSos.existing", "Existing saved option sets:")), BorderLayout.NORTH);
        JScrollPane scroll = new JScrollPane(existingList);
        scroll.setPreferredSize(new Dimension(300, 150));
        center.add(scroll, BorderLayout.CENTER);
        getContentPane().add(center, BorderLayout.CENTER);

        saveButton = new JButton(reg.getString("saveSos.Save", "Save"));
        saveButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                save();
            }
        });
        JButton cancelButton = new JButton(reg.getString("saveSos.Cancel", "Cancel"));
        cancelButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                // Closes without writing anything.
                disposeDialog();
            }
        });
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.CENTER));
        buttons.add(saveButton);
        buttons.add(cancelButton);
        getContentPane().add(buttons, BorderLayout.SOUTH);
    }

    private SavedConfiguration findExisting(String name)
    {
        for (int i = 0; i < existingList.getModel().getSize(); i++)
        {
            SavedConfiguration saved = existingList.getModel().getElementAt(i);
            // Exact, case-sensitive match, and the first match wins. The typed name is trimmed but
            // list names are not, so " A" in the list does not match "A".
            if (saved.getName().equals(name))
            {
                return saved;
            }
        }
        return null;
    }

    private void save()
    {
        String name = nameField.getText().trim();
        // The description is kept as typed, spaces included.
        String description = descriptionField.getText();
        if (name.length() == 0)
        {
            // A blank name only warns; the dialog stays open.
            MessageBox.post(this, reg.getString("saveSos.noName", "Enter a name for the option set."), reg.getString("save.TITLE", "Save"), MessageBox.WARNING);
            return;
        }
        SelectedOptionSet sos = sosDialog.getSOS();
        try
        {
            SavedConfiguration existing = findExisting(name);
            if (existing != null)
            {
                // Any answer other than 2 returns with nothing saved and the dialog still open.
                if (ConfirmationDialog.post(reg.getString("saveSos.overwrite.TITLE", "Overwrite"),
                        reg.getString("saveSos.overwrite.MSG", "An option set of this name exists. Overwrite it?")) != 2)
                {
                    return;
                }
                TCComponent component = existing.getComponent();
                // Only the description is passed; the object keeps its name, which equals the
                // typed one.
                sos.overwriteSavedOptionSet(component, description);
            }
            else
            {
                sos.createSavedOptionSet(name, description, true);
            }
            // Runs only after the server call succeeded, so a failure leaves the option set marked
            // modified. Refreshing after this shows the new name without the "*".
            sos.setName(name);
            sos.setModified(false);
            sosDialog.refreshTable();
            disposeDialog();
        }
        catch (TCException e)
        {
            // Errors from findExisting's caller, the overwrite or the creation all end here, with
            // the dialog still open.
            MessageBox.post(this, e);
        }
    }
}
