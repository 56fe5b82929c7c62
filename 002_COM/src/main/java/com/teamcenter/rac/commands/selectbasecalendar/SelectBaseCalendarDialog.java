/*
 * Lets the user choose a base calendar for a user component and stores the choice through the
 * "TCCalendar_Rel_Type" relation. The constructor builds a header, a label and combo row, and OK
 * and Cancel buttons, then fills the combo from the session's base calendars. It preselects the
 * calendar already related to the user, or the default base calendar if there is none, and keeps
 * that preselection in oldSelectedBaseCalendar. On OK, the chosen calendar is written only when it
 * is a different object from that preselection, and the dialog closes unless the write throws.
 */
package com.teamcenter.rac.commands.selectbasecalendar;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.kernel.AbstractAIFSession;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentTCCalendar;
import com.teamcenter.rac.kernel.TCComponentUser;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.schedule.componentutils.CalendarHelper;
import com.teamcenter.rac.util.ButtonLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.UIUtilities;
import com.teamcenter.rac.util.VerticalLayout;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

public class SelectBaseCalendarDialog extends AbstractAIFDialog
{
    private JPanel mainPanel;
    private JPanel topPanel;
    private JPanel buttonPanel;
    private JButton okButton;
    private JButton cancelButton;
    private JComboBox<TCComponentTCCalendar> baseCalCombo;
    /**
     * Resolved for this class and used for every title, label and message key in the dialog.
     */
    private Registry reg = Registry.getRegistry(this);
    private JLabel baseCalLabel;
    /**
     * One GridBagLayout serves both mainPanel and topPanel. Constraints are stored per component,
     * so setting them before each add places the component correctly in whichever panel receives
     * it.
     */
    private GridBagLayout gridBag = new GridBagLayout();
    private TCSession session;
    /**
     * May be null; then OK never writes anything and the default base calendar is preselected.
     */
    private TCComponent user = null;
    private static final Logger logger = Logger.getLogger(SelectBaseCalendarDialog.class);
    /**
     * The calendar preselected at construction. OK compares against it so an unchanged choice
     * skips the write; it stays null if reading the existing relation failed.
     */
    private TCComponent oldSelectedBaseCalendar= null;
    /**
     * SelectBaseCalendarDialog constructor.
     *
     */
    public SelectBaseCalendarDialog(Frame frame, TCComponentUser user,
            AbstractAIFSession session, boolean linkaddremove)
    {
        super(true);

        setTitle(reg.getString("dialog.TITLE"));

        getContentPane().setLayout(new VerticalLayout(2, 0, 0, 0, 0));
        getContentPane().add("top.bind", UIUtilities
                .createGradientHeader(reg.getString("selectBaseCalendarDialog.HEADER")));
        this.session = (TCSession) session;
        this.user=user;
        mainPanel = new JPanel(gridBag);

        topPanel = new JPanel(gridBag);
        topPanel.setBorder(BorderFactory.createTitledBorder(""));

        buttonPanel = new JPanel(new ButtonLayout());
        okButton = new JButton(reg.getString("ok"));
        okButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent event)
            {
             
                // Null when the combo holds no calendars or nothing is selected.
                TCComponentTCCalendar selectedBaseCalendar=(TCComponentTCCalendar) baseCalCombo.getSelectedItem();
                
                if(selectedBaseCalendar==null)
                {
                    MessageBox.post(reg.getString("slectedBaseCal.MSG"), reg.getString("slectedBaseCal.TITLE"), 4);
                    // Returning here leaves the dialog open so the user can pick a calendar or
                    // cancel.
                    return;
                }
                
                // This is an identity comparison. Only an object other than the preselection
                // triggers a write, and reselecting the same one just closes the dialog.
                if(oldSelectedBaseCalendar!=selectedBaseCalendar)
                {
                    try
                    {
                        if(user!= null)
                        {
                        user.add("TCCalendar_Rel_Type",selectedBaseCalendar, true);
                        }
                        // The dialog is disposed only after a successful add. On a TCException the
                        // catch below runs instead and the dialog stays open for another try or
                        // Cancel.
                        SelectBaseCalendarDialog.this.dispose();
                    }
                    catch (TCException e)
                    {
                        // A failed write is logged and shown to the user.
                        logger.error( e.getClass().getName(),
                                e);
                        MessageBox.post(e);
                    }  
                }
                
                else
                {
                    // The choice is unchanged, so the dialog closes without touching the user.
                    SelectBaseCalendarDialog.this.dispose();
                }
              
              
                
         
            }
        });

        cancelButton = new JButton(reg.getString("cancel"));
        cancelButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent event)
            {
                SelectBaseCalendarDialog.this.dispose();
            }
        });
        baseCalLabel=new JLabel(reg.getString("selectBaseCalendarLabel"));
        baseCalCombo=new JComboBox<TCComponentTCCalendar>();
        baseCalCombo.setPreferredSize(new Dimension(100, 20));
        baseCalCombo.setAutoscrolls(true);
        // On mouse entry the tooltip is set to the current selection's text. This lets a long name
        // cut off by the 100-pixel preferred width be read in full.
        baseCalCombo.addMouseListener(new MouseListener()
        {
            public void mouseClicked(MouseEvent event)
            {
            }

            public void mouseEntered(MouseEvent event)
            {
              TCComponentTCCalendar hoveredCalendar = (TCComponentTCCalendar)baseCalCombo.getSelectedItem();
              if (hoveredCalendar != null)
              {
                  baseCalCombo.setToolTipText(hoveredCalendar.toString());
              }
            }

            public void mouseExited(MouseEvent event)
            {
            }

            public void mousePressed(MouseEvent event)
            {
            }

            public void mouseReleased(MouseEvent event)
            {
            }
        });
        // Label at column 0 and combo at column 1, both in row 0 of topPanel.
        GridBagConstraints gbc = new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(
                        10, 10, 10, 10), 0, 0);
        gridBag.setConstraints(baseCalLabel,gbc);
        topPanel.add(baseCalLabel);
        
       gbc = new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(
                        10, 10, 10, 10), 0, 0);
        gridBag.setConstraints(baseCalCombo,gbc);
        topPanel.add(baseCalCombo);
      
        
        

        buttonPanel.add(okButton);
        buttonPanel.add(cancelButton);

        // In mainPanel the bordered topPanel sits in row 0 and the button panel in row 1; the same
        // coordinates as the label are fine because this is a different container.
        gbc = new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.NONE,
                new Insets(10, 10, 10, 10), 0, 0);
        gridBag.setConstraints(topPanel, gbc);
        mainPanel.add(topPanel);

        gbc = new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(
                        10, 10, 10, 10), 0, 0);
        gridBag.setConstraints(buttonPanel, gbc);
        mainPanel.add(buttonPanel);

        getContentPane().add("unbound.bind", mainPanel);
        // The zero-length array only supplies the element type; toArray allocates a result sized
        // to the list.
        TCComponentTCCalendar[] baseCalArray = CalendarHelper.getBaseCalendars((TCSession) session).toArray(new TCComponentTCCalendar[0]);

       for(TCComponentTCCalendar baseCal: baseCalArray)
       {
           baseCalCombo.addItem(baseCal);
       }
        
     try
        {
        // If the user is null or has no related calendar, the session default is used; otherwise
        // the existing related calendar is preselected. The relation is read a second time in the
        // else branch.
        if(user == null || user.getRelatedComponent("TCCalendar_Rel_Type") ==null )
        {
            oldSelectedBaseCalendar=CalendarHelper.getDefaultBaseCalendar(this.session);
            baseCalCombo.setSelectedItem(oldSelectedBaseCalendar);
        }
        else
        {
            oldSelectedBaseCalendar=user.getRelatedComponent("TCCalendar_Rel_Type");
            baseCalCombo.setSelectedItem(oldSelectedBaseCalendar);
        }
         
        } catch (TCException e)
        {
            // On failure only a log entry is made, oldSelectedBaseCalendar stays null and the
            // combo keeps its default selection, so any calendar confirmed with OK counts as
            // changed and is written.
            logger.error( e.getClass().getName(),e);
        }
        // Packing after the combo is filled sizes the window to its final contents before it is
        // fixed as non-resizable.
        pack();
        
        setResizable(false);

        setOptimalDisplay(true);

        centerToScreen();
    }
   
}
