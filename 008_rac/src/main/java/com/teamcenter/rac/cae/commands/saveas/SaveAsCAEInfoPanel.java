package com.teamcenter.rac.cae.commands.saveas;

import com.teamcenter.rac.cae.commands.CAEVaultDataPanel;
import com.teamcenter.rac.commands.saveas.SaveAsItemInfoPanel;
import com.teamcenter.rac.commands.saveas.SaveAsItemRevPanel;
import com.teamcenter.rac.kernel.TCSession;

import java.awt.Frame;

import javax.swing.JPanel;

/**
 * The info step for saving a CAE load or boundary condition item revision as a new item: the generic
 * item information and where the new item's data is kept (its vault mode, file path or enterprise
 * integration criteria).
 */
public class SaveAsCAEInfoPanel extends SaveAsItemInfoPanel
{
    private CAEVaultDataPanel m_vaultDataPanel;

    public SaveAsCAEInfoPanel(Frame frame, TCSession session, SaveAsItemRevPanel savePanel)
    {
        super(frame, session, savePanel);
    }

    /**
     * The generic panel is built by the super constructor, so the vault data panel is created
     * here rather than in a field initializer.
     */
    @Override
    public JPanel buildNonPropertiesPanel()
    {
        JPanel panel = super.buildNonPropertiesPanel();
        m_vaultDataPanel = new CAEVaultDataPanel(parentFrame, session, packageReg);
        panel.add("left.bind", m_vaultDataPanel);
        return panel;
    }

    public String getVaultModeComp()
    {
        return m_vaultDataPanel.getVaultModeComp();
    }

    public String getLinkPath()
    {
        return m_vaultDataPanel.getLinkPath();
    }

    public String getEintFormType()
    {
        return m_vaultDataPanel.getEintFormType();
    }

    public String[] getEintCriteriaNames()
    {
        return m_vaultDataPanel.getEintCriteriaNames();
    }

    public String[] getEintCriteriaValues()
    {
        return m_vaultDataPanel.getEintCriteriaValues();
    }
}
