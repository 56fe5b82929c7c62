package com.teamcenter.rac.classification.common;

/**
 * The toolbar entry of the id and revision of the classified object: a button whose click runs the
 * context's command of the entry's name.
 */
public class G4MIDRevButton extends G4MButton
{
    public G4MIDRevButton(AbstractG4MContext context, String name)
    {
        super(context, name, false);
    }
}
