/*
 * Shared base for the app's screens. It rebuilds the web-service client on every resume and offers
 * alert, toast and progress helpers, mandatory-field checks, form clearing and disabling,
 * device-name strings, a spinning image, and several ways to launch the camera. Each camera
 * launcher picks a request code, so a subclass's onActivityResult can tell the kind of shot. The
 * slot-based launchers record the caller's slot in pos, and the FileProvider launchers leave the
 * target file's path in mCurrentPhotoPath. The field checks return true when a value is missing,
 * after showing a toast.
 */
package com.quarevel.consul.ConsulCustomerApp;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.activeandroid.Cache;
import com.quarevel.consul.ConsulCustomerApp.utils.ProgressDialogFactory;
import com.quarevel.consul.ConsulCustomerApp.webservice.MyApiWebService;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import retrofit.RestAdapter;

@SuppressWarnings("ConstantConditions")
public class BaseActivity extends AppCompatActivity {
    public static final String KEY = "YOUR_API_KEY";
    /**
     * SplashActivity sets this to the validated base URL when the validation reply succeeds.
     */
    public static String url;
    public static StringBuilder builder;
    /**
     * Request code for the launchers without a slot: openCamera() and both Lollipop-and-newer
     * paths of takePicture().
     */
    public static final int CAMERA_PIC_REQUEST = 2500;
    /**
     * Request code for slot-based photos from openCamera(int) and takePicture(int).
     */
    public static final int CAMERA_PIC_REQUEST_PM = 2501;
    /**
     * Used by barcodetakePicture(int); it has the same value, 2502, as the constant below.
     */
    public static final int CAMERA_PICBARCODE_REQUEST_PM1 = 2502;
    /**
     * Used by openCameraBarcode(int).
     */
    public static final int CAMERA_PICBARCODE_REQUEST_PM2 = 2502;
    /**
     * Set by createImageFile to "file:" followed by the absolute path of the file it just made.
     */
    public String mCurrentPhotoPath;
    private static MyApiWebService service;
    /**
     * Last slot index given to openCamera(int), openCameraBarcode(int), takePicture(int) or
     * barcodetakePicture(int); the launchers without arguments leave it unchanged.
     */
    public int pos;


    static RestAdapter restAdapter;

