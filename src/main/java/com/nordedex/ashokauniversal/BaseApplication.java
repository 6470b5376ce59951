/*
 * Opens a connection to a server address, reads the whole body line by line and returns it in one
 * of several shapes. readLine drops line terminators, so a body "a\nb" arrives as "ab".
 * fetchResponse, fetchStrResponse and fetchJsonint1 return the text, fetchJsonint returns an int,
 * and the other methods return parsed JSON. Several parsed variants turn a bare "0" body, and most
 * also "2", into a {"Response": body} wrapper and record the outcome in AppConstant.response or
 * response1. Every method blocks until the body is read, and on Android network access on the main
 * thread throws.
 */
package com.nordedex.ashokauniversal;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseApplication {
	URLConnection connection;
	URL url;
	/**
	 * Only fetchResponse reads into this field; the other methods declare their own local line.
	 */
	String line;
	/**
	 * builder is reset by every method except fetchJsonArray111, which uses builder1 and reader1
	 * instead.
	 */
	private StringBuilder builder,builder1;
	private BufferedReader reader,reader1;

	
	/**
	 * Returns {"Response": body} holding the raw text, or null when opening or reading fails.
	 */
	public JSONObject fetchResponse(String ServiceURL){
		builder = new StringBuilder();
		reader = null;
		JSONObject jresponse = null;
		try {
			// These locals shadow the url, connection and reader fields, which stay untouched
			// here.
			URL url = new URL(ServiceURL);
			URLConnection connection = url.openConnection();
			BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
			builder = new StringBuilder();
			while ((line = reader.readLine()) != null) {
				builder.append(line);
			}
			Log.d("DATA", builder.toString());

			String response = builder.toString();
			jresponse = new JSONObject();
			jresponse.put("Response", response);
		} catch (Exception e) {
			Log.d("ERROR", e.toString());
			 
		}
		return jresponse;
	}
	
	/**
	 * Returns the body text. A bad address or a read failure, even partway through, returns ""
	 * because st is set only after the loop completes.
	 */
	public String fetchStrResponse(String ServiceURL) {
		String st = "";
		builder = new StringBuilder();
		reader = null;
		try {
			URL url = new URL(ServiceURL);
			URLConnection connection = url.openConnection();
			reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
			while (true) {
				String line = reader.readLine();
				if (line == null)
					break;
				builder.append(line);
			}
			st = builder.toString();
		} catch (Exception ex) {
			Log.i("Error", ex.toString());
		}
		return st;
	}
	
	////////////////FETCH JSONARRAY//////////////
	public JSONArray fetchJsonArray(String urlString)throws JSONException {

		// Read failures are ignored, then whatever was read is parsed as an array. An empty body
		// or non-array text throws JSONException to the caller.
		builder = new StringBuilder();
		reader = null;

		try
		{
			URL url = new URL(urlString);
			URLConnection connection = url.openConnection();
			reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
			while (true)
			{
				String line = reader.readLine();
				if (line == null)
					break;
				builder.append(line);
			}
			Log.d("DATA", builder.toString());
		}
		catch (Exception e)
		{
			
		}
		JSONArray arr=new JSONArray(builder.toString());
		return arr;
	}
	
	
	
	////////////////FETCH JSONARRAY//////////////
	public JSONArray fetchJsonArray1(String urlString)throws JSONException {

		builder = new StringBuilder();
		reader = null;
		
		try
		{
			URL url = new URL(urlString);
			URLConnection connection = url.openConnection();
			reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
			while (true)
			{
				String line = reader.readLine();
				if (line == null)
					break;
				builder.append(line);
			}
			
			String response = builder.toString();
			// A bare "0" becomes [{"Response":"0"}] with AppConstant.response set to "0". Any
			// other body sets it to "1" before parsing, so the flag reads "1" even when the parse
			// then fails.
			if(response.equalsIgnoreCase("0"))
			{
				JSONObject singleobj = new JSONObject();
				singleobj.put("Response", response);
				JSONArray singlearr = new JSONArray();
				singlearr.put(singleobj);
				AppConstant.response = "0";
				return singlearr;
			}
			else
			{
				AppConstant.response = "1";
				JSONArray singlearr = new JSONArray(response);
				return singlearr;
			}
		}
		catch (Exception e)
		{
			// The text read is parsed again as an array, so a body that failed to parse above
			// throws JSONException from here.
			JSONArray arr=new JSONArray(builder.toString());
			return arr;
		}
		
		
	}
	
	
	////////////////FETCH JSONARRAY//////////////
	public JSONArray fetchJsonArray11(String urlString)throws JSONException {

		builder = new StringBuilder();
		reader = null;
		
		try
		{
			URL url = new URL(urlString);
			URLConnection connection = url.openConnection();
			reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
			while (true)
			{
				String line = reader.readLine();
				if (line == null)
					break;
				builder.append(line);
			}
			
			String response = builder.toString();
			// "0" and "2" both yield a one-element wrapper array and both set response1 to "0".
			// For example, body "2" gives [{"Response":"2"}].
			if(response.equalsIgnoreCase("0"))
			{
				JSONObject singleobj = new JSONObject();
				singleobj.put("Response", response);
				JSONArray singlearr = new JSONArray();
				singlearr.put(singleobj);
				AppConstant.response1 = "0";
				return singlearr;
			}
			else if(response.equalsIgnoreCase("2"))
			{
				JSONObject singleobj = new JSONObject();
				singleobj.put("Response", response);
				JSONArray singlearr = new JSONArray();
				singlearr.put(singleobj);
				AppConstant.response1 = "0";
				return singlearr;
			}
			else
			{
				AppConstant.response1 = "1";
				JSONArray singlearr = new JSONArray(response);
				return singlearr;
			}
		}
		catch (Exception e)
		{
			// A body that failed to parse as an array above throws JSONException from here as
			// well.
			JSONArray arr=new JSONArray(builder.toString());
			return arr;
		}
	}

	
	
	////////////////FETCH JSONARRAY//////////////
	public JSONArray fetchJsonArray11new(String urlString)throws JSONException {

		builder = new StringBuilder();
		reader = null;
		
		try
		{
			URL url = new URL(urlString);
			URLConnection connection = url.openConnection();
			reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
			while (true)
			{
				String line = reader.readLine();
				if (line == null)
					break;
				builder.append(line);
			}
			
			String response = builder.toString();
			if(response.equalsIgnoreCase("0"))
			{
				JSONObject singleobj = new JSONObject();
				singleobj.put("Response", response);
				JSONArray singlearr = new JSONArray();
				singlearr.put(singleobj);
				AppConstant.response1 = "0";
				return singlearr;
			}
			else if(response.equalsIgnoreCase("2"))
			{
				JSONObject singleobj = new JSONObject();
				singleobj.put("Response", response);
				JSONArray singlearr = new JSONArray();
				singlearr.put(singleobj);
				AppConstant.response1 = "0";
				return singlearr;
			}
			else
			{
				AppConstant.response1 = "1";

				// Here the body is one JSON object, returned as the only element of an array, so
				// {"id":1} gives [{"id":1}].
				JSONObject arr1 = new JSONObject(response);
				JSONArray arr = new JSONArray();
				arr.put(arr1);
				
				return arr;
			}
		}
		catch (Exception e)
		{
			// A body that is an array rather than an object fails above but parses here, so "[1]"
			// is returned as [1] with response1 still "1"; other invalid text throws
			// JSONException.
			JSONArray arr=new JSONArray(builder.toString());
			return arr;
		}
	}
	////////////////FETCH JSONARRAY//////////////
	public JSONArray fetchJsonArray111(String urlString)throws JSONException {

		// Produces the same shapes as fetchJsonArray11new, but reads into builder1 and reader1, so
		// it does not clear the buffer the other methods share.
		builder1 = new StringBuilder();
		reader1 = null;
		
		try
		{
			URL url = new URL(urlString);
			URLConnection connection = url.openConnection();
			reader1 = new BufferedReader(new InputStreamReader(connection.getInputStream()));
			while (true)
			{
				String line = reader1.readLine();
				if (line == null)
					break;
				builder1.append(line);
			}
			
			String response = builder1.toString();
			if(response.equalsIgnoreCase("0"))
			{
				JSONObject singleobj = new JSONObject();
				singleobj.put("Response", response);
				JSONArray singlearr = new JSONArray();
				singlearr.put(singleobj);
				AppConstant.response1 = "0";
				return singlearr;
			}
			else if(response.equalsIgnoreCase("2"))
			{
				JSONObject singleobj = new JSONObject();
				singleobj.put("Response", response);
				JSONArray singlearr = new JSONArray();
				singlearr.put(singleobj);
				AppConstant.response1 = "0";
				return singlearr;
			}
			else
			{
				AppConstant.response1 = "1";

				JSONObject aa1 = new JSONObject(response);
				JSONArray arr = new JSONArray();
				arr.put(aa1);
				return arr;
			}
		}
		catch (Exception e)
		{
			JSONArray arr=new JSONArray(builder1.toString());
			return arr;
		}
		
	}
	
	////////////////FETCH JSONARRAY//////////////
	public JSONArray fetchJsonArray21(String urlString)throws JSONException {

		// Produces the same shapes and fallback as fetchJsonArray11new: an object body is wrapped
		// in a one-element array.
		builder = new StringBuilder();
		reader = null;
		
		try
		{
			URL url = new URL(urlString);
			URLConnection connection = url.openConnection();
			reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
			while (true)
			{
				String line = reader.readLine();
				if (line == null)
					break;
				builder.append(line);
			}
			
			String response = builder.toString();
			if(response.equalsIgnoreCase("0"))
			{
				JSONObject singleobj = new JSONObject();
				singleobj.put("Response", response);
				JSONArray singlearr = new JSONArray();
				singlearr.put(singleobj);
				AppConstant.response1 = "0";
				return singlearr;
			}
			else if(response.equalsIgnoreCase("2"))
			{
				JSONObject singleobj = new JSONObject();
				singleobj.put("Response", response);
				JSONArray singlearr = new JSONArray();
				singlearr.put(singleobj);
				AppConstant.response1 = "0";
				return singlearr;
			}
			else
			{
				AppConstant.response1 = "1";

				JSONObject aa1 = new JSONObject(response);
				JSONArray arr = new JSONArray();
				arr.put(aa1);
				
				return arr;
			}
		}
		catch (Exception e)
		{
			JSONArray arr=new JSONArray(builder.toString());
			return arr;
		}
		
		
	}
	
	////////////////FETCH JSONint//////////////
	public int fetchJsonint(String urlString)throws JSONException
	{

		// Read failures are ignored, and the body is parsed as a decimal int.
		builder = new StringBuilder();
		
		try
		{
			URL url = new URL(urlString);
			URLConnection connection = url.openConnection();
			reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
			while (true)
			{
				String line = reader.readLine();
				if (line == null)
					break;
				builder.append(line);
			}
			Log.d("Dataint", builder.toString());
		}
		catch (Exception e)
		{
			
		}
		int i=0;
		try
		{
			// "42" gives 42, while "4 2", "" or a failed read leave i at 0, so a real "0" and a
			// failure look the same to the caller.
			i=Integer.parseInt(builder.toString());
		}
		catch (NumberFormatException e)
		{
			
		}
		return i;
	}
	
	
	////////////////FETCH JSONint//////////////
	public String fetchJsonint1(String urlString)throws JSONException
	{

		// Returns the raw body. Unlike fetchStrResponse, a read that fails partway returns the
		// text read so far, and "" if nothing was read.
		builder = new StringBuilder();
		
		try
		{
			URL url = new URL(urlString);
			URLConnection connection = url.openConnection();
			reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
			while (true)
			{
				String line = reader.readLine();
				if (line == null)
					break;
				builder.append(line);
			}
			Log.d("Dataint", builder.toString());
		}
		catch (Exception e)
		{
			
		}
		String i=builder.toString();
		return i;
	}


	////////////////FETCH JSONOBJECT//////////////
	public JSONObject fetchJsonobject11(String urlString)throws JSONException {

		// The object counterpart of fetchJsonArray11: "0" and "2" become {"Response": body} with
		// response1 set to "0". Otherwise response1 is "1" and the body is parsed as an object.
		builder = new StringBuilder();
		reader = null;
		
		try
		{
			URL url = new URL(urlString);
			URLConnection connection = url.openConnection();
			reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
			while (true)
			{
				String line = reader.readLine();
				if (line == null)
					break;
				builder.append(line);
			}
			
			String response = builder.toString();
			if(response.equalsIgnoreCase("0"))
			{
				JSONObject singlearr = new JSONObject();
				singlearr.put("Response", response);
				AppConstant.response1 = "0";
				return singlearr;
			}
			else if(response.equalsIgnoreCase("2"))
			{
				JSONObject singlearr = new JSONObject();
				singlearr.put("Response", response);
				AppConstant.response1 = "0";
				return singlearr;
			}
			else
			{
				AppConstant.response1 = "1";

				JSONObject arr = new JSONObject(response);
				
				return arr;
			}
		}
		catch (Exception e)
		{
			// The same text is parsed again as an object, so a body that failed at the parse above
			// throws JSONException from here.
			JSONObject arr=new JSONObject(builder.toString());
			return arr;
		}

	}

}
