package com.LordeTra.Util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;

public class BitmapTextureSource {
	public static final String URL="http://m-test.vehicles.example/api/sponsors/image.png?clientOS=x&clientVersion=x&clientDevice=x&clientId=x&cobrand=x&scale=1&background=dark";
	
	/**
	 * Returns null when the link is malformed or when connecting, reading or decoding fails. Every
	 * failure is only printed, never thrown. The stream and the connection are closed either way.
	 */
	public static Bitmap getImageFromURL(String imgLink){
	     Bitmap bm = null;

	     URL aURL = null;
	     try {
	         aURL = new URL(imgLink);
	     } catch (MalformedURLException e) {
	         e.printStackTrace();
	         return bm;
	     }

	     HttpURLConnection conn = null;
	     try {
	         conn = (HttpURLConnection) aURL.openConnection();
	         conn.setDoInput(true);

	         try {
	             conn.setUseCaches(true);
	             conn.connect();
	         } catch(UnknownHostException e){
	             // ignored here; getInputStream() below fails as well
	         }

	         BitmapFactory.Options options = new BitmapFactory.Options();
	         // Asks the decoder for 32-bit ARGB pixels, so the alpha channel is kept in the
	         // returned bitmap.
	         options.inPreferredConfig = Bitmap.Config.ARGB_8888;

	         InputStream in = conn.getInputStream();
	         try {
	             bm = BitmapFactory.decodeStream(in, null, options);
	         } finally {
	             in.close();
	         }
	     } catch (IOException e) {
	         e.printStackTrace();
	     } catch(IllegalArgumentException e){
	         e.printStackTrace();
	     } finally {
	         if (conn != null)
	             conn.disconnect();
	     }
	     return bm;
	}
}
