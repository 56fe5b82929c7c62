package com.teamcenter.rac.common.openbyname;

import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.common.genericselection.GenericSelectionButton;
import com.teamcenter.rac.kernel.TCSession;

/**
 * Popup button that finds objects by name: its popup holds an {@link OpenByNamePanel} that
 * searches the given class (by its name attributes, or through the general query when no
 * attribute is given) and lists what it finds. Picking a found object tells the select component
 * listeners, opens it in the application when the button has one, and closes the popup.
 */
public class OpenByNameButton extends GenericSelectionButton
{
    private static final long serialVersionUID = 1L;

    /**
     * @param session the session searched
     * @param panel the search panel shown in the popup
     */
    public OpenByNameButton(TCSession session, OpenByNamePanel panel)
    {
        super(session, panel);
    }

    /**
     * Searches the class through the general query.
     */
    public OpenByNameButton(TCSession session, String searchClass)
    {
        super(session, new OpenByNamePanel(session, searchClass));
    }

    /**
     * Searches the class by one attribute.
     */
    public OpenByNameButton(TCSession session, String searchClass, String searchAttribute)
    {
        super(session, new OpenByNamePanel(session, searchClass, searchAttribute));
    }

    /**
     * Searches the class by several attributes, each with its own field.
     */
    public OpenByNameButton(TCSession session, String searchClass, String[] searchAttributes)
    {
        super(session, new OpenByNamePanel(session, searchClass, searchAttributes));
    }

    /**
     * Searches several classes by several attributes.
     */
    public OpenByNameButton(TCSession session, String[] searchClasses, String[] searchAttributes)
    {
        super(session, new OpenByNamePanel(session, searchClasses, searchAttributes));
    }

    /**
     * Searches the class by several attributes; the object picked is opened in the application.
     */
    public OpenByNameButton(AbstractAIFUIApplication application, String searchClass, String[] searchAttributes)
    {
        super(application, new OpenByNamePanel((TCSession) application.getSession(), searchClass, searchAttributes));
    }

    /**
     * Searches the class by one attribute; the object picked is opened in the application.
     */
    public OpenByNameButton(AbstractAIFUIApplication application, String searchClass, String searchAttribute)
    {
        super(application, new OpenByNamePanel((TCSession) application.getSession(), searchClass, searchAttribute));
    }

    /**
     * The search panel of the popup.
     */
    public OpenByNamePanel getOpenByNamePanel()
    {
        return (OpenByNamePanel) getSelectionPanel();
    }

    /**
     * Sets the text of the label before the (first) name field of the search panel.
     */
    public void setNameLabelText(String text)
    {
        getOpenByNamePanel().setNameLabelText(text);
    }

    /**
     * Puts the text into the (first) name field of the search panel.
     */
    public void setSearch(String text)
    {
        getOpenByNamePanel().setSearch(text);
    }
}
