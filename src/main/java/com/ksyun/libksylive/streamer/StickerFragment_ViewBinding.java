/*
 * Binds a StickerFragment to its layout. The constructor finds the sticker checkbox and text view
 * under the source view, stores them in the fragment's fields, and forwards check changes and
 * debounced clicks to the fragment's handlers. It keeps its own references to both views so unbind
 * can detach the listeners. unbind must follow construction and may run only once.
 */
package com.ksyun.libksylive.streamer;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ksyun.libksylive.R;

public class StickerFragment_ViewBinding implements Unbinder {
    private StickerFragment target;

    /**
     * Held apart from the target's fields so unbind can still remove listeners after those fields
     * are nulled.
     */
    private View showCheckBoxView;
    private View stickerButtonView;

    public StickerFragment_ViewBinding(final StickerFragment target, View source) {
        this.target = target;

        View view;
        // A missing id fails here, with a message naming the field and method that depend on it.
        view = Utils.findRequiredView(source, R.id.cb_sticker, "field 'mShowCheckBox' and method 'onStickerChecked'");
        target.mShowCheckBox = Utils.castView(view, R.id.cb_sticker, "field 'mShowCheckBox'", CheckBox.class);
        showCheckBoxView = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                target.onStickerChecked(isChecked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_sticker, "field 'mStickerButton' and method 'onStickerClick'");
        target.mStickerButton = Utils.castView(view, R.id.tv_sticker, "field 'mStickerButton'", TextView.class);
        stickerButtonView = view;
        // Debounced, so rapid repeat clicks do not each reach onStickerClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onStickerClick();
            }
        });
    }

    @Override
    public void unbind() {
        StickerFragment target = this.target;
        // A second call throws instead of repeating the teardown.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulled before teardown so any later call hits the check above.
        this.target = null;

        target.mShowCheckBox = null;
        target.mStickerButton = null;

        ((CompoundButton) showCheckBoxView).setOnCheckedChangeListener(null);
        showCheckBoxView = null;
        stickerButtonView.setOnClickListener(null);
        stickerButtonView = null;
    }
}
