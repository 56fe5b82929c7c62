/*
 * Shows a modal dialog that collects settings for a scheduled batch job: a date and time, a server
 * from the AIE_batch_servers preference, an e-mail notification flag and, on Windows only, a local
 * user name with a password typed twice. The constructor loads all text from the Registry, then
 * builds and shows the dialog. Because the dialog is modal, setVisible blocks until OK or Cancel
 * disposes it, so the constructor returns only after the user is done. Callers then check
 * succeeded() and, if it is true, read the values through the getters.
 */
package com.teamcenter.rac.aie;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.commonclient.date.DateComponent;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.ButtonLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.PropertyLayout;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.VerticalLayout;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import org.eclipse.core.runtime.Platform;

public class BOMAIEBatchProcessDialog extends AbstractAIFDialog
{
  private Frame parent = null;
  private TCSession session = null;
  /**
   * Set only by the Cancel button.
   */
  private boolean operationCancelled = false;
  /**
   * Becomes true only when OK passes every check. Cancel sets it back to false.
   */
  private boolean okToProceed = false;
  private String titleText = null;
  private String okText = null;
  private String cancelText = null;
  private String serverLabel = null;
  private String userNameLabel = null;
  private String passwordLabel = null;
  private String confirmLabel = null;
  private String localUNandPWrequiredText = null;
  private String pwConfirmationRequiredText = null;
  private String pleaseTryAgainText = null;
  
  private String dateTip = null;
  private String headerTitle = null;
  private String eNotify = null;
  private String dateAndTimeReqTitle = null;
  private String dateAndTimeReqText = null;
  

  
  /**
   * Filled by the OK handler by splitting the date component's string at its first space.
   */
  private String dateString = null;
  private String timeString = null;
  /**
   * Built at declaration, so it already exists when initializeDialog configures it and when the OK
   * handler reads it.
   */
  final DateComponent date_button = new DateComponent();
  /**
   * Copied from the fields on every OK press, before any check runs, so these hold the last
   * attempt's values. They are only meaningful when succeeded() is true.
   */
  private String userString = null;
  private String passwordString = null;
  private String confirmString = null;
    
  private JLabel server_label = null;
  private JLabel username_label = null;
  private JLabel password_label = null;
  private JLabel confirm_label = null;
  
  private JComboBox serverComboBox;
  private JTextField userNameBox;
  private JPasswordField passwordBox;
  private JPasswordField confirmBox;
  private JCheckBox emailNotify;
  
  
  protected ActionListener buttonListener = null;  
  
  public BOMAIEBatchProcessDialog(Frame parent, TCSession tcSession)
  {    
    super(parent, true);  
    this.parent = parent;
    this.session = tcSession;
    // Order matters: initializeDialog uses the strings loaded here for the title, labels and
    // messages, so they must be read first.
    initializeRegistryStuff();
    initializeDialog();    
  }  
  
  private void initializeRegistryStuff()
  {
    Registry  reg  = Registry.getRegistry(this);
    
    titleText            = reg.getString("batchProcess.TITLE");
    okText               = reg.getString("ok.TEXT");
    cancelText           = reg.getString("cancel.TEXT");
    serverLabel          = reg.getString("server.LABEL");
    dateTip              = reg.getString("date.TIP");
    headerTitle          = reg.getString("headerTitle");
    eNotify              = reg.getString("emailNotify.LABEL");
    dateAndTimeReqTitle  = reg.getString("dateAndTimeReq.TITLE");
    dateAndTimeReqText   = reg.getString("dateAndTimeReq.TEXT");
    
    //Windows (local process) username and password info
    userNameLabel           = reg.getString("batchUserName.TEXT");
    passwordLabel           = reg.getString("batchPassword.TEXT");
    confirmLabel            = reg.getString("batchConfirmPW.TEXT");
    localUNandPWrequiredText= reg.getString("batchUNandPW.TEXT");
    pwConfirmationRequiredText = reg.getString("batchPWrequired.TEXT");
    pleaseTryAgainText      = reg.getString("batchTryAgain.TEXT");
  }
  
