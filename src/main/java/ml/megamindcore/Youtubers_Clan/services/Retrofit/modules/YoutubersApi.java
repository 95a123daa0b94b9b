/*
 * Declares the server endpoints as a Retrofit interface, which ApiClient turns into a working
 * proxy with Retrofit.create. Every method returns an unexecuted Call whose reply Gson decodes
 * into recieveResponse. Most methods are multipart POSTs whose @Part names set the form field
 * names, so renaming an annotation changes what the server receives. sendNotification instead
 * posts a JSON body with fixed headers. No path has a leading slash, so each one resolves under
 * the path of the base URL.
 */
package ml.megamindcore.Youtubers_Clan.services.Retrofit.modules;

import java.util.List;

import ml.megamindcore.Youtubers_Clan.modules.getterSetters.NotificationSender;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * retrofit endpoints of the server
 */
public interface YoutubersApi {

    // request to get unique order id
    @POST("api/youtubersClan/transaction/getUniqueOrderId")
    @Multipart
    Call<recieveResponse>getUniqueOrderId(@Part("userId") RequestBody userId,
                                          @Part("amount") RequestBody amount);

    // request to submit payment response
    @POST("api/youtubersClan/transaction/paymentResponse")
    @Multipart
    Call<recieveResponse> submitPaymentResponse(@Part("BANKNAME") RequestBody BanKName,
                                                @Part("BANKTXNID") RequestBody BANKTXNID,
                                                @Part("CHECKSUMHASH") RequestBody CHECKSUMHASH,
                                                @Part("CURRENCY") RequestBody CURRENCY,
                                                @Part("GATEWAYNAME") RequestBody GATEWAYNAME,
                                                @Part("MID") RequestBody MID,
                                                @Part("ORDERID") RequestBody ORDERID,
                                                @Part("PAYMENTMODE") RequestBody PAYMENTMODE,
                                                @Part("RESPCODE") RequestBody RESPCODE,
                                                @Part("RESPMSG") RequestBody RESPMSG,
                                                @Part("STATUS") RequestBody STATUS,
                                                @Part("TXNAMOUNT") RequestBody TXNAMOUNT,
                                                @Part("TXNDATE") RequestBody TXNDATE,
                                                @Part("TXNID") RequestBody TXNID);

    // request user data from server
    @POST("api/youtubersClan/userData")
    @Multipart
    Call<recieveResponse> getUserData(@Part("dataRequest") RequestBody dataRequest,
                                      @Part("emailId") RequestBody emailId,
                                      @Part("key") RequestBody key);


    // update user data
    @POST("api/youtubersClan/userData")
    @Multipart
    Call<recieveResponse> updateUserData(@Part("dataRequest") RequestBody dataRequest,
                                         @Part("emailId") RequestBody emailId,
                                         @Part List<MultipartBody.Part> dataItems
    );

    /**
     * Shares the userData path with getUserData and updateUserData; on the wire these calls differ
     * only in the parts they send and the dataRequest value each caller supplies. Every profile
     * field, including image and gImage, is sent as a text part, not a file.
     */
    @POST("api/youtubersClan/userData")
    @Multipart
    Call<recieveResponse> updateUserProfile(@Part("dataRequest") RequestBody dataRequest,
                                            @Part("emailId") RequestBody emailId,
                                            @Part("uid") RequestBody uid,
                                            @Part("password") RequestBody password,
                                            @Part("name") RequestBody name,
                                            @Part("gName") RequestBody gName,
                                            @Part("age") RequestBody age,
                                            @Part("image") RequestBody image,
                                            @Part("gImage") RequestBody gImage,
                                            @Part("phone") RequestBody phone
    );

    // request to get youtubers clan data
    @POST("api/youtubersClan/ycData")
    @Multipart
    Call<recieveResponse> getYcData(@Part("dataRequest") RequestBody dataRequest,
                                    @Part("id") RequestBody id,
                                    @Part("rId") RequestBody rId);



    // request to upload a image to the server
    @Multipart
    @POST("upload")
    Call<recieveResponse> uploadPicture(@Part("description") RequestBody description,
                                        @Part MultipartBody.Part picture);

    // request to get splash data
    @POST("api/youtubersClan/splash/getMessage")
    @Multipart
    Call<recieveResponse> fetchSplashMessage(@Part("version") RequestBody version);

    @POST("fcm/send")
    @Headers({
            "Content-Type:application/json",
            "Authorization:key=YOUR_FCM_SERVER_KEY"})
    Call<recieveResponse> sendNotification(@Body NotificationSender body);

}
