package com.teamcenter.rac.util;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Swing chooser filter that accepts directories, plus files whose lowercased extension is in the
 * list.
 */
public class FileTypesFilter extends javax.swing.filechooser.FileFilter
{
    private final List<String> m_filters = new ArrayList<String>(5);
    private String m_description;
    private String m_fullDescription;
    private boolean m_useExtensionsInDescription = true;


    /**
     * Creates a new filter with no file types selected.
     */
    public FileTypesFilter()
    {
    }

    /**
     * Creates a new filter for the specified extension.
     * @param extension extension to add to the filter
     * @see #addExtension(String)
     */
    public FileTypesFilter(final String extension)
    {
        this(extension, null);
    }

    /**
     * Creates a new filter for the specified extension with the specified description.
     * By default the extension list is appended to the description; to prevent this, call
     *     <code>setExtensionListInDescription(false)</code>
     * @param extension extension to add to the filter
     * @param description human readable description of the filter
     * @see #addExtension(String)
     */
    public FileTypesFilter(final String extension, final String description)
    {
        this();
        // A null extension or description is skipped, leaving the defaults.
        if (extension != null)
        {
            addExtension(extension);
        }
        if (description != null)
        {
            setDescription(description);
        }
    }

    /**
     * Creates a new filter with the specified extensions.
     */
    public FileTypesFilter(final String[] extensions)
    {
        this(extensions, null);
    }

    /**
     * Creates a new filter with the specified extensions and description.
     */
    public FileTypesFilter(final String[] extensions, final String description)
    {
        this();
        addExtensions(extensions);
        if (description != null)
        {
            setDescription(description);
        }
    }

    /* (non-Javadoc)
     * @see javax.swing.filechooser.FileFilter#accept(java.io.File)
     */
    public boolean accept(final File file)
    {
        if (file != null)
        {
            // Directories always pass so the chooser can still navigate into them.
            if (file.isDirectory())
            {
                return true;
            }
            final String extension = getExtension(file);
            if (extension != null && m_filters.contains(extension))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Return the extension portion of the file's name.
     * @param file the file to be checked
     * @return the file extension in lowercase, null otherwise.
     */
    public String getExtension(final File file)
    {
        if (file != null)
        {
            String filename = file.getName();
            int i = filename.lastIndexOf('.');
            // A dot at index 0 marks a hidden-style name, not an extension, and a trailing dot
            // leaves nothing after it; both give null. Example: Photo.JPG gives jpg, while
            // .profile and name. give null.
            if (i > 0 && i < filename.length() - 1)
            {
                return filename.substring(i + 1).toLowerCase();
            }
        }
        return null;
    }

    /**
     * Adds a filetype "dot" extension to filter against.
     * For example: the following code will create a filter that filters out all files except those that end in ".iso":
     *     FileTypesFilter filter = new FileTypesFilter();
     *     filter.addExtension("iso");
     * <p/>
     * Note that the extension strings should not have the leading dot; a string such as ".iso" will never match
     *     an extension.
     *
     * @param extension the filetype "dot" extension to filter against.
     */
    public void addExtension(final String extension)
    {
        if (extension != null && extension.length() > 0)
        {
            final String[] extensions = {extension};
            addExtensions(extensions);
        }
    }

    /**
     * Adds filetype "dot" extensions to filter against.
     * Note that the extension strings should not have the leading dot; a string such as ".iso" will never match
     *     an extension.
     * @param extensions the filetype "dot" extensions to filter against.
     */
    public void addExtensions(final String[] extensions)
    {
        if (extensions != null && extensions.length > 0)
        {
            for (String extension : extensions)
            {
                // Duplicates are found case-insensitively and insertion order is kept, so the
                // first extension added is the one getFileWithExtension appends. Each element must
                // be non-null.
                if (!m_filters.contains(extension.toLowerCase()))
                {
                    // Store all extension strings in lowercase.
                    // When checking files, files with uppercase extensions will be converted to lowercase
                    //   and then compared with this list.
                    m_filters.add(extension.toLowerCase());
                    m_fullDescription = null;
                }
            }
        }
    }


    /* (non-Javadoc)
     * @see javax.swing.filechooser.FileFilter#getDescription()
     */
    public String getDescription()
    {
        // The text is cached; setDescription and setExtensionListInDescription clear the cache so
        // it is rebuilt here. Example: description Images with jpg and gif gives "Images (.jpg,
        // .gif)", and no description gives "(.jpg, .gif)".
        if (m_fullDescription == null)
        {
            if (m_description == null || isExtensionListInDescription())
            {
                m_fullDescription = m_description == null ? "(" : m_description + " (";
                // build the description from the extension list
                int count = 0;
                for (Object extension : m_filters)
                {
                    String separator = count == 0 ? "." : ", .";
                    m_fullDescription = m_fullDescription + separator + extension.toString();
                    count++;
                }
                m_fullDescription = m_fullDescription + ")";
            }
            else
            {
                m_fullDescription = m_description;
            }
        }
        return m_fullDescription;
    }


    /**
     * Sets the human readable description of this filter. For example: filter.setDescription("Gif and JPG Images");
     *
     * @see #setExtensionListInDescription(boolean)
     */
    public void setDescription(final String description)
    {
        m_description = description;
        m_fullDescription = null;
    }

    /**
     * Determines whether the extension list (.iso, .zip, .txt) should show up in the human readable description.
     * <p/>
     * Only relevent if a custom description has already been set using setDescription().
     * Always true if the description has defaulted to the extension list.
     *
     * @param useExtensions determines whether to show the extension list in the description
     * @see #setDescription(String)
     */
    public void setExtensionListInDescription(final boolean useExtensions)
    {
        m_useExtensionsInDescription = useExtensions;
        m_fullDescription = null;
    }

    /**
     * Determines if the file extension list (e.g. .iso, .zip, .txt) is included in the description.
     */
    public boolean isExtensionListInDescription()
    {
        return m_useExtensionsInDescription;
    }

    /**
     * If the file has no extension, then returns a new File object with the first extension
     *     in the filter appended to the file.
     * @param file
     * @return the file with an extension, or the given file unchanged.
     */
    public File getFileWithExtension(final File file)
    {
        File result = file;
        if (file != null)
        {
            if (m_filters != null && !m_filters.isEmpty())
            {
                final String extension = getExtension(file);
                // No extension in the getExtension sense, so a name like .profile also gets one
                // appended. Example: with pdf first in the list, report becomes report.pdf under
                // its absolute path.
                if (extension == null || extension.length() <= 0)
                {
                    String filePath = file.getAbsolutePath();

                    // need to use the first extension in the filter
                    result = new File(filePath + "." + m_filters.get(0));
                }
            }
        }
        return result;
    }

}
