/*
 * Contract the About dialog reads from: shell and perspective titles, description and icon, market
 * and internal versions, an optional extra dialog, and session log information.
 */
package com.teamcenter.rac.aif.commands.about;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.graphics.Image;

public interface IAboutModel {
    
    public static final int INSTALLATION = 0;
    
    public String getTitle();
    
    public String getPerspectiveTitle();
    
    public String getPerspectiveDescription();
    
    public Image getPerspectiveIcon();
    
    public String[] getLogInfo();
    
    public String getInternalVersion();
    
    public String getMarketVersion();
    
    public Dialog getMoreAboutDialog();
    
    public void dispose();
}
