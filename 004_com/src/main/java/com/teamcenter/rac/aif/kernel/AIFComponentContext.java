/*
 * Wraps one occurrence of a component together with its parent, a context object, an optional
 * display name and free client data, so the same component under the same parent can be told apart
 * by context. getKey derives a cached identity string from the component UID, the parent UID and
 * the context, and hashCode uses that string. The setters for those three values clear the cache.
 * Static factories build arrays of contexts for many components or for many parents. A
 * process-wide cached preference decides whether getContextDisplayName shows the raw context or
 * its display name.
 */
package com.teamcenter.rac.aif.kernel;

import com.teamcenter.rac.aifrcp.AifrcpPlugin;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.event.ClientEventDispatcher;
import com.teamcenter.rac.util.log.Debug;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.model.IWorkbenchAdapter;
import org.osgi.service.event.Event;
import org.osgi.service.event.EventHandler;

/**
 * Context-sensitive component wrapper.   Used to consolidate context for individual component occurrences.
 * <p>
 * The {@link #getKey()} method tries to uniquely identify a component and its relationship to its parent.
 * This is important if you need to distinguish between multiple components of the same id, inside the same
 * parent component.
 *
 */
public class AIFComponentContext implements IAdaptable, IWorkbenchAdapter {
    /**
     * Cached value of the logical preference, null until displayRealNames first runs; shared by
     * all instances and refreshed by the event handler registered there.
     */
    private static Boolean displayPref = null;
    private InterfaceAIFComponent m_parentComponent;
    private InterfaceAIFComponent m_component;
    private Object                m_context;
    private String                m_contextDisplayName;
    private Object                m_clientData;
    private String                m_key;

    /**
     * The first call reads the preference through the preference service, then registers a handler
     * on its change topic so later changes update the cache without another lookup. Later calls
     * just return the cached value.
     */
    private static boolean displayRealNames(){
        if( displayPref == null ){
            IPreferenceService prefSrv = (IPreferenceService) OSGIUtil.getService( AifrcpPlugin.getDefault(), IPreferenceService.class );
            displayPref = prefSrv.getLogicalValue( "TC_display_real_prop_names" );
            // register a listener for value changes
            EventHandler handler = new EventHandler() {

                public void handleEvent( Event event ){
                    // The handler takes the preference service from the event's source property
                    // and re-reads the value from it.
                    IPreferenceService prefSrv = (IPreferenceService) event.getProperty( "event.source" );
                    displayPref = prefSrv.getLogicalValue( "TC_display_real_prop_names" );
                }
            };
            ClientEventDispatcher.addEventHandler( handler, "com/teamcenter/rac/kernel/TCPreferenceService/TC_display_real_prop_names" );
        }
        return displayPref;
    }

    public AIFComponentContext( InterfaceAIFComponent parent, InterfaceAIFComponent comp, Object context ){
        this( parent, comp, context, null );
    }

    public AIFComponentContext( InterfaceAIFComponent parent, InterfaceAIFComponent comp, Object context, String displayName ){
        this( parent, comp, context, displayName, null );
    }

    /**
     * Client data is not part of the key, equality or hash, so it can change without affecting
     * lookups.
     */
    public AIFComponentContext(InterfaceAIFComponent parent, InterfaceAIFComponent comp, Object context, String aName, Object data ){
        m_parentComponent = parent;
        m_component = comp;
        m_context = context;
        m_contextDisplayName = aName;
        m_clientData = data;
    }

    /**
     * Get parent, or root, component.  May be null if component is the initial subcomponent for the root
     * of the structure.
     *
     * @return root adapted to context
     */
    public InterfaceAIFComponent getParentComponent(){
        return m_parentComponent;
    }

    /**
     * Get the component, adapted to the context.
     *
     * @return component adapted to context
     */
    public InterfaceAIFComponent getComponent(){
        return m_component;
    }

    /**
     * Get structure context object for this component.
     *
     * @return context object.
     */
    public Object getContext(){
        return m_context;
    }

    public void setContext( Object obj ){
        m_context = obj;
        // Each of these setters clears the cached key so the next getKey rebuilds it from the new
        // value.
        m_key = null;
    }

    public void setComponent( InterfaceAIFComponent comp ){
        m_component = comp;
        m_key = null;
    }

    public void setParentComponent( InterfaceAIFComponent parent ){
        m_parentComponent = parent;
        m_key = null;
    }

    /** dump information.  Used when trying to debug a problem */
    public void dump(){
        // Output appears only when the debug category with this class name is on. Each info string
        // below is built on the previous one, so the message lists context, component and parent
        // in that order.
        if( Debug.isOn( "AIFComponentContext" ) ){
            String msg = null, contextInfo = null, compInfo = null, parentCompInfo = null;

            if( getContext() == null ){
                contextInfo = "-> NULL Context object\n";
            }
            else{
                contextInfo = new StringBuilder().append( "-> context object [" ).append( getContext().toString() ).append( "], class name [" ).append( getContext().getClass().getName() ).append( "]\n" ).toString();
            }

            if( getComponent() == null ){
                compInfo = new StringBuilder().append( contextInfo ).append( "-> NULL component object\n" ).toString();
            }
            else{
                compInfo = new StringBuilder().append( contextInfo ).append( "-> component [" ).append( getComponent().getObjectString() ).append( "] of type [" ).append( getComponent().getType() ).append( "]\n" ).toString();
            }

            if( getParentComponent() == null ){
                parentCompInfo = new StringBuilder().append( compInfo ).append( "-> NULL parent component object\n" ).toString();
            }
            else{
                parentCompInfo = new StringBuilder().append( compInfo ).append( "-> parent component [" ).append( getParentComponent().getObjectString() ).append( "] of type [" ).append(
                        getParentComponent().getType() ).append( "]" ).toString();
            }

            msg = new StringBuilder().append( "AIFComponentContext object [" ).append( toString() ).append( "] consists of\n    " ).append( parentCompInfo ).toString();

            Debug.println( msg );
        }
    }

