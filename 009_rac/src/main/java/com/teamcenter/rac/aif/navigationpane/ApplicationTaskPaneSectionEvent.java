/*
 * Immutable event that carries a task pane section id, the components for that section and the
 * aspect service that raised it, all set once in the constructor and read through getters. The
 * getters return the stored references themselves, so the component array is shared with whoever
 * built the event.
 */
package com.teamcenter.rac.aif.navigationpane;

import com.teamcenter.rac.services.IAspectService;

import java.util.EventObject;

public class ApplicationTaskPaneSectionEvent extends EventObject
{
    private String id																= null;
    private ISectionComponent[] sectionComponents									= null;
    private IAspectService service													= null;

    public ApplicationTaskPaneSectionEvent(Object source,String taskPaneSectionID,
    		  ISectionComponent[] sectionComponents,IAspectService service)
    {
        super(source);
        this.id = taskPaneSectionID;
        this.sectionComponents = sectionComponents;
        this.service = service;
    }

    public String getTaskPaneSectionID()
    {
    	return id;
    }
    
    public ISectionComponent[] getSectionComponents()
    {
    	return sectionComponents;
    }

    /**
     * A null service here makes AIFApplicationTaskPane.contentsChanged accept the event whatever
     * its own service is.
     */
    public IAspectService getIAspectService()
    {
    	return service;
    }

}