  private  void initializeDialog() //Runs the code that builds the dialog itself.   
  {      
    
    setTitle(titleText);
    
    // Computed once and captured by the OK listener. The same flag both adds the credential panel
    // and turns on credential validation, so the two always agree.
    boolean windowsPlatform = Platform.getOS().equals("win32");
    JPanel basePanel = new JPanel(new VerticalLayout(5, 2, 2, 2, 2));
    basePanel.add("top", new Header());
    basePanel.setOpaque(false);    
    getContentPane().add(basePanel);

    // Button panel
    JPanel buttonPanel = new JPanel(new ButtonLayout());
    JButton ok = new JButton(okText);  
    ok.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {              
              // The credential checks below run before the null check on this value, so on Windows
              // a credential error is reported ahead of a missing date.
              String getDate = date_button.getDateViewModel().getDateString();        
              userString = userNameBox.getText();
              passwordString = new String(passwordBox.getPassword());
              confirmString = new String(confirmBox.getPassword());
              
              if(windowsPlatform)
              {
                //If this is a windows automation launch, require a UN/PW
                if(userString.equals("")||passwordString.equals(""))
                {
                  MessageBox.post(localUNandPWrequiredText, pleaseTryAgainText, 2);
                  return;
                }
                
                // Checks run in a fixed order: user name or password empty, then confirmation
                // empty, then mismatch. Each failure shows a message and returns, leaving the
                // dialog open.
                if(confirmString.equals(""))
                {
                  MessageBox.post(pwConfirmationRequiredText, pleaseTryAgainText, 2);
                  return;
                }
                else
                {
                  if(!passwordString.equals(confirmString))
                  {
                    // Only a mismatch clears both password fields. An empty confirmation leaves
                    // the typed password in place.
                    passwordBox.setText("");
                    confirmBox.setText("");
                    MessageBox.post(pwConfirmationRequiredText, pleaseTryAgainText, 2);
                    return;
                  }
                }//end else
              }//end if windows
              
                  //User must enter a full date (with a valid time) to schedule the job.              
                  if(getDate == null)
                  {                    
                    MessageBox.post(dateAndTimeReqText, dateAndTimeReqTitle, 2);
                    return;
                  }
                  
                  // The string is split at its first space. For "A B", dateString is "A" and
                  // timeString is " B", with the leading space kept.
                  dateString = getDate.substring(0, getDate.indexOf(" "));
                  timeString = getDate.substring(getDate.indexOf(" "), getDate.length());  
                  
                  if(dateString == null)
                  {                    
                    MessageBox.post(dateAndTimeReqText, dateAndTimeReqTitle, 2);
                    return;               
                  }
                  
                  if(timeString == null)
                  {                    
                    MessageBox.post(dateAndTimeReqText, dateAndTimeReqTitle, 2);
                    return;
                  }
                                 
                  if(!operationCancelled)
                  {                    
                  }
                
                // Reached only after every check has passed.
                okToProceed = true;              
                // Disposing ends the modal wait, so control returns to whoever constructed the
                // dialog.
                disposeDialog();                
            }
        });

     JButton cancel = new JButton(cancelText);      
    cancel.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          // Clearing okToProceed makes succeeded() return false even if an earlier OK press copied
          // field values.
          okToProceed = false;
          operationCancelled = true;
          disposeDialog();
        }
    });
    buttonPanel.add(ok);
    buttonPanel.add(cancel);
      
    //Panel to hold other stuff
    JPanel dateServerPanel = new JPanel(new PropertyLayout(5, 15, 10, 0, 15, 0));  
    // The date component defaults to the current date and time.
    date_button.getDateViewModel().setDate(new Date());
    date_button.setToolTipText(dateTip);
    // The empty label fills column one of row one, so the date component lines up with the server
    // combo box in column two.
    dateServerPanel.add("1.1.left.bottom", new JLabel(""));
    dateServerPanel.add("1.2.left.bottom", date_button);    
    
    server_label = new JLabel(serverLabel);
    serverComboBox = new JComboBox();
      
    //Need to get a list of servers from the preferences panel ...
    String[] servers = session.getPreferenceService().getStringArray(0, "AIE_batch_servers");
    if(servers!=null && servers.length>0)
    {
      //add a blank entry
      serverComboBox.addItem("");
      for(int i=0; i<servers.length; i++)
      {
        serverComboBox.addItem(servers[i]);  
      }
    }
    else
    {
      // When no servers are configured, the combo box is disabled and getServer returns this
      // placeholder text.
      serverComboBox.addItem("No Servers Found");
      serverComboBox.setEnabled(false);
    }
    
    serverComboBox.addKeyListener(new KeyListener()
    {
      public void keyPressed(KeyEvent evt)
      {
        evt.getKeyCode();
      }
      public void keyReleased(KeyEvent event){}      
      public void keyTyped(KeyEvent event){}      
    });
    
    dateServerPanel.add("2.1.left.bottom", server_label);
    dateServerPanel.add("2.2.left.bottom", serverComboBox);
    // A fixed preferred size keeps this panel's height independent of its contents.
    dateServerPanel.setPreferredSize(new Dimension(314, 100));
    
    //Checkbox panel
    emailNotify = new JCheckBox(eNotify);
    
    //Panel to hold other stuff
    JPanel userPanel = new JPanel(new PropertyLayout(5, 15, 10, 0, 15, 0));  
    // The constructor arguments are column counts used to size each field's preferred width.
    userNameBox = new JTextField(15);
    passwordBox = new JPasswordField(24);
    confirmBox = new JPasswordField(24);    
    username_label = new JLabel(userNameLabel);
    password_label = new JLabel(passwordLabel);
    confirm_label = new JLabel(confirmLabel);
    
    userPanel.add("1.1.left.bottom", username_label);
    userPanel.add("1.2.left.bottom", userNameBox);
    userPanel.add("2.1.left.bottom", password_label);
    userPanel.add("2.2.left.bottom", passwordBox);
    userPanel.add("3.1.left.bottom", confirm_label);
    userPanel.add("3.2.left.bottom", confirmBox);
   
    
    basePanel.add("top.bind", dateServerPanel);
    
    // The credential rows appear only on Windows, which matches the validation in the OK handler.
    if(windowsPlatform)
    {
      basePanel.add("top.bind", new Separator());
      basePanel.add("top.bind", userPanel);
    }
      
    basePanel.add("top.bind", new Separator());
    basePanel.add("top.bind", emailNotify);
    basePanel.add("top.bind", new Separator());
    // The button panel is bound to the bottom. All other sections stack from the top.
    basePanel.add("bottom.bind.center.top", buttonPanel);
    // Packing, centering and validating must happen before setVisible, because setVisible blocks
    // this modal dialog until it is disposed.
    pack();
    centerToScreen();
    validate();
    // This requests initial focus on OK.
    ok.requestFocusInWindow();
    setVisible(true);   
  }
      
  public boolean succeeded()
  {
    return okToProceed;
  }
   
  public String getTime()
  {
    return timeString;
  }
  
  public String getDate()
  {
    return dateString;
  }
  
  public boolean emailNotificationRequested()
  {
    // Reads the checkbox directly, so it reflects its final state even after the dialog is
    // disposed.
    return emailNotify.isSelected();
  }
  
  public String getServer()
  {
    // Returns the text of the selected entry. That is "" for the blank first entry, or the
    // placeholder when no servers exist.
    return serverComboBox.getSelectedItem().toString();
  }
  
  public String getUser()
  {
    // Stays null if OK was never pressed.
    return userString;
  }
  
  public String getPassword()
  {
    return passwordString;
  }
      
  /**
   * A banner strip across the top of the dialog that paints a gradient background with the header
   * title in white.
   */
  private class Header extends JComponent{ 

    public Header(){

    }    
     
    /**
     * Fixes the banner's preferred size at 25 wide by 35 high.
     */
    public Dimension getPreferredSize(){        
      Dimension dim = new Dimension(0, 0);        
      dim.width=25;
      dim.height=35;    
      return dim;
    }

    public void paint(Graphics g){
      super.paint(g);
      Color color1 = Color.darkGray;
      Color color2 = Color.white;
      Graphics2D g2 = (Graphics2D) g;
      Dimension dim = getSize();
      float x = (float)(dim.getWidth() / 2);

      // x is the same at both ends, so the gradient runs vertically: white at the top to dark gray
      // at the bottom row, behind the white title.
      g2.setPaint(new GradientPaint(x, 0f, color2, x, dim.height - 1, color1));
      g2.fillRect(0, 0, dim.width, dim.height);
      
      int x_pos = 5;
      // The title's baseline sits 12 pixels above the bottom edge: at a height of 35, it is drawn
      // at y = 23.
      int y_pos = dim.height - 12;    
      g2.setColor(Color.white);
      Font f = getFont();
      // Keeps the component's font family but forces it to plain style at 14 points.
      g2.setFont(new Font(f.getName(), java.awt.Font.PLAIN, 14));
      g2.drawString(headerTitle, x_pos, y_pos);
    }
  }
    
}
