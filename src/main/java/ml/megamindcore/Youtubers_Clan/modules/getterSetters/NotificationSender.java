package ml.megamindcore.Youtubers_Clan.modules.getterSetters;

import androidx.annotation.Keep;

//Keeping class Keep protects methods and properties of this class

@Keep
public class NotificationSender {

    public notificationData data;
    public String to;


    /**
     * Payload and recipient are stored as given, with no null check.
     */
    public NotificationSender(notificationData data, String to) {
        this.data = data;
        this.to = to;
    }

}
