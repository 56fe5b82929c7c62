/*
 * Turns local files into GenericDatasetContainer rows for an observable model list.
 * addToGenericDatasetContainerList schedules a background job that takes the current TCSession and
 * wraps each file, together with the compound-property dataset info held by this bean. Files whose
 * container matches no dataset type are left out, and their extensions are reported in one warning
 * dialog. The matching containers are appended to the WritableList through Display.asyncExec
 * rather than from the job thread.
 */
package com.teamcenter.rac.ui.commands.genericAttach;

import com.teamcenter.rac.aif.common.AIFDataBean;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.services.ISessionService;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;
import org.eclipse.core.databinding.observable.list.WritableList;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.swt.widgets.Display;

public class FileToGenericDatasetContainerConvertor extends AIFDataBean {

	private final Registry m_reg = Registry.getRegistry(FileToGenericDatasetContainerConvertor.class);
	
	/**
	 * Read by the job as each container is built, so it should be set before files are added; null
	 * is passed through unchanged.
	 */
	private List<AIFComponentContext> m_compoundPropDatasetInfo;
	
	/**
	 * The job's UI runnable reads this field when it runs, so a list installed through
	 * setModelList before then receives those containers.
	 */
	private WritableList m_model_list;
	
	public FileToGenericDatasetContainerConvertor() {
		m_model_list = new WritableList();
	}
	
	public void addToGenericDatasetContainerList(List<File> fileList) {
        IC_GetContainersJob job = new IC_GetContainersJob(m_reg.getString("AttachFilePage.GettingContainersMsg"), fileList);
        // INTERACTIVE priority and setUser(true) make the job run ahead of ordinary background
        // jobs and show its progress to the user.
        job.setPriority(Job.INTERACTIVE);
        job.setUser(true);
        job.schedule();
    }
	
	public List<AIFComponentContext> getCompoundPropDatasetInfo() {
		return m_compoundPropDatasetInfo;
	}
	
	public void setCompoundPropDatasetInfo(List<AIFComponentContext> m_compoundPropDatasetInfo) {
		this.m_compoundPropDatasetInfo = m_compoundPropDatasetInfo;
	}
	
	public WritableList getModelList() {
		return m_model_list;
	}
	
	public void setModelList(WritableList m_model_list) {
		this.m_model_list = m_model_list;
	}
	
	/**
	 * As an inner class, the job reads the enclosing bean's registry, dataset info and model list
	 * at run time.
	 */
	private class IC_GetContainersJob extends Job {

        private final List<File> m_Files;

        private IC_GetContainersJob(String name, List<File> files) {
            super(name);
            m_Files = files;
        }

        @Override
        protected IStatus run(final IProgressMonitor monitor) {
            ISessionService session = Activator.getDefault().getSessionService();
            try {
                TCSession tcSessionObj = (TCSession) session.getSession(TCSession.class.getName());
                // Without a TCSession nothing is converted, and the job still returns OK.
                if (tcSessionObj != null) {
                    final List<GenericDatasetContainer> containerList = getContainerList(tcSessionObj);
                    
                    // containerList is complete before this post, so the display thread adds the
                    // whole batch in one addAll.
                    Display.getDefault().asyncExec(new Runnable() {
                        @Override
                        public void run() {
                            m_model_list.addAll(containerList);
                        }
                    });
                }
            }
            catch (Exception e) {
                // Failures are logged and returned as an error status, so the job framework reports
                // them to the user.
                Logger.getLogger(FileToGenericDatasetContainerConvertor.class).error(e.getLocalizedMessage(), e);
                return new Status(IStatus.ERROR, FileToGenericDatasetContainerConvertor.class.getName(), e.getLocalizedMessage(), e);
            }
            
            return Status.OK_STATUS;
        }

        protected List<GenericDatasetContainer> getContainerList(TCSession session) {
            List<GenericDatasetContainer> containerList = new ArrayList<GenericDatasetContainer>();
            // A LinkedHashSet keeps each unmatched extension once, in the order first seen; for
            // example, a.xyz, b.xyz and c.abc give [xyz, abc] in the warning.
            final Set<String> nonMatchedFilesExtensions = new LinkedHashSet<String>();
            for (File f : m_Files) {
                if(f != null) {
                    GenericDatasetContainer gt = new GenericDatasetContainer(session, f, m_compoundPropDatasetInfo);
                    // A file becomes a row only when its container reports at least one matching
                    // dataset type map.
                    if(!gt.getMatchedDatasetTypeMaps(session).isEmpty()) {
                        containerList.add(gt);
                    } else {
                    	String fileExtension = GenericDatasetContainer.getFileExtension(f);
                        nonMatchedFilesExtensions.add(fileExtension);
                    }
                }
            }
            if (!nonMatchedFilesExtensions.isEmpty()) {
    			// This warning is queued before the caller posts its addAll, so on the display
    			// thread it runs before the rows are added.
    			Display.getDefault().asyncExec(new Runnable() {
    				@Override
    				public void run() {
    					MessageBox.post(MessageFormat.format(
    							m_reg.getString("AttachFileWarning_Message"),
    							nonMatchedFilesExtensions.toString()),
    							m_reg.getString("AttachFileWarning_Title"),
    							4);
    				}
    			});

    		}
            return containerList;
        }
    }
	
}
