/*
 * Holds five strings for a posted notification; the timer is stored as text but read back as a
 * long.
 */
package ml.megamindcore.Youtubers_Clan.modules.getterSetters;

import androidx.annotation.Keep;

@Keep
public class postNotificationGetSet {
    public String mTimer,mContent,mHeader,mCom_img,mMy_img;

    public postNotificationGetSet(){}

    public postNotificationGetSet (String t,String n,String h,String c,String m){mTimer=t;mContent=n;mHeader=h;mCom_img=c;mMy_img=m;}

    public String getCom_img(){return mCom_img;}

    public String getContent(){return mContent;}

    public String getHeader(){return mHeader;}

    public String getMy_img(){return mMy_img;}

    /**
     * Long.parseLong throws NumberFormatException for null, empty or non-numeric text, so those
     * yield 0; e.g. "1500" gives 1500 while "15s" gives 0.
     */
    public long getTimer(){
        try {
            return Long.parseLong(mTimer);
        } catch (NumberFormatException nfe) {
            return 0L;
        }
    }

    public void setCom_img(String c){mCom_img=c;}

    public void setContent(String c){mContent=c;}

    public void setHeader(String h){mHeader=h;}

    public void setMy_img(String c){mMy_img=c;}

    public void setTimer(String t){mTimer=t;}

}
