/*
 * Downloads one URL into a named file under the external storage download folder on its own
 * thread. Bytes read, content length and percent are exposed through getters for code that polls
 * progress. Clearing the volatile downloading flag with cancel stops the read loop after the
 * current chunk. A cancelled, unfinished download removes the entry at its index from the shared
 * download list.
 */
package com.zalleria.utility;

import android.os.Environment;

import com.zalleria.state.AppConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;

public final class DownloadThread extends Thread{
	
	private String url="";
	private String fileName="";
	private int percent=0;
	
	private int index;
	private Date startDate;
	private int contentLength;
	private int bytesRead=0;
	/**
	 * Volatile so that a cancel from another thread is seen by the read loop.
	 */
	public volatile boolean downloading = true;
	
	/**
	 * mayInterrupt is ignored; only the flag is cleared.
	 */
	public void cancel(boolean mayInterrupt){
		
		downloading = false;
	}
	
	public DownloadThread(String url, String fileName, int index){
		this.url = url;
		this.index = index;
		this.fileName = fileName;
		startDate = new Date();
		LogUtil.log("Thread Started with", url+" "+ index + " "+fileName);
	}
	
	public String getUrl() {
		return url;
	}
	public int getPercent() {
		return percent;
	}
	
	public String getFileName() {
		return fileName;
	}
	public int getIndex() {
		return index;
	}
	public Date getStartDate() {
		return startDate;
	}
	
	public int getContentLength() {
		return contentLength;
	}
	public int getBytesRead() {
		return bytesRead;
	}
	@Override
	public void run() {

		super.run();
			
		try{
			
			String downloadUrl = url;				
			
			LogUtil.log("download url", downloadUrl);
			
			// The flag is set again here, so a cancel issued before run starts is overridden.
			downloading = true;
			URL url = new URL(downloadUrl);
			
			String destinationFileName = fileName;
			
			HttpURLConnection c = (HttpURLConnection) url.openConnection();
			c.setRequestMethod("GET");
			c.connect();			
			
			File SDCardRoot = Environment.getExternalStorageDirectory();
			
			File dir = new File(SDCardRoot.getAbsolutePath()+"/download/");			 
			dir.mkdirs();			
			
			File file = new File(dir, destinationFileName);
			
			// Rejects names such as "../x" whose canonical path escapes the download folder,
			// disconnecting first.
			if (!file.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator)) {
				c.disconnect();
				throw new IOException("Invalid file name: " + destinationFileName);
			}
			
			InputStream inputStream = c.getInputStream();
			
			// getContentLength returns -1 when the server sends no length.
			contentLength = c.getContentLength();
			
			byte[] buffer = new byte[1024];
			int len1 = 0;
			FileOutputStream fout = new FileOutputStream(file);
			while ((downloading) && (len1 = inputStream.read(buffer)) > 0) { 
				
				fout.write(buffer, 0, len1); 
				bytesRead = bytesRead+len1;
				
				// The long multiply avoids int overflow above about 21 MB; for example, 512 of
				// 2048 bytes gives 51200/2048 = 25.
				percent = (int) (((long) bytesRead*100)/contentLength);
			}
			
			// A cancelled, unfinished download leaves the list of downloads.
			if(!downloading && percent<100)				
				AppConfig.getInstance().downloads.remove(index);				
			
			fout.close();				
			
		}catch (Exception e) {
			// Any failure ends the thread with only a log entry, and the getters keep their last
			// values.
			LogUtil.log("Exception in download", e.getMessage());
		}
	}

}
