/*
 * A base Swing dialog for the client. Constructors resolve the owner, unwrapping an AIFDesktop to
 * its frame, and record the current application. When persistent display is on, setVisible(true)
 * reads stored bounds from a cookie before the window appears, and dispose() writes the bounds
 * back, so each show restores what the last close saved. getButtonPanel builds OK/Apply/Cancel
 * buttons: it polls isReady() every 300 ms to enable them and routes clicks into the
 * okAction/applyAction/okApplyAction hooks that subclasses override. Static helpers walk component
 * parent chains, and a debug mouse gesture logs the component tree.
 */
package com.teamcenter.rac.aif;

import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.util.ButtonLayout;
import com.teamcenter.rac.util.Cookie;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.SignalOnClose;
import com.teamcenter.rac.util.UIUtilities;
import com.teamcenter.rac.util.Utilities;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.Timer;

import org.apache.log4j.Logger;

public abstract class AbstractAIFDialog extends JDialog implements Runnable
{
	private static final Logger logger = Logger.getLogger(AbstractAIFDialog.class);
	
	/**
	 * Result ids; the owner-taking constructors set dialogResultId to ID_OK and nothing here
	 * changes it afterwards.
	 */
	public static final int ID_OK     = 0;
    public static final int ID_CANCEL = 1;
    public static final int ID_CLOSE  = 2;
    
	/**
	 * Off by default, so readDisplayParameters and saveDisplayParameters return at once until
	 * setPersistentDisplay(true) is called.
	 */
	protected boolean persistentDisplayEnabled = false;
	/**
	 * A null or empty file name falls back to DIALOG_PARAMETERS, and a null or empty prefix falls
	 * back to getDisplayParametersKey(), which is the class name.
	 */
	private String m_persistentDisplayCookieFileName;
	private String m_persistedDisplayCookiePrefix;
	/**
	 * When true, stored bounds are applied only if they are at least as large as the dialog's
	 * current size in both directions.
	 */
	protected boolean optimalDisplay = false;
	public static final String DIALOG_PARAMETERS = "DialogParameters";
	protected int dialogResultId;
	/**
	 * Only the owner/title/modal constructors set this; it stays null for the no-arg constructor
	 * or when no desktop is active.
	 */
	public AbstractAIFUIApplication m_app;

	/**
	 * Unlike the other constructors, this one keeps JDialog's default HIDE_ON_CLOSE and adds no
	 * debug listener, so closing the window hides it and does not run the dispose hook.
	 */
	public AbstractAIFDialog()
	{
		UIUtilities.setTeamcenterIcon(this);
	}

	public AbstractAIFDialog(Frame owner)
	{
		this(owner, false);
	}

	public AbstractAIFDialog(Dialog owner)
	{
		this(owner, false);
	}

	public AbstractAIFDialog(Frame owner, boolean modal)
	{
		this(owner, null, modal);
	}

	public AbstractAIFDialog(Dialog owner, boolean modal)
	{
		this(owner, null, modal);
	}

	public AbstractAIFDialog(Frame owner, String title, boolean modal)
	{
		// An AIFDesktop owner is replaced by its getFrame() for Swing ownership; a null owner
		// fails instanceof and is passed through unchanged.
		super(owner instanceof AIFDesktop ? ((AIFDesktop)owner).getFrame() : owner, title, modal);
		UIUtilities.setTeamcenterIcon(this);
		dialogResultId = ID_OK;
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
    
		addDebugMouseListener();
		if ((owner != null) && (owner instanceof AIFDesktop))
		{
			// The application is taken from the given desktop when there is one, otherwise from
			// whichever desktop is active.
			m_app = ((AIFDesktop)owner).getCurrentApplication();
		}
		else
		{
			AIFDesktop desktop = AIFUtility.getActiveDesktop();
			if (desktop != null)
			{
				m_app = desktop.getCurrentApplication();
			}
		}
  }

  /**
   * A Dialog owner can never be an AIFDesktop, so the application always comes from the active
   * desktop.
   */
  public AbstractAIFDialog(Dialog owner, String title, boolean modal)
  {
    super(owner, title, modal);
    UIUtilities.setTeamcenterIcon(this);
    dialogResultId = ID_OK;
    setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

    addDebugMouseListener();
    AIFDesktop desktop = AIFUtility.getActiveDesktop();
    if (desktop != null)
    {
      m_app = desktop.getCurrentApplication();
    }
  }

  public AbstractAIFDialog(Frame owner, String title)
  {
    this(owner, title, false);
  }

