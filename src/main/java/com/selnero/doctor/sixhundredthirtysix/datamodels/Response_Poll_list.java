/*
 * Holds an ArrayList of Poll_List and implements Serializable, so the list is written out with the
 * object.
 */
package com.selnero.doctor.sixhundredthirtysix.datamodels;

import java.io.Serializable;
import java.util.ArrayList;

public class Response_Poll_list implements Serializable {
	/**
	 * Every Poll_List element must also be serializable, or writing this object fails.
	 */
	private static final long serialVersionUID = 1L;
ArrayList<Poll_List> poll_list;

public ArrayList<Poll_List> getPoll_list() {
	return poll_list;
}

public void setPoll_list(ArrayList<Poll_List> poll_list) {
	this.poll_list = poll_list;
}


}
