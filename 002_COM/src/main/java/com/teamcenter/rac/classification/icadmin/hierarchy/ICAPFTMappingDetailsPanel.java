/*
 * Holds the lower part of a template-mapping editor: a table that maps classification attributes
 * to template columns, plus buttons that create or update classification instances and validate
 * the mapping. It reads its settings from, and sends its server calls through, the
 * ICAPFTMappingsPanel given at construction and that panel's owner. setICSPFTMapping copies the UI
 * state into a mapping object, and initFromICSTemplateMapping loads one back into the attribute
 * table. Each server action captures the selected mapping's uid, queues an AbstractAIFOperation on
 * the session, stores any exception in its listener, and shows the result later on the Swing event
 * thread.
 */
package com.teamcenter.rac.classification.icadmin.hierarchy;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.InterfaceAIFOperationExecutionListener;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.ics.ICSAdminHierarchyObject;
import com.teamcenter.rac.kernel.ics.ICSTemplateMapping;
import com.teamcenter.rac.kernel.ics.ICSTemplatePartID;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Utilities;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

/**
 * Panel pairing the attribute mapping table with the create-instances and validate buttons;
 * setEditable disables both buttons while the table is being edited.
 */
public class ICAPFTMappingDetailsPanel extends JPanel {
	protected ICAPFTAttributeMappingList m_attrMappingPanel;
	private ICAPFTMappingsPanel m_templatePanel; 
	protected JButton m_createIcosButton;
	protected JButton m_validateMappingButton;
	private AbstractAIFUIApplication m_application;
	private boolean m_editable;

	private static final String CREATE_ICOS = "createIcos";
	private static final String CORRECTABLE_MESSAGE = "CORRECTABLE_MESSAGE";
	private static final String UNCORRECTABLE_ERRORS = "UNCORRECTABLE_ERRORS";
	private static final String CORRECTABLE_ERRORS_TAB_KEY = "correctableErrors.";
	private static final String BUTTON_TEXT = "BUTTON_TEXT";
	private static final String SUMMARY_TAB = "SUMMARY_TAB";
	private static final String DETAILS_TAB = "DETAILS_TAB";
	private static final String INTRODUCTION = "INTRODUCTION";
	private static final String BUNDLE_SUCCESS = "SUCCESS";

