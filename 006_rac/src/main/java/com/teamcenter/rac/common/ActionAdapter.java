package com.teamcenter.rac.common;

import java.awt.event.ActionListener;

/**
 * Base of the action listeners the common panels add inline: a subclass gives actionPerformed.
 * It is kept as a class (not the bare interface) so that such listeners can be told apart and
 * extended like the other adapters of the client.
 */
public abstract class ActionAdapter implements ActionListener
{
    protected ActionAdapter()
    {
        super();
    }
}
