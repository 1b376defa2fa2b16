/*
 * Lists the PDF files that a MediaStore query of external storage returns, newest first, and lets
 * the user pick several of them to merge. The picked paths live in sourcePathList, and count
 * mirrors its size. Four handlers on each row share and update this state: the checkbox, the check
 * icon, the uncheck icon and the whole row. Each handler refreshes the "Merge N file(s)" label and
 * enables that button only once two or more paths are picked. A merge tap first checks every
 * picked file for encryption and then asks for an output name. It then starts MergingActivity with
 * the picked paths and the built output path as extras.
 */
package com.lanlatia.convert.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CursorAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.lanlatia.convert.utility.Constants;
import com.lanlatia.convert.utility.PDFUtils;
import com.lanlatia.convert.utility.Utils;
import com.itextpdf.text.pdf.PdfDocument;
import com.sysafen.viewer.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ListPdfActivityMultiChoice extends AppCompatActivity {

    /**
     * Holds the full output path, set only when the name dialog's OK is pressed, and sent to
     * MergingActivity as the "fileOutput" extra.
     */
    String fileOutput;
    String[] sourceStrings;
    ListView listView;
    TextView txtChoose,txtFilesToMerge, txtMerge;
    /**
     * Keeps the picked paths in the order they were picked; this order drives the numbering in
     * txtFilesToMerge and is the order handed to MergingActivity.
     */
    List<String> sourcePathList = new ArrayList<>();
    /**
     * count is raised and lowered by hand next to every add to or remove from sourcePathList, so
     * it has to stay in step with that list's size; the enable checks compare it against 2.
     */
    int count =0,totalPage = 0;
    public Map<String, PdfDocument> filesToMerge;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_pdf_multi_choice);
        txtFilesToMerge = findViewById(R.id.txtFilesToMerge);
        listView = findViewById(R.id.listView);
        txtChoose = findViewById(R.id.txtChooseFiles);
        txtMerge = findViewById(R.id.txtMerge);

        // The label starts at "Merge 0 file(s)"; below two picked paths the click handler does
        // nothing, whatever the button's enabled state.
        txtMerge.setText("Merge "+count+" file(s)");
        txtMerge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Fewer than two paths is ignored silently, because a merge needs at least two
                // inputs.
                if (sourcePathList.size()>=2){
                    sourceStrings = new String[sourcePathList.size()];
                    sourcePathList.toArray(sourceStrings);
                    boolean ok = true;
                    /*check encrypted file*/
                    for (String path: sourcePathList) {
                        if (PDFUtils.isPDFEncrypted(path,getApplicationContext())) {
                            new AlertDialog.Builder(ListPdfActivityMultiChoice.this)
                                    .setMessage("Please unlock PDF(s) first")
                                    .setPositiveButton(getResources().getString(R.string.ok), null).show();
                            ok = false;break;
                        }
                    }
                    if (ok){
                        showDialogRequestName(ListPdfActivityMultiChoice.this);
                    }
                }
            }
        });


        // The cursor is handed straight to the adapter, which reads one row per list item in
        // bindView.
        Cursor cursor = query();

        PDFFileAdapterMultiChoice pdfFileAdapterMultiChoice = new PDFFileAdapterMultiChoice(this,cursor);

        listView.setAdapter(pdfFileAdapterMultiChoice);

        ImageView ic_back = findViewById(R.id.ic_back);
        ic_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    /**
     * Shows the output-name dialog; only its OK button moves on to the merge, so nothing is
     * started if the user cancels.
     */
    private void showDialogRequestName(Context context) {
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_request_name);
        // Widens the dialog to the full screen width, with its height fitting the content.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
        final EditText inputName = dialog.findViewById(R.id.inputName);
        final Button dialogButtonOK = dialog.findViewById(R.id.dialogButtonOK);

        Button dialogButtonCancel = dialog.findViewById(R.id.dialogButtonCancel);

        inputName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Keeps OK enabled only while the name is non-empty, so an empty name cannot produce
            // an output named just ".pdf".
            @Override
            public void afterTextChanged(Editable s) {
                if (inputName.getText().toString().equals("")){
                    dialogButtonOK.setEnabled(false);
                }else{
                    dialogButtonOK.setEnabled(true);
                }
            }
        });

        dialogButtonOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is closed before the merge screen starts, so it does not linger
                // behind the next activity.
                dialog.cancel();
                // replace removes every ".pdf", not only a trailing one, before ".pdf" is appended
                // once again. For example, "report.pdf" becomes "report.pdf", "a.pdf.pdf" becomes
                // "a.pdf", and "my.pdfnotes" becomes "mynotes.pdf".
                String fileName = inputName.getText().toString().replace(".pdf","");

                // The path is built by plain string concatenation, so any separators between the
                // storage root, the folder and the name must come from Constants.MERGE_FOLDER.
                fileOutput = Environment.getExternalStorageDirectory() + Constants.MERGE_FOLDER + fileName + ".pdf";

                Intent intent = new Intent(ListPdfActivityMultiChoice.this, MergingActivity.class);
                // The cast holds because the field is always initialised as an ArrayList.
                intent.putStringArrayListExtra("sourcePathList", (ArrayList<String>) sourcePathList);
                intent.putExtra("fileOutput", fileOutput);
                startActivity(intent);
            }
        });

        dialogButtonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Returns every external MediaStore file whose path ends in ".pdf", newest first. The match is
     * on the path's suffix, not on a MIME type.
     */
    private Cursor query(){
        Uri contentUri = MediaStore.Files.getContentUri("external");
        // The _ID column is included because CursorAdapter requires an _id column in its cursor.
        String[] projection = { MediaStore.Files.FileColumns._ID,
                MediaStore.Files.FileColumns.DISPLAY_NAME,
                MediaStore.Files.FileColumns.DATE_MODIFIED,
                MediaStore.Files.FileColumns.DATA,
                MediaStore.Files.FileColumns.SIZE };
        String selectionMimeType = MediaStore.Files.FileColumns.DATA + " LIKE \'%.pdf\'"  ;

        String sortOrder = MediaStore.Files.FileColumns.DATE_MODIFIED + " desc";
        return getContentResolver().query(contentUri, projection, selectionMimeType, null, sortOrder);
    }

    /**
     * Binds each cursor row to a selectable list row. Every listener closes over its own row's
     * filePath, while sharing the activity's sourcePathList, count and labels.
     */
    public class PDFFileAdapterMultiChoice extends CursorAdapter {

        private LayoutInflater cursorInflater;
        PDFFileAdapterMultiChoice(Context context, Cursor cursor) {
            super(context, cursor);
            cursorInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public View newView(Context context, Cursor cursor, ViewGroup parent) {
            // newView only inflates the layout, and bindView sets every listener. A recycled row
            // view therefore gets fresh handlers for its new path each time it is bound.
            return cursorInflater.inflate(R.layout.list_pdf_file_row_multi_choice, parent, false);
        }

        class ViewHolder {
            TextView txtFileName;
            TextView txtDate;
            CheckBox checkBox;
        }

        @Override
        public void bindView(View view, final Context context, final Cursor cursor) {

            LinearLayout itemMerge = view.findViewById(R.id.item_merge);
            ImageView check = view.findViewById(R.id.check);
            ImageView uncheck = view.findViewById(R.id.uncheck);
            TextView txtFileName = view.findViewById(R.id.txtFileName);

            TextView txtDate = view.findViewById(R.id.txtDate);

            CheckBox checkBox = view.findViewById(com.yo.mupdf.R.id.checkbox);

            // DATA holds the full path. The shown name is the text after the last '/', so
            // "/x/Docs/a.pdf" shows "a.pdf". When there is no '/', lastIndexOf returns -1, the
            // substring starts at 0, and the whole path is shown.
            final String filePath = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA));

            String fileName = filePath.substring(filePath.lastIndexOf("/")+1);
            txtFileName.setText(fileName);

            // Both columns are read as strings and parsed. The time goes to Utils.longToDateString
            // and the size to Utils.buildTextFileSize, and both results are shown on one line.
            long dateModify = Long.parseLong(cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATE_MODIFIED)));
            int size = Integer.parseInt(cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.SIZE)));

            txtDate.setText(Utils.buildTextFileSize(size)+"    "+Utils.longToDateString(dateModify));

            int position = cursor.getPosition();

            // Adds the path when the box is checked and removes it when unchecked. Unlike the
            // three click handlers below, this one does not rebuild the txtFilesToMerge list.
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    File file = new File(filePath);

                    // isFile is false for a deleted path or a directory. A stale MediaStore row
                    // then only shows a toast and leaves the selection unchanged.
                    if (file != null && file.isFile()){
                        // As in the handlers below, a path is added or removed only once.
                        if (isChecked && !sourcePathList.contains(filePath)){
                            count++;
                            sourcePathList.add(filePath);
                            txtMerge.setText("Merge "+count+" file(s)");
                        }else if (!isChecked && sourcePathList.contains(filePath)) {
                            count--;
                            sourcePathList.remove(filePath);
                            txtMerge.setText("Merge "+count+" file(s)");
                        }

                    }else {
                        Toast.makeText(getApplicationContext(),"It is not a file",Toast.LENGTH_LONG).show();
                    }
                    // The enabled state is worked out again after every event, the toast case
                    // included, so it always reflects the current count.
                    if (count<2){
                        txtMerge.setEnabled(false);
                    }else {
                        txtMerge.setEnabled(true);
                    }
                }
            });

            // The check icon only adds a path. Tapping it for a path that is already picked
            // changes nothing but the enabled state.
            check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    File file = new File(filePath);

                    if (file != null && file.isFile()){
                            if (!sourcePathList.contains(filePath)) {
                                count++;
                                sourcePathList.add(filePath);
                                txtMerge.setText("Merge "+count+" file(s)");
                                int index = 0;
                                String strFiles = "";
                                // The numbered list is rebuilt from scratch in pick order, so
                                // picking a.pdf and then b.pdf shows "1. a.pdf" and "2. b.pdf" on
                                // separate lines.
                                for (String path: sourcePathList) {
                                    index++;
                                    strFiles += (index) + ". " + path.substring(path.lastIndexOf("/")+1) + "\n";
                                }
                                txtFilesToMerge.setText(strFiles);
                            }

                    }else {
                        Toast.makeText(getApplicationContext(),"It is not a file",Toast.LENGTH_LONG).show();
                    }
                    if (count<2){
                        txtMerge.setEnabled(false);
                    }else {
                        txtMerge.setEnabled(true);
                    }
                }
            });

            // The uncheck icon only removes a path. The remaining entries are then renumbered, so
            // removing a.pdf from [a.pdf, b.pdf] leaves "1. b.pdf".
            uncheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    File file = new File(filePath);

                    if (file != null && file.isFile()){
                        if (sourcePathList.contains(filePath)) {
                            count--;
                            // remove(Object) drops the first equal entry. Because the add branches
                            // never insert a duplicate, this clears the path completely.
                            sourcePathList.remove(filePath);
                            txtMerge.setText("Merge "+count+" file(s)");
                            int index = 0;
                            String strFiles = "";
                            for (String path: sourcePathList) {
                                index++;
                                strFiles += (index ) + ". " + path.substring(path.lastIndexOf("/")+1) + "\n";
                            }
                            txtFilesToMerge.setText(strFiles);
                        }
                    }else {
                        Toast.makeText(getApplicationContext(),"It is not a file",Toast.LENGTH_LONG).show();
                    }
                    if (count<2){
                        txtMerge.setEnabled(false);
                    }else {
                        txtMerge.setEnabled(true);
                    }
                }
            });

            // Tapping the whole row toggles its path: it adds the path if it is absent and removes
            // it if present. In both cases the label and the numbered list are rebuilt.
            itemMerge.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    File file = new File(filePath);

                    if (file != null && file.isFile()){
                        if (!sourcePathList.contains(filePath)) {
                            count++;
                            sourcePathList.add(filePath);
                            txtMerge.setText("Merge "+count+" file(s)");
                            int index = 0;
                            String strFiles = "";
                            for (String path: sourcePathList) {
                                index++;
                                strFiles += (index ) + ". " + path.substring(path.lastIndexOf("/")+1) + "\n";
                            }
                            txtFilesToMerge.setText(strFiles);
                        }else {
                            // This branch is the removal half of the toggle. It mirrors the
                            // uncheck handler: count is lowered first, then the path is removed
                            // and the list renumbered.
                            count--;
                            sourcePathList.remove(filePath);
                            txtMerge.setText("Merge "+count+" file(s)");
                            int index = 0;
                            String strFiles = "";
                            for (String path: sourcePathList) {
                                index++;
                                strFiles += (index ) + ". " + path.substring(path.lastIndexOf("/")+1) + "\n";
                            }
                            txtFilesToMerge.setText(strFiles);
                        }
                    }else {
                        Toast.makeText(getApplicationContext(),"It is not a file",Toast.LENGTH_LONG).show();
                    }
                    if (count<2){
                        txtMerge.setEnabled(false);
                    }else {
                        txtMerge.setEnabled(true);
                    }
                }
            });
        }


    }
}
