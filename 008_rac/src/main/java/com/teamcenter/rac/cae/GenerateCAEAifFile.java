package com.teamcenter.rac.cae;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCComponentForm;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.util.List;

/**
 * class GenerateCAEAifFile
 * Create AIF Attributes File
 */
public class GenerateCAEAifFile
{
	
	private TCSession session;
    private TCComponentBOMLine bomTopLine;
    private TCComponentDataset analysisDataset;

    /* Data */
    private String[] item_rev_master_form_prop_name, item_rev_master_form_prop_value;
	private String[] item_rev_master_form_prop_display, item_rev_master_form_prop_display_string;
    private String[] item_rev_prop_value, item_rev_prop_name, item_rev_prop_display, item_rev_prop_display_string;
	private int item_rev_prop_count = 0, item_rev_master_form_prop_count = 0;
	private String bl_item_id, bl_item_rev_id;

    /* Analysis Dataset Information */
    private String dataset_type = "UGMASTER";
	private String item_id, item_rev_id;
	private String[] aif_filepathnames = new String[2];
	private int aif_file_count = 0, txt_file_count = 0;
	private String hm_item_id, hm_rev_id;
    private String user_name, personName;
	protected String[] stringArray;
    private PrintStream out1, out2;

    /* Headers */
    private String ITEM_ID_HEADER = "Item Id";
    private String ITEM_REV_ID_HEADER = "Revision Id";
    private String DATASET_TYPE_HEADER = "Dataset Type";

    /* BOM */
	private TCComponentBOMLine bomHierarchy[];
    private int bomChildernCount = 0, bomChildrenIndex = 1;
	private TCComponentItemRevision item_rev;
	private TCComponentItem item;
	private boolean foundBomTop = true;

	/* Working Directory */
	private String workdir;

	private boolean isPSEApplication = true;

	private boolean appToHm = false;

	private String toolPref;
	private Registry registry;

	/**
	 * Create an instance of GenerateCAEAifFile
	 */ 
    public GenerateCAEAifFile(TCComponentBOMLine paramTopLine, TCComponentDataset dataset)
    {
        bomTopLine = paramTopLine;
		analysisDataset = dataset;
		session = paramTopLine.getSession();

    }


    /**
     * Generate AIF File
     */
	public void generateAifFile() throws Exception
    {
		// Every message box in this class reads registry, so it must be set here first;
		// createCommandFile relies on it in its catch.
		registry = Registry.getRegistry(this);

        user_name = session.getUserName();
        List list = null;
		try {
			list = session.getUser().getUserInformation();
		} catch (TCException e) {
			MessageBox.post(registry.getString("generateCAEAifFile.NOUSER") + user_name,
					registry.getString("error.TITLE"), MessageBox.ERROR);
			return;
		}

        personName = list.get(0).toString();

        session.setStatus(registry.getString("generateCAEAifFile.STATUS"));

		isPSEApplication = true;
		// getAIFfile looks up the tool file by this dataset type, so it must be set before that
		// call.
		toolPref = analysisDataset.getType();

        getAIFPropertyData();
        
        // Get AIF filed from workdir if filed exists overwrite it,
        // else create new files
		File[] files = getAIFfile(analysisDataset, bomTopLine);

		// More than one AIF file aborts the run, but only after getAIFfile has already deleted
		// their local copies.
		if (aif_file_count > 1)
        {
			MessageBox.post(registry.getString("generateCAEAifFile.AIFCOUNT"),
					registry.getString("error.TITLE"), MessageBox.ERROR);
            return;

        }
        
        // remove txt file
		if(txt_file_count > 0) {
			String fileName[] = {files[1].getName()};
			String rel_nm[] = {"BulkData"};
			analysisDataset.removeFiles(fileName, rel_nm);
			
        }
        else
        {
            try {
            // write the header to the AIF and TXT files
            writeHeaderToAIFile(files, analysisDataset);

			writePropertyDataToAIFile(bomTopLine);
            } finally {

			// Closing flushes the buffered streams, so this must happen before attachToDataset
			// reads the AIF file from disk.
			if (out1 != null )
            {
               out1.close();
            }

			if (out2 != null)
            {
               out2.close();
            }
            }

            // attach the generated file back to the dataset
			attachToDataset(aif_filepathnames, analysisDataset);
        }


		if( toolPref.equalsIgnoreCase("HyperMesh") && CAEUtilities.getCAELoadGeometryPreference(session).equalsIgnoreCase("YES")) {
			// The last four characters, the ".aif" or ".txt" extension, are cut off, e.g. "1000_A.aif" gives
			// "1000_A", so the command file and the TXT name it refers to share the AIF base name.
			// Without an AIF file the TXT file name is used.
			String temp = (files[0] != null ? files[0] : files[1]).getName();
			int len = temp.length();
			temp = temp.substring(0, len - 4);
			createCommandFile(workdir, temp);
        }
        session.setReadyStatus();
    }


