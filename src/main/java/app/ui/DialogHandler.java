/*
 * Builds an AlertDialog from a string map: a title, a message, an optional image from a drawable
 * id or a URL, and up to two buttons. When a button is pressed, it looks up its action name in the
 * same map, and runAction dispatches that action. The action can be a screen method, a navigation,
 * a link or an activity call. Helpers start screens with the right task flags and pick a
 * membership badge from lists stored in the Setting preferences.
 */
package app.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.util.Map;

import app.myworld.MyWorldFragment;
import app.trending.TrendingFragment;
import ml.megamindcore.Youtubers_Clan.ui.initialization.modules.searchChannel;
import ml.megamindcore.Youtubers_Clan.ui.initialization.navigationMain;
import ml.megamindcore.Youtubers_Clan.ui.initialization.splash;
import ml.megamindcore.Youtubers_Clan.ui.navigationFragments.home.favourate;
import ml.megamindcore.youtuberssub4sub20.R;

/**
 * Shows the app's dialogs from a map of values and runs the action named for the button pressed.
 * Also starts screens for the other classes and shows a user's membership badge.
 */
public class DialogHandler {
    private String logTag = "DialogHandler: ";

    /**
     * Map keys: heading, message, image (a URL) or imageR (a drawable id as text), focus_button and
     * unfocus_button (button texts), focus_button_action and unfocus_button_action (actions), and
     * whatever the action needs (url, user_child, channel or video fields...). With expanded true
     * only the image is shown, large; heading and message are then placeholders.
     */
    public void showDialog(final Map<String, String> values, boolean expanded, final Context context) {
        // A missing key gives null, which the toast would print as the word null.
        String heading = values.get("heading");
        String message = values.get("message");
        // A window needs an activity; from any other context the texts show as a toast.
        if (!(context instanceof Activity)) {
            Toast.makeText(context, heading + "\n" + message, Toast.LENGTH_LONG).show();
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Expanded dialogs have no title or message, so the image alone fills the window.
        if (!expanded) {
            builder.setTitle(heading);
            builder.setMessage(message);
        }

        String imageR = values.get("imageR");
        String image = values.get("image");
        // When both keys are present, imageR is used and the URL is ignored.
        if (imageR != null || image != null) {
            ImageView imageView = new ImageView(context);
            imageView.setAdjustViewBounds(true);
            // 16 dp is converted for the screen: at a density of 2.625 it becomes 42 px.
            int padding = dp(16, context);
            imageView.setPadding(padding, padding, padding, padding);
            if (!expanded) {
                // Only compact dialogs cap the image at 160 dp; expanded ones let it take its full
                // height.
                imageView.setMaxHeight(dp(160, context));
            }
            if (imageR != null) {
                // The id is parsed after trimming, so " 42 " works, but text with a non-digit
                // throws NumberFormatException and no dialog is shown.
                imageView.setImageResource(Integer.parseInt(imageR.trim()));
            } else {
                // Glide loads the URL in the background and fills the view when the image arrives,
                // so the dialog may appear first without the picture.
                Glide.with(context).load(image).into(imageView);
            }
            builder.setView(imageView);
        }

        // A button is added only when its text is present, and its action is looked up in the map
        // at click time.
        if (values.get("unfocus_button") != null) {
            builder.setNegativeButton(values.get("unfocus_button"), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    runAction(values.get("unfocus_button_action"), values, context);
                }
            });
        }
        if (values.get("focus_button") != null) {
            builder.setPositiveButton(values.get("focus_button"), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    runAction(values.get("focus_button_action"), values, context);
                }
            });
        }
        builder.show();
    }

    /**
     * The dialog is already dismissed when this runs, so "removeDialog" needs nothing more.
     */
    private void runAction(String action, Map<String, String> values, Context context) {
        // A button with no action key just closes the dialog.
        if (action == null) {
            return;
        }
        Log.v(logTag, "Dialog action : " + action + "\n");
        // Leading and trailing spaces are ignored, but matching is case-sensitive.
        switch (action.trim()) {
            // The Activity casts below cannot fail, because showDialog returns before building a
            // dialog for any other context.
            case "exit":
                ((Activity) context).finishAffinity();
                break;
            case "reload":
                ((Activity) context).recreate();
                break;
            case "continue":
                new splash().navigateNext(context);
                break;
            case "openLink":
                Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(values.get("url")));
                // When no installed app handles the link, the click does nothing.
                if (link.resolveActivity(context.getPackageManager()) != null) {
                    context.startActivity(link);
                }
                break;
            // Both confirmations go to the same searchChannel method with the whole map, which
            // carries the fields it needs.
            case "channelListConfirm":
            case "channelFindConfirm":
                new searchChannel().sendDialogRequest(values, context);
                break;
            case "videoListConfirm":
                new favourate().uploadVideoId(values, context);
                break;
            case "addVideo":
                new TrendingFragment().confirmAddVideo(values, context);
                break;
            case "addCamp":
                new MyWorldFragment().confirmAddCamp(values, context);
                break;
            case "successAddVideo":
                // Reopens the main screen on Trending, which now lists the added video.
                launchActivityWithPage("0", navigationMain.class, context);
                break;
            case "successAddCamp":
                // Reopens the main screen on the campaign page, which now lists the user.
                launchActivityWithPage("3", navigationMain.class, context);
                break;
            // Any unknown text, removeDialog included, leads only to the dismissal.
            default:
                // "removeDialog"
                break;
        }
    }

    /**
     * Starts cls; with finishCaller true the calling activity is closed. Static, because some
     * callers call it on the class.
     */
    public static void launchActivity(Class<?> cls, boolean finishCaller, Context context) {
        Intent intent = new Intent(context, cls);
        // Starting an activity from a non-activity context without NEW_TASK makes startActivity
        // throw, so the flag is added there.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        // A non-activity context cannot be finished, so finishCaller is ignored for it.
        if (finishCaller && context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    /**
     * Starts cls (the main screen) on the given page, which navigationMain reads from the extra
     * "default_viewPage", and closes the calling activity.
     */
    public void launchActivityWithPage(String page, Class<?> cls, Context context) {
        Intent intent = new Intent(context, cls);
        // The page travels as text: runAction passes 0 for Trending and 3 for the campaign page.
        intent.putExtra("default_viewPage", page);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    /**
     * Shows the badge of the highest membership the user holds, from the member lists that the
     * refresh stores ("ProPre_readed" platinum, "Pre_readed" premium, "Pro_readed" basic), and hides
     * the view for a user who holds none.
     */
    public void loadMembershipImage(String userId, ImageView imageView, Context context) {
        SharedPreferences settings = context.getSharedPreferences("Setting", Context.MODE_PRIVATE);
        // Resource ids are never 0, so 0 means that no list contained the user.
        int badge = 0;
        // The lists are checked from highest to lowest, so a user on several lists gets only the
        // highest badge.
        if (isListed(settings.getString("ProPre_readed", ""), userId)) {
            badge = R.drawable.ui_adv_logo_240x240;
        } else if (isListed(settings.getString("Pre_readed", ""), userId)) {
            badge = R.drawable.ui_pre_logo_240x240;
        } else if (isListed(settings.getString("Pro_readed", ""), userId)) {
            badge = R.drawable.ui_pro_logo_240x240;
        }
        if (badge == 0) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);
            // The badge is set as the background rather than as the image, and the view is made
            // visible again in case an earlier call hid it.
            imageView.setBackgroundResource(badge);
        }
    }

    /**
     * The rule refreshingData uses for the user's own status: some 4-character window of the list,
     * trimmed, equals the trimmed id.
     */
    private static boolean isListed(String list, String userId) {
        // The padding makes the string longer than the list, so the loop, which stops four short
        // of the end, still tests the list's own last four characters. For example, list ab12|cd34
        // and id cd34 give ab12|cd34|::::::|, and the window at index 5 matches. An id longer than
        // four characters never matches.
        String str = list.trim() + "|::::::|";
        for (int i = 0; i < str.length() - 4; i++) {
            if (str.substring(i, i + 4).trim().equals(userId.trim())) {
                return true;
            }
        }
        return false;
    }

    /**
     * The cast cuts the float toward zero: at density 1.5, 10 dp gives 15 px and 11 dp gives 16.
     */
    private static int dp(int value, Context context) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }
}
