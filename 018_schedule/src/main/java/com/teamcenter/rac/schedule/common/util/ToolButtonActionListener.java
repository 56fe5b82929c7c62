/*
 * Wraps an ActionListener so that its button is disabled while the listener runs and is re-enabled
 * afterwards, even when the listener throws. Repeat clicks are blocked only while that work runs
 * synchronously.
 */
package com.teamcenter.rac.schedule.common.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

class ToolButtonActionListener
    implements ActionListener
{
    ActionListener listener;
    JButton button;
    public ToolButtonActionListener(ActionListener listener, JButton button)
    {
        this.listener = listener;
        this.button = button;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        button.setEnabled(false);
        try {
            listener.actionPerformed(e);
        }
        catch(RuntimeException exception) {
            throw exception;
        } finally {
            button.setEnabled(true);
        }
    }
}
