/*
 * Each part is driven the way the tests drive it, then printed to standard output. The settings
 * screen is built from an intent, the service is bound to an EditText, and the ad container is
 * built through its declared constructor. The settings screen and the keyboard are also drawn to
 * PNG files under target with native graphics, so the images hold real pixels.
 */
package typekeyboard.sinhala.singlish.sinhalakeyboard;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.inputmethodservice.Keyboard;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputBinding;
import android.widget.Button;
import android.widget.EditText;

import com.google.android.gms.ads.view.AdContainerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.lang.reflect.Constructor;

/**
 * Does the device's part: starts the settings screen as the launcher does, the keyboard service on
 * a bound text field, and an ad container with one child, and shows what each shows. Run it with
 * mvn -B -q test -Dtest=StartExample
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {
    @Test
    public void start() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        KeyboardSettingsActivity settings = Robolectric.buildActivity(KeyboardSettingsActivity.class, launch).setup().get();
        ViewGroup screen = (ViewGroup) settings.findViewById(R.id.enable).getParent();
        System.out.println("Settings screen:");
        for (int i = 0; i < screen.getChildCount(); i++) {
            // Buttons that aren't VISIBLE are left out of the printout.
            if (screen.getChildAt(i) instanceof Button && screen.getChildAt(i).getVisibility() == View.VISIBLE) {
                System.out.println("  [" + ((Button) screen.getChildAt(i)).getText() + "]");
            }
        }
        save(settings.getWindow().getDecorView(), "target/settings.png");
        // Stops the setup check's timer thread so it doesn't keep polling after the example is
        // done.
        settings.refreshTimer.cancel();

        SinhalaKeyboardService service = Robolectric.setupService(SinhalaKeyboardService.class);
        EditText editText = new EditText(service);
        service.new InputMethodImpl().bindInput(new InputBinding(editText.onCreateInputConnection(new EditorInfo()), null, 0, 0));
        SinhalaKeyboardView keyboardView = (SinhalaKeyboardView) service.onCreateInputView();
        // A window for the input view, as the input method's own window is on a device.
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(keyboardView);
        shadowOf(Looper.getMainLooper()).idle();
        StringBuilder labels = new StringBuilder("Keyboard:");
        // Starts at -1, which no key's y equals, so the first key opens a row; after that a new
        // line starts whenever y changes.
        int rowTop = -1;
        for (Keyboard.Key key : keyboardView.getKeyboard().getKeys()) {
            labels.append(key.y != rowTop ? "\n  " : " ").append('[').append(key.label).append(']');
            rowTop = key.y;
        }
        System.out.println(labels);
        save(keyboardView, "target/keyboard.png");

        Constructor<AdContainerView> constructor = AdContainerView.class.getDeclaredConstructor(Context.class);
        // setAccessible lets the constructor be called from this package, while
        // AdContainerViewTest, in the container's own package, calls it directly.
        constructor.setAccessible(true);
        AdContainerView adContainer = constructor.newInstance(settings);
        View child = new View(settings);
        adContainer.addView(child, new ViewGroup.LayoutParams(300, 50));
        adContainer.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        adContainer.layout(0, 0, 320, 100);
        // With the 300 by 50 child centered, this prints left 10, top 25, right 310, bottom 75.
        System.out.println("Ad container 320x100, child at left " + child.getLeft() + ", top " + child.getTop()
                + ", right " + child.getRight() + ", bottom " + child.getBottom());
    }

    private static void save(View view, String path) throws Exception {
        // The view must already have a nonzero size, since createBitmap rejects a zero width or
        // height.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target folder has to exist.
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  (" + path + ")");
    }
}
