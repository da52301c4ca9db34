// Stand-in for the Aztec editor (org.wordpress.aztec), which no registry here serves: the visual
// editor, an EditText that keeps its content as HTML through android.text.Html (fromHtml/toHtml).
// Pictures are image spans carrying their element's attributes; the upload overlays Aztec draws
// over pictures are not drawn here.
package org.wordpress.aztec;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.CharacterStyle;
import android.text.style.ImageSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.widget.EditText;
import java.util.ArrayList;
import java.util.List;
import org.wordpress.aztec.plugins.CssUnderlinePlugin;
import org.wordpress.aztec.plugins.IAztecPlugin;
import org.xml.sax.Attributes;

public class AztecText extends EditText {

    /** Picks elements by their attributes. */
    public interface AttributePredicate {
        boolean matches(Attributes attrs);
    }

    /** A picture in the text with the attributes of its img element; its src is the source. */
    static class MediaSpan extends ImageSpan {
        AztecAttributes attributes;

        MediaSpan(Drawable drawable, AztecAttributes attributes) {
            super(drawable);
            this.attributes = attributes;
        }

        @Override
        public String getSource() {
            return attributes.getValue("src");
        }
    }

    final List<IAztecPlugin> plugins = new ArrayList<>();
    Html.ImageGetter imageGetter;

    public AztecText(Context context) {
        super(context);
    }

    public AztecText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The widest a picture is shown: the text width, or the screen width before layout. */
    public int getMaxImagesWidth() {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        return width > 0 ? width : getResources().getDisplayMetrics().widthPixels;
    }

    /** Errors are not collected here, so there is nothing to log. */
    public void enableCrashLogging(AztecExceptionHandler.ExceptionHandlerHelper helper) {
    }

    /** Calypso mode (line breaks as paragraphs) is not kept apart here. */
    public void setCalypsoMode(boolean calypsoMode) {
    }

