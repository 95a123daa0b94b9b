/*
 * Opens the filter dialog for one of the three list headers (MCWARON, MCWARPRE, MCWAROFF) when its
 * button is tapped. Each tap builds a fresh Dialog and reads four boolean flags from the "Setting"
 * preferences, under keys made of user id, list prefix and flag name. It ticks the four checkboxes
 * to match and hides one checkbox and its label for each list. The checkboxes, an editor and the
 * dialog then go to a FilterSaveListener on the save button, which writes the choices back under
 * the same keys. The defaults here must match those in GlobalAdapter.bindFilterText, or the dialog
 * and the header text disagree for a user who has never saved.
 */
package app.adapters;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import ml.megamindcore.youtuberssub4sub20.R;

class FilterButtonListener implements View.OnClickListener {
    final GlobalAdapter adapter;
    final String type;
    /**
     * Prefix of every preference key read here and in FilterSaveListener. GlobalAdapter passes the
     * stored Always_User_Child value, so filters are kept per signed-in user.
     */
    final String userChild;
    /**
     * The row whose filteringText FilterSaveListener refreshes after saving.
     */
    final GlobalAdapter.GlobalViewHolder holder;

    FilterButtonListener(GlobalAdapter globalAdapter, String type, String userChild, GlobalAdapter.GlobalViewHolder holder) {
        this.adapter = globalAdapter;
        this.type = type;
        this.userChild = userChild;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {

        Dialog dialog;
        // A new dialog on every tap, so the checkboxes always start from the stored values rather
        // than from an earlier, unsaved dialog.
        dialog = new Dialog(adapter.context);

        dialog.setContentView(R.layout.filter_dialog);

        Window mWindow = dialog.getWindow();
        // With the window background cleared, only the layout's own drawable is visible around the
        // content.
        mWindow.setBackgroundDrawable(null);
        CheckBox one = dialog.findViewById(R.id.checkBox);
        CheckBox two = dialog.findViewById(R.id.checkBox2);
        CheckBox three = dialog.findViewById(R.id.checkBox3);
        CheckBox four = dialog.findViewById(R.id.checkBox4);
        TextView label2 = dialog.findViewById(R.id.textView41);
        TextView label4 = dialog.findViewById(R.id.textView45);
        Button save = dialog.findViewById(R.id.filter_nower);
        // The same "Setting" file GlobalAdapter reads. The editor is created now but only written
        // by FilterSaveListener when save is tapped.
        SharedPreferences prefServer = adapter.context.getSharedPreferences("Setting", Context.MODE_PRIVATE);
        SharedPreferences.Editor prefServerEdit = prefServer.edit();
        // trim() lets a type with surrounding spaces still match. Any other type leaves the
        // checkboxes at their layout state but still wires the save button, which then writes no
        // keys.
        if (type.trim().equals("MCWARON")) {

            // Defaults for the active list: non-subscribed, near-by and recent are on, diamond
            // order is off.
            if (prefServer.getBoolean(userChild + "active_filter_subs", true)) {
                one.setChecked(true);
            } else {
                one.setChecked(false);
            }

            if (prefServer.getBoolean(userChild + "active_Decreasing_Diamonds", false)) {
                two.setChecked(true);
            } else {
                two.setChecked(false);
            }

            if (prefServer.getBoolean(userChild + "active_Near_By_Users", true)) {
                three.setChecked(true);
            } else {
                three.setChecked(false);
            }

            if (!prefServer.getBoolean(userChild + "active_Recent_Users", true)) {
                four.setChecked(false);
            } else {
                four.setChecked(true);
            }
            // The diamond-order option is hidden for this list. Its checkbox still holds the
            // stored value, so save writes that value back unchanged.
            label2.setVisibility(View.GONE);
            two.setVisibility(View.GONE);
        } else if (type.trim().equals("MCWARPRE")) {

            // Defaults for the premium list: only non-subscribed and recent are on.
            if (prefServer.getBoolean(userChild + "primium_filter_subs", true)) {
                one.setChecked(true);
            } else {
                one.setChecked(false);
            }

            if (prefServer.getBoolean(userChild + "primium_Decreasing_Diamonds", false)) {
                two.setChecked(true);
            } else {
                two.setChecked(false);
            }

            if (prefServer.getBoolean(userChild + "primium_Near_By_Users", false)) {
                three.setChecked(true);
            } else {
                three.setChecked(false);
            }

            if (!prefServer.getBoolean(userChild + "primium_Recent_Users", true)) {
                four.setChecked(false);
            } else {
                four.setChecked(true);
            }
            label2.setVisibility(View.GONE);
            two.setVisibility(View.GONE);

        } else if (type.trim().equals("MCWAROFF")) {

            // Defaults for the global list: non-subscribed and diamond order are on, near-by and
            // recent are off.
            if (prefServer.getBoolean(userChild + "global_filter_subs", true)) {
                one.setChecked(true);
            } else {
                one.setChecked(false);
            }

            if (prefServer.getBoolean(userChild + "global_Decreasing_Diamonds", true)) {
                two.setChecked(true);
            } else {
                two.setChecked(false);
            }

            if (prefServer.getBoolean(userChild + "global_Near_By_Users", false)) {
                three.setChecked(true);
            } else {
                three.setChecked(false);
            }

            if (prefServer.getBoolean(userChild + "global_Recent_Users", false)) {
                four.setChecked(true);
            } else {
                four.setChecked(false);
            }
            // Here the recent-users option is hidden instead, and save writes its stored value
            // back unchanged.
            label4.setVisibility(View.GONE);
            four.setVisibility(View.GONE);

        }


        // The save listener keeps this listener to reach type, userChild, holder and the adapter's
        // context.
        save.setOnClickListener(new FilterSaveListener(this, prefServerEdit, one, two, three, four, dialog));

        dialog.show();


    }
}
