package com.teamcenter.schemas.internal.core._2014_10.filemanagement;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * This object contains factory methods for each Java content interface and Java element interface generated in the com.teamcenter.schemas.internal.core._2014_10.filemanagement package.
 * <p>An ObjectFactory allows you to programatically construct new instances of the Java representation for XML content. The Java representation of XML content can consist of schema derived interfaces and classes representing the binding of schema type definitions, element declarations and model groups.  Factory methods for each of these are provided in this class.
 *
 */
@XmlRegistry
public class ObjectFactory
{

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: com.teamcenter.schemas.internal.core._2014_10.filemanagement
     *
     */
    public ObjectFactory()
    {
    }

    /**
     * Create an instance of {@link GetPlmdFileTicketForDownloadInput }
     *
     */
    public GetPlmdFileTicketForDownloadInput createGetPlmdFileTicketForDownloadInput()
    {
        // A JAXB context built from this package's name finds the bound classes through these
        // methods. A bound class with no method here is unknown to such a context.
        return new GetPlmdFileTicketForDownloadInput();
    }

    /**
     * Create an instance of {@link DatashareManagerDownloadInfo }
     *
     */
    public DatashareManagerDownloadInfo createDatashareManagerDownloadInfo()
    {
        // The two Info types carry no root element annotation, unlike the Input types, so they are
        // written only as child elements.
        return new DatashareManagerDownloadInfo();
    }

    /**
     * Create an instance of {@link PostCleanUpFileCommitsInput }
     *
     */
    public PostCleanUpFileCommitsInput createPostCleanUpFileCommitsInput()
    {
        // The order of these methods has no effect on binding. Only their presence matters.
        return new PostCleanUpFileCommitsInput();
    }

    /**
     * Create an instance of {@link GetPlmdFileTicketForUploadInput }
     *
     */
    public GetPlmdFileTicketForUploadInput createGetPlmdFileTicketForUploadInput()
    {
        return new GetPlmdFileTicketForUploadInput();
    }

    /**
     * Create an instance of {@link DatashareManagerUploadInfo }
     *
     */
    public DatashareManagerUploadInfo createDatashareManagerUploadInfo()
    {
        return new DatashareManagerUploadInfo();
    }

    /**
     * Create an instance of {@link GetPlmdFileTicketResponse }
     *
     */
    public GetPlmdFileTicketResponse createGetPlmdFileTicketResponse()
    {
        return new GetPlmdFileTicketResponse();
    }
}
