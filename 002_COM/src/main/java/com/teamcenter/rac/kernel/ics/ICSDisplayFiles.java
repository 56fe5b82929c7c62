/*
 * Holds the ordered list of dataset files to display, plus the index of the one currently shown.
 * Only files whose named reference appears in a list of accepted names are kept; that list comes
 * from a session preference, or from built-in defaults when the preference is absent.
 * addDisplayFiles reads a dataset's named references, gets local copies through ICSFileHelper,
 * drops paths already held and appends through addDisplayFile. Every add or remove replaces the
 * array with a new one rather than editing it in place. sortFilesAsListed reorders the files by
 * the accepted list and moves the shown index with its file.
 */
package com.teamcenter.rac.kernel.ics;

import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.log.Debug;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ICSDisplayFiles
{
  private TCSession m_session;
  private ICSDatasetFile[] m_displayFiles;
  /**
   * Accepted named references; their order is also the target order of sortFilesAsListed. This
   * stays null when the array constructor is used, so adding and sorting need the session
   * constructor.
   */
  private String[] m_listedDocuments;
  private String[] m_searchOrder;
  /**
   * Not checked against the array length; it starts at 0.
   */
  private int m_indexOfShownFile;
  
  /**
   * A documentType of 1 selects the class-document lists; any other value selects the
   * instance-document lists.
   */
  public ICSDisplayFiles(TCSession session, int documentType)
  {
    this.m_session = session;
    this.m_displayFiles = new ICSDatasetFile[0];
    this.m_listedDocuments = getListedDocuments(documentType);
    this.m_searchOrder = getInitialSearchOrder(documentType);
  }
  
  /**
   * Only the array is copied; its elements are shared with the caller. Session, accepted list and
   * search order are left null.
   */
  public ICSDisplayFiles(ICSDatasetFile[] files)
  {
    this.m_displayFiles = new ICSDatasetFile[files.length];
    System.arraycopy(files, 0, this.m_displayFiles, 0, files.length);
  }
  
  /**
   * Clears the files but leaves the shown index as it was.
   */
  public void reset()
  {
    this.m_displayFiles = new ICSDatasetFile[0];
  }
  
  public String[] getSearchOrder()
  {
    return this.m_searchOrder;
  }
  
  public int getNumberofFiles()
  {
    return this.m_displayFiles.length;
  }
  
  /**
   * An index at or beyond the length gives null, while a negative index throws.
   */
  public ICSDatasetFile getDisplayFile(int index)
  {
    ICSDatasetFile displayFile = null;
    if (index < this.m_displayFiles.length) {
      displayFile = this.m_displayFiles[index];
    }
    return displayFile;
  }
  
  public ICSDatasetFile getDisplayFile(String namedReference)
  {
    ICSDatasetFile foundFile = null;
    ICSDatasetFile[] files = this.m_displayFiles;int count = files.length;
    // The loop never breaks, so when names repeat the last match wins; null if none match.
    for (int i = 0; i < count; i++)
    {
      ICSDatasetFile candidate = files[i];
      if (candidate.getNamedReference().equals(namedReference)) {
        foundFile = candidate;
      }
    }
    return foundFile;
  }
  
  public void setIndexOfShownFile(int index)
  {
    this.m_indexOfShownFile = index;
  }
  
  public int getIndexOfShownFile()
  {
    return this.m_indexOfShownFile;
  }
  
  public int getLength()
  {
    return this.m_displayFiles.length;
  }
  
  /**
   * The file is appended once for every accepted entry equal to its named reference. For example,
   * with accepted ["JTPART","Image"], an "Image" file grows the array from n to n+1 at the end,
   * and a name that is not accepted adds nothing.
   */
  public void addDisplayFile(ICSDatasetFile file)
  {
    String namedReference = file.getNamedReference();
    String[] listedDocuments = this.m_listedDocuments;int count = listedDocuments.length;
    for (int i = 0; i < count; i++)
    {
      String listedDocument = listedDocuments[i];
      if (listedDocument.equals(namedReference))
      {
        ICSDatasetFile[] enlarged = new ICSDatasetFile[this.m_displayFiles.length + 1];
        System.arraycopy(this.m_displayFiles, 0, enlarged, 0, this.m_displayFiles.length);
        enlarged[this.m_displayFiles.length] = file;
        this.m_displayFiles = enlarged;
      }
    }
  }
  
  /**
   * Matches by named reference, not identity, and removes only the first match. With length 3 and
   * j=1, element 0 is copied, then element 2 moves into slot 1.
   */
  public boolean removeDisplayFile(ICSDatasetFile file)
  {
    for (int j = 0; j < this.m_displayFiles.length; j++) {
      if (this.m_displayFiles[j].getNamedReference().equals(file.getNamedReference()))
      {
        int newLength = this.m_displayFiles.length - 1;
        ICSDatasetFile[] reduced = new ICSDatasetFile[newLength];
        System.arraycopy(this.m_displayFiles, 0, reduced, 0, j);
        System.arraycopy(this.m_displayFiles, j + 1, reduced, j, newLength - j);
        this.m_displayFiles = reduced;
        return true;
      }
    }
    return false;
  }
  
  /**
   * A TCException stops the remaining references, but files added before it stay.
   */
  public void addDisplayFiles(TCComponentDataset dataset)
  {
    try
    {
      String[] namedReferences = ICSFileHelper.getNamedReferences(dataset);
      if (namedReferences != null) {
        for (int i = 0; i < namedReferences.length; i++) {
          for (int j = 0; j < this.m_listedDocuments.length; j++) {
            if (this.m_listedDocuments[j].equals(namedReferences[i]))
            {
              String[] fileNames = dataset.getFileNames(namedReferences[i]);
              File[] cachedFiles = ICSFileHelper.getCachedFiles(dataset, fileNames, namedReferences[i]);
              // only the last file of a named reference is displayed; the assembly root JT is skipped
              if (!fileNames[(fileNames.length - 1)].equals("TopOfAssembly.jt"))
              {
                // Takes the cached file at the same position as the last file name.
                ICSDatasetFile datasetFile = new ICSDatasetFile(cachedFiles[(fileNames.length - 1)], dataset, null, namedReferences[i], fileNames[(fileNames.length - 1)]);
                if (!containsFile(datasetFile)) {
                  addDisplayFile(datasetFile);
                }
              }
            }
          }
        }
      }
    }
    catch (TCException e)
    {
      Debug.println("ICSDisplayFiles.addDisplayFiles() throws " + e);
    }
  }
  
  /**
   * Equal means the same path string; entries without a file are skipped, while the argument must
   * have a file.
   */
  private boolean containsFile(ICSDatasetFile file)
  {
    boolean contained = false;
    ICSDatasetFile[] files = this.m_displayFiles;int count = files.length;
    for (int i = 0; i < count; i++)
    {
      ICSDatasetFile displayFile = files[i];
      if ((displayFile.getFile() != null) && (displayFile.getFile().getPath().compareTo(file.getFile().getPath()) == 0)) {
        contained = true;
      }
    }
    return contained;
  }
  
  private String[] getListedDocuments(int documentType)
  {
    String[] defaults;
    String preferenceName;
    if (documentType == 1)
    {
      defaults = new String[] { "ICS-ClassImage", "ICS-ClassImage1", "ICS-ClassImage2", "ICS-ClassImage3", "ICS-ClassImage4", "ICS-ClassImage5", "ICS-ClassImage6", "ICS-ClassImage7", "ICS-ClassImage8", "ICS-ClassImage9" };
      preferenceName = "ICS_presented_class_documents";
    }
    else
    {
      defaults = new String[] { "BOMAssembly", "JTAssembly", "JTPART", "Image", "Markup", "3DModel", "3DMarkup", "JPEG", "Graphics-Interface", "Shaded-Image", "Common-Graphics-Meta", "Direct-Model-Data", "UGPART", "HTML", "word", "excel", "PDF" };
      preferenceName = "ICS_presented_instance_documents";
    }
    // A set preference replaces the defaults entirely; it does not extend them.
    String[] values = this.m_session.getPreferenceService().getStringValues(preferenceName);
    return values != null ? values : defaults;
  }
  
  /**
   * Read only through getSearchOrder in this class.
   */
  private String[] getInitialSearchOrder(int documentType)
  {
    String[] defaults;
    String preferenceName;
    if (documentType == 1)
    {
      defaults = new String[] { "ICS-ClassImage", "ICS-ClassImage1", "ICS-ClassImage2", "ICS-ClassImage3", "ICS-ClassImage4", "ICS-ClassImage5", "ICS-ClassImage6", "ICS-ClassImage7", "ICS-ClassImage8", "ICS-ClassImage9" };
      preferenceName = "ICS_default_class_document";
    }
    else
    {
      defaults = new String[] { "JTPART", "Image", "Markup", "3DModel", "3DMarkup", "JPEG", "Graphics-Interface", "Shaded-Image", "Common-Graphics-Meta", "Direct-Model-Data", "UGPART", "word" };
      preferenceName = "ICS_default_instance_document";
    }
    String[] values = this.m_session.getPreferenceService().getStringValues(preferenceName);
    return values != null ? values : defaults;
  }
  
  /**
   * Parallel to the files by position; a null entry leaves null in its slot.
   */
  public String[] getDisplayFileTypes()
  {
    String[] types = new String[this.m_displayFiles.length];
    for (int i = 0; i < this.m_displayFiles.length; i++) {
      if (this.m_displayFiles[i] != null) {
        types[i] = this.m_displayFiles[i].getNamedReference();
      }
    }
    return types;
  }
  
  /**
   * Files whose named reference is not accepted are dropped. Files sharing a name keep their
   * relative order. Example: files [Image, JTPART], accepted [JTPART, Image], shown 0. JTPART
   * lands at 0, then Image lands at 1 and the shown index becomes 1. If the shown file is dropped,
   * the index is left as it was.
   */
  public void sortFilesAsListed()
  {
    int sortedIndex = 0;
    int shownFileMoved = 0;
    List<ICSDatasetFile> sortedFiles = new ArrayList<ICSDatasetFile>();
    for (int j = 0; j < this.m_listedDocuments.length; j++) {
      for (int i = 0; i < this.m_displayFiles.length; i++) {
        if (this.m_displayFiles[i].getNamedReference().compareTo(this.m_listedDocuments[j]) == 0)
        {
          sortedFiles.add(this.m_displayFiles[i]);
          // keep the shown file selected at its new position
          if ((this.m_indexOfShownFile == i) && (shownFileMoved == 0))
          {
            // With a name accepted twice, a file is added twice, and this flag keeps the shown
            // index on its first copy.
            shownFileMoved = 1;
            this.m_indexOfShownFile = sortedIndex;
          }
          sortedIndex++;
        }
      }
    }
    int count = sortedFiles.size();
    ICSDatasetFile[] sortedArray = new ICSDatasetFile[count];
    this.m_displayFiles = sortedFiles.toArray(sortedArray);
  }
}
