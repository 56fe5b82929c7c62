/*
 * Runs material searches against a remote WIAM server through a Teamcenter user service, and adds
 * the WIAM controls to the search form. initWiamSearchParams must run first: it stores the search
 * type, target file name, database name, name or id and progress monitor, and reads the server
 * preferences. executeWiamSearch then picks a path by type: it builds a URL with
 * buildSearchStringForWiam, calls the server, records the reply's root element in vdaRoot, writes
 * the reply to a file and reads that file into a MaterialCatalog. The UI methods create a WIAM
 * check box that toggles the shared remoteWiamFlag, which hides or shows the local search controls
 * and empties the static search-section lists.
 */
package com.teamcenter.rac.imm.wiam;

import com.teamcenter.rac.imm.extensionpoints.IWiamSearch;
import com.teamcenter.rac.imm.helper.HDSMdsUtility;
import com.teamcenter.rac.imm.io.core.commonReaders.MDSVdaReader;
import com.teamcenter.rac.imm.io.core.commonReaders.MDSWiamPropertiesReader;
import com.teamcenter.rac.imm.io.core.datamodel.MaterialCatalog;
import com.teamcenter.rac.imm.localization.LocalizationMessages;
import com.teamcenter.rac.imm.views.main.MDSMainView;
import com.teamcenter.rac.imm.views.main.MDSSearchParameterArea;
import com.teamcenter.rac.imm.views.main.SearchMaterialRunnable;
import com.teamcenter.rac.imm.views.search.MDSSearchCatalogSection;
import com.teamcenter.rac.imm.views.search.MDSSearchClassSection;
import com.teamcenter.rac.imm.views.search.MDSSearchDoubleParaSection;
import com.teamcenter.rac.imm.views.search.MDSSearchSection;
import com.teamcenter.rac.imm.views.search.MDSSearchStringParaSection;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.TCUserService;
import com.teamcenter.rac.util.MessageBox;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.lang.reflect.InvocationTargetException;
import java.nio.charset.Charset;
import java.util.Vector;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.part.ViewPart;

/**
 * One instance holds the state of one search at a time: the fields set by initWiamSearchParams and
 * the session and widgets set while the form is built are read by the later search and UI calls.
 */
public class WiamSearch implements IWiamSearch {

    /**
     * Set by initWiamSearchParams; appended after the id pattern in byid URLs and sent as the name
     * clause in advanced URLs.
     */
    String              matNameOrId      = "";

    /**
     * Optional prefix; when non-empty, a byid URL gets it plus "_" just before the id.
     */
    String              wiamDataBaseName = "";

    String              status           = "";

    /**
     * Must be a constant name of WiamHelper.wiamSearchTypes, because buildSearchStringForWiam and
     * executeWiamSearch pass it to valueOf, which throws IllegalArgumentException for any other
     * text, including this empty default.
     */
    String              wiamSearchType   = "";

    /**
     * Taken from the search area in createWiamUiCompsInMDSSearchGeneralSection; both invoque
     * methods call getUserService on it, so that method must have run before any search.
     */
    TCSession           m_session;
    /**
     * Set by initWiamSearchParams; executeWiamSearch sets task names on it, and a null here throws
     * inside that method's try, so the search returns null.
     */
    IProgressMonitor    monitor;
    /**
     * Root element name handed to MDSVdaReader; each server call overwrites it from the reply
     * text, so a VDA import must follow the call that produced its file or stream.
     */
    String              vdaRoot          = "VDA_231_200_Entry";

    /**
     * Name of the reply file written under WIAM_FILES_SAVE_LOCATION; replaced by
     * initWiamSearchParams on every search.
     */
    String              fileName         = WiamHelper.defaultVdaFileName;

    /**
     * Flipped by each click on the WIAM check box; while true the local search controls are hidden
     * and downloaded properties may be saved as a catalog.
     */
    private boolean     remoteWiamFlag   = false;

    /**
     * Used by writeOutput and the encode and decode helpers so file content and byte conversions
     * share one charset.
     */
    private final Charset UTF8_CHARSET   = Charset.forName("UTF-8");

    /**
     * These five values are read from Teamcenter preferences in initWiamSearchParams, which
     * rejects the search if any of them is null or empty.
     */
    String WIAM_SERVER_URL = "";
    String WIAM_SEARCHBYID_START_PATTERN = "";
    String WIAM_ADVANCEDSEARCH_START_PATTERN = "";
    String WIAM_PROPERTIES_PATTERN = "";
    String WIAM_FILES_SAVE_LOCATION = "";

    private Button              wiamButton;
    private Combo               gen_wiamSearchTypesCombo;

    /**
     * Set from the IMM_WIAM_USED preference when the form is built; the check box exists and gets
     * its listener only when it is true.
     */
    private boolean             wiamFlag =  false;

