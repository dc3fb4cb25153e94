package org.eclipse.hyades.logging.adapter.outputters;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import org.eclipse.hyades.logging.adapter.AdapterException;
import org.eclipse.hyades.logging.adapter.AdapterInvalidConfig;
import org.eclipse.hyades.logging.adapter.IOutputter;
import org.eclipse.hyades.logging.adapter.impl.Outputter;
import org.eclipse.hyades.logging.adapter.util.Messages;
import org.eclipse.hyades.logging.events.cbe.CommonBaseEvent;
import org.eclipse.hyades.logging.events.cbe.util.EventFormatter;

/**
 * Basic IOutputter implementation that writes the message of each
 * CommonBaseEvent to the file example.out in the working directory.
 * 
 * Writing is coordinated with a reader through read and write lock files.
 * 
 * @see IOutputter
 */
public class MyCBEFileOutputter extends Outputter implements IOutputter {

	static String DIRECTORY = "C:/Documents and Settings/user/Desktop/LogAdapter/GenericLogAdapter/config/mio2";
	static String FILE = "example.out";
	
	/**
	 * The write lock is a directory that this outputter creates and deletes. The read lock is only
	 * ever checked, never created here.
	 */
	static String writeLock = "C:/Documents and Settings/user/Desktop/LogAdapter/configuration/writeLock";
	static String readLock = "C:/Documents and Settings/user/Desktop/LogAdapter/configuration/readLock";
	private String directory = null;
	private String fileName = null;
	protected String rawLogFileName = null;
	/**
	 * Null between batches; writeToFile reopens it on demand.
	 */
	protected FileWriter fw = null;

	/**
	 * Standard method to process the events and write them out.
	 * 
	 * @param msgs
	 *            An Object to process. It is expected to be
	 *            a CommonBaseEvent[].
	 * @return Object[] The processed Object.
	 */
	@Override
	public Object[] processEventItems(Object[] msgs) {
		if (msgs == null) {
			return null;
		}
		return processCBEs((CommonBaseEvent[])msgs);
	}
	
	  /**
	   * Opening on demand may block until the lock files allow writing. Each message is flushed as
	   * its own line.
	   */
	  protected String writeToFile(String event) throws IOException, AdapterException {
			if (fw == null) {
				setFileWriter();
            }
	        // A null message makes write throw NullPointerException, which processCBEs logs like a
	        // closed stream.
	        fw.write(event);
	        fw.write("\n");
	        fw.flush();
	        
	        return event;
	    }

	/**
	 * Actual processing handling method.
	 */
	private CommonBaseEvent[] processCBEs(CommonBaseEvent[] events) {
  		
		int cbesReturned = 0;
		if (events != null) {
			for (int i = 0; i < events.length; i++){
		       if (events[i] != null) {
		            try {
		                // The XML form serves only as a null check; only the message text is
		                // written.
		                String outstr = EventFormatter.toCanonicalXMLString(events[i], false);
		                if (outstr != null){
		                	writeToFile(events[i].getMsg());
		                	// if that succeeds then I can increment
		                    incrementItemsProcessedCount();
		                    cbesReturned++;
		                }

		            } catch (IOException ioe){
		                // could not write file
		                CommonBaseEvent event = getEventFactory().createCommonBaseEvent();
		                event.getMsgDataElement().setMsgCatalogId("HyadesGA_CBE_File_Outputter_Write_ERROR_");
		                event.getMsgDataElement().setMsgCatalogTokensAsStrings(new String[] { getUniqueID(), rawLogFileName, ioe.getMessage() });
		                event.setSeverity((short)60);
		                log(event);
		                // I should count this "not processed? count"
		            } 
		            catch (NullPointerException npe){
		                // stream is closed
		                CommonBaseEvent event = getEventFactory().createCommonBaseEvent();
		                event.getMsgDataElement().setMsgCatalogId("HyadesGA_CBE_File_Outputter_Write_ERROR_");
		                event.getMsgDataElement().setMsgCatalogTokensAsStrings(new String[] { getUniqueID(), rawLogFileName, npe.toString() });
		                event.setSeverity((short)60);
		                log(event);
		                // I should count this "not processed? count"
		            } 
		            catch(AdapterException ae){
		                // An AdapterException skips the remaining events and returns early; no writer
		                // is open then, and setFileWriter has already removed the write lock.
		                trace("HyadesGATrace_Component_Processing_End_INFO_", getName(), Integer.toString(cbesReturned));
		                return events;
		            }
		        }
		    }
		}
		// I stoped logging
		try {
			// close logging
			if (fw != null) {
				// Closing and removing the lock after every batch lets a reader take the file
				// between batches. The next batch reopens it with a non-appending FileWriter,
				// which truncates it.
				fw.close();
				fw = null;
			}
			// remove lock file
		    File write = new File(this.writeLock);
		    write.delete();
		} catch (IOException e) {
			e.printStackTrace();
			fw = null;
			new File(this.writeLock).delete();
		}
        trace("HyadesGATrace_Component_Processing_End_INFO_", getName(), Integer.toString(cbesReturned));
		return events;
	}

