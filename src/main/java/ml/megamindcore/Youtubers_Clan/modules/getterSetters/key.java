/*
 * Holds a key and one string mw, both null at first; the key accessors carry @Exclude to stay out
 * of Firebase mapping.
 */
package ml.megamindcore.Youtubers_Clan.modules.getterSetters;

import androidx.annotation.Keep;

import com.google.firebase.database.Exclude;

@Keep
public class key {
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
