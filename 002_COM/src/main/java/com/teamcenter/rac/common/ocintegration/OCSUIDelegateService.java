/*
 * Finds and caches the communicator provider contributed through the ocIntegration extension point
 * and forwards presence, status menu and instant message requests to it. A lazily built singleton
 * reads the extension registry once, in its constructor. It stores each provider's configuration
 * element and its compiled activeWhen expression under the provider id. Every public request calls
 * getProvider, which picks an id afresh from the current workbench state, then reuses a cached
 * instance or creates one from the class attribute. When no provider applies, requests do nothing
 * and the getters return false or null.
 */
package com.teamcenter.rac.common.ocintegration;

import com.teamcenter.rac.kernel.TCComponent;

import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.swing.JPanel;

import org.apache.log4j.Logger;
import org.eclipse.core.expressions.ElementHandler;
import org.eclipse.core.expressions.EvaluationContext;
import org.eclipse.core.expressions.EvaluationResult;
import org.eclipse.core.expressions.Expression;
import org.eclipse.core.expressions.ExpressionConverter;
import org.eclipse.core.expressions.IEvaluationContext;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.handlers.IHandlerService;

/**
 * This is the delegate service class for creating the communicator status
 * control, showing the status menu and opening the IM window.
 */
public class OCSUIDelegateService
{
    private static Logger                  m_logger                       = Logger.getLogger( OCSUIDelegateService.class );
    /**
     * Extension point read by the constructor; each provider element under it supplies an id
     * attribute and a class attribute.
     */
    private static final String            EXTENSION_POINT_OC_INTEGRATION = "com.teamcenter.rac.common.ocIntegration";
    private static final String            ATT_ID                                = "id";
    private static final String            ELEMENT_PROVIDER                      = "provider";

    private static final String            ATTRIBUTE_CLASS                       = "class";
    /**
     * Created on the first getInstance call, so the extension scan happens only then.
     */
    private static OCSUIDelegateService    m_singletonInstance            = null;
    // active when condition expression tags
    /**
     * tag name:"activeWhen". Any element may contain this tag to restrict its
     * scope.
     */
    private static final String            TAG_ACTIVE_WHEN                       = "activeWhen";
    /**
     * Compiled activeWhen condition per provider id. It also holds entries for providers whose
     * class attribute was empty; getProviderID skips those because they have no configuration
     * element.
     */
    private Map<String, Expression> m_activeWhenExpressions;
    /**
     * Provider id to configuration element, filled only for providers with a non-empty class
     * attribute. It stays null when the extension point is missing or has no contributions.
     */
    private Map<String, IConfigurationElement> m_configElementsMap;
    /**
     * Provider instances already created, keyed by id, so a provider created once serves every
     * later request for that id.
     */
    private Map<String, ICommunicatorService> m_instantiatedProviders        = new HashMap<String, ICommunicatorService>();
    public static final String             OCS_STATUS_CHANGE_PROPERTY     = "OCSStatusChange";

    /**
     * Private constructor
     */
    private OCSUIDelegateService()
    {
        // The registry is scanned only here, so contributions that appear later are not picked up
        // by this instance.
        processExtensions( EXTENSION_POINT_OC_INTEGRATION );
    }

    public static OCSUIDelegateService getInstance()
    {
        if( m_singletonInstance == null )
        {
            m_singletonInstance = new OCSUIDelegateService();
        }
        return m_singletonInstance;
    }

    /**
     * True only when a provider is active and it reports presence display as enabled; with no
     * provider the result is false.
     */
    public boolean displayStatusEnabled()
    {
        boolean useStatusControl = false;
        ICommunicatorService iceservice = getProvider();
        if( iceservice != null && iceservice.displayPresenceEnabled() )
        {
            useStatusControl = true;
        }

        return useStatusControl;
    }

    /**
     * Creates the actual communicator status control and adds it to the parent
     */
    public void createCommunicatorStatusControl( JPanel statusLabelParent, TCComponent component, String propertyName )
    {
        ICommunicatorService iceservice = getProvider();
        if( iceservice != null && iceservice.displayPresenceEnabled() )
        {
            iceservice.renderCommunicatorStatus( statusLabelParent, component, propertyName );
        }
    }

    /**
     * Creates the actual communicator status control and adds it to the parent
     */
    public void createCommunicatorStatusControl( Composite statusLabelParent, TCComponent component, String propertyName )
    {
        // Same check as the Swing overload, but the status is rendered into an SWT composite
        // instead of a JPanel.
        ICommunicatorService iceservice = getProvider();
        if( iceservice != null && iceservice.displayPresenceEnabled() )
        {
            iceservice.renderCommunicatorStatus( statusLabelParent, component, propertyName );
        }
    }

