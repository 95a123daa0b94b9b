/*
 * Sends user-data requests to one fixed server through RetrofitRequest. Each method stores its own
 * action name under "dataRequest" in the caller's map, then passes the map, progress widgets and
 * context to executeRequest on the "userData" endpoint with no RecyclerView. The caller's map is
 * changed in place, so the action key stays in it after the call.
 */
package app.api;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;
import android.widget.ProgressBar;

import app.retrofit.RetrofitRequest;

import java.util.Map;

public class UserApi {

    private String tag = "getUserRequest: ";


    public void fetchUserDetails(Map<String, String> map, ProgressBar progressBar, ProgressDialog pd, Context context) {
        Log.v(tag, "Connecting to server " + "\n");

        RetrofitRequest retrofitRequest = new RetrofitRequest();
        // The base URL is the host, port 40000 and a trailing slash, the same in every method.
        String baseUrl = "https://videohub.example" + ":" + "40000" + "/";
        // put replaces any "dataRequest" value the caller had already set.
        map.put("dataRequest", "getUserSpecificDetails");
        retrofitRequest.executeRequest(baseUrl, "api/youtubersClan/userData", map, progressBar, pd, null, context);
    }

    public void updateUserDetails(Map<String, String> map, ProgressBar progressBar, ProgressDialog pd, Context context) {
        Log.v(tag, "Connecting to server " + "\n");

        RetrofitRequest retrofitRequest = new RetrofitRequest();
        String baseUrl = "https://videohub.example" + ":" + "40000" + "/";
        map.put("dataRequest", "setUserDetails");
        retrofitRequest.executeRequest(baseUrl, "api/youtubersClan/userData", map, progressBar, pd, null, context);
    }

    public void updateUserNotification(Map<String, String> map, ProgressBar progressBar, ProgressDialog pd, Context context) {
        Log.v(tag, "Connecting to server " + "\n");

        RetrofitRequest retrofitRequest = new RetrofitRequest();
        String baseUrl = "https://videohub.example" + ":" + "40000" + "/";
        map.put("dataRequest", "setUserNotification");
        retrofitRequest.executeRequest(baseUrl, "api/youtubersClan/userData", map, progressBar, pd, null, context);
    }


}
