/*
 * Decides whether form properties are mandatory and what default values they get, using two
 * sources: the property descriptors of a form type and a line-based custom attribute text file
 * fetched from a dataset. The constructor downloads that file into a new working directory and
 * loads its lines into m_stringArray. The file handle is static, so only the first construction
 * looks up the dataset, and later instances reread the same file. Queries derive an item type from
 * a component type, pull that type's tagged section with getAttrs, split each line with
 * parse_string_array, and match the fields against a form string of "IM" or "IRM". getFormType
 * builds a form type name from a title and a form string using text-service naming keys, with
 * fallbacks for revision masters.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.util.FileUtility;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.log.TcLogger;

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

import org.eclipse.core.runtime.Assert;

/**
 * 
 * @deprecated This class is discouraged.
 * 
 */
@Deprecated
public class PropertyRulesHelper
{

    /**
     * Lines of the custom attribute file in file order. It stays null when no file was found, and
     * then getAttrs returns an empty list for every type.
     */
    private List<String>                  m_stringArray;

    /**
     * Shared by all instances. getAttrDataFile sets it, and it stays null when the dataset or its
     * file is missing.
     */
    private static File                   attrFile;

    /**
     * getAttrDataFile clears this after its first run, whatever the outcome, so later constructors
     * skip the dataset lookup and reuse attrFile.
     */
    private static boolean                bFirst                 = true;

    /**
     * getFormType uses this as the title when the caller passes a null title.
     */
    private String                        m_currentItemType      = "";

    // Set when a property is marked mandatory by the custom attribute list.
    private boolean                       m_reqCustomAttr        = false;
    private String                        m_readFileDir          = "";
    private static final TcLogger m_tcLogger = TcLogger.getLogger(PropertyRulesHelper.class);

    /**
     * Looks up the dataset only if no instance has tried yet. Every instance still reads the lines
     * itself, so each instance holds its own m_stringArray.
     */
    public PropertyRulesHelper(TCSession s)
    {
        if (bFirst)
            attrFile = getAttrDataFile(s);
        if (attrFile != null)
            m_stringArray = readAttrFile(attrFile);
    }

    /**
     * The form check returns true as soon as any property descriptor of the form type is required,
     * whichever property the caller means. Only when none is required does the method consult the
     * custom list. There, a line counts if its second field starts with formString and its third
     * is "Mandatory". Example: in the "Widget" section, "p=mass#f=IRM#r=Mandatory" parses to
     * [mass, IRM, Mandatory] and makes isRequired("Widget", "IRM") true. With "IM" it gives false,
     * because "IRM" does not start with "IM".
     */
    public boolean isRequired(String toolTitle, String formString, TCComponentFormType t)
    {
        // first, check the form type for mandatory attributes
        try
        {
            TCComponentFormType tcformtype =t;
            if (tcformtype == null)
                tcformtype = getFormType(toolTitle, formString);
            if (tcformtype != null)
            {
                List v = tcformtype.getFormPropertyDescriptors();
                if (v != null)
                {
                    Iterator it = v.iterator();

                    while (it.hasNext())
                    {
                        TCPropertyDescriptor tcpropertydescriptor = (TCPropertyDescriptor) it.next();
                        if (tcpropertydescriptor.isRequired())
                            return true;
                    }
                }
            }
        }
        catch (TCException e)
        {
            // A TCException here is only logged, so the custom list is still consulted.
            m_tcLogger.error(e.getLocalizedMessage(), e);
        }

        // next, check custom mandatory list
        List attrs = getAttrs(toolTitle);

        // The title has no section in the custom file, so there is nothing more to check.
        if (attrs.isEmpty())
        {
            return false;
        }

        List attrsList = new ArrayList(attrs.size());
        String attrLine;
        // The for-update adds the parsed field list after the body has read the raw line, so each
        // line is parsed exactly once.
        for (Iterator i = attrs.iterator(); i.hasNext(); attrsList.add(parse_string_array(attrLine)))
        {
            attrLine = (String) i.next();
        }

        for (Iterator i = attrsList.iterator(); i.hasNext();)
        {
            List attrs2 = (List) i.next();
            // The size check guards get(2) against lines with fewer than three fields.
            if (attrs2.size() > 2 && ((String) attrs2.get(1)).startsWith(formString) && ((String) attrs2.get(2)).equals("Mandatory"))
            {
                return true;
            }
        }

        return false;
    }

