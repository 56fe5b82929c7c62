/*
 * Builds a preferences table of schedule task states and statuses, one row per status, taken from
 * the filters of the "Fnd0state_status" list of values, and shows an indicator icon and a delete
 * button for each row. Icons live in statusIconMap, keyed by the display status in column 1. The
 * setup code, the cell renderers and editors, and createImageDataSet all read and write that map.
 * stateMap and statusMap turn display names into internal values. On save, the panel finds or
 * creates the ProgramView master dataset, builds XML from the table model, writes it to a file and
 * queues that file for import into the dataset.
 */
package com.teamcenter.rac.schedule.commands.status;

import com.teamcenter.rac.aif.kernel.AbstractAIFSession;
import com.teamcenter.rac.commands.namedreferences.ImportFilesOperation;
import com.teamcenter.rac.commands.userpreferences.AbstractPreferencesPanel;
import com.teamcenter.rac.kernel.ListOfValuesInfo;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCComponentDatasetType;
import com.teamcenter.rac.kernel.TCComponentListOfValues;
import com.teamcenter.rac.kernel.TCComponentListOfValuesType;
import com.teamcenter.rac.kernel.TCComponentTcFile;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Picture;
import com.teamcenter.rac.util.PropertyLayout;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.iButton;
import com.teamcenter.services.rac.core.DataManagementService;
import com.teamcenter.services.rac.core._2006_03.DataManagement;
import com.teamcenter.services.rac.core._2008_06.DataManagement.DatasetProperties2;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;
import javax.swing.filechooser.FileFilter;
import javax.swing.table.TableCellRenderer;

import org.apache.log4j.Logger;

/**
 * @Description StatusIndicatorPanel is panel class where in the scheduleManager preferences we can define the different status indicators that can
 * be incorporated in schedule tasks.
 */

public class StatusIndicatorPanel extends AbstractPreferencesPanel
{
    /**
     * Registry for this class; it supplies the column headers, dialog messages and titles used
     * below.
     */
    private final Registry reg = Registry.getRegistry(this);
	private TCSession session;
	private JTable statusTable;
	private StatusTableModel statusModel;

	/**
	 * Cache for the generated XML; savePreferences sets it to null before each save so the XML is
	 * rebuilt from the current table.
	 */
	private String xmlContent = null;
	/**
	 * Set only by savePreferences; getXMLContent reads its UID, so it must be non-null before the
	 * XML is built.
	 */
	private TCComponentDataset programViewMasterDataset;
	/**
	 * Maps each display state to its internal value; a display name seen twice keeps the last
	 * value put.
	 */
	private HashMap<String,Object> stateMap;
	/**
	 * Maps each display status to its internal value; getDbStatus reads it, and the results are
	 * used to look up indicators in the master dataset container.
	 */
	private HashMap<String,Object> statusMap;
	/**
	 * May be null; every use in this class checks for null first.
	 */
	private MasterStatusDataSetContainer masterdatasetContainer;
	
	/**
	 * Last row the indicator renderer was asked to paint; a new ButtonEditor reads it to pick its
	 * first icon.
	 */
	private int tRow;
	/**
	 * Keys are display statuses (column 1 values) and values are ImageIcons; a deleted indicator
	 * is stored as an empty ImageIcon rather than removed.
	 */
	private HashMap<Object,Object>  statusIconMap;
	/**
	 * Folder of the last chosen image, reused as the starting folder of the next file chooser.
	 */
	private File lastSelDir = null;

	public StatusIndicatorPanel(TCSession session) {
		super(session);
		// The session must be stored before setPropertyPanel runs, because that method reads
		// this.session.
		this.session = session;
		setPropertyPanel();
	}