  public AbstractAIFDialog(Dialog owner, String title)
  {
    this(owner, title, false);
  }

  public AbstractAIFDialog(boolean modal)
  {
    // Owned by the current frame, with no title.
    this(Utilities.getCurrentFrame(), modal);
  }

  protected void centerToScreen(double ratioX, double ratioY, double ratioWidth, double ratioHeight)
  {
    UIUtilities.centerToScreen(this, ratioX, ratioY, ratioWidth, ratioHeight);
  }

  protected void centerToScreen(double ratioX, double ratioY, double ratioWidth)
  {
    UIUtilities.centerToScreen(this, ratioX, ratioY, ratioWidth);
  }

  protected void centerToScreen(double ratioX, double ratioY)
  {
    UIUtilities.centerToScreen(this, ratioX, ratioY);
  }

  protected void centerToScreen()
  {
    UIUtilities.centerToScreen(this);
  }

  protected void centerToScreen(double ratioX, double ratioY, double ratioWidth, double ratioHeight, boolean enforceKeepInside, boolean centerOnParent)
  {
    UIUtilities.centerToScreen(this, ratioX, ratioY, ratioWidth, ratioHeight, enforceKeepInside, centerOnParent);
  }

  /**
   * Lets the dialog be shown through a Runnable; pack comes before centering so the centering uses
   * the packed size.
   */
  public void run()
  {
    pack();
    validate();
    centerToScreen();
    setVisible(true);
  }

  public void dispose()
  {
    // Order matters: bounds are saved while the window still has them, before super.dispose
    // releases it.
    SignalOnClose.close(this);
    saveDisplayParameters();
    super.dispose();
  }

  public void setVisible(boolean show)
  {
    if (show)
    {
      // Runs on every show, including re-showing a hidden dialog, and before super.setVisible so
      // the stored bounds apply before the window is painted.
      readDisplayParameters();
    }
    
    super.setVisible(show);
  }

  private void addDebugMouseListener()
  {
    // Decided once at construction; enabling debug logging later does not add the listener.
    if (logger.isDebugEnabled())
    {
      addMouseListener(new MouseAdapter()
      {
        public void mouseClicked(MouseEvent event)
        {
          // Shift+Ctrl+Alt/Meta click dumps the component tree; the button selects the dump mode
          if ((event.isShiftDown()) && 
            (event.isControlDown()) && (
            (event.isAltDown()) || (event.isMetaDown())))
          {
            int id = event.getModifiers();
            int debugActionId;
            // Buttons are checked in priority order 1, 3, 2. For example, a right click yields 3,
            // which also dumps the whole window tree.
            if ((id & MouseEvent.BUTTON1_MASK) == MouseEvent.BUTTON1_MASK)
              debugActionId = 1;
            else if ((id & MouseEvent.BUTTON3_MASK) == MouseEvent.BUTTON3_MASK)
              debugActionId = 3;
            else if ((id & MouseEvent.BUTTON2_MASK) == MouseEvent.BUTTON2_MASK) {
              debugActionId = 2;
            }
            else {
              debugActionId = 0;
            }
            AbstractAIFDialog.this.doMouseDebug(debugActionId);
          }
        }
      });
    }
  }

  protected void doMouseDebug(int actionId)
  {
    StringBuilder output = new StringBuilder();
    printComponent(output, this);

    StringBuilder marginBuf = new StringBuilder("  ");
    printKids(output, marginBuf, getContentPane().getComponents());

    if (actionId == 3)
    {
      // For action 3, climbs from the content pane to the topmost ancestor and prints that whole
      // tree as well.
      Component root = getContentPane();

      Component parent = root.getParent();
      while (parent != null) {
        root = parent;
        parent = root.getParent();
      }

      output.append("\n\n======== whole tree ========\n\n\n");
      marginBuf = new StringBuilder("  ");
      printKids(output, marginBuf, new Component[] { root });
    }

    logger.debug(output);
  }

  /**
   * Writes one line such as javax.swing.JButton [80,25] ("OK"); components that are neither labels
   * nor buttons get empty quotes.
   */
  private void printComponent(StringBuilder output, Component comp)
  {
    output.append(comp.getClass().getName());
    output.append(" [");
    output.append(Integer.toString(comp.getWidth()));
    output.append(',');
    output.append(Integer.toString(comp.getHeight()));
    output.append(']');
    output.append(" (\"");
    if ((comp instanceof JLabel)) {
      output.append(((JLabel)comp).getText());
    }
    else if ((comp instanceof AbstractButton)) {
      output.append(((AbstractButton)comp).getText());
    }
    output.append("\")");
    if (!comp.isVisible()) {
      output.append(" (invisible)");
    }
    output.append('\n');
  }

