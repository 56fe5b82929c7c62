/*
 * Static helpers for SWT and Eclipse workbench code. They cover layouts and grid data, focus and
 * selection handling for text widgets, thread hand-off to the UI thread, message prompts, content
 * assist and a free-disk-space warning. They also embed Swing components in SWT composites through
 * AWT frames, measure sizes, pick a monitor and place shells. Text-focus handling shares one
 * static context activation across every listener instance, so the first gain activates it and any
 * later loss or deactivation clears it. The embedding methods build the frame on the UI thread and
 * fill it later on the AWT event thread.
 */
package com.teamcenter.rac.util;

import java.awt.Container;
import java.awt.Frame;
import java.awt.geom.Rectangle2D;
import java.io.File;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.RootPaneContainer;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.Assert;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.fieldassist.ContentProposalAdapter;
import org.eclipse.jface.fieldassist.IContentProposal;
import org.eclipse.jface.fieldassist.IContentProposalProvider;
import org.eclipse.jface.fieldassist.TextContentAdapter;
import org.eclipse.jface.util.Geometry;
import org.eclipse.jface.window.IShellProvider;
import org.eclipse.swt.awt.SWT_AWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.events.ShellEvent;
import org.eclipse.swt.events.ShellListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Layout;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Monitor;
import org.eclipse.swt.widgets.ScrollBar;
import org.eclipse.swt.widgets.Scrollable;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.ui.IPartListener2;
import org.eclipse.ui.IPartService;
import org.eclipse.ui.IWorkbenchPartReference;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.contexts.IContextActivation;
import org.eclipse.ui.contexts.IContextService;
import org.eclipse.ui.forms.widgets.FormText;

public final class SWTUIUtilities
{