    /**
     * Create a command file to load geometry
	 * @param anWorkDir - Working Directory
	 * @param mainFileName File name
     */
	public void createCommandFile( String anWorkDir, String mainFileName )
    {
		String txtFile = anWorkDir + File.separator + mainFileName + ".txt";
        PrintWriter out = null;
        try
        {
			File cmdFile = new File(anWorkDir + File.separator +
									mainFileName + ".cmf");
            out = new PrintWriter( new BufferedWriter(new FileWriter(cmdFile)), true);

			String hmShlb = (Registry.getRegistry(session)).getString("HMSharedLibraryPath");

            out.println("*begin(\"Tc-HM Integration V1.0 \" )");
            out.println("*menufilterset(\"*\")");
            out.println("*menufilterdisable()");

			// Points the tool at the TXT file with the same base name as the command file.
			out.println("*feinput(\""+hmShlb+"\","+"\""+txtFile+"\","+
                           "0,0,-0.01,1,0)");
        } catch (Exception ex) {
			MessageBox.post(registry.getString("generateCAEAifFile.COMMANDFILE"),
					registry.getString("error.TITLE"), MessageBox.ERROR);
        } finally {
            if(out != null)
                out.close();
        }

    }



    /**
     * Get existing AIF File based on the work Directory
	 *
	 * @param dataset Dataset
	 * @param topLine Top BOM line
	 * @return AIF and TXT files
     */
    private File[] getAIFfile(TCComponentDataset dataset, TCComponentBOMLine topLine) throws Exception
    {


		String bulkDataType = "BulkData";
        File files[] = new File[2];
        
        // With a null top line these ids stay null, and the names built from them contain the text
        // "null".
        if(topLine != null) {
			hm_item_id = topLine.getItem().getProperty("item_id");
			hm_rev_id = topLine.getItemRevision().getProperty("item_revision_id");
        }

		workdir = dataset.getCurrentWorkingDir();
			File files2[] = new File[2];
			try {
				files2 = dataset.getFiles(bulkDataType, workdir);
			}
			catch (Exception exception)
			{
				throw exception;
			}
			// Get analysis tool file
			File files1[] = new File[1];
			try{
				files1 = dataset.getFiles( toolPref, workdir);
			}
			catch (Exception exception)
			{
				throw exception;
			}  
			// With no tool file in the working directory, every entry there is deleted, and an
			// empty tool file named item_rev_SIMULAT.ext is created and attached, e.g.
			// "1000_A_SIMULAT.hm" for item 1000, revision A and extension hm.
			if(files1 == null) {
				File wkDirf = new File(workdir);
				String[] wkFiless = wkDirf.list();
				if(wkFiless != null) {
					for(int i=0; i<wkFiless.length; i++) {
						File tmpFile = new File(wkDirf, wkFiless[i]);
						String tmpPath = tmpFile.getCanonicalPath();
						try {
							// File.delete reports failure by returning false, not by throwing.
							// Only a security manager denial reaches this catch, and a non-empty
							// subdirectory stays.
							tmpFile.delete();
						} catch(SecurityException secEx) {
							MessageBox.post(tmpPath + registry.getString("file.DELELE"),
									registry.getString("error.TITLE"), MessageBox.ERROR);
						}
					}
				}

				String toolExt = CAEUtilities.getAnalysisToolExtensionPreference( dataset.getType(), session);
				
				String fileName = hm_item_id+"_"+hm_rev_id+"_"+"SIMULAT"+"."+toolExt;

				String filepath[] = new String[1];
				filepath[0] = workdir +File.separator+fileName;
				// Opening in append mode and closing at once creates an empty file without
				// truncating one that already exists.
				PrintStream out = new PrintStream(new BufferedOutputStream( new FileOutputStream( filepath[0], true )));
				out.close();
				try {
					attachHmFileToDataset (filepath, analysisDataset );
				} catch (Exception e) {
					throw e;
				}
			}
        
        if(files2 != null) {

            for(int i=0; i < files2.length; i++)
            {
        
                File file = files2[i];
                String filename = file.getName();

				if (filename.indexOf(".aif") >= 0)
                {
                    files[0] = file;
                    // save the filepath name
					aif_filepathnames[0] = file.getPath();
                    // The local copy is deleted as soon as it is found because the writer later
                    // opens this path in append mode. Without the delete, the new header and rows
                    // would follow the old content. Any name containing ".aif" anywhere counts,
                    // and the last match wins in files[0].
                    file.delete();
                    aif_file_count++;
                }
                else if (filename.indexOf(".txt") >= 0)
                {
                    // save the filepath name and file count

                    files[1] = file;
                    aif_filepathnames[1] = file.getPath();
                    txt_file_count++;
                }
            }
        

            // After this, files[1] is always non-null. files[0] is non-null only when an AIF was
            // found, the dataset had no BulkData files, or it had neither an AIF nor a TXT file.
            if(files[1] == null) {
           
                String filename = hm_item_id+"_"+hm_rev_id+".txt";
                aif_filepathnames[1] = workdir+File.separator+filename;
                files[1] = new File(aif_filepathnames[1]);
                if(files[0] == null) {
                    aif_filepathnames[0] = workdir+File.separator+hm_item_id+"_"+hm_rev_id+".aif";
                    files[0] = new File(aif_filepathnames[0]);
                }
            }

        } 
        
        else  {
           
       
            String fileNameaif = hm_item_id+"_"+hm_rev_id+".aif";
            String fileNametxt = hm_item_id+"_"+hm_rev_id+".txt";
            aif_filepathnames[0] = workdir+File.separator+fileNameaif;
            aif_filepathnames[1] = workdir+File.separator+fileNametxt;

            files[0] = new File(aif_filepathnames[0]);
            files[1] = new File(aif_filepathnames[1]);

        }
        
        

        return files;

    }


