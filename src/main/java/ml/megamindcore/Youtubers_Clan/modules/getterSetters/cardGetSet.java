/*
 * Holds one record of eleven public string fields, with a no-argument constructor that leaves all
 * of them null and getters and setters that read and write each field one to one.
 */
package ml.megamindcore.Youtubers_Clan.modules.getterSetters;

import androidx.annotation.Keep;

import com.google.firebase.database.Exclude;

@Keep
public class cardGetSet {
    public String mKey, mN, mI, md, mw, ma, mc, mp, mv, me, mType;

    public cardGetSet(){}

    /**
     * Argument order differs from field order: m fills md and t fills mType, while mKey stays null
     * until setKey is called.
     */
    public cardGetSet(String n,String i,String m,String w,String a,String c,String p,String v,String e,String t){
        mN = n; mI = i; md = m; mw = w; ma = a; mc = c; mp = p; mv = v; me = e; mType = t;
    }

    @Exclude
    public String getKey(){
        return mKey;
    }

    @Exclude
    public String getType(){
        return mType;
    }

    public String geta(){return ma; }

    public String getc(){
        return mc;
    }


    public String getd(){ return md; }

    public String gete(){return me;}

    public String geti(){
        return mI;
    }

    public String getn(){
        return mN;
    }

    public String getp(){
        return mp;
    }

    public String getv(){
        return mv;
    }

    public String getw(){
        return mw;
    }



    @Exclude
    public void setKey(String k){mKey=k;}

    @Exclude
    public void setType(String v){mType=v;}

    public void seta(String a){ma=a;}

    public void setc(String c){mc=c;}

    public void setd(String rs){ md=rs; }

    public void sete(String e){ me=e; }

    public void seti(String i){ mI=i; }

    public void setn(String n){mN=n; }

    public void setp(String p){mp=p; }

    public void setv(String v){mv=v; }

    public void setw(String w){mw=w;}

}
