package com.teamcenter.rac.cae.commands;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.Registry;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Dialog around the enterprise integration search panel: the user picks a form type and search
 * criteria; Finish hands them to the vault data panel that opened the dialog.
 */
public class CAEeIntQryDialog extends AbstractAIFDialog
{
    private final CAEVaultDataPanel m_owner;
    private final CAEeIntQryPanel m_panel;

    public CAEeIntQryDialog(Frame frame, TCSession session, CAEVaultDataPanel owner)
    {
        super(frame, Registry.getRegistry(CAEeIntQryDialog.class).getString("eintDialog.TITLE", "Enterprise Integration Search"), true);
        m_owner = owner;
        m_panel = new CAEeIntQryPanel(frame, session, this);
        // Opens with the criteria chosen last time.
        m_panel.setFormTypeAndCriteria(owner.getEintFormType(), owner.getEintCriteriaNames(), owner.getEintCriteriaValues());
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(m_panel, BorderLayout.CENTER);
        pack();
        setLocationRelativeTo(frame);
    }

    /**
     * Called by the panel's Finish button: the chosen form type and criteria go to the owner.
     */
    public void finishNotification()
    {
        Vector<String> names = new Vector<String>();
        Vector<String> values = new Vector<String>();
        String formType = m_panel.getFormTypeAndCriteria(names, values);
        List<String> nameList = new ArrayList<String>(names);
        List<String> valueList = new ArrayList<String>(values);
        m_owner.setEintCriteria(formType, nameList, valueList);
        dispose();
    }
}
