/*
 * Reads the contributions to one Eclipse extension point, sorts them by element kind into three
 * lists of OperationalDataModel objects, and answers queries over those lists. The first
 * getInstance call builds the single instance, and its constructor runs the three process methods;
 * no other method here rebuilds the lists. Internal names declared by nonOpsDataElement entries
 * mark matching ops-data entries as invalid, and getOpsDataObjects filters those out, so lookups
 * built on it see only valid entries. Dependencies are stored as lists of internal names and are
 * resolved to model objects, transitively in both directions, by the two dependency methods.
 */
package com.teamcenter.rac.operationaldata.util;

import com.teamcenter.rac.operationaldata.model.OperationalDataModel;

import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.osgi.framework.Bundle;

/**
 * This class loads the contributing
 * opsDataElement, nonOpsDataElement and hiddenOpsDataElement nodes
 * from registered extensions.<br/>
 */
public final class OperationalDataExtPointMgr
{

    /**
     * Extension point id
     */
    protected static final String OPERATIONAL_DATA_EXTENSION_POINT_ID = "com.teamcenter.rac.operationaldata.operationaldata";

    /**
     * Created lazily by getInstance and stays null until the first call.
     */
    private static OperationalDataExtPointMgr singleton               = null;

    /**
     * Element names compared with IConfigurationElement.getName() to sort each contribution into
     * one of the three kinds.
     */
    private static final String   OPERATIONAL_DATA_ELEMENT            = "opsDataElement";
    private static final String   HIDDEN_OPERATIONAL_DATA_ELEMENT     = "hiddenOpsDataElement";
    private static final String   NON_OPERATIONAL_DATA_ELEMENT        = "nonOpsDataElement";
    /**
     * Attribute and child element names read from each contribution.
     */
    private static final String   INTERNAL_NAME                       = "internalName";
    private static final String   DISPLAY_NAME                        = "displayName";
    private static final String   DEPENDS_ON                          = "dependsOn";
    private static final String   ELEMENT                             = "element";
    private static final String   DESCRIPTION                         = "description";
    private static final String   ICON                                = "icon";
    private static final String   ASSOCIATED_ELEMENT                  = "associatedElement";

    /**
     * The name lists record internal names already loaded for each kind, so a repeated
     * internalName keeps only the first contribution; the non-ops name list also serves as the set
     * of invalid names.
     */
    private List                  m_opsDataNameList                   = null;
    private List                  m_hiddenOpsDataNameList             = null;
    private List                  m_nonOpsDataNameList                = null;
    /**
     * The model lists hold the objects built for each kind, in registry order.
     */
    private List                  m_opsDataModelObjects               = null;
    private List                  m_hiddenOpsDataModelObjects         = null;
    private List                  m_nonOpsDataModelObjects            = null;

    /**
     * Private constructor used to enforce singleton
     */
    private OperationalDataExtPointMgr()
    {
        // Loading runs here, so every list is populated before getInstance hands out the instance.
        processExtensions();
    }

    /**
     * Getter
     * 
     * @return the singleton
     */
    public static OperationalDataExtPointMgr getInstance()
    {
        // The instance is built only on the first call; later calls return the same object and do
        // not reread the registry.
        if( singleton == null )
        {
            singleton = new OperationalDataExtPointMgr();
        }

        return singleton;
    }

    /**
     * Load all elements from registered extensions
     */
    protected void processExtensions()
    {
        // Each step fetches the whole element array again and keeps only its own kind, and none
        // reads another's list, so the order of these calls does not change the result.
        processOpsDataElements();
        processNonOpsDataElements();
        processHiddenOpsDataElements();
    }
    
    /**
     * Returns a new list of ops-data models whose internal names are not declared by any
     * nonOpsDataElement, in load order. Example: loaded A, B, C with B also declared non-ops gives
     * [A, C]. Changing the returned list does not touch the manager's state.
     */
    public List getOpsDataObjects()
    {
      List validObjs = new ArrayList();
      List inValidObjs = getInvalidOpsDataObjects();
      
      // if no operations data defs are marked invalid
      
      if( inValidObjs == null || inValidObjs.isEmpty() )
      {
          // When nothing is marked invalid, every loaded model is copied in one step.
          validObjs.addAll( m_opsDataModelObjects );
          return validObjs;
      }
      
      for( Iterator itor = m_opsDataModelObjects.iterator(); itor.hasNext(); )
      {
        OperationalDataModel model = (OperationalDataModel)itor.next();
        // The match is by instance, because getInvalidOpsDataObjects returns objects taken from
        // m_opsDataModelObjects and the model class defines no equals.
        if( !inValidObjs.contains(model) )
        {
           validObjs.add(model);
        }
      }
        
      return validObjs;
     }

