/*
 * One tutorial page. The three-value constructor stores the title, text and image resource in the
 * fragment's arguments, and onCreateView reads them back onto the page's views.
 */
package tutorial;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import ml.megamindcore.youtuberssub4sub20.R;

/**
 * One tutorial page: a picture with a title and a line of text.
 */
public class TutorialFragment extends Fragment {

    /**
     * The system needs a public constructor with no arguments to recreate the fragment.
     */
    public TutorialFragment() {
    }

    /**
     * The values go into the arguments, so a page the system recreates shows them again.
     */
    public TutorialFragment(String title, String text, int imageRes) {
        Bundle arguments = new Bundle();
        arguments.putString("title", title);
        arguments.putString("text", text);
        arguments.putInt("image", imageRes);
        setArguments(arguments);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tutorial_page, container, false);
        Bundle arguments = getArguments();
        // A page made with the no-argument constructor and given no arguments keeps whatever the
        // layout shows.
        if (arguments != null) {
            ((TextView) view.findViewById(R.id.tutorial_title)).setText(arguments.getString("title"));
            ((TextView) view.findViewById(R.id.tutorial_text)).setText(arguments.getString("text"));
            ((ImageView) view.findViewById(R.id.tutorial_image)).setImageResource(arguments.getInt("image"));
        }
        return view;
    }
}
