/*
 * Array content provider that also owns the row counter which the substance label provider
 * advances while rendering. It resets the counter to zero whenever the input changes.
 */
package com.teamcenter.rac.imm.views.provider;

import com.teamcenter.rac.kernel.TCComponent;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;

public class IMMMat1SubstanceContentProvider extends ArrayContentProvider {

	  private TableViewer viewer;
	  int rowIndex=0;
		private TCComponent[] elements;

		public int getRowIndex() {
			return rowIndex;
		}

		public void setRowIndex(int rowIndex) {
	  		this.rowIndex = rowIndex;
	  	}

		public IMMMat1SubstanceContentProvider() {
	  }

	  public IMMMat1SubstanceContentProvider(final TableViewer viewer) {
	    this.viewer = viewer;
	  }

	  @Override
	  public void inputChanged(final Viewer viewer, final Object oldInput, final Object newInput) {
	    setRowIndex(0);
	  	if(newInput instanceof TCComponent[]){
				  this.elements = (TCComponent[]) newInput;
			  }
	    // If the new input is not a component array, the previously stored array, or null on first
	    // use, is passed on in place of the new input.
	    super.inputChanged(viewer, oldInput, elements);
	  }
	}
