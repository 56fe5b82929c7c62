/*
 * Turns the new-schedule wizard's create inputs into one schedule-management service request and
 * returns the schedules it produced. performCreate first folds every attribute of the inputs into
 * a single NewScheduleContainer: known property names fill dedicated fields, and other values
 * become flat string containers when their name is in the schedule default attribute list, or
 * per-attribute typed containers when it is not. It then adds settings read from the
 * SchedulePageModel that NewScheduleHandler holds: WBS format and initial value, start and finish
 * dates, time zone, and template and shift date. When a template is selected it copies that
 * template, synchronously or in the background, instead of creating a schedule; otherwise it sends
 * a create request. Exceptions are logged, and the caller gets a list that is empty when no
 * schedule came back.
 */
package com.teamcenter.rac.schedule.commands.newschedule;

import com.teamcenter.rac.common.create.CreateInstanceInput;
import com.teamcenter.rac.common.create.IBOCreateDefinition;
import com.teamcenter.rac.common.create.ICreateInstanceInput;
import com.teamcenter.rac.kernel.BOCreatePropertyDescriptor;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentSchedule;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.schedule.project.common.dataModel.Schedule;
import com.teamcenter.rac.schedule.scheduler.componentutils.ScheduleHelper;
import com.teamcenter.rac.schedule.soainterface.CopyScheduleAsyncRunner;
import com.teamcenter.rac.schedule.soainterface.CopyScheduleRunner;
import com.teamcenter.rac.schedule.soainterface.CreateScheduleRunner;
import com.teamcenter.rac.schedule.wizardpages.SchedulePageModel;
import com.teamcenter.rac.ui.commands.create.bo.NewBOOperation;
import com.teamcenter.services.rac.projectmanagement._2008_06.ScheduleManagement;
import com.teamcenter.services.rac.projectmanagement._2008_06.ScheduleManagement.ScheduleCopyResponses;
import com.teamcenter.services.rac.projectmanagement._2008_06.ScheduleManagement.StringValContainer;
import com.teamcenter.soa.client.model.Property;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 *    This Operation creates SOA composite call and creates an instance from respective wizard.
 */

public class NewBOScheduleOperation extends NewBOOperation {
    
