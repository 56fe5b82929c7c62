/*
 * Part type panel of the new ADS/VM part wizard that only passes its arguments to PartTypePanel.
 */
package com.teamcenter.rac.vendormanagement.commands.newadsvmpart;

import com.teamcenter.rac.commands.newpart.NewPartPanel;
import com.teamcenter.rac.commands.newpart.PartTypePanel;
import com.teamcenter.rac.kernel.TCSession;

import java.awt.Frame;

public class ADSVMPartTypePanel extends PartTypePanel {

    public ADSVMPartTypePanel(Frame frame, TCSession tcSession, NewPartPanel newPartPanel) {
        super(frame, tcSession, newPartPanel);
      }
    
      public ADSVMPartTypePanel(Frame frame, TCSession tcSession, NewPartPanel newPartPanel, boolean flag) {
        super(frame, tcSession, newPartPanel, flag);
      }

}
