// Stand-in for MXMediaPicker (tech.mingxi.mediapicker), written from the app's callers: init(context)
// and getInstance(), setPickerConfig, chooseImage(activity, requestCode), which opens the system
// picker (ACTION_GET_CONTENT, images, several at once when the config allows), and
// getSelectedItems(resultCode, data) for onActivityResult. Each picked content Uri is copied to a
// file in the app's cache so that every ResultItem carries a plain file path; null when nothing was
// picked.
package tech.mingxi.mediapicker;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import tech.mingxi.mediapicker.models.PickerConfig;
import tech.mingxi.mediapicker.models.ResultItem;

public class MXMediaPicker {

    private static MXMediaPicker instance;

    private final Context context;
    private PickerConfig config = new PickerConfig();

    private MXMediaPicker(Context context) {
        this.context = context.getApplicationContext();
    }

    public static void init(Context context) {
        if (instance == null) instance = new MXMediaPicker(context);
    }

    public static MXMediaPicker getInstance() {
        return instance;
    }

    public void setPickerConfig(PickerConfig config) {
        this.config = config;
    }

    public void chooseImage(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, config.isMultiSelect());
        activity.startActivityForResult(intent, requestCode);
    }

    public List<ResultItem> getSelectedItems(int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK || data == null) return null;
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) uris.add(clip.getItemAt(i).getUri());
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        int max = config.isMultiSelect() ? config.getMultiSelectMaxCount() : 1;
        List<ResultItem> items = new ArrayList<>();
        for (Uri uri : uris) {
            if (items.size() >= max) break;
            String path = toFilePath(uri, items.size());
            if (path != null) items.add(new ResultItem(uri, path));
        }
        return items.isEmpty() ? null : items;
    }

    private String toFilePath(Uri uri, int index) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) return uri.getPath();
        ContentResolver resolver = context.getContentResolver();
        String type = resolver.getType(uri);
        String extension = type == null ? null : MimeTypeMap.getSingleton().getExtensionFromMimeType(type);
        File dir = new File(context.getCacheDir(), "mediapicker");
        dir.mkdirs();
        File file = new File(dir, "pick_" + System.currentTimeMillis() + "_" + index
                + (extension == null ? "" : "." + extension));
        try (InputStream in = resolver.openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                file.delete();
                return null;
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) out.write(buffer, 0, n);
            return file.getAbsolutePath();
        } catch (IOException e) {
            Log.e("MXMediaPicker", "copy failed for " + uri, e);
            file.delete();
            return null;
        }
    }
}
