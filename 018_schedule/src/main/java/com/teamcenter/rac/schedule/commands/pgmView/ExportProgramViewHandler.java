/*
 * Eclipse command handler that exports the current program view to an XML file chosen in an SWT
 * save dialog. execute offers the selected dataset's object_name as the file name, or "tmp" when
 * there is none. createExportProgramView turns the panel's ProgramMetaDataContainer into XML and
 * writes it, in the server encoding, into a temporary file in the chosen directory. It then moves
 * that file onto the chosen name. Exceptions are logged, and execute returns null in every case.
 */
package com.teamcenter.rac.schedule.commands.pgmView;

import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.schedule.ScheduleViewApplication;
import com.teamcenter.rac.schedule.ScheduleViewApplicationPanel;
import com.teamcenter.rac.schedule.project.scheduling.ProgramMetaDataContainer;
import com.teamcenter.rac.schedule.project.scheduling.ProgramPreferencesUtil;
import com.teamcenter.rac.util.Registry;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.apache.log4j.Logger;
import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.swt.widgets.FileDialog;

/**
 * ExportProgramViewHandler, A handler to export program view to xml file.
 * 
 */

public class ExportProgramViewHandler extends AbstractHandler {

    /**
     * Refreshed from the application on each execute and not read anywhere else in this class.
     */
    public InterfaceAIFComponent targetArray[];

    /**
     * Resolved once, when the handler is created. It also supplies the session whose encoding is
     * used for writing.
     */
    AbstractAIFApplication application = ScheduleViewApplication.getApplication();

    private Registry r;
    private static final Logger logger = Logger.getLogger(ExportProgramViewHandler.class);

    public ExportProgramViewHandler() {
        // Supplies the filter label and extension shown in the save dialog.
        r = Registry.getRegistry(this);

    }

    @Override
	public Object execute(ExecutionEvent event) throws ExecutionException
    {
        String dSetDispName = null;
        FileDialog dialog = null;
        targetArray = application.getTargetComponents();

        ScheduleViewApplicationPanel panel = (ScheduleViewApplicationPanel) ScheduleViewApplication.getApplication().getApplicationPanel();
        // Only a dataset selection provides a default name. Any other selection, or none at all,
        // leads to "tmp".
        TCComponent tcc = panel.getSelectedComponent();
        if (tcc instanceof TCComponentDataset)
        {
            TCComponentDataset selPrg = (TCComponentDataset) tcc;
            try
            {
                dSetDispName = selPrg.getStringProperty("object_name");

            }
            catch (TCException e)
            {
                // A failed property read is logged and leaves the name null, so the "tmp" fallback
                // below applies.
                logger.error("Exception", e);
            }
        }

        if (dSetDispName == null)
        {
            dSetDispName = "tmp";

        }

        try

        {

            // save dialog style
            dialog = new FileDialog(AIFUtility.getActiveDesktop().getShell(), 8448);
            String ret;
            dialog.setFilterNames(new String[] { r.getString("xmlFiles") });
            dialog.setFilterExtensions(new String[] { r.getString("xmlFileExt") });
            dialog.setFileName(dSetDispName);
            // With overwrite enabled, the SWT dialog asks the user to confirm before an existing
            // file is chosen.
            dialog.setOverwrite(true);

            // open returns null when the user cancels, and then nothing is exported.
            ret = dialog.open();
            if (ret != null) {

                File targetFile = new File(ret);
                // Only the last path segment is passed as the name, and the directory comes from
                // the dialog's filter path. For example, /work/plan.xml gives plan.xml and /work.
                // No extension is added to the name.
                String fileName = targetFile.getName();
                String parentDir = dialog.getFilterPath();

                createExportProgramView(fileName, parentDir);

            }
        }

        catch (Exception e)

        {
            // Any exception, including runtime exceptions from the export, is logged here and
            // never reaches the command framework.
            logger.error("Exception", e);

        }

        return null;

    }

