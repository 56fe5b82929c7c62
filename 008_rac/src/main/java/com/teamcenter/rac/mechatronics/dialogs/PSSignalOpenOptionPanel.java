/*
 * Builds the open-options step of the PSSignal creation wizard: an info label followed by three
 * titled boxes holding the open-on-create, ID/revision display and check-out-on-create checkboxes,
 * stacked vertically. The two action listeners feed checkbox changes back to the controlling
 * wizard panel. Stored check-out settings and general settings are loaded through the inherited
 * getters and setters; a failure in either is shown in a message box and the panel is still built.
 */
package com.teamcenter.rac.mechatronics.dialogs;

import com.teamcenter.rac.commands.newitem.NewItemPanel;
import com.teamcenter.rac.commands.newitem.OpenOptionPanel;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.VerticalLayout;

import java.awt.Color;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

/**
 * OpenOptionPanel is presented to the user to provide the options.
 */
@Deprecated
public class PSSignalOpenOptionPanel extends OpenOptionPanel
{

    public PSSignalOpenOptionPanel( Frame parentFrame,
                         TCSession session, NewPSSignalPanel controlWizardPanel)
    {
        super( parentFrame, session, controlWizardPanel);
    }

    public void initPanel()
    {
        Registry registry = Registry.getRegistry( this );
        infoLabel = new JLabel( registry.getString( "openOptionInfo.LABEL"),
                registry.getImageIcon( "info.ICON"), SwingConstants.LEFT);
       infoLabel.setForeground( Color.BLUE);
       openOnCreateCheckBox = new JCheckBox(registry.getString("openOnCreate"));
       coRevOnCreateCheckBox = new JCheckBox( registry.getString("checkOutOnCreate"));
       // Selected is only the starting state; setCOOptions below runs afterwards with the loaded
       // check-out settings.
       coRevOnCreateCheckBox.setSelected( true );
       // Pushes every toggle, on or off, to the wizard so its check-out flag matches the box.
       coRevOnCreateCheckBox.addActionListener(new ActionListener(){
       	public void actionPerformed(ActionEvent event)
       	{
       		((NewItemPanel)controlWizardPanel).setCheckOutFlag(coRevOnCreateCheckBox.isSelected());
       	}
       });
        
       // If loading the check-out settings throws, the error is posted and the checkbox keeps its
       // default of selected.
       try
        {
            setCOOptions(getCOSettings());
        }
        catch(Exception e)
        {
            MessageBox.post(parentFrame, e);
        }
       idCheckBox = new JCheckBox( registry.getString("idDisplay"));
       revCheckBox = new JCheckBox( registry.getString("revDisplay"));
       
       // Each sub-panel uses the same vertical layout and an etched titled border, so the three
       // option groups line up under one another.
       openOptionPanel = new JPanel(new VerticalLayout(2,20,2,2,2));
       openOptionPanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(),
    		   registry.getString("openOptions.LABEL")));
       openOptionPanel.add("top.bind.left.top", openOnCreateCheckBox);
       
       displayOptionPanel = new JPanel(new VerticalLayout(2,20,2,2,2));
       displayOptionPanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(),
    		   registry.getString("displayOptions.LABEL")));
       displayOptionPanel.add("top.bind.left.top", idCheckBox);
       displayOptionPanel.add("top.bind.left.top", revCheckBox);

       checkOutPanel = new JPanel(new VerticalLayout(2,20,2,2,2));
       checkOutPanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(),
    		   registry.getString("coOptions.LABEL")));
       checkOutPanel.add("top.bind.left.top", coRevOnCreateCheckBox);
       
       // Components are added top to bottom in this order; only the info label is added unbound,
       // so it is not stretched to the panel width.
       setLayout( new VerticalLayout( 10, 10, 10, 10, 10));
       add("top.nobind.left.top", infoLabel);
       add("top.bind", new Separator());
       add("top.bind.left.top", openOptionPanel);
       add("top.bind.left.top", displayOptionPanel);
       add("top.bind.left.top", checkOutPanel);
       
       // Reacts only when the box becomes selected; unchecking sends nothing to the wizard.
       openOnCreateCheckBox.addActionListener(new ActionListener(){
       	public void actionPerformed(ActionEvent event)
       	{
       		if(openOnCreateCheckBox.isSelected())
       		{
       			((NewPSSignalPanel)controlWizardPanel).openOnCreateWasChecked();
       		}
       	}
       });
       // setOptions still runs when getSettings fails, so the panel is populated with whatever
       // settings are currently held.
       try
       {
           getSettings();
       }
       catch(Exception e)
       {
           MessageBox.post(parentFrame, e);
       }
       setOptions();
    }
}