   /**
    * Focus listener that activates the text key-binding context while a text control has focus. It
    * also optionally selects all text on focus gain and clears the selection on focus loss;
    * workbench part activation or closing the owning shell also ends the context.
    */
   private static class IC_FocusAdapter extends FocusAdapter
      implements IPartListener2, ShellListener
   {

      public void focusGained(FocusEvent fevent)
      {
         // Activation happens before any select-all, so the context is live even when selection is
         // not requested.
         activate();
         if(m_selectAll && (fevent.getSource() instanceof Text))
         {
            Text text = (Text)fevent.getSource();
            text.selectAll();
         }
      }

      public void focusLost(final FocusEvent ev)
      {
         // Deactivation runs even when clearSelection is false; only the selection clearing
         // depends on that flag.
         deactivate();
         if(!m_clearSelection)
            return;
         try
         {
            if(ev.getSource() instanceof Text)
            {
               Text text = (Text)ev.getSource();
               text.clearSelection();
            } else
            if(ev.getSource() instanceof StyledText)
            {
               // StyledText is handled through Utilities.invokePrivateMethod, asking for a
               // clearSelection method that takes a Boolean and passing FALSE.
               Utilities.invokePrivateMethod(ev.getSource(), "clearSelection", new Class[] {
                  Boolean.class
               }, new Object[] {
                  Boolean.FALSE
               });
            } else
            if(ev.getSource() instanceof FormText)
               Utilities.invokePrivateMethod(ev.getSource(), "clearSelection", null, null);
         }
         catch(Exception e)
         {
            // Any failure of the reflective calls is logged as a warning and swallowed, so focus
            // loss never throws to SWT.
            Logger.getLogger(SWTUIUtilities.class).warn(e.getLocalizedMessage(), e);
         }
      }

      /**
       * Does nothing while an activation already exists. The static field makes only the first
       * focused control register the part listener and its own shell listener.
       */
      private void activate()
      {
         if(m_ctxActivation == null)
         {
            IContextService cxtService = PlatformUI.getWorkbench().getAdapter(IContextService.class);
            m_ctxActivation = cxtService.activateContext("com.teamcenter.rac.aifrcp.swttext");
            IWorkbenchWindow activeWindow = PlatformHelper.getCurrentWorkbenchWindow();
            if(activeWindow != null)
            {
               IPartService partService = activeWindow.getPartService();
               if(partService != null)
                  partService.addPartListener(this);
            }
            // The shell listener lets closing the shell end the context even if no focus-lost
            // event arrives.
            m_parentShell.addShellListener(this);
         }
      }

      private void deactivate()
      {
         if(m_ctxActivation != null)
         {
            IContextService cxtService = PlatformUI.getWorkbench().getAdapter(IContextService.class);
            // Returns early with no workbench context service, leaving the activation and this
            // instance's shell listener in place.
            if(cxtService == null)
               return;
            cxtService.deactivateContext(m_ctxActivation);
            m_ctxActivation = null;
            IWorkbenchWindow activeWindow = PlatformHelper.getCurrentWorkbenchWindow();
            if(activeWindow != null)
            {
               activeWindow.getPartService().removePartListener(this);
            }
         }
         // The disposal check avoids calling removeShellListener on a disposed shell, for example
         // when called from shellClosed.
         if(!m_parentShell.isDisposed())
            m_parentShell.removeShellListener(this);
      }

      /**
       * Switching to another workbench part ends the text context even if the control keeps focus.
       */
      public void partActivated(IWorkbenchPartReference partRef)
      {
         deactivate();
      }

      public void partBroughtToTop(IWorkbenchPartReference partref)
      {
      }

      public void partClosed(IWorkbenchPartReference partref)
      {
      }

      public void partDeactivated(IWorkbenchPartReference partref)
      {
      }

      public void partOpened(IWorkbenchPartReference partref)
      {
      }

      public void partHidden(IWorkbenchPartReference partref)
      {
      }

      public void partVisible(IWorkbenchPartReference partref)
      {
      }

      public void partInputChanged(IWorkbenchPartReference partref)
      {
      }

      public void shellActivated(ShellEvent shellevent)
      {
      }

      /**
       * Closing the owning shell ends the context and removes this listener from the shell.
       */
      public void shellClosed(ShellEvent shellevent)
      {
         deactivate();
      }

      public void shellDeactivated(ShellEvent shellevent)
      {
      }

      public void shellDeiconified(ShellEvent shellevent)
      {
      }

      public void shellIconified(ShellEvent shellevent)
      {
      }

      private final boolean m_clearSelection;
      private final boolean m_selectAll;
      private final Shell m_parentShell;
      /**
       * Static, so it is shared by every IC_FocusAdapter; null means the text context is currently
       * inactive.
       */
      private static IContextActivation m_ctxActivation;

      public IC_FocusAdapter(boolean clearSelection, boolean selectAll, Shell parentShell)
      {
         m_clearSelection = clearSelection;
         m_selectAll = selectAll;
         m_parentShell = parentShell;
      }

   }


   /**
    * Same id that IC_FocusAdapter.activate passes to the context service.
    */
   public static final String SWTTEXT_CONTEXT = "com.teamcenter.rac.aifrcp.swttext";
   /**
    * Debug counters for asyncExec; each is only incremented inside its logging branch, so it stays
    * at zero while that logging flag is false.
    */
   private static int m_debug_ThreadHopCount = 0;
   private static boolean m_debug_ThreadHopCountLoggingEnabled = false;
   private static int m_debug_ThreadHopSavingsCount = 0;
   private static boolean m_debug_ThreadHopSavingsCountLoggingEnabled = false;
   public static final int STANDARD_BUTTON_WIDTH = 70;

   /**
    * The listener captures the control's shell at registration time and later adds itself to that
    * shell as a shell listener.
    */
   public static final void addFocusListener(Control control, boolean clearSelection, boolean selectAll)
   {
      control.addFocusListener(new IC_FocusAdapter(clearSelection, selectAll, control.getShell()));
   }

   public static final void addMouseDownListener(final Control control)
   {
      Assert.isNotNull(control, "control should not be null");
      // On mouse down, focus goes to the control, or to its parent when the control refuses focus,
      // for example a control that cannot take focus itself.
      control.addMouseListener(new MouseAdapter() {

         public void mouseDown(MouseEvent mevent)
         {

            if(!control.isDisposed() && !control.setFocus())
            {
               Composite parent = control.getParent();
               if(parent != null && !parent.isDisposed())
                  parent.setFocus();
            }
         }

      });
   }

