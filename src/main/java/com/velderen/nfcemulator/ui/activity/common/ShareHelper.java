/*
 * Shows a share chooser whose three list entries send a share text, send the file at the path
 * NfcShell.getApkPath returns, or open the store page for this package id. The dialog is given the
 * activity as its owner, so the selection callback can get it back and pass it to the private
 * helpers. Those helpers report a missing root and a failed store launch through the activity's
 * snackbar message.
 */
package com.velderen.nfcemulator.ui.activity.common;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.velderen.nfcemulator.R;
import com.velderen.nfcemulator.shell2.NfcShell;

import java.io.File;
import java.util.ArrayList;

public class ShareHelper {

    public static void showShareDialog(BaseActivity baseActivity) {

        MaterialDialog dialog = new MaterialDialog.Builder(baseActivity)
                .theme(Theme.LIGHT)
                .title(R.string.choose_share_type)
                .items(R.array.share_type)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                        // The owner set before show is read back here; the cast holds because
                        // showShareDialog only accepts a BaseActivity.
                        BaseActivity activity = (BaseActivity) dialog.getOwnerActivity();
                        // Positions follow the order of the share_type array; any other position
                        // does nothing.
                        switch (position) {
                            case 0:
                                shareText(activity);
                                break;
                            case 1:
                                shareRootFile(activity);
                                break;
                            case 2:
                                openMarketPage(activity);
                                break;
                        }
                    }
                })
                .build();
        dialog.setOwnerActivity(baseActivity);
        dialog.show();
    }


    private static void openMarketPage(BaseActivity baseActivity) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The market scheme needs an installed app that handles it, otherwise startActivity
            // throws.
            intent.setData(Uri.parse("market://details?id=com.velderen.nfcemulator"));
            baseActivity.startActivity(intent);
        } catch (Exception e) {
            baseActivity.showMessageRes(R.string.do_not_install_app_store);
            e.printStackTrace();
        }
    }


    private static void shareRootFile(BaseActivity baseActivity) {

        // Without root only a message is shown and no intent is sent.
        if (!NfcShell.isRoot()) {
            baseActivity.showMessageRes(R.string.function_need_root);
        } else {
            ArrayList<Uri> apkUris = new ArrayList<>();
            String path = NfcShell.getApkPath();
            File file = new File(path);
            // A missing file is skipped, and the chooser still opens with an empty stream list.
            if (file.exists()) {
                apkUris.add(Uri.fromFile(file));
            }

            Intent intent = new Intent(
                    Intent.ACTION_SEND_MULTIPLE);
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, apkUris);
            // A wildcard type is used because the extra carries file URIs rather than text.
            intent.setType("*/*");
            baseActivity.startActivity(Intent.createChooser(intent, baseActivity.getString(R.string.share)));
        }
    }


    private static void shareText(BaseActivity baseActivity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // Falls back to the share_text resource when the configured share text is null or empty.
        intent.putExtra(Intent.EXTRA_TEXT, TextUtils.isEmpty(baseActivity.getAppConfig().getShareText()) ? baseActivity.getString(R.string.share_text) : baseActivity.getAppConfig().getShareText());
        baseActivity.startActivity(Intent.createChooser(intent, baseActivity.getString(R.string.share)));
    }
}
