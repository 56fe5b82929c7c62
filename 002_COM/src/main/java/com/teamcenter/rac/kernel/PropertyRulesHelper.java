package com.teamcenter.rac.kernel;

import com.teamcenter.rac.util.FileUtility;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Registry;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.Assert;

/**
 * Answers which form properties are required, and what their default values are. It combines the
 * server's property descriptors with per-item-type lines from the ItemAdditionalAttributes.txt
 * dataset, whose lines are kept in m_stringArray.
 */
public class PropertyRulesHelper {

    private List<String>      m_stringArray;
    /**
     * attrFile and bFirst are shared by every instance. bFirst is cleared after the first lookup
     * even when no dataset is found, so later constructors never retry and see no custom
     * attributes.
     */
    private static File attrFile = null;
    private static boolean bFirst = true;
    private String m_currentItemType = "";
    private boolean m_reqCustomAttr = false;

    private String m_readFileDir = "";   // full working dir path.

    public PropertyRulesHelper(TCSession session)
    {
        // Only the first instance downloads the file; later instances re-read the same downloaded
        // file from disk.
        if (bFirst)
        {
            attrFile = getAttrDataFile( session );
        }
        // With no file, m_stringArray stays null and getAttrs returns an empty list for every
        // type.
        if (null != attrFile)
        {
            m_stringArray = readAttrFile( attrFile );
        }
    }

