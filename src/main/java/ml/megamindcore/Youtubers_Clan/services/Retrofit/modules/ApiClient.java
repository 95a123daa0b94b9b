package ml.megamindcore.Youtubers_Clan.services.Retrofit.modules;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import constants.AppConstants;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import ml.megamindcore.Youtubers_Clan.modules.getterSetters.NotificationSender;
import ml.megamindcore.Youtubers_Clan.modules.getterSetters.notificationData;

import o8.y_2;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Class that creates the communication between client and server
 */
public class ApiClient {

    private YoutubersApi api;

    /**
     * constructor that inetializes the api model
     *
     * @param base_url    the server domain
     * @param appValue    not used
     * @param apiInstance not used
     */
    public ApiClient(String base_url, String appValue, y_2 apiInstance) {
        api = createRetrofit(base_url, appValue, apiInstance).create(YoutubersApi.class);
    }

    /**
     * request to get a unique order id
     *
     * @param stringStringMap parameters
     * @return server resoponse
     */
    public Call<recieveResponse> requestUniqueOrderId(Map<String, String> stringStringMap) {
        String userId = stringStringMap.get("userId");
        String amount = stringStringMap.get("amount");

        RequestBody userIdRequestBody = RequestBody.create(MultipartBody.k, userId);
        RequestBody amountRequestBody = RequestBody.create(MultipartBody.k, amount);

        return api.getUniqueOrderId(userIdRequestBody, amountRequestBody);

    }

    /**
     * request to upload picture
     *
     * @param stringStringMap parameters
     * @return server resoponse
     */
    public Call<recieveResponse> requestPicessUpload(Map<String, String> stringStringMap) {

        String description = stringStringMap.get("description");


        File file = new File("");

        // create RequestBody instance from file
        RequestBody requestFile = RequestBody.create(MediaType.f("image/jpg"), file);


        // MultipartBody.Part is used to send also the actual file name
        MultipartBody.Part body = MultipartBody.Part.createFormData("picture", file.getName(), requestFile);


        // request with description is just a String descripring a request body part
        RequestBody descriptionBody = RequestBody.create(MultipartBody.k, description);

        return api.uploadPicture(descriptionBody, body);

    }

    /**
     * request to get splash message
     *
     * @param stringStringMap parameters
     * @return server resoponse
     */
    public Call<recieveResponse> requestSplashMessage(Map<String, String> stringStringMap) {
        String version = stringStringMap.get("version");

        RequestBody versionRequestBody = RequestBody.create(MultipartBody.k, version);

        return api.fetchSplashMessage(versionRequestBody);

    }


    /**
     * creates the retrofit instance for the given base url
     *
     * @param base_url    the server domain
     * @param appValue    not used
     * @param apiInstance not used
     * @return Retrofit
     */
    public Retrofit createRetrofit(String base_url, String appValue, y_2 apiInstance) {
        final HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        loggingInterceptor.d(HttpLoggingInterceptor.Level.BODY);


        final OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        // client time settings in seconds
        httpClient.b(600, TimeUnit.SECONDS);
        httpClient.G(1600, TimeUnit.SECONDS);
        httpClient.H(600, TimeUnit.SECONDS);


        final OkHttpClient client = httpClient.build();
        //here you can configure the Gson serializer
        Gson gson = new GsonBuilder().c().create();

        //creating retrofit object
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder()
                .baseUrl(System.getProperty("backend.url", base_url))
                .addConverterFactory(GsonConverterFactory.create(gson))
                .f(client);
        return retrofitBuilder.build();
    }




    // request to update user data
    public Call<recieveResponse> requestUserDataUpdate (Map<String, String> stringStringMap) {

        String dataRequest = stringStringMap.get("dataRequest");
        String emailId = stringStringMap.get("emailId");
        Log.v(AppConstants.TAG, "dataRequest : " + dataRequest + "\n");
        Log.v(AppConstants.TAG, "emailId : " + emailId + "\n");

        RequestBody dataRequestRequestBody = RequestBody.create(MultipartBody.k, dataRequest);
        RequestBody emailIdhRequestBody = RequestBody.create(MultipartBody.k, emailId);

        List<MultipartBody.Part> parts = new ArrayList<>();


        // every entry whose key starts with "D" is sent as a data item
        for (Map.Entry<String, String> entry : stringStringMap.entrySet()) {
            if(entry.getKey().length() >= 1) {
                if (entry.getKey().substring(0, 1).equals("D"))
                    parts.add(MultipartBody.Part.createFormData("dataItem", entry.getValue()));
            }
        }
        return api.updateUserData(dataRequestRequestBody,
                emailIdhRequestBody,
                parts
        );
    }


