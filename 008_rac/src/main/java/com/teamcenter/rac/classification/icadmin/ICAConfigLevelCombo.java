package com.teamcenter.rac.classification.icadmin;

import java.awt.BorderLayout;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JPanel;

import com.teamcenter.rac.kernel.ics.ICSFormat;
import com.teamcenter.rac.kernel.ics.ICSKeyLov;
import com.teamcenter.rac.util.Registry;

/**
 * Chooses the dependency configuration of a key-LOV attribute: the level of the (nested) key-LOV
 * whose entries a dependent attribute offers. The choices are none and one per level of the
 * key-LOV (updateKeyLOVID); the configuration is stored as the level in parentheses, "(2)" for
 * level 2, the form ICSKeyLov.getICSKeyLov reads, and "" for none.
 */
public class ICAConfigLevelCombo extends JPanel
{
    private static final Pattern LEVEL = Pattern.compile("\\((\\d+)\\)");

    private final JComboBox<String> m_combo = new JComboBox<String>();
    private final String m_levelName;
    private String configurationOptions = "";

    public ICAConfigLevelCombo()
    {
        super(new BorderLayout());
        m_levelName = Registry.getRegistry(this).getString("icaConfigLevel.Name", "Level");
        m_combo.addItem("");
        add(m_combo, BorderLayout.CENTER);
    }

    /**
     * "(n)" for the level chosen, "" for none.
     */
    public String getDependencyConfiguration()
    {
        int index = m_combo.getSelectedIndex();
        return index > 0 ? "(" + index + ")" : "";
    }

    /**
     * Selects the level of the stored configuration ("(n)"); none when it names no level listed.
     */
    public void setConfigurationOptions(String text)
    {
        configurationOptions = text == null ? "" : text;
        Matcher m = LEVEL.matcher(configurationOptions);
        int level = m.find() ? Integer.parseInt(m.group(1)) : 0;
        m_combo.setSelectedIndex(level > 0 && level < m_combo.getItemCount() ? level : (m_combo.getItemCount() > 0 ? 0 : -1));
    }

    @Override
    public void setEnabled(boolean flag)
    {
        super.setEnabled(flag);
        m_combo.setEnabled(flag);
    }

    public void setModel(DefaultComboBoxModel defaultComboBoxModel)
    {
        m_combo.setModel(defaultComboBoxModel);
    }

    public void setPrototypeDisplayValue(String text)
    {
        m_combo.setPrototypeDisplayValue(text);
    }

    /**
     * Offers none and one entry per level of the key-LOV of the given list format, and keeps the
     * configuration chosen before where that level still exists.
     */
    public void updateKeyLOVID(int index)
    {
        int levels = 0;
        String config = m_combo.getItemCount() > 1 ? getDependencyConfiguration() : configurationOptions;
        ICSKeyLov keyLov = new ICSFormat(index).getKeyLov();
        if (keyLov != null)
            levels = keyLov.getMaxLevelDepth();
        DefaultComboBoxModel<String> model = new DefaultComboBoxModel<String>();
        model.addElement("");
        for (int i = 1; i <= levels; i++)
            model.addElement(m_levelName + " " + i);
        m_combo.setModel(model);
        setConfigurationOptions(config);
    }
}
