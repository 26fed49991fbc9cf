/*
 * Writes debug output to the Android error log only when the app config's secret code equals one
 * fixed value. Each overload turns its argument into text and appends a space. Exceptions raised
 * while reading the config or logging are caught, so these calls do not pass them to callers.
 */
package com.zalleria.utility;

import android.util.Log;

import com.zalleria.state.AppConfig;

public final class LogUtil  {
	
	public static void log(String tag,String text){
		
		// Display Log according to secretcode.
		
		try{
			
			AppConfig appConfig = AppConfig.getInstance();
			// A null secret code throws on the comparison and is caught, so nothing is logged
			// until the code is loaded.
			String secretCode = appConfig.secretCode;
			
			if(secretCode.equals("MTAzNzg5Ng==")){
				
				text = text+" ";
				Log.e(tag, text);
			}
		}catch(Exception e){
			
		}
	}
	
	public static void log(String tag,boolean b){
		
		try{
			
			AppConfig appConfig = AppConfig.getInstance();
			String secretCode = appConfig.secretCode;
			
			if(secretCode.equals("MTAzNzg5Ng==")){
				
				String text = Boolean.toString(b);
				text = text+" ";
				Log.e(tag, text);
			}
		}catch(Exception e){
			
		}
		
	}
	
	public static void log(String tag,int i){
		
		try{
			
			AppConfig appConfig = AppConfig.getInstance();
			String secretCode = appConfig.secretCode;
			
			if(secretCode.equals("MTAzNzg5Ng==")){
				
				String text = Integer.toString(i);
				text = text+" ";
				Log.e(tag, text);
			}
		}catch(Exception e){
			
		}		
	}
	
	public static void logException(String tag, Exception e)
	{
		try {
		
			AppConfig appConfig = AppConfig.getInstance();
			String secretCode = appConfig.secretCode;
			
			if(secretCode.equals("MTAzNzg5Ng==")){
				
				// Only the stack frames are written, one log entry per frame; the exception
				// message is not.
				for (StackTraceElement element : e.getStackTrace())
				{
					Log.e(tag, element.toString());
		        }
			}
		}catch(Exception ex){
			
		}
	}

}
