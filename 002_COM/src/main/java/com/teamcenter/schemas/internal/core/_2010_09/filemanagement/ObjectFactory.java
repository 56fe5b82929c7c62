package com.teamcenter.schemas.internal.core._2010_09.filemanagement;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * This object contains factory methods for each Java content interface and Java element interface generated in the com.teamcenter.schemas.internal.core._2010_09.filemanagement package.
 * <p>An ObjectFactory allows you to programatically construct new instances of the Java representation for XML content. The Java representation of XML content can consist of schema derived interfaces and classes representing the binding of schema type definitions, element declarations and model groups.  Factory methods for each of these are provided in this class.
 *
 */
@XmlRegistry
public class ObjectFactory
{

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: com.teamcenter.schemas.internal.core._2010_09.filemanagement
     *
     */
    public ObjectFactory()
    {
    }

    /**
     * Create an instance of {@link CommitReplacedFilesInput }
     *
     */
    public CommitReplacedFilesInput createCommitReplacedFilesInput()
    {
        // A JAXB context built from this package's name learns the bound classes through these
        // factory methods, so each bound class needs one here.
        return new CommitReplacedFilesInput();
    }

    /**
     * Create an instance of {@link CommitReplacedFileInfo }
     *
     */
    public CommitReplacedFileInfo createCommitReplacedFileInfo()
    {
        // Unlike CommitReplacedFilesInput, this type has no root element annotation, so it is
        // written as a child element.
        return new CommitReplacedFileInfo();
    }
}
