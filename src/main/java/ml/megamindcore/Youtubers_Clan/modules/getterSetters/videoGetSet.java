/*
 * Carries one video record that the Firebase Realtime Database reads and writes through its getter
 * and setter pairs, with every value held as a string. The object also carries a key, but @Exclude
 * on both key accessors keeps it out of the mapped properties. It is filled only through setKey or
 * the public field.
 */
package ml.megamindcore.Youtubers_Clan.modules.getterSetters;

import androidx.annotation.Keep;

import com.google.firebase.database.Exclude;

// Property names (cb, cc, dc, ...) are the keys stored in the Firebase database.
@Keep
public class videoGetSet {
    public String mKey;
    public String mType;
    public String mcb;
    public String mcc;
    public String mdc;
    public String mlc;
    public String mt;
    public String mv;
    public String mvc;
    public String mw;

    @Exclude
    public String getKey() {
        return mKey;
    }

    public String getType() {
        return mType;
    }

    public String getcb() {
        return mcb;
    }

    public String getcc() {
        return mcc;
    }

    public String getdc() {
        return mdc;
    }

    public String getlc() {
        return mlc;
    }

    public String gett() {
        return mt;
    }

    public String getv() {
        return  mv;
    }

    public String getvc() {
        return mvc;
    }

    public String getw() {
        return mw;
    }

    /**
     * Also excluded, so reading a record never fills mKey from stored data and it stays null until
     * set here.
     */
    @Exclude
    public void setKey(String key) {
        this.mKey = key;
    }

    public void setType(String type) {
        this.mType = type;
    }

    public void setcb(String cb) {
        this.mcb = cb;
    }

    public void setcc(String cc) {
        this.mcc = cc;
    }

    public void setdc(String dc) {
        this.mdc = dc;
    }

    public void setlc(String lc) {
        this.mlc = lc;
    }

    public void sett(String t) {
        this.mt = t;
    }

    public void setv(String v) {
        this.mv = v;
    }

    public void setvc(String vc) {
        this.mvc = vc;
    }

    public void setw(String w) {
        this.mw = w;
    }
};
