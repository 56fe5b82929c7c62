/*
 * Background operation that carries out the export started from the dialog. It copies the file
 * name and directory out of ExportProgramViewDialog when constructed. executeOperation later turns
 * the panel's ProgramMetaDataContainer into XML and writes it as the name plus ".xml" in that
 * directory. The bytes go to a temporary file in the same directory, which is then renamed or
 * moved onto the target. Unlike the handler, a failure to create, write or move the file is
 * rethrown as a RuntimeException after cleanup, so it propagates out of executeOperation.
 */
package com.teamcenter.rac.schedule.commands.pgmView;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.schedule.ScheduleViewApplication;
import com.teamcenter.rac.schedule.ScheduleViewApplicationPanel;
import com.teamcenter.rac.schedule.project.scheduling.ProgramMetaDataContainer;
import com.teamcenter.rac.schedule.project.scheduling.ProgramPreferencesUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.apache.log4j.Logger;

/**
 * ExportProgramViewOperation, A handler to export program view to xml file.
 * 
 */

public class ExportProgramViewOperation extends AbstractAIFOperation
{
    protected TCSession session = null;
    protected AIFDesktop desktop = null;
    /**
     * Both values are fixed in the constructor, so edits made in the dialog after OK do not affect
     * an operation that is already queued.
     */
    private String fileName = null;
    private String filePath = null;
    private static final Logger logger = Logger.getLogger(ExportProgramViewOperation.class);

    /**
     * The dialog is read only here, and no reference to it is kept.
     */
    public ExportProgramViewOperation(TCSession session, AIFDesktop desktop, ExportProgramViewDialog dialog)
    {
        this.session = session;
        this.desktop = desktop;

        fileName = dialog.getExportingFileName();
        filePath = dialog.getExportingFilePath();

    }

    @Override
	public void executeOperation() throws Exception
    {
        if (fileName != null || filePath != null)
        {
            createExportProgramView();
        }

    }

    private void createExportProgramView()
    {
        // The panel and its container are read when the operation executes, not when it is
        // constructed, so the export reflects the panel at run time.
        ScheduleViewApplicationPanel appPanel = (ScheduleViewApplicationPanel) ScheduleViewApplication.getApplication().getApplicationPanel();

        ProgramMetaDataContainer container = appPanel.getProgramContainer();
        String xmlTransformationInfo = null;

        FileOutputStream fos = null;
        if (container != null)
        {
            // An empty dataset UID, a null XML string or a path that is not a directory each end
            // the method with nothing written and no exception.
            if (!container.getDataSetUID().isEmpty())
            {
                xmlTransformationInfo = ProgramPreferencesUtil.transformToXML(container);
                if (xmlTransformationInfo != null)
                {
                    File parentDir = new File(filePath);
                    if (parentDir.isDirectory())
                    {
                        // ".xml" is always appended. A name "plan" targets plan.xml, and a name
                        // "plan.xml" targets plan.xml.xml.
                        File f = new File(parentDir, fileName + ".xml");

                        File fileTmp = null;
                        String prefix = fileName;
                        // createTempFile needs at least three prefix characters. An empty name
                        // therefore gives the prefix "_EXPORTPV", and "ab" gives "ab_EXPORTPV".
                        if (prefix.length() < 3) {
							prefix += "_EXPORTPV";
						}
                        try
                        {
                            fileTmp = File.createTempFile(prefix, ".xml", parentDir);
                        }
                        catch (IOException e1)
                        {
                            e1.printStackTrace();
                            // The failure is rethrown so the operation ends with an error instead
                            // of quietly.
                            throw new RuntimeException(e1);
                        }

                        if (fileTmp != null)
                        {
                            if (fileTmp.canWrite())
                            {

                                FileChannel fco = null;
                                // Holds the write failure so it can be rethrown after the finally
                                // block has closed the stream and channel.
                                IOException failure = null;

                                String currentsessionCharsetName = TCSession.getServerEncodingName(session);
                                try
                                {
                                    // Opening the stream, looking up the charset and writing all
                                    // raise IOException types, so each is caught below and
                                    // recorded in failure.
                                    fos = new FileOutputStream(fileTmp);
                                    fco = fos.getChannel();
                                    // Encode the string with the server
                                    // encoding and write the bytes through
                                    // a direct buffer into the temporary file
                                    byte[] strBytes = xmlTransformationInfo.getBytes(currentsessionCharsetName);

                                    ByteBuffer buffer = ByteBuffer.allocateDirect(strBytes.length);
                                    buffer.put(strBytes);
                                    buffer.rewind();
                                    fco.write(buffer);

                                    fco.close();
                                    fco = null;
                                    fos.close();
                                    fos = null;

                                }
                                catch (IOException e1)
                                {
                                    logger.error("Exception in ExportProgramViewOperation:createExportProgramView", e1);
                                    failure = e1;
                                }
                                finally
                                {
                                    if (fos != null)
                                    {
                                        try
                                        {
                                            fos.close();
                                        }
                                        catch (IOException e)
                                        {
                                            logger.error("Exception in ExportProgramViewOperation:createExportProgramView", e);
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
                                            logger.error("Exception in ExportProgramViewOperation:createExportProgramView", e);
                                        }
                                    }

                                }

                                // The temporary file is deleted before the rethrow, so a failed
                                // write leaves no stray file in the directory.
                                if (failure != null)
                                {
                                    fileTmp.delete();
                                    throw new RuntimeException(failure);
                                }

                                // If the rename fails, the temp file is moved over the target; if
                                // that also fails, the temp file is removed and the error raised.
                                if (!fileTmp.renameTo(f))
                                {
                                    logger.info("writeXMLFileTmp returned false");
                                    try
                                    {
                                        Files.move(fileTmp.toPath(), f.toPath(), StandardCopyOption.REPLACE_EXISTING);
                                    }
                                    catch (IOException e)
                                    {
                                        fileTmp.delete();
                                        logger.error("Exception in ExportProgramViewOperation:createExportProgramView", e);
                                        throw new RuntimeException(e);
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