   // Runs directly when already on a UI thread, otherwise hands off to the default display.
   public static final void asyncExec(Runnable runnable)
   {
      if(Display.getCurrent() != null)
      {
         if(m_debug_ThreadHopSavingsCountLoggingEnabled)
            Logger.getLogger(SWTUIUtilities.class).info((new StringBuilder("Saved thread hop: ")).append(m_debug_ThreadHopSavingsCount++).toString());
         // Runs synchronously here, so a caller on the UI thread sees its effects before asyncExec
         // returns, unlike Display.asyncExec.
         runnable.run();
      } else
      {
         if(m_debug_ThreadHopCountLoggingEnabled)
            Logger.getLogger(SWTUIUtilities.class).info((new StringBuilder("Needed thread hop: ")).append(m_debug_ThreadHopCount++).toString());
         Display.getDefault().asyncExec(runnable);
      }
   }

   public static final GridLayout defaultGridLayout(int numcolumns)
   {
      GridLayout gridlayout = new GridLayout();
      // Margins and spacing are in pixels; e.g. numcolumns 2 gives two columns, 10 pixels apart,
      // with 10-pixel side margins.
      gridlayout.numColumns = numcolumns;
      gridlayout.marginTop = 5;
      gridlayout.marginBottom = 4;
      gridlayout.marginLeft = 10;
      gridlayout.marginRight = 10;
      gridlayout.verticalSpacing = 10;
      gridlayout.horizontalSpacing = 10;
      return gridlayout;
   }

   /**
    * Every margin and spacing is zero, so the cells touch and the layout adds no border.
    */
   public static final GridLayout tightGridLayout(int numcolumns)
   {
      GridLayout gridlayout = new GridLayout();
      gridlayout.numColumns = numcolumns;
      gridlayout.marginBottom = 0;
      gridlayout.marginHeight = 0;
      gridlayout.marginLeft = 0;
      gridlayout.marginRight = 0;
      gridlayout.marginTop = 0;
      gridlayout.marginWidth = 0;
      gridlayout.horizontalSpacing = 0;
      gridlayout.verticalSpacing = 0;
      return gridlayout;
   }

   public static final GridData defaultGridData(int horizontalSpan, boolean horGrab, boolean verGrab)
   {
      int style = 0;
      // horizontal fill and grab
      if(horGrab)
         style |= 0x300;
      // vertical fill and grab
      if(verGrab)
         style |= 0x410;
      GridData griddata = new GridData(style);
      // horizontalSpan is set regardless of the grab flags; with both flags false the GridData has
      // style 0.
      griddata.horizontalSpan = horizontalSpan;
      return griddata;
   }

   public static final void addAutoScrollPaintListener(final Scrollable scrollable)
   {
      // Shows each scroll bar only when the control's preferred size overflows its client area.
      // Each comparison adds the other bar's size, because that bar takes space from the client
      // area.
      scrollable.addPaintListener(new PaintListener() {

         public void paintControl(PaintEvent pEvent)
         {
            int hBarHeight = 0;
            int vBarWidth = 0;
            // Passing -1 for both hints asks for the unconstrained preferred size.
            Point realSize = scrollable.computeSize(-1, -1);
            Rectangle clientArea = scrollable.getClientArea();
            ScrollBar hScroll = scrollable.getHorizontalBar();
            ScrollBar vScroll = scrollable.getVerticalBar();
            if(hScroll != null)
            {
               Point hBarSize = hScroll.getSize();
               hBarHeight = hBarSize.y;
            }
            if(vScroll != null)
            {
               Point vBarSize = vScroll.getSize();
               vBarWidth = vBarSize.x;
            }
            if(hScroll != null)
               hScroll.setVisible(realSize.x > clientArea.width + vBarWidth);
            if(vScroll != null)
               vScroll.setVisible(realSize.y > clientArea.height + hBarHeight);
         }

      });
   }

