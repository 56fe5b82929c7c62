/*
 * Connects a 2D snapshot gallery view to a 2D viewer for one item revision and its 2D dataset,
 * turning menu and toolbar actions into session operations. Each action packages the viewer, the
 * gallery view, the current revision and dataset, the capture options and two temporary
 * directories into an operation that the session runs. Selection, compare mode and the popup
 * menu's enabled states are shared fields that the menu listeners read and update. A static list
 * of all managers lets a selection or viewer focus in one manager clear the gallery selection in
 * every other one. The expected order is construct, initalize, setDataset2D, showDialog, and
 * finally closeSignaled, which saves the options and deletes the temporary directories.
 */
package com.teamcenter.rac.psebase.snapshots2D;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.IPerspectiveDef;
import com.teamcenter.rac.aif.IPerspectiveDefService;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.commands.properties.PropertiesCommand;
import com.teamcenter.rac.common.cme.InterfaceAssetDatasetCollection;
import com.teamcenter.rac.common.cme.InterfaceViewerFocusHandler;
import com.teamcenter.rac.common.tcviewer.TwoDViewer;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.psebase.common.SnapshotGalleryHelper;
import com.teamcenter.rac.psebase.snapshots2D.dialogs.GeometryAssetDialog;
import com.teamcenter.rac.psebase.snapshots2D.dialogs.SnapshotRenameDialog;
import com.teamcenter.rac.psebase.snapshots2D.dialogs.SnapshotView;
import com.teamcenter.rac.psebase.snapshots2D.dialogs.SnapshotWarningDialog;
import com.teamcenter.rac.psebase.snapshots2D.operations.AddSnapshotOperation;
import com.teamcenter.rac.psebase.snapshots2D.operations.ApplyAndCheckoutSnapshotOperation;
import com.teamcenter.rac.psebase.snapshots2D.operations.ApplySnapshotOperation;
import com.teamcenter.rac.psebase.snapshots2D.operations.CancelSnapshotCheckoutOperation;
import com.teamcenter.rac.psebase.snapshots2D.operations.ChangeSnapshotNameOperation;
import com.teamcenter.rac.psebase.snapshots2D.operations.CheckinSnapshotOperation;
import com.teamcenter.rac.psebase.snapshots2D.operations.CheckoutSnapshotOperation;
import com.teamcenter.rac.psebase.snapshots2D.operations.DeleteSnapshotOperation;
import com.teamcenter.rac.psebase.snapshots2D.operations.EndSnapshotCompareOperation;
import com.teamcenter.rac.psebase.snapshots2D.operations.OpenSnapshotFormOperation;
import com.teamcenter.rac.psebase.snapshots2D.operations.PostSearchSnapshotsUIOperation;
import com.teamcenter.rac.psebase.snapshots2D.operations.RefreshIconHelper;
import com.teamcenter.rac.psebase.snapshots2D.operations.ReplaceSnapshotOperation;
import com.teamcenter.rac.psebase.snapshots2D.operations.ShowAllSnapshotsOperation;
import com.teamcenter.rac.psebase.snapshots2D.operations.StartSnapshotCompareOperation;
import com.teamcenter.rac.psebase.snapshots2D.operations.UpdateSnapshotOperation;
import com.teamcenter.rac.tcapps.TcappsPlugin;
import com.teamcenter.rac.util.Cookie;
import com.teamcenter.rac.util.FileUtility;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Registry;
import com.ugs.plmvis.components.ViewerFocusEvent;
import com.ugs.plmvis.components.ViewerFocusListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.Assert;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.nebula.widgets.gallery.GalleryItem;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.handlers.IHandlerService;

/**
 * Registers itself as a focus listener on the viewer in its constructor and as a dispose listener
 * on the view's menu control in showDialog, so closing the view or focusing the viewer reaches
 * this object.
 */
