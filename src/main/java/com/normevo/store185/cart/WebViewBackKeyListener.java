/*
 * Key listener on the fragment's WebView that makes the back key step through the page's browsing
 * history.
 */
package com.normevo.store185.cart;

import android.view.KeyEvent;
import android.view.View;

/**
 * implementation for {@link android.view.View.OnKeyListener}
 * for handling the back event in WebView
 */
class WebViewBackKeyListener implements View.OnKeyListener{

    final MorePageFragment fragment;

    WebViewBackKeyListener(MorePageFragment fragment){
        this.fragment=fragment;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        switch (event.getAction()){
            case KeyEvent.ACTION_DOWN:
                // Only a back key-down with history is consumed. When the WebView cannot go back,
                // or for any other key or action, it returns false so back reaches the activity as
                // usual.
                switch (keyCode){
                    case KeyEvent.KEYCODE_BACK:
                        if(fragment.webView.canGoBack()){
                            fragment.webView.goBack();
                            return true;
                        }
                }
        }
        return false;
    }
}
