/*
 * Keeps the open-on-create checkbox in step with the quantity entered in the controlling
 * NewADSVMPartPanel. setOptions records the quantity and applies either the multiple or the single
 * setting. setPanelDisplay then switches only when the quantity crosses between one and more than
 * one, and remembers the new value. With several parts the checkbox is cleared and disabled. With
 * one part it is enabled only when the panel is not making a new root, and checked only when it
 * is. Each switch asks the item info panel to validate its entries again.
 */
package com.teamcenter.rac.vendormanagement.commands.newadsvmpart;

import com.teamcenter.rac.commands.newitem.AbstractNewItemPanel;
import com.teamcenter.rac.commands.newitem.OpenOptionPanel;
import com.teamcenter.rac.kernel.TCSession;

import java.awt.Frame;

/**
 * Open option panel of the new ADS/VM part wizard.
 */
public class ADSVMMEOpenOptionPanel extends OpenOptionPanel {
	/**
	 * Last quantity seen. setPanelDisplay compares against it: going from 1 to 3 switches to the
	 * multiple setting, while going from 3 to 5 changes nothing.
	 */
	private int quantityNum;
			
    /**
     * Constructor
     * 
     * @param frame
     * @param tcSession
     * @param newADSVMPartPanel
     */
    public ADSVMMEOpenOptionPanel(Frame frame, TCSession tcSession, NewADSVMPartPanel newADSVMPartPanel) {
        super(frame, tcSession, (AbstractNewItemPanel) newADSVMPartPanel);
      }
    
    public void setOptions()
    {
      quantityNum = ((NewADSVMPartPanel) this.controlWizardPanel).getQuantity();
      if (quantityNum > 1){
        setForMultipleInQuantity();
      }else{
        setForOneInQuantity();
      }
    }
    
    public boolean isOpenOnCreateEnabled()
    {
      return !((NewADSVMPartPanel) this.controlWizardPanel).isNewRoot();
    }
    
    public boolean isOpenOnCreateChecked()
    {
      return !isOpenOnCreateEnabled();
    }
    
    public void setPanelDisplay(boolean display)
      {
        int quantity = ((NewADSVMPartPanel)this.controlWizardPanel).getQuantity();
      if ((quantity > 1) && (quantityNum == 1)){
        setForMultipleInQuantity();
      } else if ((quantity == 1) && (quantityNum > 1)){
        setForOneInQuantity();
      }
      quantityNum = quantity;
    }
    
    private void setForMultipleInQuantity()
    {
      this.openOnCreateCheckBox.setSelected(false);
      this.openOnCreateCheckBox.setEnabled(false);
      ((AbstractNewItemPanel) this.controlWizardPanel).itemInfoPanel.validateEntries();
    }
    
    private void setForOneInQuantity()
    {
      setOpenOnCreateFlag(isOpenOnCreateChecked());
      setOpenOnCreateEnabled(isOpenOnCreateEnabled());
      ((AbstractNewItemPanel) this.controlWizardPanel).itemInfoPanel.validateEntries();
    }


}