    public void fromHtml(String html) {
        // Only CssUnderlinePlugin rewrites the HTML here, in fromHtml and in toHtml alike; Aztec
        // hands the HTML to every plugin that pre-processes or post-processes it.
        for (IAztecPlugin plugin : plugins) {
            if (plugin instanceof CssUnderlinePlugin) html = ((CssUnderlinePlugin) plugin).fromStored(html);
        }
        int max = getMaxImagesWidth();
        Spanned parsed = android.text.Html.fromHtml(html, android.text.Html.FROM_HTML_MODE_LEGACY, source -> {
            // Each picture first shows as a grey box as wide as the text and half as high (a text
            // width of 1080 pixels gives 1080 by 540) until it loads; Aztec shows its loading
            // drawable there instead.
            Drawable placeholder = new ColorDrawable(Color.LTGRAY);
            placeholder.setBounds(0, 0, max, max / 2);
            return placeholder;
        }, null);
        SpannableStringBuilder text = new SpannableStringBuilder(parsed);
        List<MediaSpan> pictures = new ArrayList<>();
        for (ImageSpan span : text.getSpans(0, text.length(), ImageSpan.class)) {
            AztecAttributes attrs = new AztecAttributes();
            if (span.getSource() != null) attrs.setValue("src", span.getSource());
            MediaSpan media = new MediaSpan(span.getDrawable(), attrs);
            text.setSpan(media, text.getSpanStart(span), text.getSpanEnd(span), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            text.removeSpan(span);
            pictures.add(media);
        }
        setText(text);
        if (imageGetter == null) return;
        for (MediaSpan media : pictures) {
            String src = media.getSource();
            if (src == null) continue;
            imageGetter.loadImage(src, new Html.ImageGetter.Callbacks() {
                // A picture that fails to load keeps its grey box here; Aztec swaps in its
                // failed-image drawable.
                @Override
                public void onImageFailed() {
                }

                @Override
                public void onImageLoaded(Drawable drawable) {
                    post(() -> replaceDrawable(media, drawable));
                }
            }, max, 0);
        }
    }

    public String toHtml() {
        Editable text = getText();
        String html = text == null ? "" : android.text.Html.toHtml(text, android.text.Html.TO_HTML_PARAGRAPH_LINES_CONSECUTIVE);
        for (IAztecPlugin plugin : plugins) {
            if (plugin instanceof CssUnderlinePlugin) html = ((CssUnderlinePlugin) plugin).toStored(html);
        }
        return html;
    }

    private void replaceDrawable(MediaSpan media, Drawable drawable) {
        Editable text = getText();
        if (text == null) return;
        int start = text.getSpanStart(media);
        if (start < 0) return;
        int end = text.getSpanEnd(media);
        if (drawable.getBounds().isEmpty()) fit(drawable);
        text.removeSpan(media);
        text.setSpan(new MediaSpan(drawable, media.attributes), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    private void fit(Drawable drawable) {
        int w = Math.max(drawable.getIntrinsicWidth(), 1);
        int h = Math.max(drawable.getIntrinsicHeight(), 1);
        int max = getMaxImagesWidth();
        if (w > max) {
            h = h * max / w;
            w = max;
        }
        drawable.setBounds(0, 0, w, h);
    }

    /** Puts a picture with the given img attributes at the cursor. */
    public void insertImage(Drawable drawable, Attributes attributes) {
        if (drawable.getBounds().isEmpty()) fit(drawable);
        SpannableStringBuilder block = new SpannableStringBuilder("\uFFFC");
        block.setSpan(new MediaSpan(drawable, new AztecAttributes(attributes)), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        Editable text = getText();
        if (text == null) return;
        int start = Math.max(getSelectionStart(), 0);
        int end = Math.max(getSelectionEnd(), start);
        text.replace(start, end, block);
    }

    private MediaSpan find(AttributePredicate predicate) {
        Editable text = getText();
        if (text == null) return null;
        for (MediaSpan span : text.getSpans(0, text.length(), MediaSpan.class)) {
            if (predicate.matches(span.attributes)) return span;
        }
        return null;
    }

    /** The attributes of the first matching element (the element's own), or empty ones. */
    public AztecAttributes getElementAttributes(AttributePredicate predicate) {
        // Only pictures are searched here; Aztec looks through every element in the text that
        // carries attributes.
        MediaSpan span = find(predicate);
        return span != null ? span.attributes : new AztecAttributes();
    }

    public void updateElementAttributes(AttributePredicate predicate, AztecAttributes attrs) {
        MediaSpan span = find(predicate);
        if (span != null) span.attributes = new AztecAttributes(attrs);
    }

    /** Takes every matching picture out of the text, with the character it stands on. */
    public void removeMedia(AttributePredicate predicate) {
        Editable text = getText();
        if (text == null) return;
        for (MediaSpan span : text.getSpans(0, text.length(), MediaSpan.class)) {
            if (!predicate.matches(span.attributes)) continue;
            int start = text.getSpanStart(span);
            int end = text.getSpanEnd(span);
            text.removeSpan(span);
            if (start >= 0 && end > start) text.delete(start, end);
        }
    }

    public void setOverlay(AttributePredicate predicate, int index, Drawable overlay, int gravity) {
    }

    public void setOverlayLevel(AttributePredicate predicate, int index, int level) {
    }

    public void clearOverlays(AttributePredicate predicate) {
    }

    public void resetAttributedMediaSpan(AttributePredicate predicate) {
    }

    /** Turns a format on over the selection, or off where the selection already has it. */
    public void toggleFormat(AztecTextFormat format) {
        Editable text = getText();
        int start = getSelectionStart();
        int end = getSelectionEnd();
        // With no selection nothing changes here; Aztec instead turns the format on or off for the
        // text typed next.
        if (text == null || start < 0 || end <= start) return;
        boolean had = false;
        for (CharacterStyle span : text.getSpans(start, end, CharacterStyle.class)) {
            if (isFormat(span, format)) {
                text.removeSpan(span);
                had = true;
            }
        }
        if (had) return;
        CharacterStyle span;
        switch (format) {
            case FORMAT_BOLD: span = new StyleSpan(Typeface.BOLD); break;
            case FORMAT_ITALIC: span = new StyleSpan(Typeface.ITALIC); break;
            case FORMAT_UNDERLINE: span = new UnderlineSpan(); break;
            default: span = new StrikethroughSpan(); break;
        }
        text.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
    }

    private static boolean isFormat(CharacterStyle span, AztecTextFormat format) {
        switch (format) {
            case FORMAT_BOLD: return span instanceof StyleSpan && ((StyleSpan) span).getStyle() == Typeface.BOLD;
            case FORMAT_ITALIC: return span instanceof StyleSpan && ((StyleSpan) span).getStyle() == Typeface.ITALIC;
            case FORMAT_UNDERLINE: return span instanceof UnderlineSpan;
            default: return span instanceof StrikethroughSpan;
        }
    }
}
