package com.teamcenter.rac.schedule.common.project.gui;

import javax.swing.JTextArea;
import javax.swing.UIManager;

/**
 * A label whose text wraps at word boundaries over as many lines as it needs.
 */
public class MultiLineLabel extends JTextArea
{
    private static final long serialVersionUID = 1L;

    public MultiLineLabel(String text)
    {
        super(text);
        setEditable(false);
        setFocusable(false);
        setOpaque(false);
        setLineWrap(true);
        setWrapStyleWord(true);
        setFont(UIManager.getFont("Label.font"));
        setBorder(null);
    }
}
