/*
 * Hosts a bottom navigation bar whose two menu items swap the content of the viewpager_world
 * container between a premium-users list and a global-users list. onCreateView inflates the
 * layout, shows the premium list by default and registers this class as the bar's listener. Each
 * tap then builds a fresh fragment and hands it to showFragment, which runs a replace transaction
 * through the activity's fragment manager.
 */
package ui.swipe;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import app.ui.GlobalUsersFragment;
import ui.premium.PremiumUsersFragment;

import ml.megamindcore.youtuberssub4sub20.R;

public class MultiPagerFragment extends Fragment
        implements BottomNavigationView.OnNavigationItemSelectedListener {

    private int premiumTabIndex = 0;
    private int topTabIndex = 1;

    /**
     * Returns false when given null without touching the fragment manager, so an unmatched menu id
     * reaches the caller as false. commit schedules the replace rather than running it at once.
     */
    private boolean showFragment (Fragment frag) {
        if (frag != null){
            FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.viewpager_world,frag);
            ft.commit();
            return true;
        }
        return false;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        Fragment frag = null;
        switch (item.getItemId()){
            case R.id.multi_premium:
                frag = new PremiumUsersFragment();
                break;
            case R.id.multi_top:
                frag = new GlobalUsersFragment();
                break;
        }
        // A false result tells the navigation bar not to mark the tapped item as selected.
        return showFragment(frag);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        View pagerView = inflater.inflate(R.layout.multi_pager, container, false);
        showFragment(new PremiumUsersFragment());
        BottomNavigationView bottomNavigationView =
                pagerView.findViewById(R.id.profile_frag_bar);
        bottomNavigationView.setOnNavigationItemSelectedListener(this);
        return pagerView;
    }
}
