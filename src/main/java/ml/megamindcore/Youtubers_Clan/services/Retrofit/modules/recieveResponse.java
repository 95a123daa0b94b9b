/*
 * Holds a decoded server reply in two nested objects: head, with a numeric resultCode and a
 * userId, and body, a wide set of optional string fields for channel, video and payment data plus
 * two lists. Gson fills it from JSON shaped as {head: {...}, body: {...}} using the
 * @SerializedName keys. Any key missing from the reply leaves its field null, or 0 for resultCode.
 * One class serves every endpoint in YoutubersApi, so each caller reads only the fields its own
 * request returns. @Keep stops code shrinking from removing or renaming these members, which
 * Gson's reflection depends on.
 */
package ml.megamindcore.Youtubers_Clan.services.Retrofit.modules;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import ml.megamindcore.Youtubers_Clan.modules.getterSetters.ycChannelListGetSet;
import ml.megamindcore.Youtubers_Clan.modules.getterSetters.ycVideoListGetSet;

/**
 * response class from server
 * getters and setters
 */

@Keep
public class recieveResponse {
    /**
     * Maps the JSON head object; it is null when the reply has no head key, so callers must check
     * it before reading resultCode.
     */
    @SerializedName("head")
    @Expose
    private recieveResponse.Head head;
    /**
     * Maps the JSON body object. Its fields cover the replies of every endpoint, so for any one
     * reply most of them stay null.
     */
    @SerializedName("body")
    @Expose
    private recieveResponse.Body body;

    /**
     * Returns the nested object exactly as decoded, with no default, so the result can be null.
     */
    public Body getBody() {
        return body;
    }

    public void setBody(Body body) {
        this.body = body;
    }

    public Head getHead() {
        return head;
    }

    public void setHead(recieveResponse.Head head) {this.head = head;}

    /**
     * Carries reply metadata rather than payload, read from the JSON head object.
     */
    @Keep
    public class Head {

        /**
         * Declared as int, so Gson expects a number or a numeric string here. A missing resultCode
         * reads as 0, which cannot be told apart from an explicit 0.
         */
        @SerializedName("resultCode")
        @Expose
        private int resultCode;
        /**
         * Left null when the head carries no userId.
         */
        @SerializedName("userId")
        @Expose
        private String userId;

        /**
         * Returns the raw code as decoded; this class gives no meaning to particular values.
         */
        public int getResultCode() {
            return resultCode;
        }

        public void setResultCode(int resultCode) {
            this.resultCode = resultCode;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }

    /**
     * Every field is optional; which ones are filled depends entirely on the reply, and the rest
     * keep their null defaults.
     */
    @Keep
    public class Body {

        /**
         * message and key are general-purpose fields; key is reached through getkey and setkey,
         * whose lowercase k differs from the other accessors.
         */
        @SerializedName("message")
        @Expose
        private String message;

        @SerializedName("key")
        @Expose
        private String key;

        /**
         * The channel fields, counts included, are Strings. Gson's String adapter also accepts
         * JSON numbers and booleans, so a count sent as 1200 arrives here as the text 1200 and
         * must be parsed before arithmetic.
         */
        @SerializedName("channelHiddenSubscribers")
        @Expose
        private String channelHiddenSubscribers;

        @SerializedName("channelId")
        @Expose
        private String channelId;

        @SerializedName("channelLiveBroadcast")
        @Expose
        private String channelLiveBroadcast;

        @SerializedName("channelName")
        @Expose
        private String channelName;

        @SerializedName("channelPublished")
        @Expose
        private String channelPublished;

        @SerializedName("channelViewCount")
        @Expose
        private String channelViewCount;

        @SerializedName("channelSubscribersCount")
        @Expose
        private String channelSubscribersCount;

        @SerializedName("channelVideoCount")
        @Expose
        private String channelVideoCount;

        @SerializedName("channelCountry")
        @Expose
        private String channelCountry;

        @SerializedName("channelBanner")
        @Expose
        private String channelBanner;

        @SerializedName("channelDescription")
        @Expose
        private String channelDescription;

        @SerializedName("channelsUploadId")
        @Expose
        private String channelsUploadId;

        @SerializedName("channelTotalResults")
        @Expose
        private String channelTotalResults;

        /**
         * The video fields follow the same rule as the channel ones: likes, comments, favourites
         * and views are all kept as text, and a count that is not a number is only discovered when
         * a caller parses it.
         */
        @SerializedName("videoCategoryId")
        @Expose
        private String videoCategoryId;

