/*
 * Fetches one image from the server on a background thread, saves it on external storage and
 * passes a downsampled decode to the main thread for an ImageView. doInBackground returns null
 * when the download or the save throws, and onPostExecute then leaves the view unchanged.
 * Otherwise the bitmap can be cropped to a circle, and it is set as the view's background or as
 * its content.
 */
package com.veltavex.salk.util.imageProcessing;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.ImageView;

import com.veltavex.salk.R;
import com.veltavex.salk.preferences.natures_ProjConstants;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Downloads a picture from the server's methodName folder, saves it under mainFolderName on
 * external storage and shows it, rounded when isRound, as the view's background when asBackground.
 */
public class DownloadImageFromServer extends AsyncTask<Void, Void, Bitmap> {

    private final Context context;
    private final String fileName, methodName;
    private final ImageView imageView;
    private final boolean isRound, asBackground;

    public DownloadImageFromServer(Context context, String fileName, String methodName, ImageView imageView, boolean isRound, boolean asBackground) {
        this.context = context;
        this.fileName = fileName;
        this.methodName = methodName;
        this.imageView = imageView;
        this.isRound = isRound;
        this.asBackground = asBackground;
    }

    @Override
    protected Bitmap doInBackground(Void... params) {
        File file = new File(Environment.getExternalStorageDirectory() + "/" + context.getString(R.string.mainFolderName), fileName);
        // Creates the folder when needed; an existing folder is fine, and the return value is not
        // checked.
        file.getParentFile().mkdirs();
        // ServerURL is joined directly to methodName, so it must end with its own separator.
        try (InputStream in = new URL(natures_ProjConstants.ServerURL + methodName + "/" + fileName).openStream()) {
            // REPLACE_EXISTING overwrites an earlier copy; without it, a second download of the
            // same name would throw.
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (Exception e) {
            return null;
        }
        // Decodes the saved file, not the stream, sampled toward 150x150. A 40x40 picture stays
        // 40x40, and a 600x600 one passes at 2 and 4 but fails at 8, so it comes out 150x150.
        return new ConvertCompressImage().decodeSampledBitmapFromFile(file.getPath(), 150, 150);
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        if (bitmap == null) return;
        if (isRound) bitmap = new MakeRoundImage().getCroppedBitmap(bitmap);
        if (asBackground) imageView.setBackground(new BitmapDrawable(context.getResources(), bitmap));
        else imageView.setImageBitmap(bitmap);
    }
}
