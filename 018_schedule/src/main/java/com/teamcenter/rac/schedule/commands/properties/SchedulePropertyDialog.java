/*
 * Shows a modal dialog for editing all properties of a single component. The dialog builds a
 * header from the component's type, then loads every property named by the type's descriptors
 * while a progress panel is visible. It then swaps in a scrollable SchedulePropertyPanel built
 * from those descriptors and values. OK and Apply save through the panel, and OK also disposes the
 * dialog. Cancel and the window's close box both go through the same dispose listener. The OK and
 * Apply buttons appear only when the panel was built.
 */
package com.teamcenter.rac.schedule.commands.properties;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.common.TCTypeRenderer;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.schedule.project.scheduling.SchedulingException;
import com.teamcenter.rac.stylesheet.LoadRendererProgressPanel;
import com.teamcenter.rac.util.ButtonLayout;
import com.teamcenter.rac.util.Header;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.VerticalLayout;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.WindowConstants;

import org.apache.log4j.Logger;

// schedule property dialog
public class SchedulePropertyDialog extends AbstractAIFDialog
{
    
    private static final Logger logger = Logger.getLogger(SchedulePropertyDialog.class);
    
    // renderer in the diaog of property panel
    private SchedulePropertyPanel renderer;
    // ok button
    private JButton okButton;
    // apply button
    private JButton applyButton;
    // cancel button
    private JButton cancelButton;
    // list of property objects
    private TCProperty[] props;
    // property descriptors of the component type
    private TCPropertyDescriptor[] descriptors;
    // a TCComponent
    private TCComponent comp;
    // panel that sits in the dialog
    private JPanel mainPanel;
    
    /**
     * Visible only while the properties and the panel are being loaded. It is stopped and removed
     * afterwards whether or not the panel could be built.
     */
    private LoadRendererProgressPanel progressPanel;
    // header showing the component type
    private Header header;
    
    boolean isApplyPressed = false;
    // registry(internationalization)
    Registry reg = Registry.getRegistry("com.teamcenter.rac.schedule.schedule");
    
    // Registry (internationalization)
    private Registry r = Registry.getRegistry(this);
    
    // Constructor takes array of TCComponents
    public SchedulePropertyDialog(TCComponent[] comps)
    {
        // The dialog is modal and owned by the active desktop.
        super(AIFUtility.getActiveDesktop(), true);
        if (comps != null)
        {
            // Only the first component is used. With a null array, no content is built and the
            // dialog is only sized and centred.
            comp = comps[0];
            initializeDialog();
        }
        setOptimalDisplay(true);
        setPersistentDisplay(true);
        
        centerToScreen();
    }
    
