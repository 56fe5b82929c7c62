/*
 * Fetches the files for a dataset viewer input and then posts an "__Open" audit event for that
 * dataset when the "TC_audit_manager" preference is ON. executeOperation asks the files provider
 * for files and stores the result in m_files, which getFiles returns to callers after the
 * operation has run. The audit step looks up the session, reads the preference, and sends a single
 * event through DataManagementService. Partial errors and failed outputs are collected into one
 * text and shown in a message box.
 */
package com.teamcenter.rac.viewer.common;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.common.tcviewer.TCComponentDatasetViewerInput;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.services.ISessionService;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.viewer.Activator;
import com.teamcenter.rac.viewer.FileBrowserViewer.IFilesProvider;
import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.services.rac.core.DataManagementService;
import com.teamcenter.services.rac.core._2010_09.DataManagement;

import java.io.File;

import org.apache.log4j.Logger;
import org.eclipse.jface.viewers.IContentProvider;

public class DownLoadFileOperation extends AbstractAIFOperation
{
    /**
     * Its viewable object must be a TCComponentDataset, because executeOperation casts it.
     */
    final TCComponentDatasetViewerInput m_newInput;
    private IFilesProvider            m_provider;
    private File[]       m_files;
    
    public DownLoadFileOperation(TCComponentDatasetViewerInput newInput, IContentProvider ap_filesProvider)
    {
        m_newInput = newInput;
        // A provider that does not implement IFilesProvider fails the cast here; a null provider
        // passes and later skips the fetch.
        m_provider = (IFilesProvider)ap_filesProvider;
    }

    @Override
    public void executeOperation()
    {
        // With no provider, m_files stays null, but the audit event is still posted.
        if(m_provider != null)
        {
            m_files = m_provider.getFiles(m_newInput);
        }
        
        //Fire audit event...
        postDatasetEvent((TCComponentDataset)m_newInput.getViewableObj()); 
    }
        
    
    private void postDatasetEvent(TCComponentDataset primaryObj)
    {
        TCSession session = null;
        // Starts as OFF, and any exception while reading the session or the preference resets it
        // to OFF, so no event is sent.
        String rev_audit_mgr="OFF";
        try
        {
            session = (TCSession)OSGIUtil.getService(Activator.getDefault(), ISessionService.class).getSession(TCSession.class.getName());
            rev_audit_mgr = session.getPreferenceService().getStringValue("TC_audit_manager");
        }catch(Exception ex){
            rev_audit_mgr="OFF";
        }
        // The comparison ignores case, so "on" also enables the event.
        if("ON".equalsIgnoreCase(rev_audit_mgr))
        {
            final DataManagementService dmService = DataManagementService.getService(session);
            DataManagement.PostEventObjectProperties[] inputs = new DataManagement.PostEventObjectProperties[1];
            inputs[0] = new DataManagement.PostEventObjectProperties();
            inputs[0].primaryObject = primaryObj;
            inputs[0].secondaryObject = null;
            inputs[0].propertyCount = 0;
            // propertyCount is 0, so both arrays are empty.
            inputs[0].propertyNames = new String[inputs[0].propertyCount];
            inputs[0].propertyValues = new String[inputs[0].propertyCount];
            inputs[0].errorCode = 0;
            inputs[0].errorMessage = "";
            inputs[0].clientId = "postDatasetEvent";

            try
            {
                // The whole response is ignored if it or its output is null.
                DataManagement.PostEventResponse response = dmService.postEvent(inputs, "__Open");
                if(response != null && response.output != null)
                {
                    int iPartialErrorCount = response.serviceData.sizeOfPartialErrors();
                    StringBuilder errors = new StringBuilder();
                    boolean isErrorExist = false;

                    for(int i = 0; i < iPartialErrorCount; i++)
                    {
                        String[] errorMsgs = response.serviceData.getPartialError(i).getMessages();
                        // Messages are joined without separators.
                        for(String msg : errorMsgs)
                        {
                            errors.append(msg);
                        }
                    }

                    for(int i = 0; i < response.output.length; i++)
                    {
                        if(response.output[i].ifailError != 0)
                        {
                            // The failure code is followed directly by the client id; for example,
                            // code 5 adds "5postDatasetEvent".
                            errors.append(response.output[i].ifailError);
                            errors.append(response.output[i].clientId);
                            isErrorExist = true;
                        }
                    }

                    // The box appears only when there are partial errors or a failed output.
                    if(iPartialErrorCount > 0 || isErrorExist)
                    {
                        MessageBox.post(errors.toString(), "", 1);
                    }
                }
            }
            catch(ServiceException ex)
            {
                // A service failure is only logged, and the user sees no dialog.
                Logger.getLogger(DownLoadFileOperation.class).error(ex.getLocalizedMessage(), ex);
            }
        }
 
    }
    /**
     * Returns null until executeOperation has run with a provider.
     */
    public File[] getFiles() {
        return m_files;
    }

}
