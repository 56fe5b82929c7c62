/*
 * Shows a GD&T item's HTML rendering in an SWT Browser at the top of a vertical sash. When editing
 * is allowed, it also embeds the AWT GdtEditor below the browser through an SWT_AWT frame. The
 * shell size is restored from per-mode cookies in configureShell and written back in close before
 * the shell is disposed. Closing also makes the optional wizard dialog modal again. displayHTML
 * lets other code push fresh HTML to the browser from any thread after createDialogArea has
 * created it.
 */
package com.teamcenter.rac.stylesheet.gdt;

import com.teamcenter.rac.form.gdt.GdtEditor;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.dialog.AbstractSWTDialog;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JDialog;

import org.eclipse.swt.SWT;
import org.eclipse.swt.awt.SWT_AWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class GdtDialog extends AbstractSWTDialog
{
  protected Shell parent;
  protected FormToolkit formToolkit;
  private static final int OK = 9997;
  private Button okButton;
  private JDialog wizardDialog;
  private GdtEditor editor;
  private Browser brow;
  /**
   * Chooses the title, the cookie keys and default size, and whether the editor pane is embedded
   * under the browser.
   */
  private boolean isEditAllowed;

  public GdtDialog(Shell parent, JDialog wizardDialog, GdtEditor editor, boolean isEditAllowed)
  {
    super(parent);
    this.parent = parent;
    this.wizardDialog = wizardDialog;
    this.editor = editor;
    this.isEditAllowed = isEditAllowed;
  }

  @Override
  protected void configureShell(Shell shell)
  {
    super.configureShell(shell);

    shell.setText(this.isEditAllowed ? Registry.getRegistry(this).getString("GDT_EDITOR_DIALOG.TITLE") : Registry.getRegistry(this).getString("GDT_BROWSER_DIALOG.TITLE"));
    String width;
    String height;
    // Saved sizes are looked up per mode. Defaults are 300x500 when editing and 300x300 when
    // viewing. A stored value must be a decimal integer because it goes through Integer.parseInt.
    if (isEditAllowed) {
    	width = Utilities.getCookie("GDTDialog", "Width_edit", true);
    	height = Utilities.getCookie("GDTDialog", "Height_edit", true);
    	if (width == null) {
    		width = "300";
    	}
    	if (height == null){
    		height = "500";
    	}
	} else {
        width = Utilities.getCookie("GDTDialog", "Width_view", true);
        height = Utilities.getCookie("GDTDialog", "Height_view", true);
        if (width == null) {
    		width = "300";
    	}
    	if (height == null){
    		height = "300";
    	}
	}
    shell.setSize(Integer.parseInt(width), Integer.parseInt(height));
  }

  @Override
  protected Control createDialogArea(Composite parent)
  {
    SashForm sashrator = new SashForm(parent, SWT.VERTICAL);
    sashrator.setLayout(new GridLayout());
    sashrator.setLayoutData(new GridData(4, 4, true, true));

    // The browser is the sash's first child, so in edit mode it takes the first weight (30) of the
    // split.
    this.brow = new Browser(sashrator, 16384);

    editor.addEditorFocusListener(new FocusListener() {

		@Override
		public void focusGained(FocusEvent event) {
		}

		@Override
		public void focusLost(FocusEvent event) {
			 // Toggle the browser so it releases keyboard focus back to the editor
			 Display.getDefault().asyncExec(new Runnable(){

      			@Override
      			public void run() {
      				
      				// The runnable runs later on the UI thread, possibly after the dialog closed,
      				// so disposal is checked before touching the browser.
      				if(!brow.isDisposed() && brow.isFocusControl()){
            			brow.setEnabled(false);
            			brow.setEnabled(true);
            		}
      				
      			}
      			
	    		});
			
		}
	});
    
    // With a null or empty HTML string the browser is left blank until displayHTML supplies
    // content.
    if ((editor.getHTMLString() != null) && (editor.getHTMLString().length() > 0)) {
      this.brow.setText(editor.getHTMLString());
    }

    GridData data = new GridData(4, 4, true, true);
    this.brow.setLayoutData(data);

    if (isEditAllowed) {
      Composite composite = new Composite(sashrator, 16777216);

      Frame frame = SWT_AWT.new_Frame(composite);
      // APPLICATION_EXCLUDE keeps the embedded AWT frame from being blocked by application-modal
      // AWT dialogs, so the editor keeps taking input.
      frame.setModalExclusionType(Dialog.ModalExclusionType.APPLICATION_EXCLUDE);

      Panel panel = new Panel();
      panel.setLayout(new BorderLayout());
      panel.add(this.editor, "Center");
      frame.add(panel);

      GridData data1 = new GridData(4, 4, true, true);
      data1.grabExcessHorizontalSpace = true;
      data1.grabExcessVerticalSpace = true;
      composite.setLayoutData(data1);
      // Browser gets 30 and editor 70 of the vertical space. This is set only when both children
      // exist.
      sashrator.setWeights(new int[] { 30, 70 });
    }

    return sashrator;
  }

  /**
   * brow is assigned in createDialogArea, so this must only be called after the dialog area
   * exists. The update is queued with asyncExec and dropped if the browser is already disposed.
   */
  public void displayHTML(final String htmlText) {
    Display.getDefault().asyncExec(new Runnable()
    {
      @Override
      public void run() {
        if (!brow.isDisposed())
          brow.setText(htmlText);
      }
    });
  }

  @Override
  public boolean close()
  {
    // The size is read before super.close disposes the shell, so the next opening in the same mode
    // reuses it.
    int width = getShell().getSize().x;
    int height = getShell().getSize().y;
    if (isEditAllowed) {
      Utilities.setCookie("GDTDialog", true, "Width_edit", String.valueOf(width));
      Utilities.setCookie("GDTDialog", true, "Height_edit", String.valueOf(height));
    } else {
      Utilities.setCookie("GDTDialog", true, "Width_view", String.valueOf(width));
      Utilities.setCookie("GDTDialog", true, "Height_view", String.valueOf(height));
    }

    // The wizard dialog is optional. When given, it is set modal again as this dialog closes.
    if (this.wizardDialog != null) {
      this.wizardDialog.setModal(true);
    }
    return super.close();
  }

  @Override
  protected void createButtonsForButtonBar(Composite parent)
  {
    parent.setLayout(new GridLayout());
    GridData data = new GridData();
    data.horizontalAlignment = 16777216;

    parent.setLayoutData(data);
    // The button id is passed as the literal 9997, and selecting it calls close directly, which
    // saves the size.
    this.okButton = createButton(parent, 9997, Registry.getRegistry(this).getString("OK.NAME"), true);

    this.okButton.addSelectionListener(new SelectionAdapter(){

		@Override
		public void widgetSelected(SelectionEvent event) {
			close();
		}
    	
    });
  }
}
