/*
 * Runs the standard save-as command, then looks for the material that command just created and
 * copies data from the selected material into it. execute reads the source revision from the
 * wizard's context, which getWizard stores in the wiz field. It then runs the "__IMMNewMaterials"
 * query, filtering on a time one minute back and the current user, and takes the single hit or the
 * one created last. When both the source and the new revision are known, a background job waits
 * two seconds and then, on the UI thread, copies the catalog revision, the parameters and the
 * extended-material reference into the new revision.
 */
package com.teamcenter.rac.imm.commands;

import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.imm.helper.HDSMdsUtility;
import com.teamcenter.rac.imm.helper.HDSQueryHelper;
import com.teamcenter.rac.imm.kernel.TCComponentMDS4_MaterialRevision;
import com.teamcenter.rac.imm.kernel.TCComponentMDS4_ParameterDouble;
import com.teamcenter.rac.imm.kernel.TCComponentMDS4_ParameterSmartTable;
import com.teamcenter.rac.imm.kernel.TCComponentMDS4_ParameterString;
import com.teamcenter.rac.imm.kernel.TCComponentMat1Material;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCDateFormat;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.ui.commands.handlers.SaveASHandler;
import com.teamcenter.rac.ui.commands.saveas.SaveAsWizard;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.SWTUIUtilities;
import com.teamcenter.rac.util.wizard.extension.BaseExternalWizard;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.viewers.StructuredSelection;

