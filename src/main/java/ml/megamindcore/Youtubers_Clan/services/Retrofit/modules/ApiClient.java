/*
 * Wraps the Retrofit service interface YoutubersApi so callers can pass plain string maps instead
 * of building request parts themselves. The constructor builds one Retrofit instance through
 * createRetrofit and keeps the generated proxy in api, which every request method shares. Each
 * request method reads fixed keys from its map, usually logs them, and wraps each value as a
 * form-data RequestBody. It then returns an unexecuted Call, so the caller chooses execute or
 * enqueue. requestNotification differs: it builds a NotificationSender object that Gson turns into
 * a JSON body.
 */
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

    /**
     * Retrofit-generated implementation of YoutubersApi, assigned once in the constructor and
     * shared by all request methods of this instance.
     */
    private YoutubersApi api;

    /**
     * constructor that inetializes the api model
     *
     * @param base_url    the server domain
     * @param appValue    not used
     * @param apiInstance not used
     */
    public ApiClient(String base_url, String appValue, y_2 apiInstance) {
        // createRetrofit reads neither appValue nor apiInstance, so only base_url, or the
        // backend.url system property, shapes the client behind api.
        api = createRetrofit(base_url, appValue, apiInstance).create(YoutubersApi.class);
    }

    /**
     * request to get a unique order id
     *
     * @param stringStringMap parameters
     * @return server resoponse
     */
    public Call<recieveResponse> requestUniqueOrderId(Map<String, String> stringStringMap) {
        // A missing key yields null here, and that null is handed straight to RequestBody.create,
        // so callers are expected to put both userId and amount in the map.
        String userId = stringStringMap.get("userId");
        String amount = stringStringMap.get("amount");

        // MultipartBody.FORM is the multipart/form-data type, so each value becomes a form part
        // whose name comes from the @Part annotation in YoutubersApi, not from the map key.
        RequestBody userIdRequestBody = RequestBody.create(MultipartBody.FORM, userId);
        RequestBody amountRequestBody = RequestBody.create(MultipartBody.FORM, amount);

        // Returns the Call unexecuted; nothing reaches the network until the caller executes or
        // enqueues it.
        return api.getUniqueOrderId(userIdRequestBody, amountRequestBody);

    }

    /**
     * request to upload picture
     *
     * @param stringStringMap parameters
     * @return server resoponse
     */
    public Call<recieveResponse> requestPictureUpload(Map<String, String> stringStringMap) {

        // description is the only map key read here; the picture part is built from the File
        // below, not from the map.
        String description = stringStringMap.get("description");


        File file = new File("");

        // create RequestBody instance from file
        RequestBody requestFile = RequestBody.create(MediaType.parse("image/jpg"), file);


        // MultipartBody.Part is used to send also the actual file name
        MultipartBody.Part body = MultipartBody.Part.createFormData("picture", file.getName(), requestFile);


        // request with description is just a String descripring a request body part
        RequestBody descriptionBody = RequestBody.create(MultipartBody.FORM, description);

        // The description goes as a named text part and the picture as a pre-built part carrying
        // its own name and filename, matching uploadPicture, which posts to upload rather than
        // under api/youtubersClan.
        return api.uploadPicture(descriptionBody, body);

    }

    /**
     * request to get splash message
     *
     * @param stringStringMap parameters
     * @return server resoponse
     */
    public Call<recieveResponse> requestSplashMessage(Map<String, String> stringStringMap) {
        // Only the version key is read, and it becomes the single part of the splash request.
        String version = stringStringMap.get("version");

        RequestBody versionRequestBody = RequestBody.create(MultipartBody.FORM, version);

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
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);


        // The builder gathers the timeout settings until build() fixes them into the client.
        final OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        // client time settings in seconds
        httpClient.connectTimeout(600, TimeUnit.SECONDS);
        // The read timeout is 1600 s, about 26.7 minutes, against 600 s (10 minutes) for connect
        // and write, so waiting on a slow response is allowed far longer than connecting or
        // sending.
        httpClient.readTimeout(1600, TimeUnit.SECONDS);
        httpClient.writeTimeout(600, TimeUnit.SECONDS);


        // One OkHttpClient is built for each ApiClient, so every call made through api shares this
        // client's connection pool.
        final OkHttpClient client = httpClient.build();
        //here you can configure the Gson serializer
        Gson gson = new GsonBuilder().setLenient().create();

        //creating retrofit object
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder()
                .baseUrl(System.getProperty("backend.url", base_url))
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(client);
        // A backend.url system property, when set, overrides base_url. Retrofit requires the
        // chosen base to end with a slash, and the relative paths in YoutubersApi resolve under
        // it, so a base ending in /app/ plus api/youtubersClan/userData gives
        // /app/api/youtubersClan/userData. The lenient Gson accepts slightly malformed JSON when
        // decoding recieveResponse.
        return retrofitBuilder.build();
    }




    // request to update user data
    public Call<recieveResponse> requestUserDataUpdate (Map<String, String> stringStringMap) {

        // dataRequest and emailId are sent as fixed parts; the rest of the payload comes from the
        // keys that start with D, gathered in the loop below.
        String dataRequest = stringStringMap.get("dataRequest");
        String emailId = stringStringMap.get("emailId");
        Log.v(AppConstants.TAG, "dataRequest : " + dataRequest + "\n");
        Log.v(AppConstants.TAG, "emailId : " + emailId + "\n");

        RequestBody dataRequestRequestBody = RequestBody.create(MultipartBody.FORM, dataRequest);
        RequestBody emailIdRequestBody = RequestBody.create(MultipartBody.FORM, emailId);

        // Holds one dataItem part per matching entry; if no key matches it stays empty and only
        // dataRequest and emailId are sent.
        List<MultipartBody.Part> parts = new ArrayList<>();


        // every entry whose key starts with "D" is sent as a data item
        for (Map.Entry<String, String> entry : stringStringMap.entrySet()) {
            // The length check keeps substring(0, 1) from throwing on an empty key. The test is
            // case-sensitive, so dataRequest and emailId are not resent. Only the value is sent,
            // not the key: {dataRequest=x, emailId=y, D1=a, D2=b} yields two dataItem parts, a and
            // b.
            if(entry.getKey().length() >= 1) {
                if (entry.getKey().substring(0, 1).equals("D"))
                    parts.add(MultipartBody.Part.createFormData("dataItem", entry.getValue()));
            }
        }
        // Every item shares the part name dataItem, so the server gets repeated fields whose order
        // follows the iteration order of the caller's map.
        return api.updateUserData(dataRequestRequestBody,
                emailIdRequestBody,
                parts
        );
    }


    // request to get yt_channel data
    public Call <recieveResponse> requestYcData(Map<String, String> stringStringMap) {

        // All three keys are read and logged before wrapping, and each becomes a part named after
        // the same key in getYcData.
        String dataRequest = stringStringMap.get("dataRequest");
        String id = stringStringMap.get("id");
        String rId = stringStringMap.get("rId");
        Log.v(AppConstants.TAG, "dataRequest : " + dataRequest + "\n");
        Log.v(AppConstants.TAG, "id : " + id + "\n");
        Log.v(AppConstants.TAG, "rId : " + rId + "\n");

        RequestBody dataRequestBody = RequestBody.create(MultipartBody.FORM, dataRequest);
        RequestBody idRequestBody = RequestBody.create(MultipartBody.FORM, id);
        RequestBody rIdRequestBody = RequestBody.create(MultipartBody.FORM, rId);
        // Arguments are positional and must follow getYcData's parameter order, since the part
        // names come from that signature.
        return api.getYcData(dataRequestBody, idRequestBody,rIdRequestBody);
    }


    // request to submit payment response
    public Call<recieveResponse> requestPaymentResponse(Map<String, String> stringStringMap) {

        // Keys are case-sensitive uppercase names, so a map holding these fields under lowercase
        // keys would give null for every one of them.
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

        // Each value becomes a form part; unlike the other request methods, none of these values
        // is logged.
        RequestBody BanKNameRequestBody = RequestBody.create(MultipartBody.FORM, BanKName);
        RequestBody BANKTXNIDRequestBody = RequestBody.create(MultipartBody.FORM, BanKTXNID);
        RequestBody CHECKSUMHASHRequestBody = RequestBody.create(MultipartBody.FORM, CHECKSUMHASH);
        RequestBody CURRENCYRequestBody = RequestBody.create(MultipartBody.FORM, CURRENCY);
        RequestBody GATEWAYNAMERequestBody = RequestBody.create(MultipartBody.FORM, GATEWAYNAME);
        RequestBody MIDRequestBody = RequestBody.create(MultipartBody.FORM, MID);
        RequestBody ORDERIDRequestBody = RequestBody.create(MultipartBody.FORM, ORDERID);
        RequestBody PAYMENTMODERequestBody = RequestBody.create(MultipartBody.FORM, PAYMENTMODE);
        RequestBody RESPCODERequestBody = RequestBody.create(MultipartBody.FORM, RESPCODE);
        RequestBody RESPMSGRequestBody = RequestBody.create(MultipartBody.FORM, RESPMSG);
        RequestBody STATUSRequestBody = RequestBody.create(MultipartBody.FORM, STATUS);
        RequestBody TXNAMOUNTRequestBody = RequestBody.create(MultipartBody.FORM, TXNAMOUNT);
        RequestBody TXNDATERequestBody = RequestBody.create(MultipartBody.FORM, TXNDATE);
        RequestBody TXNIDMRequestBody = RequestBody.create(MultipartBody.FORM, TXNID);

        // The fourteen arguments are positional, so swapping two would send each value under the
        // other's part name as declared in submitPaymentResponse.
        return api.submitPaymentResponse(BanKNameRequestBody, BANKTXNIDRequestBody, CHECKSUMHASHRequestBody,
                CURRENCYRequestBody, GATEWAYNAMERequestBody, MIDRequestBody, ORDERIDRequestBody, PAYMENTMODERequestBody,
                RESPCODERequestBody, RESPMSGRequestBody, STATUSRequestBody, TXNAMOUNTRequestBody, TXNDATERequestBody, TXNIDMRequestBody);
    }


    // request to get user data
    public Call <recieveResponse> requestUserData(Map<String, String> stringStringMap) {

        // key is read alongside dataRequest and emailId and sent as a third part to the same
        // userData path that the two update calls use.
        String dataRequest = stringStringMap.get("dataRequest");
        String emailId = stringStringMap.get("emailId");
        String key = stringStringMap.get("key");
        Log.v(AppConstants.TAG, "dataRequest : " + dataRequest + "\n");
        Log.v(AppConstants.TAG, "emailId : " + emailId + "\n");
        Log.v(AppConstants.TAG, "key : " + key + "\n");

        RequestBody dataRequestRequestBody = RequestBody.create(MultipartBody.FORM, dataRequest);
        RequestBody emailIdRequestBody = RequestBody.create(MultipartBody.FORM, emailId);
        RequestBody keyRequestBody = RequestBody.create(MultipartBody.FORM, key);

        return api.getUserData(dataRequestRequestBody,
                emailIdRequestBody, keyRequestBody);
    }


    // request to send notification
    public Call<recieveResponse> requestNotification(Map<String, String> stringStringMap) {
        // The token is read from the all-lowercase key usertoken, unlike the camel-case keys used
        // for the other fields.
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



        // The nine display fields are passed to notificationData by position, so a swapped
        // argument would quietly put a value in the wrong field.
        notificationData notificationDataC = new  notificationData(type, title,
                primaryMessage, secondaryMessage, primaryImage, secondaryImage,
                primaryAction, secondaryAction, soundType);

        // The token travels with the data inside NotificationSender, which Gson writes out as one
        // JSON body rather than as multipart parts.
        NotificationSender notificationSender = new  NotificationSender
                (notificationDataC, userToken);

        // Posts to fcm/send relative to the same base URL as every other call, with the fixed
        // headers declared on sendNotification.
        return api.sendNotification(notificationSender);



    }



    // request to update user profile
    public Call <recieveResponse> requestProfileUpdate(Map<String, String> stringStringMap) {
        // Reads ten profile fields; any key absent from the map gives null for that field.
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
        // The password value is masked in the log, while every other field here is logged in full.
        Log.v(AppConstants.TAG, "password : <hidden>\n");
        Log.v(AppConstants.TAG, "name : " + name + "\n");
        Log.v(AppConstants.TAG, "gName : " + gName + "\n");
        Log.v(AppConstants.TAG, "age : " + age + "\n");
        Log.v(AppConstants.TAG, "image : " + image + "\n");
        Log.v(AppConstants.TAG, "gImage : " + gImage + "\n");
        Log.v(AppConstants.TAG, "phone : " + phone + "\n");

        RequestBody dataRequestRequestBody = RequestBody.create(MultipartBody.FORM, dataRequest);
        RequestBody emailIdRequestBody = RequestBody.create(MultipartBody.FORM, emailId);
        RequestBody uidRequestBody  = RequestBody.create(MultipartBody.FORM, uid);
        RequestBody passwordRequestBody  = RequestBody.create(MultipartBody.FORM, password);
        RequestBody nameRequestBody = RequestBody.create(MultipartBody.FORM, name);
        RequestBody gNameRequestBody = RequestBody.create(MultipartBody.FORM, gName);
        RequestBody ageRequestBody = RequestBody.create(MultipartBody.FORM, age);
        RequestBody imageRequestBody = RequestBody.create(MultipartBody.FORM, image);
        RequestBody gImageRequestBody  = RequestBody.create(MultipartBody.FORM, gImage);
        RequestBody phoneRequestBody = RequestBody.create(MultipartBody.FORM, phone);


        // Goes to the same userData path as getUserData and updateUserData, with ten named parts
        // in the order of updateUserProfile's parameters.
        return api.updateUserProfile(dataRequestRequestBody,
                emailIdRequestBody,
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
