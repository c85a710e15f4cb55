/*
 * Runs the keyboard service end to end. It binds an EditText's input connection, creates the input
 * view and puts it in an activity window. It then presses keys by touching their centres, so
 * typing passes through KeyboardView's touch handling into the service's onKey, onText and
 * onKeyLongPress. Assertions read the EditText's text, the view's flags, and the hint letters the
 * view draws, recovered from the shadow canvas's text history.
 */
package typekeyboard.sinhala.singlish.sinhalakeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputBinding;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCanvas;

import java.io.File;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SinhalaKeyboardServiceTest {
    private SinhalaKeyboardService service;
    private SinhalaKeyboardView view;
    private EditText editText;

    @Before
    public void startKeyboard() {
        service = Robolectric.setupService(SinhalaKeyboardService.class);
        editText = new EditText(service);
        // Binding the EditText's connection makes getCurrentInputConnection return it, so
        // committed text lands in editText.
        service.new InputMethodImpl().bindInput(new InputBinding(editText.onCreateInputConnection(new EditorInfo()), null, 0, 0));
        view = (SinhalaKeyboardView) service.onCreateInputView();
        // A window to touch the keys in, as the input method's own window is on a device.
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(view);
        // Lets the window lay out the view so keys can be hit by position.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void touch(String label, Duration held) {
        for (Keyboard.Key key : view.getKeyboard().getKeys()) {
            // String.valueOf turns a null label into "null" rather than throwing.
            if (label.equals(String.valueOf(key.label))) {
                long time = SystemClock.uptimeMillis();
                int x = key.x + key.width / 2;
                int y = key.y + key.height / 2;
                view.onTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
                // Holding 10 ms is a tap; holding a second lets the view's long press fire before
                // the release.
                shadowOf(Looper.getMainLooper()).idleFor(held);
                view.onTouchEvent(MotionEvent.obtain(time, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // Fails when the label isn't on the layout now shown, which catches a press meant for
        // another layout.
        throw new AssertionError("no key " + label + " on this keyboard");
    }

    private void press(String... labels) {
        for (String label : labels) {
            touch(label, Duration.ofMillis(10));
        }
    }

    private String typed(String... labels) {
        // Clearing first means the Singlish rules start with no text before the cursor.
        editText.setText("");
        press(labels);
        return editText.getText().toString();
    }

    /** The hints that the view draws over its keys, by key label. */
    private Map<String, String> hints() {
        Canvas canvas = new Canvas();
        view.onDraw(canvas);
        ShadowCanvas shadowCanvas = shadowOf(canvas);
        Map<String, String> hints = new HashMap<>();
        for (int i = 0; i < shadowCanvas.getTextHistoryCount(); i++) {
            ShadowCanvas.TextHistoryEvent event = shadowCanvas.getDrawnTextEvent(i);
            for (Keyboard.Key key : view.getKeyboard().getKeys()) {
                // Hints are told apart by where they are drawn: three quarters across the key,
                // with integer division before multiplying, and 40 below its top; empty texts are
                // skipped.
                if (!event.text.isEmpty() && event.x == key.x + key.width / 4 * 3 && event.y == key.y + 40) {
                    hints.put(String.valueOf(key.label), event.text);
                }
            }
        }
        return hints;
    }

    @Test
    public void typesEnglishWithShiftAndDeleteUnderDigitHints() {
        assertEquals("hi", typed("h", "i"));
        assertEquals("1", hints().get("q"));
        assertEquals("0", hints().get("p"));
        // Shift stays on across letters: both a's come out as A, Del removes one, and a second
        // Shift turns it off for b.
        assertEquals("hi Ab", typed("h", "i", "Space", "Shift", "a", "a", "Del", "Shift", "b"));
    }

    @Test
    public void typesSinglishUnderLetterHints() {
        press("සි");
        assertEquals("ක", hints().get("k"));
        // a gives අ, each m gives ම්, the next a drops the second hal and the last a adds ා.
        assertEquals("අම්මා", typed("a", "m", "m", "a", "a"));
        assertEquals("කියන්න", typed("k", "i", "y", "a", "n", "n", "a"));
        // k i i gives "කි" then "කී", e e gives "ඒ", and k o puts ො in place of the hal.
        assertEquals("කී ඒ කො", typed("k", "i", "i", "Space", "e", "e", "Space", "k", "o"));
        press("Shift");
        assertEquals("ඛ", hints().get("k"));
        // q has no shifted Sinhala letter, and no hint is drawn for it.
        assertFalse(hints().containsKey("q"));
        // Shifted k gives "ඛ්"; shifted y puts yansaya in place of a hal; shifted h puts ඃ in
        // place of a hal; shifted a gives ඇ; x has no Sinhala letter and is committed as it is.
        assertEquals("ඛ් ක්‍ය කඃ ඇx", typed("k", "Space", "Shift", "k", "Shift", "y", "Space", "Shift", "k", "Shift", "h", "Space", "a", "x"));
    }

    @Test
    public void typesOnTheSinhalaLayoutWithShift() {
        press("සි", "සි");
        assertEquals("ඳ", hints().get("ද"));
        // On the Sinhala layout keys commit themselves, with none of the Singlish rules.
        assertEquals("කි", typed("ක", "ි"));
        press("Shift");
        assertTrue(view.getKeyboard().isShifted());
        assertEquals("ඏ", hints().get("ළ"));
        assertEquals("ථ්‍යළු", typed("ථ", "්‍ය", "ළු"));
        press("Shift");
        assertEquals("ම", typed("ම"));
    }

    @Test
    public void longPressTypesTheAlternateInsteadOfTheKey() {
        // The long press commits q's popup "1", and the release adds nothing.
        touch("q", Duration.ofSeconds(1));
        assertEquals("1", editText.getText().toString());
        press("සි", "සි");
        touch("ද", Duration.ofSeconds(1));
        // The flag swallows only one release, so a plain press after the long press types ද.
        press("ද");
        assertEquals("1ඳද", editText.getText().toString());
    }

    @Test
    public void modeKeysSetTheViewsFlags() {
        press("සි");
        assertTrue(view.sinhalaMode);
        assertFalse(view.sinhalaTyping);
        press("සි");
        assertTrue(view.sinhalaTyping);
        press("#!%");
        assertEquals(1, view.keyboardMode);
        press("abc");
        assertEquals(2, view.keyboardMode);
        assertTrue(view.sinhalaTyping);
        // Key 8 being ද shows the Sinhala layout came back, not qwerty.
        assertEquals("ද", view.getKeyboard().getKeys().get(8).label);
        press("සි");
        assertFalse(view.sinhalaTyping);
        press("En");
        assertFalse(view.sinhalaMode);
    }

    @Test
    public void typesSymbols() {
        press("#!%");
        assertEquals("1@?", typed("1", "@", "?"));
        assertTrue(hints().isEmpty());
    }

    @Test
    public void showsThePickedPicture() {
        Drawable plain = view.getBackground();
        // Written straight to the preferences; the next layout switch, here En, makes show read
        // them.
        service.getSharedPreferences("im", 0).edit().putString("bg", "PIC")
                .putString("ur", new File("src/main/res/drawable/ddf.png").getAbsolutePath()).apply();
        press("En");
        assertTrue(view.getBackground() instanceof BitmapDrawable);
        assertNotSame(plain, view.getBackground());
    }

    @Test
    public void readsThePictureAndLettersOptionsOfTheSettingsScreen() {
        Drawable plain = view.getBackground();
        KeyboardSettingsActivity settings = Robolectric.buildActivity(KeyboardSettingsActivity.class).setup().get();
        // Remove clears "bg" and "ur", so the plain background returns whatever "ur" pointed at.
        service.getSharedPreferences("im", 0).edit().putString("bg", "PIC").putString("ur", "/nowhere.jpg").apply();
        settings.findViewById(R.id.remove).performClick();
        settings.findViewById(R.id.hide_letters).performClick();
        press("සි");
        assertSame(plain, view.getBackground());
        assertFalse(view.showLetters);
        assertTrue(hints().isEmpty());
        settings.findViewById(R.id.show_letters).performClick();
        press("En");
        assertTrue(view.showLetters);
        settings.refreshTimer.cancel();
    }
}
