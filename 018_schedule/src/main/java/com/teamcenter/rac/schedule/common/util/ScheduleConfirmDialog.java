package com.teamcenter.rac.schedule.common.util;

import com.teamcenter.rac.common.TCTypeRenderer;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.util.ButtonLayout;
import com.teamcenter.rac.util.Cookie;
import com.teamcenter.rac.util.MLabel;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.UIUtilities;
import com.teamcenter.rac.util.VerticalLayout;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

/**
 * The <code>ScheduleConfirmDialog</code> class is used to display a confirmation
 * dialog box similar to the <code>ConfirmationBox</code>, however you can save
 * the response by checking the "Don't show again" option.
 */
public class ScheduleConfirmDialog extends JDialog
{
    /**
     * Stays -1 if the dialog is closed without pressing either button, and post then returns -1.
     */
    private int answer = -1;
    private String cookieName;
    private JButton yes;

    /**
     * The <code>NOT_EXIST</code> variable is the value of the corresponding
     * field which indicates that the <code>ScheduleConfirmDialog</code> has not
     * been answered.
     */
    public final static int NOT_EXIST = 0;

    /**
     * The <code>NO</code> variable is the value of the corresponding
     * field which indicates a "no" answer.
     */
    public final static int NO = 1;

    /**
     * The <code>YES</code> variable is the value of the corresponding
     * field which indicates a "yes" answer.
     */
    public final static int YES = 2;

    protected Registry registry;
    
    protected JCheckBox dontShowCheckBox;

    /**
     * Constructs a confirmation dialog box for presenting a component to a user prior to an operation.
     * @param parent   The parent frame of the dialog box.
     * @param object           Object to display
     * @param title            The title to display.
     * @param message          The message to display.
     * @param cookie The unique name of a cookie to remember the
     *                         "Don't show again" setting.
     */
    public ScheduleConfirmDialog(final JFrame parent, TCComponent object, final String title,
		    final String message, String cookie)
    {
    	// Modal, so setVisible(true) in post blocks until a button hides the dialog.
    	super(parent, true);
    	cookieName = cookie;
    	
    	registry = Registry.getRegistry(this);

    	this.setTitle(title);
    	
    	JPanel contentPanel = new JPanel(new VerticalLayout(5,5,5,5,5));
    	
    	MLabel messageLabel = new MLabel(message, SwingConstants.CENTER);
    	contentPanel.add("top", messageLabel); //$NON-NLS-1$
    	
    	JScrollPane scrollPane = new JScrollPane();
    	JPanel listPanel = new JPanel(new VerticalLayout(5,10,10,5,5));
    	String string = object.toString();
    	JLabel objLabel = new JLabel(string, TCTypeRenderer.getIcon(object, false), SwingConstants.LEFT);
    	listPanel.add("top", objLabel); //$NON-NLS-1$
    	scrollPane.getViewport().add(listPanel);
    	contentPanel.add("unbound", scrollPane); //$NON-NLS-1$
    	
    	// Construct the "Don't show again" checkbox.
    	dontShowCheckBox = new JCheckBox(registry.getString("dontShowAgain.MESSAGE"));  //$NON-NLS-1$
        Font font = dontShowCheckBox.getFont();
        // Bold and two points smaller, for example 12 becomes 10.
        dontShowCheckBox.setFont(new Font(font.getName(), Font.BOLD, font.getSize() - 2));
    	
        // If we're not supposed to remember an answer, don't display the
        // check-box.
        if (cookieName == null || cookieName.equals("")) //$NON-NLS-1$
        {
            dontShowCheckBox.setVisible(false);
        }
    	
    	JPanel panelButtons = new JPanel(new ButtonLayout());
    	yes = new JButton(registry.getString("yes")); //$NON-NLS-1$
    	String mnemonic = registry.getString("yes.mnemonic", null); //$NON-NLS-1$
    	if (mnemonic != null)
    	{
    	    // Only the first character of the mnemonic string is used.
    	    yes.setMnemonic(mnemonic.charAt(0));
    	}
    	
    	yes.addActionListener(new ActionListener()
    	{
    	    public void actionPerformed(ActionEvent event)
    	    {
    	        answer = YES;
    	        // Must run before dispose, while the check box state is still current.
    	        setCookie(answer);
    	        setVisible(false);
    	        dispose();
    	    }
    	});
    	
    	panelButtons.add(yes);
    	
    	JButton no = new JButton(registry.getString("no")); //$NON-NLS-1$
    	
    	String mnemonicno = registry.getString("no.mnemonic", null); //$NON-NLS-1$
    	if (mnemonicno != null)
    	{
    	    no.setMnemonic(mnemonicno.charAt(0));
    	}
    	
    	no.addActionListener(new ActionListener()
    	{
    	    public void actionPerformed(ActionEvent event)
    	    {
    	        answer = NO;
    	        setCookie(answer);
                setVisible(false);
                dispose();
            }
    	});
    	
    	panelButtons.add(no);
    	contentPanel.add("bottom", panelButtons); //$NON-NLS-1$
    	contentPanel.add("bottom", new Separator()); //$NON-NLS-1$
    	contentPanel.add("bottom.nobind.right", dontShowCheckBox); //$NON-NLS-1$
    	
    	getContentPane().add("Center", contentPanel); //$NON-NLS-1$
    	
    	    	
    	pack();
    	setAlwaysOnTop(true);
    	UIUtilities.centerToScreen(this);
    	yes.requestFocusInWindow();
    }
    
