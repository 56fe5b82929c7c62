/*
 * Exports one or two CAE result data objects to XML files through the result data type. It turns
 * each XML file into HTML with an XSL stylesheet and shows the HTML in a modal viewer dialog, with
 * two results side by side. executeOperation picks the view or compare path from the array length.
 * Both paths export into the default export directory, then pass the file paths to viewResultXML
 * or compareResultXMLs, which open streams, run getContent, write HTML copies, build the dialog
 * and delete the temporary XML and stylesheet files. The stylesheet path sits in a static field
 * shared by every instance: it is filled on first use and cleared after each view.
 */
package com.teamcenter.rac.cae.commands.results;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.kernel.TCComponentCAEResultData;
import com.teamcenter.rac.kernel.TCComponentCAEResultDataType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.HTMLViewerPanel;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.SplitPane;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.Window;
import java.io.BufferedInputStream;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

import javax.swing.SwingUtilities;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.sax.SAXSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * Operation that views a single result object or compares two; the constructors only store the
 * inputs and all work happens inside executeOperation.
 */
public class ViewCompareResultsOperation extends AbstractAIFOperation
{
    /**
     * Result objects chosen by the caller; executeOperation reads the array length, and only the
     * first two elements are ever used.
     */
    private TCComponentCAEResultData resultObjects[];
    /**
     * Owner of message boxes and, when it is a Frame, of the viewer dialog; may be null.
     */
    private Window                   parent;
    /**
     * Source of every message, title and viewer name shown to the user, looked up by key.
     */
    private Registry                 appReg;
    /**
     * Absolute path of the exported stylesheet file, or null when none is cached; static, so all
     * instances share it, and cleanupXSLTemplate deletes the file and resets the path to null.
     */
    static private String            xslTemplate;

    /**
     * Constructor
     * 
     * @param resultObjs
     *        The CAEResultData objects to view or compare
     * @param parent
     *        The parent component
     */
    public ViewCompareResultsOperation(TCComponentCAEResultData resultObjs[], Window parent)
    {
        // Delegates with an empty operation name.
        this(resultObjs, parent, "");
    }

    /**
     * Constructor
     * 
     * @param resultObjs
     *        The CAEResultData objects to view or compare
     * @param parent
     *        The parent component
     * @param name
     *        The name of the operation
     */
    public ViewCompareResultsOperation(TCComponentCAEResultData resultObjs[], Window parent, String name)
    {
        super(name);

        this.resultObjects = resultObjs;
        this.parent = parent;
        this.appReg = Registry.getRegistry( this );
    }

    /**
     * Executes the view/compare operation.
     */
    public void executeOperation() throws Exception
    {
        // One object is shown alone and two are compared; any other count, including zero, only
        // posts a message.
        if( resultObjects.length == 1 )
        {
            doViewResult();
        }
        else if( resultObjects.length == 2 )
        {
            doCompareResults();
        }
        else
        {
            MessageBox.post(parent, appReg.getString("viewCompareOp.BADCOUNT"),
                                    appReg.getString("viewCompareOp.BADCOUNTTITLE"),
                                    1);
        }
    }

    private void doViewResult()
    {
        try
        {
            // The session, type component and export directory all come from the first object; any
            // exception from these lookups or the export is shown as an error box by the catch
            // below.
            TCSession tcSession = resultObjects[0].getSession();
            TCComponentCAEResultDataType resultDataType = (TCComponentCAEResultDataType)tcSession.getTypeComponent("CAEResultData");
            String resultDir = ViewResultsDialog.getDefaultExportDirectory(tcSession, appReg);
            // Exports the object as XML into resultDir; a null return means no XML was produced
            // and is reported instead of viewed.
            File resultObjectFile = resultDataType.getXMLFile(resultObjects[0], resultDir);

            // Check if a XML file is returned...
            if( resultObjectFile == null )
            {
                // No files found! Tell the user...
                MessageBox.post(parent, appReg.getString("viewCompareOp.NOXML"),
                                       appReg.getString("viewCompareOp.NOXMLTITLE"),
                                       4);
            }
            else
            {                
                viewResultXML(tcSession, resultDir, resultObjectFile);
            }
        }
        catch( Exception e )
        {
            // Unable to export the result object. Tell the user...
            MessageBox.post(parent, e);
        }
    }

