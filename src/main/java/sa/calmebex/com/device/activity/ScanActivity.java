package sa.calmebex.com.device.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import sa.calmebex.com.R;
import sa.calmebex.com.base.BaseActivity;
import sa.calmebex.com.net.netty.bean.GatewayBean;
import sa.calmebex.com.utils.ToastUtils;

/**
 * Reads the gateway's QR code through the camera: the luminance plane of each preview frame goes
 * to zxing, and the text found (a GatewayBean as JSON) opens GatewayActivity_ to bind the gateway.
 */
@EActivity(R.layout.activity_scan)
public class ScanActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    @ViewById
    TextView tvHomeName;
    @ViewById
    SurfaceView svScan;

    private SurfaceHolder holder;
    private Camera camera;
    private final QRCodeReader reader = new QRCodeReader();

    @AfterViews
    void init() {
        tvHomeName.setText("扫描网关二维码");
        svScan.getHolder().addCallback(this);
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 1);
        }
    }

    @Click
    void ivMsg() {
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startCamera();
        } else {
            ToastUtils.showCenter("没有相机权限，无法扫描");
            finish();
        }
    }

    /**
     * Starts the preview once both the surface and the camera permission are there, whichever
     * comes last.
     */
    private void startCamera() {
        if (holder == null || camera != null
                || ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        try {
            camera = Camera.open();
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(holder);
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (Exception e) {
            ToastUtils.showCenter("无法打开相机");
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        holder = surfaceHolder;
        startCamera();
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        holder = null;
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /**
     * Frames come in NV21, whose first width * height bytes are the luminance zxing reads. A frame
     * without a readable gateway code (one that is not JSON too) is skipped; the first gateway code
     * read ends the scan.
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Camera.Size size = camera.getParameters().getPreviewSize();
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
                0, 0, size.width, size.height, false);
        String text;
        try {
            text = reader.decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
        } catch (ReaderException e) {
            return;
        }
        GatewayBean gateway;
        try {
            gateway = new Gson().fromJson(text, GatewayBean.class);
        } catch (JsonParseException e) {
            return;
        }
        camera.setPreviewCallback(null);
        GatewayActivity_.intent(this).gateway(gateway).start();
        finish();
    }
}
