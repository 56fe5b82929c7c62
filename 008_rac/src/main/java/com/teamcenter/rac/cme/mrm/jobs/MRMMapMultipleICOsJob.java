/*
 * Maps a list of classification objects (ICOs) into new target classes as a background job and
 * shows per-entry progress in a dialog. The dialog is created asynchronously on the display
 * thread. The job then walks the list in order: it reads each source ICO into a single shared
 * application object, derives a target name, calls the mapping service, and records the resulting
 * item ID and revision on the entry. The fields holding the current entry, target class and
 * application object are overwritten for every entry, and the helper methods read them, so the
 * helpers depend on being called inside the loop after the read. Cancellation is a volatile flag
 * that is checked before each entry. In GTC package mode, the mapped targets are collected and
 * handed to the dialog at the end.
 */
package com.teamcenter.rac.cme.mrm.jobs;

import com.teamcenter.rac.aif.kernel.IPreferenceService;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.aifrcp.AifrcpPlugin;
import com.teamcenter.rac.classification.common.AbstractG4MContext;
import com.teamcenter.rac.classification.common.dialogs.G4MCreateGraphicsHelper;
import com.teamcenter.rac.cme.mrm.dialogs.MRMImportGTCPackageSummaryData;
import com.teamcenter.rac.cme.mrm.dialogs.MRMMapICOsProgessDialog;
import com.teamcenter.rac.cme.mrm.dialogs.MRMMapICOsProgressDataInfoContainer;
import com.teamcenter.rac.cme.mrm.dialogs.Messages;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.ics.ICSApplicationObject;
import com.teamcenter.rac.kernel.ics.ICSProperty;
import com.teamcenter.rac.kernel.ics.ICSSearchResult;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.services.internal.rac.manufacturing.ResourceManagementService;
import com.teamcenter.services.internal.rac.manufacturing._2015_03.ResourceManagement;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * This class provides the runnable job for Map ICOs dialog
 * execution of different steps for mapping of ICOs 
 * @param String : ProgressJob name
 * @param AbstractG4MContext : context data
 * @param Vector : MRMMapICOsProgressDataInfoContainer
 */
public class MRMMapMultipleICOsJob extends Job 
{
	/**
	 * Supplies the session, the shared application object, the view mode and the classification
	 * service, and its cursor position is restored when the job ends.
	 */
	private AbstractG4MContext m_context = null;
	/**
	 * Assigned only when the display thread runs the creation runnable, so it may still be null
	 * while the first entries are being processed.
	 */
	private MRMMapICOsProgessDialog m_MapICOsprogressDialog = null;
	/**
	 * Holds the text of the most recent mapping error.
	 */
	private String m_errorMsg = "";  
	/**
	 * Entries to process, in order; each one carries its source ICO, selected target class and
	 * status, which the progress dialog also shows.
	 */
	private Vector<MRMMapICOsProgressDataInfoContainer> m_mapICOsProgressDataList = null;
	/**
	 * Chooses the last argument of the mapping call (1 when set, 0 otherwise) and whether
	 * direct-model datasets are copied to the target.
	 */
	private boolean m_copyAssociatedDataSets = true;	
	/**
	 * Volatile because canceling() and run() may execute on different threads.
	 */
	private volatile boolean m_isJobCancelled = false;
	private String m_lineSeparator = "";
	/**
	 * Cursor position restored on the context on both cancellation and normal completion.
	 */
	private int m_oldCursorPosition = 1;
	/**
	 * Target class of the entry now being processed; it is also used by the mapping call and by
	 * the error text.
	 */
	private String m_SelTargetClassId = null;
	private String m_itemType = null;
	private TCSession m_session = null;
	private ICSApplicationObject m_icsAppObj = null;
	private ResourceManagementService m_rmService = null;
	private String m_separatorItemIDFromItemRev = null;
	/**
	 * Preference-configured ID of the source property whose value names the target ICO; 0 means no
	 * such property, so the source ICO ID is used.
	 */
	private int m_sourceICOAttributeID;
	/**
	 * Entry now being processed; the helper methods read it to derive the name and to report
	 * status.
	 */
	private MRMMapICOsProgressDataInfoContainer m_currentMapICOsProgressData = null;
	private boolean m_isImportGTCPackage = false;
	private MRMImportGTCPackageSummaryData m_importGTCPackageSummaryData = null;
	/**
	 * Allocated only in GTC package mode, which is the only mode that adds to it.
	 */
	private ArrayList<ICSSearchResult> m_icsSearchResultList = null;
	private static final String MRM_Mapping_Source_ICO_Attribute_ID_Pref = "MRMMappingSourceICOAttributeID"; //$NON-NLS-1$
	
