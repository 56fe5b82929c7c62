package com.teamcenter.rac.common.actions;

import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.util.MessageBox;

import java.awt.Frame;

/**
 * The class that launches the Import Excel Template action. 
 */
public class ImportExcelTemplateAction extends AbstractAIFAction
{
	
	/**
	 * @param abstractaifuiapplication
	 *            - The parent application
	 * @param s
	 *            - The name of the action
	 */
	public ImportExcelTemplateAction(AbstractAIFUIApplication abstractaifuiapplication, String s) 
	{
        super(abstractaifuiapplication, s);
    }
	
	/**
	 * @param abstractaifapplication
	 *            - The parent application
	 * @param frame
	 *            - The main frame
	 * @param s
	 *            - The name of the action
	 */
	public ImportExcelTemplateAction(AbstractAIFApplication abstractaifapplication, Frame frame, String s) 
	{
		super(abstractaifapplication, frame, s);
	}

    public void run()
    {
        AbstractAIFCommand command  = null;
       	try
        {
       		// A fixed registry key is used instead of getCommandKey(), along with the fixed
       		// "MSExcelTemplate" string. The targets are passed without an empty check and may be
       		// null or empty.
       		command  = (AbstractAIFCommand)registry.newInstanceFor("importExcelTemplateCommand",
       				new Object[] { 
       							   parent, 
       							   application.getTargetComponents(), 
       							   application.getSession(),"MSExcelTemplate"
       			});
       		// There is no null check here. A null command from the registry shows up as an
       		// exception and is reported by the catch below.
       		command.executeModeless();
		}
        catch(Exception e)
        {
            MessageBox mBox = new MessageBox(parent, e);
            mBox.setModal(true);
            mBox.setVisible(true);
        }
    }
}
