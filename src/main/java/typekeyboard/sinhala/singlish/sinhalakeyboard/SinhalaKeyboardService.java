/*
 * Turns key events from one SinhalaKeyboardView into text across four layouts. Two flags steer it:
 * sinhalaMode sends qwerty letters through typeSinglish, and sinhalaTyping makes the Sinhala
 * layout the one the symbols key returns to. Every layout change goes through show, which rereads
 * the "im" preferences, so a new background or letters setting appears at the next switch. A long
 * press commits the key's popup characters and sets longPressed, which swallows the onKey that the
 * same touch's release brings.
 */
package typekeyboard.sinhala.singlish.sinhalakeyboard;

import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.view.View;
import android.view.inputmethod.InputConnection;

/**
 * The keyboard: English and Singlish on the qwerty layout, the Sinhala layout and its shifted
 * page, and symbols, switched by the "En", "සි" and "#!%" keys.
 */
public class SinhalaKeyboardService extends InputMethodService
        implements KeyboardView.OnKeyboardActionListener, SinhalaKeyboardView.OnKeyLongPressListener {
    /**
     * Negative so they clash neither with character codes nor with Keyboard's own negative codes
     * such as shift, mode change and delete.
     */
    static final int KEYCODE_ENGLISH = -10;
    static final int KEYCODE_SINHALA = -11;

    private static final char HAL = '\u0dca';
    /**
     * Hal, zero width joiner, then ya: the joined form that a shifted y types.
     */
    private static final String YANSAYA = "\u0dca\u200d\u0dba";
    // Singlish: each Latin letter types the Sinhala letter that SinhalaKeyboardView draws on it.
    private static final String LATIN = "aqwertyuiopsdfghjklvbnm";
    /**
     * Parallel to LATIN by index: k is at 17 in both, so k maps to ක.
     */
    private static final String SINHALA = "අදවඑරටයඋඉඔපසඩෆගහජකලවබනම";
    private static final String SHIFTED_LATIN = "ATIPSDGHJKLBN";
    private static final String SHIFTED_SINHALA = "ඇඨඓඵෂඪඝඃඣඛළබණ";
    // Each vowel with the sign that it takes after a consonant, then the long forms of both.
    private static final String VOWELS = "අඇඉඋඑඔඓ";
    /**
     * Index 0 pairs අ with ා, which is also its long sign; ඓ at index 6 has no long form, which is
     * why the long strings stop at six.
     */
    private static final String SIGNS = "ාැිුෙොෛ";
    private static final String LONG_VOWELS = "ආඈඊඌඒඕ";
    private static final String LONG_SIGNS = "ාෑීූේෝ";

    private SinhalaKeyboardView keyboardView;
    private Drawable plainBackground;
    private Keyboard qwerty;
    private Keyboard sinhala;
    private Keyboard sinhalaShift;
    private Keyboard symbols;
    private boolean sinhalaMode;
    private boolean sinhalaTyping;
    private boolean longPressed;

    @Override
    public View onCreateInputView() {
        keyboardView = (SinhalaKeyboardView) getLayoutInflater().inflate(R.layout.input, null);
        // Kept from the inflated layout so show can restore it whenever no picture is set.
        plainBackground = keyboardView.getBackground();
        keyboardView.setOnKeyboardActionListener(this);
        keyboardView.setCustomObjectListener(this);
        qwerty = new Keyboard(this, R.xml.qwerty);
        sinhala = new Keyboard(this, R.xml.sinhala);
        sinhalaShift = new Keyboard(this, R.xml.sinhala_shift);
        sinhalaShift.setShifted(true);
        symbols = new Keyboard(this, R.xml.symbols);
        show(qwerty);
        return keyboardView;
    }

    /**
     * Reads the "im" preferences that the settings screen and ImagePickerActivity write, then shows
     * the keyboard with the current mode.
     */
    private void show(Keyboard keyboard) {
        SharedPreferences prefs = getSharedPreferences("im", MODE_PRIVATE);
        keyboardView.setBackground("PIC".equals(prefs.getString("bg", null))
                ? Drawable.createFromPath(prefs.getString("ur", null)) : plainBackground);
        // The last argument is 1 for symbols and 2 for every other layout.
        keyboardView.setMode(keyboard, sinhalaMode, sinhalaTyping, prefs.getBoolean("sl", true), keyboard == symbols ? 1 : 2);
    }

    @Override
    public void onKey(int primaryCode, int[] keyCodes) {
        if (longPressed) {
            // The long press already typed this key's alternates.
            longPressed = false;
            return;
        }
        Keyboard keyboard = keyboardView.getKeyboard();
        switch (primaryCode) {
            case Keyboard.KEYCODE_DELETE:
                // Removes one char only, so deleting a Singlish "ක්" takes the hal first and
                // leaves "ක".
                getCurrentInputConnection().deleteSurroundingText(1, 0);
                break;
            case Keyboard.KEYCODE_SHIFT:
                if (keyboard == qwerty) {
                    keyboardView.setShifted(!qwerty.isShifted());
                } else {
                    // From sinhala this goes to its shifted page; from any other layout but qwerty
                    // it goes back to sinhala.
                    show(keyboard == sinhala ? sinhalaShift : sinhala);
                }
                break;
            case Keyboard.KEYCODE_MODE_CHANGE:
                // Symbols returns to sinhala when sinhalaTyping is set, else to qwerty.
                show(keyboard != symbols ? symbols : sinhalaTyping ? sinhala : qwerty);
                break;
            case KEYCODE_ENGLISH:
                sinhalaMode = false;
                sinhalaTyping = false;
                show(qwerty);
                break;
            case KEYCODE_SINHALA:
                // From English one press gives Singlish on qwerty (mode on, typing off), a second
                // gives the Sinhala layout (typing on), and a third goes back to Singlish.
                sinhalaTyping = sinhalaMode && !sinhalaTyping;
                sinhalaMode = true;
                show(sinhalaTyping ? sinhala : qwerty);
                break;
            case ' ':
            case '\n':
                sendKeyChar((char) primaryCode);
                break;
            default:
                char letter = (char) primaryCode;
                // Singlish applies only on qwerty; keys of the Sinhala and symbol layouts commit
                // their own code, upper-cased only when qwerty is shifted.
                if (keyboard == qwerty && sinhalaMode) {
                    typeSinglish(letter);
                } else {
                    getCurrentInputConnection().commitText(String.valueOf(keyboard == qwerty && qwerty.isShifted()
                            ? Character.toUpperCase(letter) : letter), 1);
                }
        }
    }

    /**
     * Maps one Latin letter to Sinhala text, then reshapes it against the single character before
     * the cursor, which it may delete and replace, so syllables are built one key at a time.
     */
    private void typeSinglish(char letter) {
        InputConnection inputConnection = getCurrentInputConnection();
        String text;
        int shiftedIndex = SHIFTED_LATIN.indexOf(Character.toUpperCase(letter));
        int index = LATIN.indexOf(letter);
        if (qwerty.isShifted() && letter == 'y') {
            text = YANSAYA;
        } else if (qwerty.isShifted() && shiftedIndex >= 0) {
            text = String.valueOf(SHIFTED_SINHALA.charAt(shiftedIndex));
        } else if (index >= 0) {
            text = String.valueOf(SINHALA.charAt(index));
        } else {
            text = String.valueOf(letter);
        }
        CharSequence previous = inputConnection.getTextBeforeCursor(1, 0);
        // With no text before the cursor, before is 0, which matches none of the rules below.
        char before = previous == null || previous.length() == 0 ? 0 : previous.charAt(0);
        int vowel = VOWELS.indexOf(text);
        // Consonants are always committed with a hal, so k gives "ක්" and a later vowel letter can
        // replace the hal.
        if (isConsonant(text.charAt(0))) {
            text = text + HAL;
        } else if (before == HAL && (vowel >= 0 || text.equals(YANSAYA) || text.equals("ඃ"))) {
            // අ drops the hal; the other vowels, yansaya and visarga take its place.
            inputConnection.deleteSurroundingText(1, 0);
            // After "ක්", a deletes the hal and adds nothing, leaving "ක"; i puts ි in its place,
            // giving "කි"; yansaya and ඃ are committed whole in its place.
            text = vowel == 0 ? "" : vowel > 0 ? String.valueOf(SIGNS.charAt(vowel)) : text;
        } else if (vowel == 0 && isConsonant(before)) {
            // A consonant with no hal means an a already followed it, so a second a adds ා: "ක"
            // then a gives "කා".
            text = String.valueOf(SIGNS.charAt(0));
        } else if (vowel >= 0 && vowel < LONG_VOWELS.length()
                && (before == VOWELS.charAt(vowel) || vowel > 0 && before == SIGNS.charAt(vowel))) {
            // A repeated vowel lengthens: "එ" then e gives "ඒ", and "කි" then i turns ි into ී. At
            // index 0 only the independent අ is matched, since its sign ා is already long.
            inputConnection.deleteSurroundingText(1, 0);
            text = String.valueOf((before == VOWELS.charAt(vowel) ? LONG_VOWELS : LONG_SIGNS).charAt(vowel));
        }
        inputConnection.commitText(text, 1);
    }

    /**
     * True for ක through ෆ; vowels, visarga, hal, vowel signs and a before of 0 all fall outside.
     */
    private static boolean isConsonant(char c) {
        return c >= 'ක' && c <= 'ෆ';
    }

    @Override
    public void onKeyLongPress(Keyboard.Key popupKey) {
        // Keys without popup characters leave the flag clear, so their release types the key as
        // usual.
        if (popupKey.popupCharacters != null) {
            getCurrentInputConnection().commitText(popupKey.popupCharacters, 1);
            longPressed = true;
        }
    }

    @Override
    public void onText(CharSequence text) {
        getCurrentInputConnection().commitText(text, 1);
    }

    /**
     * The press, release and swipe callbacks do nothing; typing happens only in onKey, onText and
     * onKeyLongPress.
     */
    @Override
    public void onPress(int primaryCode) {
    }

    @Override
    public void onRelease(int primaryCode) {
    }

    @Override
    public void swipeLeft() {
    }

    @Override
    public void swipeRight() {
    }

    @Override
    public void swipeDown() {
    }

    @Override
    public void swipeUp() {
    }
}
