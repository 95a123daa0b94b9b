/*
 * Holds one channel entry as six string fields that Gson reads from and writes to JSON objects.
 * Each field maps to a key of the same name. The getters and setters only return or overwrite
 * those fields and do no checking.
 */
package ml.megamindcore.Youtubers_Clan.modules.getterSetters;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@Keep
public class ycChannelListGetSet {

    @Expose
    @SerializedName("channelName")
    public String channelName;
    @Expose
    @SerializedName("channelId")
    public String channelId;
    @Expose
    @SerializedName("channelDescription")
    public String channelDescription;
    @Expose
    @SerializedName("channelBanner")
    public String  channelBanner;
    @Expose
    @SerializedName("channelLiveBroadcast")
    public String channelLiveBroadcast;
    @Expose
    @SerializedName("channelPublished")
    public String channelPublished;


    /**
     * A key missing from the parsed JSON leaves its field null, so each getter may return null.
     */
    public String getChannelBanner() { return channelBanner; }

    public String getChannelDescription() { return channelDescription; }

    public String getChannelId() { return channelId; }

    public String getChannelLiveBroadcast() { return channelLiveBroadcast; }

    public String getChannelName() { return channelName; }

    public String getChannelPublished() { return channelPublished; }

    /**
     * Setters accept any string, null included, and nothing stops a caller from writing the public
     * field directly instead.
     */
    public void setChannelBanner(String channelBanner) { this.channelBanner = channelBanner; }

    public void setChannelDescription(String channelDescription) { this.channelDescription = channelDescription; }

    public void setChannelId(String channelId) { this.channelId = channelId; }

    public void setChannelLiveBroadcast(String channelLiveBroadcast) { this.channelLiveBroadcast = channelLiveBroadcast; }

    public void setChannelName(String channelName) { this.channelName = channelName; }

    public void setChannelPublished(String channelPublished) { this.channelPublished = channelPublished; }
}
