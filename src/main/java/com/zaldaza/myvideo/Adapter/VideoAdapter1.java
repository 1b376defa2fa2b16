/*
 * Binds a list of video_l entries to RecyclerView rows. Each row shows a Glide thumbnail loaded
 * from the entry's file path, its name, its resolution text and, when getSpace() is non-zero, the
 * current on-disk size of the file. Tapping a row records the file path in the AppPref newtab list
 * if it is absent, hands the adapter's list to CommonUtilities.FinalVideoList and starts play for
 * a result with the row position. The row's menu icon opens a popup menu. One item builds a
 * details dialog from the file and a MediaPlayer probe; the other shares the file through an
 * ACTION_SEND intent.
 */
package com.zaldaza.myvideo.Adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zaldaza.myvideo.R;
import com.zaldaza.myvideo.Utils.AppPref;
import com.zaldaza.myvideo.Utils.CommonUtilities;
import com.zaldaza.myvideo.activity.play;
import com.zaldaza.myvideo.model.video_l;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class VideoAdapter1 extends RecyclerView.Adapter<VideoAdapter1.MyViewHolder> {
    /**
     * Reset and recomputed inside each row tap, so it carries no meaning between taps.
     */
    private boolean isPathSaved = false;
    private ArrayList<video_l> arraylist = null;
    /**
     * Written by the details menu item from the probed duration, then formatted into the dialog.
     */
    private long timeInMillisec;
    AppPref objpref;
    private Activity mContext;

    /**
     * arraylist keeps the caller's own list object; rows, taps and updateList all use it.
     */
    public VideoAdapter1(Activity mContext, ArrayList<video_l> albumList) {
        this.mContext = mContext;
        this.arraylist = albumList;
        objpref = new AppPref(mContext);
    }

    /**
     * A null or empty list is ignored and the current rows stay. Otherwise the previous list
     * object, unless it is the new one, is emptied in place before being replaced.
     */
    public void updateList(ArrayList<video_l> newlist) {
        if (newlist == null || newlist.isEmpty())
            return;
        else if (arraylist != null && arraylist != newlist)
            arraylist.clear();
        arraylist = newlist;
        notifyDataSetChanged();
    }

    public ArrayList<video_l> getListData() {
        return this.arraylist;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_l1, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        // position is the adapter position at bind time; the row's click listener captures this
        // same value and passes it to play.
        final video_l video = arraylist.get(position);
        final File file = new File(video.getPath());
        Uri uri = Uri.fromFile(new File(video.getPath()));
        int targetWidth = 100; // Chiều rộng mong muốn
        int targetHeight = 100;
        // Loads straight from the local file URI, scaled to 100x100 px; thumbnail(0.1f) first
        // shows a tenth-size version while the full request completes.
        Glide.with(mContext).load(uri).thumbnail(0.1f).apply(new RequestOptions().override(targetWidth, targetHeight)).into(holder.img_video);

        if (video.getTxt_video_name() != null) {
            holder.txt_video_name.setText(video.getTxt_video_name());
        }
        if (video.getMp_resolution() != null) {
            holder.txt_video_size.setText(video.getMp_resolution());
        }
        // getSpace() only decides whether the size label is set. The number shown is read fresh
        // from the file with File.length(), which is 0 for a missing file and then shows as 0.0kb.
        if (video.getSpace() != 0) {
            long fileSizeInBytes = file.length();
            holder.txt_video_time.setText(longToSize(fileSizeInBytes));
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the saved list of opened paths from preferences on each tap rather than
                // through the adapter's objpref field.
                AppPref objpref = new AppPref(mContext);
                ArrayList<String> newTablist = null;
                // Remember each opened path only once
                isPathSaved = false;
                // Linear scan that compares full path strings exactly; getNewtab() is called again
                // on each step.
                if (objpref.getNewtab() != null) {
                    for (int i = 0; i < objpref.getNewtab().size(); i++) {
                        if (objpref.getNewtab().get(i).equals(file.getPath())) {
                            isPathSaved = true;
                            break;
                        }
                    }
                }
                if (!isPathSaved) {
                    // Appends to the stored list, or to a new list when none is saved, and writes
                    // it back with setNewtab.
                    newTablist = objpref.getNewtab();
                    if (newTablist == null)
                        newTablist = new ArrayList<String>();
                    newTablist.add(file.getPath());
                    objpref.setNewtab(newTablist);
                }
                Intent video = new Intent(mContext, play.class);
                // The whole list goes through the static field, not the intent, and position
                // indexes into it, so the two must stay in step. Request code 1001 lets the
                // hosting activity recognise this return in onActivityResult.
                CommonUtilities.FinalVideoList = arraylist;
                video.putExtra("position", position);
                mContext.startActivityForResult(video, 1001);
            }
        });

        holder.img_video_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showPopupMenu(holder.img_video_menu,file.getPath());
            }
        });


    }

    /**
     * Sizes above exactly 1 MiB (1,048,576 bytes) are shown in MB, the rest in kb, both with one
     * decimal in the default locale. For example, 1,572,864 bytes gives 1.5MB, 512,000 bytes gives
     * 500.0kb, and exactly 1,048,576 bytes gives 1024.0kb.
     */
    private String longToSize(long fileSizeInBytes) {

        if (fileSizeInBytes > 1024 * 1024) {
            float fileSizeInMB = fileSizeInBytes / (1024f * 1024f);
            return String.format("%.1f", fileSizeInMB) + "MB";
        } else {
            float fileSizeInKB = fileSizeInBytes / 1024f;
            return String.format("%.1f", fileSizeInKB) + "kb";
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as an empty one.
        if (arraylist == null)
            return 0;
        return arraylist.size();
    }

    /** Showing popup menu for a video item */
    private void showPopupMenu(View view,String path) {
        // inflate menu
        PopupMenu popup = new PopupMenu(mContext, view);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.menu_video, popup.getMenu());
        // A new listener holding this row's path is made for each popup, so the menu acts on the
        // tapped row's file.
        popup.setOnMenuItemClickListener(new MyMenuItemClickListener(path));
        popup.show();
    }

    /** Click listener for popup menu items */
    class MyMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {



        public MyMenuItemClickListener(String path) {
            Path =path;
        }
        private final String Path;
        File f_file;

        @Override
        public boolean onMenuItemClick(MenuItem menuItem) {
            int itemId = menuItem.getItemId();
            if (itemId == R.id.action_add_details) {

                    f_file = new File(Path);
                    long FILE_SIZE = f_file.length();
                    // Shown later as a raw float, so 1,572,864 bytes gives 1.5.
                    float fileSizeMB = FILE_SIZE / (1024f * 1024f);
                    // hh with a gives a 12-hour clock with an AM/PM marker, using the default
                    // locale and time zone.
                    String FILE_DATE = new SimpleDateFormat("dd-MM-yyyy  hh:mm a").format(new Date(f_file.lastModified()));
                    // MediaPlayer.create prepares the player synchronously, so the file is opened
                    // on the thread handling the menu click before the dialog appears.
                    MediaPlayer mediaPlayer = MediaPlayer.create(mContext, Uri.parse(String.valueOf(Path)));
                    // create gives null for a file the platform cannot open; its length and
                    // resolution then show as 0.
                    String durationString = mediaPlayer == null ? "0" : String.valueOf(mediaPlayer.getDuration());
                    timeInMillisec = Long.parseLong(durationString);
                    String height_video = mediaPlayer == null ? "0" : String.valueOf(mediaPlayer.getVideoHeight());
                    String width_video = mediaPlayer == null ? "0" : String.valueOf(mediaPlayer.getVideoWidth());
                    // Releases the native player once the three values are read, because the
                    // dialog needs only these strings.
                    if (mediaPlayer != null)
                        mediaPlayer.release();

                    LayoutInflater layoutInflater = mContext.getLayoutInflater();
                    // Inflated with a null parent because the Dialog takes the view through
                    // setContentView.
                    View view = layoutInflater.inflate(R.layout.custom_dialog1, null);
                    Dialog d = new Dialog(mContext, R.style.MyAlertDialogTheme);
                    d.setContentView(view);
                    TextView txt_file = view.findViewById(R.id.file);
                    TextView txt_Location = view.findViewById(R.id.Location);
                    TextView txt_Size = view.findViewById(R.id.Size);
                    TextView txt_Date = view.findViewById(R.id.Date);
                    TextView txt_Format = view.findViewById(R.id.Format);
                    TextView txt_Resolution = view.findViewById(R.id.Resolution);
                    TextView txt_length = view.findViewById(R.id.Length);
                    TextView txt_Finished = view.findViewById(R.id.Finished);
                    TextView txt_Last_position = view.findViewById(R.id.Last_position);

                    txt_file.setText(f_file.getName());
                    txt_Location.setText(f_file.getParent());
                    txt_Size.setText(String.valueOf(fileSizeMB));
                    txt_Date.setText(FILE_DATE);
                    txt_Format.setText(f_file.getName());
                    // Height comes first, for example 1080*1920 for a portrait clip.
                    txt_Resolution.setText(height_video + "*" + width_video);
                    // milliSecondsToTimer in CommonUtilities formats the millisecond duration; a
                    // failed probe passes 0.
                    txt_length.setText(CommonUtilities.milliSecondsToTimer(timeInMillisec));

                    d.show();
                    return true;
            }
            if (itemId == R.id.action_share) {
                    shareFile(Path,mContext);
                    return true;
            }
            return false;
        }
    }
    private void shareFile(String filePath,Context context) {
        Uri fileUri;
        // The authority is the package name plus .provider and must match a FileProvider declared
        // for the app. getUriForFile throws IllegalArgumentException for a path outside the
        // provider's configured roots.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            // For devices running Android 6.0 (API level 23) or lower
            fileUri = Uri.fromFile(new File(filePath));
        } else {
            // For devices running Android 7.0 (API level 24) or higher
            fileUri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", new File(filePath));
        }

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("video/*");
        shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
        // The read grant lets the receiving app open the content URI without its own storage
        // permission.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        context.startActivity(shareIntent);
    }



    /**
     * Looks up the row's child views once per inflated row, so each bind reuses them instead of
     * calling findViewById again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView txt_video_size, txt_video_time, txt_video_name;
        public ImageView img_video,img_video_menu;


        public MyViewHolder(View view) {
            super(view);
            txt_video_size = view.findViewById(R.id.txt_video_size);
            txt_video_time = view.findViewById(R.id.txt_video_time);
            txt_video_name = view.findViewById(R.id.txt_video_name);
            img_video = view.findViewById(R.id.img_video);
            img_video_menu = view.findViewById(R.id.img_video_menu);
        }
    }
}
