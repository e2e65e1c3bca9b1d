/*
 * Shows one order's receipt page in a WebView and sends it to a network printer as an image.
 * onCreate asks for storage permission, fixes the image path, loads the receipt at the scale in
 * Config.PrinterSize and wires the buttons. The print button renders the whole page into a bitmap,
 * writes it as PNG to that path and posts the file to the printer address kept in the "Printer"
 * preferences. A non-empty printer reply, the cancel button and the back key each lead to the
 * Splash screen and close this one.
 */
package com.zallevio.penguAdmin;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.zallevio.penguAdmin.Helpers.Config;
import com.zallevio.penguAdmin.Helpers.MultiPartUtility;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

public class printWebView extends AppCompatActivity {
    Context context = this;
    Activity activity = this;
    LinearLayout print ,print_cancel;

    /**
     * Returning false lets the WebView load a followed link itself instead of handing it to
     * another app.
     */
    private class HelloWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return false;
        }
    }
    WebView wb ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_print_web_view);

        // Write permission is requested with request code 2 when it is missing. No request is made
        // when the rationale checks for both storage and camera return true.
        if (ContextCompat.checkSelfPermission(context,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {

            if (ActivityCompat.shouldShowRequestPermissionRationale(activity,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)&&ActivityCompat.shouldShowRequestPermissionRationale(activity,
                    Manifest.permission.CAMERA)) {

            } else {
                ActivityCompat.requestPermissions(activity,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        2);
            }
        }
        // The path is chosen once here, so repeated prints from the same screen overwrite one
        // file.
        image_path = getFilename();

        print = findViewById(R.id.print_bu);
        print_cancel = findViewById(R.id.print_bu_cancel);
        print_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        wb = findViewById(R.id.webView1);
        // The intent extra "OrderID" is used when present; otherwise the ID comes from
        // OrderDetails.rec_order_id. Either one is appended to the receipt address.
        wb.loadUrl(Config.GetReceipt + (getIntent().hasExtra("OrderID") ? getIntent().getStringExtra("OrderID") : OrderDetails.rec_order_id));
        // An unset printer size falls back to "100", meaning 100% initial scale, and the value is
        // saved back into the shared Config field.
        if(Config.PrinterSize.length()<1){Config.PrinterSize = "100";}
        wb.setInitialScale(Integer.parseInt(Config.PrinterSize));
        wb.setWebViewClient(new WebViewClient() {
            // The print button is made visible only once the receipt page has finished loading.
            public void onPageFinished(WebView view, String url) {
                print.setVisibility(View.VISIBLE);
            }
        });




        print.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Measuring with UNSPECIFIED in both directions lets the WebView report its full
                // content size, so the bitmap covers the whole receipt rather than only the part
                // on screen.
                wb.measure(View.MeasureSpec.makeMeasureSpec(
                        View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED),
                        View.MeasureSpec.makeMeasureSpec(0 /* any */, View.MeasureSpec.UNSPECIFIED));
                // Cause the view to re-layout
                wb.layout(0, 0, wb.getMeasuredWidth(), wb.getMeasuredHeight());

                // Create a bitmap the size of the scaled view
                wb.setDrawingCacheEnabled(true);
                wb.buildDrawingCache();
                // ARGB_8888 uses four bytes per pixel, so a 600 by 2000 receipt needs about 4.8
                // MB.
                Bitmap b1 = Bitmap.createBitmap(wb.getMeasuredWidth(),
                        wb.getMeasuredHeight(), Bitmap.Config.ARGB_8888);

                // Create a canvas that wraps the bitmap and draw the
                // scaled view on it
                Canvas c = new Canvas(b1);
                Paint paint = new Paint();
                c.drawBitmap(b1, 0, b1.getHeight(), paint);
                wb.draw(c);
                System.out.println("1111111111111111111111="+c.getWidth());
                System.out.println("22222222222222222222222="+c.getHeight());
                if (b1 != null) {
                    try {
                        FileOutputStream out = new FileOutputStream(image_path);
                        // PNG is lossless, so the quality value 100 has no effect. recycle frees
                        // the pixels once the file is written, and b1 must not be used after that.
                        b1.compress(Bitmap.CompressFormat.PNG, 100, out);
                        out.flush();
                        out.close();
                        b1.recycle();

                        // The printer's answer is awaited off the main thread; an empty one
                        // (the post failed) leaves this screen as it is.
                        MultiPartUtility postRequest = new MultiPartUtility("UTF-8") {
                            @Override
                            protected void onPostExecute(String answer) {
                                // Only a non-empty answer counts as printed: a toast confirms it
                                // and Splash replaces this screen.
                                if (answer.length() > 0) {
                                    Toast.makeText(printWebView.this, "تم طباعة الفاتورة", Toast.LENGTH_LONG).show();
                                    Intent intent = new Intent(context, Splash.class);
                                    startActivity(intent);
                                    finish();

                                }
                            }
                        };
                        // Besides the image path under "file", a fixed "test" field is passed with
                        // the request.
                        HashMap<String, String> TestValues = new HashMap<String, String>();
                        TestValues.put("test", "ttttt");
                        postRequest.SetParams(TestValues, new Pair<String, String>("file", image_path));
                        // The printer address comes from key "url" in the "Printer" preferences,
                        // with a local-network address as the default.
                        postRequest.execute(getSharedPreferences("Printer", 0).getString("url", "http://192.168.0.100:5000/"));
                    } catch (Exception e) {
                        Log.e("1111111111111111111111", e.toString());
                        e.printStackTrace();
                    }
                }


            }
        });


    }


    String image_path;
    /**
     * Creates the folder on external storage when it is absent and names the file after the
     * current time in milliseconds.
     */
    public String getFilename() {
        File file = new File(Environment.getExternalStorageDirectory().getPath(),
                "MyFolder/Images");
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath() + "/"
                + System.currentTimeMillis() + ".jpg";

    }

    /**
     * The back key is consumed here and routed to onBackPressed; other keys get the default
     * handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch(keyCode) {

            case KeyEvent.KEYCODE_BACK:
                onBackPressed();
                return true;
        }return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(context, Splash.class);
        startActivity(intent);
        finish();
    }


}