    public boolean isRequired(String toolTitle, String formString)
    {
            return isRequired(toolTitle, formString,null);
    }

    /**
     * Returns a list of required TCPropertyDescriptor objects for an item and its corresponding master form
     * 
     * @param toolTitle
     * @param formString
     * @return the required property descriptors, empty if none are found
     */
    public List<TCPropertyDescriptor> getRequiredProps(String toolTitle, String formString)
    {
        List<TCPropertyDescriptor> lv = new ArrayList<TCPropertyDescriptor>();
        try
        {
            TCComponentFormType tcformtype = getFormType(toolTitle, formString);
            if (tcformtype != null)
            {
                // Unlike isRequired, this collects every required descriptor instead of stopping
                // at the first one.
                List v = tcformtype.getFormPropertyDescriptors(tcformtype.getFormPropertyNames(null));
                if (v != null)
                {
                    for (Iterator it1 = v.iterator(); it1.hasNext();)
                    {
                        TCPropertyDescriptor tcpropertydescriptor = (TCPropertyDescriptor) it1.next();
                        if (tcpropertydescriptor.isRequired())
                            lv.add(tcpropertydescriptor);
                    }
                }
            }
        }
        catch (TCException e)
        {
            // On error, the descriptors gathered before the exception are still returned.
            m_tcLogger.error(e.getLocalizedMessage(), e);
        }
        return lv;
    }

    /**
     * Returns an array of booleans indicating the required state of the property.  Checks both the property itself and the custom attribute list.
     * 
     * @param thisNode
     * @param props
     * @return the required flag for each property
     */
    public boolean[] getRequired(TCComponent thisNode, TCProperty props[])
    {
        // get tool title and form type.  reset m_reqCustomAttr indicator
        m_reqCustomAttr = false;
        boolean isCustomerAttrsPresent = true;
        // If the node is not a master form type, getReferencedItemType gives null and getAttrs
        // returns an empty list, which turns the custom list off.
        List customAttributesList = getAttrs(getReferencedItemType(thisNode));
        String formString = getReferencedFormString(thisNode);
        List lv1 = null;

        // lv1 is built only here. It is non-null exactly when isCustomerAttrsPresent stays true,
        // and that is the only case in which the loop below uses it.
        if (!customAttributesList.isEmpty())
        {
            lv1 = new ArrayList(customAttributesList.size());
            String s1;
            for (Iterator i = customAttributesList.iterator(); i.hasNext(); lv1.add(parse_string_array(s1)))
            {
                s1 = (String) i.next();
            }
        }
        else
        {
            isCustomerAttrsPresent = false;
        }

        // iterate through attributes and check for required flag
        boolean tf[] = new boolean[props.length];
        for (int i = 0; i < props.length; i++)
        {
            // The property's own required flag wins. The custom list is consulted only when that
            // flag is false.
            if (props[i].isRequired())
            {
                tf[i] = props[i].isRequired();
            }

            else if (isCustomerAttrsPresent)
            {
                String s1 = props[i].getPropertyName();
                boolean isPropInLists = false;
                boolean isRequired = false;
                for (Iterator j = lv1.iterator(); j.hasNext();)
                {
                    List lv2 = (List) j.next();
                    // A line matches when its first field equals the property name and its second
                    // starts with the form string. The break means only the first matching line
                    // decides. Example: a "Widget Revision Master" node gives form string "IRM".
                    // For property "mass", the line "p=mass#f=IRM#r=Mandatory" yields true and
                    // sets m_reqCustomAttr, while "r=Optional" yields false.
                    if (lv2.size() > 1 && ((String) lv2.get(1)).startsWith(formString) && s1.equals(lv2.get(0)))
                    {
                        isPropInLists = true;
                        if (lv2.size() > 2 && ((String) lv2.get(2)).equals("Mandatory"))
                        {
                            isRequired = true;
                            m_reqCustomAttr = true;
                        }
                        break;
                    }
                }

                // Properties with no line in the section are treated as not required.
                if (isPropInLists)
                {
                    tf[i] = isRequired;
                }
                else
                    tf[i] = false;
            }
            else
                tf[i] = false;
        }

        return tf;
    }

