package com.teamcenter.rac.aif.navigationpane;

import java.util.List;

/**
 * The ILHNSettingService offers methods to access and persist information of the LHN UI.
 *
 */
public interface ILHNSettingService {

    /**
     * @return Returns all {@link ITaskPaneSection}ns which are currently active. The List is in the order of
     *         the sections on the pages.
     */
    public List<Object> getActiveSectionNames();

    /**
     * Sets the order of the active sections.
     */
    public void setActiveSectionOrder( List<Object> activeViewNames );

    /**
     * Same as setActiveSectionOrder, but the order is given as section IDs.
     */
    public void setActiveSectionOrderIDs( List<String> activeIds );

    public List<Object> getInactiveSectionNames();

    /**
     * ID counterpart of getActiveSectionNames.
     */
    public List<String> getActiveSectionIDs();

    public void setExpandedState( String sectionId, boolean expand );

    public boolean getExpandedState( String sectionId );

    public boolean hasChanged( List< Object > sections );
}