    private void doCompareResults()
    {
        try
        {
            TCSession tcSession = resultObjects[0].getSession();
            TCComponentCAEResultDataType resultDataType = (TCComponentCAEResultDataType)tcSession.getTypeComponent("CAEResultData");
            String resultDir = ViewResultsDialog.getDefaultExportDirectory(tcSession, appReg);

            // Each file is renamed with a numeric suffix right after its export, so the two XML
            // files have distinct names in the same directory before the second export runs.
            File rsltObjFile1 = resultDataType.getXMLFile(resultObjects[0], resultDir);
            File renamedRsltObjFile1 = null;
            if( rsltObjFile1 != null )
            {
                // For example an exported path ending in result.xml becomes result.xml_001; the
                // variable then points at the new name for all later reads and deletes.
                renamedRsltObjFile1 = new File(rsltObjFile1.getPath() + "_001");
                rsltObjFile1.renameTo(renamedRsltObjFile1);
                rsltObjFile1 = renamedRsltObjFile1;
            }

            File rsltObjFile2 = resultDataType.getXMLFile(resultObjects[1], resultDir);
            File renamedRsltObjFile2 = null;
            if( rsltObjFile2 != null )
            {
                renamedRsltObjFile2 = new File(rsltObjFile2.getPath() + "_002");
                rsltObjFile2.renameTo(renamedRsltObjFile2);
                rsltObjFile2 = renamedRsltObjFile2;
            }

            // Check if one or both result objects were exported....
            if( rsltObjFile1 == null && rsltObjFile2 == null )
            {
                // Neither results sets exported. Tell the user...
                MessageBox.post(parent, appReg.getString("viewCompareOp.NOXMLS"),
                                        appReg.getString("viewCompareOp.NOXMLSTITLE"),
                                        4);
            }
            else if( rsltObjFile1 != null && rsltObjFile2 != null )
            {
                // Only when both exports succeed are the two shown side by side.
                compareResultXMLs(tcSession, resultDir, rsltObjFile1, rsltObjFile2);
                // compareResultXMLs has already deleted these files; File.delete returns false
                // without throwing when a file is gone.
                rsltObjFile1.delete();
                rsltObjFile2.delete();
            }
            else
            {
                // With exactly one export, that file is viewed alone and the user is then told
                // only one result could be shown.
                if( rsltObjFile1 == null )
                {
                    viewResultXML(tcSession, resultDir, rsltObjFile2);
                }
                else
                {
                    viewResultXML(tcSession, resultDir, rsltObjFile1);
                }
                MessageBox.post(parent, appReg.getString("viewCompareOp.ONEXML"),
                                        appReg.getString("viewCompareOp.ONEXMLTITLE"),
                                        4);
            }
        }
        catch( Exception e )
        {
            // Unable to export the result object. Tell the user...
            MessageBox.post(parent, e);
        }
    }

    /**
     * Runs an XSLT transform of the XML stream with the stylesheet at xslFile and returns the
     * output text. On any failure it posts an error box itself and returns null rather than
     * throwing. The caller keeps ownership of xmlStream and must close it.
     */
    public static StringBuffer getContent(BufferedInputStream xmlStream, String xslFile) throws Exception
    {

        StringBuffer afterTransform = null;

        String xsltFile = xslFile;

        try
        {
            // These system properties are JVM-wide: the JAXP newInstance methods consult them, so
            // this selects the Xalan transformer and Xerces parsers for every factory created
            // later in the process.
            System
                    .setProperty(
                            "javax.xml.transform.TransformerFactory",
                            "org.apache.xalan.processor.TransformerFactoryImpl");
            System.setProperty("javax.xml.parsers.DocumentBuilderFactory",
                    "org.apache.xerces.jaxp.DocumentBuilderFactoryImpl");
            System.setProperty("javax.xml.parsers.SAXParserFactory",
                    "org.apache.xerces.jaxp.SAXParserFactoryImpl");
            StreamSource xsltStream = null;
            Transformer transformer = null;

            StreamResult transformerResult = null;
            ByteArrayOutputStream baos = null;

            // The stylesheet is read from the path given as a system identifier.
            xsltStream = new StreamSource(xsltFile);

            TransformerFactory factory = TransformerFactory.newInstance();



            transformer = factory.newTransformer(xsltStream);


            baos = new ByteArrayOutputStream();


            transformerResult = new StreamResult(baos);
            
            // The input goes through the SAX reader from createXMLReader rather than a plain
            // StreamSource, so that reader's entity and DTD settings apply to the result XML.
            transformer.transform(new SAXSource(createXMLReader(), new InputSource(xmlStream)),transformerResult);

           
            afterTransform = new StringBuffer();
            // ByteArrayOutputStream.toString decodes the bytes with the platform default charset.
            afterTransform.append(baos.toString());
            
            baos.close();


        } catch (Exception e)
        {

         
            MessageBox.post(e, false);


        }
        // Null when any step above failed.
        return afterTransform;
    }

