// Stand-in for MaterialStyledDialogs: its Builder hands title, description, positive text, callback and cancelable on to the served afollestad MaterialDialog and shows it.
package com.github.javiersantos.materialstyleddialogs;

import android.content.Context;

import com.afollestad.materialdialogs.MaterialDialog;
import com.github.javiersantos.materialstyleddialogs.enums.Duration;
import com.github.javiersantos.materialstyleddialogs.enums.Style;

public class MaterialStyledDialog {

    /**
     * Style, header colour and animations are ignored here, though the library applies them; the
     * other calls go to a plain MaterialDialog.
     */
    public static class Builder {

        private final MaterialDialog.Builder dialog;

        public Builder(Context context) {
            dialog = new MaterialDialog.Builder(context);
        }

        public Builder setTitle(String title) {
            dialog.title(title);
            return this;
        }

        public Builder setDescription(String description) {
            dialog.content(description);
            return this;
        }

        public Builder setStyle(Style style) {
            return this;
        }

        /**
         * The icon becomes MaterialDialog's title icon, not a header icon.
         */
        public Builder setIcon(Integer iconRes) {
            dialog.iconRes(iconRes);
            return this;
        }

        public Builder setHeaderColor(int colorRes) {
            return this;
        }

        public Builder setPositiveText(String text) {
            dialog.positiveText(text);
            return this;
        }

        public Builder onPositive(MaterialDialog.SingleButtonCallback callback) {
            dialog.onPositive(callback);
            return this;
        }

        public Builder setCancelable(Boolean cancelable) {
            dialog.cancelable(cancelable);
            return this;
        }

        public Builder withDialogAnimation(Boolean animate) {
            return this;
        }

        public Builder withDialogAnimation(Boolean animate, Duration duration) {
            return this;
        }

        public Builder withIconAnimation(Boolean animate) {
            return this;
        }

        public MaterialDialog show() {
            return dialog.show();
        }
    }
}