    /**
     * Show the status menu for the communicator
     */
    public void createSendIMMenuSwing( JPanel statusLabelParent, TCComponent component, MouseEvent me )
    {
        // Passes the triggering mouse event on unchanged; nothing is shown unless presence display
        // is enabled.
        ICommunicatorService iceservice = getProvider();
        if( iceservice != null && iceservice.displayPresenceEnabled() )
        {
            iceservice.showSendIMMenuSwing( statusLabelParent, component, me );
        }
    }

    /**
     * Open the IM window
     */
    public void openIMWindow( String userEmailId )
    {
        // Unlike the other requests, this one does not require displayPresenceEnabled; any active
        // provider gets the call.
        ICommunicatorService iceservice = getProvider();
        if( iceservice != null )
        {
            iceservice.openIMWindow( userEmailId );
        }
    }

    /**
     * Returns the provider's useEmailIDProperty answer, or false when no provider is active or
     * presence display is off.
     */
    public boolean getEmailIdProperty()
    {
        boolean isEmailProperty = false;
        ICommunicatorService iceservice = getProvider();
        if( iceservice != null && iceservice.displayPresenceEnabled() )
        {
            isEmailProperty = iceservice.useEmailIDProperty();

        }

        return isEmailProperty;
    }

    /**
     * Null when no provider is active or presence display is off, so callers must handle a null
     * extension.
     */
    public String getEmailIdExtension()
    {
        String emailIDext = null;
        ICommunicatorService iceservice = getProvider();
        if( iceservice != null && iceservice.displayPresenceEnabled() )
        {
            emailIDext = iceservice.getUserEmailExtension();
        }
        return emailIDext;
    }

    private void processExtensions( String extenstionPointName )
    {
        IExtension[] extensions;
        // Get extension point
        IExtensionRegistry er = Platform.getExtensionRegistry();
        IExtensionPoint extPoint = er.getExtensionPoint( extenstionPointName );
        // A missing extension point leaves both maps null, and getProviderID then finds no
        // provider.
        if( extPoint != null )
        {
            extensions = extPoint.getExtensions();
        }
        else
        {
            extensions = null;
        }

        if( extensions != null && extensions.length > 0 )
        {

            for( IExtension ext : extensions )
            {
                IConfigurationElement[] confightmelems = ext.getConfigurationElements();
                if( confightmelems != null && confightmelems.length > 0 )
                {
                    processOfficeCommunicatorIntegrationProviders( confightmelems );
                }
            }
        }
    }

    private void processOfficeCommunicatorIntegrationProviders( IConfigurationElement[] configElements )
    {
        if( configElements != null && configElements.length > 0 )
        {
            // The maps are created once and shared across all extensions, so providers from
            // different plug-ins land in the same maps; a repeated id replaces the earlier entry.
            if( m_configElementsMap == null )
            {
                m_configElementsMap = new HashMap<String, IConfigurationElement>();
            }

            if( m_activeWhenExpressions == null )
            {
                m_activeWhenExpressions = new HashMap<String, Expression>();
            }

            for( IConfigurationElement iConfigElement : configElements )
            {
                String elementName = iConfigElement.getName();
                if( elementName.equals( ELEMENT_PROVIDER ) )
                {
                    String providerId = iConfigElement.getAttribute( ATT_ID );
                    String className = iConfigElement.getAttribute( ATTRIBUTE_CLASS );
                    // A provider without a class attribute cannot be instantiated, so it is not
                    // registered. Its activeWhen expression below is still stored.
                    if( className != null && className.length() != 0 )
                    {
                        m_configElementsMap.put( providerId, iConfigElement );
                    }

                    // process the activeWhen expression, if any
                    IConfigurationElement[] children = iConfigElement.getChildren( TAG_ACTIVE_WHEN );
                    if( children != null && children.length > 0 )
                    {
                        // Only the first activeWhen child, and the first element nested in it,
                        // become the expression; further siblings are ignored.
                        IConfigurationElement[] grandChildren = children[0].getChildren();
                        if( grandChildren != null && grandChildren.length > 0 )
                        {
                            IConfigurationElement rootExpression = grandChildren[0];
                            ElementHandler elementHandler = ElementHandler.getDefault();
                            ExpressionConverter converter = ExpressionConverter.getDefault();

                            try
                            {
                                Expression ifexpression = elementHandler.create( converter, rootExpression );
                                m_activeWhenExpressions.put( providerId, ifexpression );
                            }
                            catch( CoreException e )
                            {
                                // A malformed expression is logged and leaves the provider without
                                // a condition. While any other provider has a stored condition,
                                // this one can then never be chosen.
                                m_logger.error( e.getClass().getName(), e );
                            }
                        }
                    }
                }
            }
        }
    }

