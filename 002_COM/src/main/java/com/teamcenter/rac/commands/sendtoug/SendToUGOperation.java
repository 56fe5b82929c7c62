/*
 * Writes a bookmark file describing the targets into the export directory, then launches the
 * application registered for MIME type application/ugmportal. The bookmark path is passed as the
 * clipboard argument, together with the session tier mode. The bookmark is created first, and the
 * launch happens only when a non-empty path came back. Failures in either step are posted to the
 * user in a message box.
 */
package com.teamcenter.rac.commands.sendtoug;

import com.teamcenter.rac.aif.AIFShell;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.common.tcviewer.Viewable;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.FileUtility;
import com.teamcenter.rac.util.Instancer;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.log.Debug;

import org.eclipse.core.runtime.Path;

/**
 * 
 * <b>Description ></b><br />
 * This operation invokes the UG Portal through a AIFShell with the clipboard data
 * for UG PDM Paste in purpose
 * 
 *
 */
public class SendToUGOperation extends AbstractAIFOperation
{

    /**
     * Set by the constructor and handed unchanged to the bookmark generator.
     */
    private Viewable [] sendTargets;

    
    public SendToUGOperation(Viewable[] targets)
    {
        sendTargets = targets;
    }

    /**
     *Execute the operation
     */
    @Override
    public void executeOperation()
    {

        String clipBoardContent = createPasteBookmark();

        try
        {
            // Null when bookmark creation failed, in which case a message was already posted and
            // nothing is launched.
            if (clipBoardContent != null && clipBoardContent.length() > 0)
            {               
                // Example: {"-clipboard", "<export dir>/TempUGPaste1700000000000.bkm", "-opts",
                // "2-tier"}.
                String[] eventParameters = new String[4];
                eventParameters[0] = "-clipboard";
                eventParameters[1] = clipBoardContent;
                eventParameters[2] = "-opts";                
                if(TCSession.isFourTier())
                    eventParameters[3] = "4-tier";
                else
                    eventParameters[3] = "2-tier";
                AIFShell shell = new AIFShell("application/ugmportal", eventParameters);
                // Arguments are printed only while the SendToUG debug flag is on.
                if(Debug.isOn("SendToUG"))
                {
                    for(int i=0; i< eventParameters.length; i++)
                    {
                        Debug.println("DEBUG::", "\t"+eventParameters[i]);
                    }
                }
                shell.start();
            }

        }        
        catch (Exception e)
        {
        	// Launch failures are shown to the user, and also logged when the SendToUG debug flag is on.
        	if(Debug.isOn("SendToUG"))
            {
                Debug.println("Clipboard ::", "ERROR: Failed to start the external application with MIME type application/ugmportal");
                Debug.printStackTrace("Clipboard ::", e);
            }
            MessageBox.post(e);
        }

    }

    /**
     * Creates the clipboard data as a bookmark
     *
     * @return String - path of the bookmark file, or null on failure
     */
    private String createPasteBookmark()
    {

        try
        {
            // The millisecond timestamp gives successive calls distinct file names.
            String bookmarkName = "TempUGPaste" + System.currentTimeMillis() + ".bkm";
            Path p = new Path(FileUtility.getExportDir());
            p = (Path) p.append(bookmarkName);
            String bookMarkFileName = p.toOSString();
            // The generator is created by class name, and generateBookmarkFile is invoked
            // reflectively with no arguments. The path is returned only after that call completes
            // without an exception.
            Object bg = Instancer.newInstance("com.teamcenter.rac.pse.common.BookmarkGenerator", new Object[]{
                    sendTargets, bookMarkFileName, "@DB/PasteInUG/A", "", Integer.valueOf(3), "Latest Working"
                });
            Utilities.invokeMethod(bg, "generateBookmarkFile", new Object[0]);
            return bookMarkFileName;
        }

        catch (Exception ioe)
        {
            // Any failure, including reflection errors, is posted and null is returned.
            MessageBox.post(ioe);
        }
        return null;

    }



}
