/*
 * Part information panel of the new ADS/VM part wizard; it only forwards to PartInfoPanel, and the
 * shorter constructor passes true as the flag.
 */
package com.teamcenter.rac.vendormanagement.commands.newadsvmpart;

import com.teamcenter.rac.commands.newitem.AbstractNewItemPanel;
import com.teamcenter.rac.commands.newpart.PartInfoPanel;
import com.teamcenter.rac.kernel.TCSession;

import java.awt.Frame;

public class ADSVMPartInfoPanel extends PartInfoPanel
{

    public ADSVMPartInfoPanel(Frame frame, TCSession tcSession, AbstractNewItemPanel abstractNewItemPanel) {
        super(frame, tcSession, abstractNewItemPanel, true);
      }
    
      public ADSVMPartInfoPanel(Frame frame, TCSession tcSession, AbstractNewItemPanel abstractNewItemPanel, boolean flag) {
        super(frame, tcSession, abstractNewItemPanel, flag);
      }
    
}