    /**
     * Uses the same line matching as getRequired but reads the fifth field as the default. Each
     * entry is null when the section is empty, no line matches, or the matching line has fewer
     * than five fields. The property's own state is never consulted.
     */
    public String[] getDefaultValues(TCComponent thisNode, TCProperty props[])
    {
        // get tool title and form type
        boolean isCustomerAttrsPresent = true;
        List customAttributesList = getAttrs(getReferencedItemType(thisNode));
        String formString = getReferencedFormString(thisNode);
        List lv1 = null;

        if (!customAttributesList.isEmpty())
        {
            lv1 = new ArrayList(customAttributesList.size());
            String s1;
            for (Iterator i = customAttributesList.iterator(); i.hasNext(); lv1.add(parse_string_array(s1)))
                s1 = (String) i.next();
        }
        else
        {
            isCustomerAttrsPresent = false;
        }

        // iterate through attributes and check for default values
        String attrs[] = new String[props.length];
        for (int i = 0; i < props.length; i++)
            if (isCustomerAttrsPresent)
            {
                String s1 = props[i].getPropertyName();
                String s2 = null;
                boolean isDefaultValuePresent = false;
                for (Iterator j = lv1.iterator(); j.hasNext();)
                {
                    List lv2 = (List) j.next();
                    if (lv2.size() > 1 && ((String) lv2.get(1)).startsWith(formString) && s1.equals(lv2.get(0)))
                    {
                        isDefaultValuePresent = true;
                        // Example: "p=mass#f=IM#r=Optional#u=kg#d=5" parses to [mass, IM,
                        // Optional, kg, 5], which gives the default "5".
                        s2 = lv2.size() > 4 ? (String) lv2.get(4) : null;
                        break;
                    }
                }

                if (isDefaultValuePresent)
                {
                    attrs[i] = s2;
                }
                else
                    attrs[i] = null;
            }
            else
                attrs[i] = null;

        return attrs;
    }
    

    /**
     * True when the component's derived item type has a non-empty section in the custom file.
     */
    public boolean isCustomerAttrPresent(TCComponent n)
    {
        List v = getAttrs(getReferencedItemType(n));
        return !v.isEmpty();
    }

    /**
     * Reflects only the most recent getRequired call, which resets the flag before it evaluates.
     */
    public boolean getReqCustomAttrFlag()
    {
        return m_reqCustomAttr;
    }

    /**
     * Cuts the type name at the last "Revision" if that index is greater than 0, otherwise at the
     * last "Master", then trims the result. Example: "Widget Revision Master" has "Revision" at
     * index 7, which gives "Widget " and then "Widget". "Widget Master" gives "Widget".
     */
    public String getReferencedItemType(TCComponent node)
    {

        String s = null;
        if (node == null)
            return s;
        String thisNodeType = node.getType();
        int thisnodeType = thisNodeType.lastIndexOf("Master");

        // Index 0 fails this test, so a null node, a name without "Master", or a name starting
        // with "Master" all return null.
        if (thisnodeType > 0)
        {
            int rev = thisNodeType.lastIndexOf("Revision");

            if (rev > 0)
            {
                s = thisNodeType.substring(0, rev);
            }
            else
            {
                s = thisNodeType.substring(0, thisnodeType);
            }
        }

        if (s != null)
        {
            s = s.trim();
        }

        return s;
    }

    /**
     * Uses the same "Master" and "Revision" index tests as getReferencedItemType. It returns "IRM"
     * for revision masters, "IM" for other masters and null otherwise. These codes are matched
     * against the second field of custom lines.
     */
    public String getReferencedFormString(TCComponent n)
    {
        String s = null;

        if (n == null)
            return s;
        String nodeType = n.getType();
        int nType = nodeType.lastIndexOf("Master");

        if (nType > 0)
        {
            int rev = nodeType.lastIndexOf("Revision");

            if (rev > 0)
            {
                s = "IRM";
            }
            else
            {
                s = "IM";
            }

        }

        return s;
    }

