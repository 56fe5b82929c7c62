/*
 * Batches property loading for Teamcenter components using per-type property policies read from a
 * registry. The constructor reads each type listed under the policy key into two name lists: names
 * to cache as plain properties and names to fetch as TC properties. At load time, each component's
 * policy is resolved from its type or from a class in its class hierarchy, and the result is
 * memoized per type name. Loading merges the policy lists with any names the caller passes, caches
 * the plain properties in one batch call and fetches the TC properties. It then loads policy
 * properties of the components those TC properties reference, one level deep. Callers get the
 * single shared loader through getInstance, which creates it on first use.
 */
package com.teamcenter.rac.providers;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentManager;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.services.rac.core.DataManagementService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IAdaptable;

public class PropertiesLoader
{
  /**
   * Registry key whose array lists the types that have a policy; for each listed type X the
   * constructor then reads "X.PROPERTIES" and "X.TCPROPERTIES", built from the two suffixes below.
   */
  private static String PROPERTY_POLICY_FOR_TYPES_KEY = "PropertyPolicyForTypes";
  private static String SUFFIX_PROPERTIES_KEY = "PROPERTIES";
  private static String SUFFIX_TCPROPERTIES_KEY = "TCPROPERTIES";
  /**
   * Resolved policies keyed by component type name, filled lazily by getPropertyPolicyDefinition
   * so each type is resolved once; entries are only ever added here.
   */
  private final Map<String, PropertyPolicyDefinition> m_typePropPolicies = new HashMap<>();
  /**
   * Raw policies keyed by the type or class name exactly as listed in the registry, filled once by
   * the constructor.
   */
  private final Map<String, PropertyPolicyDefinition> m_propPolicies = new HashMap<>();
  /**
   * Written by getClassHierarchy with each looked-up type's class hierarchy, null when the type
   * reports none.
   */
  private final Map<String, List<String>> m_typeClassHierarchy = new HashMap<>();
  private static PropertiesLoader m_propsLoader = null;
  /**
   * Set by getSession on first successful lookup and reused afterwards.
   */
  private TCSession m_session;

  /**
   * Two ordered, duplicate-free name lists for one type or class: names to cache as plain
   * properties and names to fetch as TC properties.
   */
  private static class PropertyPolicyDefinition
  {
    private final ArrayList<String> m_props = new ArrayList<>();
    private final ArrayList<String> m_tcProps = new ArrayList<>();
    /**
     * Read once, when the definition is built, from the preference service; it decides whether the
     * two checked-out names may be added.
     */
    private final boolean m_isCheckedOutPrefEnabled = OSGIUtil.getService(Activator.getDefault(), TCPreferenceService.class).getLogicalValue("TC_show_checkedout_icon");

    private void addProperties(String[] props)
    {
      if( props != null )
      {
        add(props, m_props);
      }
    }

    private void addTCProperties(String[] tcProps)
    {
      if( tcProps != null )
      {
        add(tcProps, m_tcProps);
      }
    }

    /**
     * Appends names in order, skipping null, empty and already present names. "checked_out" and
     * "checked_out_user" are added only when the preference was on at construction, otherwise they
     * are dropped even if configured; e.g. ["a", "", "a", "checked_out"] with the preference off
     * gives ["a"].
     */
    private void add(String[] propNames, List<String> allProps)
    {
        for(String propName: propNames)
        {
          if( propName != null && !propName.isEmpty() && !allProps.contains(propName) )
          {
            if( propName.equals("checked_out") || propName.equals("checked_out_user") )
            {
              if( m_isCheckedOutPrefEnabled )
              {
                allProps.add(propName);
              }
            }
            else
            {
              allProps.add(propName);
            }
          }
        }
    }

    private String[] getProperties()
    {
      // Returns a new array, so callers cannot change the stored list through it.
      return m_props.toArray( new String[m_props.size()] );
    }

    private String[] getTCProperties()
    {
      return m_tcProps.toArray( new String[m_tcProps.size()] );
    }
  }

