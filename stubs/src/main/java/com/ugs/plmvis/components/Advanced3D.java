package com.ugs.plmvis.components;

import java.util.Vector;

/**
 * Stand-in for the 3D/2D viewer library, outside code: Advanced3D, the named views of a 3D viewer.
 * It keeps the standard views and the one shown last.
 */
public class Advanced3D
{
    private static final String[] STANDARD_VIEWS = { "Front", "Back", "Top", "Bottom", "Left", "Right", "Isometric", "Trimetric" };

    private final Vector<String> viewNames = new Vector<>();
    private String currentView;

    public Advanced3D()
    {
        StandardViews();
    }

    public Vector GetViewNames()
    {
        return new Vector<>(viewNames);
    }

    /** Sets the named views back to the standard ones. */
    public void StandardViews()
    {
        viewNames.clear();
        for (String name : STANDARD_VIEWS)
            viewNames.add(name);
        currentView = STANDARD_VIEWS[6];
    }

    public void showView(String text)
    {
        if (text != null && viewNames.contains(text))
            currentView = text;
    }
}