  private void printKids(StringBuilder output, StringBuilder marginBuf, Component[] kids)
  {
    // Each recursion level prepends two spaces to the shared margin buffer before printing its
    // children.
    marginBuf.insert(0, "  ");
    for (Component comp : kids)
    {
      output.append(marginBuf);
      printComponent(output, comp);

      if ((comp instanceof Container))
        printKids(output, marginBuf, ((Container)comp).getComponents());
    }
  }
  
  /**
   * Ratios are clamped to [0.01, 0.99]. For example, on a 1920x1080 screen, ratios 0.5 and 1.2
   * give 960 x 1069, since 1080 * 0.99 = 1069.2 is truncated.
   */
  public static Dimension getSizeRelatedToScreen(double widthRatio, double heightRatio)
  {
    Toolkit tk = Toolkit.getDefaultToolkit();
    Dimension screenSize = tk.getScreenSize();
    widthRatio = widthRatio >= 0.99D ? 0.99D : widthRatio;
    widthRatio = widthRatio <= 0.01D ? 0.01D : widthRatio;
    heightRatio = heightRatio >= 0.99D ? 0.99D : heightRatio;
    heightRatio = heightRatio <= 0.01D ? 0.01D : heightRatio;
    int witdh = (int) (screenSize.getWidth() * widthRatio);
    int height = (int) (screenSize.getHeight() * heightRatio);

    return new Dimension(witdh, height);
  }

  public static Frame getComponentParentFrame(Component comp)
  {
    // Same result as getParentFrame, including its fallback to the current frame.
    return getParentFrame(comp);
  }

  /**
   * Checks comp itself first, then its ancestors; returns null if none is a JFrame, with no
   * fallback.
   */
  public static JFrame getParentJFrame(Component comp)
  {
    Component base = comp;
    JFrame parent = null;
    while ((base != null) && (parent == null))
    {
      if ((base instanceof JFrame))
        parent = (JFrame)base;
      else {
        base = base.getParent();
      }
    }

    return parent;
  }

  public static Frame getParentFrame(Component comp)
  {
    Component base = comp;
    Frame parent = null;
    while ((base != null) && (parent == null))
    {
      if ((base instanceof Frame))
        parent = (Frame)base;
      else {
        base = base.getParent();
      }
    }

    // Unlike getParentJFrame, a component with no Frame ancestor gets the current frame instead of
    // null.
    if (parent == null)
    {
      parent = Utilities.getCurrentFrame();
    }

    return parent;
  }
  
  public static void setAncestorCursor(Component comp, Cursor cur)
  {
    if ((comp == null) || (cur == null)) return;

    // The cursor is set on comp and on every ancestor up to the root.
    comp.setCursor(cur);
    Component base = comp;
    Container par = base.getParent();
    while (par != null)
    {
      par.setCursor(cur);
      par = par.getParent();
    }
  }
  
  public static void validateAncestors(Component comp)
  {
    if (comp == null) return;

    comp.validate();
    comp.repaint();
    Component base = comp;
    Container par = base.getParent();
    while (par != null)
    {
      par.validate();
      par.repaint();
      par = par.getParent();
    }
  }
  
  public static void validateAndPackAncestors(Component comp)
  {
    if (comp == null) return;

    comp.validate();
    comp.repaint();
    Container containingFrame = comp.getParent();
    // A container starts the walk from itself; otherwise the walk starts from its parent.
    if ((comp instanceof Container)) {
      containingFrame = (Container)comp;
    }
    // The walk stops before any AIFDesktop. Only JFrames and JPopupMenus are packed; every other
    // ancestor is just validated and repainted.
    while ((containingFrame != null) && (!(containingFrame instanceof AIFDesktop)))
    {
      if ((containingFrame instanceof JFrame))
        ((JFrame)containingFrame).pack();
      else if ((containingFrame instanceof JPopupMenu)) {
        ((JPopupMenu)containingFrame).pack();
      }
      containingFrame.validate();
      containingFrame.repaint();

      containingFrame = containingFrame.getParent();
    }
  }
  
  public static void setSameSize(JComponent[] comps, Dimension size)
  {
    if (comps == null) return;

    // A null size means the largest preferred width and height among comps. For example, (80,25)
    // and (100,20) give (100,25), and that single Dimension instance is set on all of them.
    if (size == null)
    {
      size = new Dimension(0, 0);
      for (JComponent comp : comps)
      {
        Dimension dim = comp.getPreferredSize();
        if (size.width < dim.width)
          size.width = dim.width;
        if (size.height < dim.height) {
          size.height = dim.height;
        }
      }
    }
    for (JComponent comp : comps)
    {
      comp.setPreferredSize(size);
      comp.revalidate();
    }
  }
  
