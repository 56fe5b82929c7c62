package com.teamcenter.schemas.core._2017_05.filemanagement;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * This object contains factory methods for each 
 * Java content interface and Java element interface 
 * generated in the com.teamcenter.schemas.core._2017_05.filemanagement package. 
 * <p>An ObjectFactory allows you to programatically 
 * construct new instances of the Java representation 
 * for XML content. The Java representation of XML 
 * content can consist of schema derived interfaces 
 * and classes representing the binding of schema 
 * type definitions, element declarations and model 
 * groups.  Factory methods for each of these are 
 * provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {


    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: com.teamcenter.schemas.core._2017_05.filemanagement
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link CommitDatasetFilesInBulkInput }
     * 
     */
    public CommitDatasetFilesInBulkInput createCommitDatasetFilesInBulkInput() {
        // The XmlRegistry annotation lets a JAXB context built on this package find these factory
        // methods. The new instance's list stays null until its getter is first called.
        return new CommitDatasetFilesInBulkInput();
    }

    /**
     * Create an instance of {@link ReplaceFilesInput }
     * 
     */
    public ReplaceFilesInput createReplaceFilesInput() {
        // Each call returns a separate instance whose inputs list is still null.
        return new ReplaceFilesInput();
    }

    /**
     * Create an instance of {@link ReplaceFileInput }
     * 
     */
    public ReplaceFileInput createReplaceFileInput() {
        // The new instance starts with null references and retainOriginalFileName set to false.
        return new ReplaceFileInput();
    }

}
