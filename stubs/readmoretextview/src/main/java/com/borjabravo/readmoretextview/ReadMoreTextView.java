// Stand-in for the read-more text view library's ReadMoreTextView (the library is served by no
// registry here): a TextView that shows a long text cut after TRIM_LENGTH characters followed by a
// tappable "show more" label, and the whole text followed by a "show less" label once expanded.
package com.borjabravo.readmoretextview;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

public class ReadMoreTextView extends AppCompatTextView {

    private static final int TRIM_LENGTH = 240;
    private static final String ELLIPSIS = "... ";

    // No field initialisers: TextView's constructor calls setText before they would run.
    private CharSequence fullText;
    private BufferType bufferType;
    private CharSequence trimCollapsedText;
    private CharSequence trimExpandedText;
    private boolean expanded;

    public ReadMoreTextView(Context context) {
        this(context, null);
    }

    public ReadMoreTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMovementMethod(LinkMovementMethod.getInstance());
        render();
    }

    public void setTrimCollapsedText(CharSequence trimCollapsedText) {
        this.trimCollapsedText = trimCollapsedText;
        render();
    }

    public void setTrimExpandedText(CharSequence trimExpandedText) {
        this.trimExpandedText = trimExpandedText;
        render();
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        fullText = text;
        bufferType = type;
        expanded = false;
        render();
    }

    private void render() {
        super.setText(displayedText(), bufferType == null ? BufferType.NORMAL : bufferType);
    }

    private CharSequence displayedText() {
        if (fullText == null || fullText.length() <= TRIM_LENGTH) {
            return fullText;
        }
        SpannableStringBuilder text = new SpannableStringBuilder();
        if (expanded) {
            text.append(fullText).append(" ");
        } else {
            text.append(fullText.subSequence(0, TRIM_LENGTH)).append(ELLIPSIS);
        }
        CharSequence label = expanded
                ? (trimExpandedText == null ? "Show less" : trimExpandedText)
                : (trimCollapsedText == null ? "Show more" : trimCollapsedText);
        int start = text.length();
        text.append(label);
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                expanded = !expanded;
                render();
            }
        }, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }
}
