/*
 * Pairs a type string with a head string; the two-argument constructor takes the type first, then
 * the head, and the empty constructor leaves both null.
 */
package ml.megamindcore.Youtubers_Clan.modules.getterSetters;

import androidx.annotation.Keep;

@Keep
public class homeGetSet {
    public String mType,mHead;

    public homeGetSet(){}

    public homeGetSet(String t,String n){mType = t; mHead = n;}

    public String getHead(){
        return mHead;
    }

    public String getType(){
        return mType;
    }


    public void setHead(String n){mHead=n;}

    public void setType(String t){mType=t;}

}
