/*
 * Shows a PDF given by a link: initData either opens a local file or fetches the link with OkHttp
 * on a worker thread into the cache directory, then opens the file on the UI thread. openPdf hands
 * the file to PdfRenderer and fills the list with page numbers, and each row renders its page into
 * a bitmap when bound. download copies the opened file, so it works only after openPdf has run,
 * and onDestroy closes the renderer and its descriptor.
 */
package com.example.infoxmed_android.activity.home;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.base.BaseActivity;
import com.example.infoxmed_android.base.adapter.BaseAdapter;
import com.example.infoxmed_android.base.adapter.BaseViewHolder;
import com.example.infoxmed_android.sqlite.DownloadSQliteOpenHelper;
import com.example.infoxmed_android.utile.IntentUtils;
import com.example.infoxmed_android.utile.TitleBuilder;
import com.example.infoxmed_android.weight.dialog.DownloadAlreadyDialog;
import com.example.infoxmed_android.weight.dialog.DownloadSuccessDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The PDF reader (extras "url" String and "id" int, the document id). It downloads the file into
 * the cache directory and shows its pages one below the other; a failed fetch or render shows an
 * error text instead. Subclasses name another extra for the link through getPdfUrl and another
 * title through getPdfTitle. A document's PDF (id not 0) also offers "下载", which keeps a copy in
 * the files directory recorded in DownloadSQliteOpenHelper, and "中文", the Chinese full text. A
 * "file:" link (a downloaded copy) is shown without fetching.
 */
public class PlayStationActivity extends BaseActivity {
    /**
     * 0 when the extra is missing, which hides the download and Chinese actions.
     */
    protected int id;
    private TextView mTvState;
    private BaseAdapter<Integer> mPageAdapter;
    /**
     * Opened in openPdf and closed in onDestroy, renderer first.
     */
    private ParcelFileDescriptor mDescriptor;
    private PdfRenderer mRenderer;
    /**
     * Null until openPdf runs; download refuses to copy before then.
     */
    private File mFile;

    @Override
    public int intiLayout() {
        return R.layout.activity_play_station_pdf;
    }

    protected String getPdfUrl() {
        return getIntent().getStringExtra("url");
    }

    protected String getPdfTitle() {
        return "全文";
    }

