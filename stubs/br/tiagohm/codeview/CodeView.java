// Stand-in for the br.tiagohm CodeView library: a plain TextView showing the code, with optional line numbers; no highlighting.
package br.tiagohm.codeview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import java.util.Locale;

public class CodeView extends TextView {

    public interface OnHighlightListener {
        void onStartCodeHighlight();

        void onFinishCodeHighlight();

        void onLineClicked(int lineNumber, String content);

        void onFontSizeChanged(int sizeInSp);

        void onLanguageDetected(Language language, int relevance);
    }

    private OnHighlightListener listener;
    private String code = "";
    private Theme theme = Theme.ANDROIDSTUDIO;
    private Language language;
    private boolean wrapLine;
    private int fontSize = 16;
    private boolean zoomEnabled;
    private boolean showLineNumber;
    private int startLineNumber = 1;

    public CodeView(Context context) {
        super(context);
    }

    public CodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CodeView setOnHighlightListener(OnHighlightListener listener) {
        this.listener = listener;
        return this;
    }

    public CodeView setCode(String code) {
        this.code = code == null ? "" : code;
        return this;
    }

    public CodeView setTheme(Theme theme) {
        this.theme = theme;
        return this;
    }

    public CodeView setLanguage(Language language) {
        this.language = language;
        return this;
    }

    public CodeView setWrapLine(boolean wrapLine) {
        this.wrapLine = wrapLine;
        return this;
    }

    public CodeView setFontSize(int fontSize) {
        this.fontSize = fontSize;
        return this;
    }

    public CodeView setZoomEnabled(boolean zoomEnabled) {
        this.zoomEnabled = zoomEnabled;
        return this;
    }

    public CodeView setShowLineNumber(boolean showLineNumber) {
        this.showLineNumber = showLineNumber;
        return this;
    }

    public CodeView setStartLineNumber(int startLineNumber) {
        this.startLineNumber = startLineNumber;
        return this;
    }

    /**
     * Only sets plain text, size, wrapping and two colours, unlike the library, which highlights
     * the code in a WebView. Language and zoom are stored but never used, and only the start and
     * finish callbacks fire.
     */
    public void apply() {
        if (listener != null) {
            listener.onStartCodeHighlight();
        }
        String text = code;
        if (showLineNumber) {
            String[] lines = code.split("\n", -1);
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < lines.length; i++) {
                if (i > 0) {
                    sb.append('\n');
                }
                sb.append(String.format(Locale.ROOT, "%d  %s", startLineNumber + i, lines[i]));
            }
            text = sb.toString();
        }
        setText(text);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        setHorizontallyScrolling(!wrapLine);
        if (theme != null) {
            setTextColor(theme.textColor);
            setBackgroundColor(theme.backgroundColor);
        }
        if (listener != null) {
            listener.onFinishCodeHighlight();
        }
    }
}