    /**
     * Reads every line in order. On any exception it posts the error to the user and returns the
     * lines read up to that point.
     */
    List<String> readAttrFile(File attrFile)
    {
        List v = new ArrayList();
        BufferedReader bReader = null;
        String s1 = "";
        try
        {
            bReader = new BufferedReader(new FileReader(attrFile.getAbsolutePath()));
            while ((s1 = bReader.readLine()) != null)
                v.add(s1);
            bReader.close();

            // delete directory we just created
            removeWorkingDir(m_readFileDir);
        }
        catch (FileNotFoundException e)
        {
            MessageBox.post(e);
        }
        catch (IOException e)
        {
            MessageBox.post(e);
        }
        catch (TCException e)
        {
            MessageBox.post(e);
        }
        finally
        {
            // Also closes the reader when reading stopped with an exception.
            if (bReader != null)
            {
                try
                {
                    bReader.close();
                }
                catch (IOException e)
                {
                    m_tcLogger.error(e.getLocalizedMessage(), e);
                }
            }
        }

        return v;
    }

    /**
     * Splits the line on "#" into key=value pairs and keeps only the values, in order. A pair with
     * no value adds "", so later fields keep their positions. StringTokenizer skips empty tokens,
     * so "a=1##b=2" gives [1, 2]. Example: "n=mass#f" gives [mass, ""].
     */
    List<String> parse_string_array(String input_string)
    {
        List v = new ArrayList();
        StringTokenizer st1 = null;
        StringTokenizer st2 = null;
        String token = "";

        try
        {
            st1 = new StringTokenizer(input_string, "#");

            while (st1.hasMoreTokens())
            {
                token = st1.nextToken();
                try
                {
                    st2 = new StringTokenizer(token, "=");
                    // Discards the key. Only the next token is kept, so in "k=a=b" anything after
                    // the second "=" is dropped and the value is "a".
                    st2.nextToken();
                    v.add(st2.nextToken());
                }
                catch (NoSuchElementException nsee)
                {
                    v.add("");
                }
            }
        }
        catch (NoSuchElementException nsee)
        {
            v.add("");
        }

        return v;
    }

    /**
     * Returns the maximum string length of attribute s2 on the storage class of the form type for
     * form string s1, resolved with m_currentItemType as the title. It returns 0 when the form
     * type is missing, the attribute type is not 2008, or a TCException occurs.
     */
    int getMaxSizeOfString(String s1, String s2)
    {

        int count = 0;

        try
        {
            TCComponentFormType tccomponentformtype = getFormType(s1);

            if (tccomponentformtype == null)
                return count;

            String defClassName = tccomponentformtype.getDefClassName(tccomponentformtype);
            TCClassService tcclassservice = (TCClassService) OSGIUtil.getService(KernelPlugin.getDefault(), TCClassService.class);
            TCClass tcclass = tcclassservice.find(defClassName);
            TCAttribute tcattribute = tcclass.getTCAttribute(s2);
            if (tcattribute.getAttributeType() == 2008)
                count = tcattribute.getAttributeMaxStringLength();
        }
        catch (TCException e)
        {
            count = 0;
        }

        return count;
    }

    /**
     * Returns null when no form type matches s or lookup fails; failures are logged.
     */
    public String getStorageClass(String s)
    {
        String defClassName = null;
        try
        {
            TCComponentFormType tccomponentformtype = getFormType(s);
            if (tccomponentformtype != null)
                defClassName = tccomponentformtype.getDefClassName(tccomponentformtype);
        }
        catch (TCException e)
        {
            m_tcLogger.error(e.getLocalizedMessage(), e);
        }

        return defClassName;
    }

