/*
 * Carries notice that a component was closed, together with either the perspective ID or, through
 * the deprecated constructors, the application; whichever is not given stays null. An optional
 * array of extra data travels with the event. Every getter returns the stored reference directly.
 */
package com.teamcenter.rac.aif.common;

import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;

import java.util.EventObject;

public class ComponentClosedEvent extends EventObject {

    private InterfaceAIFComponent  compClosed;
    private AbstractAIFUIApplication application;
    private String perspectiveID;
    private Object[] additionalInfo;

    public ComponentClosedEvent (Object source, InterfaceAIFComponent compClosed, String perspectiveID)
    {
		// The three-argument form passes null for the extra data.
		this(source, compClosed, perspectiveID, null);
    }

    public ComponentClosedEvent (Object source, InterfaceAIFComponent compClosed, String perspectiveID, Object[] additionalInfo)
    {
        super(source);
        this.perspectiveID=perspectiveID;
        this.compClosed = compClosed;
		this.additionalInfo = additionalInfo;
    }
    

    /**
     * @deprecated
     */
    @Deprecated
    public ComponentClosedEvent (Object source, InterfaceAIFComponent compClosed, AbstractAIFUIApplication application)
    {
		this(source, compClosed, application, null);
	}
	
	    /**
     * @deprecated
     */
    @Deprecated
    public ComponentClosedEvent (Object source, InterfaceAIFComponent compClosed, AbstractAIFUIApplication application, Object[] additionalInfo)
    {
        // perspectiveID is left null here, so getPerspectiveID returns null for events built this
        // way.
        super(source);
        this.application = application;
        this.compClosed = compClosed;
		this.additionalInfo = additionalInfo;
    }

    public  InterfaceAIFComponent getComponentClosed(){
        return compClosed;
    }

    public  AbstractAIFUIApplication getApplication(){
        return application;
    }

    public  String getPerspectiveID(){
        return perspectiveID;
    }
	
      public  Object[] getAdditionalInfo(){
        return additionalInfo;
    }
}
