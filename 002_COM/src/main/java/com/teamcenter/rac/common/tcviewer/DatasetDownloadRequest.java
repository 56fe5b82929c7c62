/*
 * Tracks the download of one dataset for a viewer with a small state machine, and runs the
 * download as an operation queued on the dataset's session. handleRequest moves NONE to SCHEDULE
 * under the object's lock and queues FileDownloadOperation. That operation fetches a file only
 * while the state is still SCHEDULE, and it stores the result in m_DownloadedFileInfo.
 * markReqComplete then moves SCHEDULE to DONE, and processDeselection moves SCHEDULE or DONE to
 * CANCEL, which handleCancellation reports. No method in this class moves the state back to NONE,
 * so handleRequest queues at most one download for each instance.
 */
package com.teamcenter.rac.common.tcviewer;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.InterfaceAIFOperationListener;
import com.teamcenter.rac.kernel.NamedReferenceContext;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.util.FileUtility;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.log.Debug;

import java.io.File;

import org.apache.log4j.Logger;

class DatasetDownloadRequest 
 {
	
	private static final Logger logger = Logger.getLogger(DatasetDownloadRequest.class);
	
	private TCComponentDataset m_DatasetComp;
	/**
	 * Replaced with a new object each time the download actually runs, and null until then; after
	 * an exception its download file is set to null.
	 */
	private DownloadFileInfo m_DownloadedFileInfo;
	/**
	 * Read and written only through the synchronized getState and setState, so the operation's
	 * thread sees changes made by the caller's thread.
	 */
	private State m_Download;

	protected enum State
	{
		NONE,
		SCHEDULE,
		DONE,
		CANCEL
	}

     DatasetDownloadRequest(TCComponentDataset aComp)
     {
    	 m_DatasetComp = aComp;
    	 // Starts in NONE, the only state from which handleRequest will queue a download.
    	 setState(State.NONE);
     }
    
        
     /**
      * Queues a download only from NONE and returns false otherwise. The state moves to SCHEDULE
      * before the operation is queued, so a deselection made before it runs cancels it.
      */
     public boolean handleRequest(InterfaceAIFOperationListener aListener)
     {
    	 boolean _res = false;
    	 boolean _schedule;

    	 // The test and the move to SCHEDULE share one lock, so two concurrent callers cannot both
    	 // see NONE and queue two downloads; the queuing itself happens outside the lock.
    	 synchronized (this)
    	 {
    		 _schedule = isDatasetSelectionAllowed();
    		 if(_schedule)
    		 {
    			 datasetDownloadSchedule();
    		 }
    	 }

    	 if(_schedule)
    	 {
    		 FileDownloadOperation fileDownloadOperation = new FileDownloadOperation(m_DatasetComp);
    		 // The listener is optional; with null the operation is queued without one.
    		 if (aListener != null) {
    			 fileDownloadOperation.addOperationListener(aListener);
    		 }
    		 m_DatasetComp.getSession().queueOperation(fileDownloadOperation);
    		 _res = true;
    	 }

    	 return _res; 
     }
     
     /**
      * Only reports whether the request is in CANCEL; it changes no state.
      */
     public boolean handleCancellation()
     {
    	 boolean _res = false;

    	 if(isDatasetDeselected())
    	 {
    		 _res = true;
    	 }

    	 return _res;
     }
     
     /**
      * Moves to DONE only from SCHEDULE; in NONE, DONE or CANCEL it does nothing, so a download
      * deselected while running stays cancelled.
      */
     public void markReqComplete()
     {
    	 if(isDatasetDownloadLoadAllowed())
    	 {
    		 datasetLoadComplete();
    	 }
     }
     
     /**
      * Cancels a scheduled or finished download and returns true; from NONE or CANCEL it does
      * nothing and returns false.
      */
     public boolean processDeselection() 
     {
    	 boolean _res = false;
    	 if(isDatasetOpened() || isDatasetDownloadLoadAllowed())
    	 {
    		 datasetDeselected();
    		 _res = true;
    	 }
    	 return _res;
     }

     /**
      * True only in DONE, which is reached through markReqComplete.
      */
     public boolean isDocumentLoadedInViewer()
     {
    	 boolean _res = false;
    	 if(isDatasetOpened())
    	 {
    		 _res = true;
    	 }
    	 return _res;
     }

     public DownloadFileInfo getDownloadedFileInformation()
     {
    	 return m_DownloadedFileInfo;
     }

     public TCComponentDataset getComponent()
     {
    	 return m_DatasetComp;
     }

     protected boolean isDatasetSelectionAllowed()
     {
    	 boolean _res = false;

    	 if(getState() == State.NONE)
    	 {
    		 _res = true;
    	 }

    	 return _res;
     }

     protected boolean isDatasetDownloadLoadAllowed()
     {
    	 boolean _res = false;

    	 if(getState() == State.SCHEDULE)
    	 {
    		 _res = true;
    	 }

    	 return _res;

     }

     protected boolean isDatasetOpened()
     {
    	 boolean _res = false;

    	 if(getState() == State.DONE)
    	 {
    		 _res = true;
    	 }
    	 return _res;
     }

     protected boolean isDatasetDeselected()
     {
    	 boolean _res = false;

    	 if(getState() == State.CANCEL)
    	 {
    		 _res = true;
    	 }
    	 return _res;	
     }

     protected void datasetDownloadSchedule()
     {
    	 setState(State.SCHEDULE);	
     }

     protected void datasetLoadComplete()
     {
    	 setState(State.DONE);
     }

     protected void datasetDeselected()
     {
    	 setState(State.CANCEL);
     }
     
     protected void print()
     {
    	 logMessage("Component - "+m_DatasetComp + " Download state - " + getState());
     }

     protected synchronized State  getState()
     {
    	 return m_Download;
     }

     protected TCComponent getTcComponent()
     {
    	 return m_DatasetComp;
     }

     /**
      * Private, so subclasses change the state only through the named transition methods.
      */
     private synchronized void setState(State aState)
     {
    	 m_Download = aState;
     }

     /**
      * Writes at info level, and only while the debug flag "nevaieviewer" is on; otherwise the
      * message is dropped.
      */
     protected void logMessage(String msg) {

    	 if (Debug.isOn("nevaieviewer")) 
    	 {
    		 logger.info(msg);		
    	 }
     }

     /**
      * Inner class, so it reads the outer request's state and fills the outer m_DownloadedFileInfo
      * directly.
      */
     private class FileDownloadOperation extends AbstractAIFOperation 
     {  
    	 private TCComponentDataset dataset;

    	 FileDownloadOperation(TCComponentDataset tccomponentdataset) 
    	 {
    		 dataset = tccomponentdataset;
    	 }

    	 private void getFileFromServer()
    	 {
    		 // Checked again on the operation's thread: if the request was deselected after
    		 // queuing, the state is CANCEL and nothing is downloaded.
    		 if(isDatasetDownloadLoadAllowed())
    		 {
    			 m_DownloadedFileInfo = new DownloadFileInfo();
    			 Registry _reg = Registry.getRegistry("com.teamcenter.rac.common.tcviewer.tcviewer");
    			 try
    			 {
    				 // Named reference names in priority order, read from the viewer registry.
    				 String[] _searchorder = _reg.getStringArray("NevaIEViewer.VIEWSEARCHORDER");
    				 NamedReferenceContext[] _ref = dataset.getDatasetDefinitionComponent().getNamedReferenceContexts();
    				 // With no reference contexts, no reference is chosen and the info gets no
    				 // file.
    				 if(_ref != null)
    				 {
    					 String _refName = null;
    					 String fileName = null;
    					 String refFileFormat = null;

    					 // Take the first named reference in search order that matches the dataset definition
    					 for(int i=0;  i<_searchorder.length; i++ )
    					 {
    						 for( int j=0; j < _ref.length; j++)
    						 {
    							 // For example, with search order {X, Y} and references {Y, X}, X
    							 // is tried first; if X has no files the inner loop still breaks,
    							 // fileName stays null, and Y is tried next.
    							 if(_searchorder[i].equals(_ref[j].getNamedReference()))
    							 {
    								 String[] fileNames = dataset.getFileNames(_ref[j].getNamedReference());
    								 if(fileNames.length > 0)
    								 {
    									 // Only the first file name is kept; the multiple-files
    									 // flag decides below whether every file of the reference
    									 // is fetched.
    									 m_DownloadedFileInfo.setContainsMultipleFiles(fileNames.length > 1);
    									 _refName = _ref[j].getNamedReference();
    									 fileName = fileNames[0];
    									 refFileFormat = _ref[j].getFileFormat();
    								 }
    								break;
    							 }
    						 }
    						 if(fileName != null)
    						 {
    							 break;
    						 }
    					 }

    					 if(_refName != null)
    					 {
    						 // Get the file from server
    						 logMessage("Reference : "+ _refName + ", File : " +fileName);
    						 String dirPath;
    						 
    						 // Datasets of type Text go to the export directory; every other type
    						 // uses the dataset's working directory.
    						 if(dataset.getType().equals("Text"))
    						 {
    							 dirPath = FileUtility.getExportDir();
    						 }
    						 else
    						 {
    							 dirPath = dataset.getWorkingDir();
    						 }
    						 
    						 m_DownloadedFileInfo.setFileDownloadLocation(dirPath);
    						 
    						 // With several files, all files of the reference are fetched into the
    						 // location, and the one whose name equals the first listed name
    						 // becomes the download file.
    						 if(m_DownloadedFileInfo.containsMultipleFiles())
    						 {
        						 File arr[] = dataset.getFiles(_refName, (m_DownloadedFileInfo.getFileDownloadLocation()));
        						 m_DownloadedFileInfo.setFilesForSameRefName(arr);
        						 
        						 if(arr != null && arr.length > 0)
        						 {
        							 for (File fl : arr) 
        							 {
        								 if(fl != null)
        								 {
        									 if(fl.getName().equals(fileName))
        									 {
        										 m_DownloadedFileInfo.setDownloadFile(fl);
        										 break;
        									 }
        								 }
        							 }
        						 }
    						 }
    						 else
    						 {
    							 // With one file, only that file is fetched by name into the
    							 // download location.
    							 File fl = dataset.getFile(_refName, fileName, (m_DownloadedFileInfo.getFileDownloadLocation()));
    							 m_DownloadedFileInfo.setDownloadFile(fl);
    						 }
    						 if(m_DownloadedFileInfo.getDownloadFile() == null)
    						 // Fall back to a file already present in the download location
    						 {
    							 File f = new File(m_DownloadedFileInfo.getFileDownloadLocation() + File.separator
    									 + fileName);
    							 if(f.exists())
    							 {
    								 m_DownloadedFileInfo.setDownloadFile(f);
    							 }
    						 }
    						 if(m_DownloadedFileInfo.getDownloadFile() != null)
    						 {
    							 // Marked for deletion when the JVM exits, so fetched copies are
    							 // removed from the directory at shutdown.
    							 m_DownloadedFileInfo.getDownloadFile().deleteOnExit();

    							 // Reference name and file format are recorded only when a file
    							 // was obtained.
    							 m_DownloadedFileInfo.setDatasetReferenceName(_refName);
    							 m_DownloadedFileInfo.setFileType(refFileFormat);
    						 }
    					 }
    				 }
    			 }
    			 catch(Exception e)
    			 {
    				 MessageBox.post(
    						 null, 
    						 _reg.getString("nevaViewer.downloadFileError.MSG"), 
    						 e, 
    						 false, 
    						 _reg.getString("nevaViewer.downloadFileError.TITLE"),
    						 1);
    				 // On any failure the download file is cleared, so callers see no file rather
    				 // than one set before the failure.
    				 m_DownloadedFileInfo.setDownloadFile(null);
    			 }
    		 }
    	 }

    	 public void executeOperation() throws Exception
    	 {
    		 // handleRequest has already set the state to SCHEDULE; getFileFromServer returns
    		 // early in any other state.
    		 getFileFromServer();
    	 }	
     }
 }