public class SnapshotDialogManager implements SnapshotListener, InterfaceAssetDatasetCollection, DisposeListener,
		ViewerFocusListener
{
	private static final Logger logger = Logger.getLogger(SnapshotDialogManager.class);

	private AbstractAIFUIApplication	application = null;
	private TCSession					session 	= null;
	
	private Registry		registry			= null;
	
	/**
	 * Working directory for snapshot files, created fresh by initalize under the export directory
	 * and deleted and set to null by closeSignaled; operations receive its absolute path, so it
	 * must be set before any of them is built.
	 */
	private File	snapshotDirectory	= null;
	/**
	 * Thumbnail folder nested inside snapshotDirectory, with the same lifetime; it is handed to
	 * the operations that fill or refresh gallery icons.
	 */
	private File	imageDirectory		= null;
	private TwoDViewer		viewer				= null;
	private TCComponentItemRevision itemRevision	= null;
	private TCComponentDataset		dataset2D		= null;
	
	private SnapshotView			snapshotView 		= null;
	private SnapshotItem			selectedSnapshot	= null;
	/**
	 * Geometry asset quality as a fraction, shown to the user as a percentage by showSettings (1.0
	 * appears as 100) and saved in the cookie as a decimal string.
	 */
	private double				assetQuality		= 1.0;
	private SnapshotPopupMenu	snapshotPopupMenu	= null;
	
	/**
	 * True from the Compare click until End Compare or dialogClosing; while set, applySnapshot
	 * does nothing and updateContextMenu disables almost every menu item.
	 */
	private Boolean				comparingSnapshots	= false;
	/**
	 * Saved by startCompare so that endCompare can hand the same snapshot to the end operation and
	 * put the viewer's original base file back.
	 */
	private SnapshotItem		compareSnapshot		= null;
	private File				currentBaseFile		= null;
	
	/**
	 * The three options below are seeded from the cookie by readCookie, toggled by the Options
	 * submenu and written back by writeCookie.
	 */
	private Boolean openFormOnAdd		= false;
	private Boolean captureAssetOnAdd	= false;
	private Boolean showAllOnOpen		= false;
	
	public static String SNAPSHOT_TYPE		= "Vis_Snapshot_2D_View_Data";
	public static String SNAPSHOT_RELATION	= "VisItemRevCreatedSnapshot2D";
	public static String SNAPSHOT_FORM_TYPE = "Vis_Snapshot_2D_Form";
    public static String SNAPSHOT_FORM_STORAGE = "Vis_Snapshot_2D_FormStorage";
    public static String ID_SNAPSHOT_FORM_PAGE_NUMBER = "saf_page_number";
    public static String ID_SNAPSHOT_FORM_ITEM = "saf_item_id";
    public static String ID_SNAPSHOT_FORM_ITEM_REVISION = "saf_item_revision_id";
    
    /**
     * Null unless the four-argument constructor is used; when set, every selection change queues a
     * call to its handleFocusChange.
     */
    private InterfaceViewerFocusHandler focusHandler;
    
    /**
     * Shared by every manager in the process; entries are added by the constructor and by
     * initalize (only if absent) and removed by closeSignaled, and the selection and focus
     * handlers walk it to clear other galleries.
     */
    private static ArrayList snapshotViewManagers = new ArrayList();
    
    /**
     * Both statics are written only by launchInTcVis and keep the last snapshot sent that way and
     * the UID of its base 2D dataset.
     */
    public static InterfaceAIFComponent [] snapshotForInterop = null;
    public static String BaseDoc_UID = null;
	
	/**
	 * Loads the saved options before any menu is built, so showDialog can seed the Options check
	 * items from them.
	 */
	public SnapshotDialogManager(AbstractAIFUIApplication app, TCSession session, TwoDViewer viewer)
	{
		this.application = app;
		this.session = session;
		this.viewer = viewer;
		this.viewer.addViewerFocusListener(this);
		
		// The registry supplies every menu label, each with an English fallback if its key is
		// missing.
		registry = Registry.getRegistry(this);
		
		readCookie();
		
		snapshotViewManagers.add(this);
	}
	
	/**
	 * Same setup as the three-argument constructor, plus a focus handler that is notified whenever
	 * the gallery selection changes.
	 */
	public SnapshotDialogManager(AbstractAIFUIApplication app, TCSession session, TwoDViewer viewer, InterfaceViewerFocusHandler focusHandler)
	{
		this(app, session, viewer);
		this.focusHandler = focusHandler;
	}
	
	/**
	 * Re-registers a manager that closeSignaled removed and creates a new pair of working
	 * directories named after the current time in milliseconds, e.g.
	 * <export>/2D_Snapshots_<millis>/thumbnail_images. The Eclipse Assert throws if either path
	 * fails FileUtility's check, with the invalid-path message and the path in its text, and no
	 * directory is created then.
	 */
	public void initalize()
	{
	   if (!snapshotViewManagers.contains(this))
	   {
	       snapshotViewManagers.add(this);
	   }
	   String tempName = FileUtility.getExportDir() + File.separator + "2D_Snapshots_" + 
       String.valueOf(System.currentTimeMillis());
    	Assert.isTrue(FileUtility.isValidPathString(tempName), Registry.getRegistry(FileUtility.class).
    	getString(FileUtility.getInvalidPathMessage())+" - "+tempName);
    	snapshotDirectory = new File(tempName);
		snapshotDirectory.mkdir();
	
		// The image folder is a child of the snapshot folder, which is why closeSignaled empties
		// and deletes it before the parent.
		tempName = tempName + File.separator + "thumbnail_images";
    	Assert.isTrue(FileUtility.isValidPathString(tempName), Registry.getRegistry(FileUtility.class).
    	getString(FileUtility.getInvalidPathMessage())+" - "+tempName);
    	imageDirectory = new File(tempName);
		imageDirectory.mkdir();
		
	}
	
	public boolean isDialogShown()
	{
		/* true if a Snapshot View is open */
		boolean result = false;
		if(snapshotView != null)
		{
			result = true;
		}
		return result;
	}
	
	/**
	 * Requires setDataset2D to have been called with a non-null dataset, because its UID is pushed
	 * to the view. Reopens the snapshot view, takes the static SnapshotView instance, attaches a
	 * newly built popup menu and optionally loads all snapshots at once.
	 */
	public void showDialog(String label)
	{
        IWorkbenchWindow workbenchWindow = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
        IWorkbenchPage workbenchPage     = workbenchWindow.getActivePage();
        
        //Hide an existing Snapshot view before showing it again.
        if (workbenchPage != null)
        {
            try
            {
            // Hiding any open view first makes showView create it again, so createControlsOnView
            // below starts from a new view.
            IViewReference refView = workbenchPage.findViewReference(SnapshotView.ID);
            if (refView != null)
            	workbenchPage.hideView(refView);
            	
            workbenchPage.showView(SnapshotView.ID);	
            } 
            catch (Exception e)
            {
            	// Failures are only logged; the method continues with whatever
            	// SnapshotView.instance holds.
            	logger.error(e.getClass().getName(), e);
            }
        }
		
		snapshotView = SnapshotView.instance;
		snapshotView.addSnapshotListener(this);
		snapshotView.createControlsOnView(label);
		snapshotView.setUserName(session.getUserName());
		snapshotView.setBaseImageUID(dataset2D.getUid());
		
		// The dispose listener is how widgetDisposed learns the view is gone and nulls
		// snapshotView, which isDialogShown relies on.
		Control menuControl = snapshotView.getMenuControl();
		menuControl.addDisposeListener(this);
		
		// A new popup menu is built on each showDialog, with the three option check boxes set from
		// the current field values.
		snapshotPopupMenu = new SnapshotPopupMenu();
		snapshotPopupMenu.initializeMenu(menuControl, openFormOnAdd, captureAssetOnAdd, showAllOnOpen);
		menuControl.setMenu(snapshotPopupMenu.getMenu());
		snapshotView.detachView();
		
		// With Show All on Open set, the gallery is filled right after the view appears.
		if(showAllOnOpen == true)
		{
			showAll();
		}
}			
	
	
	/**
	 * Does nothing when the same revision object is passed again. If the view is open, it is
	 * cleared and relabelled with the new revision's text; a null revision clears it without a new
	 * label.
	 */
	public void setItemRevision(TCComponentItemRevision itemRevision)
	{
		if(this.itemRevision != itemRevision)
		{
			if(isDialogShown())
			{
				// Display.getCurrent returns null off the SWT UI thread, so the update is then
				// posted with asyncExec; on the UI thread it runs at once.
				Display threadDisplay = Display.getCurrent();
			    Runnable runnable = new Runnable()
			    {
			        public void run()
			        {
			        	snapshotView.clear();
		    			if(itemRevision != null)
		    			{
		    				snapshotView.setLabel(itemRevision.toString());
		    			}
			        }
			    };
			    
			    if(threadDisplay == null)
			    {
			    	Display.getDefault().asyncExec(runnable);
			    }
			    else
			    {
			    	runnable.run();
			    }
			}
			// The field is changed after the update is scheduled; the runnable reads the
			// parameter, not the field, so the order does not affect what label is shown.
			this.itemRevision = itemRevision;
		}
	}
	
	public void setDataset2D(TCComponentDataset dataset2D)
	{
		this.dataset2D = dataset2D;
	}
	
	/**
	 * Drops the selection and disposes the view on the shell's UI thread; syncExec makes the
	 * caller wait until disposal is finished. Any exception, such as a missing desktop, is logged
	 * and swallowed.
	 */
	public void hideDialog()
	{
		selectedSnapshot = null;
		try
		{
			Shell shell = application.getDesktop().getShell();
			if(shell != null)
			{
				shell.getDisplay().syncExec(new Runnable()
				    {
				        public void run()
				        {
							if(snapshotView != null)
							{
								snapshotView.dispose();
							}
				        }
				    });
			}
		
		}
		catch(Exception e)
		{
			logger.error(e.getClass().getName(), e);
		}
	}
	
	/**
	 * Empties the gallery first, then queues an operation that loads every snapshot of the current
	 * revision with thumbnails written to the image folder; with no revision the gallery just
	 * stays empty. Needs an open view and initalize to have run.
	 */
	public void showAll()
	{
		snapshotView.clear();
		if(itemRevision != null)
		{
			ShowAllSnapshotsOperation showAllOperation =
				new ShowAllSnapshotsOperation(itemRevision, imageDirectory.getAbsolutePath(), snapshotView);
			
			session.queueOperation(showAllOperation);
		}
	}
	
	/**
	 * Queues the search operation for the current revision with the same view and thumbnail folder
	 * that showAll uses.
	 */
	public void filterSnapshots()
	{
		PostSearchSnapshotsUIOperation filterOperation =
			new PostSearchSnapshotsUIOperation(itemRevision, imageDirectory.getAbsolutePath(), snapshotView);
		
		session.queueOperationLater(filterOperation);
	}
	
	/**
	 * Stores the viewer's current base file before the compare operation changes what the viewer
	 * shows, so endCompare can reload it.
	 */
	public void startCompare(SnapshotItem compareSnapshot)
	{
		this.compareSnapshot = compareSnapshot;
		currentBaseFile = viewer.getBaseFile();
		StartSnapshotCompareOperation startCompare =
			new StartSnapshotCompareOperation(snapshotView, compareSnapshot, viewer, snapshotDirectory.getAbsolutePath());
		
		session.queueOperationLater(startCompare);
	}
	
	/**
	 * Runs on the Swing event thread: unloads the viewer, reloads the base file saved by
	 * startCompare, then queues the end operation. The operation captures compareSnapshot in its
	 * constructor, so clearing both fields afterwards is safe for it.
	 */
	public void endCompare()
	{
		SwingUtilities.invokeLater(new Runnable()
	    {
	        public void run()
	        {
				viewer.unloadAll();				
				viewer.setInput(currentBaseFile);
				
				EndSnapshotCompareOperation endCompare =
					new EndSnapshotCompareOperation(snapshotView, compareSnapshot, viewer, snapshotDirectory.getAbsolutePath());
				
				session.queueOperationLater(endCompare);
				compareSnapshot = null;
				currentBaseFile = null;
	        }
	    });
	}
	
	/**
	 * With a null name, the registry default is used and then replaced by the revision's text; if
	 * itemRevision is null, toString throws, the error is logged and the default stays (for
	 * example "2D Snapshot" when the registry has no such key). The current capture, quality and
	 * form options go into the operation.
	 */
	public void addSnapshot(String defaultName)
	{
		String name = defaultName;
		if(name == null)
		{
			name = registry.getString("snapshot_default_name", "2D Snapshot");
			try
			{
				name = itemRevision.toString();
			}
			catch(Exception e)
			{
				logger.error(e.getClass().getName(), e);
			}
		
		}
		
		AddSnapshotOperation addSnapShot = new AddSnapshotOperation(viewer, captureAssetOnAdd, assetQuality, openFormOnAdd,
			 name, itemRevision, dataset2D, snapshotView, snapshotDirectory.getAbsolutePath(), imageDirectory.getAbsolutePath());

		session.queueOperationLater(addSnapShot);
	}
	
	/**
	 * Null targets are ignored; otherwise the replace operation reuses the same capture, quality
	 * and form options as addSnapshot.
	 */
	public void replaceSnapshot(SnapshotItem targetItem)
	{
		if(targetItem != null)
		{
			ReplaceSnapshotOperation replaceOperation =
				new ReplaceSnapshotOperation(targetItem, viewer, captureAssetOnAdd, assetQuality, openFormOnAdd, itemRevision,
						dataset2D, snapshotView, snapshotDirectory.getAbsolutePath(), imageDirectory.getAbsolutePath());
			
			session.queueOperationLater(replaceOperation);
		}
	
	}
	
	/**
	 * Null targets are ignored; the application is passed so the delete operation can work with
	 * the desktop.
	 */
	public void deleteSnapshot(SnapshotItem targetItem)
	{
		if(targetItem != null)
		{
			DeleteSnapshotOperation deleteOperation =
				new DeleteSnapshotOperation(application, targetItem, itemRevision, snapshotView);
			
			session.queueOperationLater(deleteOperation);
		}
	
	}
	
    /**
     * The toolbar apply action is disabled whether or not a snapshot was selected.
     */
    public void deleteSelectedSnapshot() 
    {
    	deleteSnapshot(selectedSnapshot);
    	snapshotView.applyItemAction.setEnabled(false);
    }
	
	/**
	 * Before checking out, compares the modification date cached on the gallery item with a fresh
	 * server value. If both are known and differ, a warning dialog picks the outcome: 2 refreshes
	 * the icon then applies and checks out, 0 or 3 checks out, 1 adds a new snapshot, and any
	 * other value does nothing. When the dates match, or either is unknown, choice stays 0 and the
	 * check-out goes ahead; an exception while reading dates also leaves choice at 0.
	 */
	public void checkOutSnapshot(SnapshotItem targetItem)
	{
		// get dataset
		TCComponentDataset dataset = null;
		if (targetItem != null)
			dataset = targetItem.getDataset();
		
		if ( dataset != null )
		{
			int choice = 0;
			Shell shell = application.getDesktop().getShell();
		
	            
        	try
        	{
        		// Get the old 'last_mod_date' value that is cached
        		Date oldModified = targetItem.getDate();
				Date modified = null;
				
				// if the old value is null, just get the cached value from the server and store it for later comparison
				if ( oldModified == null )
				{
					// The first check-out of an item has no stored date, so it is seeded from the
					// dataset's cached property and compared with the refreshed value below; if
					// nothing changed since caching, the two are equal and no dialog opens.
					TCProperty modTag = dataset.getTCProperty("last_mod_date" );
					if (modTag != null)
					{
						oldModified = modTag.getDateValue();
						targetItem.setDate(oldModified); 
					}
				}
				
				// clear the cache, and refresh the value from the server
				TCProperty modTag = null;
				dataset.clearCache("last_mod_date");
				modTag = dataset.getTCProperty("last_mod_date");
				if (modTag != null)
				{
					modified = modTag.getDateValue();
				}
				
				// At this point we have the current last_mod_date value from the server, and the one we had before.
				// Compare them.	
				if ( oldModified != null && modified != null && oldModified.compareTo(modified) != 0 )
				{
					// Old date is different from the current one. Give the user a warning.					
					SnapshotWarningDialog warnDialog = new SnapshotWarningDialog( shell );
					warnDialog.setBlockOnOpen(true);
					warnDialog.open();
					choice = warnDialog.getOption(); 
				}			
			}
        	catch ( Exception e )
        	{
        		e.printStackTrace();
        	}
        	
        	
			// Worked case: stored date earlier than the server date, compareTo is non-zero, the
			// dialog opens, and option 2 leads here.
			if ( choice == 2 )
			{
				// refresh the icon, then apply and check out the snapshot
				dataset.clearCache();
				new RefreshIconHelper( snapshotView, 
									   targetItem, 
									   imageDirectory.getAbsolutePath() ).refresh();
				ApplyAndCheckoutSnapshotOperation applyCheckoutOperation = 
									new ApplyAndCheckoutSnapshotOperation(snapshotView, targetItem, viewer, snapshotDirectory.getAbsolutePath(), this);
				session.queueOperationLater(applyCheckoutOperation);
			}
			else if ( choice == 0 ||
					 choice == 3 )
			{
				// check it out
				CheckoutSnapshotOperation checkoutOperation =
					new CheckoutSnapshotOperation(snapshotView, dataset, this);
				session.queueOperationLater(checkoutOperation);
				
			}
			else if ( choice == 1 )
			{
				// Create a new snapshot
				addSnapshot(null);
			}
			
			
			// The stored date is reset for every choice except -1, so the next check-out of this
			// item seeds it again from the dataset.
			if ( choice != -1 )
				targetItem.setDate(null);
		}
	}
	
	/**
	 * Takes any component; the Check-In menu item passes the selected snapshot's dataset. Null is
	 * ignored.
	 */
	public void checkInSnapshot(TCComponent targetItem)
	{
		if(targetItem != null)
		{
			CheckinSnapshotOperation checkinOperation =
				new CheckinSnapshotOperation(snapshotView, targetItem, this);
			session.queueOperationLater(checkinOperation);
		}
	}
	
	/**
	 * Null targets are ignored; the thumbnail folder is passed so the operation can refresh the
	 * item's icon.
	 */
	public void cancelCheckOutSnapshot(SnapshotItem targetItem)
	{
		if(targetItem != null)
		{
			CancelSnapshotCheckoutOperation cancelCheckoutOperation =
				new CancelSnapshotCheckoutOperation(snapshotView, targetItem, imageDirectory.getAbsolutePath(), this);
			
			session.queueOperationLater(cancelCheckoutOperation);
		}
	
	}
	
	/**
	 * Null targets are ignored; the update reuses the current capture, quality and form options
	 * with the base 2D dataset.
	 */
	public void updateSnapshot(SnapshotItem targetItem)
	{
		if(targetItem != null)
		{
			UpdateSnapshotOperation updateOperation =
				new UpdateSnapshotOperation(snapshotView, targetItem, viewer, captureAssetOnAdd, assetQuality, openFormOnAdd,
						dataset2D, snapshotDirectory.getAbsolutePath(), imageDirectory.getAbsolutePath());
			
			session.queueOperationLater(updateOperation);
		}
	}
	
    public void updateSelectedSnapshot() 
    {
    	updateSnapshot(selectedSnapshot);
    }
	
	/**
	 * Opens the rename dialog with the gallery item's current text and queues a rename only for a
	 * non-null name that differs from it; for example, returning the unchanged text or null queues
	 * nothing.
	 */
	public void changeName(SnapshotItem targetItem)
	{
		if(targetItem != null)
		{
			Shell shell = application.getDesktop().getShell();
			SnapshotRenameDialog renameDialog = new SnapshotRenameDialog(shell,
																		 targetItem.getItem().getText());
			renameDialog.open();
			String name = renameDialog.getName();
			
			if( name != null && !name.equals( targetItem.getItem().getText() )  )
			{
				ChangeSnapshotNameOperation changeName =
				new ChangeSnapshotNameOperation(snapshotView, targetItem, name);
				session.queueOperationLater(changeName);
			
			}
		}
	}
	
	/**
	 * The preSelect flag is passed through to the form operation unchanged.
	 */
	public void openForm(TCComponentDataset dataset, boolean preSelect)
	{
		OpenSnapshotFormOperation open =
			new OpenSnapshotFormOperation(dataset, preSelect);
				
		session.queueOperationLater(open);
	}
	
	/**
	 * Shows the quality as a whole percentage and stores the answer back as a fraction: 0.75 is
	 * shown as 75, and an answer of 50 becomes 0.5.
	 */
	public void showSettings()
	{
		Shell shell = application.getDesktop().getShell();
		GeometryAssetDialog assetDialog = new GeometryAssetDialog(shell, (int)(assetQuality*100.0));
		assetDialog.setBlockOnOpen(true);
		assetDialog.open();
		assetQuality = assetDialog.getQuality()/100.0;
	}
	
	/**
	 * Order matters: the view is hidden and the options saved first, then the working directories
	 * are deleted. File.delete does not remove a non-empty directory, so each folder's files are
	 * deleted before the folder, and the nested image folder goes before its parent. Both fields
	 * end up null, so initalize must run again before any operation is built.
	 */
	public void closeSignaled()
	{
		hideDialog();
		
		writeCookie();
		
		snapshotViewManagers.remove(this);
		
		if(imageDirectory != null)
		{
			File[] contents = imageDirectory.listFiles();
			if(contents != null)
			{
				for(File file : contents)
				{
					file.delete();
				}
			}
			
			imageDirectory.delete();
			imageDirectory = null;
		}
			
		if(snapshotDirectory != null)
		{
			File[] contents = snapshotDirectory.listFiles();
			if(contents != null)
			{
				for(File file : contents)
				{
					file.delete();
				}
			}
			
			snapshotDirectory.delete();
			snapshotDirectory = null;
		}
	}
	
	/**
	 * Saves the four options as strings under the cookie name that readCookie reads; any exception
	 * is swallowed so closing is not interrupted.
	 */
	public void writeCookie()
	{
		try
		{
			Cookie saveCookie = Cookie.getCookie("Snapshot2DDialog", true);
			saveCookie.setString("ShowAllOnOpen", showAllOnOpen.toString());
			saveCookie.setString("ShowAttributesFormOnAdd", openFormOnAdd.toString());
			saveCookie.setString("CaptureGeometryAsset2D", captureAssetOnAdd.toString());
			saveCookie.setString("GeometryAsset2DQuality", Double.toString(assetQuality));
			saveCookie.close();
		}
		catch(Exception e) {}
	}
	
	/**
	 * Booleans are set only when their value equals "true" ignoring case, so "TRUE" turns an
	 * option on and "yes" leaves it at its default. Show All and the form option stay false by
	 * default, while asset capture defaults to true when the cookie or its key is missing and is
	 * the only one a stored value can turn off.
	 */
	public void readCookie()
	{
		try
		{
			if( Cookie.exists("Snapshot2DDialog", true) )
			{
				Cookie saveCookie = Cookie.getCookie("Snapshot2DDialog", true);
				String value = null;
				if(saveCookie.isKeyDefined("ShowAllOnOpen"))
				{
					value = saveCookie.getString("ShowAllOnOpen");
					if(value != null)
					{
						if(value.equalsIgnoreCase("true"))
						{
							showAllOnOpen = true;
						}
					}
				}
				
				if(saveCookie.isKeyDefined("ShowAttributesFormOnAdd"))
				{
					value = saveCookie.getString("ShowAttributesFormOnAdd");
					if(value != null)
					{
						if(value.equalsIgnoreCase("true"))
						{
							openFormOnAdd = true;
						}
					}
				}
				
				if(saveCookie.isKeyDefined("CaptureGeometryAsset2D"))
				{
					value = saveCookie.getString("CaptureGeometryAsset2D");
					if(value != null)
					{
						if(value.equalsIgnoreCase("true"))
						{
							captureAssetOnAdd = true;
						}
						else
						{
							captureAssetOnAdd = false;
							
						}
				
					}
				}
				else
				{
					captureAssetOnAdd = true;
				}
					
				if(saveCookie.isKeyDefined("GeometryAsset2DQuality"))
				{
					value = saveCookie.getString("GeometryAsset2DQuality");
					if(value != null)
					{
						// A value that is not a number throws here; the outer catch swallows it
						// and the options already read keep their values.
						assetQuality = Double.parseDouble(value);
					}
				}
					
				saveCookie.close();
			}
			else
			{
				captureAssetOnAdd = true;
			}
		}
		catch(Exception e) {}
	}
	
	/**
	 * Always wraps the element, even a null one, and pushes the dataset to the view's selection
	 * only for a non-null element. updateContextMenu then resets selectedSnapshot to null if the
	 * wrapped item has no dataset.
	 */
	public void setSelectedSnapshot( GalleryItem element )
	{
		int i;
		this.selectedSnapshot = new SnapshotItem( element );
		if(element != null)
		{
			snapshotView.setSelection(new StructuredSelection(selectedSnapshot.getDataset()));
		}
		
			
		updateContextMenu();
		
		// The focus handler is called from a queued session operation, not directly on this
		// thread.
		if (focusHandler != null)
	    	session.queueOperation(new AbstractAIFOperation()
			{
				public void executeOperation()
				{
					focusHandler.handleFocusChange();
				}
			});
		
		
		// Clearing the selection in every other manager's view keeps at most one gallery selection
		// across all managers.
		for (i = 0; i < snapshotViewManagers.size(); i++)
		{
			SnapshotDialogManager manager = (SnapshotDialogManager) snapshotViewManagers.get (i);
			if ((manager != this) && (manager != null) && (manager.getSnapshotDialog() != null))
				manager.getSnapshotDialog().clearSelection();
		}
	}
	
	/**
	 * Works out each menu item's enabled state from three facts: whether the selected snapshot
	 * comes from the current revision, whether the current user has it checked out, and compare
	 * mode. Example: same revision, checked out by this user, not comparing gives Check-In,
	 * Cancel, Update and Rename enabled, Check-Out, Compare, Replace and Delete disabled. Returns
	 * early, leaving the toolbar untouched, when no popup menu has been built.
	 */
	public void updateContextMenu()
	{
		if( snapshotPopupMenu == null )
			return;
		
		TCComponentDataset dataset = null;
		if ( selectedSnapshot != null )
			dataset = selectedSnapshot.getDataset();
		
		if ( dataset != null )
		{
			Boolean isCheckedOut = false;
			
			// A snapshot from another revision can never count as checked out here, because
			// isCheckedOut is only asked for same-revision snapshots.
			Boolean sameRev = compareRevisions(itemRevision, dataset);
			
			if ( sameRev )
			{
				isCheckedOut = isCheckedOut( dataset );
				snapshotPopupMenu.checkInAndOut.setEnabled(true);
			}
			else 
				snapshotPopupMenu.checkInAndOut.setEnabled(false);
				
			// During a compare the Compare item stays enabled because it has become End Compare;
			// outside a compare it is offered only for snapshots from another revision.
			snapshotPopupMenu.compare.setEnabled( !sameRev || comparingSnapshots );
			snapshotPopupMenu.replace.setEnabled( !sameRev && !comparingSnapshots );
			snapshotPopupMenu.delete.setEnabled( !comparingSnapshots && !isCheckedOut  );
			snapshotPopupMenu.sendToMyTC.setEnabled( !comparingSnapshots );
			snapshotPopupMenu.sendToLV.setEnabled( !comparingSnapshots );
			snapshotPopupMenu.sendToTcVis.setEnabled( !comparingSnapshots );
			snapshotPopupMenu.attributes.setEnabled( !comparingSnapshots );
			snapshotPopupMenu.properties.setEnabled( !comparingSnapshots );
			
			if ( isCheckedOut )
			{
				snapshotPopupMenu.checkOut.setEnabled(false);
				snapshotPopupMenu.checkIn.setEnabled(!comparingSnapshots && sameRev);
				snapshotPopupMenu.cancelCheckOut.setEnabled(!comparingSnapshots && sameRev);
				snapshotPopupMenu.update.setEnabled(!comparingSnapshots && sameRev);
				snapshotPopupMenu.rename.setEnabled(!comparingSnapshots );
			}
			else
			{
				// not checked out
				snapshotPopupMenu.checkOut.setEnabled(!comparingSnapshots && sameRev);
				snapshotPopupMenu.checkIn.setEnabled(false);
				snapshotPopupMenu.cancelCheckOut.setEnabled(false);
				snapshotPopupMenu.update.setEnabled(false);
				snapshotPopupMenu.rename.setEnabled(false);
			}
		}
		else
		{
			// Without a dataset the selection is dropped, so later menu actions see null and do
			// nothing.
			selectedSnapshot = null;
			snapshotPopupMenu.checkOut.setEnabled(false);
			snapshotPopupMenu.checkIn.setEnabled(false);
			snapshotPopupMenu.cancelCheckOut.setEnabled(false);
			snapshotPopupMenu.update.setEnabled(false);
			snapshotPopupMenu.compare.setEnabled(false);
			snapshotPopupMenu.replace.setEnabled(false);
			snapshotPopupMenu.delete.setEnabled(false);
			snapshotPopupMenu.rename.setEnabled(false);
			snapshotPopupMenu.sendToMyTC.setEnabled(false);
			snapshotPopupMenu.sendToLV.setEnabled(false);
			snapshotPopupMenu.sendToTcVis.setEnabled(false);
			snapshotPopupMenu.attributes.setEnabled(false);
			snapshotPopupMenu.properties.setEnabled(false);
		}
		
		snapshotPopupMenu.show.setEnabled(!comparingSnapshots);
		snapshotPopupMenu.search.setEnabled(!comparingSnapshots);
		snapshotPopupMenu.add.setEnabled(!comparingSnapshots);
		
		//Set the enabled state of the toolbar items to be the same as the context menu items
		snapshotView.addItemAction.setEnabled(snapshotPopupMenu.add.getEnabled());
		snapshotView.deleteItemAction.setEnabled(snapshotPopupMenu.delete.getEnabled());
		snapshotView.applyItemAction.setEnabled(snapshotPopupMenu.update.getEnabled());
	}
	
	/**
	 * Ignored with no item or while comparing; the item's data must be SnapshotGalleryData, whose
	 * dataset is applied to the viewer.
	 */
	public void applySnapshot( GalleryItem item )
	{
		if( item != null && !comparingSnapshots )
		{
			SnapshotGalleryData data = ((SnapshotGalleryData) item.getData());
		
			ApplySnapshotOperation applyOperation = 
				new ApplySnapshotOperation(snapshotView, data.getDataset(), viewer, snapshotDirectory.getAbsolutePath());
			session.queueOperationLater(applyOperation);
		}
	}
		
	/**
	 * Called when the view's menu control is disposed; after this isDialogShown returns false and
	 * getSnapshotDialog returns null.
	 */
	public void widgetDisposed(DisposeEvent e)
	{
		snapshotView = null;
		this.selectedSnapshot = null;
	}
	
	/**
	 * An inner class, so its listeners call the manager's methods and change its fields directly,
	 * and updateContextMenu sets its private items' enabled states directly.
	 */
	public class SnapshotPopupMenu
	{
		private Menu menu;
		
		private MenuItem show;
		private MenuItem search;
		private MenuItem compare;
		private MenuItem add;
		private MenuItem replace;
		private MenuItem delete;
		private MenuItem checkInAndOut;
		private MenuItem checkOut;
		private MenuItem checkIn;
		private MenuItem cancelCheckOut;
		private MenuItem update;
		private MenuItem rename;
		private MenuItem sendToMyTC;
		private MenuItem sendToLV;
		private MenuItem sendToTcVis;
		private MenuItem attributes;
		private MenuItem properties;
		
		private MenuItem form;
		private MenuItem assetCapture;
		private MenuItem assetSettings;
		private MenuItem optionShow;
		
		public SnapshotPopupMenu ()
		{
			menu				= null;
			
			show				= null;
			search				= null;
			compare				= null;
			add					= null;
			replace				= null;
			delete				= null;
			checkInAndOut		= null;
			checkOut			= null;
			checkIn				= null;
			cancelCheckOut		= null;
			update				= null;
			rename				= null;
			sendToMyTC			= null;
			sendToLV			= null;
			sendToTcVis			= null;
			attributes			= null;
			properties			= null;
			
			form				= null;
			assetCapture		= null;
			assetSettings		= null;
			optionShow			= null;
		}
		
		public Menu getMenu() 
		{
            return menu;
        }
		
		/**
		 * Must run before getMenu returns a menu. Items are added in display order and most start
		 * disabled until updateContextMenu runs; the three flags only seed the Options check
		 * boxes.
		 */
		public void initializeMenu( Control item, boolean openForm, boolean captureAsset, boolean showAll)
        {
		
			menu = new Menu(item);
			show = new MenuItem(menu, SWT.PUSH);
			String menuName = registry.getString("snapshot_menu_showall", "Show All");
			show.setText(menuName);
			show.setEnabled( !comparingSnapshots );
			show.addListener(SWT.Selection, new Listener()
			{

				public void handleEvent(Event arg0)
				{
					showAll();
				}});
			
			search= new MenuItem(menu, SWT.PUSH);
			menuName = registry.getString("snapshot_menu_search", "Search...");
			search.setText(menuName);
			search.setEnabled( !comparingSnapshots );
			search.addListener(SWT.Selection, new Listener()
			{

				public void handleEvent(Event arg0)
				{
					filterSnapshots();
				}});
		
			new MenuItem(menu, SWT.SEPARATOR);
		
			compare = new MenuItem(menu, SWT.PUSH);
			menuName = registry.getString("snapshot_menu_compare_start", "Compare");
			compare.setText(menuName);
			compare.setEnabled(false);
			compare.addListener(SWT.Selection, new Listener()
			{

				// The flag and label flip before startCompare or endCompare runs, and
				// updateContextMenu follows so the other items reflect the new mode; startCompare
				// uses whatever snapshot is selected at that moment.
				public void handleEvent(Event arg0)
				{
					String menuName = null;
					
					if( comparingSnapshots )
					{
						menuName = registry.getString("snapshot_menu_compare_start", "Compare");
						compare.setText(menuName);
						comparingSnapshots = false;
						endCompare();
					}
					else
					{
						menuName = registry.getString("snapshot_menu_compare_end", "End Compare");
						compare.setText(menuName);
						comparingSnapshots = true;
						startCompare(selectedSnapshot);
						
					}

					updateContextMenu();
				}});
			
			new MenuItem(menu, SWT.SEPARATOR);
			
			add= new MenuItem(menu, SWT.PUSH);
			menuName = registry.getString("snapshot_menu_add", "Add");
			add.setText(menuName);
			add.setEnabled( !comparingSnapshots );
			add.addListener(SWT.Selection, new Listener()
			{
				public void handleEvent(Event arg0)
				{
					addSnapshot(null);
				}
			});
			
			replace = new MenuItem(menu, SWT.PUSH);
			menuName = registry.getString("snapshot_menu_replace", "Replace");
			replace.setText(menuName);
			replace.setEnabled(false);
			replace.addListener(SWT.Selection, new Listener()
			{

				public void handleEvent(Event arg0)
				{
					if(selectedSnapshot != null)
					{
						if(selectedSnapshot != null)
						{
							replaceSnapshot(selectedSnapshot);
						}
					}
				}});
			
			delete = new MenuItem(menu, SWT.PUSH);
			menuName = registry.getString("snapshot_menu_delete", "Delete");
			delete.setText(menuName);
			delete.setEnabled(false);
			delete.addListener(SWT.Selection, new Listener()
			{

				public void handleEvent(Event arg0)
				{
					if(selectedSnapshot != null)
					{
						deleteSnapshot(selectedSnapshot);
					}
				}});
			
			// Check-Out, Check-In and Cancel Check-Out sit in this cascade submenu, which
			// updateContextMenu disables as a whole for snapshots from another revision.
			checkInAndOut = new MenuItem(menu, SWT.CASCADE);
			menuName = registry.getString("snapshot_menu_check_in_out", "Check-In/Out");
			checkInAndOut.setText(menuName);
			checkInAndOut.setEnabled(true);
			Menu checkMenu = new Menu(checkInAndOut);
			checkInAndOut.setMenu(checkMenu);
			
			checkOut = new MenuItem(checkMenu, SWT.PUSH);
			menuName = registry.getString("snapshot_menu_check_out", "Check-Out...");
			checkOut.setText(menuName);
			checkOut.setEnabled(false);
			checkOut.addListener(SWT.Selection, new Listener()
			{

				public void handleEvent(Event arg0)
				{
					if(selectedSnapshot != null)
					{
						checkOutSnapshot(selectedSnapshot);
					}
				}});
			
			checkIn = new MenuItem(checkMenu, SWT.PUSH);
			menuName = registry.getString("snapshot_menu_check_in", "Check-In...");
			checkIn.setText(menuName);
			checkIn.setEnabled(false);
			checkIn.addListener(SWT.Selection, new Listener()
			{

				public void handleEvent(Event arg0)
				{
					if(selectedSnapshot != null)
					{
						checkInSnapshot(selectedSnapshot.getDataset());
					}
				}});
			
			cancelCheckOut = new MenuItem(checkMenu, SWT.PUSH);
			menuName = registry.getString("snapshot_menu_cancel_check_out", "Cancel Check-Out...");
			cancelCheckOut.setText(menuName);
			cancelCheckOut.setEnabled(false);
			cancelCheckOut.addListener(SWT.Selection, new Listener()
			{

				public void handleEvent(Event arg0)
				{
					if(selectedSnapshot != null)
					{
						cancelCheckOutSnapshot(selectedSnapshot);
					}
				}});
			
			update = new MenuItem(menu, SWT.PUSH);
			menuName = registry.getString("snapshot_menu_update", "Update");
			update.setText(menuName);
			update.setEnabled(false);
			update.addListener(SWT.Selection, new Listener()
			{

				public void handleEvent(Event arg0)
				{
					if(selectedSnapshot != null)
					{
						updateSnapshot(selectedSnapshot);
					}
				}});
			
			rename = new MenuItem(menu, SWT.PUSH);
			menuName = registry.getString("snapshot_menu_rename", "Rename...");
			rename.setText(menuName);
			rename.setEnabled(false);
			rename.addListener(SWT.Selection, new Listener()
			{

				public void handleEvent(Event arg0)
				{
					if(selectedSnapshot != null)
					{
						changeName(selectedSnapshot);
					}
				}});
			
			new MenuItem(menu, SWT.SEPARATOR);
			
			sendToMyTC= new MenuItem(menu, SWT.PUSH);
			menuName = registry.getString("snapshot_menu_send_to_MyTC", "Send To My Teamcenter");
			sendToMyTC.setText(menuName);
			sendToMyTC.setEnabled(false);
			sendToMyTC.addListener(SWT.Selection, new Listener()
			{

				public void handleEvent(Event arg0)
				{					
					// The perspective is found by its legacy application id; if none is
					// registered, the click does nothing.
					if(selectedSnapshot != null)
					{
						//get perspective id of my teamcenter perspective
			            //WARNING: hard coded "legacyid" for my teamcenter
			            IPerspectiveDefService perspService = OSGIUtil.getService(TcappsPlugin.getDefault(), IPerspectiveDefService.class);
			            IPerspectiveDef perspectiveDef = perspService.findByLegacyAppId("com.teamcenter.rac.ui.perspectives.navigatorPerspective");
			            //do not open the perspective if we cannot find it
			            if (perspectiveDef != null)		            
			            {
							InterfaceAIFComponent [] comps = new InterfaceAIFComponent[1];
							comps[0] = selectedSnapshot.getDataset();		
											
							try
							{
								TcappsPlugin.getDefault().openPerspective(perspectiveDef.getId());
								TcappsPlugin.getDefault().openComponents(perspectiveDef.getId(), comps);
							}
							catch (Exception exc) 
							{
								logger.error(exc.getClass().getName(), exc);
							}
			            }
					}
				}});
			
			sendToLV= new MenuItem(menu, SWT.PUSH);
			menuName = registry.getString("snapshot_menu_send_to_LV", "Send To Lifecycle Viewer");
			sendToLV.setText(menuName);
			sendToLV.setEnabled(false);
			sendToLV.addListener(SWT.Selection, new Listener()
			{

				public void handleEvent(Event arg0)
				{
					if(selectedSnapshot != null)
					{
						//get perspective id of the Lifecycle Viewer perspective
			            //WARNING: hard coded perspective id for Lifecycle Viewer
			            IPerspectiveDefService perspService = OSGIUtil.getService(TcappsPlugin.getDefault(), IPerspectiveDefService.class);
			            IPerspectiveDef perspectiveDef = perspService.findByPerspectiveId("com.teamcenter.rac.vis.perspective.VisPerspective");
			            //do not open the perspective if we cannot find it
			            if (perspectiveDef != null)		            
			            {
							InterfaceAIFComponent [] comps = new InterfaceAIFComponent[1];
							comps[0] = selectedSnapshot.getDataset();		
							
							// The selection and its pairing with the base 2D dataset are recorded
							// before the perspective opens, so both are stored by the time it
							// receives the components.
							SnapshotGalleryHelper.getInstance().setSelectedSnapshots(comps);
							SnapshotGalleryHelper.getInstance().addSnapshotBaseDocPair(comps, dataset2D);
			
							try
							{
								TcappsPlugin.getDefault().openPerspective(perspectiveDef.getId());
								TcappsPlugin.getDefault().openComponents(perspectiveDef.getId(), comps);
							}
							catch (Exception exc) 
							{
								exc.printStackTrace();
							}
			            }
					}
				}});
			
			sendToTcVis = new MenuItem(menu, SWT.PUSH);
			menuName = registry.getString("snapshot_menu_open_in_TCVIS", "Send To TcVis");
			sendToTcVis.setText(menuName);
			sendToTcVis.setEnabled (false);
			sendToTcVis.addListener (SWT.Selection, new Listener ()
			{
				public void handleEvent (Event arg0)
				{
					
					// Focus moves to the view even when nothing is selected.
					snapshotView.setFocus(); 
										
					if (selectedSnapshot != null)
					{
						
						InterfaceAIFComponent [] components = new InterfaceAIFComponent [1];
						components[0] = selectedSnapshot.getDataset();
						
						try 
						{
							IWorkbench wb = PlatformUI.getWorkbench();
						    IHandlerService hs = wb.getService(IHandlerService.class);
						    // The command runs first and the helper is updated afterwards; if
						    // executeCommand throws, the selection and base pairing are not
						    // recorded.
						    hs.executeCommand("com.teamcenter.rac.openInVMU", null);
						    
						    SnapshotGalleryHelper.getInstance().setSelectedSnapshots(components);
							SnapshotGalleryHelper.getInstance().addSnapshotBaseDocPair(components, dataset2D);
							
						}
						catch (Exception e) 
						{
							e.printStackTrace();
						}
					}
				}
			});

			attributes = new MenuItem(menu, SWT.PUSH);
			menuName = registry.getString("snapshot_menu_define_attributes", "Snapshot Attributes...");
			attributes.setText(menuName);
			attributes.setEnabled(false);
			attributes.addListener(SWT.Selection, new Listener()
			{

				public void handleEvent(Event arg0)
				{
					if(selectedSnapshot != null)
					{
						// Opens the attributes form without pre-selection, unlike an add with Show
						// Attributes Form on Add set.
						openForm(selectedSnapshot.getDataset(), false);
					}
				}});
			
			
			 properties = new MenuItem(menu, SWT.PUSH);
			menuName = registry.getString("snapshot_menu_properties", "Properties...");
			properties.setText(menuName);
			properties.setEnabled(false);
			properties.addListener(SWT.Selection, new Listener()
			{

				public void handleEvent(Event arg0)
				{
					if(selectedSnapshot != null)
					{
						(new PropertiesCommand(selectedSnapshot.getDataset(), application.getDesktop())).executeModeless();
					}
				}});
			
			
			new MenuItem(menu, SWT.SEPARATOR);
			
			// The check items below write straight into the manager's option fields; writeCookie
			// saves them when the manager closes.
			MenuItem optionMenu = new MenuItem(menu, SWT.CASCADE);
			optionMenu.setText(registry.getString("snapshot_menu_options", "Options"));
			optionMenu.setEnabled(true);
			Menu subMenu = new Menu(optionMenu);
			optionMenu.setMenu(subMenu);
			
			optionShow = new MenuItem(subMenu, SWT.CHECK);
			menuName = registry.getString("snapshot_menu_option_show", "Show All on Open");
			optionShow.setText(menuName);
			optionShow.setSelection(showAll);
			optionShow.addListener(SWT.Selection, new Listener()
			{
				public void handleEvent(Event arg0)
				{
					showAllOnOpen = optionShow.getSelection();
				}
			});
			
			form = new MenuItem(subMenu, SWT.CHECK);
			menuName = registry.getString("snapshot_menu_form", "Show Attributes Form on Add");
			form.setText(menuName);
			form.setSelection(openForm);
			form.addListener(SWT.Selection, new Listener()
			{
				public void handleEvent(Event arg0)
				{
					openFormOnAdd = form.getSelection();
				}
			});
			
			assetCapture= new MenuItem(subMenu, SWT.CHECK);
			menuName = registry.getString("snapshot_menu_asset_capture", "Capture 2D Geometry Asset");
			assetCapture.setText(menuName);
			assetCapture.setSelection(captureAsset);
			assetCapture.addListener(SWT.Selection, new Listener()
			{
				public void handleEvent(Event arg0)
				{
					// The settings item is enabled only while capture is on; it is created below,
					// before any selection event can reach this listener.
					captureAssetOnAdd = assetCapture.getSelection();
					assetSettings.setEnabled(captureAssetOnAdd);
				}
			});
					
			assetSettings = new MenuItem(subMenu, SWT.PUSH);
			menuName = registry.getString("snapshot_menu_asset_settings", "2D Geometry Asset Settings...");
			assetSettings.setText(menuName);
			assetSettings.setEnabled(captureAsset);
			assetSettings.addListener(SWT.Selection, new Listener()
			{
				public void handleEvent(Event arg0)
				{
					showSettings();
				}
			});
			
        }
	}
	
	/**
	 * Returns the selected snapshot's dataset when the view is open and something is selected.
	 * Otherwise it creates a snapshot synchronously with performOperation, always capturing the
	 * asset and never opening the form whatever the options say, and returns its dataset, or null
	 * if the operation fails. Needs initalize to have run, because the directory paths are read
	 * before the try block.
	 */
	public TCComponentDataset getSelectedSnapshotDataset()
	{
		TCComponentDataset result = null;
		if( isDialogShown() && (selectedSnapshot != null) )
		{
			result = selectedSnapshot.getDataset();
		}
		else
		{
			/* Create a new snapshot 					*/
			String name = registry.getString("snapshot_default_name", "2D Snapshot");
			try
			{
				name = itemRevision.toString();
			}
			catch(Exception e)
			{
				logger.error(e.getClass().getName(), e);
			}
		
			AddSnapshotOperation addSnapShot = new AddSnapshotOperation(viewer, true, assetQuality, false, name,
					itemRevision, dataset2D, snapshotView, snapshotDirectory.getAbsolutePath(), imageDirectory.getAbsolutePath());
			
			try
			{
				session.performOperation(addSnapShot);
				result = (TCComponentDataset)addSnapShot.getOperationResult();
			}
			catch(Exception e)
			{
				result = null;
				e.printStackTrace();
			}
		}
		return result;
	}
	
	/**
	 * Re-reads the checked-out user from the server. Empty, a single space or text with '@' give
	 * false; otherwise the text between the first '(' and the first ')' is trimmed and compared
	 * with the session user ignoring case, e.g. "Display Name (abc)" becomes "abc". Text without
	 * both brackets is compared whole. A TCException is printed and gives false.
	 */
	public Boolean isCheckedOut( TCComponentDataset dataset )
	{
		if( dataset != null )
		{
			try
			{
				dataset.clearCache("checked_out_user");
				String checkOut = dataset.getProperty("checked_out_user");
				if( checkOut != null && !checkOut.equals(" ") && !checkOut.equals("") )
				{
					if (checkOut.indexOf('@')!= -1)
						return false;	
					
					int open = checkOut.indexOf('(');
					int close = checkOut.indexOf(')');
					if( open != -1 && close != -1)
					{
						checkOut = checkOut.substring(open+1, close).trim();
					}
					if(checkOut.equalsIgnoreCase(session.getUserName()))
					{
						return true;
					}				
				}
			}
			catch (TCException e1)
			{
				e1.printStackTrace();
			}
		}
		return false;
	}
	
	/**
	 * True only when the dataset's SourceItemRev named reference is the very same object as the
	 * given revision, since == compares references; null inputs or a lookup exception give false.
	 */
	public Boolean compareRevisions( TCComponentItemRevision itemRevision, TCComponentDataset dataset )
	{
		Boolean result = false;
		try
		{
			if( ( itemRevision != null ) && ( dataset != null ) )
			{
				TCComponent sourceItem = dataset.getNamedRefComponent( "SourceItemRev" );
				if( sourceItem == itemRevision )
				{
					result = true;
				}
			}
		} 
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Ending an active compare here makes the viewer reload the base file saved by startCompare
	 * before the view closes.
	 */
	public void dialogClosing()
	{
		if (comparingSnapshots)
		{
			comparingSnapshots = false;
			endCompare();
		}
	}
	
	public SnapshotView getSnapshotDialog() {
		return this.snapshotView;
	}
	
	/**
	 * When this manager's viewer gains focus, clears the gallery selection in every other
	 * manager's view; the loop runs later on the SWT UI thread through asyncExec.
	 */
	public void viewerFocus(ViewerFocusEvent event) 
	{
        Display.getDefault().asyncExec(new Runnable()
        {
            public void run()
            {
    			int i;

				for (i = 0; i < snapshotViewManagers.size(); i++)
				{
					SnapshotDialogManager manager = (SnapshotDialogManager) snapshotViewManagers.get (i);
        			if ((manager != SnapshotDialogManager.this) && (manager != null) && (manager.getSnapshotDialog() != null))
        				manager.getSnapshotDialog().clearSelection();
				}
            }
        });
	}

	/**
	 * Sends the selected snapshot to the same command as the Send To TcVis menu item, but records
	 * it in the static fields instead of the gallery helper; the fields are written only after
	 * executeCommand returns without an exception.
	 */
	public void launchInTcVis()
	{
		if (selectedSnapshot != null)
		{
			InterfaceAIFComponent[] components = new InterfaceAIFComponent[1];
			components[0] = selectedSnapshot.getDataset();
			
			try
			{
				IWorkbench wb = PlatformUI.getWorkbench();
				IHandlerService hs = wb.getService(IHandlerService.class);
				hs.executeCommand("com.teamcenter.rac.openInVMU", null);
				
				snapshotForInterop = components;
				BaseDoc_UID = dataset2D.getUid();
		    		    
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}
}