	/**
	 * Standard testProcess method used to validate the configuration.
	 * 
	 * @param msgs
	 *            An Object that was generated by pulling storeProcessPull
	 *            data handler.
	 * @return Object[] An object.
	 * @throws AdapterInvalidConfig
	 */
	@Override
	public Object[] testProcessEventItems(Object[] msgs)
			throws AdapterInvalidConfig {
		if (!(msgs instanceof CommonBaseEvent[])) {
			throw new AdapterInvalidConfig(
					"This outputter will only accept arrays of CommonBaseEvent");
		}
		return testProcessCBEs((CommonBaseEvent[])msgs);
	}

	/**
	 * Testing only version of processCBEs().
	 * This outputter does not write the CBEs out here.
	 * 
	 * @param events The array of CommonBaseEvents to output.
	 * @return CommonBaseEvent[] The array of CommonBaseEvents passed in.
	 */
	private CommonBaseEvent[] testProcessCBEs(CommonBaseEvent[] events) {
		return events;
	}

	public final String getDirectory() {
        return directory;
    }

	public final String getFileName() {
        return fileName;
    }

	public final void setDirectory(String directory) {
        this.directory = directory;
    }

	public final void setFileName(String fileName) {
        this.fileName = fileName;
    }
	
	/**
	 * Sets the fixed output directory and file name and opens the file.
	 * 
	 * @throws AdapterInvalidConfig
	 */
	@Override
	public void update() throws AdapterInvalidConfig {
        super.update();
        // Always these values, overriding anything set through the setters.
        setDirectory("./");
        setFileName(FILE);
        
        // Opens the file, and so takes the write lock, already at configuration time.
        prepareFile();
	}

	/**
	 * Builds the output file path and opens the writer.
	 */
	protected void prepareFile() throws AdapterInvalidConfig {
        String pathSeparator = System.getProperty("file.separator");


        // With separator "/" and directory "./", both branches give "./example.out"; only a
        // directory without a trailing separator gets one added.
        if (getDirectory().endsWith(pathSeparator)) {
            rawLogFileName = getDirectory() + getFileName();
        } else {
        	rawLogFileName = getDirectory() + pathSeparator + getFileName();
        }
        
        try {
			setFileWriter();
		} catch (AdapterException ae) {
			throw new AdapterInvalidConfig(ae);
		}
	}

	/**
	 * Checks to see whether we can write, using extremely basic synchronization
	 * via the file system.  Suffers race conditions.
	 * 
	 * <p>Returns <code>true</code> if we can write, <code>false</code> if not
	 * 
	 */
	protected boolean canWriteLocking() {
	     try
	     {
		    File read = new File(this.readLock);
	      	boolean existsReadLock = read.exists();	      
			// Polls once a second for as long as a reader holds its lock, with no timeout.
			while (existsReadLock) {
				Thread.sleep(1000);
				existsReadLock = read.exists();
			}
			File write = new File(this.writeLock);		
			// Checking the read lock again after taking the write lock catches a reader that
			// appeared in between. In that case this side backs off and releases its lock.
			write.mkdir();
		    if (read.exists()) {
			    write = new File(this.writeLock);
			    write.delete();
	          return(false);
		    }
			return(true);
	     }
	      catch (InterruptedException ie)
	      {
	    	  Thread.currentThread().interrupt();
	      }
	    // Also reached when interrupted while sleeping. The interrupt status is restored, so
	    // setFileWriter stops retrying.
	    return(false);
	}

	protected void setFileWriter() throws AdapterException {
    	boolean canWrite = canWriteLocking();
    	// Retries every 2 seconds with no limit until the locks allow writing, or until interrupted.
    	while (!canWrite) {
	        try {
	          // Sleep for 2 seconds when NOT able to write...
	          Thread.sleep(2000);
	        } catch (InterruptedException iie){
	        	Thread.currentThread().interrupt();
	        	throw new AdapterException(iie);
	        }
        	canWrite = canWriteLocking();
    	}
    	try {
    		fw = new FileWriter(rawLogFileName);
        } catch (IOException ioe){
			// A failure to open the file releases the write lock and is reported as an
			// AdapterException carrying the path and the cause's message.
			new File(this.writeLock).delete();
			throw new AdapterException(Messages.getString("HyadesGA_CBE_File_Outputter_Create_ERROR_", getUniqueID(), rawLogFileName, ioe.getMessage()));
        }
    }
    public void stop(){
		super.stop();
		if (fw != null){
			try {
				fw.close();
			}
			catch (IOException ioe){
				 // ignore
			}
		}
	    // The write lock is removed even when no writer was open.
	    File write = new File(this.writeLock);
	    write.delete();
	}
}
