package com.teamcenter.rac.imm.extensionpoints;

import com.teamcenter.rac.imm.views.main.MDSSearchParameterArea;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.part.ViewPart;

/**
 * This interface describe the extension that must be implemented to replace the MDS-Search method
 * with a Wiam material data search method. Classes implementing this interface must not run the WIAM heavy
 * search function directly in the same thread. Instead the method <code>initWiamSearchParams(...)</code>
 * of the Interface MUST be implemented so as to schedule the WIAM heavy search function
 * e.g. <code>executeWiamSearch()</code> in a background thread. See also initWiamSearchParams(...)
 */
public interface IWiamSearch {

  /**
   * Sets the search parameters needed to execute the search function
   * <code>executeWiamSearch()<code> in a background thread. Implement the
   * <code>IRunnableWithProgress</code> interface or extends the
   * <code>org.eclipse.ui.progress.WorkspaceJob<code> class to execute the
   * search function in background. If the search function requires the wiam velquery then it is
   * expected that this wiam velquery should be build in the function
   * <code>initWiamSearchParams</code> to hand it over then as parameter to the
   * search function <code>executeWiamSearch(..)<code> function.
   * 
   * 
   * 
   * @param mdsSearchType
   *          this parameter describes the meta item. Possible values could be:
   *          CAS Number, Material Component, Designation, Designation History,
   *          Classification IEC61360, Classification ETIM, Classification CUS, Alias, Property
   * @param mdsSearchValue
   *          a value to search for this meta item
   * @param matSearchType
   *          could be "Material", "Part" or "All". 
   */
  public void initWiamSearchParams(String mdsSearchType, String mdsSearchValue,
      String matSearchType, String matSearchOption, IProgressMonitor progressMonitor);

  /**
   * Execute the WIAM heavy search function in a background thread. The use of 
   * <code>IRunnableWithProgress</code> interface or <code>org.eclipse.ui.progress.WorkspaceJob<code> class is strongly recommend.
   */
  public Object executeWiamSearch();

  /**
   * After executing the WIAM specific search function, a result dialgo should
   * be opened over this mehtod. If the given paramater <code>wiamSearchResult<code>
   * (which is the result from the executeWiamSearch()) is not null then a search was executed
   * and results could be shown. If the object is null then an error can be reported.
   * 
   * @param wiamSearchResult
   *          e.g. a List consisting of MDSSearchResultElement
   */
  public void openWiamMetaSearchResultDialog(Object wiamSearchResult);
  
  /**
   * Allows to create data input fields in the general section of the
   * MDSSearch UI by the usage of the <code>toolkit</code>.
   */
  public void createWiamUiCompsInMDSSearchGeneralSection(MDSSearchParameterArea searchParameterArea, FormToolkit toolkit, Composite generalSection);
  
  /**
   * Lets an implementation attach listeners to the MDS search page's general section and to the
   * given text fields, labels, combo and separators.
   */
  public void createWiamUiCompsListeners(MDSSearchParameterArea searchParameterArea, ViewPart mdsSearchPage, Control generalSearchSection, Text textField, Text splitText, Label categoryLabel, Text splitMatching, Combo splitColor, Label separator, Label separator1);

}
