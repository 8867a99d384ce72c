/*
 * Lets the user pick an image from the device and upload it as a multipart file to
 * Constants.UPLOAD_URL, tagged with the "id" extra from the launching intent. onCreate styles the
 * action bar, footer frame and buttons from the saved colour, sets up a banner through
 * Admob.adMob1, and asks for read-storage permission. The choose button opens a picker;
 * onActivityResult keeps the picked Uri in filePath and previews it. The upload button resolves
 * filePath to a file system path through the media store in getPath, queues the upload, and opens
 * MainAct. Meanwhile a handler loop refetches a footer text and link from a remote XML feed every
 * 30 seconds while online.
 */
package com.gallenor.vapps.delicious.recipe.Activities;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.gallenor.vapps.delicious.recipe.Common.ConnectionDetector;
import com.gallenor.vapps.delicious.recipe.Common.Constants;
import com.gallenor.vapps.delicious.recipe.R;
import com.gallenor.vapps.delicious.recipe.classes.Admob;
import com.gallenor.vapps.delicious.recipe.classes.ConstantsColor;
import com.google.android.gms.ads.AdView;
import com.google.android.material.snackbar.Snackbar;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.UUID;

import net.gotev.uploadservice.MultipartUploadRequest;
import net.gotev.uploadservice.UploadNotificationConfig;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class UploadImageActivity extends AppCompatActivity implements View.OnClickListener {

    LinearLayout linear;
    Snackbar snackbar;
    /**
     * Tags the permission request so onRequestPermissionsResult can recognise its answer.
     */
    private static final int STORAGE_PERMISSION_CODE = 123;

    private Bitmap bitmap;

    /**
     * Tags the picker launch so onActivityResult can recognise its result.
     */
    private int PICK_IMAGE_REQUEST = 1;
    private Button buttonChoose;
    private Button buttonUpload;
    TextView skip;

    private ImageView imageView;

    /**
     * Null until the picker returns a Uri; uploadMultipart passes it to getPath.
     */
    private Uri filePath;
    /**
     * Written by getPath, which also returns the same value.
     */
    String path;

    /**
     * Sent to the server as the drid query parameter of the upload URL.
     */
    String Id;

    int color;
    RelativeLayout frameLayout;
    ConnectionDetector cd;
    TextView footertext;
    boolean isConnected = false;
    public String addtext = "";
    public String addlink = "";
    int frameheight;
    String ExternalFontPath;
    Typeface FontLoaderTypeface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_image);

        Id = getIntent().getStringExtra("id");

        ActionBar actionbar = getSupportActionBar();
        TextView textView = new TextView(this);
        textView.setLayoutParams(new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT));
        textView.setText("Upload Recipe Image");
        textView.setTextColor(Color.WHITE);
        textView.setGravity(Gravity.LEFT);
        textView.setTextSize(27);
        ExternalFontPath = "fonts/Dancing Script.ttf";
        FontLoaderTypeface = Typeface.createFromAsset(getAssets(), ExternalFontPath);
        textView.setTypeface(FontLoaderTypeface);
        actionbar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionbar.setCustomView(textView);

        linear = findViewById(R.id.lin);
        cd = new ConnectionDetector(this);
        frameLayout = findViewById(R.id.frame);
        footertext = findViewById(R.id.ads);

        SharedPreferences prefListColor = this.getSharedPreferences("settings", Context.MODE_PRIVATE);
        // getInt with default 0 makes a missing key and a stored 0 both fall back to
        // ConstantsColor.color here and in the button shapes below.
        color = prefListColor.getInt("color", 0);
        if (color == 0) {
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(ConstantsColor.color));
        } else {
            try {
                getSupportActionBar().setBackgroundDrawable(new ColorDrawable(color));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int Height = size.y;

        // Refreshes isConnected before it is passed to Admob.adMob1, so the ad setup sees the
        // current network state.
        checknet();
        AdView mAdView = findViewById(R.id.adView);
        Admob.adMob1(getApplicationContext(), getString(R.string.admob_app_id),mAdView, frameLayout, isConnected, Height);

        if (color == 0) {
            frameLayout.setBackgroundDrawable(new ColorDrawable(ConstantsColor.color));
        } else {
            frameLayout.setBackgroundDrawable(new ColorDrawable(color));
        }
        // ConnectionDetector decides whether the footer frame is shown; the second checknet
        // refreshes the flag that sendData reads on each tick.
        if (!cd.isConnectingToInternet()) {
            frameLayout.setVisibility(View.GONE);
        } else {
            checknet();
            int percentage = 8;
            // Division happens before multiplication: a height of 1920 gives 1920/100 = 19, then
            // 19*8 = 152 pixels.
            frameheight = (Height / 100) * percentage;
            // post queues the first footer fetch to run right after onCreate returns; later ones
            // follow every 30 seconds.
            handler.post(sendData);
        }

        requestStoragePermission();

        buttonChoose = (Button) findViewById(R.id.buttonChoose);
        buttonUpload = (Button) findViewById(R.id.buttonUpload);

        imageView = (ImageView) findViewById(R.id.Imageprev);

        skip = findViewById(R.id.skip);
        // Hidden until the choose button is tapped; onClick makes it visible.
        buttonUpload.setVisibility(View.GONE);

        // Eight values are x/y radius pairs for the four corners, 75 pixels each. Passing a null
        // inset to RoundRectShape gives a filled shape with no inner cutout.
        float outerRadii[] = new float[] {75, 75, 75, 75, 75, 75, 75, 75 };

        ShapeDrawable sd1 = new  ShapeDrawable(new RoundRectShape(
                outerRadii, null, outerRadii));
        if (color == 0) {
            sd1.getPaint().setColor(ConstantsColor.color); // solid color
        } else {
            sd1.getPaint().setColor(color); // solid color
        }
        sd1.getPaint().setStyle(Paint.Style.FILL);
        sd1.setPadding(10, 10, 10, 10); // left, top, right, bottom

        ShapeDrawable sd2 = new  ShapeDrawable(new RoundRectShape(
                outerRadii, null, outerRadii));
        if (color == 0) {
            sd2.getPaint().setColor(ConstantsColor.color); // solid color
        } else {
            sd2.getPaint().setColor(color); // solid color
        }
        sd2.getPaint().setStyle(Paint.Style.FILL);
        sd2.getPaint().setAntiAlias(true);    // set anti alias so it smooths
        // Both layers share one colour, and sd2 is drawn over sd1. Setting sd2's padding after the
        // array is built still takes effect, because the array holds the same object.
        Drawable[] layers = {sd1, sd2};
        sd2.setPadding(20, 20, 20, 20); // left, top, right, bottom

        LayerDrawable layerDrawable = new  LayerDrawable(layers);

        // The same LayerDrawable instance backs both buttons, so any later change to it shows on
        // both.
        buttonChoose.setBackground(layerDrawable);
        buttonUpload.setBackground(layerDrawable);

        // Opens MainAct without uploading; this activity is not finished, so it stays on the back
        // stack.
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(UploadImageActivity.this , MainAct.class);
                startActivity(intent);
            }
        });

        buttonChoose.setOnClickListener(this);
        buttonUpload.setOnClickListener(this);

    }

    /**
     * Returns at once if read access is already granted; otherwise the request is made, and the
     * answer arrives in onRequestPermissionsResult under STORAGE_PERMISSION_CODE.
     */
    private void requestStoragePermission() {
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED)
            return;

        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                Manifest.permission.READ_EXTERNAL_STORAGE)) {
        }

        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                STORAGE_PERMISSION_CODE);
    }

    /**
     * Asks for any image type through a system chooser; the picked item comes back through
     * onActivityResult with PICK_IMAGE_REQUEST.
     */
    private void showFileChooser() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), PICK_IMAGE_REQUEST);
    }

    public void checknet() {
        ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        isConnected = (networkInfo != null && networkInfo.isConnectedOrConnecting());
    }

    /**
     * Reads column 0 of the picked Uri's row and keeps the text after the last colon as an image
     * id. For example, "image:42" gives "42", and a value with no colon is kept whole because
     * lastIndexOf returns -1. It then looks that _ID up among external images and returns its DATA
     * column, or null when no row matches.
     */
    public String getPath(Uri uri) {
        path = null; // not an earlier picture's path when the media store has no row for this one
        Cursor cursor = getContentResolver().query(uri, null, null, null, null);
        cursor.moveToFirst();
        String document_id = cursor.getString(0);
        document_id = document_id.substring(document_id.lastIndexOf(":") + 1);
        cursor.close();

        cursor = getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, MediaStore.Images.Media._ID + " = ? ", new String[]{document_id}, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                path = cursor.getString(column_index);
                cursor.close();
            }
        }
        return path;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only a picker result that the user confirmed and that carries a Uri; a cancelled
        // pick leaves filePath and the preview unchanged.
        if (requestCode == PICK_IMAGE_REQUEST && resultCode == RESULT_OK
                && data != null && data.getData() != null) {
            // filePath is updated before decoding, so if getBitmap fails, the new Uri is kept
            // while the old preview stays on screen.
            filePath = data.getData();
            try {
                // Decodes the full image on the main thread for the preview; the upload itself
                // sends the file from its path, not this bitmap.
                bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), filePath);
                imageView.setImageBitmap(bitmap);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View view) {

        if (view == buttonChoose) {
            showFileChooser();
            // The upload button becomes visible as soon as the chooser opens, even if the user
            // then cancels the pick.
            buttonUpload.setVisibility(View.VISIBLE);
        }
        if (view == buttonUpload) {
            uploadMultipart();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the callback drops the pending 30-second repost so the footer loop stops; a
        // running Ads task is not cancelled.
        handler.removeCallbacks(sendData);
        Runtime.getRuntime().gc();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == STORAGE_PERMISSION_CODE) {
            // An empty grantResults array is treated the same as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                snackbar = Snackbar
                        .make(linear, "Permission granted now you can read the storage", Snackbar.LENGTH_LONG);
                snackbar.show();
            } else {
                snackbar = Snackbar
                        .make(linear, "Oops you just denied the permission", Snackbar.LENGTH_LONG);
                snackbar.show();
            }
        }
    }

    public void uploadMultipart() {
        try {
            // This local shadows the path field; both hold the same value after getPath returns.
            String path = getPath(filePath);
            // A random UUID gives each queued upload its own id.
            String uploadId = UUID.randomUUID().toString();

            // With Id "17", the request goes to UPLOAD_URL followed by "?drid=17".
            String upload_url = Constants.UPLOAD_URL + "?drid=" + Id;

            MultipartUploadRequest uploadRequest = new MultipartUploadRequest(this, uploadId, upload_url);
            // "file" is the multipart form field name under which the server receives the image.
            uploadRequest.addFileToUpload(path, "file");
            uploadRequest.setNotificationConfig(new UploadNotificationConfig());
            // A failed upload is retried up to 2 more times.
            uploadRequest.setMaxRetries(2);
            // startUpload only queues the request with the upload service, so the toast and the
            // switch to MainAct below happen before the server replies.
            uploadRequest.startUpload();
            Toast.makeText(UploadImageActivity.this, "Image Successfully Uploaded..", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(this, MainAct.class);
            startActivity(intent);

        } catch (Exception exc) {
            // no picture chosen, or the chosen one can't be read
            Toast.makeText(UploadImageActivity.this, "Please Select an Image", Toast.LENGTH_SHORT).show();
        }
    }

    Handler handler = new Handler();
    /**
     * Each run starts a fetch only when isConnected is true, then reposts itself 30000 ms later.
     * If execute throws, the repost is skipped and the loop stops.
     */
    private final Runnable sendData = new Runnable() {
        public void run() {
            try {
                if (isConnected) {
                    new Ads(footertext, UploadImageActivity.this).execute();
                }
                handler.postDelayed(this, 30000L);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    };

    /**
     * One instance per fetch; it writes the parsed values into the activity's addtext and addlink
     * fields and returns null.
     */
    public class Ads extends AsyncTask<String, Void, String> {
        TextView asynctext;
        Context tempcon;

        public Ads(TextView asynctext, Context context) {
            this.asynctext = asynctext;
            this.tempcon = context;
        }

        @Override
        protected String doInBackground(String... strings) {

            try {
                URL url = new URL(Constants.Add_URL);

                XmlPullParserFactory pullParserFactory;
                XmlPullParser parser;

                pullParserFactory = XmlPullParserFactory.newInstance();
                pullParserFactory.setNamespaceAware(false);
                parser = pullParserFactory.newPullParser();

                InputStream in_s = getInputStream(url);

                if (in_s != null) {
                    parser.setInput(in_s, "UTF-8");
                    int eventType = parser.getEventType();
                    // Walks the whole feed; every HTInfo start tag overwrites both fields, so the
                    // last one wins. Attributes are taken by position, so the first is the text
                    // and the second the link.
                    while (eventType != XmlPullParser.END_DOCUMENT) {

                        String name;

                        switch (eventType) {
                            case XmlPullParser.START_TAG:
                                name = parser.getName();
                                if (name.equalsIgnoreCase("HTInfo")) {
                                    addtext = parser.getAttributeValue(0);
                                    addlink = parser.getAttributeValue(1);
                                }
                                break;

                            case XmlPullParser.END_TAG:
                                name = parser.getName();
                                if (name.equalsIgnoreCase("HTInfo")) {
                                }
                                break;
                        }

                        eventType = parser.next();
                    }

                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Waits at most 5 s to connect and 4 s per read. An IOException yields null, so parsing is
         * skipped and the previous footer values remain.
         */
        public InputStream getInputStream(URL url) {
            try {
                URLConnection conn = url.openConnection();
                conn.setConnectTimeout(5000);
                conn.setReadTimeout(4000);
                return conn.getInputStream();
            } catch (IOException e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(String s) {
            ((UploadImageActivity) tempcon).footertext.setText(addtext);
            super.onPostExecute(s);

            // Each completed fetch replaces the footer's click listener. A tap turns the text blue
            // and opens addlink with ACTION_VIEW, and any exception it throws is swallowed.
            footertext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        footertext.setTextColor(Color.parseColor("#0000FF"));
                        if (addtext != null) {
                            Uri uri = Uri.parse(addlink);
                            Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(myAppLinkToMarket);
                        }
                    } catch (Exception ex) {
                    }
                }
            });
        }
    }

}
