package com.teamcenter.rac.commands.assigncomploc;

import com.teamcenter.rac.ui.views.providers.OrganizationLabelProvider;
import com.teamcenter.rac.util.ImageUtilities;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.viewer.provider.node.ExpandingNode;

import org.eclipse.swt.graphics.Image;

/**
 * Labels of the organization tree of the assign dialog. OrgContentProvider hands out groups and
 * users as ProxyGroup/ProxyUser nodes (roles stay GroupRole); those get the group and user icons
 * and names here, everything else is labelled as in the organization view.
 */
public class OrgLabelProvider extends OrganizationLabelProvider
{
    private final Image m_groupImage;
    private final Image m_userImage;

    public OrgLabelProvider()
    {
        Registry registry = Registry.getRegistry("com.teamcenter.rac.common.common"); //$NON-NLS-1$
        m_groupImage = ImageUtilities.getImageDescriptor(registry.getImageIcon("group.ICON")).createImage(); //$NON-NLS-1$
        m_userImage = ImageUtilities.getImageDescriptor(registry.getImageIcon("user.ICON")).createImage(); //$NON-NLS-1$
    }

    @Override
    public Image getImage(Object element)
    {
        if (element instanceof ProxyGroup)
            return m_groupImage;
        if (element instanceof ProxyUser)
            return m_userImage;
        if (element instanceof ExpandingNode)
            return ((ExpandingNode) element).getDisplayImage();
        return super.getImage(element);
    }

    @Override
    public String getText(Object element)
    {
        if (element instanceof ProxyGroup)
            return ((ProxyGroup) element).getGroupName();
        if (element instanceof ProxyUser)
        {
            ProxyUser user = (ProxyUser) element;
            return user.getUserName() + " (" + user.getUserID() + ")"; //$NON-NLS-1$ //$NON-NLS-2$
        }
        return super.getText(element);
    }

    @Override
    public void dispose()
    {
        m_groupImage.dispose();
        m_userImage.dispose();
        super.dispose();
    }
}
