/*
 * Shows a web page in a bridge-capable web view, taking the page address from the launching
 * intent's "h5_url" extra and the header text from its "title" extra; tapping the back row simply
 * closes the screen.
 */
package com.bj.xd.activity

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.bj.xd.R
import com.github.lzyzsd.jsbridge.BridgeWebView

class H5Activity :BaseActivity(){
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_h5_layout)
        val webUrl=intent.getStringExtra("h5_url")
        val title=intent.getStringExtra("title")
        val webView=findViewById<BridgeWebView>(R.id.bridge_webview)
        webView.loadUrl(webUrl)
        findViewById<LinearLayout>(R.id.ll_back).setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View?) {
                finish()
            }
        })
        // The header is filled after the page load has started, so the title appears without
        // waiting for the page.
        val tvTitle=findViewById<TextView>(R.id.tv_title)
        tvTitle.text=title
    }
}
