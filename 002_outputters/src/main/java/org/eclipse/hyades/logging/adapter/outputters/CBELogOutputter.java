package org.eclipse.hyades.logging.adapter.outputters;

import java.util.Hashtable;

import org.eclipse.hyades.logging.adapter.AdapterInvalidConfig;
import org.eclipse.hyades.logging.adapter.IComponent;
import org.eclipse.hyades.logging.adapter.IContext;
import org.eclipse.hyades.logging.adapter.IOutputter;
import org.eclipse.hyades.logging.adapter.impl.Context;
import org.eclipse.hyades.logging.adapter.impl.Outputter;
import org.eclipse.hyades.logging.adapter.util.Messages;
import org.eclipse.hyades.logging.core.LoggingAgent;
import org.eclipse.hyades.logging.events.cbe.CommonBaseEvent;
import org.eclipse.hyades.logging.events.cbe.util.EventFormatter;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Outputter that writes CommonBaseEvents, serialized as canonical XML,
 * through a LoggingAgent.
 * 
 * The outputter offers the following configuration options:
 *  - bufferSize: The buffer size handed to the LoggingAgent. The default
 *  value is 100.
 *  - waitTime: How long, in milliseconds, to wait for the LoggingAgent to
 *  begin logging before the first events are written. The default value is -1.
 *  - agentName: The name of the LoggingAgent. The default value is
 *  GenericAdapterCBELogger.
 */
public class CBELogOutputter extends Outputter implements IOutputter {

	/**
	 * Created once in update, and only when the enclosing context is not validating. Later updates
	 * keep the same agent.
	 */
	private LoggingAgent cbelogger = null;
	private static String defaultAgentName = "GenericAdapterCBELogger";
	private String agentName = null; 
	private int bufferSize = 100;
	private long waitTime = -1;
	/**
	 * True until the first non-empty batch arrives. Each update sets it back to true, so the wait
	 * applies again after reconfiguration.
	 */
	private boolean firstEvents = true;
	/**
	 * Standard process method called directly after testProcess().
	 * 
	 * @param msgs The Object to process.
	 * @return Object[] The processed object.
	 */
	@Override
	public Object[] processEventItems(Object[] msgs) {
		// A null batch passes straight through as null, with nothing written or traced.
		if (msgs == null) {
			return null;
		}
		// The cast throws ClassCastException unless the array's runtime type is CommonBaseEvent[];
		// testProcessEventItems checks this with instanceof during validation.
		return processCBEs((CommonBaseEvent[])msgs);
	}

	/**
	 * Actual processing handling method.
	 */
	private CommonBaseEvent[] processCBEs(CommonBaseEvent[] events) {
		CommonBaseEvent event;
		int cbesReturned = 0;
		if (firstEvents){
			if (events.length > 0){
				// The wait applies only before the first non-empty batch. A negative waitTime
				// skips it, and so does an agent that is already logging.
				if (!(cbelogger.isLogging()) && (waitTime>=0)){
					// wait until logging with agent name and waiting message
					// set up this message
                    event = getEventFactory().createCommonBaseEvent();
                    event.getMsgDataElement().setMsgCatalogId("HyadesGA_CBE_Logging_Agent_Waiting_INFO_");
                    event.getMsgDataElement().setMsgCatalogTokensAsStrings(new String[] { getUniqueID(), getAgentName()});
                    event.setSeverity((short)10);
                    log(event);
					// wait until logging or waiting for timeout
					if (waitTime <=0){
						// Here waitTime is exactly 0, since negative values were excluded above.
						// The loop polls in one-second slices with no overall limit and logs
						// another waiting message after each slice that ends without the agent
						// logging.
						while (!(cbelogger.waitUntilLogging(1000))){
							// set up this message
		                    event = getEventFactory().createCommonBaseEvent();
		                    event.getMsgDataElement().setMsgCatalogId("HyadesGA_CBE_Logging_Agent_Waiting_INFO_");
		                    event.getMsgDataElement().setMsgCatalogTokensAsStrings(new String[] { getUniqueID(), getAgentName()});
		                    event.setSeverity((short)10);
		                    log(event);
						}
					} else {
						// A positive waitTime gives a single bounded wait. Its result is ignored,
						// so writing goes ahead whether or not the agent has started logging.
						cbelogger.waitUntilLogging(waitTime);
					}
				}
			}
		}
		// Only a non-empty batch clears the flag, so leading empty batches keep the first-batch
		// wait pending.
		if (firstEvents){
		    if (events.length > 0)
		    	firstEvents = false;
		}
		for (int i = 0; i < events.length; i++){
			// Null slots are skipped and not counted. The returned array is always the input
			// unchanged, including events that failed to write.
			if (events[i] != null){
				try {
					// A failed write logs an error at severity 60 and moves on to the next event.
					// The processed count rises only after a successful write.
					cbelogger.write(EventFormatter.toCanonicalXMLString(events[i], false));
					incrementItemsProcessedCount();
					cbesReturned++;
				} catch (Exception e) {
					// Could not write CommonBaseEvent using LoggingAgent
					event = getEventFactory().createCommonBaseEvent();
					event.getMsgDataElement().setMsgCatalogId("HyadesGA_CBE_Logging_Agent_Write_ERROR_");
					event.getMsgDataElement().setMsgCatalogTokensAsStrings(new String[] {
							getUniqueID(), getAgentName() });
					event.setSeverity((short) 60);
					log(event);
				}
			}
		}
		// Reports events actually written. For example, 5 events with one null and one failed
		// write trace "3".
		trace("HyadesGATrace_Component_Processing_End_INFO_", getName(), Integer.toString(cbesReturned));
		return events;
	}