    /**
     * Attach AIF File to the Dataset
	 * @param filepathnames
	 * @param dataset Input dataset
	 * @throws Exception Exception
     */
	private void attachToDataset(String[] filepathnames, TCComponentDataset dataset) throws Exception
    {

		String rel_nm[] = { "BulkData" };
        String arrayOfString1[] = { "Text" };
        String arrayOfString2[] = { "Plain" };

		// Only the first path, the AIF file, is attached under BulkData; the TXT path in index 1
		// is not passed.
		dataset.setFiles(new String[]{filepathnames[0]}, arrayOfString1, arrayOfString2, rel_nm, 512);


    }

    private void attachHmFileToDataset(String filePathName[], TCComponentDataset dataset) throws Exception {

		dataset.setFiles(filePathName, new String[]{toolPref});

    }


    /**
     * Convert String to have x number of characters for text dbase usage
	 * @param inStr Input String
	 * @param length Length
	 * @return The packed string
     */
	private String strToxLong(String inStr, int length)
    {
        String outStr = inStr;
        String padding = " ";
        int len = 0;

        if(outStr == null)
            outStr = "";

        len = outStr.length();  

		if (len >=length)
        {
            // A value as long as the width or longer keeps only its first length characters,
            // e.g. width 32 and a 40-character value gives 32 characters. Shorter values are
            // padded with spaces to exactly length, e.g. "Item Id" (7) gets 25 spaces for width
            // 32. Null becomes all spaces.
            return outStr.substring(0,length);
        }
        for(int i=len; i< length; i++)
        {
            outStr=outStr+padding;
        }
        return  outStr;
    }


	private String findBomTopLine(TCComponentBOMLine paramTCComponentBOMLine)
        throws Exception
    {
        String child2 = null;
		// Also sets the item and item_rev fields, which getPropertyData reads.
		item = paramTCComponentBOMLine.getItem();
		String itemId = item.getProperty("item_id");
		item_rev = paramTCComponentBOMLine.getItemRevision();
		String revisionId = item_rev.getProperty("item_revision_id");
		child2 = itemId + "/" + revisionId;
        return child2; 

    }