  /**
   * A type listed with neither key still gets an empty definition, so every listed type has an
   * entry in m_propPolicies; with no listed types the map stays empty and components get empty
   * policies.
   */
  private PropertiesLoader()
  {
    Registry registry = Registry.getRegistry( PropertiesLoader.class );

    String[] types = registry.getStringArray( PROPERTY_POLICY_FOR_TYPES_KEY );

    if( types != null && types.length > 0 )
    {
      String[] props = null;
      PropertyPolicyDefinition propPolicy;

      for( String type: types )
      {
        propPolicy = new PropertyPolicyDefinition();

        props = registry.getStringArray( type + "." + SUFFIX_PROPERTIES_KEY, null, null );

        if( props != null && props.length > 0 )
        {
          propPolicy.addProperties( props );
        }

        props = registry.getStringArray( type + "." + SUFFIX_TCPROPERTIES_KEY, null, null );

        if( props != null && props.length > 0 )
        {
          propPolicy.addTCProperties( props );
        }

        m_propPolicies.put( type, propPolicy );
      }
    }
  }

  public static PropertiesLoader getInstance()
  {
    // The registry is read only here, on first call; later registry changes are not picked up by
    // the shared instance.
    if( m_propsLoader == null )
    {
      m_propsLoader = new PropertiesLoader();
    }

    return m_propsLoader;
  }

  public void loadProperties(Object[] objects)
  {
    // Loads only each object's policy properties, with no extra names and no TC-only routing.
    loadProperties(objects, null, false);
  }

  /**
   * @param tcOnly If this value is <b>true</b> and \"propNames\" are given, the given properties
   *           are loaded only as TCProperties. Otherwise they are cached as properties, except
   *           those whose type needs a TCProperty, which are loaded as TCProperties.
   */
  public void loadProperties(Object[] objects, Object[] propNames, boolean tcOnly)
  {
    // Public calls start at top level so references of the loaded components are followed once.
    loadProperties(objects, propNames, tcOnly, true);
  }

