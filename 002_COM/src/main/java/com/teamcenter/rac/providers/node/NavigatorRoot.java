/*
 * Builds the top-level elements of a navigator view. getFirstLevelDataObjects fills two lists. It
 * first adds the home folder, unless the parent part is the workspace tree view part. It then
 * scans navigatorRoots extension entries for a view entry whose id matches this view, creates each
 * rootNode class that is an IFirstLevelNodeDescriptor, stores the descriptor and appends its data.
 * getElements returns all of that data unless the preference store holds a comma-separated list of
 * descriptor class names for this view. In that case it returns only the data of the matching
 * descriptors.
 */
package com.teamcenter.rac.providers.node;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.kernel.TCSession;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.PlatformObject;
import org.eclipse.ui.IViewPart;

public class NavigatorRoot extends PlatformObject implements IRootNode
{
    /**
     * Element and attribute names read from the extension entries: view elements keyed by id,
     * holding rootNode children whose class attribute names the descriptor class.
     */
    private static final String TAG_ROOTNODE = "rootNode";
    private static final String TAG_VIEW = "view";
    private static final String ID = "id";
    private static final String ATT_CLASS = "class";

    /**
     * Stays null when the session lookup throws. The home folder step then throws, and its catch
     * prints the exception and skips that node.
     */
    public final TCSession m_session;
    private static final String prefKeySuffix = ".workspaceTreeNodeDescriptors";
    private IViewPart parentPart;
    /**
     * Descriptor instances in extension order. firstLevelDataObjects holds their data in the same
     * order, preceded by the home folder context when it was added.
     */
    protected List<Object> firstLevelDescriptorObjects = new ArrayList<>();
    protected List<Object> firstLevelDataObjects = new ArrayList<>();
    
    public NavigatorRoot(IViewPart part)
    {
        TCSession session = null;

        try
        {
            session = (TCSession) Activator.getDefault().getSessionService().getSession(TCSession.class.getName());
        }
        catch (Exception e)
        {
            // the session stays null
        }

        m_session = session;
        this.parentPart = part;
    }

    public List<Object> getFirstLevelDataObjects()
    {      
        // A non-empty list serves as a cache, so the extension scan runs only while no data has
        // been collected. A descriptor whose data is null still makes the list non-empty.
        if (!firstLevelDataObjects.isEmpty())
        {
            return firstLevelDataObjects;
        }

        try
        {
            // The class name must match exactly for the home folder to be skipped; any other part
            // gets the home folder as its first entry.
            if (!parentPart.getClass().getName().equals("com.teamcenter.rac.ui.views.WorkspaceTreeViewPart"))
            {
                firstLevelDataObjects.add(new AIFComponentContext(
                        null,
                        m_session.getUser().getHomeFolder(), null));
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        String viewId = parentPart.getViewSite().getId();
        IConfigurationElement[] nodeDescriptors = Platform.getExtensionRegistry().getConfigurationElementsFor("com.teamcenter.rac.ui.views.navigatorRoots");
        for (IConfigurationElement nodeDescriptor : nodeDescriptors)
        {
            if (nodeDescriptor.getName().equals(TAG_VIEW))
            {
                // Only view entries whose id equals this part's view site id contribute root
                // nodes.
                if (nodeDescriptor.getAttribute(ID).equals(viewId))
                {
                    IConfigurationElement[] children = nodeDescriptor.getChildren(TAG_ROOTNODE);
                    if (children != null && children.length > 0)
                    {
                        for (IConfigurationElement candidate : children)
                        {
                            String tmp = candidate.getAttribute(ATT_CLASS);
                            if (tmp != null && tmp.length() != 0)
                            {
                                try
                                {
                                    Object data = candidate.createExecutableExtension(ATT_CLASS);
                                    // Classes that are not descriptors are dropped without notice;
                                    // a CoreException is printed and the loop moves on to the next
                                    // candidate.
                                    if (data != null && data instanceof IFirstLevelNodeDescriptor)
                                    {
                                        firstLevelDescriptorObjects.add(data);
                                        firstLevelDataObjects.add(((IFirstLevelNodeDescriptor) data).getData());
                                    }
                                }
                                catch (CoreException e)
                                {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
            }
        }

        return firstLevelDataObjects;
    }


    @Override
    public Object[] getElements()
    {
        // The key is the view id followed by ".workspaceTreeNodeDescriptors". A missing or empty
        // value returns every first-level data object, home folder included.
        String descriptions = Activator.getDefault().getPreferenceStore().getString(parentPart.getViewSite().getId() + prefKeySuffix);
        if (descriptions == null || descriptions.equals(""))
        {
            return getFirstLevelDataObjects().toArray();
        }
        
        String[] descriptionsArr = new String[0];
        if (descriptions != null && !descriptions.isEmpty())
        {
            String delimiter = ",";
            descriptionsArr = descriptions.split(delimiter);
        }
        // The descriptor list is filled only by getFirstLevelDataObjects, so it is run here first.
        getFirstLevelDataObjects();
        List<Object> ExtractedObjects = new ArrayList<>();
        if(descriptionsArr.length > 0)
        {
            // The outer loop runs over descriptors, so the result follows extension order and not
            // preference order. For example, preference "a.B,c.D" with descriptors [c.D, a.B]
            // gives c.D's data and then a.B's. Names are compared exactly with no trimming, so in
            // "a.B, c.D" the second name never matches. A name listed twice adds its data twice.
            // getData is called again here instead of reading the cached data, and the home folder
            // never appears because it has no descriptor.
            for(Object object: firstLevelDescriptorObjects)
            {
                for (String descriptor : descriptionsArr)
                {
                    if(descriptor.equals(object.getClass().getName()))
                        ExtractedObjects.add(((IFirstLevelNodeDescriptor)object).getData());
                }
            }
        }
        if(ExtractedObjects.size() > 0)
        {
            return ExtractedObjects.toArray();
        }
        else
        {
            // A non-empty preference that matches no descriptor gives an empty array, not the full
            // list.
            return new Object[0];
        }
           
    }

    public Object[] getFirstLevelDescriptorObjects()
    {
        // Empty until getFirstLevelDataObjects has run.
        return firstLevelDescriptorObjects.toArray();
    }

}