    /**
     * Get AIF Property Data
     */
	private void getAIFPropertyData()
    {
        Object localObject[] = { "" };

        try
        {
			stringArray = (String[])session.getUserService().call("get_hm_aif_prop_data", localObject);
        }

        catch (TCException e)
        {
			MessageBox.post(registry.getString("generateCAEAifFile.USERCALL"),
					registry.getString("warning.TITLE"), MessageBox.WARNING);
            return;
        }

        // After an early return the counts stay 0, so later loops over the property arrays do
        // nothing although the arrays are null.
        if(stringArray == null)
        {
			MessageBox.post(registry.getString("generateCAEAifFile.USERCALL"),
					registry.getString("warning.TITLE"), MessageBox.WARNING);
            return; 

        }

        for(int i =0; i < stringArray.length; i++)
        {
            
			// The marker matches only when it does not begin at position 0 of the entry. Entries
			// before it, after index 0, are item revision properties, and entries after it are
			// master form properties. For example, length 6 with the marker at 3 gives two of
			// each, at indices 1-2 and 4-5. With no marker both counts stay 0.
			if ( stringArray[i].indexOf("ITEM_REV_MASTER_FORM_PROPERTY") > 0)
            {
   
				item_rev_prop_count = i -1;
				item_rev_master_form_prop_count = (stringArray.length -i -1);
                break;
            }
        }

		// additional item_revision properties
        item_rev_prop_value = new String[item_rev_prop_count];
        item_rev_prop_name = new String[item_rev_prop_count];
        item_rev_prop_display = new String[item_rev_prop_count];
        item_rev_prop_display_string = new String[item_rev_prop_count];


        for(int i = 0; i < item_rev_prop_count; i++)
        {
            int equalsIndex = stringArray[i+1].indexOf("=");
			// Entries read "name=display". An empty display falls back to the name, and an entry
			// with no '=' or one starting with '=' is used whole for both.
			if( equalsIndex > 0 )
            {
                item_rev_prop_name[i] = stringArray[i+1].substring(0,equalsIndex).trim();
                item_rev_prop_display[i] = stringArray[i+1].substring(equalsIndex+1).trim();
				if ( item_rev_prop_display[i].length() == 0 )
				{
					item_rev_prop_display[i] = item_rev_prop_name[i];
				}
            } else {
                item_rev_prop_name[i] = stringArray[i+1];
                item_rev_prop_display[i] = stringArray[i+1];
            }

        }

		// additional (master form) properties
		item_rev_master_form_prop_value = new String[item_rev_master_form_prop_count];
        item_rev_master_form_prop_name = new String[item_rev_master_form_prop_count];
        item_rev_master_form_prop_display = new String[item_rev_master_form_prop_count];
		item_rev_master_form_prop_display_string = new String[item_rev_master_form_prop_count];
        
		for(int i = 0; i < item_rev_master_form_prop_count; i++)
        {
			// Master form entries start two past the item revision count: index 0, then the item
			// revision entries, then the marker. With two item revision properties the first form
			// entry is index 4.
			int equalsIndex = stringArray[i+item_rev_prop_count+2].indexOf("=");
			if( equalsIndex > 0 )
            {
				item_rev_master_form_prop_name[i] = stringArray[i+item_rev_prop_count+2].substring(0,equalsIndex).trim();
				item_rev_master_form_prop_display[i] = stringArray[i+item_rev_prop_count+2].substring(equalsIndex+1).trim();
				if ( item_rev_master_form_prop_display[i].length() == 0 )
				{
					item_rev_master_form_prop_display[i] = item_rev_master_form_prop_name[i];
				}
			}
			else
			{
				item_rev_master_form_prop_name[i] = stringArray[i+item_rev_prop_count+2];
				item_rev_master_form_prop_display[i] = item_rev_master_form_prop_name[i];
            }
        }



    }