	/**
	 * Standard testProcess() method used by adapter validation mechanism.
	 * 
	 * @param msgs The Object that was generated by pulling the storeProcessPull() data
	 * handler.
	 * @return Object[] An object.
	 * @throws AdapterInvalidConfig
	 */
	@Override
	public Object[] testProcessEventItems(Object[] msgs) throws AdapterInvalidConfig {
		// instanceof is false for null, so a null batch fails validation here, while
		// processEventItems returns null for it.
		if (!(msgs instanceof CommonBaseEvent[])) {
			throw new AdapterInvalidConfig("This outputter will only accept arrays of CommonBaseEvent");
		}
		return testProcessCBEs((CommonBaseEvent[])msgs);
	}

	/**
	 * Testing only version of processCBEs().
	 * 
	 * @param events The array of CommonBaseEvents to output.
	 * @return CommonBaseEvent[] The array of CommonBaseEvents passed in.
	 */
	private CommonBaseEvent[] testProcessCBEs(CommonBaseEvent[] events) {
		// Nothing goes to the agent during validation, when update has not created one.
		return events;
	}

	/**
	 * Gets configuration and sets up the CommonBaseEvent logging agent.
	 */
	@Override
	public void update() throws AdapterInvalidConfig {
		super.update();
		Element element = this.getConfiguration();
	    Element outputterTypeInstance = null;
	    String waittm = null;
	    NodeList outputterNodes;
	    Hashtable outputterProperties = this.getProperties();
	    // Properties, when present, select the property-based format. Otherwise attributes are
	    // read from the outputter-type child element of the configuration.
	    if (outputterProperties == null || outputterProperties.isEmpty()){
	    	// for OLD config
	        outputterNodes = element.getChildNodes();
	        for (int i = 0; i < outputterNodes.getLength(); i++) {
	            // Text and comment children are skipped.
	            if (outputterNodes.item(i).getNodeType() == Node.ELEMENT_NODE) {
	                Element outputterNode = (Element)outputterNodes.item(i);
	                if (outputterNode.getTagName().equals(Messages.getString("HyadesGALogOutputterTypeTagName"))) {
	                	outputterTypeInstance = outputterNode;
	                    if (outputterTypeInstance.hasAttribute(Messages.getString("HyadesGAwaitTimeAttributeName"))){
	                    	String wtime = outputterTypeInstance.getAttribute(Messages.getString("HyadesGAwaitTimeAttributeName"));
	                    	// An empty attribute keeps the current waitTime. A non-numeric value
	                    	// throws NumberFormatException out of update.
	                    	if ((wtime != null) && !(wtime.equals(""))){
	                    		this.setWaitTime(Long.valueOf(wtime).longValue());
	                    	}
	                    }
	                    
	                    if (outputterTypeInstance.hasAttribute(Messages.getString("HyadesGAagentNameAttributeName"))){
	                    	setAgentName(outputterTypeInstance.getAttribute(Messages.getString("HyadesGAagentNameAttributeName")));
	                    } 
	                    if (outputterTypeInstance.hasAttribute(Messages.getString("HyadesGAbufferSizeAttributeName"))){
	                    	String bufSizeStr = outputterTypeInstance.getAttribute(Messages.getString("HyadesGAbufferSizeAttributeName"));
	                    	// An unparsable size logs a warning at severity 30 and keeps the
	                    	// previous size, 100 by default.
	                    	if (bufSizeStr != null){
	                    		try {
		                    		int bufSize = Integer.valueOf(bufSizeStr).intValue();
		                    		setBufferSize(bufSize);
	                    		}
	                    		catch(NumberFormatException nfe){
									// TODO set up this message
				                    CommonBaseEvent event = getEventFactory().createCommonBaseEvent();
				                    event.getMsgDataElement().setMsgCatalogId("HyadesGA_CBE_Logging_Agent_Write_ERROR_");
				                    event.getMsgDataElement().setMsgCatalogTokensAsStrings(new String[] { getUniqueID(), getAgentName(), "100" });
				                    event.setSeverity((short)30);
				                    log(event);
	                    		}
	                    	}
	                    } 
	                    
	                }
	            }
	        }
	    } else {
	    	// for NEW config
			waittm = (String) outputterProperties.get(Messages.getString("HyadesGAwaitTimeAttributeName"));
			// Unlike the attribute format, a missing or empty wait time here resets to -1, meaning
			// no wait.
			if ((waittm != null) && (waittm.length()>0)){
	    		this.setWaitTime(Long.valueOf(waittm).longValue());
			} else {
				this.setWaitTime(-1);
			}
	        // A missing property sets the name to null, which falls back to the default name when
	        // the agent is created.
	        this.setAgentName((String) outputterProperties.get(Messages.getString("HyadesGAagentNameAttributeName")));
        	String bufSizeStr = (String) outputterProperties.get(Messages.getString("HyadesGAbufferSizeAttributeName"));
        	if (bufSizeStr != null){
        		try {
            		int bufSize = Integer.valueOf(bufSizeStr).intValue();
            		setBufferSize(bufSize);
        		}
        		catch(NumberFormatException nfe){
					// TODO set up this message
                    CommonBaseEvent event = getEventFactory().createCommonBaseEvent();
                    event.getMsgDataElement().setMsgCatalogId("HyadesGA_CBE_Logging_Agent_Write_ERROR_");
                    event.getMsgDataElement().setMsgCatalogTokensAsStrings(new String[] { getUniqueID(), getAgentName(), "100" });
                    event.setSeverity((short)30);
                    log(event);
        		}
        	}
	    }
	    boolean validating = false;
	    IComponent current = this;
	    // Walks up the parents to the nearest IContext. Only a Context supplies the validating
	    // flag; any other IContext leaves it false.
	    while (current != null) {
	        if (!(current instanceof IContext)) {
	            current = current.getParent();
	        }
	        else {
	            // this is the one
	            // find out if Adapter is in the test/validation stage
	            // in order to know if initializes engine
	          	if (current instanceof Context){ 
	        		validating = ((Context)current).isValidating();
	          	}
	            break;
	        }
	    }
	    
	    // A name or buffer size changed by a later update does not reach an agent that already
	    // exists.
	    if (cbelogger == null){
		    if (!validating){
		    	String logAgentName;
		    	if (getAgentName() == null){
		    		logAgentName = defaultAgentName;
		    	} else {
		    		logAgentName = getAgentName();
		    	}
		    	cbelogger = new LoggingAgent(logAgentName, bufferSize);
		    }
	    }
	    // Re-arms the first-batch wait for the new configuration.
	    firstEvents = true;
	}

