package com.ugs.plmvis.components;

/**
 * Stand-in for the 3D/2D viewer library, outside code: Outline.
 */
public class Outline
{
    private final java.util.List<OutlineSavedListener> outlineSavedListeners = new java.util.ArrayList<>();

    public void addOutlineSavedListener(OutlineSavedListener outlineSavedListener)
    {
        outlineSavedListeners.add(outlineSavedListener);
    }

    public void performOutline(String text)
    {
    }

    public void showPreferencesDialog()
    {
    }
}
