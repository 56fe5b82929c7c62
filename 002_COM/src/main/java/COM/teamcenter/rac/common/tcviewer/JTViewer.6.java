package com.teamcenter.rac.common.tcviewer;

import com.teamcenter.rac.kernel.FmsFileCacheProxy;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCComponentTcFile;
import com.teamcenter.rac.kernel.TCComponentTcFileType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPVViewerService;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.TicketFileType;
import com.teamcenter.rac.kernel.WriteTicketInfo;
import com.teamcenter.rac.util.FileUtility;
import com.teamcenter.rac.util.InterfaceSignalOnClose;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.iButton;
import com.teamcenter.rac.util.log.Debug;
import com.ugs.plmvis.components.InvalidFileFormatException;
import com.ugs.plmvis.components.InvalidFilenameException;
import com.ugs.plmvis.components.Markup3D;
import com.ugs.plmvis.components.Viewer3DBean;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileNotFoundException;
import java.security.KeyException;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;
import org.apache.log4j.Logger;
import org.eclipse.core.runtime.Assert;

public class JTViewer extends AbstractVisViewPanel
    implements InterfaceSignalOnClose, IFocusable
{

    private static final Logger logger = Logger.getLogger(com.teamcenter.rac.common.tcviewer.JTViewer.class);
    protected Viewer3DBean viewer3d = null;
    private Markup3D markup3d = null;
    private Vector motionLoadListeners = null;
    private JToggleButton motionVTRBnt = null;
    private boolean isMotionEnabled = false;
    private long delayMarkupLayerTime;
    private static boolean unix = false;
    private boolean m_constraintEnabled = true;

    /**
     * The active layer is looked up when the queued task runs, not when this is called.
     */
    public void renameActiveMarkupLayer(final String layereName)
	{
		Utilities.invokeLater(new Runnable()
		{
			@Override
			public void run()
			{
				String layer = viewer3d.getActiveLayer();
				int index = viewer3d.getLayerIndex(layer);
				viewer3d.setLayerName(index, layereName);
			}
		});
	}
    
    /**
     * Any index outside 0..size-1 counts as new, and so does every index when there are no layers.
     * With 3 layers, indexes 3 and -1 are both new.
     */
    public boolean isNewLayer(int layerindex)
    {
        int size = viewer3d.getNumberOfLayers();
        if(size < 1 || layerindex < 0)
            return true;
        return layerindex >= size ? true : false;
    }

    public void setMarkupDataSet(TCComponentDataset markupdataset)
    {
    }

    /**
     * Writes layer i to workingDir/fileName and attaches it to the dataset under the "3DMarkup"
     * type. For an existing layer index, the file named oldFileName is removed from the dataset
     * first. The local copy is deleted after setFiles runs, whether or not that call succeeded.
     */
    public synchronized void v91_saveLayerToMarkupDataSet(int i, String workingDir, String oldFileName, String fileName, TCComponentDataset markupdataset)
    {
        String fileTypes[] = {
        	      "3DMarkup"
        	 };
         String fileNames[] = {oldFileName};
         if(!isNewLayer(i))
             try
             {
                 markupdataset.removeFiles(fileNames, fileTypes);
             }
             catch(TCException e)
             {
                 e.printStackTrace();
             }
        String newFname = workingDir + File.separator + fileName;
         Assert.isTrue(FileUtility.isValidPathString(newFname), Registry.getRegistry(FileUtility.class).getString(FileUtility.getInvalidPathMessage()) + " - " + newFname);
         File file1 = new File(newFname);
         // Any file left at this path is removed, so the wait below only ends on a file that
         // saveLayer has written now. Setting file1 to null marks that deleteOnExit must be
         // registered for the new file.
         if(file1.exists())
         {
             file1.delete();
             file1 = null;
         }
        saveLayer(i, newFname);
        long waitTime = 30000L; 
        long currentTime = System.currentTimeMillis();
         long startTime = currentTime;
         if(file1 == null)
         {
              file1 = new File(newFname);
            file1.deleteOnExit();
         }
        // wait for the viewer to write the layer file
        waitForFile:
        try
        {
            // The loop checks every 250 ms for about 30 s at most. Breaking out of the labelled
            // try skips the timeout return, so the dataset is updated only once the file holds at
            // least one byte.
            do {
            	      if(file1.exists()  && file1.length() >= 1L)
            	      break waitForFile;
            	      Thread.sleep(250L); 
            	} while(System.currentTimeMillis() - currentTime <= waitTime);
            // This is reached only after the timeout, and the dataset gets no new file.
            if(logger.isDebugEnabled())
                logger.debug("Can not create temporary file :" + newFname);
            return;
        }
        catch(Exception e)
        {
            // An interrupted sleep also lands here and returns without touching the dataset.
            if(logger.isDebugEnabled())
                logger.debug("Timing Error - Can not create temporary file" + newFname, e);
            return;
        }
         String names[] = {
             newFname
         };
         String fType[] = {
             markupdataset.getType()
         };
         String refs[] = {
             "Plain"
         };
         String types[] = {
             "3DMarkup"
         };
         int datasetDataStatus = 512;
         try
         {
             markupdataset.setFiles(names, fType, refs, types, datasetDataStatus);
         }
         catch(Exception e)
         {
         	MessageBox.post(e);
         }
        if(file1.exists())
            file1.delete();
    }

    /**
     * This follows the same flow as the int overload, but the layer is picked by the name s and no
     * earlier file is removed from the dataset.
     */
    public synchronized void v91_saveLayerToMarkupDataSet(String s, String s1, String s2, TCComponentDataset markupdataset)
    {
        String s3 = s1 + File.separator + s2;
         Assert.isTrue(FileUtility.isValidPathString(s3), Registry.getRegistry(FileUtility.class).getString(FileUtility.getInvalidPathMessage()) + " - " + s3);
         File file = new File(s3);
         if(file.exists())
         {
             file.delete();
             file = null;
         }
        saveLayer(s, s3);
        long l = 30000L; 
        long l1 = System.currentTimeMillis();
         long l2 = l1;
         if(file == null)
         {
              file = new File(s3);
            file.deleteOnExit();
         }
        // wait for the viewer to write the layer file
        waitForFile:
        try
        {
            do {
            	      if(file.exists()  && file.length() >= 1L)
            	      break waitForFile;
            	      Thread.sleep(250L);
            	} while(System.currentTimeMillis() - l1 <= l);
            if(logger.isDebugEnabled())
                logger.debug("Can not create temporary file :" + s3);
            return;
        }
        catch(Exception exception)
        {
            if(logger.isDebugEnabled())
                logger.debug("Timing Error - Can not create temporary file" + s3, exception);
            return;
        }
         String as[] = {
             s3
         };
         String as1[] = {
             markupdataset.getType()
         };
         String as2[] = {
             "Plain"
         };
         String as3[] = {
             "3DMarkup"
         };
         int i = 512;
         try
         {
             markupdataset.setFiles(as, as1, as2, as3, i);
         }
         catch(Exception e)
         {
         	MessageBox.post(e);
         }
        if(file.exists())
            file.delete();
    }

    /**
     * Returns the path once the viewer has written a non-empty file there. Returns null on timeout
     * or interruption. The file stays on disk for the caller to use.
     */
    public synchronized String v91_saveLayerToMarkupDataSet_SOA(String s, String s1, String s2)
    {
        String s3 = s1 + File.separator + s2;
         Assert.isTrue(FileUtility.isValidPathString(s3), Registry.getRegistry(FileUtility.class).getString(FileUtility.getInvalidPathMessage()) + " - " + s3);
         File file = new File(s3);
         if(file.exists())
         {
             file.delete();
             file = null;
         }
        saveLayer(s, s3);
        long l = 30000L; 
        long l1 = System.currentTimeMillis();
         long l2 = l1;
         if(file == null)
         {
              file = new File(s3);
            file.deleteOnExit();
         }
        try
        {
            do {
            	      if(file.exists()  && file.length() >= 1L)
            	      return s3;
            	      Thread.sleep(250L); 
            	} while(System.currentTimeMillis() - l1 <= l);
            return null;
        }
        catch(Exception exception)
        {
        }
        return null;
    }

    /**
     * If the description or revision cannot be read, the error is posted and the save goes on with
     * desc null and maxRevision 0. ds must hold at least one file, because files[0] is read
     * without a check.
     */
    public synchronized void saveLayerToMarkupDataSet(int index, String s, String s1, String s2, TCComponentDataset ds)
    {
        String desc = null;
        int maxRevision = 0;
        String fileNames[] = new String[1];
        TCComponentDataset markupdataset = ds;
        String datasetName = markupdataset.toString();
        try
        {
            desc =  (String)ds.getStringProperty("current_desc");
            maxRevision = ds.getHighestRevision() + 1;
        }
        catch(TCException e)
        {
        	MessageBox.post(e);
        }
        String rev = ds.toString();
        fileNames[0] = s2;
        try
        {
            File file = saveLayerFileOnOs(index, s, s1, s2);
            if(file == null)
            {
                if(logger.isDebugEnabled())
                    logger.debug("Can not create temporary file.");
                return;
            }
            String fileName = file.getName();
             String names[] = {
             	      file.toString()
             };
             TCSession tcsession = ds.getSession();
             TCPVViewerService service = tcsession.getPVViewerService();
             TCComponentTcFile files[] = ds.getTcFiles();
             TCComponentTcFile file1 = files[0];
             TCComponentTcFile images[] = null;
             WriteTicketInfo wtis[] = new WriteTicketInfo[1];
             TCComponentTcFile aTCComponentTcFile[];  int j = (aTCComponentTcFile = files).length;
    		 for(int i = 0; i < j; i++)
             {
                 TCComponentTcFile tccomponenttcfile = aTCComponentTcFile[i];
                 // The image passed to pvCreateDataset is the file whose original_file_name equals
                 // s2, or null when none matches.
                 if(tccomponenttcfile.getProperty("original_file_name").equals(s2))
                 {
                     images = new TCComponentTcFile[1];
                     images[0] = tccomponenttcfile;
                     break;
                 }
             }

             // The extension comes from the text after the last dot: "a.b.vpl" gives "vpl" and
             // "a.b" gives "b". A name with no dot, or one ending in a dot, falls back to "vpl".
             int ext_idx = fileName.lastIndexOf('.');
             String fileExt = null;
             if(ext_idx == -1 || ext_idx == fileName.length() - 1)
                 fileExt = "vpl";
             else
                 fileExt = fileName.substring(ext_idx + 1);
             WriteTicketInfo wti = new WriteTicketInfo(TicketFileType.BINARY, fileName, rev, "3DMarkup", fileExt);
             wtis[0] = wti;
             String codes2[] = null;
             try
             {
                 // Tickets are requested for the next revision, and the upload uses the same
                 // tickets. Any failure becomes a TCException, which the outer catch posts, and
                 // pvCreateDataset is then not called.
                 codes2 = TCComponentTcFileType.getWriteFileTickets(tcsession, "DirectModel3DMarkup", maxRevision, wtis);
                 FmsFileCacheProxy.uploadFilesToPlm(FmsFileCacheProxy.RegisterTickets(codes2), null,null, names);
                 file.deleteOnExit();
             }
             catch(Exception e)
             {
                 throw new TCException(e);
             }
             TCComponent tccomponent = service.pvCreateDataset("Markup3D", markupdataset, ds, file1, images, fileNames, datasetName, desc, codes2);
             tccomponent.refresh();
        }
        catch(TCException e)
        {
        	MessageBox.post(e);
        }
    }

    /**
     * Returns the written file, or null on timeout or interruption. Any file already at this path
     * is not removed first, so an older non-empty file there ends the wait at once.
     */
    public synchronized File saveLayerFileOnOs(int i, String s, String s1, String s2)
    {
        String s3 = s + File.separator + s2;
         Assert.isTrue(FileUtility.isValidPathString(s3), Registry.getRegistry(FileUtility.class).getString(FileUtility.getInvalidPathMessage()) + " - " + s3);
         File file = new File(s3);
        saveLayer(i, s3);
        long l = 30000L; 
        long l1 = System.currentTimeMillis();
         long l2 = l1;
        // wait for the viewer to write the layer file
        waitForFile:
        try
        {
            do {
            	      if(file.exists()  && file.length() >= 1L)
            	      break waitForFile;
            	      Thread.sleep(250L);
            	} while(System.currentTimeMillis() - l1 <= l);
            if(logger.isDebugEnabled())
                logger.debug("Can not create temporary file :" + s3);
            return null;
        }
        catch(Exception exception)
        {
            if(logger.isDebugEnabled())
                logger.debug("Timing Error - Can not create temporary file" + s3, exception);
            return null;
        }
        if(file.exists())
            file.deleteOnExit();
        return file;
    }

    /**
     * Keeps the text before the first dot and appends ".vpl", so "Layer1.jt" gives "Layer1.vpl"
     * and "A.B.C" gives "A.vpl". Leading dots are skipped, so ".x" gives "x.vpl". A name made only
     * of dots gets ".vpl" added to the whole name.
     */
    public static String modifyFileNameExt(String strLayerName)
    {
        String s1 = null;
        StringTokenizer stk = new StringTokenizer(strLayerName, ".");
        String tempToken;
        for(tempToken = null; stk.hasMoreTokens();)
        {
            String tmptk = stk.nextToken();
            tempToken = tmptk;
            break;
        }

        if(tempToken != null)
            s1 = tempToken.concat(".vpl");
        else
            s1 = strLayerName.concat(".vpl");
        return s1;
    }

    /**
     * Same split as modifyFileNameExt without the suffix: "Layer1.jt" gives "Layer1".
     */
    public static String getFileNameOnly(String strLayerName)
    {
        String s = null;
        StringTokenizer stk = new StringTokenizer(strLayerName, ".");
        String tempToken;
        for(tempToken = null; stk.hasMoreTokens();)
        {
            String tmptk = stk.nextToken();
            tempToken = tmptk;
            break;
        }

        if(tempToken != null)
            s = tempToken;
        else
            s = strLayerName;
        return s;
    }

    /**
     * Only dirty layers with a non-null name are saved. The derived name serves both as the file
     * name and as the original_file_name matched in saveLayerToMarkupDataSet.
     */
    public void saveAllModifiedMarkupLayers(String s, TCComponentDataset tccomponentdataset)
    {
        int i = getNumberOfLayers();
        for(int j = 0; j < i; j++)
            if(getDirtyLayer(j))
            {
                String s1 = getLayerName(j);
                if(s1 != null)
                {
                    String s2 = modifyFileNameExt(s1);
                    saveLayerToMarkupDataSet(j, s, s2, s2, tccomponentdataset);
                }
            }

    }

    public void v91_saveAllModifiedMarkupLayers(String s, TCComponentDataset tccomponentdataset)
    {
        int i = getNumberOfLayers();
        for(int j = 0; j < i; j++)
            if(getDirtyLayer(j))
            {
                String s1 = getLayerName(j);
                if(s1 != null)
                {
                    String s2 = modifyFileNameExt(s1);
                    v91_saveLayerToMarkupDataSet(j, s, s2, s2, tccomponentdataset);
                }
            }

    }

    public void removeAllMarkupLayerFromViewer(String s, TCComponentDataset tccomponentdataset)
    {
        String s1 = creatMarkupFileWorkingDir(s, tccomponentdataset);
        removeAllMarkupLayers(s1);
    }

    public void removeAllMarkupLayerFromViewer(String s)
    {
        removeAllMarkupLayers(s);
    }

    /**
     * A null dataset returns s unchanged, with no trailing separator added. Otherwise the result
     * is a subdirectory named by the dataset's object string, always ending in a separator. If the
     * directory cannot be created, this is only logged and the path is still returned.
     */
    public static String creatMarkupFileWorkingDir(String s, TCComponentDataset dataset)
    {
        if(dataset == null)
            return s;
        String s1 = s + File.separator + dataset.getObjectString();
         Assert.isTrue(FileUtility.isValidPathString(s1), Registry.getRegistry(FileUtility.class).getString(FileUtility.getInvalidPathMessage()) + " - " + s1);
         File file = new File(s1);
         if(!file.exists())
         {
             file.mkdir();
             file.deleteOnExit();
         }
         if(!file.isDirectory())
         {
             if(logger.isDebugEnabled())
                logger.debug(" Can not create a subDirector for " + s1);
         }
        return s1 + File.separator;
    }

    /**
     * Pads single digits to two, so 7 gives "07". Values of 10 and up are unchanged.
     */
    private static String sanitizeNumberForName(int i)
    {
        if(i < 10)
            return "0" + Integer.toString(i);
        else
            return Integer.toString(i);
    }

    /**
     * Calendar fields 1, 2, 5, 11, 12 and 13 are year, month, day, hour of day, minute and second.
     * The month is zero-based, hence the +1. Hour 9, minute 5 and second 30 give the suffix
     * "-090530". Two calls within the same second yield the same name, and that directory is then
     * reused.
     */
    private static String newTempDirectoreName()
    {
        Calendar calendar = Calendar.getInstance();
         int i = calendar.get(1);
         int j = calendar.get(2) + 1;
         int k = calendar.get(5);
         int l = calendar.get(11);
         int i1 = calendar.get(12);
         int j1 = calendar.get(13);
        return sanitizeNumberForName(i) + sanitizeNumberForName(j) + sanitizeNumberForName(k) + "-" + sanitizeNumberForName(l) + sanitizeNumberForName(i1) + sanitizeNumberForName(j1);
    }

    public static String creatMarkupFileWorkingDir(String s)
    {
        String s1 = s + File.separator + newTempDirectoreName();
         Assert.isTrue(FileUtility.isValidPathString(s1), Registry.getRegistry(FileUtility.class).getString(FileUtility.getInvalidPathMessage()) + " - " + s1);
         File file = new File(s1);
         if(!file.exists())
         {
             file.mkdir();
            file.deleteOnExit();
         }
         if(!file.isDirectory())
         {
             if(logger.isDebugEnabled())
                logger.debug(" Can not create a subDirector for " + s1);
         }
        return s1 + File.separator;
    }

    public boolean getLayerVisibility(int i)
    {
        return viewer3d.getLayerVisibility(i);
    }

    public String[] getPartsWithAnchoredMarkups()
    {
         String as[] = null;
        if(markup3d != null)
            as = markup3d.getPartsWithAnchoredMarkups();
        return as;
    }

    public float[][] getViewFrustum()
    {
        // Six rows of four floats, which the viewer fills in place.
        float af[][] = new float[6][4];
        viewer3d.getViewFrustum(af);
        return af;
    }

    private boolean treeVisible = true;

    public void setTreePanelVisible(boolean vtreeVisible)
    {
    	Utilities.invokeLater(new Runnable()
		{
			@Override
			public void run()
			{
				if(viewer3d != null)
				{
					treeVisible = vtreeVisible;
					viewer3d.showTree(1, vtreeVisible);
					viewer3d.showTree(2, vtreeVisible);
					// Tree 12 is shown only when m_constraintEnabled and the requested visibility
					// are both true.
					boolean temp = m_constraintEnabled & vtreeVisible;
					viewer3d.showTree(12, temp);
					viewer3d.showTree(1, vtreeVisible);
				}
			}
		});
    }

    public void togglePMITree()
    {
    	Utilities.invokeLater(new Runnable()
		{
			@Override
			public void run()
			{
				boolean currentPMITreeVisbility = viewer3d.getShowTree(2);
				currentPMITreeVisbility = !currentPMITreeVisbility;
				viewer3d.showTree(2, currentPMITreeVisbility);
			}
		});
    }

    public boolean getTreePanelVisible()
    {
        return treeVisible;
    }

    public void setPreferenceService(TCPreferenceService tcpreferenceservice)
    {
    }

    public void exportProductView(String s)
    {
        viewer3d.exportProductView(s, true);
    }

    public void mergeProductView(final String pVFName, final String scopeList[])
    {
        // The merge and redraw always run on the event dispatch thread, either at once or queued.
        if(SwingUtilities.isEventDispatchThread())
        {
            viewer3d.mergeProductView(pVFName, scopeList);
            viewer3d.forceRedraw();
        } else
        {
            SwingUtilities.invokeLater(new Runnable() {

                @Override
				public void run()
                {
                    viewer3d.mergeProductView(pVFName, scopeList);
                    viewer3d.forceRedraw();
                }

            }
);
        }
    }

    public void replaceJTxWithAbsOccUIDString(String partName, 
            String planeFeaturePartName, int originOff)
    {
    	try{
    		if(viewer3d != null)
    		{
    			viewer3d.setJtPropName(partName, planeFeaturePartName);
    		}
    	}
    	catch(Exception e)
    	{
    		e.printStackTrace();
    	}
        
    }

    public void setJtPropName(String s, String s1)
    {
        viewer3d.setJtPropName(s, s1);
    }

    public void setJtPropName(int i, String s)
    {
        viewer3d.setJtPropName(i, s);
    }

    public void setGeomAssetFile(final String geoFile)
    {
		// When unix is set, no file is opened.
		if(!unix)
		{
			Utilities.invokeLater(new Runnable()
			{
				@Override
				public void run()
				{
					try
					{
						viewer3d.openFile(geoFile);
					}
					catch(NullPointerException e)
					{
					}
					catch(InvalidFilenameException iffe)
					{
						MessageBox.post(iffe);
					}
					catch(FileNotFoundException fnfe)
					{
						MessageBox.post(fnfe);
					}
					catch(InvalidFileFormatException iffe2)
					{
						MessageBox.post(iffe2);
					}
					catch(ClassCastException cce)
					{
						MessageBox.post(cce);
					}
					catch(KeyException tnae)
					{
						tnae.printStackTrace();
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
				}
			});
		}
    }

    /**
     * After queuing the asset, this blocks the calling thread for delayMarkupLayerTime
     * milliseconds. When unix is set, nothing happens.
     */
    public void createGeomAsset(String fullGeomFileName, boolean parsing, int geomNum)
    {
    	if(!unix)
    	{
    		viewer3d.createGeomAsset(fullGeomFileName, parsing, geomNum);
    		try
    		{
    			Thread.sleep(delayMarkupLayerTime);
    		}
    		catch(Exception e)
    		{
    			if(logger.isDebugEnabled())
    		                logger.debug("Timing Error - When creating VPL file" + fullGeomFileName, e);
    		}
    	}
    }

    /**
     * Files are fetched into the dataset's working directory. After each load, the visibility flag
     * is applied to whichever layer is active at that moment. A TCException is only printed.
     */
    public void v91_loadAllMarkupLayer(String s, TCComponentDataset dataset, boolean flag)
    {
        try
        {
            if(dataset.getFileNames("3DMarkup").length > 0)
            {
                File afile[] = dataset.getFiles("3DMarkup", creatMarkupFileWorkingDir(s, dataset));
                File afile1[];
                int j = (afile1 = afile).length;
                for(int i = 0; i < j; i++)
                {
                	File file = afile1[i];
                    loadLayerFile3D(file.getAbsoluteFile().getAbsolutePath());
                    int k = getLayerIndex(getActiveLayer());
                    setLayerVisibility(k, flag);
                    if(logger.isDebugEnabled())
                        logger.debug("loading Layer : " + k);
                }

            }
        }
        catch(TCException e)
        {
        	Debug.printStackTrace(e);
        }
    }

    /**
     * Saves every named layer, dirty or not.
     */
    public void v91_saveAllMarkupLayers(String s, TCComponentDataset tccomponentdataset)
    {
        int i = getNumberOfLayers();
        for(int j = 0; j < i; j++)
        {
            String s1 = getLayerName(j);
            if(s1 != null)
            {
                String s2 = modifyFileNameExt(s1);
                v91_saveLayerToMarkupDataSet(j, s, s2, s2, tccomponentdataset);
            }
        }

    }

    public Vector getMotionLoadListeners()
    {
        return motionLoadListeners;
    }

    private void fireMotionLoadEvent()
    {
        Enumeration enumeration = motionLoadListeners.elements();
         ActionEvent actionevent = null;
        // The button is selected after each listener call, so with no listeners it is left
        // unchanged. motionLoadListeners and motionVTRBnt must be non-null here.
        for(; enumeration.hasMoreElements(); motionVTRBnt.setSelected(true))
        {
            ActionListener actionlistener = (ActionListener)enumeration.nextElement();
            actionlistener.actionPerformed(new ActionEvent(this, 0, "Motion Load"));
        }

    }

    private void fireMotionVTREvent(ActionEvent e)
    {
        Enumeration enumeration = motionLoadListeners.elements();
         ActionEvent actionevent = null;
         // The event source must be a JToggleButton, and its state decides whether every listener
         // gets "Motion VTR ON" or "Motion VTR OFF".
         JToggleButton jtogglebutton = (JToggleButton)e.getSource();
        for(; enumeration.hasMoreElements();)
        {
            ActionListener actionlistener = (ActionListener)enumeration.nextElement();
            if(jtogglebutton.isSelected())
            {
                actionlistener.actionPerformed(new ActionEvent(this, 0, "Motion VTR ON"));
            } else
            {
                actionlistener.actionPerformed(new ActionEvent(this, 0, "Motion VTR OFF"));
            }
        }

    }

    void motionLoadBnt_actionPerformed(ActionEvent actionevent)
    {
        fireMotionLoadEvent();
    }

    void motionVTRBnt_actionPerformed(ActionEvent actionevent)
    {
        fireMotionVTREvent(actionevent);
    }

    public void setMotionEnabled(boolean flag)
    {
    }

    public boolean isMotionEnabled()
    {
        return isMotionEnabled;
    }

    /**
     * Falls back to "defaultaction.ICON" when s has no icon. The tooltip is null when no ".TIP"
     * entry exists.
     */
    public JButton createToolBarButton(String s)
    {
         ImageIcon icon = null;
        String s1;
         s1 = s + ".ICON";
         icon = Registry.getRegistry(this).getImageIcon(s1);
         if(icon == null)
            icon = Registry.getRegistry(this).getImageIcon("defaultaction.ICON");
         String s2 = Registry.getRegistry(this).getString(s + ".TIP", null);
         JButton ibutton = new iButton(icon);
        ibutton.setToolTipText(s2);
        ibutton.setMargin(new Insets(2, 2, 2, 2));
        return ibutton;
    }

}
