/*
 * Shaped like key: a key and one string mw, both null at first, with @Exclude keeping the key
 * accessors out of Firebase mapping.
 */
package ml.megamindcore.Youtubers_Clan.modules.getterSetters;

import androidx.annotation.Keep;

import com.google.firebase.database.Exclude;

@Keep
public class refreshingDataGetSet {
    public String mKey,mw;


    @Exclude
    public String getKey(){
        return mKey;
    }


    public String getw(){
        return mw;
    }



    @Exclude
    public void setKey(String k){mKey=k;}


    public void setw(String w){mw=w;}

}
