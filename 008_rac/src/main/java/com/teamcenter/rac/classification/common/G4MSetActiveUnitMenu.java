/*
 * A Swing panel that shows which unit system is active for a classification form (0 metric, 1
 * non-metric) and lets the user switch between them from a popup. The constructor builds the
 * labels, registers the panel with the shared context and takes the starting system from a
 * preference. A click opens the popup only when the class supports both systems. The chosen entry
 * reaches actionPerformed, which finds the current form (data pane first, then in-class dialog,
 * then sub panel), reads its mode and branches. Depending on the mode it converts, reloads or
 * restores property values, keeping the context, view, base object and icon in step.
 */
package com.teamcenter.rac.classification.common;

import com.teamcenter.rac.classification.common.form.G4MForm;
import com.teamcenter.rac.common.cme.IClassificationPanel;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.ics.ICSApplicationObject;
import com.teamcenter.rac.kernel.ics.ICSBaseObject;
import com.teamcenter.rac.kernel.ics.ICSProperty;
import com.teamcenter.rac.kernel.ics.ICSView;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.RACFonts;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.iPopupMenu;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

/**
 * The panel is the ActionListener for both popup items, so actionPerformed tells them apart only
 * by their action command text.
 */
public class G4MSetActiveUnitMenu extends JPanel implements ActionListener {
	private AbstractG4MContext m_context;
	private Registry m_reg;
	private G4MDataPane m_dataPane = null;
	/**
	 * Holds the text of the last chosen popup item and stays null until a choice is made.
	 */
	private String m_selectedEntry = null;
	/**
	 * This and the in-class dialog are the fallback form sources when no data pane is given, and
	 * loadCurrentForm refreshes both from the context.
	 */
	private IClassificationPanel m_inClassSubPanel = null;
	private JLabel m_textLabel;
	private JLabel m_unitIconLabel;
	private JLabel m_iconLabel;
	private ICSView m_view;
	private Color m_backgroundColor = null;
	private G4MUnitSystemDialog m_unitSysDialog;
	private G4MInClassDialog m_inClassDialog = null;

	/**
	 * Constructor stores the context and reads the active unit system from preferences.
	 */
	public G4MSetActiveUnitMenu( AbstractG4MContext context, G4MDataPane dataPane ) {
		m_context = context;
		// The registry must be set before initializeActiveUnitMenu runs, because that method reads
		// the label text and the icons from it.
		m_reg = m_context.getRegistry();
		m_dataPane = dataPane;
		initializeActiveUnitMenu();
		m_context.setActiveUnitMenu( this );
		m_inClassSubPanel = m_context.getInClassSubPanel();

		// A missing preference counts as 0, and any value other than 1, such as 2, selects metric.
		Integer prefUnitSytem = m_context.getSession().getPreferenceService().getIntegerValue( "ICS_unit_active" );
		if ( prefUnitSytem == null ) {
			prefUnitSytem = new Integer( 0 );
		}
		// 1 = non-metric, otherwise metric
		if ( prefUnitSytem.intValue() == 1 ) {
			m_context.setActiveUnitSystem( 1 );
		}
		else {
			m_context.setActiveUnitSystem( 0 );
		}

	}

	/**
	 * Posts the popup menu with the metric and non-metric entries.
	 */
	public void postPopupEvent( MouseEvent event ) {
		iPopupMenu popup = new iPopupMenu();

		JMenuItem menuItem = new JMenuItem( m_reg.getString( "g4mActiveUnitMenuMetric.NAME", "!!!metric" ),
				getImageIcon( "g4mActiveUnitMenuMetric.ICON" ) );
		menuItem.setOpaque( false );
		menuItem.setEnabled( true );
		menuItem.setToolTipText( m_reg.getString( "g4mActiveUnitMenuMetric.TIP", "!!!metric" ) );
		menuItem.addActionListener( this );
		popup.add( menuItem );
		popup.addSeparator();
		menuItem = new JMenuItem( m_reg.getString( "g4mActiveUnitMenuNonmetric.NAME", "!!!non-metric" ),
				getImageIcon( "g4mActiveUnitMenuNonmetric.ICON" ) );
		menuItem.setOpaque( false );
		menuItem.setEnabled( true );
		menuItem.setToolTipText( m_reg.getString( "g4mActiveUnitMenuNonmetric.TIP", "!!!non-metric" ) );
		menuItem.addActionListener( this );
		popup.add( menuItem );
		popup.pack();
		// The y offset of 16 minus the popup height places the popup's bottom 16 pixels below the
		// panel top, so it opens upward; a 50-pixel popup is shown at y = -34.
		popup.show( this, 0, 0x10 - popup.getHeight() );
	}

