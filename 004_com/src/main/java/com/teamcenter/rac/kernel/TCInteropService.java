/*
 * Turns Teamcenter datasets, BOM windows, BOM lines and components into bookmarks, PLM XML files,
 * where-used results, tool MIME types and viewer launch files by calling an ICCTInteropService
 * stub. Most methods collect the UIDs of their inputs and pass them to the stub, along with holder
 * objects that the stub fills with out-values. Any exception is rethrown through handleException.
 * PLM XML calls get back a server file path and a ticket type, which getInteropTransientFile turns
 * into a local File. The BOM-based PLM XML paths read preferences through m_prefSvc, so
 * setPreferenceService must be called before them, and launch files come from a VVIGenerator
 * created by class name.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.util.Instancer;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.rac.util.log.TcLogger;
import com.teamcenter.soaictstubs.ICCTInteropService;
import com.teamcenter.soaictstubs.IntHolder;
import com.teamcenter.soaictstubs.StringHolder;
import com.teamcenter.soaictstubs.stringSeqValue_uHolder;
import com.teamcenter.soaictstubs.uidSeqValue_u;
import com.teamcenter.soaictstubs.uidSeq_tHolder;

import java.io.File;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Map;
import java.util.StringTokenizer;

public class TCInteropService extends AbstractTCService
{
    private static final TcLogger m_tcLogger = TcLogger.getLogger(TCInteropService.class);
    /**
     * Null until setPreferenceService is called; generatePlmxmlforNXFromBom and
     * generateBOMWrtPLMXMLFile dereference it directly.
     */
    private TCPreferenceService m_prefSvc;

    /**
     * Runs once per class load: debug output is switched on when the "TCInteropService" debug
     * switch is set and the logger is not already at debug level.
     */
    static
    {
        if(!m_tcLogger.isDebugEnabled() && Debug.isOn("TCInteropService"))
            m_tcLogger.setDebugLevel();
    }

    protected ICCTInteropService fetchStub()
    {
        // Each fetch builds a new stub on the session's current SOA connection; getStub narrows
        // the superclass result back to this stub type.
        return new ICCTInteropService(getSession().getSoaConnection());
    }

    protected ICCTInteropService getStub()
    {
        return (ICCTInteropService)super.getStub();
    }

    public void setPreferenceService(TCPreferenceService prefService)
    {
        m_prefSvc = prefService;
    }

    public StringBuilder generateBookmarkFromDataset(TCComponentDataset dataset, int options)
        throws TCException
    {
        // The stub returns its result by setting the holder's value rather than by a return value.
        StringHolder bookmarkHolder = new StringHolder();
        try
        {
            getStub().generateBookmarkFromDataset(dataset.getUid(), options, bookmarkHolder);
            return new StringBuilder(bookmarkHolder.value);
        }
        catch(Exception exception)
        {
            throw handleException(exception);
        }
    }

    /**
     * bomLines must be non-null; its UIDs are sent in array order, and an empty array sends an
     * empty UID list.
     */
    public StringBuilder generateBookmarkFromBom(TCComponentBOMWindow bomWindow, int options, TCComponentBOMLine bomLines[])
        throws TCException
    {
        StringHolder bookmarkHolder = new StringHolder();
        int count = bomLines.length;
        String uids[] = new String[count];
        for(int index = 0; index < count; index++)
        {
            uids[index] = bomLines[index].getUid();
            if(m_tcLogger.isDebugEnabled())
                m_tcLogger.debug((new StringBuilder("    [")).append(index).append("] component uid ").append(uids[index]).append(", name [").append(bomLines[index].toString()).append("], TC Type [").append(bomLines[index].getType()).append("]").toString());
        }

        try
        {
            getStub().generateBookmarkFromBom(bomWindow.getUid(), options, uids, bookmarkHolder);
            return new StringBuilder(bookmarkHolder.value);
        }
        catch(Exception exception)
        {
            throw handleException(exception);
        }
    }

    /**
     * The server writes the NX PLM XML for the given components, and the local path of the fetched
     * file is returned as text.
     */
    public StringBuilder generatePlmxmlforNXFromNav(TCComponent components[])
        throws TCException
    {
        Object obj = null;
        int count = components.length;
        String uids[] = new String[count];
        for(int index = 0; index < count; index++)
        {
            uids[index] = components[index].getUid();
            if(m_tcLogger.isDebugEnabled())
                m_tcLogger.debug((new StringBuilder("    [")).append(index).append("] component uid ").append(uids[index]).append(", name [").append(components[index].toString()).append("], TC Type [").append(components[index].getType()).append("]").toString());
        }

        uidSeqValue_u uidSequence = new uidSeqValue_u();
        try
        {
            // uids is never null here, so this only skips the empty case, leaving the sequence
            // without a value.
            if(uids != null && uids.length > 0)
                uidSequence.seqValue(uids);
            StringHolder ticketTypeHolder = new StringHolder();
            StringHolder filePathHolder = new StringHolder();
            getStub().generateNXPlmxmlFromNav(uidSequence, filePathHolder, ticketTypeHolder);
            File file = getInteropTransientFile(filePathHolder.value, ticketTypeHolder.value);
            return new StringBuilder(file.toString());
        }
        catch(Exception exception)
        {
            throw handleException(exception);
        }
    }

    public StringBuilder generatePlmxmlforNXFromBom(TCComponentBOMWindow bomWindow, TCComponentBOMLine bomLines[], boolean primaryFlag)
        throws TCException
    {
        return generatePlmxmlforNXFromBom(bomWindow, bomLines, primaryFlag, false);
    }

    /**
     * Static cache shared by every instance; a non-empty value is read once and kept, while a
     * missing or empty one is reset to null and looked up again on the next call.
     */
    private static String prefPlmxmlStyle = null;

    public StringBuilder generatePlmxmlforNXFromBom(TCComponentBOMWindow bomWindow, TCComponentBOMLine bomLines[], boolean primaryFlag, boolean extraFlag)
        throws TCException
    {
        if(prefPlmxmlStyle == null)
            prefPlmxmlStyle = m_prefSvc.getStringValue("BOMWriter_ITK_default_builder");
        if(prefPlmxmlStyle == null || prefPlmxmlStyle.length() <= 0)
            prefPlmxmlStyle = null;
        // Builds the option bitmask, e.g. primaryFlag true, extraFlag false and all preferences
        // false gives 1|0x10 = 17, and every flag set gives 1|2|4|0x10|0x20|0x40 = 119.
        int options = 0;
        if(primaryFlag)
            options |= 1;
        if(m_prefSvc.getLogicalValue("BOMWriterNoDirectParents"))
            options |= 2;
        if(extraFlag)
            options |= 4;
        // 0x10 is set unconditionally on this path.
        options |= 0x10;
        if(m_prefSvc.isTrue(1, "NX_Interop_Ignore_Variant"))
            options |= 0x20;
        if(m_prefSvc.isTrue(1, "NX_Supports_VISSC"))
            options |= 0x40;
        File file = generatePlmxmlFileFromBom(bomWindow, options, prefPlmxmlStyle, bomLines);
        return new StringBuilder(file.toString());
    }

    public String getToolMimeType(String toolName)
        throws TCException
    {
        StringHolder mimeTypeHolder = new StringHolder();
        try
        {
            getStub().getToolMimeType(toolName, mimeTypeHolder);
            return mimeTypeHolder.value;
        }
        catch(Exception exception)
        {
            throw handleException(exception);
        }
    }

    public TCComponent[] whereUsed(TCComponentDataset dataset, short level)
        throws TCException
    {
        // Passes a null context, which reaches the server as a null context UID.
        return whereUsed(dataset, level, null);
    }

    public TCComponent[] whereUsed(TCComponentDataset dataset, short level, TCComponent context)
        throws TCException
    {
        try
        {
            uidSeq_tHolder uidsHolder = new uidSeq_tHolder();
            uidSeq_tHolder typesHolder = new uidSeq_tHolder();
            IntHolder countHolder = new IntHolder();
            String contextUid = null;
            if(context == null)
                contextUid = null;
            else
                contextUid = context.getUid();
            getStub().whereUsedInfo(dataset.getUid(), level, contextUid, countHolder, uidsHolder, typesHolder);
            // Both returned sequences, UIDs and types, go to getTCComponents to build the result
            // array.
            return getTCComponents(uidsHolder, typesHolder);
        }
        catch(Exception exception)
        {
            throw handleException(exception);
        }
    }

    /**
     * Acts only when the first component is a BOM line, otherwise returns null; the window comes
     * from that first line.
     */
    public File generateBOMWrtPLMXMLFile(TCComponent components[], int options)
        throws TCException
    {
        if(components == null || components.length <= 0)
            throw handleException("Invalid input -  no selection to generateBOM XML File");
        if(components[0] instanceof TCComponentBOMLine)
        {
            TCComponentBOMWindow bomWindow = ((TCComponentBOMLine)components[0]).window();
            TCComponentBOMLine bomLines[] = new TCComponentBOMLine[components.length];
            int lineCount = 0;
            // Entries that are not BOM lines are dropped, e.g. [lineA, item, lineB] gives
            // lineCount 2 and the trimmed array [lineA, lineB].
            for(int index = 0; index < components.length; index++)
                if(components[index] instanceof TCComponentBOMLine)
                    bomLines[lineCount++] = (TCComponentBOMLine)components[index];
            bomLines = Arrays.copyOf(bomLines, lineCount);

            try
            {
                // The builder preference is read on every call and passed as is, with no static
                // cache and no empty-to-null step, unlike generatePlmxmlforNXFromBom.
                return generatePlmxmlFileFromBom(bomWindow, options, m_prefSvc.getStringValue("BOMWriter_ITK_default_builder"), bomLines);
            }
            catch(Exception exception)
            {
                throw handleException(exception);
            }
        } else
        {
            return null;
        }
    }

    public File generateVMULaunchFile(TCComponent components[], String key, String name, int mode)
        throws TCException
    {
        // Defaults both option and embeddedMode to true.
        return generateVMULaunchFile(components, key, name, mode, true, true);
    }

    public File generateVMULaunchFile(TCComponent components[], String key, String name, int mode, boolean option)
        throws TCException
    {
        return generateVMULaunchFile(components, key, name, mode, option, true);
    }

    public File generateVMULaunchFile(TCComponent components[], String key, String name, int mode, boolean option, boolean embeddedMode)
        throws TCException
    {
        Registry registry = Registry.getRegistry(this);
        // A null or empty selection fails with the registry's INTEROP_INVALID_INPUT text.
        if(components == null || components.length <= 0)
            throw handleException(registry.getString("INTEROP_INVALID_INPUT"));
        try
        {
            // A new generator is made by class name on each call, with the session as its only
            // constructor argument.
            InterfaceVVIGenerator generator = (InterfaceVVIGenerator)Instancer.newInstanceEx("com.teamcenter.rac.interop.VVIGenerator", new Object[] {
                getSession()
            });
            // Embedded mode must be set before createLaunchFile, which receives the fixed property
            // "bl_clone_stable_occurrence_id".
            generator.setEmbeddedMode(embeddedMode);
            return generator.createLaunchFile(components, "bl_clone_stable_occurrence_id", name, option);
        }
        catch(Exception exception)
        {
            throw handleException(exception);
        }
    }

    public File generateVMULaunchFile(AIFComponentContext contexts[], String key, String name, int mode)
        throws TCException
    {
        // Defaults both option and embeddedMode to true, as the component overloads do.
        return generateVMULaunchFile(contexts, key, name, mode, true, true);
    }

    public File generateVMULaunchFile(AIFComponentContext contexts[], String key, String name, int mode, boolean option)
        throws TCException
    {
        return generateVMULaunchFile(contexts, key, name, mode, option, true);
    }

    public File generateVMULaunchFile(AIFComponentContext contexts[], String key, String name, int mode, boolean option, boolean embeddedMode)
        throws TCException
    {
        Registry registry = Registry.getRegistry(this);
        if(contexts == null || contexts.length <= 0)
            throw handleException(registry.getString("INTEROP_INVALID_INPUT"));
        try
        {
            // Same generator steps as the component version, but the launch file is built from AIF
            // component contexts.
            InterfaceVVIGenerator generator = (InterfaceVVIGenerator)Instancer.newInstanceEx("com.teamcenter.rac.interop.VVIGenerator", new Object[] {
                getSession()
            });
            generator.setEmbeddedMode(embeddedMode);
            return generator.createLaunchFile(contexts, "bl_clone_stable_occurrence_id", name, option);
        }
        catch(Exception exception)
        {
            throw handleException(exception);
        }
    }

    /**
     * Same strings as the keys written into the launch property map in
     * generateLaunchFileFromPlmxml.
     */
    private static final String VIS_VVI_MERGE_CONTEXT = "MergeContextId";
    private static final String VIS_VVI_TRANSEINT_DOC = "TransientDoc";

    /**
     * Builds a non-embedded launch file for an existing PLM XML file, adding the merge context id
     * from the server when one is returned; bomWindow must be non-null, since its UID is read
     * before the try block.
     */
    public File generateLaunchFileFromPlmxml(TCComponentBOMWindow bomWindow, String plmxmlFile, String name)
        throws TCException
    {
        if(m_tcLogger.isDebugEnabled())
            m_tcLogger.debug("generateLaunchFileFromPlmxml - > ");
        Registry registry = Registry.getRegistry(this);
        // A null or empty file path fails before any server call.
        if(plmxmlFile == null || plmxmlFile.length() == 0)
            throw handleException(registry.getString("INTEROP_INVALID_INPUT"));
        uidSeqValue_u uidSequence = new uidSeqValue_u();
        Object obj = null;
        String uids[] = new String[1];
        // The sequence holds just the window UID, which is also passed on its own as the fourth
        // stub argument.
        uids[0] = bomWindow.getUid();
        if(uids != null)
            uidSequence.seqValue(uids);
        try
        {
            stringSeqValue_uHolder infoHolder = new stringSeqValue_uHolder();
            StringHolder mergeContextHolder = new StringHolder();
            if(m_tcLogger.isDebugEnabled())
                m_tcLogger.debug("generateLaunchFileFromPlmxml - > invoke getInfoForVvi");
            getStub().getInfoForVvi(uidSequence, null, plmxmlFile, bomWindow.getUid(), infoHolder, mergeContextHolder);
            String mergeContextId = null;
            // A null merge context id is kept out of the map further down.
            if(mergeContextHolder.value != null)
            {
                mergeContextId = mergeContextHolder.value;
                if(m_tcLogger.isDebugEnabled())
                    m_tcLogger.debug((new StringBuilder("generateLaunchFileFromPlmxml - > mergeContextId: ")).append(mergeContextId).toString());
            }
            InterfaceVVIGenerator generator = (InterfaceVVIGenerator)Instancer.newInstanceEx("com.teamcenter.rac.interop.VVIGenerator", new Object[] {
                getSession()
            });
            // Always non-embedded here, whereas the generateVMULaunchFile overloads default to
            // embedded.
            generator.setEmbeddedMode(false);
            if(m_tcLogger.isDebugEnabled())
                m_tcLogger.debug("generateLaunchFileFromPlmxml -> add proeprties.");
            // Hashtable rejects null values. If the server returns no merge context, no
            // MergeContextId entry is added.
            Map map = new Hashtable();
            map.put("TransientDoc", "True");
            if(mergeContextId != null)
                map.put("MergeContextId", mergeContextId);
            if(m_tcLogger.isDebugEnabled())
                m_tcLogger.debug("generateLaunchFileFromPlmxml - > addLuanchVisdata");
            // The launch data is registered first; createLaunchFile with no arguments then builds
            // the file from what was added.
            generator.addlaunchVisData(plmxmlFile, null, name, true, map);
            return generator.createLaunchFile();
        }
        catch(Exception exception)
        {
            throw handleException(exception);
        }
    }

    /**
     * builderStyle may be null; the window UID, line UIDs and options go to the server, which
     * returns a path and ticket type that are resolved into a local File.
     */
    public File generatePlmxmlFileFromBom(TCComponentBOMWindow bomWindow, int options, String builderStyle, TCComponentBOMLine bomLines[])
        throws TCException
    {
        String uids[] = null;
        int count = bomLines.length;
        uids = new String[count];
        for(int index = 0; index < count; index++)
        {
            uids[index] = bomLines[index].getUid();
            if(m_tcLogger.isDebugEnabled())
                m_tcLogger.debug((new StringBuilder("    [")).append(index).append("] component tag ").append(uids[index]).append(", name [").append(bomLines[index].toString()).append("], TC Type [").append(bomLines[index].getType()).append("]").toString());
        }

        try
        {
            uidSeqValue_u uidSequence = new uidSeqValue_u();
            if(uids != null && uids.length > 0)
                uidSequence.seqValue(uids);
            StringHolder ticketTypeHolder = new StringHolder();
            StringHolder filePathHolder = new StringHolder();
            getStub().generatePlmxmlFromBom(bomWindow.getUid(), uidSequence, options, builderStyle, filePathHolder, ticketTypeHolder);
            return getInteropTransientFile(filePathHolder.value, ticketTypeHolder.value);
        }
        catch(Exception exception)
        {
            throw handleException(exception);
        }
    }

    /**
     * A null filePath raises NullPointerException inside the try block, which surfaces through
     * handleException.
     */
    public File getInteropTransientFile(String filePath, String ticketType)
        throws TCException
    {
        try
        {
            TicketFileType ticketFileType = TicketFileType.convert(ticketType);
            String fileName = null;
            // keep only the last path segment
            if(filePath.indexOf("/") >= 0)
            {
                StringTokenizer tokenizer = new StringTokenizer(filePath, "/");
                while(tokenizer.hasMoreTokens())
                    fileName = tokenizer.nextToken();
            } else
            if(filePath.indexOf("\\") >= 0)
            {
                StringTokenizer tokenizer = new StringTokenizer(filePath, "\\");
                while(tokenizer.hasMoreTokens())
                    fileName = tokenizer.nextToken();
            }
            Object obj = null;
            String localName;
            // shorten the base name to its first seven characters
            if(fileName != null && fileName.indexOf(".plmxml") > 7)
                localName = (new StringBuilder(String.valueOf(fileName.substring(0, 7)))).append(".plmxml").toString();
            else
                localName = fileName;
            return TCComponentDatasetType.getFile(getSession(), filePath, null, localName, 4, ticketFileType);
        }
        catch(Exception exception)
        {
            throw handleException(exception);
        }
    }

    public static final int VIS_VVI_2D_MIN_VERSION = 4;
    public static final int VIS_VVI_3D_PROD_STRUCT_MIN_VERSION = 5;

    /**
     * Returns true for any argument, null included.
     */
    public boolean isValidInteropVersion(String version)
    {
        return true;
    }
}
