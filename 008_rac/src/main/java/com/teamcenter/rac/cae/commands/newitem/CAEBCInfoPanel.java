package com.teamcenter.rac.cae.commands.newitem;

import com.teamcenter.rac.cae.commands.CAEVaultDataPanel;
import com.teamcenter.rac.commands.newitem.AbstractNewItemPanel;
import com.teamcenter.rac.commands.newitem.ItemInfoPanel;
import com.teamcenter.rac.kernel.TCSession;

import java.awt.Frame;

import javax.swing.JPanel;

/**
 * The info step for a CAE boundary condition item: the generic item information and where its data is
 * kept (its vault mode, file path or enterprise integration criteria).
 */
public class CAEBCInfoPanel extends ItemInfoPanel
{
    private CAEVaultDataPanel m_vaultDataPanel;

    public CAEBCInfoPanel(Frame parent, TCSession session, AbstractNewItemPanel itemPanel)
    {
        super(parent, session, itemPanel);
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
