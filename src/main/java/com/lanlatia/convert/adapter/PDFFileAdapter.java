/*
 * Binds rows of a MediaStore files cursor to list rows that show a file icon, the file name, its
 * size and its modified date. Each row also gets an overflow button that opens a popup menu with a
 * share action. The extension given to the constructor picks one icon for every row. Each row's
 * path is read from the cursor's DATA column, captured in that row's click listener and passed
 * through the popup to the share step, which turns it into a FileProvider content URI inside an
 * ACTION_SEND chooser.
 */
package com.lanlatia.convert.adapter;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.lanlatia.convert.utility.Utility;
import com.lanlatia.convert.utility.Utils;
import com.sysafen.viewer.R;

import java.io.File;

public class PDFFileAdapter extends CursorAdapter {
    private static final String TAG = "jLog";
    private Context context;
    private LayoutInflater cursorInflater;
    private String fileExtension;

    /**
     * The extension must not be null, because bindView switches on it and switching on a null
     * string throws NullPointerException.
     */
    public PDFFileAdapter(Context context, Cursor cursor, String fileExtension) {
        super(context, cursor);
        this.context = context;
        this.cursorInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.fileExtension = fileExtension;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return cursorInflater.inflate(R.layout.list_pdf_file_row, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        TextView txtFileName = view.findViewById(R.id.txtFileName);
        TextView txtDate = view.findViewById(R.id.txtDate);
        ImageView iv_more_option_file = view.findViewById(R.id.iv_more_option_file);
        ImageView iv_icon = view.findViewById(R.id.imgIconFile);
        // Any extension other than the three listed sets no icon, so the row keeps whatever icon
        // its layout or a recycled view already shows.
        switch (this.fileExtension) {
            case "docx":
                iv_icon.setImageResource(R.drawable.ic_file_word);
                break;
            case "xlsx":
                iv_icon.setImageResource(R.drawable.ic_file_excel);
                break;
            case "pptx":
                iv_icon.setImageResource(R.drawable.ic_file_ppt);
                break;
            default:
                break;
        }
        String docPath = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA));
        // Keeps the text after the last slash, so "/storage/emulated/0/a/report.docx" shows
        // "report.docx". A path with no slash is shown whole, because lastIndexOf returns -1 and
        // the substring starts at 0.
        txtFileName.setText(docPath.substring(docPath.lastIndexOf("/") + 1));
        long dateModified = Long.parseLong(cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATE_MODIFIED)));
        // The size is parsed as an int, so a value above Integer.MAX_VALUE (about 2 GB) or a null
        // column makes parseInt throw.
        txtDate.setText(Utils.buildTextFileSize(Integer.parseInt(cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.SIZE)))) + "    " + Utils.longToDateString(dateModified));
        // The path is copied into a local variable here because the cursor moves on to other rows,
        // and the anonymous listener can only capture an effectively final value.
        String path = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA));

        iv_more_option_file.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onMoreOptionPress(iv_more_option_file, path);
            }
        });
    }


    private void onMoreOptionPress(View v, String path) {
        showPopupMoreOptionMenu(v, path);
    }

    private void showPopupMoreOptionMenu(View v, String path) {
        PopupMenu popupMenu = new PopupMenu(context, v);
        popupMenu.getMenuInflater().inflate(R.menu.menu_more_option_pdf_file, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.item_share_file:
                        shareFile(path);
                        break;
                }
                // Returns true for every item, so any click counts as handled even when it is not
                // the share item.
                return true;
            }
        });
        popupMenu.show();
    }

    private void shareFile(String path) {
        Log.d(TAG, "shareFile: ");
        Intent share = new Intent(Intent.ACTION_SEND);
        File docFile = new File(path);
        // If the file no longer exists at the path, nothing happens and the user sees no message.
        if (docFile.exists()) {
            // The type follows the file's own extension: the lists also hold Word, Excel and
            // PowerPoint files.
            share.setType(MimeTypeMap.getSingleton().getMimeTypeFromExtension(Utility.getExtensionFromFilePath(path).substring(1).toLowerCase()));
            // This authority must match a provider declared in the manifest, or getUriForFile
            // throws IllegalArgumentException.
            share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, "com.word.excel.powerpoint.reader.provider", docFile));
            context.startActivity(Intent.createChooser(share, "Share File"));
        }
    }
}
