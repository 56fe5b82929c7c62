/*
 * Builds a title bar for a resizable component, with a menu button on the left, a gradient label
 * and optional tool buttons in the middle, and a size button on the right. Maximize and restore
 * requests, whether from the size button or from the entries that setMenu appends to the popup, go
 * through actionPerformed to resizeComponent, which calls the resize handler and then sets the
 * button's selected state and the two menu entries to match. For a tree, or for the "g4mMainForm"
 * key, createLayout also builds root, unit and type selector menus, which appear only after
 * setShowMenu(true). Each constructor must store every field that createLayout reads before
 * calling it.
 */
package com.teamcenter.rac.classification.common;

import com.teamcenter.rac.classification.common.tree.G4MTree;
import com.teamcenter.rac.util.Registry;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

/**
 * The title bar at the top of a resizable component. Uses the registry entries
 * for the Maximize,Restore menu ("g4mTitleBar.resize.(maximize|restore).(TITLE|ICON)"),
 * bar label ("&lt;registryBaseKey&gt;.titleBar.LABEL"), menu button
 * ("g4mTitleBar.menubutton.(ICON|TIP)") and resize button
 * ("g4mTitleBar.resize.(maximize|restore).ICON", "g4mTitleBar.resize.TIP").
 * Implements the ActionListener interface in order to call the resize method.
 */

public class G4MTitleBar extends JPanel implements ActionListener
{
  private AbstractG4MContext m_context;
  /**
   * Component this bar is titled for; it is passed to the resize handler on maximize and restore,
   * and a G4MTree here turns on the root menu.
   */
  private JComponent           m_titleFor;
  /**
   * May be null; then the size button is disabled, setMenu adds no resize entries and
   * resizeComponent does nothing.
   */
  private InterfaceG4MResizeHandler   m_resizeHandler;
  private JButton              m_menuButton;
  private JButton              m_sizeButton;
  private JLabel               m_label;
  private JMenuItem            m_maximizeMenuEntry;
  private JMenuItem            m_restoreMenuEntry;
  private JPopupMenu           m_menu;
  /**
   * Prefix for the label key "<key>.titleBar.LABEL"; the "g4mMainForm" value also enables the unit
   * and type selector menus.
   */
  private String               m_registryBaseKey = "";
  /**
   * Left end of the label gradient, also used as the background of the menu button and the left
   * icon panel.
   */
  private Color                m_startColor      = new Color(160, 160, 160);
  /**
   * Right end of the gradient, also used as the background of the size button and the right icon
   * panel.
   */
  private Color                m_endColor        = new Color(200, 200, 200);
  private JPanel               m_titleBarPanel;
  private JPanel m_iconPanel;
  private JPanel m_iconPanel2;
  private JPanel m_middlePanel;
  /**
   * Set only by setShowMenu; it decides whether the selector menus are added to the middle panel.
   */
  private boolean              m_showMenu        = false;
  /**
   * Only the "MRM" value, checked without regard to case, changes behaviour: the selector menus
   * get a null data pane instead of the resize handler.
   */
  private String m_appContext                    = null;
  private G4MSetRootMenu     m_setRootMenu         = null;
  private G4MSetActiveUnitMenu         m_activeUnitMenu = null;
  private G4MSetIcoTypeMenu m_icoTypeMenu         = null;
	Registry m_reg=null;

  private boolean m_showFilterMenu = false;
  private JPanel m_menuPanel;

  /**
   * Construct a title bar on the specified component.
   * 
   * @param context
   *          the context.
   * @param titleFor
   *          the component.
   * @param resizeHandler
   *          handler to call on maximize/restore.
   * @param registryBaseKey
   *          the base key of the registry entries.
   */

  public G4MTitleBar(AbstractG4MContext context, JComponent titleFor, InterfaceG4MResizeHandler resizeHandler,
      String registryBaseKey)
  {
    m_context = context;
    m_resizeHandler = resizeHandler;
    m_titleFor  = titleFor;
    m_registryBaseKey = registryBaseKey;
    createLayout();
  }

