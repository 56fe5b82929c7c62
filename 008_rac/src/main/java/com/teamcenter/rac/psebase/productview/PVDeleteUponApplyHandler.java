package com.teamcenter.rac.psebase.productview;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.commands.delete.DeleteOperation;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCComponentFolder;
import com.teamcenter.rac.kernel.TCComponentQuery;
import com.teamcenter.rac.kernel.TCComponentQueryType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCSession;

import org.apache.log4j.Logger;

/**
 * Keeps at most one marked temp-folder entry per instance. The caller marks a PV before saving and
 * asks for deletion only after the save succeeds, so a failed save leaves the PV in place.
 */
public class PVDeleteUponApplyHandler{
	private AIFComponentContext m_PVMarkedForDeletion = null;
	private static final String PREFERENCE_TEMP_FOLDER_KEY= "Vis_SendViewToSMTempFolder"; //$NON-NLS-1$
	private static final String NAME_TEMP_FOLDER="SendToSMTempFolder"; //$NON-NLS-1$
    private static final String NAME_QUERY_TYPE= "ImanQuery"; //$NON-NLS-1$
    private static final String NAME_QUERY= "General..."; //$NON-NLS-1$

    private static final String ENTRY_OWNING_USER = "Owning User"; //$NON-NLS-1$
    private static final String ENTRY_NAME= "Name"; //$NON-NLS-1$
    private static final String ENTRY_TYPE= "Type"; //$NON-NLS-1$
    private static final String ENTRY_VAUE_TYPE_FOLDER= "Folder"; //$NON-NLS-1$

	private TCSession m_session;
	private static PVDeleteUponApplyHandler instance = null;
	private static final Logger logger = Logger.getLogger(PVDeleteUponApplyHandler.class);
	private PVDeleteUponApplyHandler(TCSession session)
	{
		m_session = session;
	}
	
	/**
	 * API to get the temp folder name
	 * 
	 * return	Name of the folder set by site, by default 'SendToSMTempFolder' 
	 * preference Vis_SendViewToSMTempFolder.
	 */
	
	public String getTempFolderName()
    {
        String tempFolderName = null;
        TCPreferenceService prefService = m_session.getPreferenceService();
        tempFolderName = prefService.getStringValue(PREFERENCE_TEMP_FOLDER_KEY);
        // Only null falls back to the default name. An empty preference value is passed to the
        // folder query as it is.
        if(tempFolderName == null)
        {
            tempFolderName = NAME_TEMP_FOLDER;
        }
        return tempFolderName;
    }
	
	/**
	 * API to mark the PV, that has to be deleted if its from the temp folder. Marking is done
	 * such that if the original save operation fails, then the PV is not deleted If it is in temporary folder
	 * then this PV is marked for deletion upon success by the caller of this API.
	 * @param pvDataset
	 * return	true to indicate that PV is marked for deletion if in temp folder. 
	 */
	public boolean markPVForDeletionIfTemp(TCComponentDataset pvDataset)
	{
		try
		{
			TCComponentFolder folderToSearch = getUserTempFolder();
			if(folderToSearch != null)
			{
				AIFComponentContext[] children = folderToSearch.getChildren();
				if(children != null)
				{
					for(AIFComponentContext child:children)
					{
						// pvDataset must be non-null, since equals is called on it.
						if(child != null && (pvDataset).equals(child.getComponent()))
						{
							//Mark for deletion
                            m_PVMarkedForDeletion = child;
							return true;
						}
					}
				}
			}
		}
		catch(TCException te)
		{
			logger.error(te.getLocalizedMessage(), te);
		}
		return false;
	}
	
	/**
	 * API to delete the PV (from the temp folder) upon successful
	 * save.
	 * @param pvDataset
	 */
	public void deleteIfPVIsTemporary(TCComponentDataset pvDataset)
    {
        // Deletes only when the given dataset is the one marked. A different dataset leaves the
        // mark untouched.
        if((m_PVMarkedForDeletion != null) && (m_PVMarkedForDeletion.getComponent()).equals(pvDataset))
        {
            DeleteOperation deleteOp = new DeleteOperation(m_PVMarkedForDeletion);
            deleteOp.executeModeless();
            // The mark is cleared once the delete is started, so a repeated call for the same
            // dataset deletes nothing further.
            m_PVMarkedForDeletion = null;
        }
    }

	/**
	 * Returns the temporary folder matching the name as set by site 
	 * in preference Vis_SendViewToSMTempFolder by querying the DB for
	 * folder objects with current user specific owning user.
	 * return null if not foud
	 */
	private TCComponentFolder getUserTempFolder()
    {
        TCComponentFolder folder = null;
        try
        {
            TCComponentQueryType queryType = (TCComponentQueryType)m_session.getTypeComponent(NAME_QUERY_TYPE);

            TCComponentQuery query = (TCComponentQuery)queryType.find(NAME_QUERY);
            // entries[i] pairs with values[i]. Both arrays must stay the same length and in the
            // same order.
            String[] entries = new String[3];
            String[] values = new String[3];
            entries[0] = ENTRY_OWNING_USER;
            values[0] = m_session.getUser().getUserId();
            entries[1] = ENTRY_NAME;
            values[1] = getTempFolderName();
            entries[2] = ENTRY_TYPE;
            values[2] = ENTRY_VAUE_TYPE_FOLDER;
            TCComponent[] results = query.execute(entries, values);
            // Only the first result is used, and only if it is a folder. Other matches are
            // ignored.
            if(results != null && results.length > 0 && (results[0] instanceof TCComponentFolder))
            {
                folder = (TCComponentFolder)results[0];
            }
		}
		catch(TCException te)
		{
			// On query failure this returns null, so the PV is never marked.
			logger.error(te.getLocalizedMessage(), te);
		}
		return folder;
	}
	/**
	 * The first session passed creates the instance. Later calls return that same instance
	 * whatever session they pass.
	 */
	public static PVDeleteUponApplyHandler getInstance(TCSession session)
	{
		if(instance == null)
		{
			instance = new PVDeleteUponApplyHandler(session);
		}
		return instance;
	}
}
