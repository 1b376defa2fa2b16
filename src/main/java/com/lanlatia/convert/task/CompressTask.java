/*
 * Shrinks the images inside a PDF as a background task and writes the result to a new file beside
 * the input. onPreExecute shows a progress dialog that cannot be cancelled. doInBackground builds
 * the output path, stores it in the output field and calls compress. compress re-encodes each
 * image stream it can decode as JPEG and saves the document with full compression. onPostExecute
 * closes the dialog and reports the new file name or an error. It reads the output field set
 * earlier and dismisses the dialog created in onPreExecute, so those calls must come first.
 */
package com.lanlatia.convert.task;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import com.artifex.mupdflib.AsyncTask;
import com.lanlatia.convert.utility.FileUtils;
import com.itextpdf.text.pdf.PRStream;
import com.itextpdf.text.pdf.PdfName;
import com.itextpdf.text.pdf.PdfNumber;
import com.itextpdf.text.pdf.PdfObject;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfStamper;
import com.itextpdf.text.pdf.parser.PdfImageObject;
import com.sysafen.viewer.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class CompressTask extends AsyncTask<String, Void, Boolean> {

    private File output;
    private ProgressDialog progressDialog;
    /**
     * The JPEG quality is 100 minus this value, so 30 gives quality 70. Values outside 0 to 100
     * give an out-of-range quality, which Bitmap.compress rejects; the exception is caught in
     * compress and the task reports failure.
     */
    private int compressRate;
    private Context context;

    public CompressTask(int compressRate, Context context) {
        this.compressRate = compressRate;
        this.context = context;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(context.getResources().getString(R.string.compressing));
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    protected Boolean doInBackground(String... strings) {
        File input = new File(strings[0]);

        String path = input.getAbsolutePath();

        // Cuts the path at its last dot, then appends the compressed label, the last eight digits
        // of the clock and ".pdf". For example, /docs/a.pdf at time 123456789 becomes /docs/a +
        // label + 23456789 + .pdf, so repeated runs rarely collide.
        path = path.substring(0, path.lastIndexOf(".")) +
                context.getResources().getString(R.string.compressed) +
                (System.currentTimeMillis() % 100000000) +
                ".pdf";

        output = new File(path);
        return compress(input, output);
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);
        progressDialog.dismiss();

        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
        builder.setPositiveButton("OK", null);

        // Only a successful run shows the output file name; a failure shows just the error title.
        if (aBoolean) {
            builder.setTitle(context.getResources().getString(com.yo.mupdf.R.string.finish));
            builder.setMessage(context.getResources().getString(R.string.file_name) + " " +output.getName());
        } else {
            builder.setTitle(context.getResources().getString(R.string.error));
        }

        builder.show();
    }

    private boolean compress(File input, File output) {

        try {
            PdfReader reader = new PdfReader(input.getAbsolutePath());
            // The xref size bounds the object numbers, so the loop visits each indirect object by
            // number. Free numbers return null and are skipped by the check below.
            int size = reader.getXrefSize();

            //loop through document objects
            for (int i = 0; i < size; i++) {

                PdfObject object = reader.getPdfObject(i);
                //only streams can hold image data
                if (object != null && object.isStream()) {
                    PRStream pRStream = (PRStream) object;
                    PdfObject pdfObject = pRStream.get(PdfName.SUBTYPE);

                    System.out.println(pRStream.type());

                    // The subtype is compared by its string form against /Image, so forms and
                    // other streams are left alone.
                    if (pdfObject != null && pdfObject.toString().equals(PdfName.IMAGE.toString())) {
                        PdfImageObject pdfImage = new PdfImageObject(pRStream);
                        byte[] bytes = pdfImage.getImageAsBytes();
                        //convert bytes to bitmap
                        Bitmap bmp = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);

                        // BitmapFactory returns null for image encodings it cannot read, and those
                        // streams keep their original data.
                        if (bmp != null) {
                            int width = bmp.getWidth();
                            int height = bmp.getHeight();

                            // Drawing onto a new ARGB_8888 bitmap of the same size gives the JPEG
                            // encoder a known pixel format, whatever the decoded config was.
                            Bitmap newBmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

                            Canvas cv = new Canvas(newBmp);
                            cv.drawBitmap(bmp, 0, 0, null);

                            ByteArrayOutputStream baos = new ByteArrayOutputStream();
                            newBmp.compress(Bitmap.CompressFormat.JPEG, 100 - compressRate, baos);

                            // clear() drops every key of the old image dictionary, including any
                            // filters or masks. The keys below then describe the new data as an
                            // 8-bit RGB JPEG (DCTDecode) with the original width and height.
                            // setData is passed false, so the JPEG bytes are stored as they are
                            // and not Flate-compressed again.
                            pRStream.clear();
                            pRStream.setData(baos.toByteArray(), false, PRStream.BEST_COMPRESSION);
                            pRStream.put(PdfName.TYPE, PdfName.XOBJECT);
                            pRStream.put(PdfName.SUBTYPE, PdfName.IMAGE);
                            pRStream.put(PdfName.FILTER, PdfName.DCTDECODE);
                            pRStream.put(PdfName.WIDTH, new PdfNumber(width));
                            pRStream.put(PdfName.HEIGHT, new PdfNumber(height));
                            pRStream.put(PdfName.BITSPERCOMPONENT, new PdfNumber(8));
                            pRStream.put(PdfName.COLORSPACE, PdfName.DEVICERGB);
                        }
                    }
                }
            }

            // Save altered PDF
            reader.removeUnusedObjects();
            // The stamper writes every object of the modified reader to the output file. Full
            // compression also packs the cross-reference table and objects into compressed
            // streams.
            PdfStamper stamper = new PdfStamper(reader, new FileOutputStream(output.getAbsolutePath()));
            stamper.setFullCompression();
            // Closing the stamper is what writes and finishes the file, so the media scan notice
            // comes only after it.
            stamper.close();
            reader.close();
            FileUtils.notifyFileSystemChanged(this.output.getAbsolutePath(), context);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