    /**
     * Write the header to the AIF and TXT files.
	 * @param thefiles
	 * @param dataset  Analysis Dataset
     */
	private void writeHeaderToAIFile(File thefiles[], TCComponentDataset dataset) throws Exception
    {
        // write header of AIF & TXT file

        // open the file
		if (aif_filepathnames[0] != null)
        {
			// Both files open in append mode. The AIF copy was deleted in getAIFfile, but a file
			// already on disk at the TXT path is appended to.
			out1 = new PrintStream(new BufferedOutputStream( new FileOutputStream( aif_filepathnames[0], true )));
        }

        // open the txt file if its path is known
		if (aif_filepathnames[1] != null)
        {
			out2 = new PrintStream(new BufferedOutputStream( new FileOutputStream( aif_filepathnames[1], true )));
        }

        // remove AIF and TXT from Dataset
		if (aif_file_count > 0 )
        {
			// Both entries are non-null here, because an AIF was found and getAIFfile always fills
			// files[1].
			String[] aifs= { thefiles[0].getName(), thefiles[1].getName() };
			String[] rel_nm= {"BulkData", "BulkData"};
			dataset.removeFiles(aifs, rel_nm);
		}
        

        // write header
		String outstr = strToxLong(ITEM_ID_HEADER, 32);
		outstr = outstr+strToxLong(ITEM_REV_ID_HEADER, 14);
        outstr = outstr+strToxLong(DATASET_TYPE_HEADER, 14);

		// Column order here is master form properties first, then item revision properties, with
		// widths 32, 14, 14 and then 32 each. It must match the data rows in writeToAIFile so the
		// columns line up.
		for(int i=0; i<item_rev_master_form_prop_count; i++)
        {
			if (item_rev_master_form_prop_name[i].equals("change_desc"))
            {
				outstr = outstr+strToxLong(item_rev_master_form_prop_display[i], 32);
            }
            else
            {

				outstr = outstr+strToxLong(item_rev_master_form_prop_display[i], 32);
            }
        }

        for(int i=0; i<item_rev_prop_count; i++)
        {
            outstr = outstr+strToxLong(item_rev_prop_display[i], 32);
        }
        

		if (out1 != null)
        {
			out1.println(outstr);
        }
        

		if (out2 != null)
        {
			// The TXT file starts with a tag line, "<HM_Tc Rel 1.0>" for HyperMesh or "<type_Tc
			// Rel 1.0>" otherwise, then item id, revision id and person name separated by spaces.
			if( toolPref.equalsIgnoreCase("HyperMesh")) {
			   out2.println("<HM_Tc Rel 1.0>");   
			} else {
				out2.println("<"+toolPref+"_Tc Rel 1.0>");
			}
			out2.println(hm_item_id+" "+hm_rev_id+" "+personName);
        }
        
		if ( isPSEApplication )
		{
			String bomTopLineTxt = findBomTopLine( bomTopLine );
			if (out2 != null)
			{
				out2.println("BOM_TOP_LINE " + bomTopLineTxt);
			}
		}

		if ( appToHm )
        {
			if (out2 != null)
            {
				if( toolPref.equalsIgnoreCase("HyperMesh")) {
					out2.println("<HM_Tc Rel 1.0>");   
				} else {
					out2.println("<"+toolPref+"_Tc Rel 1.0>");
				}
                out2.println(hm_item_id+" "+hm_rev_id+" "+personName);
            }
			if ( isPSEApplication )
			{
				String bomTopLineTxt = findBomTopLine( bomTopLine );
				if (out2 != null)
				{
					out2.println("BOM_TOP_LINE " + bomTopLineTxt);
				}
			}
		}

    } 


    /**
     * Get Bom Hierarchys
	 * @param topline The top bom lline
     */
	private void getBomHierarchy(final TCComponentBOMLine topline) throws Exception
    {

		getBomChildrenCount(topline);

        // Sized for every descendant plus slot 0 for the top line, but only lines that pass
        // isNXData are stored from index 1 on, in depth-first order. The unused tail stays null
        // and is skipped by the caller.
        bomHierarchy = new TCComponentBOMLine[bomChildernCount+1];
    

		bomHierarchy[0] = topline;

		getBomChildren(topline);

    } 


    /**
     * Find the number of children
	 * @param topline Top Bom Line
     */
	private void getBomChildrenCount(final TCComponentBOMLine topline) throws Exception
    {

		if(!topline.hasChildren())
        {
            return;
        }

		AIFComponentContext[] children = topline.getChildren();
        // Counts all descendants, not only those with UGMASTER data, so the array is never too
        // small.
        bomChildernCount+=children.length;

        for(int i=0; i<children.length; i++)
        {
			TCComponentBOMLine childBomLine = (TCComponentBOMLine)children[i].getComponent();
			getBomChildrenCount(childBomLine);

        }


    } 


