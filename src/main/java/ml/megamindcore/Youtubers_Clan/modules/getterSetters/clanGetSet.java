/*
 * Firebase maps each clan member onto this class through the public no-argument constructor and
 * the n and m accessors. The key is set separately through setKey.
 */
package ml.megamindcore.Youtubers_Clan.modules.getterSetters;

import androidx.annotation.Keep;

import com.google.firebase.database.Exclude;

/**
 * One member of a clan, read from U/<child>/C/<memberKey>: n is the gender-prefixed name and m the
 * 36-character token of the member's photo. The key is the member's child key.
 */
@Keep
public class clanGetSet {
    public String mKey,n,m;

    public clanGetSet(){}

    /**
     * Exclude keeps the key accessors out of the database mapping.
     */
    @Exclude
    public String getKey(){
        return mKey;
    }

    public String getn(){
        return n;
    }

    public String getm(){
        return m;
    }

    @Exclude
    public void setKey(String k){mKey=k;}

    public void setn(String n){this.n=n;}

    public void setm(String m){this.m=m;}

}
