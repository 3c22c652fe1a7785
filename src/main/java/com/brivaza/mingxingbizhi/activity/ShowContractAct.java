/*
 * Shows the user agreement: onCreate binds a WebView and a top bar, wires the bar's return button
 * to a close listener, then loads an HTML page bundled with the app.
 */
package com.brivaza.mingxingbizhi.activity;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import app.register.listener.ContractCloseListener;

import com.brivaza.mingxingbizhi.R;
import com.brivaza.mingxingbizhi.customview.TopBarView;

/**
 * 用于展示用户协议
 */
public class ShowContractAct extends AppCompatActivity {
    public WebView contractWebView;
    public TopBarView topBar;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_contract);
        contractWebView = findViewById(R.id.show_contract_view);
        topBar = findViewById(R.id.show_contract_view_top_bar);
        topBar.getBarReturnBtn().setOnClickListener(new ContractCloseListener(ShowContractAct.this));

        contractWebView.loadUrl("file:///android_asset/a.html");
    }
}