    // initialize dialog to set properties
    public void initializeDialog()
    {
        mainPanel = new JPanel(new VerticalLayout(2, 2, 2, 2, 2));
        
        getContentPane().add(mainPanel);
        if (comp != null)
        {
            String name = comp.getDisplayType();
            
            ImageIcon icon = TCTypeRenderer.getIcon(comp);
            header = new Header(icon, name);
        }
        else
        {
            // Without a component, a generic task icon and title are used.
            header = new Header(TCTypeRenderer.getTypeIcon("ScheduleTask", ""), r.getString("taskPropsTitle"));
        }
        mainPanel.add("top.bind", header);
        
        JPanel buttonsPanel = new JPanel(new HorizontalLayout(2, 0, 0, 0, 0));
        buttonsPanel.setOpaque(false);
        setTitle(r.getString("dialog.TITLE"));
        progressPanel = new LoadRendererProgressPanel(500);
        mainPanel.add("unbound.bind.left.top", progressPanel);
        // set the properties on the dialog
        getProperties();
        
        JPanel buttonPanel = new JPanel(new ButtonLayout());
        
        buttonPanel.setOpaque(false);
        
        okButton = new JButton(r.getString("ok"));
        
        // OK and Apply stay hidden unless the renderer is created below, so a failed load leaves
        // only Cancel.
        okButton.setVisible(false);
        
        okButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent ae)
            {
                try
                {
                    // If saving throws, the exception is only logged and dispose is skipped, so
                    // the dialog stays open with the user's edits.
                    saveChanges();
                    disposePropertyDialog();
                }
                
                catch (SchedulingException schException)
                {
                    logger.error("Exception", schException);
                }
            }
        });
        
        // Adding the APPLY button
        applyButton = new JButton(r.getString("apply"));
        
        applyButton.setVisible(false);
        
        applyButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent ae)
            {
                try
                {
                    saveChanges();
                }
                catch (SchedulingException schException)
                {
                    logger.error("SchedulingException", schException);
                }
            }
        });
        
        cancelButton = new JButton(r.getString("cancel"));
        
        cancelButton.addActionListener(new IC_DisposeActionListener(this));
        
        // Adding the mechanism of handling the close operation
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        // With DO_NOTHING_ON_CLOSE, the close box does nothing by itself. Routing it to Cancel
        // gives it exactly the Cancel behaviour.
        this.addWindowListener(new WindowAdapter()
        {
            public void windowClosing(WindowEvent we)
            {
                (cancelButton).doClick();
            }
        });
        pack();
        if (comp != null)
        {
            // Places the dialog a third of the way into the leftover screen width and centres it
            // vertically. For example, on a 1920x1080 screen with dim at 960x432, x = (1920-960)/3
            // = 320 and y = (1080-432)/2 = 324.
            Dimension dim = AbstractAIFDialog.getSizeRelatedToScreen(.5, .4);
            // Set the location and size of the dialog on the screen
            Dimension dlgSize = Toolkit.getDefaultToolkit().getScreenSize();
            Insets insets = getInsets();
            setBounds((dlgSize.width - dim.width) / 3, (dlgSize.height - dim.height) / 2,
                        dim.width + insets.right, dim.height + insets.bottom);
        }
        else
        {
            centerToScreen(1.1, 1.1, 1, .4);
        }
        buttonPanel.add(okButton);
        buttonPanel.add(applyButton);
        buttonPanel.add(cancelButton);
        
        mainPanel.add("bottom.nobind.right.top", buttonPanel);
        
        try
        {
            // If construction throws, the error is logged and renderer stays null, which keeps OK
            // and Apply hidden.
            if (comp != null)
                renderer = new SchedulePropertyPanel(comp, descriptors, props);
        }
        catch (Exception ex)
        {
            logger.error("Exception", ex);
        }
        progressPanel.stopUpdateThread();
        mainPanel.remove(progressPanel);
        if (renderer != null)
        {
            // The renderer is wrapped in a scroll pane so long property lists stay reachable
            // inside the fixed dialog size.
            javax.swing.JScrollPane sp = new javax.swing.JScrollPane();
            renderer.setBackground(Color.WHITE);
            renderer.setOpaque(true);
            mainPanel.setBackground(Color.WHITE);
            sp.getViewport().add(renderer);
            mainPanel.add("unbound.bind.left.top", sp);
            okButton.setVisible(true);
            applyButton.setVisible(true);
        }
        mainPanel.revalidate();
        mainPanel.repaint();
    }
    
    // saves the changes from the Schedule Properties Panel
    protected void saveChanges() throws SchedulingException
    {
        // apply or ok button in the property panel
        
        if (renderer != null)
        {
            // With no renderer there is nothing to save, and the call returns quietly.
            updateRenderer();
        }
    }
    
    /* save, repaint & refresh the schedule property panel */
    
    protected void updateRenderer() throws SchedulingException
    {
        // The panel writes its values first and is then refreshed, so it shows the stored values
        // afterwards. A SchedulingException from saving skips the refresh.
        renderer.repaint();
        renderer.saveRendering();
        renderer.repaint();
        renderer.refresh();
    }
    
    // simple disposes the property dialog
    protected void disposePropertyDialog()
    {
        // Disposes the dialog without saving; OK calls it only after saveChanges has returned
        // normally.
        dispose();
        this.setVisible(false);
    }
    
    // sets properties for the dialog
    private void getProperties()
    {
        // descriptors array contains properties (schedule properties)
        descriptors = comp.getTypeComponent().getPropertyDescriptors();
        // All descriptor names are fetched in a single call. If that call fails, props is null and
        // the panel is still created from the descriptors alone.
        if ((descriptors != null) && (descriptors.length > 0))
        {
            int size = descriptors.length;
            String prop[] = new String[size];
            for (int i = 0; i < size; i++)
            {
                prop[i] = descriptors[i].getName();
            }
            try
            {
                props = comp.getTCProperties(prop);
                
            }
            catch (TCException ex)
            {
                logger.error("TCException", ex);
                props = null;
            }
        }
    }
}
