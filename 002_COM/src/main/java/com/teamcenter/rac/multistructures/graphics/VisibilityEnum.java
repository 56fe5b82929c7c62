/*
 * Lists the visibility states a toggle can show, each tied to its own icon. Every icon is loaded
 * through the plugin activator when the enum class is initialised, so the activator must be
 * available before any constant is first used.
 */
package com.teamcenter.rac.multistructures.graphics;

import com.teamcenter.rac.multistructures.MultiStructuresActivator;

import org.eclipse.swt.graphics.Image;

public enum VisibilityEnum
{
    /**
     * Each constant passes the image loaded from its icon path to the constructor, and that image
     * is stored unchanged for the life of the enum.
     */
    Visible(MultiStructuresActivator.getDefault().getImage(
            "icons/redToggle.png")), //$NON-NLS-1$
    Invisible(MultiStructuresActivator.getDefault().getImage(
            "icons/offToggle.png")), //$NON-NLS-1$
    Partial(MultiStructuresActivator.getDefault().getImage(
            "icons/partialToggle.png")), //$NON-NLS-1$
    Empty(MultiStructuresActivator.getDefault().getImage(
            "icons/badToggle.png")), //$NON-NLS-1$
    Promissory(MultiStructuresActivator.getDefault().getImage(
            "icons/valid_empty_de_16.png")); //$NON-NLS-1$

    private final Image m_toggleImage;

    private VisibilityEnum(Image p_toggleImage)
    {
        m_toggleImage = p_toggleImage;
    }

    /**
     * Returns the image fixed at enum initialisation; callers get the same Image instance each
     * time.
     */
    public Image getToggleImage()
    {
        return m_toggleImage;
    }

}
