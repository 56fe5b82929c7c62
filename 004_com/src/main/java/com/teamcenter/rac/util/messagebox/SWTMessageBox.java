/*
 * An SWT dialog based on JFace's MessageDialog that can be driven through IMessageBox from any
 * thread. The constructor asks MessageBoxFactory for the final type and title, and that step may
 * also set the message and details on this object. When the dialog opens, it builds its title,
 * icon, selectable message text, expandable details and optional checkbox from those fields.
 * setVisible moves opening and closing onto the display thread. getInitialSize caps the width for
 * long text and records the width that collapsing the details returns to.
 */
package com.teamcenter.rac.util.messagebox;

import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.IMessageBoxDetailsFactory;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.TextMessageBoxFactory;
import com.teamcenter.rac.util.UIUtilities;
import com.teamcenter.rac.util.log.TcLogger;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.events.ExpansionAdapter;
import org.eclipse.ui.forms.events.ExpansionEvent;
import org.eclipse.ui.forms.widgets.ExpandableComposite;

final class SWTMessageBox extends MessageDialog implements IMessageBox {
   private final Registry m_appReg = Registry.getRegistry(MessageBox.class);
   private final Shell m_shell;
   /**
    * Not final, because setDetails replaces it while determineTitle runs during construction.
    */
   private IMessageBoxDetailsFactory m_detailsFactory;
   private boolean m_modal;
   private final boolean m_showDetailsInitially;
   private final String m_cookieName;
   private Control m_detailControl;
   public static final int DEFAULTDETAIL_SIZE_WIDTH = 500;
   public static final int DEFAULTDETAIL_SIZE_HEIGHT = 400;
   private static final int MAXIMUM_CHARS_PER_LINE = 150;
   private final int m_type;
   private final String m_title;
   /**
    * The width the shell returns to when the details collapse; -1 gives computeSize no width hint
    * until getInitialSize sets a value.
    */
   private int m_collapsedWidth = -1;
   /**
    * Measuring context created in getInitialSize; it is disposed at the next measurement or on
    * close.
    */
   private GC m_graphicsContext;

   SWTMessageBox(Shell parent, String title, String message, int type, IMessageBoxDetailsFactory detailsFactory, Throwable throwable, boolean modal, boolean showDetailsInitially, String cookieName) {
      // The empty title and null image are superseded by configureShell and getImage, and the
      // single OK button has index 0.
      super(parent, "", (Image)null, message, type, new String[]{IDialogConstants.OK_LABEL}, 0);
      this.m_shell = parent;
      // Must be assigned before determineTitle runs, otherwise details set through setDetails
      // would be overwritten.
      this.m_detailsFactory = detailsFactory;
      this.m_modal = modal;
      this.m_showDetailsInitially = showDetailsInitially;
      this.m_cookieName = cookieName;
      // The type is resolved first because determineTitle uses it to pick the log level.
      this.m_type = MessageBoxFactory.determineType(type, title, throwable);
      this.m_title = MessageBoxFactory.determineTitle(this, throwable, this.m_type, title);
      int defaultStyle = 2160;
      // Add the application-modal bit when the box is modal
      defaultStyle = this.m_modal ? defaultStyle | 65536 : defaultStyle | 0;
      this.setShellStyle(defaultStyle);
   }

   protected void configureShell(Shell shell) {
      super.configureShell(shell);
      if (this.m_title != null) {
         shell.setText(this.m_title);
      }

   }

   /**
    * The icon follows the resolved type: 2 gives info, 3, 5 and 6 give question, 4 gives warning,
    * and any other value, such as 1, gives error.
    */
   public Image getImage() {
      switch(this.m_type) {
      case 2:
         return this.getInfoImage();
      case 3:
      case 5:
      case 6:
         return this.getQuestionImage();
      case 4:
         return this.getWarningImage();
      default:
         return this.getErrorImage();
      }
   }

   /**
    * Gives keyboard focus to the button whose data is 0, which is the single OK button.
    */
   protected Control createButtonBar(Composite parent) {
      Control buttonBar = super.createButtonBar(parent);
      Control[] children = ((Composite)buttonBar).getChildren();
      int count = children.length;

      for(int index = 0; index < count; ++index) {
         Control c = children[index];
         if (c instanceof Button) {
            Integer i = (Integer)c.getData();
            Button b = (Button)c;
            if (i == 0) {
               b.setFocus();
               break;
            }
         }
      }

      return buttonBar;
   }

