/*
 * Builds the portal browser view: a toolbar row (URL field, copy, paste, home, print, reload,
 * forward, back) above a separator and an embedded browser panel. The browser class is created by
 * reflection from the registry key PortalWebBrowser, given the application and starting URL. If
 * that key has no value or creation throws, an error label takes its place and the controls are
 * disabled. A non-null errorLabel is the shared flag every handler checks before calling the
 * browser. Callers can then set the URL text and back/forward enablement through the public
 * methods.
 */
package com.teamcenter.rac.aif.portalbrowser;

import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aifrcp.IViewPartSwingHandler;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.VerticalLayout;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.ToolTipManager;

/**
 * The panel to show user interface provided by the Portal Browser
 * 
 * @see com.teamcenter.rac.aif.portalbrowser.AbstractPortalBrowser AbstractPortalBrowser
 */
public class PortalBrowserApplicationPanel extends JPanel implements IViewPartSwingHandler
{
    /**
     * Null when no browser could be created; otherwise receives every navigation call from the
     * toolbar.
     */
    private AbstractPortalBrowser browserPanel; 
    /**
     * Non-null exactly when the browser is unavailable, so it doubles as the "no browser" flag for
     * every action listener.
     */
    private JLabel errorLabel;
    
    protected JPanel controlPanel;
    protected Separator separator;
    
    private JTextField urlTextField;
    private JButton backButton;
    private JButton forwardButton;
    private AbstractAIFUIApplication application;
    private String url;
    /**
     * With null application and URL, the browser gets nulls as constructor arguments and the URL
     * field shows the registry home URL.
     */
    public PortalBrowserApplicationPanel() {
        this (null, null);
    }
    
    public PortalBrowserApplicationPanel(AbstractAIFUIApplication aifapplication) {
       this(aifapplication, null);
    }
    
    /**
     * Constructor.  Optional URL will be loaded if provided.
     * @param aifapplication
     * @param url
     */
    public PortalBrowserApplicationPanel(AbstractAIFUIApplication aifapplication, String url)
    {
        super(new BorderLayout());
        this.url = url;
        application = aifapplication;
        // initPanel is overridable and runs inside the constructor, so an override runs before any
        // subclass field initializers.
        initPanel();
    }

