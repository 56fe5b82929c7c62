package com.teamcenter.schemas.core._2007_01.filemanagement;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * A JAXBContext built from this package finds its classes through this registry, so each
 * schema-derived class here needs a create method.
 */
@XmlRegistry
public class ObjectFactory {


    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: com.teamcenter.schemas.core._2007_01.filemanagement
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link GetTransientFileTicketsForUploadInput }
     * 
     */
    public GetTransientFileTicketsForUploadInput createGetTransientFileTicketsForUploadInput() {
        return new GetTransientFileTicketsForUploadInput();
    }

    /**
     * Create an instance of {@link TransientFileInfo }
     * 
     */
    public TransientFileInfo createTransientFileInfo() {
        return new TransientFileInfo();
    }

    /**
     * Plain constructors. Every new instance starts with null fields and no lists.
     */
    public GetTransientFileTicketsResponse createGetTransientFileTicketsResponse() {
        return new GetTransientFileTicketsResponse();
    }

    public TransientFileTicketInfo createTransientFileTicketInfo() {
        return new TransientFileTicketInfo();
    }

}