   public static final int promptWithMessageBox(final Shell shell, final int style, final String title, final String msg)
   {
      // On the display thread the box opens directly; from any other thread syncExec blocks the
      // caller until the user closes the box.
      if(Thread.currentThread() == shell.getDisplay().getThread())
      {
         MessageBox msgBox = new MessageBox(shell, style);
         msgBox.setText(title);
         msgBox.setMessage(msg);
         return msgBox.open();
      }
      // The anonymous Runnable cannot assign a local, so the single response is passed back
      // through this one-element list and read after syncExec returns.
      final List responseList = new ArrayList(1);
      shell.getDisplay().syncExec(new Runnable() {

         public void run()
         {
            MessageBox msgBox = new MessageBox(shell, style);
            msgBox.setText(title);
            msgBox.setMessage(msg);
            int response = msgBox.open();
            responseList.add(Integer.valueOf(response));
         }

      });
      return ((Integer)responseList.get(0)).intValue();
   }

   public static final ContentProposalAdapter addTextContentAssist(Text t, String proposals[])
   {
      try
      {
         // Proposals are filtered by substring of the current text; see FilteredContentProvider.
         IContentProposalProvider contentprovider = new FilteredContentProvider(proposals);
         ContentProposalAdapter contentProposalAdapter = new ContentProposalAdapter(t, new TextContentAdapter(), contentprovider, null, null);
         contentProposalAdapter.setProposalAcceptanceStyle(2);
         // Proposals pop up after 500 ms of typing inactivity.
         contentProposalAdapter.setAutoActivationDelay(500);
         return contentProposalAdapter;
      }
      catch(Throwable _ex)
      {
         // Any failure while building the adapter yields null, so callers must check the result.
         return null;
      }
   }

   public static final void checkDiskSpace(Shell shell)
   {
      try
      {
         // Measures free space on the file system that holds the workspace instance location.
         File workspacefolder = new File(Platform.getInstanceLocation().getURL().getFile());
         long freespace = workspacefolder.getFreeSpace();
         Registry reg = Registry.getRegistry(SWTUIUtilities.class);
         // The registry gives a minimum in megabytes, default 100. 100 times 1024000 gives a
         // threshold of 102,400,000 bytes.
         long mintargetspace = reg.getLong("minimum_disk_space_megabytes", 100L) * 1024000L;
         if(freespace < mintargetspace)
         {
            String warningTitle = reg.getString("minimum_free_space_warning_title");
            String warningMessage1 = reg.getString("minimum_free_space_warning_message1");
            String warningMessage2 = reg.getString("minimum_free_space_warning_message2");
            String warningDetails = reg.getString("minimum_free_space_warning_details");
            // Both figures are divided by the same factor used to build the threshold, so the
            // details message reports them in the same unit as the registry setting.
            long freespacemb = freespace / 1024000L;
            long mintargetspacemb = mintargetspace / 1024000L;
            warningDetails = MessageFormat.format(warningDetails, new Object[] {
               workspacefolder.getAbsolutePath(), Long.valueOf(freespacemb), Long.valueOf(mintargetspacemb)
            });
            String message = (new StringBuilder(String.valueOf(warningMessage1))).append("\n\n").append(warningDetails).append("\n\n").append(warningMessage2).toString();
            MessageDialog.openWarning(shell, warningTitle, message);
         }
      }
      catch(Throwable _ex) { }
   }

   public static Frame getEmbeddedFrameForShell(Object shellProvider)
   {
      // Must be called on an SWT UI thread, since it creates widgets.
      Assert.isTrue(Display.getCurrent() != null);
      Frame m_embeddedFrame = null;
      // Returns null when the given object does not adapt to IShellProvider.
      IShellProvider shell = AdapterUtil.getAdapter(shellProvider, IShellProvider.class);
      if(shell != null)
      {
         // A new child shell of the provider's shell hosts the composite, so the frame is not
         // placed in any existing layout.
         Shell m_parentShell = new Shell(shell.getShell());
         m_embeddedFrame = SWT_AWT.new_Frame(new Composite(m_parentShell, 0x1000000));
      }
      return m_embeddedFrame;
   }

