/*
 * Extends a dataset download request so that opening a dataset also reserves it through the
 * session's reservation service, and deselecting it cancels that reservation. Two checkout states
 * sit beside the base download state. Scheduling a download reserves the dataset and marks
 * checkout DONE, and load completion sets DONE again. Deselection cancels the reservation, resets
 * checkout to NONE and sets cancel-checkout to SCHEDULE. Each isDataset predicate combines the
 * base class answer with these two states.
 */
package com.teamcenter.rac.common.tcviewer;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCComponentUser;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCReservationService;

import org.apache.log4j.Logger;

class AutoCODatasetDownloadRequest extends DatasetDownloadRequest
{ 

        /**
         * Set in the constructor, but the lookup there can fail and leave it null;
         * reserveComponent retries the lookup, while cancelReservation does nothing while it is
         * still null.
         */
        protected TCReservationService reservationService = null;
        /**
         * Read and written only through the synchronized accessors below, so every access to both
         * reservation states happens under this object's lock.
         */
        private State m_Checkout;
        private State m_CancelCheckout;

        private static  final Logger logger = Logger.getLogger(AutoCODatasetDownloadRequest.class);

        AutoCODatasetDownloadRequest( TCComponentDataset component)
        {
                super(component);
                this.setCheckoutState(State.NONE);
                this.setCancelCheckoutState(State.NONE);
                // A failure to get the reservation service is logged, not thrown, so construction
                // always completes.
                try
                {
                        if( reservationService == null )
                        {
                                reservationService = component.getSession().getReservationService();
                        }
                }
                catch(Exception e)
                {
                	logException( e );
                }
        }

        synchronized protected State getCheckoutState()
        {
                return m_Checkout;
        }

        synchronized private void setCheckoutState( State state )
        {
                m_Checkout = state;
        }


        synchronized   protected State getCancelCheckoutState()
        {
                return m_CancelCheckout;
        }

        synchronized   private void setCancelCheckoutState( State state )
        {
                m_CancelCheckout = state;
        }

        /**
         * Selection is allowed only when the base request allows it and no reservation step has
         * been recorded. For example, after datasetDeselected the checkout is NONE but
         * cancel-checkout is SCHEDULE, so selection is still refused.
         */
        public boolean  isDatasetSelectionAllowed()
        {
                if( super.isDatasetSelectionAllowed() &&
                        getCheckoutState() == State.NONE &&
                        getCancelCheckoutState() == State.NONE)
                {
                        return true;
                }
                else
                {
                        return false;
                }
        }

        /**
         * Download and load count only once checkout is DONE and no cancellation is recorded; with
         * checkout NONE the answer is false whatever the base class says.
         */
        protected boolean  isDatasetDownloadLoadAllowed()
        {
            if( super.isDatasetDownloadLoadAllowed() &&
                            getCheckoutState() == State.DONE &&
                            getCancelCheckoutState() == State.NONE)
            {
                    return true;
            }
            else
            {
                    return false;
            }
        }
        
    protected boolean  isDatasetOpened()
    {
        if( super.isDatasetOpened() &&
                        getCheckoutState() == State.DONE &&
                        getCancelCheckoutState() == State.NONE)
        {
                return true;
        }
        else
        {
                return false;
        }
    }

        /**
         * Unlike the other predicates this uses OR, so a CANCEL state alone makes the request
         * count as deselected.
         */
        protected boolean  isDatasetDeselected()
        {
                if( super.isDatasetDeselected() || getCancelCheckoutState() == State.CANCEL )
                {
                        return true;
                }
                else
                {

                        return false;
                }
        }

        /**
         * The base scheduling runs first, then the reservation. Checkout is marked DONE even if
         * reserveComponent failed, because that method reports errors only through the log.
         */
        protected void datasetDownloadSchedule()
        {
                super.datasetDownloadSchedule();
                reserveComponent(this.getComponent());
                setCheckoutState(State.DONE);
                setCancelCheckoutState(State.NONE);

        }

        protected void datasetLoadComplete()
        {
                super.datasetLoadComplete();
                setCheckoutState(State.DONE);
                setCancelCheckoutState(State.NONE);
        }


        /**
         * The SCHEDULE state set here blocks selection, download and open checks until
         * datasetDownloadSchedule or datasetLoadComplete resets it to NONE.
         */
        protected void datasetDeselected()
        {
                super.datasetDeselected();
                cancelReservation(this.getComponent());
                setCheckoutState(State.NONE);
                setCancelCheckoutState(State.SCHEDULE);

        }

        private void logException(Throwable e)
        {
                logger.error(e.getClass().getName(), e);
        }

    /**
     * Cancels only a reservation that exists. A null component or a missing service makes this a
     * no-op, and errors are logged.
     */
    private void cancelReservation(TCComponent component)
    {
            if( component != null && reservationService != null )
            {
                    try
                    {
                            if ( reservationService.isReserved( component) )
                            {
                                    reservationService.cancelReservation(component);
                            }

                    }
                    catch( Exception e)
                    {
                            logException(e);

                    }

            }
    }


    /**
     * Nothing happens if the current user already holds the reservation. If another user holds it,
     * a TCException with the registry's failedToOpen text and that user's id is raised and then
     * logged by the catch below, not passed to the caller. Otherwise a new reservation is placed.
     */
    private void reserveComponent( TCComponent newComponent )
    {
       
             
                try
                {
                	 if( reservationService == null )
                	 {
                		 reservationService = newComponent.getSession().getReservationService();
                 		}
                	
                        if ( reservationService.isReserved( newComponent) )
                        {
                                // The reserving user is read from the reservation's user_object
                                // relation and compared by user id with the session's user.
                                TCComponentUser user = (TCComponentUser)reservationService.getReservation( newComponent ).getRelatedComponent("user_object");
                                String reservedUser = user.getUserId();
                                
                                if ( !newComponent.getSession().getUser().getUserId().equals(reservedUser) )
                                {
                                        String msg = newComponent.getSession().getRegistry().getString("failedToOpen");
                                        throw new TCException(msg + " " + reservedUser );
                                }
                        }
                        else
                        {
                        	reservationService.reserve( newComponent, "","", (short)5);
                        }
           

                }
                catch( TCException e )
                {
                        logException(e);

                }
                catch( Exception e )
                {
                        logException(e);

                }
    }

    /**
     * Logs one line with the component, the download state and both reservation states.
     */
    public void print()
        {
                String info = "Component - " +  this.getComponent() +
                                        " Download state - " +  this.getState() +
                                        " Checkout State -" + this.getCheckoutState() +
                                        "CancelCheckOut State -" + this.getCancelCheckoutState();

                this.logMessage( info );

        }

        


}
