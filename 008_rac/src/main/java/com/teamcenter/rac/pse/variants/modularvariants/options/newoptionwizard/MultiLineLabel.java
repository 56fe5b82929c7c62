package com.teamcenter.rac.pse.variants.modularvariants.options.newoptionwizard;

import java.awt.Component;

import javax.swing.JTextArea;
import javax.swing.UIManager;

/**
 * A label whose text wraps over several lines at word boundaries: a read-only text area that takes
 * the look of a label.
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
        setForeground(UIManager.getColor("Label.foreground"));
        setAlignmentX(Component.LEFT_ALIGNMENT);
    }
}
