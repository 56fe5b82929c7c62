/*
 * Gives each tree row its icon and text. The group, user and location images are built once from
 * the common registry and released in dispose. Groups and users, real or proxy, get their own
 * icons, the placeholder node supplies its own image, and every other element gets the location
 * icon. Text is formatted per element type, and a failed property read is logged and falls back to
 * toString.
 */
package com.teamcenter.rac.commands.assigncomploc;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentGroup;
import com.teamcenter.rac.kernel.TCComponentUser;
import com.teamcenter.rac.ui.views.providers.GroupRole;
import com.teamcenter.rac.util.ImageUtilities;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.viewer.provider.node.ExpandingNode;

import javax.swing.ImageIcon;

import org.apache.log4j.Logger;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.swt.graphics.Image;

public class CompanyLocationLabelProvider implements ILabelProvider
{

	private static final Logger logger = Logger.getLogger(CompanyLocationLabelProvider.class);
private Image m_groupImage;
private Image m_userImage;
private Image m_compLocImage;


  public CompanyLocationLabelProvider()
  {
  
	  // This provider creates and owns these three images, so dispose must run to release them.
	  Registry registry = Registry.getRegistry("com.teamcenter.rac.common.common");  
	  ImageIcon groupIco    = registry.getImageIcon("group.ICON");
	  ImageIcon userIco    = registry.getImageIcon("user.ICON");
	  ImageIcon compLocIco    = registry.getImageIcon("CompanyLocation.ICON");
	  
	  m_groupImage = ImageUtilities.getImageDescriptor(groupIco).createImage();
      m_userImage = ImageUtilities.getImageDescriptor(userIco).createImage();
      m_compLocImage = ImageUtilities.getImageDescriptor(compLocIco).createImage();
  }
  public void addListener(
          ILabelProviderListener listener) {
      // nothing to do
  }

  public void removeListener(
          ILabelProviderListener listener) {
      // nothing to do
  }

  public void dispose() {
      m_groupImage.dispose();
      m_userImage.dispose();
      m_compLocImage.dispose();
  }

  public boolean isLabelProperty(
          Object element,
          String property) {
      return false;
  }

  public Image getImage(
          Object element) {
      	// A CompanyLocationRoot matches none of these checks and therefore gets the location icon.
      	if (element instanceof TCComponentGroup)
      		return m_groupImage;
		else if (element instanceof ProxyGroup)
			return m_groupImage;
		else if (element instanceof ProxyUser)
			return m_userImage;
		else if (element instanceof TCComponentUser)
			return m_userImage;
		else if (element instanceof ExpandingNode) 
		{
			return ((ExpandingNode) element).getDisplayImage();      
		}
		else
			return m_compLocImage;
  }

  public String getText(
          Object element) {
  	
  	// The root is handled before the try because its name needs no server property.
  	if (element instanceof CompanyLocationRoot ) 
    {
        return CompanyLocationRoot.getDisplayName();
    }

  	try
  	{
  		if (element instanceof GroupRole) 
  		{
  			return ((GroupRole) element).getRole().toDisplayString();
  		} 
  		else if (element instanceof TCComponentGroup) 
  		{
  			return ((TCComponentGroup) element).toDisplayString();
  		} 
  		else if (element instanceof TCComponentUser) 
  		{
  			// Real user components show as "name (id)" from the user_name and user_id properties.
  			String str = ((TCComponentUser) element).getProperty("user_name");
  			String id = ((TCComponentUser) element).getProperty("user_id");
  			return str  + " (" +id + ")" ;
  		}
  		else if (element instanceof ProxyUser) 
  		{
  			String str = ((ProxyUser) element).getUserName();
  			String id = ((ProxyUser) element).getUserID();    			
  			// For example: "Some User (suser)  [ relation type ]", with two spaces before the
  			// bracket.
  			return str  + " (" +id + ")" + "  [ " + ((ProxyUser) element).getRelationType() +" ]";
  		}
  		else if (element instanceof ProxyGroup) 
  		{
  			String str = ((ProxyGroup) element).getGroupName();
  			return str  + " [ " + ((ProxyGroup) element).getRelationType() +" ]";
  		} 
  		else if (element instanceof TCComponent) 
  		{
  			// Any other TCComponent is shown as a location, "name [ code ]", using
  			// fnd0LocationCode.
  			String str = element.toString();
  			String id = ((TCComponent) element).getProperty("fnd0LocationCode");
  			return str + " [ " +id+ " ]";
  		} 
  	}catch(Exception ex)
    {   
         logger.error(ex.getClass().getName(), ex);
    }

      // Reached when no branch matched or a property read threw.
      return element.toString();
  }

}
