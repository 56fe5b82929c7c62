package com.teamcenter.fms.servercache.proxy;

import com.teamcenter.fms.i18n.LocaleMessage;
import com.teamcenter.fms.servercache.FSCException;

import java.io.FileNotFoundException;
import java.util.Locale;

/**
 * Moves whole files to and from the file server for signed tickets: a read ticket downloads its
 * file, a write ticket takes an upload, and an upload not yet committed can be rolled back.
 */
public interface InterfaceFSCWholeFileIO
{
    void init(String token, String[] roles, String[] comments) throws FSCException;

    void setLocale(Locale locale);

    LocaleMessage getLocalizer();

    void download(String policy, InterfaceFSCWholeFileIOProgress progress, Object store, Object fccCache, String signedTicket,
            String destination, Object properties) throws FSCException, FileNotFoundException;

    void download(String policy, InterfaceFSCWholeFileIOProgress progress, Object store, Object fccCache, String[] signedTickets,
            String[] destinations, Object properties) throws FSCException, FileNotFoundException;

    String upload(String policy, InterfaceFSCWholeFileIOProgress progress, Object store, Object fccCache, String signedTicket,
            String source, Object properties) throws FSCException, FileNotFoundException;

    String[] upload(String policy, InterfaceFSCWholeFileIOProgress progress, Object store, Object fccCache, String[] signedTickets,
            String[] sources, Object properties) throws FSCException, FileNotFoundException;

    void rollback(Object context, String signedTicket, String fileName) throws FSCException;

    void rollback(Object context, String[] signedTickets, String[] fileNames) throws FSCException;

    /**
     * Fills sizes with the size of each ticket's file, or -1 where the ticket names no file.
     */
    void filesize(String policy, String[] signedTickets, String properties, long[] sizes) throws FSCException;
}