	/**
	 * Switches the active unit system to the selected entry.
	 */
	@Override
	public void actionPerformed( ActionEvent event ) {
		// A JMenuItem's action command defaults to its text, so the entry is identified by
		// comparing it with the registry name; any text other than the non-metric name is treated
		// as metric.
		m_selectedEntry = event.getActionCommand();
		if ( m_selectedEntry == null ) {
			return;
		}
		int act_unit_system;
		if ( m_selectedEntry.equals( m_reg.getString( "g4mActiveUnitMenuNonmetric.NAME", "!!!non-metric" ) ) ) {
			act_unit_system = 1;
		}
		else {
			act_unit_system = 0;
		}
		int mode = 0;
		G4MForm curForm = null;

		// The current form is looked up in the same priority order that loadCurrentForm and
		// setAttributeProperty use.
		if ( m_dataPane != null ) {

			curForm = m_dataPane.getCurrentForm();
		}
		else if ( m_inClassDialog != null ) {
			curForm = m_inClassDialog.getForm();
		}
		else if ( m_inClassSubPanel != null ) {
			curForm = m_inClassSubPanel.getG4MForm();
		}

		if ( curForm != null ) {
			mode = curForm.getMode();
			curForm.syncValues();
		}
		// A mode of 0, whether from the form or because no form was found, falls back to the
		// context's mode.
		if ( mode == 0 ) {
			mode = m_context.getMode();
		}

		ICSApplicationObject ics_app_obj = m_context.getICSApplicationObject();

		if ( mode == 4 || mode == 8 ) {
			JFrame parentFrame = new JFrame();
			// In modes 4 and 8, choosing the system that is already active does nothing.
			if ( act_unit_system != m_context.getActiveUnitSystem() ) {
				m_unitSysDialog = new G4MUnitSystemDialog( m_context, parentFrame, act_unit_system == 0 );

				// When the dialog has rows, showing it is the whole action here, and no switch
				// happens in this method.
				if ( m_unitSysDialog.getTableRowCount() > 0 ) {

					m_unitSysDialog.setVisible( true );
				}
				else {

					// Properties are captured before the switch so that values the reloaded form
					// leaves empty can be put back afterwards; the array stays empty when neither
					// source exists.
					ICSProperty[] currentPropertys = new ICSProperty[0];
					if ( m_context.getDataPane() != null ) {
						currentPropertys = m_context.getDataPane().getCurrentForm().getProperties();
					}
					else if ( m_context.getInClassSubPanel() != null ) {
						currentPropertys = m_context.getInClassSubPanel().getG4MForm().getProperties();
					}

					// Context, search settings, view, form and base object are all moved to the
					// new system before the icon is redrawn and the form is cleared.
					m_context.setActiveUnitSystem( act_unit_system );
					m_context.setSearchInUnitSysAndIcon( act_unit_system, m_selectedEntry );
					m_context.getICSApplicationObject().getView().setActiveUnitsystem( act_unit_system );
					m_context.getActiveUnitMenu().loadCurrentForm();
					m_context.getICSApplicationObject().getICSBaseObject().setUnitSystem( act_unit_system );

					// The notice is posted only in mode 4 and only when the form has properties
					// according to getProperties(false).
					if ( curForm != null && mode == 4
							&& curForm.getProperties( false ).length != 0 ) {
						MessageBox.post( m_context.getRegistry().getString( "g4MUnitSysDialogMetric.MSG" ),
								m_context.getRegistry().getString( "g4mUnitSysDialog.TITLE" ), 2 );
					}
					setActiveUnitSystemIcon( act_unit_system, true );
					if ( curForm != null ) {
						// Clearing and applying defaults come before restoring the captured
						// values, so restored values are not overwritten by defaults.
						curForm.clear();
						curForm.setDefaultValueProperties();
						setNonConvertedAttributeProperties( currentPropertys );// set the old values back
					}
				}
			}
		}

		else if ( mode == 1 ) {
			m_context.getICSApplicationObject().getView().setActiveUnitsystem( act_unit_system );
			m_context.getActiveUnitMenu().loadCurrentForm();

			m_context.setActiveUnitSystem( act_unit_system );
			setActiveUnitSystemIcon( act_unit_system, true );
			m_context.setSearchInUnitSysAndIcon( act_unit_system, m_selectedEntry );

		}
		else if ( mode == 2 ) {
			ICSBaseObject baseObj = ics_app_obj.getICSBaseObject();
			m_context.getICSApplicationObject().getView().setActiveUnitsystem( act_unit_system );
			m_context.getActiveUnitMenu().loadCurrentForm();
			m_context.setActiveUnitSystem( act_unit_system );
			m_context.setSearchInUnitSysAndIcon( act_unit_system, m_selectedEntry );
			ICSProperty[] newProp;
			// Values are read from the base object in the new unit system for the view's property
			// descriptions, then written into the form.
			newProp = baseObj.getProperties( act_unit_system, ics_app_obj.getView().getPropertyDescriptions() );

			setAttributeProperty( newProp );
			// With redraw set to false, the "stored" icon appears when the base object's system
			// differs from the new active one.
			setActiveUnitSystemIcon( act_unit_system, false );
		}

	}

