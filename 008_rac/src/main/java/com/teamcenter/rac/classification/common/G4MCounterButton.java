package com.teamcenter.rac.classification.common;

/**
 * The toolbar entry that shows where the cursor stands in the search result ("3 / 12"); a click
 * runs the context's command of the entry's name.
 */
public class G4MCounterButton extends G4MButton
{
    public G4MCounterButton(AbstractG4MContext context, String name, boolean raised)
    {
        super(context, name, raised);
        getButton().setText(" ");
    }

    @Override
    public void setMode(int cursorCount, int cursorPosition)
    {
        super.setMode(cursorCount, cursorPosition);
        getButton().setText(cursorCount > 0 ? (cursorPosition + 1) + " / " + cursorCount : " ");
    }
}
