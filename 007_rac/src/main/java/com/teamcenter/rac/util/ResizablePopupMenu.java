/*
 * Provides a popup menu whose body is a closable HeaderPanel wrapping a scroll pane, with a resize
 * grip below it that the user drags to change the popup's size. Construction only records the
 * title and icon; createPartControl must run next to build the header, scroll pane and grip,
 * because setContents and the title and icon setters act on those parts. setContents swaps content
 * into the scroll pane's viewport, and showPopup displays the popup only when the given parent is
 * on screen. The inner listener records a size during a drag and applies it on release by hiding
 * and reshowing the popup.
 */
package com.teamcenter.rac.util;

import com.teamcenter.rac.util.header.HeaderPanel;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.event.MouseInputAdapter;

public class ResizablePopupMenu extends JPopupMenu
{
  private String title = null;
  private Icon icon = null;
  private HeaderPanel header = null;
  /**
   * Holds an arbitrary value for callers; nothing in this class reads it.
   */
  private Object object = null;
    
  // Contents of the popup menu are placed here
  protected JPanel contentsPanel = null;
  protected JScrollPane contentsScrollPane = null;

  //Fields specific to this default implementation
  protected Object parent = null;
  
  
  private MouseInputAdapter resizeListener = null;
  private JLabel resizeLabel = null;

  /**
   * Holds the size computed during a grip drag; it is null when no drag has happened since the
   * last release.
   */
  private Rectangle newBounds = null;
  
  
  /*
   * Constructors.
   */
  public ResizablePopupMenu()
  {
    this(null, null);
  }

  public ResizablePopupMenu(String title)
  {
    this(title, null);
  }

  public ResizablePopupMenu(String title, Icon icon)
  {
    this.title = title;
    this.icon = icon;
  }


  /**
   * Must be called before setContents, which dereferences the scroll pane and header created here.
   * The parent argument is stored but plays no part in the layout.
   */
  public void createPartControl(Object parent)
  {
    this.parent = parent;
    
    setBorder(null);
    setOpaque(false);
    
    Registry registry =
            Registry.getRegistry(ResizablePopupMenu.this);
    
    setLayout(new VerticalLayout(0, 0, 0, 0, 0));
    
    // The anonymous subclass makes the header's close action hide this popup.
    header = 
      new HeaderPanel(title, (ImageIcon)icon)
      {
        @Override
        public void close()
        {
          ResizablePopupMenu.this.setVisible(false);
        }        
      };
    
    header.setExpandable(false);
    header.setCloseable(true);
    header.setColorScheme(4);
    header.setStyle(2);
    
    JPanel resizePanel = 
      new JPanel(                 
        new HorizontalLayout(0, 0, 0, 1, 0));
    resizePanel.setOpaque(false);
    // A release on the grip strip outside the label closes the popup. The label carries its own
    // listener, which handles drags on the grip itself.
    resizePanel.addMouseListener(new MouseAdapter()
    {
      @Override
      public void mouseReleased(MouseEvent e)
      {
        setVisible(false);
      }
    });
    
    resizeLabel = 
      new JLabel(registry.getImageIcon("resize.ICON"));
    resizeLabel.setOpaque(false);
    resizePanel.add("right.bind", resizeLabel);    
    resizeListener = new PopupResizeListener();    
    resizeLabel.addMouseListener(resizeListener);
    resizeLabel.addMouseMotionListener(resizeListener);
    
    contentsScrollPane = new JScrollPane();
    contentsScrollPane.setOpaque(false);
    contentsScrollPane.getViewport().setOpaque(false);
    contentsScrollPane.setBorder(null);
    
    contentsPanel = 
      new JPanel(
        new VerticalLayout(0, 2, 2, 1, 1));
    contentsPanel.setOpaque(false);
    contentsPanel.add("unbound.bind", contentsScrollPane);
    
    header.setContents(contentsPanel);    
    
    add("bottom.bind", resizePanel);
    add("bottom.bind", new JPopupMenu.Separator());
    add("unbound.bind", header);
    
    // Sets a starting size of 200 by 250; the resize listener later replaces this preferred size.
    setPreferredSize(new Dimension(200, 250));
  }
  
  
  public HeaderPanel getHeader()
  {
    return header;
  }


