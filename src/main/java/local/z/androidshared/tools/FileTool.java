/*
 * File utilities for external-storage paths, copying between assets, files and streams, saving
 * bitmaps and images, and reading text. Most methods catch their own I/O errors, log or print
 * them, and return false, null or nothing instead of throwing. closeIO is the shared cleanup that
 * closes any mix of streams and skips nulls. Saving to the gallery goes through MediaStore on
 * Android Q and later, with saveImageToGallery2 as the fallback that writes straight into the
 * public Pictures folder and then requests a media scan.
 */
package local.z.androidshared.tools;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.util.UUID;

import kotlin.io.ByteStreamsKt;
import kotlin.io.ConstantsKt;
import kotlin.jvm.internal.Intrinsics;

import local.z.androidshared.Shared;
import local.z.androidshared.GlobalFunKt;
import local.z.androidshared.unit.Ctoast;

//文件工具
public final class FileTool {

    /**
     * Single shared instance; the private constructor keeps other code from creating more.
     */
    public static final FileTool INSTANCE = new FileTool();

    private FileTool() {}

    /**
     * Builds the path external storage / folderName / and creates any missing directories; the
     * mkdirs result is ignored, so the returned folder may not exist if creation failed.
     */
    public final File getSaveFolder(String folderName) {
        Intrinsics.checkNotNullParameter(folderName, "folderName");
        File file = new File(getSDCardPath() +File.separator + folderName + File.separator);
        file.mkdirs();
        return file;
    }

    public final String getSavePath(String folderName) {
        Intrinsics.checkNotNullParameter(folderName, "folderName");
        String absolutePath = getSaveFolder(folderName).getAbsolutePath();
        Intrinsics.checkNotNullExpressionValue(absolutePath, "getAbsolutePath(...)");
        return absolutePath;
    }

