/*
 * Binds TaskData records into coloured task cards in a RecyclerView. Each card's colour comes from
 * its position, and its button text, style and visibility depend on the selected mode and on the
 * record's isOpen, isRunning and randomId fields. Tapping an open card shows its text in a dialog
 * that can be shared or saved as a PNG; saving first asks for storage permissions. The button
 * either reveals a closed task or, after a confirm dialog, marks it done or picks it for today.
 * Each change is saved on the record, and the host, which must be MainActivity, is asked to
 * rebuild its other lists.
 */
package com.ixnetra.adapters;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.PermissionRequestErrorListener;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.ixnetra.R;
import com.ixnetra.activities.MainActivity;
import com.ixnetra.utils.Util;

import dbmodel.TaskData;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static com.ixnetra.config.Constants.MODE_ONE;
import static com.ixnetra.config.Constants.TASK_TYPE_ALL;
import static com.ixnetra.config.Constants.TASK_TYPE_COMPLETED;
import static com.ixnetra.config.Constants.TASK_TYPE_RUNNING;

public class TaskAdapter extends RecyclerView.Adapter<TaskAdapter.ViewHolder> {

    private Activity activity;
    private ArrayList<TaskData> taskData;
    private int[] colors = {R.color.card_color_one, R.color.card_color_three, R.color.card_color_four};
    /**
     * This is overwritten on every bind with position % 3, so it holds no state between rows.
     */
    private int lastColorIndex = 0;
    private int taskType;
    private String selectedMode;
    private Util util;
    /**
     * This is cached at construction so binding does not query storage for every row. The confirm
     * handler refreshes it after a pick or finish outside MODE_ONE.
     */
    private boolean isTodayTaskSelected = false;