    /**
     * Builds a namespace-aware SAX reader that does not resolve external general or parameter
     * entities and does not load an external DTD, so parsing reads only the given stream. Each
     * call makes a new factory and parser.
     */
    private static XMLReader createXMLReader() throws Exception
    {
        SAXParserFactory spf = SAXParserFactory.newInstance();
        spf.setNamespaceAware(true);
        spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
        spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        spf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        return spf.newSAXParser().getXMLReader();
    }

    /**
     * Transforms one exported XML file to HTML, writes it to result.html in resultDir and shows it
     * in a 500 by 700 modal viewer. A failure to transform or write posts an error, deletes the
     * stylesheet and XML files and returns. On success both are deleted after the dialog is shown,
     * while result.html stays on disk.
     */
    private void viewResultXML(TCSession tcSession, String resultDir, File resultObjectFile)
    {
        BufferedInputStream xmlStream = null;
        FileInputStream fstream = null;
        String xmlFilePath = resultObjectFile.getPath();

        String copyFileTxt = resultDir + File.separator + "result.html";

        try
        {
            // Get the XSL file to use
            if( xslTemplate == null )
            {
                // The stylesheet is exported only when no path is cached; since each run clears
                // the cache, this normally exports once per view.
                xslTemplate = getXSLTemplate(tcSession, resultDir);
            }

            // Input stream for XML
            fstream = new FileInputStream(xmlFilePath);

            // Buffered input stream
            xmlStream = new BufferedInputStream(fstream);

        }
        catch( Exception e )
        {
            MessageBox.post(parent, e);
            return;
        }

        StringBuffer outXML = null;

        try
        {
            outXML = getContent(xmlStream, xslTemplate);
            closeStream(xmlStream);
        }
        catch( Exception e )
        {
            // The stream is closed on both branches because getContent never closes it.
            closeStream(xmlStream);
            MessageBox.post(parent, e);
            cleanupXSLTemplate();
            cleanupXMLFile(xmlFilePath);
            return;
        }

        // Create a new file with the transformation output.
        PrintWriter out = null;
        try
        {
            // FileWriter overwrites any result.html left by an earlier run.
            out = new PrintWriter(new BufferedWriter(new FileWriter(copyFileTxt)));
            out.write(outXML.toString(), 0, outXML.toString().length());
            out.flush();
            out.close();
        }
        catch( Exception e )
        {
            closeStream(out);
            MessageBox.post(parent, e);
            cleanupXSLTemplate();
            cleanupXMLFile(xmlFilePath);
            return;
        }

        // Create a viewer window
        HTMLViewerPanel viewerComp = new HTMLViewerPanel();

        // set the text
        viewerComp.setText(appReg.getString("viewCompareOp.VIEWERNAME"), outXML.toString());

        // Display the HTML viewer component in a generic dialog
        ResultViewDialog viewerDlg;
        // Only a Frame parent can own the dialog; any other Window or a null parent gives an
        // ownerless dialog.
        if( parent != null && parent instanceof Frame )
        {
            viewerDlg = new ResultViewDialog((Frame)parent, appReg.getString("viewCompareOp.VIEWERNAME"), true);
        }
        else
        {
            viewerDlg = new ResultViewDialog(appReg.getString("viewCompareOp.VIEWERNAME"), true);
        }
        // The viewer was given the HTML as a string, not a file path, so deleting the files below
        // does not change what it shows.
        viewerDlg.getContentPane().add(viewerComp);

        // Display the dialog
        displayDialog(viewerDlg, 500, 700);

        // Delete the xsl temp file. It is no longer needed.
        cleanupXSLTemplate();

        // Delete the XML file
        cleanupXMLFile(xmlFilePath);
    }

