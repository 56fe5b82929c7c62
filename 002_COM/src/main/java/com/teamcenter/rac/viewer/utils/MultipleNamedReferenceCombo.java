package com.teamcenter.rac.viewer.utils;

import java.io.File;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Read-only combo of file names, where combo index i corresponds to files[i].
 */
public final  class MultipleNamedReferenceCombo {
	private Combo m_combo = null;
	private File []m_files = null;
	private NamedReferenceHandler m_handler = null;
	/**
	 * Constructor. Combo selection box is loaded with all file names.
	 * 
	 * @param parent parent component
	 * @param files File list of all file references
	 * @param toolTip tool tip text of the combo
	 */
	public MultipleNamedReferenceCombo(Composite parent, File [] files, String toolTip){
		m_combo = new Combo(parent, SWT.READ_ONLY);
		m_combo.setToolTipText(toolTip);
		m_files = files;
		addSelectionList(m_files);
	}
	/**
	 * Returns the combo control
	 * @return the combo control
	 */
	public Control getControl(){
		return m_combo;
	}
	/**
	 * Returns the index of the selection combo for the File.
	 * @param file the file to get the index of
	 * @return -1 the file is not in the combo, otherwise the index is returned
	 */
	public int getIndexOf(File file){
		// Matches by name only, so two files with the same name both give the first index.
		return m_combo.indexOf(file.getName());
	}
	/**
	 * Resets the current selection to the one specified.
	 * 
	 * @param index index of the value to be selected in the combo box
	 */
	public void resetSelection(int index){
		m_combo.select(index);
	}
	/**
	 * is the combo control widget disposed
	 * @return true if the widget is disposed , false if it is valid
	 */
	public boolean isDisposed(){
		return m_combo.isDisposed();
	}
	/**
	 * Disposes the combo control
	 */
	public void dispose(){
		// removeAll is skipped on a disposed combo, but dispose is called either way.
		if( ! m_combo.isDisposed()){
			m_combo.removeAll();
		}
		m_combo.dispose();
	}


	private void addSelectionList(final File []files){
		// a null file list leaves the combo empty
		if( files != null){
			for(int i = 0; i < files.length; i++ ){
				m_combo.add(files[i].getName());
			}
			// The first file is preselected.
			m_combo.select(0);
		}
	}
	/**
	 * Sets up the NamedReferenceHandler that allow the caller to get selection hooks, etc...
	 * 
	 * @param handler class that extends this class and implements the openFile method.
	 */
	public void setupHandler(NamedReferenceHandler handler){
		// Each call adds another listener. All listeners read m_handler, so the latest handler
		// receives every selection.
		m_handler = handler;
		m_combo.addSelectionListener(new SelectionListener(){
			public void widgetDefaultSelected(SelectionEvent event) {
				widgetSelected(event);
			}
			public void widgetSelected(SelectionEvent event) {
				// The index stays 0 when the source is not a Combo. openFile always runs before
				// updateSelection.
				int index = 0;
				Object source = event.getSource();

				if( source instanceof Combo){
					Combo combo = (Combo)source;
					index = combo.getSelectionIndex();
				}
				if( m_handler != null && m_files != null && m_files.length > 0){

					m_handler.openFile(m_files[index]);

					m_handler.updateSelection(m_files[index] );
				}
			}
		});
	}

	/**
	 * This is a non-static inner class, so each handler needs an enclosing
	 * MultipleNamedReferenceCombo instance.
	 */
	public abstract class NamedReferenceHandler {
		/**
		 * Opens the selected file reference.
		 * @param fileRef Handle to the file to be displayed.
		 */

		public abstract void openFile(File fileRef);
		/**
		 * Method to update the selection in this combo box. Is called after openFile method.
		 * @param fileRef Handle to the file to be displayed.<br>
		 * <b>Note:</b>The base class implementation does nothing.
		 */
		public void updateSelection(final File fileRef){ }
	}
}