  /**
   * topLevel is false only for the recursive call on referenced components, which stops the
   * reference walk after one level; nothing happens when no object resolves to a component.
   */
  private void loadProperties(Object[] objects, Object[] propNames, boolean tcOnly, boolean topLevel)
  {
    List<TCComponent> tcComps = collectTCComponents(objects);
    if (tcComps != null && !tcComps.isEmpty())
    {
      String[] tcProps = getCacheableTCProperties(tcComps);
      String[] props = getCacheableProperties(tcComps);
      List<String> tmpList = null;
      boolean tcOnly2Load = tcOnly;

      if (propNames != null && propNames.length > 0)
      {
        tmpList = new ArrayList<>(0);
        String propName = null;

        for (Object propNameOb : propNames)
        {
          // Each element must be non-null, since toString is called on it; the stored name is what
          // Utilities.extractPropertyName returns.
          propName = Utilities.extractPropertyName(propNameOb.toString());
          tmpList.add(propName);
        }
      }
      else
      {
        // With no caller names there is nothing to route, so tcOnly has no effect and only the
        // policy lists are loaded.
        tcOnly2Load = false;
      }

      if (tcOnly2Load)
      {
        tcProps = mergeProperties(tcProps, tmpList);
      }
      else
      {
        // checkIfTCPropertyIsNeeded removes the names it returns from tmpList, so the next merge
        // caches only the rest as plain properties; e.g. tmpList ["a", "b"] where only "b" has a
        // qualifying descriptor type gives props + "a" and tcProps + "b".
        List<String> neededTcProps = checkIfTCPropertyIsNeeded(tmpList, tcComps);
        props = mergeProperties(props, tmpList);

        if (neededTcProps != null)
        {
          tcProps = mergeProperties(tcProps, neededTcProps);
        }
      }

      Object[] objectsLoaded = tcComps.toArray();

      // Load properties
      boolean hasProps = props != null && props.length > 0;

      if (hasProps)
      {
        // All components' plain properties are cached in a single batch call before any TC
        // property is fetched.
        TCComponentType.cachePropertiesSet(objectsLoaded, props, true);
      }

      // Load TC properties
      if (tcProps != null && tcProps.length > 0)
      {
        try
        {
          // Populates the TCProperties
          TCProperty[][] arrTcProps = TCComponentType.getTCPropertiesSet(tcComps, tcProps);
          // A set keeps each TCProperty object once even if it appears in several rows; null rows
          // and null entries are skipped.
          Set<TCProperty> allTcProps = new HashSet<>();
          // Collects the unique TCProperties
          for (TCProperty[] arrTcPropsItem : arrTcProps)
          {
            if (arrTcPropsItem != null)
            {
              for (TCProperty property : arrTcPropsItem)
              {
                if (property != null)
                {
                  allTcProps.add(property);
                }
              }
            }
          }

          Set<TCComponent> refTCComps = new HashSet<>();

          if (!allTcProps.isEmpty())
          {
            // Loads the references within the unique TCProperties
            TCComponent[] refs = TCProperty.getReferenceValues(allTcProps.toArray(new TCProperty[allTcProps.size()]));

            if (refs != null)
            {
              for (TCComponent ref : refs)
              {
                // Type components are left out, so they never get a policy load of their own; the
                // set also removes repeated references.
                if (ref != null && (!(ref instanceof TCComponentType)))
                {
                  refTCComps.add(ref);
                }
              }
            }
          }

          // The recursive call passes no names and topLevel false, so referenced components get
          // only their policy properties and their own references are not followed.
          if (topLevel && !refTCComps.isEmpty())
          {
            // Loads the properties of the referenced components, one level deep.
            loadProperties(refTCComps.toArray(), null, false, false);
          }

        }
        catch (TCException e)
        {
          // A failure while fetching TC properties or references is logged and swallowed; plain
          // properties cached above stay cached.
          Logger.getLogger(PropertiesLoader.class).error(e.getLocalizedMessage(), e);
        }

      }
    }
  }

  /**
   * Moves names that need a TC property out of propNames in place and returns them, or null if
   * none qualify. "relation" always stays plain, and the first component whose type has a
   * descriptor for a name decides; a name no component knows stays plain. Any Throwable is logged
   * and the names found so far are returned, already removed from propNames.
   */
  private List<String> checkIfTCPropertyIsNeeded(List<String> propNames, List<TCComponent> tcComps)
  {
    List<String> result = null;

    try
    {
      if( propNames != null )
      {
        boolean isNeeded = false;
        TCPropertyDescriptor propDesc = null;
        Iterator<String> entryIter = propNames.iterator();
        String prop = null;

        while( entryIter.hasNext() )
        {
          prop = entryIter.next();

          if( "relation".equals( prop ) )
          {
            continue;
          }

          isNeeded = false;

          // The first component that knows the property decides by the property type
          for( TCComponent tcComp: tcComps )
          {
            propDesc = tcComp.getTypeComponent().getPropDesc( prop );

            if( propDesc != null )
            {
              // Only the listed descriptor type codes make a name a TC property; any other code
              // keeps it plain.
              switch( propDesc.getType() )
              {
                case 2:
                case 9:
                case 10:
                case 11:
                case 13:
                case 14:
                  isNeeded = true;
                  break;
                default:
                  isNeeded = false;
                  break;
              }

              // Stops at the first component with a descriptor, so later components are not
              // consulted even if their types differ.
              break;
            }
          }

          if( isNeeded )
          {
            if( result == null )
            {
              result = new ArrayList<>();
            }

            result.add( prop );
            // Removing through the iterator lets the caller's list shrink safely during the walk.
            entryIter.remove();
          }
        }
      }
    }
    catch( Throwable e )
    {
      Logger.getLogger(PropertiesLoader.class).error(e.getLocalizedMessage(), e);
    }

    return result;
  }

