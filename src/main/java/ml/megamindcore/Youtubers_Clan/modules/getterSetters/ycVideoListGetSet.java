/*
 * Holds one video entry, meaning its name, id, description, thumbnails, publish value and owning
 * channel, as seven strings that Gson maps to and from JSON keys of the same names. Gson builds it
 * through the implicit no-argument constructor and fills fields by reflection, which @Keep
 * protects from shrinking. The accessors only read or overwrite fields.
 */
package ml.megamindcore.Youtubers_Clan.modules.getterSetters;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@Keep
public class ycVideoListGetSet {
    @Expose
    @SerializedName("videoName")
    public String videoName;
    @Expose
    @SerializedName("videoId")
    public String videoId;
    @Expose
    @SerializedName("videoDescription")
    public String videoDescription;
    @Expose
    @SerializedName("videoThumbnails")
    public String videoThumbnails;
    @Expose
    @SerializedName("videoPublished")
    public String videoPublished;
    @Expose
    @SerializedName("videoChannelName")
    public String videoChannelName;
    @Expose
    @SerializedName("videoChannelId")
    public String videoChannelId;

    /**
     * Returns null when the source JSON lacked this key or set it to null, since Gson leaves
     * absent fields at their default.
     */
    public String getVideoChannelId() {
        return videoChannelId;
    }

    public String getVideoChannelName() {
        return videoChannelName;
    }

    public String getVideoDescription() {
        return videoDescription;
    }

    public String getVideoId() {
        return videoId;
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

    /**
     * Setters store exactly what they receive, without trimming or null checks, replacing any
     * value Gson had filled in.
     */
    public void setVideoChannelId(String videoChannelId) {
        this.videoChannelId = videoChannelId;
    }

    public void setVideoChannelName(String videoChannelName) {
        this.videoChannelName = videoChannelName;
    }

    public void setVideoDescription(String videoDescription) {
        this.videoDescription = videoDescription;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public void setVideoPublished(String videoPublished) {
        this.videoPublished = videoPublished;
    }

    public void setVideoThumbnails(String videoThumbnails) {
        this.videoThumbnails = videoThumbnails;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }
}
