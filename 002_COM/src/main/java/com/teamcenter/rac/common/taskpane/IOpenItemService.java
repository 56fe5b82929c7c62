package com.teamcenter.rac.common.taskpane;

import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;

import java.util.List;

/**
 * The service that keeps the objects opened in the client (the navigator's "Open Items"), from
 * the open and close events: the entries by key, in the order they were opened.
 */
public interface IOpenItemService
{
    /**
     * An entry of the navigator's "Open Items": an object opened in the client, as the open event
     * told it (its source, title, tooltip, action and additional information), the key the entry is
     * known by (the object's UID, the id the opener gave, or for a query its UID and title), and the
     * perspective it was opened in (null when it belongs to every perspective).
     */
    public static class OpenComponent
    {
        /** The key of the entry. */
        public String id;

        /** The object opened. */
        public InterfaceAIFComponent component;

        /** What sent the open event. */
        public Object source;

        /** The title shown for the entry. */
        public String title;

        /** The tooltip of the entry (HTML). */
        public String tooltip;

        /** The action that opened the object. */
        public String action;

        /** More about the opening; for a query, its title first. */
        public Object[] additionalInfo;

        /** The perspective the object was opened in; null for all perspectives. */
        public String perspectiveID;

        /**
         * True when the entry is shown in the perspective (it belongs to it, or to every perspective).
         */
        public boolean isInPerspective(String perspectiveId)
        {
            return perspectiveID == null || perspectiveID.equals(perspectiveId);
        }

        @Override
        public String toString()
        {
            if (title != null && title.length() > 0)
            {
                return title;
            }
            return component != null ? component.toString() : String.valueOf(id);
        }
    }

    /**
     * The open entries, in the order they were opened.
     */
    List<OpenComponent> getOpenComponents();

    /**
     * The entry of the key; null when none is open.
     */
    OpenComponent getOpenComponent(String id);

    /**
     * Adds an open entry.
     */
    void addComponent(OpenComponent component);

    /**
     * Removes the entries of the key.
     *
     * @return the entries removed
     */
    List<OpenComponent> removeComponents(String id);

    /**
     * Removes the entries.
     */
    void removeAll(List<OpenComponent> components);
}