	/**
	 * Sets the name of the LoggingAgent. If this is not set, GenericAdapterCBELogger
	 * is used as the default.
	 * @param name 
	 */
	public void setAgentName(String name) {
		this.agentName = name;
	}

	/**
	 * Returns the name of the LoggingAgent.
	 * @return String the name of the LoggingAgent.
	 */
	public String getAgentName() {
		return agentName;
	}

	/**
	 * Sets the buffer size handed to the LoggingAgent. If this is not set,
	 * the default value is 100.
	 */
	public void setBufferSize(int bufSize) {
		this.bufferSize = bufSize;
	}

	/**
	 * Gets the buffer size handed to the LoggingAgent.
	 */
	public int getBufferSize() {
		return bufferSize;
	}

	/**
	 * Sets how long, in milliseconds, the outputter waits for the LoggingAgent
	 * to begin logging before it writes the first events. A value of zero
	 * waits until the agent is logging, a value greater than zero waits at most
	 * that long and a negative value does not wait.
	 * 
	 * Default value is -1.
	 */
	public void setWaitTime(long time) {
		this.waitTime = time;
	}

	/**
	 * Gets how long to wait in milliseconds before timeout.
	 */
	public long getWaitTime() {
		return waitTime;
	}
	
	/**
	 * stop --- called by manager when it stops components 
	 */
	public void stop(){
		// No agent exists when every update ran while the context was validating.
		if (cbelogger != null) cbelogger.deregister();
	}
}
