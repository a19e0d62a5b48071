/*
 * Downloads the PDF named by the "url" extra with OkHttp into a cache file, opens that file with
 * PdfRenderer and lists its pages in a ListView, one rendered bitmap per row. The download
 * callbacks run off the main thread, so every view change they cause is posted with runOnUiThread.
 * A failed request, a non-success status and a failed file write all end in showFailed. The
 * renderer and its file descriptor are fields shared by openPdf, the page adapter and onDestroy,
 * and the adapter is set only after openPdf has built the renderer.
 */
package com.evtavel.net.buz.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.net.base_net.OKClient;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.widget.AppTitleBar;
import com.evtavel.net.buz.util.DLog;
import com.evtavel.net.buz.util.Tool;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 查看 PDF（公司资质、合同、资讯和广告里的 PDF 链接）：下载到缓存目录后逐页显示
 */
public class PDFActivity extends BaseActivity {

    /**
     * Shows the loading text and later the failure text; openPdf hides it once pages are listed.
     */
    private TextView tvState;
    private ListView lvPages;
    private File pdfFile;
    private ParcelFileDescriptor mFileDescriptor;
    /**
     * Null until openPdf succeeds; PageAdapter reads pages from it, and onDestroy closes it before
     * the descriptor it was built on.
     */
    private PdfRenderer mRenderer;

    /**
     * The link and title travel as intent extras; onCreate shows a null title as an empty one.
     */
    public static void start(Context context, String url, String title) {
        Intent intent = new Intent(context, PDFActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf);
        AppTitleBar titleBar = findViewById(R.id.title_pdf);
        tvState = findViewById(R.id.tv_pdf_state);
        lvPages = findViewById(R.id.lv_pdf_pages);

        String url = getIntent().getStringExtra("url");
        String title = getIntent().getStringExtra("title");
        titleBar.setTitle(title == null ? "" : title);
        // The file name is built from Tool.md5 of the URL, and the download below runs on every
        // start without checking whether that file already exists.
        pdfFile = new File(getCacheDir(), "pdf_" + Tool.md5(url) + ".pdf");
        download(url);
    }

    /**
     * 下载 PDF 文件，完成后打开
     */
    private void download(String url) {
        tvState.setText("加载中...");
        Request request = new Request.Builder().url(url).build();
        // enqueue runs the call on OkHttp's worker threads, so both callbacks below run off the
        // main thread.
        OKClient.getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                DLog.log("PDF下载失败：" + e);
                showFailed();
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // A non-success status is handled like a network failure; the finally block
                    // still closes the response.
                    if (!response.isSuccessful()) {
                        DLog.log("PDF下载失败：" + response.code());
                        showFailed();
                        return;
                    }
                    // The body is streamed to the cache file rather than read whole into memory.
                    InputStream is = response.body().byteStream();
                    OutputStream os = new FileOutputStream(pdfFile);
                    try {
                        // read returns -1 at the end of the stream and may fill less than the
                        // 8192-byte buffer, so only len bytes are written each time.
                        byte[] buf = new byte[8192];
                        int len;
                        while ((len = is.read(buf)) != -1) {
                            os.write(buf, 0, len);
                        }
                    } finally {
                        os.close();
                    }
                    // openPdf changes views, so it is posted to the main thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            openPdf();
                        }
                    });
                } catch (IOException e) {
                    DLog.log("PDF保存失败：" + e);
                    // The partly written file is deleted so the cache does not keep a truncated
                    // PDF.
                    pdfFile.delete();
                    showFailed();
                } finally {
                    // Runs on every path, including the early return for a bad status, so the
                    // connection is always released.
                    response.close();
                }
            }
        });
    }

    /**
     * Can be called from the worker thread: the view change is posted to the main thread and
     * skipped when the activity is finishing.
     */
    private void showFailed() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) return;
                tvState.setVisibility(View.VISIBLE);
                tvState.setText("文件加载失败");
            }
        });
    }

    private void openPdf() {
        // The download can finish after the user has left; then nothing is opened.
        if (isFinishing()) return;
        try {
            // A read-only descriptor over the cached file; the renderer reads pages through it, so
            // both stay open until onDestroy.
            mFileDescriptor = ParcelFileDescriptor.open(pdfFile, ParcelFileDescriptor.MODE_READ_ONLY);
            mRenderer = new PdfRenderer(mFileDescriptor);
        } catch (IOException e) {
            DLog.log("PDF打开失败：" + e);
            tvState.setText("文件加载失败");
            return;
        }
        tvState.setVisibility(View.GONE);
        // Set only now because getCount reads mRenderer, which exists from this point on.
        lvPages.setAdapter(new PageAdapter());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Either field is still null when the download failed or the activity closed before
            // openPdf ran.
            if (mRenderer != null) {
                mRenderer.close();
            }
            if (mFileDescriptor != null) {
                mFileDescriptor.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 每一行是一页，按屏幕宽度渲染
     */
    private class PageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Only reached after openPdf has set the adapter, so mRenderer is not null here.
            return mRenderer.getPageCount();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Every view this adapter returns is an ImageView it made, so a recycled convertView
            // can be cast.
            ImageView iv = (ImageView) convertView;
            if (iv == null) {
                iv = new ImageView(parent.getContext());
                iv.setAdjustViewBounds(true);
                iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
            }
            // PdfRenderer keeps one page open at a time, so the page is closed right after
            // rendering, before another row opens its own.
            PdfRenderer.Page page = mRenderer.openPage(position);
            // Before the list is laid out its width is 0, so the screen width is used instead.
            int width = parent.getWidth() > 0 ? parent.getWidth() : getResources().getDisplayMetrics().widthPixels;
            // Keeps the page's aspect ratio in integer math: a 595 by 842 page at width 1080 gives
            // 1080 * 842 / 595 = 1528.
            int height = width * page.getHeight() / page.getWidth();
            // A new bitmap is made every time a row is shown, including when scrolling back; none
            // is cached.
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            // Pages are drawn on white, as a PDF page has no background of its own.
            bitmap.eraseColor(Color.WHITE);
            page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            page.close();
            iv.setImageBitmap(bitmap);
            return iv;
        }
    }
}
