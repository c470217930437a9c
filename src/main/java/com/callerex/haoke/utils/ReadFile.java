/*
 * Downloads a URL fully into memory one byte at a time while updating the given NetWorkSpeedInfo
 * with total size, bytes read and speed. Any failure makes it return null.
 */
package com.callerex.haoke.utils;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**【读取文件】】
 */
public class ReadFile {
	
	/**根据路径读取文件
	 * @param urlPath 路径
	 * @param netWorkSpeedInfo 网络信息
	 * @return 文件输出字节
	 */
	public static byte[] getFileFromUrl(String urlPath,NetWorkSpeedInfo netWorkSpeedInfo)
    {
        URL url = null;
        byte[] bytes = null;
        InputStream inStream = null;
        try 
        {
        	Log.d("URL:", urlPath);
            url = new URL(urlPath);
            URLConnection conn = url.openConnection();
            conn.setConnectTimeout(20000);
            conn.setReadTimeout(20000);
            // The length is -1 when the server gives none; totalBytes then also becomes -1, and
            // the buffer starts at 8192 bytes and grows as needed.
            int fileLength = conn.getContentLength();
            inStream = conn.getInputStream();
            netWorkSpeedInfo.totalBytes=fileLength;
            ByteArrayOutputStream buffer = new ByteArrayOutputStream(
                    fileLength > 0 ? Math.min(fileLength, 8192) : 8192);
            long startTime=System.currentTimeMillis();
            while(true)
            {
            	int data=inStream.read();
            	if(data==-1) break;
            	netWorkSpeedInfo.hadFinishedBytes++;
            	long time=System.currentTimeMillis()-startTime;
            	// Speed is bytes per second, with integer division before scaling: 5000 bytes
            	// after 2000 ms gives 5000/2000=2 and then 2000, and within the first millisecond
            	// it is set to 1000.
            	if(time==0)
            		netWorkSpeedInfo.speed=1000;
            	else
            		netWorkSpeedInfo.speed=(netWorkSpeedInfo.hadFinishedBytes/(time))*1000;
            	// When the length is known, bytes past it are still read and counted but not kept,
            	// so the result holds at most fileLength bytes.
            	if(fileLength < 0 || buffer.size() < fileLength)
        			buffer.write(data);
            }
            bytes = buffer.toByteArray();
        } catch (Exception ex) {
            // On any failure bytes stays null, and the progress fields keep whatever values they
            // had reached.
            Log.e("exception : ", String.valueOf(ex.getMessage()));
        } finally{
        	if(inStream !=null)
        	try{
        		inStream.close();
        	}catch(Exception ex) {
               Log.e("exception : ", ex.getMessage());
          }
        }
        return bytes;
	}

}
