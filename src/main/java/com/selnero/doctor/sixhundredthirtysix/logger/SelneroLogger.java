/*
 * Reports errors remotely. error() loads the app's private preferences, prefixes the message and
 * sends it to the server as a stack-trace command through WSInteraction. When a stored user name
 * and a run-time password exist, it also posts the message as an issue on a background thread.
 * sendException posts the issue itself if building or running the server request throws, and
 * get_json_post_data turns a message into the issue's JSON body. sharedPref is set only by
 * error(), so error() must run before sendException reads it; saveLogToFile separately formats a
 * timestamped, thread-tagged line, logs it and appends it to a file.
 */
package com.selnero.doctor.sixhundredthirtysix.logger;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.network.NetworkResponse;
import com.selnero.doctor.sixhundredthirtysix.network.WSEventListener;
import com.selnero.doctor.sixhundredthirtysix.network.WSInteraction;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMDadd_app_stack_trace;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.Cmd;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;

import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;

public class SelneroLogger implements WSEventListener
{
	//levels
	public static final int VERBOSE = 0;
	public static  final int DEBUG = 1;
	public static final int INFO = 2;
	public static final int WARNING = 3;
	public static final int ERROR = 4;

	/**
	 * Assigned only in error(); sendException and the issue threads read the device info and user
	 * name from it.
	 */
	SharedPreferences sharedPref;
	private static  int label = 1;


	/**
	 * Starts every saveLogToFile line after the thread id; the constructor replaces this default.
	 */
	String tag="LOGGER";

	
	public SelneroLogger(String tag)
	{
		this.tag = tag;
		
		
	}

	public void sendException(final Context context, final String message)
	{
		try
		{
			// The message and the stored device info go into one add_app_stack_trace command, sent
			// as a post with this logger as the result listener.
			Cmd cmd = new CMDadd_app_stack_trace();
			cmd.addData("message", message);
			cmd.addData("device_info", sharedPref.getString("DEVICE_INFO", ""));
			WSInteraction app = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this);
			app.execute();
		}catch(Exception e)
		{
			// If building or running the server request throws, the message is posted as an issue
			// on a new thread instead, using the stored user name and the run-time password;
			// failures there are only printed.
			try {
				  Thread t = new Thread(new Runnable(){
				      @Override
				      public void run(){
				        try {
							Util.lockBugOnJira("https://issues.example/rest/api/2/issue/", get_json_post_data(message), sharedPref.getString("jira_user", ""), AppGlobals.jira_password);
						} catch (Exception e) {
							e.printStackTrace();
						}
				      }
				  });
				  t.start();
				}catch(Exception ex)
				{
					ex.printStackTrace();
				}
		}
	}
	
	public void info(String msg)
	{
		msg = "[INFO] "+ msg;
		
	}
	
	public void debug(String msg)
	{
		msg = "[DEBUG] "+ msg;
	}
	
	/**
	 * A null context returns at once, so nothing is sent.
	 */
	public void error(String msg, Context context)
	{
		if(context == null)
			return;
		// Must be assigned before sendException, which reads the device info from it.
		sharedPref = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
		msg = "[ERROR] "+ msg;
		// Each thread builds its issue body from its own message, so a later error() call does not
		// replace it.
		final String report = msg;
		// The server request is sent whatever the credentials are; the issue post below depends
		// only on them.
		sendException(context, msg);
		final String uname = sharedPref.getString("jira_user", "");
		final String password = AppGlobals.jira_password;
		// The issue is posted here only when the stored user name and this run's password are present.
		if(Util.hasText(uname) && Util.hasText(password))
		{
			try
			{
				  Thread t = new Thread(new Runnable(){
				      @Override
				      public void run(){
				        try {
				        	Util.lockBugOnJira("https://issues.example/rest/api/2/issue/", get_json_post_data(report), uname, password);
						} catch (Exception e) {
							e.printStackTrace();
						}
				      }
				  });
				  t.start();
				}catch(Exception e)
				{
					e.printStackTrace();
				}
			return;
		}
	}

	/**
	 * Builds the issue body for the given message by replacing the "xxxx" and "yyyy" placeholders.
	 */
	private String get_json_post_data(String crash_msg)
	{
		String json_data = "{\n" +
              "    \"fields\": {\n" +
              "       \"project\":\n" +
              "       {\n" +
              "          \"id\": \"10206\"\n" +
              "       },\n" +
              "       \"summary\": \"xxxx\",\n" +
              "       \"description\": \"yyyy\",\n" +
              "       \"issuetype\": {\n" +
              "          \"id\": \"10206\"\n" +

              "       }\n" +
              "   }\n" +
              "}";


		// The summary is filled before the message is inserted, so an "xxxx" inside the message
		// itself is left untouched.
		json_data = json_data.replace("xxxx","Crash Stack Trace");
		// escape for use inside a JSON string
		String desc = crash_msg.replace("\\", "\\\\");
		desc = desc.replace("\"", "\\\"");
		// A newline followed by a tab collapses to one space before bare newlines are replaced, so
		// no tab is left behind: "at x\n\tat y" becomes "at x at y".
		desc = desc.replace("\n\t", " ");
		desc = desc.replace("\n", " ");
		json_data = json_data.replace("yyyy",desc);
		return json_data;
	}

	public void warn(String msg)
	{
		msg = "[WARNING] "+ msg;
	}
	
	
	public void verbose(String msg)
	{
		msg = "[VERBOSE] "+ msg;
	}

	public void fatal(String init_stacktrace) {
		
	}

	/**
	 * Synchronized so lines from different threads are written one at a time. Each line reads
	 * [date time] [thread id], then the tag and the message, with two spaces between the parts.
	 */
	public synchronized void saveLogToFile(String msg) 
	{
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        	String dateTimeNow = sdf.format(System.currentTimeMillis());
        	String threadname = "[" +  Thread.currentThread().getId()+ "]";

			msg = "[" + dateTimeNow  + "] " + threadname + "  "+ tag + "  "+ msg;
			// The formatted line also goes to the Android log at error level.
			Log.e("Error file name ", msg);
		BufferedWriter writer = null;
	    try{
	    	// Opened in append mode with a 16384-character buffer, so each call adds one line
	    	// after the earlier content.
	    	writer =  new BufferedWriter(new OutputStreamWriter(new FileOutputStream("" ,true)) , 16384);
			writer.append(msg);
			writer.newLine();

	        writer.flush();
	        writer.close();
	    }
	    catch (Exception e){
	    	e.printStackTrace();
	    }


	}

	/**
	 * Receives results as the WSEventListener passed to WSInteraction in sendException.
	 */
	@Override
	public void onWSResultEvent(NetworkResponse msg)
	{

		if(msg.action.equals("get_hospital_profile"))
		{

		}
	}
}
