package com.teamcenter.rac.util.imagehyperlink;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.ImageHyperlink;

/**
 * A hyperlink with an image and a text, as the client's property and stylesheet views use it:
 * the form toolkit's image hyperlink, whose background follows its parent.
 */
public class SWTImageHyperlink extends ImageHyperlink
{
    public SWTImageHyperlink(Composite parent, int style)
    {
        super(parent, style);
        setBackground(parent.getBackground());
    }
}
