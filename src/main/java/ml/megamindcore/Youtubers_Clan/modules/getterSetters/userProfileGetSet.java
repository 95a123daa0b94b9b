/*
 * Holds one user's profile values and one video's details together as plain strings in a single
 * mutable object, with no logic beyond storing and returning them. Callers either pass everything
 * at once through the long constructor or start empty and fill fields through the setters or the
 * public fields directly. Each getter returns its field unchanged and each setter overwrites it
 * unchanged. Since the fields are public, the accessors add no checks, and any code holding the
 * object can change it.
 */
package ml.megamindcore.Youtubers_Clan.modules.getterSetters;

import androidx.annotation.Keep;

@Keep
public class userProfileGetSet {

    /**
     * All eleven profile values are strings, including ones that read as numbers, such as age.
     * Callers parse them and must handle null or non-numeric text.
     */
    public String mDefault_user_name;
    public String mDefault_Name;
    public String mDefault_Image;
    public String mDefault_Diamond;
    public String mDefault_Video;
    public String mDefault_Age;
    public String mDefault_Phone;
    public String mDefault_Channel;
    public String mDefault_LastTime;
    public String  mDefault_Email;
    public String mDefault_Type;
    /**
     * The counts are text too, so "1200" and "1.2K" are equally valid here. mvideoCategoryId and
     * mvideoLiveBroadcast are not constructor parameters and stay null unless set through their
     * setters or directly.
     */
    public String mvideoId, mvideoCommentCount, mvideoFavoriteCount, mvideoLikeCount, mvideoViewCount, mvideoCategoryId, mvideoLiveBroadcast;
    public String mvideoName;
    public String mvideoDescription;
    public String mvideoThumbnails;
    public String mvideoPublished;
    public String mvideoChannelName;
    public String mvideoChannelId;

    /**
     * Builds an instance with every field null, for callers that fill it field by field
     * afterwards.
     */
    public userProfileGetSet(){

    }

    /**
     * Arguments are positional strings in an order that differs from the field order. The 12th
     * through 15th are comment, favorite, like and view counts, and videoId comes last. Passing
     * "42" as the 12th argument sets mvideoCommentCount to "42", not mvideoId. Values are stored
     * as given, null included.
     */
    public userProfileGetSet(String default_user_name, String default_Name, String default_Image, String default_Diamond, String default_Video, String default_Age, String default_Phone, String default_Channel, String default_LastTime, String default_Email, String default_Type, String videoCommentCount, String videoFavoriteCount, String videoLikeCount, String videoViewCount, String videoName, String videoDescription, String videoThumbnails, String videoPublished, String videoChannelName, String videoChannelId, String videoId) {
        mDefault_user_name = default_user_name;
        mDefault_Name = default_Name;
        mDefault_Image = default_Image;
        mDefault_Diamond = default_Diamond;
        mDefault_Video = default_Video;
        mDefault_Age = default_Age;
        mDefault_Phone = default_Phone;
        mDefault_Channel = default_Channel;
        mDefault_LastTime = default_LastTime;
        mDefault_Email = default_Email;
        mDefault_Type = default_Type;
        // videoId is the final parameter, so a call that puts the id first would silently store it
        // as the comment count.
        mvideoId = videoId;
        mvideoCommentCount = videoCommentCount;
        mvideoFavoriteCount = videoFavoriteCount;
        mvideoLikeCount = videoLikeCount;
        mvideoViewCount = videoViewCount;
        mvideoName = videoName;
        mvideoDescription = videoDescription;
        mvideoThumbnails = videoThumbnails;
        mvideoPublished = videoPublished;
        mvideoChannelName = videoChannelName;
        mvideoChannelId = videoChannelId;
    }

    /**
     * Every getter returns the field's current value as is, which is null when nothing was
     * assigned.
     */
    public String getDefault_Age() {
        return mDefault_Age;
    }

    public String getDefault_Channel() {
        return mDefault_Channel;
    }

    public String getDefault_Diamond() {
        return mDefault_Diamond;
    }

    public String getDefault_Email() {
        return mDefault_Email;
    }

    public String getDefault_Image() {
        return mDefault_Image;
    }

    public String getDefault_LastTime() {
        return mDefault_LastTime;
    }