    /**
     * Returns the manager's own list, so a caller that changes it changes the manager's state.
     */
    public List getHiddenOpsDataObjects()
    {
        return m_hiddenOpsDataModelObjects;
    }

    /**
     * Returns the manager's own list, so a caller that changes it changes the manager's state.
     */
    public List getNonOpsDataObjects()
    {
        return m_nonOpsDataModelObjects;
    }

    /**
     * Retrieve all elements from extensions with the extension point id -
     * {@value #OPERATIONAL_DATA_EXTENSION_POINT_ID}
     * 
     * @return the elements
     */
    private IConfigurationElement[] getAllConfigurationElements()
    {
        // Gives elements of every kind contributed to this extension point; each caller filters by
        // element name.
        return Platform.getExtensionRegistry().getConfigurationElementsFor(
                OPERATIONAL_DATA_EXTENSION_POINT_ID );
    }

    /**
     * Maps each name to the first loaded ops-data model with that internal name, in input order.
     * Names with no match are skipped, and entries marked invalid can be returned because the
     * unfiltered list is searched. Example: [X, A] with only A loaded gives [A]; a repeated name
     * gives the model twice.
     */
    public List getOperationalDataModelObjectsFor(List internalNames )
    {
        List modelObjs = new ArrayList();
        for( Iterator itor = internalNames.iterator(); itor.hasNext(); )
        {
            String name = (String)itor.next();
            for( Iterator opItor = m_opsDataModelObjects.iterator(); opItor.hasNext(); )
            {
               OperationalDataModel model = (OperationalDataModel)opItor.next();
               if( model.getInternalName().equals( name ))
               {
                  modelObjs.add(model); 
                  break;
               }
            }
            
        }
        return modelObjs;
    }

    /**
     * Searches a freshly filtered list on each call, so this returns null both when the name is
     * unknown and when it is declared non-ops.
     */
    public OperationalDataModel getOperationalDataModelObjectFor( String internalName )
    {
       List opsDataModels = getOpsDataObjects();
       OperationalDataModel retModel = null;
       
       for( Iterator itor = opsDataModels.iterator(); itor.hasNext(); )
       {
          OperationalDataModel model = (OperationalDataModel)itor.next();
          if( model.getInternalName().equals(internalName) )
          {
             retModel = model;
             break;
          }
       }
       
       return retModel;
    }

    /**
     * Maps models to their internal names, keeping order and duplicates.
     */
    public List getInternalNameForOperationalDataModel(List modelObjs )
    {
       List internalNameList = new ArrayList();
       
        for( Iterator itor = modelObjs.iterator(); itor.hasNext(); )
        {
            OperationalDataModel model = (OperationalDataModel)itor.next();
            internalNameList.add(model.getInternalName());
        }
        return internalNameList;
    }
    
    /**
     * Returns the hidden entries whose associatedElement equals the internal name of any given
     * model. The break keeps each hidden entry at most once, in load order. Example: hidden H
     * associated with A, and input [A, B], gives [H].
     */
    public List getHiddenOpsDataObjectsFor(List associatedOpsDataObjects )
    {
        List hiddenOpsDataObjectsList = new ArrayList();
        for( Iterator hiddenItor = m_hiddenOpsDataModelObjects.iterator(); hiddenItor.hasNext(); )
        {
            OperationalDataModel hiddenModel = (OperationalDataModel)hiddenItor.next();
            String associatedElementName = hiddenModel.getAssociatedElementName();
            
            for( Iterator assoItor = associatedOpsDataObjects.iterator(); assoItor.hasNext(); )
            {
               OperationalDataModel assModel = (OperationalDataModel)assoItor.next();
               
               if( associatedElementName.equals(assModel.getInternalName() ))
               {
                  hiddenOpsDataObjectsList.add(hiddenModel);
                  break;
               }
            }
        } 
        return hiddenOpsDataObjectsList;
    }
    
    /**
     * Collects ops-data models whose internal name also appears among the nonOpsDataElement names,
     * in load order.
     */
    public List getInvalidOpsDataObjects()
    {
        List invalids = new ArrayList();
        for( Iterator itor = m_opsDataModelObjects.iterator(); itor.hasNext(); )
        {
            OperationalDataModel model = (OperationalDataModel)itor.next();
            String internalName = model.getInternalName();

            if( m_nonOpsDataNameList.contains(internalName) )
            {
                invalids.add(model);
            }
        }
        return invalids;
     }

