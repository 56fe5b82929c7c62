/*
 * Runs a change-vendor request for the selected parts through the vendor management service and
 * shows the per-part results. The constructor only stores the new vendor, the parts and the
 * session. executeOperation wraps them in a single input, calls changeVendor, and then either
 * turns the first partial error into a TCException or turns the changed-part records of the first
 * status into rows for VMSChangeVendorSummaryDialog. A failure is posted in a message box and kept
 * in exFromCV for the caller to check. The session's ready status is reset after the catch blocks.
 */
package com.teamcenter.rac.vendormanagement.commands.changevendor;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentVendor;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.services.rac.vendormanagement.VendorManagementService;
import com.teamcenter.services.rac.vendormanagement._2008_06.VendorManagement;

public class VMSChangeVendorOperation extends AbstractAIFOperation
{
    private TCSession            session;
    private TCComponentItem      newVendor;
    private TCComponentItem[]    selectedParts;
    /**
     * Stays null unless one of the catch blocks ran; it then holds that exception, so a caller can
     * test it after executeOperation returns.
     */
    public Exception             exFromCV = null;

    public VMSChangeVendorOperation(TCComponentItem newVendor, TCComponentItem[] selectedParts, TCSession session)
    {
        this.newVendor = newVendor;
        this.selectedParts = selectedParts;
        this.session = session;
    }

    public void executeOperation() throws Exception
    {
        try
        {
            VendorManagementService vmService = VendorManagementService.getService(session);
            VendorManagement.ChangeVendorInputInfo[] changeVendorInputInfo = new VendorManagement.ChangeVendorInputInfo[1];
            VendorManagement.ChangeVendorInputInfo inputInfo = new VendorManagement.ChangeVendorInputInfo();
            VendorManagement.ChangeVendorResponse changeVendorResponse = null;
            
            // The cast fails with ClassCastException when the chosen item is not a vendor, and the
            // outer catch reports that.
            inputInfo.newVendor = (TCComponentVendor) newVendor;
            inputInfo.vendorParts = selectedParts;
            
            changeVendorInputInfo[0] = inputInfo;
            
            try {
            	
            	changeVendorResponse = vmService.changeVendor(changeVendorInputInfo);
            	
            	if( changeVendorResponse != null)
				{
            		if ( (changeVendorResponse.serviceData != null) && (changeVendorResponse.serviceData.sizeOfPartialErrors() != 0))
        			{
                    	// Only the first partial error is used. It is thrown inside the inner try,
                    	// so the inner catch posts it and records it.
                    	throw new TCException (changeVendorResponse.serviceData.getPartialError(0).getLevels(), changeVendorResponse.serviceData.getPartialError(0).getCodes(), changeVendorResponse.serviceData.getPartialError(0).getMessages());
        			}
            		else
                    {
        				// Only statuses[0] is read, which matches the one input placed in the
        				// request array.
        				int resultLength = changeVendorResponse.statuses[0].changedStatus.length;
        				
        				// Each row has three cells, old part, new part and notes, in the same
        				// order as the summary dialog's column headers.
        				Object[][] data = new Object[resultLength][3];
        				
        				for (int i=0; i<resultLength; i++)
        				{
        					data[i][0] = changeVendorResponse.statuses[0].changedStatus[i].oldPartStr;
        					data[i][1] = changeVendorResponse.statuses[0].changedStatus[i].newPartStr;
        					data[i][2] = changeVendorResponse.statuses[0].changedStatus[i].notes;
        				}
        				
        				// The dialog's constructor builds and shows itself, so the new instance is
        				// not kept.
        				new VMSChangeVendorSummaryDialog(session, data);
        				
                    }
				}  
            	
            }catch (Exception e) {
				MessageBox.post(e);
				exFromCV = e;
				e.printStackTrace();
				
            }
           
            
        }catch (Exception ex) {
			
        	MessageBox.post(ex);
        	exFromCV = ex;
        	ex.printStackTrace();
        }
        session.setReadyStatus();
    }
    
    
}