    public boolean isEqual( AIFComponentContext comp ){
        Object thisParent = null, thisComp = null, thisContext = null;
        Object compParent = null, compComp = null, compContext = null;
        boolean result = false;

        thisParent = getParentComponent();
        // A null argument throws NullPointerException here.
        compParent = comp.getParentComponent();

        thisComp = getComponent();
        compComp = comp.getComponent();

        thisContext = getContext();
        compContext = comp.getContext();

        // Parent and component are compared by reference and the context by equals; two nulls
        // match in every case.
        if( thisParent == compParent && // handles null testing
            thisComp == compComp && // handles null testing
            ((thisContext == compContext) || (thisContext != null && compContext != null && thisContext.equals( compContext ))) ){
            result = true;
        }

        return result;
    }

    @Override
    public String toString(){
        // Falls back to the context's text when there is no component, and to an empty string when
        // both are null.
        String result = "";

        if( getComponent() != null ){
            result = getComponent().toString();
        }
        else if( getContext() != null ){
            result = getContext().toString();
        }

        return result;
    }

    @Override
    public boolean equals( Object obj ){
        boolean result = false;

        if( obj instanceof AIFComponentContext ){
            result = isEqual( (AIFComponentContext) obj );
        }

        return result;
    }

    @Override
    public int hashCode(){
        // Hashes the cached key string, so the component UIDs and the context's text decide the
        // hash.
        return getKey().hashCode();
    }

    public Object getContextDisplayName(){
        // Example: with a display name set and the preference false, the display name is returned.
        // With no display name, or with the preference true, the raw context object is returned.
        if( (m_contextDisplayName == null) || displayRealNames() ){
            return m_context;
        }
        else{
            return m_contextDisplayName;
        }
    }

    public static AIFComponentContext[] getContexts( InterfaceAIFComponent parent, InterfaceAIFComponent[] comps, String clientId ){
        AIFComponentContext[] result = null;
        // Returns null, not an empty array, when comps is null or empty. Every context shares the
        // same parent and uses clientId as its context.
        if( (comps != null) && (comps.length > 0) ){
            result = new AIFComponentContext[comps.length];
            for( int i = 0; i < result.length; i++ ){
                result[i] = new AIFComponentContext( parent, comps[i], clientId );
            }
        }

        return result;
    }

    public static AIFComponentContext[] getContext( InterfaceAIFComponent[] parents, InterfaceAIFComponent[] comps, Object[] clientIds ){
        AIFComponentContext[] result = null;
        if( (comps != null) && (comps.length > 0) ){
            result = new AIFComponentContext[comps.length];
            for( int i = 0; i < result.length; i++ ){
                InterfaceAIFComponent parent = null;
                Object contextComponent = null;

                // Null parents or clientIds arrays, or arrays shorter than comps, leave the
                // missing entries null. Example: three comps with one parent give contexts two and
                // three a null parent.
                if( (parents != null) && (parents.length > i) ){
                    parent = parents[i];
                }

                if( (clientIds != null) && (clientIds.length > i) ){
                    contextComponent = clientIds[i];
                }

                result[i] = new AIFComponentContext( parent, comps[i], contextComponent );
            }
        }

        return result;
    }

    /**
     * Create a context for one component under each of the given parents.
     * @param parents
     * @param comp
     * @param clientId
     * @return context set.
     */
    public static AIFComponentContext[] getContexts( InterfaceAIFComponent[] parents, InterfaceAIFComponent comp, Object clientId ){
        AIFComponentContext[] result = null;
        // Returns null when comp is null or parents is null or empty. Otherwise it makes one
        // context per parent, all with the same component and clientId.
        if( (comp != null) && (parents != null) && parents.length > 0 ){
            result = new AIFComponentContext[parents.length];
            for( int i = 0; i < parents.length; i++ ){
                result[i] = new AIFComponentContext( parents[i], comp, clientId );
            }
        }
        return result;
    }

    public Object getClientData(){
        return m_clientData;
    }

    public void setClientData( Object data ){
        m_clientData = data;
    }

    public String getKey(){
        // The key is component UID, colon, parent UID, colon, context text, with an empty segment
        // for each null. Example: component UID A, no parent and context x give A::x.
        if( m_key == null ){
            StringBuilder builder = new StringBuilder();
            if( m_component != null ){
                builder.append( m_component.getUid() );
            }
            builder.append( ':' );
            if( m_parentComponent != null ){
                builder.append( m_parentComponent.getUid() );
            }
            builder.append( ':' );
            if( m_context != null ){
                builder.append( m_context );
            }
            m_key = builder.toString();
        }
        return m_key;
    }

    @Override
    public Object getAdapter( Class adapter ){
        Object result = null;

        // Returns the wrapped component only when it is an instance of the requested type,
        // otherwise null; a null component always yields null.
        if( adapter.isInstance( m_component ) ){
            result = m_component;
        }

        return result;
    }

    /**
     * As a workbench adapter, a context gives no children, image or parent. Only getLabel returns
     * something: the object's text, or an empty string for null.
     */
    public Object[] getChildren( Object o ){
        return null;
    }

    public ImageDescriptor getImageDescriptor( Object object ){
        return null;
    }

    public String getLabel( Object o ){
        return (o == null) ? "" : o.toString();
    }

    public Object getParent( Object o ){
        return null;
    }
}
