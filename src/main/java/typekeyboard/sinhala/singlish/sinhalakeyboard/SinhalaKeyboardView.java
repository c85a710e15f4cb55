/*
 * A KeyboardView that, after the normal key drawing, paints small white hint characters three
 * quarters of the way across keys, chosen by mode flags that setMode stores before swapping the
 * keyboard. There are three mutually exclusive cases: digit hints when keyboardMode is 2 outside
 * sinhalaMode; hints mapped from Latin key labels when sinhalaMode is on without sinhalaTyping and
 * showLetters is set; and extra-character hints on keys of the sinhalaTyping layout. Both
 * sinhalaMode cases pick a second table when the keyboard is shifted. Long presses are also
 * forwarded to an optional OnKeyLongPressListener before the default handling.
 */
package typekeyboard.sinhala.singlish.sinhalakeyboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;

import java.util.List;

public class SinhalaKeyboardView extends KeyboardView {
    /**
     * Selects the Sinhala hint branches in onDraw; while it is true, the digit hints are never
     * drawn.
     */
    boolean sinhalaMode = false;
    /**
     * Read only when sinhalaMode is on and sinhalaTyping is off, where it gates the Latin-key hint
     * tables.
     */
    boolean showLetters = false;
    /**
     * Within sinhalaMode, chooses the typing-layout hint tables instead of the Latin-key ones.
     */
    boolean sinhalaTyping = false;
    /**
     * Only the value 2 has an effect here, enabling digit hints when sinhalaMode is off; the
     * default of 1 draws none.
     */
    int keyboardMode = 1;


    /**
     * Optional; when null, long presses get only the default KeyboardView handling.
     */
    private OnKeyLongPressListener longPressListener;
    public SinhalaKeyboardView(Context context, AttributeSet attrs)
    {
        // The two-argument form is the one used when the view is inflated from layout XML with
        // attributes.
        super(context,attrs);

    }



    /**
     * The flags are stored before setKeyboard, so the redraw after the keyboard change already
     * sees the new mode; onDraw reads them each time it runs.
     */
    public void setMode(Keyboard currentKeyboard ,boolean sMode,boolean typingMode,boolean showLetters,int keyboardMode){
        this.sinhalaMode = sMode;
        this.showLetters = showLetters;
        this.keyboardMode = keyboardMode;
        this.sinhalaTyping = typingMode;
        setKeyboard(currentKeyboard);
    }

    @Override
    public void invalidate() {
        super.invalidate();
    }

