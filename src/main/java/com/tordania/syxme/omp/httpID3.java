/*
 * Holds two background tasks and some byte helpers for MP3 files fetched over HTTPS. loadThumbID3
 * downloads the start of a file, reads the synchsafe size from the ID3v2 header and buffers at
 * least that many bytes. It then walks the frames looking for APIC and decodes that frame's image
 * into a Bitmap, which it sets on a weakly held ImageView. loadmp3 streams a whole file to a fixed
 * name in the app cache directory. It calls one callback once about 5% has arrived, so playback
 * can begin, and another when the download finishes without an exception.
 */
package com.tordania.syxme.omp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;

import javax.net.ssl.HttpsURLConnection;

class httpID3 {
    /**
     * A null result means no picture was found, and the view is then left unchanged.
     */
    public static class loadThumbID3 extends AsyncTask<String, Void, Bitmap> {
        /**
         * Weak so a pending download does not keep a discarded view alive; if the view is
         * collected before the result arrives, the bitmap is dropped.
         */
        private final WeakReference<ImageView> imageViewReference;
        public loadThumbID3(ImageView iv) {
            imageViewReference = new WeakReference<ImageView>(iv);
        }
        /**
         * Returns null whenever the stream lacks an ID3 header, has no APIC frame before the walk
         * stops, or throws.
         */
        @Override
        // Actual download method, run in the task thread
        protected Bitmap doInBackground(String... params) {
            // params comes from the execute() call: params[0] is the url.
            try {
                URL url = new URL(params[0]);

                String ua = "Mozilla/5.0 (Linux; Android 6.0; LG-H422 Build/MRA58K) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/49.0.2623.91 Mobile Zalupa/537.36";

                // The cast means only https URLs work; a plain http URL throws ClassCastException,
                // which is caught, and the task yields null.
                HttpsURLConnection conn = (HttpsURLConnection) url.openConnection();
                conn.setRequestProperty("user-agent", ua);
                conn.setInstanceFollowRedirects(false);
                conn.setRequestMethod("GET");

                conn.setConnectTimeout(13000);
                System.out.println("URL : " + conn.getURL().toString());
                int BUFFER_SIZE = 10240;
                // The fixed 10-byte ID3v2 header: "ID3", two version bytes, one flag byte, then
                // the four synchsafe size bytes at indexes 6 to 9.
                byte[] header = new byte[10];
                byte[] buffer = new byte[BUFFER_SIZE];
                final BufferedInputStream input = new BufferedInputStream(conn.getInputStream());


                int currentLength;


                // id3 header
                input.read(header);
                ByteArrayOutputStream tagStream = new ByteArrayOutputStream();

                System.out.println("br size " + byteBufferToString(header, 0, 3, "UTF-8"));
                // no ID3v2 tag at the start, so no size to read and no picture
                if (!byteBufferToString(header, 0, 3, "UTF-8").equals("ID3")) {
                    conn.disconnect();
                    return null;
                }
                // The size excludes the 10-byte header; e.g. bytes 00 00 02 01 give 2*128 + 1 =
                // 257 bytes of frames.
                int tag_size = unpackSynchsafeInteger(header[6], header[7], header[8], header[9]);

                // Reads 10240-byte chunks until the buffer holds more than tag_size bytes, so tag
                // may also hold audio bytes past the end of the tag.
                while (tagStream.size() <= tag_size) {
                    currentLength = input.read(buffer, 0, buffer.length);

                    tagStream.write(buffer, 0, currentLength);
                    System.out.println("current:" + currentLength);
                }

                conn.disconnect();
                byte[] tag = tagStream.toByteArray();

                System.out.println("длинна id3 " + tag_size);
                String tag_name = "";
                int offset = 0;
                // Each frame is a 4-byte ID, a 4-byte plain big-endian size and 2 flag bytes, then
                // the content; after the +4+2 step, offset points at the content.
                while (true) {
                    tag_name = new String(tag, offset, 4, Charset.defaultCharset());
                    System.out.println("tag_name:" + tag_name);
                    offset = offset + 4;
                    int tag_length = unpackInteger(tag[offset], tag[offset + 1], tag[offset + 2], tag[offset + 3]);

                    System.out.println("tag_length:" + tag_length);
                    offset = offset + 4 + 2;
                    System.out.println("offset:" + offset);
                    // Stops when the size is negative or runs past the buffered bytes.
                    if (tag_length < 0 || tag_length > tag.length - offset) {
                        break;
                    }

                    if (tag_name.equals("APIC")) {
                        // APIC content is an encoding byte, a zero-terminated MIME type, a picture
                        // type byte, a description, and then the image bytes.
                        int offset_img = offset;

                        // skip encoding byte and mime type
                        while (true) {
                            // Starts one past the encoding byte and stops on the zero that ends
                            // the MIME type.
                            offset_img++;
                            if (offset_img >= tag.length || tag[offset_img] == 0) {
                                break;
                            }
                        }
                        System.out.println("offset:" + offset_img);

                        // skip picture type and description
                        while (true) {
                            // Continues from the MIME terminator to the next zero. E.g. with
                            // picture type 3 and an empty description, it steps onto the type byte
                            // and then onto the description's zero; the line after this loop then
                            // moves to the first image byte.
                            offset_img++;
                            if (offset_img >= tag.length || tag[offset_img] == 0) {
                                break;
                            }
                        }
                        offset_img++;
                        System.out.println("offset:" + offset_img);

                        // Clamps to the bytes actually held; e.g. a frame size of 5000 with 3000
                        // bytes left after offset_img gives 3000.
                        int img_length = Math.max(0, Math.min(tag_length, tag.length - offset_img));
                        byte[] picture = copyBuffer(tag, offset_img, img_length);
                        // decodeByteArray returns null for bytes it cannot decode, which
                        // onPostExecute treats as no picture.
                        Bitmap thumb = BitmapFactory.decodeByteArray(picture, 0, picture.length);
                        return thumb;
                    }
                    // Moves offset to the next frame's ID.
                    offset = offset + tag_length;
                    // A zero size, as in zero-filled padding after the last frame, ends the walk,
                    // and the method falls through to return null.
                    if (tag_length == 0)
                        break;
                }

            } catch (Exception e) {
                System.out.println("ERROR");
                e.printStackTrace();
            }
            return null;
        }
        @Override
        // Once the image is downloaded, associates it to the imageView
        protected void onPostExecute(Bitmap bitmap) {
            // Runs on the main thread and does nothing if the view was collected or no bitmap was
            // produced.
            ImageView imageView = imageViewReference.get();
            if (imageView != null) {
                if (bitmap != null) {
                    imageView.setImageBitmap(bitmap);
                }
            }
        }
    }

