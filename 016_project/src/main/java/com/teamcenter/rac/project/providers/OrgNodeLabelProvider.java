/*
 * Labels organization tree rows. User proxies get one shared user icon and their own string.
 * Groups, roles and group-role pairs are named from server properties. ExpandingNode placeholders
 * draw themselves. Anything else goes to the superclass using the wrapped object.
 */
package com.teamcenter.rac.project.providers;

import com.teamcenter.rac.kernel.TCComponentGroup;
import com.teamcenter.rac.kernel.TCComponentRole;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.project.common.IC_GroupRoleHashable;
import com.teamcenter.rac.project.common.IC_UserProxy;
import com.teamcenter.rac.project.nodes.OrgTreeContentNode;
import com.teamcenter.rac.ui.views.providers.OrganizationLabelProvider;
import com.teamcenter.rac.util.ImageUtilities;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.viewer.provider.node.ExpandingNode;

import org.apache.log4j.Logger;
import org.eclipse.swt.graphics.Image;

public class OrgNodeLabelProvider extends OrganizationLabelProvider
{  
	private static final Logger logger = Logger.getLogger(OrgNodeLabelProvider.class);
	 /**
	  * Created once per provider from the common registry icon and owned by this provider until
	  * dispose.
	  */
	 private Image m_userImage = ImageUtilities.getImageDescriptor(Registry.getRegistry("com.teamcenter.rac.common.common").getImageIcon("user.ICON")).createImage();

	@Override
	public void dispose() {
		// Skips images already disposed, so a repeated dispose call does nothing.
		if (m_userImage != null && !m_userImage.isDisposed())
			m_userImage.dispose();
		super.dispose();
	}
	
	@Override
		public Image getImage(Object element) {

		 if(element instanceof OrgTreeContentNode)
	        {
			 OrgTreeContentNode manageNode = (OrgTreeContentNode)element;
	         if (manageNode.getObject() instanceof IC_UserProxy)
	         {
	         	return m_userImage;
	         } 
	         // The superclass receives the wrapped object, not the node.
	         return super.getImage(manageNode.getObject());
	        }
        else if(element instanceof ExpandingNode)
        {
            ExpandingNode expandingNode = (ExpandingNode)element;
            return expandingNode.getDisplayImage();
        }
        else
        {
        	return super.getImage(element);
        }

	}
    
	@Override
		public String getText(Object element) {
		if(element instanceof OrgTreeContentNode)
        {
            OrgTreeContentNode manageNode = (OrgTreeContentNode)element;
            Object badObj = manageNode.getObject();

            // A user's label is the proxy's toString text.
            if (badObj instanceof IC_UserProxy)
            	return badObj.toString();

            else if (badObj instanceof TCComponentGroup)
            {
            	try {
                    TCComponentGroup group = (TCComponentGroup)badObj;
					// Uses the displayable value of the group's name property.
					return group.getTCProperty("name").getDisplayableValue();
				} catch (TCException e) {
					logger.error(e.getClass().getName(), e); 					
				}
            	
            }
            else if (badObj instanceof TCComponentRole)
            {
            	try {
                    TCComponentRole role = (TCComponentRole)badObj;
					return role.getProperty("role_name");
				} catch (TCException e) {
					logger.error(e.getClass().getName(), e); 
				}
            	
            }
            else if (badObj instanceof IC_GroupRoleHashable)
            {
            	try {
            		IC_GroupRoleHashable groupRole = (IC_GroupRoleHashable)badObj;
                    TCComponentRole role = groupRole.getRole();
					return role.getProperty("role_name");
				} catch (TCException e) {
					logger.error(e.getClass().getName(), e); 
				}
            	
            }
            // Reached for other object types and after any TCException above is logged, so a
            // failed property read falls back to the superclass text.
            return super.getText(badObj);
        }
        else if(element instanceof ExpandingNode)
        {
            ExpandingNode expandingNode = (ExpandingNode)element;
            return expandingNode.toString();
        }
        else
        {
            return super.getText(element);
        }
	
	}
}
