/*
 * Runs the gallery pick for an input-panel action. onClick starts the system picker with a request
 * code built from this action's place, and onActivityResult collects the returned uris, one from
 * the data field or several from the clip data, turns each into a file and calls onPicked once per
 * readable file. Content that is not a file: uri is copied into the activity's cache folder first.
 */
package com.netease.nim.uikit.session.actions;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * An action that lets the user pick pictures from the gallery and hands each picked picture, as a
 * file, to onPicked.
 */
public abstract class PickImageAction extends BaseAction {

    /**
     * Kept in the low 8 bits of the request code by makeRequestCode.
     */
    private static final int PICK_IMAGE_REQUEST = 1;

    /**
     * When true the picker is asked to allow several images at once.
     */
    private final boolean multiSelect;

    protected PickImageAction(int iconResId, int titleId, boolean multiSelect) {
        super(iconResId, titleId);
        this.multiSelect = multiSelect;
    }

    protected abstract void onPicked(File file);

    @Override
    public void onClick() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        if (multiSelect) {
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        // Started from the activity so the result reaches it; for example the action at index 2
        // gets request code (3 << 8) + 1 = 769.
        getActivity().startActivityForResult(intent, makeRequestCode(PICK_IMAGE_REQUEST));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returns early unless requestCode equals PICK_IMAGE_REQUEST, the result is OK and intent
        // data is present.
        if (requestCode != PICK_IMAGE_REQUEST || resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        List<Uri> uris = new ArrayList<>();
        // Multiple picks come back as clip data; a single pick may come only through getData, so
        // both are checked.
        ClipData clipData = data.getClipData();
        if (clipData != null) {
            for (int i = 0; i < clipData.getItemCount(); i++) {
                uris.add(clipData.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        for (Uri uri : uris) {
            File file = toFile(uri);
            // Uris that could not be read are skipped; the rest are still delivered.
            if (file != null) {
                onPicked(file);
            }
        }
    }

    /**
     * A file: uri is the file itself; other content is copied into the cache folder. null when it
     * cannot be read.
     */
    private File toFile(Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return new File(uri.getPath());
        }
        // nanoTime keeps names of copies made in quick succession apart.
        File file = new File(getActivity().getCacheDir(), "nim_pick_" + System.nanoTime() + ".jpg");
        try (InputStream in = getActivity().getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int n;
            // Copies in 8 KB chunks until read reports no more bytes.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            return null;
        }
        return file;
    }
}