  public void setPersistentDisplay(boolean useCookie)
  {
    persistentDisplayEnabled = useCookie;
  }

  public String getPersistentDisplayCookieFileName()
  {
    return m_persistentDisplayCookieFileName;
  }

  public void setPersistentDisplayCookieFileName(String cookieFileName)
  {
    m_persistentDisplayCookieFileName = cookieFileName;
  }

  /**
   * Sets the key prefix used for the cookie entries.
   */
  public void setPersistendDisplayCookiePrefix(String prefix)
  {
    m_persistedDisplayCookiePrefix = prefix;
  }

  public void setOptimalDisplay(boolean optimalDisplayEnabled)
  {
    optimalDisplay = optimalDisplayEnabled;
  }

  public boolean getOptimalDisplay()
  {
    return optimalDisplay;
  }

  protected void saveDisplayParameters()
  {
    if (!persistentDisplayEnabled)
    {
      return;
    }
    
    String persistentDisplayCookieFileName;
    if ((m_persistentDisplayCookieFileName == null) || (m_persistentDisplayCookieFileName.length() == 0))
    {
      persistentDisplayCookieFileName = DIALOG_PARAMETERS;
    }
    else
    {
      persistentDisplayCookieFileName = m_persistentDisplayCookieFileName;
    }
    String persistedDisplayCookiePrefix;
    if ((m_persistedDisplayCookiePrefix == null) || (m_persistedDisplayCookiePrefix.length() == 0))
    {
      persistedDisplayCookiePrefix = getDisplayParametersKey();
    }
    else
    {
      persistedDisplayCookiePrefix = m_persistedDisplayCookiePrefix;
    }
    try
    {
      // The screen-device count is stored beside the bounds, so readDisplayParameters can tell
      // when the monitor setup has changed.
      Cookie cookie = Cookie.getCookie(persistentDisplayCookieFileName, true);

      Rectangle r = getBounds();
      cookie.setString(persistedDisplayCookiePrefix + ".x", r.x);
      cookie.setString(persistedDisplayCookiePrefix + ".y", r.y);
      cookie.setString(persistedDisplayCookiePrefix + ".w", r.width);
      cookie.setString(persistedDisplayCookiePrefix + ".h", r.height);
      // This key has no dot after the prefix; readDisplayParameters must use the same string to
      // find the value.
      cookie.setString(persistedDisplayCookiePrefix + "connected ScreenDevices", getScreenDevicesCount());
      cookie.close();
    }
    catch (Exception e)
    {
      logger.error(e.getClass().getName(), e);
    }
  }

  protected void readDisplayParameters()
  {
    if (!persistentDisplayEnabled)
      return;
    String persistentDisplayCookieFileName;
    if ((m_persistentDisplayCookieFileName == null) || (m_persistentDisplayCookieFileName.length() == 0)) {
      // Same literal as DIALOG_PARAMETERS, so reads and saves use the same file.
      persistentDisplayCookieFileName = "DialogParameters";
    } else {
      persistentDisplayCookieFileName = m_persistentDisplayCookieFileName;
    }
    String persistedDisplayCookiePrefix;
    if ((m_persistedDisplayCookiePrefix == null) || (m_persistedDisplayCookiePrefix.length() == 0)) {
      persistedDisplayCookiePrefix = getDisplayParametersKey();
    } else {
      persistedDisplayCookiePrefix = m_persistedDisplayCookiePrefix;
    }
    int x = 0;
    int y = 0;
    int w = 0;
    int h = 0;

    // With no cookie file, the dialog keeps its packed or centered size and position.
    if (Cookie.exists(persistentDisplayCookieFileName, true))
    {
      try
      {
        Cookie cookie = Cookie.getCookie(persistentDisplayCookieFileName, true);
        x = cookie.getNumber(persistedDisplayCookiePrefix + ".x");
        y = cookie.getNumber(persistedDisplayCookiePrefix + ".y");
        w = cookie.getNumber(persistedDisplayCookiePrefix + ".w");
        h = cookie.getNumber(persistedDisplayCookiePrefix + ".h");
        int oldConnectedScreenDevices = cookie.getNumber(persistedDisplayCookiePrefix + 
          "connected ScreenDevices");
        // A non-positive width or height means nothing usable was stored, so the current bounds
        // are left alone.
        if ((w <= 0) || (h <= 0)) { return;
        }

        int currentConnectedScreenDevices = getScreenDevicesCount();
        // If the monitor count has changed, the stored position may be off-screen, so only the
        // size is reused and the dialog is re-centered.
        if (oldConnectedScreenDevices != currentConnectedScreenDevices)
        {
          setPreferredSize(new Dimension(w, h));
          centerToScreen();
        }
        else
        {
          Dimension defaultSize = getSize();
          // For example, with optimalDisplay on, a current size of 600x400 and stored 500x450, 600
          // > 500, so the stored bounds are skipped.
          if ((!optimalDisplay) || (
            (defaultSize.getWidth() <= w) && (defaultSize.getHeight() <= h)))
          {
            setBounds(x, y, w, h);
          }
        }
      } catch (Exception e) {
        logger.error(e.getClass().getName(), e);
      }
    }
  }

