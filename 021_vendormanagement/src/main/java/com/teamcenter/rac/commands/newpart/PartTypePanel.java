package com.teamcenter.rac.commands.newpart;

import com.teamcenter.rac.commands.newitem.ItemTypePanel;
import com.teamcenter.rac.kernel.TCSession;

import java.awt.Frame;

/**
 * The type step of the New Part wizard: the types below the wizard's object type (Part).
 */
public class PartTypePanel extends ItemTypePanel
{
    private static final long serialVersionUID = 1L;

    public PartTypePanel(Frame frame, TCSession session, NewPartPanel newPartPanel)
    {
        this(frame, session, newPartPanel, false);
    }

    public PartTypePanel(Frame frame, TCSession session, NewPartPanel newPartPanel, boolean configItemSelectionEnabled)
    {
        super(frame, session, newPartPanel, configItemSelectionEnabled);
    }
}
