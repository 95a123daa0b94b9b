/*
 * Holds one string m plus a key; the key accessors carry @Exclude so Firebase Realtime Database
 * mapping skips them, and mKey stays null until setKey.
 */
package ml.megamindcore.Youtubers_Clan.modules.getterSetters;

import androidx.annotation.Keep;

import com.google.firebase.database.Exclude;

@Keep
public class chatroomGetSet {
    public String mKey,m;

    public chatroomGetSet(){}

    public chatroomGetSet(String m){this.m = m; }

    @Exclude
    public String getKey(){
        return mKey;
    }

    public String getm(){
        return m;
    }

    @Exclude
    public void setKey(String k){mKey=k;}

    public void setm(String m){this.m=m;}

}
