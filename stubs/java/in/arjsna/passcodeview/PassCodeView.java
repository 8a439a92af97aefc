/*
 * Stand-in for PassCodeView (in.arjsna.passcodeview, not served here): a small working PIN entry
 * view written for this project. A row of digit keys and a delete key type into a four-digit
 * code; every change is reported to the text change listener. Keys have no fill: digits and code
 * dots show in the key text colour (white until the app sets one), a wrong code in light red.
 */
package in.arjsna.passcodeview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PassCodeView extends LinearLayout {
    private static final int DIGIT_LENGTH = 4;

    public interface TextChangeListener {
        void onTextChanged(String text);
    }

    private final StringBuilder passCode = new StringBuilder();
    private final TextView dots;
    private final LinearLayout keys;
    private TextChangeListener textChangeListener;
    private int keyTextColor = Color.WHITE;

    public PassCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        dots = new TextView(context);
        dots.setGravity(Gravity.CENTER);
        dots.setTextSize(32);
        addView(dots);
        keys = new LinearLayout(context);
        for (int digit = 0; digit <= 9; digit++) {
            addKey(String.valueOf(digit));
        }
        addKey("<");
        addView(keys);
        setError(false);
        showCode();
    }

    private void addKey(final String key) {
        Button button = new Button(getContext());
        button.setText(key);
        button.setTextColor(keyTextColor);
        button.setBackgroundColor(Color.TRANSPARENT);
        button.setOnClickListener(v -> {
            if (key.equals("<")) {
                if (passCode.length() > 0) passCode.deleteCharAt(passCode.length() - 1);
            } else if (passCode.length() < DIGIT_LENGTH) {
                passCode.append(key);
            } else {
                return;
            }
            setError(false);
            showCode();
            if (textChangeListener != null) textChangeListener.onTextChanged(passCode.toString());
        });
        keys.addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
    }

    private void showCode() {
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < DIGIT_LENGTH; i++) shown.append(i < passCode.length() ? '●' : '○');
        dots.setText(shown);
    }

    public void setOnTextChangeListener(TextChangeListener listener) {
        textChangeListener = listener;
    }

    public String getPassCodeText() {
        return passCode.toString();
    }

    public void reset() {
        passCode.setLength(0);
        showCode();
    }

    public void setError(boolean error) {
        dots.setTextColor(error ? 0xFFFF8A80 : keyTextColor);
    }

    public void setKeyTextColor(int color) {
        keyTextColor = color;
        dots.setTextColor(color);
        for (int i = 0; i < keys.getChildCount(); i++) {
            ((Button) keys.getChildAt(i)).setTextColor(color);
        }
    }
}