    /**
     * Recursive method to get all child bom-lines
	 * @param topline Top BOM Line
     */
	private void getBomChildren(final TCComponentBOMLine topline) throws Exception
    {

		if(!topline.hasChildren())
        {
            return;
        }

		AIFComponentContext[] children = topline.getChildren();

        for(int i=0; i<children.length; i++)
        {
			TCComponentBOMLine childBomLine = (TCComponentBOMLine)children[i].getComponent();

			// check for Synch NX part
			if( isNXData(childBomLine) )
            {
				bomHierarchy[bomChildrenIndex] = childBomLine;
                bomChildrenIndex++;
            }

			getBomChildren(childBomLine);

        }

    } 


    /**
     * Get the property values for the AIF file
     */
	private void getPropertyData() throws Exception
    {
		// item_rev is set by getItemAndRev for the current BOM line, so that must run before this.
		TCComponentForm form = (TCComponentForm)item_rev.getRelatedComponent("IMAN_master_form_rev");

		TCProperty props[] = form.getFormTCProperties();
		int prop_count = props.length;

		for(int i=0; i<item_rev_master_form_prop_count; i++)
        {
			// Reset per property, so a name the form lacks leaves both value and display string
			// null rather than the value from the previous BOM line.
			item_rev_master_form_prop_value[i] = null;
			item_rev_master_form_prop_display_string[i] = null;
            for(int j=0; j<prop_count; j++)
            {
				String anAIFPropName = props[j].getPropertyName().trim();
				if ( anAIFPropName.equals(item_rev_master_form_prop_name[i]) )
                {
					item_rev_master_form_prop_value[i] = props[j].toString();
					item_rev_master_form_prop_display_string[i] = item_rev_master_form_prop_display[i];
					break;
                }

            }
        }

        item_rev.clearCache();

		TCProperty properties[] = item_rev.getAllTCProperties();

		for(int i=0; i<item_rev_prop_count; i++)
        {
			item_rev_prop_value[i] = null;
			item_rev_prop_display_string[i] = null;
            for(int j=0; j<properties.length; j++)
            {
				String anAIFPropName = properties[j].getPropertyName().trim();
				if ( anAIFPropName.equals(item_rev_prop_name[i]) )
                {
					item_rev_prop_value[i] = properties[j].toString();
					item_rev_prop_display_string[i] = item_rev_prop_display[i];
					break;
                }
            }
        }

    }


    /**
     * Write property data to the AIF file
     */
	private void writeToAIFile( String[] bomHierarchy, int level ) throws Exception
    {
      
        String tempStr = "";
        String tempStr1 = "";

		if ( bomHierarchy == null )
        {
			return;
        }
        
		tempStr = strToxLong(bomHierarchy[0], 32);
        tempStr = tempStr+strToxLong(item_rev_id, 14);
        tempStr = tempStr+strToxLong(dataset_type, 14);

		if (out1 != null)
        {
			out1.print( tempStr );
        }
        

		for(int i=0; i<item_rev_master_form_prop_count; i++)
        {
			if (item_rev_master_form_prop_name[i].equals("change_desc"))
            {
				tempStr = strToxLong(item_rev_master_form_prop_value[i], 32);
            }
            else
            {
				tempStr = strToxLong(item_rev_master_form_prop_value[i], 32);
            }

			if (out1 != null)
            {
				out1.print( tempStr );
            }

        }

        for(int i=0; i<item_rev_prop_count; i++)
        {
            tempStr = strToxLong(item_rev_prop_value[i], 32);
			if (out1 != null)
            {
				out1.print( tempStr );
            }
        }
        

		if (out1 != null)
        {
            // end of item and item revision info
			out1.println();
        }
        
		tempStr = bomHierarchy[1];


		if (out2 != null)
        {
			out2.println(tempStr);
        }

		for(int i=0; i<item_rev_master_form_prop_count; i++)
		{
			// With a null value a line "display=" is written only when the display string is set,
			// which getPropertyData does only for a property found on the form.
			if ( item_rev_master_form_prop_value[i]== null )
			{
				if ( item_rev_master_form_prop_display_string[i] != null )
				{
			 		tempStr = item_rev_master_form_prop_display_string[i]+"=";
                    if (out2 != null)
                    {
						out2.println(tempStr);
                    }
                }
			}
			else
			{
				tempStr = item_rev_master_form_prop_display_string[i]+"="+item_rev_master_form_prop_value[i];
				if (out2 != null)
				{
					out2.println(tempStr);
				}
			}
        }

        for(int i=0; i<item_rev_prop_count; i++)
        {
            if (item_rev_prop_value[i]== null)
            {
				tempStr = item_rev_prop_display_string[i]+"=";
            }
            else
            {
				tempStr = item_rev_prop_display_string[i]+"="+item_rev_prop_value[i];
            }


            if (out2 != null && item_rev_prop_display_string[i] != null)
            {
				out2.println(tempStr);
            }
            

        }    
        
		// Closes the TXT block for one BOM line; each stored line adds one such block after its
		// hierarchy line.
		tempStr = "<End Attributes>";
		if (out2 != null)
        {
			out2.println(tempStr);
        }
        

    } 