    public ICommunicatorService getProvider()
    {
        String providerID = getProviderID();
        ICommunicatorService provider = null;
        IConfigurationElement iconfigelement = null;
        if( providerID != null )
        {
            if( m_instantiatedProviders.containsKey( providerID ) )
            {
                return m_instantiatedProviders.get( providerID );
            }

            // The id came from getProviderID, which already skips ids without a configuration
            // element.
            iconfigelement = m_configElementsMap.get( providerID );
            if( iconfigelement != null )
            {
                try
                {
                    // get provider
                    provider = (ICommunicatorService)iconfigelement.createExecutableExtension( ATTRIBUTE_CLASS );
                    // Only successful creations are cached. After a CoreException, null is
                    // returned and the next request tries to create the provider again.
                    m_instantiatedProviders.put( providerID, provider );
                }
                catch( CoreException e )
                {
                    m_logger.error( e.getClass().getName(), e );
                }
            }
        }
        return provider;
    }

    /**
     * Iterate through the extensions and return the ID of the first one found
     * active based on the active When expression. If no activeWhen expressions
     * are registered, the first registered provider is returned.
     * 
     * @return the provider ID, or null if none is active
     */
    private String getProviderID()
    {
        String providerId = null;

        // When any condition exists, only providers that have a condition are candidates. Example:
        // provider A, whose activeWhen evaluates false, and provider B, which has none, give null,
        // not B.
        if( m_activeWhenExpressions != null && m_activeWhenExpressions.size() > 0 )
        {
            Set<String> providerIds = m_activeWhenExpressions.keySet();

            // Iteration follows HashMap key order rather than registration order, so when several
            // conditions are true, which one wins does not follow plug-in order.
            for( String id : providerIds )
            {
                Expression activeWhenExp = m_activeWhenExpressions.get( id );
                IConfigurationElement iconfig = m_configElementsMap.get( id );
                // Skips ids that were never registered because their class attribute was empty,
                // and elements whose extension has been removed from the registry.
                if( iconfig == null || !iconfig.isValid() )
                {
                    continue;
                }

                if( activeWhenExp != null )
                {
                    try
                    {
                        // A fresh context is built for each expression, so each one sees the
                        // workbench state at the moment of the call.
                        IEvaluationContext iec = createEvaluationContext();
                        EvaluationResult result = activeWhenExp.evaluate( iec );
                        // Only TRUE selects the provider; FALSE and NOT_LOADED both move on to the
                        // next id.
                        if( result.equals( EvaluationResult.TRUE ) )
                        {
                            return id;
                        }
                    }
                    catch( CoreException e )
                    {
                        m_logger.error( e.getClass().getName(), e );
                    }

                }
            }
        }
        else
        {
            // return any just the first one.
            if( m_configElementsMap != null && m_configElementsMap.size() > 0 )
            {
                // With no conditions at all, the first HashMap key is used. With one provider that
                // provider is chosen; with several, the pick follows hash order rather than
                // registration order.
                Object[] ids = m_configElementsMap.keySet().toArray();
                providerId = ids[0].toString();
            }
        }
        return providerId;
    }

    /**
     * Creates an evaluation context for expression evaluation for if,
     * activeWhen, and visibleWhen.
     */
    private IEvaluationContext createEvaluationContext()
    {
        // Only these workbench variables are visible to activeWhen expressions; any other variable
        // an expression refers to is absent from the context.
        String[] kernelVariables = new String[] { "rac_property.ACTIVE_APPLICATION", "selection", "activeFocusControlId", "activeFocusControl",
                "activeMenuEditorInput", "activeMenu", "activeMenuSelection", "activeActionSets", "activeContexts", "activeEditorId", "activeEditor",
                "activePartId", "activePart", "activeSite", "activeWorkbenchWindow.isCoolbarVisible", "activeWorkbenchWindow.isPerspectiveBarVisible",
                "activeWorkbenchWindow", "activeWorkbenchWindowShell", "activeShell" };
       
		// The handler service's current state supplies the live values of the variables listed
		// above.
		IEvaluationContext serviceContext = PlatformUI.getWorkbench().getService(IHandlerService.class).getCurrentState();
        // A null parent means lookups do not fall through to the workbench context. The default
        // variable is carried over so that expressions testing it see the same object the
        // workbench would.
        EvaluationContext evalContext = new EvaluationContext(null, serviceContext.getDefaultVariable());
        copyVariables( evalContext, serviceContext, kernelVariables );
        return evalContext;
    }

    /**
     * Copy the named variables from the source to the destination.
     */
    private void copyVariables( IEvaluationContext dest, IEvaluationContext source, String[] variableNames )
    {
        // Nothing is copied when any argument is null or the name list is empty.
        if( dest == null || source == null || variableNames == null || variableNames.length <= 0 )
        {
            return;
        }

        for( String variable : variableNames )
        {
            Object object = source.getVariable( variable );
            // Unset variables are skipped, so the context holds only names that currently have a
            // value.
            if( object != null )
            {
                dest.addVariable( variable, object );
            }
        }
    }

}