   /**
    * Convenience form that wraps the component in an EmbeddedComposite using FillLayout, with no
    * completion callback.
    */
   public static void embed(final Composite parent, final JComponent c)
   {
      SWTUIUtilities.embed(new IEmbedFacade() {

         public void done(RootPaneContainer rpc)
         {
         }

         public JComponent getComponent()
         {
            return c;
         }

         public Composite getParent()
         {
            return parent;
         }

         public Layout getLayout()
         {
            return new FillLayout();
         }

      }, true);
   }

   /**
    * As above, but the caller chooses whether an EmbeddedComposite is created between parent and
    * frame.
    */
   public static void embed(final Composite parent, final JComponent c, final boolean inEmbeddedComposite)
   {
      SWTUIUtilities.embed(new IEmbedFacade() {

         public void done(RootPaneContainer rpc)
         {
         }

         public JComponent getComponent()
         {
            return c;
         }

         public Composite getParent()
         {
            return parent;
         }

         public Layout getLayout()
         {
            return new FillLayout();
         }

      }, inEmbeddedComposite);
   }

   public static Frame embed(IEmbedFacade lsnr)
   {
      return embed(lsnr, true);
   }

   /**
    * Returns the AWT frame at once; the root pane and component are added later on the AWT event
    * thread. Callers must wait for done before relying on the Swing content.
    */
   public static Frame embed(final IEmbedFacade lsnr, boolean inEmbeddedComposite)
   {
      Assert.isTrue(Display.getCurrent() != null);
      Composite parent = lsnr.getParent();
      // When false, the frame is built directly on the facade's parent and getLayout is not
      // called.
      if(inEmbeddedComposite)
      {
         parent = new EmbeddedComposite(lsnr.getParent(), 0);
         parent.setLayout(lsnr.getLayout());
      }
      final Frame awtFrame = SWT_AWT.new_Frame(parent);
      SwingUtilities.invokeLater(new Runnable() {

         public void run()
         {
            RACRootPaneContainer rpc = new RACRootPaneContainer();
            // Focus traversal policy providing is turned off on the root pane.
            rpc.setFocusTraversalPolicyProvider(false);
            awtFrame.add(rpc);
            JComponent c = lsnr.getComponent();
            if(c != null)
            {
               Container contentPane = rpc.getContentPane();
               // A non-opaque content pane lets the frame background show around the component.
               if(contentPane instanceof JPanel)
                  ((JPanel)contentPane).setOpaque(false);
               // The component fills the centre of the content pane's border layout.
               contentPane.add(c, "Center");
               c.doLayout();
               c.updateUI();
               contentPane.validate();
               contentPane.repaint();
            }
            awtFrame.doLayout();
            awtFrame.pack();
            // done is called after packing, so the facade receives a fully laid-out root pane.
            lsnr.done(rpc);
         }

      }
);
      return awtFrame;
   }

   /**
    * Uses the given composite instead of the facade's parent, always applies the facade layout to
    * it, and leaves the content pane's opacity unchanged.
    */
   public static Frame embed(final IEmbedFacade lsnr, Composite parent)
   {
      Assert.isTrue(Display.getCurrent() != null);
      parent.setLayout(lsnr.getLayout());
      final Frame awtFrame = SWT_AWT.new_Frame(parent);
      SwingUtilities.invokeLater(new Runnable() {

         public void run()
         {
            RACRootPaneContainer rpc = new RACRootPaneContainer();
            rpc.setFocusTraversalPolicyProvider(false);
            awtFrame.add(rpc);
            JComponent c = lsnr.getComponent();
            if(c != null)
            {
               Container contentPane = rpc.getContentPane();
               contentPane.add(c, "Center");
               c.doLayout();
               c.updateUI();
               contentPane.validate();
               contentPane.repaint();
            }
            awtFrame.doLayout();
            awtFrame.pack();
            lsnr.done(rpc);
         }

      }
);
      return awtFrame;
   }

   public static int computeImageButtonWidth(Image iImage)
   {
      // Adds 5 pixels of padding; a 16-pixel-wide image gives 21.
      return iImage.getImageData().width + 5;
   }

   public static int computeImgButtonHeight(Image iImage)
   {
      return iImage.getImageData().height + 5;
   }

