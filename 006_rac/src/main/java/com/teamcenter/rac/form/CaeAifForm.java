package com.teamcenter.rac.form;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCComponentForm;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.VerticalLayout;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

@Deprecated
public class CaeAifForm extends com.teamcenter.rac.form.AbstractTCForm {
	private TCComponentForm form;
    private JTable table;
    /**
     * One Vector of fields per file line, indexed by line number; it starts with room for 10 lines
     * and getAifData grows it as needed.
     */
    private Vector[] aifData = new Vector[10];
    /**
     * Count of lines read; it includes the header line, so the table gets rows - 1 data rows.
     */
    private int rows = 0;
    /**
     * Number of header fields; every data row is read for exactly this many fields.
     */
    private int cols = 0;
    private TCSession session;
    
	/**
	 * No-argument path: form, session and table stay null and no UI is built.
	 */
	public CaeAifForm() throws Exception {
        
    }	 

	public CaeAifForm(TCComponentForm form) throws Exception {
		super(form);
		this.form = form;
        // The session must be set before initializeUI, which reads the analysis tool preference
        // through it.
        session = this.form.getSession();
		initializeUI();
		loadForm();
	}	  

	public void loadForm() throws TCException { 
	//nothing to load
	}
    
    
    /* (non-Javadoc)
     * @see com.teamcenter.rac.form.AbstractTCForm#saveForm()
     */
    @Override
    public void saveForm()
    { 
    //nothing to save
    }
    
    /**
     * Gets the AIF file from the dataset and populates and aifData vector for the aif data
     */
    private void initializeUI() throws Exception {
        
        AIFComponentContext[] context = null;

        InterfaceAIFComponent metaTarget = null;
        TCComponentDataset metadataset = null;
        String temp1 = "BulkData"; //NOI18N
        File file = null;
        BufferedReader reader = null;
        File[] files = null;
        try {
            // Takes the first referencer and casts it to an item revision; its children are the
            // candidate datasets.
            TCComponentItemRevision itemrev = (TCComponentItemRevision)form.whereReferenced()[0].getComponent(); //first component referencing this form
            context = itemrev.getChildren();
            String[] analysisTools = readAvailableAnalysisTools();
			// the last matching child dataset is used
			for (AIFComponentContext context2 : context) {
				metaTarget  = context2.getComponent();
				String temp = metaTarget.getType();
				for (int j = 0; j < analysisTools.length; j++) {
					// Dataset types are compared with the preference values without regard to
					// case.
					if (temp.equalsIgnoreCase(analysisTools[j])) {
						metadataset =  (TCComponentDataset) metaTarget;
						break;
					} 
				}
			}
			
            if (metadataset == null) {
                MessageBox.post("Analysis Dataset is missing","Error",1);
                return;
            }            
            String temp = metadataset.getWorkingDir();
            try {
                // Any failure fetching the files leaves the form empty and is reported to the user.
                files = metadataset.getFiles(temp1, temp);
            } catch (Exception e1) {
                MessageBox.post("Error: " + e1.getMessage(),"Error",1);
                return;
            }
            String x = null;
            if (files != null && files.length >0) {               
                for (int i = 0; i < files.length; i++) {
                    x = files[i].getName();
                    // Takes the first file whose name contains ".aif" anywhere, not only at the
                    // end, and ignores later matches.
                    if (x.indexOf(".aif") >= 0) { //NOI18N
                        file = files[i];
                        break;
                    }
                }
            } else {                
                MessageBox.post("Error: No aif file found","Error",1);
                return;
            }
            if (file == null) {
                MessageBox.post("Error: No aif file found","Error",1);
                return;
            }
            reader = new BufferedReader(new FileReader(file));
            String x1;
            // Each line is parsed into aifData[rows] before rows is incremented, so line n lands
            // at index n.
            while ((x1 = reader.readLine()) != null) {                
                getAifData(x1, rows);
                rows++;
            }            
            cols = aifData[0].size();
            // Row 0 holds the headers, so data row u is copied from aifData[u + 1]; with 4 lines
            // read and 5 header fields this gives a 3 by 5 array.
            Object tableData[][] = new Object[rows - 1][cols];
            String headerData[] = new String[cols];
            for (int u = 0; u < rows - 1; u++) {
				for (int v = 0; v < cols; v++) {
					tableData[u][v] = aifData[u + 1].elementAt(v);
				}
			}
            for (int k = 0; k < cols; k++) {
                headerData[k] = (String)aifData[0].elementAt(k);
            }                        
		
            DefaultTableModel model = new DefaultTableModel(tableData, headerData);
		 
            table = new JTable(model);            
		
          	table.setCellSelectionEnabled(false);
     	
            JPanel jp2 = new JPanel(new VerticalLayout(5, 2, 2, 2, 2));
            jp2.add("top.bind", new JScrollPane(table)); //NOI18N            
            add("top.bind", jp2); //NOI18N
        
        } catch (TCException e) {            
            // A TCException is rethrown unchanged and other exceptions leave through the throws
            // clause; in every case the finally block closes the reader if it was opened.
            throw e;    
        } finally {
            if (reader != null) {
                reader.close();
            }
        }
    }
    
    /**
     * Reads AIF input data file and stores the data on a vector at row and cols of Vector aifData[][]
     *
     */
    private void getAifData(String data, int row) {
        String temp = data;       
        if (row >= aifData.length) {
            aifData = Arrays.copyOf(aifData, Math.max(row + 1, aifData.length * 2));
        }
        aifData[row] = new Vector(10, 5);
        // Fixed-width split: characters 0 to 31 form the first field, 32 to 44 the second and 46
        // to 58 the third, so the characters at 45 and 59 are skipped.
        String sub1 = temp.substring(0, 32);
        aifData[row].addElement(sub1);
        sub1 = temp.substring(32, 45);
        aifData[row].addElement(sub1);
        sub1 = temp.substring(46, 59);
        aifData[row].addElement(sub1);
        // Lines of 60 characters or more carry extra fields from position 60 on; a line of exactly
        // 60 adds none.
        if (data.length() >= 60) {
            temp = temp.substring(60);
        } else {
            return;
        }
        // Each further 32-character block contributes its first 31 characters as a field, and a
        // shorter remainder becomes the last field. Example: 130 characters leave 70 after
        // position 60, which gives two blocks and a 6-character remainder, so six fields in all.
        while (temp.length() >= 32) {
            sub1 = temp.substring(0, 31);
            aifData[row].addElement(sub1);
            temp = temp.substring(32);
        }
        if (temp.length() > 0) {
            aifData[row].addElement(temp);
        }
    }
    
    private String[] readAvailableAnalysisTools() {
        String[] analysisTools;
        analysisTools = session.getPreferenceService().getStringArray(0, "CAE_analysis_tools"); //NOI18N
        return analysisTools;
    }
    
}
