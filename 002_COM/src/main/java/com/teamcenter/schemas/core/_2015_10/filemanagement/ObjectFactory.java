package com.teamcenter.schemas.core._2015_10.filemanagement;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * This object contains factory methods for each Java content interface and Java
 * element interface generated in the
 * com.teamcenter.schemas.core._2015_10.filemanagement package.
 * <p>
 * An ObjectFactory allows you to programatically construct new instances of
 * the Java representation for XML content. The Java representation of XML
 * content can consist of schema derived interfaces and classes representing
 * the binding of schema type definitions, element declarations and model
 * groups. Factory methods for each of these are provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {

    /**
     * Create a new ObjectFactory that can be used to create new instances of
     * schema derived classes for package:
     * com.teamcenter.schemas.core._2015_10.filemanagement
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link GetDigestInfoForFilesInput }
     * 
     */
    public GetDigestInfoForFilesInput createGetDigestInfoForFilesInput() {
        // A JAXBContext built from this package name learns its classes from these methods.
        // DigestInfo, FileDigestInfoSet and the two map types have no @XmlRootElement. They are
        // reached through here or through the root types that contain them.
        return new GetDigestInfoForFilesInput();
    }

    /**
     * Create an instance of {@link GetDigestInfoForDatasetsInput }
     * 
     */
    public GetDigestInfoForDatasetsInput createGetDigestInfoForDatasetsInput() {
        return new GetDigestInfoForDatasetsInput();
    }

    /**
     * Create an instance of {@link FileDigestInfoResponse }
     * 
     */
    public FileDigestInfoResponse createFileDigestInfoResponse() {
        return new FileDigestInfoResponse();
    }

    /**
     * Create an instance of {@link FileDigestInfoMap }
     * 
     */
    public FileDigestInfoMap createFileDigestInfoMap() {
        return new FileDigestInfoMap();
    }

    /**
     * Create an instance of {@link DatasetDigestInfoResponse }
     * 
     */
    public DatasetDigestInfoResponse createDatasetDigestInfoResponse() {
        return new DatasetDigestInfoResponse();
    }

    /**
     * Create an instance of {@link DatasetDigestInfoMap }
     * 
     */
    public DatasetDigestInfoMap createDatasetDigestInfoMap() {
        return new DatasetDigestInfoMap();
    }

    /**
     * Create an instance of {@link DigestInfo }
     * 
     */
    public DigestInfo createDigestInfo() {
        // Removing a create method can drop its class from such a context when no other bound
        // class refers to it.
        return new DigestInfo();
    }

    /**
     * Create an instance of {@link FileDigestInfoSet }
     * 
     */
    public FileDigestInfoSet createFileDigestInfoSet() {
        return new FileDigestInfoSet();
    }

}