  /**
   * Returns the components for the given references, loading those that are not cached yet.
   */
  @Deprecated
  public List<TCComponent> loadObjects(List<String> tcRefs)
  {
    // Components already in the session's component cache are taken from it; the rest are fetched
    // in one loadObjects service call and its non-null plain objects appended, so cached ones come
    // first rather than in input order. Returns an empty list without a session or with null or
    // empty input.
    List<TCComponent> tcComps = new ArrayList<>(0);
    TCSession session = getSession();

    if (session != null && tcRefs != null && !tcRefs.isEmpty())
    {
      TCComponentManager tcomponentmanager = session.getComponentManager();
      List<String> list = new ArrayList<>(0);
      for (String tcRef : tcRefs)
      {
        TCComponent tcComp = tcomponentmanager.getCachedComponent(tcRef);

        if (tcComp == null)
        {
          list.add(tcRef);
        }
        else
        {
          tcComps.add(tcComp);
        }
      }

      if (!list.isEmpty())
      {
        DataManagementService dataManagementService = DataManagementService.getService(session);

        ServiceData serviceData = dataManagementService.
                loadObjects( list.toArray( new String[list.size()] ) );

        int objectCount = serviceData.sizeOfPlainObjects();

        if (objectCount > 0)
        {
          for (int i = 0; i < objectCount; i++)
          {
            if (serviceData.getPlainObject(i) != null)
            {
              tcComps.add(serviceData.getPlainObject(i));
            }
          }
        }
      }
    }

    return tcComps;
  }

  /**
   * @param loadPropsFlag If this value is true, the PropertiesLoader will load properties for the
   *           given object in the \"tcRefs\" array. Otherwise it will only load the plain objects.
   */
  public void loadObjects(List<String> tcRefs, boolean loadPropsFlag)
  {
    // Properties are loaded through the shared instance, only for the components the lookup
    // returned.
    List<TCComponent> tcComps = loadObjects(tcRefs);

    if (!tcComps.isEmpty() && loadPropsFlag)
    {
      PropertiesLoader.getInstance().loadProperties(tcComps.toArray());
    }
  }

  private List<TCComponent> collectTCComponents(Object[] objects)
  {
    // Returns null for null or empty input, otherwise a list holding only the objects that
    // resolved to a component.
    List<TCComponent> result = null;

    if( objects != null && objects.length > 0 )
    {
      result = new ArrayList<>( objects.length );
      TCComponent comp = null;

      for( Object object: objects )
      {
        comp = null;

        if( object instanceof TCComponent )
        {
          comp = (TCComponent)object;
        }
        else if( object instanceof AIFComponentContext )
        {
          // The cast requires the context's component to be a TCComponent.
          comp = (TCComponent)((AIFComponentContext)object).getComponent();
        }
        else if( object instanceof IAdaptable )
        {
          // Objects that are neither a component nor a context are tried through the adapter
          // framework; a null adapter result drops them.
          comp = AdapterUtil.getAdapter( object, TCComponent.class );
        }

        if( comp != null )
        {
          result.add( comp );
        }
      }
    }

    return result;
  }

  private String[] getCacheableProperties(List<TCComponent> tcComps)
  {
    // Union of all components' policy names in first-seen order, duplicates dropped.
    List<String> result = new ArrayList<>(0);

    for (TCComponent tcComp: tcComps)
    {
      addToList(result, getPropertyPolicyDefinition(tcComp).getProperties());
    }

    return result.toArray( new String[result.size()] );
  }

  private String[] getCacheableTCProperties(List<TCComponent> tcComps)
  {
    List<String> result = new ArrayList<>(0);

    for( TCComponent tcComp: tcComps )
    {
      addToList(result, getPropertyPolicyDefinition(tcComp).getTCProperties());
    }

    return result.toArray( new String[result.size()] );
  }

