/*
 * Supplies a fixed three-page tutorial pager. Each page is a TutorialFragment built from a title,
 * a subtitle and a drawable.
 */
package app.adapters;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import ml.megamindcore.youtuberssub4sub20.R;
import tutorial.TutorialFragment;

public class TutorialPagerAdapter extends FragmentPagerAdapter {
    /**
     * Must match the number of cases in getItem; positions outside 0 to 2 get null.
     */
    int pageCount = 3;
    public String logTag = "tutorialAdapter: ";

    public TutorialPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public float getPageWidth(int position) {
        // Each page takes the pager's full width.
        return 1f;
    }

    @Nullable
    @Override
    public Fragment getItem(int position) {
        // A new fragment is built on each call; FragmentPagerAdapter calls this only when it has
        // no fragment stored for that position.
        switch (position) {
            case 0:
                return new TutorialFragment("Become Popular", "Make your profile and video visible to other users", R.drawable.ui_tutorial_popular_960x960);
            case 1:
                return new TutorialFragment("Personal Profile", "Your can customize your profile", R.drawable.ui_tutorial_profile_960x960);
            case 2:
                return new TutorialFragment("Live Chat", "Follow other users to chat with them.", R.drawable.ui_tutorial_chat_960x960);
        }
        return null;
    }
}