   public static int computeItemHeight(Composite composite)
   {
      // Stays -1 for composites that are neither a Tree nor a Table.
      int item_height = -1;
      if(composite instanceof Tree)
         item_height = ((Tree)composite).getItemHeight();
      else
      if(composite instanceof Table)
         item_height = ((Table)composite).getItemHeight();
      return item_height;
   }

   public static int computeDateWidth(Control control, DateFormat df)
   {
      // The GC takes the control's font metrics and is disposed before returning.
      GC gc = new GC(control);
      // A fixed date is used; only the month is varied in the loop below, so differing month names
      // or digits decide the widest result.
      GregorianCalendar calendar = new GregorianCalendar(2222, 0, 22, 10, 22, 22);
      int fontAvgCharWidth = gc.getFontMetrics().getAverageCharWidth();
      int maxDateFieldWidth = 0;
      // try every month to find the widest formatted date
      for(int i = 0; i < 12; i++)
      {
         calendar.set(2, i);
         String dateStr = df.format(calendar.getTime());
         // An estimate from character count; e.g. a 10-character string with an average character
         // width of 7 gives 70 pixels.
         int currentDateFieldWidth = dateStr.length() * fontAvgCharWidth;
         if(maxDateFieldWidth < currentDateFieldWidth)
            maxDateFieldWidth = currentDateFieldWidth;
      }

      gc.dispose();
      return maxDateFieldWidth;
   }

   public static void setControlColors(Control control, Color fg, Color bg)
   {
      if(Platform.getWS().equals("gtk"))
      {
         // on GTK a different color is set first so the real one is applied
         Color fore = control.getForeground();
         if(fore == null || !fore.equals(fg))
         {
            control.setForeground(bg);
            control.setForeground(fg);
         }
         Color bkgd = control.getBackground();
         if(bkgd == null || !bkgd.equals(bg))
         {
            control.setBackground(fg);
            control.setBackground(bg);
         }
      } else
      {
         control.setForeground(fg);
         control.setBackground(bg);
      }
   }

   /**
    * Returns the first monitor whose client area contains the point. Otherwise it returns the
    * monitor whose client-area centre is nearest by squared distance, or the first monitor if none
    * is nearer than Integer.MAX_VALUE.
    */
   public static Monitor getClosestMonitor(Display toSearch, Point toFind)
   {
      int closest = 0x7fffffff;
      Monitor monitors[] = toSearch.getMonitors();
      // Requires at least one monitor; an empty array would throw here.
      Monitor result = monitors[0];
      Monitor amonitor[];
      int j = (amonitor = monitors).length;
      for(int i = 0; i < j; i++)
      {
         Monitor current = amonitor[i];
         Rectangle clientArea = current.getClientArea();
         if(clientArea.contains(toFind))
            return current;
         int distance = Geometry.distanceSquared(Geometry.centerPoint(clientArea), toFind);
         if(distance < closest)
         {
            closest = distance;
            result = current;
         }
      }

      return result;
   }

   public static java.awt.Rectangle toAwtRectangle(Rectangle r)
   {
      // A null input gives an empty rectangle at the origin instead of null.
      java.awt.Rectangle result = new java.awt.Rectangle(0, 0, 0, 0);
      if(r != null)
      {
         Rectangle2D d = new java.awt.geom.Rectangle2D.Double();
         d.setRect(r.x, r.y, r.width, r.height);
         // The values pass through a double rectangle and are cast back, so integer inputs come
         // out unchanged.
         result = new java.awt.Rectangle((int)d.getX(), (int)d.getY(), (int)d.getWidth(), (int)d.getHeight());
      }
      return result;
   }

   /**
    * Moves the shell passed as parent so its centre matches child's centre; child is not moved.
    * Example: child at (100,100) sized 200x100 has centre (200,150); a 400x300 parent is moved to
    * (0,0).
    */
   public static void centerInParent(Shell child, Shell parent)
   {
      Point size = child.getSize();
      Point topLeft = child.getLocation();
      Point center = new Point(topLeft.x + size.x / 2, topLeft.y + size.y / 2);
      Point otherSize = parent.getSize();
      parent.setLocation(new Point(center.x - otherSize.x / 2, center.y - otherSize.y / 2));
   }

