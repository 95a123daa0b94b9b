/*
 * Saves the four filter choices from the dialog built by FilterButtonListener, refreshes that
 * row's filter text and reopens the main navigation screen. The list type decides both the key
 * prefix (active_, primium_, global_) and the page passed as default_viewPage. Keys are the user
 * id from FilterButtonListener plus prefix plus flag name, matching the reads in
 * FilterButtonListener and GlobalAdapter.bindFilterText.
 */
package app.adapters;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;

import ml.megamindcore.Youtubers_Clan.ui.initialization.navigationMain;

class FilterSaveListener implements View.OnClickListener {
    final FilterButtonListener filterButtonListener;
    /**
     * Editor on the "Setting" preferences, created when the dialog opened.
     */
    final SharedPreferences.Editor editor;
    final CheckBox checkBox;
    final CheckBox checkBox2;
    final CheckBox checkBox3;
    final CheckBox checkBox4;
    final Dialog dialog;

    FilterSaveListener(FilterButtonListener filterButtonListener, SharedPreferences.Editor prefServerEdit, CheckBox one, CheckBox two, CheckBox three, CheckBox four, Dialog dialog) {
        this.filterButtonListener = filterButtonListener;
        this.editor = prefServerEdit;
        this.checkBox = one;
        this.checkBox2 = two;
        this.checkBox3 = three;
        this.checkBox4 = four;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {

                // Built before the branch, so every type, including an unknown one, starts
                // navigationMain. Only the three known types add a default_viewPage extra.
                Intent intent = new Intent(filterButtonListener.adapter.context, navigationMain.class);
                if (filterButtonListener.type.trim().equals("MCWARON")) {
                    // Each apply() puts the value into the in-memory preferences at once and
                    // writes to disk in the background. bindFilterText below therefore already
                    // reads the new values.
                    this.editor.putBoolean(filterButtonListener.userChild + "active_filter_subs", this.checkBox.isChecked());
                    this.editor.apply();
                    this.editor.putBoolean(filterButtonListener.userChild + "active_Decreasing_Diamonds", this.checkBox2.isChecked());
                    this.editor.apply();
                    this.editor.putBoolean(filterButtonListener.userChild + "active_Near_By_Users", this.checkBox3.isChecked());
                    this.editor.apply();
                    this.editor.putBoolean(filterButtonListener.userChild + "active_Recent_Users", this.checkBox4.isChecked());
                    this.editor.apply();

                    // The active list reopens on page "3"; the premium and global lists reopen on
                    // page "1".
                    intent.putExtra("default_viewPage", "3");
                } else if (filterButtonListener.type.trim().equals("MCWARPRE")) {
                    this.editor.putBoolean(filterButtonListener.userChild + "primium_filter_subs", this.checkBox.isChecked());
                    this.editor.apply();
                    this.editor.putBoolean(filterButtonListener.userChild + "primium_Decreasing_Diamonds", this.checkBox2.isChecked());
                    this.editor.apply();
                    this.editor.putBoolean(filterButtonListener.userChild + "primium_Near_By_Users", this.checkBox3.isChecked());
                    this.editor.apply();
                    this.editor.putBoolean(filterButtonListener.userChild + "primium_Recent_Users", this.checkBox4.isChecked());
                    this.editor.apply();

                    intent.putExtra("default_viewPage", "1");

                } else if (filterButtonListener.type.trim().equals("MCWAROFF")) {

                    intent.putExtra("default_viewPage", "1");

                    this.editor.putBoolean(filterButtonListener.userChild + "global_filter_subs", this.checkBox.isChecked());
                    this.editor.apply();
                    this.editor.putBoolean(filterButtonListener.userChild + "global_Decreasing_Diamonds", this.checkBox2.isChecked());
                    this.editor.apply();
                    this.editor.putBoolean(filterButtonListener.userChild + "global_Near_By_Users", this.checkBox3.isChecked());
                    this.editor.apply();
                    this.editor.putBoolean(filterButtonListener.userChild + "global_Recent_Users", this.checkBox4.isChecked());
                    this.editor.apply();

                }
                // Runs after the writes so the header lists exactly the filters just chosen.
                filterButtonListener.adapter.bindFilterText(filterButtonListener.type, filterButtonListener.holder);
                // Dismissed before the new screen starts, so the dialog does not stay open over
                // the screen being left.
                this.dialog.dismiss();

                // Started from the adapter's context without FLAG_ACTIVITY_NEW_TASK, unlike the
                // join button in GlobalAdapter.
                filterButtonListener.adapter.context.startActivity(intent);

    }
}
