package com.teamcenter.rac.common.acl;

import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.AbstractPopupButton;
import com.teamcenter.rac.util.Registry;

import javax.swing.SwingConstants;

/**
 * NamedACLPopupButton is used by providing a constructor with a
 * <CODE>session</CODE>. The button shows the named ACL icon and opens a
 * <CODE>NamedACLPanel</CODE> in a popup window.
 */
public class NamedACLPopupButton extends AbstractPopupButton
{
    private Registry registry;
    // panel for the popup
    private NamedACLPanel popupPanel;
    private TCSession session;
    /**
     * Remembered because the panel does not exist until initPopupWindow runs; the panel is put
     * into this mode when it is built.
     */
    private boolean readWritable = true; // default is read-write mode
    private boolean bWorkflowACL = false;
    
    
    /**
     * Constructs a NamedACLPopupButton with a <CODE>session</CODE>.
     * The class brings up a NamedACLPanel by calling the
     * <CODE>initPopupWindow</CODE> method.
     * @see #initPopupWindow
     */
    public NamedACLPopupButton(TCSession session)
    {
        // stores the session, and will be used for later reference
        this.session = session;
        
        registry = Registry.getRegistry(this);
        
        setHorizontalTextPosition( SwingConstants.LEFT);
        setHorizontalAlignment(SwingConstants.RIGHT);
        
        // set the Icon
        setIcon( registry.getImageIcon("nameACL.ICON"));
        setSuggestedVerticalAlignment( SwingConstants.TOP);
        setSuggestedHorizontalAlignment( 1);
        setToolTipText( registry.getString("nameACLPopupButton.TIP"));
    }
    
    
    /**
     * Same setup as the one-argument constructor, plus the workflow flag that initPopupWindow
     * passes to the panel.
     */
    public NamedACLPopupButton(TCSession session, boolean workflow)
    {
        // stores the session, and will be used for later reference
        this.session = session;
        this.bWorkflowACL = workflow;
        
        registry = Registry.getRegistry(this);
        
        setHorizontalTextPosition( SwingConstants.LEFT);
        setHorizontalAlignment(SwingConstants.RIGHT);
        
        // set the Icon
        setIcon( registry.getImageIcon("nameACL.ICON"));
        setSuggestedVerticalAlignment( SwingConstants.TOP);
        setSuggestedHorizontalAlignment( 1);
        setToolTipText( registry.getString("nameACLPopupButton.TIP"));
    }

    
    /**
     * Sets the <CODE>NamedACLPanel</CODE> in read-only or read-write
     * mode.
     * <P>Default is <CODE>true</CODE>.
     * @param isReadWrite boolean : <CODE>true</CODE> for read-write,
     *                                        <CODE>false</CODE> for read-only.
     */
    public void setReadWrite(boolean isReadWrite)
    {
        this.readWritable = isReadWrite;
        // Before the popup is first opened there is no panel, so only the flag is kept and applied
        // later in initPopupWindow.
        if ( popupPanel != null)
        {
            popupPanel.setReadWrite(isReadWrite);
        }
    }
    
    
    /**
     * Creates a <CODE>NamedACLPanel</CODE> for this button and adds it to
     * the popup window.
     * @see #getPanel
     * @see #setPopupTitle
     */
    @Override
    public void initPopupWindow()
    {
        // new a NamedACLPanel for this popup window
        popupPanel = new NamedACLPanel(session, bWorkflowACL);
        // Applies any mode chosen before the popup was opened.
        popupPanel.setReadWrite(readWritable);
        // Same viewport size as NamedACLDialog.
        popupPanel.setTableViewportSize(560, 70);
        // add the panel into the AbstractPopupButton's Panel
        getPanel().add( popupPanel);
        // set the Window's title
        setPopupTitle( registry.getString("nameACL.TITLE"), true, false);
    }

}
