/*
 * Builds light-themed Material dialogs in two groups: notices with a single button whose label the
 * caller chooses, and confirmations with OK and Cancel buttons. Each resource-id overload resolves
 * its strings through the given context and delegates to a text overload. The Builder-returning
 * methods let callers add options before building. The confirmation methods named show build the
 * dialog and return it without displaying it, so the caller must call show.
 */
package com.velderen.nfcemulator.ui.activity.common;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.velderen.nfcemulator.R;

public class DialogHelper {
    public static class SimpleDialogs {
        /**
         * content is the message and text labels the positive button; both are string resource
         * ids, and the title is always the notice string.
         */
        public static MaterialDialog.Builder buildNoticeDialog(final Context context, @StringRes int content, @StringRes int text, @NonNull MaterialDialog.SingleButtonCallback positiveCallback) {
            return buildNoticeDialogText(context, context.getString(content), context.getString(text), positiveCallback);
        }


        public static MaterialDialog.Builder buildNoticeDialogText(final Context context, String content, String text, @NonNull MaterialDialog.SingleButtonCallback positiveCallback) {
            return new MaterialDialog.Builder(context)
                    .theme(Theme.LIGHT)
                    .title(R.string.notice)
                    .content(content)
                    .positiveText(text).onPositive(positiveCallback);
        }
    }

    public static class ConfirmDialogs {
        /**
         * The title here is a caller-supplied resource, unlike showConfirmDialog and
         * showConfirmDialogText, which always use the notice string.
         */
        public static MaterialDialog.Builder buildConfirmDialog(final Context context, @StringRes int title, @StringRes int content, @NonNull MaterialDialog.SingleButtonCallback positiveCallback) {
            return buildConfirmDialogText(context, context.getString(title), context.getString(content), positiveCallback);
        }


        public static MaterialDialog.Builder buildConfirmDialogText(final Context context, String title, String content, @NonNull MaterialDialog.SingleButtonCallback positiveCallback) {
            // Only the positive button gets a callback here; any Cancel handler is added later by
            // showCustomConfirmDialog.
            return new MaterialDialog.Builder(context)
                    .theme(Theme.LIGHT)
                    .title(title)
                    .content(content)
                    .positiveText(R.string.ok)
                    .negativeText(R.string.cancel)
                    .onPositive(positiveCallback);
        }

        public static MaterialDialog showConfirmDialog(final Context context, @StringRes int content, @NonNull MaterialDialog.SingleButtonCallback positiveCallback) {
            // Passes no cancel callback, so Cancel has no handler of its own.
            return showConfirmDialogWithCancel(context, content, positiveCallback, null);
        }

        public static MaterialDialog showConfirmDialogWithCancel(final Context context, @StringRes int content, @NonNull MaterialDialog.SingleButtonCallback positiveCallback, @Nullable MaterialDialog.SingleButtonCallback negativeCallback) {
            return showCustomConfirmDialog(context, context.getString(R.string.notice), context.getString(content), positiveCallback, negativeCallback);
        }

        public static MaterialDialog showConfirmDialogText(final Context context, String content, @NonNull MaterialDialog.SingleButtonCallback positiveCallback) {
            return showCustomConfirmDialog(context, context.getString(R.string.notice), content, positiveCallback, null);
        }

        public static MaterialDialog showCustomConfirmDialog(final Context context, String title, String content, @NonNull MaterialDialog.SingleButtonCallback positiveCallback, @Nullable MaterialDialog.SingleButtonCallback negativeCallback) {
            MaterialDialog.Builder builder = buildConfirmDialogText(context, title, content, positiveCallback);
            // The negative callback is attached only when one is given.
            if (negativeCallback != null) {
                builder.onNegative(negativeCallback);
            }
            // Returns the built dialog without displaying it.
            return builder.build();
        }
    }
}
