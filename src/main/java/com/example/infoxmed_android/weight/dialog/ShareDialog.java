package com.example.infoxmed_android.weight.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Shares a video through the system share sheet as plain text: the title, the introduction and
 * the link. path and pic are not part of a text share.
 */
public class ShareDialog {
    private final Context context;
    private final String title;
    private final String content;
    private final String url;
    private Intent chooser;

    public ShareDialog(Context context, Activity activity, String title, String content, String url, String path, String pic) {
        this.context = context;
        this.title = title;
        this.content = content;
        this.url = url;
    }

    public ShareDialog builder() {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, title);
        send.putExtra(Intent.EXTRA_TEXT, title + "\n" + (content == null ? "" : content + "\n") + url);
        chooser = Intent.createChooser(send, "分享到");
        return this;
    }

    public void show() {
        context.startActivity(chooser);
    }
}
