/*
 * Shows short Toasts for failures or plain messages, choosing the text for an exception by its
 * type. The reason a SearchTaskListener receives can be passed straight to toastReasonForFailure.
 */
package com.fenririx.android.util;

import android.content.Context;
import android.widget.Toast;

import com.fenririx.service.error.ECLException;

import java.io.IOException;
import java.net.SocketException;
import java.net.SocketTimeoutException;

public class NotificationsUtils {       
        
    public static void toastReasonForFailure(final Context ctx, Exception ex){
        String msg = exceptionToMsg(ex);
        // Toast.makeText needs a Looper thread, such as the UI thread where SearchTaskListener
        // callbacks arrive.
        Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
    }
    
    public static void toastShortMessage(final Context ctx, String message){
        Toast.makeText(ctx, message, Toast.LENGTH_SHORT).show();
    }
    
    public static void toastUnknownFailure(Context ctx){
        
        String msg = "ECL Operation failed";
        Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
        
    } 
    
    /**
     * Exception to "user-friendly" message
     */
    public static String exceptionToMsg(Exception ex) {
        // SocketTimeoutException and SocketException are both IOException subclasses, so they are
        // tested before the IOException branch; otherwise they would get its network-unavailable
        // message.
        if (ex instanceof SocketTimeoutException) {
            return "It's taking longer than expected to process your request. Please try later.";
        } else if (ex instanceof SocketException) {
            return "ECL server not responding";
        } else if (ex instanceof IOException) {
            return "Data network unavailable, please check your network connections via your phone settings";
        } else if (ex instanceof ECLException) {
            return ex.getMessage() == null ? "Invalid Request" : ex.getMessage();
        } else {
            // A null ex matches no instanceof test and ends here with the generic message.
            return "We are experiencing a problem while processing your request. Please try again later.";
        }
    }
    
      
}