  public G4MTitleBar(AbstractG4MContext context, JComponent titleFor, InterfaceG4MResizeHandler resizeHandler,
          String registryBaseKey,String appContext)
      {
	  // Must be stored before createLayout, which reads it to choose how the selector menus are
	  // built.
	  m_appContext = appContext;
	  m_context = context;
	  m_resizeHandler = resizeHandler;
	  m_titleFor  = titleFor;
	  m_registryBaseKey = registryBaseKey;
	  createLayout();
      }     

  public G4MTitleBar(AbstractG4MContext context, JComponent titleFor, InterfaceG4MResizeHandler resizeHandler,
      String registryBaseKey, boolean showFilterMenu)
  {
    m_context = context;
    m_resizeHandler = resizeHandler;
    m_titleFor = titleFor;
    m_registryBaseKey = registryBaseKey;
    // Stored before createLayout because the root menu is built from this flag.
    m_showFilterMenu = showFilterMenu;
    createLayout();
  }
  
  private void createLayout()
  {
	  
	// Registry found for this class; it supplies every "g4mTitleBar.*" key and the label key.
	m_reg = Registry.getRegistry(this);
    setBorder(BorderFactory.createRaisedBevelBorder());
    m_menuButton = createMenuButton();
    m_menuButton.setFocusable(false);
    m_label = createLabel();
    if(m_titleFor instanceof G4MTree)
    {
    	m_setRootMenu = new G4MSetRootMenu( m_context, (G4MTree) m_titleFor, m_showFilterMenu );
    }
    // Preference read with a default of false; only when it is true is the type menu built beside
    // the unit menu.
    boolean m_needGenericConfigs = m_context.getSession().getPreferenceService().getLogicalValueAtLocation("ICS_support_generic_and_need", null, false) ;
    {
   	    // In the MRM application the menus get null instead of a data pane; for any other
   	    // "g4mMainForm" bar, the resize handler is cast to G4MDataPane.
   	    if( m_registryBaseKey.equalsIgnoreCase("g4mMainForm" ) && (m_appContext != null && m_appContext.equalsIgnoreCase("MRM")))
    	{ 
	     m_activeUnitMenu = new G4MSetActiveUnitMenu( m_context, null );  			
	     if(m_needGenericConfigs)
	       m_icoTypeMenu = new G4MSetIcoTypeMenu( m_context, null );
    	}
	     else if( m_registryBaseKey.equalsIgnoreCase("g4mMainForm" ))
	     {
	    m_activeUnitMenu = new G4MSetActiveUnitMenu( m_context, (G4MDataPane) m_resizeHandler );
	    if(m_needGenericConfigs)
	          m_icoTypeMenu = new G4MSetIcoTypeMenu( m_context, (G4MDataPane) m_resizeHandler );
	    }
    }
    m_sizeButton = createSizeButton();
    m_sizeButton.setFocusable(false);
    // The middle panel holds the label in its centre and keeps its east slot free for the menus
    // added by setShowMenu.
    m_middlePanel = new JPanel( new BorderLayout() );
    m_middlePanel.add(BorderLayout.CENTER, m_label);
    m_iconPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
    m_iconPanel.setBackground(m_startColor);
    m_iconPanel2 = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
    m_iconPanel2.setBackground(m_endColor);
    m_titleBarPanel = new JPanel(new BorderLayout());
    m_titleBarPanel.add(BorderLayout.WEST, m_iconPanel);
    m_titleBarPanel.add(BorderLayout.CENTER, m_middlePanel);
    m_titleBarPanel.add(BorderLayout.EAST, m_iconPanel2);
    setLayout(new BorderLayout());
    add(BorderLayout.WEST, m_menuButton);
    add(BorderLayout.CENTER, m_titleBarPanel);
    add(BorderLayout.EAST, m_sizeButton);
  }