  /**
   * Only swaps the field: the new panel is not added to the popup, although setTitle, setIcon and
   * setContents will then act on it.
   */
  public void setHeader(HeaderPanel header)
  {
    this.header = header;
  }


  public Icon getIcon()
  {
    return icon;
  }


  /**
   * When a header exists, the icon is cast to ImageIcon, so any other Icon type fails with
   * ClassCastException once createPartControl has run.
   */
  public void setIcon(Icon icon)
  {
    this.icon = icon;
    
    if(header != null)
      header.setTitle(title, (ImageIcon) this.icon);    
  }


  public String getTitle()
  {
    return title;
  }


  public void setTitle(String title)
  {
    this.title = title;
    
    if(header != null)
      header.setTitle(this.title);    
  }


  public Object getObject()
  {
    return object;
  }


  public void setObject(Object object)
  {
    this.object = object;
  }
  

  public void setContents(JComponent contentsComponent)
  {
    // Removing first keeps the viewport to a single view. The header is revalidated so its layout
    // reflects the new content size.
    contentsScrollPane.getViewport().removeAll();
    contentsScrollPane.getViewport().add(contentsComponent);
    
    header.revalidate();
  }

  
  public void showPopup(Object parent, int x, int y)
  {
    Component p = (Component) parent;    
    
    // JPopupMenu.show needs the invoker's screen location, so a parent that is not on screen is
    // skipped silently. The parent must be a Component or the cast fails.
    if(!p.isShowing())
      return;
    
    super.show((Component)parent, x, y);

    // After showing, the invoker is replaced with contentsPanel, so later invoker lookups return
    // the panel rather than the given parent.
    if(contentsPanel != null)
      setInvoker(contentsPanel);
  }
  
  
  private class PopupResizeListener extends MouseInputAdapter
  {
    @Override
    public void mouseDragged(MouseEvent aEvent)
    {
      int buttonMask = MouseEvent.BUTTON1_DOWN_MASK;
      // Only drags with the first mouse button held resize the popup.
      if ((aEvent.getModifiersEx() & buttonMask) != buttonMask)
        return;
      
      // p is the origin, so the deltas are simply the event position relative to the grip label.
      // The value named height is the horizontal drag and is added to the width; for example, a
      // drag to (30, 20) on a 200 by 250 popup gives 230 by 270.
      Point p = new Point();
      int height = aEvent.getX() - p.x;
      int width = aEvent.getY() - p.y;

      // Bounds are read fresh on each drag event and the popup does not change size during the
      // drag, so the last drag event alone determines the result.
      Rectangle boundsUpdate = getBounds();
      boundsUpdate.width = boundsUpdate.width + height;
      boundsUpdate.height = boundsUpdate.height + width;

      newBounds = boundsUpdate;
    }

    @Override
    public void mouseEntered(MouseEvent aEvent)
    {
      setCursor(Cursor.getPredefinedCursor(Cursor.NW_RESIZE_CURSOR));
    }

    @Override
    public void mouseExited(MouseEvent aEvent)
    {
      setCursor(Cursor.getDefaultCursor());
    }

    @Override
    public void mouseReleased(MouseEvent aEvent)
    {
      // Hiding and showing again makes the popup reappear at the new preferred size. newBounds is
      // cleared afterward so a later click without a drag keeps the current size.
      setVisible(false);
      
      if(newBounds != null)
      {
        setPreferredSize(new Dimension(newBounds.width, newBounds.height));
      }
      
      setVisible(true);
      
      newBounds = null;
    }    
  }
}