   /**
    * Adds an expandable details section when a details factory exists and a checkbox when a cookie
    * name exists. Collapsing the section resizes the shell at m_collapsedWidth. Expanding it uses
    * 500 by 400 for Browser details and getInitialSize otherwise. When a details control was
    * created, it is returned in place of the default custom area.
    */
   protected Control createCustomArea(Composite parent) {
      if (this.m_detailsFactory != null) {
         ExpandableComposite area = new ExpandableComposite(parent, 0, 18);
         area.setText(this.m_appReg.getString("Details.ExpandableComposite"));
         this.m_detailControl = this.m_detailsFactory.createDetailsComposite(area);
         if (this.m_detailControl != null) {
            area.setClient(this.m_detailControl);
         }

         area.clientVerticalSpacing = 5;
         area.setExpanded(this.m_showDetailsInitially);
         GridData data = new GridData(1808);
         area.setLayoutData(data);
         area.addExpansionListener(new ExpansionAdapter() {
            public void expansionStateChanged(ExpansionEvent expansionEvent) {
               if (!expansionEvent.getState()) {
                  SWTMessageBox.this.getShell().setSize(SWTMessageBox.this.getShell().computeSize(SWTMessageBox.this.m_collapsedWidth, -1));
               } else if (SWTMessageBox.this.m_detailControl instanceof Browser) {
                  SWTMessageBox.this.getShell().setSize(500, 400);
               } else {
                  SWTMessageBox.this.getShell().setSize(SWTMessageBox.this.getInitialSize());
               }

               SWTMessageBox.this.getShell().redraw();
            }
         });
         if (this.m_detailControl instanceof Browser) {
            this.getShell().setSize(500, 400);
         }
      }

      if (this.m_cookieName != null) {
         Button button = new Button(parent, 32);
         button.setText(this.m_appReg.getString("dontShowAgain.MESSAGE"));
         GridData gridData = new GridData(32);
         gridData.horizontalSpan = 2;
         gridData.verticalIndent = 10;
         button.setLayoutData(gridData);
         button.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent selectionEvent) {
               // The checkbox state is written to the cookie on every click, not when the dialog
               // closes.
               MessageBoxFactory.setMessageBoxCookie(SWTMessageBox.this.m_cookieName, ((Button)selectionEvent.getSource()).getSelection());
            }
         });
      }

      return (Control)(this.m_detailControl != null ? this.m_detailControl : super.createCustomArea(parent));
   }

   protected Control createMessageArea(Composite composite) {
      super.createMessageArea(composite);
      if (this.message != null) {
         // Replace the label with a read-only text so the message can be selected
         Object layoutData = this.messageLabel.getLayoutData();
         // Excluding the label from layout keeps it available, since getInitialSize measures text
         // with it, while the text takes its place.
         if (layoutData instanceof GridData) {
            ((GridData)layoutData).exclude = true;
         }

         Text text = new Text(composite, this.getMessageLabelStyle());
         text.setText(this.message);
         text.setEditable(false);
         // The text fills the row horizontally, with a preferred width of 300 horizontal dialog
         // units converted to pixels.
         GridDataFactory.fillDefaults().align(4, 1).grab(true, false).hint(this.convertHorizontalDLUsToPixels(300), -1).applyTo(text);
      }

      return composite;
   }

   /**
    * Showing does nothing when there is no display or when the cookie suppresses the box. On the
    * dialog's display thread the dialog opens directly. Otherwise a modal box opens synchronously,
    * or directly if the caller's display is the same one, and a non-modal box opens
    * asynchronously. Hiding closes the shell directly or through asyncExec. Exceptions are logged
    * rather than thrown.
    */
   public void setVisible(boolean b) {
      try {
         Display display = this.m_shell != null ? this.m_shell.getDisplay() : null;
         if (display == null) {
            return;
         }

         if (b) {
            if (!MessageBoxFactory.showMessageBox(this.m_cookieName)) {
               return;
            }

            if (this.getShell() != null && UIUtilities.isDisplayThread(this.getShell())) {
               this.open();
            } else if (this.m_modal) {
               if (Display.getCurrent() == display) {
                  this.open();
               } else {
                  display.syncExec(new ShowDialog());
               }
            } else {
               display.asyncExec(new ShowDialog());
            }
         } else if (this.getShell() != null && UIUtilities.isDisplayThread(this.getShell())) {
            this.getShell().close();
         } else {
            display.asyncExec(new Runnable() {
               public void run() {
                  try {
                     SWTMessageBox.this.getShell().close();
                  } catch (Exception e) {
                     TcLogger.getLogger(SWTMessageBox.class).error(e.getLocalizedMessage(), e);
                  }

               }
            });
         }
      } catch (Exception e) {
         TcLogger.getLogger(SWTMessageBox.class).error(e.getLocalizedMessage(), e);
      }

   }

   public void setModal(boolean modal) {
      this.m_modal = modal;
      // Only the shell style changes, and JFace applies it when the shell is next created.
      this.setShellStyle(modal ? this.getShellStyle() | 65536 : this.getShellStyle() & ~65536);
   }

   public boolean isShowing() {
      return this.getShell() != null && this.getShell().isVisible();
   }

   public boolean isVisible() {
      return this.isShowing();
   }

   public void setLocation(int x, int y) {
      this.getShell().setLocation(x, y);
   }

   public String getMessage() {
      return this.message;
   }

   public void setMessage(String message) {
      this.message = message;
   }

   /**
    * Replaces any earlier details factory, so the last call wins.
    */
   public void setDetails(String details) {
      this.m_detailsFactory = new TextMessageBoxFactory(details, true);
   }

   /**
    * Limits the starting width to 150 average characters. Example: with a 7-pixel average width
    * the threshold is 1050 pixels, so a 1400-pixel message sets m_collapsedWidth to 1050 and sizes
    * the shell at that width. Otherwise, if text details are wider than the threshold, the shell
    * opens at the threshold width and m_collapsedWidth becomes the icon width plus the minimum
    * message width. Details that are not text measure as 0.
    */
   protected Point getInitialSize() {
      this.releaseGraphicContextResource();
      if (this.messageLabel != null && this.message != null) {
         this.m_graphicsContext = new GC(this.messageLabel);
         int THRESHOLD = this.m_graphicsContext.getFontMetrics().getAverageCharWidth() * 150;
         int messageLength = this.m_graphicsContext.textExtent(this.message).x;
         if (messageLength > THRESHOLD) {
            this.m_collapsedWidth = THRESHOLD;
            return this.getShell().computeSize(this.m_collapsedWidth, -1);
         }
      }

      if (this.m_detailControl != null && this.m_detailsFactory != null) {
         TextMessageBoxFactory textDetails = (TextMessageBoxFactory)AdapterUtil.getAdapter(this.m_detailsFactory, TextMessageBoxFactory.class);
         this.releaseGraphicContextResource();
         this.m_graphicsContext = new GC(this.m_detailControl);
         int THRESHOLD = this.m_graphicsContext.getFontMetrics().getAverageCharWidth() * 150;
         int detailsLength = textDetails != null ? this.m_graphicsContext.textExtent(textDetails.getMessageDetails()).x : 0;
         if (detailsLength > THRESHOLD) {
            this.m_collapsedWidth = this.imageLabel.getSize().x + this.getMinimumMessageWidth();
            return this.getShell().computeSize(THRESHOLD, -1);
         }
      }

      return super.getInitialSize();
   }

   public boolean close() {
      this.releaseGraphicContextResource();
      return super.close();
   }

   private void releaseGraphicContextResource() {
      if (this.m_graphicsContext != null) {
         this.m_graphicsContext.dispose();
      }

   }

   /**
    * Opens the dialog when run by syncExec or asyncExec and logs any failure instead of passing it
    * on.
    */
   private final class ShowDialog implements Runnable {
      public void run() {
         try {
            SWTMessageBox.this.open();
         } catch (Exception e) {
            TcLogger.getLogger(SWTMessageBox.class).error(e.getLocalizedMessage(), e);
         }

      }
   }
}
