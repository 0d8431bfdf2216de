/*
 * Logs a failed launcher lookup at info level under the tag PkgErrorListener, with the HTTP status
 * when a response came back and the stack trace when MHUPxActivity.isDebug() is true.
 */
package Oi;

import android.util.Log;

import app.theme.pink.peach.pinkspring.MHUPxActivity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class PkgErrorListener implements Response.ErrorListener {

    public PkgErrorListener(MHUPxActivity activity) {
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // A timeout or refused connection has no networkResponse, so the status part stays empty;
        // a 404 adds " (HTTP 404)".
        String status = error.networkResponse == null ? "" : " (HTTP " + error.networkResponse.statusCode + ")";
        Logger.info("PkgErrorListener", "launcher lookup failed" + status + ": " + error
                + (MHUPxActivity.isDebug() ? "\n" + Log.getStackTraceString(error) : ""));
    }
}
