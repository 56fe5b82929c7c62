/*
 * Modal dialog that gathers a name, a description and a relation type for saving a variant rule
 * under an item revision. The constructor first fills the relation combo from the revision's type,
 * then lays out three label-and-field rows above OK and Cancel buttons. Only OK with a non-blank
 * name closes the dialog with the save flag set, while Cancel clears it. After the dialog closes,
 * the caller reads isToSave, then getNameAndDesc and getRelationType.
 */
package com.teamcenter.rac.pse.variants;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.util.Registry;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.apache.log4j.Logger;

/**
 * Asks for the name and description under which a variant rule is saved with an item revision,
 * and for the relation that attaches it there. OK with an empty name is refused.
 */
public class VariantRuleSaveAsDialog extends AbstractAIFDialog
{
    private static final Logger logger = Logger.getLogger(VariantRuleSaveAsDialog.class);

    /**
     * The relation offered first when the revision's type knows it.
     */
    public static final String DEFAULT_RELATION = "IMAN_reference"; //$NON-NLS-1$

    private final JTextField nameField = new JTextField(30);
    private final JTextField descField = new JTextField(30);
    private final JComboBox<String> relationBox = new JComboBox<>();
    /**
     * Starts false, and only OK with a non-blank name sets it to true.
     */
    private boolean toSave;

    public VariantRuleSaveAsDialog(Frame parent, TCComponentItemRevision revision)
    {
        super(parent, true);
        Registry reg = Registry.getRegistry(this);
        setTitle(reg.getString("saveAs.TITLE", "Save As")); //$NON-NLS-1$ //$NON-NLS-2$
        // The combo is filled before pack is called, so its preferred width takes the relation
        // names into account.
        fillRelations(revision);

        JPanel fields = new JPanel(new GridLayout(3, 2, 4, 4));
        fields.add(new JLabel(reg.getString("name.LABEL", "Name"))); //$NON-NLS-1$ //$NON-NLS-2$
        fields.add(nameField);
        fields.add(new JLabel(reg.getString("description.LABEL", "Description"))); //$NON-NLS-1$ //$NON-NLS-2$
        fields.add(descField);
        fields.add(new JLabel(reg.getString("relation.LABEL", "Relation"))); //$NON-NLS-1$ //$NON-NLS-2$
        fields.add(relationBox);

        JButton ok = new JButton(reg.getString("ok", "OK")); //$NON-NLS-1$ //$NON-NLS-2$
        JButton cancel = new JButton(reg.getString("cancel", "Cancel")); //$NON-NLS-1$ //$NON-NLS-2$
        ok.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                // A name of only spaces trims to empty, so the dialog stays open and shows no
                // message.
                if (nameField.getText().trim().length() == 0)
                    return;
                toSave = true;
                disposeDialog();
            }
        });
        cancel.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                toSave = false;
                disposeDialog();
            }
        });
        JPanel buttons = new JPanel();
        buttons.add(ok);
        buttons.add(cancel);

        getContentPane().setLayout(new BorderLayout(4, 4));
        getContentPane().add(fields, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        pack();
        centerToScreen();
    }

    /**
     * The relation types the revision's type offers, the default relation first.
     */
    private void fillRelations(TCComponentItemRevision revision)
    {
        try
        {
            // Only a TCException is caught here; it is logged, and the combo then falls back to
            // the default relation below.
            TCComponentType[] types = revision.getTypeComponent().getRelationTypes();
            if (types != null)
            {
                for (TCComponentType type : types)
                {
                    // The default relation is moved to the front wherever it appears; for example,
                    // types A, IMAN_reference, B give the combo IMAN_reference, A, B.
                    if (DEFAULT_RELATION.equals(type.getName()))
                        relationBox.insertItemAt(type.getName(), 0);
                    else
                        relationBox.addItem(type.getName());
                }
            }
        }
        catch (TCException e)
        {
            logger.error(e.getClass().getName(), e);
        }
        // When the lookup failed or returned no types, the default relation becomes the only
        // choice, so index 0 is always valid for the selection below.
        if (relationBox.getItemCount() == 0)
            relationBox.addItem(DEFAULT_RELATION);
        relationBox.setSelectedIndex(0);
    }

    /**
     * Whether the user confirmed with a name.
     */
    public boolean isToSave()
    {
        return toSave;
    }

    /**
     * The name and the description entered.
     */
    public String[] getNameAndDesc()
    {
        // The name is trimmed, matching the check made on OK, while the description is returned as
        // typed.
        return new String[] { nameField.getText().trim(), descField.getText() };
    }

    public String getRelationType()
    {
        // Never null in practice, because the non-editable combo always has index 0 selected among
        // the added strings.
        return (String) relationBox.getSelectedItem();
    }
}