    protected void initPanel()
    {
        Registry registry = Registry.getRegistry(this);
    
        if(registry.getString("PortalWebBrowser", "").equals(""))
        {
            // An empty or missing PortalWebBrowser entry shows the warning label instead of trying
            // to create a browser.
            this.errorLabel =  new JLabel(registry.getString("noBrowserDefined"),  registry.getImageIcon("warning.ICON"), JLabel.CENTER);
        }
        else
        {
            try
            {
                // The argument array must match a constructor of the configured class, such as
                // AbstractPortalBrowser(application, url).
                browserPanel = (AbstractPortalBrowser)registry.newInstanceFor("PortalWebBrowser", new Object[]{application, url});
            }
            catch(Exception exception1)
            {
                // Any creation failure also yields an error label, but one without the warning
                // icon.
                this.errorLabel = new JLabel(registry.getString("noBrowserDefined"));
            }
        } 
        
        controlPanel = new JPanel(new HorizontalLayout(5, 2, 2, 2, 2));
        ToolTipManager tooltipmanager = ToolTipManager.sharedInstance();
        // Heavyweight tooltip popups stay visible when they overlap a native, heavyweight browser
        // component.
        tooltipmanager.setLightWeightPopupEnabled(false);
        tooltipmanager.registerComponent(controlPanel);
        urlTextField = new JTextField(40);
        if (errorLabel != null)
            urlTextField.setEnabled(false);
        
        // Pressing Enter sends the typed text to the browser. The home and paste buttons reuse
        // this path through postActionEvent.
        urlTextField.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent actionevent)
            {
                if(errorLabel == null)
                    browserPanel.setURL(((JTextField)actionevent.getSource()).getText());
            }

        });
        JButton copyButton = new JButton(registry.getImageIcon("copy.ICON"));
        copyButton.setMargin(new Insets(0,0,0,0));
        copyButton.setToolTipText(registry.getString("copy.TIP"));
        if(errorLabel != null)
           copyButton.setEnabled(false);
        
        copyButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent actionevent)
            {
                Toolkit toolkit1 = getToolkit();
                Clipboard clipboard1 = toolkit1.getSystemClipboard();
                // The StringSelection is both the contents and its own clipboard owner.
                StringSelection stringselection1 = new StringSelection(urlTextField.getText());
                clipboard1.setContents(stringselection1, stringselection1);
            }

        }
        );
        JButton pasteButton = new JButton(registry.getImageIcon("paste.ICON"));
        pasteButton.setMargin(new Insets(0,0,0,0));
        pasteButton.setToolTipText(registry.getString("paste.TIP"));
        if(errorLabel != null)
           pasteButton.setEnabled(false);
        pasteButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent actionevent)
            {
                Toolkit toolkit1 = getToolkit();
                Clipboard clipboard1 = toolkit1.getSystemClipboard();
                // Asks the system clipboard for its contents, passing this listener as the
                // requestor.
                Transferable transferable = clipboard1.getContents(this);
                try
                {
                    String pastedText = (String)transferable.getTransferData(DataFlavor.stringFlavor);
                    urlTextField.setText(pastedText);
                    // Posting the action event loads the pasted text as if Enter had been pressed.
                    urlTextField.postActionEvent();
                }
                catch(Exception exception2) { }
                // The field text, whether newly pasted or left unchanged, is written back to the
                // clipboard.
                StringSelection stringselection1 = new StringSelection(urlTextField.getText());
                clipboard1.setContents(stringselection1, stringselection1);
            }

        }
        );
        JButton homeButton = new JButton(registry.getImageIcon("home.ICON"));
        homeButton.setMargin(new Insets(0,0,0,0));
        homeButton.setToolTipText(registry.getString("home.TIP"));
        if(errorLabel != null)
           homeButton.setEnabled(false);
        homeButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent actionevent)
            {
                if(errorLabel == null)
                {
                    // The home URL is looked up when clicked, from the registry found for this
                    // listener rather than the panel's registry.
                    urlTextField.setText(Registry.getRegistry(this).getString("PortalBrowser.HOME"));
                    urlTextField.postActionEvent();
                }
            }

        }
        );
        backButton = new JButton(registry.getImageIcon("back.ICON"));
        backButton.setMargin(new Insets(0,0,0,0));
        backButton.setToolTipText(registry.getString("back.TIP"));
        if(errorLabel != null)
           backButton.setEnabled(false);
        backButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent actionevent)
            {
                if(errorLabel == null)
                    browserPanel.goBack();
            }

        }
        );
        forwardButton = new JButton(registry.getImageIcon("forward.ICON"));
        forwardButton.setMargin(new Insets(0,0,0,0));
        forwardButton.setToolTipText(registry.getString("forward.TIP"));
        if(errorLabel != null)
           forwardButton.setEnabled(false);
        forwardButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent actionevent)
            {
                if(errorLabel == null)
                    browserPanel.goForward();
            }

        }
        );
        JButton reloadButton = new JButton(registry.getImageIcon("reload.ICON"));
        reloadButton.setMargin(new Insets(0,0,0,0));
        reloadButton.setToolTipText(registry.getString("reload.TIP"));
        if(errorLabel != null)
           reloadButton.setEnabled(false);
        reloadButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent actionevent)
            {
                if(errorLabel == null)
                    browserPanel.reload();
            }

        }
        );
        JButton printButton = new JButton(registry.getImageIcon("print.ICON"));
        printButton.setMargin(new Insets(0,0,0,0));
        printButton.setToolTipText(registry.getString("print.TIP"));
        if(errorLabel != null)
           printButton.setEnabled(false);
        printButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent actionevent)
            {
                if(errorLabel == null)
                    browserPanel.print();
            }

        }
        );
        controlPanel.add("left", urlTextField);
        controlPanel.add("left.nobind", copyButton);
        controlPanel.add("left.nobind", pasteButton);
        controlPanel.add("left.nobind", new JLabel("    "));
        controlPanel.add("left.nobind", homeButton);
        controlPanel.add("right.nobind", printButton);
        controlPanel.add("right.nobind", reloadButton);
        controlPanel.add("right.nobind", forwardButton);
        controlPanel.add("right.nobind", backButton);
        separator = new Separator();
        JPanel contentPage = new JPanel(new VerticalLayout(2, 2, 2, 2, 2));
        contentPage.add("top.bind.left.center", controlPanel);
        contentPage.add("top.bind.center.center", separator);
        if(errorLabel == null)
            contentPage.add("unbound.bind.left.top", browserPanel);
        else {
            Font fonts=errorLabel.getFont();
            // The error text is enlarged by two points, so a 12-point font becomes 14-point.
            int lfontsize=fonts.getSize()+2;
            errorLabel.setFont(new Font(fonts.getName(),fonts.getStyle(),lfontsize));
			contentPage.add("unbound.nobind.center.center", errorLabel);
        }
        // contentPage is the panel's only child, which partDeactivated relies on when it reads
        // getComponents()[0].
        this.add("Center", contentPage);
        // Setting the text does not post an action event, so it does not call setURL. The browser
        // already received url through its constructor arguments.
        if(this.url==null)
            urlTextField.setText(registry.getString("PortalBrowser.HOME"));
        else
            urlTextField.setText(url);
        
        // Runs last, so the browser's deferred setup sees a fully built panel with the URL field
        // already filled.
        if(browserPanel != null)
            browserPanel.initBrowserAfterConstruct();
    }

  /**
   * Updates only the displayed text and does not navigate.
   */
  public void setURLText(String url)
  {
    urlTextField.setText(url);
  }

  public String getURLText()
  {
    return urlTextField.getText();
  }


  /**
   * The panel never updates this on its own. Callers must keep it in step with the browser's
   * history.
   */
  public void enableBackButton(boolean buttonEnabled)
  {
    backButton.setEnabled(buttonEnabled);
  }


  public void enableForwardButton(boolean buttonEnabled)
  {
    forwardButton.setEnabled(buttonEnabled);
  }

  /**
   * Forwards the close to the browser, if one was created, so it can release its resources.
   */
  public void close()
  {
     if(browserPanel != null)
         browserPanel.close();
  }  
  
  /**
   * The separator is toggled together with the control panel so no stray line remains when the
   * controls are hidden.
   */
  public void setControlPanelVisible(boolean isVisable)
  {
     controlPanel.setVisible(isVisable);
     separator.setVisible(isVisable);
  }
  
  public boolean isControlPanelVisible()
  {
    // Reports only the control panel's state. The separator is assumed to match, since
    // setControlPanelVisible changes both.
    return this.controlPanel.isVisible();
  }
  
  public void partDeactivated() {
     // The content page holds the control panel, the separator and then the browser or error
     // label, in that order.
     Component panel1[] = ((JPanel)getComponents()[0]).getComponents();
     Component panel2[];
     
     //turn on the visible property of the controlpanel and separator in case this property
     //changed by other places.
     for(int i =0; i < panel1.length ; i++){
        // Forcing each one visible undoes any earlier setControlPanelVisible(false).
        panel1[i].setVisible(true);
        panel1[i].validate();
        panel1[i].repaint();
     }
     // The last content child is the browser panel or error label; its own children are made visible too.
     panel2 = ((Container) panel1[panel1.length-1]).getComponents();
     for(int i = 0; i < panel2.length; i++){
        panel2[i].setVisible(true);
        panel2[i].validate();
        panel2[i].repaint();
     }
     // The panel itself is made visible and re-laid out last, after all its descendants.
     this.setVisible(true);
     this.validate();
     this.repaint();
  }
}
