/*
 * Shows Google Drive File entries in a RecyclerView with one vertical row layout, binding each
 * row's title, icon or thumbnail, date and optional size line, and divider visibility. The adapter
 * inflates every row the same way and hands the file at that position to the view holder, which
 * rereads the PreferencesHelper flags on each bind. Clicks on a row and on its more button go to
 * listeners set through the two setters. Those listeners are checked for null only at click time,
 * so they may be set after rows are bound.
 */
package com.cloud.filecloudmanager.cloud.googleDrive.adapter;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.cloud.filecloudmanager.R;
import com.cloud.filecloudmanager.base.BaseRecyclerAdapter;
import com.cloud.filecloudmanager.databinding.ItemFileVerticalBinding;
import com.cloud.filecloudmanager.listener.CallBackItemListener;
import com.cloud.filecloudmanager.listener.ItemOptionListener;
import com.cloud.filecloudmanager.utlis.Toolbox;
import com.velvatra.entities.date.DateUtils;
import com.velvatra.entities.file.FileConfig;
import com.velvatra.entities.storage.PreferencesHelper;
import com.google.api.services.drive.model.File;

import java.util.List;

import org.apache.commons.io.FilenameUtils;

public class FileGoogleDriveAdapter extends BaseRecyclerAdapter<File, RecyclerView.ViewHolder> {

    private CallBackItemListener<File> itemClickListener;
    private ItemOptionListener<File> itemMoreListener;
    /**
     * Matched by id in binData to dim one row; changing it only affects rows as they are rebound.
     */
    public File fileSelected;

    public FileGoogleDriveAdapter(Context context, List<File> list) {
        super(context, list);
    }

    public void setItemClickListener(CallBackItemListener<File> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setItemMoreListener(ItemOptionListener<File> itemMoreListener) {
        this.itemMoreListener = itemMoreListener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder ignores viewType and only ever creates
        // ViewHolderVertical.
        ViewHolderVertical viewHolderVertical = (ViewHolderVertical) holder;
        viewHolderVertical.binData(list.get(position));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.item_file_vertical, parent, false);
        return new ViewHolderVertical(view);
    }

    public class ViewHolderVertical extends RecyclerView.ViewHolder {

        private ItemFileVerticalBinding verticalBinding;

        public ViewHolderVertical(View itemView) {
            super(itemView);
            verticalBinding = ItemFileVerticalBinding.bind(itemView);
        }

        public void binData(File file) {

            if (file != null) {
                if (!TextUtils.isEmpty(file.getName())) {
                    // With the flag on, the extension is kept: for "a/report.pdf" getName gives
                    // "report.pdf" and getBaseName gives "report". An empty name leaves the
                    // recycled row's old title.
                    if (PreferencesHelper.getBoolean("show full name", true)) {
                        verticalBinding.tvTitle.setText(FilenameUtils.getName(file.getName()));
                    } else {
                        verticalBinding.tvTitle.setText(FilenameUtils.getBaseName(file.getName()));
                    }
                }

                // Rows are recycled, so the icon and size visibility are reset first; otherwise a
                // row last used for a folder would keep its size line hidden.
                verticalBinding.imIcon.setImageResource(0);
                verticalBinding.tvSize.setVisibility(VISIBLE);

                // A non-empty Drive type has its own drawable, and only "folder" hides the size
                // line. Other images and videos load the Drive thumbnail through Glide with a
                // default picture as placeholder and error image. Anything else gets an icon that
                // FileConfig picks from the name.
                if (!"".equals(Toolbox.getFileTypeGoogleDrive(file.getMimeType()))) {
                    verticalBinding.imIcon.setImageResource(Toolbox.getResourceFileGoogleDrive(file.getMimeType()));
                    if (Toolbox.getFileTypeGoogleDrive(file.getMimeType()).equals("folder"))
                        verticalBinding.tvSize.setVisibility(GONE);
                } else if (FileConfig.isFileImage(file.getName()) || FileConfig.isFileVideo(file.getName())) {
                    Glide.with(itemView.getContext()).load(file.getThumbnailLink()).placeholder(R.drawable.ic_picture_default).error(R.drawable.ic_picture_default).into(verticalBinding.imIcon);
                } else
                    FileConfig.getIconResId(verticalBinding.imIcon, file.getName());

                // The date uses modified time, falling back to created time. If both are null,
                // getValue throws, the exception is swallowed, and the recycled text stays. A null
                // size is shown as length 0.
                try {
                    if (PreferencesHelper.getBoolean("show file size", true)) {
                        verticalBinding.tvSize.setText(
                                DateUtils.longToDateString((file.getModifiedTime() != null ? file.getModifiedTime() : file.getCreatedTime()).getValue(), "dd MMM yyyy")
                                        + "\t\t\t" +
                                        Toolbox.getFileLength(file.getSize() != null ? file.getSize() : 0)
                        );
                    } else
                        verticalBinding.tvSize.setText(DateUtils.longToDateString((file.getModifiedTime() != null ? file.getModifiedTime() : file.getCreatedTime()).getValue(), "dd MMM yyyy"));

                } catch (Exception e) {
                }

                if (PreferencesHelper.getBoolean("show dividers in explorer", true))
                    verticalBinding.viewLine.setVisibility(VISIBLE);
                else
                    verticalBinding.viewLine.setVisibility(GONE);

                // Both listeners are reassigned on every bind so the captured file always matches
                // the row's current item.
                itemView.setOnClickListener(v -> {
                    if (itemClickListener != null) {
                        itemClickListener.onListener(file);
                    }
                });

                verticalBinding.imMore.setOnClickListener(v -> {
                    if (itemMoreListener != null) {
                        // getAdapterPosition is read at click time, so it reflects moves since
                        // binding.
                        itemMoreListener.onItemOptionSelectListener(file, verticalBinding.imMore, getAdapterPosition());
                    }
                });

                // The matching row is drawn at 0.3 alpha; every other row is reset to full
                // opacity, since recycled views keep their old alpha.
                if (fileSelected != null && fileSelected.getId().equals(file.getId())) {
                    itemView.setAlpha(0.3f);
                } else {
                    itemView.setAlpha(1f);
                }
            }
        }
    }
}