    /**
     * Applies the same non-ops test to plain names. Example: [A, B] with B declared non-ops gives
     * [B].
     */
    public List getInvalidPrefValues(List prefValues )
    {
        List invalids = new ArrayList();
        for( Iterator itor = prefValues.iterator(); itor.hasNext(); )
        {
            String internalName = (String)itor.next();
            
            if( m_nonOpsDataNameList.contains(internalName) )
            {
                 invalids.add(internalName);
            }
        }
        return invalids;
    }
    
    /**
     * Gathers the transitive dependencies of the given models. Each dependsOn name is resolved
     * through getOperationalDataModelObjectFor, so only valid models are returned, and a recursive
     * call then adds that model's own dependencies. Example: A depends on B and B depends on C, so
     * [A] gives [B, C].
     */
    public List getDependsOnOpsDataModelObjectsFor(List modelObjs )
    {
        List dependsOnObjs = new ArrayList();
        for( Iterator itor = modelObjs.iterator(); itor.hasNext(); )
        {
            OperationalDataModel model = (OperationalDataModel)itor.next();
            
            List deps = model.getDependsOn();
            // Models loaded without a dependsOn child have a null list; null and empty are both
            // skipped.
            if( deps == null || deps.isEmpty() )
            {
               continue;
            }
            int srclistSize  = deps.size();
            for( int ii = 0; ii < srclistSize; ii++ )
            {
                String iname = (String)deps.get(ii);
                OperationalDataModel dependsOnModel = getOperationalDataModelObjectFor( iname );
                // Unknown or invalid names resolve to null and are dropped; a model already
                // collected is neither added again nor walked again.
                if( dependsOnModel != null && !dependsOnObjs.contains(dependsOnModel))
                {
                    dependsOnObjs.add(dependsOnModel);
                    // The recursive result is merged while skipping entries already present, so
                    // each model appears once.
                    List subDeps = getDependsOnOpsDataModelObjectsFor( Arrays.asList( new OperationalDataModel[]{dependsOnModel} ) );
                    for( Iterator subItor = subDeps.iterator(); subItor.hasNext(); )
                    {
                        Object subDep = subItor.next();
                        if( !dependsOnObjs.contains(subDep))
                        {
                            dependsOnObjs.add(subDep);
                        }
                    }
                 }
            }
        }
        
        return dependsOnObjs;
    }
    

    /**
     * Finds valid models whose dependsOn names include any given model, then recursively the
     * models that depend on those. Example: B depends on A and C depends on B, so [A] gives [B,
     * C].
     */
    public List getDependentOpsDataModelObjectsFor(List modelObjs )
    {
       List objDependents = new ArrayList();
       // this will get back list of all the valid opsdata objects
       List opsdataObjs = getOpsDataObjects();
       
       for( Iterator opsItor = opsdataObjs.iterator(); opsItor.hasNext(); )
       {
          OperationalDataModel model = (OperationalDataModel)opsItor.next();
          List dependsOn = model.getDependsOn();
          
          if( dependsOn == null || dependsOn.isEmpty() )
          {
            continue;
          }

          for( Iterator itor = modelObjs.iterator(); itor.hasNext(); )
          {
             OperationalDataModel modelObj = (OperationalDataModel)itor.next();
             String modelInternalName = modelObj.getInternalName();
             
             // dependsOn holds internal names, so the given model is matched by its name, not by
             // instance.
             if( dependsOn.contains( modelInternalName ))
             {
                // Only a model not yet collected is added and walked, which keeps each dependent
                // once in the result.
                if( !objDependents.contains(model))
                {
                   objDependents.add(model);
                   List subDependents = getDependentOpsDataModelObjectsFor( Arrays.asList( new OperationalDataModel[]{model} ) );
                   for( Iterator depItor = subDependents.iterator(); depItor.hasNext(); )
                   {
                      Object subDependent = depItor.next();
                      if( !objDependents.contains(subDependent))
                      {
                         objDependents.add(subDependent);
                      }
                   }
                }
             }
          }
          
       }
       return objDependents;
        
    }
    