	/**
	 * Creates a new data entry panel attached to the given panel with template mappings.
	 * 
	 * @param templatePanel  data entry panel for the templates.
	 */
	public ICAPFTMappingDetailsPanel( ICAPFTMappingsPanel templatePanel ) {
		// The template panel must be stored before initializeComponentLook runs, because that
		// method reads its template type; the buttons must exist before listeners are added and
		// before layout places them.
		m_attrMappingPanel = new ICAPFTAttributeMappingList( this );
		m_createIcosButton = new JButton();
		m_validateMappingButton = new JButton();
		m_templatePanel = templatePanel;
		m_application = m_templatePanel.getApplication();
		initializeComponentLook();
		addListeners();
		layoutComponents();
	}
	/**
	 * Sets all data entered in the UI to the specified mapping
	 * 
	 * @param mapping mapping object data are set for
	 */
	public void setICSPFTMapping( ICSTemplateMapping mapping ) {
		// Existing attribute mappings are removed first, so rows cleared in the table do not
		// survive from an earlier save. Each attrId-to-row entry is then resolved through column 1
		// of the table model; a row whose descriptor is null adds no mapping. For example, the
		// entry 1001→3 with a descriptor named "Length" in row 3 adds (1001, "Length", its type).
		mapping.setModified(true);
		mapping.removeAllAttributeMappings();
		mapping.setTypeName( m_templatePanel.getTypeName() );
		mapping.setTemplateType( m_templatePanel.getTemplateType() );
		mapping.setEnabled( m_templatePanel.isMappingEnabled() );
		mapping.setUseForChildren( m_templatePanel.isUseForChildren() );
		mapping.setUnitSystem( m_templatePanel.getUnitSystem() );
		Iterator iterator = getAttrIdToRow().entrySet().iterator();
		DefaultTableModel model = getAttributes();
		while( iterator.hasNext() ) {
			Map.Entry<Integer,Integer> colStructure = (Map.Entry) iterator.next();
			ICAPFTColumnDescriptor col = 
				(ICAPFTColumnDescriptor)model.getValueAt(colStructure.getValue(), 1);
			if( col != null ) {
				mapping.addAttributeMapping( colStructure.getKey(), col.getName(), col.getType() );
			}
		}
	}
	/**
	 * Set data from the given mapping in the UI
	 * 
	 * @param mapping
	 */
	public void initFromICSTemplateMapping( ICSTemplateMapping mapping ) {
		// Loading is left to the attribute list, which fills the table and its attrId-to-row map
		// that setICSPFTMapping later reads.
		m_attrMappingPanel.setAttributeMappings( mapping );
	}
	protected DefaultTableModel getAttributes() {
		return m_attrMappingPanel.getAttributes();
	}
	protected HashMap getAttrIdToRow() {
		return m_attrMappingPanel.getAttrIdToRow();
	}
	/**
	 * Sets the given list of attributes to edit/display in UI
	 * 
	 * @param listOfAttributes Array of attributes
	 */
	public void setAttributes( ICSAdminHierarchyObject.InterfaceICSAttribute[] listOfAttributes ) {
		m_attrMappingPanel.setAttributes( listOfAttributes );
	}
	/**
	 * Refreshes the description of part family template columns in the UI
	 */
	public void refreshPftColumnsInMapping(){
		// Takes the column descriptors held by the owner, so it shows only what the last
		// refreshPFTColumns run fetched.
		m_attrMappingPanel.setPFTColumns( m_templatePanel.getOwner().getICSPFTColumnDescriptors() );
	}
	protected void initializeComponentLook() {
		Registry registry = Registry.getRegistry( this );
		ICAPFTMappingsPanel.setButtonLook( m_createIcosButton, registry, CREATE_ICOS );
		// The create-instances button is shown only for the template type
		// "ICS_part_family_template"; for any other type it stays hidden.
		if( !m_templatePanel.getTemplateType().equals("ICS_part_family_template") ) {
			m_createIcosButton.setVisible(false);
		}
		ICAPFTMappingsPanel.setButtonLook( m_validateMappingButton, registry, "validateMapping" );
	}
	protected void addListeners() {
		m_createIcosButton.addActionListener( new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent event) {
				createIcos();
			}
		} );
		m_validateMappingButton.addActionListener( new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent event) {
				validateMapping();
			}
		} );
	}
	/**
	 * Does nothing on the server when no mapping is selected and shows an error instead. Otherwise
	 * it validates by the uid captured here, so the queued run uses the mapping that was selected
	 * at the click.
	 */
	protected void validateMapping() {
		final ICSTemplatePartID mapping = m_templatePanel.getCurrentMapping();
		final Registry registry = Registry.getRegistry( this );
		if( mapping == null ) {
			MessageBox.post( m_application.getDesktop(),
					registry.getString("ICAPFTMapping.ERROR_MESSAGE.NoMappingSelected", "!!!No mapping is selected!"), 
					registry.getString("ICAPFTMapping.createIcos.TITLE", "!!!ICAPFTMapping.createIcos.TITLE"), 
					2);
			return;
		}
		final String uid = mapping.getUid();
		// executeOperation runs when the session works through its queue, not on the caller's
		// thread; failures are routed to exceptionThrown rather than thrown to the button handler.
		final AbstractAIFOperation operation = new AbstractAIFOperation() {
			public void executeOperation() throws TCException
			{
				m_templatePanel.getOwner().validateMapping( uid );
			}
		};
		operation.addOperationListener( new InterfaceAIFOperationExecutionListener() {
			// Set by exceptionThrown and read in endOperation, which tells an error dialog apart
			// from the validation result dialog.
			protected Exception m_exception;

			public void exceptionThrown(Exception exep) {
				m_exception = exep;
			}

			public void endOperation() {
				m_application.getSession().setReadyStatus();
				// Dialogs are posted through invokeLater so Swing components are touched only on
				// the event thread, whichever thread ends the operation.
				SwingUtilities.invokeLater( new Runnable() {
					public void run() {
					m_application.getSession().setReadyStatus();
					if( m_exception != null )  {
						MessageBox.post( m_application.getDesktop(), m_exception, true );
					}
					else {
						// The validation text comes from the owner's stored result, which is read
						// only after the operation finishes without an exception.
						MessageBox.post( m_application.getDesktop(),
							m_templatePanel.getOwner().getMappingResult(),
							registry.getString("ICAPFTMapping.validateMapping.TITLE", "!!!Mapping Validation"),
							2 );
					}
					}
				} );
			}

			public void startOperation(String s) {
				m_application.getSession().setStatus( 
						registry.getString("ICAPFTMapping.validateMapping.START_MESSAGE", "!!!Validating mapping...") );
			}
		} );
		m_application.getSession().queueOperation( operation );
	}
	/**
	 * Dialog shown if correctable errors were detected when
	 * updating ICOS.
	 * 
	 * @param correctableMessage
	 * @param uncorrectableMessage
	 * @param registry  key to get localized strings
	 * @param mappingUid  id of mapping as which ICOs are created
	 */
	protected void askErrorCorrection( final String correctableMessage, String uncorrectableMessage, 
			final Registry registry, final String mappingUid )
	{
		// The summary text starts with the correctable-errors notice and adds the uncorrectable
		// errors only when uncorrectableMessage is not empty; the same buffer is then cleared and
		// reused for the details text.
		final RegistryKey key = new RegistryKey( "ICAPFTMapping.createIcos.", registry );
		StringBuffer message = new StringBuffer( key.getRegistryString( CORRECTABLE_MESSAGE ) );
		if( !( "".equals(uncorrectableMessage) ) ) {
			message.append( "\n\n" ).append( key.getRegistryString( UNCORRECTABLE_ERRORS ) );
			message.append( "\n" ).append( uncorrectableMessage );
		}
		String epilog = message.toString();
		message.setLength( 0 );
		message.append( key.getRegistryString( CORRECTABLE_ERRORS_TAB_KEY + INTRODUCTION ) ).append( "\n" );
		message.append( correctableMessage );
		String prolog = message.toString();
		
		// Index 0 is the correction button and index 1 is close; the button panel's choice is
		// compared against these positions.
		String[] buttonLabels = new String[2];
		buttonLabels[0] = key.getRegistryString( CORRECTABLE_ERRORS_TAB_KEY + BUTTON_TEXT );
		buttonLabels[1] = key.getRegistryString( "CLOSE" );
		
		//Content text of dialog consists of two tabs. One has a summary, the other the error details.
		JTabbedPane tabs = new JTabbedPane();
		JScrollPane epilogScrollPane = createTextAreaScrollPane( epilog );
		JScrollPane prologScrollPane = createTextAreaScrollPane( prolog );
		// The epilog text goes into the summary tab and the prolog text into the details tab.
		tabs.addTab( key.getRegistryString( CORRECTABLE_ERRORS_TAB_KEY + SUMMARY_TAB ), epilogScrollPane );
		tabs.addTab( key.getRegistryString( CORRECTABLE_ERRORS_TAB_KEY + DETAILS_TAB ), prologScrollPane );
		final JDialog dialog = new JDialog( m_application.getDesktop(), 
									   key.getRegistryString( "TITLE" ), 
									   true );
		dialog.setDefaultCloseOperation( javax.swing.WindowConstants.DISPOSE_ON_CLOSE );
		Container contentPane = dialog.getContentPane();
		contentPane.setLayout( new BorderLayout() );
		contentPane.add( tabs, BorderLayout.CENTER );
		// A one-element array lets the option button panel hand the chosen index back out of the
		// dialog; it starts at 1, the close index, so only a 0 starts the repair.
		final int[] buttonId = {1};	//close button is default
		contentPane.add( ICAPFTMappingsPanel.createOptionButtonPanel( dialog, buttonLabels, buttonId ), BorderLayout.SOUTH );
		dialog.pack();
		dialog.setLocationRelativeTo( null );	//Centers dialog on screen
		// The dialog is modal, so this call blocks until it is closed, and buttonId can be read
		// right after it.
		dialog.setVisible( true );
		
		//This block repairs the mapped ICOs
		if( buttonId[0] == 0 )  {
			// The repair is queued as a separate operation that connects existing instances for
			// the same mapping uid; its outcome is reported through showResultOfIcoUpdate with the
			// "connectExistingIcos" key prefix.
			final AbstractAIFOperation operation = new AbstractAIFOperation() {
				public void executeOperation() throws TCException {
					//Connect existing ICOs:
					m_templatePanel.getOwner().connectExistingIcosToPFT( mappingUid );
				}
			};
			operation.addOperationListener( new InterfaceAIFOperationExecutionListener() {
				protected Exception m_exception;

				public void exceptionThrown(Exception exep) {
					m_exception = exep;
				}//exceptionThrown

				public void endOperation() {
					m_application.getSession().setReadyStatus();
					SwingUtilities.invokeLater( new Runnable() {
						public void run() {
							m_application.getSession().setReadyStatus();
							if( m_exception != null )  {
								MessageBox.post( m_application.getDesktop(), m_exception, true );
							}
							else {
								showResultOfIcoUpdate( registry, 
										 m_templatePanel.getOwner().getConnectIcosResult(),
										 "connectExistingIcos" );
							}
						}
					} );
				}//endOperation

				public void startOperation(String s) {
					m_application.getSession().setStatus( 
							registry.getString("correctErrors.START_MESSAGE", 
									"!!!Connecting classification instances to part family members...") );
				}//startOperation
			} );
			m_application.getSession().queueOperation( operation );
		}
	}
	/**
	 * Creates a JTextArea and displays it in a scrollable pane.
	 * 
	 * @param content  String to display in text area.
	 * @return  Scrollable pane with created text area
	 */
	private JScrollPane createTextAreaScrollPane( String content )
	{
		JTextArea textArea = new JTextArea( content );
		textArea.setLineWrap( true );
		textArea.setWrapStyleWord( true );
		textArea.setFont( new JLabel().getFont() );
		textArea.setEditable( false );
		// Gives the wrapped text view a width before the scroll pane is built, so line wrapping is
		// laid out when the preferred size is computed.
		textArea.getUI().getRootView(textArea).getView(0).setSize( 4.0f, 1.0f ); //Sets width of view
		JScrollPane scrollPane = new JScrollPane( textArea );
		return scrollPane;
	}
	/**
	 * Shows the result in a message box
	 * 
	 * @param registry registry to get localized strings
	 * @param message  message as returned by database
	 * @param type     type of operation (like create ICOs)
	 */
	protected void showResultOfIcoUpdate( Registry registry, String message, String type )
	{
		// The type picks the resource prefix. For example, "createIcos" reads keys under
		// "ICAPFTMapping.createIcos." and "connectExistingIcos" reads keys under
		// "ICAPFTMapping.connectExistingIcos.".
		RegistryKey key = new RegistryKey( "ICAPFTMapping." + type+ ".", registry );
		StringBuffer msgBuffer = new StringBuffer("");
		// An empty message means no errors, so the success text is shown. Otherwise the
		// uncorrectable-errors heading is followed by the message from the server.
		if( !"".equals(message) ) {
			msgBuffer.append( key.getRegistryString( UNCORRECTABLE_ERRORS ) ).append("\n").append(message);
		}
		else {
			msgBuffer.append( key.getRegistryString( BUNDLE_SUCCESS ) );
		}
		MessageBox.post( m_application.getDesktop(),
				msgBuffer.toString(),
				key.getRegistryString( "TITLE" ),
				2,
				true );
	}
	/**
	 * Creates classification instances for all part family members
	 * of the part family mapped by the current mapping.
	 */
	protected void createIcos() {
		final ICSTemplatePartID mapping = m_templatePanel.getCurrentMapping();
		int unitSystem = m_templatePanel.getUnitSystem();
		final Registry registry = Registry.getRegistry( this );
		String registryTitle = registry.getString("ICAPFTMapping.createIcos.TITLE", 
		                         "!!!Create/Update Classification Instances");
		// An unit system of -1 is rejected before the mapping is checked, so this message is shown
		// even when no mapping is selected.
		if( unitSystem == -1 ) {
			MessageBox.post( m_application.getDesktop(),
				registry.getString("ICAPFTMapping.ERROR_MESSAGE.UnknownUnitSystem", 
					"!!!The unit system for this template is unknown. Please refresh the unit system information of the mapping."), 
				registryTitle, 1 );
			return;
		}
		if( mapping == null ) {
			MessageBox.post( m_application.getDesktop(),
					registry.getString("ICAPFTMapping.ERROR_MESSAGE.NoMappingSelected", "!!!No mapping is selected!"), 
					registryTitle, 2);
			return;
		}
		final String uid = mapping.getUid();
		// Creates instances for every member of the mapped template in one server call. The
		// correctable and uncorrectable error texts are collected by the owner and read back in
		// endOperation.
		final AbstractAIFOperation operation = new AbstractAIFOperation() {
			public void executeOperation() throws TCException {
				//Create ICOs:
				m_templatePanel.getOwner().createIcosForAllMembers( uid );
			}
		};
		operation.addOperationListener( new InterfaceAIFOperationExecutionListener() {
			protected Exception m_exception;

			public void exceptionThrown(Exception exep) {
				m_exception = exep;
			}//exceptionThrown

			public void endOperation() {
				m_application.getSession().setReadyStatus();
				SwingUtilities.invokeLater( new Runnable() {
					public void run() {
						m_application.getSession().setReadyStatus();
						if( m_exception != null )  {
							MessageBox.post( m_application.getDesktop(), m_exception, true );
						}
						else {
							String[] resultMessages = 
								m_templatePanel.getOwner().getCreateIcosResult();
							//Result holds the correctable and the uncorrectable errors
							if( 2 == resultMessages.length ) {
								if( "".equals(resultMessages[0]) ) {
									showResultOfIcoUpdate( registry, resultMessages[1], CREATE_ICOS );
								}
								else {
									askErrorCorrection( resultMessages[0], resultMessages[1], registry, uid );
								}
							}
						}
					}
				} );
			}//endOperation

			public void startOperation(String s) {
				m_application.getSession().setStatus( 
					registry.getString("ICAPFTMapping.createIcos.START_MESSAGE", 
							"!!!Creating classification instances...") );
			}//startOperation
		} );
		m_application.getSession().queueOperation( operation );
	}
	/**
	 * Adds the UI components to the display.
	 */
	protected void layoutComponents() {
		setLayout( new BorderLayout() );
		add( m_attrMappingPanel, BorderLayout.CENTER );
		// Both buttons get the same size before they are added to the flow panel, so they line up
		// even when their labels differ in length.
		Utilities.makeSameSize( new JComponent[] {m_createIcosButton, m_validateMappingButton} );
		JPanel buttonPanel = new JPanel( new FlowLayout() );
		buttonPanel.add( m_createIcosButton );
		buttonPanel.add( m_validateMappingButton );
		add( buttonPanel, BorderLayout.SOUTH );
	}
	/**
	 * Setting display mode to editable or read only.
	 * 
	 * @param editable
	 */
	protected void setEditable( boolean editable ) {
		// The buttons are the inverse of the edit state: while the mapping is editable, neither
		// server action can start.
		m_editable = editable;
		m_attrMappingPanel.setEditable( m_editable );
		m_createIcosButton.setEnabled( !m_editable );
		m_validateMappingButton.setEnabled( !m_editable );
	}
	/**
	 * Refreshes the list of columns of the part family sheet.
	 */
	public void refreshPFTColumns() {
		// Returns silently when no mapping is selected, unlike the button actions, which show an
		// error.
		final ICSTemplatePartID mapping = m_templatePanel.getCurrentMapping();
		if( mapping == null ) {
			return;
		}
		final String uid = mapping.getUid(); 
		final AbstractAIFOperation operation = new AbstractAIFOperation() {
			public void executeOperation() throws TCException {
				m_templatePanel.getOwner().refreshPFTColumns( uid );
			}
		};
		operation.addOperationListener( new InterfaceAIFOperationExecutionListener() {
			protected Exception m_exception;

			public void exceptionThrown(Exception exep) {
				m_exception = exep;
			}

			public void endOperation() {
				m_application.getSession().setReadyStatus();
				SwingUtilities.invokeLater( new Runnable() {
					public void run() {
						m_application.getSession().setReadyStatus();
						if( m_exception != null )  {
							MessageBox.post( m_application.getDesktop(), m_exception, true );
						}
						else {
                          	// After a successful refresh, the table is reloaded from the owner's
                          	// new column descriptors, and the owner's unit system is pushed to the
                          	// template panel. The false argument is passed through as given.
                          	refreshPftColumnsInMapping();
                          	m_templatePanel.setUnitSystem( m_templatePanel.getOwner().getUnitSystem(), false );
						}
					}
				} );
			}

			public void startOperation(String s) {
				// The status key depends on the template type. For example,
				// "ICS_part_family_template" reads
				// "ICAPFTMapping.refreshPFTColumns.START_MESSAGE", and any other type reads
				// "ICAPFTMapping.refreshTPColumns.START_MESSAGE".
				String opType = "Columns";
				if( !m_templatePanel.getTemplateType().equals("ICS_part_family_template") ) {
					opType = "TP" + opType;
				}
				else {
					opType = "PFT" + opType;
				}
				Registry registry = Registry.getRegistry(this);
				m_application.getSession().setStatus( 
						registry.getString("ICAPFTMapping.refresh"+opType+".START_MESSAGE", 
										   "!!!Refreshing part family template columns...") );
			}
		} );
		m_application.getSession().queueOperation( operation );
	}
}//class ICAPFTMappingDetailsPanel