    /**
     * Same steps as viewResultXML for two files: writes result1.html and result2.html and shows
     * both in one 1000 by 700 dialog, split evenly. Unlike the single view, a failure while
     * opening either input also deletes both XML files and the stylesheet.
     */
    private void compareResultXMLs(TCSession tcSession, String resultDir, File resultFile1, File resultFile2)
    {
        // Buffered input stream
        BufferedInputStream xmlStream1 = null;
        FileInputStream fstream1 = null;

        BufferedInputStream xmlStream2 = null;
        FileInputStream fstream2 = null;

        String xmlFileName1 = resultFile1.getPath();
        String copyFileTxt1 = resultDir + File.separator + "result1.html";

        String xmlFileName2 = resultFile2.getPath();
        String copyFileTxt2 = resultDir + File.separator + "result2.html";
        try
        {
            // Get the XSL file to use
            if( xslTemplate == null )
            {
                xslTemplate = getXSLTemplate(tcSession, resultDir);
            }

            // Input stream for XML
            fstream1 = new FileInputStream(xmlFileName1);

            // Buffered input stream
            xmlStream1 = new BufferedInputStream(fstream1);

            // Input stream for XML
            fstream2 = new FileInputStream(xmlFileName2);

            // Buffered input stream
            xmlStream2 = new BufferedInputStream(fstream2);

        }
        catch( Exception e )
        {
            // The raw FileInputStreams are closed here because the failure may come before a
            // wrapper exists; closeStream skips nulls.
            closeStream(fstream1);
            closeStream(fstream2);
            MessageBox.post(parent, e);
            cleanupXSLTemplate();
            cleanupXMLFile(xmlFileName1);
            cleanupXMLFile(xmlFileName2);
            return;
        }

        StringBuffer outXML1 = null;
        StringBuffer outXML2 = null;
        try
        {
            // If the first transform fails it returns null and the second still runs; both streams
            // are closed afterwards in either case.
            outXML1 = getContent(xmlStream1, xslTemplate);
            outXML2 = getContent(xmlStream2, xslTemplate);
            closeStream(xmlStream1);
            closeStream(xmlStream2);
        }
        catch( Exception e )
        {
            closeStream(xmlStream1);
            closeStream(xmlStream2);
            MessageBox.post(parent, e);
            cleanupXSLTemplate();
            cleanupXMLFile(xmlFileName1);
            cleanupXMLFile(xmlFileName2);
            return;
        }

        // Create a new file with the transformation output.
        PrintWriter out1 = null;
        PrintWriter out2 = null;
        try
        {
            // The second file is written only after the first is closed; a failure on the first
            // leaves out2 null, which closeStream skips.
            out1 = new PrintWriter(new BufferedWriter(new FileWriter(copyFileTxt1)));

            out1.write(outXML1.toString(), 0, outXML1.toString().length());
            out1.flush();
            out1.close();

            out2 = new PrintWriter(new BufferedWriter(new FileWriter(copyFileTxt2)));

            out2.write(outXML2.toString(), 0, outXML2.toString().length());
            out2.flush();
            out2.close();
        }
        catch( Exception e )
        {
            closeStream(out1);
            closeStream(out2);
            MessageBox.post(parent, e);
            cleanupXSLTemplate();
            cleanupXMLFile(xmlFileName1);
            cleanupXMLFile(xmlFileName2);
            return;
        }

        // Create a viewer window
        HTMLViewerPanel viewerComp1 = new HTMLViewerPanel();

        // set the text
        viewerComp1.setText(appReg.getString("viewCompareOp.VIEWERNAME"), outXML1.toString());

        // Create a viewer window
        HTMLViewerPanel viewerComp2 = new HTMLViewerPanel();

        // set the text
        viewerComp2.setText(appReg.getString("viewCompareOp.VIEWERNAME"), outXML2.toString());

        // Split pane the two result views together
        SplitPane splitComp = new SplitPane(0);
        splitComp.setLeftComponent(viewerComp1);
        splitComp.setRightComponent(viewerComp2);
        // Gives half of the available space to each view.
        splitComp.setDividerLocation(0.5);

        // Display the split pane in a generic dialog
        ResultViewDialog splitDlg;
        // Same ownership rule as in the single view.
        if( parent != null && parent instanceof Frame )
        {
            splitDlg = new ResultViewDialog((Frame)parent, appReg.getString("viewCompareOp.VIEWERNAME"), true);
        }
        else
        {
            splitDlg = new ResultViewDialog(appReg.getString("viewCompareOp.VIEWERNAME"), true);
        }
        splitDlg.getContentPane().add(splitComp);

        // Display the dialog
        displayDialog(splitDlg, 1000, 700);

        // Delete the xsl temp file. It is no longer needed.
        cleanupXSLTemplate();

        // Delete the XML file
        cleanupXMLFile(xmlFileName1);
        cleanupXMLFile(xmlFileName2);
    }