  /**
   * Polled by the button panel's timer; subclasses override this to enable or disable OK and
   * Apply.
   */
  protected boolean isReady()
  {
    return true;
  }

  /**
   * Shared hook, run after okAction on OK and after applyAction on Apply.
   */
  protected void okApplyAction()
  {
  }

  protected void okAction()
  {
  }

  protected void applyAction()
  {
  }

  protected JPanel getButtonPanel(boolean bClose)
  {
    // Apply is included unless bClose is true.
    return getButtonPanel(true, bClose);
  }

  protected JPanel getButtonPanel(boolean bApply, boolean bClose)
  {
    Registry registry = Registry.getRegistry(this);
    JPanel outerPanel = new JPanel(new ButtonLayout());
    final JButton okButton = new JButton(registry.getString("ok"));
    final JButton applyButton = new JButton(registry.getString("apply"));
    // With bClose true, only this button is added, labelled close, and the validation timer is
    // never started.
    JButton cancelButton = new JButton(registry.getString(bClose ? "close" : "cancel"));
    if (!bClose) {
      outerPanel.add(okButton);
      if (bApply) {
        outerPanel.add(applyButton);
      }
    }
    outerPanel.add(cancelButton);
    // A Swing Timer fires on the event thread, so isReady() and setEnabled run there every 300 ms
    // while the timer is running.
    final Timer validateTimer = new Timer(300, new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        boolean ready = isReady();
        okButton.setEnabled(ready);
        if (bApply)
          applyButton.setEnabled(ready);
      }
    });
    okButton.addActionListener(new AbstractAIFDialog.IC_DisposeActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        // The timer is stopped first so it cannot re-enable buttons during the actions. The super
        // call then disposes through disposeDialog.
        validateTimer.stop();
        okAction();
        okApplyAction();
        super.actionPerformed(e);
      }
    });
    if (bApply)
    {
      // Apply runs its hooks but leaves the dialog open.
      applyButton.addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          applyAction();
          okApplyAction();
        }

      });
    }
    cancelButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        validateTimer.stop();
        setVisible(false);
        dispose();
      }

    });
    // Stops the timer when the window is closed by other means, such as the title-bar close or
    // disposeDialog.
    addWindowListener(new WindowAdapter()
    {
      public void windowClosed(WindowEvent event)
      {
        validateTimer.stop();
      }
    });
    if (!bClose) {
      validateTimer.start();
    }
    return outerPanel;
  }

  public void showDialog()
  {
    // Same sequence as run().
    pack();
    validate();
    centerToScreen();
    setVisible(true);
  }

  protected String getDisplayParametersKey()
  {
    // The default key is the runtime class name, so each subclass keeps its own stored bounds.
    return getClass().getName();
  }

  public void disposeDialog()
  {
    dispose();
  }
  
  public int dialogResult()
  {
    return dialogResultId;
  }

  public final void fireStopOperation() {
    // Both values are null, so the change event is still fired;
    // AbstractAIFOperation.propertyChange cancels its job when it receives this name.
    firePropertyChange("Tc Stop Operation", null, null);
  }

  private int getScreenDevicesCount()
  {
    // Number of screens currently attached, used to check stored bounds against the monitor setup.
    return GraphicsEnvironment.getLocalGraphicsEnvironment().getScreenDevices().length;
  }

  /**
   * Goes through disposeDialog rather than dispose, so a subclass override of disposeDialog is
   * honoured.
   */
  public class IC_DisposeActionListener
    implements ActionListener
  {
    public IC_DisposeActionListener()
    {
    }

    public void actionPerformed(ActionEvent e)
    {
      AbstractAIFDialog.this.disposeDialog();
    }
  }
}
