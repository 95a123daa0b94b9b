/*
 * Carries the nine string parts of a notification: kind, title, two messages, two images, two
 * actions and a sound type. The empty constructor leaves every part null, and the full constructor
 * sets all nine in their declared order. Each part has a getter and setter named after the field,
 * lower-case after get or set. @Keep preserves the class and its members through code shrinking,
 * which matters when a library finds members by name.
 */
package ml.megamindcore.Youtubers_Clan.modules.getterSetters;

import androidx.annotation.Keep;

@Keep
public class notificationData {

    /**
     * All nine are public, so they can be read directly as well as through the getters.
     */
    public String type,title,primaryMessage,secondaryMessage,primaryImage,secondaryImage
            ,primaryAction,secondaryAction,soundType;

    public notificationData() {
    }


    /**
     * Arguments are stored as given without checks, so null or empty values pass through to the
     * getters unchanged.
     */
    public notificationData(String type, String title, String primaryMessage, String secondaryMessage,
                            String primaryImage, String secondaryImage, String primaryAction
                            , String secondaryAction, String soundType) {

        this.type = type;
        this.title = title;
        this.primaryMessage = primaryMessage;
        this.secondaryMessage = secondaryMessage;
        this.primaryImage = primaryImage;
        this.secondaryImage = secondaryImage;
        this.primaryAction = primaryAction;
        this.secondaryAction = secondaryAction;
        this.soundType = soundType;


    }

    public String getprimaryAction(){
        return primaryAction;
    }
    public String getprimaryImage(){
        return primaryImage;
    }
    public String getprimaryMessage(){
        return primaryMessage;
    }
    public String getsecondaryAction(){
        return secondaryAction;
    }
    public String getsecondaryImage(){
        return secondaryImage;
    }
    public String getsecondaryMessage(){
        return secondaryMessage;
    }
    public String getsoundType(){ return soundType; }
    public String gettitle(){
        return title;
    }
    public String gettype(){
        return type;
    }

    public void setprimaryAction(String pa){primaryAction=pa;}
    public void setprimaryImage(String pi){primaryImage=pi;}
    public void setprimaryMessage(String pm){primaryMessage=pm;}
    public void setsecondaryAction(String sa){secondaryAction=sa;}
    public void setsecondaryImage(String si){secondaryImage=si;}
    public void setsecondaryMessage(String sm){secondaryMessage=sm;}
    public void setsoundType(String t){soundType=t;}
    public void settitle(String t){title=t;}
    public void settype(String t){type=t;}


}
