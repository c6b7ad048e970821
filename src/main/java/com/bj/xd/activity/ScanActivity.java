/*
 * Scans a QR code with the ZXing-based view and hands the decoded text back to the activity that
 * started it. The camera runs between onStart and onStop, and scanning is started in onCreate
 * before this activity is set as the delegate. On a successful decode it stops the camera, puts
 * the text under the "scan" extra with RESULT_OK, and finishes. A camera open error is only
 * logged. The back button finishes without setting any result.
 */
package com.bj.xd.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.bj.xd.R;

public class ScanActivity extends AppCompatActivity implements QRCodeView.Delegate {

    private ZXingView mQRCodeView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_layout);
        mQRCodeView = findViewById(R.id.zxingview);
        mQRCodeView.startSpot();
        mQRCodeView.setDelegate(this);
        findViewById(R.id.ll_title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        mQRCodeView.startCamera();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mQRCodeView.stopCamera();
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        Log.d("scan", "---------------->" + result);
        mQRCodeView.stopCamera();
        Intent intent = new Intent();
        intent.putExtra("scan", result);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        Log.e("scan", "打开相机出错");
    }
}