   /**
    * Places the popup directly below the parent control's own parent, aligned to its left edge and
    * moved left if it would pass the monitor's right edge.
    */
   public static void positionPopupShell(Shell popup, Rectangle widgetBounds, Control parent)
   {
      // A disposed parent's parent leaves the popup where it is.
      if(parent.getParent().isDisposed())
      {
         return;
      } else
      {
         int popWidth = widgetBounds.width;
         int popHeight = widgetBounds.height;
         Rectangle displayBounds = parent.getParent().getMonitor().getClientArea();
         // Maps the parent's parent's bounds from its own parent's coordinates to display
         // coordinates.
         Rectangle parentBounds = popup.getDisplay().map(parent.getParent().getParent(), null, parent.getParent().getBounds());
         int popLeft = parentBounds.x;
         if(popLeft + popWidth > displayBounds.x + displayBounds.width)
            popLeft = displayBounds.x + displayBounds.width - popWidth;
         int popTop = parentBounds.y + parent.getParent().getSize().y;
         // not enough room below: use whichever side offers more space
         if(popTop + popHeight > displayBounds.y + displayBounds.height)
         {
            int spaceAbove;
            // spaceAbove is the full requested height when it fits above, otherwise only the room
            // up to the monitor's top.
            if(parentBounds.y - popHeight < displayBounds.y)
               spaceAbove = parentBounds.y - displayBounds.y;
            else
               spaceAbove = popHeight;
            int spaceBelow = displayBounds.y + displayBounds.height - popTop;
            if(spaceAbove > spaceBelow)
            {
               // Example: monitor height 1000 at y 0, parent at y 800 and 30 high, popup 300 high
               // gives popTop 830, too low. spaceAbove is 300 and spaceBelow is 170, so the popup
               // moves to y 500 with height 300.
               popTop = parentBounds.y - spaceAbove;
               popHeight = spaceAbove;
            } else
            {
               // Below wins ties, and the popup is shrunk to the remaining space instead of being
               // moved.
               popHeight = spaceBelow;
            }
         }
         // The width is never changed, so a popup wider than the monitor still overflows on the
         // left.
         popup.setBounds(popLeft, popTop, popWidth, popHeight);
         return;
      }
   }

   /**
    * Offers every stored proposal that contains the typed text as a case-sensitive substring, in
    * the original order; empty text matches all.
    */
   static class FilteredContentProvider
      implements IContentProposalProvider
   {

      public IContentProposal[] getProposals(String contents, int position)
      {
         // Sized to the full proposal count because the number of matches is not known until the
         // loop ends; only the first size entries are used.
         String filtered[] = new String[m_proposals.length];
         int size = 0;
         String as[];
         int j = (as = m_proposals).length;
         for(int i = 0; i < j; i++)
         {
            String item = as[i];
            if(item.indexOf(contents) >= 0)
               filtered[size++] = item;
         }

         // The array is rebuilt on every call, so the field always holds the last result.
         contentProposals = new IContentProposal[size];
         for(int i = 0; i < size; i++)
         {
            final String proposal = filtered[i];
            contentProposals[i] = new IContentProposal() {

               public String getContent()
               {
                  return proposal;
               }

               public String getDescription()
               {
                  return null;
               }

               public String getLabel()
               {
                  return null;
               }

               public int getCursorPosition()
               {
                  // Places the cursor after the inserted proposal text.
                  return proposal.length();
               }

            };
         }

         return contentProposals;
      }

      private String m_proposals[];
      private IContentProposal contentProposals[];

      public FilteredContentProvider(String proposals[])
      {
         m_proposals = proposals;
      }
   }


   /**
    * Supplies the parent, layout and Swing component for embedding. getParent and getLayout are
    * called on the SWT thread; getComponent and done are called later on the AWT event thread.
    */
   public static interface IEmbedFacade
   {

      public abstract Composite getParent();

      public abstract Layout getLayout();

      public abstract JComponent getComponent();

      public abstract void done(RootPaneContainer rootpanecontainer);
   }

}