        @SerializedName("videoFavoriteCount")
        @Expose
        private String videoFavoriteCount;

        @SerializedName("videoId")
        @Expose
        private String videoId;

        @SerializedName("videoLikeCount")
        @Expose
        private String videoLikeCount;

        @SerializedName("videoCommentCount")
        @Expose
        private String videoCommentCount;

        @SerializedName("videoLiveBroadcast")
        @Expose
        private String videoLiveBroadcast;

        @SerializedName("videoChannelId")
        @Expose
        private String videoChannelId;

        @SerializedName("videoChannelName")
        @Expose
        private String videoChannelName;

        @SerializedName("videoDescription")
        @Expose
        private String videoDescription;

        @SerializedName("videoViewCount")
        @Expose
        private String videoViewCount;

        @SerializedName("videoPublished")
        @Expose
        private String videoPublished;

        @SerializedName("videoName")
        @Expose
        private String videoName;

        @SerializedName("videoThumbnails")
        @Expose
        private String videoThumbnails;

        @SerializedName("videoTotalResults")
        @Expose
        private String videoTotalResults;

        /**
         * developerKey and tokenId are plain strings like the rest; nothing in this class
         * interprets or checks them.
         */
        @SerializedName("developerKey")
        @Expose
        private String developerKey;

        @SerializedName("tokenId")
        @Expose
        private String tokenId;

        /**
         * amount, status, time and orderId form the payment group. amount stays text, so a value
         * such as 10.50 keeps exactly the formatting the reply used.
         */
        @SerializedName("amount")
        @Expose
        private String amount;

        @SerializedName("status")
        @Expose
        private String status;

        @SerializedName("time")
        @Expose
        private String time;

        @SerializedName("orderId")
        @Expose
        private String orderId;

        /**
         * The getters return stored references directly with no copy or fallback, so a field the
         * reply omitted comes back as null.
         */
        public String getAmount() {
            return amount;
        }

        public String getChannelBanner() {
            return channelBanner;
        }

        public String getChannelCountry() {
            return channelCountry;
        }

        public String getChannelDescription() {
            return channelDescription;
        }

        public String getChannelHiddenSubscribers() {
            return channelHiddenSubscribers;
        }

        public String getChannelId() {
            return channelId;
        }

        /**
         * Returns the decoded list itself, not a copy, so a caller's changes to it are seen by
         * anyone else holding this Body. It is null when the reply has no channelList.
         */
        public List<ycChannelListGetSet> getChannelList() {
            return channelList;
        }

        public String getChannelLiveBroadcast() {
            return channelLiveBroadcast;
        }

        public String getChannelName() {
            return channelName;
        }

        public String getChannelPublished() {
            return channelPublished;
        }

        public String getChannelSubscribersCount() {
            return channelSubscribersCount;
        }

        public String getChannelTotalResults() {
            return channelTotalResults;
        }

        public String getChannelVideoCount() {
            return channelVideoCount;
        }

        public String getChannelViewCount() {
            return channelViewCount;
        }

        public String getChannelsUploadId() {
            return channelsUploadId;
        }

        public String getDeveloperKey() {
            return developerKey;
        }

        public String getMessage() {
            return message;
        }

        public String getOrderId() {
            return orderId;
        }

        public String getStatus() {
            return status;
        }

        public String getTime() {
            return time;
        }

        public String getTokenId() {
            return tokenId;
        }

        public String getVideoCategoryId() {
            return videoCategoryId;
        }

        public String getVideoChannelId() {
            return videoChannelId;
        }

        public String getVideoChannelName() {
            return videoChannelName;
        }

        public String getVideoCommentCount() {
            return videoCommentCount;
        }

        public String getVideoDescription() {
            return videoDescription;
        }

        public String getVideoFavoriteCount() {
            return videoFavoriteCount;
        }

        public String getVideoId() {
            return videoId;
        }

        public String getVideoLikeCount() {
            return videoLikeCount;
        }

        /**
         * Same as getChannelList: it returns the live list, or null when videoList was absent.
         */
        public List<ycVideoListGetSet> getVideoList() {
            return videoList;
        }

        public String getVideoLiveBroadcast() {
            return videoLiveBroadcast;
        }

        public String getVideoName() {
            return videoName;
        }

        public String getVideoPublished() {
            return videoPublished;
        }

        public String getVideoThumbnails() {
            return videoThumbnails;
        }

        public String getVideoTotalResults() {
            return videoTotalResults;
        }

        public String getVideoViewCount() {
            return videoViewCount;
        }

