// Plain stand-in for the mobile platform's VPN sign-in screen, which IActionPlugins (unbindTrusfort) opens by
// name; the VPN service is not rebuilt. It shows a sign-in form that only closes.
package com.dalvaro.mobileplatform;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class VPNLoginActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout form = new LinearLayout(this);
        form.setOrientation(LinearLayout.VERTICAL);
        EditText name = new EditText(this);
        name.setHint("VPN 账号");
        EditText password = new EditText(this);
        password.setHint("密码");
        Button login = new Button(this);
        login.setText("登录");
        login.setOnClickListener(v -> finish());
        form.addView(name);
        form.addView(password);
        form.addView(login);
        setContentView(form);
    }
}
