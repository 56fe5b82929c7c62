package com.teamcenter.rac.classification.common;

import java.awt.event.ActionListener;

/**
 * A classification button that follows the mode of its context: on each mode change it enables
 * itself for the new mode. The owner registers it as mode listener.
 */
public class G4MModeListenerButton extends G4MButton implements InterfaceG4MModeListener
{
    public G4MModeListenerButton(AbstractG4MContext context, String name, boolean raised, ActionListener listener)
    {
        super(context, name, raised, listener);
    }

    @Override
    public void modeChanged()
    {
        setMode(m_context.getMode());
    }
}