    @Override
    public void onDraw(Canvas canvas)
    {
        // The superclass draws the keys first, so every hint is painted on top of them.
        super.onDraw(canvas);
// Digit hints on the top letter row.
if(keyboardMode == 2 && !sinhalaMode){
    Paint paint = new Paint();
    paint.setTextAlign(Paint.Align.CENTER);
    // 32 px is the fallback size, replaced by one twenty-second of the view height when that
    // exceeds 6: a 660 px tall view gives 30 px, while anything under 154 px keeps 32.
    paint.setTextSize(32);
    paint.setColor(Color.WHITE);
    int viewHeight = this.getHeight();
   int tHeight = (viewHeight/22);
   if(tHeight>6){
       paint.setTextSize(tHeight);
   }


    // Requires a keyboard to be set, because getKeys() is called on the result directly.
    List<Keyboard.Key> keyList = this.getKeyboard().getKeys();
    for (Keyboard.Key key : keyList) {


        // Keys with a null label are skipped; every other labelled key gets a drawText call with
        // its mapped digit, or with the default label when it is not one of q through p.
        if(key.label!=null){

            String customLabel = "";
            // Matching compares the exact label text and is case-sensitive.
            if (key.label.toString().equals("q")){
                customLabel = "1";
            }
            else if (key.label.toString().equals("w")){
                customLabel = "2";
            }
            else if (key.label.toString().equals("e")){
                customLabel = "3";
            }
            else if (key.label.toString().equals("r")){
                customLabel = "4";
            }
            else if (key.label.toString().equals("t")){
                customLabel = "5";
            }
            else if (key.label.toString().equals("y")){
                customLabel = "6";
            }
            else if (key.label.toString().equals("u")){
                customLabel = "7";
            }
            else if (key.label.toString().equals("i")){
                customLabel = "8";
            }
            else if (key.label.toString().equals("o")){

                customLabel = "9";
            }
            else if (key.label.toString().equals("p")){
                customLabel = "0";
            }
            // The hint is placed three quarters across the key using integer math, with its
            // baseline 40 px below the key top: a key at x 100 with width 90 gives 100 + 22 * 3 =
            // 166.
            canvas.drawText(customLabel, key.x + key.width/4*3, key.y + 40, paint);
        }

    }


}

        // Sinhala letter hints on the Latin keys.
        if(sinhalaMode && !sinhalaTyping){

            // With showLetters off, this branch draws nothing.
            if(showLetters) {

                Paint paint = new Paint();
                paint.setTextAlign(Paint.Align.CENTER);
                paint.setTextSize(32);
                paint.setColor(Color.WHITE);
                int viewHeight = this.getHeight();
                int tHeight = (viewHeight / 22);
                if (tHeight > 6) {
                    paint.setTextSize(tHeight);
                }
                List<Keyboard.Key> keyList = this.getKeyboard().getKeys();
                // isShifted() picks which table applies; both tables share the same paint and key
                // placement.
                if(getKeyboard().isShifted()){
                for (Keyboard.Key key : keyList) {


                    if (key.label != null) {

                        String customLabel = "";
                        // Keys c, x and z, and any non-letter labels, match no entry here and keep
                        // the default label.
                        if (key.label.toString().equals("a")) {
                            customLabel = "ඇ";
                        } else if (key.label.toString().equals("q")) {
                            customLabel = "";
                        } else if (key.label.toString().equals("w")) {
                            customLabel = "";
                        } else if (key.label.toString().equals("e")) {
                            customLabel = "";
                        }
                        else if (key.label.toString().equals("r")) {
                            customLabel = "";
                        }else if (key.label.toString().equals("t")) {
                            customLabel = "ඨ";
                        } else if (key.label.toString().equals("y")) {
                            customLabel = "\u0dca\u200d\u0dba";
                        } else if (key.label.toString().equals("u")) {
                            customLabel = "";
                        } else if (key.label.toString().equals("i")) {
                            customLabel = "ඓ";
                        } else if (key.label.toString().equals("o")) {
                            customLabel = "";
                        }else if (key.label.toString().equals("p")) {
                            customLabel = "ඵ";
                        }else if (key.label.toString().equals("s")) {
                            customLabel = "ෂ";
                        } else if (key.label.toString().equals("d")) {
                            customLabel = "\u0daa";
                        } else if (key.label.toString().equals("f")) {
                            customLabel = "";
                        }
                        else if (key.label.toString().equals("g")) {
                            customLabel = "ඝ";
                        }else if (key.label.toString().equals("h")) {
                            customLabel = "ඃ";
                        } else if (key.label.toString().equals("j")) {
                            customLabel = "ඣ";
                        } else if (key.label.toString().equals("k")) {
                            customLabel = "ඛ";
                        } else if (key.label.toString().equals("l")) {
                            customLabel = "ළ";
                        } else if (key.label.toString().equals("v")) {
                            customLabel = "";
                        } else if (key.label.toString().equals("b")) {
                            customLabel = "බ";
                        } else if (key.label.toString().equals("n")) {
                            customLabel = "ණ";
                        } else if (key.label.toString().equals("m")) {
                            customLabel = "";
                        }

                        // Uses the same placement as the digit hints, so hint positions line up
                        // across modes.
                        canvas.drawText(customLabel, key.x + key.width / 4 * 3, key.y + 40, paint);
                    }

                }



            }else{

                // The unshifted table gives a hint character for every letter except c, x and z.
                for (Keyboard.Key key : keyList) {


                    if (key.label != null) {

                        String customLabel = "";
                        if (key.label.toString().equals("a")) {
                            customLabel = "අ";
                        } else if (key.label.toString().equals("q")) {
                            customLabel = "ද";
                        } else if (key.label.toString().equals("w")) {
                            customLabel = "ව";
                        } else if (key.label.toString().equals("e")) {
                            customLabel = "එ";
                        }
                        else if (key.label.toString().equals("r")) {
                            customLabel = "ර";
                        }else if (key.label.toString().equals("t")) {
                            customLabel = "ට";
                        } else if (key.label.toString().equals("y")) {
                            customLabel = "ය";
                        } else if (key.label.toString().equals("u")) {
                            customLabel = "උ";
                        } else if (key.label.toString().equals("i")) {
                            customLabel = "ඉ";
                        } else if (key.label.toString().equals("o")) {
                            customLabel = "ඔ";
                        }else if (key.label.toString().equals("p")) {
                            customLabel = "ප";
                        }else if (key.label.toString().equals("s")) {
                            customLabel = "ස";
                        } else if (key.label.toString().equals("d")) {
                            customLabel = "ඩ";
                        } else if (key.label.toString().equals("f")) {
                            customLabel = "ෆ";
                        }
                        else if (key.label.toString().equals("g")) {
                            customLabel = "ග";
                        }else if (key.label.toString().equals("h")) {
                            customLabel = "හ";
                        } else if (key.label.toString().equals("j")) {
                            customLabel = "ජ";
                        } else if (key.label.toString().equals("k")) {
                            customLabel = "ක";
                        } else if (key.label.toString().equals("l")) {
                            customLabel = "ල";
                        } else if (key.label.toString().equals("v")) {
                            customLabel = "ව";
                        } else if (key.label.toString().equals("b")) {
                            customLabel = "බ";
                        } else if (key.label.toString().equals("n")) {
                            customLabel = "න";
                        } else if (key.label.toString().equals("m")) {
                            customLabel = "ම";
                        }

                        canvas.drawText(customLabel, key.x + key.width / 4 * 3, key.y + 40, paint);
                    }

                }


            }
            }
        }

        // Extra character hints on the Sinhala layout.
        if(sinhalaMode && sinhalaTyping){
            Paint paint = new Paint();
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(32);
            paint.setColor(Color.WHITE);
            int viewHeight = this.getHeight();
            int tHeight = (viewHeight/22);
            if(tHeight>6){
                paint.setTextSize(tHeight);
            }


            // As in the other branches, a keyboard must be set before getKeys() is called.
            List<Keyboard.Key> keyList = this.getKeyboard().getKeys();
            // Here the labels are layout characters rather than Latin letters, and each shift
            // state has its own short list.
            if(getKeyboard().isShifted()){

                for (Keyboard.Key key : keyList) {


                    if(key.label!=null){

                        String customLabel = "";
                        // These are separate if statements rather than an else-if chain, so every
                        // comparison runs for each key, and a later match would overwrite an
                        // earlier one.
                        if (key.label.toString().equals("\u0dd6")){
                            customLabel = "\u0dbb\u0dca\u200d";
                        }
                        if (key.label.toString().equals("ඍ")){
                            customLabel = "ඎ";
                        }
                        if (key.label.toString().equals("\u0ddf")){
                            customLabel = "\u0df3";
                        }
                        if (key.label.toString().equals("ළ")){
                            customLabel = "ඏ";
                        }
                        // The comma key gets the same hint in both shift states.
                        if (key.label.toString().equals(",")){
                            customLabel = "෴";
                        }
                        canvas.drawText(customLabel, key.x + key.width/4*3, key.y + 40, paint);
                    }

                }

            }

            else {

                for (Keyboard.Key key : keyList) {


                    if(key.label!=null){

                        String customLabel = "";
                        if (key.label.toString().equals("\u0dd4")){
                            customLabel = "\u0dca\u200d\u0dbb";
                        }
                        if (key.label.toString().equals("හ")){
                            customLabel = "\u0da5";
                        }
                        if (key.label.toString().equals("ද")){
                            customLabel = "ඳ";
                        }
                        if (key.label.toString().equals("ක")){
                            customLabel = "ඤ";
                        }
                        if (key.label.toString().equals("ං")){
                            customLabel = "ඃ";
                        }
                        if (key.label.toString().equals("ඩ")){
                            customLabel = "\u0dac";
                        }
                        if (key.label.toString().equals("ග")){
                            customLabel = "ඟ";
                        }
                        if (key.label.toString().equals(",")){
                            customLabel = "෴";
                        }
                        canvas.drawText(customLabel, key.x + key.width/4*3, key.y + 40, paint);
                    }

                }



            }
        }





    }

    /**
     * The listener is notified before the superclass runs, and the superclass result is returned
     * unchanged, so the callback fires whether or not a popup opens.
     */
    @Override
    protected boolean onLongPress(Keyboard.Key popupKey) {
        if(null != longPressListener) {
            longPressListener.onKeyLongPress(popupKey);
        }

        return super.onLongPress(popupKey);
    }

    /**
     * Receives the long-pressed key; it is called from onLongPress before the default KeyboardView
     * handling.
     */
    public interface OnKeyLongPressListener {
        void onKeyLongPress(Keyboard.Key popupKey);
    }


    /**
     * Replaces any earlier listener; passing null turns the callback off, because onLongPress
     * checks for null.
     */
    public void setCustomObjectListener(OnKeyLongPressListener listener) {
        this.longPressListener = listener;
    }


}
