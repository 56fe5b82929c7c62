package com.teamcenter.rac.classification.icadmin;

import javax.swing.JPanel;

import javax.swing.DefaultComboBoxModel;

public class ICAConfigLevelCombo extends JPanel
{
    private String prototypeDisplayValue;
    private String configurationOptions;
    private DefaultComboBoxModel model;
    private boolean enabled;

    public String getDependencyConfiguration()
    {
        return null;
    }

    public void setConfigurationOptions(String text)
    {
        this.configurationOptions = text;
    }

    public void setEnabled(boolean flag)
    {
        this.enabled = flag;
    }

    public void setModel(DefaultComboBoxModel defaultComboBoxModel)
    {
        this.model = defaultComboBoxModel;
    }

    public void setPrototypeDisplayValue(String text)
    {
        this.prototypeDisplayValue = text;
    }

    public void updateKeyLOVID(int index)
    {
    }
}
