/*
 * Creates and finds components through the ICCTPff stub, writes a component out as XML to a local
 * file, and lists its details as name and description pairs. The XML methods get a ticket string
 * from the server and pass it, with 4 and TicketFileType.TEXT, to TCComponentDatasetType.getFile
 * to obtain the returned File. Every stub failure is converted with TCComponent.handleException.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.ICCTPff;
import com.teamcenter.soaictstubs.StringHolder;
import com.teamcenter.soaictstubs.stringSeqValue_u;
import com.teamcenter.soaictstubs.stringValueSeq_tHolder;
import com.teamcenter.soaictstubs.uidSeqValue_u;

import java.io.File;
import java.util.Collections;
import java.util.List;

public class TCComponentPffType extends TCComponentType
{
    protected ICCTPff getStub()
    {
        return (ICCTPff)super.getStub();
    }

    /**
     * The style and options strings go to the server unchanged, and the create event fires only
     * after the call succeeds.
     */
    public TCComponentPff create(String name, String description, String style, String options)
            throws TCException
    {
        StringHolder uidHolder = new StringHolder();
        StringHolder typeHolder = new StringHolder();
        try
        {
            getStub().create(name, description, style, options, uidHolder, typeHolder);
        }
        catch (Exception e)
        {
            throw TCComponent.handleException(e);
        }
        TCComponentPff pff = (TCComponentPff)getTCComponent(uidHolder, typeHolder);
        pff.fireComponentCreateEvent();
        return pff;
    }

    /**
     * Returns a plain TCComponent without casting to TCComponentPff, and fires no event.
     */
    public TCComponent find(String name)
            throws TCException
    {
        StringHolder uidHolder = new StringHolder();
        StringHolder typeHolder = new StringHolder();
        try
        {
            getStub().find(name, uidHolder, typeHolder);
        }
        catch (Exception e)
        {
            throw TCComponent.handleException(e);
        }
        TCComponent component = getTCComponent(uidHolder, typeHolder);
        return component;
    }

    /**
     * depth and keep are passed to the server as given. The file is fetched only after the server
     * has returned a ticket.
     */
    public File write_xml(TCComponentPff pff, int depth, int keep, String[] dataset_names)
            throws TCException
    {
        try
        {
            uidSeqValue_u uidSeq = new uidSeqValue_u();
            // A null name array is never handed to seqValue, so in that case the sequence is sent
            // without a value set.
            if (dataset_names != null) {
                uidSeq.seqValue(dataset_names);
            }
            StringHolder ticketHolder = new StringHolder();
            getStub().write_xml(pff.getUid(), depth, keep, uidSeq, ticketHolder);
            return TCComponentDatasetType.getFile(getSession(), ticketHolder.value, 4, TicketFileType.TEXT);
        }
        catch (Exception e)
        {
            throw TCComponent.handleException(e);
        }
    }

    public File write_xml_with_clauses(TCComponentPff pff, int depth, int keep, String[] dataset_names, String[] clauses)
            throws TCException
    {
        try
        {
            uidSeqValue_u uidSeq = new uidSeqValue_u();
            // Unlike write_xml, both dataset_names and clauses are passed to seqValue even when
            // null.
            uidSeq.seqValue(dataset_names);

            stringSeqValue_u clauseSeq = new stringSeqValue_u();
            clauseSeq.seqValue(clauses);

            StringHolder ticketHolder = new StringHolder();
            getStub().write_xml_with_clauses(pff.getUid(), depth, keep, uidSeq, clauseSeq, ticketHolder);

            return TCComponentDatasetType.getFile(getSession(), ticketHolder.value, 4, TicketFileType.TEXT);
        }
        catch (Exception e)
        {
            throw TCComponent.handleException(e);
        }
    }

    /**
     * Appends the server's names and descriptions, in the order received, to the caller's lists
     * rather than replacing their contents, so pass empty, modifiable lists to get only this
     * component's details. If addAll throws, for example on an unmodifiable list, handleException
     * converts it.
     */
    public void describe(TCComponentPff pff, List<String> names, List<String> descriptions)
            throws TCException
    {
        try
        {
            stringValueSeq_tHolder namesHolder = new stringValueSeq_tHolder();
            stringValueSeq_tHolder descriptionsHolder = new stringValueSeq_tHolder();
            getStub().details(pff.getUid(), namesHolder, descriptionsHolder);
            Collections.addAll(names, namesHolder.value);
            Collections.addAll(descriptions, descriptionsHolder.value);
        }
        catch (Exception e)
        {
            throw TCComponent.handleException(e);
        }
    }
}