    SecureValidationRequest secureValidationRequest;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilt on every resume, so the client's endpoint follows the current
        // CustomerAppAppication.AUTHURL and the stored base URL.
        CustomerAppAppication.initRetrofit();
    }

    protected void showProgressDialog() {
        ProgressDialogFactory.showPleaseWaitProgressDialog(this);
    }

    protected void hideProgressDialog() {

        ProgressDialogFactory.hideProgressDialog();
    }

    /**
     * Not cancelable, so neither the back key nor a touch outside closes the dialog; only OK does,
     * since a positive button dismisses the dialog on its own.
     */
    protected void showAlert(String message) {
        AlertDialog.Builder dlgAlert = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
        dlgAlert.setTitle(getString(R.string.app_name));
        dlgAlert.setMessage(message);
        dlgAlert.setCancelable(false);
        dlgAlert.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        dlgAlert.create().show();
    }

    /**
     * Behaves like showAlert; the explicit dismiss only repeats what the OK button already does.
     */
    protected void showAlert2(String message) {
        AlertDialog.Builder dlgAlert = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
        dlgAlert.setTitle(getString(R.string.app_name));
        dlgAlert.setMessage(message);
        dlgAlert.setCancelable(false);
        dlgAlert.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        dlgAlert.create().show();
    }

    protected void showToastMsg(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Returns true when the field is missing, meaning empty or whitespace only. For example, "  "
     * trims to "", so the toast shows and true is returned. A filled field gets the rounded
     * background and returns false.
     */
    protected boolean getEditTextValue(EditText et) {
        String value = getString(et);
        if (value.isEmpty() || value.trim().equals("")) {
            showToastMsg("Mandatory field missing");

            return true;
        } else {
            et.setBackgroundResource(R.drawable.edit_text_full_rounded);
            return false;
        }
    }

    /**
     * The Spinner overload of getString already returns null when nothing is selected or the item
     * reads "Select" in any case, so the null test decides the result; true means missing.
     */
    public boolean getSpinnerValue(Spinner sp) {
        String value = getString(sp);
        if (value == null || value.equals("Select")) {
            showToastMsg("Mandatory field missing");
            return true;
        } else {
            sp.setBackgroundResource(R.drawable.edit_text_full_rounded);
            return false;
        }
    }

    /**
     * Same check as getEditTextValue; only the restored background drawable differs, suiting a
     * multi-line field.
     */
    protected boolean getMultiLineEditTextValue(EditText et) {
        String value = getString(et);
        if (value.isEmpty() || value.trim().equals("")) {
            showToastMsg("Mandatory field missing");
            return true;
        } else {
            et.setBackgroundResource(R.drawable.multi_line_edit_text_full_rounded);
            return false;
        }
    }

    protected String getString(EditText et) {
        return et.getText().toString();
    }

    protected String getString(TextView tv) {
        return tv.getText().toString();
    }

    /**
     * Returns null when there is no selection or the item's text equals "Select" ignoring case;
     * otherwise it returns the item's text.
     */
    protected String getString(Spinner spinner) {
        if (spinner.getSelectedItem() != null) {
            String value = spinner.getSelectedItem().toString();
            if (value == null || value.equalsIgnoreCase("Select")) {
                return null;
            } else {
                return spinner.getSelectedItem().toString();
            }
        }
        return null;
    }

    /**
     * The prefix test ignores case, which avoids repeating the maker's name. For manufacturer
     * "abc" and model "ABC 9" the result is "ABC 9"; for model "Z1" it is "Abc Z1".
     */
    public String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.toLowerCase().startsWith(manufacturer.toLowerCase())) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    /**
     * Uppercases only the first character and returns "" for null or empty input, e.g. "abc x"
     * becomes "Abc x".
     */
    private static String capitalize(String s) {
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            return Character.toUpperCase(first) + s.substring(1);
        }
    }

    /**
     * Unlike getDeviceName, the prefix test here is case-sensitive, and the model part also
     * carries brand, OS release and SDK level. For example, "Z1 abc (9) API-28" is prefixed with
     * the capitalized manufacturer unless it already starts with it.
     */
    public static String mobilemodel() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL + " " + Build.BRAND + " (" + Build.VERSION.RELEASE + ") API-" + Build.VERSION.SDK_INT;
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    /**
     * Walks the view tree depth first. Each EditText is emptied and given the normal rounded
     * background, and each non-empty nested ViewGroup is cleared the same way. Other widgets, such
     * as spinners, keep their state.
     */
    public void clearForm(ViewGroup group) {
        for (int i = 0, count = group.getChildCount(); i < count; ++i) {

            View view = group.getChildAt(i);

            if (view instanceof EditText) {
                ((EditText) view).setText("");
                ((EditText) view).setBackgroundResource(R.drawable.edit_text_full_rounded);
            }
            if (view instanceof ViewGroup && (((ViewGroup) view).getChildCount() > 0))
                clearForm((ViewGroup) view);
        }
    }

    /**
     * Stores the slot, then asks the camera to write to temp.jpg at the external storage root
     * through a file Uri. Every launch reuses that one name, so each shot overwrites the previous
     * one.
     */
    protected void openCamera(int pos) {
        this.pos = pos;
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File file = new File(Environment.getExternalStorageDirectory(), "temp.jpg");
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        startActivityForResult(cameraIntent, CAMERA_PIC_REQUEST_PM);
    }

    /**
     * Same as openCamera(int), but reports with CAMERA_PICBARCODE_REQUEST_PM2.
     */
    protected void openCameraBarcode(int pos) {
        this.pos = pos;
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File file = new File(Environment.getExternalStorageDirectory(), "temp.jpg");
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        startActivityForResult(cameraIntent, CAMERA_PICBARCODE_REQUEST_PM2);
    }

    /**
     * Same file target as the slot-based version; pos is left as it was and the result uses
     * CAMERA_PIC_REQUEST.
     */
    protected void openCamera() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File file = new File(Environment.getExternalStorageDirectory(), "temp.jpg");
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        startActivityForResult(cameraIntent, CAMERA_PIC_REQUEST);
    }

    /**
     * Uses the same recursive walk as clearForm, but only disables each EditText.
     */
    public void disableForm(ViewGroup group) {
        for (int i = 0, count = group.getChildCount(); i < count; ++i) {
            View view = group.getChildAt(i);
            if (view instanceof EditText) {
                ((EditText) view).setEnabled(false);
            }
            if (view instanceof ViewGroup && (((ViewGroup) view).getChildCount() > 0))
                disableForm((ViewGroup) view);
        }
    }

    /**
     * On Lollipop and newer, the branch for the three named makers and the branch for all other
     * devices run the same FileProvider steps. Below Lollipop, both fall back to openCamera(). If
     * no activity can handle the capture intent, or the first file cannot be created, nothing is
     * launched.
     */
    protected void takePicture() {
        Build.MANUFACTURER.toLowerCase();

        // getDeviceName capitalizes only the manufacturer's first letter, so these case-sensitive
        // matches compare against that form.
        if ((getDeviceName().contains("Panasonic")) || (getDeviceName().contains("Sony")) || (getDeviceName().contains("Samsung"))) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // Ensure that there's a camera activity to handle the intent
                if (takePictureIntent.resolveActivity(Cache.getContext().getPackageManager()) != null) {
                    // Create the File where the photo should go
                    File photoFile = null;
                    try {
                        // This first call only proves a file can be made. The Uri below comes from
                        // a second call, which creates another file and leaves mCurrentPhotoPath
                        // naming that second file.
                        photoFile = createImageFile();
                    } catch (IOException ex) {
                        // Error occurred while creating the File
                        Log.e("TakePicture", ex.getMessage());
                    }
                    // Continue only if the File was successfully created
                    if (photoFile != null) {
                        Uri photoURI = null;
                        try {
                            // The authority must match a FileProvider declared for the app, or
                            // getUriForFile throws IllegalArgumentException. If the second
                            // createImageFile fails, photoURI stays null and is still put on the
                            // intent.
                            photoURI = FileProvider.getUriForFile(Cache.getContext(), "com.quarevel.consul.ConsulCustomerApp.provider", createImageFile());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                        startActivityForResult(takePictureIntent, CAMERA_PIC_REQUEST);
                    }
                }
            } else {
                openCamera();
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // Ensure that there's a camera activity to handle the intent
            if (takePictureIntent.resolveActivity(Cache.getContext().getPackageManager()) != null) {
                // Create the File where the photo should go
                File photoFile = null;
                try {
                    photoFile = createImageFile();
                } catch (IOException ex) {
                    // Error occurred while creating the File
                    Log.e("TakePicture", ex.getMessage());
                }
                // Continue only if the File was successfully created
                if (photoFile != null) {
                    Uri photoURI = null;
                    try {
                        photoURI = FileProvider.getUriForFile(Cache.getContext(), "com.quarevel.consul.ConsulCustomerApp.provider", createImageFile());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                    startActivityForResult(takePictureIntent, CAMERA_PIC_REQUEST);
                }
            }
        } else {
            openCamera();
        }
    }

    /**
     * The name is built as "JPEG_" plus the current time as yyyyMMdd_HHmmss plus "_".
     * createTempFile then appends a unique number and ".jpg", so two calls in the same second
     * still get distinct files. The result of mkdirs is not checked; if DCIM/Camera cannot be
     * made, createTempFile throws IOException.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = new File(Environment.getExternalStoragePublicDirectory( Environment.DIRECTORY_DCIM ), "Camera" );
        storageDir.mkdirs();
        File image = File.createTempFile(imageFileName, ".jpg", storageDir);
        mCurrentPhotoPath = "file:" + image.getAbsolutePath();
        return image;
    }




    /**
     * Finds the folder the camera saves to by asking MediaStore for all images, newest first.
     */
    String getDCIMCamera() {
        String dcim = ""; //$NON-NLS-1$
        try {
            final String[] imageColumns = { MediaStore.Images.Media._ID,
                    MediaStore.Images.Media.DATA,
                    MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                    MediaStore.Images.Media.DATE_TAKEN,
                    MediaStore.Images.Media.MIME_TYPE };
            final String imageOrderBy = MediaStore.Images.Media.DATE_TAKEN + " DESC"; //$NON-NLS-1$
            Cursor imageCursor = getContentResolver().query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageColumns,
                    null, null, imageOrderBy);
            // With newest first, the first path containing "/DCIM/" gives the folder of the most
            // recent camera-folder image, and the cursor is closed before that folder is returned.
            if (imageCursor != null && imageCursor.moveToFirst()) {
                do {
                    String imagePath = imageCursor
                            .getString(imageCursor
                                    .getColumnIndex(MediaStore.Images.Media.DATA));
                    if (imagePath != null && imagePath.contains("/DCIM/")) //$NON-NLS-1$
                    {
                        File file = new File(imagePath);
                        dcim = file.getParent();
                        imageCursor.close();
                        return dcim;
                    }
                } while (imageCursor.moveToNext());
                imageCursor.close();
            }
        } catch (Exception e) {
        }
        // Stays "" when the cursor is null or empty, no path lies under /DCIM/, or the query
        // throws.
        return dcim;
    }


    /**
     * Records the slot, then runs the FileProvider steps with no version or maker check and
     * reports with CAMERA_PIC_REQUEST_PM. As in takePicture(), the Uri points to a second temp
     * file.
     */
    protected void takePicture(int pos) {
        this.pos = pos;

        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(Cache.getContext().getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = null;
            try {
                photoFile = createImageFile();
            } catch (IOException ex) {
                // Error occurred while creating the File
                Log.e("TakePicture", ex.getMessage());
            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                Uri photoURI = null;
                try {
                    photoURI = FileProvider.getUriForFile(Cache.getContext(), "com.quarevel.consul.ConsulCustomerApp.provider", createImageFile());
                } catch (IOException e) {
                    e.printStackTrace();
                }
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                startActivityForResult(takePictureIntent, CAMERA_PIC_REQUEST_PM);
            }
        }
    }

    /**
     * Same as takePicture(int), but the result arrives with CAMERA_PICBARCODE_REQUEST_PM1.
     */
    protected void barcodetakePicture(int pos) {
        this.pos = pos;

        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(Cache.getContext().getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = null;
            try {
                photoFile = createImageFile();
            } catch (IOException ex) {
                // Error occurred while creating the File
                Log.e("TakePicture", ex.getMessage());
            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                Uri photoURI = null;
                try {
                    photoURI = FileProvider.getUriForFile(Cache.getContext(), "com.quarevel.consul.ConsulCustomerApp.provider", createImageFile());
                } catch (IOException e) {
                    e.printStackTrace();
                }
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                startActivityForResult(takePictureIntent, CAMERA_PICBARCODE_REQUEST_PM1);
            }
        }
    }

    /**
     * Shows the drawable and spins it a full turn about its centre every 2500 ms at constant
     * speed, repeating until the animation is cleared.
     */
    public void setRotateAnimation(ImageView imageView, int drawable) {
        imageView.setImageResource(drawable);
        RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
        rotate.setInterpolator(new LinearInterpolator());
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setDuration(2500);
        imageView.setAnimation(rotate);
        imageView.startAnimation(rotate);
    }

    public void setRotateAnimation() {
        RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
        rotate.setInterpolator(new LinearInterpolator());
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setDuration(2500);
    }
}