    /**
     * Looks at the FormPropertyDescriptor and also at the custom attributes which the user have set.
     * @param itemType
     * @param formString
     * @param formTypeComp
     * @return
     */
    public boolean isRequired(String itemType, String formString, TCComponentFormType formTypeComp)
    {
        // Build the form type name. If there are any mandatory props in there then return true.
        try {
            // A caller-supplied form type skips the name-based lookup. Any single required
            // descriptor makes the result true, regardless of which property it belongs to.
            if (null == formTypeComp) {
                formTypeComp = getFormType(itemType, formString);
            }
            if (null != formTypeComp) {
                List propdlist = formTypeComp.getFormPropertyDescriptors();

                if (null != propdlist) {
                    Iterator itr = propdlist.iterator();
                    while (itr.hasNext()) {
                        if (((TCPropertyDescriptor) itr.next()).isRequired()) {
                            return true;
                        }
                    }
                }
            }
        } catch (TCException e) {
            Logger.getLogger(PropertyRulesHelper.class).error(e.getLocalizedMessage(),e);
        }
        // Look for the info in ItemAdditionalAttributes.txt. If any of those are
        // mandatory then return true.
        List<String> attrs = getAttrs(itemType);
        // Each line in the type block needs at least three '#'-separated fields (name, form
        // string, requirement). A shorter line, including a blank one, is skipped.
        if (false == attrs.isEmpty())
        {
            List<List<String>> listofLists = new ArrayList<List<String>>( attrs.size() );
            for (String str : attrs)
            {
                listofLists.add( parse_string_array( str ) );
            }

            for (List<String> list : listofLists)
            {
                // the string ends with = so don't include those in search.
                if (list.size() > 2 && list.get(1).startsWith(formString))
                {
                    if (list.get(2).equals("Mandatory"))
                    {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Same as the three-argument form, with the form type looked up from the item type.
     * @param itemType
     * @param formString
     * @return
     */
    public boolean isRequired(String itemType, String formString)
    {
        return isRequired(itemType, formString, null);
    }

    /**
     * Returns a list of the required TCPropertyDescriptor
     * @param itemType
     * @param formString
     * @return
     */
    public List<TCPropertyDescriptor> getRequiredProps(String itemType, String formString)
    {
        // Never null; empty when the form type cannot be resolved or the lookup throws.
        List<TCPropertyDescriptor> retList = new ArrayList<TCPropertyDescriptor>();
        try {
            TCComponentFormType formTypeComp = getFormType(itemType, formString);
            if (null != formTypeComp)
            {
                String[] propNames = formTypeComp.getFormPropertyNames(null);
                List propdlist = formTypeComp.getFormPropertyDescriptors(propNames);
                if (null != propdlist)
                {
                    for (Object obj : propdlist)
                    {
                        TCPropertyDescriptor tcpropDesc = (TCPropertyDescriptor)obj;

                        if (tcpropDesc.isRequired())
                        {
                            retList.add(tcpropDesc);
                        }
                    }
                }
            }
        } catch (TCException e) {
            Logger.getLogger(PropertyRulesHelper.class).error(e.getLocalizedMessage(),e);
        }

        return retList;
    }

    /**
     * Takes an array of TCProperty objects and returns an array of boolean values
     * which indicate whether or not each property is required
     */
    public boolean [] getRequired (TCComponent tcCompo, TCProperty tcProperty []) {
        // Reset on every call so getReqCustomAttrFlag reflects only the latest call. The result
        // array is index-aligned with tcProperty.
        m_reqCustomAttr = false;
        boolean attrPresent = true;
        String itemType = getReferencedItemType(tcCompo);
        List<String> attrs = getAttrs(itemType);
        String formString = getReferencedFormString(tcCompo);
        List<List<String>> listofLists = null;

        if (!attrs.isEmpty()) {
            listofLists = new ArrayList<List<String>>( attrs.size() );
            for (String str : attrs)
            {
                listofLists.add( parse_string_array( str ) );
            }
        } else {
            attrPresent = false;
        }
        boolean [] required = new boolean [tcProperty.length];
        for (int inx=0; inx<tcProperty.length; inx++) {
            // A server-side requirement always wins; the file can add a requirement but never
            // remove one.
            if (tcProperty[inx].isRequired()) {
                required[inx] = tcProperty[inx].isRequired();
            } else if (attrPresent){
                String prop = tcProperty[inx].getPropertyName();
                boolean foundit = false;
                boolean req = false;
                // Find this prop in the list
                for (List<String> list : listofLists)
                {
                    // There may have been an equal sign at the end...  That's OK
                    if (list.size() > 2 && list.get(1).startsWith(formString))
                    {
                        if ( prop.equals(list.get(0) ) )
                        {
                            foundit = true;
                            if (list.get(2).equals("Mandatory"))
                            {
                                req = true;
                                m_reqCustomAttr = true;
                            }
                            // Only the first matching line for a property counts.
                            break;
                        }
                    }
                }
                if (foundit) {
                    required[inx] = req;
                } else {
                    required[inx] = false;
                }
            } else {
                required[inx] = false;
            }
        }
        return required;
    }

    /**
     * Takes an array of TCProperty objects and returns an array of String values
     * which provide the Default Value for that property, if any.
     */
    public String [] getDefaultValues (TCComponent tcCompo, TCProperty tcProperty []) {
        boolean attrPresent = true;
        String itemType = getReferencedItemType(tcCompo);
        List<String> attrs = getAttrs(itemType);
        String formString = getReferencedFormString(tcCompo);
        List<List<String>> listofLists = null;

        if (!attrs.isEmpty()) {
            listofLists = new ArrayList<List<String>>( attrs.size() );
            for (String str : attrs)
            {
                listofLists.add( parse_string_array( str ) );
            }
        } else {
            attrPresent = false;
        }
        String [] defaults = new String [tcProperty.length];
        for (int inx=0; inx<tcProperty.length; inx++) {
            if (attrPresent){
                String prop = tcProperty[inx].getPropertyName();
                boolean foundit = false;
                String defaultVal = null;
                // Find this prop in the list
                for (List<String> list : listofLists)
                {
                    // There may have been an equal sign at the end...  That's OK
                    if (list.size() > 1 && list.get(1).startsWith(formString))
                    {
                        if ( prop.equals(list.get(0) ) )
                        {
                            foundit = true;
                            // Lines with fewer than five fields give no default. A field written
                            // as "Default=" with no value gives "" rather than null.
                            defaultVal = list.size() > 4 ? list.get(4) : null; // default Value
                            break;
                        }
                    }
                }

                if (foundit) {
                    defaults[inx] = defaultVal;
                } else {
                    defaults[inx] = null;
                }
            } else {
                defaults[inx] = null;
            }
        }
        return defaults;
    }
    /**
     * Returns true if any customerAttributes are present in the list
     * @param tcCompo
     * @return
     */

    public boolean isCustomerAttrPresent(TCComponent tcCompo)
    {
        String itemType = getReferencedItemType(tcCompo);
        List<String> attrs = getAttrs(itemType);
        return (!attrs.isEmpty());
    }

    /**
     * Returns true if there was at least one custom Attr which was marked as required 
     * in the last call to getRequired
     */
    public boolean getReqCustomAttrFlag() {
        return m_reqCustomAttr;
    }

    /**
     * Strips off "Master" or "Revision" from the 
     * component type name to get the item type
     *
     */
    public String getReferencedItemType(TCComponent tcCompo)
    {
        String retVal = null;
        if (null == tcCompo )
        {
            return retVal;
        }
        // Example: "Widget Revision Master" gives "Widget", and "Widget Master" gives "Widget". A
        // type with no "Master" after its first character gives null.
        String tcType = tcCompo.getType();
        int nindexMaster = tcType.lastIndexOf("Master");

        if (nindexMaster > 0 )
        {
            int nindexRev = tcType.lastIndexOf("Revision");
            if (nindexRev > 0)
            {
                retVal = tcType.substring(0, nindexRev);
            }
            else
            {
                retVal = tcType.substring(0, nindexMaster);
            }
        }
        if (null != retVal)
        {
            retVal = retVal.trim();
        }

        return retVal;
    }

    /**
     * Determines whether ItemMaster or ItemRevisionMaster
     * is referenced by this component. Returns the string
     * "IM" for ItemMaster forms  or "IRM" for ItemRevisionMaster forms.
     *
     */
    public String getReferencedFormString(TCComponent tcCompo)
    {
        String retVal = null;
        if (null == tcCompo ) return retVal;

        String tcType = tcCompo.getType();
        // Uses the same "Master" and "Revision" tests as getReferencedItemType, so both return
        // null for the same types. A null item type gives an empty attribute list, so a null form
        // string is never compared.
        int nindexMaster = tcType.lastIndexOf("Master");

        if (nindexMaster > 0  )
        {
            int nindexRevision = tcType.lastIndexOf("Revision");
            if ( nindexRevision > 0)
            {
                retVal = "IRM";
            }
            else
            {
                retVal = "IM";
            }
        }
        return retVal;
    }

    // Reads the ItemAdditionalAttributes.txt file into
    // an array of strings for easier potential searching.

    List<String> readAttrFile( File filename )
    {
        // Errors are shown to the user, and whatever lines were read so far are returned. The
        // close in finally covers the exception paths.
        BufferedReader reader = null;
        List<String> stringArray = new ArrayList<String>();
        try {
            reader = new BufferedReader(new FileReader(filename.getAbsolutePath()));
            String strCurrLine = "";

            while ((strCurrLine = reader.readLine()) != null)  {
                stringArray.add(strCurrLine);
            }
            reader.close();
            removeWorkingDir( m_readFileDir );
        }  catch(FileNotFoundException e) {
            MessageBox.post(e);
        } catch (IOException e) {
            MessageBox.post(e);
        }
        catch (TCException e) {
            MessageBox.post(e);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    Logger.getLogger(PropertyRulesHelper.class).error(e.getLocalizedMessage(),e);
                }
            }
        }
        return stringArray;
    }

    // Splits the line on '#' and collects, for each field, the text after
    // the first '='. A field without a value contributes an empty string.

    List<String>    parse_string_array( String source)
    {
        // Example: "n=Color#f=IM#r=Mandatory" gives ["Color", "IM", "Mandatory"]. Only the text up
        // to a second '=' is kept, so "k=a=b" gives "a". A field with no '=' also gives "". Empty
        // fields between "##" are skipped, which shifts later indexes.
        StringTokenizer stk       = null;
        StringTokenizer stok      = null;
        String      toke_next     = "";
        List<String> stringList = new ArrayList<String>();

        try {
            stk = new StringTokenizer(source, "#");

            while (stk.hasMoreTokens())
            {
                toke_next = stk.nextToken();
                try {
                    stok = new StringTokenizer(toke_next, "=");

                    stok.nextToken();   // skip the key part before the "="

                    stringList.add( stok.nextToken() );    // ... then get the value as 2nd token.
                } catch (java.util.NoSuchElementException nsee)
                {
                    // if we come here then we encountered something like "Master=" which has no data after the "=".
                    stringList.add( "" );   // add an empty string.
                }
            }
        }
        catch (java.util.NoSuchElementException nsee)
        {
            stringList.add( "" );
        }
        return stringList;
    }

    /**
     * Returns 0 when the form type is not found, the lookup throws, or the attribute type differs
     * from the one tested below.
     */
    int getMaxSizeOfString( String storageFormType, String propName)
    {
        int maxSize = 0;
        try {
            TCComponentFormType tcFormType = getFormType(storageFormType);
            if (null != tcFormType)
            {
                String strClassName = tcFormType.getDefClassName( tcFormType );
                TCClassService tcClassService = OSGIUtil.getService( KernelPlugin.getDefault(), TCClassService.class );
                TCClass tcClassType = tcClassService.find(strClassName);
                TCAttribute tcAttr = tcClassType.getTCAttribute( propName );
               
                if (2008 == tcAttr.getAttributeType())
                {
                    maxSize = tcAttr.getAttributeMaxStringLength();
                }
            }
        } catch (TCException e) {
            maxSize = 0;
        }
        return maxSize;
    }

    /**
     * Null when the form type cannot be resolved.
     */
    public String getStorageClass(String storageFormType)
    {
        String strClassName = null;
        try {
            TCComponentFormType tcFormType = getFormType(storageFormType);
            if (null != tcFormType)
            {
                strClassName = tcFormType.getDefClassName( tcFormType );
                
            }
        } catch (TCException e) {
            Logger.getLogger(PropertyRulesHelper.class).error(e.getLocalizedMessage(),e);
        }

        return strClassName;
    }

    // Return the TCComponentFormType given the item type (e.g.
    // "CCL141H1") and a string which is "IM" for ItemMaster or "IRM" for
    // ItemRevisionMaster.

    TCComponentFormType getFormType(String itemType, String formString)
    {
        // For "IRM" the lookup order is: the configured name, then the name with a bare "Revision"
        // suffix, then the stock "ItemRevision Master" type. A null itemType falls back to
        // m_currentItemType.
        TCTypeService  tcTypeService = null;
       
        tcTypeService = OSGIUtil.getService(KernelPlugin.getDefault () , TCTypeService.class);
       
        // try grabbing the form type and return it.
        // The form type name is built from the text service prefixes and suffixes around the item type.

        TCComponentFormType formtypecomp = null;

        String strIRMStorageName = null;
        String strIMStorageName = null;
        String strStorageIMPrefix = null;
        String strStorageIMSuffix = null;
        String strStorageIRMPrefix = null;
        String strStorageIRMSuffix = null;

        String strNaming = null;   // need to concatenate all of the 5 strings together to get the full formtype name.

        TCTextService tcTextService = null;
                    
        tcTextService = OSGIUtil.getService (KernelPlugin.getDefault(), TCTextService.class);
        
        if ( itemType != null )
        {
            strNaming = itemType;
        }
        else
        {
            strNaming = m_currentItemType;
        }
        try
        {
            strStorageIMPrefix = tcTextService.getTextValue("gk_master_prefix");
            strStorageIMSuffix = tcTextService.getTextValue("gk_master_suffix");
                        
            strStorageIRMPrefix = tcTextService.getTextValue("gk_item_rev_type_name_prefix");
            strStorageIRMSuffix = tcTextService.getTextValue("gk_item_rev_type_name_suffix");

            // Empty suffix texts fall back to the stock suffixes.
            if ( 0 == strStorageIMSuffix.compareTo(""))
            {
                strStorageIMSuffix = " Master";
            }
            if ( 0 == strStorageIRMSuffix.compareTo(""))
            {
                strStorageIRMSuffix = " Revision";
            }

            // Any formString other than "IM" is built as a revision-master name, but the fallbacks
            // below run only for exactly "IRM".
            if ( 0 == formString.compareTo("IM") )
            {
                strIMStorageName = strStorageIMPrefix.concat(strNaming).concat(strStorageIMSuffix);
                if ( tcTypeService.containsTypeComponent(strIMStorageName) ) 
                {
                    formtypecomp = (TCComponentFormType)tcTypeService.getTypeComponent(strIMStorageName);
                }
            }
            else
            {
                // Example with empty prefixes and stock suffixes: item type "Widget" gives "Widget
                // Revision Master".
                strIRMStorageName = strStorageIMPrefix.concat(strStorageIRMPrefix).concat(strNaming).concat(strStorageIRMSuffix);
                strIRMStorageName = strIRMStorageName.concat(strStorageIMSuffix);

                if ( tcTypeService.containsTypeComponent(strIRMStorageName) )
                {
                    formtypecomp = (TCComponentFormType)tcTypeService.getTypeComponent(strIRMStorageName);
                }
            }
           
        }
        catch (TCException ex) {
            formtypecomp = null;
        }

        if (null == formtypecomp)
        {
            if (0 == formString.compareTo("IRM"))
            {
                // If it wasn't found using the configured revision suffix then
                // try again with the plain "Revision" suffix.
                if ( (null != strStorageIMPrefix) && (null != strStorageIMSuffix))
                {
                    // Example: "Widget" gives "WidgetRevision Master", with no space before
                    // "Revision".
                    strIRMStorageName = strStorageIMPrefix.concat(strStorageIRMPrefix).concat(strNaming).concat("Revision").concat(strStorageIMSuffix);
                    try {
                    if (tcTypeService.containsTypeComponent(strIRMStorageName) )
                    {
                        formtypecomp = (TCComponentFormType) tcTypeService.getTypeComponent(strIRMStorageName);
                    }
                    }
                    catch (TCException ex) {
                        formtypecomp = null;
                    }
                }
                
                // if we weren't successful then use the standard Item Revision Master
                if ((null == formtypecomp) && (0 == formString.compareTo("IRM")))
                {
                    strStorageIRMSuffix = "ItemRevision Master";
                    try {
                        // Last resort: the stock revision master form type, whether or not it
                        // belongs to this item type.
                        formtypecomp = (TCComponentFormType) tcTypeService.getTypeComponent(strStorageIRMSuffix);
                    }
                    catch (TCException ex) {
                        formtypecomp = null;
                    }
                    
                    
                }
            }           
        }
        return formtypecomp;
    }

    // Return the TCComponentFormType given a string which is "IM" for
    // ItemMaster or "IRM" for ItemRevisionMaster. Uses m_currentItemType
    // as the item type.
    
    TCComponentFormType getFormType(String formString)
    {
        return getFormType(null, formString);
    }

    List<String>  getAttrs(String itemType)
    {
        // Collects the raw lines between an exact "<itemType>" line and the next exact
        // "</itemType>" line, with no trimming. A closing tag that comes first returns an empty
        // list. A missing closing tag returns every line to the end of the file.
        String subtypeString = ""; // closing tag
        String subString2 = "";    // opening tag
        List<String>   final_stringArray = new ArrayList<String>();
        boolean       foundit        = false;

        if ( itemType == null)
        {
            return final_stringArray;
        }

        subString2 = "<".concat(itemType).concat(">");
        subtypeString   = "</".concat(itemType).concat(">");
        String strCurrLine = "";
        // The following gets all the lines between the opening and closing tag lines
        if (null == m_stringArray) return final_stringArray;

        for (int k=0; k<m_stringArray.size(); k++)
        {
            strCurrLine = m_stringArray.get(k).toString();
            if (0 == strCurrLine.compareTo(subString2) )
            {
                foundit = true;
            }
            else if ( 0==strCurrLine.compareTo(subtypeString) )
            {
                return final_stringArray;
            }
            else
            {
                    if ( foundit )
                    {
                            final_stringArray.add( strCurrLine );
                    }
            }
        }
        return final_stringArray;

    }

    /**
     * Downloads the file into a fresh working directory and records it in the static cache.
     * Returns null when the "Item Type Custom Data" Text dataset is missing or the download fails.
     */
    static File getAttrDataFile(TCSession session )
    {
        TCComponentDatasetType    fileType  = null;
        TCComponentDataset   attrDataset = null;
        String         strIRMStorageName = "Item Type Custom Data";
        String         datasetType = "Text";
        String         refFileName = "ItemAdditionalAttributes.txt";
        boolean        bFileTypeFound = false;
        File temp = null;
        String m_cacheDir = getWorkingDir( session );

        try
        {
            fileType = (TCComponentDatasetType)session.getTypeComponent(datasetType);
            attrDataset = fileType.find(strIRMStorageName);
            bFileTypeFound = (attrDataset != null);
        } catch (TCException ex) {
            // a missing dataset leaves bFileTypeFound false
        }
        if (bFileTypeFound) {
            try {
                temp = attrDataset.getFile(datasetType, refFileName, m_cacheDir);

            } catch (TCException e) {
                Logger.getLogger(PropertyRulesHelper.class).error(e.getLocalizedMessage(),e);
            }
        }
        // Set even on failure, so constructors do not attempt the lookup again.
        bFirst = false;
        attrFile = temp;
        return temp;
    }

    static String getWorkingDir(TCSession session)
    {
        // The directory is <export dir>/tc_<user>_<shell count>_<milliseconds>; the timestamp
        // keeps each call's directory distinct. A failed mkdir is only logged at debug level, and
        // the path is still returned.
        Date d = new Date();
        long when = d.getTime();
        String temp_dir = FileUtility.getExportDir();
        String temp_user = session.getUserName();
        int         desktop_id = session.getAEShellManager().size();
        StringBuilder dirBuilder = new StringBuilder();

        dirBuilder.append( temp_dir );
        dirBuilder.append( File.separator );
        dirBuilder.append( "tc_" );
        dirBuilder.append( temp_user );
        dirBuilder.append( "_" );  // separate username from nextNumber
        dirBuilder.append( desktop_id );
        dirBuilder.append( "_" );
        dirBuilder.append(Long.toString(when));
        String full_dir = dirBuilder.toString();

        Assert.isTrue(FileUtility.isValidPathString(full_dir), Registry.getRegistry(FileUtility.class).getString(FileUtility.getInvalidPathMessage()) + " - " + full_dir);

        File dir = new File(full_dir);
        boolean bCreated = true;
        if (!dir.exists())
        {
            bCreated = dir.mkdir();
        }
        if (!bCreated)
        {
            Logger.getLogger(PropertyRulesHelper.class).debug(" Failed to create directory: " + dir.getAbsolutePath());
        }

        return full_dir;
    }

    /**
     * Deletes the direct children, then the directory itself. Per-file delete results are ignored,
     * and a directory that cannot be deleted is only logged. A missing directory lists as null and
     * is treated as empty.
     */
    void removeWorkingDir( String full_dir ) throws TCException
    {
        File dir = new File(full_dir);
        String[] files = dir.list();

        int len = files != null ? files.length : 0;
        for ( int inx = 0; inx < len; ++inx )
        {
            // I don't think there should be any sub-directories created in our working dir.
            File temp = new File( dir, files[inx]  );
            try
            {
                temp.delete();
            }
            catch (SecurityException ex) {
                throw new TCException(ex);
            }
        }
        boolean bDeleted = dir.delete();
        if (!bDeleted)
        {
            Logger.getLogger(PropertyRulesHelper.class).debug(" Unable to delete file: " + dir);
        }
    }

	/**
	 * Returns true if any required attribute is empty
	 * @param tcCompo
	 * @return True if any required property of tcCompo has a
	 * null value.  Returns false if the tcCompo
	 * is null
	 */
	public boolean hasUnfilledRequiredAttributes(TCComponent tcCompo) {
		// Only properties the type marks as required are checked. A fetch failure is logged and
		// reported as false.
		if(tcCompo == null ) 
		{	
			return false;
		}
		TCPropertyDescriptor[] propArray = tcCompo.getTypeComponent().getPropertyDescriptors(); 
        List<String> props = new ArrayList<String>(propArray.length);
        for (TCPropertyDescriptor descriptor : propArray) {
          if (descriptor.isRequired()) {
            props.add(descriptor.getName());
          }
        }
        try {
          for (TCProperty property : 
            tcCompo.getTCProperties(props.toArray(new String[props.size()]))) {
            if (property.getNullVerdict()) {
              return true;
            }
          }
        }  catch (TCException ex) {
          Logger.getLogger(PropertyRulesHelper.class).error(ex.getLocalizedMessage(),ex);
          props.clear();
        }
    return false;
  }
   
}