    /**
     * Caches the session and the resource management service once, and reads the platform line
     * separator that is used to join the error text lines.
     */
    public MRMMapMultipleICOsJob(String jobName, AbstractG4MContext context ,
    		Vector<MRMMapICOsProgressDataInfoContainer> mapICOsProgressDataList , boolean copyAssociatedDataSets
    		,String itemType, int oldCursorPosition, boolean isImportGTCPackage, MRMImportGTCPackageSummaryData importGTCPackageSummaryData) 
    {
		super(jobName);
		m_mapICOsProgressDataList = mapICOsProgressDataList;
		m_copyAssociatedDataSets = copyAssociatedDataSets;
		m_itemType = itemType;
		m_context = context;
		m_session = m_context.getSession();
		m_oldCursorPosition = oldCursorPosition;
		m_isImportGTCPackage = isImportGTCPackage;
		m_importGTCPackageSummaryData = importGTCPackageSummaryData;
		m_lineSeparator =  System.getProperty("line.separator");
		if(m_isImportGTCPackage)
		{
			m_icsSearchResultList = new ArrayList<ICSSearchResult>();
		}
		m_rmService = ResourceManagementService.getService(m_session);
	}

	@Override
	protected IStatus run(IProgressMonitor monitor) 
	{
		monitor.beginTask(Messages.MRMMapMultipleICOsJob_MultipleMapICOsStarted_TEXT , IProgressMonitor.UNKNOWN);
		
		// A null or empty list ends the job at once, before the progress dialog is shown or the
		// status text is changed.
		if(m_mapICOsProgressDataList == null || m_mapICOsProgressDataList.size() == 0)
		{
			return Status.OK_STATUS;
		}
		
		IPreferenceService prefService = OSGIUtil.getService(AifrcpPlugin.getDefault(), IPreferenceService.class);
		// Separator placed between the item ID and the revision ID when the target ICO ID is
		// built.
		m_separatorItemIDFromItemRev = prefService.getStringValue("FLColumnCatIVFSeparatorPref"); //$NON-NLS-1$
		// Only queues the dialog's creation; the loop below starts at once without waiting for the
		// dialog to open.
		showMapICOsProgressDialog();
		 
		m_icsAppObj = m_context.getICSApplicationObject();
		m_session.setStatus(Messages.MRMMapMultipleICOsJob_MultipleMapICOsJob_TEXT);
		
		if(m_mapICOsProgressDataList != null && m_mapICOsProgressDataList.size() > 0)
		{
			Integer prefSourceICOAttributeID = m_session.getPreferenceService().getIntegerValue(MRM_Mapping_Source_ICO_Attribute_ID_Pref);
			// A missing preference becomes 0, so every target name then falls back to the source
			// ICO ID.
			m_sourceICOAttributeID = (prefSourceICOAttributeID == null) ? 0 : prefSourceICOAttributeID.intValue();
			
			Iterator<MRMMapICOsProgressDataInfoContainer> itrGfxList = m_mapICOsProgressDataList.iterator();
			while(itrGfxList.hasNext())
			{
				m_currentMapICOsProgressData = itrGfxList.next();
				
				// Checked only before an entry starts, so an entry already being mapped runs to
				// the end. The entry just fetched is marked CANCELLED; the entries after it keep
				// their current status.
				if(m_isJobCancelled)
				{
					G4MCreateGraphicsHelper.resetContextCursorPosition(m_context , m_oldCursorPosition);
					m_currentMapICOsProgressData.updateStatus(MRMMapICOsProgressDataInfoContainer.MapICOStatus.CANCELLED , "");
					m_session.setReadyStatus();
					return Status.CANCEL_STATUS;
				}
								
				m_SelTargetClassId = m_currentMapICOsProgressData.getSelTargetClassId();
				m_currentMapICOsProgressData.updateStatus(MRMMapICOsProgressDataInfoContainer.MapICOStatus.STARTED, "");
				// Entries with no selected target class are marked STARTED but are neither read
				// nor mapped.
				if(m_SelTargetClassId != null)
				{
					try 
					{
						// read mode: 0 in create view, 16384 otherwise
						m_icsAppObj.read(m_currentMapICOsProgressData.getSourceICOUID(),
								m_context.getViewMode().equals("Create") ? 0 : 16384);
						// Runs only after the read, because the target name and instance ID come
						// from the object that was just read.
						mapAndSearchNewICO();
						m_currentMapICOsProgressData.updateStatus(MRMMapICOsProgressDataInfoContainer.MapICOStatus.COMPLETED, "");
					} 
					catch (TCException tce) 
					{
						// A failure marks only this entry as ERROR with details, and the loop
						// continues with the next entry.
						showErrorInProgressDialog(tce.toString());
					}
				}
			}
		}
				
		G4MCreateGraphicsHelper.resetContextCursorPosition(m_context , m_oldCursorPosition);
		m_session.setReadyStatus();
		if(m_isImportGTCPackage)
		{
			// Only the targets collected in mapAndSearchNewICO are handed to the dialog.
			// Queued after the dialog creation runnable, so the dialog field is assigned by then.
			final ICSSearchResult[] searchResults = m_icsSearchResultList.toArray(new ICSSearchResult[m_icsSearchResultList.size()]);
			Display.getDefault().asyncExec( new Runnable() 
			{  
				   public void run()  
				   {  
					   // The dialog receives only the targets that resolved to a component;
					   // entries that failed or were skipped add nothing.
					   m_MapICOsprogressDialog.setSearchResult(searchResults);
				   }  
			});
		}
		
		return Status.OK_STATUS;
	}
	
