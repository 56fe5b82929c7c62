/*
 * Adds motion file support to the direct model viewer. One listener, registered with jtViewer in
 * the constructor, handles three action commands. "Motion Load" fetches the component's Motion
 * named-reference files and loads them, while "Motion VTR OFF" and "Motion VTR ON" hide and show
 * the motion toolbar. toolbarButtonPress turns a press of command 9331 on the motion toolbar into
 * a "Motion Load" event. It receives these presses only once setViewerToolbarListeners has
 * registered this viewer.
 */
package com.teamcenter.rac.common.tcviewer;

import com.teamcenter.rac.common.SelectDialog;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentTcFile;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Utilities;
import com.ugs.plmvis.components.TCMotionDocMgr;
import com.ugs.plmvis.components.ToolbarButtonPressEvent;
import com.ugs.plmvis.components.Viewer3DBean;
import com.ugs.plmvis.components.ViewerLiteBean;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ExtendedDirectModelViewer extends DirectModelViewer
{
	/**
	 * Per instance, so each viewer keeps its own list of loaded motion paths.
	 */
	private List loadedFiles = new ArrayList();
	/**
	 * Kept as a field so toolbarButtonPress can call the same handler directly.
	 */
	private ActionListener motionLoadListener = null;
	private static final String MOTION_NAMED_REF = "Motion";
	
	public ExtendedDirectModelViewer()
	{
		motionLoadListener = new ActionListener()
		{
			public void actionPerformed(ActionEvent event) 
			{
				try
				{
					//
					// Check for the "Motion Load" command
					//
					if(event.getActionCommand().equals("Motion Load")) 
					{
						// Get the motion files.
						TCComponent[] motionFiles = null;
						// The named reference components of the current component under
						// MOTION_NAMED_REF.
						motionFiles = iComp.getNamedRefComponents(MOTION_NAMED_REF);
						
						//
						// Unload any previously loaded files 
						//
						if(motionFiles.length > 0)
						{
							// Earlier paths are unloaded only when the new lookup found at least
							// one file, so an empty result leaves the current motions loaded.
							for(int j=0; j<loadedFiles.size(); j++)
								jtViewer.unloadMotionFile((String)loadedFiles.get(j));
							
							loadedFiles.clear();
						}
						
						//
						// If there are two or more files then
						// let the user select them and load.
						//
						if(motionFiles.length > 1)
						{
							// With several files the user picks any subset; each picked file is
							// fetched with getFile(null) and loaded by its absolute path.
							SelectDialog dlg = new SelectDialog(Utilities.getCurrentFrame(), 
																motionFiles, 
																false, 
																null);
							dlg.run();
							
							TCComponent[] children = dlg.selectedChildren();
							
							for(int i=0; i<children.length; i++)
							{
								TCComponentTcFile file = (TCComponentTcFile)children[i];
								File motionFile = file.getFile(null);
								
								if(motionFile != null)
								{
									jtViewer.loadMotionFile(motionFile.getAbsolutePath());
									// The path is recorded so the next Motion Load can unload it.
									loadedFiles.add(motionFile.getAbsolutePath());
								}
							}
						}
						//
						// If there is only one file then just load it.
						//
						else
						{
							File motionFile = ((TCComponentTcFile)motionFiles[0]).getFile(null);
							
							if(motionFile != null)
							{
								jtViewer.loadMotionFile(motionFile.getAbsolutePath());
								loadedFiles.add(motionFile.getAbsolutePath());
							}
						}
					}
					else if(event.getActionCommand().equals("Motion VTR OFF")) 
					{
						// Hide the toolbar.
						jtViewer.hideMotionToolbar();
					}
					else if(event.getActionCommand().equals("Motion VTR ON")) 
					{
						// Show the toolbar.
						jtViewer.showMotionToolbar();
					}
				}
				catch(Exception e)
				{
					// Any failure while loading or toggling shows a file-not-found message from
					// the registry; the exception itself is not shown.
					MessageBox.post(Registry.getRegistry(this).getString("PortalViewer.fileNotFoundErrorMsg"), 
									Registry.getRegistry(this).getString("noViewData.TEXT"), 
									2);
				}
			}
		};
		
		//
		// Add the motion load listener
		//
		jtViewer.addMotionLoadListener(motionLoadListener);
	}
	public void setInput(Object input) 
    {
        super.setInput(input);
        // Motion is enabled only after the superclass has taken the new input.
        jtViewer.setMotionEnabled(true);
    }
	
	/**
	 * Must be called for toolbarButtonPress to receive toolbar events.
	 */
	public void setViewerToolbarListeners() 
	{
		//
		// Add the listener to the toolbar for the Motion Load command.
		//
		jtViewer.addListener(JTViewer.ListenerType.ToolbarButtonPressListener, this);
    }
	
	public void toolbarButtonPress(ToolbarButtonPressEvent event) 
	{
        ViewerLiteBean viewerBean = event.getViewerLiteBean();

        if (viewerBean instanceof Viewer3DBean) 
        {
        	Viewer3DBean tcdgBean = (Viewer3DBean)viewerBean;
            TCMotionDocMgr motionDocMgr = tcdgBean.getTCMotionDocMgr();

            if (motionDocMgr != null)
            {
            	String name = motionDocMgr.getToolbarName();
                String englishName = event.getEnglishToolbarName();
                int id = event.getCommandID();
                
                // Acts only when the motion document manager's toolbar name equals the event's
                // English toolbar name and the command ID is 9331; other presses are ignored.
                if ((name.compareTo(englishName) == 0) && (id == 9331))
                {
            		//
            		// Fire the Motion Load action.
            		//
                	ActionEvent e = new ActionEvent(this, 0, "Motion Load");
                	motionLoadListener.actionPerformed(e);
                }
            }
        }
    }
}
