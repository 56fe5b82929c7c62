/*
 * Creates a baseline for an item revision, either through a BOM window or directly on the
 * revision, or does a dry run that only produces a log file. executeOperation first creates or
 * mock-creates the baseline and refreshes the item. It then shows any log file in a viewer and,
 * for a real baseline made through a BOM window, finds the structure revision whose view type
 * matches the window's top line. Last, it opens the result according to openOnCreateFlag and the
 * current application.
 */
package com.teamcenter.rac.commands.baseline;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.commands.open.OpenCommand;
import com.teamcenter.rac.common.AbstractTCApplication;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMViewRevision;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.StringViewerDialog;

import java.io.File;
import java.util.List;

import javax.swing.SwingUtilities;

public class BaselineOperation extends AbstractAIFOperation{
    protected String description;
    protected boolean openOnCreateFlag = true;
    protected TCComponentItemRevision baseItemRevision, baseline;
    protected String blProcedureName;
    protected String jobName;
    protected String baselineLabelName;
    protected String jobDescription;
    protected String baselineRevId;
    protected AIFDesktop desktop;
    protected TCComponentBOMWindow bomWindow;
    /**
     * Stays true unless a TCException is caught during the creation step; other exceptions leave
     * executeOperation without changing it.
     */
    private boolean successFlag = true;
    /**
     * When true, only mockCreateBaseline is called, so no baseline exists and both the structure
     * lookup and the opening steps are skipped.
     */
    private boolean dryRunFlag = true;
    /**
     * Set by a mock run, or when the BOM window returns a File as its first result element; a
     * non-null value is shown in a viewer dialog.
     */
    private File logFile;
    

    public BaselineOperation(TCSession session, AIFDesktop desktop, TCComponentItemRevision itemrev, String description, String baselineRevId, 
            String blProcedureName, String jobName, String baselineLabelName, String jobDescription,
            TCComponentBOMWindow bomWindow, boolean openOnCreateFlag, boolean dryRunFlag)
    {
        super(Registry.getRegistry(BaselineOperation.class).getString("creatingbaseline") + " ...");
        
        this.desktop = desktop;
        this.baseItemRevision = itemrev;
        this.description = description;
        this.blProcedureName = blProcedureName;
        this.openOnCreateFlag = openOnCreateFlag;
        this.dryRunFlag = dryRunFlag;
        this.bomWindow = bomWindow;
        this.baselineRevId = baselineRevId;
        this.jobName = jobName;
        this.baselineLabelName = baselineLabelName;
        this.jobDescription = jobDescription;
    }

    public boolean getSuccessFlag()
    {
        return successFlag;
    }
   
    public void executeOperation() throws Exception
    {
        Registry registry = Registry.getRegistry(this);
        try 
        {
            if(bomWindow != null)
            {
                if(dryRunFlag)
                {
                    logFile = bomWindow.mockCreateBaseline(blProcedureName);
                }
                else
                {
                    // Only the first element of the result list is examined: an item revision is
                    // taken as the new baseline, a File as a log, and anything else is reported as
                    // an error.
                    List resultList = bomWindow.createBaseline(baselineRevId, description, blProcedureName, jobName, baselineLabelName, jobDescription);

                    if(resultList.size() > 0)
                    {
                        if(resultList.get(0) instanceof TCComponentItemRevision)
                        {
                            baseline = (TCComponentItemRevision)(resultList.get(0));
                        }
                        else if(resultList.get(0) instanceof File)
                        {
                            logFile = (File)(resultList.get(0));
                        }
                        else
                        {
                            MessageBox.post(registry.getString("bomwindowvectorElementsError.MESSAGE"), registry.getString("command.TITLE"), 2);
                        }
                    }
                    else
                    {
                        MessageBox.post(registry.getString("bomwindowvectorSizeError.MESSAGE"), registry.getString("command.TITLE"), 2);
                    }
                }
            }
            else
            {
                if(this.dryRunFlag)
                    logFile = baseItemRevision.mockCreateBaseline(blProcedureName);
                else
                    baseline = baseItemRevision.createBaseline(baselineRevId, description, blProcedureName, jobName, jobDescription);
            }
            
            // Runs after both real and dry runs, so baseItemRevision must be non-null even when a
            // BOM window is given.
            baseItemRevision.getItem().refresh();
            
            if(logFile != null)
            {
                // Read here and held in a final local so the anonymous Runnable below can use it.
                final String charSet = baseItemRevision.getSession().getServerEncodingName();

                // The viewer is created and shown later on the Swing event thread, not in the
                // thread running this method.
                SwingUtilities.invokeLater(new Runnable()
                {
                    public void run()
                    {
                        (new StringViewerDialog(logFile, charSet)).setVisible(true);
                    }
                });
            }
            
            // A dry run that yields no log gets an explanatory message instead of a viewer.
            if(dryRunFlag && logFile == null)
                MessageBox.post(registry.getString("logfileNotGenerated.MESSAGE"), registry.getString("command.TITLE"), 2);
        }
        catch(TCException tce)
        {
            MessageBox.post(tce);
            successFlag = false;
            // Returning here skips both the structure revision lookup and the opening of the
            // baseline.
            return;
        }
              
        TCComponentBOMViewRevision BVR = null;
        // The lookup needs the top BOM line's view type, so it only runs for a real baseline
        // created through a BOM window.
        if(bomWindow != null && !dryRunFlag && baseline != null)
        {
            TCComponent topBVTypeRef = null;
            try{
                topBVTypeRef = bomWindow.getTopBOMLine().getTCProperty("bl_bomview").getReferenceValue().getReferenceProperty("view_type");
            }
            catch(Exception notBVException)
            {
                // After the error is posted, topBVTypeRef stays null, so the loop below matches
                // only a structure revision whose view type is also null.
                MessageBox.post(notBVException);
            }
            
            TCComponent strRevs[] = baseline.getTCProperty("structure_revisions").getReferenceValueArray();
            if(strRevs != null)
            {
                for(int i = 0, n = strRevs.length; i< n; i++)
                {
                    if(!(strRevs[i] instanceof TCComponentBOMViewRevision))
                        continue;
                    TCComponent strRev = (TCComponentBOMViewRevision)strRevs[i];
                    // The view types are compared with == rather than equals, and the break keeps
                    // the first matching revision.
                    if(strRev.getReferenceProperty("bom_view").getReferenceProperty("view_type") == topBVTypeRef)
                    {
                        BVR = (TCComponentBOMViewRevision)(strRev);
                        break;
                    }
                }
            }
        }
        // Open the baseline structure
        if(!isAbortRequested())
        {
            // Here indexOf must be greater than zero. An id such as "x.CCApplication" opens the
            // baseline, but an id that starts with "CCApplication" returns 0 and opens nothing.
            if(!openOnCreateFlag && !dryRunFlag && BVR != null)
            {
                if(desktop.getCurrentApplication().getApplicationId().indexOf("CCApplication") > 0)
                    ((AbstractTCApplication)desktop.getCurrentApplication()).openBaseline(BVR, false);
            }else if (openOnCreateFlag && !dryRunFlag){
                
                // In a TC application nothing opens when no matching BVR was found. Otherwise an
                // OpenCommand is run on the baseline revision itself, which is null if creation
                // returned only a log file.
                if (desktop.getCurrentApplication() instanceof AbstractTCApplication)
                {
                      if (BVR!=null) desktop.getCurrentApplication().open(BVR);
                }
                else
                {
                    OpenCommand cmd = (OpenCommand)registry.newInstanceForEx("openCommand", new Object[] { desktop, baseline });
                    cmd.executeModeless();
                }
            }      
        }
    }

}