    /**
     * formString must be non-null, because compareTo is called on it.
     */
    TCComponentFormType getFormType(String toolTitle, String formString)
    {

        TCComponentFormType form = null;

        TCTypeService tcTypeService = (TCTypeService) OSGIUtil.getService(KernelPlugin.getDefault(), TCTypeService.class);
        TCTextService tcTextService = (TCTextService) OSGIUtil.getService(KernelPlugin.getDefault(), TCTextService.class);

        String preference = "";
        String masterPref = null;
        String masterSuffix = null;
        String revisionPref = null;

        String revisionSuffix = null;
        String formTypeName = null;

        String targetTitle;

        if (toolTitle != null)
        {
            targetTitle = toolTitle;
        }
        else
        {
            targetTitle = m_currentItemType;
        }

        try
        {
            masterPref = tcTextService.getTextValue("gk_master_prefix");
            masterSuffix = tcTextService.getTextValue("gk_master_suffix");
            revisionPref = tcTextService.getTextValue("gk_item_rev_type_name_prefix");
            revisionSuffix = tcTextService.getTextValue("gk_item_rev_type_name_suffix");

            // An empty suffix text from the text service is replaced by the default words "
            // Master" and " Revision".
            if (masterSuffix.compareTo(preference) == 0)
            {
                masterSuffix = " Master";
            }

            if (revisionSuffix.compareTo(preference) == 0)
            {
                revisionSuffix = " Revision";
            }

            // Example with empty prefixes and title "Widget": "IM" gives "Widget Master". Any
            // other form string gives "Widget Revision Master", built as master prefix, revision
            // prefix, title, revision suffix, master suffix.
            if (formString.compareTo("IM") == 0)
            {
                formTypeName = masterPref.concat(targetTitle).concat(masterSuffix);
            }
            else
            {
                formTypeName = masterPref.concat(revisionPref).concat(targetTitle).concat(revisionSuffix).concat(
                        masterSuffix);
            }

            // Checking existence first means an unknown name leaves form null instead of raising
            // an exception.
            if (tcTypeService.containsTypeComponent(formTypeName))
            {
                form = (TCComponentFormType) tcTypeService.getTypeComponent(formTypeName);
            }

        }
        catch (TCException e1)
        {
            form = null;
        }

        // These fallbacks apply only to "IRM". The first joins the title to "Revision" with no
        // space, giving for example "WidgetRevision Master". The second tries the generic
        // "ItemRevision Master".
        if ((form == null) && (formString.compareTo("IRM") == 0))
        {
            String key1 = "Revision";
            // masterPref or masterSuffix is null only if the text lookups above threw, and in that
            // case this step is skipped.
            if (masterPref != null && masterSuffix != null)
            {
                formTypeName = masterPref.concat(revisionPref).concat(targetTitle).concat(key1).concat(masterSuffix);
                try
                {
                    if (tcTypeService.containsTypeComponent(formTypeName))
                    {
                        form = (TCComponentFormType) tcTypeService.getTypeComponent(formTypeName);
                    }
                }
                catch (TCException e)
                {
                    form = null;
                }
            }
            if ((form == null) && (formString.compareTo("IRM") == 0))
            {
                formTypeName = "ItemRevision Master";
                try
                {
                    // This name is fetched without an existence check; a TCException leaves form
                    // null.
                    form = (TCComponentFormType) tcTypeService.getTypeComponent(formTypeName);
                }
                catch (TCException e)
                {
                    form = null;
                }
            }
        }

        return form;
    }

    TCComponentFormType getFormType(String s)
    {
        TCComponentFormType tccomponentformtype = getFormType(null, s);
        return tccomponentformtype;
    }

    /**
     * Returns the lines strictly between "<s>" and "</s>" in file order. Lines are compared whole
     * and exactly, with no trimming. Scanning stops at the first matching closing tag, so a
     * repeated section is ignored. A closing tag placed before its opening tag gives an empty
     * list. Without a closing tag, collection runs to the end of the file.
     */
    List<String> getAttrs(String s)
    {
        List v = new ArrayList();

        if (s == null)
            return v;

        String s1 = "<".concat(s).concat(">");
        String s2 = "</".concat(s).concat(">");
        String s3;
        boolean flag = false;

        if (m_stringArray == null)
            return v;

        for (int i = 0; i < m_stringArray.size(); i++)
        {
            s3 = m_stringArray.get(i).toString();

            if (s3.compareTo(s1) == 0)
            {
                flag = true;
                continue;
            }
            if (s3.compareTo(s2) == 0)
                break;
            if (flag)
            {
                v.add(s3);
            }
        }

        return v;
    }

