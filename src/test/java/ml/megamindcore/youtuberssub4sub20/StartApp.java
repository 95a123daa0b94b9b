/*
 * main wraps the single test in JUnitCore so the Robolectric runner supplies the Android runtime,
 * and maps the outcome to an exit code. The test keeps the last screen reached. If a dialog is
 * showing, it uses the dialog's window instead of the screen, then renders that window at the
 * configured size with native graphics so the PNG holds real pixels.
 */
package ml.megamindcore.youtuberssub4sub20;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The app's start here: `mvn -q test-compile exec:exec@run-app`. It boots the app from its
 * launcher screen with the stand-ins, follows the screens it opens, then prints where it landed
 * with that screen's visible texts and writes a screenshot to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class StartApp {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(StartApp.class);
        // Only failure traces are printed; a passing run shows just the test's own output lines.
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        // Exit status 1 on any failure, so the calling build step sees the run fail.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws IOException {
        AppHost.reset();
        Activity screen = AppHost.launch();
        // follow returns null when no further screen starts within its wait, which ends the loop;
        // screen keeps the last non-null one.
        for (Activity next = screen; next != null; next = AppHost.follow(15000)) {
            screen = next;
            System.out.println("Screen: " + screen.getClass().getName());
        }
        View root = screen.getWindow().getDecorView();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // getLatestDialog can return a dialog that has already closed, so isShowing keeps a
        // dismissed one from replacing the screen.
        if (dialog != null && dialog.isShowing()) {
            root = dialog.getWindow().getDecorView();
            System.out.println("Dialog on top");
        }
        System.out.println("Texts: " + AppHost.texts(root));
        // The screens system property overrides the output folder; mkdirs also creates missing
        // parent folders.
        File out = new File(System.getProperty("screens", "target/screens"));
        out.mkdirs();
        File png = new File(out, screen.getClass().getSimpleName() + ".png");
        // Sized from the laid-out root; a root with zero width or height would make createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream stream = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Screenshot: " + png.getPath());
    }
}