	/**
	 * Load a 12x12 icon from the registry
	 */
	private ImageIcon getImageIcon( String name ) {
		return m_reg.getImageIcon( name, 12, 12 );
	}

	/**
	 * Load metric or non-metric form
	 */
	public void loadCurrentForm() {

		// The view comes from the data pane's form, then the classification dialog's form, then
		// the sub panel's base view, and finally the context's base view; the dialog and sub-panel
		// fields are reassigned as a side effect.
		if ( m_dataPane != null ) {
			m_view = m_dataPane.getCurrentForm().getView();
		}
		else {
			m_inClassDialog = m_context.getClassificationDialog();
			if ( m_inClassDialog != null ) {

				m_view = m_inClassDialog.getForm().getView();
			}
			else {

				m_inClassSubPanel = m_context.getInClassSubPanel();
				if ( m_inClassSubPanel != null ) {

					m_view = m_inClassSubPanel.getG4MContext().getBaseView( "Form" );
				}
				else {

					m_view = m_context.getBaseView( "Form" );
				}
			}
		}

		// Each form gets the view back together with its own current mode, so switching systems
		// keeps the form's mode.
		int mode = 0;

		if ( m_dataPane != null ) {

			mode = m_dataPane.getCurrentForm().getMode();

			m_dataPane.getCurrentForm().setView( m_view, mode );
		}
		else if ( m_inClassDialog != null ) {

			mode = m_inClassDialog.getForm().getMode();
			m_inClassDialog.getForm().setView( m_view, mode );
		}
		else if ( m_inClassSubPanel != null ) {

			mode = m_inClassSubPanel.getG4MForm().getMode();
			m_inClassSubPanel.getG4MForm().setView( m_view, mode );
		}
	}

	/**
	 * Set metric or non-metric icon
	 */
	public void setActiveUnitSystemIcon( int act_unit_system, boolean redraw ) {

		ICSBaseObject baseObj = m_context.getICSApplicationObject().getICSBaseObject();

		// Without redraw, a mismatch between the base object's stored system and the active one
		// selects the "Stored" icon variant; stored 0, active 1 and act_unit_system 1 gives the
		// non-metric stored icon.
		if ( redraw || baseObj.getUnitSystem() == m_context.getActiveUnitSystem() ) {
			if ( act_unit_system == 0 ) {
				m_unitIconLabel.setIcon( getImageIcon( "g4mActiveUnitMenuMetric.ICON" ) );
				m_textLabel.setText( m_reg.getString( "g4mActiveUnitMenu.LABEL", "!!!Active unit:" ).concat( ":" ) );
			}

			else {
				m_unitIconLabel.setIcon( getImageIcon( "g4mActiveUnitMenuNonmetric.ICON" ) );
				m_textLabel.setText( m_reg.getString( "g4mActiveUnitMenu.LABEL", "!!!Active unit:" ).concat( ":" ) );
			}
		}

		else {
			if ( act_unit_system == 0 ) {
				m_unitIconLabel.setIcon( getImageIcon( "g4mActiveUnitMenuMetricStored.ICON" ) );
				m_iconLabel.setVisible( true );
				m_textLabel.setText( m_reg.getString( "g4mActiveUnitMenu.LABEL", "!!!Active unit:" ).concat( ":" ) );
			}

			else {
				m_unitIconLabel.setIcon( getImageIcon( "g4mActiveUnitMenuNonmetricStored.ICON" ) );
				m_iconLabel.setVisible( true );
				m_textLabel.setText( m_reg.getString( "g4mActiveUnitMenu.LABEL", "!!!Active unit:" ).concat( ":" ) );
			}
		}

		if ( baseObj.getView() != null ) {
			// 2 = class supports both unit systems
			if ( baseObj.getView().getClassUnitSystem() == 2 ) {
				m_iconLabel.setVisible( true );
				m_textLabel.setText( "<html><u>"
						+ m_reg.getString( "g4mActiveUnitMenu.LABEL", "!!!Active unit:" ).concat( ":" ) + "</u></html>" );
				m_iconLabel.setIcon( getImageIcon( "down.ICON" ) );
				m_iconLabel.setOpaque( false );
			}
			else {
				m_iconLabel.setVisible( false );
			}
		}
		else {
			m_iconLabel.setVisible( false );
			m_textLabel.setText( m_reg.getString( "g4mActiveUnitMenu.LABEL", "!!!Active unit:" ).concat( ":" ) );
		}

		m_unitIconLabel.repaint();
		m_unitIconLabel.revalidate();
	}

