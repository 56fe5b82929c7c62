package com.teamcenter.rac.util;

import java.util.List;

import javax.swing.Icon;

/**
 * A button that pops up a window (a JPopupMenu holding the panel that initPopupWindow fills) when
 * clicked: the popup behaviour of AbstractPopupLink with the look of a plain button.
 */
public abstract class AbstractPopupButton extends AbstractPopupLink
{
    /**
     * The list the popup collects for its owner (for example the UIDs of the objects a query is
     * limited to); null while nothing is collected. Subclasses fill and clear it, owners read it.
     */
    public List<String> limList;

    public AbstractPopupButton()
    {
        super();
        setLinkLook(false);
    }

    public AbstractPopupButton(Icon icon)
    {
        super(icon);
        setLinkLook(false);
    }

    public AbstractPopupButton(String text)
    {
        super(text);
        setLinkLook(false);
    }

    public AbstractPopupButton(String text, Icon icon)
    {
        super(text, icon);
        setLinkLook(false);
    }
}
