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
    final String userChild;
    final GlobalAdapter.GlobalViewHolder holder;

    FilterButtonListener(GlobalAdapter globalAdapter, String finaltype, String user_registered_as, GlobalAdapter.GlobalViewHolder holder) {
        this.adapter = globalAdapter;
        this.type = finaltype;
        this.userChild = user_registered_as;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {

        Dialog callback;
        callback = new Dialog(adapter.context);

        callback.setContentView(R.layout.filter_dialog);

        Window mWindow = callback.getWindow();
        mWindow.setBackgroundDrawable(null);
        CheckBox one = callback.findViewById(R.id.checkBox);
        CheckBox two = callback.findViewById(R.id.checkBox2);
        CheckBox three = callback.findViewById(R.id.checkBox3);
        CheckBox four = callback.findViewById(R.id.checkBox4);
        TextView v2 = callback.findViewById(R.id.textView41);
        TextView v4 = callback.findViewById(R.id.textView45);
        Button save = callback.findViewById(R.id.filter_nower);
        SharedPreferences prefServer = adapter.context.getSharedPreferences("Setting", Context.MODE_PRIVATE);
        SharedPreferences.Editor prefServerEdit = prefServer.edit();
        if (type.trim().equals("MCWARON")) {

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
            v2.setVisibility(View.GONE);
            two.setVisibility(View.GONE);
        } else if (type.trim().equals("MCWARPRE")) {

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
            v2.setVisibility(View.GONE);
            two.setVisibility(View.GONE);

        } else if (type.trim().equals("MCWAROFF")) {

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
            v4.setVisibility(View.GONE);
            four.setVisibility(View.GONE);

        }


        save.setOnClickListener(new FilterSaveListener(this, prefServerEdit, one, two, three, four, callback));

        callback.show();


    }
}
