package com.teamcenter.rac.aif;

import com.teamcenter.rac.aifrcp.AifrcpPlugin;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.iPopupMenu;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

/**
 * The popup menu of a perspective in the navigation options: its properties item shows the
 * perspective's property dialog.
 */
public class AIFUIPerspectivePopupMenu extends iPopupMenu
{
    public AIFUIPerspectivePopupMenu(final String perspectiveId)
    {
        Registry registry = Registry.getRegistry(this);
        JMenuItem propertiesItem = new JMenuItem(registry.getString("properties.TITLE"));
        propertiesItem.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent event)
            {
                // looked up on each click, so definitions loaded later are found
                IPerspectiveDefService service = OSGIUtil.getService(AifrcpPlugin.getDefault(),
                        IPerspectiveDefService.class);
                IPerspectiveDef perspectiveDef = service == null ? null : service.findByPerspectiveId(perspectiveId);
                if (perspectiveDef != null)
                    new AIFUIApplicationPropertyDialog(Utilities.getCurrentFrame(), perspectiveDef).setVisible(true);
            }
        });
        add(propertiesItem);
    }
}
