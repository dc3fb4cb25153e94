/*
 * Checked exception that wraps a cause and can hold an extra message in myMessage, otherwise null.
 */
package org.eclipse.ebam.designers.exception;

public class DatabaseConnectionException extends Exception {

	String myMessage=null;



	public DatabaseConnectionException() {

	}

	public DatabaseConnectionException(Exception e) {
		super(e);
	}
	
	public DatabaseConnectionException(Exception e, String myMess) {
		super(e);
		myMessage=myMess;
	}

}
