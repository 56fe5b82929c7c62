/*
 * Builds a white welcome panel with three labels: a 32-pixel icon, the product name beside it, and
 * a header line below made from the registry's header.TEXT pattern. Placement uses fixed pixel
 * offsets in a FormLayout, and any exception during building is only printed. showGUI hosts the
 * panel in its own shell and runs an event loop, so main can show it standalone.
 */
package com.teamcenter.rac.aif;

import com.teamcenter.rac.aifrcp.AifrcpPlugin;
import com.teamcenter.rac.util.RACFonts;
import com.teamcenter.rac.util.Registry;

import java.text.MessageFormat;

import org.eclipse.core.runtime.Platform;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public class DefaultApplicationComposite extends Composite {

   private Label title;
   private Label welcomeLabel;
   private Label iconLable; 
   /**
    * Registry looked up for this instance; it supplies the header.TEXT pattern used below.
    */
   private final Registry r = Registry.getRegistry(this);  

    public DefaultApplicationComposite(Composite parent, int style) {
      super(parent, style);
      initGUI();
   }

   private void initGUI() {
      try {  
         
         this.setLayout(new FormLayout());
         // Preferred size of 809 by 550 pixels; showGUI reads it back to size its shell.
         this.setSize(809, 550);
         this.setBackground(getDisplay().getSystemColor(SWT.COLOR_WHITE));  
         
            welcomeLabel = new Label(this, SWT.NONE);
            FormData welcomeLabelLData = new FormData();
            welcomeLabelLData.width = 694; 
            welcomeLabelLData.height = 80;
            // With numerator 0 over denominator 1000, only the offset counts, so the label sits 75
            // pixels from the left edge and 100 from the top.
            welcomeLabelLData.left =  new FormAttachment(0, 1000, 75);
            welcomeLabelLData.top =  new FormAttachment(0, 1000, 100);
            welcomeLabel.setLayoutData(welcomeLabelLData);
            // The product name fills placeholder {0}; for a pattern "Welcome to {0}" and product X
            // the text becomes "Welcome to X".
            String aboutText = MessageFormat.format(r.getString("header.TEXT"), getTitle());
            welcomeLabel.setText(aboutText);
            welcomeLabel.setBackground(getDisplay().getSystemColor(SWT.COLOR_WHITE));
            // Each label gets its own new Font, two points smaller than the section component text
            // font.
            welcomeLabel.setFont(new Font(getDisplay(), RACFonts.SECTION_COMPONENT_TEXT.getName(), RACFonts.SECTION_COMPONENT_TEXT.getSize() - 2, SWT.NORMAL)); 
            
            iconLable = new Label(this, SWT.NONE);
            FormData iconLableLData = new FormData();
            iconLableLData.width = 32;
            iconLableLData.height = 32;
            iconLableLData.left =  new FormAttachment(0, 1000, 75);
            // The icon sits at 75,54. The title starts at 113, six pixels past the icon's right
            // edge at 107, and five pixels lower at 59.
            iconLableLData.top =  new FormAttachment(0, 1000, 54);
            iconLable.setLayoutData(iconLableLData);
            iconLable.setText("label1");
            iconLable.setDragDetect(false);
            iconLable.setBackground(getDisplay().getSystemColor(SWT.COLOR_WHITE));
            // A new Image is created from the plugin's icon descriptor every time the panel is
            // built.
            iconLable.setImage(AifrcpPlugin.getDefault().getImageDescriptor("icons/defaultapplication_32.png").createImage());
            iconLable.setFont(new Font(getDisplay(), RACFonts.SECTION_COMPONENT_TEXT.getName(), RACFonts.SECTION_COMPONENT_TEXT.getSize() - 2, SWT.NORMAL)); 
             
            title = new Label(this, SWT.NONE);
            title.setText(getTitle());
            FormData titleLData = new FormData();
            titleLData.width = 191;  
            titleLData.height = 35;
            titleLData.left =  new FormAttachment(0, 1000, 113);
            titleLData.top =  new FormAttachment(0, 1000, 59);
            title.setLayoutData(titleLData);
            title.setBackground(getDisplay().getSystemColor(SWT.COLOR_WHITE));
            title.setFont(new Font(getDisplay(), RACFonts.SECTION_COMPONENT_TEXT.getName(), RACFonts.SECTION_COMPONENT_TEXT.getSize() - 2, SWT.NORMAL)); 
             
           

            this.layout();
      } catch (Exception e) {
         e.printStackTrace();  
      }
   }
   
   private String getTitle(){
    // Name of the running product, used for both the title label and the header text.
    String product = Platform.getProduct().getName();
    return product; 
   }
   
   
 public static void main(String[] args) 
 { 
  // Only opens the standalone window.
  showGUI(); 
 } 
 
 /**
  * Displays this composite inside a new Shell.
  */
 public static void showGUI() { 
  Display display = Display.getDefault();
  Shell shell = new Shell(display);
  DefaultApplicationComposite inst = new DefaultApplicationComposite(shell, SWT.NULL);
  Point size = inst.getSize();
  shell.setLayout(new FillLayout());
  shell.layout();
  // initGUI sets 809 by 550, so the pack branch runs only if building failed before that call.
  // Otherwise computeTrim adds the shell's borders and title bar around the content size.
  if(size.x == 0 && size.y == 0) {
   inst.pack();
   shell.pack();
  } else {
   Rectangle shellBounds = shell.computeTrim(0, 0, size.x, size.y);
   shell.setSize(shellBounds.width, shellBounds.height);
  }
  shell.open();
  // Dispatches events until the shell is closed, sleeping whenever the queue is empty.
  while (!shell.isDisposed()) {
   if (!display.readAndDispatch())
    display.sleep();
  } 
 }
 
}