    /**
     * Finds the Text dataset named "Item Type Custom Data" and downloads
     * "ItemAdditionalAttributes.txt" into a new working directory. It returns null if the dataset
     * lookup throws or the download fails; download failures are logged.
     */
    static File getAttrDataFile(TCSession session)
    {
        TCComponent tccomponent = null;
        TCComponentDataset tccomponentdataset = null;
        String s = "Item Type Custom Data";
        String s1 = "Text";
        String s2 = "ItemAdditionalAttributes.txt";
        boolean flag = false;
        File file = null;
        String workingDir = getWorkingDir(session);

        try
        {
            tccomponentdataset = ((TCComponentDatasetType) session.getTypeComponent(s1)).find(s);
            if (tccomponentdataset != null)
                flag = true;
        }
        catch (TCException tcexception)
        {
            // no custom data dataset; continue without a file
        }

        if (flag)
        {
            try
            {
                file = tccomponentdataset.getFile(s1, s2, workingDir);
            }
            catch (TCException tcexception1)
            {
                m_tcLogger.error(tcexception1.getLocalizedMessage(), tcexception1);
            }
        }

        // The static state is updated even when file is null, so no later constructor retries the
        // lookup.
        bFirst = false;
        attrFile = file;
        return file;
    }

    static String getWorkingDir(TCSession t)
    {
        long lTime = (new Date()).getTime();
        String tempDir = FileUtility.getExportDir();
        String userName = t.getUserName();
        int AEShellMgrObjSize = t.getAEShellManager().size();
        // Example path: <exportDir>/tc_<user>_2_<millis> for a session holding two AE shell
        // manager entries. The timestamp keeps paths apart between calls made in different
        // milliseconds.
        String workDir = tempDir + File.separator + "tc_" + userName + "_" + AEShellMgrObjSize + "_" + lTime;
        // Assert.isTrue throws when the path string is invalid. A failed mkdir below is only
        // logged, and the path is still returned.
        Assert.isTrue(FileUtility.isValidPathString(workDir), (new StringBuilder()).append(Registry.getRegistry(FileUtility.class).getString(FileUtility.getInvalidPathMessage())).append(
                " - ").append(workDir).toString());
        File workDirFile = new File(workDir);
        if (!workDirFile.exists() && !workDirFile.mkdir())
        {
            m_tcLogger.debug(" Failed to create directory: " + workDirFile.getAbsolutePath());
        }

        return workDir;
    }

    /**
     * Deletes the directory's direct entries, then the directory itself. Deletion is not
     * recursive: a non-empty subdirectory survives, the final delete then fails, and that failure
     * is only logged. A SecurityException is rethrown as a TCException.
     */
    void removeWorkingDir(String s) throws TCException
    {
        File file = new File(s);
        String as[] = file.list();
        int i = as == null ? 0 : as.length;
        for (int j = 0; j < i; j++)
        {
            File file1 = new File(file, as[j]);
            try
            {
                file1.delete();
            }
            catch (SecurityException securityexception)
            {
                throw new TCException(securityexception);
            }
        }

        // delete working directory
        if (!file.delete())
        {
            m_tcLogger.debug(" Unable to delete file: " + file);
        }
    }

    // Returns true if any required property of the component has no value.
    public boolean hasUnfilledRequiredAttributes(TCComponent component)
    {
        if (component == null)
        {
            return false;
        }
        // Required names come from the type's descriptors, and their values are then fetched in a
        // single getTCProperties call.
        TCPropertyDescriptor[] pdescriptors = component.getTypeComponent().getPropertyDescriptors();
        List reqAttrNames = new ArrayList(pdescriptors.length);
        TCPropertyDescriptor[] tcpropertydescriptor;
        int l = (tcpropertydescriptor = pdescriptors).length;
        for (int j = 0; j < l; j++)
        {
            TCPropertyDescriptor pd = tcpropertydescriptor[j];
            if (pd.isRequired())
            {
                reqAttrNames.add(pd.getName());
            }
        }

        try
        {
            TCProperty props[] = component.getTCProperties((String[]) reqAttrNames.toArray(new String[reqAttrNames.size()]));
            TCProperty atcproperty1[] = props;
            int k = atcproperty1.length;
            for (int i1 = 0; i1 < k; i1++)
            {
                TCProperty property = atcproperty1[i1];
                // The first property whose null verdict is true ends the search.
                if (property.getNullVerdict())
                {
                    return true;
                }
            }

        }
        catch (TCException e)
        {
            // A fetch failure is logged, and the method then returns false.
            m_tcLogger.error(e.getLocalizedMessage(), e);
            reqAttrNames.clear();
        }
        return false;
    }
}
