/*
 * Writes the dialog's pending bill-rate changes to the server in three steps: first it creates new
 * rates, then it updates changed existing ones, then it deletes removed ones. The three lists are
 * the dialog control's own lists, taken in the constructor, so they must be filled before the
 * operation runs.
 */
package com.teamcenter.rac.schedule.commands.costs;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.common.SoaPropertyHelper;
import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.schedule.ScheduleViewApplication;
import com.teamcenter.rac.schedule.project.server.RACInterface.RACInterface;
import com.teamcenter.rac.schedule.project.server.RACInterface.RACInterfaceFactory;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.services.rac.projectmanagement.ScheduleManagementService;
import com.teamcenter.services.rac.projectmanagement._2008_06.ScheduleManagement;

import java.util.ArrayList;

public class BillRatesOperation extends AbstractAIFOperation 
{

	BillRatesDialogControl cntrl;
	ArrayList<ScheduleManagement.BillRateContainer> vCreate;
	ArrayList<ExistingRateHolder> vUpdate;
	ArrayList<ExistingRateHolder> vDelete;
	Registry registry;
	
	public BillRatesOperation(BillRatesDialogControl aDC)
	{
		super();
		registry = Registry.getRegistry(this);
		cntrl = aDC;
		
		// Keeps references to the control's lists instead of copying them.
		vCreate = aDC.newBillRates;
		vDelete = aDC.deleteBillRates;
		vUpdate = aDC.updateBillRates;
		
	}

	@Override
	public void executeOperation() throws Exception 
	{
		// All new rates are created in a single service call.
		if ( vCreate.size() > 0)
		{
			ScheduleManagementService smmService = ScheduleManagementService.getService((TCSession) getSession());	
			ScheduleManagement.BillRateContainer[] rateCont = new ScheduleManagement.BillRateContainer[vCreate.size()];
			for (int i = 0; i < rateCont.length; i++)
			{
				rateCont[i] = vCreate.get(i);
			}
			
			ScheduleManagement.CreateBillRateResponse resp = smmService.createBillRates(rateCont);
			// Only the last partial error is reported: its final message is the first argument to
			// the box, and its earlier messages are joined as the detail.
			if ( resp.serviceData.sizeOfPartialErrors() > 0)
			{					
				String[] errs = resp.serviceData.getPartialError(resp.serviceData.sizeOfPartialErrors()-1).getMessages();
				StringBuffer msg = new StringBuffer();
				for (int i = 0; i < errs.length-1; i++)
				{
					msg.append(errs[i]);
				}
				MessageBox.post(errs[errs.length-1], msg, registry.getString("billRates.CREATE_ERR_TITLE"), 1);
			}			
		}
		
		if ( vUpdate.size() > 0)
		{
			// Each existing rate is saved on its own, and a failure on one is shown without
			// stopping the rest.
			for (int i = 0; i < vUpdate.size(); i++)
			{
				try
				{				
					ExistingRateHolder holder = vUpdate.get(i);
					TCComponent comp = holder.getComp();						
					TCProperty prop = comp.getTCProperty("costvalue_form_tag");						
					// Cost and currency live on the cost-value form the rate references, and both
					// are written when either one changed.
					if ( holder.isCurrencyChanged() || holder.isRateChanged() )
					{
						TCComponent costVal = prop.getReferenceValue();
						TCProperty props [] = costVal.getTCProperties(new String[]{"cost", "currency"});
						props[0].setStringValueData(holder.getRate());
						props[1].setStringValueData(holder.getCurrency());
						SoaPropertyHelper.setPropertiesService(costVal, props);
					}
					
					// Name and type are written on the rate itself, again both at once when either
					// one changed.
					if ( holder.isNameChanged() || holder.isTypeChanged() )
					{
						TCProperty[] props = 
						{ 
								comp.getTCProperty("object_name"),
								comp.getTCProperty("tc_type")
						};
						props[0].setStringValueData(holder.getName());
						props[1].setIntValueData(holder.getType());
						SoaPropertyHelper.setPropertiesService(comp, props);	
					}
					// When a schedule project is open in the view, that project's interface is
					// told about the changed rate.
					if( ScheduleViewApplication.getApplication().getCurrentProject() != null)
					{
						RACInterface iRAC = (RACInterfaceFactory.singleton()).
						getRACInterface( comp.getSession(), 
								ScheduleViewApplication.getApplication().getCurrentProject() );               	
						iRAC.updateBillRate(comp);
					}
				}
				catch ( Exception e)
				{
			              MessageBox.post(e);
				}
			}
			
		}
		// Deletes all removed rates in one call; on partial errors it reports them the same way as
		// creation and returns.
		if ( vDelete.size() > 0)
		{
			ScheduleManagementService smmService = ScheduleManagementService.getService((TCSession) getSession());	
			com.teamcenter.services.rac.projectmanagement._2007_01.ScheduleManagement.ScheduleObjDeleteContainer[] delObjs = 
				new com.teamcenter.services.rac.projectmanagement._2007_01.ScheduleManagement.ScheduleObjDeleteContainer
					[vDelete.size()]; 
			
			Object[] toDel = vDelete.toArray();
			for (int i = 0; i < delObjs.length; i++)
			{
				delObjs[i] = new com.teamcenter.services.rac.projectmanagement._2007_01.ScheduleManagement.ScheduleObjDeleteContainer();
				delObjs[i].object = ((ExistingRateHolder)toDel[i]).getComp();
			}
			ServiceData serviceData = smmService.deleteSchedulingObjects(delObjs);
			if (serviceData.sizeOfPartialErrors() > 0)
			{
				String[] errs = serviceData.getPartialError(serviceData.sizeOfPartialErrors()-1).getMessages();
				StringBuffer msg = new StringBuffer();
				for (int i = 0; i < errs.length-1; i++)
				{
					msg.append(errs[i]);
				}
				MessageBox.post(errs[errs.length-1], msg, registry.getString("billRates.DELETE_ERR_TITLE"), 1);
				return;
			}			
			
		}			

	}

}