    /**
     * Retrieve (construct) BOM hierarchy
	 * @param theDTLine  Component BOM Line
     */
	private String[] retrieveBomHierarchy(final TCComponentBOMLine theDTLine) throws Exception
    {   
		TCComponentBOMLine parent = null, jLine = null;
		// Uses item_id and item_rev_id from getItemAndRev, which must run first for the same line.
		String[] bomHier = {item_id, "Hierarchy "+item_id+"/"+item_rev_id};
        String strBuf = "";

		// The top line itself gets no row, since returning null makes writeToAIFile write nothing.
		// The comparison is by reference, so only the same object as bomTopLine matches.
		if ( theDTLine == bomTopLine )
        {
			return null;
        }
        
		jLine = theDTLine;
		parent = theDTLine.parent();
		// walk up the parents until the top line is reached
		while( parent != null && parent != bomTopLine )
        {
			jLine = parent;
			if( jLine != bomTopLine )
            {
				bomGetRev( jLine );
				strBuf = "~"+bl_item_id+"/"+bl_item_rev_id;
            }
			if( foundBomTop )
            {
				bomHier[0] = " " + bomHier[0];
            }
			bomHier[1] = bomHier[1] + strBuf;
			parent = jLine.parent();
        }

        dataset_type = "UGMASTER";
		return bomHier;
   }


    /**
     * Method for writing property data to aif
	 * @param dt Component BOM Line
     */
	private void writePropertyDataToAIFile(TCComponentBOMLine dt) throws Exception
    {
		if ( isPSEApplication )
        {
            // get the occurrence information

			getBomHierarchy( dt );

            // get the bom hierarchy
            String[] bomhier = null;
            for(int i=0; i<bomHierarchy.length; i++)
            {
				if (bomHierarchy[i] == null)
                    continue; 
                // get item and item revision
				getItemAndRev( bomHierarchy[i] );

                getPropertyData();

				bomhier = retrieveBomHierarchy( bomHierarchy[i] );

                writeToAIFile(bomhier, i);

            }

        } 


    } 


    /**
     * Method for getting the revision data
	 * @param rev Component BOM Line
     */
	private void getItemAndRev( TCComponentBOMLine rev ) throws Exception
    {

		item_id = rev.getProperty("bl_item_item_id");
		item_rev_id = rev.getProperty("bl_rev_item_revision_id");
		item_rev = rev.getItemRevision();
    } 


    /**
     * Method for getting the bom revision
	 * @param bomline Component BOM Line
	 * @throws Exception
     */
	private void bomGetRev(TCComponentBOMLine bomline)	throws Exception
	{
		bl_item_rev_id = bomline.getProperty("bl_rev_item_revision_id");
		bl_item_id = bomline.getProperty("bl_item_item_id");

    }


	/**
	 * Check if the Bom Line contains NX dataset
	 * @param lineToCheck Bom Line to check for NX dataset
	 * @return true if NX dataset is found, otherwise false
	 * @throws Exception
	 */
	private boolean isNXData(TCComponentBOMLine lineToCheck) throws Exception {
		boolean retValue = false;

		TCComponentItemRevision itemRevision = lineToCheck.getItemRevision();
		TCComponent[] relatedData = itemRevision.getRelatedComponents("IMAN_specification");
		for (int i = 0; i < relatedData.length; i++ ) {
			TCComponent tempComponent = relatedData[i];
			if ( tempComponent instanceof TCComponentDataset ) {
				// True when any dataset under IMAN_specification has exactly the type "UGMASTER".
				if ( (TCComponentDataset)tempComponent != null && ((TCComponentDataset)tempComponent).getType().equals("UGMASTER")) {
					retValue = true;
					break;
				}
			}
		}


		return retValue;
	}
}