    @Override
    public void initView() {
        new TitleBuilder(this).setTitleText(getPdfTitle()).setLeftIco(R.drawable.icon_back).setLeftIcoListening(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        id = getIntent().getIntExtra("id", 0);
        mTvState = findViewById(R.id.tv_pdf_state);
        RecyclerView rvPages = findViewById(R.id.rv_pdf_pages);
        rvPages.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mPageAdapter = new BaseAdapter<Integer>(this, R.layout.item_pdf_page, null) {
            @Override
            public void bind(BaseViewHolder holder, Integer index, int position) {
                // PdfRenderer keeps one page open at a time: render it, then close it.
                PdfRenderer.Page page = mRenderer.openPage(index);
                int width = getResources().getDisplayMetrics().widthPixels;
                // Bitmap width is the screen width and height keeps the page's ratio: a 612 by 792
                // page on a 1080-pixel screen gives 1080 * 792 / 612 = 1397. The inner Math.max
                // keeps a zero-width page from dividing by zero, the outer keeps the height at
                // least 1.
                Bitmap bitmap = Bitmap.createBitmap(width, Math.max(1, width * page.getHeight() / Math.max(1, page.getWidth())), Bitmap.Config.ARGB_8888);
                // render draws only the page content, so blank areas would stay transparent
                // without this fill.
                bitmap.eraseColor(Color.WHITE);
                // With no clip or transform the page is scaled to the whole bitmap.
                page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                page.close();
                ((ImageView) holder.getView(R.id.iv_pdf_page)).setImageBitmap(bitmap);
            }
        };
        rvPages.setAdapter(mPageAdapter);
        if (id != 0) {
            findViewById(R.id.lin_pdf_actions).setVisibility(View.VISIBLE);
            findViewById(R.id.tv_download).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    download();
                }
            });
            findViewById(R.id.tv_chinese).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("id", id);
                    IntentUtils.getIntents().Intent(PlayStationActivity.this, ChPdfActivity.class, bundle);
                }
            });
        }
    }

    /**
     * Copies the shown PDF to files/document_&lt;id&gt;.pdf (progress 1 while copying, 2 when done) and
     * reports it; a document already downloaded gets the "already downloaded" dialog.
     */
    private void download() {
        DownloadSQliteOpenHelper helper = new DownloadSQliteOpenHelper(this);
        // Counts as downloaded only when the record says DONE and the file still exists; a missing
        // file is downloaded again.
        if (helper.queryProgress(id) == DownloadSQliteOpenHelper.DONE && new File(getFilesDir(), helper.queryFileName(id) + ".pdf").exists()) {
            new DownloadAlreadyDialog(this, id).show();
            return;
        }
        // Still fetching, or nothing could be opened: there is no file to copy yet.
        if (mFile == null) {
            showToast(getString(R.string.downloadIng));
            return;
        }
        // The name is stored without extension; ".pdf" is added wherever a path is built, as in
        // the check above.
        String name = "document_" + id;
        // Progress is recorded before copying and set back to 0 if the copy fails.
        helper.save(id, name, DownloadSQliteOpenHelper.DOWNLOADING);
        try (InputStream in = new FileInputStream(mFile)) {
            copy(in, new File(getFilesDir(), name + ".pdf"));
        } catch (IOException e) {
            helper.save(id, name, 0);
            showToast("下载失败");
            return;
        }
        helper.save(id, name, DownloadSQliteOpenHelper.DONE);
        new DownloadSuccessDialog(this, id).show();
    }

    @Override
    public void initData() {
        String url = getPdfUrl();
        // A missing or blank link shows the error without any request.
        if (url == null || url.trim().isEmpty()) {
            showError();
            return;
        }
        if (url.startsWith("file:")) {
            openPdf(new File(Uri.parse(url).getPath()));
            return;
        }
        Request request;
        try {
            // url throws IllegalArgumentException for a link OkHttp cannot parse, such as one
            // without an http or https scheme.
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException e) {
            showError();
            return;
        }
        // Named after the link's hash, so the same link always writes the same file, overwriting
        // it; a hash of -1 gives pdf_ffffffff.pdf.
        File file = new File(getCacheDir(), "pdf_" + Integer.toHexString(url.hashCode()) + ".pdf");
        // A client of its own: App's client runs TokenInterceptor, which reads every body as JSON.
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                // OkHttp calls back on its own thread, so views are touched only through
                // runOnUiThread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showError();
                    }
                });
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                boolean saved = false;
                // Closing the response here frees the connection on every path.
                try (Response r = response) {
                    // A non-2xx status or a missing body leaves saved false and shows the error.
                    if (r.isSuccessful() && r.body() != null) {
                        try (InputStream in = r.body().byteStream()) {
                            copy(in, file);
                        }
                        saved = true;
                    }
                } catch (IOException e) {
                    saved = false;
                }
                final boolean ok = saved;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The fetch may end after the activity is gone; then no renderer is
                        // opened, as onDestroy has already run and would not close it.
                        if (isDestroyed()) {
                            return;
                        }
                        if (ok) {
                            openPdf(file);
                        } else {
                            showError();
                        }
                    }
                });
            }
        });
    }

    /**
     * Copies in 8 KB chunks until read returns -1, replacing any existing file; the caller closes
     * the input stream.
     */
    private static void copy(InputStream in, File file) throws IOException {
        try (OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
    }

    private void openPdf(File file) {
        mFile = file;
        try {
            mDescriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
            mRenderer = new PdfRenderer(mDescriptor);
        } catch (IOException | RuntimeException e) {
            showError();
            return;
        }
        List<Integer> pages = new ArrayList<>();
        for (int i = 0; i < mRenderer.getPageCount(); i++) {
            pages.add(i);
        }
        // One entry per page index; pages are rendered only when their row is bound.
        mPageAdapter.refreshAdapter(pages);
        if (pages.isEmpty()) {
            showError();
        } else {
            mTvState.setVisibility(View.GONE);
        }
    }

    private void showError() {
        mTvState.setText("文件加载失败");
        mTvState.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // The renderer is closed before the descriptor it reads from.
            if (mRenderer != null) {
                mRenderer.close();
            }
            if (mDescriptor != null) {
                mDescriptor.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
