/*
 * Tree node for a classification class that records when built whether the class has children, and
 * draws its icon, text and tooltip from that class. getNodeIcon caches an icon no larger than 16
 * pixels a side, preferring an image downloaded through FmsFileCacheProxy over the registry icon.
 * getToolTipText can show the downloaded image only after getNodeIcon has loaded it.
 */
package com.teamcenter.rac.common.pomclasstree;

import com.teamcenter.rac.common.TCTreeNode;
import com.teamcenter.rac.kernel.FmsFileCacheProxy;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCICSClass;
import com.teamcenter.rac.util.ImageUtilities;
import com.teamcenter.rac.util.Registry;

import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.tree.TreeNode;

import org.apache.log4j.Logger;

public class POMICSTreeNode extends TCTreeNode
{
    private static final Logger logger = Logger.getLogger(POMICSTreeNode.class);
    private boolean hasChildren;
    protected ImageIcon m_nodeIcon;
    protected ImageIcon m_icon;

    public POMICSTreeNode(Object obj, Object obj1)
    {
        super(obj, obj1);
        // Defaults to true, so a user object that is not a TCICSClass counts as having children; a
        // TCICSClass answers for itself.
        hasChildren = true;
        m_nodeIcon = null;
        m_icon = null;
        if (obj instanceof TCICSClass)
            hasChildren = ((TCICSClass)obj).hasChildren();
        bLoaded = false;
    }

    public boolean hasChildren()
    {
        return hasChildren;
    }

    @Override
    public ImageIcon getNodeIcon(){
    	// The icon is cached in m_nodeIcon; when the registry has no icon and no image is
    	// downloaded it stays null and is rebuilt on the next call.
    	if(this.m_nodeIcon == null){
			Registry reg = Registry.getRegistry("com.teamcenter.rac.classification.common.common");
			if(!(getUserObject() instanceof TCICSClass)) return null;
			m_nodeIcon = reg.getImageIcon("g4mTree."
					+ ((TCICSClass) getUserObject()).getSubClassType() 
					+ "Node.ICON");
			        final int MAX_SIZE = 16;
			        File fImageFile = null;
			        String strImageTicket = ((TCICSClass) getUserObject()).getIconImageTicket();
			        if (strImageTicket != null && !strImageTicket.equals(""))
			        {

			            fImageFile = POMICSTreeNode.getCachedClassFile(strImageTicket);
			        }

			        // A downloaded image replaces the registry icon; when either side exceeds 16
			        // it is resized with limits of 16 by 16, so a 32 by 24 image is resized while
			        // a 16 by 12 one is used as is.
			        if (fImageFile != null)
			        {
			            m_icon = new ImageIcon(fImageFile.getAbsolutePath());
			            if (m_icon.getIconHeight() > MAX_SIZE || m_icon.getIconWidth() > MAX_SIZE)
			            {
			                m_nodeIcon = ImageUtilities.resize(m_icon, MAX_SIZE, MAX_SIZE);
			            } else
			            {
			                m_nodeIcon = m_icon;
			            }
			        }
			    }
			    return m_nodeIcon;
			}

    public static File getCachedClassFile(String strImageTicket){
    	File fReturnFile = null;
    	try
        {
            String fsfile = null;
            // The ticket is registered first and the returned transfer ticket is used for the
            // download; on TCException the error is logged and null is returned, so getNodeIcon
            // keeps the registry icon.
            String xferTicket = FmsFileCacheProxy.RegisterTicket(strImageTicket);
            fsfile = FmsFileCacheProxy.DownLoadFileFromPLM("IMD", null, null, xferTicket);
            fReturnFile = new File(fsfile);
        }
        catch(TCException tcException)
        {
            logger.error(tcException.getClass().getName(), tcException);

        }
        return fReturnFile;
    }

    public String getNodeText(TreeNode treeNode){
		if(!(getUserObject() instanceof TCICSClass)) return "";
	    return ((TCICSClass)getUserObject()).getNodeText();
    }

    public String getToolTipText(){
    	StringBuffer sb = new StringBuffer();
    	sb.append("<html><body>&nbsp;<b>" + getNodeText(this) + "</b>&nbsp;<br>");
    	// m_icon is set only after getNodeIcon has downloaded an image; an ImageIcon built from a
    	// file path prints as that path, which becomes the image source.
    	if(this.m_icon != null){
    		sb.append("<center>&nbsp;<img src=\"file:" + this.m_icon + "\">&nbsp;</center></html></body>");
    	}
	    return sb.toString();
    }

    @Override
    public boolean equals(Object o){
	return super.equals(o);
    }

    @Override
    public int hashCode(){
	return super.hashCode();
    }

}
