// Stands in for Umeng Share's ShareAction (com.umeng.umsdk:share-core, not served): open() shows the
// share board as a dialog (the platforms and the buttons the code added); share() hands the text,
// link or image to Android's own share sheet (ACTION_SEND, through the app's FileProvider for an
// image) and reports to the listener: onStart, then onResult once the sheet took it, or onError.
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseMediaObject;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Collects the share settings through chained setters. open lists the displayList platforms first
 * and then the added buttons, so a clicked row maps to a platform only when its index falls in
 * that first part. The click then goes to the board listener, or else straight to share for that
 * platform.
 */
public class ShareAction {
    private final Activity activity;
    private final List<SHARE_MEDIA> displayList = new ArrayList<>();
    private final List<SnsPlatform> buttons = new ArrayList<>();
    private SHARE_MEDIA platform;
    private String text;
    private BaseMediaObject media;
    private UMShareListener listener;
    private ShareBoardlistener boardListener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withMedia(BaseMediaObject media) {
        this.media = media;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... platforms) {
        displayList.clear();
        displayList.addAll(Arrays.asList(platforms));
        return this;
    }

    /** Adds a board item of the code's own; its icon names are the library's art, not shown here. */
    public ShareAction addButton(String showWord, String keyword, String icon, String grayIcon) {
        buttons.add(new SnsPlatform(keyword, showWord));
        return this;
    }

    public ShareAction setShareboardclickCallback(ShareBoardlistener listener) {
        this.boardListener = listener;
        return this;
    }

    public void open(ShareBoardConfig config) {
        List<SnsPlatform> items = new ArrayList<>();
        for (SHARE_MEDIA media : displayList) {
            items.add(new SnsPlatform(media.getKeyword(), media.getShowWord()));
        }
        items.addAll(buttons);
        List<String> words = new ArrayList<>();
        for (SnsPlatform item : items) {
            words.add(item.mShowWord);
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, words) {
            @Override
            public android.view.View getView(int position, android.view.View convertView, android.view.ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                view.setTextColor(config.menuItemTextColor);
                return view;
            }
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setAdapter(adapter, (dialog, which) -> onBoardClick(items.get(which), which < displayList.size() ? displayList.get(which) : null));
        if (config.titleVisible) {
            builder.setTitle(config.titleText);
        }
        if (config.cancelButtonVisible) {
            builder.setNegativeButton(config.cancelButtonText, null);
        }
        AlertDialog dialog = builder.show();
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(config.backgroundColor));
        }
        if (config.cancelButtonVisible) {
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(config.cancelButtonTextColor);
        }
    }

    private void onBoardClick(SnsPlatform item, SHARE_MEDIA media) {
        if (boardListener != null) {
            boardListener.onclick(item, media);
        } else if (media != null) {
            setPlatform(media).share();
        }
    }

    public void share() {
        if (listener != null) {
            listener.onStart(platform);
        }
        try {
            Intent send = new Intent(Intent.ACTION_SEND);
            StringBuilder body = new StringBuilder(text == null ? "" : text);
            if (media instanceof UMWeb) {
                send.putExtra(Intent.EXTRA_SUBJECT, ((UMWeb) media).getTitle());
                body.append(body.length() > 0 ? "\n" : "").append(((UMWeb) media).toText());
            } else if (media instanceof UMImage && ((UMImage) media).getUrl() != null) {
                body.append(body.length() > 0 ? "\n" : "").append(((UMImage) media).getUrl());
            } else if (media instanceof UMImage) {
                Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", ((UMImage) media).asFile());
                send.putExtra(Intent.EXTRA_STREAM, uri);
                send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            send.setType(send.hasExtra(Intent.EXTRA_STREAM) ? "image/*" : "text/plain");
            if (body.length() > 0) {
                send.putExtra(Intent.EXTRA_TEXT, body.toString());
            }
            activity.startActivity(Intent.createChooser(send, platform == null ? null : platform.getShowWord()));
        } catch (Exception e) {
            if (listener != null) {
                listener.onError(platform, e);
            }
            return;
        }
        // This is called as soon as the chooser is started, so a user who backs out still counts
        // as a result. Umeng calls onResult only after the platform confirms the share, and
        // onCancel otherwise.
        if (listener != null) {
            listener.onResult(platform);
        }
    }
}