	/**
	 * Creates and opens the progress dialog asynchronously on the display thread, giving it this
	 * job so that it can cancel the job. The shell is looked up on the calling thread first.
	 */
	private void showMapICOsProgressDialog()
	{
        final Shell shell = AIFUtility.getActiveDesktop().getShell();
        
        Runnable runnable = new Runnable()
        {            
            @Override
            public void run()
            {
        		m_MapICOsprogressDialog =  new MRMMapICOsProgessDialog(shell , m_mapICOsProgressDataList , MRMMapMultipleICOsJob.this , m_oldCursorPosition
        				, m_isImportGTCPackage, m_importGTCPackageSummaryData);
				m_MapICOsprogressDialog.open();
            }
        };
        Display.getDefault().asyncExec(runnable);
	}
	
	@Override
	protected void canceling() 
	{
		// The Eclipse job framework calls this hook when the job is cancelled. It only sets the
		// flag, which the loop sees before the next entry.
		this.m_isJobCancelled = true;
		m_session.setStatus(Messages.MRMMapMultipleICOsJob_MultipleMapICOsCancelled_TEXT);
	}
	
	/**
	 * Scans the properties of the ICO just read and takes the value of the first property whose ID
	 * matches the configured attribute. Example: with the preference set to 1001 and a property
	 * 1001 valued "DRILL-10", the name is "DRILL-10". If there is no match, the preference is 0,
	 * or the value is empty, the source ICO ID is used.
	 */
	private String getTargetICOName()
	{
		String targetICOName = "";
		
		if (m_sourceICOAttributeID != 0)
		{
			ICSProperty [] icsProperties = m_icsAppObj.getProperties();
			for(int i = 0; i < icsProperties.length; i++)
			{
				if(icsProperties[i].getId() == m_sourceICOAttributeID)
				{
					targetICOName = icsProperties[i].getValue();
					break;
				}
			}
		}
		if(targetICOName.isEmpty())
		{
			targetICOName = m_currentMapICOsProgressData.getSourceICOID();
		}	
	
		return targetICOName;
	}
	
