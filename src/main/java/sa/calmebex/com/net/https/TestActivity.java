/*
 * Activity whose only added work is fetching the shared ApiService on create, which builds the
 * main Retrofit and client on first use.
 */
package sa.calmebex.com.net.https;

import android.os.Bundle;

import androidx.annotation.Nullable;

import sa.calmebex.com.base.BaseActivity;
import sa.calmebex.com.net.https.common.http.RetrofitClient;

public class TestActivity extends BaseActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RetrofitClient.getInstance(this).provideApiService();
    }
}