    /**
     * Each byte carries 7 bits, with b3 the most significant; e.g. 00 00 01 7F gives 128 + 127 =
     * 255.
     */
    public static int unpackSynchsafeInteger(byte b3, byte b2, byte b1, byte b0) {
        return (b0 & 0x7F) + shiftByte((byte) (b1 & 0x7F), -7) +
                shiftByte((byte) (b2 & 0x7F), -14) + shiftByte((byte) (b3 & 0x7F), -21);
    }


    /**
     * Big-endian 32-bit value, with b3 the most significant; e.g. 00 00 01 00 gives 256, and a top
     * byte of 0x80 or more makes the result negative.
     */
    public static int unpackInteger(byte b3, byte b2, byte b1, byte b0) {
        return (b0 & 0xFF) + shiftByte(b1, -8) +
                shiftByte(b2, -16) + shiftByte(b3, -24);
    }

    /**
     * A negative count shifts left and a positive one shifts right, so shiftByte(b, -8) places b
     * in bits 8 to 15.
     */
    public static int shiftByte(byte b, int bitsToShift) {
        // prevent sign extension when upcasting
        int unsignedByte = b & 0xFF;
        if (bitsToShift < 0) {
            return unsignedByte << -bitsToShift;
        } else if (bitsToShift > 0) {
            return unsignedByte >> bitsToShift;
        } else {
            return unsignedByte;
        }
    }

    /**
     * Returns a new array of length bytes starting at offset; a zero length gives an empty array
     * without reading fullBuffer.
     */
    public static byte[] copyBuffer(final byte[] fullBuffer, final int offset, final int length) {
        final byte[] buffer = new byte[length];
        if (length > 0) {
            System.arraycopy(fullBuffer, offset, buffer, 0, length);
        }
        return buffer;
    }

    /**
     * Does nothing when length is zero or negative.
     */
    public static void copyIntoByteBuffer(byte[] source, int srcOffset, int length, byte[] dest, int destOffset) {
        if (length > 0) {
            System.arraycopy(source, srcOffset, dest, destOffset, length);
        }
    }

    public static String byteBufferToString(final byte[] buffer, final int offset, final int length) throws UnsupportedEncodingException {
        return byteBufferToString(buffer, offset, length, "UTF-8");
    }

