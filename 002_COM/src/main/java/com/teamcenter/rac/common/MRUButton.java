/*
 * Shows a button whose popup lists recently used components as clickable entries, kept only as
 * MRUButtonComponent children of m_mainPanel, in newest-first order. MRUUtil loads the entries and
 * the entry limit from preferences and saves them back, keyed by m_identifier and
 * m_preferenceSuffix; initPopupWindow fills the panel, and closeSignaled or a deletion writes it
 * back. insertMRUComponent moves a component to the top and trims the older entries. Session
 * delete and change events remove or redraw entries on the Swing thread, and clicking an entry
 * closes the popup and opens the component through the aspect service. A right-click options menu
 * for the limit exists only when an identifier was found.
 */
package com.teamcenter.rac.common;

import com.teamcenter.rac.aif.AIFTransferable;
import com.teamcenter.rac.aif.kernel.AIFComponentChangeEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentDeleteEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentEvent;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponentEventListener;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.services.IAspectService;
import com.teamcenter.rac.util.AbstractPopupButton;
import com.teamcenter.rac.util.InterfaceSignalOnClose;
import com.teamcenter.rac.util.PropertyLayout;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.rac.util.iPopupMenu;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceAdapter;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.log4j.Logger;

public class MRUButton
  extends AbstractPopupButton
  implements InterfaceAIFComponentEventListener, InterfaceSignalOnClose
{
  /**
   * Preference key prefix: the aspect's legacy application id, else the session class name, else
   * null.
   */
  private String m_identifier;
  private final String m_preferenceSuffix;
  private final JPanel m_mainPanel;
  /**
   * Limit read from preferences; insertMRUComponent uses it to decide how many earlier entries to
   * carry over.
   */
  private int m_maxNumberOfEntries = 0;
  /**
   * Component of the entry last pressed with the mouse; DragHandler drags this one.
   */
  private TCComponent m_selectedComponent;
  private final TCSession m_session;
  /**
   * Right-click options menu; stays null unless addPopupMenu has run.
   */
  private iPopupMenu m_popupMenu;
  /**
   * The slider and text field are created only in addPopupMenu, so setPurgeLimit needs that method
   * to have run first.
   */
  private JSlider m_limitSlider;
  private JTextField m_purgeTextField;
  /**
   * May be null, in which case invokeAction does nothing.
   */
  private final IAspectService m_aspect;
  
  public MRUButton()
  {
    this(null, null, "");
  }
  
  public MRUButton(TCSession session)
  {
    this(null, session, "");
  }
  
  public MRUButton(IAspectService aspect, TCSession session)
  {
    this(aspect, session, "");
  }
  
  public MRUButton(TCSession session, String preferenceSuffix)
  {
    this(null, session, preferenceSuffix);
  }
  
  public MRUButton(IAspectService aspect, TCSession session, String preferenceSuffix)
  {
    // With no session given, the current one is fetched from the session service; a failure is
    // only logged, leaving the session null, and then no event listener or options menu is added.
    if (session == null) {
      try
      {
        session = (TCSession)Activator.getDefault().getSessionService().getSession(TCSession.class.getName());
      }
      catch (Exception exception)
      {
        Logger.getLogger(MRUButton.class).error(exception.getLocalizedMessage(), exception);
      }
    }
    m_session = session;
    m_preferenceSuffix = preferenceSuffix;
    m_aspect = aspect;
    Registry registry = Registry.getRegistry(this);
    setIcon(registry.getImageIcon("mruButton.ICON"));
    setMargin(new Insets(0, 0, 0, 0));
    setToolTipText(registry.getString("mruButton.TIP"));
    setFocusPainted(false);
    m_mainPanel = new JPanel(true);
    m_mainPanel.setLayout(new VerticalLayout(1, 0, 0, 0, 0));
    // getIdentifier reads m_aspect and m_session, so both must be assigned before this call.
    m_identifier = getIdentifier();
    if (m_session != null)
    {
      // From here on, delete and change events reach processComponentEvents until closeSignaled
      // unregisters.
      m_session.addAIFComponentEventListener(this);
      if ((m_identifier != null) && (m_identifier.length() > 0)) {
        addPopupMenu();
      }
    }
  }
  
  public void addPopupMenu()
  {
    m_popupMenu = new iPopupMenu()
    {
      public void paint(Graphics graphics)
      {
        graphics.drawLine(0, 0, 100, 100);
        super.paint(graphics);
      }
    };
    MouseAdapter popupTrigger = new MouseAdapter()
    {
      public void mousePressed(MouseEvent event)
      {
        // modifiers 4 is the right mouse button
        if (event.getModifiers() == 4) {
          m_popupMenu.show((Component)event.getSource(), event.getX(), event.getY());
        }
      }
    };
    // The stored limit is applied to both the text field and the slider below.
    int maxEntries = MRUUtil.loadMaxMRUComponentsFromPreference(m_identifier, m_preferenceSuffix);
    Registry registry = Registry.getRegistry(this);
    JLabel titleLabel = new JLabel(registry.getString("mruUpdateOptions.TITLE", "MRU Options"))
    {
      public void paint(Graphics graphics)
      {
        Dimension size = getSize();
        graphics.setColor(SystemColor.controlShadow);
        graphics.fillRect(0, 0, size.width, size.height);
        super.paint(graphics);
      }
    };
    Font labelFont = titleLabel.getFont();
    // Style 0 is plain; the size is two points below the label's.
    Font smallFont = new Font(labelFont.getName(), 0, labelFont.getSize() - 2);
    titleLabel.setFont(smallFont);
    titleLabel.setForeground(SystemColor.activeCaptionText);
    // The field is disabled, so its text changes only through the slider listener or
    // setPurgeLimit, and the OK button parses it.
    m_purgeTextField = new JTextField(3);
    m_purgeTextField.setFont(smallFont);
    m_purgeTextField.setEnabled(false);
    m_limitSlider = new JSlider(0, 20, 4);
    m_limitSlider.setMajorTickSpacing(5);
    m_limitSlider.setMinorTickSpacing(1);
    m_limitSlider.setPaintLabels(true);
    m_limitSlider.setPaintTicks(true);
    m_limitSlider.setPaintTrack(true);
    // The slider clamps values to 0..20, so a stored limit of 30 first shows "30", then setValue
    // moves the slider from 4 to 20 and this listener rewrites the field to "20", which OK would
    // save. A stored limit of 4 causes no change event, but the field already reads "4".
    m_limitSlider.addChangeListener(new ChangeListener()
    {
      public void stateChanged(ChangeEvent event)
      {
        String value = String.valueOf(m_limitSlider.getValue());
        m_purgeTextField.setText(value);
      }
    });
    m_purgeTextField.setText(String.valueOf(maxEntries));
    m_limitSlider.setValue(maxEntries);
    m_maxNumberOfEntries = maxEntries;
    m_limitSlider.setSize(200, 50);
    JButton okButton = new JButton(registry.getString("ok"));
    okButton.setFont(smallFont);
    okButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent event)
      {
        m_popupMenu.setVisible(false);
        int limit = Integer.valueOf(MRUButton.this.m_purgeTextField.getText()).intValue();
        m_maxNumberOfEntries = limit;
        // Only the limit is saved here; existing entries are not trimmed until the next insertion.
        MRUUtil.saveMaxMRUComponentsInPreference(m_maxNumberOfEntries, m_identifier, m_preferenceSuffix);
      }
    });
    JPanel limitPanel = new JPanel(new PropertyLayout());
    limitPanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(), registry.getString("mruPurgeLimit")));
    limitPanel.add("1.1.left.top.preferred.preferred", m_limitSlider);
    limitPanel.add("1.2.left.top.preferred.preferred", m_purgeTextField);
    JPanel contentPanel = new JPanel(new VerticalLayout(5, 2, 2, 2, 2));
    contentPanel.add("top.nobind.left.top", limitPanel);
    contentPanel.add("top.nobind.center.center", okButton);
    JPanel menuPanel = new JPanel(new VerticalLayout(2, 2, 2, 2, 2));
    menuPanel.add("top", titleLabel);
    menuPanel.add("top", new com.teamcenter.rac.util.Separator());
    menuPanel.add("unbound", contentPanel);
    m_popupMenu.add("Center", menuPanel);
    m_popupMenu.pack();
    // Only this button listens, so the menu opens over it at the press position.
    addMouseListener(popupTrigger);
  }
  
  public void initPopupWindow()
  {
    // Rebuilds m_mainPanel from preferences before placing it in the center of the popup panel.
    loadMRUEntries();
    JPanel panel = getPanel();
    Registry registry = Registry.getRegistry(this);
    setPopupTitle(registry.getString("mruButton.TITLE"));
    panel.add("Center", m_mainPanel);
  }
  
  public void loadMRUEntries()
  {
    // The button is disabled while the panel is rebuilt; addMRUComponent skips null components, so
    // fewer entries than stored can appear.
    setEnabled(false);
    removeAllMRUComponents();
    m_maxNumberOfEntries = MRUUtil.loadMaxMRUComponentsFromPreference(m_identifier, m_preferenceSuffix);
    List components = MRUUtil.loadMRUComponentsFromPreference(m_session, m_identifier, m_preferenceSuffix);
    Iterator iterator = components.iterator();
    while (iterator.hasNext())
    {
      TCComponent component = (TCComponent)iterator.next();
      addMRUComponent(component);
    }
    setEnabled(true);
  }
  
  public void saveMRUEntries()
  {
    // Entries are written in panel order, newest first, followed by the limit.
    MRUUtil.saveMRUComponentsInPreference(getMRUList(), m_session, m_identifier, m_preferenceSuffix);
    MRUUtil.saveMaxMRUComponentsInPreference(m_maxNumberOfEntries, m_identifier, m_preferenceSuffix);
  }
  
  /**
   * Non-TCComponents and runtime types are ignored. The panel is rebuilt with the component first,
   * then the earlier entries in order. Example: limit 3 with [A,B,C]; inserting D gives maxEntries
   * 2 and [D,A,B]. Inserting B keeps maxEntries 3 and gives [B,A,C].
   */
  public void insertMRUComponent(InterfaceAIFComponent component)
  {
    try
    {
      if ((component instanceof TCComponent))
      {
        TCComponent tcComponent = (TCComponent)component;
        if (!tcComponent.isRuntimeType())
        {
          // The old order is copied before the panel is cleared.
          List mruList = getMRUList();
          int maxEntries = m_maxNumberOfEntries;
          // a new entry takes one slot from the previous entries
          if (!isMember(component)) {
            maxEntries--;
          }
          removeAllMRUComponents();
          addMRUComponent((TCComponent)component);
          for (int j = 0; (j < mruList.size()) && (j < maxEntries); j++)
          {
            TCComponent previous = (TCComponent)mruList.get(j);
            // isMember now reads the rebuilt panel, so the inserted component is not added a
            // second time.
            if (!isMember(previous)) {
              addMRUComponent(previous);
            }
          }
          m_mainPanel.revalidate();
          m_mainPanel.repaint();
        }
      }
    }
    catch (Exception exception)
    {
      Logger.getLogger(MRUButton.class).error(exception.getLocalizedMessage(), exception);
    }
  }
  
  public void removeMRUComponent(InterfaceAIFComponent component)
  {
    // Compares each entry's component by identity; a child that is not an entry fails the cast and
    // is only logged.
    for (int i = 0; i < m_mainPanel.getComponentCount(); i++) {
      try
      {
        MRUButtonComponent entry = (MRUButtonComponent)m_mainPanel.getComponent(i);
        if (component == entry.getTCComponent()) {
          m_mainPanel.remove(entry);
        }
      }
      catch (Exception exception)
      {
        Logger.getLogger(MRUButton.class).error(exception.getLocalizedMessage(), exception);
      }
    }
  }
  
  public void removeAllMRUComponents()
  {
    m_mainPanel.removeAll();
  }
  
  private void renderMRUEntry(MRUButtonComponent entry)
  {
    // The label is the component's toString, and the icon comes from TCTypeRenderer.
    if (entry.getTCComponent() != null)
    {
      entry.setText(entry.getTCComponent().toString());
      Icon icon = TCTypeRenderer.getIcon(entry.getTCComponent(), false);
      entry.setIcon(icon);
    }
  }
  
  /**
   * Renders again the entries of the component (its text and icon may have changed).
   */
  private void renderMRUEntry(TCComponent component)
  {
    // The match is by identity, so each entry holding this exact object is redrawn.
    for (int i = 0; i < m_mainPanel.getComponentCount(); i++)
    {
      Component child = m_mainPanel.getComponent(i);
      if ((child instanceof MRUButtonComponent) && ((MRUButtonComponent)child).getTCComponent() == component)
      {
        renderMRUEntry((MRUButtonComponent)child);
      }
    }
    m_mainPanel.revalidate();
    m_mainPanel.repaint();
  }
  
  public void updateMRUEntry(InterfaceAIFComponent component)
  {
    try
    {
      // The cast throws for anything that is not a TCComponent; that is caught and logged.
      renderMRUEntry((TCComponent)component);
    }
    catch (Exception exception)
    {
      Logger.getLogger(MRUButton.class).error(exception.getLocalizedMessage(), exception);
    }
  }
  
  public void invokeAction(InterfaceAIFComponent component)
  {
    if ((getAspect() != null) && (component != null)) {
      getAspect().open(component);
    }
  }
  
  public void processComponentEvents(AIFComponentEvent[] events)
  {
    // Events may arrive off the event thread, so the work that changes the entry panel is posted
    // to Swing.
    SwingUtilities.invokeLater(new Runnable()
    {
      public void run()
      {
        processComponentEventsInSwingThread(events);
      }
    });
  }
  
  private void processComponentEventsInSwingThread(AIFComponentEvent[] events)
  {
    // Used as a flag so preferences are written at most once per batch, and only if a delete
    // removed an entry.
    int removed = 0;
    AIFComponentEvent[] eventArray = events;
    int length = events.length;
    for (int k = 0; k < length; k++)
    {
      AIFComponentEvent event = eventArray[k];
      if ((event instanceof AIFComponentDeleteEvent))
      {
        InterfaceAIFComponent component = event.getComponent();
        if (isMember(component))
        {
          removeMRUComponent(component);
          removed = 1;
        }
      }
      else if ((event instanceof AIFComponentChangeEvent))
      {
        InterfaceAIFComponent component = event.getComponent();
        if (isMember(component)) {
          updateMRUEntry(component);
        }
      }
    }
    if (removed != 0) {
      saveMRUEntries();
    }
  }
  
  public List<TCComponent> getMRUList()
  {
    // A fresh list is built from the panel children in display order, so index 0 is the newest
    // entry.
    ArrayList list = new ArrayList();
    for (int i = 0; i < m_mainPanel.getComponentCount(); i++) {
      try
      {
        MRUButtonComponent entry = (MRUButtonComponent)m_mainPanel.getComponent(i);
        list.add(entry.getTCComponent());
      }
      catch (Exception exception)
      {
        Logger.getLogger(MRUButton.class).error(exception.getLocalizedMessage(), exception);
      }
    }
    return list;
  }
  
  public TCComponent getLatestComponent()
  {
    TCComponent component;
    try
    {
      // On an empty panel get(0) throws; this is logged at debug level and null is returned.
      component = (TCComponent)getMRUList().get(0);
    }
    catch (Exception exception)
    {
      Logger.getLogger(MRUButton.class).debug(exception.getLocalizedMessage(), exception);
      component = null;
    }
    return component;
  }
  
  public void closeSignaled()
  {
    // Entries and limit are persisted before the listener is removed.
    saveMRUEntries();
    if (m_session != null) {
      m_session.removeAIFComponentEventListener(this);
    }
  }
  
  private String getIdentifier()
  {
    String identifier = null;
    // The aspect takes precedence over the session.
    if (m_aspect != null) {
      identifier = m_aspect.getPerspectiveDef().getLegacyAppId();
    } else if (m_session != null) {
      identifier = m_session.getClass().getName();
    }
    return identifier;
  }
  
  private void addMRUComponent(TCComponent component)
  {
    if (component == null) {
      return;
    }
    MRUButtonComponent entry = new MRUButtonComponent(component);
    // Drag support is added only when the registry key enableDragAndDrop reads true; action 3 is
    // DnDConstants.ACTION_COPY_OR_MOVE.
    if (Registry.getRegistry(this).getString("enableDragAndDrop", "false").equalsIgnoreCase("true"))
    {
      DragHandler handler = new DragHandler();
      DragSource dragSource = new DragSource();
      dragSource.createDefaultDragGestureRecognizer(entry, 3, handler);
    }
    // Entries are appended at the bottom, so callers must add them in newest-first order.
    m_mainPanel.add("top.bind.left", entry);
  }
  
  private boolean isMember(InterfaceAIFComponent component)
  {
    boolean member = false;
    List mruList = getMRUList();
    try
    {
      // indexOf compares by equals, while removeMRUComponent and renderMRUEntry compare by
      // identity.
      if (mruList.indexOf(component) >= 0) {
        member = true;
      }
    }
    catch (Exception exception)
    {
      Logger.getLogger(MRUButton.class).error(exception.getLocalizedMessage(), exception);
    }
    return member;
  }
  
  public int getPurgeLimit()
  {
    return m_maxNumberOfEntries;
  }
  
  public void setPurgeLimit(int maxNumberOfEntries)
  {
    // The new value is shown but not saved until saveMRUEntries or the OK button runs.
    m_maxNumberOfEntries = maxNumberOfEntries;
    m_limitSlider.setValue(m_maxNumberOfEntries);
    m_purgeTextField.setText(String.valueOf(m_maxNumberOfEntries));
  }
  
  protected IAspectService getAspect()
  {
    return m_aspect;
  }
  
  /**
   * With tear-off allowed, the popup becomes a dialog of its own as soon as it comes up.
   */
  public void allowTearoff(boolean doTearoff)
  {
    m_doTearoff = doTearoff;
  }

  /**
   * Keeps the torn-off dialog above the other windows.
   */
  public void forceTearoffToTop()
  {
    m_tearoffOnTop = true;
  }

  @Override
  public void postUp()
  {
    // Once the base class shows the popup, a later event-thread pass tears it off if it is still
    // visible.
    super.postUp();
    if (m_doTearoff)
    {
      SwingUtilities.invokeLater(new Runnable()
      {
        public void run()
        {
          if (getPopupWindow() != null && getPopupWindow().isVisible())
          {
            tearoff();
          }
        }
      });
    }
  }

  @Override
  public JDialog constructTearoffDialog()
  {
    JDialog tearoffDialog = super.constructTearoffDialog();
    // The always-on-top flag applies only after forceTearoffToTop was called.
    if (m_tearoffOnTop)
    {
      tearoffDialog.setAlwaysOnTop(true);
    }
    return tearoffDialog;
  }

  /**
   * Set by allowTearoff and read in postUp.
   */
  private boolean m_doTearoff;

  /**
   * Set by forceTearoffToTop and read in constructTearoffDialog.
   */
  private boolean m_tearoffOnTop;

  private class DragHandler
    extends DragSourceAdapter
    implements DragGestureListener
  {
    private DragHandler() {}
    
    /**
     * Starts a copy drag of the last-pressed entry's component, then closes the popup.
     */
    public void dragGestureRecognized(DragGestureEvent event)
    {
      TCComponent component = m_selectedComponent;
      if (component != null)
      {
        event.startDrag(DragSource.DefaultCopyDrop, new AIFTransferable(component), this);
        postDown();
      }
    }
  }
  
  private class MRUButtonComponent
    extends JButton
  {
    private final TCComponent m_component;
    private Color m_defaultBackgroundColor;
    
    private MRUButtonComponent(TCComponent component)
    {
      // renderMRUEntry reads m_component, so it must be set before that call.
      m_component = component;
      MRUButton.this.renderMRUEntry(this);
      setMargin(new Insets(0, 0, 0, 0));
      setBorderPainted(false);
      setFocusPainted(false);
      // 2 is SwingConstants.LEFT.
      setHorizontalAlignment(2);
      // The background taken here, before any hover change, is restored on exit, press and click.
      m_defaultBackgroundColor = getBackground();
      addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent event)
        {
          MRUButton.MRUButtonComponent source = (MRUButton.MRUButtonComponent)event.getSource();
          source.setBackground(m_defaultBackgroundColor);
          source.repaint();
          // The popup is closed before the component is opened.
          MRUButton.this.postDown();
          MRUButton.this.invokeAction(source.getTCComponent());
          MRUButton.this.getPopupWindow().repaint();
        }
      });
      addMouseListener(new MouseAdapter()
      {
        public void mouseEntered(MouseEvent event)
        {
          MRUButton.MRUButtonComponent source = (MRUButton.MRUButtonComponent)event.getSource();
          source.setBackground(SystemColor.textHighlight);
          source.repaint();
        }
        
        public void mouseExited(MouseEvent event)
        {
          MRUButton.MRUButtonComponent source = (MRUButton.MRUButtonComponent)event.getSource();
          source.setBackground(m_defaultBackgroundColor);
          source.repaint();
        }
        
        public void mousePressed(MouseEvent event)
        {
          MRUButton.MRUButtonComponent source = (MRUButton.MRUButtonComponent)event.getSource();
          source.setBackground(m_defaultBackgroundColor);
          source.repaint();
          // A press records the component for any drag that follows.
          m_selectedComponent = source.getTCComponent();
        }
      });
    }
    
    public TCComponent getTCComponent()
    {
      return m_component;
    }
  }
}
