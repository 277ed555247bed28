/*
 * Signs the user in with email and password, switches to a confirmation-code step when the server
 * answers with code 4, and shows a captcha image when the code step answers with code 5.
 * Credentials are stored only after a successful response, and then the activity returns
 * RESULT_OK. The skip button stores a marker pair instead, and Back returns RESULT_CANCELED. The
 * shared auth object carries the session from login to acceptAuth, and onCreate can prefill that
 * session from the intent when launched with code 4.
 */
package com.tordania.syxme.omp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.tordania.syxme.omp.helpers.loadThumbAsync;
import com.tordania.syxme.omp.space.Cookie;
import com.tordania.syxme.omp.space.Headers;
import com.tordania.syxme.omp.space.appConfig;
import com.tordania.syxme.omp.space.authResponse;

public class authvk extends AppCompatActivity {
    private auth ax;
    private LinearLayout auth;
    private LinearLayout authCode;
    private EditText email;
    private EditText code;
    private EditText pass;
    private TextView info;
    private TextView vip;
    private TextView codeInfo;
    private Button authLogin_btn;
    private ImageView captcha;
    /**
     * Credentials of the attempt in progress; StartAuth or the code-4 branch of onCreate fills
     * them, and acceptAuth saves them once the code is accepted.
     */
    private String _email;
    private String _pass;
    private Boolean isVIP = false;
    private StorageUtil stor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authvk);
        auth = (LinearLayout) findViewById(R.id.auth);
        authCode = (LinearLayout) findViewById(R.id.acceptCode);
        authLogin_btn = (Button) findViewById(R.id.authLogin_btn);
        captcha = (ImageView) findViewById(R.id.captcha);
        email = (EditText) findViewById(R.id.email);
        vip = (TextView) findViewById(R.id.vip);
        pass = (EditText) findViewById(R.id.pass);
        code = (EditText) findViewById(R.id.code);
        ax = new auth(getApplicationContext());
        stor = new StorageUtil(getApplicationContext());
        info = (TextView) findViewById(R.id.info);
        codeInfo = (TextView) findViewById(R.id.codeInfo);
        _email = getIntent().getStringExtra("email");
        // This local int hides the EditText field named code for the rest of onCreate; -1 stands
        // for an absent extra and matches no branch.
        int code = getIntent().getIntExtra("code",-1);
        email.setText(_email);
        // Code 4 opens straight on the code step, restoring the cookie, headers, agent and code
        // URL of the session that asked for it; the credentials it signed in with are the saved
        // ones.
        if (code == 4){
            _email = stor.GetAuth().email;
            _pass = stor.GetAuth().pass;
            auth.setVisibility(View.GONE);
            authCode.setVisibility(View.VISIBLE);
            ax.cookie = (Cookie) getIntent().getSerializableExtra("cookie");
            ax.headers = (Headers) getIntent().getSerializableExtra("headers");
            ax.UserAgent = getIntent().getStringExtra("agent");
            ax.code_url = getIntent().getStringExtra("code_url");
        }
    }
    /**
     * Reloads the stored config before setting the VIP flag, so its other saved settings are
     * written back unchanged, then shows the VIP label.
     */
    private void saveVIP(){
        StorageUtil importStore = new StorageUtil(getApplicationContext());
        appConfig AppConfig = importStore.loadConfig();
        AppConfig.vip = true;
        importStore.saveConfig(AppConfig);
        vip.setVisibility(View.VISIBLE);
    }

    private void StartAuth(){
        _email = email.getText().toString();
        _pass = pass.getText().toString();
        // Both fields need at least three characters; shorter input shows a prompt and keeps the
        // button visible without sending any request.
        if(_email.length() > 2 && _pass.length() > 2){
            info.setVisibility(View.VISIBLE);
            info.setText("Авторизация......");
            // The button stays hidden while the request runs so it cannot be pressed twice; the
            // error branch shows it again.
            authLogin_btn.setVisibility(View.INVISIBLE);
            ax.login(_email, _pass,getApplicationContext(),new CB() {
                @Override
                public void cb(authResponse response) {
                    if(response.error){
                        info.setVisibility(View.VISIBLE);
                        info.setText(response.text);
                        pass.setText("");
                        authLogin_btn.setVisibility(View.VISIBLE);
                        }else{
                            // Code 4 means a confirmation code is required: the login form is
                            // swapped for the code form and nothing is saved yet.
                            if(response.code == 4){
                                auth.setVisibility(View.GONE);
                                authCode.setVisibility(View.VISIBLE);
                            }else{
                                stor.SaveAuth(_email ,_pass);
                                Intent i = new Intent();
                                setResult(RESULT_OK, i);
                                finish();
                            }
                        }
                }
            });
        }else{
            info.setVisibility(View.VISIBLE);
            info.setText("Заполните все поля!");
            authLogin_btn.setVisibility(View.VISIBLE);
        }
    }
    private void acceptAuth(){
        final String _code = code.getText().toString();
        // The code needs at least four characters before it is sent.
        if(_code.length() > 3){
            codeInfo.setVisibility(View.VISIBLE);
            codeInfo.setText("Авторизация......");
            ax.acceptAuth(_code, new CB() {
                @Override
                public void cb(authResponse response) {
                    if (response.error) {
                        codeInfo.setVisibility(View.VISIBLE);
                        codeInfo.setText(response.text);
                        // Only the password is cleared, so the typed code stays in its field for
                        // another try.
                        pass.setText("");
                    } else {
                        if(response.code == 5){
                            captcha.setVisibility(View.VISIBLE);
                            // The image is loaded with the auth object's current captcha_sid, and
                            // the code field is emptied for the next entry.
                            new loadThumbAsync(captcha).execute("https://m.vk.com/captcha.php?sid="+ax.captcha_sid);
                            code.setText("");
                            codeInfo.setText(response.text);
                        }else if(response.code == 4){
                            auth.setVisibility(View.GONE);
                            authCode.setVisibility(View.VISIBLE);
                            codeInfo.setText(response.text);
                        }else {
                            stor.SaveAuth(_email ,_pass);
                            Intent i = new Intent();
                            setResult(RESULT_OK, i);
                            finish();
                        }
                    }
                }
            });

        }else{
            codeInfo.setVisibility(View.VISIBLE);
            codeInfo.setText("Неверный код!");
        }
    }
    public void authLogin(View view) {
        StartAuth();
    }
    public void notLogin(View view) {
        // Stores a fixed marker as both email and password instead of real credentials, then
        // returns RESULT_OK just like a successful login.
        stor.SaveAuth("_NOVK" ,"_NOVK");
        Intent i = new Intent();
        setResult(RESULT_OK, i);
        finish();
    }

    public void authCode(View view) {
        acceptAuth();
    }
    @Override
    public void onBackPressed() {
        Intent i = new Intent();
        setResult(RESULT_CANCELED, i);
        finish();
    }
}