    // request to get yt_channel data
    public Call <recieveResponse> requestYcData(Map<String, String> stringStringMap) {

        String dataRequest = stringStringMap.get("dataRequest");
        String id = stringStringMap.get("id");
        String rId = stringStringMap.get("rId");
        Log.v(AppConstants.TAG, "dataRequest : " + dataRequest + "\n");
        Log.v(AppConstants.TAG, "id : " + id + "\n");
        Log.v(AppConstants.TAG, "rId : " + rId + "\n");

        RequestBody dataRequestBody = RequestBody.create(MultipartBody.k, dataRequest);
        RequestBody idRequestBody = RequestBody.create(MultipartBody.k, id);
        RequestBody rIdRequestBody = RequestBody.create(MultipartBody.k, rId);
        return api.getYcData(dataRequestBody, idRequestBody,rIdRequestBody);
    }


    // request to submit payment response
    public Call<recieveResponse> requestPaymentResponse(Map<String, String> stringStringMap) {

        String BanKName = stringStringMap.get("BANKNAME");
        String BanKTXNID = stringStringMap.get("BANKTXNID");
        String CHECKSUMHASH= stringStringMap.get("CHECKSUMHASH");
        String CURRENCY = stringStringMap.get("CURRENCY");
        String GATEWAYNAME = stringStringMap.get("GATEWAYNAME");
        String MID = stringStringMap.get("MID");
        String ORDERID = stringStringMap.get("ORDERID");
        String PAYMENTMODE = stringStringMap.get("PAYMENTMODE");
        String RESPCODE = stringStringMap.get("RESPCODE");
        String RESPMSG = stringStringMap.get("RESPMSG");
        String STATUS = stringStringMap.get("STATUS");
        String TXNAMOUNT = stringStringMap.get("TXNAMOUNT");
        String TXNDATE = stringStringMap.get("TXNDATE");
        String TXNID = stringStringMap.get("TXNID");

        RequestBody BanKNameRequestBody = RequestBody.create(MultipartBody.k, BanKName);
        RequestBody BANKTXNIDRequestBody = RequestBody.create(MultipartBody.k, BanKTXNID);
        RequestBody CHECKSUMHASHRequestBody = RequestBody.create(MultipartBody.k, CHECKSUMHASH);
        RequestBody CURRENCYRequestBody = RequestBody.create(MultipartBody.k, CURRENCY);
        RequestBody GATEWAYNAMERequestBody = RequestBody.create(MultipartBody.k, GATEWAYNAME);
        RequestBody MIDRequestBody = RequestBody.create(MultipartBody.k, MID);
        RequestBody ORDERIDRequestBody = RequestBody.create(MultipartBody.k, ORDERID);
        RequestBody PAYMENTMODERequestBody = RequestBody.create(MultipartBody.k, PAYMENTMODE);
        RequestBody RESPCODERequestBody = RequestBody.create(MultipartBody.k, RESPCODE);
        RequestBody RESPMSGRequestBody = RequestBody.create(MultipartBody.k, RESPMSG);
        RequestBody STATUSRequestBody = RequestBody.create(MultipartBody.k, STATUS);
        RequestBody TXNAMOUNTRequestBody = RequestBody.create(MultipartBody.k, TXNAMOUNT);
        RequestBody TXNDATERequestBody = RequestBody.create(MultipartBody.k, TXNDATE);
        RequestBody TXNIDMRequestBody = RequestBody.create(MultipartBody.k, TXNID);

        return api.submitPaymentResponse(BanKNameRequestBody, BANKTXNIDRequestBody, CHECKSUMHASHRequestBody,
                CURRENCYRequestBody, GATEWAYNAMERequestBody, MIDRequestBody, ORDERIDRequestBody, PAYMENTMODERequestBody,
                RESPCODERequestBody, RESPMSGRequestBody, STATUSRequestBody, TXNAMOUNTRequestBody, TXNDATERequestBody, TXNIDMRequestBody);
    }


    // request to get user data
    public Call <recieveResponse> requestUserData(Map<String, String> stringStringMap) {

        String dataRequest = stringStringMap.get("dataRequest");
        String emailId = stringStringMap.get("emailId");
        String key = stringStringMap.get("key");
        Log.v(AppConstants.TAG, "dataRequest : " + dataRequest + "\n");
        Log.v(AppConstants.TAG, "emailId : " + emailId + "\n");
        Log.v(AppConstants.TAG, "key : " + key + "\n");

        RequestBody dataRequestRequestBody = RequestBody.create(MultipartBody.k, dataRequest);
        RequestBody emailIdhRequestBody = RequestBody.create(MultipartBody.k, emailId);
        RequestBody keyRequestBody = RequestBody.create(MultipartBody.k, key);

        return api.getUserData(dataRequestRequestBody,
                emailIdhRequestBody, keyRequestBody);
    }


