/*
 * Sends channel, video and playlist requests to the "ycData" endpoint through RetrofitRequest.
 * Most methods read an identifier from the caller's map under their own key (channelId, url or
 * videoId). They copy it to "id" along with "rId", set a "dataRequest" action name, and pass
 * everything to executeRequest. fetchPlaylistItems instead builds a fresh map from
 * channelsUploadId, and loadMediaPlayer sends the fixed id "!". All other methods change the
 * caller's map in place and send its original entries too. Only fetchChannelsContentDetails and
 * fetchPlaylistItems pass a RecyclerView. loadMediaPlayer passes no ProgressBar.
 */
package app.api;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import app.retrofit.RetrofitRequest;

import java.util.HashMap;
import java.util.Map;

public class YcApi {

    private String tag = "getYcRequest: ";

    public void fetchChannelsContentDetails(Map<String, String> map, ProgressBar progressBar, ProgressDialog progressDialog, RecyclerView recyclerView, Context context) {
        // Both values are read before the puts below. If "channelId" is missing, "id" is sent
        // mapped to null.
        String id = map.get("channelId");
        String rId = map.get("rId");
        Log.v(tag, "Connecting to server " + "\n");

        RetrofitRequest retrofitRequest = new RetrofitRequest();
        String baseUrl = "https://videohub.example" + ":" + "40000" + "/";
        map.put("dataRequest", "channelsContentDetails");
        map.put("id", id);
        // This re-puts rId under its own key, so its value is unchanged.
        map.put("rId", rId);
        retrofitRequest.executeRequest(baseUrl, "api/youtubersClan/ycData", map, progressBar, progressDialog, recyclerView, context);
    }

    public void fetchChannelsStatistics(Map<String, String> map, ProgressBar progressBar, ProgressDialog progressDialog, Context context) {
        String id = map.get("channelId");
        String rId = map.get("rId");
        Log.v(tag, "Connecting to server " + "\n");

        RetrofitRequest retrofitRequest = new RetrofitRequest();
        String baseUrl = "https://videohub.example" + ":" + "40000" + "/";
        map.put("dataRequest", "channelsStatistics");
        map.put("id", id);
        map.put("rId", rId);
        retrofitRequest.executeRequest(baseUrl, "api/youtubersClan/ycData", map, progressBar, progressDialog, null, context);
    }

    public void fetchChannelsStatisticsSnippet(Map<String, String> map, ProgressBar progressBar, ProgressDialog progressDialog, Context context) {
        String id = map.get("channelId");
        String rId = map.get("rId");
        Log.v(tag, "Connecting to server " + "\n");

        RetrofitRequest retrofitRequest = new RetrofitRequest();
        String baseUrl = "https://videohub.example" + ":" + "40000" + "/";
        map.put("dataRequest", "channelsStatisticsSnippet");
        map.put("id", id);
        map.put("rId", rId);
        retrofitRequest.executeRequest(baseUrl, "api/youtubersClan/ycData", map, progressBar, progressDialog, null, context);
    }

    /**
     * This request carries no identifier of its own, only rId and the action name.
     */
    public void loadMediaPlayer(Map<String, String> map, ProgressDialog progressDialog, Context context) {
        String rId = map.get("rId");
        Log.v(tag, "Connecting to server " + "\n");

        RetrofitRequest retrofitRequest = new RetrofitRequest();
        String baseUrl = "https://videohub.example" + ":" + "40000" + "/";
        map.put("dataRequest", "loadMediaPlayer");
        // The "id" slot is always filled, here with the fixed value "!".
        map.put("id", "!");
        map.put("rId", rId);
        retrofitRequest.executeRequest(baseUrl, "api/youtubersClan/ycData", map, null, progressDialog, null, context);
    }

    public void fetchPlaylistItems(Map<String, String> map, ProgressBar progressBar, ProgressDialog progressDialog, RecyclerView recyclerView, Context context) {
        Log.v(tag, "Connecting to server " + "\n");
        String id = map.get("channelsUploadId");
        String rId = map.get("rId");
        // A null or empty upload id becomes a single space. trim() below turns that back into an
        // empty string, so a missing id is sent as "". A value such as " abc " is sent as "abc".
        if (id == null || id.equals("")) {
            id = " ";
        }

        RetrofitRequest retrofitRequest = new RetrofitRequest();
        String baseUrl = "https://videohub.example" + ":" + "40000" + "/";
        // A new map means only these three keys are sent. Other entries in the caller's map are
        // neither sent nor changed.
        HashMap<String, String> hMap = new HashMap<>();
        hMap.put("dataRequest", "playlistItems");
        hMap.put("id", id.trim());
        hMap.put("rId", rId);
        retrofitRequest.executeRequest(baseUrl, "api/youtubersClan/ycData", hMap, progressBar, progressDialog, recyclerView, context);
    }

    public void searchCustomChannel(Map<String, String> map, ProgressBar progressBar, ProgressDialog progressDialog, Context context) {
        // The "url" value is the one sent as "id" for this search.
        String id = map.get("url");
        String rId = map.get("rId");
        Log.v(tag, "Connecting to server " + "\n");

        RetrofitRequest retrofitRequest = new RetrofitRequest();
        String baseUrl = "https://videohub.example" + ":" + "40000" + "/";
        map.put("dataRequest", "searchCustomChannel");
        map.put("id", id);
        map.put("rId", rId);
        retrofitRequest.executeRequest(baseUrl, "api/youtubersClan/ycData", map, progressBar, progressDialog, null, context);
    }

    public void fetchVideoStatisticsSnippet(Map<String, String> map, ProgressBar progressBar, ProgressDialog progressDialog, Context context) {
        // Here "id" comes from "videoId", not from a channel key.
        String id = map.get("videoId");
        String rId = map.get("rId");
        Log.v(tag, "Connecting to server " + "\n");

        RetrofitRequest retrofitRequest = new RetrofitRequest();
        String baseUrl = "https://videohub.example" + ":" + "40000" + "/";
        map.put("dataRequest", "videoStatisticsSnippet");
        map.put("id", id);
        map.put("rId", rId);
        retrofitRequest.executeRequest(baseUrl, "api/youtubersClan/ycData", map, progressBar, progressDialog, null, context);
    }
}