    /**
     * Sizes the dialog to width by height, centres it on the screen and shows it. Centring uses
     * (screen - size) / 2: on a 1920 by 1080 screen a 1000 by 700 dialog gets locX = 460 and locY
     * = 190.
     */
    private void displayDialog(ResultViewDialog dlg, final int width, final int height)
    {
        // Calculate centered location for the dialog
        final Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        int dialogWidth = width;
        int dialogHeight = height;
        int locX = (int)((screen.getWidth() - dialogWidth) / 2.0);
        int locY = (int)((screen.getHeight() - dialogHeight) / 2.0);

        // A dialog too wide for the screen is pinned 5 pixels from the edge and shrunk to leave 5
        // pixels each side: on an 800 wide screen a width of 1000 gives locX = -100, so locX
        // becomes 5 and the width 790.
        if( locX < 5 )
        {
            locX = 5;
            dialogWidth = (int)(screen.getWidth() - 10);
        }
        // Same clamp vertically: a 600 high screen and height 700 give locY = -50, so locY becomes
        // 5 and the height 590.
        if( locY < 5 )
        {
            locY = 5;
            dialogHeight = (int)(screen.getHeight() - 10);
        }

        // Configure the dialog to show centered
        dlg.setSize(new Dimension(dialogWidth, dialogHeight));
        dlg.setLocation(locX, locY);

        // Display the dialog
        if( SwingUtilities.isEventDispatchThread() )
        {
            // On the event thread setVisible is called directly, and for a modal dialog it blocks
            // until the dialog closes.
            dlg.setVisible(true);
        }
        else
        {
            // Off the event thread the dialog is shown later, so this method returns at once and
            // the callers go on to delete their temporary files.
            SwingUtilities.invokeLater(new Runnable() {
                public void run()
                {
                    dlg.setVisible(true);
                }
            });
        }
    }

    /**
     * Exports a file through the access control service of this operation's session into
     * resultDir. It returns the file's absolute path, or null when no file comes back or the file
     * does not exist.
     */
    private String getXSLTemplate(TCSession tcSession, String resultDir) throws TCException
    {
        String xslTemplate = null;

        // The file exported into the result directory serves as the XSL template
		File templateFile = ((TCSession)this.getSession())
        .getTCAccessControlService().exportAMTree(resultDir);
		if (templateFile != null && templateFile.exists())
			xslTemplate = templateFile.getAbsolutePath();
		return xslTemplate;
        
    }

    /**
     * Deletes the cached stylesheet file and clears the static path so the next view exports it
     * again; does nothing when no path is cached.
     */
    private void cleanupXSLTemplate()
    {
        File templateFile = xslTemplate == null ? null : new File(xslTemplate);
        if( templateFile != null )
        {
            templateFile.delete();
            xslTemplate = null;
        }
    }

    /**
     * Closes any stream or writer, ignoring null and swallowing IOException, so cleanup paths can
     * pass resources that may not have been created.
     */
    private static void closeStream(Closeable stream)
    {
        if( stream == null )
        {
            return;
        }
        try
        {
            stream.close();
        }
        catch( IOException e )
        {
        }
    }

    /**
     * Deletes the named file; File.delete returns false for a missing file, so a file that was
     * already removed causes no error.
     */
    private void cleanupXMLFile(String xmlFileName)
    {
        File xmlFile = new File(xmlFileName);
        if( xmlFile != null )
        {
            xmlFile.delete();
        }
    }

    /*
     * Generic dialog used to display the HTML result views.
     */
    private class ResultViewDialog extends AbstractAIFDialog
    {
        /**
         * Constructor that intializes the parent object.
         * 
         * @param parent
         *        Dialog's parent object
         */
        public ResultViewDialog(Frame parent, String title, boolean modal)
        {
            super(parent, title, modal);
        }

        /**
         * Constructor with no given parent.
         */
        public ResultViewDialog(String title, boolean modal)
        {
            // The modal-only constructor of AbstractAIFDialog takes no title, so the title is set
            // afterwards.
            super(modal);
            setTitle(title);
        }
    };
}
