/*
 * Single-field holder for a messaging token; Keep stops shrinking from removing it.
 */
package ml.megamindcore.Youtubers_Clan.modules.getterSetters;

import androidx.annotation.Keep;

/**
 * The messaging token handed to MyFirebaseIdService.onNewToken.
 */
@Keep
public class notificationToken {
    public String token;

    public notificationToken(String token){this.token=token;}

    /** The token itself: MyFirebaseIdService logs the object by string concatenation. */
    @Override
    public String toString(){return token;}

}