    // request to send notification
    public Call<recieveResponse> requestNotification(Map<String, String> stringStringMap) {
        String userToken = stringStringMap.get("usertoken");
        String type = stringStringMap.get("type");
        String title = stringStringMap.get("title");
        String primaryMessage = stringStringMap.get("primaryMessage");
        String secondaryMessage = stringStringMap.get("secondaryMessage");
        String primaryImage = stringStringMap.get("primaryImage");
        String secondaryImage = stringStringMap.get("secondaryImage");
        String primaryAction = stringStringMap.get("primaryAction");
        String secondaryAction = stringStringMap.get("secondaryAction");
        String soundType = stringStringMap.get("soundType");
        Log.v(AppConstants.TAG, "usertoken : " + userToken + "\n");
        Log.v(AppConstants.TAG, "type : " + type + "\n");
        Log.v(AppConstants.TAG, "title : " + title + "\n");
        Log.v(AppConstants.TAG, "primaryMessage : " + primaryMessage + "\n");
        Log.v(AppConstants.TAG, "secondaryMessage : " + secondaryMessage + "\n");
        Log.v(AppConstants.TAG, "primaryImage : " + primaryImage + "\n");
        Log.v(AppConstants.TAG, "secondaryImage : " + secondaryImage + "\n");
        Log.v(AppConstants.TAG, "primaryAction : " + primaryAction + "\n");
        Log.v(AppConstants.TAG, "secondaryAction : " + secondaryAction + "\n");
        Log.v(AppConstants.TAG, "soundType : " + soundType + "\n");



        notificationData notificationDataC = new  notificationData(type, title,
                primaryMessage, secondaryMessage, primaryImage, secondaryImage,
                primaryAction, secondaryAction, soundType);

        NotificationSender notificationSender = new  NotificationSender
                (notificationDataC, userToken);

        return api.sendNotification(notificationSender);



    }



    // request to update user profile
    public Call <recieveResponse> requestProfileUpdate(Map<String, String> stringStringMap) {
        String dataRequest = stringStringMap.get("dataRequest");
        String emailId  = stringStringMap.get("emailId");
        String uid   = stringStringMap.get("uid");
        String password  = stringStringMap.get("password");
        String name  = stringStringMap.get("name");
        String gName  = stringStringMap.get("gName");
        String age  = stringStringMap.get("age");
        String image  = stringStringMap.get("image");
        String gImage  = stringStringMap.get("gImage");
        String phone  = stringStringMap.get("phone");



        Log.v(AppConstants.TAG, "dataRequest : " + dataRequest + "\n");
        Log.v(AppConstants.TAG, "emailId : " + emailId + "\n");
        Log.v(AppConstants.TAG, "uid : " + uid + "\n");
        Log.v(AppConstants.TAG, "password : <hidden>\n");
        Log.v(AppConstants.TAG, "name : " + name + "\n");
        Log.v(AppConstants.TAG, "gName : " + gName + "\n");
        Log.v(AppConstants.TAG, "age : " + age + "\n");
        Log.v(AppConstants.TAG, "image : " + image + "\n");
        Log.v(AppConstants.TAG, "gImage : " + gImage + "\n");
        Log.v(AppConstants.TAG, "phone : " + phone + "\n");

        RequestBody dataRequestRequestBody = RequestBody.create(MultipartBody.k, dataRequest);
        RequestBody emailIdhRequestBody = RequestBody.create(MultipartBody.k, emailId);
        RequestBody uidRequestBody  = RequestBody.create(MultipartBody.k, uid);
        RequestBody passwordRequestBody  = RequestBody.create(MultipartBody.k, password);
        RequestBody nameRequestBody = RequestBody.create(MultipartBody.k, name);
        RequestBody gNameRequestBody = RequestBody.create(MultipartBody.k, gName);
        RequestBody ageRequestBody = RequestBody.create(MultipartBody.k, age);
        RequestBody imageRequestBody = RequestBody.create(MultipartBody.k, image);
        RequestBody gImageRequestBody  = RequestBody.create(MultipartBody.k, gImage);
        RequestBody phoneRequestBody = RequestBody.create(MultipartBody.k, phone);


        return api.updateUserProfile(dataRequestRequestBody,
                emailIdhRequestBody,
                uidRequestBody,
                passwordRequestBody,
                nameRequestBody,
                gNameRequestBody,
                ageRequestBody,
                imageRequestBody,
                gImageRequestBody,
                phoneRequestBody);
    }




}