    /**
     * Load elements from {@value #OPERATIONAL_DATA_ELEMENT} elements
     */
    private void processOpsDataElements()
    {
        // Attributes that a contribution leaves out come back as null and are stored as null in
        // the model.
        IConfigurationElement[] elements = getAllConfigurationElements();

        m_opsDataNameList = new ArrayList();
        m_opsDataModelObjects = new ArrayList();
        
        for( IConfigurationElement ele : elements )
        {
            if( ele.getName().equals( OPERATIONAL_DATA_ELEMENT ))
            {
               String iName = ele.getAttribute( INTERNAL_NAME );
               String dName = ele.getAttribute( DISPLAY_NAME );
               String desc  = ele.getAttribute( DESCRIPTION );
               String iconUrl = ele.getAttribute( ICON );
               // The icon is looked up in the contributing bundle, named by
               // getContributor().getName().
               URL iconURL = getIconUrl(ele.getContributor().getName(), iconUrl);
               
               IConfigurationElement[] dependsOn = ele.getChildren( DEPENDS_ON );
               List dependencyList = null;
               // Only the first dependsOn child is read, and its element children supply the
               // names. With no dependsOn child the list stays null; a dependsOn child with no
               // element children gives an empty list.
               if( dependsOn.length > 0 )
               {
                  dependencyList = new ArrayList();
                  IConfigurationElement ref[] = dependsOn[0].getChildren( ELEMENT );
                  if (ref.length > 0)
                  {
                      for( IConfigurationElement eleRef : ref )
                      {
                         dependencyList.add( eleRef.getAttribute( INTERNAL_NAME ));
                      }
                   
                  }

               }

               // The first contribution with a given internal name wins; later ones are dropped
               // together with their display name, icon and dependencies.
               if( !m_opsDataNameList.contains(iName) )
               {
                  m_opsDataNameList.add( iName );
                  OperationalDataModel opModel = new OperationalDataModel( iName, dName, desc, iconURL, dependencyList );
                  m_opsDataModelObjects.add( opModel );
       
               }
               
            }
           
        }
        
    }

    
    /**
     * Load elements from {@value #NON_OPERATIONAL_DATA_ELEMENT} elements
     */
    private void processNonOpsDataElements()
    {
        // Non-ops entries keep only their internal name, so their display name is null and
        // toString returns null.
        IConfigurationElement[] elements = getAllConfigurationElements();

        m_nonOpsDataNameList = new ArrayList();
        m_nonOpsDataModelObjects = new ArrayList();

        for( IConfigurationElement ele : elements )
        {
            if( ele.getName().equals( NON_OPERATIONAL_DATA_ELEMENT ) )
            {
                String iName = ele.getAttribute( INTERNAL_NAME );
               
                // A repeated internal name is loaded once.
                if( !m_nonOpsDataNameList.contains( iName ))
                {
                    m_nonOpsDataNameList.add( iName );
                    OperationalDataModel opModel = new OperationalDataModel();
                    opModel.setInternalName( iName );
                    m_nonOpsDataModelObjects.add( opModel );
                }
            }
        }
    }
    
    /**
     * Load elements from {@value #HIDDEN_OPERATIONAL_DATA_ELEMENT} elements
     */
    private void processHiddenOpsDataElements()
    {
        // Hidden entries keep their internal name and the internal name of the element they are
        // associated with.
        IConfigurationElement[] elements = getAllConfigurationElements();

        m_hiddenOpsDataNameList = new ArrayList();
        m_hiddenOpsDataModelObjects = new ArrayList();

        for( IConfigurationElement ele : elements )
        {
            if( ele.getName().equals( HIDDEN_OPERATIONAL_DATA_ELEMENT ) )
            {
                String iName = ele.getAttribute( INTERNAL_NAME );
                String associateEleName = ele.getAttribute( ASSOCIATED_ELEMENT );
                // A repeated internal name keeps only the first associated element.
                if( !m_hiddenOpsDataNameList.contains( iName ))
                {
                    m_hiddenOpsDataNameList.add( iName );
                    OperationalDataModel opModel = new OperationalDataModel();
                    opModel.setInternalName( iName );
                    opModel.setAssociatedElementName( associateEleName );
                    m_hiddenOpsDataModelObjects.add( opModel );
                }
            }
        }
    }

    
   /**
    * Resolves an icon path to a resource URL inside the named bundle, or returns null for a null
    * or empty path. Example: bundle b.ui with path x/b.ui/icons/a.png gives the path /icons/a.png;
    * a plain icons/a.png also becomes /icons/a.png.
    */
   private URL getIconUrl(String bundleName, String iconURL) 
   {
        URL retURL = null;
        if( iconURL != null && iconURL.length() > 0 )
        {
            // strip everything up to and including the bundle name from the icon path
            
            if( iconURL.contains(bundleName))
            {
               // Cuts after the first occurrence of the bundle name, leaving the path relative to
               // the bundle root.
               iconURL = iconURL.substring( iconURL.indexOf( bundleName) + bundleName.length() );
            }
                
            if( !iconURL.startsWith("/"))
            {
               iconURL = '/' + iconURL;
            }
            Bundle app = Platform.getBundle(bundleName);
            // Bundle.getResource returns null when the bundle has no resource at that path.
            retURL = app.getResource(iconURL);
        }
    
        return retURL;
    }


}
