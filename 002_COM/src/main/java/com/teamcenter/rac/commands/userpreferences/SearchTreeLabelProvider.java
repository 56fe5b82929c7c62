package com.teamcenter.rac.commands.userpreferences;

import com.teamcenter.rac.explorer.common.SavedSearchFolder;
import com.teamcenter.rac.explorer.common.TCComponentSearch;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.Registry;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

/**
 * Labels of the saved searches tree of the change-search dialog: folders by name with the folder
 * icon, saved searches by name with the saved search icon, the loading stub by its text. Each
 * image is made once and released with the provider.
 */
public class SearchTreeLabelProvider extends LabelProvider
{
    private final Registry                   m_registry   = Registry.getRegistry(SearchTreeLabelProvider.class);
    private final Map<ImageDescriptor, Image> m_imageCache = new HashMap<ImageDescriptor, Image>();
    /** The session whose saved searches the tree shows. */
    private final TCSession                  m_session;

    public SearchTreeLabelProvider(TCSession session)
    {
        m_session = session;
    }

    @Override
    public String getText(Object element)
    {
        if (element instanceof SavedSearchFolder)
        {
            return ((SavedSearchFolder) element).getFolderName();
        }
        if (element instanceof TCComponentSearch)
        {
            return ((TCComponentSearch) element).getSearchName();
        }
        return String.valueOf(element);
    }

    @Override
    public Image getImage(Object element)
    {
        String key = element instanceof SavedSearchFolder ? "SearchNavigatorFolder.ICON"
                : element instanceof TCComponentSearch ? "SavedSearch.ICON" : null;
        ImageDescriptor descriptor = key == null ? null : m_registry.getImageDescriptor(key);
        if (descriptor == null)
        {
            return null;
        }
        Image image = m_imageCache.get(descriptor);
        if (image == null)
        {
            image = descriptor.createImage();
            m_imageCache.put(descriptor, image);
        }
        return image;
    }

    @Override
    public void dispose()
    {
        for (Image image : m_imageCache.values())
        {
            image.dispose();
        }
        m_imageCache.clear();
        super.dispose();
    }
}