    /**
     * Chains the server call and the VDA import; any failure is printed and wrapped in a new
     * Exception, so callers find the original as the cause.
     */
    public MaterialCatalog runWiamSearchProcess() throws Exception {
        try {
            File file = performWIAMSearch();
            return importVda(file);
        } catch (Exception e) {

        	e.printStackTrace();
            throw new Exception(e);
        }
    }

    /**
     * Same chain as runWiamSearchProcess, but the reply is read by the properties reader instead
     * of the VDA reader.
     */
    public MaterialCatalog runWiamPropertiesSearchProcess() throws Exception {
        try {
            File file = performWIAMPropertiesSearch();
            return importWiamPropertiesInWiamCatalog(file);
        } catch (Exception e) {

        	e.printStackTrace();
            throw new Exception(e);
        }
    }

    /**
     * Collects parameter clauses from the static double and string search sections, builds the URL
     * and sends it; returns null after showing a message when no search type is set.
     */
    public File performWIAMSearch() throws Exception {

        String materialNameOrId = this.matNameOrId;
        // Holds clauses of the form "id=operation_value"; setMaterialParameterForWiamSearch skips
        // any clause already present, so repeated section entries are sent once.
        Vector<String> MATERIAL_PARA = new Vector<String>();
        String[] formatedInput = new String[100];
        String searchUrl = null;

        // Double sections are added before string sections, so their clauses come first in the
        // URL; the index passed on is the position in this combined list.
        Vector<MDSSearchSection> all_sections = new Vector<MDSSearchSection>();
        all_sections.addAll(MDSSearchDoubleParaSection.sections);
        all_sections.addAll(MDSSearchStringParaSection.sections);

        for (int i = 0; i < all_sections.size(); i++) {
            MDSSearchSection matSearchSection = all_sections.get(i);
            if (matSearchSection instanceof MDSSearchDoubleParaSection
                    || matSearchSection instanceof MDSSearchStringParaSection) {
                formatedInput = matSearchSection.getValuesForSearchWiam();
                setMaterialParameterForWiamSearch(MATERIAL_PARA, i, formatedInput);

            }
        }

        StringBuilder stringToSendToServer = new StringBuilder("");

        if (!wiamSearchType.isEmpty()) {
            buildSearchStringForWiam(stringToSendToServer, wiamSearchType, materialNameOrId, MATERIAL_PARA);
            searchUrl = stringToSendToServer.toString();
            // Only spaces are percent-encoded here; every other character of the names and values
            // goes out as typed.
            searchUrl = searchUrl.replace(" ", "%20");
            System.out.println("->>>>>>>" + searchUrl);

        } else {
            MessageBox.post(LocalizationMessages.Main_NoSearchCriteria, LocalizationMessages.Main_SetSearchCriteria, 2);
            return null;
        }

        // Strip carriage returns from the URL
        searchUrl = searchUrl.replace("\r", "");
        return invoqueWiamViaTcService(searchUrl);

    }
    /**
     * @param MATERIAL_PARA
     * @param iCount
     *            - loop iterator
     * @param formatedInput
     */
    void setMaterialParameterForWiamSearch(Vector<String> MATERIAL_PARA, int iCount, String[] formatedInput) {
        // Turns one section's values into a clause: two entries (id, value) give a like clause,
        // three (id, low, high) give a range clause, and null or any other length adds nothing.
        // For example {"P1", "5", "10"} adds "P1=" + wiamOperationRange + "_5,10".
        String paramID = "";
        String val1 = "";
        String val2 = "";
        if (formatedInput != null && formatedInput.length > 0) {
            switch (formatedInput.length) {
                case 2:
                    paramID = formatedInput[0];
                    val1 = formatedInput[1];
                    // A like clause needs both an id and a value; an empty one drops the entry.
                    if (!paramID.equals("") && !val1.equals("")) {
                        String tmpPara = paramID + "=" + WiamHelper.wiamOperationLike + "_" + val1;
                        if (!MATERIAL_PARA.contains(tmpPara)) // checking for
                                                              // duplicate
                                                              // parameters
                            MATERIAL_PARA.add(tmpPara);
                    }
                    break;
                case 3:
                    paramID = formatedInput[0];
                    val1 = formatedInput[1];
                    val2 = formatedInput[2];
                    // A range clause needs an id and at least one bound; an empty bound fails
                    // parseDouble and lands in the catch below, which still adds the clause with
                    // that side empty, e.g. "P1=...range_,10".
                    if (!paramID.equals("") && (!val1.equals("") || !val2.equals(""))) {
                        try {
                            // Commas are read as decimal points only for the comparison; the
                            // clause keeps the user's text, so "1,5" and "3" compare as 1.5
                            // against 3 but go out as "1,5,3".
                            double dval1 = Double.parseDouble(val1.replace(',', '.'));
                            double dVal2 = Double.parseDouble(val2.replace(',', '.'));

                            // When both bounds parse and high is below low, nothing is added: low
                            // 10 and high 5 are dropped silently.
                            if (dVal2 >= dval1) {
                                String tmpPara = paramID + "=" + WiamHelper.wiamOperationRange + "_" + val1 + "," + val2;
                                if (!MATERIAL_PARA.contains(tmpPara)) // checking
                                                                      // for
                                                                      // duplicate
                                                                      // parameters
                                    MATERIAL_PARA.add(tmpPara);

                            }
                        } catch (Exception e) {
                            // values could not be parsed as doubles
                            String tmpPara = paramID + "=" + WiamHelper.wiamOperationRange + "_" + val1 + "," + val2;
                            if (!MATERIAL_PARA.contains(tmpPara)) // checking for
                                                                  // duplicate
                                                                  // parameters
                                MATERIAL_PARA.add(tmpPara);
                        }

                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The properties branch of buildSearchStringForWiam reads neither the name nor the parameter
     * list, which is why both are passed as null; the URL is the server URL plus the properties
     * pattern.
     */
    public File performWIAMPropertiesSearch() throws Exception {

        StringBuilder stringToSendToServer = new StringBuilder("");

        buildSearchStringForWiam(stringToSendToServer, wiamSearchType, null, null);
        String searchUrl = stringToSendToServer.toString();
        System.out.println(searchUrl);

        // Strip carriage returns from the URL
        searchUrl = searchUrl.replace("\r", "");
        return invoqueWiamViaTcService(searchUrl);
    }

    /**
     * Calls the server-side user service "MDS_HTTP_Call" with the URL and saves the reply to a
     * file. A String[] reply uses its first element, or "" when empty; a Character[] reply is
     * joined; any other result leaves the text empty, so an empty file is written. A TCException
     * returns null, while write errors propagate.
     */
    public File invoqueWiamViaTcService(String searchUrl) throws Exception {
        String xmlString = "";
        TCUserService tcUserService = m_session.getUserService();

        try {
            Object result = null;
            Character wiamXML[] = null;
            StringBuilder xmlStringBuilder = new StringBuilder("");

            System.out.println("IMM HTTP_Callis getting invoked\n");
            result = tcUserService.call("MDS_HTTP_Call", new Object[] { searchUrl });

            if (result instanceof String[]) {
                System.out.println("Result from server is a Array of Strings\n");
                String[] strArray = (String[]) result;
                if (strArray.length > 0) {
                    System.out.println("dimension of array is one\n");
                    xmlString = strArray[0];
                    System.out.println(xmlString);

                } else {
                    System.out.println("dimension of array is 0\n");
                    xmlString = "";

                }
            } else if (result instanceof Character[]) {
                System.out.println("Result from server is a Array of Characters\n");

                 wiamXML = (Character[]) result;
                for (int i = 0; i < wiamXML.length; i++) {
                    xmlStringBuilder.append(wiamXML[i].toString());
                }
                xmlString = xmlStringBuilder.toString();
            }

            System.out.println(xmlString);
            // The first test needs the root name followed by WiamHelper.SPACE; text without that
            // falls through to the entry root test and then to the plain name, and the result
            // decides how importVda parses the file.
            if (xmlString.contains(WiamHelper.VDA_231_200_Root + WiamHelper.SPACE)) {
                vdaRoot = WiamHelper.VDA_231_200_Root;
            } else if (xmlString.contains(WiamHelper.VDA_231_200_Entry_Root)) {
                vdaRoot = WiamHelper.VDA_231_200_Entry_Root;
            } else {
                vdaRoot = "VDA_231_200";
            }

            // The file goes to WIAM_FILES_SAVE_LOCATION under fileName, so a later search with the
            // same name overwrites it.
            return writeOutput(xmlString);
        } catch (TCException e) {

            e.printStackTrace();
            return null;
        }

    }

    /**
     * Creates the folder if needed and overwrites any file of the same name, writing as UTF-8;
     * an IOException is rethrown with the full path as message.
     */
    public File writeOutput(String content) throws Exception {
        try {
            File wiamFolderLocation = new File(WIAM_FILES_SAVE_LOCATION);
            // The mkdirs result is not checked; if the folder cannot be made, the FileOutputStream
            // below throws and the IOException handler reports the path.
            wiamFolderLocation.mkdirs();
            File wiamFile = new File(WIAM_FILES_SAVE_LOCATION, fileName);
            FileOutputStream fos = new FileOutputStream(wiamFile);
            Writer out = new OutputStreamWriter(fos, UTF8_CHARSET);
            try {
                out.write(content);
            } finally {
                // Closing the writer flushes it and closes the underlying stream, and the finally
                // block does this even when the write throws.
                out.close();
            }
            return wiamFile;

        } catch (IOException e) {
            e.printStackTrace();
            throw new Exception(WIAM_FILES_SAVE_LOCATION + "/" + fileName, e);
        }
    }

    /**
     * This method invoques WIAM through the Teamcenter server,
     * and returns an InputStream with the representation of the remote file
     * @param searchUrl
     *            - URL for Search for a specific Material Name in Server
     *
     * @return - The input stream containing the WIAM response as a file
     * @throws Exception
     */
    public InputStream invoqueWiamViaTcServiceReturnInputStream(String searchUrl) throws Exception {
        // Unlike invoqueWiamViaTcService, this calls "MDS_invoke_url_request", accepts only a
        // Character[] reply and writes nothing to disk; any other reply type returns null.
        TCUserService tcUserService = m_session.getUserService();

        try {
            Object result = null;
            Character wiamXML[] = null;
            StringBuilder xmlStringBuilder = new StringBuilder("");
            String xmlString;
            InputStream is;

            result = tcUserService.call("MDS_invoke_url_request", new Object[] { searchUrl });

            if (result instanceof Character[]) {
                wiamXML = (Character[]) result;
                // The cast keeps only the low eight bits of each char, so the stream has exactly
                // one byte per returned character.
                byte[] bytes = new byte[wiamXML.length];
                for (int i = 0; i < wiamXML.length; i++) {
                	bytes[i] = (byte)wiamXML[i].charValue();
                }

                // This second pass builds text only to find the root element; the stream itself is
                // made from the bytes above.
                for (int i = 0; i < wiamXML.length; i++) {
                    xmlStringBuilder.append(wiamXML[i].charValue());
                }
                xmlString = xmlStringBuilder.toString();
                if (xmlString.contains(WiamHelper.VDA_231_200_Root + WiamHelper.SPACE)) {
                    vdaRoot = WiamHelper.VDA_231_200_Root;
                } else if (xmlString.contains(WiamHelper.VDA_231_200_Entry_Root)) {
                    vdaRoot = WiamHelper.VDA_231_200_Entry_Root;
                } else {
                    vdaRoot = "VDA_231_200";
                }
                is = new ByteArrayInputStream(bytes);
                return is;
            }

        } catch (TCException e) {

            e.printStackTrace();
            return null;
        }

        return null;
    }

    /**
     * Uses the platform default charset, so the bytes can differ between machines for non-ASCII
     * text.
     */
    public static InputStream fromStringBuffer(StringBuffer buf) {
        return new ByteArrayInputStream(buf.toString().getBytes());
    }

    /**
     * Encodes as UTF-8, so characters outside ASCII take two to four bytes.
     */
    public static InputStream fromStringBuilder(StringBuilder buf) {
        return new ByteArrayInputStream(buf.toString().getBytes(Charset.forName("UTF-8")));
    }

    /**
     * ISO-8859-1 maps each char up to 255 to one byte; any char it cannot encode becomes '?'.
     */
    public static InputStream fromStringBuilder(String buf) {
        return new ByteArrayInputStream(buf.getBytes(Charset.forName("ISO-8859-1")));
    }

    // Building String to pass to Server to send to WIAM
    @SuppressWarnings("incomplete-switch")
    void buildSearchStringForWiam(StringBuilder stringToSendToServer, String wiamSearchType, String matNameOrId, Vector<String> params) {

        String stringToBuildSeparator  =   "&";

        String wiamSrvURL = WIAM_SERVER_URL;
        wiamSrvURL = wiamSrvURL.replace("\\", "/");

        // Ensure the URL ends with "/"
        if (!wiamSrvURL.endsWith("/")) {
            wiamSrvURL += "/";
        }

        stringToSendToServer.append(wiamSrvURL);

        // valueOf throws IllegalArgumentException for text that is not a constant name; constants
        // with no case here leave only the server URL in the builder.
        switch (WiamHelper.wiamSearchTypes.valueOf(wiamSearchType)) {

            case byid :

                // For pattern P, database D and id 42 this yields the base URL plus "P/D_42"; with
                // an empty database name it is "P/42".
                stringToSendToServer.append(this.WIAM_SEARCHBYID_START_PATTERN);
                stringToSendToServer.append("/");
                if (!wiamDataBaseName.isEmpty()) {
                    stringToSendToServer.append(wiamDataBaseName + "_");
                }
                stringToSendToServer.append(matNameOrId);

                break;

            case advanced :

                stringToSendToServer.append(WIAM_ADVANCEDSEARCH_START_PATTERN);

                // parameters loop starts from here

                int size = params.size();

                // Joins the name clause and the parameter clauses with "&" and no trailing
                // separator: name "steel" with clauses a and b gives pattern + name pattern +
                // "=steel&a&b". matNameOrId must not be null in this branch.
                if (!matNameOrId.equals("")) {
                    if (size > 0) {
                        stringToSendToServer.append(WiamHelper.wiamSearchNameIdentityPattern + "=" + matNameOrId + stringToBuildSeparator);
                    } else {
                        stringToSendToServer.append(WiamHelper.wiamSearchNameIdentityPattern + "=" + matNameOrId);
                    }
                }
                if (size > 0) {
                    String[] paramArray = params.toArray(new String[0]);

                    for (int i = 0; i < size; i++) {
                        if (i == size - 1) {
                            stringToSendToServer.append(paramArray[i]);
                        } else {
                            stringToSendToServer.append(paramArray[i] + stringToBuildSeparator);
                        }
                    }
                }
                break;

            case properties :
                // The properties tail is the preference value alone, with no separator added after
                // the base URL.
                stringToSendToServer.append(WIAM_PROPERTIES_PATTERN);
                break;
        }
    }

    /**
     * Imports the given VDA file and returns
     * the MaterialCatalog that represents the content of the XML file
     * in the memory.
     *
     * @param xmlFile VDA file to be imported
     * @throws Exception If the given file can not be read.
     */
    MaterialCatalog importVda(File xmlFile) throws Exception {
        // The reader is built with the vdaRoot set by the last server call, so this must run after
        // that call. The description is emptied on the returned catalog.
        MDSVdaReader importer = new MDSVdaReader(vdaRoot);
        MaterialCatalog materialCatalog = null;

        if (importer != null) {
            try {
                materialCatalog = importer.read(xmlFile);
                // clear description
                materialCatalog.setDescription("");
                return materialCatalog;

            } catch (Exception e1) {

    			e1.printStackTrace();
                throw new Exception(e1);
            }
        }

        return materialCatalog;
    }

    MaterialCatalog importWiamPropertiesInWiamCatalog(File propertyFile) throws Exception {
        // Reads the properties reply without vdaRoot and keeps the catalog's description as read.
        MDSWiamPropertiesReader importer = new MDSWiamPropertiesReader();
        MaterialCatalog materialCatalog = null;

        if (importer != null) {
            try {
                materialCatalog = importer.read(propertyFile);

                return materialCatalog;

            } catch (Exception e1) {
                e1.printStackTrace();
                throw new Exception(e1);
            }
        }

        return materialCatalog;
    }
    MaterialCatalog importVdaInputStream(InputStream inputStream) throws Exception {
        // Same as importVda but reads from a stream, so it suits the stream from
        // invoqueWiamViaTcServiceReturnInputStream, whose call also sets vdaRoot.
        MDSVdaReader importer = new MDSVdaReader(vdaRoot);
        MaterialCatalog materialCatalog = null;


                try {
                    materialCatalog = importer.read(inputStream);
                    // clear description
                    materialCatalog.setDescription("");
                    return materialCatalog;

                } catch (Exception e1) {

                    e1.printStackTrace();
                    throw new Exception(e1);
                }


    }

    /**
     * String is encoded with UTF-8 to byte array
     * @param string - {@link String} that is to be encoded
     * @return the encoded {@link byte}[]
     */
    byte[] encodeUTF8(String string) {
        return string.getBytes(UTF8_CHARSET);
    }

    /**
     * Binary is decoded from UTF-8 {@link byte}[] to a {@link String}
     * @param bytes - {@link byte}[] that is to be decoded
     * @return - the decoded {@link String}
     */
    String decodeUTF8(byte[] bytes) {
        return new String(bytes, UTF8_CHARSET);
    }

    /**
     * Disposes the widget of every catalog, double, string and class section in the static lists
     * and empties each list, so the next performWIAMSearch finds no local parameters. Each list is
     * walked through an array copy before being emptied.
     */
    private void clearSearchCriterias() {
        // Empty sections
        Object[] catlogSections = MDSSearchCatalogSection.sections.toArray();
        for (Object scs : catlogSections) {
            if (scs instanceof MDSSearchCatalogSection) {
                ((MDSSearchCatalogSection) scs).m_section.dispose();
            }
        }
        MDSSearchCatalogSection.sections.removeAllElements();

        if (MDSSearchDoubleParaSection.sections.size() > 0) {
            Object[] doubleParamSections = MDSSearchDoubleParaSection.sections.toArray();
            for (Object sdps : doubleParamSections) {
                if (sdps instanceof MDSSearchDoubleParaSection) {
                    ((MDSSearchDoubleParaSection) sdps).m_section.dispose();
                }
            }
            MDSSearchDoubleParaSection.sections.removeAllElements();

        }

        if (MDSSearchClassSection.sections.size() > 0) {
            Object[] classSections = MDSSearchClassSection.sections.toArray();
            for (Object sks : classSections) {
                if (sks instanceof MDSSearchClassSection) {
                    ((MDSSearchClassSection) sks).m_section.dispose();
                }
            }
            MDSSearchClassSection.sections.removeAllElements();

        }

        if (MDSSearchStringParaSection.sections.size() > 0) {
            Object[] stringParamSections = MDSSearchStringParaSection.sections.toArray();
            for (Object ssps : stringParamSections) {
                if (ssps instanceof MDSSearchStringParaSection) {
                    ((MDSSearchStringParaSection) ssps).m_section.dispose();
                }
            }
            MDSSearchStringParaSection.sections.removeAllElements();

        }
    }

    /**
     * Finds the Mat1MatCatalog object named by wiamDummyCatalog and returns the first match. With
     * no match and the user's consent, it runs a properties search in a progress dialog and, if a
     * catalog comes back while remoteWiamFlag is still set, a background job stores it in
     * Teamcenter; this path returns null.
     */
    private TCComponent PerformWiamDummyCatalogSearch() {
        TCComponent[] oTcComponents = null;
        try {
            oTcComponents = HDSMdsUtility.queryTCObjects("object_name", "==", WiamHelper.wiamDummyCatalog,
                    "Mat1MatCatalog", -1);

            if (oTcComponents != null && oTcComponents.length > 0) {
                return oTcComponents[0];
            } else {
                if (MessageDialog.openConfirm(Display.getDefault().getActiveShell(), "No WIAM Catalog",
                        "There is no Wiam catalog or properties, would you like to import it from Wiam Server?")) {

                    Shell shell = Display.getDefault().getActiveShell();
                    Shell ownShell = null;
                    // With no active shell a temporary one parents the dialog and is disposed in
                    // the finally block.
                    if (shell == null)
                        shell = ownShell = new Shell();

                    SearchMaterialRunnable searchIRunnableWithProgress = new SearchMaterialRunnable(this, "wiam",
                            WiamHelper.wiamPropertiesSearchType, WiamHelper.defaultWiamPropFileName + WiamHelper.wiamTxtFileExtention,
                            "", "", "", 0);
                    try {
                        // The runnable runs forked and cancellable, and the call blocks until it
                        // ends, so the result is ready when finally reads it.
                        new ProgressMonitorDialog(shell).run(true, true, searchIRunnableWithProgress);
                    } catch (InvocationTargetException e1) {
                        e1.printStackTrace();
                    } catch (InterruptedException e1) {
                        e1.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();

                    } finally {
                        if (ownShell != null)
                            ownShell.dispose();

                        // The result is read even after the dialog threw; a null or non-catalog
                        // result skips the save.
                        Object matCatObj = searchIRunnableWithProgress.getWiamMatCatalog();

                        // save downloaded Wiam Properties into a TC catalog
                        if (remoteWiamFlag && matCatObj != null && matCatObj instanceof MaterialCatalog) {
                            final MaterialCatalog dummyCatForWiamProperties = (MaterialCatalog) matCatObj;

                            // The job runs off the UI thread with one monitor unit per property
                            // descriptor; it names the catalog, empties its item id and creates
                            // it, reporting CANCEL_STATUS when that fails.
                            Job job = new Job("reading Wiam catalog") {

                                protected IStatus run(IProgressMonitor monitor) {
                                    try {

                                        int count = dummyCatForWiamProperties.getPropertyDescriptors().size();
                                        monitor.beginTask(LocalizationMessages.UI_CatalogImport, count);
                                        monitor.subTask("Publish to Teamcenter");
                                        dummyCatForWiamProperties.setName(WiamHelper.wiamDummyCatalog);
                                        dummyCatForWiamProperties.setItemID("");
                                        dummyCatForWiamProperties.Create(monitor);
                                        return Status.OK_STATUS;
                                    } catch (Exception e) {

                                        e.printStackTrace();
                                    } finally {
                                        monitor.done();
                                    }
                                    return Status.CANCEL_STATUS;
                                }
                            };
                            job.schedule();
                        }

                    }

                }
            }
        } catch (Exception e) {

            e.printStackTrace();
        }

        return null;
    }

    /**
     * Only acts when wiamFlag is true, which needs createWiamUiCompsInMDSSearchGeneralSection to
     * have run first so that wiamButton exists. Each check box click flips the form between local
     * search and remote WIAM search.
     */
    public void createWiamUiCompsListeners(final MDSSearchParameterArea mdsSearchParameterArea,
                                           final ViewPart m_parentView,
                                           final Control gen_status,
                                           final Text gen_desc,
                                           final Text gen_design,
                                           final Label nameOrIdLabel,
                                           final Text gen_name,
                                           final Combo materialSearchTypeCombo,
                                           final Label statusLabel,
                                           final Label typLabel)
    {
        if (this.wiamFlag) {
            if ("OFF".equalsIgnoreCase("ON")) {
                gen_wiamSearchTypesCombo.addSelectionListener(new SelectionListener() {

                    public void widgetDefaultSelected(SelectionEvent arg0) {
                    }

                    public void widgetSelected(SelectionEvent arg0) {
                        switch (gen_wiamSearchTypesCombo.getSelectionIndex()) {

                            case 0 :
                                wiamSearchType = WiamHelper.wiamAdvancedSearchType;
                                if (nameOrIdLabel != null) {
                                    nameOrIdLabel.setText("Name");
                                }
                                break;
                            case 1 :
                                wiamSearchType = WiamHelper.wiamSearchByIdType;
                                if (nameOrIdLabel != null) {
                                    nameOrIdLabel.setText("Id:");
                                }
                                break;

                            default :
                                break;
                        }

                    }

                });

            }
            wiamButton.addSelectionListener(new SelectionListener() {

                public void widgetDefaultSelected(SelectionEvent arg0) {
                }

                public void widgetSelected(SelectionEvent arg0) {
                    String selectionText = (arg0.detail == SWT.CHECK) ? "Checked" : "Selected";
                    System.out.println(arg0.detail + " " + selectionText);
                    // The flag is toggled rather than read from the button, so flag and box agree
                    // only while every change comes through this listener.
                    remoteWiamFlag = !remoteWiamFlag;
                    mdsSearchParameterArea.setRemoteWiamFlag(remoteWiamFlag);

                    // Sections are cleared only when switching to remote, so the static lists hold
                    // no local parameters that performWIAMSearch would send.
                    if (remoteWiamFlag)
                        clearSearchCriterias();

                    if (MDSSearchParameterArea.customizedSection != null)
                        MDSSearchParameterArea.customizedSection.setVisible(!remoteWiamFlag);

                    nameOrIdLabel.setText(remoteWiamFlag ? LocalizationMessages.Main_SearchCriteriaLabel
                            : LocalizationMessages.Main_NameLabel);
                    nameOrIdLabel.setToolTipText(remoteWiamFlag ? LocalizationMessages.Main_SearchCriteriaLabel
                            : LocalizationMessages.Main_NameLabel);

                    GridData gridDataCol1;
                    gridDataCol1 = new GridData();
                    gridDataCol1.grabExcessHorizontalSpace = false;
                    gridDataCol1.heightHint = 17;
                    nameOrIdLabel.setLayoutData(gridDataCol1);


                    // The name and description fields are emptied in both directions, so no text
                    // carries over between modes.
                    gen_name.setText("");
                    statusLabel.setVisible(!remoteWiamFlag);
                    gen_status.setVisible(!remoteWiamFlag);

                    if (typLabel != null)
                    {
                        typLabel.setVisible(!remoteWiamFlag);
                        materialSearchTypeCombo.setVisible(!remoteWiamFlag);
                    }
                    gen_desc.setText("");
                    gen_desc.setEnabled(!remoteWiamFlag);
                    // Gray marks the description as disabled in remote mode; white restores it in
                    // local mode.
                    Color bg = remoteWiamFlag ? Display.getDefault().getSystemColor(SWT.COLOR_GRAY) : Display.getDefault()
                            .getSystemColor(SWT.COLOR_WHITE);
                    gen_desc.setBackground(bg);



                    // The parent view must be an MDSMainView, otherwise this cast throws
                    // ClassCastException.
                    MDSMainView oMDSMainView = (MDSMainView) m_parentView;
                    // Remote mode passes the dummy catalog name and the component found for it
                    // (null when none was found); local mode passes "*" with a null component.
                    Object oResult = remoteWiamFlag ? WiamHelper.wiamDummyCatalog : "*";
                    TCComponent cat = null;
                    if (remoteWiamFlag) {
                        cat = PerformWiamDummyCatalogSearch();

                    }
                    oMDSMainView.hideMdsCatalog(oResult, cat, !remoteWiamFlag);

                }
            });
        }
    }

    /**
     * Takes the session for later server calls and reads the IMM_WIAM_USED logical preference,
     * treating any lookup failure as false. When true it adds the label and check box; when false
     * it resets remoteWiamFlag so no remote state remains.
     */
    public void createWiamUiCompsInMDSSearchGeneralSection(final MDSSearchParameterArea mdsSearchParameterArea,
                                                           FormToolkit m_formToolkit, Composite loGeneralSectionClient) {
        m_session = mdsSearchParameterArea.getM_session();
        GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
        gridData.grabExcessHorizontalSpace = true;
        gridData.heightHint = 17;

        try {
            this.wiamFlag = HDSMdsUtility.getLogicalPreference(0, "IMM_WIAM_USED");
        } catch (Exception e) {
            this.wiamFlag = false;
        }

        if (wiamFlag) {

            Label wiamLabel = m_formToolkit.createLabel(loGeneralSectionClient, "Remote Server:");
            wiamLabel.setToolTipText("Remote WIAM Server");
            wiamLabel.setLayoutData(gridData);

            // A SWT.CHECK button toggles its own selection on each click, which
            // createWiamUiCompsListeners mirrors in remoteWiamFlag.
            wiamButton = new Button(loGeneralSectionClient, SWT.CHECK);
            wiamButton.setText("WIAM");
            // give the wiamButton the same background color as its parent
            wiamButton.setBackground(loGeneralSectionClient.getBackground());
            wiamButton.setLayoutData(gridData);

            if ("OFF".equalsIgnoreCase("ON")) {
                // option for WIAM Search Type
                m_formToolkit.createLabel(loGeneralSectionClient, "Wiam Search Type:");
                gen_wiamSearchTypesCombo = new Combo(loGeneralSectionClient, SWT.NONE);
                gen_wiamSearchTypesCombo.setLayoutData(gridData);
                gen_wiamSearchTypesCombo.add(WiamHelper.wiamSearchTypesTable[0]);
                gen_wiamSearchTypesCombo.add(WiamHelper.wiamSearchTypesTable[1]);
            }
      } else {
      remoteWiamFlag=false;
      }
    }

    /**
     * Needs initWiamSearchParams first for the type, name and monitor. byid, advanced and byname
     * take the VDA path and properties takes the properties path; every exception is printed here
     * and the result is then null.
     */
    public Object executeWiamSearch() {

        Object wiamMatCatalog = null;
        try {

            switch (WiamHelper.wiamSearchTypes.valueOf(wiamSearchType)) {
                case byid :
                    monitor.setTaskName("Fetching Material with ID[" + matNameOrId + "] in Wiam server...");
                    wiamMatCatalog = runWiamSearchProcess();
                    break;
                case advanced :
                    monitor.setTaskName("Fetching in Wiam server...");
                    wiamMatCatalog = runWiamSearchProcess();
                    break;
                case byname :
                    monitor.setTaskName("Fetching Material with Name [" + matNameOrId + "] in Wiam server...");
                    wiamMatCatalog = runWiamSearchProcess();
                    break;
                case properties :
                    monitor.setTaskName("Fetching properties in Wiam server...");
                    wiamMatCatalog = runWiamPropertiesSearchProcess();
                    break;
                default :
                    monitor.setTaskName("Fetching in Wiam server...");
                    break;
            }

        } catch (Exception e) {

    		e.printStackTrace();
        }
        return wiamMatCatalog;
    }

    /**
     * Stores the search inputs, then reads five string preferences; a null or empty value, or a
     * failed lookup, becomes an IllegalStateException with the original message, while the inputs
     * stored before the check stay set.
     */
    public void initWiamSearchParams(String wiamSearchType, String saveFileTargetName, String wiamDataBaseName, String matNameOrId,
            IProgressMonitor monitor) {
        this.wiamSearchType = wiamSearchType;
        this.fileName = saveFileTargetName;
        this.wiamDataBaseName = wiamDataBaseName;
        this.monitor = monitor;
        this.matNameOrId = matNameOrId;
        try {
            this.WIAM_SERVER_URL= HDSMdsUtility.getStringPreference(0, "IMM_WIAM_SERVER_URL");
            this.WIAM_SEARCHBYID_START_PATTERN=HDSMdsUtility.getStringPreference(0, "IMM_WIAM_SEARCHBYID_START_PATTERN");
            this.WIAM_ADVANCEDSEARCH_START_PATTERN =HDSMdsUtility.getStringPreference(0, "IMM_WIAM_ADVANCEDSEARCH_START_PATTERN");
            this.WIAM_FILES_SAVE_LOCATION=HDSMdsUtility.getStringPreference(0, "IMM_WIAM_FILES_SAVE_LOCATION");
            this.WIAM_PROPERTIES_PATTERN =HDSMdsUtility.getStringPreference(0, "IMM_WIAM_PROPERTIES_PATTERN");

            if (WIAM_SERVER_URL==null || WIAM_SERVER_URL.equals("") || WIAM_SEARCHBYID_START_PATTERN==null ||
            		WIAM_SEARCHBYID_START_PATTERN.equals("") || WIAM_ADVANCEDSEARCH_START_PATTERN ==null ||
            		WIAM_ADVANCEDSEARCH_START_PATTERN.equals("") || WIAM_FILES_SAVE_LOCATION==null || WIAM_FILES_SAVE_LOCATION.equals("")
            		|| WIAM_PROPERTIES_PATTERN ==null || WIAM_PROPERTIES_PATTERN.equals(""))
            	throw new Exception("Please Check the WIAM  TCPreferences!");
        } catch (Exception e) {
            // Rethrown unchecked, so the caller reports it and the search does not run.
            throw new IllegalStateException(e.getMessage(), e);
        }
    }

    /**
     * Opens the result dialog only for a MaterialCatalog; any other object is ignored. Errors are
     * printed and shown to the user with their message.
     */
    public void openWiamMetaSearchResultDialog(Object matCatObj) {
        // display the filtered result in the table
        Shell ownShell = null;
        try {
            Shell shell = Display.getDefault().getActiveShell();
            if (shell == null)
                shell = ownShell = new Shell();
            if (matCatObj instanceof MaterialCatalog) {
                WiamMetaSearchResultDialog resultDiag =null;
                resultDiag = new WiamMetaSearchResultDialog(this, shell,
                        (MaterialCatalog) matCatObj);
                resultDiag.open();
            }
        } catch (Exception e1) {

            e1.printStackTrace();
            MessageBox.post(e1.getMessage(), "Error", 1);
        } finally {
            // The dialog blocks in open(), so a shell made for it alone is no longer needed.
            if (ownShell != null)
                ownShell.dispose();
        }
    }

}