    /**
     *  Build and populate the Jtable containing all desired information into use by the instance
     */
	protected void setPropertyPanel() {
	    JPanel panel = new JPanel(new PropertyLayout(5,20,20,20,30,20));
	    panel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(), r.getString("statusIndicators.LABEL","Status Indicators")));
	    panel.add("1.1.right.top.preferred.preferred",new JLabel(reg.getString("statusIndicator.TITLE")+":"));
	    Vector<String> columnData = new Vector<String>();
	    Vector<String> rowData = new Vector<String>();
	    stateMap = new HashMap<String, Object>();
	    statusMap = new HashMap<String, Object>();
	   try
	   {
	        // The top-level values of this list are states, and filter i holds the statuses of
	        // state i, so index i links both arrays.
	        TCComponentListOfValues lov = TCComponentListOfValuesType.findLOVByName(this.session, "Fnd0state_status");
	        Object listOfDependantValues = null;
	        ListOfValuesInfo lovInfo = lov.getListOfValues();
	        int i = 0;
	        int count = lovInfo.getNumberOfLOVFilters();
	        Object fvalues=null;
	        Object values=null;
	        String[] listOfParentValues = lovInfo.getLOVDisplayValues();
	        Object[] parentlovinternalvalues = lovInfo.getListOfValues();
	        // Fills columnData and rowData as parallel vectors, one entry per status; a state with
	        // statuses X and Y adds its name twice to columnData and X, Y to rowData.
	        for (i = 0; i < count; i++)
	        {
	            ListOfValuesInfo datastr = lovInfo.getListOfFilterAtIndex(i)
	                    .getListOfValues();
	            String[] currentlovvalues = datastr.getLOVDisplayValues();
	            Object[] currentlovinternalvalues = datastr.getListOfValues();

	            for(int j=0; j< currentlovvalues.length;j++)
	            {
	                    columnData.add(listOfParentValues[i]);
	                    rowData.add(currentlovvalues[j]);
	                  
	                stateMap.put(listOfParentValues[i], parentlovinternalvalues[i]);
	                statusMap.put(currentlovvalues[j], currentlovinternalvalues[j]);   
	            }

	        }
	    }
	    catch (TCException e)
	    {
	        // If the lookup fails partway, only the rows gathered so far appear in the table.
	        e.printStackTrace();
	    }

	    // When no container is found, statusIconMap stays empty and no indicator icons are shown.
	    masterdatasetContainer =StatusPreferneceUtil.getMasterDataSetContainer(session);
		statusIconMap=new HashMap<Object,Object>();
	    ImageIcon imageIcon;
	    for (int i = 0; i < rowData.size(); i++) {
			Object key=rowData.get(i);
			// The container is keyed by internal status, while statusIconMap is keyed by the
			// display status.
			String status=(String) getDbStatus(key);

		  imageIcon =null;
				if(masterdatasetContainer!=null){
					imageIcon=masterdatasetContainer.getIndicatorByStatus(status, session);	
					statusIconMap.put(key, imageIcon);
				}
			 
			}
	    
	    String deleteHeader = reg.getString("deleteHeader");
	    String statusindicatorHeader = reg.getString("statusindicatorHeader");
	    // Both headers come from ScheduleTask property descriptors and fall back to an empty
	    // string.
	    String state= getStateDisplayName();
	    String displayStatus= getStatusDisplayName();
		String[] columnNames = { state, displayStatus,statusindicatorHeader,deleteHeader };
		statusModel= new StatusTableModel();
		statusModel.setColumnIdentifiers(columnNames);
		// Each row gets three values; the delete column is left without a value. The indicator
		// cell starts as an empty string, so its renderer takes the icon from statusIconMap.
		for (int i = 0; i < columnData.size(); i++) {
			Vector<String> temp = new Vector<String>();
			temp.add(columnData.get(i));
			temp.add(rowData.get(i));
			temp.add("");
			statusModel.addRow(temp);
		}
		statusTable = new JTable();
		statusTable.setModel(statusModel);
		
		
		// Indicator and delete columns are found by header text, so they use the registry headers
		// rather than the descriptor names.
		statusTable.getColumn(columnNames[2]).setCellRenderer(new ButtonRenderer());
		statusTable.getColumn(columnNames[2]).setCellEditor(new ButtonEditor(new JCheckBox()));
		statusTable.getColumn(columnNames[3]).setCellRenderer(new DeleteButtonRenderer());
		statusTable.getColumn(columnNames[3]).setCellEditor(new DeleteButtonEditor(new JCheckBox()));

		JScrollPane scrollPane = new JScrollPane(statusTable);
		panel.add("1.1.left.top.preferred.preferred", scrollPane);
		add(panel);
	}
	
	/**
	 * Display name of the ScheduleTask "fnd0status" property, or an empty string on any exception.
	 */
	private String getStatusDisplayName(){
		String displayStatus="";
		try {
			displayStatus=session.getTypeComponent("ScheduleTask").getPropertyDescriptor("fnd0status").getDisplayName();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return displayStatus;
	}
	
	/**
	 * Display name of the ScheduleTask "fnd0state" property, or an empty string on any exception.
	 */
	private String getStateDisplayName(){
		String displayState="";
		try {
			displayState=session.getTypeComponent("ScheduleTask").getPropertyDescriptor("fnd0state").getDisplayName();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return displayState;
	}
	
	/**
	 * Reads the model directly with the given indices; no sorter is set on the table, so the view
	 * rows the editors pass in match model rows.
	 */
	private Object getTableData(int nRow, int nCol) {
		return statusTable.getModel().getValueAt(nRow, nCol);
	}

	public JTable getTable() {
		return statusTable;
	}
	
	public StatusTableModel getStatusTableMOdel() {
		return statusModel;
	}
	public void readPreferences() {

	}

	/**
	 * Steps run in this order: find or create the master dataset, clear the XML cache, build the
	 * XML (which needs the dataset UID), then write it into the dataset. The method returns null
	 * on every path.
	 */
	public List savePreferences() {
		TCComponent[] namedReferences = null;
		boolean isFromDefault = false;
	    programViewMasterDataset=StatusPreferneceUtil.getStateStatusMasterDataSet(session);
		if(programViewMasterDataset==null)
			programViewMasterDataset = createPVDataSet("State_Status_Ind_PV", "State, staus and Indicator Matrix Master Dataset  ", "ProgramView");	
		
		// If the dataset could neither be found nor created, nothing is saved.
		if(programViewMasterDataset==null)
			return null;
		xmlContent = null;
		getXMLContent();
		try {
					namedReferences = programViewMasterDataset.getNamedReferences();

					try {
						writeToXml(namedReferences, programViewMasterDataset, isFromDefault);

					} catch (IOException e) {
						e.printStackTrace();
					}

				} catch (TCException e) {
					e.printStackTrace();
		}
		
		return null;
	}
	/**
	 *  creates an image dataset for the indicator of the given row and attaches the image file to it
	 * 
	 * @param - row
	 * @param - col
	 * @return -the Dataset name 
	 */
	public String createImageDataSet(int row, int col) {

		TCComponent[] namedReferences = null;
		File file =null;
		TCComponentDataset programViewMasterDataset=null ;
		String inidcatorImageDSName="";
		String comment = "";
		String fileExtension = "";
		String displayStatus="";
		// Only a cell holding a Picture, which ButtonEditor.getCellEditorValue produces after an
		// edit, can create a new dataset; otherwise the existing indicator name is returned from
		// the container.
		if (!(getTableData(row, col) == null) && (getTableData(row, col) instanceof  Picture) ){ 
			
			ImageIcon imageIcon= ((Picture) getTableData(row, col)).getImage();
			// A Picture with no image means no file was chosen in the last edit, so the row's icon
			// from statusIconMap is used instead.
			if(imageIcon==null){
				displayStatus=(String) getTableData(row,  1);
				imageIcon=(ImageIcon) statusIconMap.get(displayStatus);
			}
			// createImageIcon stores the image's absolute path as the icon description; icons
			// whose description is not an existing file keep the container's indicator name.
			if(imageIcon!=null && imageIcon.getDescription()!=null && new File(imageIcon.getDescription()).isFile()){
				String imagePath = imageIcon.getDescription();
				file = new File(imagePath);
				
				
				displayStatus=(String) getTableData(row,  1);
				Map dispToDbStatusMap= StatusPreferneceUtil.getDbStatusByDisStatusMap(session);
				if(dispToDbStatusMap != null ){
					// Name is "SI_IMAGE_" plus the internal status, e.g. internal status "done"
					// gives "SI_IMAGE_done"; if the map is null the name stays empty.
					String dbStatus=(String) dispToDbStatusMap.get(displayStatus.trim());
					inidcatorImageDSName ="SI_IMAGE_"+dbStatus;
					
				}
				TCComponentDatasetType smType = null;
				try {
					smType = (TCComponentDatasetType) this.getSession().getTypeComponent("Image");
					TCComponent smDS =null;
					// Any Image dataset with the same name is deleted first, so each status keeps
					// one image dataset.
					if(smType.find(inidcatorImageDSName)!=null){
						smDS=smType.find(inidcatorImageDSName);
						smDS.delete();
					}
					// The new dataset goes into the local variable; the master dataset field of
					// the panel is not changed.
					programViewMasterDataset= createPVDataSet(inidcatorImageDSName, inidcatorImageDSName, "Image");	

				} catch (TCException e) {
					e.printStackTrace();
				}



				String fileNames[] = new String[1];
				fileNames[0] = file.getPath();

				String fileDesc[] = new String[1];
				fileDesc[0] = "Plain";

				String fileTypes[] = new String[1];
				fileTypes[0] = "Binary";

				// The file is attached only when the dataset was created; the reference name is
				// the dataset's own type.
				String refNames[] = null;
				if(programViewMasterDataset != null)
					refNames = new String[1];
				if(refNames != null)
					refNames[0] = programViewMasterDataset.getType();
				try {
					if(refNames != null)
						programViewMasterDataset.setFiles(fileNames, fileTypes, fileDesc, refNames);
				} catch (TCException e1) {
					e1.printStackTrace();
				}
			}else{
				displayStatus=(String) getTableData(row, 1);
				String dbStatus=(String) getDbStatus(displayStatus);
				if(masterdatasetContainer!=null)
					inidcatorImageDSName=masterdatasetContainer.getIndicatorNameByStatus(dbStatus);
			}
		} else {
			// Column 1 holds the display status, which is translated to the internal status for
			// the container lookup.
			String displayState=(String) getTableData(row, 1);
			String dbStatus=(String) getDbStatus(displayState);
			if(masterdatasetContainer!=null)
				inidcatorImageDSName=masterdatasetContainer.getIndicatorNameByStatus(dbStatus);

		}

		return inidcatorImageDSName;
	}

	private void writeToXml(TCComponent[] datasets, TCComponentDataset dataset, boolean isFromDefault) throws IOException, TCException {

		File defaultFile = null;
		boolean overwrite;
		// When the dataset already has named references, the first is fetched as a file into the
		// export directory so its name is reused and the old reference is replaced; otherwise a
		// new temp XML file is made.
		if (!(datasets == null || !(datasets.length > 0))) {
			defaultFile = ((TCComponentTcFile) datasets[0]).getFile(StatusPreferneceUtil.getDefaultExportDirectory(session));
			overwrite = true;
		} else {

			String filename = dataset.toString();
			if (filename.length() < 3) // createTempFile needs at least 3 chars
				filename += "_STATUSINDICATOR";
			defaultFile = File.createTempFile(filename, ".xml");
			overwrite = false;
		}

		// If the file is not writable, nothing is written, but the import below is still queued
		// for that file.
		if (defaultFile.canWrite()) {
			FileOutputStream fileStream = null;
			FileChannel chnl = null;

			String encodingName = TCSession.getServerEncodingName(session);
			try {
				fileStream = new FileOutputStream(defaultFile);
				chnl = fileStream.getChannel();
				// The buffer is sized to the encoded byte length, and rewind returns the position
				// to zero so the write sends every byte.
				ByteBuffer byteBuff = ByteBuffer.allocateDirect(this.xmlContent.getBytes(encodingName).length);
				byteBuff.put(xmlContent.getBytes(encodingName));
				byteBuff.rewind();
				chnl.write(byteBuff);
				chnl.close();
				fileStream.close();
			} finally {
				if (fileStream != null)
					fileStream.close();
				if (chnl != null && chnl.isOpen())
					chnl.close();
			}
		}

		AbstractAIFSession aifSession = dataset.getSession();
		Registry reg = Registry.getRegistry(this);
		aifSession.setStatus(reg.getString("importingFiles") + " " + defaultFile.toString());

		try {
			// The dataset is locked while the old XML reference is removed and the import is
			// queued, and it is unlocked on both the normal and the exception path.
			dataset.lock();

			// Removes the old reference by file name under "XML" so the import does not leave a
			// duplicate.
			if (overwrite)
				dataset.removeFiles(new String[] { defaultFile.getName() }, new String[] { "XML" });

			aifSession.queueOperation(new ImportFilesOperation(dataset, defaultFile, "Text", null, "XML",
					Utilities.getCurrentFrame()));
			dataset.unlock();
		} catch (Exception e) {
			e.printStackTrace();
			dataset.unlock();
		}
		// Resets the session status text set before the import.
		aifSession.setReadyStatus();

	}

    /**
     *  creates the  DataSet
     * @param -  DataSet's name
     * @param - DataSet' description
     * @param- DataSet's type
     * @return - the created DataSet, or null if it could not be created
     */
	private TCComponentDataset createPVDataSet(String programViewDataSetName, String progrmaViewDescription, String dataSetType) {
		
		DataManagement.CreateDatasetsResponse createDatasetsResponse = null;	
		try {
			DataManagementService service = DataManagementService.getService(this.getSession());
			DatasetProperties2 dataSet[] = new DatasetProperties2[1];
			dataSet[0] = new DatasetProperties2();
			dataSet[0].name = programViewDataSetName;
			// One dataset per call, so a fixed client id is enough to match the single output
			// entry.
			dataSet[0].clientId = "1";
			dataSet[0].description = progrmaViewDescription;
			dataSet[0].type = dataSetType;
			dataSet[0].datasetId = "";
			dataSet[0].datasetRev = "";
			dataSet[0].toolUsed = "";
			dataSet[0].container = null;
			dataSet[0].relationType = new String("");
			createDatasetsResponse = service.createDatasets2(dataSet);	
		} catch (Exception exp) {
			MessageBox.post(exp);
		}

		// Null means the service call threw, and the error has already been shown to the user, or
		// that the response holds no created dataset.
		if (createDatasetsResponse == null || createDatasetsResponse.output.length == 0)
			return null;
		return createDatasetsResponse.output[0].dataset;

	}
	/**
	 * Generates the XML content unless it is already cached
	 */
	private void getXMLContent()
	{
		
		// Builds the XML only once per cache reset; programViewMasterDataset must already be set,
		// or getUid fails.
		if (xmlContent == null) {
				xmlContent = transformToXML(programViewMasterDataset.getUid(), getStatusTableMOdel());
			
		}
	}

	/**
	 * This method merely forwards the response to XMLStatusIndicatorExporter.getViewConfigXMLNode()
	 * 
	 * @param - modelUID, table
	 * @return - XMLString prefixed with the XML declaration
	 * @see - XMLStatusIndicatorExporter
	 */
	private String transformToXML(String modelUID, StatusTableModel statustableModel) {
		// Puts the XML declaration first, then the exporter's node built from the UID, the table
		// model and this panel.
		StringBuffer xmlString = new StringBuffer();
		xmlString.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
		XMLStatusIndicatorExporter exporter = new XMLStatusIndicatorExporter(modelUID, statustableModel, this);
		xmlString.append(exporter.getViewConfigXMLNode());
		return xmlString.toString();
	}
	/**
	 * Checks the User that uses the panel to see if the DBA
	 * 
	 * @return - boolean value of DBA or not
	 */
	private boolean isDBAUser(){
		// Any TCException counts as not an administrator, which disables the browse and delete
		// buttons.
		boolean isDBA=false;
		try {
		
			 isDBA=session.isUserSystemAdmin();
		
		} catch (TCException e) {
			return false;
		}
		return isDBA;
	}
	/**
	 * Paints indicator cells by building a new ButtonEditor for every paint and returning its
	 * renderer component.
	 */
	class ButtonRenderer extends JButton implements TableCellRenderer {
		public ButtonRenderer() {
			setOpaque(true);
		}

		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			// Stores the row before building the editor, whose constructor reads tRow.
			tRow=row;
			Component butnEditorComnent=new ButtonEditor(new JCheckBox()).getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            return butnEditorComnent;

		}
	}

	/**
	 * Shows a row's icon next to a browse button. ic holds the icon chosen in the current edit
	 * (null means none), nRow the row being edited, and getCellEditorValue turns ic into the
	 * cell's Picture.
	 */
	class ButtonEditor extends DefaultCellEditor implements TableCellRenderer {
		private JButton browseButton;
		private JLabel slabel;
		private JPanel panel;
		private File file = null;
		private ImageIcon ic = null;
		private Object status;
		private ImageIcon imageIcon;
		private  int nRow = 0;
		private Picture picture = null;


		public ButtonEditor(JCheckBox checkBox) {
			super(checkBox);
			browseButton = new javax.swing.JButton();
			browseButton.setOpaque(true);
			browseButton =new iButton(r.getImageIcon("browse.ICON"));
			browseButton.setToolTipText(r.getString("browse.TIP"));
			browseButton.setMargin(new Insets(0, 0, 0, 0));
			// The mnemonic is the first character of the registry string.
			browseButton.setMnemonic(r.getString("browse.MNEMONIC").charAt(0));
			browseButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					JFileChooser chooser = new JFileChooser();
					chooser.setApproveButtonText(r.getString("fileChooserConfirmButton"));
					chooser.setDialogTitle(r.getString("fileChooser.TITLE"));
					ImageFilter imageFilter = new ImageFilter();
					chooser.setFileFilter(imageFilter);
					if (lastSelDir != null) {
						chooser.setCurrentDirectory(lastSelDir);
					}
					int returnValue = chooser.showOpenDialog(StatusIndicatorPanel.this.getParent());
					// The status is read after the dialog closes; cancelling resets ic to the
					// map's icon and returns without stopping the edit.
					status=getTableData(nRow, 1);
					if (returnValue == JFileChooser.CANCEL_OPTION)
					{
						ic=(ImageIcon) statusIconMap.get(status);
						return;
					}
					file = chooser.getSelectedFile();

					if (file != null) {
						lastSelDir = file.getParentFile();
						// Files without an accepted image extension are rejected, and the row
						// keeps its current icon.
						if (!imageFilter.accept(file)) {
							MessageBox.post(reg.getString("fileTypeNotSupport.MSG"), reg.getString("fileTypeNotSupportDialog.TITLE"),
									1);
							status=getTableData(nRow, 1);
							ic=(ImageIcon) statusIconMap.get(status);
						}
						 else {
							 try {
								 ic = createImageIcon(file);
								 // Icons larger than 16 pixels in either dimension are rejected;
								 // 16x16 passes, 24x16 fails.
								 if(ic.getIconHeight()>16 || ic.getIconWidth()>16 ){
									 MessageBox.post(reg.getString("fileSizeIncorrect.MSG"), reg.getString("fileSizeIncorrectDialog.TITLE"),1);
									  status=getTableData(nRow, 1);
									 ic=(ImageIcon) statusIconMap.get(status);
								   }
								  else{
									 statusIconMap.remove(status);
									 // An accepted icon replaces the map entry right away, before
									 // any save.
									 statusIconMap.put(status, ic);
								  }

							} catch (MalformedURLException e1) {
								e1.printStackTrace();
								Logger.getLogger(StatusIndicatorPanel.class).error("Incorrect path to image file.");
							}

						  }
					}
					// Stopping the edit makes the table call getCellEditorValue and store the
					// Picture in the cell.
					fireEditingStopped();
				}


			});

			// Guarded by the row count so a stale tRow cannot read past the last row.
			status=tRow < statusTable.getRowCount() ? getTableData(tRow, 1) : null;
			imageIcon=(ImageIcon) statusIconMap.get(status);
			slabel = new JLabel(imageIcon);
			slabel.setPreferredSize(new Dimension(22, 22));
			slabel.setOpaque(true);
			slabel.setBackground(Color.WHITE);
			slabel.setHorizontalAlignment(SwingConstants.CENTER);
			panel = new JPanel();
			panel.setLayout(new BorderLayout());
			panel.add("West", slabel);
			panel.add("East", browseButton);

		}

		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {	
			// Records the row for the browse button's handler.
			nRow=row;		
			 
		// Editing reuses the renderer path, which also clears ic, so each edit starts with no
		// chosen icon.
		return getTableCellRendererComponent(table, value, true, true, row, column);
			 
		}

		public Object getCellEditorValue() {
			// Returns a new Picture on each call; without a chosen icon it has no image, and
			// readers fall back to statusIconMap.
			picture =new Picture();
			if (ic != null){
				picture.setImage(ic);

				if(ic!=null){
					picture.setPreferredSize(new Dimension(32,32));}
			}
			
			return picture;
		}

		public boolean stopCellEditing() {

			return super.stopCellEditing();
		}

		protected void fireEditingStopped() {
			super.fireEditingStopped();
		}

		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row,
				int column) {
			
		// A Picture with an image shows that image; a Picture without one, or any other value,
		// shows the row's icon from statusIconMap.
		if(value!= null && value instanceof Picture){
			
			if( ((Picture) value).getImage()==null){
				status=getTableData(row, 1);
				imageIcon=(ImageIcon) statusIconMap.get(status);
				} else {
					imageIcon= ((Picture) value).getImage();
					}
		}
		else{
			status=getTableData(row, 1);
			imageIcon=(ImageIcon) statusIconMap.get(status);
			}
			ic = null;
			panel = new JPanel();
			slabel = new JLabel(imageIcon);
			slabel.setPreferredSize(new Dimension(22, 22));
			panel.setLayout(new BorderLayout());
			panel.add("West", slabel);
			panel.add("East", browseButton);
			// The browse button is shared by every cell of this editor and stays disabled for
			// non-administrators.
			if (!isDBAUser()){
				browseButton.setEnabled(false);
						}
			panel.setForeground(table.getSelectionForeground());

	
		
			return panel;
		}

	}

	/**
	 * Paints delete cells as a button with registry text, disabled when the user is not an
	 * administrator.
	 */
	class DeleteButtonRenderer extends JButton implements TableCellRenderer {
		String bttnText;
		public DeleteButtonRenderer() {
			bttnText=reg.getString("deletebutton.TEXT");
			setOpaque(true);
			if (isDBAUser()==false){
				setEnabled(false);
							}

		}
		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row,
				int column) {

			if (isSelected) {
				setForeground(table.getSelectionForeground());
				setBackground(table.getSelectionBackground());
			} else {
				setForeground(table.getForeground());
				setBackground(table.getBackground());
			}

			setText(bttnText);

			return this;
		}

	}
	
	/**
	 * Handles the delete column; a confirmed click clears the row's icon and deletes its image
	 * dataset at once, not at save time.
	 */
	class DeleteButtonEditor extends DefaultCellEditor implements TableCellRenderer{
		   protected JButton button;
		   private int nRow;
			private String imageDataSetName="";

		public DeleteButtonEditor(JCheckBox checkBox) {
		    super(checkBox);
		    String deleteBttn=reg.getString("deletebutton.TEXT");
	           button = new JButton(deleteBttn);
	           button.setOpaque(true);
	           if (isDBAUser()==false){
	        	   button.setEnabled(false);
				}
	          button.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					
					int answer = JOptionPane.showConfirmDialog(null, reg.getString("confirm.MSG"));
					// showConfirmDialog offers Yes, No and Cancel; OK_OPTION has the same value as
					// YES_OPTION, so only Yes continues.
					if (!(answer == JOptionPane.OK_OPTION)){
						return;
					}
						// An empty icon replaces the entry, so renderers show a blank indicator
						// for this status.
						ImageIcon ic = new ImageIcon();
						Object status = getTableData(nRow, 1);
						statusIconMap.remove(status);
						statusIconMap.put(status, ic);
						String dbStatus=(String) getDbStatus(status);
						// The dataset name comes from the container by internal status; if the
						// container is null, the field keeps its previous value.
						if(masterdatasetContainer!=null){
							imageDataSetName=masterdatasetContainer.getIndicatorNameByStatus(dbStatus);
								}
						TCComponentDatasetType smType = null;
							try {
								smType = (TCComponentDatasetType) getSession().getTypeComponent("Image");
								TCComponent smDS =null;
								if(smType.find(imageDataSetName)!=null){
									smDS=smType.find(imageDataSetName);
									smDS.delete();
								}
								
							} catch (TCException e1) {
								
							}
					// Signals an update for the row's status cell, then ends the edit so the table
					// repaints.
					getStatusTableMOdel().fireTableCellUpdated(nRow, 1);					
					fireEditingStopped();
					}
				});
		}

		
		@Override
		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
			// Records the row the button acts on and matches its colours to the selection state.
			this.nRow=row;	
			if(isSelected){
			button.setForeground(table.getSelectionForeground());
			button.setBackground(table.getSelectionBackground());}
			else{
				button.setForeground(table.getForeground());
				button.setBackground(table.getBackground());
			}
			
			return button;
		}
		public boolean stopCellEditing() {
			
			return super.stopCellEditing();
		}

		protected void fireEditingStopped() {
			super.fireEditingStopped();
		}
		
		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row,
				int column) {			
			// Rendering reuses the editor's single button, so painting also updates nRow.
			return this.getTableCellEditorComponent(table, value, isSelected, row, column);
		}

	}
	
	/**
	 * Accepts folders, so the chooser can browse, and files with an accepted extension; the
	 * extension is lowercased, so "LOGO.PNG" passes.
	 */
	public static class ImageFilter extends FileFilter {
		// Accept all directories and all gif, jpg, jpeg, tiff, tif or png files.
		@Override
		public boolean accept(File f) {
          
			if (f.isDirectory()) {
				return true;
			}

			String extension = Utils.getExtension(f);
			if (extension != null) {
				if (extension.equals(Utils.tiff) || extension.equals(Utils.tif) || extension.equals(Utils.gif)
						|| extension.equals(Utils.jpeg) || extension.equals(Utils.jpg) || extension.equals(Utils.png)) {
					return true;
				} else {
					return false;
				}
			}

			return false;
		}

		// The description of this filter
		@Override
		public String getDescription() {
			return "JPG, GIF and PNG files (*.jpg, *.jpeg, *.gif, *.png)";
		}
	}

	public static class Utils {
		public final static String jpeg = "jpeg";
		public final static String jpg = "jpg";
		public final static String gif = "gif";
		public final static String tiff = "tiff";
		public final static String tif = "tif";
		public final static String png = "png";

		/*
		 * Get the extension of a file.
		 */
		public static String getExtension(File f) {
			// Takes the text after the last dot in lowercase, e.g. "icon.PNG" gives "png"; a name
			// whose only dot comes first, like ".hidden", or ends in a dot gives null.
			String ext = null;
			String fileName = f.getName();
			int i = fileName.lastIndexOf('.');

			if (i > 0 && i < fileName.length() - 1) {
				ext = fileName.substring(i + 1).toLowerCase();
			}
			return ext;
		}
	}
	
	/**
	 * This method is responsible for generating an imageicon of a given file
	 * 
	 * @param -
	 *            path of an image file
	 * @return - an ImageIcon raw data
	 */
	protected ImageIcon createImageIcon(File path) throws MalformedURLException {
		ImageIcon imageIcon = null;
		if (path != null) {
			// The absolute path is kept as the icon's description, and createImageDataSet reads it
			// to find the file to attach.
			imageIcon = new ImageIcon(path.toURI().toURL());
			imageIcon.setDescription(path.getAbsolutePath());
			return imageIcon;
		} else {
			return null;
		}
	}
	public Object getDbStatus(Object displayStatus){		
			
	// Returns null for a display status not loaded from the list of values.
	return statusMap.get(displayStatus);		
	}	
	public Object getDbState(Object displayState){		
		
	 // Returns null for a display state not loaded from the list of values.
	 return stateMap.get(displayState);		
	}

	public MasterStatusDataSetContainer getMasterdatasetContainer() {
		return masterdatasetContainer;
	}

	public void setMasterdatasetContainer(MasterStatusDataSetContainer masterdatasetContainer) {
		this.masterdatasetContainer = masterdatasetContainer;
	}

	public HashMap<Object, Object> getStatusIconMap() {
		return statusIconMap;
	}

	public void setStatusIconMap(HashMap<Object, Object> statusIconMap) {
		// Replaces the map that the renderers, editors and createImageDataSet read.
		this.statusIconMap = statusIconMap;
	}

}
