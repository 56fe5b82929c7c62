package com.teamcenter.rac.aif;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.AbstractAIFSession;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aifrcp.AifrcpPlugin;
import com.teamcenter.rac.services.ISelectionMediatorService;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.log.Debug;

import java.util.Date;
import java.util.Map;
import java.util.MissingResourceException;

import org.apache.log4j.Logger;

/**
 * Base for applications. open returns false and close returns true unless a subclass overrides
 * them; the registry and session are resolved lazily on first use.
 */
public class AbstractAIFApplication
{
    /** registry for the application, loaded on first use when not supplied */
    private Registry appRegistry;

    private String title;

    private AbstractAIFSession m_session;

    private boolean customApplication;

    /***************************  Construct / init *********************/
    public AbstractAIFApplication(AIFPortal portal, String sTitle) throws Exception
    {
        setTitle(sTitle);
    }
    public AbstractAIFApplication() throws Exception
    {
    }
    public AbstractAIFApplication(Registry reg) throws Exception
    {
        appRegistry = reg;
    }

    public void initialize() throws Exception
    {
        // Only this no-argument initialize marks the application as custom. A subclass that
        // overrides it without calling super keeps the flag false.
        setCustomApplication(true);
        String sApplication = getClass().getSimpleName();

        if(Debug.isOn("applicationtime"))
            Debug.println(sApplication + " starting time = " + new Date());
    }
    /***************************  Properties *********************/
    public Registry getRegistry()
    {
        // A null result is not cached, because loadRegistry returns null when the resource is
        // missing. Every later call then tries the load again.
        if(appRegistry == null)
        {
            appRegistry = loadRegistry();
        }
        return appRegistry;
    }
    public String getTitle()
    {
        return title;
    }
    public void setTitle(String sTitle)
    {
        title = sTitle;
    }

    /***************************  Session *********************/
    public AbstractAIFSession getSession()
    {
        // Session lookup order: the active perspective's session first, then the session
        // registered for this application, then a new one. If creating it fails, the error is
        // logged and null is returned, and the next call repeats the lookup.
        if (m_session == null){
           m_session = AifrcpPlugin.getSessionService().getActivePerspectiveSession();
           if ( m_session == null ){
				m_session = AifrcpPlugin.getSessionService().getSession(this);
				if (m_session == null) {
					try {
						m_session = AifrcpPlugin.getSessionService().newSession(this);
					} catch (Exception e) {
						Logger.getLogger(AbstractAIFApplication.class).error(e.getLocalizedMessage(),e);
					} 
				}           
           }
        }
        return m_session;
    }
    
    /**
     * Gets the AIFComponentContext objects associated with objects currently
     * selected in the at the time the application is launched.
     *
     * @return            AIFComponentContext that had focus in launch.
     */
    public final AIFComponentContext[] getTargetContexts()
    {
    	return OSGIUtil.getService(AifrcpPlugin.getDefault(), ISelectionMediatorService.class).getTargetContexts();
    }
    
    public InterfaceAIFComponent[] getTargetComponents() {
    	return OSGIUtil.getService(AifrcpPlugin.getDefault(), ISelectionMediatorService.class).getTargetComponents();
    }
    
    public InterfaceAIFComponent getTargetComponent(){
    	InterfaceAIFComponent[] targetComponents = getTargetComponents();
    	// A null or empty selection yields null, not an exception.
    	if(targetComponents == null || targetComponents.length == 0){
    		return null;
    	}
    	return getTargetComponents()[0];
    }
    
    /**
     * Gets the AIFComponentContext objects associated with objects currently
     * selected in the at the time the application is launched.
     *
     * @return            AIFComponentContext that had focus in launch.
     */
    public final AIFComponentContext getTargetContext(){
    	AIFComponentContext[] targetContexts = getTargetContexts();
    	if(targetContexts == null || targetContexts.length == 0){
    		return null;
    	}
    	return targetContexts[0];
    }
    
    /***************************  Open / close *********************/
    /**
     * Initializes the application for the given component. The default
     * implementation runs {@link #initialize()} and logs any failure.
     *
     * @param      component   InterfaceAIFComponent to be loaded into application.
     * @exception  Exception
     */
    public void initialize( InterfaceAIFComponent component ) throws Exception
    {

        // Failures from initialize() are logged and swallowed here, so despite the throws clause
        // callers never see them. The component itself is not used by this default.
        try
        {
            initialize();

        }
        catch( Exception e)
        {
        	Logger.getLogger(AbstractAIFApplication.class).error(e.getLocalizedMessage(),e);
        }
    }

    /**
     * Initializes the application for the given components. The default
     * implementation runs {@link #initialize()} and logs any failure.
     *
     * @param      components   InterfaceAIFComponent's to be loaded into application.
     * @exception  Exception
     */
    public void initialize( InterfaceAIFComponent[] components ) throws Exception
    {

        // Same as the single-component form: the components are not used and failures are only
        // logged.
        try
        {
            initialize();

        }
        catch( Exception e)
        {
        	Logger.getLogger(AbstractAIFApplication.class).error(e.getLocalizedMessage(),e);
        }
    }
    /**
     * Initializes a component based upon a <code>Map</code> of values.
     * @param values         map of values for initialization
     */
    public void initialize( Map values )
    {
        // The map is not used by this default. Failures are logged, not thrown.
        try
        {
            initialize();

        }
        catch( Exception e)
        {
        	Logger.getLogger(AbstractAIFApplication.class).error(e.getLocalizedMessage(),e);
        }

    }

    public void setStatus( String text )
    {
        // This and the next two methods go through getSession() and throw NullPointerException if
        // no session could be obtained.
        getSession().setStatus(text);
    }

    public String getStatus( )
    {
        return getSession().getStatus();
    }

    /**
     *  Check if the session is busy.
     *
     *  @return            false if the session is busy, true otherwise.
     */
    public boolean isIdle()
    {
        return getSession().isIdle();
    }

    public boolean open(InterfaceAIFComponent component)
    {
        return false;
    }

    /**
     *  Reopen the functionality. The default behavior is to rerun open.
     *
     *  @param      component   InterfaceAIFComponent being opened.
     */
    public boolean reopen(InterfaceAIFComponent component)
    {
        // Because reopen delegates here, overriding open(component) also changes reopen.
        return open(component);
    }

    public boolean open(InterfaceAIFComponent component, Object[] args)
    {
        return false;
    }

    public boolean open(InterfaceAIFComponent[] components)
    {
        return false;
    }

    public boolean close() throws Exception
    {
        return true;
    }

    /**
     *  Refreshes the application data; does nothing by default.
     */
    public void refresh()
    {
    }

    protected Registry loadRegistry()
    {
        Registry result = null;
        try
        {
            // A missing resource bundle is not an error: null is returned and getRegistry retries
            // on its next call.
            result = Registry.getRegistry(this);
        }
        catch(MissingResourceException me)
        {
        }
        return result;
    }
    protected void sessionStatusChange(String status)
    {
        setStatus(status);
    }
	public boolean isCustomApplication() {
		return customApplication;
	}
	protected void setCustomApplication(boolean customApplication) {
		this.customApplication = customApplication;
	}
}