    /**
     * The method ends quietly with no file written when there is no container, when the dataset
     * UID is empty, when the XML string is null or when the parent path is not a directory.
     */
    private void createExportProgramView(String fileName, String parentPath)
    {
        ScheduleViewApplicationPanel appPanel = (ScheduleViewApplicationPanel) ScheduleViewApplication.getApplication().getApplicationPanel();

        ProgramMetaDataContainer container = appPanel.getProgramContainer();
        String xmlTransformationInfo = null;
        if (container != null)
        {
            if (!container.getDataSetUID().isEmpty())
            {
                xmlTransformationInfo = ProgramPreferencesUtil.transformToXML(container);
                if (xmlTransformationInfo != null)
                {
                    File parentDir = new File(parentPath);
                    if (parentDir.isDirectory())
                    {
                        File f = new File(parentDir, fileName);

						File fileTmp = null;
                        String prefix = fileName;
                        // File.createTempFile rejects prefixes shorter than three characters, so
                        // short names are padded. For example, "ab" becomes "ab_EXPORTPV".
                        if (prefix.length() < 3) {
							prefix += "_EXPORTPV";
						}
                        try
                        {
                            // The temporary file is created in the target directory, so a partly
                            // written file never sits under the target name and the final move
                            // stays within that directory.
                            fileTmp = File.createTempFile(prefix, ".xml", parentDir);
                        }
                        catch (IOException e1)
                        {
                            // If creation fails, fileTmp stays null and the export ends without
                            // writing anything.
                            e1.printStackTrace();
                        }

                        if (fileTmp != null)
                        {
                            if (fileTmp.canWrite())
                            {
                                FileOutputStream fos = null;
                                FileChannel fco = null;
                                boolean written = false;

                                // The XML is encoded with the server's charset name rather than
                                // the platform default.
                                String currentsessionCharsetName = TCSession
                                        .getServerEncodingName((TCSession) application.getSession());
                                try
                                {
                                    // The stream and channel calls, and the encoding lookup that
                                    // throws UnsupportedEncodingException for an unknown charset
                                    // name, all raise IOException types. Any of them lands in the
                                    // catch below and leaves written false.
                                    fos = new FileOutputStream(fileTmp);
                                    fco = fos.getChannel();
                                    // Encode the string with the server
                                    // encoding and write the bytes through
                                    // a direct buffer into the temporary file
                                    byte[] strBytes = xmlTransformationInfo.getBytes(currentsessionCharsetName);

                                    // The direct buffer is sized to exactly the encoded bytes.
                                    // rewind resets the position to 0 after put, so the write
                                    // starts at the first byte.
                                    ByteBuffer buffer = ByteBuffer.allocateDirect(strBytes.length);
                                    buffer.put(strBytes);
                                    buffer.rewind();
                                    fco.write(buffer);

                                    // Each close is followed by nulling its reference, which tells
                                    // the finally block there is nothing left to close. written
                                    // turns true only after both closes succeed.
                                    fco.close();
                                    fco = null;
                                    fos.close();
                                    fos = null;
                                    written = true;

                                }
                                catch (IOException e1)
                                {
                                    logger.error("Exception", e1);
                                }
                                finally
                                {
                                    // Does work only after a failure. It closes whatever is still
                                    // open and logs cleanup errors without rethrowing them, so
                                    // they do not replace the original failure.
                                    if (fos != null)
                                    {
                                        try
                                        {
                                            fos.close();
                                        }
                                        catch (IOException e)
                                        {
                                            logger.error("Exception in  ExportProgramViewHandler:createExportProgramView", e);
                                        }
                                    }
                                    if (fco != null && (true == fco.isOpen()))
                                    {
                                        try
                                        {
                                            fco.close();
                                        }
                                        catch (IOException e)
                                        {
                                            logger.error("Exception in  ExportProgramViewHandler:createExportProgramView", e);
                                        }
                                    }

                                }

                                // The temp file replaces any existing target only when every byte
                                // was written. When writing or the move fails, the temp file is
                                // removed and the failure is only logged.
                                if (!written)
                                {
                                    fileTmp.delete();
                                }
                                else
                                {
                                    try
                                    {
                                        // REPLACE_EXISTING lets the temporary file overwrite a
                                        // target the user already agreed to replace in the save
                                        // dialog.
                                        Files.move(fileTmp.toPath(), f.toPath(), StandardCopyOption.REPLACE_EXISTING);
                                    }
                                    catch (IOException e)
                                    {
                                        logger.info("writeXMLFileTmp returned false");
                                        logger.error("Exception in  ExportProgramViewHandler:createExportProgramView", e);
                                        fileTmp.delete();
                                    }
                                }
                            }
                        }

                    }
                }
            }
        }

    }

}