    public TaskAdapter(Activity activity, ArrayList<TaskData> taskData, int taskType) {
        this.activity = activity;
        this.taskData = taskData;
        this.taskType = taskType;
        util = new Util(activity);
        selectedMode = util.getSelectedMode();
        isTodayTaskSelected = util.checkCurrentDayTaskRunning(util.getCurrentDayOfYear());
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_task, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, @SuppressLint("RecyclerView") final int position) {
        // Any exception during binding is caught at the end and ignored, so that row keeps
        // whatever the recycled holder last showed.
        try {
            final TaskData data = taskData.get(position);
            if (data != null) {
                // Colours cycle every three rows. For example, position 4 gives index 1 and
                // card_color_three. The colour is kept in a final local because the card click
                // listener and the flash dialog both use it. The last else only exists so the
                // final variable is always assigned.
                lastColorIndex = position % 3;
                final int finalColorCode;
                if (lastColorIndex == 0) {
                    finalColorCode = activity.getResources().getColor(R.color.card_color_one);
                    viewHolder.cardView.setBackgroundColor(activity.getResources().getColor(R.color.card_color_one));
                } else if (lastColorIndex == 1) {
                    finalColorCode = activity.getResources().getColor(R.color.card_color_three);
                    viewHolder.cardView.setBackgroundColor(activity.getResources().getColor(R.color.card_color_three));
                } else if (lastColorIndex == 2) {
                    finalColorCode = activity.getResources().getColor(R.color.card_color_four);
                    viewHolder.cardView.setBackgroundColor(activity.getResources().getColor(R.color.card_color_four));
                } else {
                    finalColorCode = 0;
                }
                // A closed task hides its text behind a placeholder until the button is used to
                // view it.
                if (data.isOpen) {
                    viewHolder.buttonDone.setText(activity.getString(R.string.done));
                    viewHolder.textViewTask.setText(data.taskName);
                } else {
                    viewHolder.buttonDone.setText(activity.getString(R.string.view_label));
                    viewHolder.textViewTask.setText(activity.getString(R.string.tap_on_view_button_to_show_task));
                }
                // In MODE_ONE, only running tasks get a button; finished ones show the status text
                // instead.
                if (selectedMode.equalsIgnoreCase(MODE_ONE)) {
                    if (data.isRunning) {
                        viewHolder.textViewTaskStatus.setVisibility(View.GONE);
                        viewHolder.buttonDone.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.textViewTaskStatus.setVisibility(View.VISIBLE);
                        viewHolder.buttonDone.setVisibility(View.GONE);
                    }
                } else {
                    // A zero randomId marks a task that has not been picked. Picking stores the
                    // current day of year in it, as the confirm handler shows.
                    if (data.randomId == 0) {
                        viewHolder.buttonDone.setVisibility(View.VISIBLE);
                        if (data.isOpen) {
                            viewHolder.buttonDone.setText(activity.getString(R.string.pick));
                        } else {
                            viewHolder.buttonDone.setText(activity.getString(R.string.view_label));
                        }
                        viewHolder.textViewTaskStatus.setVisibility(View.GONE);
                        // While a task is already running today, open unpicked tasks get a gray,
                        // disabled-looking button. The click handler re-checks this and refuses
                        // the pick.
                        if (isTodayTaskSelected) {
                            if (data.isOpen) {
                                viewHolder.buttonDone.setBackground(activity.getResources().getDrawable(R.drawable.rounded_gray));
                                viewHolder.buttonDone.setTextColor(activity.getResources().getColor(R.color.disabledGray));
                            }
                            else {
                                viewHolder.buttonDone.setTextColor(activity.getResources().getColor(R.color.black));
                                viewHolder.buttonDone.setBackground(activity.getResources().getDrawable(R.drawable.rounded_button));
                            }
                        } else {
                            // Every branch here sets both text colour and background, because
                            // holders are reused and would otherwise keep the gray style from
                            // another row.
                            viewHolder.buttonDone.setTextColor(activity.getResources().getColor(R.color.black));
                            viewHolder.buttonDone.setBackground(activity.getResources().getDrawable(R.drawable.rounded_button));
                        }
                    } else {
                        viewHolder.buttonDone.setTextColor(activity.getResources().getColor(R.color.black));
                        viewHolder.buttonDone.setBackground(activity.getResources().getDrawable(R.drawable.rounded_button));
                        viewHolder.buttonDone.setVisibility(View.VISIBLE);
                        viewHolder.buttonDone.setText(activity.getString(R.string.done));
                        if (data.isRunning) {
                            viewHolder.textViewTaskStatus.setVisibility(View.GONE);
                        } else {
                            viewHolder.textViewTaskStatus.setVisibility(View.VISIBLE);
                            viewHolder.buttonDone.setVisibility(View.GONE);
                        }
                    }
                }

                // The listener captures this bind's record and colour, so a tap works on the data
                // as it was when the row was bound.
                viewHolder.cardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (data.isOpen) {
                            // This cast assumes the adapter's activity is MainActivity. An
                            // interstitial ad is shown first, but only when one has finished
                            // loading.
                            if (((MainActivity)activity).mInterstitialAd!=null && ((MainActivity)activity).mInterstitialAd.isLoaded()){
                                ((MainActivity)activity).mInterstitialAd.show();
                            }
                            final Dialog dialog = new Dialog(activity);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setCancelable(true);
                            dialog.setContentView(R.layout.layout_flash);
                            Button btnShare, btnSave;
                            btnSave = dialog.findViewById(R.id.buttonSave);
                            btnShare = dialog.findViewById(R.id.buttonShare);
                            CardView cardView = dialog.findViewById(R.id.cardView);
                            TextView textView = dialog.findViewById(R.id.textView);
                            // The dialog card takes the row's colour, so the shared or saved image
                            // matches the card in the list.
                            cardView.setCardBackgroundColor(finalColorCode);
                            textView.setText(data.taskName);

                            btnShare.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    try {
                                        // The bitmap is rendered from the dialog's card view.
                                        // Failures are ignored, and the dialog is dismissed either
                                        // way.
                                        Bitmap bitmap = util.createBitmapFromView(cardView);
                                        if (bitmap != null) {
                                            util.shareFlash(activity, bitmap);
                                        }
                                    } catch (Exception e) {

                                    }
                                    dialog.dismiss();
                                }
                            });

                            btnSave.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    try {
                                        Bitmap bitmap = util.createBitmapFromView(cardView);
                                        if (bitmap != null) {
                                            // Saving goes through the permission request, which
                                            // writes the file only when every requested permission
                                            // is granted.
                                            requestStoragePermission(bitmap);
                                        }
                                    } catch (Exception e) {

                                    }
                                    dialog.dismiss();
                                }
                            });
                            dialog.show();
                        } else {
                            util.toast(activity.getString(R.string.tap_on_view_button_to_show_task));
                        }
                    }
                });
                viewHolder.buttonDone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // An open task leads to a confirm dialog. A closed task is revealed at
                        // once, with no confirmation.
                        if (data.isOpen) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                            builder.setTitle(R.string.attention);
                            if (selectedMode.equalsIgnoreCase(MODE_ONE)) {
                                builder.setMessage(R.string.message_done_task);
                            } else {
                                if (data.randomId == 0) {
                                    // This re-checks live instead of using the cached flag. If a
                                    // task is already running today, a toast appears and no dialog
                                    // is built.
                                    if (util.checkCurrentDayTaskRunning(util.getCurrentDayOfYear())) {
                                        util.toast(activity.getString(R.string.message_new_task_tomorrow));
                                        return;
                                    } else {
                                        builder.setMessage(R.string.message_today_task);
                                    }
                                } else {
                                    builder.setMessage(R.string.message_done_task);
                                }
                            }
                            builder.setCancelable(true);
                            builder.setNegativeButton(activity.getString(R.string.no), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int i) {
                                    if (dialog != null) {
                                        try {
                                            dialog.dismiss();
                                        } catch (Exception e) {
                                        }
                                    }
                                }
                            });
                            builder.setPositiveButton(activity.getString(R.string.yes), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int i) {
                                    dialog.dismiss();
                                    if (selectedMode.equalsIgnoreCase(MODE_ONE)) {
                                        // In MODE_ONE, confirming marks the task finished and
                                        // saves it. A running list drops the row and rebuilds the
                                        // completed and all lists. An all list keeps the row and
                                        // rebuilds the running and completed lists.
                                        taskData.get(position).isRunning = false;
                                        taskData.get(position).save();
                                        if (taskType == TASK_TYPE_RUNNING) {
                                            taskData.remove(position);
                                            ((MainActivity) activity).setAdapter(TASK_TYPE_COMPLETED);
                                            ((MainActivity) activity).setAdapter(TASK_TYPE_ALL);
                                        } else if (taskType == TASK_TYPE_ALL) {
                                            ((MainActivity) activity).setAdapter(TASK_TYPE_RUNNING);
                                            ((MainActivity) activity).setAdapter(TASK_TYPE_COMPLETED);
                                        }
                                    } else {
                                        if (data.randomId == 0) {
                                            // The day is checked again here, because another task
                                            // could have been picked while the dialog was open.
                                            if (util.checkCurrentDayTaskRunning(util.getCurrentDayOfYear())) {
                                                util.toast(activity.getString(R.string.message_new_task_tomorrow));
                                            } else {
                                                // Picking sets running, stores today's day of year
                                                // as randomId, and derives the date from that day
                                                // before saving. On the all list, the row is removed
                                                // and the running list is rebuilt.
                                                taskData.get(position).isRunning = true;
                                                taskData.get(position).randomId = util.getCurrentDayOfYear();
                                                taskData.get(position).date = util.getDateByDay(String.valueOf(util.getCurrentDayOfYear()));
                                                taskData.get(position).save();
                                                if (taskType == TASK_TYPE_ALL) {
                                                    taskData.remove(position);
                                                    ((MainActivity) activity).setAdapter(TASK_TYPE_RUNNING);
                                                }
                                            }
                                        } else {
                                            // Confirming a picked task finishes it, and the lists
                                            // are rebuilt the same way as in MODE_ONE.
                                            taskData.get(position).isRunning = false;
                                            taskData.get(position).save();
                                            if (taskType == TASK_TYPE_RUNNING) {
                                                taskData.remove(position);
                                                ((MainActivity) activity).setAdapter(TASK_TYPE_COMPLETED);
                                                ((MainActivity) activity).setAdapter(TASK_TYPE_ALL);
                                            } else if (taskType == TASK_TYPE_ALL) {
                                                ((MainActivity) activity).setAdapter(TASK_TYPE_RUNNING);
                                                ((MainActivity) activity).setAdapter(TASK_TYPE_COMPLETED);
                                            }
                                        }
                                        // The cache is refreshed before the rebind below, so the
                                        // other rows' button styles reflect the new pick.
                                        isTodayTaskSelected = util.checkCurrentDayTaskRunning(util.getCurrentDayOfYear());
                                    }
                                    // This rebinds every row, including rows whose list shrank
                                    // from a remove above.
                                    notifyDataSetChanged();
                                }
                            });
                            builder.create().show();
                        } else {
                            // Revealing sets the text at once, then saves isOpen so the task stays
                            // open. The other list is rebuilt so it shows the revealed text too.
                            viewHolder.textViewTask.setText(data.taskName);
                            taskData.get(position).isOpen = true;
                            taskData.get(position).save();
                            if (taskType == TASK_TYPE_RUNNING) {
                                ((MainActivity) activity).setAdapter(TASK_TYPE_ALL);
                            } else if (taskType == TASK_TYPE_ALL) {
                                ((MainActivity) activity).setAdapter(TASK_TYPE_RUNNING);
                            }
                            notifyDataSetChanged();
                        }
                    }
                });
            }
        } catch (Exception e) {
        }
    }

    @Override
    public int getItemCount() {
        return taskData.size();
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        TextView textViewTask, textViewTaskStatus;
        Button buttonDone;
        CardView cardView;

        ViewHolder(View itemView) {
            super(itemView);
            textViewTask = itemView.findViewById(R.id.textViewTask);
            textViewTaskStatus = itemView.findViewById(R.id.textViewTaskStatus);
            buttonDone = itemView.findViewById(R.id.buttonDone);
            cardView = itemView.findViewById(R.id.cardView);
        }
    }

    /**
     * Only the reference is swapped. No notify call happens here, so the caller must refresh the
     * RecyclerView.
     */
    public void setList(ArrayList<TaskData> taskData) {
        this.taskData = taskData;
    }

    @SuppressLint("WrongConstant")
    private void requestStoragePermission(final Bitmap bitmap) {
        // Both storage permissions are requested together, and onSameThread delivers the callbacks
        // on the calling thread.
        Dexter.withActivity(activity)
                .withPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        // check if all permissions are granted
                        if (report.areAllPermissionsGranted()) {
                            saveImage(bitmap);
                        }
                        // check for permanent denial of any permission
                        if (report.isAnyPermissionPermanentlyDenied()) {
                            // show alert dialog navigating to Settings
                            showSettingsDialog();
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        // No rationale is shown; the request goes straight on to the system
                        // dialog.
                        token.continuePermissionRequest();
                    }
                }).
                withErrorListener(new PermissionRequestErrorListener() {
                    @Override
                    public void onError(DexterError error) {
                        Toast.makeText(activity, "Error occurred! ", Toast.LENGTH_SHORT).show();
                    }
                })
                .onSameThread()
                .check();
    }

    private void saveImage(Bitmap shareBitmap) {
        // The path is joined with no separator, so getAppFolder must return a path that ends in
        // one. The name is seconds since the epoch plus ".png", so two saves in the same second
        // use the same file, and the second one overwrites it.
        String filePath = util.getAppFolder();
        String timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
        File file = new File(filePath + timeStamp + ".png");
        String mPath = file.getPath();
        try {
            // The file is created before the permission check. If creation fails, the catch shows
            // the generic error toast.
            file.createNewFile();
            // If write permission is missing at this point, the method returns silently, leaving
            // the newly created file empty.
            if (ActivityCompat.checkSelfPermission(activity,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                    PackageManager.PERMISSION_GRANTED) {
                return;
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            shareBitmap.compress(Bitmap.CompressFormat.PNG, 100, bytes);
            byte[] byteArray = bytes.toByteArray();
            // The try-with-resources block closes the stream even when the write fails.
            try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                fileOutputStream.write(byteArray);
                fileOutputStream.flush();
            }
            util.toast(activity.getString(R.string.saved));
            // A media scan is requested so other apps can find the new image. The completion
            // callback does nothing.
            MediaScannerConnection.scanFile(activity, new String[]
                            {mPath}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String path, Uri uri) {

                        }
                    });
        } catch (Exception e) {
            util.toast(activity.getString(R.string.something_went_wrong));
        }
    }

    /**
     * This runs only after a permanent denial, when the system will no longer ask again. The only
     * remaining route is the app's settings screen.
     */
    private void showSettingsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(activity.getString(R.string.need_storage_permission));
        builder.setMessage(activity.getString(R.string.app_need_storage_permission));
        builder.setPositiveButton(R.string.go_to_settings, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                openSettings();
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.show();
    }

    // navigating user to app settings
    private void openSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
        intent.setData(uri);
        // The app details screen opens for this package so the user can grant storage there. It is
        // started with request code 101.
        activity.startActivityForResult(intent, 101);
    }
}
