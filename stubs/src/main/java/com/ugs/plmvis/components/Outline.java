package com.ugs.plmvis.components;

import javax.swing.JComponent;
import javax.swing.JOptionPane;

/**
 * Stand-in for the 3D/2D viewer library, outside code: Outline, the 2D outline drawing of a 3D view.
 * The stand-in draws no hidden-line outline: it saves the picture of the view to the file and tells
 * the outline-saved listeners.
 */
public class Outline
{
    private final java.util.List<OutlineSavedListener> outlineSavedListeners = new java.util.ArrayList<>();
    private final JComponent view;
    private String lastFile;

    Outline(JComponent view)
    {
        this.view = view;
    }

    public void addOutlineSavedListener(OutlineSavedListener outlineSavedListener)
    {
        outlineSavedListeners.add(outlineSavedListener);
    }

    public void performOutline(String text)
    {
        if (!StandInImages.write(view, text, 0, 0))
            return;
        lastFile = text;
        OutlineSavedEvent event = new OutlineSavedEvent(this);
        for (OutlineSavedListener listener : new java.util.ArrayList<>(outlineSavedListeners))
            listener.OutlineSaved(event);
    }

    public void showPreferencesDialog()
    {
        JOptionPane.showMessageDialog(view, lastFile == null ? "Outline: the picture of the view is saved as the outline."
            : "Outline: the picture of the view is saved as the outline (last: " + lastFile + ").", "Outline",
            JOptionPane.INFORMATION_MESSAGE);
    }
}