    public String getDefault_Name() {
        return mDefault_Name;
    }

    public String getDefault_Phone() {
        return mDefault_Phone;
    }

    public String getDefault_Type() {
        return mDefault_Type;
    }

    public String getDefault_Video() {
        return mDefault_Video;
    }

    public String getDefault_user_name() {
        return mDefault_user_name;
    }

    /**
     * Returns null unless setVideoCategoryId ran or the field was written directly, because the
     * constructor never assigns it.
     */
    public String getVideoCategoryId() {
        return mvideoCategoryId;
    }

    public String getVideoChannelId() {
        return mvideoChannelId;
    }

    public String getVideoChannelName() {
        return mvideoChannelName;
    }

    public String getVideoCommentCount() {
        return mvideoCommentCount;
    }

    public String getVideoDescription() {
        return mvideoDescription;
    }

    public String getVideoFavoriteCount() {
        return mvideoFavoriteCount;
    }

    public String getVideoId() {
        return mvideoId;
    }

    public String getVideoLikeCount() {
        return mvideoLikeCount;
    }

    /**
     * Like the category id, this stays null after either constructor until it is set explicitly.
     */
    public String getVideoLiveBroadcast() {
        return mvideoLiveBroadcast;
    }

    public String getVideoName() {
        return mvideoName;
    }

    public String getVideoPublished() {
        return mvideoPublished;
    }

    public String getVideoThumbnails() {
        return mvideoThumbnails;
    }

    public String getVideoViewCount() {
        return mvideoViewCount;
    }

    /**
     * Setters overwrite without validation, so null or empty strings are accepted and replace any
     * earlier value.
     */
    public void setDefault_Age(String default_Age) {
        mDefault_Age = default_Age;
    }

    public void setDefault_Channel(String default_Channel) {
        mDefault_Channel = default_Channel;
    }

    public void setDefault_Diamond(String default_Diamond) {
        mDefault_Diamond = default_Diamond;
    }

    public void setDefault_Email(String default_Email) {
        mDefault_Email = default_Email;
    }

    public void setDefault_Image(String default_Image) {
        mDefault_Image = default_Image;
    }

    public void setDefault_LastTime(String default_LastTime) {
        mDefault_LastTime = default_LastTime;
    }

    public void setDefault_Name(String default_Name) {
        mDefault_Name = default_Name;
    }

    public void setDefault_Phone(String default_Phone) {
        mDefault_Phone = default_Phone;
    }

    public void setDefault_Type(String default_Type) {
        mDefault_Type = default_Type;
    }

    public void setDefault_Video(String default_Video) {
        mDefault_Video = default_Video;
    }

    public void setDefault_user_name(String default_user_name) {
        mDefault_user_name = default_user_name;
    }

    /**
     * Besides direct field access, this setter is the only way to fill the category id.
     */
    public void setVideoCategoryId(String videoCategoryId) {
        mvideoCategoryId = videoCategoryId;
    }

    public void setVideoChannelId(String videoChannelId) {
        mvideoChannelId = videoChannelId;
    }

    public void setVideoChannelName(String videoChannelName) {
        mvideoChannelName = videoChannelName;
    }

    public void setVideoCommentCount(String videoCommentCount) {
        mvideoCommentCount = videoCommentCount;
    }

    public void setVideoDescription(String videoDescription) {
        mvideoDescription = videoDescription;
    }

    public void setVideoFavoriteCount(String videoFavoriteCount) {
        mvideoFavoriteCount = videoFavoriteCount;
    }

    public void setVideoId(String videoId) {
        mvideoId = videoId;
    }

    public void setVideoLikeCount(String videoLikeCount) {
        mvideoLikeCount = videoLikeCount;
    }

    public void setVideoLiveBroadcast(String videoLiveBroadcast) {
        mvideoLiveBroadcast = videoLiveBroadcast;
    }

    public void setVideoName(String videoName) {
        mvideoName = videoName;
    }

    public void setVideoPublished(String videoPublished) {
        mvideoPublished = videoPublished;
    }

    public void setVideoThumbnails(String videoThumbnails) {
        mvideoThumbnails = videoThumbnails;
    }

    public void setVideoViewCount(String videoViewCount) {
        mvideoViewCount = videoViewCount;
    }
}
