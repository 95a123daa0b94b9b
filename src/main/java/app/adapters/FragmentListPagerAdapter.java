/*
 * Serves a list of fragments to a ViewPager, one page per fragment in the order they were added.
 * Pages are appended through addFragment and looked up by index; nothing here removes one.
 */
package app.adapters;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class FragmentListPagerAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragments = new ArrayList<>();

    public FragmentListPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    // Detaches a page's fragment, which removes its view from the container.
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    /**
     * If a page is added after the pager already holds this adapter, notifyDataSetChanged must
     * follow so the pager reads getCount again.
     */
    public void addFragment(Fragment fragment) {
        fragments.add(fragment);
    }
}