        /**
         * Lowercase accessor for key; the JSON name is also key.
         */
        public String getkey() {
            return key;
        }

        /**
         * Setters overwrite one field each with no validation, so a reply object can also be
         * edited or built by hand.
         */
        public void setAmount(String amount) {
            this.amount = amount;
        }

        public void setChannelBanner(String channelBanner) {
            this.channelBanner = channelBanner;
        }

        public void setChannelCountry(String channelCountry) {
            this.channelCountry = channelCountry;
        }

        public void setChannelDescription(String channelDescription) {
            this.channelDescription = channelDescription;
        }

        public void setChannelHiddenSubscribers(String channelHiddenSubscribers) {
            this.channelHiddenSubscribers = channelHiddenSubscribers;
        }

        public void setChannelId(String channelId) {
            this.channelId = channelId;
        }

        /**
         * Stores the caller's list reference without copying, so later changes to that list show
         * up through getChannelList.
         */
        public void setChannelList(List<ycChannelListGetSet> channelList) {
            this.channelList = channelList;
        }

        public void setChannelLiveBroadcast(String channelLiveBroadcast) {
            this.channelLiveBroadcast = channelLiveBroadcast;
        }

        public void setChannelName(String channelName) {
            this.channelName = channelName;
        }

        public void setChannelPublished(String channelPublished) {
            this.channelPublished = channelPublished;
        }

        public void setChannelSubscribersCount(String channelSubscribersCount) {
            this.channelSubscribersCount = channelSubscribersCount;
        }

        public void setChannelTotalResults(String channelTotalResults) {
            this.channelTotalResults = channelTotalResults;
        }

        public void setChannelVideoCount(String channelVideoCount) {
            this.channelVideoCount = channelVideoCount;
        }

        public void setChannelViewCount(String channelViewCount) {
            this.channelViewCount = channelViewCount;
        }

        public void setChannelsUploadId(String channelsUploadId) {
            this.channelsUploadId = channelsUploadId;
        }

        public void setDeveloperKey(String developerKey) {
            this.developerKey = developerKey;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public void setTokenId(String tokenId) {
            this.tokenId = tokenId;
        }

        public void setVideoCategoryId(String videoCategoryId) {
            this.videoCategoryId = videoCategoryId;
        }

        public void setVideoChannelId(String videoChannelId) {
            this.videoChannelId = videoChannelId;
        }

        public void setVideoChannelName(String videoChannelName) {
            this.videoChannelName = videoChannelName;
        }

        public void setVideoCommentCount(String videoCommentCount) {
            this.videoCommentCount = videoCommentCount;
        }

        public void setVideoDescription(String videoDescription) {
            this.videoDescription = videoDescription;
        }

        public void setVideoFavoriteCount(String videoFavoriteCount) {
            this.videoFavoriteCount = videoFavoriteCount;
        }

        public void setVideoId(String videoId) {
            this.videoId = videoId;
        }

        public void setVideoLikeCount(String videoLikeCount) {
            this.videoLikeCount = videoLikeCount;
        }

        /**
         * Follows the same sharing rule as setChannelList: the given list is stored as is.
         */
        public void setVideoList(List<ycVideoListGetSet> videoList) {
            this.videoList = videoList;
        }

        public void setVideoLiveBroadcast(String videoLiveBroadcast) {
            this.videoLiveBroadcast = videoLiveBroadcast;
        }

        public void setVideoName(String videoName) {
            this.videoName = videoName;
        }

        public void setVideoPublished(String videoPublished) {
            this.videoPublished = videoPublished;
        }

        public void setVideoThumbnails(String videoThumbnails) {
            this.videoThumbnails = videoThumbnails;
        }

        public void setVideoTotalResults(String videoTotalResults) {
            this.videoTotalResults = videoTotalResults;
        }

        public void setVideoViewCount(String videoViewCount) {
            this.videoViewCount = videoViewCount;
        }

        public void setkey(String key) {
            this.key = key;
        }

        /**
         * Declared after the accessors, but field position does not matter to Gson. The explicit
         * null equals the default and is replaced only when the reply contains a channelList
         * array, each element decoded as ycChannelListGetSet.
         */
        @SerializedName("channelList")
        @Expose
        private List<ycChannelListGetSet> channelList = null;

        /**
         * Each element is decoded as ycVideoListGetSet, so that class's own field mapping decides
         * which JSON keys inside videoList are read.
         */
        @SerializedName("videoList")
        @Expose
        private List<ycVideoListGetSet> videoList = null;


    }

}