  /**
   * Resolves in order: the memo for the type; else the first hierarchy class that has a memoized
   * entry; else a new definition joining the raw policies of the type and of every hierarchy
   * class. E.g. type T with hierarchy [C1, C2] and raw policies for T and C2 gets T's names, then
   * C2's, duplicates dropped.
   */
  private PropertyPolicyDefinition getPropertyPolicyDefinition(TCComponent tcComp)
  {
    String tcType = tcComp.getType();
    PropertyPolicyDefinition propPolicy = m_typePropPolicies.get( tcType );

    if( propPolicy == null )
    {
      List<String> classHierarchy = getClassHierarchy( tcComp );

      if( classHierarchy != null && !classHierarchy.isEmpty() )
      {
        for( String className: classHierarchy )
        {
          propPolicy = m_typePropPolicies.get( className );

          if( propPolicy != null )
          {
            break;
          }
        }
      }

      if( propPolicy == null )
      {
        propPolicy = new PropertyPolicyDefinition();
        PropertyPolicyDefinition classPropPolicy = m_propPolicies.get( tcType );

        if( classPropPolicy != null )
        {
          propPolicy.addProperties( classPropPolicy.getProperties() );
          propPolicy.addTCProperties( classPropPolicy.getTCProperties() );
        }

        if( classHierarchy != null && !classHierarchy.isEmpty() )
        {
          for( String className: classHierarchy )
          {
            classPropPolicy = m_propPolicies.get( className );

            if( classPropPolicy != null )
            {
              propPolicy.addProperties( classPropPolicy.getProperties() );
              propPolicy.addTCProperties( classPropPolicy.getTCProperties() );
            }
          }
        }
      }

      // Memoized under the type name whichever way it was found, so the hierarchy is fetched only
      // on the first lookup of a type.
      m_typePropPolicies.put( tcType, propPolicy );
    }

    return propPolicy;
  }

  private List<String> getClassHierarchy(TCComponent tcComp)
  {
    List<String> classHierarchy = null;
    // No type component means no hierarchy is recorded and null is returned.
    TCComponentType tcCompType = tcComp.getTypeComponent();

    if( tcCompType != null )
    {
      String[] chArray = tcCompType.getClassNameHierarchy();

      if( chArray != null && chArray.length > 0 )
      {
        // A fixed-size list backed by the array, used here only for reading.
        classHierarchy = Arrays.asList( chArray );
      }

      m_typeClassHierarchy.put( tcComp.getType(), classHierarchy );
    }

    return classHierarchy;
  }

  private String[] mergeProperties(String[] props, List<String> propsList)
  {
    // Order-preserving union of the array then the list without duplicates; null or empty inputs
    // give an empty array. Unlike addToList it keeps null and empty names.
    List<String> result = new ArrayList<>(0);

    if( props != null && props.length > 0 )
    {
      for( String prop: props )
      {
        if( !result.contains( prop ) )
        {
          result.add( prop );
        }
      }
    }

    if( propsList != null && !propsList.isEmpty() )
    {
      for( String prop: propsList )
      {
        if( !result.contains( prop ) )
        {
          result.add( prop );
        }
      }
    }

    return result.toArray( new String[result.size()] );
  }

  private void addToList(List<String> allProps, String[] props)
  {
    // Does nothing when either argument is null or empty; null and empty names are skipped.
    if( allProps != null && props != null && props.length > 0 )
    {
      for( String prop: props )
      {
        if( prop != null && prop.length() > 0 && !allProps.contains( prop ) )
        {
          allProps.add( prop );
        }
      }
    }
  }

  private TCSession getSession()
  {
    // On failure m_session stays null, so the lookup is retried on the next call and callers
    // receive null meanwhile.
    if( m_session == null )
    {
      try
      {
        m_session = (TCSession)Activator.getDefault().getSessionService()
                .getSession( TCSession.class.getName() );
      }
      catch( Exception e )
      {
        Logger.getLogger(PropertiesLoader.class).error(e.getLocalizedMessage(), e);
      }
    }

    return m_session;
  }
}
