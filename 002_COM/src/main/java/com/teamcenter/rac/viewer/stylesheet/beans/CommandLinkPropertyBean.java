package com.teamcenter.rac.viewer.stylesheet.beans;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Utilities;

import org.eclipse.core.commands.common.NotDefinedException;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.events.HyperlinkAdapter;
import org.eclipse.ui.forms.events.HyperlinkEvent;
import org.eclipse.ui.forms.widgets.Hyperlink;
import org.eclipse.ui.handlers.IHandlerService;

/**
 * Bean whose only job is to run a workbench command when its hyperlink is activated. It holds no
 * property value, so it never has anything to save and never reports a modification.
 */
public class CommandLinkPropertyBean extends AbstractPropertyBean
{
    /**
     * instance of a hyperlink that triggers this property bean.
     */
    private Hyperlink            hyperLink;
    private String               cmdId;
    private static String        COMMAND_NOT_FOUND_MESSAGE       = " operation that you are trying to execute is not yet fully functional in this build of Teamcenter.";
    private static String        COMMAND_NOT_FOUND_MESSAGE_TITLE = "Command Not Defined";
    
    public CommandLinkPropertyBean(Composite parent, final Hyperlink hyperLink)
    {
        super(hyperLink);
        this.hyperLink = hyperLink;
        // An empty property name, not mandatory and not modifiable: this bean never reads or
        // writes a Teamcenter property.
        this.property = "";
        this.mandatory = false;
        this.modifiable = false;
        
        this.hyperLink.addHyperlinkListener(new HyperlinkAdapter()
        {
            @Override
            public void linkActivated(HyperlinkEvent e)
            {
                // The wait cursor stays up while the command runs on the UI thread. Setting the
                // cursor back to null restores the control's default.
                CommandLinkPropertyBean.this.hyperLink.setCursor(CommandLinkPropertyBean.this.hyperLink
                        .getDisplay().getSystemCursor(SWT.CURSOR_WAIT));
                runCommand();
                CommandLinkPropertyBean.this.hyperLink.setCursor(null);
            }
        });
    }
    
    @Override
    public Object getEditableValue()
    {
        return null;
    }

    @Override
    public TCProperty getPropertyToSave(TCProperty pTcProperty) throws Exception
    {
        return null;
    }

    @Override
    public boolean isPropertyModified(TCComponent pTcComponent) throws Exception
    {
        return false;
    }

    /**
     * This property save logic is not implemented as the intent of the
     * hyperlink is to launch a command and will not require updating properties
     */
    @Override
    public boolean isPropertyModified(TCProperty pTcProperty) throws Exception
    {
        return false;
    }

    /**
     * This property load logic is stubbed out to do basic initialization. The
     * intent of this bean is not to set or retrieve values as the intent of
     * this bean is to launch commands, not to read or write properties.
     */
    @Override
    public void load(TCProperty pTcProperty) throws Exception
    {
        this.setDirty(false);
    }

    @Override
    public void load(TCPropertyDescriptor pTcPropertyDesciptor)
            throws Exception
    {
    // no implementation for loading descriptors
    }

    public Hyperlink getHyperLink()
    {
        return hyperLink;
    }

    public void setHyperLink(Hyperlink hyperLink)
    {
        this.hyperLink = hyperLink;
    }

    /**
     * Ignored on purpose, so the modifiable flag stays false as the constructor set it.
     */
    @Override
    public void setModifiable(boolean pBoolean)
    {
         //menu commands cannot be modified.
    }

    @Override
    public void setUIFValue(Object pObject)
    {
        // there is no value to be set for hyperlinks
    }

    /**
     * Returns the command id that this hyperlink is linked to.
     * 
     * @return Returns the command id to be executed.
     */
    public String getCommandId()
    {
        return cmdId;
    }

    /**
     * Sets the command id that this hyperlink is linked to.
     * 
     * @param cmdId
     *            to be executed.
     */
    public void setCommandId(String cmdId)
    {
        this.cmdId = cmdId;
    }

    /**
     * Executed the menu command that is linked to user click on the link
     */
    private void runCommand()
    {
        //executes the command based on the command id.
        IHandlerService handlerService = 
            PlatformUI.getWorkbench().getService(IHandlerService.class);
        try
        {
          // cmdId must have been set through setCommandId before the link is activated. No
          // execution event is passed to the handler.
          handlerService.executeCommand(cmdId, null);
        }
        catch (NotDefinedException e)
        {
            // An unknown command id is reported using the link text as the subject. A link reading
            // "Export" produces "Export operation that you are trying to execute...".
            String linkText = this.hyperLink.getText();
            MessageBox.post(Utilities.getCurrentFrame(), linkText
                    + COMMAND_NOT_FOUND_MESSAGE,
                    COMMAND_NOT_FOUND_MESSAGE_TITLE, 0);
        }
        catch (Exception e)
        {
            // Any other failure raised while running the command is shown in an error dialog
            // rather than thrown.
            new MessageBox(AIFDesktop.getActiveDesktop(), e).setVisible(true);
        }
    }
 
    public Control getControl()
    {
    return this.hyperLink;
    }
   
}