  private JButton createMenuButton()
  {
    JButton button = new JButton(m_reg.getImageIcon("g4mTitleBar.menubutton.ICON")); //$NON-NLS-1$
    button.setMargin(new Insets(0, 0, 0, 0));
    button.setFocusPainted(false);
    // Disabled until setMenu gives a non-null popup, so a bar with no menu shows an inert button.
    button.setEnabled(false);
    button.setBackground(m_startColor);
    button.setToolTipText(m_reg.getString("g4mTitleBar.menubutton.TIP")); //$NON-NLS-1$
    button.setBorderPainted(false);
    button.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent event)
      {
        showMenu();
      }
    });
    return button;
  }

  public void changeMenuButton(ImageIcon aIcon)
  {
	  m_menuButton.setIcon(aIcon);
  }
  
  private JButton createSizeButton()
  {
    JButton button = new JButton(m_reg.getImageIcon("g4mTitleBar.resize.maximize.ICON")); //$NON-NLS-1$
    // The selected icon shows the restore image while the component is maximized; resizeComponent
    // sets the selected state.
    button.setSelectedIcon(m_reg.getImageIcon("g4mTitleBar.resize.restore.ICON")); //$NON-NLS-1$
    button.setToolTipText(m_reg.getString("g4mTitleBar.resize.TIP")); //$NON-NLS-1$
    button.setMargin(new Insets(0, 0, 0, 0));
    button.setFocusPainted(false);
    // Disabled when there is no resize handler, since resizeComponent would do nothing.
    button.setEnabled(m_resizeHandler != null);
    button.setBackground(m_endColor);
    button.addActionListener(this);
    button.setBorderPainted(false);
    return button;
  }

  private JLabel createLabel()
  {
    // Two leading spaces pad the text from the left edge; setTitle adds the same prefix. A missing
    // registry key gives an empty label.
    JLabel label = new JLabel("  "
        + m_reg.getString(m_registryBaseKey + ".titleBar.LABEL", "")) //$NON-NLS-1$ //$NON-NLS-2$
    {
      public void paint(Graphics graphics)
      {
        Graphics2D g2d = (Graphics2D)graphics;
        Dimension size = getSize();
        // Horizontal gradient across the full width, from the start colour at x 0 to the end
        // colour at x width-1, painted before super.paint so the white text is drawn on top.
        g2d.setPaint(new GradientPaint(0.0F, size.height / 2.0F, m_startColor, size.width - 1, size.height / 2.0F,
            m_endColor));
        g2d.fillRect(0, 0, size.width, size.height);
        graphics.setColor(Color.black);
        super.paint(graphics);
      }
    };

    label.setForeground(Color.white);
    label.setBackground(Color.RED);

    return label;
  }
  
  public void clearIconPanel(){
	  m_iconPanel.removeAll();
  }

  private void showMenu()
  {
    if(m_menu != null)
    {
      // Opens the popup just below the menu button; nothing happens while no menu is set.
      m_menu.show(m_menuButton, m_menuButton.getX(), m_menuButton.getY() + m_menuButton.getHeight());
    }
  }

  /**
   * Set the label in the title bar.
   * 
   * @param title
   *          the label to display.
   */

  public void setTitle(String title)
  {
    m_label.setText("  " + title); //$NON-NLS-1$
  }

  /**
   * Set the menu shown by the menu button. If there is a resize handler the
   * Maximize and Restore entries are appended to it.
   * 
   * @param menu
   *          a JPopupMenu.
   */

  public void setMenu(JPopupMenu menu)
  {
    m_menu = menu;

    if(m_resizeHandler != null)
    {
      // The separator keeps the resize entries apart from the caller's own items.
      m_menu.addSeparator();

      // Falls back to the "!!! Maximize" text when the registry has no title entry.
      m_maximizeMenuEntry = new JMenuItem(m_reg.getString("g4mTitleBar.resize.maximize.TITLE", "!!! Maximize"),
          m_reg.getImageIcon("g4mTitleBar.resize.maximize.ICON"));
      m_maximizeMenuEntry.setActionCommand("maximize");
      m_maximizeMenuEntry.addActionListener(this);
      m_menu.add(m_maximizeMenuEntry);
      m_restoreMenuEntry = new JMenuItem(m_reg.getString("g4mTitleBar.resize.restore.TITLE", "!!! Restore"),
          m_reg.getImageIcon("g4mTitleBar.resize.restore.ICON"));
      m_restoreMenuEntry.setActionCommand("restore");
      m_restoreMenuEntry.addActionListener(this);
      // Restore starts disabled, matching the non-maximized state that the size button starts in.
      m_restoreMenuEntry.setEnabled(false);
      m_menu.add(m_restoreMenuEntry);
    }

    m_menuButton.setEnabled(m_menu != null);
  }

  public JPopupMenu getMenu()
  {
    return m_menu;
  }

  /**
   * Triggers the resize. If the size button is selected then it is a restore,
   * else it is a maximize; for a menu entry its action command is used.
   */

  public void actionPerformed(ActionEvent event)
  {
    AbstractButton button;
    String actionCommand;

    button = null;
    if(event.getSource() == m_sizeButton)
    {
      // The selected state records that the component is maximized, so a click while selected
      // restores; for example, the first click maximizes and selects the button, and the second
      // restores.
      if(m_sizeButton.isSelected())
      {
        actionCommand = "restore"; //$NON-NLS-1$
      }
      else
      {
        actionCommand = "maximize"; //$NON-NLS-1$
      }
    }
    else
    {
      // Any other source is taken to be one of the menu entries, whose action command is
      // "maximize" or "restore".
      actionCommand = ((JMenuItem)event.getSource()).getActionCommand();
    }
    resizeComponent(actionCommand);
  }

  /**
   * Called by actionPerformed when it has determined the correct action command
   * to be performed. This can sometimes be called by outside components. After
   * the resize the size button and the maximize and restore menu entries are
   * synchronised.
   * 
   * @param actionCommand
   *          to be performed
   */
  public void resizeComponent(String actionCommand)
  {
    if(m_resizeHandler != null)
    {
      // Any command other than "maximize" or "restore" is ignored; after either one, the entries
      // and the button are set so only the opposite action is offered.
      if(actionCommand.equals("maximize"))
      {
        m_resizeHandler.maximizeComponent(m_titleFor);
        m_maximizeMenuEntry.setEnabled(false);
        m_restoreMenuEntry.setEnabled(true);
        m_sizeButton.setSelected(true);
      }
      else if(actionCommand.equals("restore"))
      {
        m_resizeHandler.resetComponent(m_titleFor);
        m_maximizeMenuEntry.setEnabled(true);
        m_restoreMenuEntry.setEnabled(false);
        m_sizeButton.setSelected(false);
      }
    }
  }

  /**
   * Adds button to the icon panel of the title bar and adds a Rollover listener
   * to it.
   * 
   * @param buttonTitle
   * @param button
   * @param iconAdded
   * @param listener
   */
  public void addButtonToTitleBar(String buttonTitle, AbstractButton button, boolean iconAdded, ItemListener listener)
  {
    // Buttons go into the left icon panel in the order they are added; clearIconPanel removes them
    // all.
    button.setMargin(new Insets(1, 1, 1, 1));
    button.setFocusPainted(false);
    button.setEnabled(true);
    button.addMouseListener(new RolloverListener());
    m_iconPanel.add(button);
   
  }
  
  public boolean isShowMenu( )
  {
    return m_showMenu;
  }

  public void setShowMenu( boolean showRootMenu )
  {
    m_showMenu = showRootMenu;

    // The root menu exists only when the bar's component is a G4MTree.
    if(isShowMenu( ) && m_setRootMenu != null )
    {
    	m_middlePanel.add(BorderLayout.EAST, m_setRootMenu);
    }

    // The menu panel is created once; on later calls it is first taken out of the middle panel so
    // it can be added again below, or left out when showing is turned off.
    if(m_menuPanel == null )
    {
    	 m_menuPanel = new JPanel( new FlowLayout( FlowLayout.RIGHT, 0, 0 ) );
    	 m_menuPanel.setBackground( new Color( 200, 200, 200 ) );
    	 m_menuPanel.setOpaque( true );
    }
    else
   	  m_middlePanel.remove(m_menuPanel);

    if(isShowMenu( ) && ( m_icoTypeMenu != null || m_activeUnitMenu != null )	)
    {
    	// FlowLayout ignores the BorderLayout constraints, so the order of these adds sets the
    	// layout: the type menu comes first, then the unit menu.
    	if( m_icoTypeMenu != null )
    		m_menuPanel.add(BorderLayout.CENTER, m_icoTypeMenu);
    	if(isShowMenu( ) && m_activeUnitMenu != null )
    		m_menuPanel.add(BorderLayout.EAST, m_activeUnitMenu);
    	m_middlePanel.add(BorderLayout.EAST, m_menuPanel);
    }
  }
  
}
