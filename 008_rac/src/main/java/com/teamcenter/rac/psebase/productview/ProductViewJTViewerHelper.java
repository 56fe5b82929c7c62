/*
 * Captures images from a BOM line viewer into a temporary directory and manages that directory's
 * lifetime. The directory is either given directly or fetched lazily from the dataset's working
 * directory by createTemporaryDirectory, and tempDir and outDir together record it for the capture
 * and cleanup methods. getCurrentJTImage clears the directory and captures a preference-sized JPEG
 * thumbnail; getProductViewCaptureImage either exports from the viewer or captures with
 * preference-driven size, format and resolution, turning the format name into a numeric type and a
 * file extension. Capture errors are shown in a message box on the SWT UI thread while the product
 * view dialog is hidden on the Swing thread.
 */
package com.teamcenter.rac.psebase.productview;

import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.psebase.AbstractBOMLineViewerApplication;
import com.teamcenter.rac.psebase.common.BOMLineViewer;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.log.Debug;

import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.text.MessageFormat;
import java.util.HashMap;

import javax.imageio.ImageIO;
import javax.swing.SwingUtilities;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public class ProductViewJTViewerHelper {
	
	protected BOMLineViewer bomViewer = null;
	/**
	 * File form of tempDir, kept in step with it wherever tempDir is set from a path.
	 */
	private File outDir = null;
	private Registry reg = null;
	/**
	 * When set, the temporary directory is this dataset's working directory, and deletion goes
	 * through removeWorkingDir instead of plain file deletes.
	 */
	private TCComponentDataset dset = null;
	private String tempDir = null;
	/**
	 * Built on first use by getFileFormat, mapping preference format names to the viewer's numeric
	 * image types.
	 */
	private HashMap<String, Integer> fileFormatMap = null;
	 
	/* CONSTANTS */
    private static final String PREFIX_PREVIEW_IMAGE = "Preview_";
    
    private final TCSession session;
    private final TCPreferenceService prefService;
    
	/**
	 * Leaves tempDir unset; it is resolved from the dataset on the first call to
	 * createTemporaryDirectory.
	 */
	public ProductViewJTViewerHelper(BOMLineViewer bomViewer, TCComponentDataset inDset) {
		this.bomViewer = bomViewer;
		reg = Registry.getRegistry(this);
		dset = inDset;
		session = this.bomViewer.getTCSession();
        prefService = session.getPreferenceService();
	}
	
	public ProductViewJTViewerHelper(BOMLineViewer bomViewer, String inTempDir) {
		this.bomViewer = bomViewer;
		reg = Registry.getRegistry(this);
		tempDir = inTempDir;
		outDir = new File(tempDir);
		session = this.bomViewer.getTCSession();
        prefService = session.getPreferenceService();
	}
	
	/**
	 * Returns the absolute path of a fresh JPEG thumbnail, or throws ProductViewException with a
	 * registry message when any step fails.
	 */
	public String getCurrentJTImage() throws ProductViewException {
		String imgFileName = null;
		try {
			// Removes earlier captures so the directory holds only the new thumbnail.
			clearTemporaryDirectory();

	        File f = File.createTempFile("tmpImage", ".jpg", new File(createTemporaryDirectory()));
	        f.deleteOnExit();
	        imgFileName = f.getAbsolutePath();
				        
	        int imgWidth = prefService.getInt(0, "Vis_PV_ThumbnailWidth", 40);
	        int imgHeight = prefService.getInt(0, "Vis_PV_ThumbnailHeight", 40);
			
	        // Type 4 is the code that populateFileFormatMap gives "JPEG 24bit" and that
	        // getFileExtension maps to ".jpg"; size defaults to 40 by 40 when the preferences are
	        // absent.
	        bomViewer.captureImage(imgFileName, 4, 
	                imgWidth, imgHeight);
		} catch (Exception ex) {
			Debug.println(ex.toString());
			Debug.printStackTrace(ex);
			throw new ProductViewException(reg.getString("ProductViewPane.createJTError"));
		}
		
		return imgFileName;

	}

	/**
	 * Returns the image path or null and never throws; viewer_file_cnt is raised after an export
	 * and on each failure path.
	 */
	public String getProductViewCaptureImage(boolean exportFromViewer) {
		
		String imageName=null;
		
		try {
				// The empty suffix gives a base name such as Preview_123, to which the capture
				// branch appends the extension, for example Preview_123.jpg.
				File f = File.createTempFile(PREFIX_PREVIEW_IMAGE, "", new File(createTemporaryDirectory()));
				String tempFileName= f.getAbsolutePath();
				if(exportFromViewer){
					imageName = bomViewer.exportImage(tempFileName);
			        ProductViewDatasetHelper.viewer_file_cnt++;
					if(imageName != null)
						new File(imageName).deleteOnExit();
				}else{
					int imageHeight = prefService.getInt(0, "Vis_PV_ImageCaptureHeight", 400);
					int imageWidth = prefService.getInt(0, "Vis_PV_ImageCaptureWidth", 600);
			        // A format name missing from the map yields -1, which validation reports as
			        // Format.
			        int imageType = getFileFormat(prefService.getString(0, "Vis_PV_ImageCaptureType", "JPEG 24bit"));
			        // Height, width and resolution come from getInt with defaults and are boxed,
			        // so here only an unrecognized format can make validation fail.
			        Float imageResolution = (float)prefService.getInt(0, "Vis_PV_ImageCaptureResolution", 250);
			        
			        String missingAttribs = validateImageAttribs(imageHeight, imageWidth, imageType, imageResolution);
			        if ( missingAttribs == null)
			        {
			        	/* all attributes are valid */
			        	imageName = tempFileName + getFileExtension(imageType);
			        	/* delete temp file on exit */
			        	new File(imageName).deleteOnExit();
			        	try{
			        		// A capture failure is reported to the user as an out-of-range
			        		// attribute error and the returned name is cleared.
			        		bomViewer.captureImage(imageName, imageType, imageWidth, imageHeight, imageResolution);
			        	} catch (Exception ex) {
			        		imageName = null;
			        		showImageCaptureAttrError(reg.getString("ProductViewPane.previewImageAttribOutOfRange"));
							ProductViewDatasetHelper.viewer_file_cnt++;
							Debug.println(ex.toString());
							Debug.printStackTrace(ex);
			        	}
			        	
			        }else {
				        imageName=null;
				        showImageCaptureAttrError(missingAttribs);
				        ProductViewDatasetHelper.viewer_file_cnt++;
			        }
				}

		} catch (Exception ex) {
			Debug.println(ex.toString());
			Debug.printStackTrace(ex);
		}
		return imageName;
		
	}
	
	
	/**
	 * Validates all the required image attributes and returns an error message
	 * naming the missing attributes, or null if none is missing.
	 */
	private String validateImageAttribs(Integer imageHeight, Integer imageWidth, int imageType, Float imageResolution)
	{
		String missingAttribs = "";
		boolean missing = false;
		if(imageHeight == null)
		{
			missingAttribs += "Height";
			missing = true;
		}
		if(imageWidth == null)
		{
			// The missing flag decides whether a comma is needed; with width and format absent the
			// list becomes "Width, Format".
			if(missing)
			{
				missingAttribs += ", ";
			}
			else
			{
				missing = true;
			}
			missingAttribs += "Width";
		}
		if(imageType == -1)
		{
			if(missing)
			{
				missingAttribs += ", ";
			}
			else
			{
				missing = true;
			}
			missingAttribs += "Format";
		}
		if(imageResolution == null)
		{
			if(missing)
			{
				missingAttribs += ", ";
			}
			else
			{
				missing = true;
			}
			missingAttribs += "Resolution";
		}
		if(missing)
		{
			// The joined list is placed into the registry message pattern; null is returned only
			// when nothing was flagged.
			missingAttribs = MessageFormat.format(reg.getString("ProductViewPane.previewImageInvalidAttrib"), missingAttribs);
		}
		else
		{	
			missingAttribs = null;
		}
		return missingAttribs;
	}
	
	/**
	 * Replaces both the path and its File form; no files are moved or deleted.
	 */
	public void setTemporaryDirectory(String value) {
		tempDir = value;
		outDir = new File(tempDir);
	}

	/**
	 * Fetches the dataset's working directory only when no directory is known yet; with neither a
	 * directory nor a dataset it returns null.
	 */
	public String createTemporaryDirectory() throws Exception {
		if (tempDir == null && dset != null) {
			tempDir = dset.getWorkingDir();
			outDir = new File(tempDir);
		}
		return tempDir;
	}

	/**
	 * Without a dataset, deletes the top-level files and then the directory itself; with one,
	 * hands removal to the dataset.
	 */
	public void deleteTemporaryDirectory() {
		if (tempDir != null) {
			try {
				if (dset == null) {
					File outDir = new File(tempDir);
					String flist[] = outDir.list();
					if (flist != null) {
						for (int i = 0, n = flist.length; i < n; i++) {
							File fp = new File(outDir, flist[i]);
							try {
								fp.delete();
							} catch (SecurityException seu) {
							}
						}
						// File.delete removes a directory only when it is empty, which is why the
						// files are deleted first.
						outDir.delete();
					}
				} else
					dset.removeWorkingDir(tempDir);
				// Resetting tempDir makes the next createTemporaryDirectory fetch a new working
				// directory from the dataset.
				tempDir = null;
			} catch (Exception ex) {
				Debug.println(ex.toString());
				Debug.printStackTrace(ex);
			}
		}
	}

	/**
	 * Deletes the files inside outDir but keeps the directory; any exception is logged, not
	 * thrown.
	 */
	public void clearTemporaryDirectory() {
		try {
			File flist[] = outDir.listFiles();
			if (flist != null) {
				for (int i = 0, n = flist.length; i < n; i++) {
					flist[i].delete();
				}
			}
		} catch (Exception ex) {
			Debug.println(ex.toString());
			Debug.printStackTrace(ex);
		}
	}

	/**
	 * Scales an image to height resizedH while keeping its aspect ratio and writes it as PNG
	 * whatever the output path's extension.
	 */
	public static void createThumb(String origFilePath, int resizedW,
			int resizedH, int compression, String outThumbImagePath)
			throws Exception {
		FileOutputStream thumbFileStream = new FileOutputStream(
				outThumbImagePath);
		try {
		Image startImage = null;
		startImage = Toolkit.getDefaultToolkit().createImage(origFilePath);
		MediaTracker tracker = new MediaTracker(new Frame());
		tracker.addImage(startImage, 0);
		// The toolkit loads images asynchronously, so the tracker waits until the width and height
		// are known.
		tracker.waitForID(0);
		int width = startImage.getWidth(null);
		int height = startImage.getHeight(null);
		// For example, an 800 by 600 source with resizedH 100 gives a width of (int)(800 *
		// 100/600) = 133.
		int newWidth = (int) (width * ((double) resizedH / (double) height));
		int newHeight = resizedH;
		BufferedImage bufIm = new BufferedImage(newWidth, newHeight,
				BufferedImage.TYPE_INT_RGB);
		Graphics2D g = bufIm.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_INTERPOLATION,
				RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		g.drawImage(startImage, 0, 0, newWidth, newHeight, null);
		ImageIO.write(bufIm, "png", thumbFileStream);
		} finally {
			// The stream is closed even when loading or writing fails.
			thumbFileStream.close();
		}
	}
	
	/**
	 * Returns the file extension for the image type including '.'(dot)
	 */
	private String getFileExtension(int imageType)
	{
		String fileExtension = null;
		// Codes are grouped by format family; any other code returns null, so callers validate the
		// type first.
		switch (imageType) {
		case 1: 
		case 2:
		case 3:
			fileExtension = ".bmp";
			break;
		case 4:
			fileExtension = ".jpg";
			break;
		case 7:
		case 8:
		case 9:
			fileExtension = ".png";
			break;
		case 12:
		case 13:
		case 14:
			fileExtension = ".tif";
			break;
		default:
			fileExtension = null;
			break;
		}
		
		return fileExtension;
	}
	
	/**
	 * Returns -1 for a name missing from the map, including a null name.
	 */
	private int getFileFormat(String fileType) {
		if (fileFormatMap == null) {
			populateFileFormatMap();
		}
		Integer val = fileFormatMap.get(fileType);
		return val != null ? val : -1;
	}
	
	/**
	 * Populates a HashMap object with string values and their corresponding integer values for different file formats.
	 */
	private void populateFileFormatMap()
	{
		fileFormatMap = new HashMap<>();
		fileFormatMap.put("BMP 24bit", 1);
		fileFormatMap.put("BMP 8bit", 2);
		fileFormatMap.put("BMP BW", 3);
		fileFormatMap.put("JPEG 24bit", 4);
		fileFormatMap.put("PNG 24bit", 7);
		fileFormatMap.put("PNG 8bit", 8);
		fileFormatMap.put("PNG BW", 9);
		fileFormatMap.put("TIFF 24bit", 12);
		fileFormatMap.put("TIFF 8bit", 13);
		fileFormatMap.put("TIFF BW", 14);
	}
	
	/**
	 * Gets the shell and, for an AbstractBOMLineViewerApplication, its product view dialog before
	 * showing the message.
	 */
	private void showImageCaptureAttrError(String errorMsg)
	{
		Shell shell = bomViewer.getApplication().getDesktop().getShell();
		ProductViewTabbedDialog pvDialog;
		if(bomViewer.getApplication() instanceof AbstractBOMLineViewerApplication)
		{
			pvDialog = ((AbstractBOMLineViewerApplication)bomViewer.getApplication()).getPVDialog();
		}
		else
		{
			pvDialog = null;
		}
		//When called from a non-UI thread, show the error asynchronously on the UI thread.
		if (Display.getCurrent() == null) {
		    shell.getDisplay().asyncExec(new Runnable() {
		        @Override
		        public void run() {
		            showErrorInCurrentThread(pvDialog, shell, errorMsg);
		        }
		    });
		} else {
		    showErrorInCurrentThread(pvDialog, shell, errorMsg);
		}
	}

    /**
     * Hides the dialog, posts the warning, then queues showing the dialog again; both visibility
     * changes run later on the Swing event thread.
     */
    private void showErrorInCurrentThread(final ProductViewTabbedDialog pvDialog, Shell shell, final String errorMsg)
    {
        //Hide the pv dialog on the Swing event thread before the image capture error dialog pops up.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                if(pvDialog != null)
                    pvDialog.setVisible(false);                
            }
        });  
        
        MessageBox.post(shell, errorMsg, reg.getString("ProductViewWarningTitle"), 2);
        
        //Show the pv dialog again after the message box has been posted
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                if(pvDialog != null)
                    pvDialog.setVisible(true);                
            }
        });       
    }
}
