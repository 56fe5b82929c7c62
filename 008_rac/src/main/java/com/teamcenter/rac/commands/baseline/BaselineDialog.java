/*
 * Builds a modal form that asks how to baseline one item revision, or its structure when a BOM
 * window is given, and queues the work in the background. The text fields, the combo box and the
 * two check boxes are read only when OK is clicked. That click closes the dialog and queues one
 * BaselineOperation on the session. Cancel only closes the dialog.
 */
package com.teamcenter.rac.commands.baseline;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.Registry;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Asks for the baseline of a revision (its structure when a window is given): the baseline
 * revision id, its description, the release procedure (preference Baseline_release_procedures),
 * the job's name and description, the label, a dry run and opening the baseline; OK queues a
 * BaselineOperation.
 */
public class BaselineDialog extends AbstractAIFDialog
{
    /** The preference that lists the release procedures a baseline may follow. */
    private static final String PROCEDURES_PREFERENCE = "Baseline_release_procedures";

    private final JTextField revId = new JTextField(20);
    private final JTextField description = new JTextField(20);
    private final JComboBox<String> procedure;
    private final JTextField jobName = new JTextField(20);
    private final JTextField labelName = new JTextField(20);
    private final JTextField jobDescription = new JTextField(20);
    private final JCheckBox dryRun;
    private final JCheckBox openOnCreate;

    /**
     * The window may be null, as it is when a single revision is baselined, and it is passed
     * through to the operation unchanged; the title is the command title followed by the
     * revision's string form.
     */
    public BaselineDialog(java.awt.Frame parent, final TCSession session, final TCComponentItemRevision revision, final TCComponentBOMWindow window)
    {
        super(parent, true);
        Registry reg = Registry.getRegistry(this);
        setTitle(reg.getString("command.TITLE") + " - " + revision);
        // The combo box lists the preference's values in the order they are stored; if that list
        // is empty the combo box has no entry, and OK then passes null as the procedure.
        procedure = new JComboBox<String>(session.getPreferenceService().getStringArray(0, PROCEDURES_PREFERENCE, new String[0]));
        dryRun = new JCheckBox(reg.getString("dryRun"));
        openOnCreate = new JCheckBox(reg.getString("openOnCreate"), true);
        JPanel fields = new JPanel(new GridLayout(0, 2, 4, 4));
        // The labels and inputs arrays are matched by index, and the two-column grid places each
        // label to the left of its input, so both arrays must change together or the rows shift.
        String[] labels = { "baselineRevId", "description", "procedure", "jobName", "labelName", "jobDescription" };
        java.awt.Component[] inputs = { revId, description, procedure, jobName, labelName, jobDescription };
        for (int i = 0; i < labels.length; i++)
        {
            fields.add(new JLabel(reg.getString(labels[i])));
            fields.add(inputs[i]);
        }
        // The two check boxes share the last row of the grid, without labels of their own.
        fields.add(dryRun);
        fields.add(openOnCreate);
        JButton ok = new JButton(reg.getString("ok"));
        JButton cancel = new JButton(reg.getString("cancel"));
        // The dialog is disposed first and the operation is queued after it, with the values the
        // fields hold at click time; note that description comes before revId in the operation's
        // argument order.
        ok.addActionListener(e -> {
            dispose();
            session.queueOperation(new BaselineOperation(session, AIFDesktop.getActiveDesktop(), revision, description.getText(), revId.getText(),
                    (String) procedure.getSelectedItem(), jobName.getText(), labelName.getText(), jobDescription.getText(), window,
                    openOnCreate.isSelected(), dryRun.isSelected()));
        });
        cancel.addActionListener(e -> dispose());
        JPanel buttons = new JPanel();
        buttons.add(ok);
        buttons.add(cancel);
        getContentPane().add(fields, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        // The dialog is packed before it is centred, so that it is centred at its final size.
        pack();
        centerToScreen();
    }
}