	/**
	 * Clear icons and text.
	 */
	public void clear() {
		// Both icons are removed, but the label text is kept without underlining.
		m_textLabel.setFont( RACFonts.DEFAULT_TEXT );
		m_textLabel.setText( "<html>"
				+ m_reg.getString( "g4mActiveUnitMenu.LABEL", "!!!Active unit:" ).concat( ":" ) + "</html>" );
		m_textLabel.setOpaque( false );
		m_iconLabel.setIcon( null );
		m_unitIconLabel.setIcon( null );
	}

	/**
	 * Create active unit menu
	 */
	private void initializeActiveUnitMenu() {
		m_backgroundColor = new Color( 200, 200, 200 );
		setOpaque( true );
		setBackground( m_backgroundColor );

		m_textLabel = new JLabel( "" );
		m_textLabel.setFont( RACFonts.DEFAULT_TEXT );
		m_textLabel.setText( "<html><u>"
				+ m_reg.getString( "g4mActiveUnitMenu.LABEL", "!!!Active unit:" ).concat( ":" ) + "</u></html>" );
		m_textLabel.setOpaque( false );
		m_unitIconLabel = new JLabel( "" );
		m_unitIconLabel.setOpaque( false );
		m_iconLabel = new JLabel( "" );
		m_iconLabel.setIcon( getImageIcon( "down.ICON" ) );
		m_iconLabel.setOpaque( false );

		// One listener is shared by the three labels and the panel, so a release anywhere can open
		// the popup; the check uses the context's base view "Form".
		MouseAdapter popupListener = new MouseAdapter() {
			@Override
			public void mouseReleased( MouseEvent e ) {

				if ( m_context.getBaseView( "Form" ).getClassUnitSystem() == 2 ) {
					postPopupEvent( e );
				}
			}
		};
		m_textLabel.addMouseListener( popupListener );
		m_iconLabel.addMouseListener( popupListener );
		m_unitIconLabel.addMouseListener( popupListener );
		addMouseListener( popupListener );
		// Children are added in the order text, unit icon, down arrow.
		add( "right.bind", m_textLabel );
		add( "right.nobind", m_unitIconLabel );
		add( "right.bind", m_iconLabel );

	}

	/**
	 * set converted property values.
	 */
	public void setAttributeProperty( ICSProperty[] newProp ) {
		// Each property goes to the first available form source; if all three are null, nothing is
		// written.
		for ( int i = 0; i < newProp.length; i++ ) {
			if ( m_dataPane != null ) {
				m_dataPane.getCurrentForm().setProperty( newProp[i] );
			}
			else if ( m_inClassDialog != null ) {
				m_inClassDialog.getForm().setProperty( newProp[i] );
			}
			else if ( m_inClassSubPanel != null ) {
				m_inClassSubPanel.getG4MForm().setProperty( newProp[i] );
			}
		}
	}

	/**
	 * set nonconverted property values.
	 */
	private void setNonConvertedAttributeProperties( ICSProperty[] oldProp ) {

		// An old value is put back only where the reloaded form's property has a non-null, empty
		// value; the data pane is checked first, then the sub panel.
		for ( int i = 0; i < oldProp.length; i++ ) {
			if ( m_dataPane != null ) {
				try {
					ICSProperty prop = m_dataPane.getCurrentForm().getProperty( oldProp[i].getId() );
					if ( prop.getValue() != null ) {
						if ( prop.getValue().isEmpty() ) {
							m_dataPane.getCurrentForm().setProperty( oldProp[i] );
						}
					}
				}
				catch ( TCException e ) {
					Logger log = Logger.getLogger( G4MSetActiveUnitMenu.class );
					log.error( e.getLocalizedMessage(), e );
				}

			}
			else if ( m_inClassSubPanel != null ) {
				try {

					ICSProperty prop = m_inClassSubPanel.getG4MForm().getProperty( oldProp[i].getId() );
					if ( prop.getValue() != null ) {
						if ( prop.getValue().isEmpty() ) {
							m_inClassSubPanel.getG4MForm().setProperty( oldProp[i] );
						}
					}
				}
				catch ( TCException e ) {
					Logger log = Logger.getLogger( G4MSetActiveUnitMenu.class );
					log.error( e.getLocalizedMessage(), e );
				}
			}
		}
	}

	/***
	 * returns the user selected entry in the popup menu
	 * 
	 * @return String containing the label of the unit system (metric or non metric)
	 */
	public String getSelectedEntry() {
		// Returns null until an entry has been chosen.
		return m_selectedEntry;
	}

}
