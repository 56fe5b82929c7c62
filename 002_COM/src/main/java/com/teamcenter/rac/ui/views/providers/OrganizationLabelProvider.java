/*
 * Maps organization tree elements to icons and text. Groups, role wrappers and users each get
 * their own image, and anything else, including the root, gets the organization image. All four
 * SWT images are created eagerly in the constructor from icon registries and are released in
 * dispose, which also clears the fields. User labels join the name and id properties, and a
 * property lookup that throws is logged and falls back to the element's toString.
 */
package com.teamcenter.rac.ui.views.providers;

import com.teamcenter.rac.kernel.TCComponentGroup;
import com.teamcenter.rac.kernel.TCComponentUser;
import com.teamcenter.rac.ui.views.navigator.OrganizationRoot;
import com.teamcenter.rac.util.ImageUtilities;
import com.teamcenter.rac.util.Registry;

import javax.swing.ImageIcon;

import org.apache.log4j.Logger;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.swt.graphics.Image;

public class OrganizationLabelProvider implements ILabelProvider
{
    private static final Logger logger = Logger.getLogger(OrganizationLabelProvider.class);
    private Image orgImage;
    private Image groupImage;
    private Image roleImage;
    private Image userImage;

    public OrganizationLabelProvider()
    {
        // The organization icon comes from a separate registry from the group, role and user
        // icons.
        orgImage = ImageUtilities.getImageDescriptor(Registry.getRegistry("com.teamcenter.rac.common.organization.organization").getImageIcon("organization.ICON")).createImage();
        Registry registry = Registry.getRegistry("com.teamcenter.rac.common.common");
        ImageIcon group = registry.getImageIcon("group.ICON");
        ImageIcon role = registry.getImageIcon("role.ICON");
        ImageIcon user = registry.getImageIcon("user.ICON");
        groupImage = ImageUtilities.getImageDescriptor(group).createImage();
        roleImage = ImageUtilities.getImageDescriptor(role).createImage();
        userImage = ImageUtilities.getImageDescriptor(user).createImage();
    }

    @Override
    public Image getImage(Object element)
    {
        if(element instanceof TCComponentGroup)
            return groupImage;
        // Roles appear in the tree only as GroupRole wrappers, so the wrapper class is what gets
        // the role icon.
        if(element instanceof GroupRole)
            return roleImage;
        if(element instanceof TCComponentUser)
            return userImage;
        // Covers OrganizationRoot as well as any unrecognised element.
        return orgImage;
    }

    @Override
    public String getText(Object element)
    {
        // The root is handled outside the try block because it needs no server lookup.
        if(element instanceof OrganizationRoot)
            return OrganizationRoot.getDisplayName();
        try
        {
            if(element instanceof GroupRole)
                return ((GroupRole)element).getRole().toDisplayString();
            if(element instanceof TCComponentGroup)
                return ((TCComponentGroup)element).toDisplayString();
            if(element instanceof TCComponentUser)
            {
                String user_name = ((TCComponentUser)element).getProperty("user_name");
                String user_id = ((TCComponentUser)element).getProperty("user_id");
                // With user_name "X" and user_id "x1" the label is "X (x1)"; String.valueOf turns
                // a null name into "null".
                return (new StringBuilder(String.valueOf(user_name))).append(" (").append(user_id).append(")").toString();
            }
        }
        catch(Exception e)
        {
        	logger.error(e.getClass().getName(), e);
        }
        // Reached for unknown types and after a logged exception.
        return element.toString();
    }

    @Override
    public void addListener(ILabelProviderListener listener)
    {
    }

    @Override
    public void dispose()
    {
        // disposeImage skips null or already disposed images, so a second dispose call does
        // nothing.
        disposeImage(orgImage);
        disposeImage(groupImage);
        disposeImage(roleImage);
        disposeImage(userImage);
        // After this, getImage returns null for every element.
        orgImage = null;
        groupImage = null;
        roleImage = null;
        userImage = null;
    }

    private static void disposeImage(Image image)
    {
        if(image != null && !image.isDisposed())
            image.dispose();
    }

    @Override
    public boolean isLabelProperty(Object element, String property)
    {
        // Returning false means no property change forces a label refresh.
        return false;
    }

    @Override
    public void removeListener(ILabelProviderListener listener)
    {
    }    
}
