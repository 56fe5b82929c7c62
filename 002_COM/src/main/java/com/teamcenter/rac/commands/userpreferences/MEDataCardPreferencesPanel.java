/*
 * Lays out two labelled fields: the data card location with a Browse button, and the time unit
 * factor. They start at an empty location and factor 1.0. The editor panel fills them through
 * setData and reads them back through getDataCardLocation and getTimeUnitFactor. Both getters trim
 * the text, and the factor getter falls back to 1.0 when the value cannot be used.
 */
package com.teamcenter.rac.commands.userpreferences;

import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.Registry;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Time analysis data card settings of the manufacturing editor: where the data card file lies and
 * the factor that converts its time unit. The editor panel reads and saves the two values.
 */
public class MEDataCardPreferencesPanel extends JPanel
{
    private static final long serialVersionUID = 1L;

    private final JTextField locationField = new JTextField(30);
    private final JTextField factorField = new JTextField(8);

    public MEDataCardPreferencesPanel(TCSession session, MEEditorPanel editorPanel)
    {
        super(new BorderLayout(5, 5));
        Registry registry = Registry.getRegistry(MEDataCardPreferencesPanel.class);
        JButton browse = new JButton(registry.getString("browse.LABEL", "Browse..."));
        browse.addActionListener(e -> chooseLocation());
        JPanel location = new JPanel(new BorderLayout(5, 0));
        location.add(locationField, BorderLayout.CENTER);
        location.add(browse, BorderLayout.EAST);
        // Labels and fields sit in two side-by-side grids of two rows each, so each label lines up
        // with its field.
        JPanel labels = new JPanel(new GridLayout(2, 1, 0, 5));
        labels.add(new JLabel(registry.getString("dataCardPath.LABEL", "Data card file:")));
        labels.add(new JLabel(registry.getString("dataCardConversion.LABEL", "Time unit factor:")));
        JPanel fields = new JPanel(new GridLayout(2, 1, 0, 5));
        fields.add(location);
        JPanel factor = new JPanel(new BorderLayout());
        factor.add(factorField, BorderLayout.WEST);
        fields.add(factor);
        add(labels, BorderLayout.WEST);
        add(fields, BorderLayout.CENTER);
        // Gives the fields their defaults until the editor panel sets the stored values.
        setData(null, 1.0D);
    }

    private void chooseLocation()
    {
        // The chooser opens at the typed location when there is one, otherwise at the user's
        // default directory.
        JFileChooser chooser = new JFileChooser(getDataCardLocation().length() > 0 ? new File(getDataCardLocation()) : null);
        // Cancelling the chooser leaves the field unchanged.
        if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION)
            locationField.setText(chooser.getSelectedFile().getPath());
    }

    /** Shows the stored location (null as empty) and conversion factor. */
    public void setData(String dataCardPath, double timeUnitFactor)
    {
        locationField.setText(dataCardPath == null ? "" : dataCardPath);
        factorField.setText(Double.toString(timeUnitFactor));
    }

    public String getDataCardLocation()
    {
        return locationField.getText().trim();
    }

    /** The typed factor; one that is not a positive number counts as 1.0. */
    public double getTimeUnitFactor()
    {
        try
        {
            double factor = Double.parseDouble(factorField.getText().trim());
            // For example, "2.5" gives 2.5, while "0", "-3" and NaN give 1.0.
            return factor > 0 ? factor : 1.0D;
        }
        catch (NumberFormatException e)
        {
            // Empty or non-numeric text such as "abc" also gives 1.0.
            return 1.0D;
        }
    }
}