public class IMMSaveAsHandler extends SaveASHandler 
{
	/**
	 * Set only in getWizard; execute calls getContext on it, so getWizard must have run before
	 * execute reaches that line or a NullPointerException follows.
	 */
	SaveAsWizard wiz;
	
	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException 
	{
		// The base save-as runs first, and its return value is handed back unchanged at the end of
		// execute.
		Object obj = super.execute(event);
		TCComponentMDS4_MaterialRevision oldRevTemp = null;
		TCComponentMDS4_MaterialRevision newRevTemp = null;
		StructuredSelection localISelection = wiz.getContext();
		InterfaceAIFComponent m_selectedCmp = AdapterUtil.getAdapter(localISelection, InterfaceAIFComponent.class);
				
		// A selected material resolves to its latest revision and a selected revision is used as
		// is; any other selection leaves oldRevTemp null, which later skips the copy.
		if(m_selectedCmp instanceof TCComponentMat1Material)
		{
			try
			{
				oldRevTemp = (TCComponentMDS4_MaterialRevision)((TCComponentMat1Material)m_selectedCmp).getLatestItemRevision();
			}
			catch(TCException e)
			{
				e.printStackTrace();
			}
		}
		else if(m_selectedCmp instanceof TCComponentMDS4_MaterialRevision)
		{
			oldRevTemp = (TCComponentMDS4_MaterialRevision)m_selectedCmp;
		}
		
		TCSession session = HDSMdsUtility.getSession();
		String userName = session.getUserName();
		// The saved query is looked up by name and filtered below on its "mat_date" and
		// "mat_owning_user" entries.
		HDSQueryHelper newQuery = new HDSQueryHelper("__IMMNewMaterials", session); //$NON-NLS-1$
		TCDateFormat format = null;
		format = HDSMdsUtility.getSession().askTCDateFormat();
		SimpleDateFormat sdf = null;
		// With no session date format, sdf stays null, the query never runs and nothing is copied.
		if(format != null)
		{
			sdf = format.askDefaultDateFormat();
		}
		
		Calendar cal = Calendar.getInstance();
		// The date filter is the current time minus one minute, in the session's default pattern;
		// a command run at 10:05 passes the formatted value for 10:04.
		cal.add(Calendar.MINUTE, -1);
		if(sdf != null)
		{
			TCComponent[] newMats = newQuery.findComponents(new String[]{"mat_date", "mat_owning_user"}, new String[]{sdf.format(cal.getTime()), userName}); //$NON-NLS-1$ //$NON-NLS-2$
			// A single hit is taken as the new material.
			if(newMats != null && newMats.length == 1)
			{
				try
				{
					newRevTemp = (TCComponentMDS4_MaterialRevision)((TCComponentMat1Material)newMats[0]).getLatestItemRevision();
				}
				catch(TCException e)
				{
					e.printStackTrace();
				}
			}
			else if(newMats != null && newMats.length > 1)
			{
				// With several hits, the one with the latest creation_date wins. Only a strictly
				// later date replaces the current pick, so ties keep the earlier entry. For dates
				// 10:04:10, 10:04:50 and 10:04:30 the second entry is chosen. An entry whose date
				// can't be read is skipped.
				TCComponent newMat = newMats[0];
				for(int i = 1; i < newMats.length; i++)
				{
					try
					{
						Date date1 = newMat.getDateProperty("creation_date"); //$NON-NLS-1$
						Date date2 = newMats[i].getDateProperty("creation_date"); //$NON-NLS-1$
						if(date2.after(date1))
							newMat = newMats[i];
					}
					catch(TCException e)
					{
						e.printStackTrace();
					}
				}
				
				try
				{
					newRevTemp = (TCComponentMDS4_MaterialRevision)((TCComponentMat1Material)newMat).getLatestItemRevision();
				}
				catch(TCException e)
				{
					e.printStackTrace();
				}
			}
			
			//Inheriting data from old material to New Material
			final TCComponentMDS4_MaterialRevision newRev = newRevTemp;
			// Final copies are needed so the anonymous Job and Runnable can capture them.
			final TCComponentMDS4_MaterialRevision oldRev = oldRevTemp;
			// Zero hits, a failed lookup or an unusable selection leaves one side null, and no job
			// is scheduled.
			if(newRev != null && oldRev !=null )
			{			
				Job job = new Job("Save as post action") 	//$NON-NLS-1$
				{
					protected IStatus run(IProgressMonitor monitor) 
					{
						try 
			            {
							// If the two-second sleep is interrupted, the catch returns
							// CANCEL_STATUS and the copy is never posted.
							Thread.sleep(2000);
							// The copy is posted asynchronously to the UI thread, so the job
							// reports OK once the work is queued, not when the copy finishes.
							SWTUIUtilities.asyncExec(new Runnable()
				            {
				             
				                public void run()
				                {
				                	try
				                	{
				                		//Keeping the Catalog revision of new material and oldMat parameters in new material
				                		TCComponent centralCatalogRev = newRev.getReferenceProperty("mat1MatCatalogRev"); //$NON-NLS-1$
				                		// Replaces the new revision's catalog-revisions list with
				                		// a single entry: its own mat1MatCatalogRev.
				                		TCProperty tcprop = newRev.getTCProperty("mat1MatCatalogRevisions"); //$NON-NLS-1$
				    					tcprop.setReferenceValueArray(new TCComponent[]{centralCatalogRev});
				    					
				    					// Each double, string or smart-table parameter of the old
				    					// revision is added to the new revision through
				    					// HDSMdsUtility; parameters of any other type are not
				    					// copied.
				    					TCComponent[] params = oldRev.getReferenceListProperty("mat1Parameters"); //$NON-NLS-1$
				    					for(TCComponent inheritedPara : params)
				    					{
				    						if(inheritedPara instanceof TCComponentMDS4_ParameterDouble)
				    						{
				    							HDSMdsUtility.addDoubleParameter((TCComponentMDS4_ParameterDouble)inheritedPara, null, "", "", "", newRev); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ 
				    						}
				    						if(inheritedPara instanceof TCComponentMDS4_ParameterString)
				    						{
				    							HDSMdsUtility.addStringParameter((TCComponentMDS4_ParameterString)inheritedPara, null, "", "", "", newRev); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
				    						}
				    						if(inheritedPara instanceof TCComponentMDS4_ParameterSmartTable)
				    						{
				    							HDSMdsUtility.addSmartTableParameter((TCComponentMDS4_ParameterSmartTable)inheritedPara, null, "", "", newRev); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				    						}
				    					}
				    					try
				    					{
				    						// The extended-material reference is set and saved
				    						// under a lock. The finally block releases the lock
				    						// even if the set or the save fails. Such a failure is
				    						// only printed, and the refresh still runs.
				    						TCComponent extendedMateRev = oldRev.getReferenceProperty("mat1ExtendsMaterial"); //$NON-NLS-1$
				    						newRev.lock();
				    						try
				    						{
												newRev.setReferenceProperty("mat1ExtendsMaterial", extendedMateRev); //$NON-NLS-1$
												newRev.save();
				    						}
				    						finally
				    						{
												newRev.unlock();
				    						}
				    					}
				    					catch(TCException e)
				    					{
				    						e.printStackTrace();
				    					}
				    					newRev.refresh();
				    					
									}
									catch(Exception e)
			                		{
			                			// Errors in the UI-thread copy are only printed, because
			                			// the job has already returned by then.
			                			e.printStackTrace();
			                		}
				                }
				            });
							
				            return Status.OK_STATUS;
			            } 
			            catch(Exception e) 
			            {
			                return Status.CANCEL_STATUS;
			            } 
			            finally 
			            {
			                monitor.done();
			            }
					}
				};
				job.setPriority(Job.LONG);
		        job.schedule();
			}
		}
		return obj;
	}
	
	/**
	 * Keeps the wizard built by the base class so execute can later read its selection context.
	 */
	protected BaseExternalWizard getWizard()
	{
		wiz = (SaveAsWizard) super.getWizard();
		return wiz;
	}
	
	@Override
	protected String getWizardTitle()
	{
		return super.getWizardTitle();
	}

}
