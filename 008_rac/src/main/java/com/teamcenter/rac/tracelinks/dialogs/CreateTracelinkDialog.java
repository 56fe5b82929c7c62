/*
 * Offers the allowed link types in a combo box and, on OK, starts the create of the links to the
 * targets with the chosen type. The constructor builds the choices and the preselection. run shows
 * the dialog, which is modal, so the call blocks until the dialog closes. OK calls create and
 * closes the dialog only when create answers true, so a failed create leaves the dialog open for
 * another try; Cancel just disposes. The default preference is written only after the create has
 * started without an exception.
 */
package com.teamcenter.rac.tracelinks.dialogs;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.tracelinks.commands.TargetTracelinkCommand;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Creates trace links from the controller's sources to the given targets. The link type is one of
 * the types allowed for the source and target types (comma separated), preselected from the pair's
 * default relation preference; a user who may change that preference can make the choice the new
 * default.
 */
public class CreateTracelinkDialog extends AbstractAIFDialog implements Runnable
{
    private static final long serialVersionUID = 1L;

    private final TCSession session;
    private final AIFDesktop desktop;
    private final AbstractAIFApplication application;
    private final InterfaceAIFComponent[] targets;
    /**
     * Name of the preference that holds the default link type; null or empty turns off both the
     * preselection and the Use as default box.
     */
    private final String defaultRelationPreference;
    private final JComboBox typeCombo;
    private final JCheckBox makeDefault;

    public CreateTracelinkDialog(AIFDesktop desktop, AbstractAIFApplication application, TCSession session, InterfaceAIFComponent[] targets, String allowedRelationTypes, String defaultRelationPreference, boolean mayChangeDefault)
    {
        super(desktop, true);
        this.session = session;
        this.desktop = desktop;
        this.application = application;
        this.targets = targets;
        this.defaultRelationPreference = defaultRelationPreference;
        Registry reg = Registry.getRegistry(this);
        setTitle(reg.getString("createTracelink.TITLE", "Create Trace Link"));

        // The split drops the spaces around each comma, so "A, B ,C" gives A, B and C.
        typeCombo = new JComboBox(allowedRelationTypes.split("\\s*,\\s*"));
        TCPreferenceService prefs = session.getPreferenceService();
        // The preference is read only when its name is given and a definition exists for it.
        if (defaultRelationPreference != null && defaultRelationPreference.length() > 0 && prefs.isDefinitionExistForPreference(defaultRelationPreference))
        {
            String preferred = prefs.getStringValue(defaultRelationPreference);
            if (preferred != null && preferred.length() > 0)
                typeCombo.setSelectedItem(preferred);
        }
        makeDefault = new JCheckBox(reg.getString("createTracelink.makeDefault", "Use as default"));
        // The box works only when the caller allows changing the default and there is a preference
        // to write.
        makeDefault.setEnabled(mayChangeDefault && defaultRelationPreference != null && defaultRelationPreference.length() > 0);

        JPanel fields = new JPanel(new GridLayout(0, 2, 5, 5));
        fields.add(new JLabel(reg.getString("createTracelink.type", "Type:")));
        fields.add(typeCombo);
        // An empty cell keeps the box under the combo box in the two-column grid.
        fields.add(new JLabel());
        fields.add(makeDefault);
        fields.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

        JButton ok = new JButton(reg.getString("ok", "OK"));
        ok.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                if (create())
                    dispose();
            }
        });
        JButton cancel = new JButton(reg.getString("cancel", "Cancel"));
        cancel.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                dispose();
            }
        });
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(ok);
        buttons.add(cancel);

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(fields, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        pack();
        setLocationRelativeTo(desktop);
    }

    /** Starts the links' create with the chosen type; false when it could not be started (the user is told why). */
    private boolean create()
    {
        String relationType = String.valueOf(typeCombo.getSelectedItem());
        try
        {
            // End Trace Link with the chosen type: the links from the controller's sources to the targets
            new TargetTracelinkCommand(desktop, application, targets, relationType, null);
            // The box can be checked only while it is enabled, so the preference name is non-empty
            // here. Because this step follows the command, a create that throws never changes the
            // default.
            if (makeDefault.isSelected())
                session.getPreferenceService().setStringValue(defaultRelationPreference, relationType);
            return true;
        }
        catch (Exception e)
        {
            // The exception is shown, and false keeps the dialog open.
            MessageBox.post(this, e);
            return false;
        }
    }

    public void run()
    {
        setVisible(true);
    }
}
