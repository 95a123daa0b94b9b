/*
 * Holds a country code, three insider strings and an int speed control, with one getter and setter
 * per field.
 */
package ml.megamindcore.Youtubers_Clan.modules.getterSetters;

import androidx.annotation.Keep;

@Keep
public class refreshingGetSet {

    public String mCountry_code,mActive_Insider,mGlobal_Insider,mPremiums_Insider;

    public int mSpeed_control;

    public refreshingGetSet(){}

    /**
     * Argument order is not field order: c is the country code, i the active, e the global and j
     * the premiums insider, and s the speed. An instance from the empty constructor has speed 0
     * and null strings.
     */
    public refreshingGetSet(String c,String i,String e,String j,int s){
        mActive_Insider = i;
        mCountry_code = c;
        mGlobal_Insider = e;
        mPremiums_Insider = j;
        mSpeed_control = s;
    }

    public String getActive_Insider(){ return mActive_Insider; }

    public String getCountry_code(){
        return mCountry_code;
    }

    public String getGlobal_Insider(){
        return mGlobal_Insider;
    }

    public String getPremiums_Insider(){
        return mPremiums_Insider;
    }

    public int getSpeed_control(){
        return mSpeed_control;
    }


    public void setActive_Insider(String i){mActive_Insider=i;}

    public void setCountry_code(String c){mCountry_code=c;}

    public void setGlobal_Insider(String e){mGlobal_Insider=e;}

    public void setPremiums_Insider(String j){mPremiums_Insider=j;}

    public void setSpeed_control(int s){mSpeed_control=s;}

}