	/**
	 * Maps the ICO just read into the current target class, resolves the created workspace object,
	 * and stores its "item_id" + separator + "item_revision_id" on the entry. Example: "100234",
	 * "/" and "A" give "100234/A". If the object does not resolve, nothing is recorded, yet the
	 * caller still marks the entry COMPLETED.
	 */
	private void mapAndSearchNewICO() throws TCException
	{
		String targetICOName = getTargetICOName();
		ResourceManagement.MapClassificationObjectResponse mapICOResponse = null;
		// The two calls differ only in their last argument, which follows the copy-datasets flag.
		if(m_copyAssociatedDataSets)
		{
			mapICOResponse = m_rmService.mapClassificationObject(m_icsAppObj.getInstanceId(), "" ,
					targetICOName , m_itemType, "", "", m_SelTargetClassId , 1);
		}
		else
		{
			mapICOResponse = m_rmService.mapClassificationObject(m_icsAppObj.getInstanceId(), "" ,
					targetICOName , m_itemType, "", "", m_SelTargetClassId , 0);
		}
		
		
		TCComponent targetComp = m_context.getClassificationService().getTCComponent(mapICOResponse.targetWsoUid);
		if(targetComp != null)
		{
			String objectNumber = targetComp.getProperty("item_id");
			String devId = targetComp.getProperty("item_revision_id");
			String targetICOID = objectNumber + m_separatorItemIDFromItemRev + devId;
			m_currentMapICOsProgressData.setTargetICOId(targetICOID);
				
			if(m_copyAssociatedDataSets)
			{				
				// Datasets are copied from the source's classified component only after the target
				// has resolved to a component.
				G4MCreateGraphicsHelper.copyDirectModelDS(m_icsAppObj.getClassifiedComponent(),targetComp);
			}	
			if(m_isImportGTCPackage)
			{
				// The search result combines the item and revision ID with the target class and
				// the UIDs returned by the mapping.
				ICSSearchResult icsSearchResult =  new ICSSearchResult(targetICOID , m_SelTargetClassId ,
						mapICOResponse.targetIcoUid , mapICOResponse.targetWsoUid);
				m_icsSearchResultList.add(icsSearchResult);
			}
		}
	}
	
	/**
	 * Builds a four-line error text: the source class as "{id} name", the target class in the same
	 * form, the source ICO ID, and the exception text, joined with the platform line separator. It
	 * marks the current entry ERROR with this text and, if the dialog already exists, asks it on
	 * the display thread to show the details.
	 */
	private void showErrorInProgressDialog(String errorMsg)
	{
		m_errorMsg = errorMsg;
		final StringBuilder tempErrorMsg = new StringBuilder();
		tempErrorMsg.append(Messages.MRMMapMultipleICOsDialog_Column_SourceClass + ": " +  "{" + m_currentMapICOsProgressData.getSourceClassId() + "}" + " " + m_currentMapICOsProgressData.getSourceClassName());
		tempErrorMsg.append(m_lineSeparator).append(Messages.MRMMapMultipleICOsDialog_Column_TargetClasses  + ": " +  "{" + m_SelTargetClassId + "}" + " " + m_currentMapICOsProgressData.getSelTargetClassName());	
		tempErrorMsg.append(m_lineSeparator).append(com.teamcenter.rac.classification.common.dialogs.Messages.G4MCreateGraphicsProgessDialog_Column_ICOID + ": " +  m_currentMapICOsProgressData.getSourceICOID());	
		tempErrorMsg.append(m_lineSeparator).append(m_errorMsg);
		
		m_currentMapICOsProgressData.updateStatus(MRMMapICOsProgressDataInfoContainer.MapICOStatus.ERROR, tempErrorMsg.toString());
		
		// If the dialog has not been created yet, only the entry's status carries the error.
		if(m_MapICOsprogressDialog != null)
		{
			Display.getDefault().asyncExec( new Runnable() 
			{  
				   public void run()  
				   {  
					   m_MapICOsprogressDialog.showErrorDetails(tempErrorMsg.toString());
				   }  
			});
		}
	}
}
