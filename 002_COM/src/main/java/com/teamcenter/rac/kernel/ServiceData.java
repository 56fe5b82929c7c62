/*
 * Turns a server response into client objects: created, updated and plain references are resolved
 * by UID through the client data model into TCComponent lists, deleted references are kept as
 * UIDs, and each partial error stack is wrapped. The constructor does all the conversion once. The
 * size and indexed getters then only read the stored lists and array, so an index is valid when it
 * is below the matching size. Partial errors are served through a wrapper whose per-entry arrays
 * come back in the opposite order from the wrapped stack.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.schemas.soa._2006_03.base.RefId;
import com.teamcenter.soa.client.model.ClientDataModel;
import com.teamcenter.soa.client.model.ErrorStack;
import com.teamcenter.soa.client.model.ErrorValue;
import com.teamcenter.soa.client.model.ModelObject;

import java.util.ArrayList;
import java.util.List;

public class ServiceData implements com.teamcenter.soa.client.model.ServiceData
{

        private List<TCComponent> m_createdObjs;

        private List<RefId> m_deletedUids;

        private List<TCComponent> m_updatedObjs;

        private List<TCComponent> m_plainObjs;

        private IC_ErrorStack[] m_errorStacks;

        /**
         * Every list and the error stack array must be non-null, since each is iterated or
         * measured without a check. An object the data model returns that is not a TCComponent
         * fails the cast with a ClassCastException.
         */
        public ServiceData(ClientDataModel dataModel, List<RefId> createdObjs, List<RefId> deletedObjs, List<RefId> updateObjs, 
        		List<RefId> createdInTx, List<RefId> plainObjs, ErrorStack[] errorStacks)
        {
                // The caller's list is stored as is, so later changes to it show through
                // sizeOfDeletedObjects and getDeletedObject.
                m_deletedUids = deletedObjs;
                // The wrapper array has one slot per incoming stack and keeps the incoming order,
                // with idx filling it from 0 upward.
                m_errorStacks = new IC_ErrorStack[errorStacks.length];
                int idx = 0;
                for (ErrorStack errorStack : errorStacks) 
                {
                        m_errorStacks[idx++] = new IC_ErrorStack(errorStack);
                }

                // Each resolved list keeps the order of its RefId list, so entry i here comes from
                // entry i of the input.
                m_updatedObjs = new ArrayList<TCComponent>();
                for (RefId ref : updateObjs)
                {
                	m_updatedObjs.add((TCComponent)dataModel.getObject(ref.getUid()));
                }

                m_createdObjs = new ArrayList<TCComponent>();
                for (RefId ref : createdObjs)
                {
                	m_createdObjs.add((TCComponent)dataModel.getObject(ref.getUid()));
                }
  
                m_plainObjs = new ArrayList<TCComponent>();
                for (RefId ref : plainObjs)
                {
                	m_plainObjs.add((TCComponent)dataModel.getObject(ref.getUid()));
                }
        }

        public int sizeOfCreatedObjects()
        {
                return m_createdObjs.size();
        }

        public int sizeOfDeletedObjects()
        {
                return m_deletedUids.size();
        }

        public int sizeOfUpdatedObjects()
        {
                return m_updatedObjs.size();
        }

        public int sizeOfPlainObjects(){
        	return m_plainObjs.size();
        }
        
        public int sizeOfPartialErrors()
        {
                return m_errorStacks.length;
        }

        public TCComponent getCreatedObject(int idx)
        {
                return m_createdObjs.get(idx);
        }

        /**
         * Returns only the UID string, because deleted references are not resolved into
         * components.
         */
        public String getDeletedObject(int idx)
        {
                return m_deletedUids.get(idx).getUid();
        }

        public TCComponent getUpdatedObject(int idx)
        {
                return m_updatedObjs.get(idx);
        }

        
        public TCComponent getPlainObject(int idx){
            	return m_plainObjs.get(idx);
            }
        
        /**
         * Indices run from 0 to sizeOfPartialErrors() minus 1, and the returned stack is the
         * reversing wrapper rather than the server's own stack.
         */
        public ErrorStack getPartialError(int idx)
        {
                return m_errorStacks[idx];
        }

        // Error stack wrapper that returns its entries in reverse order
        private class IC_ErrorStack implements ErrorStack
        {
                ErrorStack m_errorStack;

                public IC_ErrorStack(ErrorStack errorStack)
                {
                        m_errorStack = errorStack;
                }

                /**
                 * Builds a new array on each call and leaves the wrapped stack's array untouched.
                 * For messages {"a","b","c"}, i=0 reads index 2, giving {"c","b","a"}; an empty
                 * array gives an empty one.
                 */
                public String[] getMessages()
                {
                        String[] messages = m_errorStack.getMessages();
                        String[] reverseOrder = new String[messages.length];

                        for (int i = 0; i < messages.length; i++)
                        {
                                reverseOrder[i] = messages[messages.length - 1 - i];
                        }
                        return reverseOrder;
                }

                /**
                 * Reversed the same way as the messages, so entries that lined up by index in the
                 * wrapped stack still line up here.
                 */
                public int[] getCodes()
                {
                        int[] codes = m_errorStack.getCodes();
                        int[] reverseOrder = new int[codes.length];

                        for (int i = 0; i < codes.length; i++)
                        {
                                reverseOrder[i] = codes[codes.length - 1 - i];
                        }
                        return reverseOrder;
                }

                public int[] getLevels()
                {
                        int[] levels = m_errorStack.getLevels();
                        int[] reverseOrder = new int[levels.length];

                        for (int i = 0; i < levels.length; i++)
                        {
                                reverseOrder[i] = levels[levels.length - 1 - i];
                        }
                        return reverseOrder;
                }

                /**
                 * The client id, the client index and the associated object belong to the whole
                 * stack, so they pass through without reordering.
                 */
                public boolean hasClientId()
                {
                        return m_errorStack.hasClientId();
                }

                public String getClientId()
                {
                        return m_errorStack.getClientId();
                }

                public boolean hasClientIndex()
                {
                        return m_errorStack.hasClientIndex();
                }

                public int getClientIndex()
                {
                        return m_errorStack.getClientIndex();
                }

                public boolean hasAssociatedObject()
                {
                        return m_errorStack.hasAssociatedObject();
                }

                public ModelObject getAssociatedObject()
                {
                        return m_errorStack.getAssociatedObject();
                }

                public ErrorValue[] getErrorValues()
                {
                        ErrorValue[] errValues = m_errorStack.getErrorValues();
                        ErrorValue[] reverseOrder = new ErrorValue[errValues.length];

                        for (int i = 0; i < errValues.length; i++)
                        {
                                reverseOrder[i] = errValues[errValues.length - 1 - i];
                        }
                        return reverseOrder;
                }
        }

}