    /**
     * Creates the file only if absent; an IOException is printed and the File is still returned,
     * so callers cannot tell a failed creation from success.
     */
    public final File getSaveFile(String folderPath, String fileName) {
        Intrinsics.checkNotNullParameter(folderPath, "folderPath");
        Intrinsics.checkNotNullParameter(fileName, "fileNmae");
        File file = new File(getSavePath(folderPath) + File.separator + fileName);
        try {
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    public final String getSDCardPath() {
        String absolutePath = Environment.getExternalStorageDirectory().getAbsolutePath();
        Intrinsics.checkNotNullExpressionValue(absolutePath, "getAbsolutePath(...)");
        return absolutePath;
    }

    public final boolean checkSDcard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Returns false for a null bitmap or a path that cannot be opened; otherwise returns the
     * result of PNG compression at quality 100.
     */
    public final boolean bitmapToFile(Bitmap bitmap, String filePath) {
        Intrinsics.checkNotNullParameter(filePath, "filePath");
        if (bitmap == null) {
            return false;
        }
        // Cuts the path at its last separator to get the parent directory, which is created if
        // missing before the stream is opened.
        String dirPath = StringTool.INSTANCE.safeCut(filePath, 0, filePath.lastIndexOf(File.separator));
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        BufferedOutputStream bos = null;
        try {
            bos = new BufferedOutputStream(new FileOutputStream(filePath), 8192);
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        } finally {
            closeIO(bos);
        }
    }

    /**
     * Streams the asset to destFilePath in 1024-byte chunks; errors are printed rather than
     * thrown, and both streams are closed separately so one failing close does not skip the other.
     */
    public final void copyAssetFile(AssetManager assetManager, String srcFilePath, String destFilePath) {
        Intrinsics.checkNotNullParameter(assetManager, "assetManager");
        Intrinsics.checkNotNullParameter(srcFilePath, "srcFilePath");
        Intrinsics.checkNotNullParameter(destFilePath, "destFilePath");
        InputStream inputStream = null;
        FileOutputStream outputStream = null;
        try {
            inputStream = assetManager.open(srcFilePath);
            outputStream = new FileOutputStream(destFilePath);
            byte[] buffer = new byte[1024];
            int length;
            while ((length = inputStream.read(buffer)) != -1){
                outputStream.write(buffer, 0, length);
            }
            outputStream.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null){
                try {
                    inputStream.close();
                } catch (IOException e) {
                 e.printStackTrace();
                }
            }
            if (outputStream != null){
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Writes the bytes only when the target file does not exist yet, so an existing cached file is
     * never overwritten; the directory is created first.
     */
    public final void saveFileCache(byte[] bytes, String dirPath, String fileName){
        File dir = new File(dirPath);
        dir.mkdirs();
        File file = new File(dirPath, fileName);
        InputStream inputStream = new ByteArrayInputStream(bytes);
        if(!file.exists()){
            OutputStream fos = null;
            try {
                file.createNewFile();
                fos = new FileOutputStream(file);
                byte[] buf = new byte[1024];
                int len;
                while ((len = inputStream.read(buf)) != -1)
                    fos.write(buf, 0, len);
                fos.flush();
            } catch (Exception e) {
                String message = e.getMessage();
                Intrinsics.checkNotNull(message);
                GlobalFunKt.mylog(message);
            } finally {
                closeIO(inputStream, fos);
            }
        }
    }

    /**
     * Reads the whole stream into memory one byte at a time; returns null on IOException, and
     * always closes inStream, so the caller must not reuse it.
     */
    public static final byte[] input2byte(InputStream inStream) {
        Intrinsics.checkNotNullParameter(inStream, "inStream");
        BufferedInputStream bis = new BufferedInputStream(inStream);
        ByteArrayOutputStream byteOs = new ByteArrayOutputStream();
        try {
            while (true) {
                int ch = bis.read();
                if (ch == -1) {
                    break;
                }
                byteOs.write(ch);
            }
            return byteOs.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            closeIO(inStream, bis, byteOs);
        }
    }

    /**
     * Copies an existing image file into the shared gallery and shows a toast with the outcome; a
     * missing file returns at once with a failure toast.
     */
    public final void saveImageToGallery(Context context, String path) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(path, "path");
        try {
            File imageFile = new File(path);
            if (!imageFile.exists()) {
                Ctoast.show("保存失败，请重试");
                return;
            }
            // 要保存到的目录
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // On Q and later the image becomes a pending MediaStore row under Pictures that is
                // filled and then published.
                ContentValues contentValues = new ContentValues();
                // 添加一些元数据
                contentValues.put(MediaStore.Images.Media.DISPLAY_NAME, imageFile.getName());
                contentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/jpg");
                contentValues.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
                // 使用其他应用程序来访问该项目前需要先清除其IS_PENDING标志
                contentValues.put(MediaStore.Images.Media.IS_PENDING,1);
                ContentResolver contentResolver = Shared.getInstance().getContentResolver();
                Uri uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                if (uri == null) {
                    Ctoast.show("保存失败，请重试");
                    return;
                }
                OutputStream outputStream = null;
                InputStream inputStream = null;
                try {
                    outputStream = contentResolver.openOutputStream(uri);
                    inputStream = new FileInputStream(imageFile);
                    if (outputStream != null) {
                        ByteStreamsKt.copyTo(inputStream, outputStream, ConstantsKt.DEFAULT_BUFFER_SIZE);
                    }
                    inputStream.close();
                    if (outputStream != null) {
                        outputStream.close();
                    }
                } catch (Exception e) {
                    // If copying fails, the streams are closed and the half-written row deleted
                    // before the exception is rethrown to the outer handlers.
                    closeIO(inputStream, outputStream);
                    contentResolver.delete(uri, null, null);
                    throw e;
                }
                // Setting IS_PENDING back to 0 publishes the finished row to other apps; it runs
                // only after the copy completed.
                contentValues.clear();
                contentValues.put(MediaStore.Images.Media.IS_PENDING,0);
                contentResolver.update(uri, contentValues, null, null);

            } else {
                // Before Q the file goes through the older insertImage call, followed by a scan
                // broadcast for the source file.
                MediaStore.Images.Media.insertImage(context.getContentResolver(), imageFile.getAbsolutePath(), imageFile.getName(), null);
                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(imageFile.getPath()))));
            }
            Ctoast.show("保存成功");

        } catch (FileNotFoundException e) {
            // A FileNotFoundException, including one rethrown from the inner copy block, ends here
            // with a failure toast; any other exception falls through to the saveImageToGallery2
            // fallback.
            GlobalFunKt.mylog(e);
            Ctoast.show("保存失败");
        } catch (Exception e) {
            GlobalFunKt.mylog(e);
            saveImageToGallery2(context, path);
        }
    }

    /**
     * Copies the file into the public Pictures directory under a random UUID name ending in .jpg,
     * then asks the media scanner to index it; the success toast is shown only after the copy
     * finishes.
     */
    public final void saveImageToGallery2(Context context, String path) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(path, "path");
        FileOutputStream outputStream = null;
        FileInputStream inputStream = null;
        String picDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString();
        File file = new File(picDir, UUID.randomUUID() + ".jpg");
        try {
            outputStream = new FileOutputStream(file);
            inputStream = new FileInputStream(path);
            byte[] buffer = new byte[1024];
            int length;
            while ((length = inputStream.read(buffer)) > 0){
                outputStream.write(buffer,0,length);
            }
            // The scan result goes to MyMediaScanListener, which forwards it to onMediaScanned.
            MediaScannerConnection.scanFile(context, new String[]{file.toString()}, null, new MyMediaScanListener());
            Ctoast.show("保存成功");

        } catch (IOException e){
            GlobalFunKt.mylog(e);
            Ctoast.show("保存失败!!");
        } finally {
            try {
                if (inputStream != null){
                    inputStream.close();
                }
                if (outputStream != null){
                    outputStream.close();
                }
            } catch (IOException e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Joins all lines with their line breaks dropped, so a stream holding "a", a newline and "b"
     * gives "ab"; a null stream gives null and ins is always closed.
     */
    public final String inputStream2String(InputStream ins) {
        if (ins == null) {
            return null;
        }
        StringBuilder builder = null;
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(ins));
            builder = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                builder.append(line);
            }
        } catch (Exception e) {
            // 返回已读取的内容
        } finally {
            closeIO(ins);
        }
        return builder == null ? null : builder.toString();
    }

    public final String readFileFromAssets(Context context, String name) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(name, "name");
        InputStream ins = null;
        try {
            ins = context.getResources().getAssets().open(name);
        } catch (Exception e) {
            String message = e.getMessage();
            Intrinsics.checkNotNull(message);
            GlobalFunKt.mylog(message);
        }
        // If opening failed, ins is still null and inputStream2String returns null, which is this
        // method's failure signal.
        return inputStream2String(ins);
    }

    public final String readFile(String filePath) {
        Intrinsics.checkNotNullParameter(filePath, "filePath");
        InputStream ins = null;
        try {
            ins = new FileInputStream(filePath);
        } catch (Exception e) {
            String message = e.getMessage();
            Intrinsics.checkNotNull(message);
            GlobalFunKt.mylog(message);
        }
        // Same null-on-failure path as readFileFromAssets when the file cannot be opened.
        return inputStream2String(ins);
    }

    /**
     * 复制文件
     *
     */
    public final void copyFile(File srcFile, File destFile) {
        // Returns silently when the source is missing or either File is null; the destination is
        // created if absent and its old content replaced otherwise.
        if (srcFile == null || !srcFile.exists() || destFile == null){
            return;
        }
        FileInputStream is = null;
        FileOutputStream os = null;
        try {
            is = new FileInputStream(srcFile);
            if (!destFile.exists()){
                destFile.createNewFile();
            }
            os = new FileOutputStream(destFile);
            copyFileFast(is, os);
        } catch (Exception e) {
            String message = e.getMessage();
            Intrinsics.checkNotNull(message);
            GlobalFunKt.mylog(message);
        } finally {
            closeIO(is, os);
        }
    }

    /**
     * Copies with one FileChannel.transferTo call from position 0 over the source channel's size;
     * IOExceptions reach the caller, who also owns and closes both streams.
     */
    public final void copyFileFast(FileInputStream source, FileOutputStream dest) throws IOException {
        // 采用nio的方式 copy 文件。
        Intrinsics.checkNotNullParameter(source, "is");
        Intrinsics.checkNotNullParameter(dest, "os");
        FileChannel localFileInputChannel = source.getChannel();
        FileChannel localFileOutputChannel = dest.getChannel();
        localFileInputChannel.transferTo(0, localFileInputChannel.size(), localFileOutputChannel);
    }

    public static String getFileExtension(String fileName) {
        Intrinsics.checkNotNullParameter(fileName, "fileName");
        int lastIndex = fileName.lastIndexOf('.');
        // Gives "" when there is no dot, the only dot is first, or the dot is last: "a.txt" gives
        // "txt", "x.tar.gz" gives "gz", ".bashrc" and "a." both give "".
        if (lastIndex <= 0 || lastIndex >= fileName.length() - 1) {
            return "";
        }
        String extension = fileName.substring(lastIndex + 1);
        Intrinsics.checkNotNullExpressionValue(extension, "substring(...)");
        return extension;
    }

    /**
     * Called by MyMediaScanListener with each scan result; the body is empty, so a finished scan
     * triggers nothing further.
     */
    public static void onMediaScanned(final Uri uri, final String path) {

    }

    /**
    关闭各种流
    */
    public static final void closeIO(final Closeable... closeables) {
        Intrinsics.checkNotNullParameter(closeables, "closeables");
        if (closeables.length <= 0){
            return;
        }
        // Closes the arguments in order and skips nulls; an IOException on one is logged and the
        // rest are still closed.
        for (final Closeable closeable : closeables){
            if (closeable == null){
                continue;
            }
            try {
                closeable.close();
            } catch (IOException e){
                String message = e.getMessage();
                Intrinsics.checkNotNull(message);
                GlobalFunKt.mylog(message);
            }
        }
    }

    //扫描监听
    private static final class MyMediaScanListener implements MediaScannerConnection.OnScanCompletedListener {

        @Override
        public void onScanCompleted(String path, Uri uri) {
            onMediaScanned(uri, path);
        }
    }

}