    /**
     * Used by both catch blocks in performCreate, so a failing attribute or a failing service call
     * is logged instead of thrown.
     */
    private Logger logger=Logger.getLogger(this.getClass());
    /**
     * Property names in this list are sent as flat key/value string containers; non-array names
     * outside it are each wrapped in their own typed "ScheduleType" container, and array names
     * outside it go through the multi-value switch.
     */
    private List<String> defaultattribute=Arrays.asList(Schedule.scheduleDefaultAttributes);
	
	
    /**
     * Builds one request from all inputs, then runs a synchronous copy, a background copy or a
     * create. It returns the schedules from the synchronous copy or the create, and an empty list
     * when the input is null or empty, when an exception is caught, when the runner status is not
     * 0, or on the background copy, whose result is not read here.
     */
    @Override
    protected List<TCComponent> performCreate(List<ICreateInstanceInput> createInputList) throws TCException {
        // Stays null unless a synchronous copy or a create returns schedules; the code after the
        // try turns null into an empty list.
        TCComponentSchedule[] transformedDataTemp=null;
        List<TCComponent> outputList =null;
        // Flat key/value list that later becomes the stringValueContainer of either the create
        // container or the synchronous copy container.
        List<ScheduleManagement.StringValContainer> stvallst = new ArrayList<ScheduleManagement.StringValContainer>();
        // Typed containers for non-default attributes, one per attribute; passed on a create or a
        // synchronous copy, not on a background copy.
        List<ScheduleManagement.TypedAttributeContainer> typedcontainerlst = new ArrayList<ScheduleManagement.TypedAttributeContainer>();
        // Wizard state is read from the handler, not from the inputs; it may be null, and then all
        // template, WBS, date and time zone handling is skipped.
        SchedulePageModel model = NewScheduleHandler.getScheduleModel();
        // Set only inside the model block when the template checkbox is on and a template exists;
        // together with schedulecopy it decides copy versus create.
        boolean is_copy=false;
        TCComponent schedulecopy = null; 
        boolean is_template = false;
        try {
            // Every later step, including the model and service calls, is inside this check, so
            // null or empty input goes straight to an empty result.
            if (createInputList != null && createInputList.size() > 0) {
                int cnt_creinp = createInputList.size();
                // A single container is used for all inputs, so several inputs merge into one
                // schedule and later values overwrite earlier ones for the same field.
                ScheduleManagement.NewScheduleContainer[] newcont = new ScheduleManagement.NewScheduleContainer[1];
                newcont[0] = new ScheduleManagement.NewScheduleContainer();
                newcont[0].type = "Schedule";
                newcont[0].priority = 3;  // default to 3
                // Only CreateInstanceInput instances are read; any other ICreateInstanceInput
                // implementation is skipped without a message.
                for (int index = 0; index < cnt_creinp; index++) {
                    ICreateInstanceInput input = createInputList.get(index);
                    if (input instanceof CreateInstanceInput) {
                        CreateInstanceInput createInput = (CreateInstanceInput) input;
                        IBOCreateDefinition definition = createInput.getCreateDefinition();
                        
                        // Replaces the default "Schedule" type; with several inputs the last one's
                        // type name wins.
                        newcont[0].type = definition.getTypeName();
                        
                        Map<BOCreatePropertyDescriptor, Object> attrs = createInput.getCreateInputs();
                        Set<BOCreatePropertyDescriptor> set = attrs.keySet();
                        // The key set is copied into a list so it can be walked by index; each key
                        // is looked up again in the map for its value.
                        ArrayList<BOCreatePropertyDescriptor> arrlstkey = new ArrayList<BOCreatePropertyDescriptor>(set);
                 
                        for (int i=0; i<arrlstkey.size(); i++) {
                        	// Set when a value fills a dedicated container field or the special
                        	// shift date entry; when still false the value falls through to the
                        	// generic encoding further down.
                        	boolean issAttributeAdded= false;
                        	BOCreatePropertyDescriptor boCreateProperty = arrlstkey.get(i);
                        	// A failure on one property is logged by the inner catch and the loop
                        	// moves on to the next property, so one bad value does not stop the
                        	// request.
                        	try {
								Object value =attrs.get(boCreateProperty);
								String propName = String.valueOf(boCreateProperty.getPropertyDescriptor().getName());
								// Only these five names are taken from String values; any other
								// String property keeps the flag false and is later encoded with
								// generic type 7.
								if (value instanceof String) {
									if (propName.equals("object_name")) {
										newcont[0].name = String.valueOf(value);
										issAttributeAdded = true;
									} else if (propName.equals("object_desc")) {
										newcont[0].description = String.valueOf(value);
										issAttributeAdded = true;
									} else if (propName.equals("customer_name")) {
										newcont[0].customerName = String.valueOf(value);
										issAttributeAdded = true;
									} else if (propName.equals("customer_number")) {
										newcont[0].customerNumber = String.valueOf(value);
										issAttributeAdded = true;
									} else if (propName.equals("item_id")) {
										newcont[0].id = String.valueOf(value);
										issAttributeAdded = true;
									}
								} else if (value instanceof java.lang.Boolean) {
									Boolean bValue = (Boolean) value;
									if (propName.equals("notifications_enabled")) {
										newcont[0].notificationsEnabled = Boolean.valueOf(bValue.booleanValue());
										issAttributeAdded = true;
									} else if (propName.equals("percent_linked")) {
										newcont[0].percentLinked = Boolean.valueOf(bValue.booleanValue());
										issAttributeAdded = true;
									} else if (propName.equals("is_public")) {
										newcont[0].isPublic = Boolean.valueOf(bValue.booleanValue());
										issAttributeAdded = true;
									}else if (propName.equals("is_template")) {
										
										// The local copy flag follows the input only when the
										// wizard really copies a template; otherwise it stays
										// false while the container field below still takes the
										// input value.
										if(model != null && model.getScheduleTempleteCheckbox() && model.getScheduleTemplate() != null ){
										  is_template=Boolean.valueOf(bValue.booleanValue());
							     			}
										newcont[0].isTemplate = Boolean.valueOf(bValue.booleanValue());
										issAttributeAdded = true;
										
									} else if (propName.equals("published")) {
										newcont[0].published = Boolean.valueOf(bValue.booleanValue());
										issAttributeAdded = true;
									}
								} else if (value instanceof java.util.Date) {
									java.util.Date dateValue = (java.util.Date) value;
									if (propName.equals("fnd0ShiftDate")) {
									Calendar calendar = new GregorianCalendar();
									calendar.setTime(dateValue);
									ScheduleManagement.StringValContainer stcontainer = new ScheduleManagement.StringValContainer();
									stcontainer.key = propName;
									// The pattern gives year-month-day, a literal T,
									// hours-minutes-seconds and a numeric zone offset such as
									// +0100, the same form used for the wizard shift date and for
									// date arrays.
									stcontainer.value = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").format(calendar.getTime());
									stcontainer.type = 1;
									stvallst.add(stcontainer);
									issAttributeAdded = true;
									}
								} 
								
								else if (value instanceof Integer) {
									Integer intValue = (Integer) value;
									if (propName.equals("priority")) {
									newcont[0].priority = intValue;
									issAttributeAdded = true;
									} else if (propName.equals("fnd0status")) {
										newcont[0].status = intValue;
									issAttributeAdded = true;
									}
								} 
								
								
								// Generic encoding: the runtime class picks a type code, Character
								// 0, Date 1, Double 2, Float 3, Integer 4, Boolean 5, Short 6,
								// String 7, Calendar 8, and a single TCComponent 9. Null values,
								// arrays and other classes such as Long keep -1.
								if(!issAttributeAdded) {
									int type = -1;
                                    if (value instanceof java.lang.Character) {
										type = 0;
									} else if (value instanceof java.util.Date) {
										type = 1;
									} else if (value instanceof java.lang.Double) {
										type = 2;
									} else if (value instanceof java.lang.Float) {
										type = 3;
									} else if (value instanceof java.lang.Integer) {
										type = 4;
									} else if (value instanceof java.lang.Boolean) {
										type = 5;
									} else if (value instanceof java.lang.Short) {
										type = 6;
									} else if (value instanceof java.lang.String) {
										type = 7;
									} else if (value instanceof java.util.Calendar) {
										type = 8;
									} else if (value instanceof TCComponent && !boCreateProperty.getPropertyDescriptor().isArray()) {
										type = 9;
									}
									                                    
									// Single value database attribute
									if(type !=-1) {
									     // Default attributes go into the flat list with the type
									     // code just chosen, and they are added even when their
									     // string form is empty.
									     if(defaultattribute.contains(propName)){
                                            StringValContainer stcontainer = new StringValContainer();
									        // Dates are turned into a string through Calendar and
									        // Property.toDateString before String.valueOf is
									        // applied, so the value is not Date.toString output.
									        if(value instanceof Date){
									            long dateInMillis=((Date)value).getTime();
                                                Calendar cal = new GregorianCalendar();
                                                cal.setTimeInMillis(dateInMillis);
                                                value= Property.toDateString(cal);
									        }
										    stcontainer.key = propName;
										    stcontainer.value = String.valueOf(value);
										    stcontainer.type = type;
										    stvallst.add(stcontainer);
                                         }else{
                                                StringValContainer[] stcontarray = null;
                                                stcontarray = new ScheduleManagement.StringValContainer[1];
                                                StringValContainer stcontainer = new ScheduleManagement.StringValContainer();
                                                if(value instanceof Date){
                                                    long dateInMillis=((Date)value).getTime();
                                                    Calendar cal = new GregorianCalendar();
                                                    cal.setTimeInMillis(dateInMillis);
                                                    value= Property.toDateString(cal);
                                                }
                                                // A reference is sent by its UID string rather than
                                                // by its toString text.
                                                if (value instanceof TCComponent) {
                                                    TCComponent tcc = (TCComponent) value;
                                                    value= tcc.getUid();
                                                }
                                                // An empty string is skipped here, so an empty
                                                // custom value adds no container at all; for example
                                                // a String "" gives length 0 and nothing is added.
                                                if  (String.valueOf(value).length()>0) {
                                                stcontainer.key = propName;
                                                stcontainer.type =	type;
                                                stcontainer.value = String.valueOf(value);
                                                stcontarray[0] = stcontainer;
                                                
                                                ScheduleManagement.TypedAttributeContainer tpcontainer =  new ScheduleManagement.TypedAttributeContainer();
                                                tpcontainer.attributes = stcontarray;
                                                tpcontainer.type = "ScheduleType";
                                                typedcontainerlst.add(tpcontainer);
                                                
                                                }
                                            }
											
									} else if(boCreateProperty.getPropertyDescriptor().isArray() && !defaultattribute.contains(propName))  {
										
									
										// Multi value custom attribute
										int multiAttributeType = boCreateProperty.getPropertyDescriptor().getType();
										Object[] vals = null;
										ScheduleManagement.StringValContainer[] stcontarray = null;
										ScheduleManagement.TypedAttributeContainer tpcontainer = null;
										 switch(multiAttributeType)
                                          {
                                          case 1: // char array
                                              // The container is added to the list before it is
                                              // filled; this works because the list holds the
                                              // reference and the fields are set later in the same
                                              // case.
                                              tpcontainer = new ScheduleManagement.TypedAttributeContainer();
                                              typedcontainerlst.add(tpcontainer);
                                              vals = (Object[]) value;                                                       
                                              // A null array is still sent as one container with
                                              // an empty value, so the attribute is not left out
                                              // of the request.
                                              if (vals != null) {
                                                  stcontarray = new StringValContainer[vals.length];
                                                  for (int i1 = 0; i1 < vals.length; i1++) {
                                                      // Each element is cast to Character and unboxed; the
                                                      // per-element type comes from
                                                      // ScheduleHelper.getAttrtype, not from the codes in
                                                      // the generic branch.
                                                      char val = (Character)vals[i1];

                                                      StringValContainer stcontainer = new StringValContainer();

                                                      stcontainer.key = propName;
                                                      stcontainer.value = String.valueOf(val);
                                                      stcontainer.type =  ScheduleHelper.getAttrtype(val);
                                                      stcontarray[i1] = stcontainer;
                                                  }
                                              } else {
                                                  stcontarray = new ScheduleManagement.StringValContainer[1];
                                                  StringValContainer stcontainer = new ScheduleManagement.StringValContainer();
                                                  stcontainer.key = propName;
                                                  stcontainer.value = "";
                                                  stcontainer.type = 0;
                                                  stcontarray[0] = stcontainer;
                                              }

                                              tpcontainer.attributes = stcontarray;
                                              tpcontainer.type = "ScheduleType";
                                              break;
                                          case 2: // date array
                                              tpcontainer = new ScheduleManagement.TypedAttributeContainer();
                                              typedcontainerlst.add(tpcontainer);
                                              vals = (Object[]) value;
                                              if (vals != null) {
                                                  stcontarray = new StringValContainer[vals.length];
                                                  for (int i1 = 0; i1 < vals.length; i1++) {
                                                      // Each date element is formatted with the same
                                                      // offset-bearing pattern as the shift date, not with
                                                      // Property.toDateString.
                                                      Date dateValue = (Date) vals[i1];
                                                      Calendar cal = Calendar.getInstance();
                                                      cal.setTimeInMillis(dateValue.getTime());
                                                      SimpleDateFormat dt1 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
                                                      String dateString = dt1.format(cal.getTime());
                                                  
                                                      StringValContainer stcontainer = new StringValContainer();
                                                      stcontainer.key = propName;
                                                      stcontainer.value = dateString;
                                                      stcontainer.type =  ScheduleHelper.getAttrtype(dateValue);
                                                      stcontarray[i1] = stcontainer;
                                                  }
                                              } else {
                                                  stcontarray = new ScheduleManagement.StringValContainer[1];
                                                  StringValContainer stcontainer = new ScheduleManagement.StringValContainer();
                                                  stcontainer.key = propName;
                                                  stcontainer.value = "";
                                                  stcontainer.type = 7;
                                                  stcontarray[0] = stcontainer;
                                              }

                                              tpcontainer.attributes = stcontarray;
                                              tpcontainer.type = "ScheduleType";
                                              break;
                                          case 3: // double array
                                              tpcontainer = new ScheduleManagement.TypedAttributeContainer();
                                              typedcontainerlst.add(tpcontainer);
                                              vals = (Object[]) value;
                                              if (vals != null) {
                                                  stcontarray = new StringValContainer[vals.length];
                                                  for (int i1 = 0; i1 < vals.length; i1++) {
                                                      // Values are parsed from their toString text, so an
                                                      // element such as Double 2.5 becomes 2.5 and is sent
                                                      // back as "2.5".
                                                      double val = Double.valueOf(vals[i1].toString());
                                                      StringValContainer stcontainer = new StringValContainer();

                                                      stcontainer.key = propName;
                                                      stcontainer.value = String.valueOf(val);
                                                      stcontainer.type =  ScheduleHelper.getAttrtype(val);
                                                      stcontarray[i1] = stcontainer;
                                                  }
                                              } else {
                                                  stcontarray = new ScheduleManagement.StringValContainer[1];
                                                  StringValContainer stcontainer = new ScheduleManagement.StringValContainer();
                                                  stcontainer.key = propName;
                                                  stcontainer.value = "";
                                                  stcontainer.type = 4;
                                                  stcontarray[0] = stcontainer;
                                              }

                                              tpcontainer.attributes = stcontarray;
                                              tpcontainer.type = "ScheduleType";
                                              break;
                                          case 4: // float array
                                              tpcontainer = new ScheduleManagement.TypedAttributeContainer();
                                              typedcontainerlst.add(tpcontainer);
                                              vals = (Object[]) value;
                                              if (vals != null) {
                                                  stcontarray = new StringValContainer[vals.length];
                                                  for (int i1 = 0; i1 < vals.length; i1++) {
                                                      // Parsed from toString like the double case; a Float
                                                      // 1.5 is sent as "1.5".
                                                      float val = Float.valueOf(vals[i1].toString());

                                                      StringValContainer stcontainer = new StringValContainer();

                                                      stcontainer.key = propName;
                                                      stcontainer.value = String.valueOf(val);
                                                      stcontainer.type =  ScheduleHelper.getAttrtype(val);
                                                      stcontarray[i1] = stcontainer;
                                                  }
                                              } else {
                                                  stcontarray = new ScheduleManagement.StringValContainer[1];
                                                  StringValContainer stcontainer = new ScheduleManagement.StringValContainer();
                                                  stcontainer.key = propName;
                                                  stcontainer.value = "";
                                                  stcontainer.type = 4;
                                                  stcontarray[0] = stcontainer;
                                              }

                                              tpcontainer.attributes = stcontarray;
                                              tpcontainer.type = "ScheduleType";
                                              break;

                                          case 5: // int array
                                              tpcontainer = new ScheduleManagement.TypedAttributeContainer();
                                              typedcontainerlst.add(tpcontainer);
                                              vals = (Object[]) value;
                                              if (vals != null) {
                                                  stcontarray = new StringValContainer[vals.length];
                                                  for (int i1 = 0; i1 < vals.length; i1++) {
                                                      // An element whose toString is not a plain integer
                                                      // makes Integer.valueOf throw, which the
                                                      // per-property catch logs.
                                                      int val = Integer.valueOf(vals[i1].toString());

                                                      StringValContainer stcontainer = new StringValContainer();

                                                      stcontainer.key = propName;
                                                      stcontainer.value = String.valueOf(val);
                                                      stcontainer.type =  ScheduleHelper.getAttrtype(val);
                                                      stcontarray[i1] = stcontainer;
                                                  }
                                              } else {
                                                  stcontarray = new ScheduleManagement.StringValContainer[1];
                                                  StringValContainer stcontainer = new ScheduleManagement.StringValContainer();
                                                  stcontainer.key = propName;
                                                  stcontainer.value = "";
                                                  stcontainer.type = 2;
                                                  stcontarray[0] = stcontainer;
                                              }
                                              tpcontainer.attributes = stcontarray;
                                              tpcontainer.type = "ScheduleType";
                                              break;
                                          case 7: // short array
                                              tpcontainer = new ScheduleManagement.TypedAttributeContainer();
                                              typedcontainerlst.add(tpcontainer);
                                              vals = (Object[]) value;
                                              if (vals != null) {
                                                  stcontarray = new StringValContainer[vals.length];
                                                  for (int i1 = 0; i1 < vals.length; i1++) {
                                                      // Short.valueOf rejects text outside the short
                                                      // range, for example "40000", and the per-property
                                                      // catch logs the exception.
                                                      short val = Short.valueOf(vals[i1].toString());

                                                      StringValContainer stcontainer = new StringValContainer();

                                                      stcontainer.key = propName;
                                                      stcontainer.value = String.valueOf(val);
                                                      stcontainer.type =  ScheduleHelper.getAttrtype(val);
                                                      stcontarray[i1] = stcontainer;
                                                  }
                                              } else {
                                                  stcontarray = new ScheduleManagement.StringValContainer[1];
                                                  StringValContainer stcontainer = new ScheduleManagement.StringValContainer();
                                                  stcontainer.key = propName;
                                                  stcontainer.value = "";
                                                  stcontainer.type = 2;
                                                  stcontarray[0] = stcontainer;
                                              }

                                              tpcontainer.attributes = stcontarray;
                                              tpcontainer.type = "ScheduleType";
                                              break;
                                          case 6: // logical array
                                              tpcontainer = new ScheduleManagement.TypedAttributeContainer();
                                              typedcontainerlst.add(tpcontainer);
                                              vals = (Object[]) value;
                                              if (vals != null) {
                                                  stcontarray = new StringValContainer[vals.length];
                                                  for (int i1 = 0; i1 < vals.length; i1++) {
                                                      // Boolean.valueOf on a String returns true only for
                                                      // "true" ignoring case, so any other element text is
                                                      // sent as "false".
                                                      boolean val = Boolean.valueOf(vals[i1].toString());

                                                      StringValContainer stcontainer = new StringValContainer();

                                                      stcontainer.key = propName;
                                                      stcontainer.value = String.valueOf(val);
                                                      stcontainer.type =  ScheduleHelper.getAttrtype(val);
                                                      stcontarray[i1] = stcontainer;
                                                  }
                                              } else {
                                                  stcontarray = new ScheduleManagement.StringValContainer[1];
                                                  StringValContainer stcontainer = new ScheduleManagement.StringValContainer();
                                                  stcontainer.key = propName;
                                                  stcontainer.value = "";
                                                  stcontainer.type = 6;
                                                  stcontarray[0] = stcontainer;
                                              }

                                              tpcontainer.attributes = stcontarray;
                                              tpcontainer.type = "ScheduleType";
                                              break;
                                          case 8: // string array
                                              tpcontainer = new ScheduleManagement.TypedAttributeContainer();
                                              typedcontainerlst.add(tpcontainer);
                                              // The value is cast to String[], not Object[]; a
                                              // null array is replaced by one empty string so the
                                              // loop emits one empty-valued container.
                                              String[] vals_str = (String[]) value;
                                              if (vals_str == null) {
                                                  vals_str = new String[1];
                                                  vals_str[0] = "";
                                              }

                                              stcontarray = new ScheduleManagement.StringValContainer[vals_str.length];
                                              for (int i1 = 0; i1 < vals_str.length; i1++) {
                                                  String val = vals_str[i1];
                                                  StringValContainer stcontainer = new StringValContainer();
                                                  stcontainer.key = propName;
                                                  stcontainer.value = String.valueOf(val);
                                                  stcontainer.type = ScheduleHelper.getAttrtype(val);
                                                  stcontarray[i1] = stcontainer;
                                              }

                                              tpcontainer.attributes = stcontarray;
                                              tpcontainer.type = "ScheduleType";
                                              break;
                                          case 9: // object arrays
                                          // Cases 9 and 10 share this code; each element is cast
                                          // to TCComponent and sent by its UID.
                                          case 10:
                                              tpcontainer = new ScheduleManagement.TypedAttributeContainer();
                                              typedcontainerlst.add(tpcontainer);
                                              vals = (Object[]) value;
                                              if (vals != null) {
                                                  stcontarray = new StringValContainer[vals.length];
                                                  for (int i1 = 0; i1 < vals.length; i1++) {
                                                      TCComponent element = (TCComponent) vals[i1];
                                                      StringValContainer stcontainer = new StringValContainer();

                                                      stcontainer.key = propName;
                                                      stcontainer.value = String.valueOf(element.getUid());
                                                      stcontainer.type = ScheduleHelper.getAttrtype(element);
                                                      stcontarray[i1] = stcontainer;
                                                  }
                                              } else {
                                                  stcontarray = new ScheduleManagement.StringValContainer[1];
                                                  StringValContainer stcontainer = new ScheduleManagement.StringValContainer();
                                                  stcontainer.key = propName;
                                                  stcontainer.value = "";
                                                  stcontainer.type = 9;
                                                  stcontarray[0] = stcontainer;
                                              }
                                              tpcontainer.attributes = stcontarray;
                                              tpcontainer.type = "ScheduleType";
                                              break;
                                          }									
									}								
								}
							}catch (Exception e1) {
								logger.error("Exception::performCreate::task", e1);
							}
                        }
                    }
                }

    // shift date container of a template copy, if one is needed
    ScheduleManagement.StringValContainer shiftDateContainer = null;
    // Wizard settings are added after all inputs, so they follow the attribute containers in the
    // flat list.
    if(model != null){
        String wbsformat=model.getWBSFormat();
        String wbsiniitalvalue=model.getWBSInitalValue();
        // WBS format and initial value are sent as string-typed (7) flat entries and only when the
        // model has them.
        if(wbsformat != null){
        StringValContainer stcontainer = new StringValContainer();
        stcontainer.key = "wbsformat";
        stcontainer.value = wbsformat;
        stcontainer.type =    7;
        stvallst.add(stcontainer);
        }
        if(wbsiniitalvalue != null){
            StringValContainer stcontainer = new StringValContainer();
            stcontainer.key = "wbsvalue";
            stcontainer.value = wbsiniitalvalue;
            stcontainer.type =  7;
            stvallst.add(stcontainer);
            }
        
    java.util.Calendar sdate = model.getStartDate();
        java.util.Calendar edate = model.getFinishDate();
        
       // Start and finish dates go straight onto the container and are set only when the model has
       // them.
       if(sdate!=null)
       {
           newcont[0].startDate = sdate;
       }
       if(edate!=null)
       {
           newcont[0].finishDate = edate;
       }
       
     // The time zone is added to the flat list, which a synchronous copy clears later, so it
     // reaches the server only on the create path.
     if(model.getTimeZone() != null){
        StringValContainer stcontainer = new StringValContainer();
            stcontainer.key = "fnd0TimeZone";
            stcontainer.value = model.getTimeZone();
            stcontainer.type =  7;
            stvallst.add(stcontainer);
     }
        // if a schedule template is selected, a copy of the template is created
        if(model.getScheduleTempleteCheckbox() && model.getScheduleTemplate() != null ){
           
            is_copy = true  ;
            schedulecopy = model.getScheduleTemplate();           
            // getting shift date in appropriate format (if user selects shift date field)
            Calendar shiftDate = null;
            // The shift date is compared with the template's own start date before it is sent.
            if(model.getShiftDate() != null )
            {
                shiftDate = model.getShiftDate();
                Date templateStartDate = ScheduleHelper.getStartDate(model.getScheduleTemplate());
                              
                Date shiftDateForTemplateCopy = shiftDate.getTime();
                // A shift smaller than one minute is ignored. For example, with the template
                // starting at 08:00:00 a shift date of 08:00:30 differs by 30000 ms and adds
                // nothing, while 09:00:00 differs by 3600000 ms and adds the fnd0ShiftDate entry.
                if(Math.abs(shiftDateForTemplateCopy.getTime() -templateStartDate.getTime())>=60000 ){
                    SimpleDateFormat dt1 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");                          
                    //putting shiftdate back to newly created schedule(copy)
                    shiftDateContainer = new StringValContainer();
                    shiftDateContainer.key = "fnd0ShiftDate";
                    shiftDateContainer.value = dt1.format(shiftDate.getTime());
                    shiftDateContainer.type = 1;
                    // The container is kept in shiftDateContainer as well, because the copy
                    // branches rebuild or clear the flat list and must add it again.
                    stvallst.add(shiftDateContainer); 
                }
            }
        }
    }
          // is_copy is set only inside the model block, so model is non-null in this branch; the
          // instanceof check is what lets the template be cast to TCComponentSchedule.
          if (is_copy && schedulecopy != null && schedulecopy instanceof TCComponentSchedule) {
              // This code for copy non-background mode
              if (!model.getBackgroundCopyCheckbox()) {
                  // The synchronous copy starts a fresh flat list, so WBS, time zone, default
                  // attribute and input shift date entries collected earlier are not sent; typed
                  // containers are kept.
                  stvallst.clear();
               // add shiftdate container again 
				 if(shiftDateContainer != null)
				{
				    stvallst.add(shiftDateContainer);
				}
                  // The copy request uses the 2011_06 container type while the string and typed
                  // containers are the 2008_06 types built above; id, name and description come
                  // from the merged create container.
                  com.teamcenter.services.rac.projectmanagement._2011_06.ScheduleManagement.ScheduleCopyOptionsContainer copycontainer = new com.teamcenter.services.rac.projectmanagement._2011_06.ScheduleManagement.ScheduleCopyOptionsContainer();
                  copycontainer.scheduleToCopy = (TCComponentSchedule) schedulecopy;
                  copycontainer.id = newcont[0].id;
                  copycontainer.name = newcont[0].name;
                  copycontainer.description = newcont[0].description;

                  StringValContainer stcontainer = new StringValContainer();
                  stcontainer.key = "is_template";
                  // is_template comes from the local flag, which is false unless it was set from
                  // the input while a template copy was selected.
                  stcontainer.value = String.valueOf(is_template);
                  stcontainer.type = 5;
                  stvallst.add(stcontainer); 
                  
                  stcontainer = new StringValContainer();
                  stcontainer.key = "is_public";
                  stcontainer.value = String.valueOf(newcont[0].isPublic);
                  stcontainer.type = 5;
                  stvallst.add(stcontainer); 
                  
                  // Customer fields are added only when non-empty; they are read from the
                  // container without a null check.
                  if (newcont[0].customerName.length() > 0) {
                      stcontainer = new StringValContainer();
                      stcontainer.key = "customer_name";
                      stcontainer.value = newcont[0].customerName;
                      stcontainer.type = 7;
                      stvallst.add(stcontainer);
                  }
                  if ( newcont[0].customerNumber.length() > 0) {
                      stcontainer = new StringValContainer();
                      stcontainer.key = "customer_number";
                      stcontainer.value = newcont[0].customerNumber;
                      stcontainer.type = 7;
                      stvallst.add(stcontainer);
                  }
                  
                  // Arrays are assigned only when the lists have entries, otherwise the container
                  // keeps its own default for these fields.
                  if (stvallst != null && stvallst.size() > 0) {
                      copycontainer.stringValueContainer = stvallst.toArray(new ScheduleManagement.StringValContainer[stvallst.size()]);
                  }
                  if (typedcontainerlst != null && typedcontainerlst.size() > 0) {
                      copycontainer.typedAttributesContainer = typedcontainerlst.toArray(new ScheduleManagement.TypedAttributeContainer[typedcontainerlst.size()]);
                  }
                  com.teamcenter.services.rac.projectmanagement._2011_06.ScheduleManagement.SchMgtOptions options = new com.teamcenter.services.rac.projectmanagement._2011_06.ScheduleManagement.SchMgtOptions();
                  com.teamcenter.services.rac.projectmanagement._2011_06.ScheduleManagement.SchMgtLogicalOption logicaloption = new com.teamcenter.services.rac.projectmanagement._2011_06.ScheduleManagement.SchMgtLogicalOption();
                  // The resetWork option is always sent as true on both copy paths.
                  logicaloption.name = "resetWork";
                  logicaloption.value = true;
                  options.logicalOptions = new com.teamcenter.services.rac.projectmanagement._2011_06.ScheduleManagement.SchMgtLogicalOption[] { logicaloption };
                  copycontainer.options = options;
                 
                  CopyScheduleRunner runner = new CopyScheduleRunner(new com.teamcenter.services.rac.projectmanagement._2011_06.ScheduleManagement.ScheduleCopyOptionsContainer[] { copycontainer });
                  // Results are read only when the runner returns status 0; any other status
                  // leaves the result null and the method returns an empty list.
                  int copyStatus = runner.execute();
                  if (copyStatus == 0) {
                      Object cResponse = runner.getResults();
                      if (cResponse instanceof ScheduleCopyResponses) {
                          ScheduleCopyResponses response = (ScheduleCopyResponses) cResponse;
                          // Exactly one schedule response is expected for the one copy container
                          // sent; any other count gives no result.
                          if (response.scheduleResponse != null && response.scheduleResponse.length == 1) {
                              transformedDataTemp = new TCComponentSchedule[1];
                              transformedDataTemp[0] = response.scheduleResponse[0].schedule;
                          }
                      }
                  }
              }
              // this is code for copy background mode
              else {
                
                  // The background copy sends only the shift date entry, when present, and
                  // is_template; no typed attributes are passed, as the comment below notes.
                  List<com.teamcenter.services.rac.projectmanagement._2011_06.ScheduleManagement.StringValContainerAsync> stvalcontainerasync = new ArrayList<com.teamcenter.services.rac.projectmanagement._2011_06.ScheduleManagement.StringValContainerAsync>();
                  if (shiftDateContainer!= null) {
                      com.teamcenter.services.rac.projectmanagement._2011_06.ScheduleManagement.StringValContainerAsync tempcntainer = new com.teamcenter.services.rac.projectmanagement._2011_06.ScheduleManagement.StringValContainerAsync();
                      tempcntainer.key = shiftDateContainer.key;
                      tempcntainer.type = shiftDateContainer.type;
                      tempcntainer.value = shiftDateContainer.value;
                      stvalcontainerasync.add(tempcntainer);
                  }
                 
                  com.teamcenter.services.rac.projectmanagement._2011_06.ScheduleManagement.ScheduleCopyOptionsContainerAsync copycontainer = new com.teamcenter.services.rac.projectmanagement._2011_06.ScheduleManagement.ScheduleCopyOptionsContainerAsync();
                  copycontainer.scheduleToCopy = (TCComponentSchedule) schedulecopy;
                  copycontainer.id = newcont[0].id;
                  copycontainer.name = newcont[0].name;
                  copycontainer.description = newcont[0].description;

                  com.teamcenter.services.rac.projectmanagement._2011_06.ScheduleManagement.StringValContainerAsync stcontainer1 = new com.teamcenter.services.rac.projectmanagement._2011_06.ScheduleManagement.StringValContainerAsync();
                  stcontainer1.key = "is_template";
                  stcontainer1.value = String.valueOf(is_template);
                  stcontainer1.type = 5;
                  stvalcontainerasync.add(stcontainer1); 
                  
                  ScheduleManagement.StringValContainer  stcontainer12 = new ScheduleManagement.StringValContainer();
                  stcontainer12.key = "is_public";
                  stcontainer12.value = String.valueOf(newcont[0].isPublic);
                  stcontainer12.type = 5;
                  stvallst.add(stcontainer12); 
                  
                  if (stvalcontainerasync != null && stvalcontainerasync.size() > 0)
                   {
                      // The list holds at least the is_template entry, so the string value array
                      // is set on every background copy.
                      copycontainer.stringValueContainer = stvalcontainerasync.toArray(new com.teamcenter.services.rac.projectmanagement._2011_06.ScheduleManagement.StringValContainerAsync[stvalcontainerasync.size()]);
                   }
                  
                  //empty typed attribute
                  com.teamcenter.services.rac.projectmanagement._2011_06.ScheduleManagement.SchMgtOptionsAsync options = new com.teamcenter.services.rac.projectmanagement._2011_06.ScheduleManagement.SchMgtOptionsAsync();
                  com.teamcenter.services.rac.projectmanagement._2011_06.ScheduleManagement.SchMgtLogicalOptionAsync logicaloption = new com.teamcenter.services.rac.projectmanagement._2011_06.ScheduleManagement.SchMgtLogicalOptionAsync();
                  logicaloption.name = "resetWork";
                  logicaloption.value = true;
                  options.logicalOptions = new com.teamcenter.services.rac.projectmanagement._2011_06.ScheduleManagement.SchMgtLogicalOptionAsync[] { logicaloption };
                  copycontainer.options = options;
                  CopyScheduleAsyncRunner runner = new CopyScheduleAsyncRunner(new com.teamcenter.services.rac.projectmanagement._2011_06.ScheduleManagement.ScheduleCopyOptionsContainerAsync[] { copycontainer });
                  // The runner's return value is not read and transformedDataTemp stays null, so a
                  // background copy makes this method return an empty list.
                  runner.execute();
              }

          } 
          else {
    
	    // On the create path every collected flat and typed entry is attached to the single
	    // container, but only when the lists are non-empty.
	    if(stvallst!= null && stvallst.size()>0){
				ScheduleManagement.StringValContainer[] stcontarray = stvallst.toArray(new ScheduleManagement.StringValContainer[stvallst.size()]);
				newcont[0].stringValueContainer = stcontarray;
			}
			
			if(typedcontainerlst!=null && typedcontainerlst.size()>0){
				ScheduleManagement.TypedAttributeContainer[] stcontarray = typedcontainerlst.toArray(new ScheduleManagement.TypedAttributeContainer[typedcontainerlst.size()]);
				newcont[0].typedAttributesContainer = stcontarray;	
			}
			
			CreateScheduleRunner runner = new CreateScheduleRunner(newcont);
    		// Status 0 means the call ran; only then is the response checked for the
    		// CreateScheduleResponse type and its schedules taken as the result.
    		int execStatus = runner.execute();
    		if (execStatus == 0) {
    		    Object response = runner.getResults();
                if (response instanceof  ScheduleManagement.CreateScheduleResponse) {
                    ScheduleManagement.CreateScheduleResponse rs = (ScheduleManagement.CreateScheduleResponse)response ;
                    transformedDataTemp =   rs.schedules;
                }
            }
          }
            }
                
            } catch (Exception e) {
            // Any exception in building or sending the request ends up here and is logged; the
            // method then returns whatever result was already set, which is normally empty.
            logger .error("Exception::performCreate::task", e);
        }      
        if (transformedDataTemp != null && transformedDataTemp.length > 0) {
        	// Arrays.asList gives a fixed-size view of the array, so callers cannot add to or
        	// remove from the returned list.
        	outputList = Arrays.asList((TCComponent[]) transformedDataTemp);
        } else {
        	outputList = new ArrayList<TCComponent>();
        }
        return outputList;
    }

	
}