    /**
     * Display this dialog, and wait for the user response.
     * 
     * @param parent
     *            The parent frame for this dialog.
     * @param object
     *            Object to display
     * @param title
     *            The title to display.
     * @param message
     *            The message to display.
     * @param cookie
     *            The unique name of a cookie to remember the
     *            "Don't show again" setting.
     * 
     * @return An integer value representing the answer provided to the question
     *         (values of <code>YES</code> or <code>NO</code>).
     */
    public static int post(final JFrame parent, TCComponent object, final String title,
		    final String message, String cookie)
    {
    	ScheduleConfirmDialog dialog = new ScheduleConfirmDialog(parent, object, title, message, cookie);
        
        // Display the dialog box, and wait for a response. Return the
        // response to the caller.
        dialog.setVisible(true);
        
        return dialog.answer;
    }
    
    /**
     * When a remembered answer exists, the dialog is never shown. The stored answer is returned by
     * post instead.
     */
    public void setVisible(boolean flag)
    {
        if (cookieName != null && flag)
        {
            int remember = getCookie();
            
            if (remember == NOT_EXIST)
            {
                // No remembered answer, so show the dialog.
                super.setVisible(flag);
                super.setAlwaysOnTop(true);
            }
            else
            {
                // Return the remembered answer.
                answer = remember;
                dispose();
            }
        }
        else
        {
            // Hiding, and showing without a cookie name, bypass the remembered-answer lookup.
            super.setVisible(flag);
        }
    }

    
    /**
     * If the "Don't show again" check box is selected, remember the given
     * answer.
     */
    private void setCookie(int response) 
    {
        // Remember the answer if the check box is selected.
        if (dontShowCheckBox.isSelected()) 
        {
            Cookie cookie = Cookie.getCookie(cookieName, true);

            try 
            {
                // The cookie name serves as both the cookie and the key inside it. Any failure is
                // ignored, so the answer is simply not remembered.
                cookie.setString(cookieName, response);
                cookie.close();
            } 
            catch (Exception exc) 
            {
            }
        } 
    }
    
    /**
     * Return the remembered answer value.
     */
    private int getCookie()
    {
        try {
            Cookie cookie = Cookie.getCookie(cookieName, true);
            
            if (!cookie.exists()) 
            {
                return NOT_EXIST;
            } 
            else 
            {
                // The stored number is returned as is, so a value other than NO or YES reaches the
                // caller unchanged.
                return cookie.getNumber(cookieName);
            }
        } 
        catch (Exception exc) 
        {
            return NOT_EXIST;
        }
    }
}