    /**
     * A length below 1 returns "" without touching buffer.
     */
    public static String byteBufferToString(final byte[] buffer, final int offset, final int length, final String encoding) throws UnsupportedEncodingException {
        if (length < 1) {
            return "";
        } else {
            return new String(buffer, offset, length, encoding);
        }
    }

    protected void unpackFrameData(byte[] data) {
        String mimeType = "unknown";
        try {
            mimeType = byteBufferToString(data, 1, 3);
        } catch (UnsupportedEncodingException e) {
            // keep "unknown"
        }
        final String mimeTypeEx = "image/" + mimeType.toLowerCase();
        final byte pictureType = data[4];

        int strEnd = 5;
        while (strEnd < data.length && data[strEnd] != 0) {
            strEnd++;
        }
    }

    /**
     * The File progress type lets the partly written cache file be published once.
     */
    public static class loadmp3 extends AsyncTask<String, File, Bitmap> {
        Context context;
        /**
         * Called on the main thread when enough of the file is on disk to start playing.
         */
        private chacheLoad onNeedPlay = null;
        /**
         * Called on the main thread after a download that threw no exception.
         */
        private chacheLoad endLoad = null;

        loadmp3(Context context, chacheLoad onNeedPlay, chacheLoad endLoad) {
            this.context = context;
            this.endLoad = endLoad;
            this.onNeedPlay = onNeedPlay;
        }

        @Override
        // Actual download method, run in the task thread
        protected Bitmap doInBackground(String... params) {

            try {
                URL url = new URL(params[0]);

                // Only https URLs work here, and no user agent is set.
                HttpsURLConnection  conn = (HttpsURLConnection) url.openConnection();
                conn.setRequestMethod("GET");
                conn.setConnectTimeout(13000);
                int BUFFER_SIZE = 1024 * 60;
                byte[] buffer = new byte[BUFFER_SIZE];
                BufferedInputStream input = new BufferedInputStream(conn.getInputStream());

                int currentLength;
                // When the server sends no Content-Length this is -1, so the percentage below
                // comes out negative and onNeedPlay is never called.
                long len = conn.getContentLength();
                System.out.println("length : " + len);
                File cacheDir = context.getCacheDir();
                // Every download writes this same name, so a new download replaces the previous
                // file, and only one download at a time can use it.
                final File newFile = new File(cacheDir, "7777777.mp3");
                // truncates what an earlier download left in the file
                new FileOutputStream(newFile).close();

                FileChannel outChannel = new RandomAccessFile(newFile, "rw").getChannel();

                System.out.println("file.getAbsolutePath() " + newFile.getAbsolutePath());

                int chunks = 0;
                long current = 0;
                boolean playStarted = false;
                while (true) {

                    // -1 marks the end of the stream and the only normal exit from the loop.
                    if ((currentLength = input.read(buffer, 0, buffer.length)) == -1) {
                        break;
                    }
                    chunks++;


                    outChannel.write(ByteBuffer.wrap(buffer, 0, currentLength));
                    current = current + currentLength;
                    // Progress is checked every 50 reads, at most 50 * 61440 bytes apart. E.g.
                    // with a 10 MB file and full 60 KB reads, the first check at about 3 MB
                    // already shows 29%, so playback starts there.
                    if (chunks % 50 == 0) {
                        // Casting to double avoids integer division; e.g. 524288 of 10485760 bytes
                        // gives 5.0.
                        double percent = (double) current / len * 100d;
                        System.out.println(Math.round(percent));
                        // once 5% is downloaded, let playback start
                        if (Math.round(percent) >= 5 && playStarted == false) {
                            playStarted = true;
                            // publishProgress makes onProgressUpdate run on the main thread.
                            publishProgress(newFile);
                        }
                    }
                }
                System.out.println("close:" + newFile.length());

                outChannel.close();
                conn.disconnect();

            } catch (Exception e) {
                System.out.println("ERROR");
                e.printStackTrace();
                // a failed download ends in onCancelled, so endLoad is not told it loaded
                cancel(false);
            }
            // Always null; onPostExecute ignores the value.
            return null;
        }

        @Override
        protected void onProgressUpdate(File... file) {
            super.onProgressUpdate(file);
            System.out.println("onProgressUpdate");
            // Fires at most once per download, because playStarted is set before publishing.
            onNeedPlay.cb();

        }
        @Override
        protected void onPostExecute(Bitmap bitmap) {
           // Runs even if fewer bytes arrived than the content length, since only an exception
           // cancels the task.
           endLoad.cb();


        }
    }
}
